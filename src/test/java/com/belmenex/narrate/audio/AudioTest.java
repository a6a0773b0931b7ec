package com.belmenex.narrate.audio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import com.belmenex.narrate.action.FragmentBabyListen;
import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.resource.BaseConstant;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.ServerTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.video.entity.MediaWatchHistory;
import com.belmenex.narrate.common.watch.WatchMediaManager;
import com.belmenex.narrate.resource.bean.WatchHistoryBean;
import com.belmenex.narrate.service.PlayerService;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the audio tests share: list rows, the off-Wi-Fi dialog and the player's clock.
 */
public abstract class AudioTest extends ServerTest {

    /** Lays the list out and returns the item view of the adapter position. */
    protected static View row(RecyclerView list, int adapterPosition) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(adapterPosition);
        return holder.itemView;
    }

    protected FragmentBabyListen listen;
    protected View bar;
    protected ActivityController<MainActivity> mainScreen;

    /** PlayerService, built by the notification tests from the intent the start sends. */
    protected PlayerService service;

    /** The story the notification names. */
    protected String notified() {
        return text(service.remoteView.apply(RuntimeEnvironment.getApplication(), null), R.id.song_name);
    }

    /** The notification's play/pause button's picture. */
    protected int button() {
        ImageView button = service.remoteView.apply(RuntimeEnvironment.getApplication(), null).findViewById(R.id.play_pause);
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /** A notification button's broadcast, as PlayerService's PendingIntents send it. */
    protected static void press(String button) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(button));
        play(0);
    }

    /** The phone started as a returning user, on the listen tab, showing the channel of that tab. */

    RecyclerView openChannel(int tab) {
        // A returning user: the protocol accepted, the age asked before.
        SPCache.putBoolean(BaseConstant.OTHER.PROTOCOL_POLICY, true);
        SPCache.putBoolean("first_in_app", false);
        SPCache.putString("baby_age_range", "全选");
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.baby_listen);
        play(0);
        listen = (FragmentBabyListen) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentBabyListen).findFirst().get();
        TabLayout tabs = listen.getView().findViewById(R.id.baby_tab);
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("经典儿歌", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(tab).select();
        Fragment inner = listen.getChildFragmentManager().getFragments().get(tab);
        RecyclerView list = inner.getView().findViewById(R.id.fragment_baby_recycle);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        bar = listen.getView().findViewById(R.id.media_play_control_bottom);
        return list;
    }

    /** Builds the activity the last navigation started, checking that it is the expected one. */
    protected static <T extends Activity> T opened(Class<T> screen) {
        Intent intent = started(screen.getName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent of the last navigation, checking the screen it opens. */
    protected static Intent started(String screen) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen, intent[0].getComponent().getClassName());
        return intent[0];
    }

    /** Taps the view and lets the main looper run (ButterKnife takes one tap per frame). */
    protected static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The bar's script on the channel of the newest stories: the elephant story plays after the
     * off-Wi-Fi consent, pauses and resumes, goes on to the last row, repeats one, and without it
     * moves on from the forest story by itself.
     */
    protected static void playsPausesGoesOnAndRepeats(RecyclerView list, int elephantRow, int forestRow, View bar) {
        // Off Wi-Fi the first play asks; accepting is stored.
        row(list, elephantRow).performClick();
        assertFalse(SPCache.getBoolean("user_play_flow", false));
        acceptMobileData();
        assertTrue(SPCache.getBoolean("user_play_flow", false));
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("大象的秘密", text(bar, R.id.audio_name));
        assertEquals("00:00/03:15", text(bar, R.id.audio_duration));
        play(61_500);
        assertEquals("01:01/03:15", text(bar, R.id.audio_duration));

        // Pause holds the position; resume goes on from it.
        tap(bar, R.id.pause_music);
        play(30_000);
        assertEquals("01:01/03:15", text(bar, R.id.audio_duration));
        tap(bar, R.id.pause_music);
        play(10_000);
        assertEquals("01:11/03:15", text(bar, R.id.audio_duration));

        // Next: the last row; next again at the end of the list only says so.
        tap(bar, R.id.next_music);
        waitFor(() -> "企鹅的一天".equals(text(bar, R.id.audio_name)));
        tap(bar, R.id.next_music);
        assertEquals("已经是最后一首了。", toast());

        // Repeat one: the end of the story starts it again.
        tap(bar, R.id.media_play_order);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.media_play_single).getVisibility());
        play(180_000);
        assertEquals("企鹅的一天", text(bar, R.id.audio_name));
        assertTrue(text(bar, R.id.audio_duration).startsWith("00:0"));

        // Without it, the end of a story moves on to the next one by itself; the consent is not asked again.
        tap(bar, R.id.media_play_order);
        ShadowDialog.reset();
        row(list, forestRow).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        waitFor(() -> "森林的梦想".equals(text(bar, R.id.audio_name)));
        play(90_000);
        waitFor(() -> "海豚的冒险".equals(text(bar, R.id.audio_name)));
    }

    /** Taps "continue" on the off-Wi-Fi dialog that is showing. */
    protected static void acceptMobileData() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("当前是非WIFI状态是否继续操作?", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the player's clock run. */
    protected static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The text of the latest BaseToast (a toast with its own view). */
    protected static String toast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.toast_text);
    }

    /** The member's listening history on the server: resourceCode → seek (minutes). */
    protected static Map<String, Integer> serverHistory() {
        Map<String, String> form = new HashMap<>();
        form.put("page", "1");
        form.put("limit", "20");
        HttpResponse<WatchHistoryBean> response = call(o -> HttpModel.getInstance().watchHistory(form, o));
        Map<String, Integer> seeks = new HashMap<>();
        for (WatchHistoryBean.RowsBean row : response.data.getRows()) {
            seeks.put(row.getResourceCode(), row.getSeek());
        }
        return seeks;
    }

    /** The history kept on the device while logged out: resourceCode → seek (minutes). */
    protected static Map<String, Integer> localHistory() {
        Map<String, Integer> seeks = new HashMap<>();
        for (MediaWatchHistory row : WatchMediaManager.getInstance().getWatchMediaDao().loadAll()) {
            seeks.put(row.getResourceCode(), row.getSeek());
        }
        return seeks;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
