/*
 * Checks the favorites screens on phone and tablet against a live server. Each test logs in a
 * fresh member, seeds favorites with favorite(), opens the screen and waits for its RecyclerView
 * to fill. It then removes a row through the UI and uses serverFavorites() to confirm the server
 * lost it. Last, it taps a row and checks which episode-list activity the resulting intent names
 * and what extras it carries. The phone test also pages: the first load holds 10 rows, and
 * scrolling to the end loads the remaining 2.
 */
package com.belmenex.narrate.personal;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.ServerTest;
import com.belmenex.narrate.action.FragmentBabyPersonal;
import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.action.PadMainActivity;
import com.belmenex.narrate.center.FavoriteActivity;
import com.belmenex.narrate.center.fragment.FavoriteFragment;
import com.belmenex.narrate.center.fragment.pad.PadFavoriteFragment;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.fragment.PadFragmentBabyPersonal;
import com.belmenex.narrate.media.act.AudioQuarterlyListActivity;
import com.belmenex.narrate.media.act.QuarterlyListActivity;
import com.belmenex.narrate.media.act.pad.PadAudioQuarterlyListActivity;
import com.belmenex.narrate.resource.bean.FavoritesListBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class FavoritesTest extends PersonalTestBase {

    /**
     * Sends one favoriteResource request per id, in argument order, so the last id becomes the
     * newest favorite. The response is ignored. memberId is read at call time, so this only works
     * after registerAndLogin.
     */
    private void favorite(int... seqIds) {
        for (int seqId : seqIds) {
            Map<String, String> add = new HashMap<>();
            add.put("memberId", BaseApplication.memberId);
            add.put("resourceId", "" + seqId);
            ServerTest.<HttpResponse>call(o -> HttpModel.getInstance().favoriteResource(add, o));
        }
    }

    /**
     * Reads back the member's favorites of one resource type, first page only, in server order.
     * The limit of 50 covers every seed used here; a larger list would be cut off. An empty row
     * list gives an empty result.
     */
    private List<Integer> serverFavorites(String type) {
        Map<String, String> list = new HashMap<>();
        list.put("param.r.resourceType", type);
        list.put("page", "1");
        list.put("limit", "50");
        HttpResponse<FavoritesListBean> r = call(o -> HttpModel.getInstance().searchFavorites(list, o));
        List<Integer> ids = new ArrayList<>();
        for (FavoritesListBean.RowsBean row : r.data.getRows()) ids.add(row.getSeqId());
        return ids;
    }

    @Test
    public void phoneFavoritesPageOnRemoveTheTappedRowAndOpenTheEpisodeList() {
        registerAndLogin("13800000201", "secret1");
        favorite(1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1010, 1011, 1012);
        MainActivity main = start(MainActivity.class);
        FragmentBabyPersonal tab = (FragmentBabyPersonal) phoneTab(main, R.id.personal, 4);
        tab.getView().findViewById(R.id.mine_like).performClick();
        // The tab click only records an intent. The screen is built by hand from that intent, so
        // it gets the same extras the tab sent.
        FavoriteActivity screen = Robolectric.buildActivity(FavoriteActivity.class, next(main)).setup().get();
        // Several FavoriteFragment pages share one manager; the showType argument "V" picks the
        // video page.
        FavoriteFragment videos = page(screen.getSupportFragmentManager(), FavoriteFragment.class, "V");
        RecyclerView list = videos.getView().findViewById(R.id.cache_recycle);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Dragging past the last row triggers the next page: 10 + 2 = 12.
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        // Newest first: row 2 is 1010. Its remove button takes it off the list and the server.
        row(list, 2).findViewById(R.id.member_favorite_collect_download).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertFalse(serverFavorites("V").contains(1010));
        assertEquals(11, serverFavorites("V").size());

        // With 1010 gone, row 0 is still 1012, the newest of the twelve, so the intent must carry
        // "1012".
        row(list, 0).performClick();
        Intent open = next(screen);
        assertEquals(QuarterlyListActivity.class.getName(), open.getComponent().getClassName());
        // seqId travels as a String extra, not an int.
        assertEquals("1012", open.getStringExtra("seqId"));
        assertEquals("V", open.getStringExtra("showType"));
    }

    @Test
    public void phoneStoryFavoriteOpensTheAudioEpisodeList() {
        registerAndLogin("13800000202", "secret1");
        favorite(1024);
        // An empty Intent is enough: the screen loads its lists without extras from the tab.
        FavoriteActivity screen = Robolectric.buildActivity(FavoriteActivity.class, new Intent()).setup().get();
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.vp_cache)).setCurrentItem(1);
        // The "A" page is looked up only after the pager moves to it, so the test waits until the
        // manager holds it.
        waitFor(() -> page(screen.getSupportFragmentManager(), FavoriteFragment.class, "A") != null);
        RecyclerView list = page(screen.getSupportFragmentManager(), FavoriteFragment.class, "A").getView().findViewById(R.id.cache_recycle);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        Intent open = next(screen);
        // Stories open the audio episode list, not QuarterlyListActivity as videos do.
        assertEquals(AudioQuarterlyListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1024", open.getStringExtra("seqId"));
    }

    /**
     * The qualifiers make Robolectric pick extra-large landscape resources, so the pad shell and
     * its layouts are used.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void tabletPaneListsFavoritesAndOpensTheTabletEpisodeList() {
        registerAndLogin("13800000203", "secret1");
        favorite(1024, 1025);
        PadMainActivity pad = start(PadMainActivity.class);
        PadFragmentBabyPersonal personal = (PadFragmentBabyPersonal) padTab(pad, R.id.pad_baby_personal, 5);
        PadFavoriteFragment pane = (PadFavoriteFragment) padPane(personal, 2);
        ((android.support.v4.view.ViewPager) pane.getView().findViewById(R.id.pad_vp_baby)).setCurrentItem(1);
        // An always-true condition only lets queued main-looper work run once, so the pager switch
        // has created the story page before page() looks it up.
        waitFor(() -> true);
        FavoriteFragment stories = page(pane.getChildFragmentManager(), FavoriteFragment.class, "A");
        RecyclerView list = stories.getView().findViewById(R.id.cache_recycle);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Favorited in the order 1024, 1025, so row 0 is 1025 and row 1 is 1024. Removing row 1
        // should leave only 1025.
        row(list, 1).findViewById(R.id.favorite_audio_download_des).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, serverFavorites("A").size());
        assertEquals(1025, (int) serverFavorites("A").get(0));
        // Row 0 is 1025 after the removal, hence the "1025" extra.
        row(list, 0).performClick();
        Intent open = next(pad);
        assertEquals(PadAudioQuarterlyListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1025", open.getStringExtra("seqId"));
    }
}
