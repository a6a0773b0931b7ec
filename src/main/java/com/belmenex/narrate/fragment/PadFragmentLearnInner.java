/*
 * Shows one channel's series strip and paged resource grid, and, when the show type is "E", links
 * each resource row to download state. initData reads the channel, resource type and show type
 * from the arguments. initView builds the grid and calls loadResource, which asks the presenter
 * for series; the series callbacks, success or failure, then request resources. The presenter is
 * handed the series and resources lists, and the callbacks here only adjust paging, state views
 * and download marks before redrawing. Clicks are routed by view id to detail, playback, download,
 * favorite or series screens.
 */
package com.belmenex.narrate.fragment;

import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.source.VidSts;
import com.aliyun.private_service.PrivateService;
import com.belmenex.narrate.R;
import com.belmenex.narrate.adapter.PadLearnResourceAdapter;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.download.AliyunDownloadInfoListener;
import com.belmenex.narrate.common.download.AliyunDownloadManager;
import com.belmenex.narrate.common.download.AliyunDownloadMediaInfo;
import com.belmenex.narrate.common.download.DatabaseManager;
import com.belmenex.narrate.common.download.DownloadDataProvider;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.common.util.VersionUtil;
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

/**
 * Serves both as the presenter's view callback and as the adapter's click handler; the adapter and
 * the presenter are given the same series and resources list objects that the fields hold.
 */
public class PadFragmentLearnInner extends MvpBaseFragment<PadBabySeeInnerPresent, PadHomeLoadView> implements PadHomeLoadView, BaseRecycleItemClick {


    @BindView(R.id.pad_state_layout)
    StateLayoutView pad_state_layout;

    @BindView(R.id.smart_layout)
    SmartRefreshLayout smart_layout;

    @BindView(R.id.pad_inner_recycle)
    RecyclerView pad_inner_recycle;
    private PadLearnResourceAdapter adapter;
    private String resource_type;
    /**
     * Defaults to "S"; only the value "E" turns on download setup and download-state marking.
     */
    private String showType = "S";
    private String channelCode;
    /**
     * Filled by presenter.loadSeries; a 17-row result gets one extra placeholder row, making index
     * 17 the "more" entry.
     */
    private List<ResourceSeriesBean.RowsBean> series = new ArrayList<>();
    private List<ResourceListBean.RowsBean> resources = new ArrayList<>();
    /**
     * One-based page number: load-more raises it, refresh resets it to 1, and a failed load-more
     * lowers it again.
     */
    private int page = 1;
    private AliyunDownloadManager downloadManager;
    private AliyunDownloadInfoListener downloadInfoListener;
    private DownloadDataProvider downloadDataProvider;
    /**
     * Download records read from the provider; setEquals matches them against resource rows by
     * resource code.
     */
    private List<AliyunDownloadMediaInfo> infos = new ArrayList<>();

    @Override
    protected PadBabySeeInnerPresent getPresenter() {
        return new PadBabySeeInnerPresent();
    }

    @Override
    protected void initData() {
        // A missing show type falls back to "S"; the other two keys stay null when absent.
        showType = getArguments().getString("fragment_show_type", "S");
        channelCode = getArguments().getString("fragment_channel_code");
        resource_type = getArguments().getString("fragment_show_resource_type");
    }

    @Override
    protected void initView() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With any series loaded, position 0 spans all 3 columns as a full-width header
                // and every other item takes one column; with no series every item takes one.
                // Example: 5 series rows give position 0 a width of 3 and position 1 a width of 1.
                int spanSize = 1;
                if (series.size() == 0) {
                    spanSize = 1;
                } else {
                    if (position == 0) {
                        spanSize = 3;
                    } else {
                        spanSize = 1;
                    }
                }

