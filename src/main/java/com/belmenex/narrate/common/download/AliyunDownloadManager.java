/*
 * Drives media downloads in two steps: prepareDownload turns a VidSts look-up into one
 * AliyunDownloadMediaInfo for onPrepared, and the caller then hands that item to startDownload.
 * Items beyond maxNum go to waitList; the others go through download, whose network callbacks post
 * progress, complete or fail back through mainHandler. The running map and waitList hold the
 * shared state, and complete and fail both free a slot and call startNext, so queued items start
 * in the order they were added. setDownloadDir must be called before prepareDownload, because each
 * item's save path is built from it.
 */
package com.belmenex.narrate.common.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.downloader.AliDownloaderFactory;
import com.aliyun.downloader.AliMediaDownloader;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidSts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @Desc 阿里云视频下载管理
 * The Aliyun downloader only looks the media up; the bytes of the first track are fetched with
 * OkHttp into the download dir (file name resourceCode.format), resuming a partial file. Every
 * state change is stored through DownloadDataProvider, and all listener calls come on the main
 * thread.
 */

public class AliyunDownloadManager {

    /**
     * Created by the first getInstance call; the context passed to later calls is ignored.
     */
    private static AliyunDownloadManager mInstance = null;

    /**
     * The application context is kept, so the singleton does not hold on to the activity that
     * created it.
     */
    private final Context context;
    private final DownloadDataProvider dataProvider;
    /**
     * The OkHttp callbacks run off the main thread, so they post every change to running and
     * waitList, and every listener call, through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Every loop over this list walks a copy, so a listener may add or remove listeners inside its
     * callback.
     */
    private final List<AliyunDownloadInfoListener> listeners = new ArrayList<>();
    /** Running downloads by resource code; touched on the main thread only, like waitList. */
    private final Map<String, Call> running = new HashMap<>();
    /**
     * First in, first out: startDownload appends and startNext takes from index 0.
     */
    private final List<AliyunDownloadMediaInfo> waitList = new ArrayList<>();
    /**
     * Used both as the downloader's save dir and as the parent folder of every savePath; null
     * until setDownloadDir.
     */
    private String downloadDir;
    /** Key file of encrypted downloads; the files written here are plain, so it is only kept. */
    private String encryptFilePath;
    /** Downloads running at once; one until setMaxNum. */
    private int maxNum = 1;

    private AliyunDownloadManager(Context context) {
        this.context = context.getApplicationContext();
        dataProvider = DownloadDataProvider.getSingleton(context);
    }

