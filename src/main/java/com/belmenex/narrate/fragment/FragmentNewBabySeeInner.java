/*
 * Shows one channel's page: a banner carousel that mixes server carousels with native express ads,
 * a five-column series grid, a strip of top videos, and a paged resource list with pull-to-refresh
 * and load-more. Loading runs as a chain of callbacks. loadResource requests the series. Either
 * outcome requests banner data, either outcome of that loads ads, and either ad outcome requests
 * the channel resources. The first success of that last request builds the header sections. The
 * resources list is shared with the adapter, so each change is followed by notifyDataSetChanged.
 * On "E" pages each row's download state follows the download manager, both on load and from
 * RxEvent download events.
 */
package com.belmenex.narrate.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.R;
import com.belmenex.narrate.adapter.NewBabySeeChannelResourceAdapter;
import com.belmenex.narrate.adapter.SeriesAdapter;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.manager.FullGridLayoutManager;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.GlideImageLoaderUtil;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
import com.belmenex.narrate.present.LoadResourcePresent;
import com.belmenex.narrate.resource.BaseConstant;
import com.belmenex.narrate.resource.bean.HomeAdv;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.bean.ResourceSeriesBean;
import com.belmenex.narrate.resource.bgabanner.BGABanner;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.belmenex.narrate.resource.util.DisplayUtils;
import com.belmenex.narrate.view.LoadResourceView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.rx.img.manager.RxEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own presenter view, as the click handler for both the resource adapter and the
 * series adapter (both get `this`), and as the native express ad listener.
 */
public class FragmentNewBabySeeInner extends MvpBaseFragment<LoadResourcePresent, LoadResourceView> implements LoadResourceView, BaseRecycleItemClick ,NativeExpressAD.NativeExpressADListener {

