/*
 * Shows one channel's content on a pad screen: a strip of series followed by a paged list of
 * resources, both kept in lists shared with the adapter and passed to the presenter. Loading runs
 * in sequence: loadResource requests up to 13 series, then the series callback, on success or
 * failure, requests a page of 20 resources, and the resource callback ends the refresh or
 * load-more and redraws. When showType is "E", the Aliyun download manager is set up once, its
 * stored records are laid over each loaded page, and its listener updates the rows' download
 * states as downloads run. Item clicks open other screens through ARouter, queue downloads, or
 * toggle favorites through the presenter.
 */
package com.belmenex.narrate.fragment;

import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.source.VidSts;
import com.aliyun.private_service.PrivateService;
import com.belmenex.narrate.R;
import com.belmenex.narrate.adapter.PadResourceAdapter;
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
import com.belmenex.narrate.common.video.DownloadManager;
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

public class PadFragmentInner extends MvpBaseFragment<PadBabySeeInnerPresent, PadHomeLoadView> implements PadHomeLoadView, BaseRecycleItemClick {


    @BindView(R.id.pad_state_layout)
    StateLayoutView pad_state_layout;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smart_layout;
    @BindView(R.id.pad_inner_recycle)
    RecyclerView pad_inner_recycle;

    /**
     * Read from the arguments with "S" as the default; only the value "E" turns on download setup,
     * the record overlay and download state tracking.
     */
    private String showType="S";
    /**
     * Sent with both the series and the resource requests, and forwarded when opening series
     * screens.
     */
    private String channelCode;
    /**
     * Sent as the resourceType request parameter, given to the adapter, and passed to every screen
     * opened from a click.
     */
    private String resource_type;
    private PadResourceAdapter adapter;
    /**
     * The adapter and presenter hold this same list, so it is cleared and refilled in place, never
     * reassigned; loadSeriesSuccess may append a placeholder row to it.
     */
    private List<ResourceSeriesBean.RowsBean> series = new ArrayList<>();
    /**
     * The rows' download states are changed in place by setEquals, downSource and the download
     * listener, and each change is followed by a full adapter redraw.
     */
    private List<ResourceListBean.RowsBean> resources = new ArrayList<>();
    /**
     * Page numbers start at 1: load-more increments it, refresh and retry reset it to 1, and a
     * failed load-more rolls it back.
     */
    private int page = 1;
    /**
     * Stays null until initDownload runs, which only happens in "E" mode; null checks on it decide
     * whether setup is still needed.
     */
    private AliyunDownloadManager downloadManager;
    private AliyunDownloadInfoListener downloadInfoListener;
    private DownloadDataProvider downloadDataProvider;
    /**
     * Stored download records, reread before each resource request in "E" mode and read by
     * setEquals.
     */
    private List<AliyunDownloadMediaInfo> infos=new ArrayList<>();

