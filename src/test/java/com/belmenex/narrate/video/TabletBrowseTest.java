/*
 * Runs the tablet screens under a landscape xlarge configuration, using the same test server and
 * saved preferences. On PadMainActivity the tab fragments are looked up by the tags "0" and "2",
 * onCheckChange switches between them, and firstInnerList waits until the first inner channel
 * shows a filled list. The first test checks the filtered counts for a girl of 0-1 on both tabs,
 * then opens a program's episode list. The second opens PadSeriesListActivity for CV02 and checks
 * which series code the third series hands on.
 */
package com.belmenex.narrate.video;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.action.PadMainActivity;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.media.act.MediaSeriesDetailActivity;
import com.belmenex.narrate.media.act.pad.PadQuarterlyListActivity;
import com.belmenex.narrate.media.act.pad.PadSeriesListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The tablet's see and learn tabs with the saved age and gender, a program's episode list, and the
 * series list.
 */
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class TabletBrowseTest extends VideoTestSupport {

    /**
     * Waits in three stages, because each one needs the one before: the child fragment must exist
     * before its view can be read, and the view must exist before the list's adapter is filled.
     */
    private static RecyclerView firstInnerList(Fragment tab) {
        waitFor(() -> !tab.getChildFragmentManager().getFragments().isEmpty());
        Fragment inner = tab.getChildFragmentManager().getFragments().get(0);
        waitFor(() -> inner.getView() != null);
        RecyclerView list = inner.getView().findViewById(R.id.fragment_baby_recycle);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void seeAndLearnTabsListTheSavedAgeAndGendersProgramsAndOneOpensItsEpisodes() throws Exception {
        SPCache.putString("baby_age_range", "0-1岁");
        SPCache.putString("baby_sex", "女");
        PadMainActivity main = Robolectric.buildActivity(PadMainActivity.class).setup().get();
        // The see tab is tagged "0".
        RecyclerView see = firstInnerList(main.getSupportFragmentManager().findFragmentByTag("0"));
        // CV01 for a girl of 0-1: only 企鹅的秘密 (1005).
        assertEquals(1, see.getAdapter().getItemCount());

        // Index 2 selects the learn tab, which is then found under the tag "2" once its
        // transaction has run.
        main.onCheckChange(main.findViewById(R.id.my_navigation), 2);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("2") != null);
        RecyclerView learn = firstInnerList(main.getSupportFragmentManager().findFragmentByTag("2"));
        // CE01 for a girl of 0-1: only 企鹅学本领 (1048).
        assertEquals(1, learn.getAdapter().getItemCount());

        // The see tab is switched back to before its list row is clicked; the list found earlier
        // is reused.
        main.onCheckChange(main.findViewById(R.id.my_navigation), 0);
        row(see, 0).performClick();
        Intent season = next();
        assertEquals(PadQuarterlyListActivity.class.getName(), season.getComponent().getClassName());
        PadQuarterlyListActivity episodes = open(season);
        RecyclerView list = episodes.findViewById(R.id.quarter_recycle);
        // At least five episodes are expected rather than an exact count.
        waitFor(() -> list.getAdapter().getItemCount() >= 5);
    }

    @Test
    public void seriesListShowsTheChannelsSeriesAndOneOpensItsPrograms() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PadSeriesListActivity.class)
                .putExtra("channelCode", "CV02").putExtra("showType", "V");
        PadSeriesListActivity activity = open(intent);
        RecyclerView series = activity.findViewById(R.id.series_recycle);
        // CV02 has three series.
        waitFor(() -> series.getAdapter().getItemCount() == 3);
        row(series, 2).performClick();
        Intent detail = next();
        assertEquals(MediaSeriesDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The third series, at index 2, opens the detail screen with series code "SV0203".
        assertEquals("SV0203", detail.getStringExtra("seriesCode"));
    }
}
