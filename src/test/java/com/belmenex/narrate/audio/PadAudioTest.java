/*
 * Opens the tablet's PadMainActivity on its listen tab and keeps the activity, its controller and
 * the channel fragment in fields for subclasses, which run with the tablet qualifiers.
 * openPadChannel must run first: it fills pad, padScreen, inner and the shared bar, and codes()
 * reads inner's resources in order.
 */
package com.belmenex.narrate.audio;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.action.PadMainActivity;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.fragment.newpad.PadNewFragmentBabyListener;
import com.belmenex.narrate.fragment.newpad.PadNewFragmentBabyListenerInner;
import com.belmenex.narrate.resource.bean.ResourceListBean;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tablet's audio tests share (run with the tablet qualifiers): PadMainActivity opened on its listen tab.
 */
public abstract class PadAudioTest extends AudioTest {

    protected PadMainActivity pad;
    protected ActivityController<PadMainActivity> padScreen;
    protected PadNewFragmentBabyListenerInner inner;

    /** The tablet started as a returning user, on the listen tab, showing the channel of that tab. */
    protected RecyclerView openPadChannel(int tab) {
        // Without an age range stored, the channel would not load every age.
        SPCache.putString("baby_age_range", "全选");
        padScreen = Robolectric.buildActivity(PadMainActivity.class).setup();
        pad = padScreen.get();
        tap(pad.getWindow().getDecorView(), R.id.pad_baby_listener);
        // The listen tab's fragment is looked up by its tag "1".
        PadNewFragmentBabyListener listener = (PadNewFragmentBabyListener) pad.getSupportFragmentManager().findFragmentByTag("1");
        TabLayout tabs = listener.getView().findViewById(R.id.baby_tab);
        waitFor(() -> tabs.getTabCount() == 3);
        tabs.getTabAt(tab).select();
        // The channel fragment is taken from the listener's own list by tab index, not from the
        // fragment manager.
        inner = listener.fragments.get(tab);
        RecyclerView list = inner.getView().findViewById(R.id.fragment_baby_recycle);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // The tablet's play bar belongs to the activity, not to the listen fragment.
        bar = pad.findViewById(R.id.bottom_play);
        return list;
    }

    protected List<String> codes() {
        List<String> codes = new ArrayList<>();
        for (ResourceListBean.RowsBean row : inner.resources) codes.add(row.getResourceCode());
        return codes;
    }
}
