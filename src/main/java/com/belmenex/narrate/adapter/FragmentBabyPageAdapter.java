package com.belmenex.narrate.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.belmenex.narrate.common.base.BaseFragmentPageAdapter;

import java.util.List;

/**
 * Channel pages of a tab: fragments and titles are parallel lists, one entry per channel.
 */
public class FragmentBabyPageAdapter extends BaseFragmentPageAdapter {

    public FragmentBabyPageAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
