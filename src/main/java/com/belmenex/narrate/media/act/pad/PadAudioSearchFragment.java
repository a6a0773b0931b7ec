/*
 * Runs an audio search screen that shows hot keywords in a two-column grid until a search runs,
 * then a paged result list. The presenter fills the result list and then calls
 * loadChannelResourceSuccess or loadChannelResourceFailure. Tapping a result plays it through the
 * shared AudioPlayManager, after a Wi-Fi check or a stored consent flag, and the bottom control
 * bar then follows position, pause, next and single-repeat mode. Other row taps queue downloads,
 * and the DownloadManager callbacks update each row's download state on the UI thread. Search,
 * refresh, load-more and the failure path all share the page field. AudioPlayManager.currentPage
 * records which screen owns the player, so notification broadcasts and the pause button act only
 * when it names this class.
 */
package com.belmenex.narrate.media.act.pad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.belmenex.narrate.common.audio.AudioPlayListener;
import com.belmenex.narrate.common.audio.AudioPlayManager;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.MvpBaseFragment;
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
import com.belmenex.narrate.common.watch.WatchMediaManager;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.media.R2;
import com.belmenex.narrate.media.adapter.AudioSearchAdapter;
import com.belmenex.narrate.media.adapter.HotLetterAdapter;
import com.belmenex.narrate.media.present.SearchPresent;
import com.belmenex.narrate.media.view.SearchView;
import com.belmenex.narrate.service.PlayerService;
import com.belmenex.narrate.resource.bean.HotLetterBean;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.play.PlayProgressButton;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PadAudioSearchFragment extends MvpBaseFragment<SearchPresent,
        SearchView> implements SearchView, BaseRecycleItemClick, XRecyclerView.LoadingListener,
        AudioPlayListener, IPlayer.OnInfoListener, AliMediaDownloadRunnable.DownloadListener {
    @BindView(R2.id.search_normal_cons)
    View search_normal_cons;
    @BindView(R2.id.search_normal_recycle)
    RecyclerView search_normal_recycle;
    @BindView(R2.id.recycle_search_result)
    RecyclerView recycle_search_result;
    private HotLetterAdapter hot_adapter;
    private AudioSearchAdapter adapter;
    /**
     * Filled by presenter.loadHotLetter and shared with hot_adapter, so searchSuccess only has to
     * notify the adapter.
     */
    private List<HotLetterBean.RowsBean> loadHotLetters = new ArrayList<>();
    /**
     * One list instance shared by the result adapter, the presenter that fills it on each page
     * load, and the playback and download code that reads and marks its rows.
     */
    private List<ResourceListBean.RowsBean> resources = new ArrayList<>();
    @BindView(R2.id.activity_title)
    EditText activity_title;
    @BindView(R2.id.search)
    TextView search;
    @BindView(R2.id.state_view)
    StateLayoutView state_view;
    /**
     * One-based page number sent with each result request. Search, refresh and a hot-keyword tap
     * reset it to 1, load-more increments it before the request, and a failed load-more rolls it
     * back.
     */
    private int page = 1;
    @BindView(R2.id.media_play_control)
    View media_play_control;
    @BindView(R2.id.audio_name)
    TextView audio_name;
    @BindView(R2.id.audio_duration)
    TextView audio_duration;
    /**
     * Last formatted position from onInfo. It stays empty until the first position report and is
     * cleared on every source change, so changeSource only reports history for an item that
     * actually reported a position.
     */
    private String playNowTime = "";
    @BindView(R2.id.media_play_single)
    TextView media_play_single;
    @BindView(R2.id.pause_music)
    PlayProgressButton pause_music;
    /**
     * Same unit as the position extra in onInfo, which divides the position by it to get a
     * percentage.
     */
    private int duration;
    private String durationShow;
    @BindView(R2.id.media_play_order)
    ImageView media_play_order;
    @BindView(R2.id.next_music)
    ImageView next_music;
    /**
     * Whether the play button currently shows playing. playStart sets it, and pauseMusic flips it
     * on each toggle.
     */
    private boolean start = false;
    private boolean pause = false;
    @BindView(R2.id.smart_layout)
    SmartRefreshLayout smart_layout;
    /**
     * Repeat-one mode: when true, playComplete restarts the current item instead of advancing.
     */
    private boolean single = false;
    /**
     * Playlist walked by playNextMusic. Every shown call of setDataSource passes the resources
     * list itself, so later pages appended to it are included.
     */
    private List<ResourceListBean.RowsBean> resource;
    @BindView(R2.id.back_bar)
    ImageView back_bar;
    AudioPlayManager manager;
    /**
     * Injected by ARouter; when non-empty, every result request is narrowed to this channel.
     */
    @Autowired
    String channelCode;
    /**
     * Item now playing. It is set before manager.start, so playStart can read its name and code.
     */
    private ResourceListBean.RowsBean currentCode;

    @Override
    protected SearchPresent getPresenter() {
        return new SearchPresent();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_video_search;
    }

    @Override
    protected void initData() {
        // The loading view stays up until the hot-keyword callback replaces it.
        state_view.showLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("param.resourceType", "A");
        presenter.loadHotLetter(map, loadHotLetters);
        // The receiver hears both notification actions, but it acts only while currentPage names
        // this class.
        receiver = new MusicPlayReceiver(this);
        IntentFilter filter = new IntentFilter("EVENT_PAUSE_SONG");
        filter.addAction("EVENT_NEXT_SONG");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    protected void initView() {
        hot_adapter = new HotLetterAdapter(loadHotLetters, R.layout.item_search_audio,
                this);
        search_normal_recycle.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        search_normal_recycle.setAdapter(hot_adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycle_search_result.setLayoutManager(manager);
        adapter = new AudioSearchAdapter(resources,
                R.layout.main_item_fragment_baby_listener, this);
        recycle_search_result.setAdapter(adapter);
        // Only the transition to empty text matters: it hides the keyboard and returns to the
        // hot-keyword panel. Typing alone never starts a search.
        activity_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    hideSoftKeyboard();
                    search_normal_cons.setVisibility(View.VISIBLE);
                    recycle_search_result.setVisibility(View.GONE);
                    state_view.showContentView();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Both pull gestures reuse whatever text is in the field as the keyword, after adjusting
        // page.
        smart_layout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            loadMoreResource(activity_title.getText().toString());
        });
        smart_layout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            loadMoreResource(activity_title.getText().toString());
        });
        back_bar.setVisibility(View.GONE);
    }

    /**
     * An empty keyword is ignored. Otherwise the panels swap to the result list and page 1 is
     * requested.
     */
    @OnClick(R2.id.search)
    public void search() {
        String keyWord = activity_title.getText().toString();
        if (TextUtils.isEmpty(keyWord))
            return;
        search_normal_cons.setVisibility(View.GONE);
        recycle_search_result.setVisibility(View.VISIBLE);
        state_view.showLoadingView();
        page = 1;
        loadMoreResource(keyWord);
    }

    /**
     * Builds the query for the current page. For keyword "cat" on page 3 it sends type A, limit
     * "20", page "3" and a like-match on the title "cat", plus the channel when one is set. The
     * presenter fills resources.
     */
    private void loadMoreResource(String keyWord) {
        Map map = new HashMap();
        map.put("param.r.resourceType", "A");
        if (!TextUtils.isEmpty(channelCode))
            map.put("param.r.channelCode", channelCode);
        map.put("param.like.r.resourceTitle", keyWord);
        map.put("limit", "20");
        map.put("page", "" + page);
        presenter.loadChannelResource(map, resources);
    }

    /**
     * A window token is needed to hide the keyboard, so nothing happens when no view in the
     * activity has focus.
     */
    public void hideSoftKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void loadPlayAuthSuccess(PlayAuth auth) {

    }

    @Override
    public void loadPlayAuthFailure(int tag, String message) {
        BaseToast.showToast(getActivity(), "音频播放初始化失败");
    }

    /**
     * Success callback of the hot-keyword load started in initData.
     */
    @Override
    public void searchSuccess() {
        state_view.showContentView();
        hot_adapter.notifyDataSetChanged();
    }

    /**
     * Failure callback of the hot-keyword load.
     */
    @Override
    public void searchFailure(String type, int message) {
        state_view.showErrorView();
        // A non-empty text message wins; otherwise the int is shown as a string resource. The
        // search button stays enabled afterwards.
        if (!TextUtils.isEmpty(type)) {
            BaseToast.showToast(getActivity(), type);
        } else {
            BaseToast.showToast(getActivity(), message);
        }
        search.setEnabled(true);
    }

    /**
     * Page 1 means a refresh or a fresh search ended. Any other page was a load-more, so page is
     * decremented so that the next attempt asks for the same page again (for example 2 goes to 3,
     * fails, and returns to 2). The text message is shown if present, otherwise the tag.
     */
    @Override
    public void loadChannelResourceFailure(int tag, String message) {
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            page--;
            smart_layout.finishLoadMore();
        }
        state_view.showErrorView();
        if (!TextUtils.isEmpty(message)) {
            BaseToast.showToast(getActivity(), message);
        } else {
            BaseToast.showToast(getActivity(), tag);
        }
    }

    /**
     * The adapter is notified first, then the matching pull animation is finished. An empty list
     * swaps in the empty-state layout and sets its message before showing it.
     */
    @Override
    public void loadChannelResourceSuccess() {
        adapter.notifyDataSetChanged();
        if (page == 1)
            smart_layout.finishRefresh();
        else
            smart_layout.finishLoadMore();
        if (resources.size() == 0) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_series_state, null);
            state_view.replaceStateView(view, 2);
            state_view.setText(R.id.tv_message, "没找到您想要的数据", 2);
            state_view.showEmptyView();
        } else {
            state_view.showContentView();
        }
    }

    /**
     * Dispatches on the clicked view id. single_series is a hot-keyword tap indexed into
     * loadHotLetters, single_video plays the result at position, and any other id starts a
     * download. Off Wi-Fi, playback needs the stored user_play_flow consent; the dialog stores it
     * on confirm, so later taps skip the dialog.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.single_series) {
            search_normal_cons.setVisibility(View.GONE);
            recycle_search_result.setVisibility(View.VISIBLE);
            state_view.showLoadingView();
            activity_title.setText(loadHotLetters.get(position).getKeyWord());
            activity_title.setSelection(activity_title.getText().toString().length());
            page = 1;
            loadMoreResource(loadHotLetters.get(position).getKeyWord());
        } else if (view.getId() == R.id.single_video) {
            if (NetUtils.isWifiEnabled()) {
                AudioPlayManager.currentPage = PadAudioSearchFragment.class.getSimpleName();
                setDataSource(resources);
                changeSource(resources.get(position));
            } else {
                if (SPCache.getBoolean("user_play_flow", false)) {
                    AudioPlayManager.currentPage = PadAudioSearchFragment.class.getSimpleName();
                    setDataSource(resources);
                    changeSource(resources.get(position));
                } else {
                    showPlayDialog((dialog) -> {
                        dialog.dismiss();
                        SPCache.putBoolean("user_play_flow", true);
                        AudioPlayManager.currentPage=PadAudioSearchFragment.class.getSimpleName();
                        setDataSource(resources);
                        changeSource(resources.get(position));
                    });
                }
            }
        } else {
            checkDownload(position);
        }
    }

    /**
     * Same Wi-Fi and consent gate as playback, but with its own user_download_flow key, so the two
     * consents are independent.
     */
    private void checkDownload(int position) {
        if (NetUtils.isWifiEnabled()) {
            downSource(position);
        } else {
            if (SPCache.getBoolean("user_download_flow", false)) {
                downSource(position);
            } else {
                showPlayDialog((dialog) -> {
                    dialog.dismiss();
                    SPCache.putBoolean("user_download_flow", true);
                    downSource(position);
                });
            }
        }
    }

    /**
     * A resource code already known to DownloadManager only gets a toast. A new task marks its row
     * with state 4, which onStart later changes to 1, onFinish to 2 and onFail to 0.
     */
    private void downSource(int position) {
        DownloadManager downloadManager = DownloadManager.getInstance();
        if (!downloadManager.containThis(resources.get(position).getResourceCode())) {
            downloadManager.addDownloadListener(this);
            downloadManager.addTask("A",
                    resources.get(position).getResourceCode(),
                    resources.get(position).getResourceName(),
                    resources.get(position).getResourceSubtitle());
            resources.get(position).setDownloadState(4);
            adapter.notifyDataSetChanged();
        }else
        {
            BaseToast.showToast(getActivity(),"当前已在下载列表中。");
        }
    }

    /**
     * XRecyclerView refresh hook that mirrors the smart_layout refresh handler.
     */
    @Override
    public void onRefresh() {
        page = 1;
        loadMoreResource(activity_title.getText().toString());
    }

    /**
     * XRecyclerView load-more hook that mirrors the smart_layout load-more handler.
     */
    @Override
    public void onLoadMore() {
        page++;
        loadMoreResource(activity_title.getText().toString());
    }

    @Override
    public void playFailure() {

    }

    /**
     * Stops playback whenever the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (manager != null) {
            manager.stop();
        }
    }

    /**
     * Shows the control bar, resets the time label to zero over the new duration, updates the
     * PlayerService notification, and marks exactly the rows whose code matches currentCode as
     * playing.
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
        PlayerService.showSong(getActivity(), currentCode.getResourceName(), true);
        for (ResourceListBean.RowsBean bean : resources
                ) {
            if (bean.getResourceCode().equals(currentCode.getResourceCode())) {
                bean.setPlaying(true);
            } else {
                bean.setPlaying(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Called when an item ends: it replays the item in single mode, otherwise it advances.
     */
    @Override
    public void playComplete() {
        if (single) {
            changeSource(currentCode);
        } else {
            playNextMusic();
        }
    }

    public void setDataSource(List<ResourceListBean.RowsBean> resource) {
        AudioPlayManager.currentPage = PadAudioSearchFragment.class.getSimpleName();
        this.resource = resource;
    }

    /**
     * Before switching, if a ticket is set and something was playing with a reported position, it
     * records history for the old item. For a position such as "03:25" the seek sent is the
     * integer before the first colon, 3. The response is ignored.
     */
    public void changeSource(ResourceListBean.RowsBean currentCode) {
        if (!TextUtils.isEmpty(BaseApplication.ticket) && this.currentCode != null) {
            if (playNowTime.contains(":")) {
                Map map = new HashMap();
                map.put("resourceCode", this.currentCode.getResourceCode());
                map.put("memberId", BaseApplication.memberId);
                int times = Integer.parseInt(playNowTime.split(":")[0]);
                map.put("seek", "" + times);
                HttpModel.getInstance().recordHistory(map,
                        new BaseObserver<HttpResponse>() {
                            @Override
                            protected void _onError(Throwable throwable) {

                            }

                            @Override
                            protected void _onNext(HttpResponse httpResponse) {

                            }
                        });
            }
        }
        // Cleared so that the next history report only uses positions from the new item.
        playNowTime = "";
        this.currentCode = currentCode;
        // The player is created lazily on the first play and reused afterwards.
        if (manager == null) {
            initAudioPlayer();
        }
        // The label resets before start, because playStart only fills in the duration once media
        // info arrives.
        audio_duration.setText("00:00/00:00");
        manager.start(currentCode.getResourceCode());
    }

    /**
     * Ensures a cache directory under external storage exists, configures the shared player, and
     * registers this fragment for play and position callbacks.
     */
    private void initAudioPlayer() {
        String saveDir =
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "narrate" + File.separator + "audio" + File.separator;
        File savePath = new File(saveDir);
        if (!savePath.exists()) {
            // mkdirs also creates any missing parent directories.
            savePath.mkdirs();
        }
        manager = AudioPlayManager.getInstance(getActivity());
        manager.setCacheEnable(60 * 60, savePath.getAbsolutePath(), 100);
        manager.setNetConfig(5000, 5);
        manager.setPlayerConfig(5000, 3000, 500);
        manager.setOnPlayListener(this);
        manager.setOnInfoListener(this);
    }

    /**
     * If another screen owns the player, this claims it and restarts currentCode from the
     * beginning. Otherwise it toggles pause and resume using start, then updates the notification
     * with the new state.
     */
    @OnClick(R2.id.pause_music)
    public void pauseMusic() {
        if (!PadAudioSearchFragment.class.getSimpleName().equals(AudioPlayManager.currentPage)) {
            AudioPlayManager.currentPage = PadAudioSearchFragment.class.getSimpleName();
            changeSource(currentCode);
        } else {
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
                PlayerService.showSong(getActivity(), currentCode.getResourceName(), start);
            }
        }
    }

    /**
     * Does nothing when no player exists yet or when the network is unavailable.
     */
    @OnClick(R2.id.next_music)
    public void nextMusic() {
        if (manager != null) {
            if (NetUtils.isNetAvailable()) {
                playNextMusic();
            }
        }
    }

    /**
     * Records the current position, finds the current item in resource by code and starts the one
     * after it. At the last item it shows a toast and does not wrap. If the code is not found,
     * nothing starts.
     */
    private void playNextMusic() {
        WatchMediaManager.getInstance().record(currentCode, "A", playNowTime);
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
     * Toggles repeat-one mode, shows or hides its label, and passes the flag to the player.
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
     * Handles only position reports, and only while the view and activity are still alive, since
     * reports can arrive after teardown. For example, a position of 30000 with a duration of
     * 120000 gives progress 25.
     */
    @Override
    public void onInfo(InfoBean infoBean) {
        if (infoBean.getCode() == InfoCode.CurrentPosition) {
            if (audio_duration != null && !getActivity().isDestroyed()) {
                long now = infoBean.getExtraValue();
                String nowTime = TimeFormater.formatMs(now);
                playNowTime = nowTime;
                audio_duration.setText(nowTime + "/" + durationShow);
                int progress = (int) ((float) now * 1.0f / duration * 100);
                pause_music.setProgress(progress);
            }
        }
    }

    /**
     * Download callbacks are matched to rows by code; a code missing from the list changes
     * nothing.
     */
    @Override
    public void onStart(WatchVideoEntity entity) {
        // The row update and the adapter refresh are posted to the UI thread, so these callbacks
        // can be delivered from any thread.
        ThreadUtils.runOnUiThread(() -> {
            for (ResourceListBean.RowsBean bean : resources
                    ) {
                if (entity.getVideo_code().equals(bean.getResourceCode())) {
                    bean.setDownloadState(1);
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onProgress(WatchVideoEntity entity, int progress) {

    }

    /**
     * Marks the finished row with state 2.
     */
    @Override
    public void onFinish(WatchVideoEntity entity) {
        ThreadUtils.runOnUiThread(() -> {
            for (ResourceListBean.RowsBean bean : resources
                    ) {
                if (entity.getVideo_code().equals(bean.getResourceCode())) {
                    bean.setDownloadState(2);
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onStop(WatchVideoEntity entity) {

    }

    /**
     * Marks the failed row with state 0.
     */
    @Override
    public void onFail(WatchVideoEntity entity) {
        ThreadUtils.runOnUiThread(() -> {
            for (ResourceListBean.RowsBean bean : resources
                    ) {
                if (entity.getVideo_code().equals(bean.getResourceCode())) {
                    bean.setDownloadState(0);
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    private MusicPlayReceiver receiver;

    /**
     * Detaches from DownloadManager so it no longer calls back into this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().removeDownloadListener(this);
    }

    /**
     * Unregisters the receiver that was registered in initData.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * The notification's pause and next buttons, acted on only while this screen owns the player.
     */
    static class MusicPlayReceiver extends BroadcastReceiver {

        /**
         * Weak, so a pending broadcast does not keep a destroyed fragment alive.
         */
        private WeakReference<PadAudioSearchFragment> inner;

        MusicPlayReceiver(PadAudioSearchFragment fragment) {
            inner = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than next, including EVENT_PAUSE_SONG, toggles pause.
            if (inner.get() == null || !PadAudioSearchFragment.class.getSimpleName().equals(AudioPlayManager.currentPage)) return;
            if ("EVENT_NEXT_SONG".equals(intent.getAction())) {
                inner.get().nextMusic();
            } else {
                inner.get().pauseMusic();
            }
        }
    }
}