    @BindView(R.id.fragment_state)
    StateLayoutView fragment_state;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smart_refresh;
    @BindView(R.id.fragment_baby_recycle)
    RecyclerView fragment_baby_recycle;
    /**
     * subscribe listens for string events and downloadSubscribe for download events; onDestroy
     * disposes both.
     */
    private Disposable subscribe,downloadSubscribe;
    public NewBabySeeChannelResourceAdapter adapter;
    /**
     * "E" selects a single-column list with download tracking; any other value gives the
     * two-column grid.
     */
    private String showType = "S",channelCode;
    /**
     * The adapter is built on this instance, so it is only changed in place, never reassigned.
     */
    public ArrayList<ResourceListBean.RowsBean> resources = new ArrayList<>();
    private ArrayList<ResourceListBean.TopResources> topResources = new ArrayList<>();
    /**
     * Passed to the presenter's series request and read by the series grid and the span lookup;
     * showFunctionRecycle may append a trailing extra entry.
     */
    private ArrayList<ResourceSeriesBean.RowsBean> series = new ArrayList<>();
    @BindView(R.id.ad_banner)
    BGABanner ad_banner;
    @BindView(R.id.function_recycle)
    RecyclerView function_recycle;
    /**
     * Carousel pages; setBanner appends one empty entry per loaded ad so page indexes line up with
     * bannerViews.
     */
    private ArrayList<HomeAdv.CarouselsBean> banners = new ArrayList<>();
    private ArrayList<HomeAdv.BannersBean> eBanners = new ArrayList<>();
    /**
     * 1-based page for loadChannelResource: reset to 1 on refresh, incremented on load-more, and
     * rolled back after a failed load-more.
     */
    public int page = 1;
    @BindView(R.id.new_video_liner)
    LinearLayout new_video_liner;
    @BindView(R.id.video_container)
    LinearLayout video_container;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line)
    View line;
    /**
     * Sent with the channel and banner requests and passed to every detail screen opened from
     * here.
     */
    private String resource_type;

    @Override
    protected int initLayout() {
        return R.layout.fragment_new_baby_inner;
    }

    @Override
    protected void initData() {
        // Arguments are read before setLayoutManager, because the column count depends on
        // showType.
        showType = getArguments().getString("fragment_show_type", "S");
        channelCode = getArguments().getString("fragment_channel_code");
        resource_type = getArguments().getString("fragment_show_resource_type");
        setLayoutManager();
        adapter = new NewBabySeeChannelResourceAdapter(resources, 0, this);
        fragment_baby_recycle.setAdapter(adapter);
    }


    @Override
    protected void initView() {
        fragment_baby_recycle.setNestedScrollingEnabled(false);
        if (fragment_state != null) {
            fragment_state.showLoadingView();
        }
        // Called here and from setUserVisibleHint; the guard in loadResource lets only the first
        // eligible call send the request.
        loadResource();
        initListener();
    }

    /**
     * Attached only for "E" pages; it mirrors download progress events onto matching rows.
     */
    private void initDownload() {
        // Disposing the previous subscription keeps repeated loads from stacking listeners.
        if(downloadSubscribe != null){
            downloadSubscribe.dispose();
        }
        downloadSubscribe = RxEvent.singleton().toObservable(WatchVideoEntity.class)
                .subscribe((type) -> {
                    // Only video events count, and only while the list holds "E" rows. The first
                    // row with a matching code gets the mapped state: 0 becomes 1, 1 becomes 3,
                    // and 2 stays 2. Other states leave rows unchanged.
                    if("V".equals(type.getResourceType())&&resources.size() != 0&&"E".equals(resources.get(0).getShowType())){
                        if(type.getDownState() == 0){
                            for (ResourceListBean.RowsBean rowsBean : resources) {
                                if(rowsBean.getResourceCode().equals(type.getVideo_code())){
                                    rowsBean.setDownloadState(1);
                                    break;
                                }
                            }
                        }else if(type.getDownState() == 1){
                            for (ResourceListBean.RowsBean rowsBean : resources) {
                                if(rowsBean.getResourceCode().equals(type.getVideo_code())){
                                    rowsBean.setDownloadState(3);
                                    break;
                                }
                            }
                        }else if(type.getDownState() == 2){
                            for (ResourceListBean.RowsBean rowsBean : resources) {
                                if(rowsBean.getResourceCode().equals(type.getVideo_code())){
                                    rowsBean.setDownloadState(2);
                                    break;
                                }
                            }
                        }
                        if(fragment_baby_recycle != null){
                            // post queues the adapter refresh on the view's UI thread, whatever
                            // thread emitted the event.
                            fragment_baby_recycle.post(() -> {
                                if(adapter != null){
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }

                    }
                });
    }


    private void initListener() {
        // Pull-to-refresh reloads only the resource list from page 1; the header sections stay,
        // because isLoadAdv remains true.
        smart_refresh.setOnRefreshListener(refreshLayout -> {
            page = 1;
            loadChannelResource();
        });
        smart_refresh.setOnLoadMoreListener(refreshlayout -> {
            page++;
            loadChannelResource();
        });
        // Retry from the state view clears isLoadOver, so loadResource runs the whole chain again
        // from the series request.
        fragment_state.setRefreshListener(() -> {
            page = 1;
            isLoadOver = false;
            loadResource();
        });
        // Re-syncs "E" rows with the download manager on this event, but only once the first load
        // has started.
        subscribe = RxEvent.singleton().toObservable(String.class)
                .subscribe((type) -> {
                    if("UPDATE_SEE_DOWNLOAD_SOURCE".equals(type) && "E".equals(showType)&&isLoadOver){
                        setEquals(resources);
                        adapter.notifyDataSetChanged();
                    }

                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(subscribe != null){
            subscribe.dispose();
        }
        if(downloadSubscribe != null){
            downloadSubscribe.dispose();
        }
    }

    /**
     * Runs on each visibility change; the guard in loadResource stops repeat requests.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadResource();
    }

    private void loadResource() {
        if(NetUtils.isNetAvailable()){
            // isLoadOver is set before the request goes out, so later calls skip even while it is
            // in flight; only the state view's retry clears it.
            if (isInit && !isLoadOver && isVisible) {
                if("E".equals(showType)){
                    initDownload();
                }
                if(fragment_state != null){
                    fragment_state.showLoadingView();
                }
                isLoadOver = true;
                Map<String, String> params = new HashMap<>();
                params.put("page", "1");
                // Series come as page 1 with 9 items; exactly 9 returned makes showFunctionRecycle
                // add the extra tile.
                params.put("limit", "9");
                params.put("param.s.channelCode", channelCode);
                presenter.loadResource(params, series);
            }
        }else{
            if(fragment_state != null){
                fragment_state.showNoNetworkView();
            }
        }

    }

    /**
     * Sends the same series request as loadResource, but without its guard or loading view.
     */
    private void loadMoreResource() {
        if(NetUtils.isNetAvailable()){
            Map<String,String> params = new HashMap<>();
            params.put("page","1");
            params.put("limit","9");
            params.put("param.s.channelCode", channelCode);
            presenter.loadResource(params,series);
        }else{
            if(fragment_state != null){
                fragment_state.showNoNetworkView();
            }
        }

    }

    /**
     * Requests 4 native express ads at 1280x720; the result arrives in onADLoaded or onNoAD, and
     * both go on to load the channel resources.
     */
    private void loadAd() {
        if(getActivity() != null){
            nativeExpressAD = new NativeExpressAD(getActivity(),new ADSize(1280, 720),"YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
            nativeExpressAD.loadAD(4);
        }
    }


    private NativeExpressAD nativeExpressAD;


    @Override
    protected LoadResourcePresent getPresenter() {
        return new LoadResourcePresent();
    }

    /**
     * 获取资源列表
     */
    public void loadChannelResource() {
        // Skipped while detached; the result arrives in loadChannelResourceSuccess or
        // loadChannelResourceFailure.
        if(getActivity() != null){
            Map<String, String> params = new HashMap<>();
            params.put("param.r.resourceType", resource_type);
            params.put("param.r.channelCode", channelCode);
            params.put("param.gender", BaseConstant.OTHER.GENDER);
            params.put("param.age", BaseConstant.OTHER.AGE_SEC);
            params.put("limit", "20");
            params.put("page", page + "");
            presenter.loadChannelResource(params);
        }
    }

    /**
     * Banner data is requested whether the series request succeeded or failed, so the chain always
     * continues.
     */
    @Override
    public void loadResourceSuccess() {
        presenter.loadAdv(banners,eBanners, resource_type);
    }

    @Override
    public void loadResourceFailure(int error, String message) {
        //加载顶部广告
        presenter.loadAdv(banners,eBanners, resource_type);
    }

    @Override
    public void loadPlayAuthSuccess(PlayAuth playAuth) {

    }

    @Override
    public void loadPlayAuthFailure(int type, String msg) {

    }

    @Override
    public void loadAdvertisementSuccess() {
        //加载广点通广告
        if(getActivity() != null){
            loadAd();
        }

    }

    /**
     * Ads load on banner failure too; loadAd checks for a detached fragment itself.
     */
    @Override
    public void loadAdvertisementFailure(int type, String msg) {
        //加载广点通广告
        loadAd();
    }

    /**
     * Set after the first successful resource load, so the banner, series grid and top strip are
     * built once per fragment instance.
     */
    private boolean isLoadAdv;

    @Override
    public void loadChannelResourceSuccess(List<ResourceListBean.RowsBean> rows, List<ResourceListBean.TopResources> topResources) {
        if(getActivity() != null){
            fragment_state.showContentView();
            // Page 1 replaces the list and ends the refresh animation; later pages append and end
            // load-more.
            if (page == 1) {
                smart_refresh.finishRefresh();
                this.resources.clear();
            } else {
                smart_refresh.finishLoadMore();
            }
            if(rows != null){
                for (ResourceListBean.RowsBean row : rows) {
                    this.resources.add(row);
                }
            }

            if(topResources != null){
                for (ResourceListBean.TopResources resources : topResources) {
                    this.topResources.add(resources);
                }
            }
            // Download states are applied before the adapter refresh, so new rows show their
            // current state.
            setEquals(this.resources);
            createAdapter();
            if(!isLoadAdv){
                setBanner();
                showFunctionRecycle();
                setTopResources();
                isLoadAdv = true;
            }


        }

    }

    /**
     * Only refreshes the adapter created in initData.
     */
    private void createAdapter() {
        if(getActivity() != null){
            adapter.notifyDataSetChanged();
        }
    }

    private void setLayoutManager() {
        if(getActivity() != null){
            GridLayoutManager gridLayoutManager;
            if ("E".equals(showType)) {
                gridLayoutManager = new FullGridLayoutManager(getActivity(), 1);
            } else {
                gridLayoutManager = new FullGridLayoutManager(getActivity(), 2);
                // If any header data exists, position 0 spans both columns and the rest take one
                // each. Example: with series loaded, item 0 is full width and items 1 and 2 share
                // the next row. With no header data, every cell takes one column.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if(series.size() == 0
                                && banners.size() == 0
                                && eBanners.size() == 0
                                && topResources.size() == 0) return 1;
                        if(position == 0){
                            return 2;
                        }else{
                            return 1;
                        }
                    }
                });

            }
            fragment_baby_recycle.setLayoutManager(gridLayoutManager);
        }
    }

    /**
     * Runs only on "E" pages. For each row, the first download with the same code and type "V"
     * sets the state: download state 0 gives 1, 1 gives 3, and anything else gives 2. Rows with no
     * download keep their state.
     */
    private void setEquals(List<ResourceListBean.RowsBean> rows) {
        // The manager's download list is fetched and scanned once per row, so the cost grows with
        // rows times downloads.
        if("E".equals(showType)){
            for (ResourceListBean.RowsBean row : rows) {
                List<WatchVideoEntity> allDownload = DownloadManager.getInstance().getAllDownload();
                for (WatchVideoEntity watchVideoEntity : allDownload) {
                    if (row.getResourceCode().equals(watchVideoEntity.getVideo_code())&&"V".equals(watchVideoEntity.getResourceType())){
                        if(watchVideoEntity.getDownState() == 0){
                            row.setDownloadState(1);
                        }else if(watchVideoEntity.getDownState() == 1){
                            row.setDownloadState(3);
                        }else{
                            row.setDownloadState(2);
                        }
                        break;
                    }

                }
            }
        }

    }

    @Override
    public void loadChannelResourceFailure(int error, String message) {
        if(getActivity() != null){
            // Shows the message text when present; otherwise it uses the toast overload that takes
            // the int error.
            if(TextUtils.isEmpty(message)){
                BaseToast.showToast(getActivity(),error);
            }else{
                BaseToast.showToast(getActivity(),message);
            }
            // On page 1 the error view appears only when nothing is shown. On later pages page is
            // decremented, so the next load-more retries the same page. Example: a failed page 3
            // sets page back to 2, and the next pull asks for 3 again.
            if (page == 1) {
                smart_refresh.finishRefresh();
                if (resources.isEmpty()) {
                    fragment_state.showErrorView();
                }
            } else {
                page--;
                smart_refresh.finishLoadMore();
            }
        }
    }

    /**
     * View ids are checked first, so the row buttons take priority; remaining clicks come from the
     * series grid and are read as series indexes.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.content) {
            ARouter.getInstance().build("/media/QuarterListActivity")
                    .withString("seqId",""+resources.get(position).getSeqId())
                    .withString("resourceName",""+resources.get(position).getResourceTitle())
                    .withString("showType",resource_type)
                    .withBoolean("favorite",resources.get(position).isFavorite())
                    .navigation();
        } else if (view.getId() == R.id.single_video ) {//单个视频
            // State 2 is set from manager state 2 by the event handler, or from any manager state
            // other than 0 and 1 by setEquals. It opens the local player; other states stream
            // online.
            if(resources.get(position).getDownloadState() != 2){
                ARouter.getInstance().build("/media/VideoActivity")
                        .withString("resourceCode",resources.get(position).getResourceCode())
                        .withString("resourceImg",resources.get(position).getResourceImg())
                        .withString("resourceName",""+resources.get(position).getResourceName())
                        .withString("resourceType",resource_type).navigation();
            }else{
                ARouter.getInstance().build("/media/LocalVideoActivity")
                        .withString("resourceCode",resources.get(position).getResourceCode())
                        .withString("resourceImg",resources.get(position).getResourceImg())
                        .withString("resourceName",""+resources.get(position).getResourceName())
                        .withString("resourceType",resource_type).navigation();
            }

        } else if (view.getId() == R.id.collect_download) {//下载
            // On Wi-Fi the download starts at once. Otherwise a true "user_download_flow"
            // preference skips the dialog; without it, the dialog's confirm starts the download.
            if(NetUtils.isWifiEnabled()){
                downSource(position);
            }else{
                if (SPCache.getBoolean("user_download_flow", false)) {
                    downSource(position);
                }else{
                    showPlayDialog(dialog -> downSource(position));
                }
            }

        }else if(position == 9){//查看更多
            // Index 9 is the extra tile showFunctionRecycle appends after a full page of 9 series;
            // it opens the full series list.
            ARouter.getInstance().build("/media/SeriesListActivity")
                    .withString("channelCode",channelCode)
                    .withString("showType",resource_type)
                    .navigation();
        }
        else { //series
            ARouter.getInstance().build("/media/MediaSeriesDetailActivity")
                    .withString("showType",resource_type)
                    .withString("channelCode",channelCode)
                    .withString("seriesCode",""+series.get(position).getSeriesCode())
                    .withString("seriesName",series.get(position).getSeriesDesc())
                    .navigation();

        }
    }

    /**
     * Adds a video task unless the manager already holds this code, then marks the row with state
     * 4 and redraws. A duplicate only shows a toast.
     */
    private void downSource(int position) {
        DownloadManager downloadManager = DownloadManager.getInstance();
        if (!downloadManager.containThis(resources.get(position).getResourceCode())) {
            //添加下载任务
            downloadManager.addTask("V",resources.get(position).getResourceCode(),
                    resources.get(position).getResourceName(),
                    resources.get(position).getResourceSubtitle());
            resources.get(position).setDownloadState(4);
            adapter.notifyDataSetChanged();
        } else {
            BaseToast.showToast(getActivity(), "当前已在下载列表中。");
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // Keeps the ads for setBanner, then continues the chain to the channel resources.
        this.list = list;
        loadChannelResource();
    }

    private List<NativeExpressADView> list;

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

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
     * Without ads the chain still proceeds, and setBanner shows only carousel pages.
     */
    @Override
    public void onNoAD(AdError adError) {
        if(getActivity() != null){
            loadChannelResource();
        }

    }

    /**
     * Runs parallel to banners by page index: plain placeholder Views for carousel pages, then the
     * ad views.
     */
    private List<View> bannerViews = new ArrayList<>();

    private void setBanner() {
        bannerViews.clear();
        // Example: 2 carousels and 4 ads give 6 pages. bannerViews holds 2 placeholders then 4 ad
        // views, banners gains 4 empty entries, and pages 2 to 5 show ads.
        if (list != null && list.size() != 0) {
            for (HomeAdv.CarouselsBean banner : banners) {
                View view = new View(getContext());
                bannerViews.add(view);
            }

            for (NativeExpressADView nativeExpressADView : list) {
                HomeAdv.CarouselsBean carouselsBean = new HomeAdv.CarouselsBean();
                banners.add(carouselsBean);
                bannerViews.add(nativeExpressADView);
            }
        }
        if(banners.size() !=0 ){
            ad_banner.setData(R.layout.av_banner, banners, null);
            ad_banner.setAdapter((banner1, itemView, model, position) -> {
                FrameLayout adv_contain = itemView.findViewById(R.id.adv_contain);
                // Carousel pages are drawn as images; pages whose bannerViews entry is an ad
                // view show that ad.
                if (position >= bannerViews.size() || !(bannerViews.get(position) instanceof NativeExpressADView)) {
                    ImageView imageView = new ImageView(getActivity());
                    int widthPixels = DisplayUtils.getScreenWidthPixels(BaseApplication.getContext());
                    // Height is width divided by 1.78; for example, 1080 px wide gives 606 px
                    // tall.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthPixels,
                            (int) (widthPixels / 1.78d));
                    imageView.setLayoutParams(layoutParams);
                    GlideImageLoaderUtil.displayCenterCrop(imageView, banners.size() > 0 ? banners.get(position).getCarouselImg() : "");
                    adv_contain.addView(imageView);
                } else {
                    NativeExpressADView nativeExpressADView = (NativeExpressADView) bannerViews.get(position);
                    nativeExpressADView.render();
                    // A view can have only one parent, so the ad is detached from any previous
                    // page container before it is added here.
                    ViewGroup container = (ViewGroup) nativeExpressADView.getParent();
                    adv_contain.removeAllViews();
                    if (null != container) {
                        container.removeAllViews();
                    }
                    adv_contain.addView(nativeExpressADView);
                }

            });
            // Only page 0 gets a click handler, and only if it has an image; it opens its URL in
            // the web screen when one is set.
            if( banners.size() != 0 && !TextUtils.isEmpty(banners.get(0).getCarouselImg())){
                ad_banner.getItemView(0).setOnClickListener(view -> {
                    if (!TextUtils.isEmpty(banners.get(0).getCarouselUrl())) {
                        ARouter.getInstance()
                                .build("/web/WebActivity")
                                .withString("html_url", banners.get(0).getCarouselUrl())
                                .navigation();
                    }

                });
            }

        }else{
            // With no carousels and no ads the banner is hidden.
            ad_banner.setVisibility(View.GONE);
        }
    }

    private void setTopResources(){
        if(topResources != null && topResources.size() != 0 && getActivity() != null){
            new_video_liner.setVisibility(View.VISIBLE);
            int widthPixels = DisplayUtils.getScreenWidthPixels(BaseApplication.getContext());
            // Screen width minus 40dp is split into three tiles, each 0.618 times as tall as wide.
            // At 1080 px and density 3 that leaves 960 px, giving 320 by 197 px tiles with a right
            // margin of 70dp/7 = 30 px.
            int i = widthPixels - DisplayUtils.dipToPx(BaseApplication.getContext(), 40);
            int dipToPx = DisplayUtils.dipToPx(BaseApplication.getContext(), 70);
            // Cleared first so a rebuild does not duplicate tiles.
            video_container.removeAllViews();
            for (ResourceListBean.TopResources topResource : topResources) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (i * 1.0f / 3.0f), (int) (i * 1.0f / 3.0f * 0.618d));
                layoutParams.setMargins(0, 0, dipToPx/7, 0);
                imageView.setLayoutParams(layoutParams);
                // Each tile opens the online player for its top resource as type "V".
                imageView.setOnClickListener(view -> ARouter.getInstance()
                        .build("/media/VideoActivity")
                        .withString("resourceCode", "" + topResource.getResourceCode())
                        .withString("resourceName", "" + topResource.getResourceName())
                        .withString("resourceType", "V")
                        .navigation());
                video_container.addView(imageView);
                GlideImageLoaderUtil.displayCenterCrop(imageView,topResource.getResourceImg());
            }
        }else{
            new_video_liner.setVisibility(View.GONE);
        }
    }

    private void showFunctionRecycle() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        function_recycle.setLayoutManager(gridLayoutManager);
        SeriesAdapter seriesAdapter = new SeriesAdapter(series, R.layout.item_series, this);
        function_recycle.setAdapter(seriesAdapter);
        // Visibility changes only when there are at most 5 series: none hides the grid and its
        // divider, while 1 to 5 show them. Larger counts keep the layout's own visibility.
        if (series.size() <= 5) {
            if (series.size() == 0) {
                function_recycle.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }else{
                function_recycle.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }
        }
        // A full page of 9 gets a 10th entry at index 9, which onItemClick routes to the series
        // list. It is appended after setAdapter, hence the notify below.
        if(series.size() == 9){
            ResourceSeriesBean.RowsBean rowsBean = new ResourceSeriesBean.RowsBean();
            rowsBean.setSeriesDesc("查看更多");
            series.add(rowsBean);
        }

        seriesAdapter.notifyDataSetChanged();
    }
}
