/*
 * Wraps an AliPlayer in a RelativeLayout. The constructor first builds the surface, loading
 * spinner, error tip and control bar, then creates the player and registers its callbacks. Setting
 * a source resets the flags and the controls, stops the player and prepares the new source; the
 * prepared callback then sets the duration and, with auto play on, starts playback. The player's
 * position reports move the control bar, and the bar calls back into togglePlay, seekTo, playNext,
 * downloadClick and switchScreenMode. onDestroy releases the player and sets it to null, which the
 * callbacks and start and pause check for.
 */
package com.belmenex.narrate.common.palyer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.belmenex.narrate.common.palyer.listener.OnAutoPlayListener;

/**
 * 视频播放View。 Holds the SurfaceView the AliPlayer draws into, a loading indicator, an error tip
 * and the ControlView bar. Sources come from setVidSts (online) or setLocalSource (a file).
 */
public class AliyunVodPlayerView extends RelativeLayout {
    private static final String TAG = "AliyunVodPlayerView";

    /**
     * Shared by every player view; activities set it when they lay the player out full screen.
     */
    public static AliyunScreenMode mCurrentScreenMode = AliyunScreenMode.Small;
    /**
     * Public so hosts can reach the bar directly, for example its mAliyunScreenMode field.
     */
    public ControlView mControlView;

    /**
     * Null after onDestroy; the prepared callback, start and pause return early in that case.
     */
    private AliPlayer mAliPlayer;
    private SurfaceView mSurfaceView;
    private ProgressBar mLoadingView;
    private TextView mTipsView;
    /**
     * The last source given, kept so a tap on the error tip can prepare it again.
     */
    private Object mSource;
    /**
     * Read both in the prepared callback and in onResume.
     */
    private boolean mAutoPlay = true;
    /**
     * False from resetSource until the prepared callback, so start does nothing while a source
     * loads, even when the play button is tapped.
     */
    private boolean mPrepared;
    /**
     * Chooses between pause and start in togglePlay; completion and errors clear it.
     */
    private boolean mPlaying;
    /**
     * Only gates the log method; off unless enableNativeLog is called.
     */
    private boolean mLogEnabled;

    private IPlayer.OnPreparedListener mOutPreparedListener;
    private IPlayer.OnCompletionListener mOutCompletionListener;
    private OnAutoPlayListener mOutAutoPlayListener;
    private OnScreenModeClickListener mOnScreenModeClickListener;
    private OnPlayerViewClickListener mOnPlayerViewClickListener;
    private OnNextListener mOnNextListener;

    public enum Theme {
        /**
         * Opaque color that setTheme applies to the seek bar's progress drawable.
         */
        Blue(0xFF00C1DE);

        private final int color;

        Theme(int color) {
            this.color = color;
        }
    }

    public enum PlayViewType {
        Download
    }

    /**
     * Clicks on the player's own buttons that the host handles (download).
     */
    public interface OnPlayerViewClickListener {
        void onClick(AliyunScreenMode mode, PlayViewType viewType);
    }

