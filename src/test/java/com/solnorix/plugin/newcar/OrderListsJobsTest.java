/*
 * Works the order lists reached from the home screen: my orders, the to-do lists by task, the
 * revisit list and the appeal list, with their filters, search, paging, pull-to-refresh and row
 * taps. seedOrders adds extra orders to the Seed store before the home screen opens, pull sends a
 * drag gesture made of motion events, and pick sets a NumberPicker choice and confirms it. Row
 * counts are taken as the adapter count minus 2.
 */
package com.solnorix.plugin.newcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.activity.HomeActivity;
import com.solnorix.plugin.newcar.activity.NewCarOrderDetailActivity;
import com.solnorix.plugin.newcar.ui.activity.ApprovalActivity;
import com.solnorix.plugin.newcar.ui.activity.MyOrderDetailActivity;
import com.solnorix.plugin.newcar.ui.activity.MyOrderListActivity;
import com.solnorix.standin.Screens;
import com.solnorix.standin.Seed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderListsJobsTest {
    @Before
    public void setUp() {
        Screens.reset();
    }

    /** Adds orders of the seller to the seed's store, the oldest named 买家n, before the backend reads it. */
    private static void seedOrders(int count) {
        // With count 12, order numbers run W91 to W912, phones from 13912341001 upward, and
        // createTime from -101 for the first to -112 for the twelfth, so the last added is the
        // oldest.
        for (int i = 1; i <= count; i++) {
            JsonObject w = new JsonObject();
            w.addProperty("orderNo", "W9" + i);
            w.addProperty("status", 13);
            w.addProperty("buyerName", "买家" + i);
            w.addProperty("buyerPhone", "1391234" + (1000 + i));
            w.addProperty("createTime", -100 - i);
            Seed.get().getAsJsonObject("store").getAsJsonArray("wish").add(w);
        }
    }

    /** Pulls the list down from its top far enough to refresh it, as a finger does. */
    private static void pull(int listId) {
        ListView list = Screens.view(listId);
        // Every event shares down time t and its event time grows with y, so the list sees one
        // gesture: down at y 10, 30 moves in 20-pixel steps up to 600, and the up 100 ms after the
        // last move.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        // Settling lets the refresh started by the release finish before the caller counts rows.
        Screens.settle();
    }

    @Test
    public void myOrdersFilteredSearchedPagedAndOpened() {
        // The twelve added orders make the list longer than a page: 15 rows come first, and
        // scrolling to the end loads the rest for 22 in all.
        seedOrders(12);
        Screens.start(HomeActivity.class);
        Screens.click("My orders");
        assertTrue(Screens.follow() instanceof MyOrderListActivity);
        ListView rows = Screens.view(R.id.lv_data);
        assertEquals(15, rows.getAdapter().getCount() - 2);
        Screens.scrollToEnd(R.id.lv_data);
        assertEquals(22, rows.getAdapter().getCount() - 2);

        Screens.click("All orders");
        Screens.click("Finance deposit paid");
        assertTrue(Screens.texts().contains("何平"));
        assertFalse(Screens.texts().contains("刘洋"));

        // A phone search leaves one row; after clearing the search and pulling, the Finance
        // deposit paid filter still holds, so the refresh gives 4 rows, not all 22.
        Screens.type(R.id.et_search_condition, "13911110004");
        Screens.click("Search");
        assertEquals(1, rows.getAdapter().getCount() - 2);
        Screens.type(R.id.et_search_condition, "");
        pull(R.id.lv_data);
        assertEquals(4, rows.getAdapter().getCount() - 2);

        Screens.click("郭涛");
        assertTrue(Screens.follow() instanceof MyOrderDetailActivity);
        assertTrue(Screens.texts().contains("郭涛"));
    }

    @Test
    public void toDoListsFilteredAndOpened() {
        Screens.start(HomeActivity.class);
        Screens.click("收金融定金");
        Screens.follow();
        assertTrue(Screens.texts().contains("刘洋\n收金融定金"));
        ListView rows = Screens.view(R.id.lv_data);
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.im_new).getVisibility());
        // a row without the badge keeps its room, so the dates line up
        View noBadge = rows.getChildAt(2).findViewById(R.id.im_new);
        assertEquals(View.INVISIBLE, noBadge.getVisibility());
        assertEquals(rows.getChildAt(1).findViewById(R.id.im_new).getWidth(), noBadge.getWidth());
        Screens.click("All orders");
        Screens.click("In progress");
        assertTrue(Screens.texts().startsWith("In progress\n[Buyer name or phone]"));
        assertFalse(Screens.texts().contains("刘洋"));
        Screens.click("马超");
        assertTrue(Screens.follow() instanceof NewCarOrderDetailActivity);
        assertTrue(Screens.texts().contains("马超"));
        // handing it over reloads the list with every status, and the title says so
        Screens.click("Actions");
        Screens.click("Dispatch");
        Screens.follow();
        Screens.type(R.id.search_view_edittext, "李");
        // IME_ACTION_SEARCH sent to the search field acts as the keyboard's search key; settling
        // lets the results load before tv_dispatch is tapped.
        Screens.<EditText>view(R.id.search_view_edittext).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle();
        Screens.click(R.id.tv_dispatch);
        Screens.click("OK");
        assertTrue(Screens.texts(), Screens.texts().startsWith("All orders\n[Buyer name or phone]"));

        Screens.reset();
        Screens.start(HomeActivity.class);
        // The appeal to-do opens on its Pending tab, and its rows open the approval screen rather
        // than an order detail.
        Screens.click("提交申诉");
        Screens.follow();
        assertTrue(Screens.texts().startsWith("Pending"));
        Screens.click("林峰");
        assertTrue(Screens.follow() instanceof ApprovalActivity);
    }

    @Test
    public void revisitListFilteredByLevelAndOpened() {
        Screens.start(HomeActivity.class);
        Screens.click("二次联系");
        Screens.follow();
        assertTrue(Screens.texts().contains("刘洋\nA级\n初次接触"));
        assertTrue(Screens.texts().contains("马超"));
        // pick chooses by picker index; index 0 clears a filter, as the labels go back to Customer
        // level and Follow-up status at the end.
        Screens.click("Customer level");
        pick(1);
        assertTrue(Screens.texts().contains("A级\nFollow-up status"));
        assertFalse(Screens.texts().contains("马超"));
        Screens.click("Follow-up status");
        pick(2);
        // Level and status filters together leave no rows, so the empty view shows.
        assertTrue(Screens.find("No data").isShown());
        Screens.click("意向明确");
        pick(0);
        Screens.click("A级");
        pick(0);
        assertTrue(Screens.texts().contains("Customer level\nFollow-up status"));
        Screens.click("马超");
        assertTrue(Screens.follow() instanceof NewCarOrderDetailActivity);
        assertTrue(Screens.texts().contains("收取金融定金"));
    }

    /** Picks the entry at this index in the shown choice dialog and confirms it. */
    private static void pick(int index) {
        ((NumberPicker) Screens.view(R.id.picker)).setValue(index);
        Screens.click("OK");
    }

    @Test
    public void searchMatchingNothingShowsTheEmptyView() {
        Screens.start(HomeActivity.class);
        // Each entry is opened from home, searched, checked and left with back, so the next entry
        // is tapped on the home screen again.
        for (String entry : new String[]{"My orders", "收金融定金", "二次联系"}) {
            Screens.click(entry);
            Screens.follow();
            Screens.type(R.id.et_search_condition, "无此人");
            Screens.click("Search");
            assertTrue(entry, Screens.find("No data").isShown());
            // When nothing matches, the list itself is hidden, not just left empty.
            assertFalse(entry, Screens.view(R.id.lv_data).isShown());
            Screens.back();
        }
    }
}
