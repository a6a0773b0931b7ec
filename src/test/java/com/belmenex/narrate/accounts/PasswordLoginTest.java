/*
 * Tests logging in with a password from the phone personal tab. A member is registered, then
 * forgotten with logOutLocally so the app starts as if nobody had logged in. The login screen must
 * refuse to send anything until both documents are accepted, show the server's message for a wrong
 * password, and on the right one close, persist the ticket, member id and account, and show the
 * member's ID and VIP status in the tab header.
 */
package com.belmenex.narrate.accounts;

import com.belmenex.narrate.R;
import com.belmenex.narrate.action.FragmentBabyPersonal;
import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.useraction.action.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PasswordLoginTest extends AccountsTestBase {

    @Test
    public void logsInFromThePersonalTabAndAWrongPasswordShowsTheServerMessage() {
        registerAndLogin("13800000201", "secret1");
        // Kept before logOutLocally blanks BaseApplication.memberId, so the checks below compare
        // against the registered member.
        String memberId = BaseApplication.memberId;
        logOutLocally();

        MainActivity main = start(MainActivity.class);
        FragmentBabyPersonal tab = (FragmentBabyPersonal) phoneTab(main, R.id.personal, 4);
        assertEquals("未登录", text(tab, R.id.member));
        tap(tab.getView().findViewById(R.id.member));
        LoginActivity login = open(next(main));

        tap(login, R.id.check_to_password);
        type(login, R.id.password_register_input_phone, "13800000201");
        type(login, R.id.password_register_input_password, "wrong");
        // Nothing is sent before the agreement and the policy are accepted.
        nextToast();
        tap(login, R.id.password_register_submit);
        // Read right after the tap with no waiting: the refusal comes from the screen itself.
        assertEquals("请先阅读并同意用户协议和隐私政策", toast());
        agree(login, R.id.register_agree, R.id.register_policy, R.id.password_register_agree_check);
        nextToast();
        tap(login, R.id.password_register_submit);
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        // A refused login must leave no ticket behind.
        assertEquals("", SPCache.getString("user_ticket", ""));

        type(login, R.id.password_register_input_password, "secret1");
        nextToast();
        tap(login, R.id.password_register_submit);
        waitFor(login::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals(memberId, SPCache.getString("user_member_id", ""));
        // The persisted ticket and the in-memory one must be the same non-empty value.
        assertEquals(BaseApplication.ticket, SPCache.getString("user_ticket", ""));
        assertFalse(BaseApplication.ticket.isEmpty());
        assertEquals("13800000201", SPCache.getString("account", ""));
        waitFor(() -> text(tab, R.id.member).equals("萌宝ID:" + memberId));
        assertEquals("您尚未开通VIP会员", text(tab, R.id.member_level));
    }

    /** The member registered by the test's set-up is forgotten again, as before any login. */
    static void logOutLocally() {
        // Only the ticket, member id and account are dropped, in SPCache and in BaseApplication;
        // other cached values such as the head photo are left as they are.
        SPCache.remove("user_ticket");
        SPCache.remove("user_member_id");
        SPCache.remove("account");
        BaseApplication.ticket = "";
        BaseApplication.memberId = "";
    }
}
