/*
 * Drives the order edit form, the finance remark screen and the buyer remark list with simulated
 * taps and typing, always starting from the finance-deposit task order that setUp opens. Tests
 * that need the form go through openEdit, then read results from ItemView contents, toasts or the
 * newline-joined screen texts that Screens collects. Screens keeps one current screen: follow
 * moves to the activity the last tap started, and top reports which one is in front, so each test
 * checks the class of a new screen before working on it. Every test first calls Screens.reset and
 * then opens the same task order.
 */
package com.solnorix.plugin.newcar;

import static com.solnorix.plugin.newcar.OrderActionsJobsTest.str;
import static com.solnorix.plugin.newcar.OrderActionsJobsTest.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.activity.NewCarOrderDetailActivity;
import com.solnorix.plugin.newcar.activity.NewCarOrderModifyActivity;
import com.solnorix.plugin.newcar.activity.SingleChoiceListActivity;
import com.solnorix.plugin.newcar.ui.activity.FinanceRemarkActivity;
import com.solnorix.plugin.newcar.ui.activity.RemarkListActivity;
import com.solnorix.plugin.newcar.widget.ItemView;
import com.solnorix.standin.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** An order's data, finance remark and buyer remarks, worked from the task order's detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderDataJobsTest {

    @Before
    public void setUp() {
        Screens.reset();
        // W00002: a finance-deposit task (收金融定金) of 马超, a tractor with trailer on a standard loan
        task("收金融定金", "马超");
    }

    /**
     * Taps Edit on the detail screen and fails unless it started the order modify form; callers
     * then work on that form as the current screen.
     */
    private static void openEdit() {
        Screens.click("Edit");
        assertTrue(Screens.follow() instanceof NewCarOrderModifyActivity);
    }

    /**
     * Reads the value an ItemView field shows; the cast throws ClassCastException for an id of any
     * other kind of view, so pass only ItemView ids.
     */
    private static String content(int itemId) {
        return ((ItemView) Screens.view(itemId)).getContentText();
    }

    @Test
    public void editedBuyerTruckAndPriceShowOnTheDetail() {
        // Phone numbers go in through a dialog (Add, type into et_content, OK), not a plain field;
        // one tap on the province gives the full area, and tapping the current brand opens a
        // single-choice list to pick from.
        openEdit();
        Screens.type(R.id.item_buyer_name, "马超然");
        Screens.click("Add");
        Screens.type(R.id.et_content, "13911112222");
        Screens.click("OK");
        Screens.click("河北省");
        assertEquals("河北省石家庄市", content(R.id.item_buy_car_area));
        Screens.click("解放");
        assertTrue(Screens.follow() instanceof SingleChoiceListActivity);
        Screens.click("东风");
        // Typing the price makes the form recompute the total price and loan amount at once, so
        // both are checked on the form before Save.
        Screens.type(R.id.item_car_price, "330000");
        assertEquals("390000.00", content(R.id.item_car_total_price));
        assertEquals("276000.00", content(R.id.item_loan_amount));
        Screens.click("Save");

        assertTrue(Screens.top() instanceof NewCarOrderDetailActivity);
        String shown = Screens.texts();
        // The detail screen shows amounts with thousands separators while the form shows plain
        // decimals, so 330000 is looked for as 330,000.00.
        for (String saved : new String[]{"马超然", "13911112222", "河北省石家庄市", "东风", "330,000.00", "390,000.00", "276,000.00"}) {
            assertTrue(saved + " in\n" + shown, shown.contains(saved));
        }
    }

    @Test
    public void editFormRefusesBadInput() {
        // Each refused Save or OK shows a toast and leaves the form open; the bad value is then
        // replaced so the next check reaches the following rule.
        openEdit();
        Screens.type(R.id.item_buyer_name, "");
        Screens.click("Save");
        assertEquals(str(R.string.hint_user_name_none), Screens.toast());
        Screens.type(R.id.item_buyer_name, "马超");

        Screens.click("Add");
        Screens.type(R.id.et_content, "123");
        Screens.click("OK");
        assertEquals(str(R.string.hint_edit_phone_invalid), Screens.toast());
        // After these three numbers the phone list is full, so the next Add is refused with the
        // maximum-phones toast instead of opening the dialog.
        for (String phone : new String[]{"13911112221", "13911112222", "13911112223"}) {
            Screens.click("Add");
            Screens.type(R.id.et_content, phone);
            Screens.click("OK");
        }
        Screens.click("Add");
        assertEquals(str(R.string.hint_edit_phone_max), Screens.toast());

        // Both IDs have 18 characters and differ only in the last one, which makes the first fail
        // the ID check.
        Screens.type(R.id.item_user_member_code, "130102198805050011");
        Screens.click("Save");
        assertEquals(str(R.string.IDNumError), Screens.toast());
        Screens.type(R.id.item_user_member_code, "130102198805050018");

        Screens.type(R.id.item_car_price, "999");
        Screens.click("Save");
        assertEquals(str(R.string.new_car_detail_car_price_tip), Screens.toast());
        // Clearing first means the empty result below comes from 1.234 alone, with its three
        // decimals, and not from the 999 left in the field.
        Screens.type(R.id.item_car_price, "");
        Screens.type(R.id.item_car_price, "1.234");
        assertEquals("", content(R.id.item_car_price));
        Screens.type(R.id.item_car_price, "320000");

        // Cleared before typing so the field holds exactly 0; the toast names the first-pay field
        // and the 0 to 100 range.
        Screens.type(R.id.item_first_pay_rate, "");
        Screens.type(R.id.item_first_pay_rate, "0");
        Screens.click("Save");
        assertEquals(str(R.string.hint_limit_tip_1s_2d_3d, str(R.string.new_car_detail_first_pay), 0, 100), Screens.toast());
        // No Save got through, so the form is still in front.
        assertTrue(Screens.top() instanceof NewCarOrderModifyActivity);
    }

    @Test
    public void firstPayRateKeepsItsWholePercent() {
        // Saving 29 and reopening the form checks that the stored rate comes back as the same
        // whole number, without decimals.
        openEdit();
        Screens.type(R.id.item_first_pay_rate, "29");
        Screens.click("Save");
        openEdit();
        assertEquals("29", content(R.id.item_first_pay_rate));
    }

    @Test
    public void financeRemarkWithPictureIsSavedAndShownReadOnly() throws Exception {
        // An empty remark is refused; with text and an uploaded photo the remark lands in the
        // form's item_remark, and the second Save stores the order itself.
        openEdit();
        Screens.click("Finance remark");
        assertTrue(Screens.follow() instanceof FinanceRemarkActivity);
        Screens.click("Save");
        assertEquals(str(R.string.remark_no_content_tip), Screens.toast());
        Screens.type(R.id.et_content, "首付分两次付清");
        Screens.click(R.id.iv_add);
        Screens.click("Take a photo");
        final String uploaded = str(R.string.new_car_common_upload_succeed);
        // answerPicture supplies the camera result and waits until the upload-success toast shows,
        // so the following Save sees the uploaded picture.
        PhotoJobsTest.answerPicture(() -> uploaded.equals(Screens.toast()));
        assertEquals(uploaded, Screens.toast());
        Screens.click("Save");
        assertEquals("首付分两次付清", content(R.id.item_remark));
        Screens.click("Save");

        assertTrue(Screens.top() instanceof NewCarOrderDetailActivity);
        // Opened from the detail, the remark is read-only: same text, no Save button, one picture
        // in the grid.
        Screens.click("首付分两次付清");
        assertTrue(Screens.follow() instanceof FinanceRemarkActivity);
        assertEquals("首付分两次付清", ((TextView) Screens.view(R.id.et_content)).getText().toString());
        assertFalse(Screens.view(R.id.btn_save).isShown());
        assertEquals(1, ((GridView) Screens.view(R.id.gird_pic)).getAdapter().getCount());
    }

    @Test
    public void loanTermPickedFromTheList() {
        openEdit();
        // The list shows its title followed by the three terms in this order; picking 24 months
        // also recomputes the monthly payment on the form.
        Screens.click(R.id.item_loan_time_limit);
        assertTrue(Screens.follow() instanceof SingleChoiceListActivity);
        assertTrue(Screens.texts().contains(str(R.string.financial_loan_time_limit) + "\n12 months\n24 months\n36 months"));
        Screens.click("24 months");
        assertEquals("24", content(R.id.item_loan_time_limit));
        assertEquals("11981.99", content(R.id.item_monthly_payment));
        Screens.click("Save");
        assertEquals("24", content(R.id.item_loan_time_limit));
    }

    @Test
    public void remarkNeedsFollowUpStateAndLevelThenIsListed() {
        // Remarks open straight from the detail, without the edit form; Add is refused until a
        // follow-up state is chosen, and each picker is confirmed unchanged.
        Screens.click("Remarks");
        assertTrue(Screens.follow() instanceof RemarkListActivity);
        Screens.click("Add");
        assertEquals(str(R.string.hint_choose_follow_up_state), Screens.toast());
        Screens.click(str(R.string.label_new_car_follow_up_state));
        Screens.click("OK");
        Screens.click(str(R.string.label_new_car_customer_level));
        Screens.click("OK");
        assertEquals("初次接触", ((TextView) Screens.view(R.id.tv_follow_up_state)).getText().toString());
        assertEquals("A级", ((TextView) Screens.view(R.id.tv_customer_level)).getText().toString());

        // A remark takes text, a follow-up tag and a contact-way button; the list then shows the
        // text after the Remark: label, along with the tag.
        Screens.click("Add");
        Screens.type(R.id.et_content, "客户周末来店看车");
        Screens.click("已电联");
        Screens.click(R.id.r_btn_phone);
        Screens.click("OK");
        assertTrue(Screens.texts(), Screens.texts().contains("Remark: 客户周末来店看车"));
        assertTrue(Screens.texts().contains("已电联"));
    }
}
