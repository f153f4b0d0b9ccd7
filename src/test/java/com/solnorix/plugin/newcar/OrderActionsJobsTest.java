/*
 * Works a task order through NewCarOrderDetailActivity: arrival at the shop, closing, applying for
 * a home survey, dispatch to another employee and a second contact. The static helpers task,
 * action, dialog, day, pickTime and typeTime open the order, pick a menu entry and fill the
 * pickers, and str is used by the workbench tests as well. Each check first tries the wrong input
 * and reads the refusal toast, then the right input, then the state the order is in afterwards.
 * Dates are built from today with day, so the tests do not depend on when they run.
 */
package com.solnorix.plugin.newcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.activity.HomeActivity;
import com.solnorix.plugin.newcar.activity.NewCarOrderDetailActivity;
import com.solnorix.plugin.newcar.activity.OrderListActivity;
import com.solnorix.plugin.newcar.widget.ItemView;
import com.solnorix.plugin.newcar.ui.activity.MyOrderDetailActivity;
import com.solnorix.standin.Screens;
import com.solnorix.standin.Seed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The actions on a task order, from the to-do list through NewCarOrderDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class OrderActionsJobsTest {

    /**
     * Resets screens and seed so that an order closed or dispatched by one test is back in the
     * next.
     */
    @Before
    public void setUp() {
        Screens.reset();
    }

    /**
     * Formats a string resource with its arguments through the application's resources.
     */
    static String str(int id, Object... args) {
        return Screens.app().getString(id, args);
    }

    /** Home, the to-do cell, the buyer's row: the task order's detail. */
    static void task(String todo, String buyer) {
        // The workbench must open first, since the to-do cell starts the list in which the buyer's
        // row is found.
        Screens.start(HomeActivity.class);
        Screens.click(todo);
        Screens.follow();
        Screens.click(buyer);
        assertTrue(Screens.follow() instanceof NewCarOrderDetailActivity);
    }

    /** 操作 on an EARNEST task, then one of its menu entries. */
    static void action(int label) {
        // The options button opens the menu whose entries are matched by their resource text.
        Screens.click(str(R.string.new_car_btn_option));
        Screens.click(str(label));
    }

    static Dialog dialog() {
        // The most recent dialog that was shown, as Robolectric records it; it may no longer be
        // the one showing.
        return ShadowDialog.getLatestDialog();
    }

    static Calendar day(int fromToday) {
        // A calendar at the current time moved by whole days: 1 is tomorrow, 0 is today and -1 is
        // yesterday.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return c;
    }

    @Test
    public void arrivalDateAfterTodayIsRefusedAndTodayIsRecorded() {
        task("收金融定金", "刘洋");
        action(R.string.new_car_btn_arrive_shop);
        DatePicker picker = Screens.view(R.id.title_date_picker);
        Calendar tomorrow = day(1);
        // A date after today is refused with the time-limit toast, and the dialog stays open for
        // another pick.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        Screens.click(R.id.btn_ok);
        assertEquals(str(R.string.new_car_arrive_shop_time_limit_tips), Screens.toast());
        assertTrue(dialog().isShowing());

        Calendar today = day(0);
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
        Screens.click(R.id.btn_ok);
        // Today's date is accepted, and the dialog closes.
        assertEquals(str(R.string.hint_buyer_arrived), Screens.toast());
        assertFalse(dialog().isShowing());
        // the reloaded order no longer offers the arrival
        Screens.click(str(R.string.new_car_btn_option));
        assertFalse(Screens.texts().contains(str(R.string.new_car_btn_arrive_shop)));
    }

    @Test
    public void closingNeedsAReasonAndSendsItWithTheCheckedTags() {
        task("收金融定金", "刘洋");
        action(R.string.new_car_btn_close_order);
        // An empty reason is refused and the dialog stays open.
        Screens.click(R.id.btn_ok);
        assertEquals(str(R.string.hint_close_order_reason), Screens.toast());
        assertTrue(dialog().isShowing());

        Screens.type(R.id.et_content, "客户已购他车");
        // The tag is tapped by its text after the reason is typed; both are sent with the close.
        Screens.click("客户放弃");
        Screens.click(R.id.btn_ok);
        assertEquals(str(R.string.lable_success), Screens.toast());
        // back on the to-do list, which no longer holds the order
        assertFalse(Screens.top() instanceof NewCarOrderDetailActivity);
        assertFalse(Screens.texts().contains("刘洋"));
        // the order's detail, as the host's router opens it, shows it closed
        Screens.start(MyOrderDetailActivity.class, "order_number", "W00001");
        assertTrue(Screens.texts().contains(str(R.string.label_order_status) + "\n已关闭\n"));
    }

    /** Sets the survey picker's columns, then its OK. */
    static void pickTime(Calendar c) {
        ((NumberPicker) Screens.view(R.id.picker_year)).setValue(c.get(Calendar.YEAR));
        ((NumberPicker) Screens.view(R.id.picker_month)).setValue(c.get(Calendar.MONTH) + 1);
        ((NumberPicker) Screens.view(R.id.picker_day)).setValue(c.get(Calendar.DATE));
        ((NumberPicker) Screens.view(R.id.picker_hour)).setValue(c.get(Calendar.HOUR_OF_DAY));
        ((NumberPicker) Screens.view(R.id.picker_minute)).setValue(c.get(Calendar.MINUTE));
        // The month column above is set from Calendar.MONTH + 1 because Calendar counts months
        // from 0 while the picker shows 1 to 12; the confirm hands the picked time to the form.
        Screens.click(R.id.btn_confirm);
    }

    @Test
    public void surveyApplicationNeedsAFutureTimeAndANote() {
        task("申请上门调查", "何平");
        Screens.click(str(R.string.new_car_order_apply_survey));
        // the picker opens over the form, which the harness then no longer reads: keep the form at hand
        Dialog form = dialog();
        // With no time picked, the form refuses the submit with the reserve-time hint.
        Screens.click(R.id.btn_apply_survey_ok);
        assertEquals(str(R.string.new_car_apply_survey_reserve_time_hint), Screens.toast());

        Screens.click(R.id.item_apply_survey_reserve_time);
        // Yesterday is refused with the time tip.
        pickTime(day(-1));
        assertEquals(str(R.string.new_car_apply_survey_time_tip), Screens.toast());
        Calendar time = day(2);
        time.set(Calendar.HOUR_OF_DAY, 9);
        time.set(Calendar.MINUTE, 30);
        pickTime(time);
        ItemView reserve = form.findViewById(R.id.item_apply_survey_reserve_time);
        // %tF gives the date as year-month-day, which is followed by the picked 09:30.
        assertEquals(String.format("%tF 09:30", time), reserve.getContentText());
        // The click goes through the form's own view, since the picker was the last dialog shown.
        form.findViewById(R.id.btn_apply_survey_ok).performClick();
        assertEquals(str(R.string.new_car_apply_survey_memo_hint), Screens.toast());

        ((EditText) form.findViewById(R.id.item_apply_survey_memo).findViewById(R.id.et_item_content)).setText("客户在家");
        form.findViewById(R.id.btn_apply_survey_ok).performClick();
        // Settling lets the submit's answer arrive before the toast is read.
        Screens.settle();
        assertEquals(str(R.string.lable_success), Screens.toast());
        // the application made a loan order waiting for the survey, and a home-survey task that works on it
        Screens.back();
        // The applied order now appears under the 上门调查 to-do, and its detail offers the location
        // entry.
        Screens.click("上门调查");
        Screens.follow();
        Screens.click("何平");
        Screens.follow();
        assertTrue(Screens.texts().contains(str(R.string.new_car_order_location)));
    }

    @Test
    public void dispatchSearchesEmployeesAndHandsTheOrderOver() {
        task("收金融定金", "刘洋");
        action(R.string.btn_order_dispatch);
        // Dispatch starts the employee search from the detail screen, which stays until follow
        // moves on.
        assertTrue(Screens.top() instanceof NewCarOrderDetailActivity);
        Screens.follow();
        EditText search = Screens.view(R.id.search_view_edittext);
        // A search with no keyword does not list E102.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle();
        assertFalse(Screens.texts().contains("E102"));
        Screens.type(R.id.search_view_edittext, "李");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle();
        // Dispatching asks for a confirmation that names the chosen employee.
        Screens.click(R.id.tv_dispatch);
        assertTrue(Screens.texts().contains(str(R.string.dialog_hint_assign, "李娜")));
        Screens.click(str(R.string.new_car_common_ok));
        // back on my to-do list: the order is 李娜's now
        assertTrue(Screens.top() instanceof OrderListActivity);
        assertFalse(Screens.texts().contains("刘洋"));
    }

    @Test
    public void aLaterSearchStillPagesAtTheListsEnd() {
        // Adds 20 employees, ids 300 to 319 and names 实习0 to 实习19, so that the keyword 实习 matches
        // more rows than a page holds.
        JsonArray employees = Seed.get().getAsJsonArray("employees");
        for (int i = 0; i < 20; i++) {
            JsonObject e = new JsonObject();
            e.addProperty("id", 300 + i);
            e.addProperty("userId", String.valueOf(3300 + i));
            e.addProperty("workNo", "E3" + i);
            e.addProperty("name", "实习" + i);
            employees.add(e);
        }
        task("收金融定金", "刘洋");
        action(R.string.btn_order_dispatch);
        Screens.follow();
        EditText search = Screens.view(R.id.search_view_edittext);
        // A first search runs before the second, so the paging check covers a search made after an
        // earlier one.
        for (String keyword : new String[]{"李", "实习"}) {
            search.setText(keyword);
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Screens.settle();
        }
        // 15 rows of 20 (the header and footer are the list's too); scrolling to the end loads the rest
        ListView list = Screens.view(R.id.lv_employees);
        assertEquals(15, list.getAdapter().getCount() - 2);
        // Scrolls by whole list heights until the last visible position is the last adapter entry,
        // which is what loads the next page.
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            list.scrollListBy(list.getHeight());
            Screens.settle();
        }
        Screens.settle();
        // The second page adds the 5 rows that were left: 15 + 5 = 20.
        assertEquals(20, list.getAdapter().getCount() - 2);
    }

    /** Switches the showing time picker to the keyboard and types the time into it. */
    static void typeTime(String hour, String minute) {
        // The platform time picker's ids are looked up in the system resources, since they are not
        // part of the app's R.
        android.content.res.Resources system = android.content.res.Resources.getSystem();
        // toggle_mode switches the clock to text input, so that the hour and minute fields exist
        // to be typed into.
        dialog().findViewById(system.getIdentifier("toggle_mode", "id", "android")).performClick();
        ((EditText) dialog().findViewById(system.getIdentifier("input_hour", "id", "android"))).setText(hour);
        ((EditText) dialog().findViewById(system.getIdentifier("input_minute", "id", "android"))).setText(minute);
    }

    @Test
    public void secondContactRecordsTheResultTagsTimeAndWay() {
        task("收金融定金", "刘洋");
        action(R.string.label_new_car_second_contact);
        Screens.follow();
        // the level and follow-up state the order has
        assertTrue(Screens.texts().contains("初次接触\n" + str(R.string.label_new_car_customer_level) + "\nA级\n"));
        Screens.click("正常跟进");
        Screens.click("考虑中");
        // The level and state tags are picked but no time is set, so the submit is refused.
        Screens.click(R.id.btn_submit);
        assertEquals(str(R.string.hint_second_contact_date_none), Screens.toast());
        // a date whose time picker was cancelled is no time
        Screens.click(R.id.rl_second_contact_time);
        // OK on the date opens the time picker, whose cancel leaves no time set.
        Screens.click(str(android.R.string.ok));
        Screens.click(str(android.R.string.cancel));
        Screens.click(R.id.btn_submit);
        assertEquals(str(R.string.hint_second_contact_date_none), Screens.toast());

        Screens.click(R.id.rl_second_contact_time);
        Calendar next = day(3);
        ((DatePickerDialog) dialog()).updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DATE));
        Screens.click(str(android.R.string.ok));
        // The date is set by updateDate on the date dialog, then 10:30 is typed into the time
        // picker.
        typeTime("10", "30");
        Screens.click(str(android.R.string.ok));
        assertEquals(String.format("%tF 10:30", next), Screens.<TextView>view(R.id.tv_second_contact_time).getText());
        Screens.click(R.id.btn_submit);
        // With a time set, the missing contact way is the next refusal.
        assertEquals(str(R.string.new_car_contact_way_no_choose_tip), Screens.toast());
        Screens.click(R.id.r_btn_phone);
        Screens.type(R.id.et_remark, "周末再联系");
        Screens.click(R.id.btn_submit);
        assertEquals(str(R.string.submit_succeed), Screens.toast());
        // the order's remarks now begin with this contact
        assertTrue(Screens.top() instanceof NewCarOrderDetailActivity);
        Screens.click(str(R.string.label_buyer_remark));
        Screens.follow();
        String remarks = Screens.texts();
        // The result tag comes before the remark text, and it is not at position 0, so some text
        // comes before it.
        assertTrue(remarks, remarks.indexOf("考虑中") < remarks.indexOf("周末再联系"));
        assertTrue(remarks, remarks.indexOf("考虑中") > 0);
    }
}
