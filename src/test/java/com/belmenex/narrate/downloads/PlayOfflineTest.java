/*
 * Checks that finished downloads play from their local files with the server unreachable. Tasks
 * are completed first and the cache screen is built directly. The base URL is then pointed at port
 * 1 on the loopback address before any item is played. On the phone the player is reached through
 * the router and moved on with the main looper's clock; on the tablet the story plays in the
 * screen's own bar.
 */
package com.belmenex.narrate.downloads;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.center.CacheActivity;
import com.belmenex.narrate.center.PadCacheActivity;
import com.belmenex.narrate.center.fragment.AudioCacheFragment;
import com.belmenex.narrate.center.fragment.MediaCacheFragment;
import com.belmenex.narrate.common.http.BaseHttpUrl;
import com.belmenex.narrate.common.palyer.PlayParameter;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.media.act.LocalVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3: finished downloads play from their files: videos one after another in LocalVideoActivity,
 * stories in the downloads screen's own bar.
 */
public class PlayOfflineTest extends DownloadTestBase {

    @Test
    public void phoneVideosPlayOneAfterAnother() {
        DownloadManager m = DownloadManager.getInstance();
        m.addTask("E", "E105301", "城市大世界", "");
        m.addTask("V", "V100102", "企鹅找朋友 第2集", "第2集");
        waitFor(() -> finished("E105301") && finished("V100102"));
        CacheActivity cache = Robolectric.buildActivity(CacheActivity.class).setup().get();
        // The screen is built and settled while the server can still be reached, so only the
        // playback steps run cut off.
        waitFor(() -> true);
        // No request from here on: the app is cut off from the server.
        BaseHttpUrl.HTTP_BASE = "http://127.0.0.1:1/kidstoryapi";
        ((ViewPager) cache.findViewById(R.id.vp_cache)).setCurrentItem(2);
        waitFor(() -> true);
        // Page 2 holds the E list here as on the tablet.
        RecyclerView learn = ManageDownloadsTest.page(cache, MediaCacheFragment.class, "E").getView().findViewById(R.id.download_recycle);
        ManageDownloadsTest.row(learn, 0).performClick();
        LocalVideoActivity player = ManageDownloadsTest.next(LocalVideoActivity.class);

        TextView name = player.findViewById(R.id.play_video_name);
        assertEquals("城市大世界", name.getText().toString());
        // The player is given the row's stored file path, not a server URL.
        assertEquals(row("E105301").getVideo_url(), PlayParameter.PLAY_PARAM_URL);
        // 70 s of it (the length its WAV header gives), then the next finished video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(69));
        assertEquals("城市大世界", name.getText().toString());
        // Two more seconds bring the clock to 71 s, past the end, so the next finished video,
        // V100102, is loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> "企鹅找朋友 第2集".equals(name.getText().toString()));
        assertEquals(row("V100102").getVideo_url(), PlayParameter.PLAY_PARAM_URL);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void tabletStoryPlaysInTheDownloadsBar() {
        DownloadManager.getInstance().addTask("A", "A103701", "森林的梦想", "");
        waitFor(() -> finished("A103701"));
        PadCacheActivity cache = Robolectric.buildActivity(PadCacheActivity.class).setup().get();
        waitFor(() -> true);
        BaseHttpUrl.HTTP_BASE = "http://127.0.0.1:1/kidstoryapi";
        ((ViewPager) cache.findViewById(R.id.vp_cache)).setCurrentItem(1);
        waitFor(() -> true);
        View stories = ManageDownloadsTest.page(cache, AudioCacheFragment.class, null).getView();
        ManageDownloadsTest.row(stories.findViewById(R.id.cache_recycle), 0).performClick();
        waitFor(() -> stories.findViewById(R.id.media_play_control).getVisibility() == View.VISIBLE);
        assertEquals("森林的梦想", ManageDownloadsTest.text(stories, R.id.audio_name));
        // 01:30 is the story's 90 s length, with the position still at zero before any tick.
        assertEquals("00:00/01:30", ManageDownloadsTest.text(stories, R.id.audio_duration));
        // 10 250 ms covers twenty half-second ticks and a quarter second more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10250));
        // The position ticks every half second as the story plays on.
        String shown = ManageDownloadsTest.text(stories, R.id.audio_duration);
        // Both 09 and 10 are accepted, since the last tick may land just before or just after the
        // ten-second mark.
        assertTrue(shown, shown.matches("00:(09|10)/01:30"));
    }
}
