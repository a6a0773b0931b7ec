/*
 * Shows one channel's audio catalogue as a header and a paged list. The header holds three filter
 * buttons and a five-column grid of series, and the list below holds resources. When the fragment
 * is initialised and visible, loadResource asks the presenter for up to nine series.
 * loadResourceSuccess then requests page 1 of resources, and the result fills the adapter, is
 * copied into `resources` and is passed to the parent FragmentBabyListen. Refresh, load-more,
 * filter clicks and the failure path all share `page` and `filter`. Row download states are
 * updated from stored downloads, from an RxEvent stream and from DownloadManager listener
 * callbacks.
 */
package com.belmenex.narrate.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.R;
import com.belmenex.narrate.action.FragmentBabyListen;
import com.belmenex.narrate.adapter.SeriesAdapter;
import com.belmenex.narrate.common.adapter.FragmentBabyListenerAdapter;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.common.util.ThreadUtils;
import com.belmenex.narrate.common.video.AliMediaDownloadRunnable;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
import com.belmenex.narrate.present.LoadResourcePresent;
import com.belmenex.narrate.resource.BaseConstant;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.bean.ResourceSeriesBean;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.belmenex.narrate.view.LoadResourceView;
import com.rx.img.manager.RxEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentBabyListenerInner extends MvpBaseFragment<LoadResourcePresent, LoadResourceView> implements LoadResourceView, BaseRecycleItemClick, AliMediaDownloadRunnable.DownloadListener {

    @BindView(R.id.fragment_state)
    StateLayoutView fragment_state;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smart_refresh;
    @BindView(R.id.fragment_baby_recycle)
    RecyclerView fragment_baby_recycle;
    /**
     * Not bound by ButterKnife; initHeader looks it up inside the inflated header view.
     */
    RecyclerView function_recycle;
    private FragmentBabyListenerAdapter adapter;
    private SeriesAdapter series_adapter;
    /**
     * The same list instance is given to SeriesAdapter and to presenter.loadResource, so the
     * presenter's results show up in the grid once it is notified.
     */
    private List<ResourceSeriesBean.RowsBean> series = new ArrayList<>();
    private String channelCode;
    /**
     * One-based page number. A value of 1 means the result replaces the list, and any higher value
     * appends to it.
     */
    public int page = 1;
    /**
     * Holds the resource rows in adapter order, so click positions index into it; it is also the
     * list handed to the parent for playback.
     */
    private List<ResourceListBean.RowsBean> resources = new ArrayList<>();
    /**
     * One of HOT_NEW, HOT_PLAY or CLASSIC. It is sent as param.filter and decides which header
     * button is highlighted after a successful load.
     */
    private String filter = "HOT_NEW";
    private TextView new_audio, hot_audio, normal_audio;
    /**
     * Set when the series load succeeds, and used up once by changeView on the next resource
     * result.
     */
    private boolean loadSuccess;
    /**
     * RxEvent subscription for download events; it is replaced on every series load and disposed
     * in onDestroyView.
     */
    private Disposable subscribe;

    @Override
    protected LoadResourcePresent getPresenter() {
        return new LoadResourcePresent();
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // getArguments returns null when no arguments were set, so the fragment must be created
        // with a bundle holding fragment_channel_code.
        channelCode = bundle.getString("fragment_channel_code");
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_baby_listener_inner;
    }

    @Override
    protected void initView() {
        DownloadManager.getInstance().getAllDownload();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        fragment_baby_recycle.setLayoutManager(linearLayoutManager);
        // Must run before initListener, because initHeader creates `adapter` and initListener uses
        // it.
        initHeader();
        loadResource();
        initPlayer();
        initListener();
    }

    private void initPlayer() {
        // Builds the narrate/audio path under external storage and creates the folders if they are
        // missing.
        String videoFile = Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "narrate" + File.separator + "audio" + File.separator;
        File file = new File(videoFile);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void initListener() {
        // The adapter's own load-more is turned off, so paging comes only from the
        // SmartRefreshLayout callbacks below.
        adapter.setEnableLoadMore(false);
        smart_refresh.setOnLoadMoreListener(refreshLayout -> {
            // If this page fails, loadChannelResourceFailure decrements `page` again so the same
            // page is retried.
            page++;
            loadChannelResource();
        });
        smart_refresh.setOnRefreshListener(layout -> {
            page = 1;
            loadChannelResource();
        });
        // The retry clears isLoadOver because loadResource returns early while it is true.
        fragment_state.setRefreshListener(() -> {
            page = 1;
            if (isLoadOver) {
                isLoadOver = false;
            }
            loadResource();
        });
    }

    private void initHeader() {
        // The recycler's parent supplies layout params, but the view is not attached (false)
        // because addHeaderView below adds it to the list.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_baby_listener, (ViewGroup) fragment_baby_recycle.getParent(), false);
        new_audio = headerView.findViewById(R.id.new_audio);
        hot_audio = headerView.findViewById(R.id.hot_audio);
        normal_audio = headerView.findViewById(R.id.normal_audio);
        initTopListener();
        function_recycle = headerView.findViewById(R.id.function_recycle);
        // Five columns, so nine series plus the "more" tile from changeView fill two rows of five.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        function_recycle.setLayoutManager(layoutManager);
        series_adapter = new SeriesAdapter(series, R.layout.item_series, this);
        function_recycle.setAdapter(series_adapter);
        // Both adapters get this fragment as their BaseRecycleItemClick, so every click arrives in
        // onItemClick.
        adapter = new FragmentBabyListenerAdapter(R.layout.main_item_fragment_baby_listener, this);
        fragment_baby_recycle.setAdapter(adapter);
        adapter.addHeaderView(headerView);
    }

    private void initTopListener() {
        // Each button shows loading, resets to page 1 and reloads. The highlight changes only when
        // loadChannelResourceSuccess receives non-null rows.
        new_audio.setOnClickListener(view -> {
            showLoading();
            filter = "HOT_NEW";
            page = 1;
            loadChannelResource();
        });
        hot_audio.setOnClickListener(view -> {
            showLoading();
            filter = "HOT_PLAY";
            page = 1;
            loadChannelResource();
        });
        normal_audio.setOnClickListener(view -> {
            showLoading();
            filter = "CLASSIC";
            page = 1;
            loadChannelResource();
        });
    }

    /**
     * The first view gets white text on the red background, and the other two get black text on
     * the search background.
     */
    public void changeStateColor(TextView selected, TextView noSelected, TextView noSelected2) {
        selected.setTextColor(Color.WHITE);
        selected.setBackgroundResource(R.drawable.circle_back_red);
        noSelected.setTextColor(Color.BLACK);
        noSelected.setBackgroundResource(R.drawable.circle_back_search);
        noSelected2.setTextColor(Color.BLACK);
        noSelected2.setBackgroundResource(R.drawable.circle_back_search);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscribe != null) {
            subscribe.dispose();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visibility change; the guards inside loadResource stop repeated requests.
        loadResource();
    }

    public void loadResource() {
        // The network check comes before the visibility guard, so the no-network view can appear
        // even while the fragment is hidden.
        if (!NetUtils.isNetAvailable()) {
            if (fragment_state != null) {
                fragment_state.showNoNetworkView();
            }
            return;
        }
        // isInit, isLoadOver and isVisible come from MvpBaseFragment. Because isLoadOver becomes
        // true below, only the state-view retry can start this load again.
        if (!isInit || isLoadOver || !isVisible) {
            return;
        }
        if (fragment_state != null) {
            fragment_state.showLoadingView();
        }
        registerDownload();
        isLoadOver = true;
        // Cleared first because the presenter fills this list directly.
        series.clear();
        Map<String, String> params = new HashMap<>();
        // Asks for nine series; changeView appends the "more" tile only when exactly nine come
        // back.
        params.put("page", "1");
        params.put("limit", "9");
        params.put("param.s.channelCode", channelCode);
        presenter.loadResource(params, series);
    }

    public void registerDownload() {
        // a reload registers again, so drop the previous subscription first
        if (subscribe != null) {
            subscribe.dispose();
        }
        subscribe = RxEvent.singleton().toObservable(WatchVideoEntity.class).subscribe(this::receiverVideo);
    }

    private void receiverVideo(WatchVideoEntity downLoadEntity) {
        // Only events of type "E" are applied here.
        if (!"E".equals(downLoadEntity.getResourceType())) {
            return;
        }
        // Maps event downState to row state on the first row whose code matches: 0 becomes 1, 1
        // becomes 3 and 2 becomes 2. Other values change nothing but still trigger a redraw.
        if (downLoadEntity.getDownState() == 0) {
            for (ResourceListBean.RowsBean rowsBean : resources) {
                if (rowsBean.getResourceCode().equals(downLoadEntity.getVideo_code())) {
                    rowsBean.setDownloadState(1);
                    break;
                }
            }
        } else if (downLoadEntity.getDownState() == 1) {
            for (ResourceListBean.RowsBean rowsBean : resources) {
                if (rowsBean.getResourceCode().equals(downLoadEntity.getVideo_code())) {
                    rowsBean.setDownloadState(3);
                    break;
                }
            }
        } else if (downLoadEntity.getDownState() == 2) {
            for (ResourceListBean.RowsBean rowsBean : resources) {
                if (rowsBean.getResourceCode().equals(downLoadEntity.getVideo_code())) {
                    rowsBean.setDownloadState(2);
                    break;
                }
            }
        }
        // The notify is posted through the recycler so it runs on the UI thread; the null checks
        // cover events that arrive after the views are gone.
        if (fragment_baby_recycle != null) {
            fragment_baby_recycle.post(() -> {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void loadAdvertisementSuccess() {
    }

    @Override
    public void loadAdvertisementFailure(int code, String message) {
        // An empty message falls back to a toast built from the numeric code.
        if (TextUtils.isEmpty(message)) {
            BaseToast.showToast(getActivity(), code);
        } else {
            BaseToast.showToast(getActivity(), message);
        }
        fragment_state.showErrorView();
    }

    @Override
    public void loadResourceSuccess() {
        // Records the series success so the resource result that follows refreshes the grid
        // through changeView.
        loadSuccess = true;
        loadChannelResource();
    }


    public void loadChannelResource() {
        Map<String, String> params = new HashMap<>();
        // Resource request: type A, this channel, 20 rows per page, the current page and filter,
        // plus fixed age and gender values from BaseConstant.
        params.put("param.r.resourceType", "A");
        params.put("param.r.channelCode", channelCode);
        params.put("limit", "20");
        params.put("page", page + "");
        params.put("param.filter", filter);
        params.put("param.age", BaseConstant.OTHER.AGE_SEC);
        params.put("param.gender", BaseConstant.OTHER.GENDER);
        presenter.loadChannelResource(params);
    }

    public void changeView() {
        if (loadSuccess) {
            // With exactly nine series, a tile labelled 查看更多 (view more) is added at index 9, and
            // checkSeries treats position 9 as that tile. Ten entries never match again, so the
            // tile is not added twice.
            if (series.size() == 9) {
                ResourceSeriesBean.RowsBean bean = new ResourceSeriesBean.RowsBean();
                bean.setSeriesDesc("查看更多");
                series.add(bean);
            }
            series_adapter.notifyDataSetChanged();
            // Reset so later pages of resources do not touch the grid again.
            loadSuccess = false;
        }
    }

    @Override
    public void loadResourceFailure(int code, String message) {
        if (TextUtils.isEmpty(message)) {
            BaseToast.showToast(getActivity(), code);
        } else {
            BaseToast.showToast(getActivity(), message);
        }
        fragment_state.showErrorView();
    }

    @Override
    public void loadChannelResourceSuccess(List<ResourceListBean.RowsBean> rowsBeans, List<ResourceListBean.TopResources> topResources) {
        // Download state is applied to the new rows before they reach the adapter, so the first
        // draw already shows it.
        endLoading();
        changeView();
        setDownloadState(rowsBeans);
        fragment_state.showContentView();
        // A null result only ends the refresh or load-more spinner. The list, `resources` and the
        // highlight stay as they were, and the parent is not updated.
        if (rowsBeans == null) {
            if (page == 1) {
                smart_refresh.finishRefresh();
            } else {
                smart_refresh.finishLoadMore();
            }
            return;
        }
        // Page 1 replaces both the adapter data and `resources`; later pages append to both,
        // keeping their order in step.
        if (page == 1) {
            adapter.setNewData(rowsBeans);
            resources.clear();
        } else {
            adapter.addData(rowsBeans);
        }

        for (ResourceListBean.RowsBean bean : rowsBeans) {
            resources.add(bean);
        }
        if (page == 1) {
            smart_refresh.finishRefresh();
        } else {
            smart_refresh.finishLoadMore();
        }
        // Highlights the button for the current filter; any other value leaves the colours
        // unchanged.
        switch (filter) {
            case "HOT_NEW":
                changeStateColor(new_audio, hot_audio, normal_audio);
                break;
            case "HOT_PLAY":
                changeStateColor(hot_audio, new_audio, normal_audio);
                break;
            case "CLASSIC":
                changeStateColor(normal_audio, new_audio, hot_audio);
                break;
        }
        ((FragmentBabyListen) getParentFragment()).setDataSource(resources);
    }

    /**
     * For rows with show type "E", finds a stored download of type "A" with the same code and maps
     * its downState: 0 gives 1, 1 gives 0 and anything else gives 2. The loop stops at the first
     * row that is not "E"; for show types [E, S, E], only the first row is checked.
     */
    private void setDownloadState(List<ResourceListBean.RowsBean> list) {
        if (list == null) {
            return;
        }
        for (ResourceListBean.RowsBean bean : list) {
            if ("E".equals(bean.getShowType())) {
                List<WatchVideoEntity> watchVideoEntities = DownloadManager.getInstance().getAllDownload();
                for (WatchVideoEntity watchVideoEntity : watchVideoEntities) {
                    if (bean.getResourceCode().equals(watchVideoEntity.getVideo_code()) && "A".equals(watchVideoEntity.getResourceType())) {
                        if (watchVideoEntity.getDownState() == 0) {
                            bean.setDownloadState(1);
                            break;
                        } else if (watchVideoEntity.getDownState() == 1) {
                            bean.setDownloadState(0);
                            break;
                        } else {
                            bean.setDownloadState(2);
                            break;
                        }
                    }
                }
            } else {
                break;
            }
        }
    }

    @Override
    public void loadChannelResourceFailure(int code, String message) {
        endLoading();
        // A failed refresh stays on page 1. A failed load-more steps back, so from page 3 it
        // returns to 2 and the next pull asks for 3 again.
        if (page == 1) {
            smart_refresh.finishRefresh();
        } else {
            smart_refresh.finishLoadMore();
            page--;
        }
        if (TextUtils.isEmpty(message)) {
            BaseToast.showToast(getActivity(), code);
        } else {
            BaseToast.showToast(getActivity(), message);
        }
        fragment_state.showErrorView();
    }

    public void setCurrentPlaying(String resourceCode) {
        // Skipped when the list is empty or its first row is a series row ("S"). Otherwise exactly
        // the rows whose code matches are marked playing, and all others are cleared.
        if (resources.size() != 0 && !"S".equals(resources.get(0).getShowType())) {
            for (ResourceListBean.RowsBean rowsBean : adapter.getData()) {
                if (resourceCode.equals(rowsBean.getResourceCode())) {
                    rowsBean.setPlaying(true);
                } else {
                    rowsBean.setPlaying(false);
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void loadPlayAuthSuccess(PlayAuth playAuth) {

    }

    @Override
    public void loadPlayAuthFailure(int code, String message) {
        if (TextUtils.isEmpty(message)) {
            BaseToast.showToast(getActivity(), code);
        } else {
            BaseToast.showToast(getActivity(), message);
        }
    }

    @Override
    public void onItemClick(View view, int pos) {
        // Dispatches on the clicked view id: download button, series tile, or anywhere else on a
        // resource row.
        if (view.getId() == R.id.collect_download) {
            checkDownload(pos);
        } else if (view.getId() == R.id.series_content) {
            checkSeries(pos);
        } else {
            // Series rows ("S") open the quarterly list with their seqId and title; any other row
            // goes to the playback check.
            if ("S".equals(this.resources.get(pos).getShowType())) {
                ARouter.getInstance().build("/media/AudioQuarterlyListActivity").withString("seqId", adapter.getData().get(pos).getSeqId() + "").withString("resourceName", adapter.getData().get(pos).getResourceTitle()).withString("showType", "A").navigation();
            } else {
                checkPlay(pos);
            }
        }

    }

    private void checkPlay(int pos) {
        // Wi-Fi plays at once. Otherwise a stored user_play_flow consent skips the dialog, and
        // confirming the dialog stores that consent for later plays.
        if (NetUtils.isWifiEnabled()) {
            playAudio(pos);
        } else {
            if (SPCache.getBoolean("user_play_flow", false)) {
                playAudio(pos);
            } else {
                showPlayDialog(dialogN -> {
                    dialogN.dismiss();
                    SPCache.putBoolean("user_play_flow", true);
                    playAudio(pos);
                });
            }
        }
    }

    private void checkDownload(int pos) {
        // Same consent flow as checkPlay, but it uses a separate key, user_download_flow, so
        // playing and downloading are agreed to separately.
        if (NetUtils.isWifiEnabled()) {
            downSource(pos);
        } else {
            if (SPCache.getBoolean("user_download_flow", false)) {
                downSource(pos);
            } else {
                showPlayDialog(dialog -> {
                    dialog.dismiss();
                    SPCache.putBoolean("user_download_flow", true);
                    downSource(pos);
                });
            }
        }
    }

    private void checkSeries(int pos) {
        // Position 9 is only filled by the "more" tile that changeView adds; every other position
        // opens that series' detail page.
        if (pos == 9) {
            ARouter.getInstance().build("/media/SeriesListActivity").withString("channelCode", channelCode).withString("showType", "A").navigation();
        } else {
            ARouter.getInstance().build("/media/AudioSeriesDetailActivity").withString("showType", "A").withString("channelCode", channelCode).withString("seriesCode", series.get(pos).getSeriesCode() + "").withString("seriesName", series.get(pos).getSeriesDesc()).navigation();
        }
    }

    /**
     * The parent gets the current list first, then the chosen row to play.
     */
    private void playAudio(int position) {
        ((FragmentBabyListen) getParentFragment()).setDataSource(resources);
        ((FragmentBabyListen) getParentFragment()).changeSource(resources.get(position));
    }

    private void downSource(int position) {
        DownloadManager downloadManager = DownloadManager.getInstance();
        // A code already known to DownloadManager only shows a toast. Otherwise the fragment
        // listens for callbacks, queues a type "A" task and marks the row with state 4 until
        // onStart moves it to 1.
        if (!downloadManager.containThis(resources.get(position).getResourceCode())) {
            downloadManager.addDownloadListener(this);
            downloadManager.addTask("A", resources.get(position).getResourceCode(), resources.get(position).getResourceName(), resources.get(position).getResourceSubtitle());
            resources.get(position).setDownloadState(4);
            adapter.notifyDataSetChanged();
        } else {
            BaseToast.showToast(getActivity(), "当前已在下载列表中。");
        }
    }

    @Override
    public void onProgress(WatchVideoEntity currentTask, int progress) {

    }

    @Override
    public void onStart(WatchVideoEntity currentTask) {
        // Every row with a matching code is updated, not just the first. The rows and the notify
        // are changed on the UI thread because download callbacks may come from elsewhere.
        ThreadUtils.runOnUiThread(() -> {
            for (ResourceListBean.RowsBean rowsBean : adapter.getData()) {
                if (currentTask.getVideo_code().equals(rowsBean.getResourceCode())) {
                    rowsBean.setDownloadState(1);
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onStop(WatchVideoEntity currentTask) {

    }

    @Override
    public void onFinish(WatchVideoEntity currentTask) {
        // A finished download sets matching rows to state 2, the same value setDownloadState uses
        // for completed stored downloads.
        ThreadUtils.runOnUiThread(() -> {
            for (ResourceListBean.RowsBean rowsBean : adapter.getData()) {
                if (currentTask.getVideo_code().equals(rowsBean.getResourceCode())) {
                    rowsBean.setDownloadState(2);
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onFail(WatchVideoEntity currentTask) {
        // A failed download resets matching rows to 0.
        ThreadUtils.runOnUiThread(() -> {
            for (ResourceListBean.RowsBean rowsBean : adapter.getData()) {
                if (currentTask.getVideo_code().equals(rowsBean.getResourceCode())) {
                    rowsBean.setDownloadState(0);
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed in onDestroy, not onDestroyView, so callbacks can still arrive
        // while the view is gone.
        DownloadManager.getInstance().removeDownloadListener(this);
    }
}
