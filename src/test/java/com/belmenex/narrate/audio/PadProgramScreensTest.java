/*
 * Walks the tablet's listen tab into series, program and episode screens, checking what each
 * screen's own bar plays and what the server stores. The series helper selects a tab of the listen
 * fragment and returns its series grid once the grid has loaded. One test stores a favorite on the
 * server first, removes it from the program screen, and plays episodes. The other plays songs and
 * checks which ones the play history records, and at which minute.
 */
package com.belmenex.narrate.audio;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.ServerTest;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.fragment.newpad.PadNewFragmentBabyListener;
import com.belmenex.narrate.media.act.pad.PadAudioQuarterlyListActivity;
import com.belmenex.narrate.media.act.pad.PadAudioSeriesDetailActivity;
import com.belmenex.narrate.resource.bean.FavoritesListBean;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class PadProgramScreensTest extends PadAudioTest {

    /**
     * Selects tab `tab` in the fragment tagged "1" and waits until the grid in the child fragment
     * at the same index holds at least two series; one index picks both, so tabs and child
     * fragments must stay in the same order.
     */
    private RecyclerView series(int tab) {
        PadNewFragmentBabyListener listener = (PadNewFragmentBabyListener) pad.getSupportFragmentManager().findFragmentByTag("1");
        ((TabLayout) listener.getView().findViewById(R.id.baby_tab)).getTabAt(tab).select();
        RecyclerView grid = listener.fragments.get(tab).getView().findViewById(R.id.left_series);
        waitFor(() -> grid.getAdapter().getItemCount() >= 2);
        return grid;
    }

    @Test
    public void aSeriesOpensItsProgramsAndAProgramItsEpisodesWhichPlayInItsBar() {
        registerAndLogin("13900000021", "secret21");
        Map<String, String> form = new HashMap<>();
        form.put("memberId", BaseApplication.memberId);
        form.put("resourceId", "1024");
        // The favorite is stored through the API before any screen opens, so the program screen
        // must show it as collected from the server's data.
        ServerTest.<HttpResponse>call(o -> HttpModel.getInstance().favoriteResource(form, o));
        SPCache.putBoolean("user_play_flow", true);
        openPadChannel(0);

        // A series of songs plays in the series screen's own bar.
        row(series(1), 0).performClick();
        PadAudioSeriesDetailActivity songs = opened(PadAudioSeriesDetailActivity.class);
        assertEquals("传统儿歌", text(songs.getWindow().getDecorView(), R.id.tv_name));
        RecyclerView songRows = songs.findViewById(R.id.series_recycle);
        waitFor(() -> songRows.getAdapter().getItemCount() == 4);
        row(songRows, 0).performClick();
        View songBar = songs.findViewById(R.id.media_play_control);
        waitFor(() -> "蜜蜂去旅行".equals(text(songBar, R.id.audio_name)));
        // The bar's own next button moves along the song list without leaving the screen.
        tap(songBar, R.id.next_music);
        waitFor(() -> "海豚的冒险".equals(text(songBar, R.id.audio_name)));

        // A series of programs opens a program with its header, the server's favorite and its episodes.
        row(series(0), 0).performClick();
        PadAudioSeriesDetailActivity stories = opened(PadAudioSeriesDetailActivity.class);
        RecyclerView programs = stories.findViewById(R.id.series_recycle);
        waitFor(() -> programs.getAdapter().getItemCount() == 3);
        assertEquals("魔法的秘密", text(row(programs, 0), R.id.collect_name));
        row(programs, 0).performClick();
        PadAudioQuarterlyListActivity program = opened(PadAudioQuarterlyListActivity.class);
        RecyclerView episodes = program.findViewById(R.id.quarter_recycle);
        waitFor(() -> episodes.getAdapter().getItemCount() >= 3);
        assertEquals("魔法的秘密", text(program.getWindow().getDecorView(), R.id.quarter_title));
        assertEquals("8分", text(program.getWindow().getDecorView(), R.id.score));
        ImageView icon = program.findViewById(R.id.activity_right_pic);
        // The icon starts as collected because of the favorite stored above; one tap must clear it
        // both on screen and in the server's favorites.
        assertEquals(R.mipmap.resource_e_collected, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.resource_e_collect_un);
        assertFalse(favorites().contains("\"seqId\":1024"));

        View bar = program.findViewById(R.id.media_play_control);
        row(episodes, 0).performClick();
        waitFor(() -> "魔法的秘密 第1集".equals(text(bar, R.id.audio_name)));
        // 62 s of play is recorded as minute 1 once the next episode starts, so the history for
        // A102401 holds 1.
        play(62_000);
        tap(bar, R.id.next_music);
        waitFor(() -> "魔法的秘密 第2集".equals(text(bar, R.id.audio_name)));
        waitFor(() -> Integer.valueOf(1).equals(serverHistory().get("A102401")));
    }

    @Test
    public void aSongSkippedBeforeItPlaysIsNotRecordedAtTheMinuteOfTheSongBefore() {
        registerAndLogin("13900000022", "secret22");
        SPCache.putBoolean("user_play_flow", true);
        openPadChannel(0);
        row(series(1), 0).performClick();
        PadAudioSeriesDetailActivity songs = opened(PadAudioSeriesDetailActivity.class);
        RecyclerView songRows = songs.findViewById(R.id.series_recycle);
        waitFor(() -> songRows.getAdapter().getItemCount() == 4);
        row(songRows, 0).performClick();
        View songBar = songs.findViewById(R.id.media_play_control);
        waitFor(() -> "蜜蜂去旅行".equals(text(songBar, R.id.audio_name)));
        // The first song's length must show before the clock runs, so the 62 s below count from a
        // loaded source.
        waitFor(() -> !text(songBar, R.id.audio_duration).endsWith("/00:00"));
        play(62_000);
        tap(songBar, R.id.next_music);
        waitFor(() -> Integer.valueOf(1).equals(serverHistory().get("A103101")));

        // The next song is skipped before it reports a position: only the song after it is recorded.
        // Each skip waits for the song's source (its length shows), so no answer comes late.
        waitFor(() -> text(songBar, R.id.audio_duration).equals("00:00/03:55"));
        tap(songBar, R.id.next_music);
        waitFor(() -> "蜜蜂学本领".equals(text(songBar, R.id.audio_name)));
        waitFor(() -> text(songBar, R.id.audio_duration).equals("00:00/03:40"));
        play(125_000);
        tap(songBar, R.id.next_music);
        // 125 s on the song played here is recorded as minute 2, while the song skipped at 00:00
        // gets no entry at all.
        waitFor(() -> Integer.valueOf(2).equals(serverHistory().get("A103501")));
        assertNull(serverHistory().get("A103301"));
    }

    /**
     * Reads the first ten audio favorites of the logged-in member and returns them as JSON, so a
     * test can search for a seqId as text; a favorite beyond that first page would not appear.
     */
    private static String favorites() {
        Map<String, String> form = new HashMap<>();
        form.put("memberId", BaseApplication.memberId);
        form.put("page", "1");
        form.put("limit", "10");
        form.put("param.d.mediaResource.resourceType", "A");
        HttpResponse<FavoritesListBean> response = call(o -> HttpModel.getInstance().searchFavorites(form, o));
        return new com.google.gson.Gson().toJson(response.data);
    }
}
