package com.belmenex.narrate.audio;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.ServerTest;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.video.entity.MediaWatchHistory;
import com.belmenex.narrate.common.watch.WatchMediaManager;
import com.belmenex.narrate.resource.bean.WatchHistoryBean;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the audio tests share: list rows, the off-Wi-Fi dialog and the player's clock.
 */
public abstract class AudioTest extends ServerTest {

    /**
     * SPCache is a static singleton holding the first test's application and its preferences:
     * start it again on this test's application, and read the (absent) login again, as a fresh
     * start would.
     */
    @Before
    public void freshPreferences() throws ReflectiveOperationException {
        Field instance = SPCache.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        SPCache.init(app);
        app.initTicket();
    }

    /** Lays the list out and returns the item view of the adapter position. */
    protected static View row(RecyclerView list, int adapterPosition) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(adapterPosition);
        return holder.itemView;
    }

    /** Taps the view and lets the main looper run (ButterKnife takes one tap per frame). */
    protected static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
