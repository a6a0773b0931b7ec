/*
 * Downloads one audio or video resource to external storage and keeps its greenDAO
 * WatchVideoEntity row and RxEvent subscribers in step with the transfer. The calls go in this
 * order: constructor, setDownloadListener(listener), then getVidDownAuth. The play-auth reply
 * builds a VidSts and prepares the Aliyun downloader. Its prepared callback picks the target file
 * and then finishes at once, resumes from the file's length, or restarts from zero. The bytes
 * arrive through an OkHttp range request whose onResponse appends the body to the file and updates
 * the entity; onStop cancels that request. path, preMediaLength and currentLength are shared by
 * these steps and callbacks.
 */
package com.belmenex.narrate.common.video;

import android.os.Environment;
import android.widget.Toast;

import com.aliyun.downloader.AliDownloaderFactory;
import com.aliyun.downloader.AliMediaDownloader;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidSts;
import com.aliyun.private_service.PrivateService;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.greendao.DaoSession;
import com.belmenex.narrate.common.greendao.WatchVideoEntityDao;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.util.ThreadUtils;
import com.belmenex.narrate.common.video.entity.MediaEntityProgress;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.rx.img.manager.RxEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 功能描述：音视频下载类
 */
public class AliMediaDownloadRunnable implements Callback {
    /**
     * Used here for setSaveDir, prepare and the prepared listener; the media bytes themselves come
     * through OkHttp, not through this downloader.
     */
    private AliMediaDownloader mAliDownloader = null;
    private VidSts vidSts;
    /**
     * Holds the download directory until the prepared callback appends the file name. delDownload
     * and onResponse use whichever value it holds at that moment.
     */
    private String path = "";
    private String resourceCode, resourceType, resourceName, resourceSub;
    /**
     * Size reported by the first track, stored on entities as file_size.
     */
    private long vodFileSize;
    private String videoId;
    private String videoCoverUrl;
    /**
     * Bytes written by writeFileFromIS; added to preMediaLength to give the cache size and the
     * percentage.
     */
    private long currentLength;
    private Call call;
    /**
     * Set true when the prepared callback runs, and false after a finish, failure or stop;
     * DownloadManager.start reads it before asking for auth again.
     */
    private boolean isRunning;
    private DaoSession daoSession;
    private WatchVideoEntityDao videoEntityDao;
    /**
     * failed and the completion paths call this without a null check, so it must be set before
     * getVidDownAuth.
     */
    private DownloadListener downloadListener;
    /**
     * The current row: either loaded or inserted by the prepared callback or onResponse, or
     * replaced by the unsaved entity that failed builds.
     */
    public WatchVideoEntity videoEntity;


