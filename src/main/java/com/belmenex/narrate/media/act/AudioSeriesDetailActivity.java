/*
 * Shows the episodes of one audio series in a paged, pull-to-refresh list and plays them through a
 * shared audio player with a control bar. The route arguments and page number go to the presenter
 * together with the same list the adapter displays, and loadSuccess or loadFailure then settle the
 * refresh spinners and page counter. When the last load reports show mode "E", items can be
 * downloaded or played, and download callbacks update each item's state; otherwise items can be
 * favorited or open a quarterly list. Playback flows through changeSource, playStart, onInfo and
 * playComplete, while a broadcast receiver forwards the notification's pause and next actions.
 */
package com.belmenex.narrate.media.act;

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
import com.belmenex.narrate.common.base.MvpBaseActivity;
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
import com.belmenex.narrate.media.adapter.AudioSeriesDetailListAdapter;
import com.belmenex.narrate.media.present.MediaSeriesPresent;
import com.belmenex.narrate.media.view.LoadSeriesView;
import com.belmenex.narrate.service.PlayerService;
import com.belmenex.narrate.resource.bean.ResourceListBean.RowsBean;
import com.belmenex.narrate.resource.play.PlayProgressButton;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/media/AudioSeriesDetailActivity")
public class AudioSeriesDetailActivity extends MvpBaseActivity<MediaSeriesPresent, LoadSeriesView>
    implements LoadSeriesView, BaseRecycleItemClick, AudioPlayListener, IPlayer.OnInfoListener,
    AliMediaDownloadRunnable.DownloadListener {

  @Autowired
  String seqId;

  @BindView(R.id.series_recycle)
  RecyclerView series_recycle;

  @BindView(R.id.state_view)
  StateLayoutView state_view;

  @BindView(R.id.smart_layout)
  SmartRefreshLayout smart_layout;

  @BindView(R.id.audio_name)
  TextView audio_name;

  @BindView(R.id.audio_duration)
  TextView audio_duration;

  @BindView(R.id.pause_music)
  PlayProgressButton pause_music;

  @BindView(R.id.media_play_single)
  TextView media_play_single;

  @BindView(R.id.next_music)
  ImageView next_music;

  @BindView(R.id.media_play_order)
  ImageView media_play_order;

  @BindView(R.id.media_play_control)
  View media_play_control;

  @Autowired
  String channelCode;
  @Autowired
  String showType;
  @Autowired
  String seriesName;
  @Autowired
  String seriesCode;

  private AudioSeriesDetailListAdapter adapter;

  /**
   * Passed to both the adapter and the presenter's load call, so both work on this one list.
   */
  private List<RowsBean> resources = new ArrayList<>();

  /**
   * 1-based number of the page to request. Refresh resets it to 1, load-more raises it, and a
   * failed load-more lowers it again.
   */
  private int page = 1;

  /**
   * Show mode reported by the last successful load. "E" switches item clicks to download and play;
   * any other value switches them to favorite and navigation.
   */
  private String resourceType;

  /**
   * Created by the first changeSource, so it stays null until something is played.
   */
  AudioPlayManager manager;
  private String durationShow;
  private int duration;
  /**
   * Item now playing or last played; pauseMusic, recordSeek and playNextMusic all read it.
   */
  private RowsBean currentCode;
  private List<RowsBean> resource;
  /**
   * Last position text shown in the control bar, set from onInfo. recordSeek reports only when it
   * contains a colon, and changeSource clears it for the new track.
   */
  private String playNowTime = "";
  /**
   * True while the player is believed to be running; pauseMusic toggles on this flag rather than
   * asking the player.
   */
  private boolean start = false;
  private boolean pause = false;
  /**
   * Repeat-one mode: when set, a finished track restarts instead of advancing.
   */
  private boolean single = false;

  protected MediaSeriesPresent getPresenter() {
    return new MediaSeriesPresent();
  }

  @Override
  protected int initLayout() {
    return R.layout.activity_audio_series_detail;
  }

  @Override
  protected void initData() {
    // The receiver is registered before the first load and unregistered in onDestroy.
    receiver = new MusicPlayReceiver(this);
    IntentFilter filter = new IntentFilter("EVENT_PAUSE_SONG");
    filter.addAction("EVENT_NEXT_SONG");
    registerReceiver(receiver, filter);
    // page is still 1 here, so this fetches the first page.
    loadMoreData();
  }

  protected void setToolBar(TextView titleView, TextView actionView) {
    titleView.setText(seriesName);
  }

  /**
   * Sends the route arguments, the current page number and a limit of 20 to the presenter along
   * with the shared list.
   */
  public void loadMoreData() {
    Map<String, String> params = new HashMap<>();
    params.put("param.r.resourceType", showType);
    params.put("param.r.channelCode", channelCode);
    params.put("param.r.seriesCode", seriesCode);
    params.put("limit", "20");
    params.put("page", page + "");
    presenter.loadSeriesDetail(params, resources);
  }

  @Override
  protected void initView() {
    // The loading state stays until loadSuccess or loadFailure replaces it.
    state_view.showLoadingView();
    adapter = new AudioSeriesDetailListAdapter(resources, R.layout.item_audio_series, this);
    series_recycle.setLayoutManager(new LinearLayoutManager(this));
    series_recycle.setAdapter(adapter);
    // Retry from the error view and pull-to-refresh both restart from page 1; load-more asks for
    // the following page.
    state_view.setRefreshListener(() -> {
      page = 1;
      loadMoreData();
    });
    smart_layout.setOnRefreshListener(refreshLayout -> {
      page = 1;
      loadMoreData();
    });
    smart_layout.setOnLoadMoreListener(refreshLayout -> {
      page++;
      loadMoreData();
    });
  }

  @Override
  public void loadSuccess(String showMode) {
    this.resourceType = showMode;
    // The page number tells which gesture is pending, so the matching finish call stops its
    // spinner.
    if (page == 1) {
      smart_layout.finishRefresh();
    } else {
      smart_layout.finishLoadMore();
    }
    if (resources.size() != 0) {
      state_view.showContentView();
      // Restores download state from DownloadManager's records: a matching complete entry gives 2
      // and an incomplete one gives 1. The scan stops at the first bean whose show type is not
      // "E", so only a leading run of "E" beans is checked.
      for (RowsBean bean : resources) {
        if ("E".equals(bean.getShowType())) {
          List<WatchVideoEntity> downList = DownloadManager.getInstance().getAllDownload();
          for (WatchVideoEntity entity : downList) {
            if (bean.getResourceCode().equals(entity.getVideo_code())) {
              if (entity.getComplete()) {
                bean.setDownloadState(2);
              } else {
                bean.setDownloadState(1);
              }
              break;
            }
          }
        } else {
          break;
        }
      }
    } else {
      // With nothing loaded, the empty state uses a custom layout, and its tv_message text is set
      // before it is shown.
      View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_series_state, null);
      state_view.replaceStateView(emptyView, 2);
      state_view.setText(R.id.tv_message, "没找到您想要的数据", 2);
      state_view.showEmptyView();
    }
    adapter.setShowType(showMode);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void loadFailure(String errorMsg, int errorCode) {
    // A failed load-more steps page back, so the next load-more asks for the same page again. For
    // example, page 3 fails, page returns to 2, and the next pull asks for 3.
    if (page == 1) {
      smart_layout.finishRefresh();
    } else {
      smart_layout.finishLoadMore();
      page--;
    }
    // The error view is shown only when nothing is listed, so a failed later page leaves the
    // loaded items on screen.
    if (resources.isEmpty()) {
      state_view.showErrorView();
    }
  }

  @Override
  public void collectResourceSuccess() {
    BaseToast.showToast(this, "操作成功");
    adapter.notifyDataSetChanged();
  }

  @Override
  public void collectResourceFailure(String errorMsg, int errorCode) {
    // With no message, errorCode is used as a string resource id for the toast text.
    if (TextUtils.isEmpty(errorMsg)) {
      BaseToast.showToast(this, getResources().getString(errorCode));
      return;
    }
    BaseToast.showToast(this, errorMsg);
  }

  @Override
  public void onItemClick(View view, int position) {
    // What a click does depends on the show mode from the last load and on which child view was
    // tapped.
    if ("E".equals(resourceType)) {
      if (view.getId() == R.id.collect_download) {
        // Registers this screen for download callbacks, then queues the item only if it is not
        // already in the download list, marking it with state 4 until onStart reports it.
        DownloadManager manager = DownloadManager.getInstance();
        if (manager != null) {
          manager.addDownloadListener(this);
        }
        if (!manager.containThis(resources.get(position).getResourceCode())) {
          manager.addTask("A", resources.get(position).getResourceCode(),
              resources.get(position).getResourceName(), resources.get(position).getResourceSubtitle());
          resources.get(position).setDownloadState(4);
          adapter.notifyDataSetChanged();
        } else {
          BaseToast.showToast(this, "当前已在下载列表中。");
        }
      } else {
        // Playback starts at once on Wi-Fi or when the user_play_flow preference is set. Otherwise
        // a dialog asks first, and confirming saves the preference so the dialog is skipped next
        // time.
        if (NetUtils.isWifiEnabled()) {
          // Setting currentPage marks this screen as owner of the shared player, which pauseMusic
          // and the receiver both check.
          AudioPlayManager.currentPage = AudioSeriesDetailActivity.class.getSimpleName();
          currentCode = resources.get(position);
          media_play_control.setVisibility(View.VISIBLE);
          // The whole list becomes the playback queue, so playNextMusic can advance through it.
          setDataSource(resources);
          changeSource(resources.get(position));
        } else {
          if (SPCache.getBoolean("user_play_flow", false)) {
            AudioPlayManager.currentPage = AudioSeriesDetailActivity.class.getSimpleName();
            currentCode = resources.get(position);
            media_play_control.setVisibility(View.VISIBLE);
            setDataSource(resources);
            changeSource(resources.get(position));
          } else {
            showPlayDialog(it -> {
              it.dismiss();
              SPCache.putBoolean("user_play_flow", true);
              AudioPlayManager.currentPage = AudioSeriesDetailActivity.class.getSimpleName();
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
        // Favoriting needs a logged-in member id. The item's current favorite flag decides between
        // uncollect and collect.
        if (TextUtils.isEmpty(BaseApplication.memberId)) {
          BaseToast.showToast(this, "请先登录再来收藏吧。");
          return;
        }
        if (resources.get(position).isFavorite()) {
          presenter.unCollectResouce("" + resources.get(position).getSeqId(), resources.get(position));
        } else {
          Map<String, String> params = new HashMap<>();
          params.put("memberId", BaseApplication.memberId);
          params.put("resourceId", "" + resources.get(position).getSeqId());
          presenter.collectResource(params, resources.get(position));
        }
      } else {
        // Other clicks open the item's quarterly list, read through the adapter's list, with show
        // type fixed to A.
        ARouter.getInstance()
            .build("/media/AudioQuarterlyListActivity")
            .withString("seqId", adapter.getAdapterList().get(position).getSeqId() + "")
            .withString("resourceName", adapter.getAdapterList().get(position).getResourceTitle())
            .withString("showType", "A")
            .navigation();
      }
    }
  }

  @Override
  public void onStart(WatchVideoEntity entity) {
    // Download callbacks may come off the UI thread, so the list update and adapter refresh are
    // posted to it.
    ThreadUtils.runOnUiThread(() -> {
      for (RowsBean bean : resources) {
        if (entity.getVideo_code().equals(bean.getResourceCode())) {
          bean.setDownloadState(1);
        }
      }
      adapter.notifyDataSetChanged();
    });
  }

  @Override
  public void onFinish(WatchVideoEntity entity) {
    // Completion marks matching items with 2, the same value loadSuccess uses for a complete
    // download.
    ThreadUtils.runOnUiThread(() -> {
      for (RowsBean bean : resources) {
        if (entity.getVideo_code().equals(bean.getResourceCode())) {
          bean.setDownloadState(2);
        }
      }
      adapter.notifyDataSetChanged();
    });
  }

  @Override
  public void onProgress(WatchVideoEntity entity, int percent) {

  }

  @Override
  public void onFail(WatchVideoEntity entity) {
    // A failed download sets matching items back to state 0.
    ThreadUtils.runOnUiThread(() -> {
      for (RowsBean bean : resources) {
        if (entity.getVideo_code().equals(bean.getResourceCode())) {
          bean.setDownloadState(0);
        }
      }
      adapter.notifyDataSetChanged();
    });
  }

  @Override
  public void onStop(WatchVideoEntity entity) {
  }

  @Override
  protected void onDestroy() {
    // Unregistering here pairs with registerReceiver in initData. recordSeek then reports the last
    // position before the player is stopped and its listeners are detached.
    super.onDestroy();
    unregisterReceiver(receiver);
    recordSeek();
    if (manager != null) {
      manager.stop();
      manager.setOnPlayListener(null);
      manager.setOnInfoListener(null);
    }
    DownloadManager.getInstance().removeDownloadListener(this);
  }

  /**
   * Runs when a track starts. The duration from the media info is formatted for the control bar,
   * and PlayerService is told the track name and that it is playing.
   */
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
    // The position part starts at 00:00, and onInfo replaces it as position updates arrive.
    audio_duration.setText("00:00/" + durationShow);
    PlayerService.showSong(this, currentCode.getResourceName(), true);
  }

  @Override
  public void playFailure() {

  }

  @Override
  public void playComplete() {
    // In repeat-one mode the same item restarts from the beginning; otherwise playback moves to
    // the next item in the queue.
    if (single) {
      changeSource(currentCode);
    } else {
      playNextMusic();
    }
  }

  public void setDataSource(List<RowsBean> resource) {
    this.resource = resource;
  }

  public void changeSource(RowsBean currentCode) {
    // recordSeek runs before currentCode is replaced, so it reports the position of the outgoing
    // track.
    recordSeek();
    playNowTime = "";
    this.currentCode = currentCode;
    // The player is set up once, on the first play.
    if (manager == null) {
      initAudioPlayer();
    }
    audio_duration.setText("00:00/00:00");
    manager.start(currentCode.getResourceCode());
  }

  private void recordSeek() {
    // Reports only when there is a login ticket, a current item and a position text holding a
    // colon. seek is the integer before the first colon, so "01:30" sends 1.
    if (!TextUtils.isEmpty(BaseApplication.ticket) && (null != currentCode)
        && playNowTime.contains(":")) {
      Map<String, String> params = new HashMap<>();
      params.put("resourceCode", currentCode.getResourceCode());
      params.put("memberId", BaseApplication.memberId);
      params.put("seek", Integer.parseInt(playNowTime.split(":")[0]) + "");
      // Both callbacks are empty, so the outcome of the report has no effect here.
      HttpModel.getInstance().recordHistory(params, new BaseObserver<HttpResponse>() {
        @Override
        protected void _onError(Throwable e) {

        }

        @Override
        protected void _onNext(HttpResponse response) {

        }
      });
    }
  }

  private void initAudioPlayer() {
    // Cache directory narrate/audio under external storage; mkdirs creates any missing level.
    String musicFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
        + File.separator + "narrate" + File.separator
        + "audio" + File.separator;
    File videoFile = new File(musicFilePath);
    if (!videoFile.exists()) {
      videoFile.mkdirs();
    }
    manager = AudioPlayManager.getInstance(this);
    // 缓存配置
    manager.setCacheEnable(60 * 60, videoFile.getAbsolutePath(), 100);
    // http请求配置
    manager.setNetConfig(5000, 5);
    // 播放器相关配置
    manager.setPlayerConfig(5000, 3000, 500);
    // 相关回调
    manager.setOnPlayListener(this);
    manager.setOnInfoListener(this);

  }

  @OnClick(R.id.pause_music)
  public void pauseMusic() {
    // If another screen has taken the shared player, this button reclaims it and restarts
    // currentCode instead of toggling.
    if (!AudioSeriesDetailActivity.class.getSimpleName().equals(AudioPlayManager.currentPage)) {
      AudioPlayManager.currentPage = AudioSeriesDetailActivity.class.getSimpleName();
      changeSource(currentCode);
      return;
    }
    if (manager != null) {
      // The start flag decides the toggle: star() resumes and pause() pauses. The notification is
      // then updated with the new state.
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
    // Skipping does nothing before anything has played or while the network is unavailable.
    if (manager == null) {
      return;
    }
    if (NetUtils.isNetAvailable()) {
      playNextMusic();
    }
  }

  private void playNextMusic() {
    // Finds the current item in the queue by resource code and plays the one after it. At the last
    // item it shows a toast instead; for example, with 5 items the one at index 4 is last, so
    // nothing changes.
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

  @OnClick(R.id.media_play_order)
  public void audioSingle() {
    // Toggles repeat-one, shows or hides its indicator label, and passes the flag to the player.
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
  public void onInfo(InfoBean infoBean) {
    // Only position updates are used. The guard also skips updates once the view is unbound or the
    // activity is destroyed.
    if ((infoBean.getCode() == InfoCode.CurrentPosition) && (audio_duration != null) && !isDestroyed()) {
      long extraValue = infoBean.getExtraValue();
      String showTime = TimeFormater.formatMs(extraValue);
      playNowTime = showTime;
      audio_duration.setText(showTime + "/" + durationShow);
      // Progress is the percentage of duration reached; for example, position 30000 of duration
      // 120000 gives 25.
      int progress = (int) ((extraValue * 1.0f / duration) * 100);
      pause_music.setProgress(progress);
    }
  }

  private MusicPlayReceiver receiver;

  /**
   * The notification's pause and next buttons, acted on only while this screen owns the player.
   */
  static class MusicPlayReceiver extends BroadcastReceiver {

    /**
     * A weak reference lets the activity be collected even while the receiver object is still
     * referenced.
     */
    private WeakReference<AudioSeriesDetailActivity> inner;

    MusicPlayReceiver(AudioSeriesDetailActivity activity) {
      inner = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      if (inner.get() == null || !AudioSeriesDetailActivity.class.getSimpleName().equals(AudioPlayManager.currentPage)) return;
      // Any other registered action, which here is EVENT_PAUSE_SONG, toggles play and pause.
      if ("EVENT_NEXT_SONG".equals(intent.getAction())) {
        inner.get().nextMusic();
      } else {
        inner.get().pauseMusic();
      }
    }
  }
}
