/*
 * Shows one audio series on a tablet screen: a paged list of episodes with header details, a
 * favorite toggle, per-episode downloads and a bottom play bar. Paging requests go through the
 * presenter, which answers through loadSuccess or loadFailure, and taps on rows either queue a
 * download or start playback through AudioPlayManager. The static AudioPlayManager.currentPage
 * marks which screen owns the player, and pauseMusic and the notification receiver check it before
 * acting. The player callbacks playStart, onInfo and playComplete keep the play bar, the row
 * highlight and the next-track logic in step. recordSeek reports the last position whenever the
 * episode changes or the screen closes.
 */
package com.belmenex.narrate.media.act.pad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.belmenex.narrate.common.util.GlideImageLoaderUtil;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.common.util.ThreadUtils;
import com.belmenex.narrate.common.util.TimeUtil;
import com.belmenex.narrate.common.util.TotalCountUtil;
import com.belmenex.narrate.common.video.AliMediaDownloadRunnable;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.media.adapter.AudioQuarterDetailListAdapter;
import com.belmenex.narrate.media.present.QuarterlyListPresent;
import com.belmenex.narrate.media.view.QuarterView;
import com.belmenex.narrate.service.PlayerService;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.ResourceChapterBean;
import com.belmenex.narrate.resource.play.PlayProgressButton;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/media/PadAudioQuarterlyListActivity")
public class PadAudioQuarterlyListActivity extends BasePadMvpActivity<QuarterlyListPresent, QuarterView> implements QuarterView, BaseRecycleItemClick, AudioPlayListener, IPlayer.OnInfoListener, AliMediaDownloadRunnable.DownloadListener {

