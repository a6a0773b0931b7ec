package com.belmenex.narrate.video;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.ServerTest;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.video.entity.MediaWatchHistory;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.palyer.AliyunVodPlayerView;
import com.belmenex.narrate.common.palyer.PlayParameter;
import com.belmenex.narrate.common.util.TimeUtil;
import com.belmenex.narrate.media.act.VideoActivity;
import com.belmenex.narrate.resource.BaseConstant;
import com.belmenex.narrate.resource.bean.WatchHistoryBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video player: the episode strip from searchPlayNavigation, play through resourcePlayAuth,
 * the next item at completion or a tap, watch history, the resumed seek and the daily limit.
 */
public class VideoPlayTest extends VideoTestSupport {

    // videoIds of the catalog's items V100101..V100103
    private static final String V1 = "32b4f46f3a83144c1e316d9d9a6bf6d6";
    private static final String V2 = "9a043ce204c11e0725a5b4f50feb1146";
    private static final String V3 = "9aa14c6dda7455a0ba1c07f611e21831";

    private static ActivityController<VideoActivity> play(String code, int seek) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("resourceCode", code).putExtra("resourceName", code)
                .putExtra("resourceImg", "").putExtra("resourceType", "V").putExtra("seek", seek);
        return Robolectric.buildActivity(VideoActivity.class, intent).setup();
    }

    private static AliyunVodPlayerView player(VideoActivity activity) {
        return activity.findViewById(R.id.video_player);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void introClip() {
        // The intro clip is copied from the assets at start; the MediaPlayer host needs its length.
        String welcome = new File(Environment.getExternalStorageDirectory(), "narrate/welcome").getPath();
        waitFor(() -> BaseConstant.ASSETS_PATH.VIDEO_PLAY_FIRST.startsWith(welcome));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BaseConstant.ASSETS_PATH.VIDEO_PLAY_FIRST),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @Test
    public void firstVisitPlaysTheIntroThenTheVideoAndGoesOnToTheNextEpisodeAtCompletion() {
        VideoActivity activity = play("V100102", 0).get();
        RecyclerView strip = activity.findViewById(R.id.net_resource_recycle);
        waitFor(() -> strip.getAdapter() != null && V2.equals(PlayParameter.PLAY_PARAM_VID)
                && player(activity).mControlView.getVideoPosition() >= 0);
        assertEquals(3, strip.getAdapter().getItemCount());
        assertEquals(TimeUtil.getToday(), SPCache.getString("WATCH_VIDEO_DAY", ""));
        // While the intro plays the video stands still; it starts once the intro has faded out.
        waitFor(() -> activity.findViewById(R.id.video_video_container).getVisibility() == android.view.View.VISIBLE);
        idle(2000);
        assertEquals(0, player(activity).mControlView.getVideoPosition());
        idle(2000);
        waitFor(() -> activity.findViewById(R.id.video_video_container).getVisibility() == android.view.View.GONE);
        // V100102 lasts 135 s: at its end, the logged-out history keeps its whole minutes and the
        // next episode plays.
        idle(136_000);
        waitFor(() -> V3.equals(PlayParameter.PLAY_PARAM_VID));
        List<MediaWatchHistory> history = BaseApplication.getDaoSession().getMediaWatchHistoryDao().loadAll();
        assertEquals(1, history.size());
        assertEquals("V100102", history.get(0).getResourceCode());
        assertEquals(2, history.get(0).getSeek());
    }

    @Test
    public void loggedInTheHistoryGoesToTheServerAndAHistoryEntryResumesAtItsSeek() {
        registerAndLogin("13800000061", "secret61");
        SPCache.putString("WATCH_VIDEO_DAY", TimeUtil.getToday());
        VideoActivity activity = play("V100101", 1).get();
        waitFor(() -> V1.equals(PlayParameter.PLAY_PARAM_VID) && player(activity).mControlView.getVideoPosition() >= 60_000);
        idle(30_000);
        // A tap on the third episode records the first at 01:30 on the server and plays the third.
        RecyclerView strip = activity.findViewById(R.id.net_resource_recycle);
        strip.getChildAt(2).performClick();
        waitFor(() -> V3.equals(PlayParameter.PLAY_PARAM_VID));
        Map<String, String> query = new HashMap<>();
        query.put("page", "1");
        query.put("limit", "20");
        HttpResponse<WatchHistoryBean>[] history = new HttpResponse[1];
        // The record goes out as the third episode starts; the query waits for it to land.
        waitFor(() -> !(history[0] = call(o -> HttpModel.getInstance().watchHistory(query, o))).data.getRows().isEmpty());
        assertEquals("V100101", history[0].data.getRows().get(0).getResourceCode());
        assertEquals(1, history[0].data.getRows().get(0).getSeek());
        assertTrue(BaseApplication.getDaoSession().getMediaWatchHistoryDao().loadAll().isEmpty());
    }

    @Test
    public void leavingByBackKeepsTheMinuteReachedInTheHistory() {
        SPCache.putString("WATCH_VIDEO_DAY", TimeUtil.getToday());
        PlayParameter.PLAY_PARAM_VID = "";
        ActivityController<VideoActivity> watch = play("V100201", 0);
        waitFor(() -> "7e1ebbc2f9d3b12be874a42d5fa98bb3".equals(PlayParameter.PLAY_PARAM_VID));
        // 74 s of the video itself, which starts once its source has come from the server.
        waitFor(() -> {
            idle(1_000);
            return player(watch.get()).mControlView.getVideoPosition() >= 74_000;
        });
        watch.get().onBackPressed();
        watch.pause().stop().destroy();
        List<MediaWatchHistory> history = BaseApplication.getDaoSession().getMediaWatchHistoryDao().loadAll();
        assertEquals(1, history.size());
        assertEquals("V100201", history.get(0).getResourceCode());
        assertEquals(1, history.get(0).getSeek());
    }

    @Test
    public void leavingBeforeTheEpisodesArriveCountsNoWatchTime() {
        SPCache.putInt("user_play_time", 30);
        SPCache.putString("WATCH_VIDEO_DAY", TimeUtil.getToday());
        // No network: the episode list never arrives before the user leaves.
        server.stop();
        play("V100101", 0).pause().stop().destroy();
        assertEquals(0, SPCache.getInt("WATCH_VIDEO_TIME", 0));
    }

    @Test
    @Config(instrumentedPackages = "com.belmenex.narrate.media.act") // its System.currentTimeMillis follows the looper clock
    public void theDailyLimitStopsPlayAndCountsAgainTheNextDay() {
        SPCache.putInt("user_play_time", 1);
        SPCache.putString("WATCH_VIDEO_DAY", TimeUtil.getToday());
        SPCache.putInt("WATCH_VIDEO_TIME", 1);
        PlayParameter.PLAY_PARAM_VID = "";
        VideoActivity spent = play("V100101", 0).get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("今天的观看时间已经用完了,休息一下吧!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        assertEquals("", PlayParameter.PLAY_PARAM_VID);
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        assertTrue(spent.isFinishing());

        // The next day the counter starts again: a minute of play is allowed, then play stops.
        ShadowDialog.reset();
        SPCache.putString("WATCH_VIDEO_DAY", "2000-01-01");
        ActivityController<VideoActivity> next = play("V100101", 0);
        waitFor(() -> V1.equals(PlayParameter.PLAY_PARAM_VID));
        assertEquals(0, SPCache.getInt("WATCH_VIDEO_TIME", -1));
        // After the intro, once the video's source has come from the server, the video plays.
        waitFor(() -> {
            idle(500);
            return player(next.get()).mControlView.getVideoPosition() > 0;
        });
        idle(61_000);
        Dialog shut = ShadowDialog.getLatestDialog();
        assertNotNull(shut);
        long stopped = player(next.get()).mControlView.getVideoPosition();
        idle(5_000);
        assertEquals(stopped, player(next.get()).mControlView.getVideoPosition());
        next.pause().stop().destroy();
        assertEquals(1, SPCache.getInt("WATCH_VIDEO_TIME", 0));
    }
}
