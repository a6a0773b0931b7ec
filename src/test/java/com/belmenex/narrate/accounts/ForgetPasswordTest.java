/*
 * Tests the password reset reached from the login screen. The first test registers a member,
 * forgets it locally, fails one reset with a wrong FPD code, succeeds with the issued one, and
 * then proves through the login form that the old password is refused and only the new one logs
 * in. The second test builds the reset screen directly and submits while the code request is still
 * pending, checking the screen stays open. ask fills the phone and new password and requests the
 * code, so the FPD code exists on the server before a test reads it.
 */
package com.belmenex.narrate.accounts;

import android.content.Intent;

import com.belmenex.narrate.R;
import com.belmenex.narrate.action.FragmentBabyPersonal;
import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.center.ForgetPasswordActivity;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.useraction.action.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ForgetPasswordTest extends AccountsTestBase {

    @Test
    public void resetsThePasswordWithTheFpdCodeSoOnlyTheNewOneLogsIn() {
        registerAndLogin("13800000501", "old-secret");
        PasswordLoginTest.logOutLocally();

        MainActivity main = start(MainActivity.class);
        FragmentBabyPersonal tab = (FragmentBabyPersonal) phoneTab(main, R.id.personal, 4);
        tap(tab.getView().findViewById(R.id.member));
        LoginActivity login = open(next(main));
        // Switches the login screen to its password form, where the forgotten-password link sits.
        tap(login, R.id.check_to_password);
        tap(login, R.id.register_check_password);

        // A wrong code: the reset fails and the screen closes, as the code does.
        ForgetPasswordActivity forget = open(next(login));
        ask(forget);
        // The code typed always differs from the issued FPD code: 111111 if the server issued
        // 000000, otherwise 000000.
        type(forget, R.id.forget_input_code, "000000".equals(server.smsCode("13800000501", "FPD")) ? "111111" : "000000");
        nextToast();
        tap(forget, R.id.password_forget_submit);
        waitFor(forget::isFinishing);
        assertEquals("密码修改失败,请稍后尝试或联系客服!", toast());

        // The first reset screen closed, so a second one is opened from the same login screen.
        tap(login, R.id.register_check_password);
        ForgetPasswordActivity again = open(next(login));
        ask(again);
        type(again, R.id.forget_input_code, server.smsCode("13800000501", "FPD"));
        nextToast();
        tap(again, R.id.password_forget_submit);
        waitFor(again::isFinishing);
        assertEquals("密码修改成功,前去登录吧!", toast());

        type(login, R.id.password_register_input_phone, "13800000501");
        type(login, R.id.password_register_input_password, "old-secret");
        agree(login, R.id.register_agree, R.id.register_policy, R.id.password_register_agree_check);
        nextToast();
        tap(login, R.id.password_register_submit);
        // The old password must now be refused with the server's message while the login screen
        // stays open.
        waitForToast("密码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.password_register_input_password, "new-secret");
        tap(login, R.id.password_register_submit);
        waitFor(login::isFinishing);
        assertTrue(!SPCache.getString("user_ticket", "").isEmpty());
    }

    @Test
    public void aSubmitWhileTheCodeIsOnItsWayDoesNotCloseTheScreen() {
        registerAndLogin("13800000502", "old-secret");
        // Built straight from an empty intent, without going through the login screen.
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, new Intent()).setup().get();
        type(forget, R.id.forget_input_phone, "13800000502");
        type(forget, R.id.forget_input_code, "000000");
        type(forget, R.id.forget_input_password, "new-secret");
        nextToast();
        // Both taps in one frame, so the code's answer is still on its way at the submit.
        forget.findViewById(R.id.get_code).performClick();
        // forgetSubmit is called directly instead of through tap, so the main looper has not run
        // since the code click and the code's answer cannot have arrived yet.
        forget.forgetSubmit();
        waitForToast("验证码获取成功");
        // Only the code's toast appears; the early submit did not close the screen.
        assertFalse(forget.isFinishing());
    }

    /** Phone and new password, then the FPD code with its countdown. */
    private void ask(ForgetPasswordActivity forget) {
        type(forget, R.id.forget_input_phone, "13800000501");
        type(forget, R.id.forget_input_password, "new-secret");
        nextToast();
        tap(forget, R.id.get_code);
        waitForToast("验证码获取成功");
        // A disabled button shows the countdown started.
        assertFalse(forget.findViewById(R.id.get_code).isEnabled());
    }
}
