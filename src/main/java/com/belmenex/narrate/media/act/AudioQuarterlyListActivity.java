/*
 * Shows one audio series as a paged episode list with a favorite toggle, per-episode downloads and
 * a player bar. The presenter fills the shared `resources` list page by page and answers through
 * `loadSuccess` or `loadFailure`. Tapping a row either queues a download or hands the list to the
 * player through `setDataSource` and `changeSource`. Player callbacks update the bar, mark the
 * playing row and then repeat or advance; each state change goes out as an
 * `EVENT_UPDATE_SONG_STATE` broadcast, while pause and next requests come back in through
 * `MusicPlayReceiver`. `AudioPlayManager.currentPage` records which screen owns playback.
 */
package com.belmenex.narrate.media.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.belmenex.narrate.common.audio.AudioPlayListener;
import com.belmenex.narrate.common.audio.AudioPlayManager;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.MvpBaseActivity;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.palyer.TimeFormater;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.GlideImageLoaderUtil;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.common.util.TimeUtil;
import com.belmenex.narrate.common.util.TotalCountUtil;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.media.R2;
import com.belmenex.narrate.media.adapter.AudioQuarterDetailListAdapter;
import com.belmenex.narrate.media.present.QuarterlyListPresent;
import com.belmenex.narrate.media.view.QuarterView;
import com.belmenex.narrate.resource.bean.MusicEntity;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.ResourceChapterBean;
import com.belmenex.narrate.resource.play.PlayProgressButton;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rx.img.manager.RxEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/media/AudioQuarterlyListActivity")
public class AudioQuarterlyListActivity extends MvpBaseActivity<QuarterlyListPresent, QuarterView>
        implements QuarterView, XRecyclerView.LoadingListener, BaseRecycleItemClick, AudioPlayListener, IPlayer.OnInfoListener {

    @BindView(R.id.audio_name)
    TextView audio_name;

    @BindView(R.id.audio_duration)
    TextView audio_duration;

    @BindView(R2.id.activity_audio_quarter_list)
    XRecyclerView quarter_recycle;

    @BindView(R2.id.view_stateLayoutView)
    StateLayoutView state_view;

    @BindView(R2.id.media_play_control)
    View media_play_control;

    private View header;

    ImageView quarter_pic;
    TextView quarter_total;
    TextView score;
    TextView quarter_title;
    TextView play_count;
    TextView quarter_des;
    TextView quarter_des_content;

    LinearLayout show_current;
    TextView current;

    /**
     * Identifies the series: it is sent with every page request, used as `resourceId` when adding
     * a favorite, and passed when deleting one.
     */
    @Autowired(name = "seqId")
    String seqId;

    @Autowired(name = "resourceName")
    String resourceName;

    @Autowired(name = "showType")
    String showType;

    /**
     * Starts from the "favorite" extra, takes the server's flag on each load and is flipped on
     * each successful favorite call.
     */
    @Autowired(name = "favorite")
    boolean favorite;

    private AudioQuarterDetailListAdapter adapter;
    /**
     * One-based page number of the last request; `onRefresh` resets it to 1, `onLoadMore` raises
     * it, and `loadFailure` lowers it again.
     */
    private int page = 1;
    /**
     * The list the presenter fills, the adapter displays and the player walks; the same object is
     * handed to `setDataSource`, so rows added later are visible to `playNextMusic` too.
     */
    private List<ResourceChapterBean.RowsBean> resources = new ArrayList<>();
    private List<WatchVideoEntity> entities = new ArrayList<>();

    /**
     * `durationShow` and `duration` are set in `playStart` from the media info. `playNowTime`
     * holds the last formatted position from `onInfo`, and `recordSeek` reads it.
     */
    private String durationShow;
    private int duration;
    private String playNowTime = "";

    @BindView(R2.id.next_music)
    ImageView next_music;

    @BindView(R2.id.pause_music)
    PlayProgressButton pause_music;

    @BindView(R2.id.play_order)
    ImageView media_play_order;

    @BindView(R2.id.media_play_single)
    TextView media_play_single;

    AudioPlayManager manager;
    /**
     * True while this screen believes its track is playing; `playStart` sets it, `pauseMusic`
     * toggles it, and the receiver reports it in its broadcast.
     */
    public boolean start = false;
    private boolean pause = false;//是否点击过暂停
    public String musicName;

    @Override
    protected QuarterlyListPresent getPresenter() {
        return new QuarterlyListPresent();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_audio_quarterly_list;
    }

    private Disposable downloadSubscribe;

    /**
     * Records the existing type "A" downloads, then listens on the RxEvent bus for download
     * updates until `onDestroy` disposes the subscription.
     */
    private void initDownload() {
        List<WatchVideoEntity> list = DownloadManager.getInstance().getAllDownload();
        for (WatchVideoEntity downloadEntity : list) {
            if ("A".equals(downloadEntity.getResourceType())) {
                entities.add(downloadEntity);
            }
        }
        // Events are observed on the main thread, so rows and the adapter are only touched from
        // that thread.
        downloadSubscribe = RxEvent.singleton().toObservable(WatchVideoEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downEntity -> {
                    // Only type "A" (audio) events are applied; all others are dropped before any
                    // row changes.
                    if (!"A".equals(downEntity.getResourceType())) {
                        return;
                    }
                    // Maps the event's download state onto the row's state as 0→1, 1→3 and 2→2,
                    // changing only the first row whose resource code matches the event's video
                    // code. Any other state leaves every row as it is, but the list is still
                    // refreshed.
                    if (downEntity.getDownState() == 0) {
                        for (ResourceChapterBean.RowsBean bean : resources) {
                            if (bean.getResourceCode().equals(downEntity.getVideo_code())) {
                                bean.setDownloadState(1);
                                break;
                            }
                        }
                    } else if (downEntity.getDownState() == 1) {
                        for (ResourceChapterBean.RowsBean bean : resources) {
                            if (bean.getResourceCode().equals(downEntity.getVideo_code())) {
                                bean.setDownloadState(3);
                                break;
                            }
                        }
                    } else if (downEntity.getDownState() == 2) {
                        for (ResourceChapterBean.RowsBean bean : resources) {
                            if (bean.getResourceCode().equals(downEntity.getVideo_code())) {
                                bean.setDownloadState(2);
                                break;
                            }
                        }
                    }
                    // The refresh is posted to the list view's queue and skipped if the view is
                    // gone; it redraws every row because the changed position is not tracked.
                    if (null != quarter_recycle) {
                        quarter_recycle.post(() -> {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }

                });
    }

    @Override
    protected void initData() {
        // Order matters: the download listener is attached first, then the first page is
        // requested, and the pause/next receivers are registered last; `onDestroy` undoes the
        // receivers and the listener.
        initDownload();
        loadMoreData();
        showNextPause();
    }

    /**
     * Requests page `page` in blocks of 20. The presenter is given the list to fill and the
     * current downloads, and its result arrives in `loadSuccess` or `loadFailure`.
     */
    public void loadMoreData() {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", "20");
        presenter.quarterlyAudioList(map, seqId, resources, DownloadManager.getInstance().getAllDownload());
    }

    @Override
    protected void initView() {
        // The loading view stays until `loadSuccess` shows the content, or `loadFailure` shows the
        // error view when nothing has been loaded.
        state_view.showLoadingView();
        quarter_recycle.setLoadingListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        quarter_recycle.setLayoutManager(layoutManager);
        quarter_recycle.setRefreshProgressStyle(22);
        quarter_recycle.setLoadingMoreProgressStyle(22);
        quarter_recycle.setArrowImageView(R.mipmap.refresh_header);
        // The header is inflated without a parent, so it gets no layout params from one; the
        // explicit MATCH_PARENT/WRAP_CONTENT params set below make it span the list's width.
        header = LayoutInflater.from(this).inflate(R.layout.header_quarter, null);

        quarter_pic = header.findViewById(R.id.quarter_pic);
        quarter_total = header.findViewById(R.id.quarter_total);
        score = header.findViewById(R.id.score);

        quarter_title = header.findViewById(R.id.quarter_title);
        play_count = header.findViewById(R.id.play_count);

        quarter_des = header.findViewById(R.id.quarter_des);
        quarter_des_content = header.findViewById(R.id.quarter_des_content);
        show_current = header.findViewById(R.id.show_current);
        current = header.findViewById(R.id.current);
        quarter_recycle.addHeaderView(header);

        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(layoutParams);
        // The adapter shares `resources` rather than copying it, so every change is followed by
        // `notifyDataSetChanged`.
        adapter = new AudioQuarterDetailListAdapter(resources, R.layout.item_audio_series, this);
        quarter_recycle.setAdapter(adapter);
    }

    @Override
    protected void setToolBar(TextView tv_name, ImageView activity_right_pic) {
        tv_name.setText(resourceName);
        activity_right_pic.setVisibility(View.VISIBLE);
        activity_right_pic.setImageResource(R.mipmap.resource_e_collect_un);
        // `canClick` is only set true in `loadSuccess`, so taps are ignored until a page has
        // loaded. A user with no ticket is sent to the login screen instead. Otherwise the current
        // `favorite` value picks delete or add, and `favoriteSuccess` flips it once the call
        // succeeds.
        activity_right_pic.setOnClickListener(v -> {
            if (canClick) {
                if (TextUtils.isEmpty(BaseApplication.ticket)) {
                    BaseToast.showToast(AudioQuarterlyListActivity.this, "您还未登录,请先登录再开启收藏");
                    ARouter.getInstance().build("/userAction/LoginActivity").navigation();
                    return;
                }
                if (favorite) {
                    presenter.delFavoriteResource(seqId);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("memberId", BaseApplication.memberId);
                    map.put("resourceId", seqId);
                    presenter.favoriteResource(map);
                }
            }
        });
    }

    @Override
    public void loadSuccess(ResourceChapterBean resourceChapterBean) {
        // Page 1 comes from the first load or a pull-to-refresh, so the refresh indicator is
        // closed; any later page closes the load-more indicator instead.
        if (page == 1) {
            quarter_recycle.refreshComplete();
        } else {
            quarter_recycle.loadMoreComplete();
        }

        // The server's flag replaces the local one on every page, so the icon follows the server
        // even after local toggles.
        favorite = resourceChapterBean.isFavorite();
        if (resourceChapterBean.isFavorite()) {
            activity_right_pic.setImageResource(R.mipmap.resource_e_collected);
        } else {
            activity_right_pic.setImageResource(R.mipmap.resource_e_collect_un);
        }

        canClick = true;
        adapter.notifyDataSetChanged();
        state_view.showContentView();

        GlideImageLoaderUtil.displayNormal(quarter_pic, resourceChapterBean.getResourceImg());

        // The header is rewritten from each page's response. A finished series shows the completed
        // label; otherwise it shows the episode count, for example 12 gives "更新至12集".
        if (resourceChapterBean.isCompleted()) {
            quarter_total.setText("已完结");
        } else {
            quarter_total.setText("更新至" + resourceChapterBean.getEpisodes() + "集");
        }

        score.setText(resourceChapterBean.getMark() + "分");

        quarter_title.setText(resourceChapterBean.getResourceTitle());

        // Any exception while formatting the hot count is caught and printed, so the rest of the
        // header is still filled.
        try {
            play_count.setText(TotalCountUtil.showTipsCount(resourceChapterBean.getTotalHotCount() + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        quarter_des.setText(resourceChapterBean.getResourceLabels());
        quarter_des_content.setText(resourceChapterBean.getResourceDesc());

        show_current.setVisibility(View.GONE);
    }

    @Override
    public void loadFailure(String msg, int code) {
        // A failed later page undoes the increment from `onLoadMore`. For example, if page 3
        // fails, `page` goes back to 2, and the next load-more asks for page 3 again.
        if (page == 1) {
            quarter_recycle.refreshComplete();
        } else {
            quarter_recycle.loadMoreComplete();
            page--;
        }
        // The error view replaces the list only when nothing is loaded; a failed later page keeps
        // the rows already shown.
        if (resources.size() == 0) {
            state_view.showErrorView();
        }
    }

    @Override
    public void favoriteSuccess() {
        // Flips rather than reads the server's answer, so the icon assumes the add or delete call
        // did what was asked.
        favorite = !favorite;
        activity_right_pic.setImageResource(favorite ? R.mipmap.resource_e_collected : R.mipmap.resource_e_collect_un);
    }

    @Override
    public void favoriteFailure(String msg, int code) {
        // Toasts the server message, or the numeric code when the message is empty.
        if (TextUtils.isEmpty(msg)) {
            BaseToast.showToast(AudioQuarterlyListActivity.this, code);
        } else {
            BaseToast.showToast(AudioQuarterlyListActivity.this, msg);
        }
    }

    @Override
    public void loadAuthSuccess(PlayAuth playAuth) {

    }

    @Override
    public void loadAuthFailure(String message, int code) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // The download button and the rest of the row are told apart by view id.
        if (view.getId() == R.id.collect_download) {
            // Downloads go ahead on Wi-Fi or when `user_download_flow` is set; otherwise a
            // confirmation dialog runs the download, and unlike the play branch this callback
            // stores no flag.
            if (NetUtils.isWifiEnabled()) {
                downSource(position);
            } else {
                if (SPCache.getBoolean("user_download_flow", false)) {
                    downSource(position);
                } else {
                    showPlayDialog(dialog -> {
                        downSource(position);
                    });
                }
            }
        } else {
            // Playing claims `currentPage` for this screen, so broadcasts are handled here, then
            // shows the bar, hands over the whole list and starts the tapped row. Off Wi-Fi
            // without `user_play_flow`, the dialog's confirm stores that flag, so later plays skip
            // the prompt.
            if (NetUtils.isWifiEnabled()) {
                AudioPlayManager.currentPage = AudioQuarterlyListActivity.class.getSimpleName();
                currentCode = resources.get(position);
                media_play_control.setVisibility(View.VISIBLE);
                setDataSource(resources);
                changeSource(resources.get(position));
            } else {
                if (SPCache.getBoolean("user_play_flow", false)) {
                    AudioPlayManager.currentPage = AudioQuarterlyListActivity.class.getSimpleName();
                    currentCode = resources.get(position);
                    media_play_control.setVisibility(View.VISIBLE);
                    setDataSource(resources);
                    changeSource(resources.get(position));
                } else {
                    showPlayDialog(dialog -> {
                        dialog.dismiss();
                        SPCache.putBoolean("user_play_flow", true);
                        AudioPlayManager.currentPage = AudioQuarterlyListActivity.class.getSimpleName();
                        currentCode = resources.get(position);
                        media_play_control.setVisibility(View.VISIBLE);
                        setDataSource(resources);
                        changeSource(resources.get(position));
                    });
                }
            }
        }
    }

    private void downSource(int position) {
        DownloadManager instance = DownloadManager.getInstance();
        // Only queues a code that is not already known to the download manager. A new task gets
        // state 4 at once, before any bus event arrives for it.
        if (!instance.containThis(resources.get(position).getResourceCode())) {
            instance.addTask("A", resources.get(position).getResourceCode(),
                    resources.get(position).getResourceName(),
                    resources.get(position).getResourceName());
            resources.get(position).setDownloadState(4);
            adapter.notifyDataSetChanged();
        } else {
            BaseToast.showToast(this, "当前已在下载列表中。");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The position reached is kept when the screen closes, as when the story changes.
        recordSeek();
        // The player is stopped and its listeners are cleared, so no further callbacks reach this
        // closed screen.
        if (null != manager) {
            manager.stop();
            manager.setOnPlayListener(null);
            manager.setOnInfoListener(null);
        }
        // Broadcasts a not-playing state with an empty name, so any listener stops showing this
        // screen's track.
        MusicEntity entity = new MusicEntity();
        entity.setPlay(false);
        entity.setName("");
        sendPlayCast(entity);
        if (pause_receiver != null) unregisterReceiver(pause_receiver);
        if (receiver_next != null) unregisterReceiver(receiver_next);
        if (downloadSubscribe != null) downloadSubscribe.dispose();
    }

    @Override
    public void playStart(MediaInfo info) {
        // Runs when the player has prepared the track, so the duration is read from its media info
        // here and the position label starts at "00:00".
        pause_music.setPlaying(true);
        start = true;
        if (media_play_control.getVisibility() == View.GONE) {
            media_play_control.setVisibility(View.VISIBLE);
        }
        audio_name.setText(currentCode.getResourceName());
        duration = info.getDuration();
        durationShow = TimeUtil.formatDate(duration);
        audio_duration.setText("00:00/" + durationShow);

        MusicEntity entity = new MusicEntity();
        entity.setPlay(true);
        entity.setName(musicName);
        sendPlayCast(entity);

        // Exactly the rows whose code matches `currentCode` are marked as playing; every other row
        // is cleared, which also unmarks the previous track.
        for (ResourceChapterBean.RowsBean bean : resources) {
            if (bean.getResourceCode().equals(currentCode.getResourceCode())) {
                bean.setPlaying(true);
            } else {
                bean.setPlaying(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void playFailure() {
        MusicEntity entity = new MusicEntity();
        entity.setPlay(false);
        entity.setName(musicName);
        sendPlayCast(entity);
        // On failure no row is shown as playing, and the broadcast reports playback as stopped.
        for (ResourceChapterBean.RowsBean bean : resources) {
            bean.setPlaying(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void playComplete() {
        // In single mode the same row is restarted through `changeSource`; otherwise
        // `playNextMusic` moves on, or shows a toast at the end of the list.
        if (single) {
            changeSource(currentCode);
        } else {
            playNextMusic();
        }
    }

    public void setDataSource(List<ResourceChapterBean.RowsBean> resource) {
        // Stores the reference itself; when called from a row tap it is the same list object as
        // `resources`.
        this.resource = resource;
    }

    private List<ResourceChapterBean.RowsBean> resource;

    /**
     * The row loaded into the player. It is set by a row tap and `changeSource`, and read to
     * record the seek, mark the playing row, repeat a track and resume after another screen took
     * the player.
     */
    private ResourceChapterBean.RowsBean currentCode;

    public void changeSource(ResourceChapterBean.RowsBean code) {
        // The previous track's position is recorded before `currentCode` changes, because
        // `recordSeek` reports against `currentCode`. `playNowTime` is then cleared so a track
        // with no position report yet is not recorded.
        recordSeek();
        playNowTime = "";
        currentCode = code;
        // The player is created lazily on the first track.
        if (null == manager) {
            initAudioPlayer();
        }
        // `musicName` is updated before playback starts, so a broadcast sent right after this call
        // already carries the new name.
        musicName = code.getResourceName();
        audio_duration.setText("00:00/00:00");
        manager.start(code.getResourceCode());
    }

    private void recordSeek() {
        // Only sent for a logged-in user with a current row and a position that contains ':'. The
        // part before the first colon is sent as the seek, so "03:25" sends 3. The response and
        // any error are both ignored.
        if (!TextUtils.isEmpty(BaseApplication.ticket) && null != currentCode) {
            if (playNowTime.contains(":")) {
                Map<String, String> map = new HashMap<>();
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
    }

    private void initAudioPlayer() {
        // The cache goes in a narrate/audio folder under the external storage root.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "narrate" + File.separator
                + "audio" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs creates every missing directory level, under the external storage root.
            file.mkdirs();
        }
        manager = AudioPlayManager.getInstance(this);
        manager.setCacheEnable(3600, file.getAbsolutePath(), 100);
        //设置超时时间
        manager.setNetConfig(5000, 5);
        //设置播放和加载的一些参数
        manager.setPlayerConfig(5000, 3000, 500);
        manager.setOnPlayListener(this);
        manager.setOnInfoListener(this);
    }

    @OnClick(R2.id.pause_music)
    public void pauseMusic() {
        // If another screen owns the player, this tap reclaims it and restarts `currentCode` from
        // the beginning instead of toggling.
        if (!AudioQuarterlyListActivity.class.getSimpleName().equals(AudioPlayManager.currentPage)) {
            AudioPlayManager.currentPage = AudioQuarterlyListActivity.class.getSimpleName();
            changeSource(currentCode);
        } else {
            if (manager != null) {
                // Otherwise `start` decides between pausing and resuming, and the new state is
                // broadcast.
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
    }

    @OnClick(R2.id.next_music)
    public void nextMusic() {
        if (null != manager) {
            // Skipping needs a player and an available network; otherwise the tap does nothing.
            if (NetUtils.isNetAvailable()) {
                playNextMusic();
            }
        }
    }

    private void playNextMusic() {
        // Finds `currentCode` in the playlist by resource code and plays the next entry; on the
        // last entry it only shows a toast. If the code is not in the list, nothing happens.
        for (int i = 0; i < resource.size(); i++) {
            if (resource.get(i).getResourceCode().equals(currentCode.getResourceCode())) {
                if (i < resource.size() - 1) {
                    changeSource(resource.get(i + 1));
                    break;
                } else {
                    BaseToast.showToast(this, "已经是最后一首了。");
                    break;
                }
            }
        }
    }

    /**
     * Repeat-one mode, read by `playComplete` and passed to the player.
     */
    private boolean single = false;

    @OnClick(R2.id.play_order)
    public void audioSingle() {
        if (single) {
            single = false;
            // INVISIBLE keeps the indicator's space in the layout, so the bar does not shift when
            // the mode changes.
            media_play_single.setVisibility(View.INVISIBLE);
        } else {
            single = true;
            media_play_single.setVisibility(View.VISIBLE);
        }
        manager.setSinglePlay(single);
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        // Only position updates are handled; they are ignored once the screen is destroyed.
        if (infoBean.getCode() == InfoCode.CurrentPosition) {
            if (null != audio_duration && !isDestroyed()) {
                long time = infoBean.getExtraValue();
                String show = TimeFormater.formatMs(time);
                // Kept for `recordSeek`.
                playNowTime = show;
                audio_duration.setText(show + "/" + durationShow);
                // Percentage of the track played: 30000 of 120000 gives 25. Before `playStart`
                // sets `duration`, it is 0, so the float division yields infinity or NaN, which
                // the int cast turns into Integer.MAX_VALUE or 0.
                int progress = (int) ((float) time * 1.0f / (float) duration * 100.0f);
                pause_music.setProgress(progress);
            }
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadMoreData();
    }

    @Override
    public void onLoadMore() {
        page++;
        loadMoreData();
    }

    public MusicPlayReceiver pause_receiver;

    public MusicPlayReceiver receiver_next;

    /**
     * Both receivers are the same class and only differ by the action they are registered for;
     * `onDestroy` unregisters them.
     */
    public void showNextPause() {
        pause_receiver = new MusicPlayReceiver(this);
        IntentFilter pause = new IntentFilter("EVENT_PAUSE_SONG");
        registerReceiver(pause_receiver, pause);

        receiver_next = new MusicPlayReceiver(this);
        IntentFilter next = new IntentFilter("EVENT_NEXT_SONG");
        registerReceiver(receiver_next, next);
    }

    public void sendPlayCast(MusicEntity entity) {
        // Publishes this screen's play state and track name to any listener of the update action.
        Intent intent = new Intent("EVENT_UPDATE_SONG_STATE");
        intent.putExtra("music_entity", entity);
        sendBroadcast(intent);
    }

    /**
     * Holds the screen weakly, so a registered receiver does not keep a closed screen alive.
     */
    static class MusicPlayReceiver extends BroadcastReceiver {

        private WeakReference<AudioQuarterlyListActivity> inner;

        public MusicPlayReceiver(AudioQuarterlyListActivity activity) {
            inner = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while another screen owns the player.
            if (!AudioQuarterlyListActivity.class.getSimpleName().equals(AudioPlayManager.currentPage)) {
                return;
            }
            if (null == inner.get() || null == inner.get().manager) {
                BaseToast.showToast(inner.get(), "请先选择歌曲");
                return;
            }

            // Next goes through `nextMusic`, so nothing changes without a network. The broadcast
            // then carries `musicName`, which `changeSource` has already updated to the new track
            // if there was one.
            if ("EVENT_NEXT_SONG".equals(intent.getAction())) {
                if (null != inner.get() && null != inner.get().manager) {
                    inner.get().nextMusic();
                    MusicEntity entity = new MusicEntity();
                    entity.setName(inner.get().musicName);
                    entity.setPlay(true);
                    inner.get().sendPlayCast(entity);
                }
            } else {
                // Pause toggles through `pauseMusic`, which already broadcasts; a second broadcast
                // with the same state follows here.
                if (null != inner.get() && null != inner.get().manager) {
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
