/*
 * Drives the video search screens under Robolectric against the stub server that ServerTest
 * supplies. Two entry points are covered: the phone VideoSearchActivity opened directly, and the
 * tablet search tab reached through PadMainActivity's navigation. Each test waits for the hot-word
 * list to fill, types keywords through the shared search helper, then checks result counts, paging
 * through loadMore, and the intent a tapped result starts. The failure cases either stop the
 * server or point the static BaseHttpUrl.HTTP_BASE at an unreachable port, restoring
 * server.baseUrl() before any request that must succeed.
 */
package com.belmenex.narrate.video;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.action.PadMainActivity;
import com.belmenex.narrate.common.http.BaseHttpUrl;
import com.belmenex.narrate.media.act.VideoActivity;
import com.belmenex.narrate.media.act.VideoSearchActivity;
import com.belmenex.narrate.media.act.pad.PadSearchFragment;
import com.belmenex.narrate.media.act.pad.PadVideoSearchFragment;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Video search: hot words of the type, a keyword or a tapped hot word lists matching items, paged;
 * an empty keyword is refused; a result plays.
 */
public class VideoSearchTest extends VideoTestSupport {

    /**
     * Needs only a root view holding both ids, so the phone decor view and the tablet fragment
     * view can share it. The keyword is set before the tap, so the search reads the new text.
     */
    private static void search(View screen, String keyword) {
        ((EditText) screen.findViewById(R.id.activity_title)).setText(keyword);
        screen.findViewById(R.id.search).performClick();
    }

