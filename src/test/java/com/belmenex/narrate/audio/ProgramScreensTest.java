/*
 * Covers the phone's series and program screens: a channel strip opens a series, the series lists
 * its programs, and a program shows its episode list with title and score. The favorite icon sends
 * a logged-out user to login, then stores the favorite on the server once the user is logged in.
 * Playing an episode and moving on, or closing the screen, writes the minute reached to the
 * server's play history.
 */
package com.belmenex.narrate.audio;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.action.FragmentBabyListen;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.fragment.FragmentBabyListenerInner;
import com.belmenex.narrate.media.act.AudioQuarterlyListActivity;
import com.belmenex.narrate.media.act.AudioSeriesDetailActivity;
import com.belmenex.narrate.resource.bean.FavoritesListBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProgramScreensTest extends AudioTest {

    @Test
    public void aSeriesOpensItsProgramsAndAProgramItsEpisodesWhichPlayInItsBar() {
        RecyclerView channel = openChannel(0);
        // The channel's first row holds a horizontal strip of series that loads on its own; the
        // test waits for its three tiles.
        RecyclerView strip = row(channel, 0).findViewById(R.id.function_recycle);
        waitFor(() -> strip.getAdapter().getItemCount() == 3);
        row(strip, 0).performClick();
        AudioSeriesDetailActivity series = opened(AudioSeriesDetailActivity.class);
        assertEquals("童话故事", ((android.widget.TextView) series.findViewById(R.id.tv_name)).getText().toString());
        RecyclerView programs = series.findViewById(R.id.series_recycle);
        waitFor(() -> programs.getAdapter().getItemCount() == 3);
        assertEquals("魔法的秘密", text(row(programs, 0), R.id.collect_name));
        row(programs, 0).performClick();

        AudioQuarterlyListActivity program = opened(AudioQuarterlyListActivity.class);
        RecyclerView episodes = program.findViewById(R.id.quarter_recycle);
        // On this list the first episode sits at position 1, as the taps below show, while the
        // tablet list starts it at 0.
        waitFor(() -> episodes.getAdapter().getItemCount() >= 4);
        // Title and score are searched from the root view, so they are found wherever they sit in
        // the hierarchy.
        View header = program.findViewById(R.id.quarter_title).getRootView();
        assertEquals("魔法的秘密", text(header, R.id.quarter_title));
        assertEquals("8分", text(header, R.id.score));

        // Favorite: logged out it asks for the login, logged in it is stored on the server.
        tap(program.getWindow().getDecorView(), R.id.activity_right_pic);
        // Logged out, the tap must start the login screen.
        started("com.belmenex.narrate.useraction.action.LoginActivity");
        registerAndLogin("13900000011", "secret11");
        // The same icon tapped after login now reaches the server; the test waits for the drawable
        // to switch, then looks for seqId 1024 in the server's list.
        program.findViewById(R.id.activity_right_pic).performClick();
        ImageView icon = program.findViewById(R.id.activity_right_pic);
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.resource_e_collected);
        assertTrue(favorites().contains("\"seqId\":1024"));

        // An episode plays in this screen's bar; going on records the minute reached on the server.
        SPCache.putBoolean("user_play_flow", true);
        View bar = program.findViewById(R.id.media_play_control);
        row(episodes, 1).performClick();
        waitFor(() -> "魔法的秘密 第1集".equals(text(bar, R.id.audio_name)));
        // 62 s reaches minute 1, which is recorded once next is tapped.
        play(62_000);
        tap(bar, R.id.next_music);
        waitFor(() -> "魔法的秘密 第2集".equals(text(bar, R.id.audio_name)));
        waitFor(() -> Integer.valueOf(1).equals(serverHistory().get("A102401")));
    }

    @Test
    public void closingTheProgramScreenKeepsThePositionReached() {
        registerAndLogin("13900000012", "secret12");
        SPCache.putBoolean("user_play_flow", true);
        // The screen is opened directly with the seqId, name and show type extras it reads,
        // without going through a series.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioQuarterlyListActivity.class)
                .putExtra("seqId", "1024").putExtra("resourceName", "魔法的秘密").putExtra("showType", "A");
        ActivityController<AudioQuarterlyListActivity> screen = Robolectric.buildActivity(AudioQuarterlyListActivity.class, intent).setup();
        RecyclerView episodes = screen.get().findViewById(R.id.quarter_recycle);
        waitFor(() -> episodes.getAdapter().getItemCount() >= 4);
        View bar = screen.get().findViewById(R.id.media_play_control);
        row(episodes, 1).performClick();
        waitFor(() -> "魔法的秘密 第1集".equals(text(bar, R.id.audio_name)));
        play(125_000);
        // Tearing the screen down after 125 s, with no next tap, must still record minute 2 for
        // A102401.
        screen.pause().stop().destroy();
        waitFor(() -> Integer.valueOf(2).equals(serverHistory().get("A102401")));
    }

    /**
     * Same query as in the tablet test: the first ten audio favorites, returned as JSON text.
     */
    private static String favorites() {
        Map<String, String> form = new HashMap<>();
        form.put("memberId", BaseApplication.memberId);
        form.put("page", "1");
        form.put("limit", "10");
        form.put("param.d.mediaResource.resourceType", "A");
        HttpResponse<FavoritesListBean> response = call(o -> HttpModel.getInstance().searchFavorites(form, o));
        return new com.google.gson.Gson().toJson(response.data);
    }
}