    /**
     * Dispatches on the clicked view's id: the first four branches use position as an index into
     * resources, and the final branch uses it as an index into series.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.pad_single_season) {
            // The season list screen also receives the row's current favorite flag.
            ARouter.getInstance().build("/media/PadQuarterListActivity")
                    .withString("seqId", "" + resources.get(position).getSeqId())
                    .withString("resourceName", "" + resources.get(position).getResourceTitle())
                    .withString("showType", resource_type)
                    .withBoolean("favorite",resources.get(position).isFavorite())
                    .navigation();
        } else if (view.getId() == R.id.pad_single_video) {
            // download state 2 means the video is already stored locally
            if (resources.get(position).getDownloadState() != 2) {
                ARouter.getInstance()
                        .build("/media/VideoActivity")
                        .withString("resourceCode", resources.get(position).getResourceCode())
                        .withString("resourceImg", resources.get(position).getResourceImg())
                        .withString("resourceName", "" + resources.get(position).getResourceName())
                        .withString("resourceType", resource_type)
                        .navigation();
            } else {
                ARouter.getInstance()
                        .build("/media/LocalVideoActivity")
                        .withString("resourceCode", resources.get(position).getResourceCode())
                        .withString("resourceImg", resources.get(position).getResourceImg())
                        .withString("resourceName", "" + resources.get(position).getResourceName())
                        .withString("resourceType", resource_type)
                        .navigation();
            }

        } else if (view.getId() == R.id.pad_collect_download) {
            // On Wi-Fi the download starts at once; otherwise it needs the stored
            // user_download_flow preference, or the user's confirmation in the play dialog.
            if (NetUtils.isWifiEnabled()) {
                downSource(position);
                return;
            }
            if (SPCache.getBoolean("user_download_flow", false)) {
                downSource(position);
            } else {
                showPlayDialog(dialog -> {
                    downSource(position);
                });
            }

        } else if (view.getId() == R.id.pad_collect_collection) {
            // Favoriting needs a logged-in member; with an empty memberId only a toast is shown
            // and no request is sent.
            if (TextUtils.isEmpty(BaseApplication.memberId)) {
                BaseToast.showToast(getActivity(), "您还没有登录,请先完成登录再来收藏。");
                return;
            }
            // The row is sent along with either request, and favoriteSuccess redraws the list once
            // the request succeeds.
            if (resources.get(position).isFavorite()) {
                presenter.delFavoriteResource(resources.get(position).getSeqId() + "",resources.get(position));
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("memberId", BaseApplication.memberId);
                map.put("resourceId", resources.get(position).getSeqId() + "");
                presenter.favoriteResource(map,resources.get(position));
            }


        } else {
            // position 13 is the appended "show more" entry
            if (position ==13) {
                // Example: 13 returned series fill indexes 0 to 12, so loadSeriesSuccess appends
                // the placeholder at index 13, and a tap there opens the full series list for the
                // channel.
                ARouter.getInstance()
                        .build("/media/PadSeriesListActivity")
                        .withString("channelCode", channelCode)
                        .withString("showType",resource_type)
                        .navigation();
            } else {
                // Any other position opens that series' detail screen, passing on its code and
                // description.
                ARouter.getInstance()
                        .build("/media/PadMediaSeriesDetailActivity")
                        .withString("showType",resource_type)
                        .withString("channelCode", channelCode)
                        .withString("seriesCode", series.get(position).getSeriesCode() + "")
                        .withString("seriesName", series.get(position).getSeriesDesc())
                        .navigation();
            }

        }
    }

    /**
     * Queues the resource with type "E" unless the DownloadManager already holds its code, then
     * sets the row to state 4 and redraws; a repeat request only shows a toast and changes
     * nothing.
     */
    private void downSource(int position){
        DownloadManager instance = DownloadManager.getInstance();
        if (!instance.containThis(resources.get(position).getResourceCode())) {
               instance.addTask("E", resources.get(position).getResourceCode(), resources.get(position).getResourceName(), resources.get(position).getResourceSubtitle());
               resources.get(position).setDownloadState(4);
               adapter.notifyDataSetChanged();
         } else {
            BaseToast.showToast(getActivity(), "当前已在下载列表中。");
        }
    }



    /**
     * Builds an STS video source from the returned auth (video id, region, key id, secret and
     * token) and asks the Aliyun manager to prepare it with the resource code and type; the
     * listener's onPrepared then starts each prepared item. It needs downloadManager to exist,
     * which only initDownload provides.
     */
    @Override
    public void loadPlayAuthSuccess(PlayAuth auth) {
        VidSts vidSts = new VidSts();
        vidSts.setVid(auth.getVideoId());
        vidSts.setRegion(auth.getRegionId());
        vidSts.setAccessKeyId(auth.getPlayAuth().getAccessKeyId());
        vidSts.setAccessKeySecret(auth.getPlayAuth().getAccessKeySecret());
        vidSts.setSecurityToken(auth.getPlayAuth().getToken());
        downloadManager.prepareDownload(vidSts, auth.getResourceCode(), resource_type);
    }

    /**
     * An auth failure changes no state and shows nothing.
     */
    @Override
    public void loadPlayAuthFailure(int responseCode, String responseMessage) {


    }
    /**
     * Series are requested with limit 13, so exactly 13 rows means a full page; in that case a
     * placeholder row is appended at index 13 before the resources load.
     */
    @Override
    public void loadSeriesSuccess() {
        if (series.size() == 13) {
            ResourceSeriesBean.RowsBean rowsBean = new ResourceSeriesBean.RowsBean();
            rowsBean.setSeriesDesc("查看更多");
            series.add(rowsBean);
        }

        loadMoreResource();
    }

    /**
     * Requests page number page, 20 per page, for this channel and type. In "E" mode it first
     * makes sure downloads are set up and rereads the stored records, so that setEquals can lay
     * them over the result.
     */
    private void loadMoreResource(){
        if("E".equals(showType)){
            if (downloadManager == null) initDownload();
            infos = downloadDataProvider.getAllDownloadInfo();
        }
        Map<String, String> map = new HashMap<>();
        map.put("param.r.resourceType", resource_type);
        map.put("param.r.channelCode", channelCode);
        map.put("param.gender", BaseConstant.OTHER.GENDER);
        map.put("param.age", BaseConstant.OTHER.AGE_SEC);
        map.put("limit","20");
        map.put("page", page + "");
        presenter.loadChannelResource(map, resources);
    }

