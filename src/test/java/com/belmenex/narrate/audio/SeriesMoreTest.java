/*
 * Checks the route from an audio channel to its full series list on phone and tablet, and that
 * each series listed there opens the audio series detail with its programs. The phone test reaches
 * the list through the last tile of the channel's strip. The tablet test routes to the list
 * directly, passing a channel code and a show type.
 */
package com.belmenex.narrate.audio;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.R;
import com.belmenex.narrate.media.act.AudioSeriesDetailActivity;
import com.belmenex.narrate.media.act.SeriesListActivity;
import com.belmenex.narrate.media.act.pad.PadAudioSeriesDetailActivity;
import com.belmenex.narrate.media.act.pad.PadSeriesListActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * "查看更多" after an audio channel's nine series leads to the audio series screens.
 */
public class SeriesMoreTest extends AudioTest {

    @Test
    public void theMoreTileOfAnAudioChannelListsItsSeriesWhichOpenAsAudio() {
        RecyclerView channel = openChannel(2);
        RecyclerView strip = row(channel, 0).findViewById(R.id.function_recycle);
        // Ten tiles: nine series and, at index 9, the tile that opens the full list.
        waitFor(() -> strip.getAdapter().getItemCount() == 10);
        assertEquals("查看更多", text(row(strip, 9), R.id.series_name));
        row(strip, 9).performClick();
        SeriesListActivity more = opened(SeriesListActivity.class);
        RecyclerView series = more.findViewById(R.id.series_recycle);
        waitFor(() -> series.getAdapter().getItemCount() == 9);
        row(series, 0).performClick();
        // An AudioSeriesDetailActivity opening here, rather than another detail screen, is what
        // shows the series came through as audio.
        AudioSeriesDetailActivity detail = opened(AudioSeriesDetailActivity.class);
        assertEquals("三字经", text(detail.getWindow().getDecorView(), R.id.tv_name));
        RecyclerView programs = detail.findViewById(R.id.series_recycle);
        waitFor(() -> programs.getAdapter().getItemCount() == 3);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void theTabletListOfAnAudioChannelsSeriesOpensThemAsAudio() {
        // As the tablet's listen page routes its "more" tile.
        ARouter.getInstance().build("/media/PadSeriesListActivity").withString("channelCode", "CA03")
                .withString("showType", "A").navigation();
        PadSeriesListActivity more = opened(PadSeriesListActivity.class);
        RecyclerView series = more.findViewById(R.id.series_recycle);
        waitFor(() -> series.getAdapter().getItemCount() == 9);
        // Row 1 is tapped here, so the detail asserted differs from the phone test: another
        // series, with two programs.
        row(series, 1).performClick();
        PadAudioSeriesDetailActivity detail = opened(PadAudioSeriesDetailActivity.class);
        assertEquals("唐诗", text(detail.getWindow().getDecorView(), R.id.tv_name));
        RecyclerView programs = detail.findViewById(R.id.series_recycle);
        waitFor(() -> programs.getAdapter().getItemCount() == 2);
    }
}
