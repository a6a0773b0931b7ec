/*
 * Shows a series' resources in a two-column grid, fetched twenty per page. Rows of show type E can
 * be played as audio through the shared AudioPlayManager or queued for download. Other rows can be
 * favourited or opened in a quarterly list screen. The presenter is handed the resources list on
 * each request and answers through loadSuccess or loadFailure, which close the refresh layout and
 * pick the state view. Playback state is kept in start, single, currentCode and playNowTime.
 * AudioPlayManager.currentPage names the screen that owns the shared player, and pauseMusic and
 * the notification receiver check it before acting.
 */
package com.belmenex.narrate.media.act.pad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.belmenex.narrate.common.base.BasePadMvpActivity;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.palyer.TimeFormater;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.common.util.ThreadUtils;
import com.belmenex.narrate.common.util.TimeUtil;
import com.belmenex.narrate.common.video.AliMediaDownloadRunnable;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.media.R2;
import com.belmenex.narrate.media.adapter.AudioSeriesDetailListAdapter;
import com.belmenex.narrate.media.present.MediaSeriesPresent;
import com.belmenex.narrate.media.view.LoadSeriesView;
import com.belmenex.narrate.service.PlayerService;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.play.PlayProgressButton;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opened by this route path. The caller passes seriesCode, showType, channelCode, seriesName and
 * seqId as string extras, and these fill the Autowired fields below.
 */
