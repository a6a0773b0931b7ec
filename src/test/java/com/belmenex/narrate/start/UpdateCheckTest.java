/*
 * Seeds the test server's store with a release and checks the update prompt that MainActivity, and
 * PadMainActivity on a tablet, raises once the version answer arrives. Across the tests, a release
 * whose last argument is 110 gives a prompt with exit_app visible, and one whose last argument is
 * 130 gives a prompt that cannot be dismissed. Dialogs are found through Robolectric's record of
 * shown dialogs by a view they contain, and shown returns null until one appears, so waitFor can
 * poll for it. Checking that no prompt appears cannot wait for a condition, so idleNetwork idles
 * for a fixed half second instead.
 */
package com.belmenex.narrate.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.ServerTest;
import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.action.PadMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.host.Launcher;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import android.os.Environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check MainActivity makes at start (app version 120 asks appVersion/120).
 */
public class UpdateCheckTest extends ServerTest {

    @Test
    public void aNewerVersionIsOfferedAndItsApkDownloadedWithProgress() {
        // Version code 130 is above the app's 120, so a prompt is expected, and with 110 as the
        // last argument it keeps its exit button.
        server.store().release("1.3.0", 130, "1. 新增英语启蒙", 110);
        Activity splash = Launcher.launch();
        Launcher.allow(splash);
        // The full start path is used here so the prompt's owner can be compared with the real
        // main screen instance.
        Activity main = Launcher.start(Launcher.settle(splash, 6000));
        waitFor(() -> shown(R.id.update_tip) != null);
        Dialog update = shown(R.id.update_tip);
        // The prompt is shown on the main screen: the application context has no window for it.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(R.id.update_tip) != null && ((ContextWrapper) d.getContext()).getBaseContext() == main));
        assertEquals("1. 新增英语启蒙", ((TextView) update.findViewById(R.id.update_tip)).getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.exit_app).getVisibility());

        // Accepting closes the prompt and opens a second dialog, which is found by the progress
        // text it holds.
        update.findViewById(R.id.commit).performClick();
        assertFalse(update.isShowing());
        Dialog progress = shown(R.id.progress_tv);
        ProgressBar bar = progress.findViewById(R.id.my_progress);
        TextView text = progress.findViewById(R.id.progress_tv);
        // Both the full bar and the final text are waited for, so the download has finished and
        // been rejected before the file check below.
        waitFor(() -> bar.getProgress() == 100 && text.getText().toString().equals("文件下载失败."));
        // The stand-in APK is no package of this app, so it is not opened but deleted.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory("com.belmenex.narrate.DownLoad/"), "narrate.apk").exists());
    }

    @Test
    public void aForcedVersionCannotBeDismissedAndTheLatestShowsNothing() {
        // With no release seeded, the app's own version is the latest.
        ActivityController<MainActivity> latest = Robolectric.buildActivity(MainActivity.class).setup();
        idleNetwork();
        // After the half second of idling, no prompt may be showing.
        assertNull(shown(R.id.update_tip));
        // The first activity is destroyed before the next release is seeded, so only the second
        // activity's check can raise a prompt.
        latest.destroy();

        server.store().release("1.3.0", 130, "必须升级", 130);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> shown(R.id.update_tip) != null);
        Dialog forced = shown(R.id.update_tip);
        assertEquals(View.GONE, forced.findViewById(R.id.exit_app).getVisibility());
        // On the forced prompt the dismiss button leaves the dialog showing and explains why in a
        // toast.
        forced.findViewById(R.id.dismiss).performClick();
        assertTrue(forced.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您当前的版本过低"));
    }

    @Test
    @Config(qualifiers = Launcher.TABLET)
    public void theTabletStartOffersTheNewerVersionToo() {
        server.store().release("1.3.0", 130, "1. 新增英语启蒙", 110);
        // The tablet main screen is built directly, with no splash, and makes the same check.
        Robolectric.buildActivity(PadMainActivity.class).setup();
        waitFor(() -> shown(R.id.update_tip) != null);
        assertEquals("1. 新增英语启蒙", ((TextView) shown(R.id.update_tip).findViewById(R.id.update_tip)).getText().toString());
    }

    /** Lets the appVersion answer arrive: half a second of polling. */
    private static void idleNetwork() {
        // Waits by wall-clock time, idling the main looper on every pass, so answers posted to the
        // main thread during the half second are delivered before the caller checks for a dialog.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The showing dialog holding the view, or null. */
    private static Dialog shown(int viewId) {
        // Returns the first matching dialog in the order Robolectric recorded them, or null when
        // none is showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }
}
