/*
 * Drives the tablet layout's login by SMS code end to end against the test server: a member is
 * registered, forgotten locally, and then logged in again from the personal pane. Along the way it
 * checks that a malformed phone never reaches the server, that a wrong code keeps the screen open
 * with the server's message, and that the get-code button counts down and comes back. The main
 * looper is advanced by hand with idleFor, so the countdown text depends on exactly how many
 * seconds have been idled since the code request.
 */
package com.belmenex.narrate.accounts;

import android.view.View;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.action.PadMainActivity;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.fragment.PadFragmentBabyPersonal;
import com.belmenex.narrate.useraction.action.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CodeLoginTest extends AccountsTestBase {

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void logsInWithTheIssuedCodeFromTheTabletPane() {
        registerAndLogin("13800000301", "secret1");
        // Read before logOutLocally blanks it, so the later check compares against the same
        // member.
        String memberId = BaseApplication.memberId;
        PasswordLoginTest.logOutLocally();

        PadMainActivity pad = start(PadMainActivity.class);
        PadFragmentBabyPersonal personal = (PadFragmentBabyPersonal) padTab(pad, R.id.pad_baby_personal, 5);
        View pane = personal.getView();
        tap(pane.findViewById(R.id.go_login));
        LoginActivity login = open(next(pad));
        // The code form is the one shown first.
        assertEquals(View.VISIBLE, login.findViewById(R.id.code_switch).getVisibility());
        TextView getCode = login.findViewById(R.id.register_get_code);

        // A short number is refused on the screen, before any request.
        type(login, R.id.code_register_input_phone, "1380000030");
        nextToast();
        tap(getCode);
        assertEquals("手机号格式不正确", toast());
        assertTrue(getCode.isEnabled());

        type(login, R.id.code_register_input_phone, "13800000301");
        tap(getCode);
        // The button turns disabled once the request is accepted, which is the signal that a LOG
        // code now exists to read back from the server.
        waitFor(() -> !getCode.isEnabled());
        String code = server.smsCode("13800000301", "LOG");
        // With one second idled the label reads 59 seconds left; the further 60 seconds idled at
        // the end take the countdown past its finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("剩余59s", getCode.getText().toString());

        // A wrong code comes back with the server's message and the screen stays.
        type(login, R.id.code_register_input_code, code.equals("000000") ? "111111" : "000000");
        agree(login, R.id.code_register_agree, R.id.code_register_policy, R.id.register_agree_check);
        nextToast();
        tap(login, R.id.code_register_submit);
        waitForToast("验证码错误或已过期");
        assertFalse(login.isFinishing());

        type(login, R.id.code_register_input_code, code);
        tap(login, R.id.code_register_submit);
        waitFor(login::isFinishing);
        // Success is judged by the member id persisted in SPCache, which must match the member
        // registered at the start.
        assertEquals(memberId, SPCache.getString("user_member_id", ""));
        // The pane swaps its logged-out content for the member card only once the login reaches
        // it, so this waits rather than asserts.
        waitFor(() -> pane.findViewById(R.id.card_left).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pane.findViewById(R.id.un_login_content).getVisibility());

        // The countdown gives the button back after a minute.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The 60 seconds just idled, on top of the earlier one, outlast the countdown, so the
        // button is enabled again with its first label.
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
    }
}
