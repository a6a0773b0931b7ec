/*
 * Checks that the player service's notification follows whichever screen last started a story, and
 * that its pause and next buttons act only on that screen's bar. The test builds the service the
 * tablet asked for, plays from the tablet bar, then from a routed program screen, then from the
 * tablet again. After each press it checks the notified title, the button icon, and the name and
 * position shown in each bar.
 */
package com.belmenex.narrate.audio;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.R;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.media.act.pad.PadAudioQuarterlyListActivity;
import com.belmenex.narrate.service.PlayerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class PadNotificationTest extends PadAudioTest {

    @Test
    public void theTabletBarTellsTheNotificationAndItsButtonsReachOnlyTheOwnerOfThePlayer() {
        SPCache.putBoolean("user_play_flow", true);
        RecyclerView list = openPadChannel(1);
        // Opening the channel has already asked to start the player service; the test builds that
        // service from the same intent and keeps it in the inherited service field.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlayerService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(PlayerService.class, started).create().get();

        row(list, 3).performClick();
        waitFor(() -> "蜜蜂去旅行".equals(notified()));
        play(5_300);
        assertEquals(R.mipmap.notify_play, button());
        press("EVENT_PAUSE_SONG");
        // After 5.3 s of play the bar reads 00:05; once paused, five more seconds of clock must
        // leave it there, and the icon switches to the paused one.
        play(5_000);
        assertEquals("00:05/03:30", text(bar, R.id.audio_duration));
        assertEquals(R.mipmap.notify_pasuse, button());
        press("EVENT_NEXT_SONG");
        waitFor(() -> "蜜蜂的冒险".equals(text(bar, R.id.audio_name)));
        assertEquals("蜜蜂的冒险", notified());

        // A program screen takes the player: the buttons reach its bar and leave the tablet bar alone,
        // and the notification follows its story.
        ARouter.getInstance().build("/media/PadAudioQuarterlyListActivity").withString("seqId", "1039")
                .withString("resourceName", "太空过新年").withString("showType", "A").navigation();
        // The router only records the start, so the screen is built from the intent it asked for,
        // carrying the seqId, name and show type set above.
        ActivityController<PadAudioQuarterlyListActivity> screen =
                Robolectric.buildActivity(PadAudioQuarterlyListActivity.class, started(PadAudioQuarterlyListActivity.class.getName())).setup();
        RecyclerView episodes = screen.get().findViewById(R.id.quarter_recycle);
        waitFor(() -> episodes.getAdapter().getItemCount() == 3);
        row(episodes, 0).performClick();
        View programBar = screen.get().findViewById(R.id.media_play_control);
        waitFor(() -> "太空过新年 第1集".equals(text(programBar, R.id.audio_name)));
        assertEquals("太空过新年 第1集", notified());
        play(2_300);
        press("EVENT_PAUSE_SONG");
        assertEquals(R.mipmap.notify_pasuse, button());
        String paused = text(programBar, R.id.audio_duration);
        play(3_000);
        // Paused from the notification, the program bar's position must not move across three
        // seconds.
        assertEquals(paused, text(programBar, R.id.audio_duration));
        press("EVENT_NEXT_SONG");
        waitFor(() -> "太空过新年 第2集".equals(text(programBar, R.id.audio_name)));
        assertEquals("太空过新年 第2集", notified());
        // The tablet bar keeps the story it had, because the next press moved only the program
        // bar.
        assertEquals("蜜蜂的冒险", text(bar, R.id.audio_name));

        // Back on the tablet, a story tapped there takes the player back, and the buttons with it.
        screen.pause().stop().destroy();
        row(list, 0).performClick();
        waitFor(() -> "森林的梦想".equals(text(bar, R.id.audio_name)));
        press("EVENT_NEXT_SONG");
        waitFor(() -> "海豚的冒险".equals(text(bar, R.id.audio_name)));
        assertEquals("海豚的冒险", notified());
        assertEquals("太空过新年 第2集", text(programBar, R.id.audio_name));
    }
}
