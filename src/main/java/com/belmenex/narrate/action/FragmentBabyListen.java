/*
 * Shows a tabbed list of audio channels with a bottom player bar. initData asks the presenter for
 * channels of type A, and loadSuccess then builds one inner fragment and one tab title per channel
 * for the ViewPager. setDataSource supplies the play list, and changeSource starts an item,
 * creating the shared AudioPlayManager on first use. Player callbacks update the bar, and each
 * state change is broadcast as EVENT_UPDATE_SONG_STATE. Pause and next requests come from the
 * bar's buttons and from broadcasts, and the static AudioPlayManager.currentPage decides whether
 * this page owns playback.
 */
package com.belmenex.narrate.action;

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

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.belmenex.narrate.R;
import com.belmenex.narrate.adapter.FragmentBabyPageAdapter;
import com.belmenex.narrate.common.audio.AudioPlayListener;
import com.belmenex.narrate.common.audio.AudioPlayManager;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.palyer.TimeFormater;
import com.belmenex.narrate.common.util.AudioUtil;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.common.util.TimeUtil;
import com.belmenex.narrate.common.watch.WatchMediaManager;
import com.belmenex.narrate.fragment.FragmentBabyListenerInner;
import com.belmenex.narrate.present.BabySeeTabPresent;
import com.belmenex.narrate.resource.BaseConstant;
import com.belmenex.narrate.resource.bean.MusicEntity;
import com.belmenex.narrate.resource.bean.ResourceChannel;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.play.PlayProgressButton;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.belmenex.narrate.view.TabLoadView;
import com.rx.img.manager.RxEvent;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentBabyListen extends MvpBaseFragment<BabySeeTabPresent, TabLoadView> implements TabLoadView, AudioPlayListener, IPlayer.OnInfoListener, BaseRecycleItemClick {

    @BindView(R.id.baby_tab)
    TabLayout baby_tab;
    @BindView(R.id.vp_baby)
    ViewPager vp_baby;
    @BindView(R.id.state_view)
    StateLayoutView state_view;
    @BindView(R.id.baby_age)
    TextView baby_age;
    @BindView(R.id.media_play_control_bottom)
    View media_play_control_bottom;
    @BindView(R.id.audio_name)
    TextView audio_name;
    @BindView(R.id.audio_duration)
    TextView audio_duration;
    @BindView(R.id.media_play_single)
    TextView media_play_single;
    @BindView(R.id.pause_music)
    PlayProgressButton pause_music;
    @BindView(R.id.media_play_order)
    ImageView media_play_order;
    @BindView(R.id.next_music)
    ImageView next_music;
    /**
     * Filled by presenter.loadChannel; its order is the tab order, so a selected tab position
     * indexes straight into it.
     */
    private List<ResourceChannel.RowsBean> channels = new ArrayList<>();
    /**
     * Holds one inner fragment per channel, in the same order as titles and channels, added in
     * loadSuccess.
     */
    private List<FragmentBabyListenerInner> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Subscription to AudioPlayManager events set up in initView and disposed in onDestroyView.
     */
    Disposable subscribe;
    private List<String> ages;
    /**
     * Subscription to the age-change event; initData disposes the old one before subscribing
     * again, so repeated calls keep only one.
     */
    private Disposable updateAge;
    /**
     * The item being played, or last played; it is recorded through WatchMediaManager together
     * with playNowTime.
     */
    private ResourceListBean.RowsBean currentCode;
    /**
     * Last position reported by onInfo, formatted by TimeFormater, and recorded as the watch
     * position.
     */
    private String playNowTime = "";
    /**
     * 开始播放
     */
    public boolean start = false;
    /**
     * Taken from MediaInfo in playStart; onInfo divides the current position by it to get percent
     * progress.
     */
    private int duration;
    public AudioPlayManager manager;
    private String durationShow;
    private boolean pause = false;
    /**
     * When true, playComplete restarts the current item instead of moving to the next one;
     * audioSingle toggles it.
     */
    private boolean single = false;

    @Override
    protected BabySeeTabPresent getPresenter() {
        return new BabySeeTabPresent();
    }

    /**
     * Keeps the label's layout text when no age range has been saved.
     */
    public void updateBabyAge() {
        String string = SPCache.getString("baby_age_range", "");
        if (!TextUtils.isEmpty(string))
            baby_age.setText(string);
    }

    @OnClick(R.id.go_search)
    public void goSearch() {
        // Uses the selected tab position as an index into channels, so channels must already be
        // loaded when the button is pressed.
        ARouter.getInstance().build("/media/AudioSearchActivity").withString("channelCode", channels.get(baby_tab.getSelectedTabPosition()).getChannelCode()).navigation();
    }

    @Override
    protected void initData() {
        // Claims playback ownership, so the receivers and pauseMusic treat this page as active.
        AudioPlayManager.currentPage = FragmentBabyListen.class.getSimpleName();
        if (NetUtils.isNetAvailable()) {
            state_view.showLoadingView();
            Map<String, String> map = new HashMap<>();
            map.put("param.channelType", "A");
            // The presenter fills channels and then calls loadSuccess, or loadFailure with a
            // message.
            presenter.loadChannel(map, channels);
        } else {
            state_view.showNoNetworkView();
        }
        if (updateAge != null) updateAge.dispose();
        // On UPDATE_AGE_SOURCE, shows the saved range, with 0-1岁 as the default, and reloads every
        // inner fragment that has finished loading.
        updateAge = RxEvent.singleton().toObservable(String.class).subscribe(s -> {
            if ("UPDATE_AGE_SOURCE".equals(s)) {
                if (baby_age != null)
                    baby_age.setText(SPCache.getString("baby_age_range", "0-1岁"));
                if (fragments.size() == 0) return;
                for (FragmentBabyListenerInner inner : fragments) {
                    if (inner.isLoadOver) {
                        // Resets paging so the reload starts from the first page for the new age.
                        inner.page = 1;
                        inner.loadChannelResource();
                    }
                }
            }
        });
        // Registers the pause and next receivers again on every initData, including a retry from
        // the state view.
        showNextPause();
    }

    /**
     * Indexed by the same position as the R.array.age entries in onItemClick, so the two must stay
     * the same length and order.
     */
    String[] age = {"AGESEC01", "AGESEC02", "AGESEC03", "AGESEC04", "AGESEC05", ""};

    /**
     * Receives pause and next broadcasts. It holds the fragment through a WeakReference, so a
     * registered receiver does not keep a destroyed fragment alive.
     */
    static class MusicPlayReceiver extends BroadcastReceiver {

        private WeakReference<FragmentBabyListen> inner;

        public MusicPlayReceiver(FragmentBabyListen fragmentBabyListen) {
            this.inner = new WeakReference<>(fragmentBabyListen);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts while another page owns playback.
            if (FragmentBabyListen.class.getSimpleName().equals(AudioPlayManager.currentPage)) {
                if (inner.get() == null) {
                    return;
                }
                // Nothing has been played yet, so the user is asked to pick a song instead.
                if (inner.get().manager == null) {
                    BaseToast.showToast(inner.get().getActivity(), "请先选择歌曲");
                    return;
                }
                // Any action other than EVENT_NEXT_SONG is treated as a pause or resume toggle.
                // After either action, the new state is broadcast back.
                if ("EVENT_NEXT_SONG".equals(intent.getAction())) {
                    if (inner.get() != null && inner.get().manager != null) {
                        inner.get().nextMusic();
                        MusicEntity entity = new MusicEntity();
                        entity.setName(inner.get().musicName);
                        entity.setPlay(true);
                        inner.get().sendPlayCast(entity);
                    }
                } else {
                    if (inner.get() != null && inner.get().manager != null) {
                        inner.get().pauseMusic();
                        MusicEntity entity = new MusicEntity();
                        entity.setName(inner.get().musicName);
                        entity.setPlay(inner.get().start);
                        inner.get().sendPlayCast(entity);
                    }
                }
            }
        }
    }

    public MusicPlayReceiver pause_receiver;
    public MusicPlayReceiver receiver_next;

    /**
     * Unregisters the receivers from a previous call first, so repeated calls do not leave
     * duplicate registrations.
     */
    public void showNextPause() {
        if (pause_receiver != null) getActivity().unregisterReceiver(pause_receiver);
        if (receiver_next != null) getActivity().unregisterReceiver(receiver_next);
        pause_receiver = new MusicPlayReceiver(this);
        IntentFilter intentFilter = new IntentFilter("EVENT_PAUSE_SONG");
        getActivity().registerReceiver(pause_receiver, intentFilter);

        receiver_next = new MusicPlayReceiver(this);
        IntentFilter intentFilter_next = new IntentFilter("EVENT_NEXT_SONG");
        getActivity().registerReceiver(receiver_next, intentFilter_next);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Records the last position before the player stops.
        WatchMediaManager.getInstance().record(currentCode, "A", playNowTime);
        if (subscribe != null) {
            subscribe.dispose();
        }
        if (updateAge != null) {
            updateAge.dispose();
        }
        if (manager != null) {
            manager.stop();
        }
        if (pause_receiver != null) {
            getActivity().unregisterReceiver(pause_receiver);
            pause_receiver = null;
        }
        if (receiver_next != null) {
            getActivity().unregisterReceiver(receiver_next);
            receiver_next = null;
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_baby_listen;
    }

    @Override
    protected void initView() {
        updateBabyAge();
        // A retry from the state view runs the whole initData again.
        state_view.setRefreshListener(() -> initData());
        // Any AudioPlayManager posted on the bus hides the bar, drops this page's manager
        // reference and clears the playing mark in every inner fragment; the null check skips
        // views that are already unbound.
        subscribe = RxEvent.singleton().toObservable(AudioPlayManager.class).subscribe(
                audioPlayManager -> {
                    if (media_play_control_bottom != null) {
                        media_play_control_bottom.setVisibility(View.GONE);
                        manager = null;
                        for (FragmentBabyListenerInner inner : fragments) {
                            inner.setCurrentPlaying("0");
                        }
                    }
                });
        vp_baby.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Plays a short sound each time the visible channel page changes.
                AudioUtil.playSound(getActivity(), R.raw.change_top_banner);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Builds one inner fragment per channel; each receives its show type and channel code as
     * arguments, and the channel description becomes its tab title.
     */
    @Override
    public void loadSuccess() {
        for (ResourceChannel.RowsBean channel : channels) {
            FragmentBabyListenerInner inner = new FragmentBabyListenerInner();
            Bundle bundle = new Bundle();
            bundle.putString("fragment_show_type", channel.getShowType());
            bundle.putString("fragment_channel_code", channel.getChannelCode());
            inner.setArguments(bundle);
            fragments.add(inner);
            titles.add(channel.getChannelDesc());
        }
        FragmentBabyPageAdapter adapter = new FragmentBabyPageAdapter(getChildFragmentManager(), fragments, titles);
        vp_baby.setAdapter(adapter);
        baby_tab.setupWithViewPager(vp_baby);
        // Keeps every page in memory; for example, 4 channels give a limit of 3, so no inner
        // fragment is destroyed when swiping.
        vp_baby.setOffscreenPageLimit(channels.size() - 1);
        state_view.showContentView();
    }

    @Override
    public void loadFailure(String msg) {
        BaseToast.showToast(getActivity(), msg);
    }

    /**
     * 音乐开始播放
     *
     * @param info 当前歌曲的相关信息
     */
    @Override
    public void playStart(MediaInfo info) {
        pause_music.setPlaying(true);
        start = true;
        // The bar can be hidden by the AudioPlayManager bus event, so it is shown again each time
        // playback starts.
        if (media_play_control_bottom.getVisibility() == View.GONE) {
            media_play_control_bottom.setVisibility(View.VISIBLE);
        }
        audio_name.setText(currentCode.getResourceName());
        duration = info.getDuration();
        durationShow = TimeUtil.formatDate(duration);
        audio_duration.setText("00:00/" + durationShow);
        MusicEntity entity = new MusicEntity();
        entity.setPlay(true);
        entity.setName(musicName);
        sendPlayCast(entity);

        // Lets every inner fragment mark the item that is now playing.
        for (FragmentBabyListenerInner inner : fragments) {
            inner.setCurrentPlaying(currentCode.getResourceCode());
        }
    }

    /**
     * 播放失败
     */
    @Override
    public void playFailure() {
        // Broadcasts a stopped state for the current name so listeners stop showing it as playing.
        MusicEntity entity = new MusicEntity();
        entity.setPlay(false);
        entity.setName(musicName);
        sendPlayCast(entity);
    }

    /**
     * 播放完成
     */
    @Override
    public void playComplete() {
        // In single mode the same item is started again through changeSource; otherwise the list
        // advances.
        if (single) {
            changeSource(currentCode);
        } else {
            playNextMusic();
        }
    }

    /**
     * The play list that playNextMusic walks; it must be set before a next request reaches it.
     */
    private List<ResourceListBean.RowsBean> resource;

    /**
     * 当前数据源
     */
    public void setDataSource(List<ResourceListBean.RowsBean> resource) {
        this.resource = resource;
    }

    private String musicName;

    /**
     * Records the previous item's position before replacing it. It creates the player only on the
     * first call and resets the time label until playStart reports the duration.
     */
    public void changeSource(ResourceListBean.RowsBean currentCode) {
        WatchMediaManager.getInstance().record(this.currentCode, "A", playNowTime);

        this.currentCode = currentCode;
        if (manager == null)
            initAudioPlayer();
        musicName = currentCode.getResourceName();
        audio_duration.setText("00:00/00:00");
        manager.start(currentCode.getResourceCode());
    }

    /**
     * Sets currentPage, creates the cache folder under external storage, and configures the shared
     * player with this fragment as both play and info listener.
     */
    private void initAudioPlayer() {
        AudioPlayManager.currentPage = FragmentBabyListen.class.getSimpleName();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "narrate" + File.separator + "audio" + File.separator;
        File file = new File(path);
        // mkdirs creates any missing parent levels, and the player is configured whether or not
        // that succeeds.
        if (!file.exists()) {
            file.mkdirs();
        }
        // A single shared instance, so configuring it here replaces any listener another page has
        // set.
        manager = AudioPlayManager.getInstance(getActivity());
        manager.setCacheEnable(3600, file.getAbsolutePath(), 100);
        manager.setNetConfig(5 * 1000, 5);
        manager.setPlayerConfig(5000, 3000, 500);
        manager.setOnPlayListener(this);
        manager.setOnInfoListener(this);
    }

    @OnClick(R.id.pause_music)
    public void pauseMusic() {
        // If another page took over playback, the first press reclaims it and restarts the current
        // item instead of toggling.
        if (!FragmentBabyListen.class.getSimpleName().equals(AudioPlayManager.currentPage)) {
            AudioPlayManager.currentPage = FragmentBabyListen.class.getSimpleName();
            changeSource(currentCode);
            return;
        }
        if (manager != null) {
            // start tracks the player state: a playing player is paused and its position recorded,
            // while a paused player is resumed.
            if (start) {
                pause = true;
                manager.pause();
                pause_music.setPlaying(false);
                start = false;
                WatchMediaManager.getInstance().record(currentCode, "A", playNowTime);
            } else {
                pause = false;
                manager.star();
                pause_music.setPlaying(true);
                start = true;
            }
            MusicEntity entity = new MusicEntity();
            entity.setPlay(start);
            entity.setName(musicName);
            sendPlayCast(entity);
        }
    }

    @OnClick(R.id.next_music)
    public void nextMusic() {
        // Does nothing before the first item has played or without a network connection.
        if (manager == null || !NetUtils.isNetAvailable()) return;
        playNextMusic();
    }

    /**
     * 播放下一首
     */
    private void playNextMusic() {
        // Finds the current item by resource code and plays the one after it. For example, with 3
        // items and the current one at index 1, index 2 starts; at index 2 a toast says it is the
        // last one. If the code is not in the list, nothing plays.
        WatchMediaManager.getInstance().record(currentCode, "A", playNowTime);

        for (int i = 0; i < resource.size(); i++) {
            if (resource.get(i).getResourceCode().equals(currentCode.getResourceCode())) {
                if (i < resource.size() - 1) {
                    changeSource(resource.get(++i));
                } else {
                    BaseToast.showToast(getActivity(), "已经是最后一首了。");
                }
                break;
            }
        }
    }

    @OnClick(R.id.media_play_order)
    public void audioSingle() {
        // Flips single mode and shows or hides the single-mode marker to match, then passes the
        // mode to the player.
        if (single) {
            single = false;
            media_play_single.setVisibility(View.INVISIBLE);
        } else {
            single = true;
            media_play_single.setVisibility(View.VISIBLE);
        }
        manager.setSinglePlay(single);
    }

    /**
     * 当播放信息发生变化的时候的回调(if setOnInfoListener)
     * <p>可以获取到当前播放进度</p>
     */
    @Override
    public void onInfo(InfoBean infoBean) {
        // Only position updates are handled, and the view and activity checks skip updates that
        // arrive after the view or activity is gone.
        if (infoBean.getCode() == InfoCode.CurrentPosition) {
            if (audio_duration != null && getActivity() != null) {
                long extraValue = infoBean.getExtraValue();
                String time = TimeFormater.formatMs(extraValue);
                playNowTime = time;
                audio_duration.setText(time + "/" + durationShow);
                // Progress is a percentage of duration; for example, a position of 30000 with a
                // duration of 120000 gives 25.
                int progress = (int) (((float) extraValue / duration) * 100);
                pause_music.setProgress(progress);
            }
        }
    }

    @OnClick(R.id.baby_age)
    public void changeAge() {
        // Rebuilds the age list from resources on every click, so onItemClick indexes the same
        // list that the popup showed.
        ages = new ArrayList<>();
        for (String s : getResources().getStringArray(R.array.age)) {
            ages.add(s);
        }
        String string = SPCache.getString("baby_age_range", "0-1岁");
        showPopWindow(getActivity(), baby_age, ages, string, this);
    }

    /**
     * Stores the chosen label and its age code from the same position, then posts
     * UPDATE_AGE_SOURCE so initData's subscriber reloads the inner fragments.
     */
    @Override
    public void onItemClick(View view, int position) {
        baby_age.setText(ages.get(position));
        BaseConstant.OTHER.AGE_SEC = age[position];
        SPCache.putString("baby_age_range", ages.get(position));
        RxEvent.singleton().post("UPDATE_AGE_SOURCE");
    }


    /**
     * Carries the song name and play flag to any receiver of EVENT_UPDATE_SONG_STATE.
     */
    public void sendPlayCast(MusicEntity entity) {
        Intent intent = new Intent("EVENT_UPDATE_SONG_STATE");
        intent.putExtra("music_entity", entity);
        getActivity().sendBroadcast(intent);
    }
}
