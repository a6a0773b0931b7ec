package com.belmenex.narrate.video;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.action.FragmentBabySee;
import com.belmenex.narrate.action.FragmentBabyLearn;
import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.media.act.SeriesListActivity;
import com.belmenex.narrate.media.act.VideoSearchActivity;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.fragment.FragmentBabySeeInner;
import com.belmenex.narrate.resource.BaseConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class SeeTabTest extends VideoTestSupport {

    @Test
    public void seeTabShowsChannelsFilteredByTheSavedAgeAndGender() {
        SPCache.putBoolean(BaseConstant.OTHER.PROTOCOL_POLICY, true);
        SPCache.putBoolean("first_in_app", false);
        SPCache.putString("baby_age_range", "0-1岁");
        SPCache.putString("baby_sex", "女");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        assertEquals("AGESEC01", BaseConstant.OTHER.AGE_SEC);
        assertEquals("GENDER02", BaseConstant.OTHER.GENDER);
        FragmentBabySee see = (FragmentBabySee) main.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> see.getChildFragmentManager().getFragments().size() > 0);
        List<Fragment> inners = see.getChildFragmentManager().getFragments();
        FragmentBabySeeInner first = (FragmentBabySeeInner) inners.get(0);
        waitFor(() -> first.resources.size() > 0);
        assertEquals(1, first.resources.size());
        assertEquals(1005, first.resources.get(0).getSeqId());

        // The series strip ends in "查看更多", which opens the channel's series list.
        RecyclerView list = first.getView().findViewById(R.id.fragment_baby_recycle);
        RecyclerView strip = row(list, 0).findViewById(R.id.function_recycle);
        row(strip, 9).performClick();
        Intent more = next();
        assertEquals(SeriesListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("CV01", more.getStringExtra("channelCode"));
        // Search opens the video search.
        see.getView().findViewById(R.id.go_search).performClick();
        Intent search = next();
        assertEquals(VideoSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("V", search.getStringExtra("searchType"));
    }

    @Test
    public void learnTabShowsTheFirstEducationChannel() {
        SPCache.putBoolean(BaseConstant.OTHER.PROTOCOL_POLICY, true);
        SPCache.putBoolean("first_in_app", false);
        SPCache.putString("baby_age_range", "全选");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.onNavigationItemSelected(((BottomNavigationView) main.findViewById(R.id.navigation)).getMenu().findItem(R.id.baby_learn));
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentBabyLearn));
        FragmentBabyLearn learn = (FragmentBabyLearn) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentBabyLearn).findFirst().get();
        waitFor(() -> learn.getChildFragmentManager().getFragments().size() > 0);
        Fragment inner = learn.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = inner.getView().findViewById(R.id.fragment_baby_recycle);
        // CE01's six programs for a boy of any age: five, under the header of series and banners.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
    }
}
