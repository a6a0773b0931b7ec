/*
 * Shows a three-tab watch-history screen and, on the audio tab, a small player for the audio
 * history items. setDataSource receives the list and makes this screen the owner of the player.
 * changeSource reports the previous item's position to the server and then starts the chosen item
 * on the AudioPlayManager. The player's callbacks (playStart, onInfo, playComplete) update the
 * name, the time text and the progress button, and choose what plays next. Each play-state change
 * goes out as an EVENT_UPDATE_SONG_STATE broadcast. Two receivers take EVENT_PAUSE_SONG and
 * EVENT_NEXT_SONG broadcasts, but act only while AudioPlayManager.currentPage names this class.
 */
package com.belmenex.narrate.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.belmenex.narrate.center.fragment.WatchHistoryFragment;
import com.belmenex.narrate.common.audio.AudioPlayListener;
import com.belmenex.narrate.common.audio.AudioPlayManager;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BaseFragmentPageAdapter;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseActivity;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.palyer.TimeFormater;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.common.util.TimeUtil;
import com.belmenex.narrate.resource.bean.MusicEntity;
import com.belmenex.narrate.resource.bean.WatchHistoryBean;
import com.belmenex.narrate.resource.play.PlayProgressButton;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description:观看历史
 */
@Route(path = "/center/WatchHistoryActivity")
public class WatchHistoryActivity extends MvpBaseActivity implements AudioPlayListener, IPlayer.OnInfoListener {


    @BindView(R2.id.tab_host)
    TabLayout tab_host;
    @BindView(R2.id.vp_history)
    ViewPager vp_history;
    /**
     * Toolbar menu view kept from setToolBar, so that page changes and clicks can switch its label
     * between edit and cancel.
     */
    private TextView t_menu;
    private List<WatchHistoryFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Last progress text from onInfo. It is cleared on every source change, so changeSource
     * records a seek only when progress was reported for the item that is being left.
     */
    private String playNowTime = "";
    @BindView(R2.id.media_play_control)
    View media_play_control;
    @BindView(R2.id.audio_name)
    TextView audio_name;
    @BindView(R2.id.audio_duration)
    TextView audio_duration;
    @BindView(R2.id.media_play_single)
    TextView media_play_single;
    /**
     * True while playing. playStart sets it and pauseMusic flips it.
     */
    private boolean start = false;
    /**
     * Repeat-one mode, toggled by audioSingle. When it is true, playComplete replays the current
     * item instead of advancing.
     */
    private boolean single = false;
    @BindView(R2.id.pause_music)
    PlayProgressButton pause_music;
    @BindView(R2.id.media_play_order)
    ImageView media_play_order;
    @BindView(R2.id.next_music)
    ImageView next_music;
    /**
     * Set once setDataSource has run. Until then onPageSelected keeps the control bar hidden even
     * on the audio tab.
     */
    private boolean startAudio;
    /**
     * Total length from MediaInfo.getDuration. onInfo divides the current position by it to get
     * the progress percentage.
     */
    private int duration;
    private String durationShow;
    /**
     * Play order for playNextMusic, which finds the current item here by resourceCode.
     */
    private List<WatchHistoryBean.RowsBean> resource;
    private WatchHistoryBean.RowsBean currentCode;//当前播放的音乐
    AudioPlayManager manager;//音频播放器

    /**
     * Both receivers are registered in showNextPause during initData and unregistered in
     * onDestroy.
     */
    public MusicPlayReceiver pause_receiver;
    public MusicPlayReceiver receiver_next;
    public String musicName;

    @Override
    protected int initLayout() {
        return R.layout.activity_watch_history;
    }

