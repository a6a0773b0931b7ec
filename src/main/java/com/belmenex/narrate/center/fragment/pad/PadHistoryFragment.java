/*
 * Shows three history tabs in a ViewPager, one PadWatchHistoryFragment each, with show types "V",
 * "A" and "E", plus an audio control bar that belongs only to the listening tab at index 1. A
 * child page hands over its list through setDataSource and picks a track through changeSource,
 * which builds the shared AudioPlayManager on first use and starts playback. The manager's
 * playStart, onInfo and playComplete callbacks then update the bar, the progress ring and each
 * page's current-playing code. Changing page, entering edit mode or hiding the fragment pauses
 * playback, and onPause stops it. Before switching tracks, changeSource sends the previous track's
 * position to the history endpoint when a ticket is present.
 */
package com.belmenex.narrate.center.fragment.pad;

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

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.belmenex.narrate.center.R;
import com.belmenex.narrate.center.R2;
import com.belmenex.narrate.common.audio.AudioPlayListener;
import com.belmenex.narrate.common.audio.AudioPlayManager;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BaseFragmentPageAdapter;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.palyer.TimeFormater;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.common.util.TimeUtil;
import com.belmenex.narrate.resource.bean.WatchHistoryBean;
import com.belmenex.narrate.resource.play.PlayProgressButton;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as both play listener and info listener in initAudioPlayer, so the callbacks below
 * only arrive after the first changeSource.
 */
public class PadHistoryFragment extends MvpBaseFragment implements AudioPlayListener, IPlayer.OnInfoListener{
    @BindView(R2.id.pad_history_tab)
    TabLayout pad_history_tab;
    @BindView(R2.id.pad_history_edit)
    TextView pad_history_edit;

    @BindView(R2.id.pad_vp_baby)
    ViewPager pad_vp_baby;
    /**
     * Parallel lists indexed by pager position; position 1 is the listening tab that every
     * audio-bar check looks for.
     */
    private List<String> titles = new ArrayList<>();  //标题
    private List<PadWatchHistoryFragment> fragments = new ArrayList<>();  //每个页面

    @OnClick(R2.id.pad_history_edit)
    public void historyEdit() {
        // On the listening tab, toggling edit mode first pauses the audio and resets the player bar
        // to its placeholder text. It then hides the bar.
        int index = pad_vp_baby.getCurrentItem();
        if (index == 1) {
            if (manager != null) {
                manager.pause();
                pause_music.setPlaying(false);
                start = false;
                audio_name.setText("我的音乐");
                audio_duration.setText("00:00/00:00");
                media_play_control.setVisibility(View.GONE);
            }
        }
        // The index comes from the same fragments list the adapter was built with, so the label is
        // flipped to match that page's new edit state.
        PadWatchHistoryFragment fragment = fragments.get(index);
        if (fragment.isEdit()) {
            fragment.cancelEdit();
            pad_history_edit.setText("编辑");
        } else {
            fragment.edit();
            pad_history_edit.setText("取消");
        }
    }

    @BindView(R2.id.media_play_control)
    View media_play_control;
    @BindView(R2.id.audio_name)
    TextView audio_name;
    @BindView(R2.id.audio_duration)
    TextView audio_duration;
    @BindView(R2.id.media_play_single)
    TextView media_play_single;
    @BindView(R2.id.pause_music)
    PlayProgressButton pause_music;

    @BindView(R2.id.media_play_order)
    ImageView media_play_order;
    @BindView(R2.id.next_music)
    ImageView next_music;

    private Disposable subscribeAudio;//订阅
    private List<WatchHistoryBean.RowsBean> resource;
    /**
     * Becomes true once setDataSource runs and is never reset here, so from then on the bar comes
     * back whenever the listening tab is selected.
     */
    private boolean startAudio;
    /**
     * Total duration formatted once in playStart and reused as the right half of every position
     * update in onInfo.
     */
    private String durationShow;//时间
    /**
     * Last formatted play position, empty until the first onInfo; changeSource records history
     * only when this contains a colon, so nothing is sent for a track that never reported a
     * position.
     */
    private String playNowTime = "";


