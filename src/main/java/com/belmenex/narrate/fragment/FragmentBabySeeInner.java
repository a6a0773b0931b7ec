/*
 * Shows one channel's resources in a refreshable list, as one column when the show type is "E" and
 * as two columns otherwise. Loading runs as a chain: a series request, then the presenter's advert
 * request, then a batch of native express ads, and only after that the paged channel resource
 * request. The channel result fills resources and topResources and refreshes the adapter. In "E"
 * mode each row's downloadState follows DownloadManager, kept current by two RxEvent subscriptions
 * that onDestroy disposes. Item clicks route through ARouter to series pages, streaming or local
 * playback, or the download queue.
 */
package com.belmenex.narrate.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.R;
import com.belmenex.narrate.adapter.BabySeeChannelResourceAdapter;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
import com.belmenex.narrate.present.LoadResourcePresent;
import com.belmenex.narrate.resource.BaseConstant;
import com.belmenex.narrate.resource.bean.HomeAdv;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.bean.ResourceSeriesBean;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.belmenex.narrate.view.LoadResourceView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.rx.img.manager.RxEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentBabySeeInner extends MvpBaseFragment<LoadResourcePresent, LoadResourceView> implements LoadResourceView,BaseRecycleItemClick,NativeExpressAD.NativeExpressADListener{

    @BindView(R.id.fragment_state)
    StateLayoutView fragment_state;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smart_refresh;
    @BindView(R.id.fragment_baby_recycle)
    RecyclerView fragment_baby_recycle;
    /**
     * Any value other than "E" gives the two-column grid, and "E" also turns on download-state
     * syncing.
     */
    private String showType="S";

    private String channelCode;
    /**
     * Built once in initData over the resources list and reused for every page; it only gets
     * header data on page 1.
     */
    public BabySeeChannelResourceAdapter adapter;
    /**
     * Click positions from the adapter are used as indexes into this list for content, video and
     * download clicks.
     */
    public ArrayList<ResourceListBean.RowsBean> resources=new ArrayList<>();
    private ArrayList<ResourceListBean.TopResources> topResources=new ArrayList<>();
    private ArrayList<ResourceSeriesBean.RowsBean> series=new ArrayList<>();
    private ArrayList<HomeAdv.CarouselsBean> banners=new ArrayList<>();
    private ArrayList<HomeAdv.BannersBean> eBanners=new ArrayList<>();
    /**
     * One-based page for the channel request: 1 replaces the rows, and a higher value appends
     * them.
     */
    public int page=1;
    /**
     * subscribe listens for string events and downloadSubscribe listens for WatchVideoEntity
     * events; onDestroy disposes both.
     */
    private Disposable subscribe,downloadSubscribe;

    private NativeExpressAD nativeExpressAD;
    private String resource_type;
    /**
     * Set by onADLoaded and handed to the adapter on page 1; it stays null if no ad batch has
     * arrived.
     */
    private List<NativeExpressADView> list;//广告数据

    @Override
    protected LoadResourcePresent getPresenter() {
        return new LoadResourcePresent();
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_baby_inner;
    }

    @Override
    protected void initData() {

        // Needs arguments to be set, because getArguments() is dereferenced directly; showType
        // falls back to "S" when the key is absent.
        showType=getArguments().getString("fragment_show_type","S");
        channelCode=getArguments().getString("fragment_channel_code");
        resource_type=getArguments().getString("fragment_show_resource_type");

        // Must run after showType is read, since the column count and span rule depend on it.
        setLayoutManager();
        adapter=new BabySeeChannelResourceAdapter(resources,this);
        fragment_baby_recycle.setAdapter(adapter);

    }

    @Override
    protected void initView() {
        fragment_baby_recycle.setNestedScrollingEnabled(false);
        if(fragment_state!=null) {
            fragment_state.showLoadingView();
        }

        // Its guards can make this call do nothing, in which case later setUserVisibleHint calls
        // start the load.
        loadResource();

        initListener();
    }

    /**
     * Subscribes to download progress events and maps them onto matching rows with the same codes
     * setEquals uses. Any earlier subscription is disposed first, because a retry from the state
     * view can call this again.
     */
    private void initDownload() {

        if(downloadSubscribe!=null){
            downloadSubscribe.dispose();
        }
        downloadSubscribe = RxEvent.singleton().toObservable(WatchVideoEntity.class).subscribe(new Consumer<WatchVideoEntity>() {
            @Override
            public void accept(WatchVideoEntity watchVideoEntity) throws Exception {
                // Ignores non-video events, and also ignores events when there are no rows or when
                // the first row is not an "E" row.
                if(!"V".equals(watchVideoEntity.getResourceType())||resources.size()==0||!"E".equals(resources.get(0).getShowType())){
                    return ;
                }
                // Download state 0 maps to 1, 1 maps to 3, and 2 maps to 2. Any other state leaves
                // the rows unchanged, but the list is still redrawn.
                if(watchVideoEntity.getDownState()==0){
                    for (ResourceListBean.RowsBean bean:resources){
                        if(bean.getResourceCode().equals(watchVideoEntity.getVideo_code())){
                            bean.setDownloadState(1);
                            break;
                        }
                    }
                }else if(watchVideoEntity.getDownState()==1){
                    for (ResourceListBean.RowsBean bean:resources){
                        if(bean.getResourceCode().equals(watchVideoEntity.getVideo_code())){
                            bean.setDownloadState(3);
                            break;
                        }
                    }
                }else if(watchVideoEntity.getDownState()==2){
                    for (ResourceListBean.RowsBean bean:resources){
                        if(bean.getResourceCode().equals(watchVideoEntity.getVideo_code())){
                            bean.setDownloadState(2);
                            break;
                        }
                    }
                }
                if(fragment_baby_recycle != null) {
                    // View.post runs the notify on the UI thread, whichever thread the event was
                    // delivered on.
                    fragment_baby_recycle.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

    }

    private void initListener() {

        // A pull-to-refresh resets to page 1 and reloads the series. That re-runs the whole chain,
        // which ends with a page-1 channel request that clears the old rows.
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                loadMoreResource();
            }
        });

        // A load-more skips the series and advert steps and asks only for the next channel page; a
        // failure undoes this increment.
        smart_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                loadChannelResource();
            }
        });

        // The retry from the error or no-network view clears isLoadOver so that the loadResource
        // guard lets the chain run again.
        fragment_state.setRefreshListener(() -> {
            page=1;
            isLoadOver=false;
            loadResource();
        });

        subscribe = RxEvent.singleton().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // Re-reads download states from DownloadManager, only in "E" mode and only after
                // the first load has started.
                if("UPDATE_SEE_DOWNLOAD_SOURCE".equals(s)&&"E".equals(showType)&&isLoadOver){
                    setEquals(resources);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(subscribe!=null){
            subscribe.dispose();
        }
        if(downloadSubscribe!=null){
            downloadSubscribe.dispose();
        }
    }


    /**
     * Called on every visibility change; the isLoadOver guard in loadResource keeps the chain to a
     * single start.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadResource();
    }

    /**
     * Starts the load chain with page 1 of up to 9 series for this channel; the result flows into
     * loadResourceSuccess or loadResourceFailure.
     */
    private void loadResource(){
        if(NetUtils.isNetAvailable()) {

            // isInit, isLoadOver and isVisible are not declared here. All three must hold, and
            // isLoadOver is set below before the request so that repeated calls don't send it
            // twice.
            if (isInit && !isLoadOver && isVisible) {

                if("E".equals(showType)){
                    initDownload();
                }

                if(fragment_state!=null)
                fragment_state.showLoadingView();

                isLoadOver=true;

                Map<String,String> map=new HashMap<>();
                map.put("page","1");
                map.put("limit","9");
                map.put("param.s.channelCode",channelCode);
                presenter.loadResource(map,series);
            }
        }else{
            if(fragment_state!=null)
                fragment_state.showNoNetworkView();
        }
    }

    /**
     * Same series request as loadResource but without the one-time guard or loading view, so each
     * pull-to-refresh sends it.
     */
    private void loadMoreResource(){
        if(NetUtils.isNetAvailable()) {
            Map<String,String> map=new HashMap<>();
            map.put("page","1");
            map.put("limit","9");
            map.put("param.s.channelCode",channelCode);
            presenter.loadResource(map,series);
        }else{
            if(fragment_state!=null)
                fragment_state.showNoNetworkView();
        }
    }

    private void loadAd() {
        if(getActivity()==null){
            return;
        }
        nativeExpressAD = new NativeExpressAD(getActivity(),
                new ADSize(300, 600), "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
        // Requests four ads at 300 by 600. The result arrives in onADLoaded or onNoAD, and both
        // continue to loadChannelResource.
        nativeExpressAD.loadAD(4);
    }

    /**
     * Requests 20 rows of the current page, filtered by resource type, channel, and the constant
     * gender and age values.
     */
    public void loadChannelResource(){
        if(getActivity()==null){
            return;
        }

        Map map=new HashMap();
        map.put("param.r.resourceType",resource_type);
        map.put("param.r.channelCode",channelCode);
        map.put("param.gender", BaseConstant.OTHER.GENDER);
        map.put("param.age", BaseConstant.OTHER.AGE_SEC);
        map.put("limit","20");
        map.put("page",page+"");

        presenter.loadChannelResource(map);
    }

    /**
     * Both series outcomes move on to the advert step, so a failed series request still leads to
     * the channel list.
     */
    @Override
    public void loadResourceSuccess() {
        presenter.loadAdv(banners,eBanners,resource_type);
    }

    @Override
    public void loadResourceFailure(int code, String msg) {
        presenter.loadAdv(banners,eBanners,resource_type);
    }

    /**
     * Both advert outcomes go on to loadAd; loadAd checks the activity itself, so the failure path
     * skips the check here.
     */
    @Override
    public void loadAdvertisementSuccess() {
        if(getActivity()==null){
            return;
        }
        loadAd();
    }

    @Override
    public void loadAdvertisementFailure(int code, String msg) {
        loadAd();
    }

    @Override
    public void loadPlayAuthSuccess(PlayAuth playAuth) {
    }

    @Override
    public void loadPlayAuthFailure(int code, String msg) {
    }

    /**
     * Page 1 replaces rows and top resources and ends the refresh animation; later pages append
     * and end the load-more animation. A null list adds nothing.
     */
    @Override
    public void loadChannelResourceSuccess(List<ResourceListBean.RowsBean> channelResource,List<ResourceListBean.TopResources> topResourceList) {
        if(getActivity()==null){
            return;
        }
        fragment_state.showContentView();
        if(page==1){
            smart_refresh.finishRefresh();
            resources.clear();
            topResources.clear();
        }else{
            smart_refresh.finishLoadMore();
        }

        if(channelResource!=null) for (ResourceListBean.RowsBean bean:channelResource){
            resources.add(bean);
        }

        if(topResourceList!=null)for (ResourceListBean.TopResources resources:topResourceList){
            topResources.add(resources);
        }

        // Download states are applied after appending, so rows from every page get them; this does
        // nothing outside "E" mode.
        setEquals(resources);

        createAdapter();

    }

    private void createAdapter(){
        if(getActivity()==null){
            return;
        }
        // Header data (series, banners, ads, top resources) is passed only on page 1; later pages
        // just redraw with the appended rows.
        if(page==1) {
            adapter.setLoadResources(series, banners, list, topResources);
        }
        adapter.notifyDataSetChanged();
    }


    private void setLayoutManager(){
        if(getActivity()==null){
            return;
        }
        GridLayoutManager layoutManager=null;

        if("E".equals(showType)){
            layoutManager =new GridLayoutManager(getActivity(),1);
        }else{
            layoutManager =new GridLayoutManager(getActivity(),2);
            // Example: with any series, banner, top resource or eBanner present, position 0 spans
            // both columns and later positions take one each. With all four empty, every position
            // takes one column.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if(series.size()==0&&banners.size()==0&&eBanners.size()==0&&topResources.size()==0){
                        return 1;
                    }
                    return position==0?2:1;
                }
            });
        }

        fragment_baby_recycle.setLayoutManager(layoutManager);

    }

    /**
     * Sets each row's downloadState from the first matching video download: 0→1, 1→3, any other
     * state→2. Rows with no matching download keep their state. The method does nothing outside
     * "E" mode.
     */
    private void setEquals(List<ResourceListBean.RowsBean> list){
        if("E".equals(showType)) {
            for (ResourceListBean.RowsBean bean : list) {
                // The download list is fetched again for each row, and the inner loop stops at the
                // first video entry with a matching code.
                List<WatchVideoEntity> allDownload = DownloadManager.getInstance().getAllDownload();
                for (WatchVideoEntity entity : allDownload) {
                    if(bean.getResourceCode().equals(entity.getVideo_code())&&"V".equals(entity.getResourceType())) {
                        if(entity.getDownState()==0){
                            bean.setDownloadState(1);
                        }else if(entity.getDownState()==1){
                            bean.setDownloadState(3);
                        }else{
                            bean.setDownloadState(2);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Shows the server message, or the code when the message is empty, and then switches to the
     * error view.
     */
    @Override
    public void loadChannelResourceFailure(int code, String msg) {
        if(getActivity()==null){
            return;
        }
        if(TextUtils.isEmpty(msg)){
            BaseToast.showToast(getActivity(),code);
        }else{
            BaseToast.showToast(getActivity(),msg);
        }
        if(page==1){
            smart_refresh.finishRefresh();
        }else{
            smart_refresh.finishLoadMore();
            // Undoes the increment from load-more. Example: the page-3 request fails, page goes
            // back to 2, and the next load-more asks for 3 again.
            page--;
        }
        fragment_state.showErrorView();
    }

    @Override
    public void onItemClick(View view, int position) {
        if(view.getId()==R.id.content){
            ARouter.getInstance().build("/media/QuarterListActivity")
                    .withString("seqId",""+resources.get(position).getSeqId())
                    .withString("resourceName",""+resources.get(position).getResourceTitle())
                    .withString("showType",resource_type)
                    .withBoolean("favorite",resources.get(position).isFavorite())
                    .navigation();

        }else if(view.getId()==R.id.single_video){
            // Rows with downloadState 2 open local playback, and every other state streams.
            if(resources.get(position).getDownloadState()!=2){  // 跳播放
                ARouter.getInstance().build("/media/VideoActivity")
                        .withString("resourceCode",resources.get(position).getResourceCode())
                        .withString("resourceImg",resources.get(position).getResourceImg())
                        .withString("resourceName",""+resources.get(position).getResourceName())
                        .withString("resourceType",resource_type)
                        .navigation();
            }else{ //跳播放本地视频
                ARouter.getInstance().build("/media/LocalVideoActivity")
                        .withString("resourceCode",resources.get(position).getResourceCode())
                        .withString("resourceImg",resources.get(position).getResourceImg())
                        .withString("resourceName",""+resources.get(position).getResourceName())
                        .withString("resourceType",resource_type)
                        .navigation();
            }
        }else if(view.getId()== R.id.collect_download){//下载
            // Downloads start at once on Wi-Fi or when the "user_download_flow" preference is
            // true. Otherwise showPlayDialog is shown, and its callback starts the download.
            if(NetUtils.isWifiEnabled()){
                downSource(position);
            }else{
                boolean user_download_flow = SPCache.getBoolean("user_download_flow",false);
                if(user_download_flow){
                    downSource(position);
                }else{
                    showPlayDialog(dialog -> downSource(position));
                }
            }
        }else{ //跳合辑列表  9就是更多
            // The series request asks for 9 rows, so series indexes run from 0 to 8, and position
            // 9 opens the full series list for the channel.
            if(position==9) {
                ARouter.getInstance().build("/media/SeriesListActivity")
                        .withString("channelCode", channelCode)
                        .withString("showType", resource_type)
                        .navigation();
                return;
            }

            ARouter.getInstance().build("/media/MediaSeriesDetailActivity")
                    .withString("showType",resource_type)
                    .withString("channelCode",channelCode)
                    .withString("seriesCode",""+series.get(position).getSeriesCode())
                    .withString("seriesName",series.get(position).getSeriesDesc())
                    .navigation();
        }
    }

    /**
     * Queues a video download unless DownloadManager already holds this code, in which case a
     * toast is shown instead. The row is marked with state 4 so the list redraws it before any
     * progress event arrives.
     */
    private void downSource(int position) {

        DownloadManager instance = DownloadManager.getInstance();
        boolean isContain = instance.containThis(resources.get(position).getResourceCode());
        if(!isContain){
            instance.addTask("V",resources.get(position).getResourceCode(),resources.get(position).getResourceName(),resources.get(position).getResourceSubtitle());
            resources.get(position).setDownloadState(4);
            adapter.notifyDataSetChanged();
            // 加入下载列表
        }else{
            BaseToast.showToast(getActivity(),"当前已在下载列表中。");
        }

    }

    /**
     * The ads are stored for the adapter's page-1 setup, and the chain goes on to the channel
     * request.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        this.list=list;
        loadChannelResource();
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    /**
     * With no ad, the channel request still goes ahead, and list keeps its previous value.
     */
    @Override
    public void onNoAD(AdError adError) {
        if(getActivity()==null){
            return;
        }
        loadChannelResource();
    }
}
