package com.belmenex.narrate.audio;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.R;
import com.belmenex.narrate.common.audio.AudioPlayManager;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.media.act.AudioQuarterlyListActivity;
import com.belmenex.narrate.media.act.AudioSeriesDetailActivity;
import com.belmenex.narrate.service.PlayerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends AudioTest {

    @Test
    public void theNotificationShowsTheStoryAndItsButtonsReachOnlyTheScreenOwningThePlayer() {
        SPCache.putBoolean("user_play_flow", true);
        RecyclerView list = openChannel(1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlayerService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(PlayerService.class, started).create().get();

        row(list, 4).performClick();
        waitFor(() -> "蜜蜂去旅行".equals(notified()));
        play(5_300);
        press("EVENT_PAUSE_SONG");
        assertEquals("00:05/03:30", text(bar, R.id.audio_duration));
        play(5_000);
        assertEquals("00:05/03:30", text(bar, R.id.audio_duration));
        press("EVENT_NEXT_SONG");
        waitFor(() -> "蜜蜂的冒险".equals(text(bar, R.id.audio_name)));
        assertEquals("蜜蜂的冒险", notified());

        // A program screen takes the player: the buttons now act there, not on the listen tab.
        ARouter.getInstance().build("/media/AudioQuarterlyListActivity").withString("seqId", "1039")
                .withString("resourceName", "太空过新年").withString("showType", "A").navigation();
        AudioQuarterlyListActivity program = opened(AudioQuarterlyListActivity.class);
        RecyclerView episodes = program.findViewById(R.id.quarter_recycle);
        waitFor(() -> episodes.getAdapter().getItemCount() == 4);
        row(episodes, 1).performClick();
        View programBar = program.findViewById(R.id.media_play_control);
        waitFor(() -> "太空过新年 第1集".equals(text(programBar, R.id.audio_name)));
        assertEquals("AudioQuarterlyListActivity", AudioPlayManager.currentPage);
        press("EVENT_NEXT_SONG");
        waitFor(() -> "太空过新年 第2集".equals(text(programBar, R.id.audio_name)));
        assertEquals("太空过新年 第2集", notified());
        assertEquals("蜜蜂的冒险", text(bar, R.id.audio_name));
    }

    @Test
    public void theSeriesScreenTellsTheNotificationWhatItPlays() {
        SPCache.putBoolean("user_play_flow", true);
        RecyclerView channel = openChannel(1);
        service = Robolectric.buildService(PlayerService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().get();
        RecyclerView strip = row(channel, 0).findViewById(R.id.function_recycle);
        waitFor(() -> strip.getAdapter().getItemCount() > 0);
        row(strip, 0).performClick();
        AudioSeriesDetailActivity series = opened(AudioSeriesDetailActivity.class);
        RecyclerView songs = series.findViewById(R.id.series_recycle);
        waitFor(() -> songs.getAdapter().getItemCount() == 4);
        row(songs, 1).performClick();
        waitFor(() -> "海豚的冒险".equals(notified()));
        assertEquals(R.mipmap.notify_play, button());
        play(2_300);
        tap(series.findViewById(R.id.media_play_control), R.id.pause_music);
        assertEquals(R.mipmap.notify_pasuse, button());
        press("EVENT_PAUSE_SONG");
        assertEquals(R.mipmap.notify_play, button());
        press("EVENT_NEXT_SONG");
        waitFor(() -> "蜜蜂学本领".equals(notified()));
    }
}
