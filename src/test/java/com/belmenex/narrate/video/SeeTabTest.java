package com.belmenex.narrate.video;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belmenex.narrate.R;
import com.belmenex.narrate.ServerTest;
import com.belmenex.narrate.action.FragmentBabySee;
import com.belmenex.narrate.action.MainActivity;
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
    }
}
