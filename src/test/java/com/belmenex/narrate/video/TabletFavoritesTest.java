package com.belmenex.narrate.video;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.media.act.pad.PadMediaSeriesDetailActivity;
import com.belmenex.narrate.media.act.pad.PadQuarterlyListActivity;
import com.belmenex.narrate.resource.bean.ResourceListBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tablet's favorite toggles: on a series' programs and on a program's episode list, logged out
 * and then with the program already a favorite on the server.
 */
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class TabletFavoritesTest extends VideoTestSupport {

    /** As the see tab's series strip opens a series. */
    private static PadMediaSeriesDetailActivity series() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PadMediaSeriesDetailActivity.class)
                .putExtra("showType", "V").putExtra("channelCode", "CV01")
                .putExtra("seriesCode", "SV0101").putExtra("seriesName", "小熊系列");
        PadMediaSeriesDetailActivity detail = open(intent);
        RecyclerView programs = detail.findViewById(R.id.series_recycle);
        waitFor(() -> programs.getAdapter().getItemCount() == 2);
        return detail;
    }

    /** A program row opens its episode list; waits for its first page. */
    private static PadQuarterlyListActivity episodesOf(RecyclerView programs) throws Exception {
        row(programs, 0).performClick();
        Intent intent = next();
        assertEquals(PadQuarterlyListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("seqId"));
        PadQuarterlyListActivity episodes = open(intent);
        RecyclerView list = episodes.findViewById(R.id.quarter_recycle);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        return episodes;
    }

    private static int iconOf(ImageView icon) {
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void favoriteTogglesOnSeriesAndEpisodeListFollowTheServerAndLoggedOutAsksForLogin() throws Exception {
        // Logged out: the series row's toggle only asks to log in, the episode list's icon opens login.
        RecyclerView outPrograms = series().findViewById(R.id.series_recycle);
        // BaseToast drops a toast within a second of the last one (an earlier test's, maybe).
        Field preTime = BaseToast.class.getDeclaredField("pre_time");
        preTime.setAccessible(true);
        preTime.setLong(null, 0L);
        row(outPrograms, 0).findViewById(R.id.resource_collect).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("请先登录再来收藏吧。", toast.getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        PadQuarterlyListActivity outEpisodes = episodesOf(outPrograms);
        outEpisodes.findViewById(R.id.activity_right_pic).performClick();
        assertEquals("com.belmenex.narrate.useraction.action.LoginActivity", next().getComponent().getClassName());

        // Logged in, with 企鹅找朋友 (1001) already a favorite.
        registerAndLogin("13800000071", "secret71");
        Map<String, String> add = new HashMap<>();
        add.put("memberId", BaseApplication.memberId);
        add.put("resourceId", "1001");
        VideoTestSupport.<HttpResponse>call(o -> HttpModel.getInstance().favoriteResource(add, o));

        RecyclerView programs = series().findViewById(R.id.series_recycle);
        ResourceListBean.RowsBean first = ((BaseRecycleAdapter<ResourceListBean.RowsBean>) programs.getAdapter()).getAdapterList().get(0);
        assertTrue(first.isFavorite());
        row(programs, 0).findViewById(R.id.resource_collect).performClick();
        awaitFavorites();
        waitFor(() -> !first.isFavorite());
        row(programs, 0).findViewById(R.id.resource_collect).performClick();
        awaitFavorites(1001);
        waitFor(first::isFavorite);

        // The episode list (opened without the favorite extra) learns the state from the server.
        ImageView icon = episodesOf(programs).findViewById(R.id.activity_right_pic);
        assertEquals(R.mipmap.resource_e_collected, iconOf(icon));
        icon.performClick();
        awaitFavorites();
        waitFor(() -> iconOf(icon) == R.mipmap.resource_e_collect_un);
        icon.performClick();
        awaitFavorites(1001);
        waitFor(() -> iconOf(icon) == R.mipmap.resource_e_collected);
    }
}
