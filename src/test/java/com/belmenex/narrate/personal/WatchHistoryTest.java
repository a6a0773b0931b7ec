/*
 * Tests the watch-history screens on phone and tablet against the server. watched() records
 * entries with a resource code and a seek value, and serverHistory() reads back the first 50 codes
 * of one type to confirm deletions. The phone tests cover paging of 20 rows, opening the player
 * with a code and seek, edit-mode deletion, and the empty state. They also cover stories, which
 * play in the screen's own audio bar and are recorded at the minute they were left. The tablet
 * test opens the player from the pane's third page.
 */
package com.belmenex.narrate.personal;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.action.FragmentBabyPersonal;
import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.action.PadMainActivity;
import com.belmenex.narrate.center.WatchHistoryActivity;
import com.belmenex.narrate.center.fragment.WatchHistoryFragment;
import com.belmenex.narrate.center.fragment.pad.PadHistoryFragment;
import com.belmenex.narrate.center.fragment.pad.PadWatchHistoryFragment;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.fragment.PadFragmentBabyPersonal;
import com.belmenex.narrate.media.act.VideoActivity;
import com.belmenex.narrate.resource.bean.WatchHistoryBean;
import com.belmenex.narrate.resource.stateView.StateLayoutView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WatchHistoryTest extends PersonalTestBase {

    /**
     * Same paging parameters as the favorites query, but the type filter uses its own key,
     * "param.d.mediaResource.resourceType".
     */
    private List<String> serverHistory(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("limit", "50");
        map.put("param.d.mediaResource.resourceType", type);
        HttpResponse<WatchHistoryBean> r = call(o -> HttpModel.getInstance().watchHistory(map, o));
        List<String> codes = new ArrayList<>();
        for (WatchHistoryBean.RowsBean row : r.data.getRows()) codes.add(row.getResourceCode());
        return codes;
    }

    @Test
    public void phoneHistoryPagesOpensThePlayerAtItsPlaceAndDeletesTheSelection() {
        registerAndLogin("13800000301", "secret1");
        // Codes are built as "V" + p + "0" + i, for example p 1002 and i 3 give "V100203" with
        // seek "3". Three programs of 7 entries each, plus one more below, make 22 entries.
        for (int p : new int[]{1002, 1003, 1008}) {
            for (int i = 1; i <= 7; i++) watched("V" + p + "0" + i, "" + i);
        }
        // Recorded last, so it is the newest entry and sits at row 0, with seek 9.
        watched("V100401", "9");
        MainActivity main = start(MainActivity.class);
        FragmentBabyPersonal tab = (FragmentBabyPersonal) phoneTab(main, R.id.personal, 4);
        tab.getView().findViewById(R.id.watch_history).performClick();
        WatchHistoryActivity screen = Robolectric.buildActivity(WatchHistoryActivity.class, next(main)).setup().get();
        WatchHistoryFragment videos = page(screen.getSupportFragmentManager(), WatchHistoryFragment.class, "V");
        RecyclerView list = videos.getView().findViewById(R.id.cache_recycle);
        // The first page holds 20 of the 22 entries, and scrolling loads the other 2.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 22);

        // The newest entry opens the player with its code and the place it was left at.
        row(list, 0).performClick();
        Intent play = next(screen);
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("V100401", play.getStringExtra("resourceCode"));
        // The seek is sent to the server as the string "9" but arrives at the player as an int
        // extra.
        assertEquals(9, play.getIntExtra("seek", 0));

        // Edit mode: select two rows and delete them, on the list and on the server.
        screen.findViewById(R.id.activity_right).performClick();
        // In edit mode, taps select rows instead of opening them. Rows 1 and 2 are V100807 and
        // V100806, the newest entries after V100401, because i ran from 1 to 7.
        row(list, 1).performClick();
        row(list, 2).performClick();
        videos.getView().findViewById(R.id.iv_download_delete).performClick();
        // 22 - 2 = 20, and the server must agree.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        List<String> left = serverHistory("V");
        assertEquals(20, left.size());
        assertFalse(left.contains("V100807"));
        assertFalse(left.contains("V100806"));
        // The newest entry is untouched by the deletion and still comes first.
        assertEquals("V100401", left.get(0));
    }

    @Test
    public void phoneStoryPlaysInTheScreensBar() {
        registerAndLogin("13800000302", "secret1");
        watched("A102401", "1");
        WatchHistoryActivity screen = Robolectric.buildActivity(WatchHistoryActivity.class, new Intent()).setup().get();
        ((ViewPager) screen.findViewById(R.id.vp_history)).setCurrentItem(1);
        // The story page exists in the manager only after the pager moves to index 1.
        waitFor(() -> page(screen.getSupportFragmentManager(), WatchHistoryFragment.class, "A") != null);
        RecyclerView list = page(screen.getSupportFragmentManager(), WatchHistoryFragment.class, "A").getView().findViewById(R.id.cache_recycle);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        TextView name = screen.findViewById(R.id.audio_name);
        // Compared by prefix because the shown name also carries an episode suffix, as the next
        // test shows.
        waitFor(() -> name.getText().toString().startsWith("魔法的秘密"));
    }

    @Test
    public void phoneStoryLeftForTheNextIsRecordedWhereItWasLeft() {
        registerAndLogin("13800000304", "secret1");
        // Recorded before A102401, so A102401 is newer and sits at row 0.
        watched("A102402", "9");
        watched("A102401", "5");
        WatchHistoryActivity screen = Robolectric.buildActivity(WatchHistoryActivity.class, new Intent()).setup().get();
        ((ViewPager) screen.findViewById(R.id.vp_history)).setCurrentItem(1);
        waitFor(() -> page(screen.getSupportFragmentManager(), WatchHistoryFragment.class, "A") != null);
        RecyclerView list = page(screen.getSupportFragmentManager(), WatchHistoryFragment.class, "A").getView().findViewById(R.id.cache_recycle);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).performClick();
        TextView name = screen.findViewById(R.id.audio_name);
        waitFor(() -> name.getText().toString().equals("魔法的秘密 第1集"));
        // Advancing the looper 61 seconds lets playback pass one minute, so the leave point is
        // recorded as 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Skipping to the next episode leaves the first one, which records its place.
        screen.findViewById(R.id.next_music).performClick();
        waitFor(() -> name.getText().toString().equals("魔法的秘密 第2集"));

        // The first story is recorded at the minute it was left at.
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("limit", "50");
        map.put("param.d.mediaResource.resourceType", "A");
        // Polls the server because the record arrives after the skip. The check keeps failing
        // until A102401 is present and its seek is 1.
        waitFor(() -> {
            HttpResponse<WatchHistoryBean> r = call(o -> HttpModel.getInstance().watchHistory(map, o));
            for (WatchHistoryBean.RowsBean row : r.data.getRows()) {
                if (row.getResourceCode().equals("A102401")) return row.getSeek() == 1;
            }
            return false;
        });
    }

    @Test
    public void phoneDeletingEveryRowShowsTheEmptyList() {
        registerAndLogin("13800000305", "secret1");
        watched("V100201", "1");
        WatchHistoryActivity screen = Robolectric.buildActivity(WatchHistoryActivity.class, new Intent()).setup().get();
        WatchHistoryFragment videos = page(screen.getSupportFragmentManager(), WatchHistoryFragment.class, "V");
        RecyclerView list = videos.getView().findViewById(R.id.cache_recycle);
        // A single entry, so deleting it empties the list and shows the empty state.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        screen.findViewById(R.id.activity_right).performClick();
        row(list, 0).performClick();
        videos.getView().findViewById(R.id.iv_download_delete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        StateLayoutView state = videos.getView().findViewById(R.id.state_layout);
        // Reads the message view of the layout's EMPTY state and checks both its text and that it
        // is shown.
        TextView message = state.getView(R.id.tv_message, StateLayoutView.EMPTY);
        assertEquals("您的列表是空的\n快到宝宝看来观看动画吧!", message.getText().toString());
        assertTrue(message.isShown());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void tabletPaneListsHistoryAndOpensThePlayer() {
        registerAndLogin("13800000303", "secret1");
        // An "E" entry, which the pane shows on its third page (index 2).
        watched("E104401", "4");
        PadMainActivity pad = start(PadMainActivity.class);
        PadFragmentBabyPersonal personal = (PadFragmentBabyPersonal) padTab(pad, R.id.pad_baby_personal, 5);
        PadHistoryFragment pane = (PadHistoryFragment) padPane(personal, 1);
        ((ViewPager) pane.getView().findViewById(R.id.pad_vp_baby)).setCurrentItem(2);
        waitFor(() -> true);
        // The pad pages live in the pane's child fragment manager, not the activity's.
        PadWatchHistoryFragment learn = page(pane.getChildFragmentManager(), PadWatchHistoryFragment.class, "E");
        RecyclerView list = learn.getView().findViewById(R.id.cache_recycle);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        Intent play = next(pad);
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("E104401", play.getStringExtra("resourceCode"));
        assertEquals(4, play.getIntExtra("seek", 0));
    }
}
