/*
 * Plays a list of video resources grouped into tabs, with a download action, an optional banner, a
 * first-of-day intro clip and a daily watch-time limit. Startup asks the presenter for the tab
 * list. loadListSuccess builds the tab icons and the entry list, then asks for play credentials,
 * and loadAuthSuccess hands them to the player as a VidSts source. Entry clicks, tab clicks, NEXT
 * events and finished playback all follow one order: record the position of currentBean, switch
 * currentBean and the resource fields, then request new credentials. Watched minutes are added to
 * a per-day counter in SPCache when the screen is destroyed.
 */
package com.belmenex.narrate.media.act;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.VidSts;
import com.belmenex.narrate.common.audio.AudioPlayManager;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.MvpBaseActivity;
import com.belmenex.narrate.common.base.PostEvent;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.palyer.AliyunScreenMode;
import com.belmenex.narrate.common.palyer.AliyunVodPlayerView;
import com.belmenex.narrate.common.palyer.OnScreenModeClickListener;
import com.belmenex.narrate.common.palyer.PlayParameter;
import com.belmenex.narrate.common.palyer.TimeFormater;
import com.belmenex.narrate.common.palyer.listener.OnAutoPlayListener;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.GlideImageLoaderUtil;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.common.util.TimeUtil;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
import com.belmenex.narrate.common.watch.WatchMediaManager;
import com.belmenex.narrate.media.ErrorInfo;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.media.adapter.NetVideoListAdapter;
import com.belmenex.narrate.media.present.VideoPlayAuthPresent;
import com.belmenex.narrate.media.view.VideoPlayAuthView;
import com.belmenex.narrate.resource.BaseConstant;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.PlayVideoNav;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.util.DisplayUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.rx.img.manager.RxEvent;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/media/VideoActivity")
public class VideoActivity extends MvpBaseActivity<VideoPlayAuthPresent, VideoPlayAuthView>
        implements VideoPlayAuthView, BaseRecycleItemClick,
        OnScreenModeClickListener, UnifiedBannerADListener {

    /**
     * Stored into PlayParameter.PLAY_PARAM_URL by initSurfaceView; actual playback uses the VidSts
     * source set in loadAuthSuccess.
     */
    private static final String DEFAULT_URL = "http://player.alicdn.com/video/aliyunmedia.mp4";
    /**
     * Kept in step with the layout by changeToFull, changeToSmall and changeScreenMode.
     */
    private AliyunScreenMode currentScreenMode = AliyunScreenMode.Small;
    @BindView(R.id.back_from)
    ImageView back_from;
    @BindView(R.id.my_video)
    View my_video;
    @BindView(R.id.top_nav)
    LinearLayout top_nav;
    /**
     * Set from the intent extras of the same names. resourceCode is overwritten by every
     * successful auth reply, and resourceName and resourceImg change as entries or tabs are
     * switched.
     */
    @Autowired
    String resourceCode, resourceImg, resourceName, resourceType;
    /**
     * Stays 0 when no extra is given, so onPrepared does not seek.
     */
    @Autowired
    int seek;

    @BindView(R.id.video_player)
    AliyunVodPlayerView video_player;//播放器
    @BindView(R.id.video_video)
    SurfaceView video_video;
    @BindView(R.id.video_video_container)
    ConstraintLayout video_video_container;
    @BindView(R.id.play_video_name)
    TextView play_video_name;
    @BindView(R.id.content_con)
    RelativeLayout content_con;
    @BindView(R.id.net_resource_recycle)
    RecyclerView net_resource_recycle;
    private NetVideoListAdapter adapter;

    /**
     * Index into the adapter list chosen by onNext for the entry to play next.
     */
    private int currentVideoPosition;
    private ErrorInfo currentError;
    private Disposable downloadSubscribe;
    /**
     * Index into totalResource of the tab whose entries the adapter shows; setClickShow uses it to
     * mark the selected tab icon.
     */
    private int tabIndex;
    /**
     * Countdown to the daily limit. At most one exists at a time because loadAuthSuccess only
     * creates it when null; recordPlayTime cancels it.
     */
    private TimeCounts counts;
    /**
     * Set when the tab list arrives. While it is 0, recordPlayTime adds no minutes.
     */
    private long startTime;
    /**
     * currentBean is the entry whose position record() saves, so every switch must call record()
     * before replacing it.
     */
    private PlayVideoNav.PlayNavBean.ResourceDetailsBean currentBean, preBean;
    private ResourceListBean.RowsBean rowsBean;
    /**
     * first is true while the intro clip is still due; canTouch false makes dispatchTouchEvent
     * drop touches. The fade-out end handler and loadAuthFailure both reset them.
     */
    private boolean first = true;
    private boolean canTouch = true;
    Disposable subscribe;
    /**
     * The same list instance is handed to the adapter, so tab clicks clear and refill it in place
     * and then notify the adapter.
     */
    private List<PlayVideoNav.PlayNavBean.ResourceDetailsBean> currentAdapterList = new ArrayList<>();
    private List<PlayVideoNav.PlayNavBean> totalResource;
    private List<View> topViews = new ArrayList<>();
    private Disposable nextEvent;
    UnifiedBannerView bv;
    private int currentIndex;

    /**
     * On the first visit of a day the intro clip plays and touches stay blocked until it ends.
     * Later visits that same day skip it. The day is stored at once, so reopening the screen the
     * same day counts as a later visit; the play-time counter of an earlier day starts again at 0.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        fullScroll = true;
        portrait = false;
        AudioPlayManager.getInstance(this).pause();
        super.onCreate(savedInstanceState);
        String day = SPCache.getString("WATCH_VIDEO_DAY", "");
        String today = TimeUtil.getToday();
        if (today.equals(day)) {//上次播放的时间是今天
            first = false;
            canTouch = true;
        } else {
            SPCache.putString("WATCH_VIDEO_DAY", today);
            SPCache.putInt("WATCH_VIDEO_TIME", 0);
            canTouch = false;
        }
    }

    /**
     * Container the banner is added to. It is set in initTopBanner, so getBanner must not run
     * before that.
     */
    private ViewGroup left_adv;

    /**
     * Inflates the banner holder and adds it on top of the player view. -1 and -2 are MATCH_PARENT
     * width and WRAP_CONTENT height. left_adv is assigned before getBanner because getBanner adds
     * the banner into it.
     */
    public void initTopBanner() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.video_top_banner, null);
        left_adv = inflate.findViewById(R.id.left_adv);
        inflate.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        video_player.addView(inflate);
        getBanner().loadAD();
    }

    /**
     * Returns the banner already built if there is one. Otherwise it creates a banner whose
     * listener does nothing except ask for a new ad when one is closed, sets its refresh value and
     * adds it to left_adv. The activity's own banner callbacks are not the ones passed here.
     */
    private UnifiedBannerView getBanner() {
        String bannerId = "BANNER_POS_ID_PLACEHOLDER";
        String posId = "APP_ID_PLACEHOLDER";
        if (bv != null && bannerId.equals(bannerId)) {
            return bv;
        }
        if (bv != null) {
            left_adv.removeView(bv);
            bv.destroy();
        }
        bv = new UnifiedBannerView(this, posId, bannerId,
                new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError error) {
                    }

                    @Override
                    public void onADReceive() {
                    }

                    @Override
                    public void onADExposure() {
                    }

                    @Override
                    public void onADClosed() {
                        getBanner().loadAD();
                    }

                    @Override
                    public void onADClicked() {
                    }

                    @Override
                    public void onADLeftApplication() {
                    }

                    @Override
                    public void onADOpenOverlay() {
                    }

                    @Override
                    public void onADCloseOverlay() {

                    }
                });
        bv.setRefresh(10);
        left_adv.addView(bv, getLeftBannerLayoutParams());
        return bv;
    }


    /**
     * Width is the screen width divided by 2.1, and height is that width divided by 6.4, rounded.
     * A 1080 px wide screen gives 1080 / 2.1 = 514.28, cut to 514, and round(514.28 / 6.4) =
     * round(80.36) = 80.
     */
    private FrameLayout.LayoutParams getLeftBannerLayoutParams() {
        Point ps = new Point();
        getWindowManager().getDefaultDisplay().getSize(ps);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        (int) (ps.x / 2.1), (int) Math.round(ps.x / 2.1 / 6.4f));
        //5代表右侧  3代表左侧
        params.gravity = 5;
        return params;
    }


    @Override
    protected VideoPlayAuthPresent getPresenter() {
        return new VideoPlayAuthPresent();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_video;
    }

    /**
     * Order matters: the download listener and the "vidsts" play type are set before the player is
     * configured, and getPlayAuth sends the list request whose reply builds the screen and asks
     * for the first credentials.
     */
    @Override
    protected void initData() {
        initDownload();
        // onCompletion and onNext advance to the next entry only while this value is "vidsts".
        PlayParameter.PLAY_PARAM_TYPE = "vidsts";
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "narrate" + File.separator + "video" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        initSurfaceView();
        initPlayListener();
        initPlayer();
        getPlayAuth();
        initListener();
        initNextEvent();
    }

    /**
     * On a NEXT event, moves to the adapter entry after the current one and wraps to the first
     * after the last. With 3 items, index 2 goes to 0 with a toast. With 1 item only a toast is
     * shown and nothing is requested.
     */
    private void initNextEvent() {
        nextEvent =
                RxEvent.singleton().toObservable(PostEvent.class).subscribe(event -> {
                    if (event == PostEvent.NEXT) {
                        if (adapter == null) {
                            return;
                        }
                        int itemCount = adapter.getItemCount();
                        int current = adapter.getCurrent();

                        if (current == itemCount - 1) {
                            if (current == 0) {
                                BaseToast.showToast(BaseApplication.getContext(), "当前只有一条视频资源");
                                return;
                            } else {
                                BaseToast.showToast(BaseApplication.getContext(), "已经播放到最后一个了,即将播放第一个");
                                current = 0;
                            }
                        } else {
                            current = current + 1;
                        }
                        //暂停当前播放
                        video_player.pause();
                        //之前的置为false;
                        currentBean.setCurrent(false);
                        // record() runs while currentBean is still the old entry, so the saved
                        // position belongs to the video being left.
                        record();
                        currentBean = adapter.getAdapterList().get(current);
                        //当前的置为true;
                        currentBean.setCurrent(true);
                        // Only the code and name change here; the player gets the new source once
                        // the auth request answers.
                        resourceCode = currentBean.getResourceCode();
                        resourceName = currentBean.getResourceName();
                        //发送请求
                        presenter.getPlayAuth(adapter.getAdapterList().get(current).getResourceCode());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Plays the intro clip from the assets path. A failure in setting the source or preparing is
     * printed and the intro container fades out at once.
     */
    private void startVideoView() {
        String filepath = BaseConstant.ASSETS_PATH.VIDEO_PLAY_FIRST;
        SurfaceHolder surfaceHolder = video_video.getHolder();
        mediaPlayer = new MediaPlayer();
        surfaceHolder.setKeepScreenOn(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(filepath);
            mediaPlayer.prepare();// 进行缓冲
        } catch (Exception e) {
            e.printStackTrace();
            crossFade(video_video_container);
            return;
        }

        mediaPlayer
                .setOnCompletionListener(new MediaPlayerCompleteListener(this));

        mediaPlayer.setOnPreparedListener(new MediaPlayerPreparedListener(this, surfaceHolder));

    }

    /**
     * Fades the view's alpha to 0 over 800 ms, and MyAnimatorListenerAdapter then swaps to the
     * main player. The fade is skipped when the view is null or the activity is already destroyed.
     */
    private void crossFade(View view) {
        if (view != null && !isDestroyed()) {
            view
                    .animate()
                    .alpha(0f)
                    .scaleXBy(0f)
                    .setDuration(800)
                    .setListener(new MyAnimatorListenerAdapter(this));
        }
    }

    /**
     * Any AliyunScreenMode event switches to full screen; the mode carried by the event is not
     * read.
     */
    private void initListener() {
        subscribe = RxEvent.singleton().toObservable(AliyunScreenMode.class).subscribe(mode -> {
            AliyunVodPlayerView.mCurrentScreenMode = AliyunScreenMode.Full;
            changeToFull();
        });
    }

    @Override
    protected void initView() {
        // The top banner is built only when TimeUtil.beforeToday returns true for
        // BaseApplication.advLimitDate.
        if (TimeUtil.beforeToday(BaseApplication.advLimitDate)) {
            initTopBanner();
        }
    }

    /**
     * Reacts only to download events whose resource type and video code both match this screen.
     * The toast is posted to the UI thread and dropped if the activity is destroyed by then. State
     * 0 shows the start toast and state 2 the finished toast; other states are ignored.
     */
    private void initDownload() {
        downloadSubscribe = RxEvent.singleton().toObservable(WatchVideoEntity.class).subscribe(entity -> {
            if (!resourceType.equals(entity.getResourceType())) {
                return;
            }
            if (entity.getVideo_code().equals(resourceCode))
                runOnUiThread(() -> {
                    if (isDestroyed()) {
                        return;
                    }
                    if (entity.getDownState() == 0) {
                        BaseToast.showToast(VideoActivity.this, "开始下载");
                    } else if (entity.getDownState() == 2) {
                        BaseToast.showToast(VideoActivity.this, "下载完成");
                    }
                });
        });
    }

    /**
     * Screen-mode changes from the player view come back through scrollMode; auto-play starts go
     * to MyOnAutoPlayListener.
     */
    private void initPlayListener() {
        video_player.setOnScrollModeChangeListener(this);
        video_player.setOnAutoPlayListener(new MyOnAutoPlayListener(this));
    }


    /**
     * Requests the tab list for the launch resourceCode; loadListSuccess handles the reply.
     */
    private void getPlayAuth() {
        presenter.getPlayAuthList(resourceCode);
    }

    private void initPlayer() {
        play_video_name.setText(resourceName);
    }

    /**
     * 切换到全屏播放
     */
    private void changeToFull() {
        if (isDestroyed() || this.my_video == null) {
            return;
        }
        this.my_video.setVisibility(View.GONE);
        this.net_resource_recycle.setVisibility(View.GONE);
        this.back_from.setVisibility(View.GONE);
        this.play_video_name.setVisibility(View.GONE);
        this.top_nav.setVisibility(View.GONE);
        //设置view的布局，宽高之类
        RelativeLayout.LayoutParams aliVcVideoViewLayoutParams = (RelativeLayout.LayoutParams) this.video_player.getLayoutParams();
        aliVcVideoViewLayoutParams.width = DisplayUtils.getScreenWidthPixels(this);
        aliVcVideoViewLayoutParams.height = DisplayUtils.getScreenHeightPixels(this);
        aliVcVideoViewLayoutParams.setMargins(0, 0, 0, 0);
        this.currentScreenMode = AliyunScreenMode.Full;

        this.video_player.mCurrentScreenMode = AliyunScreenMode.Full;
        this.video_player.mControlView.mAliyunScreenMode = AliyunScreenMode.Full;
    }

    /**
     * 切换到小屏
     */
    private void changeToSmall() {
        RelativeLayout.LayoutParams aliVcVideoViewLayoutParams = new
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        aliVcVideoViewLayoutParams.setMargins(DisplayUtils.dipToPx(this, 24),
                DisplayUtils.dipToPx(this, 78), DisplayUtils.dipToPx(this, 128), DisplayUtils.dipToPx(this, 10));
        this.video_player.setLayoutParams(aliVcVideoViewLayoutParams);
        this.currentScreenMode = AliyunScreenMode.Small;

        this.my_video.setVisibility(View.VISIBLE);
        this.net_resource_recycle.setVisibility(View.VISIBLE);
        this.back_from.setVisibility(View.VISIBLE);
        this.play_video_name.setVisibility(View.VISIBLE);
        this.top_nav.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up the main player: the cache directory, the theme, autoplay on and no looping. The
     * prepared, completion and click callbacks are routed back to this activity through wrapper
     * listeners.
     */
    private void initSurfaceView() {
        video_player.setKeepScreenOn(true);
        PlayParameter.PLAY_PARAM_URL = DEFAULT_URL;
        String cacheUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/narrate/cache/";
        video_player.setPlayingCache(cacheUrl, 60 * 60, 300);
        video_player.setTheme(AliyunVodPlayerView.Theme.Blue);
        video_player.setCirclePlay(false);
        video_player.setAutoPlay(true);
        video_player
                .setOnPreparedListener(new MyPrepareListener(this));
        video_player.setOnCompletionListener(new MyCompletionListener(this));
        video_player.setmOnPlayerViewClickListener(new MyPlayViewClickListener(this));
        video_player.enableNativeLog();
    }

    /**
     * Autoplay is turned back on here because onStop turns it off.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (video_player != null) {
            video_player.setAutoPlay(true);
            video_player.onResume();
        }
    }

    /**
     * Saves the position, cancels the countdown, destroys the player and clears its field so later
     * null checks skip it, and disposes the screen-mode subscription. Minutes are counted only
     * when a limit (user_play_time) is set.
     */
    private void recordPlayTime() {
        record();
        if (counts != null) {
            counts.cancel();
            counts = null;
        }
        if (video_player != null) {
            video_player.onDestroy();
            video_player = null;
        }
        if (subscribe != null) {
            subscribe.dispose();
        }
        if (SPCache.getInt("user_play_time", 0) == 0) {
            return;
        }

        String oldDay = SPCache.getString("WATCH_VIDEO_DAY", "");
        String nDay = TimeUtil.getToday();
        // Whole minutes since startTime are added to today's total. 150 s gives 150000 / 1000 / 60
        // = 2 minutes; anything under 60 s adds nothing. If the stored day is not today, the day
        // is replaced and the total restarts from 0 before adding.
        if (nDay.equals(oldDay)) {//上次播放的时间是今天
            int todayTime = SPCache.getInt("WATCH_VIDEO_TIME", 0);
            long now = System.currentTimeMillis() - startTime;
            if (startTime > 0 && now >= 60 * 1000) {
                int i = (int) (now / 1000 / 60);
                todayTime += i;
                SPCache.putInt("WATCH_VIDEO_TIME", todayTime);
            }
        } else {
            SPCache.putString("WATCH_VIDEO_DAY", nDay);
            SPCache.putInt("WATCH_VIDEO_TIME", 0);
            int todayTime = 0;
            long now = System.currentTimeMillis() - startTime;
            if (startTime > 0 && now >= 60 * 1000) {
                int i = (int) (now / 1000 / 60);
                todayTime += i;
                SPCache.putInt("WATCH_VIDEO_TIME", todayTime);
            }
        }
    }

    /**
     * Plays the intro clip. It is created in startVideoView and released when the clip completes
     * and in onDestroy.
     */
    MediaPlayer mediaPlayer;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (video_player != null) {
            boolean handler = video_player.onKeyDown(keyCode, event);
            if (!handler) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (video_player != null) {
            video_player.pause();
        }
    }

    /**
     * Autoplay is switched off while stopped and back on in onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (video_player != null) {
            video_player.setAutoPlay(false);
            video_player.onStop();
        }
    }

    @Override
    public void loadAuthSuccess(PlayAuth auth) {
        if (isDestroyed()) {
            return;
        }
        int todayTime = SPCache.getInt("WATCH_VIDEO_TIME", 0);
        int proTime = SPCache.getInt("user_play_time", 0);
        if (proTime != 0) {
            if (proTime <= todayTime) {
                first = false;
                canTouch = true;
                showPlayShutDialog();
                return;
            } else {
                if (counts == null) {
                    counts = new TimeCounts((proTime - todayTime) * 60 * 1000, 1000, this);
                    counts.start();
                }
            }
        }

        resourceCode = auth.getResourceCode();
        play_video_name.setText(resourceName);
        // Same value as the field set just above; it is used to mark the matching entry as current
        // and every other entry as not current.
        String resourceCode = auth.getResourceCode();
        for (PlayVideoNav.PlayNavBean.ResourceDetailsBean resourceDetailsBean : adapter.getAdapterList()) {
            if (resourceDetailsBean.getResourceCode().equals(resourceCode)) {
                resourceDetailsBean.setCurrent(true);
            } else {
                resourceDetailsBean.setCurrent(false);
            }
        }
        adapter.notifyDataSetChanged();
        // The credentials are stored both in PlayParameter's static fields and in the VidSts
        // object given to the player. The player is paused before the source changes, and autoplay
        // starts the new one.
        PlayParameter.PLAY_PARAM_VID = auth.getVideoId();
        PlayParameter.PLAY_PARAM_AK_ID = auth.getPlayAuth().getAccessKeyId();
        PlayParameter.PLAY_PARAM_AK_SECRE = auth.getPlayAuth().getAccessKeySecret();
        PlayParameter.PLAY_PARAM_SCU_TOKEN = auth.getPlayAuth().getToken();
        PlayParameter.PLAY_PARAM_REGION = auth.getRegionId();
        VidSts vidSts = new VidSts();
        vidSts.setVid(auth.getVideoId());
        vidSts.setRegion(auth.getRegionId());
        vidSts.setAccessKeyId(auth.getPlayAuth().getAccessKeyId());
        vidSts.setAccessKeySecret(auth.getPlayAuth().getAccessKeySecret());
        vidSts.setSecurityToken(auth.getPlayAuth().getToken());
        if (video_player != null) {
            video_player.pause();
            video_player.setVidSts(vidSts);
        }

        // On a first visit the screen opens in full screen.
        if (first) {
            changeToFull();
        }
    }

    @Override
    protected void onDestroy() {
        // Before super.onDestroy, whose unbinding clears video_player.
        recordPlayTime();
        super.onDestroy();
        if (downloadSubscribe != null) {
            downloadSubscribe.dispose();
        }
        if (nextEvent != null) {
            nextEvent.dispose();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (bv != null) {
            bv.destroy();
        }
    }

    @Override
    public void loadAuthFailure(String errorMsg, int errCode) {
        first = false;
        canTouch = true;
        if (video_player == null) {
            return;
        }
        VidSts vidSts = new VidSts();
        //这里加的参数是错误的
        this.video_player.setVidSts(vidSts);

        vidSts.setAccessKeyId("1");
        vidSts.setAccessKeySecret("1");
        vidSts.setRegion("1");
        vidSts.setVid("1");

        // With no message, the numeric error code is passed to BaseToast instead.
        if (TextUtils.isEmpty(errorMsg)) {
            BaseToast.showToast(this, errCode);
        } else {
            BaseToast.showToast(this, errorMsg);
        }
    }

    /**
     * Always 0 in this class, so setClickShow counts tabs from 0.
     */
    int j = 0;

    @Override
    public void loadListSuccess(List<PlayVideoNav.PlayNavBean> resourceDetails) {
        if (isDestroyed()) {
            return;
        }
        // The watch-time window starts when the list arrives, not when playback begins.
        startTime = System.currentTimeMillis();
        totalResource = resourceDetails;
        top_nav.removeAllViews();
        int i = 0;
        for (final PlayVideoNav.PlayNavBean bean : totalResource) {
            if (bean.getResourceDetails() == null) {
                List<PlayVideoNav.PlayNavBean.ResourceDetailsBean> listTemp = new ArrayList<>();
                PlayVideoNav.PlayNavBean.ResourceDetailsBean resourceDetailsBean = new PlayVideoNav.PlayNavBean.ResourceDetailsBean();
                resourceDetailsBean.setCurrent(true);
                resourceDetailsBean.setResourceCode(resourceCode);
                resourceDetailsBean.setResourceImg(resourceImg);
                resourceDetailsBean.setResourceName(resourceName);
                listTemp.add(resourceDetailsBean);
                bean.setResourceDetails(listTemp);
            }
            currentIndex = 0;
            for (PlayVideoNav.PlayNavBean.ResourceDetailsBean listRowsBean : bean.getResourceDetails()) {
                if (listRowsBean.isCurrent() && resourceCode.equals(listRowsBean.getResourceCode())) {
                    tabIndex = i;
                    currentBean = listRowsBean;
                    preBean = listRowsBean;

                } else {
                    currentIndex++;
                }
            }
            // i is raised before setTopViews, so tab tags start at 1; the click handler subtracts
            // 1.
            i++;
            setTopViews(bean, i);
        }
        setClickShow(j);
        for (PlayVideoNav.PlayNavBean.ResourceDetailsBean bean : totalResource.get(tabIndex).getResourceDetails()) {
            currentAdapterList.add(bean);
        }
        LinearLayoutManager manager = new LinearLayoutManager(VideoActivity.this);
        net_resource_recycle.setLayoutManager(manager);
        adapter = new NetVideoListAdapter(currentAdapterList, R.layout.item_video_list, this);
        net_resource_recycle.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        presenter.getPlayAuth(resourceCode);
    }

    /**
     * Walks topViews with a counter starting at j and shows top_back only on the view whose
     * counter equals tabIndex. With j 0 and tabIndex 2, only the third icon's top_back is visible.
     */
    private void setClickShow(int j) {
        int tab = j;
        for (View topView : topViews) {
            if (tab == tabIndex) {
                topView.findViewById(R.id.top_back).setVisibility(View.VISIBLE);
            } else {
                topView.findViewById(R.id.top_back).setVisibility(View.GONE);
            }
            tab++;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (video_player == null) {
            return false;
        }
        if (!canTouch) {//不能够点击屏幕
            if (!video_player.showTipPlay()) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Adds a 48 dp round icon with a 10 dp left margin, tagged with its 1-based index. A click
     * always pauses playback and does nothing more for the tab already shown. For another tab, the
     * shared list is refilled and every entry marked current records the old position, becomes
     * currentBean and sends an auth request. If no entry is marked current, nothing is requested.
     */
    private void setTopViews(PlayVideoNav.PlayNavBean bean, int index) {
        View inflate = LayoutInflater.from(VideoActivity.this).inflate(R.layout.item_top_nav, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.nav_img);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dipToPx(this, 48), DisplayUtils.dipToPx(this, 48));
        layoutParams.setMargins(DisplayUtils.dpToPx(this, 10), 0, 0, 0);
        inflate.setLayoutParams(layoutParams);
        inflate.setTag(index);
        GlideImageLoaderUtil.displayCircleImage(imageView, bean.getResourceImg());
        top_nav.addView(inflate);
        topViews.add(inflate);
        inflate.setOnClickListener(v -> {
            video_player.pause();
            int i = (int) inflate.getTag() - 1;
            if (i == tabIndex) {
                return;
            }
            j = 0;
            currentAdapterList.clear();
            for (PlayVideoNav.PlayNavBean.ResourceDetailsBean adapterList : totalResource.get(i).getResourceDetails()) {
                currentAdapterList.add(adapterList);
                if (adapterList.isCurrent()) {
                    record();
                    resourceCode = adapterList.getResourceCode();
                    resourceName = adapterList.getResourceName();
                    resourceImg = adapterList.getResourceImg();
                    currentBean = adapterList;
                    presenter.getPlayAuth(resourceCode);
                }
            }
            adapter.notifyDataSetChanged();
            tabIndex = i;
            setClickShow(j);
        });
    }

    @Override
    public void onItemClick(View view, int position) {

        //之前的置为false;
        currentBean.setCurrent(false);
        record();
        currentBean = adapter.getAdapterList().get(position);
        //当前的置为true;
        adapter.getAdapterList().get(position).setCurrent(true);
        currentIndex = position;
        resourceName = adapter.getAdapterList().get(position).getResourceName();
        presenter.getPlayAuth(adapter.getAdapterList().get(position).getResourceCode());
        adapter.notifyDataSetChanged();
    }

    /**
     * Saves currentBean's code, image and name with the control view's position, formatted by
     * TimeFormater, under resourceType. It does nothing before an entry is current or after the
     * player is destroyed.
     */
    private void record() {
        if (video_player != null && currentBean != null) {
            String videoPosition = TimeFormater.formatMs(video_player.mControlView.getVideoPosition());
            rowsBean = new ResourceListBean.RowsBean();
            rowsBean.setResourceCode(currentBean.getResourceCode());
            rowsBean.setResourceImg(currentBean.getResourceImg());
            rowsBean.setResourceName(currentBean.getResourceName());
            WatchMediaManager.getInstance().record(rowsBean, resourceType, videoPosition);
        }
    }

    @OnClick(R.id.back_from)
    public void backFront() {
        finish();
    }

    @Override
    public void scrollMode(AliyunScreenMode mode) {
        changeScreenMode(mode);
    }

    /**
     * 调整屏幕
     *
     * @param mode
     */
    public void changeScreenMode(AliyunScreenMode mode) {
        this.currentScreenMode = mode;
        if (currentScreenMode == AliyunScreenMode.Full) {
            changeToFull();
        } else if (currentScreenMode == AliyunScreenMode.Small) {
            changeToSmall();
        }
    }

    /**
     * Saves the finished entry's position first, then advances only in "vidsts" mode, which
     * initData sets.
     */
    private void onCompletion() {
        BaseToast.showToast(getApplicationContext(), "播放完毕");
        record();
        if ("vidsts".equals(PlayParameter.PLAY_PARAM_TYPE)) {
            onNext();
        }
    }

    /**
     * A known offline error shows the network tip instead of advancing. The next index follows
     * the entry playing now and wraps to 0 past the end, so with 3 items index 2 goes to 0. An
     * empty list leaves the index at 0 and requests nothing.
     */
    private void onNext() {
        if (currentError == ErrorInfo.UnConnectInternet) {
            if ("vidsts".equals(PlayParameter.PLAY_PARAM_TYPE)) {
                video_player.showErrorTipView(4014, "-1", "当前网络不可用");
            }
            return;
        }
        // indexOf returns -1 when currentBean is not in the list, and -1 + 1 = 0, so playback
        // starts again from the first entry.
        currentVideoPosition = adapter.getAdapterList().indexOf(currentBean) + 1;
        if (currentVideoPosition > adapter.getAdapterList().size() - 1) {
            currentVideoPosition = 0;
        }
        if (adapter.getAdapterList().size() > 0) {
            PlayVideoNav.PlayNavBean.ResourceDetailsBean listBean = adapter.getAdapterList().get(currentVideoPosition);
            if (listBean != null) {
                currentBean = listBean;
                resourceName = listBean.getResourceName();
                changePlayVidSource(listBean.getResourceCode());
            }
        }
    }

    /**
     * 切换点播资源
     *
     * @param vid
     */
    private void changePlayVidSource(String vid) {
        presenter.getPlayAuth(vid);
    }

    /**
     * Requests fresh play credentials for the given resource code.
     */
    private void onTimExpiredError(String code) {
        presenter.getPlayAuth(code);
    }

    /**
     * A history entry's seek (whole minutes) resumes the first video there, once.
     */
    private void onPrepared() {
        if (seek > 0) {
            video_player.seekTo(seek * 60 * 1000);
            seek = 0;
        }
    }

    /**
     * The activity is held weakly so a listener kept by the player does not keep a closed activity
     * alive; a cleared reference drops the callback.
     */
    private static class MyCompletionListener implements IPlayer.OnCompletionListener {

        private WeakReference<VideoActivity> activityWeakReference;

        public MyCompletionListener(VideoActivity video) {
            this.activityWeakReference = new WeakReference<VideoActivity>(video);
        }

        @Override
        public void onCompletion() {
            VideoActivity player = activityWeakReference.get();
            if (player != null) {
                player.onCompletion();
            }
        }
    }

    private static class MyPrepareListener implements IPlayer.OnPreparedListener {
        private WeakReference<VideoActivity> activityWeakReference;

        public MyPrepareListener(VideoActivity video) {
            activityWeakReference = new WeakReference<>(video);
        }

        @Override
        public void onPrepared() {
            VideoActivity player = activityWeakReference.get();
            if (player != null) {
                player.onPrepared();
            }
        }
    }

    /**
     * Counts down the minutes left under the daily limit. Ticks every 1000 ms do nothing; only
     * onFinish acts, pausing playback when the player still exists and showing the shut dialog.
     */
    class TimeCounts extends CountDownTimer {
        WeakReference<VideoActivity> activityWeakReference;

        public TimeCounts(long millisInFuture, long countDownInterval, VideoActivity activity) {
            super(millisInFuture, countDownInterval);
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (activityWeakReference.get() == null) {
                return;
            }
            if (activityWeakReference.get().video_player != null) {
                video_player.pause();
            }
            showPlayShutDialog();
        }
    }

    /**
     * Any click on the player view, whatever the mode or view type, starts a download. On Wi-Fi it
     * starts at once, and also when the user_download_flow preference is true; otherwise it starts
     * after the user confirms in showPlayDialog.
     */
    private class MyPlayViewClickListener implements AliyunVodPlayerView.OnPlayerViewClickListener {
        private WeakReference<VideoActivity> weakReference;

        public MyPlayViewClickListener(VideoActivity videoActivity) {
            weakReference = new WeakReference<>(videoActivity);
        }

        @Override
        public void onClick(AliyunScreenMode mode, AliyunVodPlayerView.PlayViewType viewType) {
            if (weakReference.get() == null) {
                return;
            }
            if (NetUtils.isWifiEnabled()) {
                downSource();
            } else {
                if (SPCache.getBoolean("user_download_flow", false)) {
                    downSource();
                } else {
                    showPlayDialog(dialog -> {
                        downSource();
                    });
                }
            }
        }
    }

    /**
     * Queues a task unless DownloadManager already holds resourceCode, in which case only a toast
     * is shown. resourceName is passed for both of the last two arguments.
     */
    private void downSource() {
        DownloadManager manager = DownloadManager.getInstance();
        if (!manager.containThis(resourceCode)) {
            manager.addTask(resourceType, resourceCode, resourceName, resourceName);
        } else {
            BaseToast.showToast(VideoActivity.this, "当前已在下载列表中。");
        }
    }

    /**
     * The activity's own banner callbacks are empty; the banner built in getBanner uses its own
     * listener.
     */
    @Override
    public void onADReceive() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADCloseOverlay() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    /**
     * When the intro clip ends, its player is released and the intro container fades out.
     */
    static class MediaPlayerCompleteListener implements MediaPlayer.OnCompletionListener {
        private WeakReference<VideoActivity> activity;

        public MediaPlayerCompleteListener(VideoActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (activity.get() == null) {
                return;
            }
            if (activity.get().mediaPlayer != null) {
                activity.get().mediaPlayer.release();
            }
            activity.get().crossFade(activity.get().video_video_container);
        }
    }

    /**
     * Attaches the surface and starts the intro clip. It stops if the activity, its MediaPlayer or
     * the surface holder is gone.
     */
    static class MediaPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
        private WeakReference<VideoActivity> activity;
        private WeakReference<SurfaceHolder> surfaceHolder;

        public MediaPlayerPreparedListener(VideoActivity activity
                , SurfaceHolder holder) {
            this.activity = new WeakReference<>(activity);
            this.surfaceHolder = new WeakReference<>(holder);
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (activity.get() == null) {
                return;
            }
            if (activity.get().mediaPlayer == null || surfaceHolder.get() == null) {
                return;
            }
            activity.get().mediaPlayer.setDisplay(surfaceHolder.get());
            // 播放
            activity.get().mediaPlayer.start();
        }
    }

    /**
     * At the end of the fade, shows and starts the main player, hides the intro surface and
     * container, and clears the first-visit flags so touches work. Nothing happens once the main
     * player has been destroyed.
     */
    static class MyAnimatorListenerAdapter extends AnimatorListenerAdapter {
        private WeakReference<VideoActivity> activity;

        public MyAnimatorListenerAdapter(VideoActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (activity.get() != null && activity.get().video_player != null) {
                activity.get().video_player.setVisibility(View.VISIBLE);
                activity.get().video_video.setVisibility(View.GONE);
                activity.get().video_video_container.setVisibility(View.GONE);
                activity.get().video_player.start();
                activity.get().canTouch = true;
                activity.get().first = false;
            }

        }
    }

    /**
     * When the main player auto-starts on a first visit, it is paused and the intro clip plays
     * over it. After the fade clears first, later auto-starts play directly.
     */
    static class MyOnAutoPlayListener implements OnAutoPlayListener {
        private WeakReference<VideoActivity> activityWeakReference;

        public MyOnAutoPlayListener(VideoActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onAutoPlayStarted() {
            if (activityWeakReference.get() == null) {
                return;
            }
            if (activityWeakReference.get().first) {
                activityWeakReference.get().video_video_container.setVisibility(View.VISIBLE);
                activityWeakReference.get().video_player.pause();
                activityWeakReference.get().startVideoView();
            }
        }
    }
}
