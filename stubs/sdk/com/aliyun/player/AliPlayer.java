// Stand-in for the Aliyun player SDK (AliPlayer): decodes and draws nothing; it learns the media's duration (VidSts through the stand-in server, a file from its WAV header) and runs a play clock on the main looper, reporting through IPlayer's listeners.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

import java.util.Collections;

/**
 * Clock: while started, the position advances with SystemClock.uptimeMillis() (Robolectric's
 * main-looper clock), and a CurrentPosition InfoBean is reported every TICK_MS of it; when the
 * position reaches the duration, completion is reported (or, when looping, the position goes back
 * to 0). prepare() looks the source up on a background thread and reports prepared on the main
 * looper; every listener call happens on the main looper.
 */
public class AliPlayer implements IPlayer {

    /** Player time between two CurrentPosition reports, in ms. */
    static final long TICK_MS = 500;

    private final Handler main = new Handler(Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private CacheConfig cacheConfig;

    private OnPreparedListener preparedListener;
    private OnRenderingStartListener renderingStartListener;
    private OnInfoListener infoListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;

    private UrlSource urlSource;
    private VidSts vidSts;
    /** Set once prepared; null while idle, preparing or stopped. */
    private MediaInfo mediaInfo;
    private boolean loop;
    private boolean playing;
    private boolean rendered;
    private long position;
    private long clockAt;
    /** Bumped by each prepare and stop, so that a look-up answering late is dropped. */
    private int generation;

    private final Runnable tick = this::tick;

    AliPlayer() {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        renderingStartListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setDataSource(UrlSource source) {
        urlSource = source;
        vidSts = null;
    }

    public void setDataSource(VidSts source) {
        vidSts = source;
        urlSource = null;
    }

    /** Accepted; the stand-in draws nothing. */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void prepare() {
        halt();
        mediaInfo = null;
        rendered = false;
        position = 0;
        final int gen = ++generation;
        final UrlSource url = urlSource;
        final VidSts sts = vidSts;
        final int timeout = config.mNetworkTimeout;
        new Thread(() -> {
            try {
                MediaInfo info = sts != null ? StubVod.resolve(sts, timeout)
                        : new MediaInfo(StubVod.fileDuration(url.getUri()), null, Collections.emptyList());
                main.post(() -> {
                    if (gen != generation) return;
                    mediaInfo = info;
                    if (preparedListener != null) preparedListener.onPrepared();
                });
            } catch (StubVod.Failure f) {
                main.post(() -> {
                    if (gen != generation) return;
                    if (errorListener != null) errorListener.onError(new ErrorInfo(f.code, f.getMessage()));
                });
            }
        }, "AliPlayer-prepare").start();
    }

    /** Does nothing until prepared, or while already playing. */
    public void start() {
        if (mediaInfo == null || playing) return;
        if (position >= mediaInfo.getDuration()) position = 0;
        playing = true;
        clockAt = SystemClock.uptimeMillis();
        if (!rendered) {
            rendered = true;
            if (renderingStartListener != null) renderingStartListener.onRenderingStart();
        }
        schedule();
    }

    public void pause() {
        if (!playing) return;
        advance();
        halt();
    }

    /** Back to the stopped state: prepare() is needed before playing again. */
    public void stop() {
        halt();
        generation++;
        mediaInfo = null;
        rendered = false;
        position = 0;
    }

    public void release() {
        stop();
    }

    /** Moves the clock to ms (within the media); the next report carries it. */
    public void seekTo(long ms) {
        if (mediaInfo == null) return;
        position = Math.max(0, Math.min(ms, mediaInfo.getDuration()));
        clockAt = SystemClock.uptimeMillis();
        if (playing) {
            main.removeCallbacks(tick);
            schedule();
        }
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /** The stand-in never starts by itself: start() is called once prepared. */
    public boolean isAutoPlay() {
        return false;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    /** Kept; the stand-in caches nothing. */
    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    private void tick() {
        advance();
        int duration = mediaInfo.getDuration();
        if (position >= duration) {
            if (loop) {
                position = 0;
            } else {
                position = duration;
                halt();
                report();
                if (completionListener != null) completionListener.onCompletion();
                return;
            }
        }
        report();
        schedule();
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        position += now - clockAt;
        clockAt = now;
    }

    /** Next report after TICK_MS, or at the end of the media if that comes first. */
    private void schedule() {
        main.postDelayed(tick, Math.max(1, Math.min(TICK_MS, mediaInfo.getDuration() - position)));
    }

    private void halt() {
        playing = false;
        main.removeCallbacks(tick);
    }

    private void report() {
        if (infoListener != null) infoListener.onInfo(new InfoBean(InfoCode.CurrentPosition, position));
    }
}
