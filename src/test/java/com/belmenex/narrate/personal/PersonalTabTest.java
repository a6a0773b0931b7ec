/*
 * Tests the personal tab on phone and tablet. It checks the member label, the history strip capped
 * at five rows, and that member-only entries redirect to login when no one is logged in. Login and
 * logout are simulated by changing BaseApplication's member fields, through registerAndLogin or by
 * direct assignment, and then posting an empty LoginUserBean.LoginUser on RxEvent so the tab
 * refreshes. text() reads a TextView from a fragment's view.
 */
package com.belmenex.narrate.personal;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.action.FragmentBabyPersonal;
import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.action.PadMainActivity;
import com.belmenex.narrate.center.FavoriteActivity;
import com.belmenex.narrate.center.fragment.pad.PadFavoriteFragment;
import com.belmenex.narrate.center.fragment.pad.PadHistoryFragment;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.video.entity.MediaWatchHistory;
import com.belmenex.narrate.fragment.PadFragmentBabyPersonal;
import com.belmenex.narrate.resource.bean.LoginUserBean;
import com.belmenex.narrate.useraction.action.LoginActivity;
import com.rx.img.manager.RxEvent;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PersonalTabTest extends PersonalTestBase {

    @Test
    public void phoneTabShowsMemberAndLastFiveHistories() {
        registerAndLogin("13800000101", "secret1");
        // Six watches of mixed resource types, one more than the strip shows, so the cap of 5 is
        // tested across types.
        for (String code : new String[]{"V100101", "V100201", "A102401", "E104401", "V100301", "V100401"}) {
            watched(code, "3");
        }
        MainActivity main = start(MainActivity.class);
        FragmentBabyPersonal tab = (FragmentBabyPersonal) phoneTab(main, R.id.personal, 4);
        RecyclerView strip = tab.getView().findViewById(R.id.history_recycle);
        waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 5);
        // The label is a fixed prefix followed by the memberId, compared exactly.
        assertEquals("萌宝ID:" + BaseApplication.memberId, text(tab, R.id.member));
        assertEquals("您尚未开通VIP会员", text(tab, R.id.member_level));

        tab.getView().findViewById(R.id.mine_like).performClick();
        assertEquals(FavoriteActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void phoneTabLoggedOutReadsLocalHistoryGatesEntriesAndFollowsLogin() {
        // With no member, history goes straight into the local DAO rather than the server. Seven
        // rows are inserted, and the strip must still show only 5.
        for (int i = 1; i <= 7; i++) {
            MediaWatchHistory h = new MediaWatchHistory();
            h.setMediaName("本地" + i);
            h.setResourceCode("V10010" + i);
            h.setResourceType("V");
            BaseApplication.getDaoSession().getMediaWatchHistoryDao().insert(h);
        }
        MainActivity main = start(MainActivity.class);
        FragmentBabyPersonal tab = (FragmentBabyPersonal) phoneTab(main, R.id.personal, 4);
        RecyclerView strip = tab.getView().findViewById(R.id.history_recycle);
        // No waitFor here: the local read is already done once the tab is shown.
        assertEquals(5, strip.getAdapter().getItemCount());
        assertEquals("未登录", text(tab, R.id.member));
        // Favorites, share, history and profile need a member: each opens the login screen instead.
        for (int id : new int[]{R.id.mine_like, R.id.mine_share, R.id.watch_history, R.id.jump_into_center}) {
            tab.getView().findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        }

        // LoginActivity saves the member and posts it; the tab refreshes from the server.
        registerAndLogin("13800000102", "secret1");
        // After login the server holds a single watch. A strip of 1 row therefore proves the tab
        // switched from the 5 local rows to the server list.
        watched("V100101", "2");
        // The posted bean carries no data, so the tab must read the member from BaseApplication,
        // which registerAndLogin has just set.
        RxEvent.singleton().post(new LoginUserBean.LoginUser());
        waitFor(() -> strip.getAdapter().getItemCount() == 1 && text(tab, R.id.member).startsWith("萌宝ID:"));

        // Log out (SettingActivity) clears the member and posts the bean again.
        BaseApplication.ticket = "";
        // Both ticket and memberId are emptied before the post, so the refresh sees no member and
        // the label falls back to the logged-out text.
        BaseApplication.memberId = "";
        RxEvent.singleton().post(new LoginUserBean.LoginUser());
        waitFor(() -> "未登录".equals(text(tab, R.id.member)));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void tabletPaneShowsOnlyTheLoginEntryUntilLoggedIn() {
        // No login in this test, so the pane starts in its logged-out state.
        PadMainActivity pad = start(PadMainActivity.class);
        PadFragmentBabyPersonal personal = (PadFragmentBabyPersonal) padTab(pad, R.id.pad_baby_personal, 5);
        View root = personal.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.un_login_content).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.card_left).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.right_frame).getVisibility());
        root.findViewById(R.id.go_login).performClick();
        Intent login = next(pad);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        registerAndLogin("13800000103", "secret1");
        // The same empty event as on the phone switches the tablet pane from the login entry to
        // the member cards.
        RxEvent.singleton().post(new LoginUserBean.LoginUser());
        waitFor(() -> root.findViewById(R.id.card_left).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.un_login_content).getVisibility());
        // Once logged in, panes 1 and 2 hold history and favorites fragments.
        assertTrue(padPane(personal, 1) instanceof PadHistoryFragment);
        Fragment favorites = padPane(personal, 2);
        assertTrue(favorites instanceof PadFavoriteFragment);
    }

    /**
     * Assumes the id names a TextView in a fragment that already has a view; otherwise the cast or
     * getView() call fails.
     */
    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }
}
