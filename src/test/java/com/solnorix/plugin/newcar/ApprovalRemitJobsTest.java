package com.solnorix.plugin.newcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.activity.HomeActivity;
import com.solnorix.plugin.newcar.ui.activity.ApplyRemitActivity;
import com.solnorix.plugin.newcar.ui.activity.ApplyRemitDetailActivity;
import com.solnorix.plugin.newcar.ui.activity.ApprovalActivity;
import com.solnorix.plugin.newcar.ui.activity.ApprovalDetailActivity;
import com.solnorix.standin.Screens;
import com.solnorix.standin.Seed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The leader's approval lists and decisions, the clerk's appeals and remittance applications. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalRemitJobsTest {

    @Before
    public void setUp() {
        Screens.reset();
    }

    /** The seed's employee as shop leader (role 1) or clerk (role 2). */
    private static void asRole(int role) {
        JsonArray roles = new JsonArray();
        roles.add(role);
        Seed.get().getAsJsonObject("employee").add("rolesByEmp", roles);
    }

    private static boolean shows(String text) {
        return Screens.texts().contains(text + "\n");
    }

    /** Types into the showing dialog's field (a reason, an item value) and confirms it. */
    private static void enter(String text) {
        Screens.type(R.id.et_content, text);
        Screens.click(R.id.btn_ok);
    }

    // The leader's lists come from the three counters, filtered by type, search and status.
    @Test
    public void leaderListsFilterByTypeSearchAndStatus() {
        asRole(1);
        Screens.start(HomeActivity.class);
        Screens.click("Final payment approval (1)");
        Screens.follow();
        assertTrue(shows("邓丽"));
        assertFalse(shows("韩雪"));

        Screens.type(R.id.et_search_condition, "韩雪");
        Screens.click("Search");
        assertTrue(shows("No orders"));
        assertFalse(shows("邓丽"));

        Screens.click("Awaiting approval");
        Screens.click("Approved");
        assertTrue(shows("Approved"));
        assertFalse(shows("These orders are waiting for your approval"));
    }

    /** The leader opens the waiting loan from the workbench's counter and answers it with this button. */
    private static void reviewLoan(String button) {
        asRole(1);
        Screens.start(HomeActivity.class);
        Screens.click("Contract approval (1)");
        Screens.follow();
        Screens.click("宋佳");
        Screens.follow();
        Screens.click("Review");
        Screens.click(button);
    }

    // The loan row opens the leader's approval; passing sends the loan order number.
    @Test
    public void leaderPassesLoanOrder() {
        reviewLoan("Approve");
        enter("逾期已结清, 同意");

        assertEquals("Submitted", Screens.toast());
        assertTrue(shows("No orders"));
        Screens.click("Awaiting approval");
        Screens.click("Approved");
        assertTrue(shows("宋佳"));
        assertTrue(shows("审批通过"));
        Screens.back();
        assertTrue(shows("Contract approval"));
        assertFalse(shows("Contract approval (1)"));
    }

    // Rejecting sends the loan back to the clerk as an appeal.
    @Test
    public void leaderRejectsLoanOrderBackToClerk() {
        reviewLoan("Reject");
        enter("首付不足");

        assertTrue(shows("No orders"));
        Screens.click("Awaiting approval");
        Screens.click("Approved");
        assertTrue(shows("队长驳回"));

        asRole(2);
        Screens.start(HomeActivity.class);
        Screens.click("提交申诉");
        Screens.follow();
        assertTrue(shows("宋佳"));
    }

    // A SANY loan (source 3) shows its survey as the second tab and is passed by its loan order number.
    @Test
    public void leaderPassesSanyLoanWithSurveyTab() {
        asRole(1);
        for (JsonElement loan : Seed.get().getAsJsonObject("store").getAsJsonArray("loan")) {
            if ("L00011".equals(loan.getAsJsonObject().get("orderNo").getAsString())) {
                loan.getAsJsonObject().addProperty("aprStatus", 70);
            }
        }
        Screens.start(HomeActivity.class);
        Screens.click("Contract approval (2)");
        Screens.follow();
        Screens.click("贺军");
        Screens.follow();
        Screens.click("Order info");
        assertTrue(shows("三一重卡石家庄店"));
        Screens.click("Review");
        Screens.click("Approve");
        enter("调查属实");

        assertEquals("Submitted", Screens.toast());
        assertFalse(shows("贺军"));
        assertTrue(shows("宋佳"));
    }

    // The clerk sends an appealed order back to risk control; it leaves the appeal list.
    @Test
    public void clerkSubmitsAppealToRiskControl() {
        Screens.start(HomeActivity.class);
        Screens.click("提交申诉");
        Screens.follow();
        Screens.click("林峰");
        Screens.follow();
        assertTrue(Screens.top() instanceof ApprovalActivity);
        Screens.click("Actions");
        assertFalse(Screens.view(R.id.btn_submit_leader).isShown());
        Screens.click("Submit to risk control");
        enter("已补充首付证明");

        assertEquals("Submitted", Screens.toast());
        assertFalse(shows("林峰"));
    }

    // Closing needs a reason; with one the order is closed and leaves the appeal list.
    @Test
    public void clerkClosesAppealOnlyWithReason() {
        Screens.start(HomeActivity.class);
        Screens.click("提交申诉");
        Screens.follow();
        Screens.click("林峰");
        Screens.follow();
        Screens.click("Actions");
        Screens.click("Close order");
        Screens.click("客户放弃");
        Screens.click(R.id.btn_ok);
        assertEquals("Please enter a reason", Screens.toast());

        enter("客户已购他车");
        Screens.click("OK");
        assertEquals("Submitted", Screens.toast());
        assertFalse(shows("林峰"));
    }

    // With the order tab open, incomplete finance data stops the submit until the order is edited.
    @Test
    public void clerkCompletesMissingDataBeforeSubmitting() {
        Screens.start(HomeActivity.class);
        Screens.click("提交申诉");
        Screens.follow();
        Screens.click("林峰");
        Screens.follow();
        Screens.click("Order info");
        Screens.click("Actions");
        Screens.click("Submit to risk control");

        assertEquals("Please fill in all required fields", Screens.toast());

        Screens.click("Edit");
        Screens.follow();
        Screens.type(R.id.item_first_pay_actual, "80000");
        Screens.click("Save");
        assertTrue(Screens.top() instanceof ApprovalActivity);
        Screens.click("Submit to risk control");
        enter("已补充首付");
        assertEquals("Submitted", Screens.toast());
        assertFalse(shows("林峰"));
    }

    // The leader approves a deposit remittance; once decided it offers no approve/reject.
    @Test
    public void leaderApprovesDepositRemittance() {
        asRole(1);
        Screens.start(HomeActivity.class);
        Screens.click("Deposit approval (1)");
        Screens.follow();
        Screens.click("韩雪");
        Screens.follow();
        assertTrue(shows("30,000.00"));
        Screens.click("Review");
        Screens.click("Approve");
        enter("同意垫付");

        assertEquals("Submitted", Screens.toast());
        assertTrue(shows("No orders"));
        Screens.click("Awaiting approval");
        Screens.click("Approved");
        assertTrue(shows("待财务审批"));
        Screens.click("韩雪");
        Screens.follow();
        assertFalse(Screens.view(R.id.btn_operation).isShown());
        Screens.back();
        Screens.back();
        assertTrue(shows("Deposit approval"));
        assertFalse(shows("Deposit approval (1)"));
    }

    // The clerk fills a deposit application and, as the loan is not approved yet, sends it for approval.
    @Test
    public void clerkAppliesForDepositRemittance() {
        Screens.start(ApplyRemitActivity.class, "order_number", "W00008", "order_type", "7", "task_no", "T00018");
        assertTrue(shows("Deposit application"));
        int[] items = {R.id.item_car_model, R.id.item_apply_amount, R.id.item_contract_amount, R.id.item_payed_amount,
                R.id.item_payee, R.id.item_payee_bank, R.id.item_payee_account, R.id.item_dealer_agent,
                R.id.item_dealer_agent_mobile};
        String[] values = {"汕德卡 C7H", "50000", "290000", "0", "石家庄解放汽贸", "中国工商银行", "6222000000000501",
                "孙立", "13500000501"};
        for (int i = 0; i < items.length; i++) {
            Screens.click(items[i]);
            enter(values[i]);
        }
        Screens.click(R.id.item_deposit_payer);
        Screens.follow();
        Screens.click("河北新车供应链有限公司");
        assertTrue(shows("50000.00"));

        Screens.click("Submit application");
        Screens.click("OK");
        assertEquals("Submitted", Screens.toast());

        asRole(1);
        Screens.start(HomeActivity.class);
        assertTrue(shows("Deposit approval (2)"));
    }

    // The application form refuses missing fields, out-of-range amounts and a sixth copy.
    @Test
    public void applicationFormChecksFieldsAmountsAndCopies() {
        Screens.start(ApplyRemitActivity.class, "order_number", "W00008", "order_type", "7", "task_no", "T00018");
        Screens.click("Submit application");
        assertEquals("Please fill in all required fields", Screens.toast());

        Screens.click(R.id.item_apply_amount);
        enter("20000000");
        assertEquals("Amount applied must be between 0 and 10000000", Screens.toast());
        // a third decimal never reaches the amount
        Screens.click(R.id.item_apply_amount);
        Screens.type(R.id.et_content, "50000.125");
        assertEquals("", Screens.<EditText>view(R.id.et_content).getText().toString());
        Screens.click(R.id.btn_cancle);

        for (int i = 0; i < 5; i++) {
            Screens.click(R.id.btn_copy);
        }
        assertTrue(shows("Payment info 6"));
        Screens.click(R.id.btn_copy);
        assertEquals("You can add at most 5 copies", Screens.toast());
        assertFalse(shows("Payment info 7"));
    }

    // The application result shows the items read-only and leads from its node to the loan's approval.
    @Test
    public void applicationResultLeadsToLoanApproval() {
        Screens.start(ApplyRemitDetailActivity.class, "order_number", "W00007", "order_type", "7");
        assertTrue(shows("Deposit application"));
        assertTrue(shows("30,000.00"));
        assertFalse(Screens.view(R.id.btn_copy).isShown());
        ListView list = Screens.view(R.id.list_flow);
        list.setSelection(list.getCount() - 1);
        Screens.settle();
        assertTrue(Screens.view(R.id.btn_visit_risk_control).isShown());

        Screens.click(R.id.btn_visit_risk_control);
        Screens.follow();
        assertTrue(Screens.top() instanceof ApprovalDetailActivity);
    }
}