    @Override
    public void onPause() {
        super.onPause();
        // Stops playback rather than pausing it, so returning to the fragment does not resume the
        // old track.
        if (manager != null) {
            manager.stop();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.pad_history;
    }

    @Override
    protected void initData() {
        titles.add("收看历史");
        titles.add("收听历史");
        titles.add("学习历史");
        // flag carries over between iterations and is only overwritten for indexes 1 and 2, giving
        // i=0 "V", i=1 "A" and i=2 "E".
        String flag = "V";
        for (int i = 0; i < titles.size(); i++) {
            PadWatchHistoryFragment ph = new PadWatchHistoryFragment();
            Bundle b = new Bundle();
            if (i == 1) {
                flag = "A";
            } else if (i == 2) {
                flag = "E";
            }
            b.putString("showType", flag);
            ph.setArguments(b);
            fragments.add(ph);
        }
        BaseFragmentPageAdapter adapter = new BaseFragmentPageAdapter(getChildFragmentManager(), fragments, titles);
        pad_vp_baby.setAdapter(adapter);
        // A limit of 2 keeps all three pages alive, so each page keeps its edit state and views
        // while the user switches tabs.
        pad_vp_baby.setOffscreenPageLimit(2);
        pad_history_tab.setupWithViewPager(pad_vp_baby);
        pad_vp_baby.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {
                // On the listening tab the bar appears only after setDataSource has supplied a
                // list; every other tab hides it.
                if (i == 1) {
                    if (startAudio) {
                        media_play_control.setVisibility(View.VISIBLE);
                    } else {
                        media_play_control.setVisibility(View.GONE);
                    }
                } else {
                    media_play_control.setVisibility(View.GONE);
                }
                // The edit/cancel label is read back from the selected page, because each page
                // keeps its own edit mode.
                PadWatchHistoryFragment fragment = fragments.get(i);
                if (fragment.isEdit()) {
                    pad_history_edit.setText("取消");
                } else {
                    pad_history_edit.setText("编辑");
                }
                // Any page change pauses audio, including a change to the listening tab, so the
                // user must press play again.
                if (manager != null) {
                    manager.pause();
                    pause_music.setPlaying(false);
                    start = false;
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        initListener();
    }

    /**
     * Nulling manager makes pauseMusic and nextMusic do nothing until the next changeSource builds
     * a new one through initAudioPlayer.
     */
    public void setHide() {
        media_play_control.setVisibility(View.GONE);
        manager = null;
        for (PadWatchHistoryFragment fragment : fragments){
            fragment.setCurrentPlaying("0");
        }
    }

    @Override
    public void playStart(MediaInfo mediaInfo) {
        pause_music.setPlaying(true);
        start = true;
        audio_name.setText(currentCode.getResourceName());
        duration = mediaInfo.getDuration();
        durationShow = TimeUtil.formatDate(duration);
        audio_duration.setText("00:00" + "/" + durationShow);
        for (PadWatchHistoryFragment fragment : fragments){
            fragment.setCurrentPlaying(currentCode.getResourceCode());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscribeAudio != null) {
            subscribeAudio.dispose();
        }
    }

    @Override
    public void playComplete() {
        if (single) {
            changeSource(currentCode);
        } else {
            playNextMusic();
        }
    }

    @Override
    public void playFailure() {
    }

    /**
     * Claims AudioPlayManager.currentPage for this fragment so that pauseMusic toggles the
     * existing playback instead of restarting it. Only the list is stored here; nothing plays
     * until changeSource.
     */
    public void setDataSource(List<WatchHistoryBean.RowsBean> resource) {
        AudioPlayManager.currentPage = PadHistoryFragment.class.getSimpleName();
        startAudio = true;
        media_play_control.setVisibility(View.VISIBLE);
        this.resource = resource;
    }

    public void changeSource(WatchHistoryBean.RowsBean rows) {
        //上一首的播放记录
        if (!TextUtils.isEmpty(BaseApplication.ticket) && currentCode != null && playNowTime.contains(":")) {
            Map<String, String> hisMap = new HashMap<>();
            hisMap.put("resourceCode", currentCode.getResourceCode());
            hisMap.put("memberId", BaseApplication.memberId);
            hisMap.put("seek", "" + Integer.parseInt(playNowTime.split(":")[0]));
            HttpModel.getInstance().recordHistory(hisMap, new BaseObserver<HttpResponse>() {
                @Override
                protected void _onNext(HttpResponse response) {
                }
                @Override
                protected void _onError(Throwable ex) {
                }
            });
        }
        // currentCode is replaced only after the record above, so the record always refers to the
        // track that was playing.
        this.currentCode = rows;
        if (manager == null) {
            initAudioPlayer();
        }
        if (audio_duration != null) {
            audio_duration.setText("00:00" + "/" + "00:00");
        }
        // A null row or code leaves nothing playing, while currentCode has still been replaced
        // with that row.
        if (manager != null && rows != null && rows.getResourceCode() != null) {
            manager.start(rows.getResourceCode());
        }
    }

    private void initAudioPlayer() {
        // Cache folder under external storage; mkdirs creates any missing parent folders on first
        // use.
        String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "narrate" + File.separator + "audio" + File.separator;
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        manager = AudioPlayManager.getInstance(getActivity());
        manager.setCacheEnable(60 * 60, file.getAbsolutePath(), 100);
        manager.setNetConfig(5000, 5);//网络配置， 不配置按照播放器默认
        manager.setPlayerConfig(5 * 1000, 3000, 500);//播放器配置，　不配置按照播放器默认
        // Both listeners point at this fragment, so playback and position events from the manager
        // reach the bar handlers here.
        manager.setOnPlayListener(this);
        manager.setOnInfoListener(this);
    }


    /**
     * Null until the first changeSource and nulled again by setHide; every use is guarded by a
     * null check except the lazy build in changeSource.
     */
    AudioPlayManager manager;
    private int duration;
    /**
     * Mirrors whether audio is currently playing; pauseMusic, page changes, edit mode and hiding
     * all keep it in step with the button's playing state.
     */
    private boolean start = false;
    private WatchHistoryBean.RowsBean currentCode;
    /**
     * Toggled by audioSingle and read by playComplete to choose between repeating and advancing.
     */
    private boolean single = false;
    @OnClick(R2.id.pause_music)
    public void pauseMusic() {
        // If another screen took over the shared manager, a press restarts currentCode from the
        // start instead of resuming, and takes ownership back.
        if (!PadHistoryFragment.class.getSimpleName().equals(AudioPlayManager.currentPage)) {
            AudioPlayManager.currentPage = PadHistoryFragment.class.getSimpleName();
            changeSource(currentCode);
        } else if (manager != null) {
            if (start) {
                manager.pause();
                pause_music.setPlaying(false);
                start = false;
            } else {
                // Resumes the paused track through the manager.
                manager.star();
                pause_music.setPlaying(true);
                start = true;
            }
        }
    }
    //下一首
    @OnClick(R2.id.next_music)
    public void nextMusic() {
        // Skips silently when no player exists yet or the network is down.
        if (manager != null && NetUtils.isNetAvailable()) {
            playNextMusic();
        }
    }

    private void playNextMusic() {
        // Linear search by resource code that stops at the first match; needs resource and
        // currentCode to be non-null, and does nothing when the current code is not in the list.
        for (int i = 0; i < resource.size(); i++) {
            if (resource.get(i).getResourceCode().equals(currentCode.getResourceCode())) {
                if (i < resource.size() - 1) {
                    changeSource(resource.get(i + 1));
                } else {
                    BaseToast.showToast(getActivity(), "已经是最后一首了。");
                }
                return;
            }
        }
    }

    @OnClick(R2.id.media_play_order)
    public void audioSingle() {
        // Toggles repeat-one mode and shows or hides its marker to match.
        if (single) {
            single = false;
            media_play_single.setVisibility(View.INVISIBLE);
        } else {
            single = true;
            media_play_single.setVisibility(View.VISIBLE);
        }
        // The manager is told too, but only if it already exists; a later initAudioPlayer does not
        // re-apply the flag.
        if (manager != null) {
            manager.setSinglePlay(single);
        }
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        // Only position reports are handled; the extra value carries the current position.
        if (infoBean.getCode() == InfoCode.CurrentPosition) {
            if (audio_duration != null && getActivity() != null) {
                long currentTime = infoBean.getExtraValue();
                String audioTime = "";
                audioTime = TimeFormater.formatMs(currentTime);
                playNowTime = audioTime;
                audio_duration.setText(audioTime + "/" + durationShow);
                // Percent played, computed in float so it is not truncated early: 30000 of 120000
                // gives 25.0, which is cast to 25 for the progress ring.
                float degrees = currentTime * 1.0f / duration * 100f;
                pause_music.setProgress((int) degrees);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hide, this pauses playback. setHide then clears the
        // bar and the manager reference.
        if (hidden) {
            if (manager != null) {
                manager.pause();
                pause_music.setPlaying(false);
                start = false;
            }
            setHide();
        }
    }

    private void initListener() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

}
