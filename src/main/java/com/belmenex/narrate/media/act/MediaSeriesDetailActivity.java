/*
 * Lists the resources of one series page by page and lets the user favourite one or open it.
 * loadMoreData sends a query built from the Intent fields and page to MediaSeriesPresent, along
 * with the resources list the adapter was built over. The presenter answers through loadSuccess or
 * loadFailure, which end the refresh or load-more gesture and choose the empty, error or content
 * view. The refresh and load-more listeners and both callbacks share page: refresh resets it to 1,
 * load-more raises it, and a failed load-more steps it back. An item click either toggles a
 * favourite through the presenter or opens QuarterListActivity.
 */
package com.belmenex.narrate.media.act;

import android.support.v7.widget.LinearLayoutManager;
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
import com.belmenex.narrate.common.base.MvpBaseActivity;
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

@Route(path = "/media/MediaSeriesDetailActivity")
public class MediaSeriesDetailActivity extends MvpBaseActivity<MediaSeriesPresent, LoadSeriesView> implements LoadSeriesView, BaseRecycleItemClick {

    @BindView(R2.id.state_view)
    StateLayoutView state_view;
    @BindView(R2.id.series_recycle)
    RecyclerView series_recycle;
    @BindView(R2.id.smart_layout)
    SmartRefreshLayout smart_layout;

    private SeriesDetailListAdapter adapter;
    private List<ResourceListBean.RowsBean> resources = new ArrayList<>();

    @Autowired
    String seriesCode;
    @Autowired
    String showType;
    @Autowired
    String channelCode;
    @Autowired
    String seriesName;

    /**
     * 1-based page number sent as the page parameter, with 20 items requested per page.
     */
    private int page = 1;

    @Override
    protected MediaSeriesPresent getPresenter() {
        return new MediaSeriesPresent();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_media_series_detail;
    }

    @Override
    protected void initData() {
        // The first load uses page 1.
        loadMoreData();
    }

    @Override
    protected void setToolBar(TextView title, TextView subTitle) {
        title.setText(seriesName);
    }

    public void loadMoreData() {
        Map<String, String> param = new HashMap<>();
        param.put("param.r.resourceType", showType);
        param.put("param.r.channelCode", channelCode);
        param.put("param.r.seriesCode", seriesCode);
        param.put("limit", "20");
        param.put("page", "" + page);
        // resources is passed along rather than filled here; this class never adds to it or clears
        // it, and loadSuccess only reads its size afterwards.
        presenter.loadSeriesDetail(param, resources);
    }

    @Override
    protected void initView() {
        // The loading view stays until a load callback replaces it.
        state_view.showLoadingView();

        adapter = new SeriesDetailListAdapter(resources, R.layout.item_series_detail_list, this);
        series_recycle.setLayoutManager(new LinearLayoutManager(this));
        series_recycle.setAdapter(adapter);

        // Retrying from the state view and pulling to refresh both restart from page 1.
        state_view.setRefreshListener(() -> {
            page = 1;
            loadMoreData();
        });

        smart_layout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            loadMoreData();
        });
        smart_layout.setOnLoadMoreListener(refreshLayout -> {
            // page is raised before the request and loadFailure lowers it again. So a failed
            // request for page 3 leaves page at 2, and the next load-more asks for page 3 again.
            page += 1;
            loadMoreData();
        });
    }

    @Override
    public void loadSuccess(String success) {
        adapter.notifyDataSetChanged();
        // page tells which gesture to end: 1 means a refresh, anything higher means a load-more.
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            smart_layout.finishLoadMore();
        }
        if (resources.size() == 0) {
            // On every empty result the empty layout is inflated and swapped in as state 2, and
            // its message is set on the tv_message view.
            View layout = LayoutInflater.from(this).inflate(R.layout.empty_series_state, null);
            state_view.replaceStateView(layout, 2);
            state_view.setText(R.id.tv_message, "没找到您想要的数据", 2);
            state_view.showEmptyView();
        } else {
            state_view.showContentView();
        }
    }

    @Override
    public void loadFailure(String message, int code) {
        // Nothing is rolled back on page 1, since a refresh always asks for page 1.
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            smart_layout.finishLoadMore();
            page -= 1;
        }
        // If items are already shown, a failure keeps them visible and only ends the gesture.
        if (resources.size() == 0) {
            state_view.showErrorView();
        }
    }

    @Override
    public void collectResourceSuccess() {
        BaseToast.showToast(this, "操作成功");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void collectResourceFailure(String message, int code) {
        if (TextUtils.isEmpty(message)) {
            // When message is empty, code is used as a string resource id, so it must name an
            // existing string.
            BaseToast.showToast(this, getResources().getString(code));
        } else {
            BaseToast.showToast(this, message);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.resource_collect) {
            // A non-empty memberId is required; without one, a toast asks the user to log in and
            // no request is made.
            if (TextUtils.isEmpty(BaseApplication.memberId)) {
                BaseToast.showToast(this, "请先登录再来收藏吧。");
                return;
            }
            // isFavorite picks the action: a favourite is removed by its seqId, otherwise memberId
            // and seqId are sent to add it. The row itself is passed along in both cases, and
            // collectResourceSuccess then refreshes the list.
            if (resources.get(position).isFavorite()) {
                presenter.unCollectResouce("" + resources.get(position).getSeqId(), resources.get(position));
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("memberId", BaseApplication.memberId);
                params.put("resourceId", "" + resources.get(position).getSeqId());
                presenter.collectResource(params, resources.get(position));
            }
        } else {
            /**打开节目详情页面*/
            ARouter.getInstance().build("/media/QuarterListActivity")
                    .withString("seqId", "" + resources.get(position).getSeqId())
                    .withString("resourceName", resources.get(position).getResourceTitle())
                    .withString("showType", showType).navigation();
        }
    }
}
