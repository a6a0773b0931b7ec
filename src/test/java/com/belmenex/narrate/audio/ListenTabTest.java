/*
 * Runs the phone's listen tab on channel 1, opened through AudioTest's openChannel, against the
 * test server. codes() reads the adapter's resource codes in order, so the sort order, the filters
 * and the age pick can be checked as whole lists. Further tests run the shared bar script, check
 * where the minute reached is kept (on the device while logged out, on the server once logged in)
 * and check that a finished download leaves no DownloadManager listener after the main screen is
 * destroyed.
 */
package com.belmenex.narrate.audio;

import android.support.v7.widget.RecyclerView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.adapter.FragmentBabyListenerAdapter;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.resource.bean.ResourceListBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ListenTabTest extends AudioTest {

    /**
     * Reads the adapter's data rather than its item views, so rows that are not laid out count
     * too.
     */
    private static List<String> codes(RecyclerView list) {
        List<String> codes = new ArrayList<>();
        for (ResourceListBean.RowsBean row : ((FragmentBabyListenerAdapter) list.getAdapter()).getData()) {
            codes.add(row.getResourceCode());
        }
        return codes;
    }

    @Test
    public void aStoryPlaysInTheBarPausesGoesOnAndRepeats() {
        RecyclerView list = openChannel(1);
        // Newest first, every age, boys.
        assertEquals("[A103701, A103301, A103801, A103101, A103601, A103401, A103201]", codes(list).toString());

        // In this order the elephant story is at row 6 and the forest story at row 1.
        playsPausesGoesOnAndRepeats(list, 6, 1, bar);
    }

    @Test
    public void theFiltersAndTheAgePickTheRows() {
        RecyclerView list = openChannel(1);
        row(list, 0).findViewById(R.id.hot_audio).performClick();
        // Both positions are checked so the wait ends only once the new order has arrived.
        waitFor(() -> codes(list).get(0).equals("A103701") && codes(list).get(2).equals("A103101"));
        assertEquals("[A103701, A103301, A103101, A103401, A103801, A103601, A103201]", codes(list).toString());
        // The normal_audio control narrows the channel from seven rows to three.
        row(list, 0).findViewById(R.id.normal_audio).performClick();
        waitFor(() -> codes(list).size() == 3);
        assertEquals("[A103101, A103401, A103701]", codes(list).toString());
        // 0-1岁 from the age picker: the loaded pages reload for it.
        tap(listen.getView(), R.id.baby_age);
        // Picks the age picker's first entry, "0-1岁", directly on the fragment, leaving a single
        // row.
        listen.onItemClick(null, 0);
        waitFor(() -> codes(list).size() == 1);
        assertEquals("A103101", codes(list).get(0));
        assertEquals("0-1岁", text(listen.getView(), R.id.baby_age));
    }

    @Test
    public void thePositionReachedIsKeptOnTheDeviceOrOnTheServer() {
        RecyclerView list = openChannel(1);
        // Stored before the first play, so no off-Wi-Fi dialog appears.
        SPCache.putBoolean("user_play_flow", true);
        row(list, 2).performClick();
        waitFor(() -> "海豚的冒险".equals(text(bar, R.id.audio_name)));
        play(61_500);
        tap(bar, R.id.next_music);
        // Logged out: the device keeps the minute reached, not the story's length.
        assertEquals(Integer.valueOf(1), localHistory().get("A103301"));

        registerAndLogin("13900000007", "secret7");
        waitFor(() -> "海豚找朋友".equals(text(bar, R.id.audio_name)));
        // After the login, 100.5 s of the next story is played; the pause sends it to the server
        // as seek 1, while the device history keeps only the one logged-out entry.
        play(100_500);
        tap(bar, R.id.pause_music);
        waitFor(() -> serverHistory().containsKey("A103801"));
        assertEquals(Integer.valueOf(1), serverHistory().get("A103801"));
        assertEquals(1, localHistory().size());
    }

    @Test
    public void aStoryDownloadedFromTheChannelIsNoLongerFollowedOnceTheScreenCloses() {
        SPCache.putBoolean("user_download_flow", true);
        RecyclerView list = openChannel(1);
        row(list, 1).findViewById(R.id.collect_download).performClick();
        waitFor(() -> "已下载".equals(text(row(list, 1), R.id.download_state)));
        // Destroying the main screen must unregister the channel's download listeners.
        mainScreen.pause().stop().destroy();
        assertTrue(DownloadManager.getInstance().downloadListeners.isEmpty());
    }
}
