/*
 * Checks the workbench as it is built for two roles and for a failed role request. With the seed's
 * clerk, the test reads the achievement figures, the group texts and the badges, then taps each
 * listed cell and checks the screen class and the type extra it starts with. With role 1 and one
 * loan changed in the seed, the approval counters replace the to-do group, and each one opens the
 * approval list with its own flags. Further tests check that the workbench closes when the role
 * request fails, that closing it empties HomeItemBean.ITEMS, and that the channel and order
 * entries depend on sysRoles and isSeller.
 */
package com.solnorix.plugin.newcar;

import static com.solnorix.plugin.newcar.OrderActionsJobsTest.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.activity.HomeActivity;
import com.solnorix.plugin.newcar.activity.OrderListActivity;
import com.solnorix.plugin.newcar.activity.RevisitListActivity;
import com.solnorix.plugin.newcar.activity.SubmitOrderActivity;
import com.solnorix.plugin.newcar.bean.HomeItemBean;
import com.solnorix.plugin.newcar.ui.activity.ApprovingOrderListActivity;
import com.solnorix.plugin.newcar.ui.activity.CarCalculatorActivity;
import com.solnorix.plugin.newcar.ui.activity.DealerCollectActivity;
import com.solnorix.plugin.newcar.ui.activity.ReservePlacesListActivity;
import com.solnorix.plugin.newcar.ui.activity.SanySurveyListActivity;
import com.solnorix.standin.Screens;
import com.solnorix.standin.Seed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The workbench of a clerk (role 2) and of a shop leader (role 1), from the host's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Resets screens and seed, so the role edits a test makes stay in that test.
     */
    @Before
    public void setUp() {
        Screens.reset();
    }

    /**
     * The seed employee whose fields decide the roles and entries the workbench builds.
     */
    private static JsonObject employee() {
        return Seed.get().getAsJsonObject("employee");
    }

    /** Taps the cell or counter showing this text; returns the screen it started. */
    private static Activity open(String text) {
        // Closing the opened screen and settling brings the workbench back on top, so the loop can
        // tap the next cell.
        Screens.click(text);
        Activity opened = Screens.follow();
        opened.finish();
        Screens.settle();
        return opened;
    }

    @Test
    public void clerkSeesAchievementGroupsAndBadgesAndEachCellStartsItsScreen() {
        Screens.start(HomeActivity.class);
        String texts = Screens.texts();
        // The workbench's texts start with its title and the my-order entry, before any group.
        assertTrue(texts, texts.startsWith(str(R.string.title_new_car) + "\n" + str(R.string.new_car_my_order) + "\n"));
        // the seed's clerk: 3 deposits this month, 217000 loaned; type 1 has one pending (30) and one in work (35)
        assertTrue(texts, texts.contains(str(R.string.new_car_current_month_achievement) + "\n3\n"
                + str(R.string.new_car_order_car_num) + "\n" + str(R.string.new_car_common_ten_thousand, "21.70")));
        assertTrue(texts, texts.contains(str(R.string.home_group_todo) + "\n1\n收金融定金\n2\n1\n二次联系\n2\n"));
        assertTrue(texts, texts.contains(str(R.string.home_group_tools) + "\n订单采集\n时间价值\n车贷计算器\n"
                + str(R.string.home_group_channel) + "\n经销商采集\n名额预定\n1\n"));
        // The leader approval block is hidden for a clerk.
        assertEquals(View.GONE, Screens.view(R.id.layout_leader_to_approval).getVisibility());

        // Each row holds a cell label, the screen it must start and the type extra expected; the
        // type is checked only for order lists, so 0 stands where it is not read.
        Object[][] cells = {{"收金融定金", OrderListActivity.class, 1}, {"二次联系", RevisitListActivity.class, 0},
                {"申请上门调查", OrderListActivity.class, 9}, {"上门调查", OrderListActivity.class, 2},
                {"三一上门调查", SanySurveyListActivity.class, 0}, {"收定车金", OrderListActivity.class, 6},
                {"收首付款", OrderListActivity.class, 3}, {"提车上户", OrderListActivity.class, 4},
                {"提交申诉", OrderListActivity.class, 5}, {"订单采集", SubmitOrderActivity.class, 0},
                {"车贷计算器", CarCalculatorActivity.class, 0}, {"经销商采集", DealerCollectActivity.class, 0},
                {"名额预定", ReservePlacesListActivity.class, 0}};
        for (Object[] cell : cells) {
            Activity opened = open((String) cell[0]);
            assertEquals((String) cell[0], cell[1], opened.getClass());
            if (opened instanceof OrderListActivity) {
                assertEquals((String) cell[0], cell[2], opened.getIntent().getIntExtra("type", 0));
            }
        }
        // After the loop the workbench must be on top again, which shows that open closed every
        // screen it started.
        assertTrue(Screens.top() instanceof HomeActivity);
        Screens.click(str(R.string.new_car_my_order));
        // The class is checked by its simple name, so it is not imported.
        assertEquals("MyOrderListActivity", Screens.follow().getClass().getSimpleName());
    }

    @Test
    public void leaderSeesCountsFromTheStoreAndEachOpensItsApprovalList() {
        // Role 1 turns the employee into a shop leader.
        employee().add("rolesByEmp", JsonParser.parseString("[1]"));
        // The loan change is made before start, so the counters are read from the changed store.
        for (JsonElement loan : Seed.get().getAsJsonObject("store").getAsJsonArray("loan")) {
            if ("L00004".equals(loan.getAsJsonObject().get("orderNo").getAsString())) {
                loan.getAsJsonObject().addProperty("aprStatus", 70);
            }
        }
        Screens.start(HomeActivity.class);
        String texts = Screens.texts();
        // The counter texts are formatted from their resources with the counts, 2, 1 and 1, so the
        // check covers both the wording and the number.
        String approval = str(R.string.label_new_car_to_approval_1d, 2);
        String deposit = str(R.string.label_new_car_apply_deposit_to_approval_1d, 1);
        String finalPay = str(R.string.label_new_car_final_payment_to_approval_1d, 1);
        assertTrue(texts, texts.contains(approval + "\n" + deposit + "\n" + finalPay + "\n"));
        // A leader's workbench has no to-do group.
        assertFalse(texts, texts.contains(str(R.string.home_group_todo)));

        // Pairs of aprTypeFlag and remitType, in the same order as the counters below.
        int[][] flags = {{1, 0}, {2, 1}, {3, 5}};
        String[] counters = {approval, deposit, finalPay};
        for (int i = 0; i < 3; i++) {
            Activity list = open(counters[i]);
            assertTrue(list instanceof ApprovingOrderListActivity);
            assertEquals(flags[i][0], list.getIntent().getIntExtra("aprTypeFlag", 0));
            assertEquals(flags[i][1], list.getIntent().getIntExtra("remitType", 0));
        }
    }

    @Test
    public void userWhoseRoleRequestFailsIsToldAndTheScreenCloses() {
        // With no rolesByEmp the role request fails.
        employee().remove("rolesByEmp");
        Screens.start(HomeActivity.class);
        assertEquals(str(R.string.hint_no_authority), Screens.toast());
        // The failed request shows the no-authority toast and closes the workbench, so no screen
        // remains.
        assertNull(Screens.top());
    }

    @Test
    public void closedWorkbenchLeavesNoEntryHoldingIt() {
        Screens.start(HomeActivity.class);
        Screens.back();
        assertNull(Screens.top());
        // Closing the workbench must empty the static ITEMS list, or entries would be kept after
        // the screen is gone.
        assertEquals(0, HomeItemBean.ITEMS.size());
    }

    @Test
    public void dealerCollectNeedsAChannelRoleAndMyOrdersASeller() {
        // With roles 1 and 8 and no seller flag, the channel group keeps only 名额预定 and the
        // my-order entry is not built.
        employee().add("sysRoles", JsonParser.parseString("[1, 8]"));
        employee().addProperty("isSeller", false);
        Screens.start(HomeActivity.class);
        String texts = Screens.texts();
        assertTrue(texts, texts.contains(str(R.string.home_group_channel) + "\n名额预定\n"));
        assertFalse(texts, texts.contains("经销商采集"));
        assertFalse(texts, texts.contains(str(R.string.new_car_my_order)));
    }
}