    /**
     * 构造方法
     */
    public AliMediaDownloadRunnable(String type, String resourceName, String resourceSub) {
        this.resourceType = type;
        this.resourceName = resourceName;
        this.resourceSub = resourceSub;
        daoSession = BaseApplication.getDaoSession();
        videoEntityDao = daoSession.getWatchVideoEntityDao();

        // Each construction initialises the private service with a file path on external storage
        // before it creates the downloader.
        PrivateService.initService(BaseApplication.getContext(), Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/aliyun/encryptedapp_dev.dat");
        if (mAliDownloader == null)
            mAliDownloader = AliDownloaderFactory.create(BaseApplication.getContext());

        // Type "A" selects the audio directory; every other type, null included, uses the video
        // directory.
        if ("A".equals(resourceType)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "narrate" + File.separator + "audio"
                    + File.separator + "download" + File.separator;
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "narrate" + File.separator + "video"
                    + File.separator + "download" + File.separator;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The directory is created first, so the downloader is pointed at a folder that exists.
        mAliDownloader.setSaveDir(path);
        // Registers the prepared listener now, so it is in place before getVidDownAuth calls
        // prepare.
        setDownloadListener();
    }

    /**
     * 功能描述：删除当前下载
     */
    public void delDownload() {
        // path may be the directory or the file, depending on whether preparation has run;
        // File.delete removes a directory only when it is empty.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        // Cancelling makes OkHttp report the call through onFailure, or through an IOException
        // from the body stream if reading has started.
        if (call != null) {
            call.cancel();
        }
        if (videoEntity != null) {
            videoEntityDao.delete(videoEntity);
        }
    }

    /**
     * 功能描述：获取播放资源凭证
     *
     * @param resourceCode 资源编码
     */
    public void getVidDownAuth(String resourceCode) {
        // Kept because the file name and the database lookups in the later callbacks are keyed by
        // this code.
        this.resourceCode = resourceCode;
        HttpModel.getInstance().requestPlayAuth(resourceCode, new BaseObserver<HttpResponse<PlayAuth>>() {
            @Override
            protected void _onNext(HttpResponse<PlayAuth> playAuthHttpResponse) {
                // A successful reply that lacks data or play auth neither prepares nor calls
                // failed.
                if (playAuthHttpResponse.success) {
                    //success
                    if (playAuthHttpResponse.data != null && playAuthHttpResponse.data.getPlayAuth() != null) {
                        // The video id, region and temporary STS credentials go into VidSts;
                        // prepare reports back through the prepared listener registered in the
                        // constructor.
                        videoId = playAuthHttpResponse.data.getVideoId();
                        vidSts = new VidSts();
                        vidSts.setVid(playAuthHttpResponse.data.getVideoId());
                        vidSts.setRegion(playAuthHttpResponse.data.getRegionId());
                        vidSts.setAccessKeyId(playAuthHttpResponse.data.getPlayAuth().getAccessKeyId());
                        vidSts.setSecurityToken(playAuthHttpResponse.data.getPlayAuth().getToken());
                        vidSts.setAccessKeySecret(playAuthHttpResponse.data.getPlayAuth().getAccessKeySecret());
                        mAliDownloader.prepare(vidSts);
                    }
                } else {
                    //fail
                    Toast.makeText(BaseApplication.getContext(), playAuthHttpResponse.errMsg, Toast.LENGTH_SHORT).show();
                    failed();
                }
            }

            @Override
            protected void _onError(Throwable e) {
                // A network error is a failure as well: the item is marked failed and the manager
                // drops the task.
                Toast.makeText(BaseApplication.getContext(), "播放码获取失败,请检查网络稍后尝试", Toast.LENGTH_SHORT).show();
                failed();
            }
        });
    }

    /**
     * Builds a fresh, unsaved entity with state 4 instead of touching the stored row, posts it and
     * tells the listener; DownloadManager's listener then drops the task from its map.
     */
    private void failed() {
        videoEntity = new WatchVideoEntity();
        videoEntity.setResourceType(resourceType);
        videoEntity.setVideo_code(resourceCode);
        videoEntity.setVideo_name(resourceName);
        videoEntity.setDownState(4);
        RxEvent.singleton().post(videoEntity);
        downloadListener.onFail(videoEntity);
    }


    /**
     * Bytes already on disk when the transfer starts. Set by the prepared callback and reset to 0
     * whenever the file is discarded; onResponse, onStop and the progress arithmetic read it.
     */
    long preMediaLength = 0L;

    /**
     * 功能描述：监听准备事件；下载逻辑回调
     */
    public void setDownloadListener() {
        mAliDownloader.setOnPreparedListener(mediaInfo -> {
            isRunning = true;
            List<TrackInfo> trackInfos = mediaInfo.getTrackInfos();

            // The name is resourceCode plus .mp3 for type A, or the first track's format
            // otherwise. It is appended to path, so path must still hold the directory when this
            // runs.
            if ("A".equals(resourceType)) {
                path = path + resourceCode + ".mp3";
            } else {
                path = path + resourceCode + "." + trackInfos.get(0).getVodFormat();
            }

            videoCoverUrl = mediaInfo.getCoverUrl();
            vodFileSize = trackInfos.get(0).getVodFileSize();

            // A missing file is created empty and preMediaLength keeps its value, 0 on first use;
            // an existing file supplies its length.
            File mediaFile = new File(path);
            if (!mediaFile.exists()) {
                if (!mediaFile.getParentFile().exists()) {
                    mediaFile.getParentFile().mkdirs();
                }
                try {
                    // If creation fails here, the append-mode FileOutputStream in writeFileFromIS
                    // still creates the file when it opens.
                    mediaFile.createNewFile();
                } catch (IOException e) {
                }
            } else {
                preMediaLength = mediaFile.length();
            }

            //已下载的文件长度 和 总长度
            if (preMediaLength >= 0 && preMediaLength < trackInfos.get(0).getVodFileSize()) {
                startDownWithLength(trackInfos.get(0), preMediaLength);
            } else if (preMediaLength == trackInfos.get(0).getVodFileSize()) { //已下载完成
                // Already complete on disk: the row for this code is reused if one exists,
                // otherwise a complete row is inserted, so the file gets a row without any
                // transfer.
                List<WatchVideoEntity> list = videoEntityDao.queryBuilder().where(WatchVideoEntityDao.Properties.Video_code
                        .eq(resourceCode)).build().list();
                if (list.size() == 0) {
                    videoEntity = new WatchVideoEntity();
                    videoEntity.setVideo_code(resourceCode);
                    videoEntity.setVid(videoId);
                    videoEntity.setVideo_pic(videoCoverUrl);
                    videoEntity.setFile_size(vodFileSize);
                    videoEntity.setCache_size(vodFileSize);
                    videoEntity.setResourceType(resourceType);
                    videoEntity.setVideo_subname(resourceSub);
                    videoEntity.setVideo_name(resourceName);
                    videoEntity.setVideo_url(mediaFile.getAbsolutePath());
                    videoEntity.setComplete(true);
                    videoEntity.setDown_present(100);
                    videoEntity.setDownState(2);
                    videoEntityDao.insert(videoEntity);
                } else {
                    videoEntity = list.get(0);
                    videoEntity.setComplete(true);
                    videoEntity.setDownState(2);
                    videoEntity.setDown_present(100);
                    videoEntityDao.update(videoEntity);
                }
                RxEvent.singleton().post(videoEntity);
                // Cleared before onFinish, so the manager sees the task idle when its listener
                // runs.
                isRunning = false;
                downloadListener.onFinish(videoEntity);
            } else {
                mediaFile.delete();
                preMediaLength = 0L;
                startDownWithLength(trackInfos.get(0), preMediaLength);
            }
        });
    }

    /**
     * 开始或继续下载
     */
    public void startDownWithLength(TrackInfo trackInfo, long preMediaLength) {
        // Example: preMediaLength 40000 with size 100000 sends RANGE bytes=40000-100000. A server
        // that honours the range answers 206, which onResponse checks.
        Request request = new Request.Builder().addHeader("RANGE", "bytes=" + preMediaLength + "-" + trackInfo.getVodFileSize()).url(trackInfo.getVodPlayUrl
                ()).tag(trackInfo).build();
        OkHttpClient client = new OkHttpClient();
        // The call is kept so that onStop and delDownload can cancel it; enqueue runs it on
        // OkHttp's threads and reports to this object's onResponse or onFailure.
        call = client.newCall(request);
        call.enqueue(this);
    }

    /**
     * 功能描述：暂停下载
     */
    public void onStop() {
        // Needs a request already started and an entity from onResponse, otherwise call or
        // videoEntity is null. The cache size saved covers the whole file so far.
        call.cancel();
        videoEntity.setCache_size(preMediaLength + currentLength);
        videoEntity.setDownState(1);
        videoEntityDao.update(videoEntity);
        RxEvent.singleton().post(videoEntity);
        isRunning = false;
    }

    /**
     * 写入缓冲区大小
     */
    private int sBufferSize = 102400;

    /**
     * The total is the bytes already on disk plus the body length: resuming at 40000 with a
     * 60000-byte body gives 100000.
     */
    private void writeResponseToDisk(String path, Response response, DownloadListener mediaDownloadListener) {
        writeFileFromIS(new File(path), response.body().byteStream() //输入流
                , preMediaLength + response.body().contentLength()   //总文件长度
                , mediaDownloadListener//下载回调
        );
    }

    /**
     * 新建文件 写入流
     */
    private void writeFileFromIS(File file, InputStream is, long totalLength,
                                 DownloadListener mediaDownloadListener) {
        // The url is set before onStart so listeners see where the file lives; it is saved only by
        // the final update.
        videoEntity.setVideo_url(file.getAbsolutePath());
        mediaDownloadListener.onStart(videoEntity);

        // One progress object wraps the entity and is posted again after every chunk, so
        // subscribers read the latest cache size and percentage.
        MediaEntityProgress progressBean = new MediaEntityProgress();
        progressBean.setEntity(videoEntity);

        FileOutputStream fileOutputStream = null;
        try {
            // Append mode keeps the bytes already on disk, matching the range requested from
            // preMediaLength.
            fileOutputStream = new FileOutputStream(file, true);
            byte[] temp = new byte[sBufferSize];
            int len;
            // Reads up to 102400 bytes per pass; each pass writes, advances currentLength and
            // posts progress.
            while ((len = is.read(temp)) != -1) {
                fileOutputStream.write(temp, 0, len);
                currentLength += len;   //当前读取的长度
                videoEntity.setCache_size(preMediaLength + currentLength);
                // The int cast truncates: 25500 of 100000 bytes gives 25.
                videoEntity.setDown_present((int) ((preMediaLength + currentLength) * 1.0 / totalLength * 100));
                RxEvent.singleton().post(progressBean);
            }
            // Only the end of the stream reaches this point: the row is saved as complete with
            // state 2. A cancel during the read goes to the catch instead.
            videoEntity.setDownState(2);
            videoEntity.setDown_present(100);
            videoEntity.setComplete(true);
            videoEntityDao.update(videoEntity);
            mediaDownloadListener.onFinish(videoEntity);
            RxEvent.singleton().post(videoEntity);
            isRunning = false;
        } catch (IOException e) {
            // On a read or write error the listener hears onFail first; the entity then gets state
            // 1 and is posted, but is not written to the database here.
            mediaDownloadListener.onFail(videoEntity);
            videoEntity.setDownState(1);
            RxEvent.singleton().post(videoEntity);
            isRunning = false;
        } finally {
            // Both streams are closed whatever happened, and isRunning ends false on every path.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            isRunning = false;
        }
    }


    /**
     * Replaces any earlier listener; this object holds only one.
     */
    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * 功能描述：请求失败
     */
    @Override
    public void onFailure(Call call, IOException e) {
        // OkHttp calls this on a background thread, so the toast is posted to the UI thread. The
        // listener is told, so the manager drops the task and the code can be queued again.
        ThreadUtils.runOnUiThread(() -> Toast.makeText(BaseApplication.getContext(), "网络出错,请稍后尝试", Toast.LENGTH_SHORT).show());
        failed();
        isRunning = false;
    }

    /**
     * 功能描述：请求成功
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A non-2xx reply closes the body and counts as a failure, the same as a network error.
        if (!response.isSuccessful()) {
            response.close();
            failed();
            isRunning = false;
            return;
        }
        // A resume expects 206 Partial Content. Any other success code means the whole file is
        // coming, so the partial file is removed and the count restarts at 0 before the append.
        if (preMediaLength > 0 && response.code() != 206) {
            new File(path).delete();
            preMediaLength = 0L;
        }
        // Reuses the row for this code if there is one, or inserts a new row in state 0; the
        // reused row's state change is saved only when the transfer ends.
        List<WatchVideoEntity> list = videoEntityDao.queryBuilder().where(WatchVideoEntityDao.Properties.Video_code
                .eq(resourceCode)).build().list();
        if (list.size() == 0) {
            videoEntity = new WatchVideoEntity();
            videoEntity.setVideo_code(resourceCode);
            videoEntity.setVid(videoId);
            videoEntity.setVideo_pic(videoCoverUrl);
            videoEntity.setFile_size(vodFileSize);
            videoEntity.setResourceType(resourceType);
            videoEntity.setVideo_subname(resourceSub);
            videoEntity.setVideo_name(resourceName);
            videoEntity.setDownState(0);
            videoEntityDao.insert(videoEntity);
        } else {
            videoEntity = list.get(0);
            videoEntity.setDownState(0);
        }
        RxEvent.singleton().post(videoEntity);
        // The whole transfer runs on OkHttp's callback thread, so onResponse returns only when the
        // body has been read or has failed.
        writeResponseToDisk(path, response, downloadListener);
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 功能描述：下载监听回调
     */
    public interface DownloadListener {
        /**
         * Called from writeFileFromIS before the first byte is written.
         */
        void onStart(WatchVideoEntity entity);

        /**
         * AliMediaDownloadRunnable never calls this itself; DownloadManager forwards it to its
         * listeners and drops the task.
         */
        void onStop(WatchVideoEntity entity);

        /**
         * @param current progress
         */
        void onProgress(WatchVideoEntity entity, int current);

        /**
         * Called after a completed transfer, or when the file was already complete at prepare.
         */
        void onFinish(WatchVideoEntity entity);

        /**
         * Receives either the unsaved entity from failed or the stored entity after an I/O error
         * during the write.
         */
        void onFail(WatchVideoEntity entity);
    }
}
