/*
 * Tests the EasyPermission singleton. It covers one permission across a refusal, a grant and an
 * already-granted check, and a group request that asks only for what is missing and offers the app
 * settings page after a refusal. It also checks that SplashActivity, when refused, waits until the
 * user returns with the permissions granted before moving on. Callbacks are collected as strings
 * in answers and compared in order. Launcher.answer replies to the pending request for the given
 * activity, either refusing or granting it.
 */
package com.belmenex.narrate.start;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.action.SplashActivity;
import com.renvevik.china.health.permission.EasyPermission;
import com.renvevik.china.health.permission.adapter.CheckPermissionsAdapter;
import com.renvevik.china.health.permission.adapter.CheckPermissionsSettingAdapter;
import com.renvevik.china.health.permission.bean.Permission;
import com.renvevik.china.health.permission.bean.Permissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.host.Launcher;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The permission library (com.renvevik.china.health.permission): asking, granting and refusing.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * JUnit creates a new instance for each test, so this list starts empty in every test.
     */
    private final List<String> answers = new ArrayList<>();

    @Test
    public void onePermissionDeniedThenGrantedThenAnsweredWithoutAsking() {
        // checkAndRequestPermission is never given the activity, yet Launcher.answer replies
        // through the activity built next.
        EasyPermission permission = EasyPermission.getInstance();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CheckPermissionsAdapter adapter = new CheckPermissionsAdapter() {
            @Override
            public void onPermissionOk(Permission p) {
                answers.add("ok " + p.getName() + " " + p.isGranted());
            }

            @Override
            public void onPermissionDenied(Permission p) {
                answers.add("denied " + p.getName() + " " + p.isGranted());
            }
        };
        // First request refused ("denied … false"), second granted ("ok … true"). The third call
        // is answered without a prompt because the permission is already held.
        permission.checkAndRequestPermission(LOCATION, adapter);
        Launcher.answer(activity, false);
        permission.checkAndRequestPermission(LOCATION, adapter);
        Launcher.answer(activity, true);
        permission.checkAndRequestPermission(LOCATION, adapter);
        // No request screen is started for the third call, yet it still reports ok.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertEquals(Arrays.asList("denied " + LOCATION + " false", "ok " + LOCATION + " true", "ok " + LOCATION + " true"), answers);
    }

    @Test
    public void aRefusalOffersTheSettingsPageAndOnlyMissingOnesAreAsked() {
        EasyPermission permission = EasyPermission.getInstance();
        // A plain Activity: asked through the framework's fragment.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // STORAGE is granted in advance, so only PHONE and LOCATION should be asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        CheckPermissionsSettingAdapter adapter = new CheckPermissionsSettingAdapter() {
            @Override
            public void onAllPermissionOk(Permission[] all) {
                for (Permission p : all) answers.add(p.getName());
            }
        };
        permission.checkAndRequestPermissions(Permissions.build(STORAGE, PHONE, LOCATION), adapter);
        Intent dialog = shadowOf(activity).peekNextStartedActivity();
        // The system request intent lists only the missing permissions, in build order.
        assertArrayEquals(new String[]{PHONE, LOCATION}, dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        Launcher.answer(activity, false);
        // A refusal never calls onAllPermissionOk.
        assertEquals(0, answers.size());
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        // The settings page is aimed at this app's own package.
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), page.getData());

        // The second request is granted, and onAllPermissionOk receives all three in build order,
        // including the one held from the start.
        permission.checkAndRequestPermissions(Permissions.build(STORAGE, PHONE, LOCATION), adapter);
        Launcher.answer(activity, true);
        assertEquals(Arrays.asList(STORAGE, PHONE, LOCATION), answers);
    }

    @Test
    public void aSplashRefusedWaitsUntilTheUserComesBackWithThePermissions() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Started from the real launch intent, so SplashActivity asks for its permissions during
        // setup.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        SplashActivity splash = controller.get();
        // Refused at startup, so the skip control must not lead anywhere yet.
        Launcher.answer(splash, false);
        TextView jump = splash.findViewById(R.id.jump_view);
        // Six seconds lets the splash countdown finish, leaving the skip text shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("跳过", jump.getText().toString());
        jump.performClick();
        // While permissions are refused, the skip does not start MainActivity.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The user opens the settings page, allows everything there, and comes back.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        // Pausing and stopping simulates the user leaving for the settings page; permissions are
        // granted while the splash is stopped.
        controller.pause().stop();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE, PHONE, LOCATION);
        // Coming back checks the permissions again, and after the countdown the splash moves on to
        // MainActivity.
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
