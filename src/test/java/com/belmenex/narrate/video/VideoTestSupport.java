package com.belmenex.narrate.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belmenex.narrate.ServerTest;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.resource.bean.FavoritesListBean;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the video tests share: taps on list rows, following ARouter to the next screen and the
 * member's favorites as the server keeps them.
 */
abstract class VideoTestSupport extends ServerTest {

    /** The row at an adapter position, laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /**
     * Scrolls the list to its end as a finger would, which asks for the next page, and waits until
     * the screen has finished loading it.
     */
    static void loadMore(RecyclerView list, SmartRefreshLayout layout) throws Exception {
        Field loadingMore = SmartRefreshLayout.class.getDeclaredField("loadingMore");
        loadingMore.setAccessible(true);
        list.scrollBy(0, 100_000);
        assertTrue("no next page was asked for", loadingMore.getBoolean(layout));
        waitFor(() -> {
            try {
                return !loadingMore.getBoolean(layout);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The screen that the next ARouter navigation opened (it starts it from the application). */
    static Intent next() {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the server reports these favorites for the logged-in member. */
    static void awaitFavorites(Integer... seqIds) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        List<Integer> now;
        while (!(now = favorites()).equals(java.util.Arrays.asList(seqIds))) {
            if (System.currentTimeMillis() > end) throw new AssertionError("favorites " + now);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** seqIds of the logged-in member's favorites, as the server reports them. */
    static List<Integer> favorites() {
        Map<String, String> query = new HashMap<>();
        query.put("memberId", BaseApplication.memberId);
        query.put("page", "1");
        query.put("limit", "20");
        HttpResponse<FavoritesListBean> response = call(o -> HttpModel.getInstance().searchFavorites(query, o));
        List<Integer> ids = new ArrayList<>();
        for (FavoritesListBean.RowsBean row : response.data.getRows()) {
            ids.add(row.getSeqId());
        }
        return ids;
    }
}