    @BindView(R.id.state_view)
    StateLayoutView state_view;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smart_layout;
    @BindView(R.id.quarter_recycle)
    RecyclerView quarter_recycle;
    @BindView(R.id.quarter_total)
    TextView quarter_total;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.quarter_title)
    TextView quarter_title;
    @BindView(R.id.play_count)
    TextView play_count;
    @BindView(R.id.quarter_des)
    TextView quarter_des;
    @BindView(R.id.quarter_des_content)
    TextView quarter_des_content;

    @BindView(R.id.quarter_pic)
    ImageView quarter_pic;

    @BindView(R.id.media_play_control)
    View media_play_control;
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
     * Filled from the launching Intent by the injector; seqId is the series id used both for
     * paging and for the favorite calls.
     */
    @Autowired
    String seqId;
    @Autowired
    String showType;
    @Autowired
    String resourceName;
    /**
     * Starts as the Intent's value, is overwritten by each loadSuccess and is flipped by
     * favoriteSuccess.
     */
    @Autowired
    boolean favorite;

    /**
     * One-based page number: refresh resets it to 1, load-more increments it, and a failed
     * load-more steps it back so the same page is asked for again.
     */
    private int page = 1;
    /**
     * The list the adapter displays; it is handed to the presenter on each load and updated in
     * place by the download callbacks and by playStart.
     */
    private List<ResourceChapterBean.RowsBean> resources = new ArrayList<>();
    private AudioQuarterDetailListAdapter adapter;

    AudioPlayManager manager;
    /**
     * Playlist for the next-track logic; setDataSource is only ever given resources, so this is
     * the same list and grows as more pages load.
     */
    private List<ResourceChapterBean.RowsBean> resource;
    /**
     * Episode currently loaded in the player, matched to rows by resource code.
     */
    private ResourceChapterBean.RowsBean currentCode;

    /**
     * Last formatted position from onInfo; it stays empty until the first position update after
     * changeSource, and recordSeek sends nothing while it has no colon.
     */
    private String playNowTime = "";
    /**
     * Set from the media info in playStart; onInfo divides the position by it to get the progress
     * percentage.
     */
    private int duration;
    private String durationShow;

    /**
     * True while playing: playStart sets it, and pauseMusic reads it to choose between pause and
     * resume, then flips it.
     */
    private boolean start = false;
    private boolean pause = false;

    /**
     * Repeat-one mode, toggled by audioSingle; when set, playComplete restarts the same episode.
     */
    private boolean single = false;


    @Override
    protected QuarterlyListPresent getPresenter() {
        return new QuarterlyListPresent();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_pad_audio_quarterly_list;
    }

    @Override
    protected void initData() {
        loadMoreData();
        // The receiver takes the notification's pause and next broadcasts and is unregistered in
        // onDestroy.
        receiver = new MusicPlayReceiver(this);
        IntentFilter filter = new IntentFilter("EVENT_PAUSE_SONG");
        filter.addAction("EVENT_NEXT_SONG");
        registerReceiver(receiver, filter);
    }

    /**
     * Asks for the current page at 20 rows per page. loadSuccess adds no rows itself and only
     * refreshes the adapter, so the shared resources list passed here is the route by which rows
     * reach the screen; the download records are passed along with it.
     */
    public void loadMoreData() {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", "20");
        presenter.quarterlyAudioList(map, seqId, resources, DownloadManager.getInstance().getAllDownload());
    }

    @Override
    protected void initView() {
        // The loading view stays up until loadSuccess or loadFailure replaces it.
        state_view.showLoadingView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        quarter_recycle.setLayoutManager(layoutManager);
        adapter = new AudioQuarterDetailListAdapter(resources, R.layout.item_audio_series, this);
        quarter_recycle.setAdapter(adapter);

        // Pull-to-refresh and the error view's retry both restart from page 1, while load-more
        // asks for the next page.
        smart_layout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            loadMoreData();
        });
        smart_layout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            loadMoreData();
        });
        state_view.setRefreshListener(() -> {
            page = 1;
            loadMoreData();
        });
    }

    @Override
    protected void setToolBar(TextView toolbar_title, ImageView right_iv) {
        tv_name.setText(resourceName);
        right_iv.setVisibility(View.VISIBLE);
        right_iv.setImageResource(R.mipmap.resource_e_collect_un);
        // Taps do nothing until loadSuccess sets canClick, so the favorite state is known before
        // it is toggled; without a login ticket the user is sent to the login screen instead.
        right_iv.setOnClickListener(view -> {
            if (canClick) {
                if (TextUtils.isEmpty(BaseApplication.ticket)) {
                    BaseToast.showToast(this, "您还未登录,请先登录再开启收藏");
                    ARouter.getInstance().build("/userAction/LoginActivity").navigation();
                    return;
                }
                // The current flag picks delete or add, and favoriteSuccess then flips the flag
                // and icon for either request.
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
    public void loadSuccess(ResourceChapterBean data) {
        // page still holds the number just requested, so 1 means this answered a refresh and
        // anything higher a load-more.
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            smart_layout.finishLoadMore();
        }
        // The server's favorite flag replaces the one from the Intent and sets the toolbar icon.
        favorite = data.isFavorite();
        if (data.isFavorite()) {
            activity_right_pic.setImageResource(R.mipmap.resource_e_collected);
        } else {
            activity_right_pic.setImageResource(R.mipmap.resource_e_collect_un);
        }
        canClick = true;
        adapter.notifyDataSetChanged();
        state_view.showContentView();
        GlideImageLoaderUtil.displayNormal(quarter_pic, data.getResourceImg());

        // A completed series shows a finished label; any other shows the latest episode count from
        // getEpisodes.
        if (data.isCompleted()) {
            quarter_total.setText("已完结");
        } else {
            quarter_total.setText("更新至" + data.getEpisodes() + "集");
        }
        score.setText(data.getMark() + "分");
        quarter_title.setText(data.getResourceTitle());
        // Any exception from formatting the hot count is only logged, so the rest of the header
        // still fills in.
        try {
            play_count.setText(TotalCountUtil.showTipsCount(data.getTotalHotCount() + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        quarter_des.setText(data.getResourceLabels());
        quarter_des_content.setText(data.getResourceDesc());
    }

    @Override
    public void loadFailure(String message, int code) {
        // A failed load-more steps page back so the next load-more asks for the same page; in
        // either case the error view replaces the content.
        if (page > 1) {
            page--;
            smart_layout.finishLoadMore();
        } else {
            smart_layout.finishRefresh();
        }
        state_view.showErrorView();
    }

    @Override
    public void loadAuthSuccess(PlayAuth data) {

    }

    @Override
    public void loadAuthFailure(String message, int code) {

    }

    @Override
    public void favoriteSuccess() {
        favorite = !favorite;
        activity_right_pic.setImageResource(favorite ? R.mipmap.resource_e_collected : R.mipmap.resource_e_collect_un);
    }

    @Override
    public void favoriteFailure(String message, int code) {
        // Falls back to the numeric code when no message text is given.
        if (TextUtils.isEmpty(message)) {
            BaseToast.showToast(this, code);
        } else {
            BaseToast.showToast(this, message);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The download button inside a row queues that episode; a click anywhere else plays it.
        if (view.getId() == R.id.collect_download) {
            DownloadManager instance = DownloadManager.getInstance();
            if (instance != null) {
                instance.addDownloadListener(this);
            }
            // An episode already held by the download manager is not queued twice. State 4 is set
            // at once, and the download callbacks later set 1 on start, 2 on finish and 0 on
            // failure.
            if (!instance.containThis(resources.get(position).getResourceCode())) {
                instance.addTask("A", resources.get(position).getResourceCode(), resources.get(position).getResourceName(), "第" + resources.get(position).getPriority() + "集");
                resources.get(position).setDownloadState(4);
                adapter.notifyDataSetChanged();
            } else {
                BaseToast.showToast(this, "当前已在下载列表中。");
            }
        } else {
            // Playback starts at once on Wi-Fi; on any other connection the saved user_play_flow
            // flag must be true, or else a dialog asks first, and its confirm sets that flag so
            // later taps skip the dialog.
            if (NetUtils.isWifiEnabled()) {
                // Each path claims the player for this screen through currentPage, shows the play
                // bar, makes the whole list the playlist and starts the tapped row.
                AudioPlayManager.currentPage = PadAudioQuarterlyListActivity.class.getSimpleName();
                currentCode = resources.get(position);
                media_play_control.setVisibility(View.VISIBLE);
                setDataSource(resources);
                changeSource(resources.get(position));
            } else {
                if (SPCache.getBoolean("user_play_flow", false)) {
                    AudioPlayManager.currentPage = PadAudioQuarterlyListActivity.class.getSimpleName();
                    currentCode = resources.get(position);
                    media_play_control.setVisibility(View.VISIBLE);
                    setDataSource(resources);
                    changeSource(resources.get(position));
                } else {
                    showPlayDialog(dialog -> {
                        dialog.dismiss();
                        SPCache.putBoolean("user_play_flow", true);
                        AudioPlayManager.currentPage = PadAudioQuarterlyListActivity.class.getSimpleName();
                        currentCode = resources.get(position);
                        media_play_control.setVisibility(View.VISIBLE);
                        setDataSource(resources);
                        changeSource(resources.get(position));
                    });
                }

            }
        }
    }

    @Override
    public void onProgress(WatchVideoEntity video, int percent) {

    }

    @Override
    public void onStart(WatchVideoEntity video) {
        // Download callbacks match rows by video code. The row update and the refresh are posted
        // to the UI thread.
        ThreadUtils.runOnUiThread(() -> {
            for (ResourceChapterBean.RowsBean code : resources) {
                if (video.getVideo_code().equals(code.getResourceCode())) {
                    code.setDownloadState(1);
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onFinish(WatchVideoEntity video) {
        ThreadUtils.runOnUiThread(() -> {
            // Every row with a matching code is updated, not only the first one.
            for (ResourceChapterBean.RowsBean code : resources) {
                if (video.getVideo_code().equals(code.getResourceCode())) {
                    code.setDownloadState(2);
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onFail(WatchVideoEntity video) {
        ThreadUtils.runOnUiThread(() -> {
            for (ResourceChapterBean.RowsBean code : resources) {
                if (video.getVideo_code().equals(code.getResourceCode())) {
                    code.setDownloadState(0);
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onStop(WatchVideoEntity video) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // The final position is reported before the player is stopped, and this screen's play,
        // info and download listeners are then cleared.
        recordSeek();
        if (manager != null) {
            manager.stop();
            manager.setOnPlayListener(null);
            manager.setOnInfoListener(null);
        }
        DownloadManager.getInstance().removeDownloadListener(this);
    }

    @Override
    public void playStart(MediaInfo mediaInfo) {
        pause_music.setPlaying(true);

        start = true;

        if (media_play_control.getVisibility() == View.GONE) {
            media_play_control.setVisibility(View.VISIBLE);
        }
        audio_name.setText(currentCode.getResourceName());
        // The duration is kept for the progress math in onInfo and for the shown total, while the
        // elapsed part of the text restarts at 00:00.
        duration = mediaInfo.getDuration();
        durationShow = TimeUtil.formatDate(duration);
        audio_duration.setText("00:00/" + durationShow);
        PlayerService.showSong(this, currentCode.getResourceName(), true);

        // Rows whose code matches currentCode are flagged as playing and all others are cleared,
        // so the highlight follows the track.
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

    }

    @Override
    public void playComplete() {
        // In repeat-one mode the same episode is restarted through changeSource, which also
        // records its position; otherwise the next row plays.
        if (single) {
            changeSource(currentCode);
        } else {
            playNextMusic();
        }
    }

    public void setDataSource(List<ResourceChapterBean.RowsBean> resource) {
        this.resource = resource;
    }

    public void changeSource(ResourceChapterBean.RowsBean bean) {
        // Reports the outgoing episode's position before currentCode is replaced; clearing
        // playNowTime afterwards keeps an old time from being sent for the new episode.
        recordSeek();
        playNowTime = "";
        this.currentCode = bean;

        // The player is created on the first play only.
        if (manager == null) {
            initAudioPlayer();
        }
        // The bar shows zero until playStart supplies the real duration.
        audio_duration.setText("00:00/00:00");
        manager.start(bean.getResourceCode());
    }

    private void recordSeek() {
        if (!TextUtils.isEmpty(BaseApplication.ticket) && currentCode != null) {
            // Only the text before the first colon is sent, so for 03:25 the seek value is 3.
            // Nothing is sent while logged out, before any episode has played, or before the first
            // position update, and the reply and any error are ignored.
            if (playNowTime.contains(":")) {
                Map<String, String> map = new HashMap<>();
                map.put("resourceCode", currentCode.getResourceCode());
                map.put("memberId", BaseApplication.memberId);
                map.put("seek", Integer.parseInt(playNowTime.split(":")[0]) + "");
                HttpModel.getInstance().recordHistory(map, new BaseObserver<HttpResponse>() {
                    @Override
                    protected void _onNext(HttpResponse result) {

                    }

                    @Override
                    protected void _onError(Throwable e) {

                    }
                });
            }
        }
    }

    private void initAudioPlayer() {
        // Creates the audio cache folder under external storage if it is missing, then sets the
        // cache, network and player options and registers this screen for play and info callbacks.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "narrate" + File.separator + "audio" + File.separator;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }

        manager = AudioPlayManager.getInstance(this);
        manager.setCacheEnable(3600L, file.getAbsolutePath(), 100);
        manager.setNetConfig(5000, 5);
        manager.setPlayerConfig(5000, 3000, 500);
        manager.setOnPlayListener(this);
        manager.setOnInfoListener(this);
    }

    @OnClick(R.id.pause_music)
    public void pauseMusic() {
        // If another screen last claimed the player, a tap here claims it back and restarts
        // currentCode through changeSource instead of toggling.
        if (!PadAudioQuarterlyListActivity.class.getSimpleName().equals(AudioPlayManager.currentPage)) {
            AudioPlayManager.currentPage = PadAudioQuarterlyListActivity.class.getSimpleName();
            changeSource(currentCode);
            return;
        }
        if (manager != null) {
            // start picks the action: while playing it pauses, while paused it resumes with star,
            // and the notification is then updated with the new state.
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

    @OnClick(R.id.next_music)
    public void nextMusic() {
        // Does nothing until the player exists, or while the network is unavailable.
        if (manager != null && NetUtils.isNetAvailable()) {
            playNextMusic();
        }
    }

    private void playNextMusic() {
        // Finds the current episode by code and plays the one after it. With three rows and the
        // current one at index 1, index 2 plays; at index 2 a toast says it is the last one; if
        // the code is not in the list, nothing happens.
        for (int i = 0; i < resource.size(); i++) {
            if (resource.get(i).getResourceCode().equals(currentCode.getResourceCode())) {
                if (i < (resource.size() - 1)) {
                    changeSource(resource.get(i + 1));
                } else {
                    BaseToast.showToast(this, "已经是最后一首了。");
                }
                break;
            }
        }
    }

    @OnClick(R.id.media_play_order)
    public void audioSingle() {
        // Toggles repeat-one, shows its label only while it is on, and passes the mode to the
        // manager.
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
    public void onInfo(InfoBean bean) {
        // Only position updates are handled, and the formatted time is kept for recordSeek.
        // Progress is a whole percent: position 30000 with duration 120000 gives 25.
        if (bean.getCode() == InfoCode.CurrentPosition) {
            long position = bean.getExtraValue();
            String currentTime = TimeFormater.formatMs(position);
            playNowTime = currentTime;
            audio_duration.setText(currentTime + "/" + durationShow);
            int progress = (int) (position * 1f / duration * 100);
            pause_music.setProgress(progress);
        }
    }

    /**
     * Created and registered in initData, unregistered in onDestroy.
     */
    private MusicPlayReceiver receiver;

    /**
     * The notification's pause and next buttons, acted on only while this screen owns the player.
     */
    static class MusicPlayReceiver extends BroadcastReceiver {

        /**
         * A weak reference, so the registered receiver does not by itself keep a closed activity
         * reachable.
         */
        private WeakReference<PadAudioQuarterlyListActivity> inner;

        MusicPlayReceiver(PadAudioQuarterlyListActivity activity) {
            inner = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Stops if the activity is gone or another screen owns the player. Any action other
            // than next is handled as pause, since only the two actions are registered.
            if (inner.get() == null || !PadAudioQuarterlyListActivity.class.getSimpleName().equals(AudioPlayManager.currentPage)) return;
            if ("EVENT_NEXT_SONG".equals(intent.getAction())) {
                inner.get().nextMusic();
            } else {
                inner.get().pauseMusic();
            }
        }
    }
}
