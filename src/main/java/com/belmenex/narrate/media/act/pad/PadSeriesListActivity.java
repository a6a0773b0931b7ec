/*
 * Shows a paged list of series for one channel and opens a series' detail screen on tap. ARouter
 * supplies channelCode and showType; initData requests page 1, and the pull-to-refresh, load-more
 * and state-view retry listeners set page and request again. Each request hands seriesBeans to
 * MediaSeriesPresent, which answers through loadSuccess or loadFailure. Those callbacks close the
 * refresh or load-more indicator for the current page and switch the state view between content,
 * empty and error.
 */
package com.belmenex.narrate.media.act.pad;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.common.base.BasePadMvpActivity;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.media.adapter.MediaSeriesListAdapter;
import com.belmenex.narrate.media.present.MediaSeriesPresent;
import com.belmenex.narrate.media.view.LoadSeriesView;
import com.belmenex.narrate.resource.bean.ResourceSeriesBean;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/media/PadSeriesListActivity")
public class PadSeriesListActivity extends BasePadMvpActivity<MediaSeriesPresent, LoadSeriesView> implements LoadSeriesView, BaseRecycleItemClick {

    @Autowired
    String channelCode;
    @Autowired
    String showType;
    @BindView(R.id.state_view)
    StateLayoutView state_view;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smart_layout;
    @BindView(R.id.series_recycle)
    RecyclerView series_recycle;
    private MediaSeriesListAdapter adapter;
    /**
     * 1-based page number sent with each request; load-more raises it by one, and every refresh
     * resets it to 1.
     */
    private int page = 1;

    /**
     * The same list instance is given to both the adapter and the presenter, so the adapter shows
     * what the presenter has put here once it is notified.
     */
    private List<ResourceSeriesBean.RowsBean> seriesBeans = new ArrayList<>();

    @Override
    protected MediaSeriesPresent getPresenter() {
        return new MediaSeriesPresent();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_series_list;
    }

    @Override
    protected void initData() {
        loadMoreData();
    }

    /**
     * Sends the current page with a fixed page size of 20; for example, after two load-mores the
     * map holds page "3" and limit "20".
     */
    private void loadMoreData() {
        Map<String, String> map = new HashMap<>();
        map.put("param.s.channelCode", channelCode);
        map.put("page", page + "");
        map.put("limit", "20");
        presenter.loadResource(map, seriesBeans);
    }

    @Override
    protected void initView() {
        // The loading view is shown first so the screen isn't blank until the first response
        // arrives.
        state_view.showLoadingView();
        adapter = new MediaSeriesListAdapter(seriesBeans, R.layout.item_series_list, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        series_recycle.setLayoutManager(layoutManager);
        series_recycle.setAdapter(adapter);

        smart_layout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            loadMoreData();
        });

        smart_layout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            loadMoreData();
        });
        state_view.setRefreshListener(() -> {
            page = 1;
            loadMoreData();
        });
    }

    @Override
    public void loadSuccess(String message) {
        // page tells which gesture started the request: page 1 came from initData or a refresh,
        // and higher pages came from load-more.
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            smart_layout.finishLoadMore();
        }
        // An empty list after success shows the empty_series_state layout instead of the list.
        if (seriesBeans.size() == 0) {
            View view = LayoutInflater.from(this).inflate(R.layout.empty_series_state, null);
            state_view.replaceStateView(view, 2);
            state_view.showEmptyView();
        } else {
            state_view.showContentView();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadFailure(String message, int code) {
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            smart_layout.finishLoadMore();
        }
        state_view.showErrorView();
    }

    @Override
    public void onItemClick(View view, int position) {
        // showType "A" opens the audio detail screen; any other value, null included, opens the
        // general detail screen. Putting the literal first in equals avoids a NullPointerException
        // when showType is null.
        ARouter.getInstance().build("A".equals(showType) ? "/media/PadAudioSeriesDetailActivity" : "/media/MediaSeriesDetailActivity")
                .withString("showType", showType)
                .withString("channelCode", channelCode)
                .withString("seriesCode", seriesBeans.get(position).getSeriesCode() + "")
                .withString("seriesName", seriesBeans.get(position).getSeriesDesc())
                .navigation();
    }

    @Override
    protected void setToolBar(TextView titleView, TextView rightView) {
        titleView.setText("更多系列");
    }

    @Override
    public void collectResourceFailure(String message, int code) {

    }

    @Override
    public void collectResourceSuccess() {

    }
}
