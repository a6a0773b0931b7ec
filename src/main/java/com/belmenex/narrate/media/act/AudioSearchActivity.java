/*
 * Search screen for resources of type "A" that shows hot keywords in a two-column grid, runs paged
 * title searches through SearchPresent, and plays or downloads the results. The activity hands its
 * shared lists (loadHotLetters, resources) to the presenter, and the success callbacks only switch
 * state views and re-read those lists through the adapters, while the page field ties each request
 * to its callback. Playback goes through AudioPlayManager: changeSource starts a track, and the
 * manager reports back through playStart, playComplete and onInfo, which update the play bar and
 * the fields start, currentCode and playNowTime. Pause and next requests also arrive as
 * broadcasts, and each play-state change is broadcast back out. Download progress arrives as
 * RxEvent events that rewrite row download states, and onDestroy undoes the receivers, the player
 * listeners and that subscription.
 */
package com.belmenex.narrate.media.act;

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
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.belmenex.narrate.R;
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
import com.belmenex.narrate.common.util.TimeUtil;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
import com.belmenex.narrate.common.watch.WatchMediaManager;
import com.belmenex.narrate.media.R2;
import com.belmenex.narrate.media.adapter.AudioSearchAdapter;
import com.belmenex.narrate.media.adapter.HotLetterAdapter;
import com.belmenex.narrate.media.present.SearchPresent;
import com.belmenex.narrate.media.view.SearchView;
import com.belmenex.narrate.resource.bean.HotLetterBean;
import com.belmenex.narrate.resource.bean.MusicEntity;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.play.PlayProgressButton;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.rx.img.manager.RxEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/media/AudioSearchActivity")
public class AudioSearchActivity extends MvpBaseActivity<SearchPresent, SearchView> implements SearchView, BaseRecycleItemClick, AudioPlayListener, IPlayer.OnInfoListener {
    /**
     * Search box whose text is the query for the search button, pull-to-refresh and load-more.
     */
    @BindView(R.id.activity_title)
    EditText activity_title;
    /**
     * Set by the generated injector from the launching Intent's "channelCode" extra.
     */
    @Autowired
    String channelCode;


    @BindView(com.belmenex.narrate.media.R.id.audio_duration)
    TextView audio_duration;
    @BindView(com.belmenex.narrate.media.R.id.audio_name)
    TextView audio_name;

    @BindView(R2.id.media_play_control)
    View media_play_control;


    @BindView(R2.id.state_view)
    StateLayoutView state_view;
    @BindView(R2.id.search)
    TextView search;
    @BindView(R2.id.search_normal_cons)
    View search_normal_cons;
    @BindView(R2.id.search_normal_recycle)
    RecyclerView search_normal_recycle;
    @BindView(R2.id.recycle_search_result)
    RecyclerView recycle_search_result;


    @BindView(R2.id.smart_layout)
    SmartRefreshLayout smart_layout;
    @BindView(R2.id.pause_music)
    PlayProgressButton pause_music;
    @BindView(R2.id.next_music)
    ImageView next_music;
    @BindView(R2.id.media_play_order)
    ImageView media_play_order;
    @BindView(R2.id.media_play_single)
    TextView media_play_single;

    /**
     * Adapter for the hot-keyword grid, backed by loadHotLetters.
     */
    private HotLetterAdapter hot_adapter;
    /**
     * Hot keywords, filled through the presenter and read by hot_adapter and by onItemClick for
     * keyword taps.
     */
    private List<HotLetterBean.RowsBean> loadHotLetters = new ArrayList<>();

    /**
     * Search results, shared by the result adapter, the presenter, playback (via setDataSource)
     * and the download-state updates.
     */
    private List<ResourceListBean.RowsBean> resources = new ArrayList<>();

    private AudioSearchAdapter adapter;
    /**
     * One-based page of the latest result request, read again in the result callbacks to tell a
     * refresh from a load-more.
     */
    private int page = 1;