    @Test
    public void phoneSearchListsAndPagesMatchesAndAResultPlays() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSearchActivity.class)
                .putExtra("channelCode", "CV01").putExtra("searchType", "V");
        VideoSearchActivity activity = open(intent);
        View screen = activity.getWindow().getDecorView();
        RecyclerView hot = activity.findViewById(R.id.search_normal_recycle);
        RecyclerView results = activity.findViewById(R.id.recycle_search_result);
        waitFor(() -> hot.getAdapter().getItemCount() > 0);

        // An empty keyword sends nothing: the hot words stay.
        search(screen, "");
        // The results list staying GONE is what shows that no request went out for the empty
        // keyword.
        assertEquals(View.GONE, results.getVisibility());

        // A hot word (a program's title) finds its program.
        row(hot, 0).performClick();
        // Read after the tap, so it holds whatever the hot-word tap left in the title field; the
        // last assertion of the test requires it to be non-empty.
        String word = ((EditText) activity.findViewById(R.id.activity_title)).getText().toString();
        waitFor(() -> results.getAdapter().getItemCount() == 1);

        // "集" is in the 17 video series' episode names: one page, and the next is past the end.
        search(screen, "集");
        waitFor(() -> results.getAdapter().getItemCount() == 17);
        // loadMore fails unless a next page was actually requested, then waits until loading
        // stops; the count staying at 17 shows that page added no rows.
        loadMore(results, activity.findViewById(R.id.smart_layout));
        assertEquals(17, results.getAdapter().getItemCount());
        // A new keyword starts again at its first page.
        search(screen, "旅行");
        waitFor(() -> results.getAdapter().getItemCount() == 5);

        // Row 0 of the five "旅行" matches; next() polls until ARouter has started an activity and
        // returns its intent.
        row(results, 0).performClick();
        Intent play = next();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("V", play.getStringExtra("resourceType"));
        assertTrue(word.length() > 0);
    }

    @Test
    public void phoneSearchStaysOnAfterTheHotWordsFailToLoad() throws Exception {
        // No network as the screen opens: the hot words fail.
        server.stop();
        VideoSearchActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), VideoSearchActivity.class)
                .putExtra("channelCode", "CV01").putExtra("searchType", "V"));
        ViewGroup state = activity.findViewById(R.id.state_view);
        // Only the first TextView carrying the retry text decides the result, and its visibility
        // is what is returned; the wait repeats until that view shows.
        waitFor(() -> {
            for (int i = 0; i < state.getChildCount(); i++) {
                View child = state.getChildAt(i);
                if (child instanceof TextView && "加载失败,点击重试".equals(((TextView) child).getText().toString())) {
                    return child.getVisibility() == View.VISIBLE;
                }
            }
            return false;
        });
        // Even with the hot words failed, the search button must stay usable.
        assertTrue(activity.findViewById(R.id.search).isEnabled());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void tabletSearchTabFindsVideosAndAResultPlays() throws Exception {
        PadMainActivity main = Robolectric.buildActivity(PadMainActivity.class).setup().get();
        // Position 4 of the navigation selects the search tab, which is added under the tag "4";
        // that is why the lookups below use that tag.
        main.onCheckChange(main.findViewById(R.id.my_navigation), 4);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("4") != null);
        PadSearchFragment tab = (PadSearchFragment) main.getSupportFragmentManager().findFragmentByTag("4");
        waitFor(() -> !tab.getChildFragmentManager().getFragments().isEmpty());
        // The first child fragment of the search tab is the see (video) tab, which the next line
        // asserts.
        Fragment see = tab.getChildFragmentManager().getFragments().get(0);
        assertTrue(see instanceof PadVideoSearchFragment);
        View screen = see.getView();
        RecyclerView hot = screen.findViewById(R.id.search_normal_recycle);
        RecyclerView results = screen.findViewById(R.id.recycle_search_result);
        waitFor(() -> hot.getAdapter().getItemCount() > 0);

        search(screen, "集");
        waitFor(() -> results.getAdapter().getItemCount() == 17);
        loadMore(results, (SmartRefreshLayout) screen.findViewById(R.id.smart_layout));
        search(screen, "旅行");
        waitFor(() -> results.getAdapter().getItemCount() == 5);

        row(results, 1).performClick();
        Intent play = next();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void tabletSearchTabGetsOverFailedRequestsAndKeepsEachTab() throws Exception {
        PadMainActivity main = Robolectric.buildActivity(PadMainActivity.class).setup().get();
        // The hot words cannot be had: the search still runs once the server answers again.
        BaseHttpUrl.HTTP_BASE = "http://127.0.0.1:1/kidstoryapi";
        main.onCheckChange(main.findViewById(R.id.my_navigation), 4);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("4") != null);
        PadSearchFragment tab = (PadSearchFragment) main.getSupportFragmentManager().findFragmentByTag("4");
        waitFor(() -> !tab.getChildFragmentManager().getFragments().isEmpty());
        Fragment see = tab.getChildFragmentManager().getFragments().get(0);
        View screen = see.getView();
        waitFor(() -> showsError(screen.findViewById(R.id.state_view)));
        BaseHttpUrl.HTTP_BASE = server.baseUrl();
        assertTrue(screen.findViewById(R.id.search).isEnabled());
        RecyclerView results = screen.findViewById(R.id.recycle_search_result);
        search(screen, "集");
        waitFor(() -> results.getAdapter().getItemCount() == 17);

        // The next page cannot be had: the spinner stops.
        BaseHttpUrl.HTTP_BASE = "http://127.0.0.1:1/kidstoryapi";
        // The next-page request goes to the unreachable address; loadMore returns once the layout
        // stops loading, after which the address is restored.
        loadMore(results, (SmartRefreshLayout) screen.findViewById(R.id.smart_layout));
        BaseHttpUrl.HTTP_BASE = server.baseUrl();

        // Over to the listen tab and back: the same see tab, with its results.
        RecyclerView tabs = tab.getView().findViewById(R.id.left_tab_recycle);
        // Tap the listen tab (1) and then back to see (0). Exactly two child fragments afterwards
        // shows the see fragment was hidden and shown again rather than rebuilt, so the same
        // results adapter still holds 17 rows.
        row(tabs, 1).findViewById(R.id.pad_baby_tab).performClick();
        row(tabs, 0).findViewById(R.id.pad_baby_tab).performClick();
        waitFor(() -> !see.isHidden());
        assertEquals(2, tab.getChildFragmentManager().getFragments().size());
        assertEquals(17, results.getAdapter().getItemCount());
    }

    /** Whether the state view shows its "failed, tap to retry" view. */
    private static boolean showsError(StateLayoutView state) {
        // Unlike the loop in the failed-hot-words test, this scans every child and counts only a
        // visible TextView with the retry text. It returns false when no child matches, including
        // for an empty layout.
        for (int i = 0; i < state.getChildCount(); i++) {
            View child = state.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child instanceof TextView
                    && "加载失败,点击重试".equals(((TextView) child).getText().toString())) return true;
        }
        return false;
    }
}
