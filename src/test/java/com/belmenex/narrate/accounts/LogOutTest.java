/*
 * Tests logging out from the phone settings screen and the tablet settings pane, each guarded by
 * the parent gate dialog that answerTheGate solves. After the exit control is tapped,
 * assertLoggedOut checks that the ticket, member id, head photo and super flag are gone from both
 * SPCache and BaseApplication, and the personal UI returns to its logged-out look. A further test
 * logs one member out and another in, to check the header shows the second member's ID rather than
 * the first member's edited nickname. answerTheGate is package-visible and static, so the tablet
 * profile test reuses it.
 */
package com.belmenex.narrate.accounts;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.action.FragmentBabyPersonal;
import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.action.PadMainActivity;
import com.belmenex.narrate.center.PersonalActivity;
import com.belmenex.narrate.center.SettingActivity;
import com.belmenex.narrate.center.fragment.pad.PadSettingBaseFragment;
import com.belmenex.narrate.center.fragment.pad.PadSettingFragment;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.fragment.PadFragmentBabyPersonal;
import com.belmenex.narrate.useraction.action.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogOutTest extends AccountsTestBase {

    @Test
    public void logsOutFromThePhoneSettingsBehindTheParentGate() {
        registerAndLogin("13800000701", "secret1");
        MainActivity main = start(MainActivity.class);
        FragmentBabyPersonal tab = (FragmentBabyPersonal) phoneTab(main, R.id.personal, 4);
        // A logged-in header starts with the ID prefix, in contrast with the logged-out text
        // checked at the end.
        assertTrue(text(tab, R.id.member).startsWith("萌宝ID:"));
        tap(tab.getView().findViewById(R.id.mine_setting));
        SettingActivity settings = open(next(main));
        answerTheGate();

        tap(settings, R.id.setting_exit);
        // The settings screen closes at once on exit, before the rest of the logout is checked.
        assertTrue(settings.isFinishing());
        assertLoggedOut();
        waitFor(() -> "未登录".equals(text(tab, R.id.member)));
    }

    @Test
    public void theNextMemberIsNotGreetedWithTheNicknameOfTheOneWhoLoggedOut() {
        // The other member is registered first and its userCode kept; the registration that
        // follows makes 0703 the current member.
        String other = registerAndLogin("13800000704", "secret2").data.loginUser.userCode;
        registerAndLogin("13800000703", "secret1");
        MainActivity main = start(MainActivity.class);
        FragmentBabyPersonal tab = (FragmentBabyPersonal) phoneTab(main, R.id.personal, 4);
        tap(tab.getView().findViewById(R.id.jump_into_center));
        PersonalActivity profile = open(next(main));
        waitFor(() -> text(profile, R.id.nick_name).equals("宝宝0703"));
        // The first member gets a distinctive nickname, so any leftover of it in the header after
        // the switch would show.
        type(profile, R.id.nick_name, "星星妈妈");
        tap(profile, R.id.submit);
        waitFor(() -> "星星妈妈".equals(text(tab, R.id.member)));
        tap(tab.getView().findViewById(R.id.mine_setting));
        SettingActivity settings = open(next(main));
        answerTheGate();
        tap(settings, R.id.setting_exit);

        tap(tab.getView().findViewById(R.id.member));
        LoginActivity login = open(next(main));
        tap(login, R.id.check_to_password);
        type(login, R.id.password_register_input_phone, "13800000704");
        type(login, R.id.password_register_input_password, "secret2");
        agree(login, R.id.register_agree, R.id.register_policy, R.id.password_register_agree_check);
        tap(login, R.id.password_register_submit);
        waitFor(login::isFinishing);
        // The header must show the second member's ID built from its userCode, not the nickname
        // set above.
        waitFor(() -> ("萌宝ID:" + other).equals(text(tab, R.id.member)));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void logsOutFromTheTabletSettingsPane() {
        registerAndLogin("13800000702", "secret1");
        PadMainActivity pad = start(PadMainActivity.class);
        PadFragmentBabyPersonal personal = (PadFragmentBabyPersonal) padTab(pad, R.id.pad_baby_personal, 5);
        View pane = personal.getView();
        Fragment base = padPane(personal, 7);
        // The pane fetched with 7 must be the settings base, which holds the settings fragment
        // with the exit control.
        assertTrue(base instanceof PadSettingBaseFragment);
        answerTheGate();
        PadSettingFragment settings = ((PadSettingBaseFragment) base).padSettingFragment;

        tap(settings.getView().findViewById(R.id.setting_exit));
        assertLoggedOut();
        // On the tablet no screen closes; the personal pane swaps back to its logged-out content
        // instead.
        waitFor(() -> pane.findViewById(R.id.un_login_content).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pane.findViewById(R.id.card_left).getVisibility());
    }

    /** Types the product asked by SettingDialog on its keypad; it closes a second later. */
    static void answerTheGate() {
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        // The gate shows two factors and the answer is their product; for 7 and 8 the answer is
        // 56.
        int answer = Integer.parseInt(((TextView) gate.findViewById(R.id.question_first)).getText().toString())
                * Integer.parseInt(((TextView) gate.findViewById(R.id.question_second)).getText().toString());
        // keys[d] is the keypad key for digit d, so the first tap enters the tens digit and the
        // second the units: 56 taps keys[5] then keys[6], and a product under ten such as 9 taps
        // keys[0] then keys[9].
        int[] keys = {R.id.ten, R.id.one, R.id.two, R.id.third, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};
        tap(gate.findViewById(keys[answer / 10]));
        tap(gate.findViewById(keys[answer % 10]));
        // The assertion below needs the delayed close to have run, hence one second of looper
        // time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(gate.isShowing());
    }

    private static void assertLoggedOut() {
        // Each cached key must be empty, and the key is passed as the failure message to name the
        // one left behind.
        for (String key : new String[]{"user_ticket", "user_member_id", "user_head_photo"}) {
            assertEquals(key, "", SPCache.getString(key, ""));
        }
        assertFalse(SPCache.getBoolean("user_member_super", false));
        // The in-memory copies in BaseApplication must be cleared as well as the cached ones.
        assertEquals("", BaseApplication.ticket);
        assertEquals("", BaseApplication.memberId);
        assertFalse(BaseApplication.memberSuper);
    }
}
