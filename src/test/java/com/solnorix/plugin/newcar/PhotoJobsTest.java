/*
 * Tests the photo and location screens of a home-survey order. Pictures taken while offline are
 * queued and uploaded later, pictures can be viewed and deleted, and a location can be chosen and
 * uploaded. `answerPicture` plays the camera or gallery that the screen started and waits for the
 * background decoding. `network` switches the emulated connection on or off. `text` reads a view,
 * treating hidden views as empty.
 */
package com.solnorix.plugin.newcar;

import static com.solnorix.plugin.newcar.OrderActionsJobsTest.str;
import static com.solnorix.plugin.newcar.OrderActionsJobsTest.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.activity.ImageScorllActivity;
import com.solnorix.plugin.newcar.activity.LocationUpLoadActivity;
import com.solnorix.plugin.newcar.activity.NewCarOrderDetailActivity;
import com.solnorix.plugin.newcar.activity.PicInfoUploadActivity;
import com.solnorix.standin.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Order photos with the offline queue, viewing and deleting them, the truck's location. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobsTest {

    @Before
    public void setUp() {
        // This also empties the photo queue table, so the counters start with nothing pending.
        Screens.reset();
        // W00004: a home-survey task (上门调查) whose loan order is at status 30
        task("上门调查", "郭涛");
    }

    /**
     * Plays the camera or the gallery that the top screen started last: a small picture, written where the camera was
     * told to or handed over as the gallery's pick; then waits (the picture is decoded on a worker thread) until done.
     */
    static void answerPicture(BooleanSupplier done) throws Exception {
        Activity top = Screens.top();
        // This drops the launch recorded on the application, so a later `follow()` does not open
        // the camera or gallery as a screen.
        shadowOf(Screens.app()).getNextStartedActivity();
        ShadowActivity.IntentForResult asked = shadowOf(top).getNextStartedActivityForResult();
        // The kind of app is chosen by the intent's action: a capture intent is the camera, and
        // anything else is handled as the gallery.
        boolean camera = MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.intent.getAction());
        // The camera must write to the URI it was given in `EXTRA_OUTPUT`. The gallery's pick is a
        // file in the cache directory, handed back as the result's data.
        Uri file = camera ? (Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
                : Uri.fromFile(new File(top.getCacheDir(), "gallery.jpg"));
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(camera ? Color.BLUE : Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera answers with no data intent, because the picture already sits at the promised
        // URI.
        shadowOf(top).callOnActivityResult(asked.requestCode, Activity.RESULT_OK, camera ? null : new Intent().setData(file));
        // This waits at most about 3 s, so a `done` condition that never holds lets the test carry
        // on and fail at its asserts.
        Screens.settleUntil(done);
    }

    private static void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) Screens.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connection is emulated as Wi-Fi, either connected or disconnected.
        shadowOf(manager).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false,
                NetworkInfo.State.DISCONNECTED));
    }

    private static String text(int id) {
        TextView v = Screens.view(id);
        // A hidden view reads as "", so asserting "" also covers a counter that is not shown.
        return v.isShown() ? v.getText().toString() : "";
    }

    @Test
    public void photoTakenOfflineIsQueuedAndUploadedLater() throws Exception {
        Screens.click("Photos");
        assertTrue(Screens.follow() instanceof PicInfoUploadActivity);
        // Going offline before the photo is taken forces it into the local queue.
        network(false);
        Screens.click("Add");
        Screens.click("Take a photo");
        // The count appears only after the picture has been decoded.
        answerPicture(() -> !text(R.id.tv_count).isEmpty());
        assertEquals(str(R.string.new_car_pic_not_upload, 1), text(R.id.tv_not_upload));
        assertEquals("1", text(R.id.tv_count));

        network(true);
        Screens.click("Upload");
        assertEquals(str(R.string.new_car_order_no_pic_upload_success), Screens.toast());
        assertEquals("", text(R.id.tv_not_upload));
        // Once nothing is pending, the Upload button is no longer shown.
        assertFalse(Screens.texts().contains("Upload"));
        assertEquals("1", text(R.id.tv_count));
    }

    @Test
    public void photosAreViewedAndDeletedOnTheServerOrLocally() throws Exception {
        Screens.click("Photos");
        Screens.follow();
        Screens.click("Add");
        Screens.click("Take a photo");
        answerPicture(() -> "1".equals(text(R.id.tv_count)));
        // The first photo was uploaded online, so only the gallery pick made offline counts as not
        // uploaded.
        network(false);
        Screens.click("Add");
        Screens.click("Choose from the gallery");
        answerPicture(() -> "2".equals(text(R.id.tv_count)));
        assertEquals(str(R.string.new_car_pic_not_upload, 1), text(R.id.tv_not_upload));

        Screens.click(R.id.im_pic);
        assertTrue(Screens.follow() instanceof ImageScorllActivity);
        // The viewer's first line is the picture's category.
        assertTrue(Screens.texts().startsWith("身份证\n"));
        Screens.click("Delete");
        // With one picture left, the viewer stays open. The second delete empties it and returns
        // to the photo list.
        assertTrue(Screens.top() instanceof ImageScorllActivity);
        Screens.click("Delete");
        assertTrue(Screens.top() instanceof PicInfoUploadActivity);
        assertEquals("", text(R.id.tv_not_upload));
        // Both counters are hidden once no pictures remain.
        assertEquals("", text(R.id.tv_count));
    }

    @Test
    public void locationIsChosenThenUploaded() {
        Screens.click("Location");
        assertTrue(Screens.follow() instanceof LocationUpLoadActivity);
        Screens.click("Upload");
        // Uploading before any address is chosen is refused with this toast.
        assertEquals(str(R.string.new_car_order_location_current), Screens.toast());
        Screens.click("Use my current location");
        assertEquals("河北省石家庄市长安区中山东路1号", text(R.id.tv_buyer_address));
        Screens.click("Pick another address");
        Screens.follow();
        ((TextView) Screens.find("河北省石家庄市长安区中山东路1号")).setText("石家庄市新华区友谊北大街12号");
        Screens.click("确定");
        assertEquals("石家庄市新华区友谊北大街12号", text(R.id.tv_buyer_address));
        Screens.click("Upload");
        Screens.click("OK");
        assertEquals(str(R.string.new_car_order_location_success), Screens.toast());
        // After the upload is confirmed, the location screen closes and the order detail is on top
        // again.
        assertTrue(Screens.top() instanceof NewCarOrderDetailActivity);
    }
}