    /**
     * The next button of the control bar; the host picks and sets the next source.
     */
    public interface OnNextListener {
        void onNext();
    }

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        // initView runs first because the player callbacks registered in initAliPlayer update
        // mLoadingView and mControlView, which initView creates.
        super(context, attrs, defStyleAttr);
        initView();
        initAliPlayer();
    }

    private void initView() {
        setBackgroundColor(Color.BLACK);
        mSurfaceView = new SurfaceView(getContext());
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The surface can be created and destroyed apart from this view, so its holder is handed
        // to the player on creation and taken away before it is destroyed.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // After onDestroy there is no player left to give the surface to.
                if (mAliPlayer != null) {
                    mAliPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mAliPlayer != null) {
                    mAliPlayer.setDisplay(null);
                }
            }
        });

        // Hidden until resetSource shows it; the first rendered frame or an error tip hides it
        // again.
        mLoadingView = new ProgressBar(getContext());
        mLoadingView.setVisibility(GONE);
        LayoutParams loadingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(CENTER_IN_PARENT);
        addView(mLoadingView, loadingParams);

        mTipsView = new TextView(getContext());
        mTipsView.setTextColor(Color.WHITE);
        mTipsView.setGravity(Gravity.CENTER);
        mTipsView.setVisibility(GONE);
        // A tap on the tip prepares the last source again through replay.
        mTipsView.setOnClickListener(v -> replay());
        LayoutParams tipsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipsParams.addRule(CENTER_IN_PARENT);
        addView(mTipsView, tipsParams);

        // The bar gets this view so its buttons can call the package-private methods below.
        mControlView = new ControlView(getContext(), this);
        LayoutParams controlParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        controlParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mControlView, controlParams);
    }

    private void initAliPlayer() {
        mAliPlayer = AliPlayerFactory.createAliPlayer(getContext().getApplicationContext());
        mAliPlayer.setOnPreparedListener(() -> {
            // A late report after onDestroy has no player left to start.
            if (mAliPlayer == null) {
                return;
            }
            log("prepared");
            mPrepared = true;
            // The duration is known only once the source is prepared, so the seek bar's maximum is
            // set here.
            mControlView.setDuration(mAliPlayer.getMediaInfo().getDuration());
            // Auto play starts here rather than in the player, so the listener below can still
            // pause it (VideoActivity does, to play its intro clip first).
            if (mAutoPlay) {
                start();
                if (mOutAutoPlayListener != null) {
                    mOutAutoPlayListener.onAutoPlayStarted();
                }
            }
            if (mOutPreparedListener != null) {
                mOutPreparedListener.onPrepared();
            }
        });
        // The spinner stays up from resetSource until the first frame is drawn.
        mAliPlayer.setOnRenderingStartListener(() -> mLoadingView.setVisibility(GONE));
        mAliPlayer.setOnInfoListener(infoBean -> {
            // Only position reports are used; the bar's time label and seek bar follow the extra
            // value.
            if (infoBean.getCode() == InfoCode.CurrentPosition) {
                mControlView.setVideoPosition(infoBean.getExtraValue());
            }
        });
        mAliPlayer.setOnCompletionListener(() -> {
            log("completion");
            // The play button goes back to the play icon, so a tap starts the video again through
            // togglePlay.
            mPlaying = false;
            mControlView.setPlaying(false);
            if (mOutCompletionListener != null) {
                mOutCompletionListener.onCompletion();
            }
        });
        mAliPlayer.setOnErrorListener(errorInfo -> {
            log("error " + errorInfo.getCode() + " " + errorInfo.getMsg());
            mPlaying = false;
            mControlView.setPlaying(false);
            // The error message goes to the tip, which a tap turns into a replay.
            showTip(errorInfo.getMsg());
        });
    }

    private void log(String message) {
        if (mLogEnabled) {
            Log.d(TAG, message);
        }
    }

    /**
     * 播放点播资源（STS方式）
     */
    public void setVidSts(VidSts vidSts) {
        // resetSource comes first, so the old source is stopped and the controls are zeroed before
        // the new one is prepared.
        resetSource(vidSts);
        mAliPlayer.setDataSource(vidSts);
        // The result arrives in the prepared callback, which sets the duration and may start
        // playback.
        mAliPlayer.prepare();
    }

    /**
     * 播放本地或网络地址资源
     */
    public void setLocalSource(UrlSource urlSource) {
        // Same steps as setVidSts, for a file or URL source.
        resetSource(urlSource);
        mAliPlayer.setDataSource(urlSource);
        mAliPlayer.prepare();
    }

    private void resetSource(Object source) {
        // Kept so replay knows which setter to use again.
        mSource = source;
        mAliPlayer.stop();
        mPrepared = false;
        mPlaying = false;
        mTipsView.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
        mControlView.reset();
    }

    /**
     * Goes through the same setter, so the view resets and prepares again; if no source was ever
     * set, nothing happens.
     */
    private void replay() {
        if (mSource instanceof VidSts) {
            setVidSts((VidSts) mSource);
        } else if (mSource instanceof UrlSource) {
            setLocalSource((UrlSource) mSource);
        }
    }

    /**
     * Does nothing before the source is prepared.
     */
    public void start() {
        if (mAliPlayer == null || !mPrepared) {
            return;
        }
        mAliPlayer.start();
        mPlaying = true;
        mControlView.setPlaying(true);
    }

    public void pause() {
        if (mAliPlayer == null) {
            return;
        }
        // Unlike start, pause does not check mPrepared; the flags and the button icon are updated
        // either way.
        mAliPlayer.pause();
        mPlaying = false;
        mControlView.setPlaying(false);
    }

    /**
     * Called by the bar's play button.
     */
    void togglePlay() {
        if (mPlaying) {
            pause();
        } else {
            start();
        }
    }

    public void seekTo(int position) {
        // The bar is moved at once instead of waiting for the next position report.
        mAliPlayer.seekTo(position);
        mControlView.setVideoPosition(position);
    }

    void playNext() {
        // Without a listener the next button stays hidden, so this is only reached once one is
        // set.
        if (mOnNextListener != null) {
            mOnNextListener.onNext();
        }
    }

    void downloadClick() {
        if (mOnPlayerViewClickListener != null) {
            // Passes the current static mode, so the host knows which layout the click came from.
            mOnPlayerViewClickListener.onClick(mCurrentScreenMode, PlayViewType.Download);
        }
    }

    /**
     * Uses the bar's mode rather than the static field: Full becomes Small, and anything else
     * becomes Full.
     */
    void switchScreenMode() {
        changeScreenMode(mControlView.mAliyunScreenMode == AliyunScreenMode.Full
                ? AliyunScreenMode.Small : AliyunScreenMode.Full);
    }

    private void changeScreenMode(AliyunScreenMode mode) {
        // The static mode, the bar's mode and its label change together before the listener lays
        // the player out.
        mCurrentScreenMode = mode;
        mControlView.mAliyunScreenMode = mode;
        mControlView.updateScreenModeText();
        if (mOnScreenModeClickListener != null) {
            mOnScreenModeClickListener.scrollMode(mode);
        }
    }

    /**
     * True while the error tip is shown, so a tap can reach it.
     */
    public boolean showTipPlay() {
        return mTipsView.getVisibility() == VISIBLE;
    }

    public void showErrorTipView(int errorCode, String errorEvent, String errorMsg) {
        // errorEvent is only logged; the tip shows errorMsg.
        log("error tip " + errorCode + " " + errorEvent);
        showTip(errorMsg);
    }

    private void showTip(String message) {
        mLoadingView.setVisibility(GONE);
        // A second line asks the user to tap the tip to retry.
        mTipsView.setText(message + "\n点击重试");
        mTipsView.setVisibility(VISIBLE);
    }

    /**
     * Clears the controls of the previous video before the next one is set.
     */
    public void updateScreenShow() {
        // Controls only; the player and the source are left as they are.
        mControlView.reset();
    }

    /**
     * 边播边缓存：maxDuration 秒，maxSize MB。
     */
    public void setPlayingCache(String saveDir, int maxDuration, int maxSize) {
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.mEnable = true;
        cacheConfig.mDir = saveDir;
        cacheConfig.mMaxDurationS = maxDuration;
        cacheConfig.mMaxSizeMB = maxSize;
        // maxDuration is in seconds and maxSize in MB, as the CacheConfig field names say.
        mAliPlayer.setCacheConfig(cacheConfig);
    }

    public void setTheme(Theme theme) {
        mControlView.setThemeColor(theme.color);
    }

    public void setCirclePlay(boolean circlePlay) {
        // Passed straight to the player as its loop setting.
        mAliPlayer.setLoop(circlePlay);
    }

    /**
     * With auto play on, a prepared source starts at once and onResume starts it again.
     */
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        mOutPreparedListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        mOutCompletionListener = listener;
    }

    public void setOnAutoPlayListener(OnAutoPlayListener listener) {
        mOutAutoPlayListener = listener;
    }

    public void setOnScrollModeChangeListener(OnScreenModeClickListener listener) {
        mOnScreenModeClickListener = listener;
    }

    /**
     * The download button shows only once a listener is set.
     */
    public void setmOnPlayerViewClickListener(OnPlayerViewClickListener listener) {
        mOnPlayerViewClickListener = listener;
        // Passing null hides the download button again.
        mControlView.setDownloadVisible(listener != null);
    }

    /**
     * The next button shows only once a listener is set.
     */
    public void setNextListener(OnNextListener listener) {
        mOnNextListener = listener;
        // Passing null hides the next button again.
        mControlView.setNextVisible(listener != null);
    }

    /**
     * Logs the player's events to logcat.
     */
    public void enableNativeLog() {
        mLogEnabled = true;
    }

    public void onResume() {
        // start returns early when the source is not prepared, so this does nothing during
        // loading.
        if (mAutoPlay) {
            start();
        }
    }

    public void onStop() {
        // Leaves the source prepared, so onResume can start it again.
        pause();
    }

    public void onDestroy() {
        if (mAliPlayer != null) {
            // The player is stopped before it is released, and the field is set to null so later
            // callbacks and start and pause return early.
            mAliPlayer.stop();
            mAliPlayer.release();
            mAliPlayer = null;
        }
    }

    /**
     * Returns false when the key was used here: back in full screen goes back to the small
     * screen instead of leaving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key in full screen is used here; any other key, or back in small screen,
        // returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK && mCurrentScreenMode == AliyunScreenMode.Full) {
            changeScreenMode(AliyunScreenMode.Small);
            return false;
        }
        return true;
    }
}
