/*
 * Shows one channel's content as two lists, each behind its own pull-to-refresh layout: a
 * two-column grid of series on the left, paged ten at a time, and a list of resources on the
 * right, paged twenty at a time. The arguments pick the channel, the resource type and a show
 * type. Show type "E" also tracks download states by matching resource codes against
 * DownloadManager entries and RxEvent updates. loadResource starts both first-page requests once,
 * guarded by isInit, isVisible and isLoadOver. The presenter's success and failure callbacks then
 * close the refresh layouts, roll back failed page numbers and refresh the adapters, and item
 * clicks lead to playback, season lists, series details, downloads or favorites.
 */
package com.belmenex.narrate.fragment;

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
import com.belmenex.narrate.fragment.newpad.PadNewChannelResourceAdapter;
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

/**
 * Serves as the view for PadBabySeeInnerPresent and as the click handler given to the series
 * adapter, so onItemClick has to tell series taps from resource taps by the clicked view's id.
 */
public class PadFragmentNewInner extends MvpBaseFragment<PadBabySeeInnerPresent, PadHomeLoadView> implements PadHomeLoadView, BaseRecycleItemClick {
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
    /**
     * Defaults to "S" and is replaced from the arguments in initData; only "E" turns on
     * download-state matching.
     */
    private String showType = "S";
    public PadNewChannelResourceAdapter adapter;
    /**
     * Passed to presenter.loadChannelResource and also given to the resource adapter as its
     * backing list, so the success callbacks only need to notify.
     */
    public ArrayList<ResourceListBean.RowsBean> resources = new ArrayList<>();
    private ArrayList<ResourceSeriesBean.RowsBean> series = new ArrayList<>();
    /**
     * Resource page number, starting at 1; PadNewSeeFragment resets it to 1 before calling
     * loadChannelResource.
     */
    public int page = 1;
    private PadNewSeriesAdapter seriesAdapter;
    /**
     * Snapshot of the DownloadManager downloads whose resource type equals resource_type, taken in
     * initDownload; setEquals reads it, while live download events change rows directly and leave
     * it as it is.
     */
    private List<WatchVideoEntity> entities = new ArrayList<>();
    /**
     * Series page number, kept apart from page; each list's callbacks adjust only their own
     * counter.
     */
    private int seriesPage = 1;
    private String channelCode;
    private String resource_type;
    /**
     * subscribe listens for String tags and downloadSubscribe for WatchVideoEntity events;
     * onDestroy disposes both.
     */
    private Disposable subscribe, downloadSubscribe;

    @Override
    protected PadBabySeeInnerPresent getPresenter() {
        return new PadBabySeeInnerPresent();
    }

    @Override
    protected void initData() {
        // Missing arguments fall back to show type "S"; channelCode and resource_type have no
        // default, and with show type "E" resource_type is dereferenced in initDownload, so it
        // must be set.
        showType = getArguments().getString("fragment_show_type", "S");
        channelCode = getArguments().getString("fragment_channel_code");
        resource_type = getArguments().getString("fragment_show_resource_type");
    }

    @Override
    protected void initView() {
        filter_content.setVisibility(View.GONE);
        fragment_baby_recycle.setNestedScrollingEnabled(false);
        // Series show in two columns; this 2 must match the span count given to
        // GridSpacingItemDecoration below.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        left_series.setLayoutManager(manager);
        seriesAdapter = new PadNewSeriesAdapter(series, R.layout.pad_new_series_item, this);
        left_series.setAdapter(seriesAdapter);
        left_series.addItemDecoration(new GridSpacingItemDecoration(2, 16, false));
        // loadResource is also called from setUserVisibleHint; its guard decides which call
        // actually loads.
        loadResource();
        initListener();
    }

