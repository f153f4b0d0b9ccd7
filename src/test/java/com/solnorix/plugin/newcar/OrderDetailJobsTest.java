/*
 * Checks the read-only order detail opened through the host router and the task order detail
 * opened from a to-do, following each tap to the screen it starts. route adds a query to the
 * router address and follows to the screen it starts. opens taps a label or an id, asserts the
 * exact class of the started activity, then finishes it and settles so the detail is in front
 * again for the next tap. One test edits the Seed store before opening a task, so the order opened
 * afterwards carries the change, and tests that open several orders call Screens.reset between
 * them.
 */
package com.solnorix.plugin.newcar;

import static com.solnorix.plugin.newcar.OrderActionsJobsTest.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.activity.AssignEmployeeActivity;
import com.solnorix.plugin.newcar.activity.LocationUpLoadActivity;
import com.solnorix.plugin.newcar.activity.NewCarAgencyReceiptActivity;
import com.solnorix.plugin.newcar.activity.NewCarOrderModifyActivity;
import com.solnorix.plugin.newcar.activity.NewCarTransferAccountsActivity;
import com.solnorix.plugin.newcar.activity.PayDialogActivity;
import com.solnorix.plugin.newcar.activity.PicInfoUploadActivity;
import com.solnorix.plugin.newcar.activity.SecondContactActivity;
import com.solnorix.plugin.newcar.osgi.HostServiceManager;
import com.solnorix.plugin.newcar.ui.activity.ApprovalDetailActivity;
import com.solnorix.plugin.newcar.ui.activity.CheckProofActivity;
import com.solnorix.plugin.newcar.ui.activity.FinanceRemarkActivity;
import com.solnorix.plugin.newcar.ui.activity.FollowPathActivity;
import com.solnorix.plugin.newcar.ui.activity.MyOrderDetailActivity;
import com.solnorix.plugin.newcar.ui.activity.RemarkListActivity;
import com.solnorix.standin.Screens;
import com.solnorix.standin.Seed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailJobsTest {
    @Before
    public void setUp() {
        Screens.reset();
    }

    /** Opens an order read-only as the host router does. */
    private static Activity route(String query) {
        // The query is appended as given, so an empty query opens the screen with no order number,
        // the case that openedWithoutItsDataAScreenSaysSo covers.
        HostServiceManager.getInstance().goRouter("wlqq://activity/new_car_my_order_detail" + query);
        return Screens.follow();
    }

    /** Taps the view with this text (or id) and checks that the screen it starts is one of this class; closes that screen again. */
    private static void opens(Object textOrId, Class<? extends Activity> screen) {
        // An Integer is taken as a view id and anything else as text; a value of any other type
        // makes the String cast throw.
        if (textOrId instanceof Integer) {
            Screens.click((Integer) textOrId);
        } else {
            Screens.click((String) textOrId);
        }
        Activity next = Screens.follow();
        // Compares classes exactly rather than with instanceof, so a subclass of the expected
        // screen fails.
        assertEquals(screen, next.getClass());
        // Finishing and settling brings the detail back to the front, which later opens calls in
        // the same test depend on.
        next.finish();
        Screens.settle();
    }

    @Test
    public void orderReadOnlyFromTheRouter() {
        assertTrue(route("?order_number=W00009") instanceof MyOrderDetailActivity);
        // Texts come as one newline-joined string in screen order, so each contains checks a run
        // of adjacent labels and values; having no Edit or Actions shows the router view is
        // read-only.
        String texts = Screens.texts();
        assertTrue(texts, texts.contains("已支付首付款\n已提车上户\nOrder info\nOrder status\n已支付首付款\nOrder type\nDealer order"));
        assertTrue(texts, texts.contains("Dealer\n保定东风商用车\nContact\n周鹏\nContact phone\n0312-66660002"));
        assertTrue(texts, texts.contains("Part payments\n定金\n"));
        assertTrue(texts, texts.contains("80,000.00\nView\n尾款"));
        assertFalse(texts, texts.contains("Edit") || texts.contains("Actions"));
    }

    @Test
    public void approvalFlowOfTheOrder() {
        route("?order_number=W00006");
        Screens.click("Approval progress");
        assertTrue(Screens.follow() instanceof ApprovalDetailActivity);
        // The approval screen lists the status, the current step, then each step with its handler
        // or department and its result.
        String texts = Screens.texts();
        assertTrue(texts, texts.contains("Order status\n已支付金融定金\nCurrent step\n队长审批\nApproval progress\n提交审批\n张伟\n提交"));
        assertTrue(texts, texts.contains("初审风控审批\n风控部\n拒绝"));
    }

    @Test
    public void followUpTrailOfATaskOrder() {
        task("收金融定金", "刘洋");
        assertTrue(Screens.texts().contains("Counselor\nName\n陈静\nPhone\n13700000201"));
        Screens.click("Follow-up trail");
        assertTrue(Screens.follow() instanceof FollowPathActivity);
        assertTrue(Screens.texts(), Screens.texts().contains("客户想要牵引车，预算30万左右"));
    }

    @Test
    public void paymentProofViewedAndSaved() throws Exception {
        // 邓丽's (W00009) deposit proof is a picture on the device, so it loads
        File proof = new File(Screens.app().getCacheDir(), "proof.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", proof);
        // Index 8 of the wish array and index 0 of its payment list select the record behind the
        // View link; the seed must change before task opens the order.
        Seed.get().getAsJsonObject("store").getAsJsonArray("wish").get(8).getAsJsonObject()
                .getAsJsonArray("paymentInfoResultList").get(0).getAsJsonObject().addProperty("paymentUrl", "file://" + proof);
        task("提车上户", "邓丽");
        Screens.click("View");
        assertTrue(Screens.follow() instanceof CheckProofActivity);
        ImageView picture = Screens.view(R.id.iv_pic);
        // Waits until the image loader has no pending load for this view, so the drawable checked
        // next is the loaded picture.
        Screens.settleUntil(() -> WuliuImageLoader.getInstance().getLoadingUriForView(picture) == null);
        // the 40 x 30 picture cropped to its cell, not the 96 x 96 placeholder
        assertEquals(30, ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());
        // A tap enlarges the picture; back closes only the enlarged view and leaves
        // CheckProofActivity in front.
        picture.performClick();
        assertTrue(Screens.view(R.id.iv_big_pic).isShown());
        Screens.back();
        assertFalse(Screens.view(R.id.iv_big_pic).isShown());
        assertTrue(Screens.top() instanceof CheckProofActivity);
        // A long press offers Save, which stores the picture in the gallery and reports it in a
        // toast.
        picture.performLongClick();
        Screens.click("Save");
        assertEquals("Saved to the gallery", Screens.toast());
    }

    @Test
    public void earnestTaskActionsStartTheirScreens() {
        // Each opens call returns to the detail, so Actions must be tapped again before each of
        // its entries, and Collect payment opens a further choice of payment screens.
        task("收金融定金", "刘洋");
        opens("Edit", NewCarOrderModifyActivity.class);
        opens("Remarks", RemarkListActivity.class);
        opens("Finance remark", FinanceRemarkActivity.class);
        Screens.click("Actions");
        assertTrue(Screens.texts(), Screens.texts().startsWith("Buyer arrived\nClose order\nSecond contact\nDispatch\nCollect payment\n"));
        opens("Second contact", SecondContactActivity.class);
        Screens.click("Actions");
        opens("Dispatch", AssignEmployeeActivity.class);
        Screens.click("Actions");
        Screens.click("Collect payment");
        opens("POS payment", PayDialogActivity.class);
        Screens.click("Actions");
        Screens.click("Collect payment");
        opens("Add bank transfer", NewCarTransferAccountsActivity.class);
        Screens.click("Actions");
        // Close order lists the reasons; Cancel dismisses it without closing, so Buyer arrived can
        // still be tried afterwards.
        Screens.click("Close order");
        assertTrue(Screens.texts().contains("客户放弃"));
        Screens.click("Cancel");
        Screens.click("Actions");
        Screens.click("Buyer arrived");
        assertTrue(Screens.texts().contains("Buyer arrival"));
    }

    @Test
    public void otherTaskOrdersShowTheirTaskAndActions() {
        // Each block resets and opens a different task, then checks the buttons that task offers:
        // the payment-record link, the left button, Location, Dispatch, the Collect payment
        // choices and the home-survey request.
        task("收金融定金", "马超");
        assertTrue(Screens.texts().contains("Payment records\n线下金融定金\n"));
        opens(R.id.tv_opration, NewCarTransferAccountsActivity.class);

        Screens.reset();
        task("上门调查", "郭涛");
        assertTrue(Screens.texts().contains("Current task\n上门金融背景调查\nHandler\n张伟"));
        opens(R.id.btn_left, PicInfoUploadActivity.class);
        opens("Location", LocationUpLoadActivity.class);

        Screens.reset();
        task("提车上户", "邓丽");
        opens(R.id.btn_left, PicInfoUploadActivity.class);
        opens("Dispatch", AssignEmployeeActivity.class);

        Screens.reset();
        task("收首付款", "冯刚");
        Screens.click("Collect payment");
        // Down-payment collection offers POS but no agency receipt, while the order-deposit task
        // below offers the agency receipt.
        assertFalse(Screens.texts().contains("Agency receipt"));
        opens("POS payment", PayDialogActivity.class);

        Screens.reset();
        task("收定车金", "韩雪");
        Screens.click("Collect payment");
        opens("Agency receipt", NewCarAgencyReceiptActivity.class);

        Screens.reset();
        task("申请上门调查", "何平");
        opens("Edit", NewCarOrderModifyActivity.class);
        Screens.click("Apply for home survey");
        assertTrue(Screens.texts().startsWith("Apply for home survey\n"));
    }

    @Test
    public void openedWithoutItsDataAScreenSaysSo() {
        // Without an order number the screen still starts, shows an error toast and finishes,
        // leaving nothing on top.
        assertTrue(route("") instanceof MyOrderDetailActivity);
        assertEquals("Something went wrong, please try again", Screens.toast());
        assertNull(Screens.top());

        route("?order_number=W00009");
        ViewGroup records = Screens.view(R.id.layout_payment_record);
        // The View link in child 1 of the payment records opens the proof screen, which then shows
        // No payment proof.
        records.getChildAt(1).findViewById(R.id.tv_opration).performClick();
        assertTrue(Screens.follow() instanceof CheckProofActivity);
        assertTrue(Screens.find("No payment proof").isShown());
    }
}
