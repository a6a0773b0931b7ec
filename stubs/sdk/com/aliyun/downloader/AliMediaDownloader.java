// Stand-in for the Aliyun downloader SDK (AliMediaDownloader): prepare(VidSts) looks the media up at the stand-in server and reports its MediaInfo; it downloads nothing itself.
package com.aliyun.downloader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.aliyun.player.StubVod;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.VidSts;

public class AliMediaDownloader {

    public interface OnPreparedListener {
        void onPrepared(MediaInfo mediaInfo);
    }

    /** ms; time limit of the look-up. */
    private static final int TIMEOUT_MS = 15000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private String saveDir;

    AliMediaDownloader() {
    }

    /** Kept; the stand-in writes no files. */
    public void setSaveDir(String dir) {
        saveDir = dir;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * Looks the media up on a background thread; onPrepared comes on the main looper with one
     * TrackInfo (play URL, file size, format from the server). A failed look-up is only logged:
     * this downloader has no error listener.
     */
    public void prepare(VidSts vidSts) {
        new Thread(() -> {
            try {
                MediaInfo info = StubVod.resolve(vidSts, TIMEOUT_MS);
                main.post(() -> {
                    if (preparedListener != null) preparedListener.onPrepared(info);
                });
            } catch (StubVod.Failure f) {
                Log.w("AliMediaDownloader", "prepare failed (" + f.code + "): " + f.getMessage());
            }
        }, "AliMediaDownloader-prepare").start();
    }

    /** Drops the listener: a look-up still running reports to no one. */
    public void release() {
        preparedListener = null;
    }
}
