package com.belmenex.narrate.audio;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.manager.SPCache;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The tablet's listen tab: tab 1 of PadMainActivity, whose bottom bar plays the stories.
 */
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class PadListenTest extends PadAudioTest {

    @Test
    public void aStoryPlaysInTheTabletBarPausesGoesOnAndRepeats() {
        RecyclerView list = openPadChannel(1);
        assertEquals("[A103701, A103301, A103801, A103101, A103601, A103401, A103201]", codes().toString());
        tap(inner.getView(), R.id.normal_audio);
        waitFor(() -> codes().size() == 3);
        assertEquals("[A103101, A103401, A103701]", codes().toString());
        tap(inner.getView(), R.id.new_audio);
        waitFor(() -> codes().size() == 7);

        // Off Wi-Fi the first play asks once.
        row(list, 5).performClick();
        acceptMobileData();
        assertTrue(SPCache.getBoolean("user_play_flow", false));
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("大象的秘密", text(bar, R.id.audio_name));
        assertEquals("00:00/03:15", text(bar, R.id.audio_duration));
        play(61_500);
        assertEquals("01:01/03:15", text(bar, R.id.audio_duration));

        tap(bar, R.id.pause_music);
        play(30_000);
        assertEquals("01:01/03:15", text(bar, R.id.audio_duration));
        tap(bar, R.id.pause_music);
        play(10_000);
        assertEquals("01:11/03:15", text(bar, R.id.audio_duration));

        tap(bar, R.id.next_music);
        waitFor(() -> "企鹅的一天".equals(text(bar, R.id.audio_name)));
        tap(bar, R.id.next_music);
        assertEquals("已经是最后一首了。", toast());

        // Repeat one starts the story again at its end.
        tap(bar, R.id.media_play_order);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.media_play_single).getVisibility());
        play(180_000);
        assertEquals("企鹅的一天", text(bar, R.id.audio_name));
        assertTrue(text(bar, R.id.audio_duration).startsWith("00:0"));

        // Without it, the end moves on; the consent is not asked again.
        tap(bar, R.id.media_play_order);
        ShadowDialog.reset();
        row(list, 0).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        waitFor(() -> "森林的梦想".equals(text(bar, R.id.audio_name)));
        play(90_000);
        waitFor(() -> "海豚的冒险".equals(text(bar, R.id.audio_name)));
    }
}
