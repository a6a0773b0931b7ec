/*
 * Lists one channel's series and audio resources in a paged, pull-to-refresh RecyclerView and lets
 * the user filter, favorite, play and download them. Loading runs in two steps: loadResource
 * requests up to 13 series, and loadSeriesSuccess then requests a 20-item page of resources for
 * the current filter. Pull-to-refresh and load-more repeat only the second step. The series and
 * resources lists are shared with the adapter and passed into the presenter calls. Play and
 * download pass a Wi-Fi check with a one-time mobile-data confirmation, and DownloadManager
 * callbacks update each row's download state on the UI thread.
 */
package com.belmenex.narrate.fragment;

import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.R;
import com.belmenex.narrate.action.PadMainActivity;
import com.belmenex.narrate.adapter.PadListenerResourceAdapter;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.common.util.ThreadUtils;
import com.belmenex.narrate.common.video.AliMediaDownloadRunnable;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
import com.belmenex.narrate.present.PadBabySeeInnerPresent;
import com.belmenex.narrate.resource.BaseConstant;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.bean.ResourceSeriesBean;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.belmenex.narrate.view.PadHomeLoadView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PadFragmentBabyListenerInner extends MvpBaseFragment<PadBabySeeInnerPresent, PadHomeLoadView> implements PadHomeLoadView,
        BaseRecycleItemClick, AliMediaDownloadRunnable.DownloadListener {

    @BindView(R.id.pad_state_layout)
    StateLayoutView fragment_state;

    @BindView(R.id.pad_inner_recycle)
    RecyclerView fragment_baby_recycle;

    @BindView(R.id.smart_layout)
    SmartRefreshLayout smart_refresh;

    /**
     * Series rows, filled through presenter.loadSeries. loadResource clears this list first so a
     * reload does not stack results.
     */
    private List<ResourceSeriesBean.RowsBean> series = new ArrayList<>();

    private PadListenerResourceAdapter adapter;

    /**
     * Read from the fragment_channel_code argument; every series and resource request is scoped by
     * it.
     */
    private String channelCode;

    /**
     * 1-based page of the resource list. Refresh and filter changes reset it to 1, load-more adds
     * 1, and a failed load-more takes that 1 back.
     */
    public int page = 1;
    /**
     * Resource rows shown by the adapter and passed to the presenter. Click positions in
     * onItemClick index directly into this list.
     */
    private List<ResourceListBean.RowsBean> resources = new ArrayList<>();

    /**
     * Sort key sent as param.filter: HOT_NEW, CLASSIC or HOT_PLAY, chosen by the three filter
     * buttons.
     */
    private String filter = "HOT_NEW";

    @Override
    protected int initLayout() {
        return R.layout.pad_fragment_inner;
    }

    @Override
    protected PadBabySeeInnerPresent getPresenter() {
        return new PadBabySeeInnerPresent();
    }

    @Override
    protected void initData() {
        channelCode = getArguments().getString("fragment_channel_code");
    }

    @Override
    protected void initView() {
        DownloadManager.getInstance().getAllDownload();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        fragment_baby_recycle.setLayoutManager(manager);
        // The adapter is set before loadResource runs, so the success callbacks have an adapter to
        // notify.
        initHeader();
        loadResource();
        initPlayer();
        initListener();
    }

    private void initPlayer() {
        // Makes sure the narrate/audio folder exists under external storage; mkdirs also creates
        // any missing parent folders.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "narrate" + File.separator + "audio" +
                File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void initListener() {
        // Load-more asks for the next page with the current filter. Refresh asks for page 1 again
        // but does not reload the series.
        smart_refresh.setOnLoadMoreListener(refreshLayout -> {
            page++;
            loadChannelResource();
        });

        smart_refresh.setOnRefreshListener(refreshLayout -> {
            page = 1;
            loadChannelResource();
        });
        // A retry from the error or no-network view restarts the whole chain at page 1, with
        // series first.
        fragment_state.setRefreshListener(() -> {
            page = 1;
            if (isLoadOver) {
                isLoadOver = false;
            }
            loadResource();
        });
    }

    private void initHeader() {
        adapter = new PadListenerResourceAdapter(series, resources, this);
        fragment_baby_recycle.setAdapter(adapter);
    }

    public void loadResource() {// 加载系列
        if (NetUtils.isNetAvailable()) {
            if (fragment_state != null) {
                fragment_state.showLoadingView();
            }
            // Cleared before the request, so a failed request leaves the list empty rather than
            // stale.
            series.clear();
            Map<String, String> map = new HashMap<>();
            map.put("page", "1");
            // 13 series per request; checkSeries treats position 13 as the entry after them.
            map.put("limit", "13");
            map.put("param.s.channelCode", channelCode);
            presenter.loadSeries(map, series);
        } else {
            if (fragment_state != null) {
                fragment_state.showNoNetworkView();
            }
        }
    }

    public void loadChannelResource() {// 加载资源
        Map map = new HashMap<>();
        map.put("param.r.resourceType", "A");
        map.put("param.r.channelCode", channelCode);
        map.put("limit", "20");
        // The page is sent as text; for example, page 3 becomes "3".
        map.put("page", page + "");
        map.put("param.filter", filter);
        map.put("param.age", BaseConstant.OTHER.AGE_SEC);
        map.put("param.gender", BaseConstant.OTHER.GENDER);
        presenter.loadChannelResource(map, resources);
    }

    @Override
    public void loadSeriesSuccess() {
        // Resources are requested only after the series succeed. A series failure ends the chain
        // at the error view.
        loadChannelResource();
    }

    @Override
    public void loadSeriesFailure(int code, String msg) {
        if (TextUtils.isEmpty(msg)) {
            BaseToast.showToast(getActivity(), code);
        } else {
            BaseToast.showToast(getActivity(), msg);
        }
        fragment_state.showErrorView();
    }

    @Override
    public void loadChannelResourceSuccess(List<ResourceListBean.RowsBean> rows, List<ResourceListBean.TopResources> top) {
        endLoading();
        // Download markers are refreshed across the whole list on every page, earlier rows
        // included.
        setDownloadState(resources);
        fragment_state.showContentView();
        // Page 1 comes from a refresh, a retry or a filter change, so the refresh header is
        // closed; later pages close the load-more footer.
        if (page == 1) {
            smart_refresh.finishRefresh();
        } else {
            smart_refresh.finishLoadMore();
        }
        // Passes the active filter to the adapter before the redraw.
        adapter.setChangeSort(filter);
        adapter.notifyDataSetChanged();
    }

    private void setDownloadState(List<ResourceListBean.RowsBean> rows) {
        // Only the leading run of rows whose show type is E is matched, since the loop ends at the
        // first other row. A matched row gets state 2 for a finished download and 1 for an
        // unfinished one. Rows with no download keep their current state.
        for (ResourceListBean.RowsBean rowsBean : rows) {
            if (!"E".equals(rowsBean.getShowType())) {
                break;
            }
            List<WatchVideoEntity> list = DownloadManager.getInstance().getAllDownload();
            for (WatchVideoEntity entity : list) {
                if (rowsBean.getResourceCode().equals(entity.getVideo_code())) {
                    if (entity.getComplete()) {
                        rowsBean.setDownloadState(2);
                        break;
                    }
                    rowsBean.setDownloadState(1);
                    break;
                }
            }
        }
    }

    @Override
    public void loadChannelResourceFailure(int code, String msg) {
        if (TextUtils.isEmpty(msg)) {
            BaseToast.showToast(getActivity(), code);
        } else {
            BaseToast.showToast(getActivity(), msg);
        }
        // Example: a load-more for page 3 fails and page drops back to 2, so the next load-more
        // asks for page 3 again. A failure on page 1 only closes the refresh header.
        if (page > 1) {
            page--;
            smart_refresh.finishLoadMore(false);
        } else {
            smart_refresh.finishRefresh(false);
        }
        fragment_state.showErrorView();
    }

    @Override
    public void loadPlayAuthSuccess(PlayAuth playAuth) {

    }

    @Override
    public void loadPlayAuthFailure(int code, String msg) {
        if (TextUtils.isEmpty(msg)) {
            BaseToast.showToast(getActivity(), code);
        } else {
            BaseToast.showToast(getActivity(), msg);
        }
    }

    @Override
    public void favoriteSuccess() {
        BaseToast.showToast(getActivity(), "操作成功");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void favoriteFailure(String msg, int code) {
        if (TextUtils.isEmpty(msg)) {
            BaseToast.showToast(getActivity(), code);
            return;
        }
        BaseToast.showToast(getActivity(), msg);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Branches on the clicked view's id. A click anywhere else on a row opens that row's list
        // if its show type is S, and plays it otherwise.
        if (view.getId() == R.id.pad_audio_collect_download) {
            checkDownload(position);
        } else if (view.getId() == R.id.pad_series_content) {
            checkSeries(position);
        } else if (R.id.pad_audio_collect_collect == view.getId()) {
            // Favoriting needs a logged-in member. An empty memberId shows a login prompt and
            // sends no request.
            if (TextUtils.isEmpty(BaseApplication.memberId)) {
                BaseToast.showToast(getActivity(), "您还没有登录,请先完成登录再来收藏。");
                return;
            }
            // A row that is already a favorite is removed by its seqId; otherwise memberId and
            // resourceId are sent to add it.
            if (resources.get(position).isFavorite()) {
                presenter.delFavoriteResource(resources.get(position).getSeqId() + "", resources.get(position));
            } else {
                Map map = new HashMap<>();
                map.put("memberId", BaseApplication.memberId);
                map.put("resourceId", resources.get(position).getSeqId() + "");
                presenter.favoriteResource(map, resources.get(position));
            }
        } else if (view.getId() == R.id.pad_new_audio) {
            // Each filter button shows loading, resets to page 1 and reloads. endLoading in the
            // success callback ends the loading state.
            showLoading();
            filter = "HOT_NEW";
            page = 1;
            loadChannelResource();
        } else if (view.getId() == R.id.pad_normal_audio) {
            showLoading();
            filter = "CLASSIC";
            page = 1;
            loadChannelResource();
        } else if (view.getId() == R.id.pad_hot_audio) {
            showLoading();
            filter = "HOT_PLAY";
            page = 1;
            loadChannelResource();
        } else if ("S".equals(resources.get(position).getShowType())) {
            ARouter.getInstance().build("/media/PadAudioQuarterlyListActivity").withString("seqId", resources.get(position).getSeqId() + "")
                    .withString("resourceName", resources.get(position).getResourceTitle()).withString("showType", "A").navigation();
        } else {
            checkPlay(position);
        }
    }

    public void setCurrentPlaying(String resourceCode) {
        // Nothing is marked when the list is empty or its first row has show type S. resourceCode
        // must be non-null because equals is called on it; rows with that code get playing true
        // and all others false.
        if (resources.size() == 0) {
            return;
        }
        if ("S".equals(resources.get(0).getShowType())) {
            return;
        }
        for (ResourceListBean.RowsBean rowsBean : resources) {
            if (resourceCode.equals(rowsBean.getResourceCode())) {
                rowsBean.setPlaying(true);
            } else {
                rowsBean.setPlaying(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void checkPlay(int position) {
        // On Wi-Fi, playback starts at once. On other networks the user_play_flow flag in SPCache
        // decides, and confirming the dialog stores that flag so later plays skip the prompt.
        if (NetUtils.isWifiEnabled()) {
            playAudio(position);
        } else {
            if (SPCache.getBoolean("user_play_flow", false)) {
                playAudio(position);
            } else {
                showPlayDialog(dialog -> {
                    dialog.dismiss();
                    SPCache.putBoolean("user_play_flow", true);
                    playAudio(position);
                });
            }
        }
    }

    private void checkDownload(int position) {
        // Uses the same gate as checkPlay but with its own user_download_flow flag, so allowing
        // playback over mobile data does not also allow downloads.
        if (NetUtils.isWifiEnabled()) {
            downSource(position);
        } else {
            if (SPCache.getBoolean("user_download_flow", false)) {
                downSource(position);
            } else {
                showPlayDialog(dialog -> {
                    dialog.dismiss();
                    SPCache.putBoolean("user_download_flow", true);
                    downSource(position);
                });
            }
        }
    }

    private void checkSeries(int position) {
        // Position 13 opens the full series list for this channel; positions below 13 open that
        // series' detail page, read from series.
        if (position == 13) {
            ARouter.getInstance().build("/media/PadSeriesListActivity").withString("channelCode", channelCode).withString("showType", "A")
                    .navigation();
        } else {
            ARouter.getInstance().build("/media/PadAudioSeriesDetailActivity").withString("showType", "A").withString("channelCode", channelCode)
                    .withString("seriesCode", series.get(position).getSeriesCode() + "").withString("seriesName", series.get(position).getSeriesDesc())
                    .navigation();
        }
    }

    /**
     * The hosting activity must be a PadMainActivity, or the cast throws. The whole list is handed
     * over before the chosen row is selected.
     */
    private void playAudio(int position) {
        ((PadMainActivity) getActivity()).setDataSource(resources);
        ((PadMainActivity) getActivity()).changeSource(resources.get(position));
    }

    private void downSource(int position) {
        DownloadManager manager = DownloadManager.getInstance();
        // If the download manager already has this resource, only a toast is shown.
        if (!manager.containThis(resources.get(position).getResourceCode())) {
            // Registers this fragment before adding the task so onStart, onFinish and onFail reach
            // it; onDestroy removes the registration.
            manager.addDownloadListener(this);
            manager.addTask("A", resources.get(position).getResourceCode(),resources.get(position).getResourceName(), resources.get(position).getResourceSubtitle());
            // State 4 marks the row as queued until onStart sets it to 1.
            resources.get(position).setDownloadState(4);
            adapter.notifyDataSetChanged();
        } else {
            BaseToast.showToast(getActivity(), "当前已在下载列表中。");
        }
    }

    @Override
    public void onStart(WatchVideoEntity entity) {
        // Download callbacks may arrive off the main thread, so the list and adapter are touched
        // only on the UI thread.
        ThreadUtils.runOnUiThread(() -> {
            // Every row with the matching resource code is set to 1, downloading.
            for (ResourceListBean.RowsBean rowsBean : resources) {
                if (entity.getVideo_code().equals(rowsBean.getResourceCode())) {
                    rowsBean.setDownloadState(1);
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onProgress(WatchVideoEntity entity, int progress) {
    }

    @Override
    public void onStop(WatchVideoEntity entity) {

    }

    @Override
    public void onFinish(WatchVideoEntity entity) {
        ThreadUtils.runOnUiThread(() -> {
            // On completion, matching rows move to 2, the same value setDownloadState gives to
            // finished downloads.
            for (ResourceListBean.RowsBean rowsBean : resources) {
                if (entity.getVideo_code().equals(rowsBean.getResourceCode())) {
                    rowsBean.setDownloadState(2);
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onFail(WatchVideoEntity entity) {
        ThreadUtils.runOnUiThread(() -> {
            // On failure, matching rows go back to state 0.
            for (ResourceListBean.RowsBean rowsBean : resources) {
                if (entity.getVideo_code().equals(rowsBean.getResourceCode())) {
                    rowsBean.setDownloadState(0);
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops download callbacks from touching this fragment's list and adapter
        // after it is destroyed.
        DownloadManager.getInstance().removeDownloadListener(this);
    }
}
