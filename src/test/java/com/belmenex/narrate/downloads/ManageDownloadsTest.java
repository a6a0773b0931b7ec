/*
 * Drives the downloads screen against real download tasks. Tasks are queued through the
 * DownloadManager singleton and the test waits until their rows in the DAO are complete. The
 * screen is then reached the way a user reaches it: on the phone through the personal tab and its
 * more-downloads entry, on the tablet through the download button. One video is held mid-download
 * by blocking its progress event, so the test can pause and resume it. The static helpers next,
 * page, row, tap and text are also used by PlayOfflineTest through this class.
 */
package com.belmenex.narrate.downloads;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.action.PadMainActivity;
import com.belmenex.narrate.center.CacheActivity;
import com.belmenex.narrate.center.PadCacheActivity;
import com.belmenex.narrate.center.fragment.AudioCacheFragment;
import com.belmenex.narrate.center.fragment.MediaCacheFragment;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.MediaEntityProgress;
import com.rx.img.manager.RxEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2: the downloads screen lists each type with its progress and space, pauses and resumes,
 * and deletes the selected items with their files.
 */
public class ManageDownloadsTest extends DownloadTestBase {

    @Test
    public void phoneFromThePersonalTab() {
        // The four tasks cover all three types, so later checks can see that each type's page
        // lists only its own: one video (V), two stories (A) and one E item.
        DownloadManager m = DownloadManager.getInstance();
        m.addTask("V", "V100102", "企鹅找朋友 第2集", "第2集");
        m.addTask("A", "A103701", "森林的梦想", "");
        m.addTask("A", "A103801", "海豚找朋友", "");
        m.addTask("E", "E105201", "小狐狸过新年", "");
        waitFor(() -> finished("V100102") && finished("A103701") && finished("A103801") && finished("E105201"));
        // One more video is still coming in (the network holds it at its first chunk).
        CountDownLatch writing = new CountDownLatch(1), release = new CountDownLatch(1);
        // Subscribed only after the first four finished, so the first progress event it sees comes
        // from V100103; it blocks the thread posting that event for up to 5 s, which keeps the
        // task running while the screen is opened.
        Disposable slow = RxEvent.singleton().toObservable(MediaEntityProgress.class).subscribe(p -> {
            writing.countDown();
            release.await(5, TimeUnit.SECONDS);
        });
        m.addTask("V", "V100103", "企鹅找朋友 第3集", "第3集");
        waitFor(() -> writing.getCount() == 0);
        // With Robolectric's 4096-byte blocks, 10 available blocks are 40 960 bytes, which the
        // size line shows as 40.00KB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 20, 10);

        MainActivity main = start(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.personal);
        waitFor(() -> main.findViewById(R.id.download_more) != null);
        main.findViewById(R.id.download_more).performClick();
        CacheActivity cache = next(CacheActivity.class);

        MediaCacheFragment videos = page(cache, MediaCacheFragment.class, "V");
        RecyclerView list = videos.getView().findViewById(R.id.download_recycle);
        // Two rows: the finished V100102 and the running V100103; the stories and the E item sit
        // on other pages.
        assertEquals(2, list.getAdapter().getItemCount());
        // The pattern strips a size such as 1.5MB together with the free-space tail, leaving only
        // the prefix; if the free space read anything but 40.00KB the tail would stay and the
        // comparison would fail.
        assertEquals("已缓存" + "", ((TextView) videos.getView().findViewById(R.id.cache_size)).getText().toString()
                .replaceAll("[0-9.]+[KMG]?B，剩余40.00KB可用$", ""));
        // Row 0 is the finished video, row 1 the running one.
        View running = row(list, 1);
        assertEquals("正在下载", text(running, R.id.tv_download_video_stats));
        assertEquals(View.VISIBLE, running.findViewById(R.id.progress_download_video).getVisibility());

        // A running item pauses where it is; tapped again it resumes and completes.
        running.performClick();
        // The subscription is disposed before the latch is released, so no later progress event
        // blocks again.
        slow.dispose();
        release.countDown();
        // Once paused, the manager no longer holds the task, and its row keeps down state 1.
        waitFor(() -> !m.containThis("V100103"));
        assertEquals(1, row("V100103").getDownState());
        // The row view is looked up again on each poll, since the adapter may rebind it when the
        // state changes.
        waitFor(() -> "暂停".equals(text(row(list, 1), R.id.tv_download_video_stats)));
        row(list, 1).performClick();
        waitFor(() -> finished("V100103"));
        waitFor(() -> row(list, 1).findViewById(R.id.tv_download_video_stats).getVisibility() == View.GONE);

        // Edit: the first video is selected and deleted with its file; the other lists keep theirs.
        File first = new File(row("V100102").getVideo_url());
        TextView menu = cache.findViewById(R.id.activity_right);
        menu.performClick();
        assertEquals("取消", menu.getText().toString());
        // In edit mode a tap on a row selects it instead of opening it.
        row(list, 0).performClick();
        tap(videos.getView().findViewById(R.id.iv_download_delete));
        assertNull(row("V100102"));
        assertFalse(first.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(row("E105201"));

        // Story tab: select all and delete takes the stories only.
        ((ViewPager) cache.findViewById(R.id.vp_cache)).setCurrentItem(1);
        // The always-true wait gives the page switch one pass through waitFor before the story
        // fragment is looked up.
        waitFor(() -> true);
        AudioCacheFragment stories = page(cache, AudioCacheFragment.class, null);
        RecyclerView storyList = stories.getView().findViewById(R.id.cache_recycle);
        assertEquals(2, storyList.getAdapter().getItemCount());
        // The menu belongs to the activity, so the same view is used for the story page's edit
        // mode.
        menu.performClick();
        tap(stories.getView().findViewById(R.id.checkbox_all_select));
        tap(stories.getView().findViewById(R.id.iv_download_delete));
        assertNull(row("A103701"));
        assertNull(row("A103801"));
        assertNotNull(row("V100103"));
        assertNotNull(row("E105201"));
        assertTrue(new File(row("E105201").getVideo_url()).exists());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void tabletFromTheDownloadButton() {
        // Only the E item is queued, so its page must hold exactly one row; on the tablet that
        // list sits at page index 2.
        DownloadManager.getInstance().addTask("E", "E105201", "小狐狸过新年", "");
        waitFor(() -> finished("E105201"));
        PadMainActivity pad = start(PadMainActivity.class);
        pad.findViewById(R.id.download).performClick();
        PadCacheActivity cache = next(PadCacheActivity.class);
        ((ViewPager) cache.findViewById(R.id.vp_cache)).setCurrentItem(2);
        waitFor(() -> true);
        MediaCacheFragment learn = page(cache, MediaCacheFragment.class, "E");
        RecyclerView list = learn.getView().findViewById(R.id.download_recycle);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("小狐狸过新年", text(row(list, 0), R.id.tv_video_title));
    }

    /** Builds the screen that ARouter starts next (it runs its interceptors on its own pool first). */
    static <A extends Activity> A next(Class<A> type) {
        // A one-slot array lets the lambda store the intent it found, since a captured local
        // cannot be reassigned.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent intent = started[0];
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built with the started intent, so it sees the extras the router put in.
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        waitFor(() -> true);
        return activity;
    }

    /**
     * Returns the first fragment of the type whose showType argument matches; a null showType
     * takes the first of the type, as for the story page, and no match fails with the type and
     * showType named.
     */
    static <F extends Fragment> F page(FragmentActivity screen, Class<F> type, String showType) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && (showType == null || showType.equals(f.getArguments().getString("showType")))) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName() + " " + showType);
    }

    static View row(RecyclerView list, int position) {
        return DownloadJobTest.row(list, position);
    }

    /** A user's tap; taps are apart in time, so ButterKnife's one-click-per-frame guard lets the next one through. */
    static void tap(View view) {
        view.performClick();
        waitFor(() -> true);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
