package com.solnorix.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnorix.plugin.newcar.dao.PicInfoDao;
import com.solnorix.plugin.wallet.PluginBridgeActivity;
import com.solnorix.standin.backend.StandInBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test harness: plays the host's activity stack under Robolectric (starts an activity that another one
 * started, hands a result back when it finishes, resumes the one below) and reads and works the screen
 * as a user does.
 */
public final class Screens {
    private static final class Entry {
        ActivityController<? extends Activity> controller;
        Activity parent;
        int requestCode = -1;
    }

    private static final Deque<Entry> sStack = new ArrayDeque<>();

    private Screens() {
    }

    /** A fresh start: the seed read again, the stand-in backend back to it, the wallet unpaid, no screen open. */
    public static void reset() {
        // The screens a test left open are closed, as the host closes them.
        while (!sStack.isEmpty()) {
            Entry e = sStack.pop();
            if (!e.controller.get().isDestroyed()) {
                try {
                    e.controller.pause().stop().destroy();
                } catch (IllegalStateException stale) {
                    // onDestroy has run; only the window of the last test's looper can't be removed.
                }
            }
        }
        Seed.load(System.getProperty("seed", "stubs/seed.json"));
        StandInBackend.reset();
        // A fresh device: the photo queue that PicInfoDao keeps open in a static starts empty, in the
        // external storage that a device mounts (else it would open at a path of the build machine).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            Field dao = PicInfoDao.class.getDeclaredField("S_INSTANCE");
            dao.setAccessible(true);
            ((SQLiteOpenHelper) dao.get(null)).getWritableDatabase().delete("image", null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        PluginBridgeActivity.setPaysForTest(false);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts an activity as the host does, with String extras given as key, value pairs. */
    public static <T extends Activity> T start(Class<T> cls, String... extras) {
        Intent intent = new Intent(app(), cls);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return cls.cast(start(intent));
    }

    /** Starts the screen that the intent names, as the host does. */
    public static Activity start(Intent intent) {
        return open(intent, null, -1);
    }

    public static Activity top() {
        return sStack.isEmpty() ? null : sStack.peek().controller.get();
    }

    /** Opens the screen that the top screen (or the host router) started last. */
    public static Activity follow() {
        Activity top = top();
        ShadowActivity.IntentForResult forResult = top == null ? null : shadowOf(top).peekNextStartedActivityForResult();
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity was started");
        }
        int requestCode = -1;
        if (forResult != null && forResult.intent == next) {
            shadowOf(top).getNextStartedActivityForResult();
            requestCode = forResult.requestCode;
        }
        return open(next, top, requestCode);
    }

    private static Activity open(Intent intent, Activity parent, int requestCode) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!sStack.isEmpty()) {
                sStack.peek().controller.pause().stop();
            }
            Entry e = new Entry();
            e.parent = parent;
            e.requestCode = requestCode;
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            e.controller = Robolectric.buildActivity(cls, intent);
            sStack.push(e);
            e.controller.setup();
            settle();
            return e.controller.get();
        } catch (ClassNotFoundException ex) {
            throw new AssertionError(ex);
        }
    }

    /** Runs what is due on the main looper until nothing is left; closes finished screens. */
    public static void settle() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!sStack.isEmpty() && sStack.peek().controller.get().isFinishing()) {
                close();
            } else if (shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
        }
    }

    /** Settles until done holds, waiting up to 3 s for work that runs off the main thread (pictures decoded, images loaded). */
    public static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            settle();
        }
    }

    private static void close() {
        Entry e = sStack.pop();
        Activity done = e.controller.get();
        e.controller.pause().stop().destroy();
        if (e.parent != null && !sStack.isEmpty() && sStack.peek().controller.get() == e.parent) {
            if (e.requestCode >= 0) {
                shadowOf(e.parent).callOnActivityResult(e.requestCode, shadowOf(done).getResultCode(),
                        shadowOf(done).getResultIntent());
            }
        }
        if (!sStack.isEmpty()) {
            sStack.peek().controller.start().resume();
        }
    }

    /**
     * Plays the outside app (gallery, camera) that the top screen started last for a result: it answers with
     * this result; then waits up to 2 s for the first answer of work that this started off the main thread.
     */
    public static void answer(int resultCode, Intent data) {
        Activity top = top();
        ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
        shadowOf(app()).getNextStartedActivity();
        shadowOf(top).receiveResult(started.intent, resultCode, data);
        settle();
        try {
            for (int i = 0; i < 40 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        settle();
    }

    /** Presses back on the top screen. */
    public static void back() {
        top().onBackPressed();
        settle();
    }

    /** The roots a user sees: the showing popup, then the showing dialogs (latest first), then the top screen. */
    static List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                roots.add(dialogs.get(i).getWindow().getDecorView());
            }
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    /** The shown view whose text is exactly this one (popups and dialogs first). */
    public static View find(String text) {
        for (View root : roots()) {
            View v = find(root, text);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no view shows \"" + text + "\" in:\n" + texts());
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view that shows this text (or the list row holding it). */
    public static void click(String text) {
        View v = find(text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                settle();
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /** Taps the view with this id on the top screen, or in the showing dialog or popup. */
    public static void click(int id) {
        view(id).performClick();
        settle();
    }

    /** Scrolls the list with this id to its end as a finger does, so a paging footer loads (setSelection does not). */
    public static void scrollToEnd(int listId) {
        android.widget.ListView list = view(listId);
        for (int i = 0; i < 20; i++) {
            list.scrollListBy(list.getHeight());
        }
        settle();
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V view(int id) {
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v != null) {
                return (V) v;
            }
        }
        throw new AssertionError("no view with id " + id);
    }

    /** Types into the EditText with this id (or the first EditText inside that view). */
    public static void type(int id, String text) {
        EditText edit = firstEdit(view(id));
        edit.setText(text);
        settle();
    }

    /** Types into the EditText with this id (or the first one inside) key by key, as a keyboard does: each key meets the input filters alone. */
    public static void keys(int id, String text) {
        EditText edit = firstEdit(view(id));
        for (char c : text.toCharArray()) {
            edit.append(String.valueOf(c));
        }
        settle();
    }

    private static EditText firstEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text the user sees, one per line: popups, dialogs, then the screen. */
    public static String texts() {
        StringBuilder sb = new StringBuilder();
        for (View root : roots()) {
            texts(root, sb);
        }
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
                t = "[" + ((EditText) v).getHint() + "]";
            }
            if (t.length() > 0) {
                sb.append(t).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
