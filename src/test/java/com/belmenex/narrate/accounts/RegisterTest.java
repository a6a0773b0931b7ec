/*
 * Tests registration from the phone login screen against the test server. Location permission and
 * a GPS fix are supplied first, the member registers with a REG code after opening both documents
 * that unlock the consent box, and a direct password login with the MD5 of the typed password
 * proves what the server stored. The same phone is then refused for both the code and the
 * registration, and a new phone on that screen can still get a code. consent and web check that
 * each document opens WebActivity at its page before the box can be ticked.
 */
package com.belmenex.narrate.accounts;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.belmenex.narrate.R;
import com.belmenex.narrate.action.FragmentBabyPersonal;
import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.util.SecurityUtil;
import com.belmenex.narrate.common.web.WebActivity;
import com.belmenex.narrate.resource.bean.LoginUserBean;
import com.belmenex.narrate.useraction.action.LoginActivity;
import com.belmenex.narrate.useraction.action.RegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AccountsTestBase {

    @Test
    public void registersFromTheLoginScreenAfterBothDocumentsAndRefusesATakenPhone() {
        // The user allows the location, and the device knows where it is.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        MainActivity main = start(MainActivity.class);
        FragmentBabyPersonal tab = (FragmentBabyPersonal) phoneTab(main, R.id.personal, 4);
        tap(tab.getView().findViewById(R.id.member));
        LoginActivity login = open(next(main));
        tap(login, R.id.code_register);
        RegisterActivity register = open(next(login));

        fill(register, "13800000401", "123456");
        tap(register, R.id.register_get_code);
        // The disabled button signals the REG code was issued, so it can be read from the server.
        waitFor(() -> !register.findViewById(R.id.register_get_code).isEnabled());
        type(register, R.id.input_msg_code, server.smsCode("13800000401", "REG"));
        consent(register);
        nextToast();
        tap(register, R.id.register_submit);
        waitFor(register::isFinishing);
        assertEquals("注册成功,请前去登录", toast());

        // The server keeps the MD5 of the typed password: 32 lowercase hex digits.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", SecurityUtil.useMd5("123456"));
        // A password login built by hand with the hashed password; its success shows the
        // registration stored the password 123456 under that MD5.
        Map<String, String> form = new HashMap<>();
        form.put("account", "13800000401");
        form.put("loginType", "APP_PWD");
        form.put("password", "e14fcd72fc01736928c70c08a0328de5");
        form.put("platform", "AVD");
        HttpResponse<LoginUserBean> loggedIn = call(o -> HttpModel.getInstance().passwordLogin(form, o));
        // errMsg is the failure message, so a refused login reports the server's reason.
        assertTrue(loggedIn.errMsg, loggedIn.success);

        // The same phone again: the server refuses both the code and the registration.
        tap(login, R.id.code_register);
        RegisterActivity again = open(next(login));
        fill(again, "13800000401", "654321");
        nextToast();
        tap(again, R.id.register_get_code);
        waitForToast("该手机号已注册");
        // The code is arbitrary, since this submit is expected to be refused for the phone.
        type(again, R.id.input_msg_code, "123456");
        consent(again);
        nextToast();
        tap(again, R.id.register_submit);
        waitForToast("该手机号已注册");
        // The refused registration leaves the screen open for another try.
        assertFalse(again.isFinishing());

        // A new phone on the same screen: the refused code does not stop the next request.
        type(again, R.id.register_input_phone, "13800000402");
        tap(again, R.id.register_get_code);
        waitFor(() -> !again.findViewById(R.id.register_get_code).isEnabled());
        // A REG code now exists for the new phone, which shows the request reached the server.
        assertNotNull(server.smsCode("13800000402", "REG"));
    }

    private static void fill(Activity register, String phone, String password) {
        type(register, R.id.register_input_phone, phone);
        type(register, R.id.register_input_password, password);
    }

    /** The consent box stays locked until both documents have been opened. */
    private static void consent(Activity register) {
        // The first tap, before either document is opened, is refused with the read-first toast.
        nextToast();
        tap(register, R.id.register_agree_check);
        assertEquals("请先阅读用户协议", toast());
        tap(register, R.id.register_agree);
        // register_agree opens the policy page, and one page alone still leaves the box locked.
        assertTrue(web(register).endsWith("/policy.html"));
        nextToast();
        tap(register, R.id.register_agree_check);
        assertEquals("请先阅读用户协议", toast());
        // register_pro opens the protocol page; with both seen, the box ticks without any toast.
        tap(register, R.id.register_pro);
        assertTrue(web(register).endsWith("/protocol.html"));
        nextToast();
        tap(register, R.id.register_agree_check);
        // Null means no toast at all, since nextToast cleared the last one.
        assertEquals(null, toast());
    }

    private static String web(Activity register) {
        // The next started intent must target WebActivity; its html_url extra names the page that
        // was opened.
        android.content.Intent page = next(register);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra("html_url");
    }
}
