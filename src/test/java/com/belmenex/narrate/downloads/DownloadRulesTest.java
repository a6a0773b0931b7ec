package com.belmenex.narrate.downloads;

import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.http.BaseHttpUrl;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.MediaEntityProgress;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
import com.rx.img.manager.RxEvent;

import org.junit.Test;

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
        // The user taps pause while the first chunk is being written.
        CountDownLatch writing = new CountDownLatch(1), tapped = new CountDownLatch(1);
        Disposable hold = RxEvent.singleton().toObservable(MediaEntityProgress.class).subscribe(p -> {
            writing.countDown();
            tapped.await(5, TimeUnit.SECONDS);
        });
        DownloadManager m = DownloadManager.getInstance();
        m.addTask("A", "A103001", "星星去旅行 第1集", "第1集");
        waitFor(() -> writing.getCount() == 0);
        m.stopDownload(row("A103001"));
        hold.dispose();
        tapped.countDown();
        waitFor(() -> !m.containThis("A103001"));

        WatchVideoEntity paused = row("A103001");
        File file = new File(paused.getVideo_url());
        assertTrue(file.getPath().endsWith("/narrate/audio/download/A103001.mp3"));
        long stoppedAt = file.length();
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
        List<WatchVideoEntity> events = new ArrayList<>();
        Disposable d = RxEvent.singleton().toObservable(WatchVideoEntity.class).subscribe(events::add);
        DownloadManager m = DownloadManager.getInstance();
        // The server refuses an unknown code.
        m.addTask("V", "V999999", "无", "");
        waitFor(() -> !m.containThis("V999999"));
        assertEquals(4, events.get(events.size() - 1).getDownState());
        assertEquals("V999999", events.get(events.size() - 1).getVideo_code());
        assertNull(row("V999999"));

        // The server cannot be reached: failed too, and the code can be queued again.
        BaseHttpUrl.HTTP_BASE = "http://127.0.0.1:1/kidstoryapi";
        m.addTask("V", "V100102", "企鹅找朋友 第2集", "第2集");
        waitFor(() -> !m.containThis("V100102"));
        assertEquals(4, events.get(events.size() - 1).getDownState());
        assertNull(row("V100102"));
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
        m.delSingle(m.containSource("V100201"));
        assertNull(row("V100201"));
        assertFalse(video.exists());
        assertNotNull(row("A103701"));
        assertTrue(story.exists());
        assertEquals(1, m.getAllDownload().size());
    }

    /** The bytes the media service serves for a code's track. */
    private byte[] served(String code) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "/stub/media/" + row(code).getVid() + ".wav").openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[16384];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
