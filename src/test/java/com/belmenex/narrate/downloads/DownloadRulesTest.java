/*
 * Exercises the download manager's rules against the stub server. A code queued twice gives one
 * row and one file, and a paused download resumes by appending the rest. A paused item shows as
 * waiting on the tablet learn tab and on the phone see tab. An oversized file is fetched again, a
 * failed request leaves no row and can be retried, and deleting one item removes only its row and
 * file. pauseWhileWriting creates the paused state by holding the first progress event until the
 * stop call is made.
 */
package com.belmenex.narrate.downloads;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.action.FragmentBabySee;
import com.belmenex.narrate.action.MainActivity;
import com.belmenex.narrate.action.PadMainActivity;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.http.BaseHttpUrl;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.MediaEntityProgress;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
import com.belmenex.narrate.fragment.FragmentBabySeeInner;
import com.rx.img.manager.RxEvent;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules DownloadManager and AliMediaDownloadRunnable keep.
 */
public class DownloadRulesTest extends DownloadTestBase {

    @Test
    public void codeQueuedTwiceDownloadsOnce() throws Exception {
        DownloadManager m = DownloadManager.getInstance();
        m.addTask("V", "V100101", "企鹅找朋友 第1集", "第1集");
        m.addTask("V", "V100101", "企鹅找朋友 第1集", "第1集");
        waitFor(() -> finished("V100101"));
        assertEquals(1, BaseApplication.getDaoSession().getWatchVideoEntityDao().loadAll().size());
        // One writer: the file is the served track, not two appended copies.
        assertArrayEquals(served("V100101"), Files.readAllBytes(new File(row("V100101").getVideo_url()).toPath()));
    }