@Route(path = "/media/PadAudioSeriesDetailActivity")
public class PadAudioSeriesDetailActivity extends BasePadMvpActivity<MediaSeriesPresent, LoadSeriesView>
        implements LoadSeriesView, BaseRecycleItemClick, AudioPlayListener, IPlayer.OnInfoListener, AliMediaDownloadRunnable.DownloadListener {


    @Override
    protected MediaSeriesPresent getPresenter() {
        return new MediaSeriesPresent();
    }

    @BindView(R2.id.state_view)
    StateLayoutView state_view;
    @BindView(R2.id.series_recycle)
    RecyclerView series_recycle;
    @BindView(R2.id.smart_layout)
    SmartRefreshLayout smart_layout;
    private AudioSeriesDetailListAdapter adapter;
    /**
     * One list object, shared by the adapter and every load request, so rows added to it appear
     * after notifyDataSetChanged.
     */
    private List<ResourceListBean.RowsBean> resources = new ArrayList<>();
    /**
     * Page numbers start at 1. A refresh resets it to 1, load-more increments it, and a failed
     * load-more steps it back.
     */
    private int page = 1;
    @Autowired
    String seriesCode;
    @Autowired
    String showType;
    @Autowired
    String channelCode;
    @Autowired
    String seriesName;
    @Autowired
    String seqId;
    /**
     * The show type from the last successful load. "E" routes item taps to play and download; any
     * other value routes them to favourite and open.
     */
    private String resourceType;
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
     * The last formatted play position reported by onInfo. It is cleared on each source change, so
     * recordSeek skips until a new position with a colon arrives.
     */
    private String playNowTime = "";


    /**
     * Null until the first play, when changeSource creates it through initAudioPlayer; the button
     * handlers test it.
     */
    AudioPlayManager manager;

    /**
     * Whether the player is running; it decides whether the play button pauses or resumes.
     */
    private boolean start = false;
    private boolean pause = false;
    /**
     * Repeat mode: when true, playComplete replays the current row instead of advancing.
     */
    private boolean single = false;


    /**
     * If another screen owns the shared player, this tap takes it over and restarts currentCode
     * instead of toggling. Otherwise it switches between pause and star and updates the
     * notification text through PlayerService.showSong.
     */
    @OnClick(R2.id.pause_music)
    public void pauseMusic() {
        if (!PadAudioSeriesDetailActivity.class.getSimpleName().equals(AudioPlayManager.currentPage)) {
            AudioPlayManager.currentPage = PadAudioSeriesDetailActivity.class.getSimpleName();
            changeSource(currentCode);
            return;
        }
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
            PlayerService.showSong(this, currentCode.getResourceName(), start);
        }
    }


    /**
     * The row being played. It is set before playback starts and is read by next, repeat, the
     * notification and history recording.
     */
    private ResourceListBean.RowsBean currentCode;

    /**
     * Does nothing before the player exists or without a network.
     */
    @OnClick(R2.id.next_music)
    public void nextMusic() {
        if (manager != null && NetUtils.isNetAvailable()) {
            playNextMusic();
        }

    }

    /**
     * Finds currentCode in the playlist by resource code and starts the row after it; on the last
     * row it only shows a toast. For example, with four rows and index 2 playing, index 3 starts.
     * The loop stops at the first match, so duplicate codes resolve to the earliest one.
     */
    private void playNextMusic() {
        for (int i = 0; i < resource.size(); i++) {
            if (resource.get(i).getResourceCode().equals(currentCode.getResourceCode())) {
                if (i < resource.size() - 1) {
                    int index = i + 1;
                    changeSource(resource.get(index));
                } else {
                    BaseToast.showToast(this, "已经是最后一首了。");
                }
                break;
            }
        }
    }

    /**
     * Toggles repeat mode, shows or hides its label, and passes the flag to the manager.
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


    @Override
    protected int initLayout() {
        return R.layout.pad_activity_audio_series_detail;
    }

    @Override
    protected void initData() {
        loadMoreData();
        receiver = new MusicPlayReceiver(this);
        IntentFilter filter = new IntentFilter("EVENT_PAUSE_SONG");
        filter.addAction("EVENT_NEXT_SONG");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void setToolBar(TextView toolbar, TextView view_title) {
        toolbar.setText(seriesName);
    }


    /**
     * Asks for the current page with the route's type, channel and series codes, twenty rows at a
     * time.
     */
    public void loadMoreData() {
        Map<String, String> map = new HashMap<>();
        map.put("param.r.resourceType", showType);
        map.put("param.r.channelCode", channelCode);
        map.put("param.r.seriesCode", seriesCode);
        map.put("limit", "20");
        map.put("page", page + "");
        presenter.loadSeriesDetail(map, resources);
    }

    @Override
    protected void initView() {
        state_view.showLoadingView();
        adapter = new AudioSeriesDetailListAdapter(resources, R.layout.item_audio_series, this);
        series_recycle.setLayoutManager(new GridLayoutManager(this, 2));
        series_recycle.setAdapter(adapter);

        state_view.setRefreshListener(() -> {
            page = 1;
            loadMoreData();
        });
        smart_layout.setOnRefreshListener(layout -> {
            page = 1;
            loadMoreData();
        });
        smart_layout.setOnLoadMoreListener(layout -> {
            page++;
            loadMoreData();
        });
    }

    @Override
    public void loadSuccess(String showType) {
        this.resourceType = showType;
        // page tells which gesture is pending, so the matching spinner is closed.
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            smart_layout.finishLoadMore();
        }
        if (resources.size() != 0) {
            state_view.showContentView();
            for (ResourceListBean.RowsBean rowsBean : resources) {
                if ("E".equals(rowsBean.getShowType())) {
                    List<WatchVideoEntity> allDown = DownloadManager.getInstance().getAllDownload();
                    for (WatchVideoEntity e : allDown) {
                        if (rowsBean.getResourceCode().equals(e.getVideo_code())) {
                            if (e.getComplete()) {
                                rowsBean.setDownloadState(2);
                            } else {
                                rowsBean.setDownloadState(1);
                            }
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
        } else {
            // An empty list swaps in the empty-series layout as state 2 and sets its message.
            View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_series_state, null);
            state_view.replaceStateView(emptyView, 2);
            state_view.setText(R.id.tv_message, "没找到您想要的数据", 2);
            state_view.showEmptyView();
        }
        // The adapter gets the type and redraws even when the list is empty.
        adapter.setShowType(resourceType);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void loadFailure(String errorMsg, int errorId) {
        // A failed load-more rolls page back so the next pull asks again. For example, if page 3
        // fails, page returns to 2 and the next load-more requests 3.
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            smart_layout.finishLoadMore();
            page--;
        }
        state_view.showErrorView();
    }

    //收藏资源、
    @Override
    public void collectResourceSuccess() {
        BaseToast.showToast(this, "操作成功");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void collectResourceFailure(String errorMsg, int errorId) {
        // Falls back to the string resource errorId when no message text came back.
        if (TextUtils.isEmpty(errorMsg)) {
            BaseToast.showToast(this, getResources().getString(errorId));
        } else {
            BaseToast.showToast(this, errorMsg);
        }
    }

    /**
     * For type E, the download icon queues the row unless its code is already queued, and any
     * other tap plays it, asking once for consent off Wi-Fi. Other types either toggle the
     * favourite by seqId or open the quarterly list.
     */
    @Override
    public void onItemClick(View view, int position) {
        if ("E".equals(resourceType)) {
            if (view.getId() == R.id.collect_download) {
                DownloadManager newInstance = DownloadManager.getInstance();
                if (newInstance != null) {
                    newInstance.addDownloadListener(this);
                }
                if (!newInstance.containThis(resources.get(position).getResourceCode())) {
                    newInstance.addTask("A", resources.get(position).getResourceCode(), resources.get(position).getResourceName(),resources.get(position).getResourceSubtitle());
                    // State 4 marks the row as queued until onStart sets 1.
                    resources.get(position).setDownloadState(4);
                    adapter.notifyDataSetChanged();
                } else {
                    BaseToast.showToast(this, "当前已在下载列表中。");
                }
            } else {
                // All three play branches take the same steps: claim the player, remember the row,
                // show the controls, hand over the whole list as the playlist, and start the row.
                if (NetUtils.isWifiEnabled()) {
                    AudioPlayManager.currentPage = PadAudioSeriesDetailActivity.class.getSimpleName();
                    currentCode = resources.get(position);
                    media_play_control.setVisibility(View.VISIBLE);
                    setDataSource(resources);
                    changeSource(resources.get(position));
                } else {
                    // user_play_flow remembers consent, so the dialog appears only until it is
                    // accepted once.
                    if (SPCache.getBoolean("user_play_flow", false)) {
                        AudioPlayManager.currentPage = PadAudioSeriesDetailActivity.class.getSimpleName();
                        currentCode = resources.get(position);
                        media_play_control.setVisibility(View.VISIBLE);
                        setDataSource(resources);
                        changeSource(resources.get(position));
                    } else {
                        this.showPlayDialog(dialog -> {
                            dialog.dismiss();
                            SPCache.putBoolean("user_play_flow", true);

                            AudioPlayManager.currentPage = PadAudioSeriesDetailActivity.class.getSimpleName();
                            currentCode = resources.get(position);
                            media_play_control.setVisibility(View.VISIBLE);
                            setDataSource(resources);
                            changeSource(resources.get(position));
                        });
                    }
                }
            }
        } else {
            if (view.getId() == R.id.resource_collect) {
                // Favouriting needs a logged-in member id.
                if (TextUtils.isEmpty(BaseApplication.memberId)) {
                    BaseToast.showToast(this, "请先登录再来收藏吧。");
                    return;
                }
                if (resources.get(position).isFavorite()) {
                    presenter.unCollectResouce(resources.get(position).getSeqId() + "", resources.get(position));
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("memberId", BaseApplication.memberId);
                    map.put("resourceId", resources.get(position).getSeqId() + "");
                    presenter.collectResource(map, resources.get(position));
                }
            } else {
                // Opens the quarterly list with this row's seqId and title, always passing
                // showType A.
                int resourceId = adapter.getAdapterList().get(position).getSeqId();
                String name = adapter.getAdapterList().get(position).getResourceTitle();
                ARouter.getInstance().build("/media/PadAudioQuarterlyListActivity")
                        .withString("seqId", resourceId + "")
                        .withString("resourceName", name).withString("showType","A")
                        .navigation();
            }
        }
    }

    /**
     * Download callbacks may arrive off the main thread, so row states are changed and the
     * adapter refreshed on the UI thread. Every row with a matching code is updated.
     */
    @Override
    public void onStart(WatchVideoEntity video) {
        ThreadUtils.runOnUiThread(() -> {
            for (ResourceListBean.RowsBean rowsBean : resources) {
                if (video.getVideo_code().equals(rowsBean.getResourceCode())) {
                    rowsBean.setDownloadState(1);
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onFinish(WatchVideoEntity video) {
        ThreadUtils.runOnUiThread(() -> {
            for (ResourceListBean.RowsBean rowsBean : resources) {
                if (video.getVideo_code().equals(rowsBean.getResourceCode())) {
                    // 2 is also the value loadSuccess gives a completed download-store entry.
                    rowsBean.setDownloadState(2);
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onProgress(WatchVideoEntity video, int progress) {

    }

    @Override
    public void onFail(WatchVideoEntity video) {
        ThreadUtils.runOnUiThread(() -> {
            for (ResourceListBean.RowsBean rowsBean : resources) {
                if (video.getVideo_code().equals(rowsBean.getResourceCode())) {
                    rowsBean.setDownloadState(0);
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onStop(WatchVideoEntity video) {
    }

    /**
     * Stops playback and detaches the player and download listeners so callbacks stop reaching this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // Sends the position reached in the current row before the player is stopped.
        recordSeek();
        if (manager != null) {
            manager.stop();
            manager.setOnPlayListener(null);
            manager.setOnInfoListener(null);
        }
        DownloadManager instance = DownloadManager.getInstance();
        instance.removeDownloadListener(this);
    }

    @Override
    public void playStart(MediaInfo mediaInfo) {
        pause_music.setPlaying(true);
        start = true;
        if (media_play_control.getVisibility() == View.GONE) {
            media_play_control.setVisibility(View.VISIBLE);
        }
        audio_name.setText(currentCode.getResourceName());
        duration = mediaInfo.getDuration();
        durationShow = TimeUtil.formatDate(duration);
        audio_duration.setText("00:00/" + durationShow);
        PlayerService.showSong(this, currentCode.getResourceName(), true);
    }

    @Override
    public void playFailure() {

    }

    @Override
    public void playComplete() {
        if (single) {
            changeSource(currentCode);
        } else {
            playNextMusic();
        }
    }

    /**
     * The playlist used to find the next row; onItemClick sets it to the same object as resources.
     */
    private List<ResourceListBean.RowsBean> resource;

    public void setDataSource(List<ResourceListBean.RowsBean> resource) {
        this.resource = resource;
    }

    /**
     * Records history for the row being left and clears the position so it is not sent for the new
     * row. It then creates the player on first use and starts the new code.
     */
    public void changeSource(ResourceListBean.RowsBean resourceBean) {
        recordSeek();
        playNowTime = "";
        currentCode = resourceBean;
        if (manager == null) {
            initAudioPlayer();
        }
        audio_duration.setText("00:00/00:00");
        manager.start(resourceBean.getResourceCode());
    }

    private void recordSeek() {
        // Runs only with a ticket, a current row and a position that contains a colon. It sends
        // the leading colon-separated field as seek; for example, "03:27" sends 3. The reply and
        // any error are ignored.
        if (!TextUtils.isEmpty(BaseApplication.ticket) && currentCode != null && playNowTime.contains(":")) {
            Map<String, String> map = new HashMap<>();
            map.put("resourceCode", currentCode.getResourceCode());
            map.put("memberId", BaseApplication.memberId);
            map.put("seek", Integer.parseInt(playNowTime.split(":")[0]) + "");
            HttpModel.getInstance().recordHistory(map, new BaseObserver<HttpResponse>() {
                @Override
                protected void _onNext(HttpResponse o) {
                }

                @Override
                protected void _onError(Throwable e) {

                }
            });
        }
    }


    private void initAudioPlayer() {
        // Cache directory under the external storage root, created if missing.
        String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "narrate" + File.separator + "audio" + File.separator;
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // A shared manager instance. Its listeners are replaced with this screen's, and onDestroy
        // clears them.
        manager = AudioPlayManager.getInstance(this);
        // 设置缓存
        manager.setCacheEnable(3600L, dir.getAbsolutePath(), 100);
        // 设置网络超时与重试
        manager.setNetConfig(5 * 1000, 5);
        // 设定player相关的一些配置
        manager.setPlayerConfig(5 * 1000, 3 * 1000, 500);
        manager.setOnPlayListener(this);
        manager.setOnInfoListener(this);
    }


    private int duration;
    private String durationShow;

    @Override
    public void onInfo(InfoBean infoBean) {
        // Only position updates are handled. Each one stores the formatted time for recordSeek and
        // sets the percent progress; for example, 30000 ms of 120000 gives 25.
        if (infoBean.getCode() == InfoCode.CurrentPosition) {
            if (audio_duration != null && !isDestroyed()) {
                long position = infoBean.getExtraValue();
                String format = TimeFormater.formatMs(position);
                playNowTime = format;
                audio_duration.setText(format + "/" + durationShow);
                int progress = (int) (position * 1f / duration * 100);
                pause_music.setProgress(progress);
            }

        }
    }

    private MusicPlayReceiver receiver;

    /**
     * The notification's pause and next buttons, acted on only while this screen owns the player.
     */
    static class MusicPlayReceiver extends BroadcastReceiver {

        /**
         * Lets the activity be collected while the receiver is still registered.
         */
        private WeakReference<PadAudioSeriesDetailActivity> inner;

        MusicPlayReceiver(PadAudioSeriesDetailActivity activity) {
            inner = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than next is treated as a pause tap, so EVENT_PAUSE_SONG toggles
            // playback.
            if (inner.get() == null || !PadAudioSeriesDetailActivity.class.getSimpleName().equals(AudioPlayManager.currentPage)) return;
            if ("EVENT_NEXT_SONG".equals(intent.getAction())) {
                inner.get().nextMusic();
            } else {
                inner.get().pauseMusic();
            }
        }
    }
}
