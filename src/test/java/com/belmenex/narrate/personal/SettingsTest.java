/*
 * Tests the settings screen on phone and tablet. Both sit behind a parent gate dialog that asks
 * for the product of two numbers: product() reads the question and answer() types a two-digit
 * reply, so product + 1 is a wrong answer. Past the gate, the test sets play time and three
 * switches, checks the SPCache keys they write, and reopens the screen to see the stored values
 * read back. Clicking the gate's timer view stands in for it running out, which closes the phone
 * screen or returns the tablet to its first pane.
 */
package com.belmenex.narrate.personal;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.action.FragmentBabyPersonal;
import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.action.PadMainActivity;
import com.belmenex.narrate.center.SettingActivity;
import com.belmenex.narrate.center.fragment.pad.PadSettingBaseFragment;
import com.belmenex.narrate.center.fragment.pad.PadSettingFragment;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.fragment.PadFragmentBabyPersonal;
import com.belmenex.narrate.resource.wheel.CycleWheelView;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends PersonalTestBase {

    @Test
    public void phoneGateThenPlayTimeSwitchesAndPermissionPageAreKept() {
        MainActivity main = start(MainActivity.class);
        FragmentBabyPersonal tab = (FragmentBabyPersonal) phoneTab(main, R.id.personal, 4);
        tab.getView().findViewById(R.id.mine_setting).performClick();
        Intent open = next(main);
        // Built from the captured intent so the same intent can build a second screen later.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        // The gate is the dialog shown while the screen sets up.
        Dialog gate = ShadowDialog.getLatestDialog();
        // For example, with a product of 42, answer(gate, 43) clicks KEYS[4] then KEYS[3].
        answer(gate, product(gate) + 1);
        assertTrue("a wrong answer keeps the gate up", gate.isShowing());
        // product() is read again so the reply matches whatever question the gate now shows.
        answer(gate, product(gate));
        assertFalse(gate.isShowing());
        assertFalse(settings.isFinishing());

        settings.findViewById(R.id.time_setting).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((CycleWheelView) wheel.findViewById(R.id.time_wheel)).setSelection(2);
        // Wheel position 2 is stored as 50 minutes under "user_play_time".
        wheel.findViewById(R.id.make_sure).performClick();
        assertEquals(50, SPCache.getInt("user_play_time", 0));
        ((SwitchButton) settings.findViewById(R.id.switch_button_flow)).performClick();
        ((SwitchButton) settings.findViewById(R.id.switch_button_download)).performClick();
        ((SwitchButton) settings.findViewById(R.id.switch_button_cache)).performClick();
        // Each default passed is the opposite of the expected value, so an unwritten key fails the
        // assertion; the cache switch turns its stored value to false.
        assertTrue(SPCache.getBoolean("user_play_flow", false));
        assertTrue(SPCache.getBoolean("user_download_flow", false));
        assertFalse(SPCache.getBoolean("user_play_cache", true));

        waitFor(() -> true); // ButterKnife takes clicks again once the looper has run
        settings.findViewById(R.id.setting_jurisdiction).performClick();
        // The permissions entry opens the system app-details settings page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(settings).getAction());

        // Opened again, the screen reads back what was stored.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        // The stored 50 is shown with the minute suffix.
        assertEquals("50分钟", ((TextView) again.findViewById(R.id.time_setting)).getText().toString());
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_button_flow)).isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_button_download)).isChecked());
        assertFalse(((SwitchButton) again.findViewById(R.id.switch_button_cache)).isChecked());
        // Leaving the gate unanswered (its timer) closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.time_count).performClick();
        // Clicking time_count on the new gate acts as its timeout, and the screen finishes instead
        // of showing settings.
        assertTrue(again.isFinishing());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void tabletGateOpensSettingsPaneWhichReadsTheStoredValues() {
        registerAndLogin("13800000601", "secret1");
        // Values are stored before the pad starts so the settings pane reads them when it is
        // built.
        SPCache.putInt("user_play_time", 40);
        SPCache.putBoolean("user_play_flow", true);
        PadMainActivity pad = start(PadMainActivity.class);
        PadFragmentBabyPersonal personal = (PadFragmentBabyPersonal) padTab(pad, R.id.pad_baby_personal, 5);
        // Opening pane 7 brings up the gate dialog read on the next line.
        PadSettingBaseFragment pane = (PadSettingBaseFragment) padPane(personal, 7);
        Dialog gate = ShadowDialog.getLatestDialog();
        answer(gate, product(gate) + 1);
        assertTrue(gate.isShowing());
        answer(gate, product(gate));
        assertFalse(gate.isShowing());
        // The pane exposes its inner settings fragment as a field, and that fragment's view is
        // checked.
        PadSettingFragment settings = pane.padSettingFragment;
        View root = settings.getView();
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals("40分钟", ((TextView) root.findViewById(R.id.time_setting)).getText().toString());
        assertTrue(((SwitchButton) root.findViewById(R.id.switch_button_flow)).isChecked());
        ((SwitchButton) root.findViewById(R.id.switch_button_download)).performClick();
        assertTrue(SPCache.getBoolean("user_download_flow", false));

        // The gate's timer sends the pane back to the first tab.
        padPane(personal, 7);
        // padPane was called again just above to reopen the gate, so the latest dialog is the new
        // one, not the one answered earlier.
        ShadowDialog.getLatestDialog().findViewById(R.id.time_count).performClick();
        waitFor(() -> true);
        // After the timeout the first child fragment of the personal tab is the visible one.
        assertTrue(personal.getChildFragmentManager().getFragments().get(0).isVisible());
    }
}