    @Override
    protected void initData() {
        // Receivers are registered before any item is chosen, so a broadcast can arrive while
        // manager is still null; the receiver checks for that case.
        showNextPause();
        titles.add("宝宝看");
        titles.add("宝宝听");
        titles.add("宝宝学");
        // showType starts as V and changes only at index 1 and index 2, so the three tabs get V, A
        // and E in the order of titles.
        String showType = "V";
        for (int i = 0; i < titles.size(); i++) {
            WatchHistoryFragment fragment = new WatchHistoryFragment();
            Bundle bundle = new Bundle();
            if (i == 1) {
                showType = "A";
            } else if (i == 2) {
                showType = "E";
            }
            bundle.putString("showType", showType);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        BaseFragmentPageAdapter adapter = new BaseFragmentPageAdapter(getSupportFragmentManager(), fragments, titles);
        vp_history.setAdapter(adapter);
        tab_host.setupWithViewPager(vp_history);
        // A limit of size - 1, which is 2 here, keeps all three fragments alive, so each one keeps
        // its own edit state across tab switches.
        vp_history.setOffscreenPageLimit(fragments.size() - 1);

        vp_history.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The control bar is shown only on the audio tab (index 1), and only after
                // setDataSource has run.
                if (position == 1) {
                    if (startAudio) {
                        media_play_control.setVisibility(View.VISIBLE);
                    } else {
                        media_play_control.setVisibility(View.GONE);
                    }
                } else {
                    media_play_control.setVisibility(View.GONE);
                }
                // The menu label follows the edit state of the newly selected fragment.
                if (fragments.get(position).isEdit()) {
                    t_menu.setText("取消");
                } else {
                    t_menu.setText("编辑");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop the player and detach both listeners, so that the instance from getInstance no
        // longer calls back into this finished activity.
        if (manager != null) {
            manager.stop();
            manager.setOnPlayListener(null);
            manager.setOnInfoListener(null);
        }
        // Broadcast a stopped state with an empty name, so listeners clear their display.
        MusicEntity entity = new MusicEntity();
        entity.setPlay(false);
        entity.setName("");
        //发送播放状态通知
        sendPlayCast(entity);
        if (pause_receiver != null) {
            unregisterReceiver(pause_receiver);
        }
        if (receiver_next != null) {
            unregisterReceiver(receiver_next);
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setToolBar(TextView t_title, TextView t_menu) {
        this.t_menu = t_menu;
        t_title.setText("我的观看历史");
        t_menu.setText("编辑");
        t_menu.setVisibility(View.VISIBLE);
        t_menu.setTextColor(0xFFFFFFFF);
        t_menu.setOnClickListener(v -> {
            int currentItem = vp_history.getCurrentItem();
            // Entering or leaving edit mode on the audio tab while playing pauses playback, resets
            // the bar's text and hides the bar.
            if (currentItem == 1) {
                if (manager != null && start) {
                    pauseMusic();
                    audio_name.setText("我的音乐");
                    audio_duration.setText("00:00/00:00");
                    media_play_control.setVisibility(View.GONE);
                }
            }
            WatchHistoryFragment fragment = fragments.get(currentItem);
            if (fragment.isEdit()) {
                fragment.cancelEdit();
                t_menu.setText("编辑");
            } else {
                fragment.edit();
                t_menu.setText("取消");
            }
        });
    }

    @Override
    public void playStart(MediaInfo mediaInfo) {
        pause_music.setPlaying(true);
        start = true;
        // The name comes from currentCode, which changeSource has already set before start was
        // called.
        audio_name.setText(currentCode.getResourceName());
        duration = mediaInfo.getDuration();
        // The total is formatted once here and reused by every onInfo update; the time text
        // restarts at 00:00.
        durationShow = TimeUtil.formatDate((long) duration);
        audio_duration.setText("00:00/" + durationShow);
        // 发布更新UI状态
        MusicEntity entity = new MusicEntity();
        entity.setPlay(true);
        entity.setName(musicName);
        //发送播放状态通知
        sendPlayCast(entity);
    }

    @Override
    public void playFailure() {
        MusicEntity entity = new MusicEntity();
        entity.setPlay(false);
        entity.setName(musicName);
        sendPlayCast(entity);

    }

    @Override
    public void playComplete() {
        // In single mode the item restarts through changeSource, which also records its history.
        // Otherwise playback advances, and at the end of the list it stops with a toast.
        if (single) {
            changeSource(currentCode);
        } else {
            playNextMusic();
        }
    }

    public void setDataSource(List<WatchHistoryBean.RowsBean> rows) {
        // Claims the player for this screen, so that pauseMusic and the receivers act here.
        AudioPlayManager.currentPage = WatchHistoryActivity.class.getSimpleName();
        startAudio = true;
        media_play_control.setVisibility(View.VISIBLE);
        this.resource = rows;
    }

    public void changeSource(WatchHistoryBean.RowsBean code) {
        // History is recorded only when the ticket is non-empty and the previous item reported
        // progress text containing a colon. The seek value is the integer before the first colon;
        // for example, "03:25" gives "3". The reply and any error are ignored.
        if (!TextUtils.isEmpty(BaseApplication.ticket)) {
            if (currentCode != null && playNowTime.contains(":")) {
                Map map = new HashMap<>();
                map.put("resourceCode", currentCode.getResourceCode());
                map.put("memberId", BaseApplication.memberId);
                map.put("seek", Integer.parseInt(playNowTime.split(":")[0]) + "");
                HttpModel.getInstance().recordHistory(map, new BaseObserver<HttpResponse>() {
                    @Override
                    protected void _onError(Throwable e) {

                    }

                    @Override
                    protected void _onNext(HttpResponse response) {

                    }

                });
            }
        }
        //切换资源
        playNowTime = "";
        currentCode = code;
        // The player is created lazily on the first selection and reused after that.
        if (manager == null) {
            initAudioPlayer();
        }
        audio_duration.setText("00:00/00:00");
        manager.start(currentCode.getResourceCode());
        musicName = currentCode.getResourceName();
    }

    private void initAudioPlayer() {
        // The cache folder narrate/audio under external storage is created when it is missing.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "narrate" + File.separator + "audio" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        manager = AudioPlayManager.getInstance(this);
        //开启缓存功能
        manager.setCacheEnable(3600L, file.getAbsolutePath(),
                100);
        //构造NetConfig对象并设置给播放器
        manager.setNetConfig(5000, 5);
        //设置最大缓冲区时长和结束缓冲的阈值
        manager.setPlayerConfig(5000, 3000, 500);
        // With these listeners attached, playStart, playComplete, playFailure and onInfo receive
        // this player's events.
        manager.setOnPlayListener(this);
        manager.setOnInfoListener(this);
    }

    @OnClick(R2.id.pause_music)
    public void pauseMusic() {
        // If another screen has taken the player, the first tap restarts the current item here
        // instead of toggling play and pause.
        if (currentCode != null && !WatchHistoryActivity.class.getSimpleName().equals(AudioPlayManager.currentPage)) {
            AudioPlayManager.currentPage = WatchHistoryActivity.class.getSimpleName();
            changeSource(currentCode);
            return;
        }
        if (manager != null) {
            if (start) {
                manager.pause();
                pause_music.setPlaying(false);
                start = false;
            } else {
                // star() is the resume path, the counterpart of pause().
                manager.star();
                pause_music.setPlaying(true);
                start = true;
            }
            // The broadcast carries the state after the toggle.
            MusicEntity entity = new MusicEntity();
            entity.setPlay(start);
            entity.setName(musicName);
            //发送播放状态通知
            sendPlayCast(entity);
        }
    }

    @OnClick(R2.id.next_music)
    public void nextMusic() {
        // Skipping requires both an existing player and an available network.
        if (manager != null && NetUtils.isNetAvailable()) {
            playNextMusic();
        }
    }

    private void playNextMusic() {
        // Linear search by resourceCode that stops at the first match. If currentCode is not in
        // the list, nothing plays next.
        for (int i = 0; i < resource.size(); i++) {
            if (resource.get(i).getResourceCode().equals(currentCode.getResourceCode())) {
                if (i < resource.size() - 1) {
                    changeSource(resource.get(i + 1));
                } else {
                    BaseToast.showToast(this, "已经是最后一首了。");
                }
                break;
            }
        }
    }

    @OnClick(R2.id.media_play_order)
    public void audioSingle() {
        // The flag flips even when no player exists yet, so playComplete still honours it.
        if (single) {
            single = false;
            media_play_single.setVisibility(View.INVISIBLE);
        } else {
            single = true;
            media_play_single.setVisibility(View.VISIBLE);
        }
        // 尚未选择歌曲时播放器还未创建
        if (manager != null) {
            manager.setSinglePlay(single);
        }
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        // Example: position 30000 with duration 120000 gives 30000 * 1.0 / 120000 * 100 = 25, so
        // the button shows 25.
        if (infoBean.getCode() == InfoCode.CurrentPosition) {//播放进度更新
            // Position events can still arrive after the views are gone, so updates are skipped
            // once the activity is destroyed.
            if (audio_duration != null && !isDestroyed()) {
                long currentPosition = infoBean.getExtraValue();
                String formatTimeMs = TimeFormater.formatMs(currentPosition);
                playNowTime = formatTimeMs;
                audio_duration.setText(formatTimeMs + "/" + durationShow);
                float progress = currentPosition * 1.0f / duration * 100;
                pause_music.setProgress((int) progress);
            }
        }

    }

    /**
     * 注册暂停和下一首的广播接收者
     */
    public void showNextPause() {
        //创建广播接收者对象
        pause_receiver = new MusicPlayReceiver(this);
        //创建过滤器，并指定action，使之用于接收同action的广播
        IntentFilter filter = new IntentFilter("EVENT_PAUSE_SONG");
        //注册广播，进行绑定
        registerReceiver(pause_receiver, filter);

        // A separate receiver instance, kept so that onDestroy can unregister it.
        receiver_next = new MusicPlayReceiver(this);
        IntentFilter filter2 = new IntentFilter("EVENT_NEXT_SONG");
        registerReceiver(receiver_next, filter2);
    }

    /**
     * 接收广播:
     * 处理暂停/播放和下一首的广播
     */
    static class MusicPlayReceiver extends BroadcastReceiver {

        /**
         * A weak reference, so the registered receiver does not keep the activity alive.
         */
        private WeakReference<WatchHistoryActivity> inner;

        public MusicPlayReceiver(WatchHistoryActivity play) {
            inner = new WeakReference<>(play);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored unless this screen currently owns the player.
            if (WatchHistoryActivity.class.getSimpleName().equals(AudioPlayManager.currentPage)) {
                if (inner.get() == null || inner.get().manager == null) {
                    BaseToast.showToast(inner.get(), "请先选择歌曲");
                    return;
                }
                // Any action other than EVENT_NEXT_SONG is handled as pause/play.
                if ("EVENT_NEXT_SONG".equals(intent.getAction())) {
                    if (null != inner.get() && inner.get().manager != null) {
                        inner.get().nextMusic();
                        //发布更新UI状态
                        MusicEntity entity = new MusicEntity();
                        // After a skip, the state is reported as playing, with the name set by
                        // changeSource.
                        entity.setName(inner.get().musicName);
                        entity.setPlay(true);
                        inner.get().sendPlayCast(entity);
                    }
                } else {
                    if (null != inner.get() && inner.get().manager != null) {
                        inner.get().pauseMusic();
                        //发布更新UI状态
                        MusicEntity entity = new MusicEntity();
                        entity.setName(inner.get().musicName);
                        // pauseMusic has already flipped start, so this reports the new state.
                        entity.setPlay(inner.get().start);
                        inner.get().sendPlayCast(entity);
                    }
                }
            }

        }
    }

    public void sendPlayCast(MusicEntity entity) {
        // Listeners read the entity from the "music_entity" extra.
        Intent intent = new Intent("EVENT_UPDATE_SONG_STATE");
        intent.putExtra("music_entity", entity);
        sendBroadcast(intent);
    }
}
