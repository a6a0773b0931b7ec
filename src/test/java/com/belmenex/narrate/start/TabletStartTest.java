/*
 * Repeats the start path under the tablet qualifiers from Launcher.TABLET, checking that the
 * splash locks to landscape and hands over to PadMainActivity instead of the phone screen. On
 * PadMainActivity each tab view is clicked in turn, and the tabs and fragments arrays are paired
 * by index, so the fragment expected after each click sits at the same position as its tab. The
 * last pair returns to the see tab that was showing at the start. The shown helper fails as soon
 * as two fragments in content_fragment are visible together, and the final count of six shows that
 * each tab's fragment is added once and then kept.
 */
package com.belmenex.narrate.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.belmenex.narrate.R;
import com.belmenex.narrate.ServerTest;
import com.belmenex.narrate.action.FragmentBabyHappyBuy;
import com.belmenex.narrate.action.PadMainActivity;
import com.belmenex.narrate.action.SplashActivity;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.fragment.PadFragmentBabyPersonal;
import com.belmenex.narrate.fragment.PadNewSeeFragment;
import com.belmenex.narrate.fragment.newpad.PadNewFragmentBabyListener;
import com.belmenex.narrate.fragment.newpad.PadNewFragmentLearn;
import com.belmenex.narrate.media.act.pad.PadSearchFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.host.Launcher;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start on a 10-inch tablet: the same splash in landscape, then the six tabs of PadMainActivity.
 */
@Config(qualifiers = Launcher.TABLET)
public class TabletStartTest extends ServerTest {

    @Test
    public void splashInLandscapeLeadsToPadMainWhoseSixTabsSwitch() {
        assertFalse(BaseApplication.APP);
        Activity splash = Launcher.launch();
        assertTrue(splash instanceof SplashActivity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, splash.getRequestedOrientation());
        Launcher.allow(splash);
        // The 6000 ms limit covers the five-second countdown, since no ad is shown here.
        Intent next = Launcher.settle(splash, 6000);
        assertEquals(PadMainActivity.class.getName(), next.getComponent().getClassName());

        PadMainActivity pad = (PadMainActivity) Launcher.start(next);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, pad.getRequestedOrientation());
        // The see tab is the one showing before any tab is clicked.
        assertTrue(shown(pad) instanceof PadNewSeeFragment);
        int[] tabs = {R.id.pad_baby_listener, R.id.pad_baby_learn, R.id.pad_baby_buy, R.id.pad_baby_search,
                R.id.pad_baby_personal_name, R.id.pad_baby_see};
        Class<?>[] fragments = {PadNewFragmentBabyListener.class, PadNewFragmentLearn.class, FragmentBabyHappyBuy.class,
                PadSearchFragment.class, PadFragmentBabyPersonal.class, PadNewSeeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            pad.findViewById(tabs[i]).performClick();
            // The click commits a fragment transaction, and idling runs it before shown reads the
            // fragment manager.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], shown(pad).getClass());
        }
        // Six fragments in the container, one per tab, means the switches above hid fragments and
        // reused them rather than adding new ones.
        assertEquals(6, pad.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.content_fragment).count());
    }

    /** The one fragment visible in content_fragment. */
    private static Fragment shown(PadMainActivity pad) {
        // Stays null when nothing in the container is visible, and the instanceof and getClass
        // checks then fail.
        Fragment visible = null;
        List<Fragment> all = pad.getSupportFragmentManager().getFragments();
        for (Fragment f : all) {
            if (f.getId() == R.id.content_fragment && !f.isHidden()) {
                // A second visible fragment trips this assertion instead of being silently
                // skipped.
                assertEquals(null, visible);
                visible = f;
            }
        }
        return visible;
    }
}
