package com.belmenex.narrate.accounts;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.ServerTest;
import com.belmenex.narrate.common.util.BaseToast;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the phone or tablet shell as the splash screen leaves for it, and follows the screens it
 * opens the way a user taps through them.
 */
abstract class AccountsTestBase extends ServerTest {

    /** Builds the screen an intent asks for, as the system does. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A open(Intent intent) {
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A tap; ButterKnife takes the next tap only after the main looper has run once. */
    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static void tap(android.view.View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the user agreement and the privacy policy, then ticks the box, as login asks first. */
    static void agree(Activity a, int agreement, int policy, int check) {
        tap(a, agreement);
        tap(a, policy);
        tap(a, check);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * Waits until the given toast text is shown. BaseToast shows its text in its own view and drops
     * a toast that follows another within a second, so the waiting starts the clock afresh.
     */
    static void waitForToast(String expected) {
        waitFor(() -> expected.equals(toast()));
    }

    /** The text of the latest BaseToast, or null. */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) return null;
        return ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** Lets the next BaseToast show at once, as a second later would. */
    static void nextToast() {
        try {
            Field pre = BaseToast.class.getDeclaredField("pre_time");
            pre.setAccessible(true);
            pre.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ShadowToast.reset();
    }
}