    /**
     * A failed series request still loads resources, so the list can appear without a series
     * strip.
     */
    @Override
    public void loadSeriesFailure(int responseCode, String responseMessage) {
        loadMoreResource();
    }

    @Override
    public void loadChannelResourceSuccess(List<ResourceListBean.RowsBean> rows, List<ResourceListBean.TopResources> topResources) {
        // On page 1 the pull-to-refresh is ended, and on later pages the load-more is ended.
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            smart_layout.finishLoadMore();
        }
        // The shared lists are checked rather than rows; the empty view shows only when both the
        // series and the resources are empty.
        if (resources.size() == 0 && series.size() == 0) {
            pad_state_layout.showEmptyView();
            return;
        }
        // With no resources but some series, the adapter is given "E"; otherwise it takes the
        // first resource's show type.
        adapter.setShowType(resources.size()==0?"E":(resources.get(0).getShowType()));
        pad_state_layout.showContentView();
        setEquals(resources);
        adapter.notifyDataSetChanged();
    }

    /**
     * Overlays the local download records onto the rows, only when showType is "E". Complete maps
     * to 2, Start, Stop or Wait to 1, and every other status to 0. The first record with the same
     * resource code wins, and rows with no record keep their state.
     */
    private void setEquals(List<ResourceListBean.RowsBean> sts){
        if("E".equals(showType)&&infos!=null){
            for (ResourceListBean.RowsBean row:sts){
                for(AliyunDownloadMediaInfo info:infos){
                    if(row.getResourceCode().equals(info.getResourceCode())){
                        if(info.getStatus()== AliyunDownloadMediaInfo.Status.Complete){
                            row.setDownloadState(2);
                        }else if(info.getStatus()== AliyunDownloadMediaInfo.Status.Start||info.getStatus()== AliyunDownloadMediaInfo.Status.Stop||info.getStatus()== AliyunDownloadMediaInfo.Status.Wait){
                            row.setDownloadState(1);
                        }else if(info.getStatus()== AliyunDownloadMediaInfo.Status.Error){
                            row.setDownloadState(0);
                        }else{
                            row.setDownloadState(0);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * A failed load-more moves page back, so the next attempt asks for the same page; any failure
     * replaces the content with the error view.
     */
    @Override
    public void loadChannelResourceFailure(int responseCode, String responseMessage) {
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            smart_layout.finishLoadMore();
            page--;
        }
        pad_state_layout.showErrorView();
    }


    @Override
    public void favoriteSuccess() {
        BaseToast.showToast(getActivity(),"操作成功");
        adapter.notifyDataSetChanged();
    }

    /**
     * The message is shown when present, and the numeric code is shown in its place when the
     * message is empty.
     */
    @Override
    public void favoriteFailure(String message, int code) {
        if(TextUtils.isEmpty(message)){
            BaseToast.showToast(getActivity(),code);
            return;
        }
        BaseToast.showToast(getActivity(),message);
    }

    @Override
    protected PadBabySeeInnerPresent getPresenter() {
        return new PadBabySeeInnerPresent();
    }

    @Override
    protected void initData() {
        // An absent fragment_show_type gives "S"; the channel code and resource type have no
        // default.
        showType= getArguments().getString("fragment_show_type","S");
        channelCode = getArguments().getString("fragment_channel_code");
        resource_type = getArguments().getString("fragment_show_resource_type");
    }

    /**
     * Creates the download database, reads the stored records, and makes sure the narrate/video
     * folder exists on external storage. It then points the manager and PrivateService at an
     * encryption file under aliyun, chosen by build type (the dev file for debug builds), sets the
     * limit to 5 with setMaxNum, and registers one listener that maps download events onto row
     * states.
     */
    private void initDownload() {
        DatabaseManager.getInstance().createDataBase(getActivity());
        downloadDataProvider = DownloadDataProvider.getSingleton(getActivity());
        infos =downloadDataProvider.getAllDownloadInfo();
        File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/narrate/video/");
        if (!file.exists()) {
            file.mkdirs();
        }
        String encryPath="encryptedapp_dev.dat";
        if(!VersionUtil.isApkDebug(getActivity())){
            encryPath="encrypted.dat";
        }
        downloadManager=  AliyunDownloadManager.getInstance(getActivity());
        downloadManager.setEncryptFilePath(Environment.getExternalStorageDirectory().getAbsolutePath()+"/aliyun/"+encryPath);
        PrivateService.initService(getActivity(),Environment.getExternalStorageDirectory().getAbsolutePath()+"/aliyun/"+encryPath);
        downloadManager.setDownloadDir(file.getAbsolutePath());
        downloadManager.setMaxNum(5);
        // The listener is kept in downloadInfoListener so onDestroy can remove it.
        downloadManager.addDownloadInfoListener(downloadInfoListener = new AliyunDownloadInfoListener() {

            @Override
            public void onPrepared(List<AliyunDownloadMediaInfo> list) { // 准备完成，开始下载
                for (AliyunDownloadMediaInfo info:list){
                    downloadManager.startDownload(info);
                }
            }

            // Each status callback updates the first row whose resource code matches (start, stop
            // and wait give 1, completion 2, error 0) and then redraws the whole list; an event
            // for a code not in resources changes no row but still redraws.
            @Override
            public void onStart(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) { // 开始或恢复下载
                for (ResourceListBean.RowsBean rowsBean:resources) {
                    if (rowsBean.getResourceCode().equals(aliyunDownloadMediaInfo.getResourceCode())) {
                        rowsBean.setDownloadState(1);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();

            }

            // Progress, file progress, add and delete events leave the rows unchanged.
            @Override
            public void onProgress(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int i) {
            }

            @Override
            public void onStop(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) { // 停止下载
                for (ResourceListBean.RowsBean rowsBean:resources) {
                    if (rowsBean.getResourceCode().equals(aliyunDownloadMediaInfo.getResourceCode())) {
                        rowsBean.setDownloadState(1);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCompletion(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {// 下载完成
                for (ResourceListBean.RowsBean rowsBean:resources) {
                    if (rowsBean.getResourceCode().equals(aliyunDownloadMediaInfo.getResourceCode())) {
                        rowsBean.setDownloadState(2);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, ErrorCode errorCode, String s, String s1) { // 下载出错
                for (ResourceListBean.RowsBean rowsBean:resources) {
                    if (rowsBean.getResourceCode().equals(aliyunDownloadMediaInfo.getResourceCode())) {
                        rowsBean.setDownloadState(0);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onWait(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
                for (ResourceListBean.RowsBean rowsBean:resources) {
                    if (rowsBean.getResourceCode().equals(aliyunDownloadMediaInfo.getResourceCode())) {
                        rowsBean.setDownloadState(1);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFileProgress(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {

            }

            @Override
            public void onAdd(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            }

            @Override
            public void onDelete(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            }

            @Override
            public void onDeleteAll() {

            }
        });
    }

    /**
     * The adapter is created over the shared lists before the first load, so data the presenter
     * puts into them shows up on the next notify.
     */
    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        pad_inner_recycle.setLayoutManager(manager);
        adapter = new PadResourceAdapter(series, resources, resource_type, this);
        pad_inner_recycle.setAdapter(adapter);
        loadResource();
        initListener();
    }

    private void initListener() {
        // Load-more moves to the next page and loads only resources; the series are not reloaded.
        smart_layout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            loadMoreResource();
        });

        // Pull-to-refresh goes back to page 1 but reloads only resources, keeping the series as
        // they were loaded.
        smart_layout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            loadMoreResource();
        });

        // The state layout's retry clears isLoadOver, so loadResource requests the series again
        // from scratch.
        pad_state_layout.setRefreshListener(() -> {
            page = 1;
            isLoadOver = false;
            loadResource();
        });
    }

    private void loadResource() {
            if (NetUtils.isNetAvailable()) {
            // Returns early once isLoadOver is set. It is set below, before the series request
            // goes out, so series loading is not repeated on later calls unless the retry clears
            // it. Download setup runs only once.
            if (isLoadOver) return;
            if(pad_state_layout!=null)pad_state_layout.showLoadingView();
            if("E".equals(showType) && downloadManager == null){
                initDownload();
            }
            isLoadOver = true;
            // Clearing the series before the request stops a retry from adding new series to the
            // old ones.
            series.clear();
            Map<String, String> map = new HashMap<>();
            map.put("page", "1");
            // A limit of 13 is what loadSeriesSuccess checks against when deciding to add the
            // placeholder row.
            map.put("limit", "13");
            map.put("param.s.channelCode", channelCode);
            presenter.loadSeries(map, series);
        } else {
            // With no network only the no-network view is shown, and isLoadOver stays unchanged.
            if(pad_state_layout!=null)pad_state_layout.showNoNetworkView();
        }

    }

    @Override
    protected int initLayout() {
        return R.layout.pad_fragment_inner;
    }

    /**
     * Removing the listener stops later download events from updating this fragment's rows and
     * adapter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadManager != null) downloadManager.removeDownloadInfoListener(downloadInfoListener);
    }
}
