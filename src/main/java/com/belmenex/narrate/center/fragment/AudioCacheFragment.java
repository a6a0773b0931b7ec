/*
 * Lists downloaded audio entries of type A, shows their total size and the free space, and lets
 * the user select and delete entries or play them through an AudioPlayManager. setViewData builds
 * two lists from DownloadManager in the same order: entities for the adapter and play-list beans,
 * so a tapped position indexes both. Playback goes through changeSource, which reports the
 * outgoing item's position to the server and then starts the new code; the manager then calls
 * playStart, playComplete and onInfo, which drive the control bar. The static
 * AudioPlayManager.currentPage records which page owns the player, and the broadcast receivers and
 * the pause button act only when it names this class. Play state changes are sent out as
 * EVENT_UPDATE_SONG_STATE broadcasts.
 */
package com.belmenex.narrate.center.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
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
import com.belmenex.narrate.center.adapter.CacheAudioAdapter;
import com.belmenex.narrate.common.audio.AudioPlayListener;
import com.belmenex.narrate.common.audio.AudioPlayManager;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.palyer.TimeFormater;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.MemoryUtil;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.common.util.TimeUtil;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
import com.belmenex.narrate.common.watch.WatchMediaManager;
import com.belmenex.narrate.resource.bean.Edit;
import com.belmenex.narrate.resource.bean.MusicEntity;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.play.PlayProgressButton;
import com.belmenex.narrate.resource.stateView.StateLayoutView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the adapter's click handler, the manager's play listener and the player's info
 * listener, so all three kinds of callback arrive on this one instance.
 */
public class AudioCacheFragment extends MvpBaseFragment implements BaseRecycleItemClick, AudioPlayListener, IPlayer.OnInfoListener {

    /**
     * AudioCacheFragment_ViewBinding assigns these views, and its unbind sets them back to null.
     */
    @BindView(R2.id.cache_recycle)
    RecyclerView cache_recycle;
    @BindView(R2.id.state_layout)
    StateLayoutView state_layout;
    @BindView(R2.id.cache_size)
    TextView cache_size;
    @BindView(R2.id.rl_download_manager_edit)
    View rl_download_manager_edit;
    @BindView(R2.id.checkbox_all_select)
    CheckBox checkbox_all_select;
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
    /**
     * Play list that playNextMusic walks; onItemClick passes resources to setDataSource, so this
     * ends up as the same list.
     */
    private List<ResourceListBean.RowsBean> resource;
    /**
     * Item currently loaded in the player; changeSource reads it as the previous item before
     * replacing it.
     */
    private ResourceListBean.RowsBean currentCode;
    private CacheAudioAdapter adapter;
    /**
     * Handed to the adapter as well, so both sides share one edit-mode flag and one select-all
     * flag.
     */
    private Edit edit = new Edit();
    /**
     * Length reported by playStart; onInfo divides the current position by it to get the progress
     * ring.
     */
    private int duration;
    /**
     * Formatted length shown after the slash and passed to WatchMediaManager.record.
     */
    private String durationShow;
    public String musicName;
    /**
     * Null until changeSource first calls initAudioPlayer, and setHide sets it back to null.
     */
    AudioPlayManager manager;
    public MusicPlayReceiver pause_receiver;
    public MusicPlayReceiver receiver_next;
    /**
     * Beans built from the type A downloads, in the same order as the adapter's list.
     */
    private List<ResourceListBean.RowsBean> resources = new ArrayList<>();

    /**
     * Last formatted position from onInfo; while it is empty, changeSource sends no history
     * report.
     */
    private String playNowTime = "";

    /**
     * True while playing. playStart sets it, pauseMusic flips it, and every other pause clears it.
     */
    private boolean start = false;
    /**
     * Written by pauseMusic: true after a pause, false after a resume.
     */
    private boolean pause = false;
    /**
     * Repeat-one mode: when it is set, playComplete replays the current item instead of moving on.
     */
    private boolean single = false;

