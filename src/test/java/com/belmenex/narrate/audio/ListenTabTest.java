package com.belmenex.narrate.audio;

import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belmenex.narrate.R;
import com.belmenex.narrate.action.FragmentBabyListen;
import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.common.adapter.FragmentBabyListenerAdapter;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.resource.BaseConstant;
import com.belmenex.narrate.resource.bean.ResourceListBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ListenTabTest extends AudioTest {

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

        // Off Wi-Fi the first play asks; accepting is stored.
        row(list, 6).performClick();
        assertFalse(SPCache.getBoolean("user_play_flow", false));
        acceptMobileData();
        assertTrue(SPCache.getBoolean("user_play_flow", false));
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("大象的秘密", text(bar, R.id.audio_name));
        assertEquals("00:00/03:15", text(bar, R.id.audio_duration));
        play(61_500);
        assertEquals("01:01/03:15", text(bar, R.id.audio_duration));

        // Pause holds the position; resume goes on from it.
        tap(bar, R.id.pause_music);
        play(30_000);
        assertEquals("01:01/03:15", text(bar, R.id.audio_duration));
        tap(bar, R.id.pause_music);
        play(10_000);
        assertEquals("01:11/03:15", text(bar, R.id.audio_duration));

        // Next: the last row; next again at the end of the list only says so.
        tap(bar, R.id.next_music);
        waitFor(() -> "企鹅的一天".equals(text(bar, R.id.audio_name)));
        tap(bar, R.id.next_music);
        assertEquals("已经是最后一首了。", toast());

        // Repeat one: the end of the story starts it again.
        tap(bar, R.id.media_play_order);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.media_play_single).getVisibility());
        play(180_000);
        assertEquals("企鹅的一天", text(bar, R.id.audio_name));
        assertTrue(text(bar, R.id.audio_duration).startsWith("00:0"));

        // Without it, the end of a story moves on to the next one by itself; the consent is not asked again.
        tap(bar, R.id.media_play_order);
        ShadowDialog.reset();
        row(list, 1).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        waitFor(() -> "森林的梦想".equals(text(bar, R.id.audio_name)));
        play(90_000);
        waitFor(() -> "海豚的冒险".equals(text(bar, R.id.audio_name)));
    }

    @Test
    public void theFiltersAndTheAgePickTheRows() {
        RecyclerView list = openChannel(1);
        row(list, 0).findViewById(R.id.hot_audio).performClick();
        waitFor(() -> codes(list).get(0).equals("A103701") && codes(list).get(2).equals("A103101"));
        assertEquals("[A103701, A103301, A103101, A103401, A103801, A103601, A103201]", codes(list).toString());
        row(list, 0).findViewById(R.id.normal_audio).performClick();
        waitFor(() -> codes(list).size() == 3);
        assertEquals("[A103101, A103401, A103701]", codes(list).toString());
        // 0-1岁 from the age picker: the loaded pages reload for it.
        tap(listen.getView(), R.id.baby_age);
        listen.onItemClick(null, 0);
        waitFor(() -> codes(list).size() == 1);
        assertEquals("A103101", codes(list).get(0));
        assertEquals("0-1岁", text(listen.getView(), R.id.baby_age));
    }

    @Test
    public void thePositionReachedIsKeptOnTheDeviceOrOnTheServer() {
        RecyclerView list = openChannel(1);
        SPCache.putBoolean("user_play_flow", true);
        row(list, 2).performClick();
        waitFor(() -> "海豚的冒险".equals(text(bar, R.id.audio_name)));
        play(61_500);
        tap(bar, R.id.next_music);
        // Logged out: the device keeps the minute reached, not the story's length.
        assertEquals(Integer.valueOf(1), localHistory().get("A103301"));

        registerAndLogin("13900000007", "secret7");
        waitFor(() -> "海豚找朋友".equals(text(bar, R.id.audio_name)));
        play(100_500);
        tap(bar, R.id.pause_music);
        waitFor(() -> serverHistory().containsKey("A103801"));
        assertEquals(Integer.valueOf(1), serverHistory().get("A103801"));
        assertEquals(1, localHistory().size());
    }
}