    public static AliyunDownloadManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AliyunDownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new AliyunDownloadManager(context);
                }
            }
        }
        return mInstance;
    }

    public void setEncryptFilePath(String encryptFilePath) {
        this.encryptFilePath = encryptFilePath;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    /**
     * Nothing starts or stops here; a larger value is only used at the next startDownload or when
     * a running item ends and startNext runs.
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void addDownloadInfoListener(AliyunDownloadInfoListener listener) {
        listeners.add(listener);
    }

    public void removeDownloadInfoListener(AliyunDownloadInfoListener listener) {
        listeners.remove(listener);
    }

    /**
     * Looks the media up; onPrepared then gets one item (the first track), tagged with the
     * resource code and type. A failed look-up sends nothing (the downloader has no error callback).
     */
    public void prepareDownload(VidSts vidSts, String resourceCode, String resourceType) {
        AliMediaDownloader downloader = AliDownloaderFactory.create(context);
        downloader.setSaveDir(downloadDir);
        downloader.setOnPreparedListener(mediaInfo -> {
            // Only the first track is used; any other tracks of the media are dropped.
            TrackInfo track = mediaInfo.getTrackInfos().get(0);
            AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
            info.setVid(vidSts.getVid());
            info.setResourceCode(resourceCode);
            info.setResourceType(resourceType);
            info.setCoverUrl(mediaInfo.getCoverUrl());
            info.setDuration(mediaInfo.getDuration());
            info.setSize(track.getVodFileSize());
            info.setFormat(track.getVodFormat());
            info.setPlayUrl(track.getVodPlayUrl());
            // For example, downloadDir "/d", code "A1" and format "mp4" give "/d/A1.mp4", so a
            // resource always maps to the same file, which lets download resume a partial file.
            info.setSavePath(downloadDir + File.separator + resourceCode + "." + track.getVodFormat());
            List<AliyunDownloadMediaInfo> infos = Collections.singletonList(info);
            for (AliyunDownloadInfoListener listener : new ArrayList<>(listeners)) {
                listener.onPrepared(infos);
            }
            // Release is posted, so it runs after this prepared callback has returned rather than
            // from inside it.
            mainHandler.post(downloader::release);
        });
        downloader.prepare(vidSts);
    }

    /**
     * Stores the item (reusing the row of an earlier download of the same resource) and starts
     * it, or queues it when maxNum downloads run. A resource already running or queued is left
     * alone.
     */
    public void startDownload(AliyunDownloadMediaInfo info) {
        // The check uses the resource code, not the vid, so two items with the same code count as
        // the same download.
        if (running.containsKey(info.getResourceCode()) || findWaiting(info.getResourceCode()) != null) {
            return;
        }
        // A linear scan of every stored row; the first row with the same code lends its id, so a
        // repeated download updates that row instead of adding another.
        for (AliyunDownloadMediaInfo stored : dataProvider.getAllDownloadInfo()) {
            if (stored.getResourceCode().equals(info.getResourceCode())) {
                info.setId(stored.getId());
                break;
            }
        }
        // An id of 0 means no row matched; the insert assigns the id, so onAdd fires only for a
        // resource seen for the first time.
        if (info.getId() == 0) {
            dataProvider.addDownloadMediaInfo(info);
            for (AliyunDownloadInfoListener listener : new ArrayList<>(listeners)) {
                listener.onAdd(info);
            }
        }
        // With maxNum 1 and one item running, running.size() is 1, so a second item is stored as
        // Wait and queued instead of started.
        if (running.size() >= maxNum) {
            info.setStatus(AliyunDownloadMediaInfo.Status.Wait);
            dataProvider.updateDownloadMediaInfo(info);
            waitList.add(info);
            for (AliyunDownloadInfoListener listener : new ArrayList<>(listeners)) {
                listener.onWait(info);
            }
            return;
        }
        download(info);
    }

    private AliyunDownloadMediaInfo findWaiting(String resourceCode) {
        for (AliyunDownloadMediaInfo info : waitList) {
            if (info.getResourceCode().equals(resourceCode)) return info;
        }
        return null;
    }

    /**
     * Asks for the bytes after those already on disk; a server that ignores the range (200, not
     * 206) rewrites the file from the start.
     */
    private void download(AliyunDownloadMediaInfo info) {
        File file = new File(info.getSavePath());
        long have = file.exists() ? file.length() : 0;
        // A file at least as long as the reported size counts as finished with no request, e.g.
        // size 5000 with 5000 bytes on disk.
        if (have >= info.getSize()) {
            complete(info);
            return;
        }
        info.setStatus(AliyunDownloadMediaInfo.Status.Start);
        dataProvider.updateDownloadMediaInfo(info);
        for (AliyunDownloadInfoListener listener : new ArrayList<>(listeners)) {
            listener.onStart(info);
        }
        // With 3000 bytes already on disk the header is "bytes=3000-"; with no file it is
        // "bytes=0-".
        Request request = new Request.Builder().url(info.getPlayUrl()).addHeader("RANGE", "bytes=" + have + "-").build();
        Call call = client.newCall(request);
        // The call is registered before it is enqueued, so a startDownload for the same code made
        // in the meantime is ignored.
        running.put(info.getResourceCode(), call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> fail(info, ErrorCode.ERROR_NETWORK, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    // Any status outside 200..299 ends the item as a server error without touching
                    // the file.
                    mainHandler.post(() -> fail(info, ErrorCode.ERROR_SERVER, "download answered " + response.code()));
                    return;
                }
                // 206 appends after the bytes on disk; any other success status overwrites the
                // file and counts from zero.
                boolean append = response.code() == 206;
                long done = append ? have : 0;
                int lastPercent = -1;
                try (ResponseBody body = response.body(); FileOutputStream out = new FileOutputStream(file, append)) {
                    InputStream in = body.byteStream();
                    byte[] buffer = new byte[102400];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // For example, size 1000000 and done 250000 give 25; a post is made only
                        // when the whole percent changes, so small reads do not flood the main
                        // thread.
                        int percent = (int) (done * 100 / info.getSize());
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            mainHandler.post(() -> progress(info, percent));
                        }
                    }
                } catch (IOException e) {
                    mainHandler.post(() -> fail(info, ErrorCode.ERROR_NETWORK, e.toString()));
                    return;
                }
                // Posted after the try block, so the file is closed before the item is marked
                // complete.
                mainHandler.post(() -> complete(info));
            }
        });
    }

    /**
     * Progress is only kept in memory and sent to listeners; the stored row keeps its old progress
     * until complete or fail writes it.
     */
    private void progress(AliyunDownloadMediaInfo info, int percent) {
        info.setProgress(percent);
        for (AliyunDownloadInfoListener listener : new ArrayList<>(listeners)) {
            listener.onProgress(info, percent);
        }
    }

    /**
     * Also reached from the size check in download, where the item never entered running, so the
     * remove may find nothing.
     */
    private void complete(AliyunDownloadMediaInfo info) {
        running.remove(info.getResourceCode());
        info.setProgress(100);
        info.setStatus(AliyunDownloadMediaInfo.Status.Complete);
        dataProvider.updateDownloadMediaInfo(info);
        for (AliyunDownloadInfoListener listener : new ArrayList<>(listeners)) {
            listener.onCompletion(info);
        }
        startNext();
    }

    /**
     * The request id is always null here, and the partial file stays on disk, so a later
     * startDownload resumes from it.
     */
    private void fail(AliyunDownloadMediaInfo info, ErrorCode code, String msg) {
        running.remove(info.getResourceCode());
        info.setStatus(AliyunDownloadMediaInfo.Status.Error);
        dataProvider.updateDownloadMediaInfo(info);
        for (AliyunDownloadInfoListener listener : new ArrayList<>(listeners)) {
            listener.onError(info, code, msg, null);
        }
        startNext();
    }

    /**
     * Fills every free slot, not just one, so raising maxNum lets several queued items start at
     * the next completion.
     */
    private void startNext() {
        while (running.size() < maxNum && !waitList.isEmpty()) {
            download(waitList.remove(0));
        }
    }
}