    @Override
    protected int initLayout() {
        return R.layout.fragment_audio_cache;
    }

    /**
     * Tries the load on every visibility change, and when the page is hidden after a load, pauses
     * any existing player.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setViewData();
        if (isLoadOver && !isVisibleToUser) {
            if (manager != null) {
                manager.pause();
                pause_music.setPlaying(false);
                start = false;
            }
        }
    }

    @Override
    protected void initData() {
        // This local variable shadows the manager field, which stays as it was.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        cache_recycle.setLayoutManager(manager);
    }

    @Override
    protected void initView() {
        setViewData();
    }

    /**
     * Loads at most once per isLoadOver cycle: it runs only when the view is initialised and
     * visible and the list is not yet loaded.
     */
    private void setViewData() {
        if (isInit && isVisible && !isLoadOver) {
            // Registers fresh broadcast receivers on each load.
            showNextPause();
            List<WatchVideoEntity> allDownload = DownloadManager.getInstance().getAllDownload();
            List<WatchVideoEntity> list = new ArrayList<>();
            // If downloads exist but none has type A, the adapter gets an empty list, the size
            // reads zero and the empty state is not shown.
            if (allDownload.size() != 0) {
                // rebuild the play list so its positions match the adapter
                resources.clear();
                for (WatchVideoEntity entity : allDownload) {
                    if ("A".equals(entity.getResourceType())) {
                        list.add(entity);

                        ResourceListBean.RowsBean resourceListBean = new ResourceListBean.RowsBean();
                        resourceListBean.setResourceCode(entity.getVideo_code());
                        resourceListBean.setResourceImg(entity.getVideo_pic());
                        resourceListBean.setResourceName(entity.getVideo_name());
                        resourceListBean.setShowType("A");
                        resourceListBean.setResourceTitle(entity.getVideo_name());
                        resourceListBean.setResourceSubtitle("宝宝听");
                        resources.add(resourceListBean);

                    }
                }
                adapter = new CacheAudioAdapter(list, R.layout.member_center_item_cache_listener, edit, this);
                cache_recycle.setAdapter(adapter);
                // Sums only the type A entries kept in list, not all downloads.
                long size = 0;
                for (WatchVideoEntity entity : list) {
                    size += entity.getFile_size();
                }

                cache_size.setText("已缓存" + MemoryUtil.getUnit(size) + "，剩余" + MemoryUtil.getAvailableSdSpace(getActivity()) + "可用");
                // This flag is set only in this branch, so an empty download list leaves
                // isLoadOver false and the next call tries again.
                isLoadOver = true;
            } else {
                // Swaps in the empty layout and sets its message before showing it.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_series_state, null);
                state_layout.replaceStateView(view, 2);
                state_layout.setText(R.id.tv_message, "当前下载列表为空", 2);
                state_layout.showEmptyView();
            }
        }
    }

    /**
     * Pauses playback, then setHide drops the manager. Controls that check manager do nothing
     * until changeSource creates it again.
     */
    public void setStop() {
        if (manager != null) {
            manager.pause();
            pause_music.setPlaying(false);
            start = false;
        }
        setHide();
    }

    /**
     * Hides the control bar if it is bound and drops the manager reference; nothing here stops the
     * player itself.
     */
    private void setHide() {
        if (media_play_control != null) {
            media_play_control.setVisibility(View.GONE);
        }
        manager = null;
    }

    /**
     * Leaves edit mode and redraws the rows; the edit bar is hidden only when an adapter exists.
     */
    public void cancelEdit() {
        edit.setEditeState(false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            rl_download_manager_edit.setVisibility(View.GONE);
        }
    }

