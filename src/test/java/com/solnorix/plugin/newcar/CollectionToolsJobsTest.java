/*
 * Checks the workbench tools by driving their screens: order collection with a buyer and either a
 * purchase intent or a dealer, the submitted-orders list, the loan calculator and the time-value
 * cell. openFormWithBuyer fills the buyer part that the order tests share, using the code the seed
 * holds for the SMS step. homeCount reads a cell's badge so that a test can compare it before and
 * after a submit. Calculator results are checked against figures worked out by hand from the
 * seed's rates.
 */
package com.solnorix.plugin.newcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.activity.HomeActivity;
import com.solnorix.standin.Screens;
import com.solnorix.standin.Seed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The workbench tools: order collection, submitted orders, dealers, loan calculator, time value. */
@RunWith(RobolectricTestRunner.class)
public class CollectionToolsJobsTest {

    /**
     * Resets screens and seed data before each test, so role changes made by a test do not leak
     * into the next.
     */
    @Before
    public void setUp() {
        Screens.reset();
    }

    /** Opens 订单采集 from the workbench and fills in the buyer, the code the buyer got by SMS and the area. */
    private static void openFormWithBuyer() {
        // Must be called with the workbench on top, since it starts from the 订单采集 cell.
        Screens.click("订单采集");
        Screens.follow();
        Screens.type(R.id.et_name, "王明");
        Screens.type(R.id.et_phone, "13912345678");
        Screens.click("Get code");
        // The seed's smsCode is the code that the Get code tap produced, so the form accepts it.
        Screens.type(R.id.et_varificationCode, Seed.get().get("smsCode").getAsString());
        // The area picker fills in the area, which the intent test then finds among the texts.
        Screens.click(R.id.rl_local_address);
    }

    /** The count shown in the workbench cell with this label. */
    private static String homeCount(String label) {
        // Climbs from the label's view through its parents until one holds a count view; the
        // nearest such parent is the label's own cell, so another cell's count is not read.
        View v = Screens.find(label);
        while (v.findViewById(R.id.tv_count) == null) {
            v = (View) v.getParent();
        }
        return ((TextView) v.findViewById(R.id.tv_count)).getText().toString();
    }

    @Test
    public void collectOrderWithIntent_listedAndCountedAsToDo() {
        // 大区经理 (2) may not pick a dealer, so the form asks for the purchase intent
        JsonArray roles = new JsonArray();
        roles.add(2);
        Seed.get().getAsJsonObject("employee").add("sysRoles", roles);
        Screens.start(HomeActivity.class);
        // The badge is read before the submit, so the check after it depends on the change and not
        // on the seed's count.
        String todoBefore = homeCount("收金融定金");
        openFormWithBuyer();
        assertTrue(Screens.texts().contains("河北省石家庄市"));
        // These intent fields appear in the order row as one line, joined in the order they were
        // typed.
        Screens.type(R.id.tv_intent_down_payment_radio, "30");
        Screens.click("Intended brand");
        Screens.follow();
        Screens.click("东风");
        Screens.type(R.id.tv_intent_car_model, "天龙 KL");
        Screens.click("Buying time");
        Screens.follow();
        Screens.click("一个月内");
        Screens.type(R.id.tv_intent_remark, "看车");
        Screens.click("Submit");

        assertEquals("Submitted", Screens.toast());
        Screens.follow();
        String list = Screens.texts();
        assertTrue(list, list.contains("王明\nMobile\n13912345678\nStatus\n已下单"));
        assertTrue(list, list.contains("Down payment 30%，东风，天龙 KL，Buying time: 一个月内，Remark: 看车"));
        Screens.back();
        // The new order counts as one more to-do under this cell.
        assertEquals(String.valueOf(Integer.parseInt(todoBefore) + 1), homeCount("收金融定金"));
    }

    @Test
    public void missingBuyerName_isRefused() {
        Screens.start(HomeActivity.class);
        openFormWithBuyer();
        // Clearing the name after a full fill shows that the name check alone blocks the submit.
        Screens.type(R.id.et_name, "");
        Screens.click("Submit");

        assertEquals("Please enter the name", Screens.toast());
        // A refused submit starts no screen.
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
    }

    @Test
    public void submittedOrders_fromTheFormsTitleButton() {
        Screens.start(HomeActivity.class);
        Screens.click("订单采集");
        Screens.follow();
        Screens.click("Submitted orders");
        Screens.follow();

        String list = Screens.texts();
        assertTrue(list, list.contains("Buyer\n刘洋\nMobile\n13911110001\nStatus\n已下单"));
        // further down, in a recycled row, 冯刚's order, whose booking payment is paid
        Screens.<ListView>view(R.id.lv_data).setSelection(8);
        // Settling lets the list lay out the newly selected rows before the texts are read.
        Screens.settle();
        assertTrue(Screens.texts(), Screens.texts().contains("Buyer\n冯刚\nMobile\n13911110008\nStatus\n已支付定车金"));
    }

