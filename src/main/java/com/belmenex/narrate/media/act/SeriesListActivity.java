/*
 * Lists the series of one channel page by page and opens a series detail screen when a row is
 * tapped. loadMoreData sends channelCode, the page and a limit of 20 with the shared seriesBeans
 * list to the presenter, which answers through loadSuccess or loadFailure. Refresh, load-more and
 * the retry view move the page counter before each load. The showType from the intent chooses the
 * audio or the video detail route.
 */
package com.belmenex.narrate.media.act;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.common.base.MvpBaseActivity;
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

/**
 *     desc  : 系列列表界面
 */
@Route(path = "/media/SeriesListActivity")
public class SeriesListActivity extends MvpBaseActivity<MediaSeriesPresent, LoadSeriesView> implements LoadSeriesView, BaseRecycleItemClick {

    @BindView(R.id.state_view)
    StateLayoutView state_view;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smart_layout;
    @BindView(R.id.series_recycle)
    RecyclerView series_recycle;

    private MediaSeriesListAdapter adapter;
    /**
     * Starts at 1 and is reset to 1 by refresh and retry. Load-more raises it, and a failed
     * load-more lowers it again.
     */
    private int page = 1;
    /**
     * The same list instance goes to the adapter and to every presenter call, and loadSuccess only
     * reads its size and notifies the adapter.
     */
    private List<ResourceSeriesBean.RowsBean> seriesBeans = new ArrayList<>();
    @Autowired
    String showType;
    @Autowired
    String channelCode;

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

    private void loadMoreData() {
        Map<String, String> parmas = new HashMap<>();
        // For example, the third page of a channel sends param.s.channelCode, page=3 and limit=20.
        parmas.put("param.s.channelCode", channelCode);
        parmas.put("page", "" + page);
        parmas.put("limit", "" + 20);
        presenter.loadResource(parmas, seriesBeans);
    }

    @Override
    protected void initView() {
        // The loading view stays up until the first answer arrives.
        state_view.showLoadingView();

        adapter = new MediaSeriesListAdapter(seriesBeans, R.layout.item_series_list, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        series_recycle.setLayoutManager(linearLayoutManager);
        series_recycle.setAdapter(adapter);

        // Load-more raises page before loading, while refresh and the error view's retry restart
        // from page 1; the callbacks use page to decide which spinner to finish.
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
    protected void setToolBar(TextView back_name, TextView right_name) {
        back_name.setText("更多系列");
    }

    @Override
    public void loadSuccess(String msg) {
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            smart_layout.finishLoadMore();
        }
        // An empty list after a successful load swaps in the empty_series_state layout at state
        // slot 2 and shows it, instead of an empty list.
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
    public void loadFailure(String msg, int code) {
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            // A failed load-more undoes its increment. For example, if page 2 fails, page goes
            // back to 1, and the next swipe asks for 2 again.
            page--;
            smart_layout.finishLoadMore();
        }
        // The error view appears only when nothing is loaded; rows already shown stay visible.
        if (seriesBeans.size() == 0) {
            state_view.showErrorView();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // showType "A" opens the audio series detail route and any other value opens the media
        // one. The seriesCode is sent as a string, and seriesName is taken from the row's
        // description.
        ARouter.getInstance().build("A".equals(showType) ? "/media/AudioSeriesDetailActivity" : "/media/MediaSeriesDetailActivity")
                .withString("showType", showType)
                .withString("channelCode", channelCode)
                .withString("seriesCode", "" + seriesBeans.get(position).getSeriesCode())
                .withString("seriesName", seriesBeans.get(position).getSeriesDesc())
                .navigation();
    }

    @Override
    public void collectResourceSuccess() {

    }

    @Override
    public void collectResourceFailure(String message, int code) {

    }
}
