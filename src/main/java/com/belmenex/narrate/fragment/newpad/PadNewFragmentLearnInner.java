/*
 * Lists one channel's resources on the right and its series in a two-column grid on the left, each
 * with its own pull-to-refresh and load-more paging, counted by page and seriesPage. Arguments
 * supply the show type, channel code and resource type. loadResource runs one first load once the
 * base-class flags allow it, marks isLoadOver, and then requests series and resources through the
 * presenter. The presenter callbacks finish the refresh widgets, roll back the page counter after
 * a failed load-more, and create or refresh the list adapter. For show type E, download records
 * and download events are mapped onto each item's download state, and item clicks lead to detail,
 * video, download or favorite actions.
 */
package com.belmenex.narrate.fragment.newpad;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.R;
import com.belmenex.narrate.adapter.PadNewSeriesAdapter;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
import com.belmenex.narrate.present.PadBabySeeInnerPresent;
import com.belmenex.narrate.resource.BaseConstant;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.bean.ResourceSeriesBean;
import com.belmenex.narrate.resource.design.decoration.GridSpacingItemDecoration;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.belmenex.narrate.view.PadHomeLoadView;
import com.rx.img.manager.RxEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PadNewFragmentLearnInner extends MvpBaseFragment<PadBabySeeInnerPresent, PadHomeLoadView>
        implements PadHomeLoadView, BaseRecycleItemClick {

    @BindView(R.id.smart_layout)
    SmartRefreshLayout smart_refresh;
    @BindView(R.id.smart_layout_left)
    SmartRefreshLayout smart_layout_left;
    @BindView(R.id.fragment_state)
    StateLayoutView fragment_state;
    @BindView(R.id.fragment_baby_recycle)
    RecyclerView fragment_baby_recycle;
    @BindView(R.id.left_series)
    RecyclerView left_series;
    @BindView(R.id.filter_content)
    LinearLayout filter_content;

    private PadNewSeriesAdapter seriesAdapter;

    /**
     * Defaults to "S" and is overwritten from the arguments in initData.
     */
    private String showType = "S";
    public PadNewChannelResourceAdapter adapter;
    /**
     * The presenter and the adapter both share this list, so in-place changes appear after
     * notifyDataSetChanged.
     */
    public ArrayList<ResourceListBean.RowsBean> resources = new ArrayList<>();
    private ArrayList<ResourceSeriesBean.RowsBean> series = new ArrayList<>();
    /**
     * Public so the outer page can reset it to 1 before calling loadChannelResource. Load-more
     * increments it, and a failed load-more decrements it again.
     */
    public int page = 1;
    private String channelCode, resource_type;


    public PadNewFragmentLearnInner() {
    }

    @Override
    protected PadBabySeeInnerPresent getPresenter() {
        return new PadBabySeeInnerPresent();
    }

    @Override
    protected void initData() {
        // The arguments must be set before this runs. The outer page sets all three keys.
        showType = getArguments().getString("fragment_show_type", "S");
        channelCode = getArguments().getString("fragment_channel_code");
        resource_type = getArguments().getString("fragment_show_resource_type");
    }

    @Override
    protected int initLayout() {
        return R.layout.pad_fragment_new_inner;
    }

    @Override
    protected void initView() {
        filter_content.setVisibility(View.GONE);

        fragment_baby_recycle.setNestedScrollingEnabled(false);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        left_series.setLayoutManager(layoutManager);
        seriesAdapter = new PadNewSeriesAdapter(series, R.layout.pad_new_series_item, this);
        left_series.setAdapter(seriesAdapter);
        // A span count of 2 matches the grid's two columns.
        left_series.addItemDecoration(new GridSpacingItemDecoration(2, 10, false));

        // loadResource returns early until its flags allow loading, which is why
        // setUserVisibleHint calls it again.
        loadResource();
        initListener();
    }

    //下载
    private List<WatchVideoEntity> entities = new ArrayList<>();
    private Disposable downloadSubscribe;

    private void initDownload() {
        // Disposing first and clearing entities means a repeated call neither subscribes twice nor
        // duplicates records.
        if (downloadSubscribe != null) downloadSubscribe.dispose();
        entities.clear();
        List<WatchVideoEntity> allDownload = DownloadManager.getInstance().getAllDownload();
        for (WatchVideoEntity allDownloa : allDownload) {
            if (resource_type.equals(allDownloa.getResourceType())) {
                entities.add(allDownloa);
            }
        }
        // An event state maps to an item state as 0 to 1, 1 to 3, 2 to 2, and anything else to 0.
        // Only the first item with the matching resource code changes.
        downloadSubscribe = RxEvent.singleton().toObservable(WatchVideoEntity.class)
                .subscribe(entity -> {

                    // 只处理当前资源类型的下载事件
                    if (!resource_type.equals(entity.getResourceType())) return;

                    // Nothing changes until resources have loaded, and only lists whose first item
                    // has show type E are updated.
                    if (resources.size() > 0) {
                        if ("E".equals(resources.get(0).getShowType())) {
                            if (entity.getDownState() == 0) {
                                for (ResourceListBean.RowsBean child : resources) {
                                    if (child.getResourceCode().equals(entity.getVideo_code())) {
                                        child.setDownloadState(1);
                                        break;
                                    }
                                }
                            } else if (entity.getDownState() == 1) {
                                for (ResourceListBean.RowsBean child : resources) {
                                    if (child.getResourceCode().equals(entity.getVideo_code())) {
                                        child.setDownloadState(3);
                                        break;
                                    }
                                }
                            } else if (entity.getDownState() == 2) {
                                for (ResourceListBean.RowsBean child : resources) {
                                    if (child.getResourceCode().equals(entity.getVideo_code())) {
                                        child.setDownloadState(2);
                                        break;
                                    }
                                }
                            } else {
                                for (ResourceListBean.RowsBean child : resources) {
                                    if (child.getResourceCode().equals(entity.getVideo_code())) {
                                        child.setDownloadState(0);
                                        break;
                                    }
                                }
                            }
                        } else {
                            return;
                        }
                        if (fragment_baby_recycle != null) {
                            // 通过post在列表所在线程刷新
                            fragment_baby_recycle.post(() -> {
                                if (adapter != null) adapter.notifyDataSetChanged();
                            });
                        }
                    }
                });
    }

    private Disposable subscribe;

    private void initListener() {
        // Refresh resets the counter to 1, and load-more increments it before the request. The
        // failure callback undoes the increment.
        smart_refresh.setOnRefreshListener(refreshLayout -> {
            page = 1;
            loadChannelResource();
        });
        smart_refresh.setOnLoadMoreListener(refreshLayout -> {
            page++;
            loadChannelResource();
        });
        // The series list pages the same way as the resources but uses seriesPage.
        smart_layout_left.setOnRefreshListener(refreshLayout -> {
            seriesPage = 1;
            loadMoreResource();
        });
        smart_layout_left.setOnLoadMoreListener(refreshLayout -> {
            seriesPage++;
            loadMoreResource();
        });

        // Clearing isLoadOver lets loadResource pass its guard and run the whole first load again.
        fragment_state.setRefreshListener(() -> {
            page = 1;
            isLoadOver = false;
            loadResource();
        });

        subscribe = RxEvent.singleton().toObservable(String.class)
                .subscribe(s -> {

                    // Re-applies stored download states to an already loaded E list, using
                    // entities as initDownload last filled it.
                    if ("UPDATE_SEE_DOWNLOAD_SOURCE".equals(s)) {
                        if ("E".equals(showType)) {
                            if (isLoadOver) {
                                setEquals(resources);
                                if (adapter != null) adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribe != null) subscribe.dispose();
        if (downloadSubscribe != null) downloadSubscribe.dispose();
    }

    /**
     * Visibility changes retry the first load. The guards in loadResource stop it from running
     * twice or before isInit is set.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadResource();
    }

    private void loadResource() {

        // With network, the load stops unless isInit is set, isLoadOver is clear and isVisible is
        // set. Without network, only the no-network view is shown.
        if (NetUtils.isNetAvailable()) {
            if (!isInit) return;
            if (isLoadOver) {
                return;
            }
            if (!isVisible) return;
        } else {
            if (fragment_state != null) fragment_state.showNoNetworkView();
            return;
        }

        if ("E".equals(showType)) {
            // Download records must be read before the resource callback, because setEquals reads
            // entities there.
            initDownload();
        }

        if (fragment_state != null) {
            fragment_state.showLoadingView();
        }
        // This flag is set before any answer arrives, so later visibility changes do not start a
        // second load even if the request fails. Only the state view's refresh clears it.
        isLoadOver = true;

        seriesPage = 1;
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + seriesPage);
        map.put("limit", "10");
        map.put("param.s.channelCode", channelCode);
        // The series list passed here is the same list seriesAdapter shows.
        presenter.loadSeries(map, series);

        loadChannelResource();
    }

    private int seriesPage = 1;

    private void loadMoreResource() {
        if (NetUtils.isNetAvailable()) {
            Map<String, String> map = new HashMap<>();
            map.put("page", "" + seriesPage);
            map.put("limit", "10");
            map.put("param.s.channelCode", channelCode);
            presenter.loadSeries(map, series);
        } else {
            if (fragment_state != null) {
                fragment_state.showNoNetworkView();
            }
        }
    }

    public void loadChannelResource() {
        // Returns when the fragment is detached, since the outer page's age event can call this at
        // any time.
        if (getActivity() == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("param.r.resourceType", resource_type);
        map.put("param.r.channelCode", channelCode);
        map.put("param.gender", BaseConstant.OTHER.GENDER);
        map.put("param.age", BaseConstant.OTHER.AGE_SEC);
        // Resources come 20 per page, while series come 10 per page.
        map.put("limit", "20");
        map.put("page", "" + page);
        presenter.loadChannelResource(map, resources);
    }

    @Override
    public void loadSeriesSuccess() {
        // seriesPage tells a refresh from a load-more, so the matching indicator is closed.
        if (seriesPage == 1) {
            smart_layout_left.finishRefresh();
        } else {
            smart_layout_left.finishLoadMore();
        }
        seriesAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadSeriesFailure(int errorCode, String message) {
        if (fragment_state != null) {
            if (seriesPage == 1) {
                smart_layout_left.finishRefresh();
            } else {
                smart_layout_left.finishLoadMore();
                // This undoes the load-more increment so the next attempt asks for the same page.
                // For example, if seriesPage 3 fails it returns to 2, and the next load-more asks
                // for 3 again.
                seriesPage--;
            }
            if (TextUtils.isEmpty(message)) {
                BaseToast.showToast(BaseApplication.getContext(), errorCode);
            } else {
                BaseToast.showToast(BaseApplication.getContext(), message);
            }
            fragment_state.showErrorView();
        }
    }

    @Override
    public void loadChannelResourceSuccess(List<ResourceListBean.RowsBean> list,
                                           List<ResourceListBean.TopResources> topResourcesList) {
        if (getActivity() == null) return;
        fragment_state.showContentView();

        if (page == 1) {
            smart_refresh.finishRefresh();
        } else {
            smart_refresh.finishLoadMore();
        }

        // Download states are applied before the adapter is created or notified, so rows show them
        // at once.
        setEquals(resources);

        // An empty list returns after the indicators have finished and leaves any adapter
        // untouched.
        if (resources.size() == 0) return;
        // The adapter is created once. Its row layout is chosen from the first item's show type
        // and kept for later pages.
        if (adapter == null) {
            if ("E".equals(resources.get(0).getShowType())) {//E
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                fragment_baby_recycle.setLayoutManager(layoutManager);
                adapter = new PadNewChannelResourceAdapter(resources, R.layout.pad_item_reource_e, this);
            } else {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                fragment_baby_recycle.setLayoutManager(layoutManager);
                adapter = new PadNewChannelResourceAdapter(resources, R.layout.pad_item_baby_s, this);
            }
            fragment_baby_recycle.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops at the first item whose show type is not "E". Stored state maps to item state as 0 to
     * 1, 1 to 3, anything else to 2. For example, stored state 1 gives item state 3.
     */
    private void setEquals(List<ResourceListBean.RowsBean> resources) {
        for (ResourceListBean.RowsBean resource : resources) {
            if (!"E".equals(resource.getShowType())) {
                break;
            }
            // Only the first record with a matching code is applied, and items without a record
            // keep their current state.
            for (WatchVideoEntity child : entities) {
                if (resource.getResourceCode().equals(child.getVideo_code())) {
                    if (resource.getResourceCode().equals(child.getVideo_code())) {
                        if (child.getDownState() == 0) {
                            resource.setDownloadState(1);
                            break;
                        } else if (child.getDownState() == 1) {
                            resource.setDownloadState(3);
                            break;
                        } else {
                            resource.setDownloadState(2);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void loadChannelResourceFailure(int errorCode, String message) {
        if (fragment_state != null) {
            if (page == 1) {
                smart_refresh.finishRefresh();
            } else {
                smart_refresh.finishLoadMore();
                // A failed load-more returns page to its previous value. For example, if page 2
                // fails it goes back to 1.
                page--;
            }
            if (TextUtils.isEmpty(message)) {
                BaseToast.showToast(BaseApplication.getContext(), errorCode);
            } else {
                BaseToast.showToast(BaseApplication.getContext(), message);
            }
            fragment_state.showErrorView();
        }
    }

    @Override
    public void loadPlayAuthSuccess(PlayAuth playAuth) {

    }

    @Override
    public void loadPlayAuthFailure(int errorCode, String message) {
        if (fragment_state != null) {
            if (TextUtils.isEmpty(message)) {
                BaseToast.showToast(BaseApplication.getContext(), errorCode);
            } else {
                BaseToast.showToast(BaseApplication.getContext(), message);
            }
            fragment_state.showErrorView();
        }
    }

    @Override
    public void favoriteSuccess() {
        //刷新收藏状态
        if (adapter != null) {
            BaseToast.showToast(getActivity(), "操作成功");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void favoriteFailure(String message, int errorCode) {
        if (TextUtils.isEmpty(message)) {
            BaseToast.showToast(getActivity(), errorCode);
        } else {
            BaseToast.showToast(getActivity(), message);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The clicked view's id picks the action. Any other id is handled as a series-grid click,
        // so position then indexes series rather than resources.
        if (view.getId() == R.id.pad_single_season) {
            ARouter.getInstance().build("/media/PadQuarterListActivity")
                    .withString("seqId", resources.get(position).getSeqId() + "")
                    .withString("resourceName", resources.get(position).getResourceTitle() + "")
                    .withString("showType", resource_type)
                    .withBoolean("favorite", resources.get(position).isFavorite())// 是否收藏
                    .navigation();
        } else if (view.getId() == R.id.pad_single_video) {
            // Download state 2 opens the local player, and any other state opens the streaming
            // player.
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
            // On Wi-Fi, or with the stored user_download_flow flag set, the download starts at
            // once. Otherwise the dialog callback starts it.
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
        } else if (view.getId() == R.id.pad_collect_collection) {
            // An empty memberId ends the action with a login prompt.
            if (TextUtils.isEmpty(BaseApplication.memberId)) {
                BaseToast.showToast(getActivity(), "您还没有登录,请先完成登录再来收藏。");
                return;
            }
            // The current favorite flag decides between removing the favorite by seqId and adding
            // it with the member id.
            if (resources.get(position).isFavorite()) {
                presenter.delFavoriteResource(resources.get(position).getSeqId() + "", resources.get(position));
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("memberId", BaseApplication.memberId);
                map.put("resourceId", resources.get(position).getSeqId() + "");
                presenter.favoriteResource(map, resources.get(position));
            }
        } else {
            ARouter.getInstance().build("/media/PadMediaSeriesDetailActivity")
                    .withString("showType", resource_type)
                    .withString("channelCode", channelCode)
                    .withString("seriesCode", series.get(position).getSeriesCode() + "")
                    .withString("seriesName", series.get(position).getSeriesDesc())
                    .navigation();
        }
    }

    private void downSource(int position) {
        DownloadManager manager = DownloadManager.getInstance();
        // containThis prevents duplicates: an item already in the download list only gets a toast.
        // A new task marks the item with state 4 until download events change it.
        if (!manager.containThis(resources.get(position).getResourceCode())) {
            manager.addTask(resource_type, resources.get(position).getResourceCode(),
                    resources.get(position).getResourceName(), resources.get(position).getResourceSubtitle());
            resources.get(position).setDownloadState(4);
            adapter.notifyDataSetChanged();
        } else {
            BaseToast.showToast(getActivity(), "当前已在下载列表中。");
        }
    }

}
