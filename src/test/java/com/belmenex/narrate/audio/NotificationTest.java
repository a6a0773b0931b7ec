/*
 * Checks PlayerService's notification against the phone's listen tab, a program screen and a
 * series screen. Each test builds PlayerService from the intent the main screen started, so
 * notified() and button() can read its remoteView, and press() broadcasts the actions its buttons
 * send. The checks cover the notification following the story that plays; its buttons acting only
 * on the screen named in AudioPlayManager.currentPage; a failed fetch showing as not playing; and
 * a pause broadcast still working after the listen tab retried from its no-network view.
 */
package com.belmenex.narrate.audio;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.R;
import com.belmenex.narrate.action.FragmentBabyListen;
import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.common.audio.AudioPlayManager;
import com.belmenex.narrate.common.http.BaseHttpUrl;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.media.act.AudioQuarterlyListActivity;
import com.belmenex.narrate.media.act.AudioSeriesDetailActivity;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.belmenex.narrate.service.PlayerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends AudioTest {

    @Test
    public void theNotificationShowsTheStoryAndItsButtonsReachOnlyTheScreenOwningThePlayer() {
        SPCache.putBoolean("user_play_flow", true);
        RecyclerView list = openChannel(1);
        // The service intent the main screen started must be for PlayerService; building the
        // service from it makes its remoteView readable.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlayerService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(PlayerService.class, started).create().get();

        row(list, 4).performClick();
        waitFor(() -> "蜜蜂去旅行".equals(notified()));
        play(5_300);
        press("EVENT_PAUSE_SONG");
        // 5.3 s played shows as 00:05, and the 5 s after the pause broadcast leave it at 00:05.
        assertEquals("00:05/03:30", text(bar, R.id.audio_duration));
        play(5_000);
        assertEquals("00:05/03:30", text(bar, R.id.audio_duration));
        // The next broadcast moves both the bar and the notification on to the next story.
        press("EVENT_NEXT_SONG");
        waitFor(() -> "蜜蜂的冒险".equals(text(bar, R.id.audio_name)));
        assertEquals("蜜蜂的冒险", notified());

        // A program screen takes the player: the buttons now act there, not on the listen tab.
        ARouter.getInstance().build("/media/AudioQuarterlyListActivity").withString("seqId", "1039")
                .withString("resourceName", "太空过新年").withString("showType", "A").navigation();
        // The ARouter navigation above must have started AudioQuarterlyListActivity; it is built
        // from that intent.
        AudioQuarterlyListActivity program = opened(AudioQuarterlyListActivity.class);
        RecyclerView episodes = program.findViewById(R.id.quarter_recycle);
        waitFor(() -> episodes.getAdapter().getItemCount() == 4);
        row(episodes, 1).performClick();
        View programBar = program.findViewById(R.id.media_play_control);
        waitFor(() -> "太空过新年 第1集".equals(text(programBar, R.id.audio_name)));
        // currentPage holds the simple class name of the screen that played last, and the buttons
        // act on that screen.
        assertEquals("AudioQuarterlyListActivity", AudioPlayManager.currentPage);
        press("EVENT_NEXT_SONG");
        waitFor(() -> "太空过新年 第2集".equals(text(programBar, R.id.audio_name)));
        assertEquals("太空过新年 第2集", notified());
        // The next broadcast advanced the program's episode, while the listen tab's bar still
        // shows its last story.
        assertEquals("蜜蜂的冒险", text(bar, R.id.audio_name));
    }

    @Test
    public void aStoryThatCannotBeFetchedShowsAsNotPlaying() {
        SPCache.putBoolean("user_play_flow", true);
        RecyclerView list = openChannel(1);
        service = Robolectric.buildService(PlayerService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().get();
        row(list, 4).performClick();
        waitFor(() -> "蜜蜂去旅行".equals(notified()));
        // notify_play is the picture while a story plays; notify_pasuse is the one when it is
        // stopped or paused.
        assertEquals(R.mipmap.notify_play, button());
        // Off line, the next story's play auth fails: the story playing stops, and the
        // notification shows it.
        BaseHttpUrl.HTTP_BASE = "http://127.0.0.1:1/kidstoryapi";
        row(list, 5).performClick();
        waitFor(() -> button() == R.mipmap.notify_pasuse);
    }

    @Test
    public void theSeriesScreenTellsTheNotificationWhatItPlays() {
        SPCache.putBoolean("user_play_flow", true);
        RecyclerView channel = openChannel(1);
        service = Robolectric.buildService(PlayerService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().get();
        // Row 0 of the channel holds a strip whose first entry opens AudioSeriesDetailActivity.
        RecyclerView strip = row(channel, 0).findViewById(R.id.function_recycle);
        waitFor(() -> strip.getAdapter().getItemCount() > 0);
        row(strip, 0).performClick();
        AudioSeriesDetailActivity series = opened(AudioSeriesDetailActivity.class);
        RecyclerView songs = series.findViewById(R.id.series_recycle);
        waitFor(() -> songs.getAdapter().getItemCount() == 4);
        row(songs, 1).performClick();
        waitFor(() -> "海豚的冒险".equals(notified()));
        assertEquals(R.mipmap.notify_play, button());
        play(2_300);
        tap(series.findViewById(R.id.media_play_control), R.id.pause_music);
        // Pausing on the series screen turns the notification's button to notify_pasuse; the pause
        // broadcast then turns it back to notify_play.
        assertEquals(R.mipmap.notify_pasuse, button());
        press("EVENT_PAUSE_SONG");
        assertEquals(R.mipmap.notify_play, button());
        press("EVENT_NEXT_SONG");
        // The next broadcast moves along the series list, not the channel's.
        waitFor(() -> "蜜蜂学本领".equals(notified()));
    }

    @Test
    public void afterARetryOnTheListenTabThePauseButtonStillPauses() {
        SPCache.putBoolean("user_play_flow", true);
        SPCache.putString("baby_age_range", "全选");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the active network to restore it later, then clears it so the main screen starts
        // offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        network.setActiveNetworkInfo(null);
        listen = (FragmentBabyListen) phoneTab(start(MainActivity.class), R.id.baby_listen, 1);
        // Back online, the user taps the no-network view to retry.
        network.setActiveNetworkInfo(online);
        StateLayoutView state = listen.getView().findViewById(R.id.state_view);
        // Clicks each visible child of the state view, whichever no-network child is showing.
        for (int i = 0; i < state.getChildCount(); i++) {
            if (state.getChildAt(i).getVisibility() == View.VISIBLE) state.getChildAt(i).performClick();
        }
        // The same steps openChannel takes, done on the fragment that has just retried.
        TabLayout tabs = listen.getView().findViewById(R.id.baby_tab);
        waitFor(() -> tabs.getTabCount() == 3);
        tabs.getTabAt(1).select();
        RecyclerView list = listen.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.fragment_baby_recycle);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        bar = listen.getView().findViewById(R.id.media_play_control_bottom);

        row(list, 4).performClick();
        waitFor(() -> "蜜蜂去旅行".equals(text(bar, R.id.audio_name)));
        play(5_300);
        press("EVENT_PAUSE_SONG");
        play(5_000);
        // After the retry, the pause broadcast still holds the bar at 00:05 through 5 s more.
        assertEquals("00:05/03:30", text(bar, R.id.audio_duration));
    }
}