    /**
     * Enters edit mode and redraws the rows; the edit bar is shown only when an adapter exists.
     */
    public void setEdit() {
        edit.setEditeState(true);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            rl_download_manager_edit.setVisibility(View.VISIBLE);
        }
    }

    public boolean getEditState() {
        return edit.isEditeState();
    }

    /**
     * Decides from edit's check-all flag, not from the checkbox's own state, marks every row the
     * opposite way and then flips the flag.
     */
    @OnClick(R2.id.checkbox_all_select)
    public void checkAllAudio() {
        if (edit.isCheckAll()) {
            //全不选
            for (WatchVideoEntity WatchVideoEntity : adapter.getAdapterList()) {
                WatchVideoEntity.selected = false;
            }
            edit.setCheckAll(false);
        } else {
            //全选
            for (WatchVideoEntity WatchVideoEntity : adapter.getAdapterList()) {
                WatchVideoEntity.selected = true;
            }
            edit.setCheckAll(true);
        }

        adapter.notifyDataSetChanged();
    }

    //删除全部或已选中的缓存音频
    @OnClick(R2.id.iv_download_delete)
    public void delAllAudio() {
        // Select-all has marked every story, so the stories alone go; other types' downloads stay.
        delChecked();

        // Clearing isLoadOver lets setViewData rebuild the lists and the adapter from what
        // DownloadManager has left.
        isLoadOver = false;
        setViewData();
        // This notifies whichever adapter setViewData left in the field, which is a new one if the
        // reload ran.
        adapter.notifyDataSetChanged();
    }

    /**
     * In edit mode a tap toggles the row's selection and resyncs the select-all box; otherwise it
     * plays the bean at the same position, which works because resources mirrors the adapter's
     * list.
     */
    @Override
    public void onItemClick(View view, int position) {

        if (edit.isEditeState()) {
            if (adapter.getAdapterList().get(position).selected) {
                adapter.getAdapterList().get(position).selected = false;
            } else {
                adapter.getAdapterList().get(position).selected = true;
            }
            adapter.notifyDataSetChanged();
            checkAllSelect();
        } else {
            //播放音频
            setDataSource(resources);
            changeSource(resources.get(position));
        }
    }

    /**
     * Deletes each selected entry through DownloadManager but leaves the adapter's list unchanged,
     * so callers reload it afterwards.
     */
    public void delChecked() {
        for (int i = 0; i < adapter.getAdapterList().size(); i++) {
            WatchVideoEntity WatchVideoEntity = adapter.getAdapterList().get(i);
            if (WatchVideoEntity.selected) {
                //进行删除操作
                DownloadManager.getInstance().delSingle(WatchVideoEntity);
            }
        }
    }

    /**
     * Stops at the first unselected row and clears the select-all box; the box is checked only
     * when every row is selected, and an empty list counts as that.
     */
    private void checkAllSelect() {
        for (WatchVideoEntity WatchVideoEntity : adapter.getAdapterList()) {
            if (!WatchVideoEntity.selected) {
                checkbox_all_select.setChecked(false);
                edit.setCheckAll(false);
                return;
            }
        }
        checkbox_all_select.setChecked(true);
        edit.setCheckAll(true);
    }

    /**
     * When a track starts, shows the bar, the name and "00:00/" followed by the length, then
     * broadcasts a playing state.
     */
    @Override
    public void playStart(MediaInfo mediaInfo) {
        start = true;
        pause_music.setPlaying(true);
        if (media_play_control.getVisibility() == View.GONE) {
            media_play_control.setVisibility(View.VISIBLE);
        }
        audio_name.setText(currentCode.getResourceName());
        duration = mediaInfo.getDuration();
        durationShow = TimeUtil.formatDate(duration);
        audio_duration.setText("00:00/" + durationShow);
        MusicEntity entity = new MusicEntity();
        entity.setPlay(true);
        entity.setName(musicName);
        sendPlayCast(entity);
    }

    /**
     * Broadcasts a stopped state for the current name; start and the button are left as they were.
     */
    @Override
    public void playFailure() {
        MusicEntity entity = new MusicEntity();
        entity.setPlay(false);
        entity.setName(musicName);
        sendPlayCast(entity);
    }

    /**
     * In repeat-one mode it restarts currentCode through changeSource, which also sends a history
     * report; otherwise it advances.
     */
    @Override
    public void playComplete() {
        if (single) {
            changeSource(currentCode);
        } else {
            playNextMusic();
        }
    }

    /**
     * Takes ownership of the shared player by writing the static currentPage; the receivers and
     * pauseMusic compare against this value.
     */
    public void setDataSource(List<ResourceListBean.RowsBean> resource) {
        AudioPlayManager.currentPage = AudioCacheFragment.class.getSimpleName();
        this.resource = resource;
    }

    /**
     * Reports the outgoing item's position, creates the player if none exists and starts the new
     * code.
     */
    public void changeSource(final ResourceListBean.RowsBean currentCode) {
        //记录当前播放位置与进度
        if (!TextUtils.isEmpty(BaseApplication.ticket) && this.currentCode != null && playNowTime.contains(":")) {
            Map<String, String> params = new HashMap<>();
            params.put("resourceCode", this.currentCode.getResourceCode());
            params.put("memberId", BaseApplication.memberId);
            params.put("seek", Integer.parseInt(playNowTime.split(":")[0]) + "");
            // Both handlers are empty, so a failed report is ignored and playback goes on.
            HttpModel.getInstance().recordHistory(params, new BaseObserver<HttpResponse>() {
                @Override
                protected void _onNext(HttpResponse response) {

                }

                @Override
                protected void _onError(Throwable e) {

                }
            });
        }

        // Assigned only after the report, because the report must read the previous item.
        this.currentCode = currentCode;
        if (manager == null) {
            initAudioPlayer();
        }
        audio_duration.setText("00:00/00:00");
        manager.start(currentCode.getResourceCode());
        musicName = currentCode.getResourceName();
    }

    /**
     * Creates the narrate/audio folder under external storage if it is missing, gives the manager
     * that folder for its cache, and registers this fragment for play and info callbacks.
     */
    private void initAudioPlayer() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "narrate" + File.separator + "audio" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        manager = AudioPlayManager.getInstance(getActivity());
        manager.setCacheEnable(60 * 60, file.getAbsolutePath(), 100);
        manager.setNetConfig(5000, 5);
        manager.setPlayerConfig(5000, 3000, 500);
        manager.setOnPlayListener(this);
        manager.setOnInfoListener(AudioCacheFragment.this);
    }

    @OnClick(R2.id.pause_music)
    public void pauseMusic() {
        // When another page owns the player, it takes ownership back and restarts the current item
        // instead of toggling.
        if (!AudioCacheFragment.class.getSimpleName().equals(AudioPlayManager.currentPage)) {
            AudioPlayManager.currentPage = AudioCacheFragment.class.getSimpleName();
            changeSource(currentCode);
            return;
        }
        // Toggles on start between pause and resume, then broadcasts the new state.
        if (manager != null) {
            if (start) {
                pause = true;
                manager.pause();
                pause_music.setPlaying(false);
                start = false;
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

    /**
     * Advances only when a player exists and the network is available.
     */
    @OnClick(R2.id.next_music)
    public void nextMusic() {
        if (manager != null && NetUtils.isNetAvailable()) {
            playNextMusic();
        }
    }

    /**
     * Records the current item with WatchMediaManager, finds it by resource code and plays the
     * next one. Example: with three items and the current one at index 2 there is no next item, so
     * only a toast shows; an item missing from the list plays nothing.
     */
    private void playNextMusic() {
        WatchMediaManager.getInstance().record(currentCode, "A", durationShow);
        for (int i = 0; i < resource.size(); i++) {
            if (resource.get(i).getResourceCode().equals(currentCode.getResourceCode())) {
                if (i < resource.size() - 1) {
                    changeSource(resource.get(i + 1));
                } else {
                    BaseToast.showToast(getActivity(), "已经是最后一首了。");
                }
                break;
            }
        }
    }


    /**
     * Toggles repeat-one; INVISIBLE keeps the marker's space in the layout, and the new mode is
     * passed to the manager.
     */
    @OnClick(R2.id.media_play_order)
    public void audioSingle() {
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
     * Only CurrentPosition events are used: they update playNowTime, the time text and the ring.
     * Example: position 30000 with duration 120000 gives 0.25, so the progress is 25.
     */
    @Override
    public void onInfo(InfoBean infoBean) {
        if (infoBean.getCode() == InfoCode.CurrentPosition) {
            long currentPositionMs = infoBean.getExtraValue();
            String time = TimeFormater.formatMs(currentPositionMs);
            playNowTime = time;
            audio_duration.setText(time + "/" + durationShow);
            // duration stays 0 until playStart sets it; float division by 0 does not throw, and
            // the cast turns NaN into 0 and infinity into Integer.MAX_VALUE.
            float round = currentPositionMs * 1.0f / duration;
            int progress = (int) (round * 100);
            pause_music.setProgress(progress);
        }
    }

    /**
     * Broadcasts a stopped state with an empty name, unregisters both receivers and stops the
     * player; the manager field itself is kept.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MusicEntity entity = new MusicEntity();
        entity.setPlay(false);
        entity.setName("");
        sendPlayCast(entity);
        if (receiver_next != null) {
            getActivity().unregisterReceiver(receiver_next);
            receiver_next = null;
        }
        if (pause_receiver != null) {
            getActivity().unregisterReceiver(pause_receiver);
            pause_receiver = null;
        }

        if (manager != null) {
            manager.stop();
        }
    }

    /**
     * Unregisters any earlier receivers before registering new ones, so repeated loads leave one
     * receiver for each of the two actions.
     */
    public void showNextPause() {
        if (pause_receiver != null) {
            getActivity().unregisterReceiver(pause_receiver);
        }
        if (receiver_next != null) {
            getActivity().unregisterReceiver(receiver_next);
        }
        pause_receiver = new MusicPlayReceiver(this);
        IntentFilter mIntentFilter = new IntentFilter("EVENT_PAUSE_SONG");
        getActivity().registerReceiver(pause_receiver, mIntentFilter);

        receiver_next = new MusicPlayReceiver(this);
        IntentFilter mIntentFilterPause = new IntentFilter("EVENT_NEXT_SONG");
        getActivity().registerReceiver(receiver_next, mIntentFilterPause);
    }


    /**
     * Holds the fragment through a WeakReference, so a receiver that is still registered does not
     * keep the fragment reachable by itself.
     */
    static class MusicPlayReceiver extends BroadcastReceiver {
        private WeakReference<AudioCacheFragment> inner;

        public MusicPlayReceiver(AudioCacheFragment innerClass) {
            inner = new WeakReference<>(innerClass);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // Ignores broadcasts while another page owns the player, and asks the user to pick an
            // item when no player exists.
            if (AudioCacheFragment.class.getSimpleName().equals(AudioPlayManager.currentPage)) {
                if (inner.get() == null) {
                    return;
                }
                if (inner.get().manager == null) {
                    BaseToast.showToast(inner.get().getActivity(), "请先选择歌曲");
                    return;
                }

                // The next action skips and reports playing; any other action toggles and reports
                // start. pauseMusic also broadcasts, so a toggle sends the state twice.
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


    /**
     * 发送播放状态的广播
     */
    public void sendPlayCast(MusicEntity entity) {
        // Uses getActivity(), so it works only while the fragment is attached to an activity.
        Intent intent = new Intent("EVENT_UPDATE_SONG_STATE");
        intent.putExtra("music_entity", entity);
        getActivity().sendBroadcast(intent);
    }

    /**
     * This fragment runs without a presenter.
     */
    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
