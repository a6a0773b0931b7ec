/*
 * Drives the tablet's listen tab through its two filter buttons and its bottom bar: normal_audio
 * narrows the seven listed codes to three, new_audio brings the list back to seven, and a shared
 * helper then plays, pauses, advances and repeats from a row. The second test checks that a filter
 * whose request fails still closes its loading dialog and leaves the seven codes listed.
 */
package com.belmenex.narrate.audio;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.http.BaseHttpUrl;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/**
 * The tablet's listen tab: tab 1 of PadMainActivity, whose bottom bar plays the stories.
 */
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class PadListenTest extends PadAudioTest {

    @Test
    public void aStoryPlaysInTheTabletBarPausesGoesOnAndRepeats() {
        RecyclerView list = openPadChannel(1);
        assertEquals("[A103701, A103301, A103801, A103101, A103601, A103401, A103201]", codes().toString());
        tap(inner.getView(), R.id.normal_audio);
        waitFor(() -> codes().size() == 3);
        assertEquals("[A103101, A103401, A103701]", codes().toString());
        tap(inner.getView(), R.id.new_audio);
        waitFor(() -> codes().size() == 7);

        playsPausesGoesOnAndRepeats(list, 5, 0, bar);
    }

    @Test
    public void aFilterThatCannotReachTheServerEndsItsLoading() {
        openPadChannel(1);
        // Points requests built from the base URL at a server that cannot be reached, so the
        // filter tap below can only fail.
        BaseHttpUrl.HTTP_BASE = "http://127.0.0.1:1/kidstoryapi";
        tap(inner.getView(), R.id.normal_audio);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(7, codes().size());
    }
}
