/*
 * Builds MainActivity with preferences already saved in SPCache and follows the see and learn tabs
 * down to their first inner channel fragment, checking the program lists against the test server's
 * data. The saved age range and sex decide the codes MainActivity puts into BaseConstant.OTHER,
 * and these codes filter what each channel lists. The first test also follows taps on the
 * carousel, the series strip and search to the activities they start. The second clears the codes
 * to act as a first install and checks that confirming the age picker reloads the channel. The
 * third points BaseHttpUrl.HTTP_BASE at an address that refuses connections and checks that a
 * failed refresh keeps the programs already shown.
 */
package com.belmenex.narrate.video;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.belmenex.narrate.R;
import com.belmenex.narrate.action.FragmentBabySee;
import com.belmenex.narrate.action.FragmentBabyLearn;
import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.common.http.BaseHttpUrl;
import com.belmenex.narrate.common.web.WebActivity;
import com.belmenex.narrate.media.act.SeriesListActivity;
import com.belmenex.narrate.media.act.VideoSearchActivity;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.fragment.FragmentBabySeeInner;
import com.belmenex.narrate.resource.BaseConstant;
import com.belmenex.narrate.resource.bgabanner.BGABanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SeeTabTest extends VideoTestSupport {

    @Test
    public void seeTabShowsChannelsFilteredByTheSavedAgeAndGender() {
        // The protocol is accepted and first_in_app is false, so neither the protocol dialog nor
        // the age picker covers the screen.
        SPCache.putBoolean(BaseConstant.OTHER.PROTOCOL_POLICY, true);
        SPCache.putBoolean("first_in_app", false);
        SPCache.putString("baby_age_range", "0-1岁");
        SPCache.putString("baby_sex", "女");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The saved "0-1岁" and "女" become these two codes during setup.
        assertEquals("AGESEC01", BaseConstant.OTHER.AGE_SEC);
        assertEquals("GENDER02", BaseConstant.OTHER.GENDER);
        // The see tab is the first fragment in the manager, as it is the one shown on start.
        FragmentBabySee see = (FragmentBabySee) main.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> see.getChildFragmentManager().getFragments().size() > 0);
        List<Fragment> inners = see.getChildFragmentManager().getFragments();
        FragmentBabySeeInner first = (FragmentBabySeeInner) inners.get(0);
        waitFor(() -> first.resources.size() > 0);
        // Filtered to a girl of 0-1, CV01 has a single program, seqId 1005.
        assertEquals(1, first.resources.size());
        assertEquals(1005, first.resources.get(0).getSeqId());

        RecyclerView list = first.getView().findViewById(R.id.fragment_baby_recycle);
        // A tap on the second carousel page opens its page on the web.
        ((BGABanner) row(list, 0).findViewById(R.id.ad_banner)).getItemView(1).performClick();
        // The carousel click starts WebActivity with the page URL built from the test server's
        // base URL.
        Intent promo = next();
        assertEquals(WebActivity.class.getName(), promo.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/stub/page/promo-vip.html", promo.getStringExtra("html_url"));
        // The series strip ends in "查看更多", which opens the channel's series list.
        RecyclerView strip = row(list, 0).findViewById(R.id.function_recycle);
        // The strip's tenth cell, at index 9, is the "查看更多" entry.
        row(strip, 9).performClick();
        Intent more = next();
        assertEquals(SeriesListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("CV01", more.getStringExtra("channelCode"));
        // Search opens the video search.
        see.getView().findViewById(R.id.go_search).performClick();
        Intent search = next();
        assertEquals(VideoSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search type "V" matches the video tabs.
        assertEquals("V", search.getStringExtra("searchType"));
    }

    @Test
    public void theFirstRunAgePickerReloadsTheChannelUnderItsNewestOnce() {
        // A fresh install: no age or sex chosen yet; the picker opens a second after the start.
        BaseConstant.OTHER.AGE_SEC = "";
        // Empty codes leave the first request unfiltered, which is why twelve programs arrive
        // before the picker is used.
        BaseConstant.OTHER.GENDER = "";
        SPCache.putBoolean(BaseConstant.OTHER.PROTOCOL_POLICY, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        FragmentBabySee see = (FragmentBabySee) main.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> see.getChildFragmentManager().getFragments().size() > 0);
        FragmentBabySeeInner first = (FragmentBabySeeInner) see.getChildFragmentManager().getFragments().get(0);
        waitFor(() -> first.resources.size() == 12);
        // The picker is posted a second after the start, so the clock is moved on before its popup
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Confirming without picking takes the default age, and the channel is then requested
        // again under the new codes.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.make_sure_baby).performClick();
        // 0-1 years: CV01's three programs for that age, under the channel's three newest.
        waitFor(() -> first.resources.size() == 3);
        RecyclerView list = first.getView().findViewById(R.id.fragment_baby_recycle);
        // The first row holds the channel's three newest programs, one view each in
        // video_container.
        assertEquals(3, ((ViewGroup) row(list, 0).findViewById(R.id.video_container)).getChildCount());
    }

    @Test
    public void learnTabShowsTheFirstEducationChannel() throws Exception {
        SPCache.putBoolean(BaseConstant.OTHER.PROTOCOL_POLICY, true);
        SPCache.putBoolean("first_in_app", false);
        // "全选" as the age range keeps the age filter out of the learn channel's request.
        SPCache.putString("baby_age_range", "全选");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The listener is called directly with the learn menu item instead of clicking the
        // navigation view.
        main.onNavigationItemSelected(((BottomNavigationView) main.findViewById(R.id.navigation)).getMenu().findItem(R.id.baby_learn));
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentBabyLearn));
        FragmentBabyLearn learn = (FragmentBabyLearn) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentBabyLearn).findFirst().get();
        waitFor(() -> learn.getChildFragmentManager().getFragments().size() > 0);
        Fragment inner = learn.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = inner.getView().findViewById(R.id.fragment_baby_recycle);
        // CE01's six programs for a boy of any age: five, under the header of series and banners.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);

        // A refresh while the server cannot be reached ends, and the programs stay on screen.
        SmartRefreshLayout refresh = inner.getView().findViewById(R.id.smart_refresh);
        // The refresh layout does not expose its running state, so its private refreshing flag is
        // read by reflection to know when the refresh has ended.
        Field refreshing = SmartRefreshLayout.class.getDeclaredField("refreshing");
        refreshing.setAccessible(true);
        // Port 1 on the loopback address refuses the connection, so the refresh fails quickly
        // instead of hanging.
        BaseHttpUrl.HTTP_BASE = "http://127.0.0.1:1/kidstoryapi";
        // autoRefresh returns true only when it actually starts a refresh, which proves the
        // failure path below is taken.
        assertTrue(refresh.autoRefresh());
        waitFor(() -> {
            try {
                return !refreshing.getBoolean(refresh);
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so the reflection error is rethrown
                // as an assertion failure.
                throw new AssertionError(e);
            }
        });
        assertTrue(list.isShown());
        // The six items from before the refresh are still in the adapter after the failure.
        assertEquals(6, list.getAdapter().getItemCount());
    }
}
