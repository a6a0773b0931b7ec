/*
 * Drives story search on two screens against the test server: the phone's AudioSearchActivity,
 * opened from the listen tab's search button, and the tablet's PadAudioSearchFragment inside
 * PadSearchFragment. Both paths hand a root view to one of two shared scripts, searchAndPlay or
 * searchAndDownloadTheFirst, which find the same view ids on either screen. Each test first stores
 * user_play_flow or user_download_flow as true in SPCache, the flag the off-Wi-Fi consent sets in
 * AudioTest, so no consent dialog has to be answered. The download tests also check that
 * destroying the screen leaves DownloadManager with no listeners.
 */
package com.belmenex.narrate.audio;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.media.act.AudioSearchActivity;
import com.belmenex.narrate.media.act.pad.PadAudioSearchFragment;
import com.belmenex.narrate.media.act.pad.PadSearchFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Searching stories: the phone's screen from the listen tab, the tablet's pane in the search tab.
 */
public class AudioSearchTest extends PadAudioTest {

    /** Hot keywords, a keyword's results and their next page, a result played, the minute reached kept. */
    private void searchAndPlay(View screen) {
        // The hot-keyword list must hold its 10 rows before its first row is read as a keyword
        // further down.
        RecyclerView hot = screen.findViewById(R.id.search_normal_recycle);
        waitFor(() -> hot.getAdapter().getItemCount() == 10);
        RecyclerView results = screen.findViewById(R.id.recycle_search_result);
        EditText box = screen.findViewById(R.id.activity_title);
        // Searching "蜜蜂" gives 4 results, with "蜜蜂去旅行" in the first row.
        box.setText("蜜蜂");
        tap(screen, R.id.search);
        waitFor(() -> results.getAdapter().getItemCount() == 4);
        assertEquals("蜜蜂去旅行", text(row(results, 0), R.id.collect_name));
        // The end of the list asks for the next page (none more here); a new search starts again at page 1.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // row() has just laid the list out 20000 px high, which fits every row; a 300 px height
        // leaves room to scroll, so the 5000 px scroll reaches the end and asks for a next page.
        results.layout(0, 0, 1080, 300);
        results.scrollBy(0, 5000);
        String keyword = text(row(hot, 0), R.id.hot_name);
        // Tapping a hot keyword copies it into the box and searches it, which gives a single
        // result named after the keyword.
        row(hot, 0).performClick();
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(keyword, box.getText().toString());
        assertEquals(keyword, text(row(results, 0), R.id.collect_name));
        box.setText("蜜蜂");
        tap(screen, R.id.search);
        // The same keyword brings back 4 rows, not more, so the new search started again at page 1
        // and did not append to the earlier results.
        waitFor(() -> results.getAdapter().getItemCount() == 4);

        View bar = screen.findViewById(R.id.media_play_control);
        row(results, 0).performClick();
        waitFor(() -> "蜜蜂去旅行".equals(text(bar, R.id.audio_name)));
        // 61.5 s of play is stored as seek 1, in whole minutes, under A103101 once next ends the
        // story; next follows the results list to row 1.
        play(61_500);
        tap(bar, R.id.next_music);
        waitFor(() -> text(bar, R.id.audio_name).equals(text(row(results, 1), R.id.collect_name)));
        assertEquals(Integer.valueOf(1), localHistory().get("A103101"));
    }

    @Test
    public void thePhoneSearchesFromTheListenTab() {
        SPCache.putBoolean("user_play_flow", true);
        openChannel(1);
        tap(listen.getView(), R.id.go_search);
        // Checks that the last navigation opened AudioSearchActivity, then builds it from that
        // intent.
        AudioSearchActivity search = opened(AudioSearchActivity.class);
        searchAndPlay(search.getWindow().getDecorView());
    }

    @Test
    public void aPhoneSearchResultDownloadsToTheEnd() {
        SPCache.putBoolean("user_download_flow", true);
        openChannel(1);
        tap(listen.getView(), R.id.go_search);
        searchAndDownloadTheFirst(opened(AudioSearchActivity.class).getWindow().getDecorView());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void theTabletSearchesInItsSearchTab() {
        SPCache.putBoolean("user_play_flow", true);
        searchAndPlay(padAudioSearch());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void aTabletSearchResultDownloadedIsNoLongerFollowedOnceTheScreenCloses() {
        SPCache.putBoolean("user_download_flow", true);
        searchAndDownloadTheFirst(padAudioSearch());
        // Walks the tablet screen through pause, stop and destroy, so the download listeners the
        // search pane registered must be gone afterwards.
        padScreen.pause().stop().destroy();
        assertTrue(DownloadManager.getInstance().downloadListeners.isEmpty());
    }

    /** A keyword's results, and the first of them downloaded to the end. */
    private void searchAndDownloadTheFirst(View screen) {
        RecyclerView results = screen.findViewById(R.id.recycle_search_result);
        ((EditText) screen.findViewById(R.id.activity_title)).setText("蜜蜂");
        tap(screen, R.id.search);
        waitFor(() -> results.getAdapter().getItemCount() == 4);
        // Row 0's download button; the row's state text reads "已下载" once the download has
        // finished.
        row(results, 0).findViewById(R.id.collect_download).performClick();
        waitFor(() -> "已下载".equals(text(row(results, 0), R.id.download_state)));
    }

    /** The tablet's story search pane, opened from its search tab. */
    private View padAudioSearch() {
        // The search tab is reached only after PadMainActivity is built, and openPadChannel is
        // what builds it.
        openPadChannel(1);
        tap(pad.getWindow().getDecorView(), R.id.pad_baby_search);
        // The search tab's fragment is looked up by its tag "4".
        PadSearchFragment search = (PadSearchFragment) pad.getSupportFragmentManager().findFragmentByTag("4");
        RecyclerView tabs = search.getView().findViewById(R.id.left_tab_recycle);
        row(tabs, 1).findViewById(R.id.pad_baby_tab).performClick();
        // Lets the main looper run so the child fragment that the left tab's row 1 adds is
        // attached before it is looked up.
        play(0);
        Fragment audio = search.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PadAudioSearchFragment).findFirst().get();
        return audio.getView();
    }
}
