/*
 * Shows the resources of one series in a two-column grid and loads them page by page through
 * MediaSeriesPresent, using filters taken from route extras. initView binds the adapter to the
 * shared resources list. It also routes pull-to-refresh, load-more and the state view's retry to
 * loadMoreData, which hands that same list to the presenter. The callbacks loadSuccess and
 * loadFailure then use page to close the right animation and switch the state view. Item clicks
 * either toggle a favorite for the logged-in member or open the quarter list screen.
 */
package com.belmenex.narrate.media.act.pad;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BasePadMvpActivity;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.media.R2;
import com.belmenex.narrate.media.adapter.SeriesDetailListAdapter;
import com.belmenex.narrate.media.present.MediaSeriesPresent;
import com.belmenex.narrate.media.view.LoadSeriesView;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/media/PadMediaSeriesDetailActivity")
public class PadMediaSeriesDetailActivity extends BasePadMvpActivity<MediaSeriesPresent, LoadSeriesView> implements LoadSeriesView, BaseRecycleItemClick {

    @BindView(R2.id.state_view)
    StateLayoutView state_view;

    @BindView(R2.id.series_recycle)
    RecyclerView series_recycle;

    @BindView(R2.id.smart_layout)
    SmartRefreshLayout smart_layout;

    @Autowired
    String seriesCode;

    @Autowired
    String showType;

    @Autowired
    String channelCode;

    @Autowired
    String seriesName;

    private SeriesDetailListAdapter adapter;//适配器
    /**
     * The same instance is given to the adapter and to loadSeriesDetail, and loadSuccess only
     * notifies the adapter and checks the size. Reassigning it would detach the adapter.
     */
    private List<ResourceListBean.RowsBean> resources = new ArrayList<>();//列表数据
    /**
     * This is a 1-based page number. Refresh and retry reset it to 1, load-more increments it, and
     * a failed load-more steps it back.
     */
    private int page = 1;
    @Override
    protected MediaSeriesPresent getPresenter() {
        return new MediaSeriesPresent();
    }

    @Override
    protected int initLayout() {
        return R.layout.pad_activity_media_series_detail;
    }

    @Override
    protected void initData() {
        loadMoreData();
    }

    @Override
    protected void setToolBar(TextView tv_name, TextView activity_right_pic) {
        tv_name.setText(seriesName);
    }

    /**
     * Page size is fixed at 20, so page 3 sends "page"="3" with "limit"="20". A route extra that
     * is null goes into the map as a null value.
     */
    public void loadMoreData() {
        Map<String, String> map = new HashMap<>();
        map.put("param.r.resourceType", showType);
        map.put("param.r.channelCode", channelCode);
        map.put("param.r.seriesCode", seriesCode);
        map.put("limit", "20");
        map.put("page", page + "");
        presenter.loadSeriesDetail(map, resources);
    }

    @Override
    protected void initView() {
        state_view.showLoadingView();
        adapter = new SeriesDetailListAdapter(resources, R.layout.item_series_detail_list, this);
        series_recycle.setLayoutManager(new GridLayoutManager(this, 2));
        series_recycle.setAdapter(adapter);
        state_view.setRefreshListener(() -> {
            page = 1;
            loadMoreData();
        });
        smart_layout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            loadMoreData();
        });
        smart_layout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            loadMoreData();
        });
    }


    @Override
    public void loadSuccess(String totalCount) {
        // The grid is redrawn before the empty check, so rows added to the list are shown.
        adapter.notifyDataSetChanged();
        // Page 1 means the first load or a refresh, so only that case closes the refresh
        // animation.
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            smart_layout.finishLoadMore();
        }
        // On an empty result, a custom empty layout replaces state 2 and gets its message before
        // it is shown.
        if (resources.size() == 0) {
            View view = LayoutInflater.from(this).inflate(R.layout.empty_series_state, null);
            state_view.replaceStateView(view, 2);
            state_view.setText(R.id.tv_message, "没找到您想要的数据", 2);
            state_view.showEmptyView();
        } else {
            state_view.showContentView();
        }
    }

    @Override
    public void loadFailure(String errorMsg, int errorCode) {
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            smart_layout.finishLoadMore();
            // This undoes the load-more increment so the next swipe retries the same page. For
            // example, if page 2 fails, page drops to 1 and the next load-more asks for 2 again.
            page--;
        }
        state_view.showErrorView();
    }

    @Override
    public void collectResourceSuccess() {
        // The row went to the presenter with the request, so here the list is only redrawn.
        BaseToast.showToast(this, "操作成功");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void collectResourceFailure(String errorMsg, int errorCode) {
        // When there is no message text, errorCode is read as a string resource id.
        if (TextUtils.isEmpty(errorMsg)){
            BaseToast.showToast(this, getResources().getString(errorCode));
        }else {
            BaseToast.showToast(this, errorMsg);
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.resource_collect) {
            // Login is judged by a non-empty memberId.
            if (TextUtils.isEmpty(BaseApplication.memberId)) {
                BaseToast.showToast(this, "请先登录再来收藏吧。");
                return;
            }
            // The row's current flag chooses the call: removal by seqId, or adding with memberId
            // and resourceId.
            if (resources.get(position).isFavorite()) {
                presenter.unCollectResouce(resources.get(position).getSeqId() + "", resources.get(position));
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("memberId",BaseApplication.memberId);
                map.put("resourceId",resources.get(position).getSeqId()+"");
                presenter.collectResource(map, resources.get(position));
            }
        } else {
            // Any other click opens the quarter list with this row's seqId and title plus the
            // series' showType.
            ARouter.getInstance().build("/media/PadQuarterListActivity")
                    .withString("seqId",resources.get(position).getSeqId()+"")
                    .withString("resourceName",resources.get(position).getResourceTitle())
                    .withString("showType", showType)
                    .navigation();
        }
    }
}