    @Test
    public void pauseAndResumeContinueWhereTheFileStopped() throws Exception {
        DownloadManager m = DownloadManager.getInstance();
        pauseWhileWriting("A", "A103001", "星星去旅行 第1集", "第1集");

        WatchVideoEntity paused = row("A103001");
        File file = new File(paused.getVideo_url());
        // Type A is stored under audio/download as .mp3, while the V downloads in these tests land
        // in video/download as .wav.
        assertTrue(file.getPath().endsWith("/narrate/audio/download/A103001.mp3"));
        long stoppedAt = file.length();
        // Stopped mid-write: state 1, not complete, and a cached size that equals the bytes on
        // disk and lies strictly between zero and the full size.
        assertEquals(1, paused.getDownState());
        assertFalse(paused.getComplete());
        assertTrue(stoppedAt > 0 && stoppedAt < paused.getFile_size());
        assertEquals(stoppedAt, paused.getCache_size());

        // Resuming asks only for the rest (Range) and appends it: the file is the served track.
        m.addTask("A", "A103001", "星星去旅行 第1集", "第1集");
        waitFor(() -> finished("A103001"));
        WatchVideoEntity done = row("A103001");
        assertArrayEquals(served("A103001"), Files.readAllBytes(file.toPath()));
        assertEquals(done.getFile_size(), done.getCache_size());
        assertEquals(100, done.getDown_present());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void aPausedLessonWaitsOnTheTabletLearnTab() throws Exception {
        pauseWhileWriting("E", "E104801", "企鹅学本领", "英语启蒙·企鹅学本领");
        // Preferences are set before the activity starts; with them, the learn list is expected to
        // hold exactly one lesson.
        SPCache.putString("baby_age_range", "0-1岁");
        SPCache.putString("baby_sex", "女");
        PadMainActivity main = start(PadMainActivity.class);
        // Switches the bottom bar to index 2 by calling the listener directly, then waits for the
        // fragment tagged "2" and for its first child's view.
        main.onCheckChange(main.findViewById(R.id.my_navigation), 2);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("2") != null);
        Fragment learn = main.getSupportFragmentManager().findFragmentByTag("2");
        waitFor(() -> !learn.getChildFragmentManager().getFragments().isEmpty()
                && learn.getChildFragmentManager().getFragments().get(0).getView() != null);
        RecyclerView list = learn.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.fragment_baby_recycle);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // measure(0, 0) passes UNSPECIFIED specs; laying out at the tablet's 1280 by 800 then
        // gives the first row a view holder.
        list.measure(0, 0);
        list.layout(0, 0, 1280, 800);
        TextView download = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pad_collect_download);
        assertEquals("等待中", download.getText().toString());
    }

    @Test
    public void aPausedShortWaitsOnThePhoneSeeTab() throws Exception {
        pauseWhileWriting("V", "V101801", "大象去旅行", "大象去旅行");
        SPCache.putString("baby_age_range", "全选");
        MainActivity main = start(MainActivity.class);
        FragmentBabySee see = (FragmentBabySee) main.getSupportFragmentManager().getFragments().get(0);
        TabLayout tabs = see.getView().findViewById(R.id.baby_tab);
        // The see tab's three tabs load asynchronously; index 2 is the one whose child fragment
        // lists the shorts.
        waitFor(() -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();
        waitFor(() -> see.getChildFragmentManager().getFragments().size() == 3);
        FragmentBabySeeInner shorts = (FragmentBabySeeInner) see.getChildFragmentManager().getFragments().get(2);
        waitFor(() -> shorts.resources.stream().anyMatch(r -> r.getResourceCode().equals("V101801")));
        // On the see tab, the paused short's resource entry reports download state 3.
        assertEquals(3, shorts.resources.stream().filter(r -> r.getResourceCode().equals("V101801")).findFirst().get().getDownloadState());
    }

    /** The user taps pause while the first chunk of the download is being written. */
    private static void pauseWhileWriting(String type, String code, String name, String subtitle) throws InterruptedException {
        // writing opens once the first progress event arrives; tapped lets that event's callback
        // return.
        CountDownLatch writing = new CountDownLatch(1), tapped = new CountDownLatch(1);
        // The callback blocks for up to 5 s, holding whichever thread delivered the event until
        // the stop call below is made; the timeout keeps a broken run from hanging.
        Disposable hold = RxEvent.singleton().toObservable(MediaEntityProgress.class).subscribe(p -> {
            writing.countDown();
            tapped.await(5, TimeUnit.SECONDS);
        });
        DownloadManager m = DownloadManager.getInstance();
        m.addTask(type, code, name, subtitle);
        waitFor(() -> writing.getCount() == 0);
        // The stop is issued with the code's database row, read while the first write is held.
        m.stopDownload(row(code));
        // Unsubscribing before the release means no later progress event reaches this callback;
        // the held one then returns at once.
        hold.dispose();
        tapped.countDown();
        waitFor(() -> !m.containThis(code));
    }

    @Test
    public void fileLongerThanTheTrackIsFetchedAgain() throws Exception {
        DownloadManager m = DownloadManager.getInstance();
        m.addTask("V", "V100102", "企鹅找朋友 第2集", "第2集");
        waitFor(() -> finished("V100102"));
        File file = new File(row("V100102").getVideo_url());
        // Extra bytes after the track, then the same item is downloaded again.
        Files.write(file.toPath(), new byte[]{1, 2, 3}, StandardOpenOption.APPEND);
        m.addTask("V", "V100102", "企鹅找朋友 第2集", "第2集");
        waitFor(() -> !m.containThis("V100102"));
        assertArrayEquals(served("V100102"), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void failedRequestMarksTheItemFailed() {
        // Collects every WatchVideoEntity event, so the last one can be checked after each
        // failure.
        List<WatchVideoEntity> events = new ArrayList<>();
        Disposable d = RxEvent.singleton().toObservable(WatchVideoEntity.class).subscribe(events::add);
        DownloadManager m = DownloadManager.getInstance();
        // The server refuses an unknown code.
        m.addTask("V", "V999999", "无", "");
        waitFor(() -> !m.containThis("V999999"));
        // State 4 on the last event marks the failure, and no database row is left behind.
        assertEquals(4, events.get(events.size() - 1).getDownState());
        assertEquals("V999999", events.get(events.size() - 1).getVideo_code());
        assertNull(row("V999999"));

        // The server cannot be reached: failed too, and the code can be queued again.
        BaseHttpUrl.HTTP_BASE = "http://127.0.0.1:1/kidstoryapi";
        m.addTask("V", "V100102", "企鹅找朋友 第2集", "第2集");
        waitFor(() -> !m.containThis("V100102"));
        assertEquals(4, events.get(events.size() - 1).getDownState());
        assertNull(row("V100102"));
        // With the base URL restored, queuing the same code again must complete it, so the failed
        // attempt left nothing that blocks a retry.
        BaseHttpUrl.HTTP_BASE = server.baseUrl();
        m.addTask("V", "V100102", "企鹅找朋友 第2集", "第2集");
        waitFor(() -> finished("V100102"));
        d.dispose();
    }

    @Test
    public void deletionRemovesTheRowAndTheFileAndNothingElse() {
        DownloadManager m = DownloadManager.getInstance();
        m.addTask("V", "V100201", "大象的梦想 第1集", "第1集");
        m.addTask("A", "A103701", "森林的梦想", "");
        waitFor(() -> finished("V100201") && finished("A103701"));
        File video = new File(row("V100201").getVideo_url()), story = new File(row("A103701").getVideo_url());

        // As the downloads screen does: the list is read, then one entry of it deleted.
        m.getAllDownload();
        // containSource looks up the manager's entry for the code; deleting it must remove that
        // row and the video file but leave the story's row and file.
        m.delSingle(m.containSource("V100201"));
        assertNull(row("V100201"));
        assertFalse(video.exists());
        assertNotNull(row("A103701"));
        assertTrue(story.exists());
        assertEquals(1, m.getAllDownload().size());
    }

    /** The bytes the media service serves for a code's track. */
    private byte[] served(String code) throws Exception {
        // Reads the whole stub body for the code's vid in 16 KiB chunks, giving the bytes a
        // finished file must equal.
        try (InputStream in = new URL(server.baseUrl() + "/stub/media/" + row(code).getVid() + ".wav").openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[16384];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
