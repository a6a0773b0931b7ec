/*
 * Shows one channel as a pull-to-refresh list whose header holds a five-column series grid, a
 * rotating banner strip and a row of top resources. loadResource hands the series and banner lists
 * to the presenter; either series callback moves on to loadChannelResource, whose callback applies
 * the grid through changeView and then fills the paged list. A Timer task posts to sHandler every
 * 6000 ms, advancing index through eBanners so updateText can swap a frame into viewSwitcher,
 * while ad callbacks add or remove a slot in that list. In show type E, download events keep each
 * row's download state current.
 */
package com.belmenex.narrate.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.R;
import com.belmenex.narrate.adapter.ChannelResourceEAdapter;
import com.belmenex.narrate.adapter.ChannelResourceSAdapter;
import com.belmenex.narrate.adapter.SeriesAdapter;
import com.belmenex.narrate.common.adapter.BaseQuickAdapter;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.GlideImageLoaderUtil;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.common.util.ScreenUtil;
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
import com.belmenex.narrate.view.LoadResourceView;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.rx.img.manager.RxEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own presenter view, item-click target for all three adapters, banner-ad listener and
 * switcher factory, so every callback lands in this one object's fields.
 */
public class FragmentBabyInner extends MvpBaseFragment<LoadResourcePresent, LoadResourceView> implements UnifiedBannerADListener, LoadResourceView, BaseRecycleItemClick, ViewSwitcher.ViewFactory {

    @BindView(R.id.fragment_state)
    StateLayoutView fragment_state;
    @BindView(R.id.fragment_baby_recycle)
    RecyclerView fragment_baby_recycle;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smart_refresh;
    /**
     * Whichever of sAdapter or eAdapter initView built; paging, refresh and click lookups all go
     * through it.
     */
    private BaseQuickAdapter adapter;
    /**
     * S gives a two-column grid, any other value the linear list with download controls; initData
     * falls back to S.
     */
    private String showType = "S";
    private String channelCode;

    RecyclerView function_recycle;
    private SeriesAdapter series_adapter;
    private List<ResourceSeriesBean.RowsBean> series = new ArrayList<>();
    /**
     * Set by either series-load callback and cleared by changeView, so the series grid is rebuilt
     * once per load.
     */
    private boolean loadSuccess;
    private List<HomeAdv.CarouselsBean> banners = new ArrayList<>();
    /**
     * Rotation list for viewSwitcher: handed to presenter.loadAdv and extended by onADReceive with
     * adSlot.
     */
    private List<HomeAdv.BannersBean> eBanners = new ArrayList<>();
    UnifiedBannerView bv;
    /**
     * One-based page of the channel list; load-more raises it before requesting and a failed
     * load-more lowers it again.
     */
    public int page = 1;

    private Timer timer;