    @Override
    protected SearchPresent getPresenter() {
        return new SearchPresent();
    }

    @Override
    protected int initLayout() {
        return com.belmenex.narrate.media.R.layout.activity_video_search;
    }

    @Override
    protected void initData() {
        // The loading view stays up until searchSuccess or searchFailure answers the hot-keyword
        // request.
        state_view.showLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("param.resourceType", "A");
        presenter.loadHotLetter(map, loadHotLetters);
        // Registers the two broadcast receivers that onDestroy later unregisters.
        showNextPause();
        initDownload();
    }


    @Override
    protected void initView() {
        // Passing this as the click listener sends item taps from both lists to onItemClick.
        hot_adapter = new HotLetterAdapter(loadHotLetters, com.belmenex.narrate.media.R.layout.item_search_audio, this);
        search_normal_recycle.setLayoutManager(new GridLayoutManager(this, 2));
        search_normal_recycle.setAdapter(hot_adapter);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycle_search_result.setLayoutManager(manager);
        // The result adapter also reports taps to onItemClick, which tells the cases apart by view
        // id.
        adapter = new AudioSearchAdapter(resources, com.belmenex.narrate.media.R.layout.main_item_fragment_baby_listener, this);
        recycle_search_result.setAdapter(adapter);


        activity_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only clearing the box changes the screen, back to the hot-keyword panel; typing
                // never starts a search on its own.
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

        // Page advances before the request, and loadChannelResourceFailure steps it back if the
        // load fails.
        smart_layout.setOnLoadMoreListener(refreshLayout -> {
            page = page + 1;
            loadMoreResource(activity_title.getText().toString());
        });
        // Refresh restarts at page 1 with whatever text the box holds.
        smart_layout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            loadMoreResource(activity_title.getText().toString());
        });
    }

    @OnClick(R2.id.search)
    public void search() {
        String title = activity_title.getText().toString();
        // An empty query is ignored, and the hot-keyword panel stays visible.
        if (TextUtils.isEmpty(title))
            return;

        search_normal_cons.setVisibility(View.GONE);
        recycle_search_result.setVisibility(View.VISIBLE);
        state_view.showLoadingView();
        page = 1;
        loadMoreResource(title);

    }

    /**
     * Builds a request for type "A" rows whose title matches the text, 20 rows per page, at the
     * current page; after two load-mores page is 3 and "page" is sent as "3".
     */
    private void loadMoreResource(String title) {
        Map<String, String> map1 = new HashMap<>();
        map1.put("param.r.resourceType", "A");
        map1.put("param.like.r.resourceTitle", title);
        map1.put("limit", "20");
        map1.put("page", page + "");
        presenter.loadChannelResource(map1, resources);
    }

    /**
     * Hides the keyboard using the focused view's window token, and does nothing when no view has
     * focus.
     */
    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(MvpBaseActivity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Answers the hot-keyword request from initData and shows the filled grid.
     */
    @Override
    public void searchSuccess() {
        state_view.showContentView();
        hot_adapter.notifyDataSetChanged();

    }

    /**
     * Shows the error view and the message, or the code when the message is empty, then enables
     * the search button again.
     */
    @Override
    public void searchFailure(String errMsg, int errCode) {
        state_view.showErrorView();
        if (!TextUtils.isEmpty(errMsg))
            BaseToast.showToast(this, errMsg);
        else
            BaseToast.showToast(this, errCode);
        search.setEnabled(true);
    }

    @Override
    public void loadChannelResourceFailure(int errCode, String errMsg) {
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            smart_layout.finishLoadMore();
            page--;
        }
        state_view.showErrorView();
        if (!TextUtils.isEmpty(errMsg))
            BaseToast.showToast(this, errMsg);
        else
            BaseToast.showToast(this, errCode);
    }

    @Override
    public void loadChannelResourceSuccess() {

        // Closes whichever indicator the request came from, refresh for page 1 and load-more
        // otherwise.
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            smart_layout.finishLoadMore();
        }

        // The empty test covers the whole list, so a load-more that adds nothing still shows
        // content when earlier rows exist.
        if (resources.size() == 0) {
            // Puts the empty layout into state slot 2 and sets its message before showing it.
            View empty_first = LayoutInflater.from(this).inflate(com.belmenex.narrate.media.R.layout.empty_series_state, null);
            state_view.replaceStateView(empty_first, 2);
            state_view.setText(com.belmenex.narrate.media.R.id.tv_message, "没找到您想要的数据", 2);
            state_view.showEmptyView();
        } else {
            state_view.showContentView();
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void loadPlayAuthSuccess(PlayAuth resource) {


    }

    @Override
    public void loadPlayAuthFailure(int errCode, String errMsg) {

        BaseToast.showToast(this, "音频播放初始化失败");

    }

    /**
     * Title sent in play-state broadcasts; changeSource sets it from the new track.
     */
    public String musicName;

    /**
     * Three cases by tapped view id: a hot keyword fills the box and searches page 1, a play view
     * plays that row, and any other view starts a download.
     */
    @Override
    public void onItemClick(View view, int position) {

        if (view.getId() == com.belmenex.narrate.media.R.id.single_series) {
            search_normal_cons.setVisibility(View.GONE);
            recycle_search_result.setVisibility(View.VISIBLE);
            state_view.showLoadingView();
            activity_title.setText(loadHotLetters.get(position).getKeyWord());
            // Moves the cursor to the end of the inserted keyword.
            activity_title.setSelection(activity_title.getText().toString().length());
            page = 1;
            loadMoreResource(loadHotLetters.get(position).getKeyWord());
            return;
        }
        if (view.getId() == com.belmenex.narrate.media.R.id.single_video) {
            // Plays at once on Wi-Fi or when the "user_play_flow" flag is stored; otherwise the
            // confirm dialog stores that flag, so later plays skip the dialog.
            if (NetUtils.isWifiEnabled()) {
                // Each play path marks this screen as the playback owner, which pauseMusic and the
                // receivers check.
                AudioPlayManager.currentPage = AudioSearchActivity.class.getSimpleName();
                setDataSource(resources);
                changeSource(resources.get(position));
                return;
            }

            if (SPCache.getBoolean("user_play_flow", false)) {
                AudioPlayManager.currentPage = AudioSearchActivity.class.getSimpleName();
                setDataSource(resources);
                changeSource(resources.get(position));
                return;
            }

            showPlayDialog(v -> {
                v.dismiss();
                SPCache.putBoolean("user_play_flow", true);
                AudioPlayManager.currentPage = AudioSearchActivity.class.getSimpleName();
                setDataSource(resources);
                changeSource(resources.get(position));
            });

            return;
        }
        checkDownload(position);

    }

    /**
     * Same prompt rule as playing, but with its own "user_download_flow" flag, so agreeing to one
     * does not cover the other.
     */
    private void checkDownload(int position) {
        if (NetUtils.isWifiEnabled()) {
            downSource(position);
            return;
        }

        if (SPCache.getBoolean("user_download_flow", false)) {
            downSource(position);
        } else {
            showPlayDialog(v -> {
                v.dismiss();
                SPCache.putBoolean("user_download_flow", true);
                downSource(position);
            });
        }
    }


    /**
     * Subscription to download events, disposed in onDestroy.
     */
    private Disposable downloadSubscribe;

    private void initDownload() {
        // Events are observed on the main thread, so resources is only changed on that thread.
        downloadSubscribe = RxEvent.singleton()
                .toObservable(WatchVideoEntity.class).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {

                    // Only events whose resource type is "A" are applied. All others are dropped.
                    if (!"A".equals(entity.getResourceType()))
                        return;


                    // Maps the event's downState onto the first row with the same code: 0 becomes
                    // 1, 1 becomes 3 and 2 becomes 2. Other states and codes not in the list
                    // change no row, but still trigger a refresh.
                    if (entity.getDownState() == 0) {
                        for (ResourceListBean.RowsBean rowsBean : resources) {
                            if (rowsBean.getResourceCode().equals(entity.getVideo_code())) {
                                rowsBean.setDownloadState(1);
                                break;
                            }
                        }
                    } else if (entity.getDownState() == 1) {
                        for (ResourceListBean.RowsBean rowsBean : resources) {
                            if (rowsBean.getResourceCode().equals(entity.getVideo_code())) {
                                rowsBean.setDownloadState(3);
                                break;
                            }
                        }
                    } else if (entity.getDownState() == 2) {
                        for (ResourceListBean.RowsBean rowsBean : resources) {
                            if (rowsBean.getResourceCode().equals(entity.getVideo_code())) {
                                rowsBean.setDownloadState(2);
                                break;
                            }
                        }
                    }
                    // The refresh is posted to the list view, and both the view and the adapter
                    // are checked for null first.
                    if (recycle_search_result != null)
                        recycle_search_result.post(() -> {
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        });

                });


    }

    /**
     * Queues a download only when DownloadManager does not already hold this code, and otherwise
     * shows a toast.
     */
    private void downSource(int position) {
        DownloadManager manager = DownloadManager.getInstance();
        if (!manager.containThis(resources.get(position).getResourceCode())) {
            manager.addTask("A", resources.get(position).getResourceCode(), resources.get(position).getResourceName(), resources.get(position).getResourceSubtitle());
            // The row shows state 4 at once, before any download event arrives.
            resources.get(position).setDownloadState(4);
            adapter.notifyDataSetChanged();
        } else {
            BaseToast.showToast(this, "当前已在下载列表中。");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the watch position of the current track before the player stops.
        WatchMediaManager.getInstance().record(currentCode, "A", playNowTime);
        if (manager != null) {
            // Clearing the listeners keeps later player callbacks from reaching this activity.
            manager.stop();
            manager.setOnPlayListener(null);
            manager.setOnInfoListener(null);
        }
        // Broadcasts a stopped state with an empty name so listeners drop this track.
        MusicEntity musicEntity1 = new MusicEntity();
        musicEntity1.setPlay(false);
        musicEntity1.setName("");
        sendPlayCast(musicEntity1);

        if (pause_receiver != null)
            unregisterReceiver(pause_receiver);
        if (receiver_next != null)
            unregisterReceiver(receiver_next);


        if (downloadSubscribe != null) downloadSubscribe.dispose();

    }


    //<---------------- 开始播放音频 ----------------->

    @Override
    public void playStart(MediaInfo info) {
        // Shows the play bar, stores the track length used by onInfo's progress math, and resets
        // the time label to zero.
        start = true;
        pause_music.setPlaying(true);
        if (media_play_control.getVisibility() == View.GONE) {
            media_play_control.setVisibility(View.VISIBLE);
        }
        audio_name.setText(currentCode.getResourceName());
        duration = info.getDuration();
        durationShow = TimeUtil.formatDate(duration);
        audio_duration.setText("00:00" + "/" + durationShow);

        MusicEntity musicEntity = new MusicEntity();
        musicEntity.setPlay(true);
        musicEntity.setName(musicName);
        sendPlayCast(musicEntity);

        // Marks only the row matching currentCode as playing and clears the flag on every other
        // row.
        for (ResourceListBean.RowsBean rowsBean : resources) {
            if (rowsBean.getResourceCode().equals(currentCode.getResourceCode())) {
                rowsBean.setPlaying(true);
            } else {
                rowsBean.setPlaying(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void playFailure() {

        // Reports a stopped state for the current title.
        MusicEntity musicEntity = new MusicEntity();
        musicEntity.setPlay(false);
        musicEntity.setName(musicName);
        sendPlayCast(musicEntity);

    }

    @Override
    public void playComplete() {
        // In single mode the same track restarts through changeSource, otherwise playback moves to
        // the next row.
        if (single) {
            changeSource(currentCode);
        } else {
            playNextMusic();
        }
    }

    /**
     * Playlist that playNextMusic walks; setDataSource sets it to the resources list itself.
     */
    private List<ResourceListBean.RowsBean> resource;

    public void setDataSource(List<ResourceListBean.RowsBean> resource) {
        AudioPlayManager.currentPage = AudioSearchActivity.class.getSimpleName();
        this.resource = resource;
    }

    /**
     * Track length from playStart, the divisor for the progress percentage.
     */
    private int duration;
    private String durationShow;

    /**
     * Row now playing; null until the first changeSource.
     */
    private ResourceListBean.RowsBean currentCode;

    /**
     * Before switching, posts a history record for the old track, but only with a ticket, a
     * previous track and a reported position. The seek is the text before the first colon, so
     * "03:25" sends "3", and the reply is ignored.
     */
    public void changeSource(ResourceListBean.RowsBean currentCode) {
        if (!TextUtils.isEmpty(BaseApplication.ticket) && this.currentCode != null && playNowTime.contains(":")) {
            Map<String, String> map = new HashMap<>();
            map.put("resourceCode", this.currentCode.getResourceCode());
            map.put("memberId", BaseApplication.memberId);
            map.put("seek", Integer.parseInt(playNowTime.split(":")[0]) + "");

            HttpModel.getInstance()
                    .recordHistory(map, new BaseObserver<HttpResponse>() {
                        @Override
                        protected void _onError(Throwable e) {

                        }

                        @Override
                        protected void _onNext(HttpResponse httpResponse) {

                        }
                    });

        }
        // Clearing the position means the next switch records history only after a new position
        // event.
        playNowTime = "";
        this.currentCode = currentCode;

        // The player is built on the first play.
        if (manager == null)
            initAudioPlayer();
        musicName = this.currentCode.getResourceName();
        audio_duration.setText("00:00/00:00");
        manager.start(currentCode.getResourceCode());
    }

    AudioPlayManager manager;

    /**
     * Creates the narrate/audio folder on external storage, hands it to the player as its cache
     * folder, applies the network and player settings, and registers this activity for play and
     * info callbacks.
     */
    private void initAudioPlayer() {
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "narrate" + File.separator + "audio" + File.separator;
        File rootDir = new File(rootPath);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        //初始化AudioPlayerManager对象。
        manager = AudioPlayManager.getInstance(this);
        //设置播放器缓存配置
        manager.setCacheEnable(60 * 60, rootDir.getAbsolutePath(), 100);
        //设置网络配置
        manager.setNetConfig(5000, 5);
        //设置播放配置
        manager.setPlayerConfig(5000, 3000, 500);
        //参数1：OnPlayListener的实现类
        manager.setOnPlayListener(this);
        manager.setOnInfoListener(this);
    }

    /**
     * Whether this screen thinks audio is playing; playStart sets it and pauseMusic toggles it.
     */
    private boolean start = false;
    private boolean pause = false;

    @OnClick(R2.id.pause_music)
    public void pauseMusic() {

        // If another screen took over playback, this tap restarts currentCode here instead of
        // toggling pause.
        if (!AudioSearchActivity.class.getSimpleName().equals(AudioPlayManager.currentPage)) {
            AudioPlayManager.currentPage = AudioSearchActivity.class.getSimpleName();
            changeSource(currentCode);
            return;
        }


        if (manager != null) {

            // Toggles between pause and resume, updates the button, then broadcasts the new state.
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
            MusicEntity musicEntity1 = new MusicEntity();
            musicEntity1.setPlay(start);
            musicEntity1.setName(musicName);
            sendPlayCast(musicEntity1);


        }
    }

    @OnClick(R2.id.next_music)
    public void nextMusic() {
        // Next needs an existing player and an available network.
        if (manager != null && NetUtils.isNetAvailable()) {
            playNextMusic();
        }
    }

    private void playNextMusic() {

        // Saves the watch position, then finds the current track by code and plays the row after
        // it, or shows a toast on the last row. If the code is not in the list, nothing plays.
        WatchMediaManager.getInstance().record(currentCode, "A", playNowTime);
        for (int i = 0; i < resource.size(); i++) {
            if (resource.get(i).getResourceCode().equals(currentCode.getResourceCode())) {
                if (i < resource.size() - 1) {
                    changeSource(resource.get(i + 1));
                } else {
                    BaseToast.showToast(this, "已经是最后一首了。");
                }
                return;
            }
        }
    }

    /**
     * Last formatted position from onInfo; empty means no position has arrived since the last
     * changeSource.
     */
    private String playNowTime = "";
    /**
     * Single-track repeat flag, read by playComplete and passed to the manager.
     */
    private boolean single = false;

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
    public void onInfo(InfoBean infoBean) {
        // Only position events are used, and they are skipped once the activity is destroyed.
        if (infoBean.getCode() == InfoCode.CurrentPosition) {
            if (null != audio_duration && !isDestroyed()) {
                long position = infoBean.getExtraValue();
                String time = TimeFormater.formatMs(position);
                playNowTime = time;
                audio_duration.setText(time + "/" + durationShow);
                // Progress is a percentage of duration, so 30000 out of 120000 gives 25.
                int ps = (int) (position * 1.0f / duration * 100);
                pause_music.setProgress(ps);
            }

        }
    }

    /**
     * Receiver for the pause and next broadcasts. Its weak reference avoids a strong hold on the
     * activity while the receiver stays registered.
     */
    static class MusicPlayReceiver extends BroadcastReceiver {
        private WeakReference<AudioSearchActivity> inner;

        public MusicPlayReceiver(AudioSearchActivity audioPlayFragment) {
            inner = new WeakReference<>(audioPlayFragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // Does nothing unless this screen owns playback.
            if (!AudioSearchActivity.class.getSimpleName().equals(AudioPlayManager.currentPage))
                return;

            if (inner.get() == null || inner.get().manager == null) {
                BaseToast.showToast(inner.get(), "请先选择歌曲");
                return;
            }

            // A next event plays the following row and broadcasts a playing state, while any other
            // action toggles pause and broadcasts the resulting start flag.
            if ("EVENT_NEXT_SONG".equals(intent.getAction())) {
                if (inner.get() != null && inner.get().manager != null) {
                    inner.get().nextMusic();
                    MusicEntity musicEntity1 = new MusicEntity();
                    musicEntity1.setName(inner.get().musicName);
                    musicEntity1.setPlay(true);
                    inner.get().sendPlayCast(musicEntity1);
                }
            } else {
                if (inner.get() != null && inner.get().manager != null) {
                    inner.get().pauseMusic();
                    MusicEntity musicEntity1 = new MusicEntity();
                    musicEntity1.setName(inner.get().musicName);
                    musicEntity1.setPlay(inner.get().start);
                    inner.get().sendPlayCast(musicEntity1);
                }
            }
        }
    }

    /**
     * Separate receiver instances, one for each action, both unregistered in onDestroy.
     */
    public MusicPlayReceiver pause_receiver;
    public MusicPlayReceiver receiver_next;

    public void showNextPause() {
        pause_receiver = new MusicPlayReceiver(this);
        IntentFilter intentFilter1 = new IntentFilter("EVENT_PAUSE_SONG");
        registerReceiver(pause_receiver, intentFilter1);

        receiver_next = new MusicPlayReceiver(this);
        IntentFilter intentFilter2 = new IntentFilter("EVENT_NEXT_SONG");
        registerReceiver(receiver_next, intentFilter2);

    }

    /**
     * Broadcasts the play state with the entity under "music_entity"; that putExtra call compiles
     * only if MusicEntity is Parcelable or Serializable.
     */
    public void sendPlayCast(MusicEntity musicEntity) {
        Intent mIntent = new Intent("EVENT_UPDATE_SONG_STATE");
        mIntent.putExtra("music_entity", musicEntity);
        sendBroadcast(mIntent);
    }


}
