/*
 * Follows a video channel from its series list down to one episode, against the test server,
 * logging in with registerAndLogin where a favorite has to be changed. Each screen is opened from
 * the intent the previous screen started, through next and open, so the extras it reads are the
 * ones the app itself passes on. Favorite changes are checked on the server with awaitFavorites,
 * given the ids expected afterwards and none after a removal. The second test adds a favorite
 * straight through HttpModel before opening the episode list, so the icon's first state has to
 * come from the server and not from the extras.
 */
package com.belmenex.narrate.video;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.media.act.MediaSeriesDetailActivity;
import com.belmenex.narrate.media.act.QuarterlyListActivity;
import com.belmenex.narrate.media.act.SeriesListActivity;
import com.belmenex.narrate.media.act.VideoActivity;

import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.resource.bean.ResourceListBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "查看更多" → the channel's series, paged → a series' programs with their favorite toggle → a
 * program's episode list with its favorite icon → play.
 */
public class SeriesAndEpisodesTest extends VideoTestSupport {

    /**
     * Builds the intent SeriesListActivity is started with, carrying a channel code and the video
     * show type "V".
     */
    private static Intent seriesOf(String channelCode) {
        return new Intent(RuntimeEnvironment.getApplication(), SeriesListActivity.class)
                .putExtra("channelCode", channelCode).putExtra("showType", "V");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void seriesListPagesToItsEndAndASeriesShowsItsProgramsWithFavorites() throws Exception {
        registerAndLogin("13800000062", "secret62");
        SeriesListActivity list = open(seriesOf("CV01"));
        RecyclerView series = list.findViewById(R.id.series_recycle);
        // The first page of CV01 holds ten series.
        waitFor(() -> series.getAdapter().getItemCount() == 10);
        // Page 2 is past the last page: nothing is added and loading ends.
        loadMore(series, list.findViewById(R.id.smart_layout));
        // Asking for page 2 leaves the count at ten and lets the loading indicator stop.
        assertEquals(10, series.getAdapter().getItemCount());

        row(series, 0).performClick();
        MediaSeriesDetailActivity detail = open(next());
        RecyclerView programs = detail.findViewById(R.id.series_recycle);
        waitFor(() -> programs.getAdapter().getItemCount() == 2);
        // The toggle adds, then removes, the program on the server.
        row(programs, 0).findViewById(R.id.resource_collect).performClick();
        awaitFavorites(1001);
        // The cast names the adapter's row type so the first program's local favorite flag can be
        // read; the unchecked warning for it is suppressed on the method.
        ResourceListBean.RowsBean first = ((BaseRecycleAdapter<ResourceListBean.RowsBean>) programs.getAdapter()).getAdapterList().get(0);
        // The row's own bean follows the server change, not only the icon.
        waitFor(first::isFavorite);
        row(programs, 0).findViewById(R.id.resource_collect).performClick();
        // A second tap on the same row removes the favorite, so the server ends with none.
        awaitFavorites();

        row(programs, 1).performClick();
        Intent quarter = next();
        assertEquals(QuarterlyListActivity.class.getName(), quarter.getComponent().getClassName());
        // The second program opens its episode list, and its seqId is passed on as a string.
        assertEquals("1011", quarter.getStringExtra("seqId"));
    }

    @Test
    public void episodeListFavoriteFollowsTheServerBothWaysAndLoggedOutGoesToLogin() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuarterlyListActivity.class)
                .putExtra("seqId", "1002").putExtra("resourceName", "大象的梦想").putExtra("showType", "V");
        // Logged out: the icon leads to the login screen.
        QuarterlyListActivity out = open(intent);
        RecyclerView outList = out.findViewById(R.id.quarter_recycle);
        // The nine episodes load even when logged out; only the favorite needs a login.
        waitFor(() -> outList.getAdapter().getItemCount() == 9);
        ((ImageView) out.findViewById(R.id.activity_right_pic)).performClick();
        assertEquals("com.belmenex.narrate.useraction.action.LoginActivity", next().getComponent().getClassName());

        // Logged in, with the program already a favorite (from the series page, which does not say
        // so in the extras): the first tap removes it, the second adds it back.
        registerAndLogin("13800000063", "secret63");
        java.util.Map<String, String> add = new java.util.HashMap<>();
        add.put("memberId", BaseApplication.memberId);
        add.put("resourceId", "1002");
        // The favorite is added directly on the server, under the member id that registerAndLogin
        // leaves in BaseApplication.
        VideoTestSupport.<com.belmenex.narrate.common.http.HttpResponse>call(o -> com.belmenex.narrate.common.http.HttpModel.getInstance().favoriteResource(add, o));
        QuarterlyListActivity in = open(intent);
        RecyclerView episodes = in.findViewById(R.id.quarter_recycle);
        waitFor(() -> episodes.getAdapter().getItemCount() == 9);
        ImageView icon = in.findViewById(R.id.activity_right_pic);
        icon.performClick();
        // The first tap removes the favorite that was seeded above, which proves the screen read
        // its state from the server.
        awaitFavorites();
        // The icon switches to the not-favorite image once the removal is confirmed.
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.resource_e_collect_un);
        icon.performClick();
        // The second tap adds the favorite back.
        awaitFavorites(1002);

        // An episode plays.
        row(episodes, 3).performClick();
        Intent play = next();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        // The fourth episode, at index 3, carries its own resource code to the player.
        assertEquals("V100203", play.getStringExtra("resourceCode"));
    }
}
