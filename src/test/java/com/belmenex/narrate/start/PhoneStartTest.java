/*
 * Drives the phone start path end to end under Robolectric, with no real time passing and the
 * clock moved only when the main looper is idled. Launcher opens the manifest's launcher activity
 * and answers its permission request, and the countdown or ad callbacks lead SplashActivity to
 * start MainActivity, which the test then builds from the recorded intent. On the main screen the
 * checks follow the first-run order: the channel tabs arrive from the server, then the protocol
 * dialog, then the age picker a second later. The later tests build MainActivity directly and use
 * shown to check that exactly one bottom-navigation fragment is visible after recreation or after
 * quick successive selections.
 */
package com.belmenex.narrate.start;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.ServerTest;
import com.belmenex.narrate.action.FragmentBabyLearn;
import com.belmenex.narrate.action.FragmentBabyListen;
import com.belmenex.narrate.action.FragmentBabySee;
import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.action.SplashActivity;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.resource.BaseConstant;
import com.belmenex.narrate.service.PlayerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.host.Launcher;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start on a phone, from the manifest's launcher: splash, permissions, countdown, main screen.
 */
public class PhoneStartTest extends ServerTest {

    @Test
    public void splashCountsDownToTheSeeTabWithProtocolAndAgePicker() {
        // The permission request is read before Launcher.allow answers it, so the asserted order
        // of the three permissions is the order the splash asked for them.
        Activity splash = Launcher.launch();
        assertTrue(splash instanceof SplashActivity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, splash.getRequestedOrientation());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

        // Allowed: no ad, so the 5 s countdown runs on jump_view and then moves on by itself.
        Launcher.allow(splash);
        TextView jump = splash.findViewById(R.id.jump_view);
        // The label starts at five seconds; the 4100 ms idle below is short of that, so no
        // activity may have started yet.
        assertEquals("剩余5s", jump.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // settle allows up to 2000 ms more, which puts the hand-off between 4.1 s and 6.1 s after
        // the grant and proves it comes from the countdown, not from the grant itself.
        Intent next = Launcher.settle(splash, 2000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes as it starts the main screen, so it is not left on the back stack.
        assertTrue(splash.isFinishing());

        // Robolectric only records startActivity calls, so the main screen is built here from the
        // captured intent.
        MainActivity main = (MainActivity) Launcher.start(next);
        assertEquals(PlayerService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        assertEquals(5, navigation.getMenu().size());
        Fragment see = main.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        assertTrue(see instanceof FragmentBabySee);
        TabLayout channels = see.getView().findViewById(R.id.baby_tab);
        // The channel tabs come from a server answer, so the count is polled rather than read at
        // once.
        waitFor(() -> channels.getTabCount() == 3);
        assertEquals("动画片", channels.getTabAt(0).getText());

        // First start: the protocol dialog, then one second later the age picker.
        AlertDialog protocol = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(protocol.isShowing());
        protocol.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the queued work lets the click's effects land: the acceptance is saved, but the
        // age picker must not be open yet because it is posted one second later.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SPCache.getBoolean(BaseConstant.OTHER.PROTOCOL_POLICY, false));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        // The girl head is chosen before confirming, and the assertions below show the choice is
        // saved both in SPCache and in the static age and gender codes used for later requests.
        picker.getContentView().findViewById(R.id.girl_head).performClick();
        picker.getContentView().findViewById(R.id.make_sure_baby).performClick();
        assertFalse(picker.isShowing());
        assertFalse(SPCache.getBoolean("first_in_app", true));
        assertEquals("0-1岁", SPCache.getString("baby_age_range", ""));
        assertEquals(Arrays.asList("AGESEC01", "GENDER02"), Arrays.asList(BaseConstant.OTHER.AGE_SEC, BaseConstant.OTHER.GENDER));
    }

    @Test
    public void aTapOnJumpViewMovesOnAtOnceOnlyOnceAllowed() {
        Activity splash = Launcher.launch();
        TextView jump = splash.findViewById(R.id.jump_view);
        // Before permissions are granted, a tap on the countdown view is ignored and the splash
        // stays open.
        jump.performClick();
        assertFalse(splash.isFinishing());

        Launcher.allow(splash);
        // Once permissions are granted, the same tap skips the rest of the countdown with no
        // idling at all.
        jump.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSplashAdStaysUntilItIsDismissed() {
        SplashActivity splash = (SplashActivity) Launcher.launch();
        Launcher.allow(splash);
        // The ad SDK reports an ad shown to the user, and later closed.
        splash.onADPresent();
        splash.onADExposure();
        // While the ad is on screen no countdown ends the splash, even after the exposure report.
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Only the dismissal starts the main screen, again without any idling.
        splash.onADDismissed();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aRecreatedMainScreenShowsOneTabAndSwitchesOn() {
        start(MainActivity.class);
        // A second controller is built with an explicit empty Intent so that it can be recreated
        // below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        phoneTab(controller.get(), R.id.baby_listen, 1);
        // After recreation the screen falls back to the see tab, and the restored fragments must
        // not stay visible next to it.
        controller.recreate();
        waitFor(() -> true);
        // A list of exactly one class also rules out a duplicate see fragment left over from the
        // recreation.
        assertEquals(Arrays.asList(FragmentBabySee.class), shown(controller.get()));
        phoneTab(controller.get(), R.id.baby_learn, 2);
        assertEquals(Arrays.asList(FragmentBabyLearn.class), shown(controller.get()));
        phoneTab(controller.get(), R.id.baby_listen, 1);
        assertEquals(Arrays.asList(FragmentBabyListen.class), shown(controller.get()));
    }

    @Test
    public void aTabTappedBeforeTheLastSwitchRanIsTheOneShown() {
        MainActivity main = start(MainActivity.class);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // Both selections are made before the looper runs, so the switch queued for the listen tab
        // must not win over, or sit on top of, the later learn tab.
        navigation.setSelectedItemId(R.id.baby_listen);
        navigation.setSelectedItemId(R.id.baby_learn);
        waitFor(() -> true);
        assertEquals(Arrays.asList(FragmentBabyLearn.class), shown(main));
        phoneTab(main, R.id.baby_see, 0);
        assertEquals(Arrays.asList(FragmentBabySee.class), shown(main));
    }

    /** The tab screens showing in the main screen's content. */
    private static List<Class<?>> shown(MainActivity main) {
        // Collects the classes of fragments that are in content_fragment, added and not hidden, in
        // fragment manager order; the result is empty when none shows and holds two entries when
        // two overlap, which the single-element assertions would catch.
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content_fragment && f.isAdded() && !f.isHidden()) shown.add(f.getClass());
        }
        return shown;
    }
}