    /**
     * Runs on the Timer's own thread, so it only posts message 1 and leaves all view work to
     * sHandler.
     */
    private class MyScrollTask extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            sHandler.sendMessage(message);
        }

    }

    /**
     * Built with the no-argument constructor, it uses the looper of the thread that creates the
     * fragment, so updateText touches views there rather than on the timer thread.
     */
    private Handler sHandler = new Handler() {

        public void handleMessage(Message message) {
            if (message.what == 1) {
                // index must advance before updateText, which reads it to pick the entry to show.
                index = next();
                updateText();
            }
        }

    };

    private MyScrollTask task;

    /**
     * Position in eBanners of the entry most recently shown.
     */
    private int index;
    View line;
    private ChannelResourceSAdapter sAdapter;
    public ChannelResourceEAdapter eAdapter;
    private LinearLayout new_video_liner;
    private LinearLayout video_container;

    @Override
    protected int initLayout() {
        return R.layout.fragment_baby_inner;
    }

    @Override
    protected LoadResourcePresent getPresenter() {
        return new LoadResourcePresent();
    }

    @Override
    protected void initData() {
        // All three settings come from the arguments bundle, so the fragment must be created with
        // one; a missing show type falls back to S.
        showType = getArguments().getString("fragment_show_type", "S");
        channelCode = getArguments().getString("fragment_channel_code");
        resource_type = getArguments().getString("fragment_show_resource_type");
    }

    @Override
    protected void initView() {
        fragment_baby_recycle.setNestedScrollingEnabled(false);
        // Inflated with the list's parent only for layout params and left unattached, because the
        // adapter adds it as a header below.
        View header = getLayoutInflater().inflate(R.layout.baby_inner_header, (ViewGroup) fragment_baby_recycle.getParent(), false);
        line = header.findViewById(R.id.line);
        BGABanner ad_banner = header.findViewById(R.id.ad_banner);
        // The header's carousel view is kept hidden; banners appear only through viewSwitcher.
        ad_banner.setVisibility(View.GONE);
        viewSwitcher = header.findViewById(R.id.viewSwitcher);
        // setFactory calls makeView for both switcher children, so the frames exist before
        // updateText fills them.
        viewSwitcher.setFactory(this);
        viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_tv_marquee_in));
        viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_tv_marquee_out));
        function_recycle = header.findViewById(R.id.function_recycle);
        new_video_liner = header.findViewById(R.id.new_video_liner);
        video_container = header.findViewById(R.id.video_container);
        // Five columns: a full page of nine series plus the extra entry from changeView fills
        // exactly two rows of five.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 5);
        function_recycle.setLayoutManager(manager);
        series_adapter = new SeriesAdapter(series, R.layout.item_series, this);
        function_recycle.setAdapter(series_adapter);
        // In both branches the header is added after the adapter is set, so it sits above the
        // first data row.
        if ("S".equals(showType)) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            fragment_baby_recycle.setLayoutManager(gridLayoutManager);
            sAdapter = new ChannelResourceSAdapter(R.layout.item_baby_see, this);
            adapter = sAdapter;
            fragment_baby_recycle.setAdapter(sAdapter);
            sAdapter.addHeaderView(header);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            fragment_baby_recycle.setLayoutManager(linearLayoutManager);
            eAdapter = new ChannelResourceEAdapter(R.layout.item_reousce_collect, this);
            adapter = eAdapter;
            fragment_baby_recycle.setAdapter(eAdapter);
            eAdapter.addHeaderView(header);
        }
        // loadResource does nothing here unless the inherited isInit and isVisible flags are
        // already set; setUserVisibleHint tries it again.
        loadResource();
        initListener();


    }

    private List<WatchVideoEntity> downloads = new ArrayList<>();
    private Disposable subscribe;

    /**
     * Rebuilds the snapshot of downloads whose resource type is E, then replaces the event
     * subscription so row states follow later download changes.
     */
    private void initDownload() {
        List<WatchVideoEntity> db = DownloadManager.getInstance().getAllDownload();
        downloads.clear();
        for (WatchVideoEntity ve : db) {
            if ("E".equals(ve.getResourceType())) {
                downloads.add(ve);
            }
        }
        // Disposing first keeps repeated loads from stacking subscriptions that would each update
        // the rows.
        if (subscribe != null) subscribe.dispose();
        subscribe = RxEvent.singleton().toObservable(WatchVideoEntity.class).subscribe(entity -> {
            if ("E".equals(entity.getResourceType()) && eAdapter != null) {
                // Event state 0 maps to row state 1, 1 to 3 and 2 to 2; only the first row with a
                // matching code changes, and any other event state leaves rows alone.
                if (entity.getDownState() == 0) {
                    if (eAdapter != null) {
                        for (ResourceListBean.RowsBean source : eAdapter.getData()) {
                            if (source.getResourceCode().equals(entity.getVideo_code())) {
                                source.setDownloadState(1);
                                break;
                            }
                        }
                    }
                } else if (entity.getDownState() == 1) {
                    //下载中
                    if (eAdapter != null) {
                        for (ResourceListBean.RowsBean source : eAdapter.getData()) {
                            if (source.getResourceCode().equals(entity.getVideo_code())) {
                                source.setDownloadState(3);
                                break;
                            }
                        }
                    }
                } else if (entity.getDownState() == 2) {
                    //已下载
                    if (eAdapter != null) {
                        for (ResourceListBean.RowsBean source : eAdapter.getData()) {
                            if (source.getResourceCode().equals(entity.getVideo_code())) {
                                source.setDownloadState(2);
                                break;
                            }
                        }
                    }
                }
                // post runs the refresh on the UI thread whichever thread delivered the event.
                if (fragment_baby_recycle != null) {
                    fragment_baby_recycle.post(() -> {
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    });
                }
            }
        });
    }

    /**
     * position indexes eAdapter data, so this serves only the E list. Row state 4 marks the task
     * as just queued until a download event overwrites it; a code the manager already holds only
     * shows a toast.
     */
    private void downSource(int position) {
        DownloadManager manager = DownloadManager.getInstance();
        if (!manager.containThis(eAdapter.getData().get(position).getResourceCode())) {
            manager.addTask("E", eAdapter.getData().get(position).getResourceCode(), eAdapter.getData().get(position).getResourceName(), eAdapter.getData().get(position).getResourceSubtitle());
            eAdapter.getData().get(position).setDownloadState(4);
            adapter.notifyDataSetChanged();
        } else {
            BaseToast.showToast(getActivity(), "当前已在下载列表中。");
        }
    }

    /**
     * Stops the rotation and the download subscription along with the view; pending message 1 is
     * dropped so no tick runs after this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (sHandler != null) sHandler.removeMessages(1);
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (subscribe != null) subscribe.dispose();
    }

    private void initListener() {
        adapter.loadMoreEnd(false);
        smart_refresh.setOnLoadMoreListener(refreshLayout -> {
            // The page is raised first so loadChannelResource requests the next one; a failure
            // rolls it back.
            page++;
            loadChannelResource();

        });
        smart_refresh.setOnRefreshListener(refreshLayout -> {
            adapter.setEnableLoadMore(false);
            // Pull-to-refresh resets to page 1 and reloads series and banners; the series callback
            // then reloads the list.
            page = 1;
            loadMoreResource();
        });
        fragment_state.setRefreshListener(() -> {
            adapter.setEnableLoadMore(false);
            page = 1;
            // Clearing isLoadOver lets loadResource pass its guard again after an error or
            // no-network screen.
            if (isLoadOver) {
                isLoadOver = false;
            }
            loadResource();
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Called on every visibility change; the guard flags in loadResource keep it from
        // reloading each time.
        loadResource();
    }

    private void loadResource() {
        if (NetUtils.isNetAvailable()) {
            // isLoadOver is set below before the requests, so this block runs once until the retry
            // listener clears it.
            if (isInit && !isLoadOver && isVisible) {
                if (fragment_state != null) {
                    fragment_state.showLoadingView();
                }
                if ("E".equals(showType)) {
                    initDownload();
                }
                isLoadOver = true;
                series.clear();
                series_adapter.notifyDataSetChanged();
                Map<String, String> queryMap = new HashMap<>();
                queryMap.put("page", "1");
                // Nine series per request; changeView treats exactly nine as a full page.
                queryMap.put("limit", 9 + "");
                queryMap.put("param.s.channelCode", channelCode);
                presenter.loadResource(queryMap, series);
                // Banners load alongside series; loadAdvertisementSuccess or
                // loadAdvertisementFailure then requests the ad.
                presenter.loadAdv(banners, eBanners, resource_type);
            }
        } else {
            if (fragment_state != null) {
                fragment_state.showNoNetworkView();
            }
        }
    }

    /**
     * Same requests as loadResource but without the guard flags or loading view, for
     * pull-to-refresh.
     */
    private void loadMoreResource() {
        if (NetUtils.isNetAvailable()) {
            if ("E".equals(showType)) {
                initDownload();
            }
            series.clear();
            series_adapter.notifyDataSetChanged();
            Map<String, String> queryMap = new HashMap<>();
            queryMap.put("page", "1");
            queryMap.put("limit", 9 + "");
            queryMap.put("param.s.channelCode", channelCode);
            presenter.loadResource(queryMap, series);
            presenter.loadAdv(banners, eBanners, resource_type);
        } else {
            if (fragment_state != null) {
                fragment_state.showNoNetworkView();
            }
        }
    }

    private void loadAd() {
        getBanner().loadAD();
    }

    /**
     * Each call destroys the previous banner view and assigns a fresh one to bv, so updateText
     * always moves the current instance.
     */
    private UnifiedBannerView getBanner() {
        if (bv != null) {
            bv.destroy();
        }
        bv = new UnifiedBannerView(getActivity(), "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID", this);
        bv.setRefresh(2);
        return bv;
    }

    /**
     * Requests twenty rows for the current page; the result arrives in loadChannelResourceSuccess
     * or loadChannelResourceFailure.
     */
    public void loadChannelResource() {
        adapter.setEnableLoadMore(false);
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("param.r.resourceType", resource_type);
        queryMap.put("param.r.channelCode", channelCode);
        queryMap.put("param.gender", BaseConstant.OTHER.GENDER);
        queryMap.put("param.age", BaseConstant.OTHER.AGE_SEC);
        queryMap.put("limit", "20");
        queryMap.put("page", page + "");
        presenter.loadChannelResource(queryMap, resources);
    }

    List<ResourceListBean.RowsBean> resources = new ArrayList<>();

    /**
     * Success and failure of the series load both set loadSuccess and continue to the channel
     * list, so the list loads even when the series request fails.
     */
    @Override
    public void loadResourceSuccess() {
        loadSuccess = true;
        loadChannelResource();
    }

    /**
     * Runs once per series load and clears loadSuccess afterwards. The series grid and its divider
     * are hidden for 0 entries and shown otherwise.
     */
    public void changeView() {
        if (loadSuccess) {
            // series is cleared before each request, so unless the presenter added entries it is
            // empty here and the grid and divider are hidden.
            if (series.size() == 0) {
                function_recycle.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                function_recycle.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }
            // With nine entries the list becomes ten, and onItemClick sends position 9 to the full
            // series list.
            if (series.size() == 9) {
                // a full page gets an extra "more" entry
                ResourceSeriesBean.RowsBean rowsBean = new ResourceSeriesBean.RowsBean();
                rowsBean.setSeriesDesc("查看更多");
                series.add(rowsBean);
            }
            series_adapter.notifyDataSetChanged();
            loadSuccess = false;
        }
    }

    @Override
    public void loadResourceFailure(int errorCode, String errorMessage) {
        loadSuccess = true;
        loadChannelResource();
    }

    ViewSwitcher viewSwitcher;
    private boolean advertisementSuccess;

    @Override
    public void loadAdvertisementSuccess() {
        // Set before showAdv so updateText can show the server image at slot 0; the ad is
        // requested afterwards either way.
        advertisementSuccess = true;
        showAdv();
        loadAd();
    }

    /**
     * Does nothing for an empty list. Otherwise any earlier timer and task are cancelled first,
     * since a cancelled TimerTask cannot be scheduled again; the first tick comes after 1 ms and
     * then one every 6000 ms.
     */
    private void showAdv() {
        if (eBanners.size() != 0) {
            if (task != null) {
                task.cancel();
                task = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            task = new MyScrollTask();
            timer = new Timer();
            timer.scheduleAtFixedRate(task, 1, 6000);
        }
    }

    @Override
    public void onADCloseOverlay() {
        // Removes the last rotation entry; once the list is empty the switcher is hidden and
        // updateText skips every tick.
        eBanners.remove(eBanners.size() - 1);
        if (eBanners.size() == 0) {
            viewSwitcher.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps past the end: with three entries and index 2, next is 3, which exceeds 2, so 0 is
     * returned. With an empty list it returns index + 1, which updateText then ignores.
     */
    private int next() {
        int next = index + 1;
        if (next > eBanners.size() - 1) {
            return next - eBanners.size();
        }
        return next;
    }

    private HomeAdv.BannersBean bannersBean;

    /**
     * Slot 0 shows the server banner image only while advertisementSuccess is set and the slot is
     * not adSlot. Every other slot, and every slot when it is not set, hosts the banner view bv.
     * The index check skips ticks after the list has shrunk.
     */
    private void updateText() {
        if (index < eBanners.size()) {
            // bannersBean is kept in a field; the click listener below reads eBanners again at
            // click time instead.
            bannersBean = eBanners.get(index);
            // The hidden child is filled before showNext animates it in, so the visible frame is
            // not changed mid-animation.
            FrameLayout frameLayout = (FrameLayout) viewSwitcher.getNextView();
            int screenWidthPixels = ScreenUtil.getScreenWidthPixels();
            frameLayout.removeAllViews();
            // Full screen width at a 6.4 ratio: 1080 px wide gives 168 px high, matching makeView.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidthPixels, (int) (screenWidthPixels * 1.0 / 6.4));
            // Reference comparison: the empty adSlot entry at slot 0 still goes to the ad branch.
            if (advertisementSuccess && index == 0 && bannersBean != adSlot) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(layoutParams);
                frameLayout.addView(imageView);
                GlideImageLoaderUtil.displayCenterCrop(getActivity(), imageView, bannersBean.getBannerImg());
                viewSwitcher.showNext();
                frameLayout.setOnClickListener(v -> {
                    // Checks index at click time, since the list may have shrunk or moved on since
                    // the frame was built.
                    if (index >= 0 && index < eBanners.size() && !TextUtils.isEmpty(eBanners.get(index).getBannerUrl())) {
                        ARouter.getInstance().build("/web/WebActivity").withString("html_url", eBanners.get(index).getBannerUrl()).navigation();
                    }
                });
            } else {
                // A view can have only one parent, and bv moves between the two switcher frames on
                // alternate ticks, so it is detached first.
                if (bv.getParent() != null) ((ViewGroup) bv.getParent()).removeView(bv);
                frameLayout.addView(bv, layoutParams);
                viewSwitcher.showNext();
            }
        }
    }

    private HomeAdv.BannersBean adSlot;

    /**
     * Adds an empty BannersBean as a rotation slot for bv. Only one such slot is kept in the
     * list, so repeated receives do not grow it.
     */
    @Override
    public void onADReceive() {
        // contains runs before adSlot is replaced, so it checks the slot from the previous
        // receive.
        if (!eBanners.contains(adSlot)) {
            adSlot = new HomeAdv.BannersBean();
            eBanners.add(adSlot);
            // Rotation is started here only when no server banners started it or when the ad slot
            // is the only entry.
            if (!advertisementSuccess || eBanners.size() == 1) {
                showAdv();
            }
        }
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onNoAD(AdError adError) {
        // Hides the strip only when there are no server banners to show instead.
        if (!advertisementSuccess && viewSwitcher.getVisibility() == View.VISIBLE) {
            viewSwitcher.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void loadAdvertisementFailure(int errorCode, String errorMessage) {
        // A failed banner load still requests the ad, which can then become the only rotation
        // entry.
        advertisementSuccess = false;
        loadAd();
    }

    @Override
    public void loadChannelResourceSuccess(List<ResourceListBean.RowsBean> datas, List<ResourceListBean.TopResources> topResources) {
        // changeView runs first so the series grid settles before the list is touched, on both the
        // null and the filled path.
        changeView();
        fragment_state.showContentView();
        // A null page only ends the refresh or load-more indicator and keeps the current rows.
        if (datas == null) {
            if (page == 1) {
                smart_refresh.finishRefresh();
            } else {
                smart_refresh.finishLoadMore();
            }
            return;
        }
        setTop(topResources);
        loadFinish(datas);
        // Download states are reapplied to every row in the adapter, not just the new page.
        setEquals(adapter.getData());
    }

    private void loadFinish(List<ResourceListBean.RowsBean> datas) {
        // Page 1 replaces the rows; later pages append.
        if (page == 1) {
            adapter.setNewData(datas);
        } else {
            adapter.addData(datas);
        }
        if (page == 1) {
            smart_refresh.finishRefresh();
        } else {
            smart_refresh.finishLoadMore();
        }
    }

    private void setTop(List<ResourceListBean.TopResources> topResources) {
        if (topResources == null || topResources.size() == 0) {
            new_video_liner.setVisibility(View.GONE);
        } else {
            new_video_liner.setVisibility(View.VISIBLE);
            // Three images share the width less 40 dp; if that comes to 960 px each is 320 px wide
            // and 197 px high (320 x 0.618 = 197.76, truncated), with a right margin of one
            // seventh of 70 dp.
            int screenWidth = ScreenUtil.getScreenWidthPixels() - ScreenUtil.dipToPx(40);
            int padding = ScreenUtil.dipToPx(70);
            // Old images are removed so a refresh does not repeat them.
            video_container.removeAllViews();
            for (ResourceListBean.TopResources top : topResources) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (screenWidth * 1.0F / 3.0F), (int) (screenWidth * 1.0F / 3.0F * 0.618));
                params.setMargins(0, 0, padding / 7, 0);
                imageView.setLayoutParams(params);
                imageView.setOnClickListener(v -> {
                    ARouter.getInstance().build("/media/VideoActivity")
                            .withString("resourceCode", top.getResourceCode() + "")
                            .withString("resourceName", top.getResourceName() + "")
                            .withString("resourceType", resource_type + "")
                            .navigation();
                });
                video_container.addView(imageView);
                GlideImageLoaderUtil.displayCenterCrop(imageView, top.getResourceImg());
            }
        }
    }

    public void setEquals(List<ResourceListBean.RowsBean> datas) {
        if ("E".equals(showType)) {
            // Each row takes the state of the first download with the same code: 0 maps to 1, 1 to
            // 3, and any other value to 2. Rows without a match keep their state.
            for (ResourceListBean.RowsBean relation : datas) {
                for (WatchVideoEntity entity : downloads) {
                    if (relation.getResourceCode().equals(entity.getVideo_code())) {
                        if (entity.getDownState() == 0) {
                            relation.setDownloadState(1);
                        } else if (entity.getDownState() == 1) {
                            //下载中
                            relation.setDownloadState(3);
                        } else {
                            //下载完成
                            relation.setDownloadState(2);
                        }
                        break;
                    }
                }
            }
            eAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadPlayAuthSuccess(PlayAuth playAuth) {

    }

    @Override
    public void loadPlayAuthFailure(int errorCode, String errorMessage) {

    }

    @Override
    public void loadChannelResourceFailure(int errorCode, String errorMessage) {
        changeView();
        // Load-more is marked failed here and re-enabled at the end so the user can retry.
        adapter.loadMoreFail();
        if (page == 1) {
            smart_refresh.finishRefresh();
        } else {
            smart_refresh.finishLoadMore();
            // Rolling back page makes the next load-more request the same page again.
            page--;
        }
        // Falls back to the numeric code when the server gave no message.
        if (TextUtils.isEmpty(errorMessage)) {
            BaseToast.showToast(getActivity(), errorCode);
        } else {
            BaseToast.showToast(getActivity(), errorMessage);
        }
        // The error view replaces the list only when there are no rows; otherwise the existing
        // rows stay visible.
        if (adapter.getData().isEmpty()) {
            fragment_state.showErrorView();
        } else {
            fragment_state.showContentView();
        }
        adapter.setEnableLoadMore(true);
    }

    private String resource_type;

    @Override
    public void onItemClick(View view, int position) {
        // Dispatches on the clicked view id: content, single_video and collect_download come from
        // the resource rows, and anything else from the series grid.
        if (view.getId() == R.id.content) {
            ARouter.getInstance().build("/media/QuarterListActivity")
                    .withString("seqId", ((ResourceListBean.RowsBean) adapter.getData().get(position)).getSeqId() + "").withString("resourceName", ((ResourceListBean.RowsBean) adapter.getData().get(position)).getResourceTitle() + "").withString("showType", resource_type).withBoolean("favorite", ((ResourceListBean.RowsBean) adapter.getData().get(position)).isFavorite()).navigation();
        } else if (view.getId() == R.id.single_video) {
            // Rows in state 2 open the local player; every other state streams.
            if (((ResourceListBean.RowsBean) adapter.getData().get(position)).getDownloadState() != 2) {
                ARouter.getInstance().build("/media/VideoActivity")
                        .withString("resourceCode", ((ResourceListBean.RowsBean) adapter.getData().get(position)).getResourceCode())
                        .withString("resourceImg", ((ResourceListBean.RowsBean) adapter.getData().get(position)).getResourceImg())
                        .withString("resourceName", ((ResourceListBean.RowsBean) adapter.getData().get(position)).getResourceName() + "")
                        .withString("resourceType", resource_type).navigation();
            } else {
                ARouter.getInstance().build("/media/LocalVideoActivity")
                        .withString("resourceCode", ((ResourceListBean.RowsBean) adapter.getData().get(position)).getResourceCode())
                        .withString("resourceImg", ((ResourceListBean.RowsBean) adapter.getData().get(position)).getResourceImg())
                        .withString("resourceName", ((ResourceListBean.RowsBean) adapter.getData().get(position)).getResourceName() + "")
                        .withString("resourceType", resource_type).navigation();
            }

        } else if (view.getId() == R.id.collect_download) {
            // On Wi-Fi, or once the saved user_download_flow preference is true, the download
            // starts at once; otherwise it waits for the dialog callback.
            if (NetUtils.isWifiEnabled()) {
                downSource(position);
            } else {
                boolean user_download_flow = SPCache.getBoolean("user_download_flow", false);
                if (user_download_flow) {
                    downSource(position);
                } else {
                    showPlayDialog(dialog -> {
                        downSource(position);
                    });
                }
            }
        } else {
            // Position 9 is the extra entry changeView appends to a full page of nine.
            if (position == 9) {
                ARouter.getInstance().build("/media/SeriesListActivity")
                        .withString("channelCode", channelCode).withString("showType", resource_type)
                        .navigation();
            } else {
                ARouter.getInstance().build("/media/MediaSeriesDetailActivity").withString("showType", resource_type).withString("channelCode", channelCode)
                        .withString("seriesCode", series.get(position).getSeriesCode() + "")
                        .withString("seriesName", series.get(position).getSeriesDesc())
                        .navigation();
            }
        }
    }

    @Override
    public View makeView() {
        // Both switcher children are empty frames at the width-over-6.4 height, for example 168 px
        // on a 1080 px screen; updateText fills them.
        FrameLayout frameLayout = new FrameLayout(getActivity());
        int screenWidthPixels = ScreenUtil.getScreenWidthPixels();
        int height = (int) (screenWidthPixels * 1.0 / 6.4);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        return frameLayout;
    }
}
