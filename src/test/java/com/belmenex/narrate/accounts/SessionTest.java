package com.belmenex.narrate.accounts;

import android.content.Intent;

import com.belmenex.narrate.R;
import com.belmenex.narrate.center.PersonalActivity;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.manager.SPCache;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * A member call that comes back 401 goes through LogInterceptor: it swaps the ticket through
 * oauth/refreshToken, stores it and repeats the call once.
 */
public class SessionTest extends AccountsTestBase {

    @Test
    public void anExpiredTicketIsRefreshedAndTheCallRepeatedOnce() {
        registerAndLogin("13800000601", "secret1");
        String old = BaseApplication.ticket;
        server.expireTickets();

        PersonalActivity profile = Robolectric.buildActivity(PersonalActivity.class, new Intent()).setup().get();
        waitFor(() -> text(profile, R.id.nick_name).equals("宝宝0601"));
        assertNotEquals(old, BaseApplication.ticket);
        assertEquals(BaseApplication.ticket, SPCache.getString("user_ticket", ""));

        // When the new ticket is refused as well, the call is not repeated again: the screen
        // gets the error.
        server.setTicketTtlMillis(0);
        server.expireTickets();
        nextToast();
        Robolectric.buildActivity(PersonalActivity.class, new Intent()).setup();
        waitForToast("数据加载失败，请稍后重试");
    }

    @Test
    public void aRepeatedFormCallKeepsItsFields() {
        registerAndLogin("13800000603", "secret1");
        PersonalActivity profile = Robolectric.buildActivity(PersonalActivity.class, new Intent()).setup().get();
        waitFor(() -> text(profile, R.id.nick_name).equals("宝宝0603"));
        server.expireTickets();
        type(profile, R.id.nick_name, "小明");
        tap(profile, R.id.submit);
        waitFor(profile::isFinishing);
        PersonalActivity again = Robolectric.buildActivity(PersonalActivity.class, new Intent()).setup().get();
        waitFor(() -> text(again, R.id.nick_name).equals("小明"));
    }

    @Test
    public void aRefreshTheServerRefusesLeavesNoTicket() {
        registerAndLogin("13800000602", "secret1");
        // A ticket the server no longer knows, as after its restart.
        BaseApplication.ticket = "0123456789abcdef";
        SPCache.putString("user_ticket", BaseApplication.ticket);

        PersonalActivity profile = Robolectric.buildActivity(PersonalActivity.class, new Intent()).setup().get();
        waitFor(() -> "".equals(SPCache.getString("user_ticket", null)));
        assertEquals("", BaseApplication.ticket);
        assertEquals("", text(profile, R.id.nick_name));
    }
}