    @Test
    public void chooseDealer_searchPickAndSubmitWithIt() {
        Screens.start(HomeActivity.class);
        openFormWithBuyer();
        Screens.click("Dealer with reserved places");
        Screens.follow();
        assertTrue(Screens.texts().contains("石家庄解放汽贸"));
        Screens.type(R.id.et_search_condition, "保定");
        Screens.click(R.id.btn_search);
        assertFalse(Screens.texts().contains("石家庄解放汽贸"));
        Screens.click("保定东风商用车");

        // The picked dealer replaces the field's hint, and the other choice disappears while one
        // is set.
        assertEquals("保定东风商用车", ((TextView) Screens.view(R.id.tv_reserved_places)).getText().toString());
        assertFalse(Screens.texts().contains("Dealer without reserved places"));
        Screens.click("Submit");
        // The first OK confirms the submit; this dealer has no places left, so a second dialog
        // reports it and the order is not sent.
        Screens.click("OK");
        assertTrue(Screens.texts().contains("保定东风商用车 has no reserved places left"));
        Screens.click("OK");

        // Deleting the chosen dealer brings back the choice of a dealer without reserved places.
        Screens.click(R.id.iv_del_reserved_places);
        Screens.click("Dealer without reserved places");
        Screens.follow();
        Screens.click("石家庄解放汽贸");
        Screens.click("Submit");
        // A dealer without reserved places still needs a confirmation before the order is sent.
        assertTrue(Screens.texts().contains("Submit the order to the chosen dealer?"));
        Screens.click("OK");
        assertEquals("Submitted", Screens.toast());
        Screens.follow();
        assertTrue(Screens.texts().contains("王明"));
    }

    @Test
    public void loanCalculator_equalInstallmentsWorkedOutByHand() {
        Screens.start(HomeActivity.class);
        Screens.click("车贷计算器");
        Screens.follow();
        Screens.type(R.id.edit_price_total, "100000");
        Screens.type(R.id.edit_down_payment, "30");
        Screens.type(R.id.edit_loan_mouth, "24");
        Screens.click("Calculate");

        // seed rates for 30% down over 24 months: deposit 2%, guarantee 0.8%, interest 7.2%, insurance 3.5%
        String shown = Screens.texts();
        assertTrue(shown, shown.contains("Annual interest rate\n7.20"));
        // 30000 + 2000 + 70000 x 0.8% + 100000 / 11.7 + 3500 + 3000 + 1900 + 1200
        assertTrue(shown, shown.contains("Total upfront cost\n50,707.01"));
        // 70000 x 0.006 x 1.006^24 / (1.006^24 - 1) = 3140.431; 24 of them
        assertTrue(shown, shown.contains("Total repayment\n75,370.35\nMonthly payment\n3,140.43\nLoan amount\n5,370.35"));
        // a rate of the user's own: 70000 x 0.0075 x 1.0075^24 / (1.0075^24 - 1) = 3197.932
        Screens.type(R.id.edit_rate, "9");
        Screens.click("Calculate");
        assertTrue(Screens.texts(), Screens.texts().contains("Monthly payment\n3,197.93"));
        // an interest-free loan is paid in equal parts: 70000 / 24
        Screens.type(R.id.edit_rate, "0");
        Screens.click("Calculate");
        assertTrue(Screens.texts(), Screens.texts().contains("Monthly payment\n2,916.67"));
        // Rate 9 stays set for the equal-principal run below.
        Screens.type(R.id.edit_rate, "9");

        // Robolectric's dropdown tap reports the pick without the row view a device passes, so pick as the spinner does
        ((Spinner) Screens.view(R.id.sp_loan_type)).setSelection(1, false);
        Screens.settle();
        Screens.click("Calculate");
        shown = Screens.texts();
        // 70000 / 24 plus 0.75% on what is still owed: interest 70000 x 0.0075 x 25 / 2 = 6562.5
        assertTrue(shown, shown.contains("Loan amount\n6,562.50\nMonth 1\n3,441.67"));
        // Month 24 owes the last part, 70000 / 24 = 2916.67, and 0.75% interest on it, 21.875,
        // which gives 2938.54.
        assertTrue(shown, shown.contains("Month 24\n2,938.54"));
    }

    @Test
    public void emptyPriceAndMonthsOutOfRange_areRefused() {
        Screens.start(HomeActivity.class);
        Screens.click("车贷计算器");
        Screens.follow();
        Screens.type(R.id.edit_down_payment, "30");
        // Six months is below the 7 to 36 allowed, but the price check comes first.
        Screens.type(R.id.edit_loan_mouth, "6");
        // a pasted third decimal is undone, which leaves no price
        Screens.type(R.id.edit_price_total, "1.234");
        Screens.click("Calculate");
        assertEquals("Please enter the truck price", Screens.toast());

        Screens.type(R.id.edit_price_total, "100000");
        // With a price in place, the term check refuses six months and no result is shown.
        Screens.click("Calculate");
        assertEquals("The loan term must be 7 to 36 months", Screens.toast());
        assertFalse(Screens.texts().contains("Total upfront cost"));
    }

    @Test
    public void timeValue_handsItsUrlToTheHostRouter() {
        Activity home = Screens.start(HomeActivity.class);
        // The time-value cell hands its URL to the router service; nothing here answers the route,
        // so no screen starts and the workbench stays on top.
        Screens.click("时间价值");

        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
        assertSame(home, Screens.top());
        // The router's log line holds the full URL, which shows what the cell sent.
        assertTrue(ShadowLog.getLogsForTag("RouterService").stream().anyMatch(l -> l.msg.equals(
                "no route for wlqq://activity/common_web?url=https://portal.example/truckm/")));
    }
}
