/*
 * Wraps one process-wide AliPlayer for audio playback. getInstance creates it on the first call
 * with the given Context, and later calls ignore their Context. start(videoId) pauses, then either
 * plays a downloaded copy by URL or requests STS play credentials and plays by vid. Both paths end
 * in setDataSource, whose prepare() fires the prepared callback; that callback starts playback and
 * notifies the single registered AudioPlayListener. Player events go to whichever listeners are
 * registered at that moment, and PlayParameter's static fields record which source type was
 * chosen.
 */
package com.belmenex.narrate.common.audio;

import android.content.Context;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.palyer.PlayParameter;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.video.AliVideoManager;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.rx.img.manager.RxEvent;

public class AudioPlayManager {

    private AliPlayer aliyunVodPlayer;
    /**
     * Only one listener is held, so registering replaces the previous one, and the earlier one
     * stops getting start, failure and completion calls.
     */
    private AudioPlayListener playListener;
    private IPlayer.OnInfoListener infoListener;
    private static AudioPlayManager instance;

    /**
     * Compared by setOnPlayListener against two screen names to decide whether to post this
     * manager on the event bus. The default empty value does trigger the post.
     */
    public static String currentPage = "";

    /**
     * Builds the player from the Context of the first getInstance call and attaches its callbacks
     * once.
     */
    private AudioPlayManager(Context context) {
        if (aliyunVodPlayer == null) {
            aliyunVodPlayer = AliPlayerFactory.createAliPlayer(context);
            initListener();
        }
    }

    private void initListener() {
        // Playback begins automatically once prepare() completes, and only then does the listener
        // get the media info.
        aliyunVodPlayer.setOnPreparedListener(() -> {
            aliyunVodPlayer.start();
            if (playListener != null)
                playListener.playStart(aliyunVodPlayer.getMediaInfo());
        });
        aliyunVodPlayer.setOnInfoListener(infoBean -> {
            if (infoListener != null)
                infoListener.onInfo(infoBean);
        });
        // Errors reach the listener without details, since the error info is not passed on.
        aliyunVodPlayer.setOnErrorListener(errorInfo -> {
            if (playListener != null)
                playListener.playFailure();
        });
        aliyunVodPlayer.setOnCompletionListener(() -> {
            if (playListener != null)
                playListener.playComplete();
        });
    }

    public void pause() {
        if (aliyunVodPlayer != null)
            aliyunVodPlayer.pause();
    }

    public void star() {
        if (aliyunVodPlayer != null)
            aliyunVodPlayer.start();
    }

