/*
 * Drives the channel and survey screens from the workbench or from router URLs, by taps and typing
 * through Screens, and checks the toasts, the screen on top and the visible texts. Each test
 * starts from Screens.reset, so data a test changes, such as the seed's reservation list or the
 * employee id, does not carry into the next test. The dealer helpers open the collect form and
 * fill its three text fields, and later steps rely on that order. Reservations are checked on the
 * list, the read-only detail, the edit form and the paging. Survey orders are checked from the
 * task list and from the router.
 */
package com.solnorix.plugin.newcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.activity.HomeActivity;
import com.solnorix.plugin.newcar.activity.LocationUpLoadActivity;
import com.solnorix.plugin.newcar.activity.PicInfoUploadActivity;
import com.solnorix.plugin.newcar.bean.Dealer;
import com.solnorix.plugin.newcar.ui.activity.DealerCollectActivity;
import com.solnorix.plugin.newcar.ui.activity.ReservePlacesActivity;
import com.solnorix.plugin.newcar.ui.activity.ReservePlacesListActivity;
import com.solnorix.plugin.newcar.ui.activity.SurveyInfoActivity;
import com.solnorix.plugin.newcar.widget.ItemView;
import com.solnorix.plugin.newcar.osgi.HostServiceManager;
import com.solnorix.standin.Screens;
import com.solnorix.standin.Seed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dealers, reservations of places and SANY surveys, from the workbench and the host router. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSurveyJobsTest {

    /**
     * Clears the screen stack and the seed data so that each test starts from the same state.
     */
    @Before
    public void setUp() {
        Screens.reset();
    }

    /**
     * Opens the dealer collect form from its workbench cell; follow moves to the screen that the
     * tap started.
     */
    private static void openDealerForm() {
        Screens.start(HomeActivity.class);
        Screens.click("经销商采集");
        Screens.follow();
    }

    /**
     * Fills the name, the contact and the phone, but not the address, so the empty-address refusal
     * can still be tested after this call.
     */
    private static void fillDealer() {
        Screens.type(R.id.item_view_dealer_collect_name, "沧州福田汽贸");
        Screens.type(R.id.item_view_dealer_collect_contact, "王五");
        Screens.keys(R.id.item_view_dealer_collect_contact_phone, "0317-1234567");
    }

    /**
     * A view counts as shown only if it and all its parents are visible, so a hidden list reads
     * false here even though it exists.
     */
    private static boolean shown(int id) {
        return Screens.view(id).isShown();
    }

    @Test
    public void collectDealer_addressFromMapAndBrands_thenListedAsPending() {
        openDealerForm();
        fillDealer();
        // The address field opens the map screen; its confirm button hands back the address that
        // the detail view shows later.
        Screens.click(R.id.item_view_dealer_collect_address);
        Screens.follow();
        Screens.click("确定");
        // The brand picker takes several picks before its OK, and the detail lists them in the
        // order they were picked.
        Screens.click(R.id.layout_dealer_collect_sale_brand);
        Screens.click("重汽");
        Screens.click("陕汽");
        Screens.click(R.id.btn_ok);
        Screens.click("Submit");

        assertEquals("Submitted", Screens.toast());
        // After a successful submit the form closes back to the workbench, which then starts the
        // dealer list that follow opens.
        assertTrue(Screens.top() instanceof HomeActivity);
        Screens.follow();
        // A newly collected dealer is listed with the pending status until it is approved.
        assertTrue(Screens.texts(), Screens.texts().contains("沧州福田汽贸\nPending approval"));
        Screens.click("沧州福田汽贸");
        Screens.follow();
        String view = Screens.texts();
        assertTrue(view, view.contains("Contact phone\n0317-1234567\n*\nAddress\n河北省石家庄市长安区中山东路1号\nBrands sold\n重汽\n陕汽"));
        // The detail screen gets the whole Dealer as a serializable extra, so its ids can be read
        // without parsing the screen.
        Dealer sent = (Dealer) Screens.top().getIntent().getSerializableExtra("Dealer");
        assertEquals(130100, sent.cityId);
        assertEquals(130000, sent.provinceId);
    }

    @Test
    public void dealerForm_refusesEmptyNameAndMissingAddress_andAsksBeforeLeaving() {
        openDealerForm();
        // With nothing filled in, the name is the first check and it stops the submit.
        Screens.click("Submit");
        assertEquals("Please enter the dealer name", Screens.toast());

        fillDealer();
        Screens.click("Submit");
        // With the name, contact and phone filled, the missing address is the next refusal, and
        // the form stays open.
        assertEquals("Please pick the dealer address", Screens.toast());
        assertTrue(Screens.top() instanceof DealerCollectActivity);

        // Leaving a form that has content asks for confirmation before anything is thrown away.
        Screens.back();
        assertTrue(Screens.texts(), Screens.texts().contains("won't be saved"));
    }

    @Test
    public void myDealers_filterByStatus_andOneShownReadOnly() {
        openDealerForm();
        Screens.click("My dealers");
        Screens.follow();
        // The seed's dealers come in list order: two enabled and one pending.
        assertTrue(Screens.texts().contains("石家庄解放汽贸\nEnabled\n保定东风商用车\nEnabled\n郑州重汽销售中心\nPending approval"));

        Screens.click("Collected dealers");
        // No seed dealer is disabled, so this filter shows the empty view in place of the list.
        Screens.click("Disabled");
        assertTrue(shown(R.id.tv_no_data));
        assertFalse(shown(R.id.lv_data));

        // Tapping the current choice's text again reaches the other statuses, and only pending
        // dealers remain.
        Screens.click("Disabled");
        Screens.click("Pending approval");
        assertFalse(Screens.texts().contains("石家庄解放汽贸"));
        Screens.click("郑州重汽销售中心");
        Screens.follow();
        String view = Screens.texts();
        assertTrue(view, view.contains("Status\nPending approval"));
        assertTrue(view, view.contains("Brands sold\n重汽\n陕汽"));
        assertFalse(view, view.contains("Submit"));
        // A dealer opened from the list is read-only, with no brand chooser, no Submit and a plain
        // text view in place of an EditText.
        assertFalse(shown(R.id.iv_dealer_collect_sale_brand_choose));
        assertFalse(((ItemView) Screens.view(R.id.item_view_dealer_collect_name)).getContentTv() instanceof EditText);
    }

    @Test
    public void reservations_fromWorkbenchAndRouter_validOneReadOnly() {
        Screens.start(HomeActivity.class);
        Screens.click("名额预定");
        Screens.follow();
        String list = Screens.texts();
        // A rejected reservation shows its reject reason where a valid one shows its status.
        assertTrue(list, list.contains("Dealer: \n保定东风商用车\nPlaces: \n2\nReject reason: \n付款凭证不清晰"));
        assertTrue(list, list.contains("Dealer: \n石家庄解放汽贸\nPlaces: \n3\nStatus: \nValid"));

        Screens.click("石家庄解放汽贸");
        Screens.follow();
        // A valid reservation opens read-only, so its places cannot be edited or resubmitted.
        assertTrue(Screens.texts().contains("Places\n3"));
        assertFalse(Screens.texts().contains("Submit"));

        // The router route opens the same list without the workbench.
        HostServiceManager.getInstance().goRouter("wlqq://activity/new_car_reserve_places_list");
        assertTrue(Screens.follow() instanceof ReservePlacesListActivity);
        assertTrue(Screens.texts().contains("付款凭证不清晰"));
    }

    @Test
    public void rejectedReservation_editedAndResubmitted_goesUnderReview() {
        Screens.start(HomeActivity.class);
        // The workbench badge 1 counts the one rejected reservation.
        assertTrue(Screens.texts().contains("名额预定\n1\n"));
        Screens.click("名额预定");
        Screens.follow();
        Screens.click("付款凭证不清晰");
        Screens.follow();
        assertTrue(Screens.texts().contains("Dealer\n保定东风商用车"));
        // The field is cleared first, because keys adds key by key to what is already there.
        Screens.type(R.id.item_reserve_count, "");
        Screens.keys(R.id.item_reserve_count, "5");
        Screens.click("Submit");

        assertEquals("Submitted", Screens.toast());
        assertTrue(Screens.top() instanceof ReservePlacesListActivity);
        String list = Screens.texts();
        // After the resubmit the row carries the new count and the under-review status, and the
        // reject reason is gone.
        assertTrue(list, list.contains("保定东风商用车\nPlaces: \n5\nStatus: \nUnder review"));
        assertFalse(list, list.contains("付款凭证不清晰"));
        // The row is opened by its count text, since the reason it was found by has gone.
        Screens.click("5");
        Screens.follow();
        assertTrue(Screens.texts().contains("Remark\n补充名额"));
        Screens.back();
        Screens.back();
        // The badge is gone after the resubmit: the label is now followed straight by the next
        // text on the screen.
        assertTrue(Screens.texts(), Screens.texts().contains("名额预定\n2.4.0"));
    }

    @Test
    public void reservationRowsStayWhenALaterPageComesBackEmpty() {
        // Fourteen copies of the first reservation get ids 711 to 724, so the store holds one row
        // more than the first page shows.
        JsonArray reservations = Seed.get().getAsJsonObject("store").getAsJsonArray("reservation");
        for (int i = 1; i <= 14; i++) {
            JsonObject copy = reservations.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", 710 + i);
            reservations.add(copy);
        }
        Screens.start(ReservePlacesListActivity.class);
        ListView rows = Screens.view(R.id.lv_data);
        // The adapter counts two entries besides the rows, so 15 rows mean that the first page
        // stopped short of the last row.
        assertEquals(15, rows.getAdapter().getCount() - 2);
        // the 16 rows pass to another clerk before page 2 is asked for, so it comes back empty
        Seed.get().getAsJsonObject("employee").addProperty("id", 0);
        // Scrolling to the end asks for page 2; an empty answer must not clear the rows already
        // shown.
        Screens.scrollToEnd(R.id.lv_data);
        assertEquals(15, rows.getAdapter().getCount() - 2);
    }

    @Test
    public void newReservation_dealerFromPickerAndVoucher_submitted() {
        Screens.start(HomeActivity.class);
        Screens.click("名额预定");
        Screens.follow();
        Screens.click("Add");
        Screens.follow();
        // The dealer field opens a picker, and picking a row closes it back to the form, as the
        // next assertion checks.
        Screens.click(R.id.item_dealer);
        Screens.follow();
        Screens.click("石家庄解放汽贸");
        assertTrue(Screens.top() instanceof ReservePlacesActivity);
        Screens.keys(R.id.item_reserve_count, "4");
        Screens.keys(R.id.item_pay_amount, "40000");
        Screens.type(R.id.item_remark, "第二季度");
        // The picture flow is shared with the payment tests; once a picture is set, the picture
        // button offers Delete.
        PaymentJobsTest.pickPicture();
        assertEquals("Delete", Screens.<Button>view(R.id.btn_pic).getText().toString());
        Screens.click("Submit");

        assertEquals("Submitted", Screens.toast());
        assertTrue(Screens.top() instanceof ReservePlacesListActivity);
        assertTrue(Screens.texts(), Screens.texts().contains("石家庄解放汽贸\nPlaces: \n4\nStatus: \nUnder review"));
    }

    @Test
    public void reservationForm_refusesAnEmptyFieldAndCountsOutOfRange() {
        Screens.start(ReservePlacesListActivity.class);
        Screens.click("Add");
        Screens.follow();
        Screens.click(R.id.item_dealer);
        Screens.follow();
        Screens.click("石家庄解放汽贸");
        // Typing 100 then the key 0 would make 1000, which is outside 1 to 999, so the key is
        // refused and the field keeps 100.
        Screens.keys(R.id.item_reserve_count, "100");
        Screens.keys(R.id.item_reserve_count, "0");
        assertEquals("Places must be between 1 and 999", Screens.toast());
        assertEquals("100", ((ItemView) Screens.view(R.id.item_reserve_count)).getContentText());
        // With a count and an amount but no remark or picture, the submit is refused and the form
        // stays on top.
        Screens.keys(R.id.item_pay_amount, "1000");
        Screens.click("Submit");

        assertEquals("Please fill in all required fields", Screens.toast());
        assertTrue(Screens.top() instanceof ReservePlacesActivity);
    }

    @Test
    public void surveyTasks_searchAndOpenOne() {
        Screens.start(HomeActivity.class);
        Screens.click("三一上门调查");
        Screens.follow();
        assertTrue(Screens.texts().contains("贺军"));
        // A name that matches no task leaves the list empty and shows the no-data view.
        Screens.type(R.id.et_search_condition, "刘洋");
        Screens.click(R.id.btn_search);
        assertFalse(Screens.texts().contains("贺军"));
        assertTrue(shown(R.id.tv_no_data));
        // A part of the name is enough to match.
        Screens.type(R.id.et_search_condition, "贺");
        Screens.click(R.id.btn_search);
        Screens.click("贺军");

        assertTrue(Screens.follow() instanceof SurveyInfoActivity);
        // The order number travels to the info screen as the order_number extra.
        assertEquals("L00011", Screens.top().getIntent().getStringExtra("order_number"));
    }

    @Test
    public void surveyOrder_showsTheLoanAndOpensPhotoAndLocationUploads() {
        Screens.start(HomeActivity.class);
        Screens.click("三一上门调查");
        Screens.follow();
        Screens.click("贺军");
        Screens.follow();
        String info = Screens.texts();
        assertTrue(info, info.contains("Order type\nSANY order"));
        assertTrue(info, info.contains("Company\n三一重卡石家庄店"));
        assertTrue(info, info.contains("Buyer name\n贺军\nMobile\n13911110011"));

        Screens.click("Photos");
        Activity pics = Screens.follow();
        assertTrue(pics instanceof PicInfoUploadActivity);
        // Both upload screens get the order number under the key orderNo, not order_number.
        assertEquals("L00011", pics.getIntent().getStringExtra("orderNo"));
        Screens.back();
        Screens.click("Location");
        Activity location = Screens.follow();
        assertTrue(location instanceof LocationUpLoadActivity);
        assertEquals("L00011", location.getIntent().getStringExtra("orderNo"));
        // The location flow needs the current position, the upload and then its confirmation
        // before the toast, and then it returns to the info screen.
        Screens.click("Use my current location");
        Screens.click("Upload");
        Screens.click("OK");
        assertEquals("Location uploaded", Screens.toast());
        assertTrue(Screens.top() instanceof SurveyInfoActivity);
    }

    @Test
    public void router_refusesNonNumericType_actionsOnlyForType10InStatus30() {
        // An order_type that is not a number fails the screen: it shows the error toast and
        // closes, leaving no screen on top.
        HostServiceManager.getInstance().goRouter("wlqq://activity/new_car_survey_info?order_number=L00011&order_type=x");
        Screens.follow();
        assertEquals("Something went wrong, please try again", Screens.toast());
        assertNull(Screens.top());

        // Type 2 shows the order but not the two action buttons.
        HostServiceManager.getInstance().goRouter("wlqq://activity/new_car_survey_info?order_number=L00011&order_type=2");
        Screens.follow();
        assertTrue(Screens.texts().contains("Company\n三一重卡石家庄店"));
        assertFalse(shown(R.id.ll_two_btn));

        // Even with type 10, this order does not get the buttons, so the type alone does not
        // enable them.
        HostServiceManager.getInstance().goRouter("wlqq://activity/new_car_survey_info?order_number=L00005&order_type=10");
        Screens.follow();
        assertTrue(Screens.texts().contains("SANY order"));
        assertFalse(shown(R.id.ll_two_btn));
    }
}