                return spanSize;
            }
        });
        pad_inner_recycle.setLayoutManager(manager);
        adapter = new PadLearnResourceAdapter(series, resources, resource_type, this);
        pad_inner_recycle.setAdapter(adapter);
        // Starts the series-then-resources chain; the refresh and load-more listeners are attached
        // after it.
        loadResource();
        initListener();
    }

    private void initListener() {
        // The page is raised before the request, so a failed request must lower it again.
        smart_layout.setOnLoadMoreListener(refreshLayout -> {
            page += 1;
            loadMoreResource();
        });
        // Refresh resets to page 1 but calls loadMoreResource directly, so the series list is not
        // requested again.
        smart_layout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            loadMoreResource();
        });
    }

    private void loadResource() {
        if (NetUtils.isNetAvailable()) {
            // Once isLoadOver is set, later calls return without requesting anything.
            if (isLoadOver) {
                return;
            }
            if (pad_state_layout != null) pad_state_layout.showLoadingView();
            // Download records must be read before resources arrive so that setEquals has them.
            if ("E".equals(showType)) initDownload();
            isLoadOver = true;
            // Cleared first because the presenter is given this same list to fill.
            series.clear();
            Map<String, String> map = new HashMap<>();
            map.put("page", "1");
            // Asks for at most 17 series; exactly 17 back triggers the "more" row in
            // loadSeriesSuccess.
            map.put("limit", "17");
            map.put("param.s.channelCode", channelCode);
            presenter.loadSeries(map, series);
        } else {
            if (pad_state_layout != null) pad_state_layout.showNoNetworkView();
        }
    }

    @Override
    public void loadSeriesSuccess() {
        // The placeholder row carries only a description; onItemClick treats position 17 as the
        // entry that opens the full series list.
        if (series.size() == 17) {
            ResourceSeriesBean.RowsBean rowsBean = new ResourceSeriesBean.RowsBean();
            rowsBean.setSeriesDesc("查看更多");
            series.add(rowsBean);
        }
        loadMoreResource();
    }

    private void loadMoreResource() {
        if ("E".equals(showType)) {
            // Refresh and load-more can reach here without loadResource having set up downloads,
            // so setup is done lazily. The records are re-read on each page so marks reflect
            // current downloads.
            if (downloadDataProvider == null) initDownload();
            infos = downloadDataProvider.getAllDownloadInfo();
        }
        Map<String, String> map = new HashMap<>();
        map.put("param.r.resourceType", resource_type);
        map.put("param.r.channelCode", channelCode);
        map.put("param.gender", BaseConstant.OTHER.GENDER);
        map.put("param.age", BaseConstant.OTHER.AGE_SEC);
        // Resources are requested 20 per page, for the page number currently held in page.
        map.put("limit", "20");
        map.put("page", "" + page);
        presenter.loadChannelResource(map, resources);
    }

    @Override
    public void loadSeriesFailure(int status, String msg) {
        // Resources are still loaded when the series request fails, so the grid shows them without
        // a header.
        loadMoreResource();
    }

    @Override
    public void loadChannelResourceSuccess(List<ResourceListBean.RowsBean> resources, List<ResourceListBean.TopResources> topResources) {
        // Page 1 means the first load or a refresh, so the refresh spinner is closed; any other
        // page closes load-more.
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            smart_layout.finishLoadMore();
        }
        // The empty view appears only when both lists are empty; series alone still count as
        // content.
        if (this.resources.size() == 0 && this.series.size() == 0) {
            pad_state_layout.showEmptyView();
        } else {
            // The adapter's show type comes from the first resource row, or "E" when there are
            // none; this local shadows the field.
            String showType = this.resources.size() == 0 ? "E" : this.resources.get(0).getShowType();
            adapter.setShowType(showType);
            pad_state_layout.showContentView();
            // Download marks are set before the redraw so the new rows show them.
            setEquals(this.resources);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps download status to row state: Complete gives 2, Start, Stop or Wait gives 1, Error or any
     * other status gives 0. Rows with no matching download keep their current state, and only the
     * first matching download is used.
     */
    private void setEquals(List<ResourceListBean.RowsBean> resources) {
        if (!"E".equals(showType)) return;
        if (infos == null) return;
        for (ResourceListBean.RowsBean rows : resources) {
            for (AliyunDownloadMediaInfo info : infos) {
                if (rows.getResourceCode().equals(info.getResourceCode())) {
                    if (info.getStatus() == AliyunDownloadMediaInfo.Status.Complete) {
                        rows.setDownloadState(2);
                    } else if (info.getStatus() == AliyunDownloadMediaInfo.Status.Start || info.getStatus() == AliyunDownloadMediaInfo.Status.Stop || info.getStatus() == AliyunDownloadMediaInfo.Status.Wait) {
                        rows.setDownloadState(1);
                    } else if (info.getStatus() == AliyunDownloadMediaInfo.Status.Error) {
                        rows.setDownloadState(0);
                    } else {
                        rows.setDownloadState(0);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void loadChannelResourceFailure(int status, String msg) {
        // Rolling the page back makes the next load-more ask for the same page again. Example:
        // page 3 fails, page drops to 2, and the next load-more requests 3 again.
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            page -= 1;
            smart_layout.finishLoadMore();
        }
        // The error view replaces the grid only when nothing has loaded; otherwise the rows
        // already loaded stay visible.
        if (resources.size() == 0) pad_state_layout.showErrorView();
    }

    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.pad_single_learn) {
            ARouter.getInstance().build("/media/PadQuarterListActivity")
                    .withString("seqId", resources.get(position).getSeqId() + "")
                    .withString("resourceName", resources.get(position).getResourceTitle() + "")
                    .withString("showType", resource_type)
                    .withBoolean("favorite", resources.get(position).isFavorite())
                    .navigation();
        } else if (view.getId() == R.id.pad_single_video) {
            // State 2 is the completed-download mark set by setEquals and onCompletion, so those
            // rows open the local player and all others stream.
            if (resources.get(position).getDownloadState() != 2) {
                ARouter.getInstance().build("/media/VideoActivity")
                        .withString("resourceCode", resources.get(position).getResourceCode())
                        .withString("resourceImg", resources.get(position).getResourceImg())
                        .withString("resourceName", resources.get(position).getResourceName() + "")
                        .withString("resourceType", resource_type)
                        .navigation();
            } else {
                ARouter.getInstance().build("/media/LocalVideoActivity")
                        .withString("resourceCode", resources.get(position).getResourceCode())
                        .withString("resourceImg", resources.get(position).getResourceImg())
                        .withString("resourceName", resources.get(position).getResourceName() + "")
                        .withString("resourceType", resource_type)
                        .navigation();
            }
        } else if (view.getId() == R.id.pad_collect_download) {
            // On Wi-Fi the download starts at once. On other networks a stored consent flag skips
            // the dialog, and confirming the dialog stores that flag so later downloads do not
            // ask.
            if (NetUtils.isWifiEnabled()) {
                presenter.loadAudioPlayAuth(resources.get(position).getResourceCode());
            } else {
                boolean userDownloadFlow = SPCache.getBoolean("user_download_flow", false);
                if (userDownloadFlow) {
                    presenter.loadAudioPlayAuth(resources.get(position).getResourceCode());
                    return;
                }
                showPlayDialog((dialog) -> {
                    dialog.dismiss();
                    SPCache.putBoolean("user_download_flow", true);
                    presenter.loadAudioPlayAuth(resources.get(position).getResourceCode());
                });
            }
        } else if (view.getId() == R.id.pad_learn_collect) {
            // Favoriting needs a member id, so users who are not logged in get a toast and nothing
            // is sent.
            if (TextUtils.isEmpty(BaseApplication.memberId)) {
                BaseToast.showToast(getActivity(), "您还没有登录,请先完成登录再来收藏。");
                return;
            }
            // Toggles the favorite: a favorite row is removed, any other is added. The row object
            // goes to the presenter, and favoriteSuccess then redraws.
            if (resources.get(position).isFavorite()) {
                presenter.delFavoriteResource(resources.get(position).getSeqId() + "", resources.get(position));
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("memberId", BaseApplication.memberId);
                map.put("resourceId", resources.get(position).getSeqId() + "");
                presenter.favoriteResource(map, resources.get(position));
            }

        } else {
            // Remaining clicks come from series entries. Position 17, the appended entry, opens the
            // full series list; any other position opens series.get(position).
            if (position == 17) {
                ARouter.getInstance().build("/media/PadSeriesListActivity").withString("channelCode", channelCode).withString("showType", resource_type).navigation();
            } else {
                ARouter.getInstance().build("/media/PadMediaSeriesDetailActivity")
                        .withString("showType", resource_type)
                        .withString("channelCode", channelCode)
                        .withString("seriesCode", (series.get(position).getSeriesCode() + ""))
                        .withString("seriesName", series.get(position).getSeriesDesc())
                        .navigation();
            }
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.pad_fragment_inner;
    }

    private void initDownload() {
        // The database is created before the provider reads download records from it.
        DatabaseManager.getInstance().createDataBase(getActivity());
        downloadDataProvider = DownloadDataProvider.getSingleton(getActivity());
        infos = downloadDataProvider.getAllDownloadInfo();
        // Downloads go to a folder on external storage, which is created if it does not exist.
        File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/narrate/video/");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        String name = "encrypted.dat";
        // Debug builds use a different encrypted file name; the same path is given to both the
        // manager and PrivateService.
        if (VersionUtil.isApkDebug(getActivity())) name = "encryptedapp_dev.dat";
        downloadManager = AliyunDownloadManager.getInstance(getActivity());
        downloadManager.setEncryptFilePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/aliyun/" + name);
        PrivateService.initService(getActivity(), Environment.getExternalStorageDirectory().getAbsolutePath() + "/aliyun/" + name);
        downloadManager.setDownloadDir(cacheDir.getAbsolutePath());
        downloadManager.setMaxNum(5);
        // The previous listener is removed before a new one is added, so repeated calls do not
        // stack listeners on the manager returned by getInstance.
        downloadManager.removeDownloadInfoListener(downloadInfoListener);
        downloadManager.addDownloadInfoListener(downloadInfoListener = new AliyunDownloadInfoListener() {
            @Override
            public void onPrepared(List<AliyunDownloadMediaInfo> list) {
                // Every prepared item is started at once, so the preparation requested in
                // loadPlayAuthSuccess flows straight into a download.
                for (AliyunDownloadMediaInfo downloadMediaInfo : list) {
                    downloadManager.startDownload(downloadMediaInfo);
                }
            }

            @Override
            public void onStart(AliyunDownloadMediaInfo downloadMediaInfo) {
                // Each state callback marks the first row with a matching code using the same
                // values as setEquals: start, stop and wait give 1, completion gives 2, error
                // gives 0. The whole list is then redrawn.
                for (ResourceListBean.RowsBean resourceBean : resources) {
                    if (resourceBean.getResourceCode().equals(downloadMediaInfo.getResourceCode())) {
                        resourceBean.setDownloadState(1);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onProgress(AliyunDownloadMediaInfo downloadMediaInfo, int i) {

            }

            @Override
            public void onStop(AliyunDownloadMediaInfo downloadMediaInfo) {
                for (ResourceListBean.RowsBean resourceBean : resources) {
                    if (resourceBean.getResourceCode().equals(downloadMediaInfo.getResourceCode())) {
                        resourceBean.setDownloadState(1);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCompletion(AliyunDownloadMediaInfo downloadMediaInfo) {
                for (ResourceListBean.RowsBean resourceBean : resources) {
                    if (resourceBean.getResourceCode().equals(downloadMediaInfo.getResourceCode())) {
                        resourceBean.setDownloadState(2);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(AliyunDownloadMediaInfo downloadMediaInfo, ErrorCode errorCode, String s, String s1) {
                for (ResourceListBean.RowsBean resourceBean : resources) {
                    if (resourceBean.getResourceCode().equals(downloadMediaInfo.getResourceCode())) {
                        resourceBean.setDownloadState(0);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onWait(AliyunDownloadMediaInfo downloadMediaInfo) {
                for (ResourceListBean.RowsBean resourceBean : resources) {
                    if (resourceBean.getResourceCode().equals(downloadMediaInfo.getResourceCode())) {
                        resourceBean.setDownloadState(1);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFileProgress(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {

            }

            @Override
            public void onDeleteAll() {

            }

            @Override
            public void onDelete(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {

            }

            @Override
            public void onAdd(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            }
        });
    }

    @Override
    public void loadPlayAuthSuccess(PlayAuth auth) {
        // Builds a VidSts source from the play auth's video id, region and STS credentials.
        // prepareDownload then receives it with the resource code and type, and onPrepared starts
        // the download.
        VidSts vidSts = new VidSts();
        vidSts.setVid(auth.getVideoId());//设置将要下载的视频的videoId
        vidSts.setRegion(auth.getRegionId());
        vidSts.setAccessKeyId(auth.getPlayAuth().getAccessKeyId());
        vidSts.setAccessKeySecret(auth.getPlayAuth().getAccessKeySecret());
        vidSts.setSecurityToken(auth.getPlayAuth().getToken());
        downloadManager.prepareDownload(vidSts, auth.getResourceCode(), resource_type);
    }

    @Override
    public void loadPlayAuthFailure(int status, String msg) {
        // Without a message the numeric status is shown instead; favoriteFailure follows the same
        // rule.
        if (TextUtils.isEmpty(msg)) {
            BaseToast.showToast(getActivity(), status);
        } else {
            BaseToast.showToast(getActivity(), msg);
        }
    }

    @Override
    public void favoriteSuccess() {
        // Only redraws the list; no row is changed here.
        adapter.notifyDataSetChanged();
        BaseToast.showToast(getActivity(), "操作成功");
    }

    @Override
    public void favoriteFailure(String msg, int status) {
        if (TextUtils.isEmpty(msg)) {
            BaseToast.showToast(getActivity(), status);
        } else {
            BaseToast.showToast(getActivity(), msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager comes from getInstance, so the listener is removed here to stop download
        // callbacks from reaching this destroyed fragment's adapter and list.
        if (downloadManager != null) downloadManager.removeDownloadInfoListener(downloadInfoListener);
    }
}