    /**
     * The lock is taken on AliVideoManager.class, so creation is serialised with any other code
     * synchronising on that class.
     */
    public static AudioPlayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AliVideoManager.class) {
                if (instance == null)
                    instance = new AudioPlayManager(context);
            }
        }
        return instance;
    }


    public void stop() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.stop();
        }
    }

    //注册加入播放的listener
    public void setOnPlayListener(AudioPlayListener listener) {
        // Registering a listener turns looping off, undoing any earlier setSinglePlay(true).
        setSinglePlay(false);
        playListener = listener;
        // Posts this manager through RxEvent unless the current page is one of the two named
        // screens.
        if (!"FragmentBabyListen".equals(AudioPlayManager.currentPage) && !"PadMainActivity".equals(AudioPlayManager.currentPage)) {
            RxEvent.singleton().post(instance);
        }
    }

    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    //开启播放器
    public void start(String videoId) {
        // Pausing first keeps the old track from playing on while credentials load over the
        // network.
        pause();
        // A non-null entry means a downloaded copy exists, so it plays from its stored URL with no
        // auth request.
        WatchVideoEntity watchVideoEntity = DownloadManager.getInstance().containSource(videoId);
        if (watchVideoEntity == null) {
            PlayParameter.PLAY_PARAM_TYPE = "vidsts";
            loadAudioPlayAuth(videoId);
        } else {
            PlayParameter.PLAY_PARAM_TYPE = "localSource";
            PlayParameter.PLAY_PARAM_URL = watchVideoEntity.getVideo_url();
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(watchVideoEntity.getVideo_url());
            setDataSource(urlSource);
        }
    }

    //设置播放源
    private void setDataSource(VidSts vidSts) {
        // When auto-play is on, the current stream is stopped before the new source is set.
        // prepare() then leads to the prepared callback, which starts playback.
        if (aliyunVodPlayer != null) {
            if (aliyunVodPlayer.isAutoPlay()) {
                aliyunVodPlayer.stop();
            }
            aliyunVodPlayer.setDataSource(vidSts);
            aliyunVodPlayer.prepare();
        }
    }

    /**
     * Same stop, set and prepare sequence for a plain URL source.
     */
    private void setDataSource(UrlSource urlSource) {
        if (aliyunVodPlayer != null) {
            if (aliyunVodPlayer.isAutoPlay()) {
                aliyunVodPlayer.stop();
            }
            aliyunVodPlayer.setDataSource(urlSource);
            aliyunVodPlayer.prepare();
        }
    }

    /**
     * Passes the flag to the player's loop setting.
     */
    public void setSinglePlay(boolean isLoop) {
        aliyunVodPlayer.setLoop(isLoop);
    }

    /**
     * On success the response's vid, keys, token and region are copied into a VidSts and passed to
     * setDataSource. A request error reports playFailure instead.
     */
    public void loadAudioPlayAuth(String videoId) {
        HttpModel.getInstance().requestPlayAuth(videoId, new BaseObserver<HttpResponse<PlayAuth>>() {
            @Override
            protected void _onNext(HttpResponse<PlayAuth> playAuthHttpResponse) {
                // Any exception while reading the response, such as null data or a null playAuth,
                // shows a toast, and the listener's playFailure is not called on this path.
                try {
                    PlayAuth resultBean = playAuthHttpResponse.data;
                    VidSts vidSts = new VidSts();
                    vidSts.setVid(resultBean.getVideoId());
                    vidSts.setAccessKeyId(resultBean.getPlayAuth().getAccessKeyId());
                    vidSts.setAccessKeySecret(resultBean.getPlayAuth().getAccessKeySecret());
                    vidSts.setSecurityToken(resultBean.getPlayAuth().getToken());
                    vidSts.setRegion(resultBean.getRegionId());
                    setDataSource(vidSts);
                } catch (Exception e) {
                    BaseToast.showToast(BaseApplication.getContext(), "资源请求失败，请联系客服！");
                }
            }

            @Override
            protected void _onError(Throwable e) {
                if (playListener != null)
                    playListener.playFailure();
            }
        });
    }

    public void setCacheEnable(long mDuration, String mDir, int mSize) {
        CacheConfig mCacheConfig = new CacheConfig();
//开启缓存功能
        mCacheConfig.mEnable = true;
//能够缓存的单个文件最大时长。超过此长度则不缓存
        mCacheConfig.mMaxDurationS = mDuration;
//缓存目录的位置
        mCacheConfig.mDir = mDir;
//缓存目录的最大大小。超过此大小，将会删除最旧的缓存文件
        mCacheConfig.mMaxSizeMB = mSize;
        // The cache config is built fresh each call, so earlier cache settings are replaced
        // entirely.
        aliyunVodPlayer.setCacheConfig(mCacheConfig);
    }

    public void setNetConfig(int mNetworkTimeout, int mNetworkRetryCount) {
        // Reads the current config, changes only the two network fields and writes it back, so
        // buffer settings from setPlayerConfig are kept.
        PlayerConfig mPlayConfig = aliyunVodPlayer.getConfig();
//设置http超时时间，单位ms
        mPlayConfig.mNetworkTimeout = mNetworkTimeout;
//设置http重试次数
        mPlayConfig.mNetworkRetryCount = mNetworkRetryCount;
        aliyunVodPlayer.setConfig(mPlayConfig);
    }

    public void setPlayerConfig(int mMaxBufferDuration, int mHighBufferDuration, int mStartBufferDuration) {
        // Same read-modify-write as setNetConfig, leaving the timeout and retry count as they
        // were.
        PlayerConfig mPlayConfig = aliyunVodPlayer.getConfig();
//设置最大缓冲区时长。单位ms
        mPlayConfig.mMaxBufferDuration = mMaxBufferDuration;
//设置高缓冲时长.单位ms
        mPlayConfig.mHighBufferDuration = mHighBufferDuration;
//// 首次起播缓冲区时长
        mPlayConfig.mStartBufferDuration = mStartBufferDuration;
        aliyunVodPlayer.setConfig(mPlayConfig);
    }
}