    /**
     * Disposes any earlier listener before subscribing again, so a reload after the error view's
     * refresh still leaves a single listener. It then rebuilds entities from DownloadManager,
     * keeping only downloads of this resource type.
     */
    private void initDownload() {
        if (downloadSubscribe != null) downloadSubscribe.dispose();
        entities.clear();
        List<WatchVideoEntity> downloads = DownloadManager.getInstance().getAllDownload();
        for (int j = 0; j < downloads.size(); j++) {
            if (resource_type.equals(downloads.get(j).getResourceType())) {
                entities.add(downloads.get(j));
            }
        }
        // Events apply only when their type matches and the first row has show type "E". Event
        // states map 0 to 1, 1 to 3, 2 to 2 and anything else to 0, so an unknown state gives 0
        // here but 2 in setEquals. Only the first row with a matching code changes.
        downloadSubscribe = RxEvent.singleton().toObservable(WatchVideoEntity.class).subscribe(changed -> {
            if (resource_type.equals(changed.getResourceType())&&resources.size()>0&&"E".equals(resources.get(0).getShowType())) {
                if (changed.getDownState() == 0) {
                    for (ResourceListBean.RowsBean data : resources) {
                        if (data.getResourceCode().equals(changed.getVideo_code())) {
                            data.setDownloadState(1);
                            break;
                        }
                    }
                } else if (changed.getDownState() == 1) {
                    for (ResourceListBean.RowsBean data : resources) {
                        if (data.getResourceCode().equals(changed.getVideo_code())) {
                            data.setDownloadState(3);
                            break;
                        }
                    }
                } else if (changed.getDownState() == 2) {
                    for (ResourceListBean.RowsBean data : resources) {
                        if (data.getResourceCode().equals(changed.getVideo_code())) {
                            data.setDownloadState(2);
                            break;
                        }
                    }
                } else {
                    for (ResourceListBean.RowsBean data : resources) {
                        if (data.getResourceCode().equals(changed.getVideo_code())) {
                            data.setDownloadState(0);
                            break;
                        }
                    }
                }
                // unbind sets fragment_baby_recycle to null, hence the check; post queues the
                // notify on the view's UI-thread message queue.
                if (fragment_baby_recycle != null) {
                    fragment_baby_recycle.post(() -> {
                        if (adapter!= null) {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    private void initListener() {
        smart_refresh.setOnRefreshListener(refreshLayout -> {
            page = 1;
            loadChannelResource();
        });
        smart_refresh.setOnLoadMoreListener(refreshLayout -> {
            // Advanced before the request; loadChannelResourceFailure decrements it again, so a
            // failed page 3 sets page back to 2 and the next load-more asks for 3 again.
            page++;
            loadChannelResource();
        });
        smart_layout_left.setOnRefreshListener(refreshLayout -> {
            seriesPage = 1;
            loadMoreResource();

        });
        smart_layout_left.setOnLoadMoreListener(refreshLayout -> {
            seriesPage++;
            loadMoreResource();
        });
        // Clears isLoadOver so that loadResource passes its guard again and repeats both
        // first-page requests.
        fragment_state.setRefreshListener(() -> {
            page = 1;
            isLoadOver = false;
            loadResource();
        });
        // On the "UPDATE_SEE_DOWNLOAD_SOURCE" tag the entities snapshot is applied to the rows
        // again; the snapshot itself is rebuilt only by initDownload.
        subscribe = RxEvent.singleton().toObservable(String.class).subscribe(tag -> {
            if ("UPDATE_SEE_DOWNLOAD_SOURCE".equals(tag) && "E".equals(showType) && isLoadOver) {
                setEquals(resources);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.pad_fragment_new_inner;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribe != null) {
            subscribe.dispose();
        }
        if (downloadSubscribe != null) {
            downloadSubscribe.dispose();
        }
    }


    /**
     * Runs on every visibility change, but loadResource starts requests only when isInit and
     * isVisible hold and isLoadOver is false, so only the first such call loads.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadResource();
    }

    /**
     * Without a network connection it shows only the no-network view and leaves isLoadOver false,
     * so a later call can retry.
     */
    private void loadResource() {
        if (NetUtils.isNetAvailable()) {
            if (isInit && !isLoadOver && isVisible) {
                if ("E".equals(showType)) {
                    initDownload();
                }
                if (fragment_state != null) {
                    fragment_state.showLoadingView();
                }
                // Set before the requests go out, so further visibility changes do not start
                // duplicate loads.
                isLoadOver = true;
                // Series restart at page 1 with ten rows per page, and the series list goes to the
                // presenter along with the query.
                seriesPage = 1;
                Map<String, String> map = new HashMap<>();
                map.put("page", seriesPage + "");
                map.put("limit", "10");
                map.put("param.s.channelCode", channelCode);
                presenter.loadSeries(map, series);
                // Uses the current page, which is 1 on the first load and after the state view's
                // refresh.
                loadChannelResource();
            }
        } else {
            if (fragment_state != null) {
                fragment_state.showNoNetworkView();
            }
        }
    }

    /**
     * Requests the series page held in seriesPage with the same ten-row query; refresh and
     * load-more on the left list both adjust seriesPage first and then call this.
     */
    private void loadMoreResource() {
        if (NetUtils.isNetAvailable()) {
            Map<String, String> map = new HashMap<>();
            map.put("page", seriesPage + "");
            map.put("limit", "10");
            map.put("param.s.channelCode", channelCode);
            presenter.loadSeries(map, series);
        } else {
            if (fragment_state != null) {
                fragment_state.showNoNetworkView();
            }
        }
    }


    /**
     * Skips the request when the fragment has no activity. Otherwise it asks for twenty rows per
     * page, filtered by resource type, channel and the BaseConstant gender and age values.
     */
    public void loadChannelResource() {
        if (getActivity()==null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("param.r.resourceType", resource_type);
        map.put("param.r.channelCode", channelCode);
        map.put("param.gender",BaseConstant.OTHER.GENDER);
        map.put("param.age", BaseConstant.OTHER.AGE_SEC);
        map.put("limit", "20");
        map.put("page", page + "");
        presenter.loadChannelResource(map, resources);
    }


    @Override
    public void loadSeriesSuccess() {
        // seriesPage shows which gesture to close: 1 means a refresh and any higher value means a
        // load-more. The adapter already reads series, so a notify is all that is needed.
        if (seriesPage == 1) {
            smart_layout_left.finishRefresh();
        } else {
            smart_layout_left.finishLoadMore();
        }
        seriesAdapter.notifyDataSetChanged();
    }

    /**
     * A failed load-more decrements seriesPage so that the same page is requested next time, while
     * a failed first page stays at 1. The toast shows the message, or the code when the message is
     * empty, and the state view then shows its error view.
     */
    @Override
    public void loadSeriesFailure(int code, String errorMessage) {
        if (fragment_state != null) {
            if (seriesPage == 1) {
                smart_layout_left.finishRefresh();
            } else {
                smart_layout_left.finishLoadMore();
                seriesPage--;
            }
            if (TextUtils.isEmpty(errorMessage)) {
                BaseToast.showToast(BaseApplication.getContext(), code);
            } else {
                BaseToast.showToast(BaseApplication.getContext(), errorMessage);
            }
            fragment_state.showErrorView();
        }
    }

    /**
     * Returns early when there is no activity, and applies the download snapshot before anything
     * is drawn. An empty list leaves the adapter unbuilt. The adapter is built once, on the first
     * non-empty result, with a row layout picked by the first row's show type: "E" gives
     * pad_item_reource_e and anything else gives pad_item_baby_s. Later results only notify.
     */
    @Override
    public void loadChannelResourceSuccess(List<ResourceListBean.RowsBean> rows, List<ResourceListBean.TopResources> topResources) {
        if (getActivity()==null) {
            return;
        }
        fragment_state.showContentView();
        if (page == 1) {
            smart_refresh.finishRefresh();
        } else {
            smart_refresh.finishLoadMore();
        }
        setEquals(resources);
        if (resources.size() == 0) {
            return;
        }
        if (adapter == null) {
            if ("E".equals(resources.get(0).getShowType())) {
                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                fragment_baby_recycle.setLayoutManager(manager);
                adapter = new PadNewChannelResourceAdapter(resources, R.layout.pad_item_reource_e, this);

            } else {
                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                fragment_baby_recycle.setLayoutManager(manager);
                adapter = new PadNewChannelResourceAdapter(resources, R.layout.pad_item_baby_s, this);
            }
            fragment_baby_recycle.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps each stored download state onto rows with the same code: 0 -> 1, 1 -> 3, anything else
     * -> 2. The first matching entity decides. Rows with no match keep their state.
     */
    private void setEquals(List<ResourceListBean.RowsBean> data) {
        if ("E".equals(showType)) {
            for (ResourceListBean.RowsBean source : data) {
                for (WatchVideoEntity entity : entities) {
                    if (source.getResourceCode().equals(entity.getVideo_code()) && source.getResourceCode().equals(entity.getVideo_code())) {
                        if (entity.getDownState() == 0) {
                            source.setDownloadState(1);
                            break;
                        } else if (entity.getDownState() == 1) {
                            source.setDownloadState(3);
                            break;
                        }else{
                            source.setDownloadState(2);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Works like loadSeriesFailure for the resource list: a failed load-more gives the page back,
     * so a failure on page 4 returns page to 3.
     */
    @Override
    public void loadChannelResourceFailure(int code, String errorMessage) {
        if (fragment_state != null) {
            if (page == 1) {
                smart_refresh.finishRefresh();
            } else {
                smart_refresh.finishLoadMore();
                page--;
            }
            if (TextUtils.isEmpty(errorMessage)) {
                BaseToast.showToast(BaseApplication.getContext(), code);
            } else {
                BaseToast.showToast(BaseApplication.getContext(), errorMessage);
            }
            fragment_state.showErrorView();
        }

    }

    @Override
    public void loadPlayAuthFailure(int code, String errorMessage) {
        if (fragment_state != null) {
            if (TextUtils.isEmpty(errorMessage)) {
                BaseToast.showToast(BaseApplication.getContext(), code);
            } else {
                BaseToast.showToast(BaseApplication.getContext(), errorMessage);
            }
            fragment_state.showErrorView();
        }

    }


    @Override
    public void loadPlayAuthSuccess(PlayAuth playAuth) {
    }

    /**
     * Shows the toast and redraws only once the resource adapter exists.
     */
    @Override
    public void favoriteSuccess() {
        if (adapter != null) {
            BaseToast.showToast(getActivity(), "操作成功");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void favoriteFailure(String errorMessage, int errorCode) {
        if (TextUtils.isEmpty(errorMessage)) {
            BaseToast.showToast(getActivity(), errorCode);
        } else {
            BaseToast.showToast(getActivity(), errorMessage);
        }
    }

    /**
     * Dispatches on the clicked view's id. The resource-row ids use position as an index into
     * resources; any other id is treated as a series tap and indexes series.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.pad_single_season) {
            ARouter.getInstance().build("/media/PadQuarterListActivity")
                    .withString("seqId", "" + resources.get(position).getSeqId())
                    .withString("resourceName", "" + resources.get(position).getResourceTitle())
                    .withString("showType", resource_type)
                    .withBoolean("favorite", resources.get(position).isFavorite())
                    .navigation();
        } else if (view.getId() == R.id.pad_single_video) {
            // Rows in state 2 open LocalVideoActivity and all other states open VideoActivity. By
            // the mappings above, state 2 comes from event state 2 or from any snapshot state
            // other than 0 and 1.
            if (resources.get(position).getDownloadState() != 2) {
                ARouter.getInstance().build("/media/VideoActivity")
                        .withString("resourceCode", resources.get(position).getResourceCode())
                        .withString("resourceImg", resources.get(position).getResourceImg())
                        .withString("resourceName", "" + resources.get(position).getResourceName())
                        .withString("resourceType", resource_type)
                        .navigation();

            } else {
                ARouter.getInstance().build("/media/LocalVideoActivity")
                        .withString("resourceCode", resources.get(position).getResourceCode())
                        .withString("resourceImg", resources.get(position).getResourceImg())
                        .withString("resourceName", "" + resources.get(position).getResourceName())
                        .withString("resourceType", resource_type)
                        .navigation();
            }

        } else if (view.getId() == R.id.pad_collect_download) {
            // On Wi-Fi the download starts at once. Otherwise a stored "user_download_flow" flag,
            // false by default, lets it start without asking; when the flag is false, the dialog's
            // callback starts it.
            if (NetUtils.isWifiEnabled()) {
                downSource(position);

            } else {
                boolean aBoolean = SPCache.getBoolean("user_download_flow", false);
                if (aBoolean) {
                    downSource(position);
                } else {
                    showPlayDialog(dialog -> {
                        downSource(position);
                    });
                }
            }
        } else if (view.getId() == R.id.pad_collect_collection) {
            // Favoriting needs a member id; when it is empty, a toast is shown and the method
            // stops.
            if (TextUtils.isEmpty(BaseApplication.memberId)) {
                BaseToast.showToast(getActivity(), "您还没有登录,请先完成登录再来收藏。");
                return;
            }
            // The row's isFavorite flag picks removal by seqId or an add request carrying memberId
            // and resourceId.
            if (resources.get(position).isFavorite()) {
                presenter.delFavoriteResource(resources.get(position).getSeqId() + "", resources.get(position));
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("memberId", BaseApplication.memberId);
                map.put("resourceId", resources.get(position).getSeqId() + "");
                presenter.favoriteResource(map, resources.get(position));
            }
        } else {
            // A series tap passes the resource type, the channel, and the series code and
            // description.
            ARouter.getInstance().build("/media/PadMediaSeriesDetailActivity")
                    .withString("showType", resource_type)
                    .withString("channelCode", channelCode)
                    .withString("seriesCode", series.get(position).getSeriesCode() + "")
                    .withString("seriesName", series.get(position).getSeriesDesc())
                    .navigation();
        }

    }

    /**
     * Adds a task only when DownloadManager does not already hold this resource code, then sets
     * the row to state 4 and redraws; a repeated tap shows the already-listed toast instead.
     */
    private void downSource(int position) {
        DownloadManager instance = DownloadManager.getInstance();
        if (!instance.containThis(resources.get(position).getResourceCode())) {
            instance.addTask(resource_type, resources.get(position).getResourceCode(), resources.get(position).getResourceName(), resources.get(position).getResourceSubtitle());
            resources.get(position).setDownloadState(4);
            adapter.notifyDataSetChanged();
        } else {
            BaseToast.showToast(getActivity(), "当前已在下载列表中。");
        }
    }
}
