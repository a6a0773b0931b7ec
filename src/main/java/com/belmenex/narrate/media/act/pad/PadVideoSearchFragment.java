/*
 * Runs a keyword search over resources of one type, given by the "searchType" argument, inside a
 * pane of the tablet search screen. On start it loads hot keywords into a two-column grid. Typing
 * a word and pressing search, or tapping a hot keyword, switches to a second grid of results
 * fetched 20 per page through SearchPresent. Refresh and load-more gestures, from both
 * SmartRefreshLayout and the XRecyclerView listener methods, reuse the current edit-text content
 * and the shared page counter. Clearing the text returns to the hot-keyword grid, and tapping a
 * result opens a video screen chosen by the item's download state.
 */
package com.belmenex.narrate.media.act.pad;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.media.adapter.HotLetterAdapter;
import com.belmenex.narrate.media.adapter.VideoSearchAdapter;
import com.belmenex.narrate.media.present.SearchPresent;
import com.belmenex.narrate.media.view.SearchView;
import com.belmenex.narrate.resource.bean.HotLetterBean;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PadVideoSearchFragment extends MvpBaseFragment<SearchPresent, SearchView> implements SearchView, BaseRecycleItemClick, XRecyclerView.LoadingListener {
    @BindView(com.belmenex.narrate.media.R.id.activity_title)
    EditText activity_title;

    @BindView(R.id.search)
    TextView search;

    @BindView(R.id.search_normal_cons)
    View search_normal_cons;

    @BindView(R.id.recycle_search_result)
    RecyclerView recycle_search_result;

    @BindView(R.id.search_normal_recycle)
    RecyclerView search_normal_recycle;

    @BindView(R.id.smart_layout)
    SmartRefreshLayout smart_layout;

    @BindView(R.id.back_bar)
    ImageView back_bar;

    /**
     * Hot keywords and search results; each list is shared with its adapter and passed to the
     * presenter, and the success callbacks read it afterwards.
     */
    private List<HotLetterBean.RowsBean> loadHotLetters = new ArrayList<>();

    private List<ResourceListBean.RowsBean> resources = new ArrayList<>();
    /**
     * 1-based page of the current search; loadChannelResourceFailure rolls it back when a
     * load-more fails.
     */
    private int page = 1;
    @BindView(R.id.state_view)
    StateLayoutView state_view;
    private VideoSearchAdapter adapter;
    private HotLetterAdapter hot_adapter;
    String searchType;
    /**
     * Sent with a search only when it is non-empty.
     */
    String channelCode;


    @Override
    protected SearchPresent getPresenter() {
        return new SearchPresent();
    }

    @Override
    protected int initLayout() {
        return com.belmenex.narrate.media.R.layout.activity_video_search;
    }

    @Override
    protected void initData() {
        // Falls back to "V" when the bundle has no searchType, but getArguments() itself must be
        // non-null; PadSearchFragment sets arguments on both instances it creates.
        searchType = getArguments().getString("searchType", "V");
        state_view.showLoadingView();
        Map<String,String> map=new HashMap<>();
        // The hot-keyword request uses param.resourceType, while result searches use
        // param.r.resourceType.
        map.put("param.resourceType",searchType);
        presenter.loadHotLetter(map,loadHotLetters);
    }

    @Override
    protected void initView() {
        // Both adapters report clicks to this fragment, and onItemClick tells them apart by the
        // clicked view's id.
        hot_adapter = new HotLetterAdapter(loadHotLetters, com.belmenex.narrate.media.R.layout.item_search_audio, this);
        search_normal_recycle.setLayoutManager(new GridLayoutManager(getActivity(),2));
        search_normal_recycle.setAdapter(hot_adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recycle_search_result.setLayoutManager(layoutManager);
        adapter = new VideoSearchAdapter(resources, com.belmenex.narrate.media.R.layout.media_item_video_search, this);
        recycle_search_result.setAdapter(adapter);
        activity_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box, whether typed away or cleared, hides the keyboard and returns
                // from the results to the hot-keyword grid; non-empty text changes nothing until
                // search is pressed.
                if (TextUtils.isEmpty(s)) {
                    hideSoftKeyboard();
                    search_normal_cons.setVisibility(View.VISIBLE);
                    recycle_search_result.setVisibility(View.GONE);
                    state_view.showContentView();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        initListener();
        back_bar.setVisibility(View.GONE);
    }

    private void initListener() {

        // Each gesture re-sends whatever the edit text holds now, so editing the text without
        // pressing search changes the keyword the next page is fetched for.
        smart_layout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            loadMoreResource(activity_title.getText().toString());

        });
        smart_layout.setOnLoadMoreListener(refreshLayout -> {

            page++;
            loadMoreResource(activity_title.getText().toString());
        });

        state_view.setRefreshListener(() -> {
            page = 1;
            loadMoreResource(activity_title.getText().toString());

        });
    }

    @OnClick(R.id.search)
    public void search() {
        String s = activity_title.getText().toString();
        // Blank text sends no request and leaves the current panel as it is.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        search_normal_cons.setVisibility(View.GONE);
        recycle_search_result.setVisibility(View.VISIBLE);
        state_view.showLoadingView();
        // A new search starts again at its first page.
        page = 1;
        loadMoreResource(s);
    }

    /**
     * Builds the query for the current page: for keyword "cat" on page 2 with no channelCode, the
     * map holds searchType under param.r.resourceType, "cat" under param.like.r.resourceTitle,
     * limit "20" and page "2".
     */
    private void loadMoreResource(String keyword) {
        Map<String, String> map = new HashMap<>();
        map.put("param.r.resourceType", searchType);
        if (!TextUtils.isEmpty(channelCode)) {
            map.put("param.r.channelCode", channelCode);
        }
        map.put("param.like.r.resourceTitle", keyword);
        map.put("limit", "20");
        map.put("page", page + "");
        presenter.loadChannelResource(map, resources);


    }


    public void hideSoftKeyboard() {
        View view = getActivity().getCurrentFocus();
        // Does nothing when no view in the activity has focus, since the window token comes from
        // the focused view.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void searchSuccess() {
        state_view.showContentView();
        hot_adapter.notifyDataSetChanged();
    }

    @Override
    public void searchFailure(String message, int code) {
        state_view.showErrorView();
        if (!TextUtils.isEmpty(message)) {
            BaseToast.showToast(getActivity(), message);
        } else {
            BaseToast.showToast(getActivity(), code);
        }
        // After the hot keyword load fails, the search button stays enabled so a search can
        // still run.
        search.setEnabled(true);
    }

    @Override
    public void loadChannelResourceFailure(int code, String message) {
        // A failed first page only ends the refresh. A failed later page also steps page back, so
        // page 3 failing leaves page at 2 and the next load-more asks for 3 again.
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            smart_layout.finishLoadMore();
            page--;
        }
        state_view.showErrorView();
        if (!TextUtils.isEmpty(message)) {
            BaseToast.showToast(getActivity(), message);
        } else {
            BaseToast.showToast(getActivity(), code);
        }
    }

    @Override
    public void loadChannelResourceSuccess() {
        adapter.notifyDataSetChanged();
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            smart_layout.finishLoadMore();
        }
        // No rows after a search shows the empty_series_state layout with a not-found message
        // instead of the grid.
        if (resources.size() == 0) {
            View view = LayoutInflater.from(getActivity()).inflate(com.belmenex.narrate.media.R.layout.empty_series_state, null);

            state_view.replaceStateView(view, 2);
            state_view.setText(com.belmenex.narrate.media.R.id.tv_message, "没找到您想要的数据", 2);
            state_view.showEmptyView();
        } else {
            state_view.showContentView();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // single_series is the hot-keyword item; any other id is taken as a result item.
        if (view.getId()== com.belmenex.narrate.media.R.id.single_series){
            search_normal_cons.setVisibility(View.GONE);
            recycle_search_result.setVisibility(View.VISIBLE);
            state_view.showLoadingView();
            // Setting the text fires the TextWatcher, but the text is non-empty so the results
            // panel stays; the cursor then moves to the end.
            activity_title.setText(loadHotLetters.get(position).getKeyWord());
            activity_title.setSelection(activity_title.getText().toString().length());
            page = 1;
            loadMoreResource(loadHotLetters.get(position).getKeyWord());
        }else {

            // Items with downloadState 2 open LocalVideoActivity and any other value opens
            // VideoActivity; both receive the same extras. The "" + prefix turns the name into a
            // String, giving "null" for a null name.
            if (resources.get(position).getDownloadState() != 2) {
                ARouter.getInstance().build("/media/VideoActivity")
                        .withString("resourceCode", resources.get(position).getResourceCode())
                        .withString("resourceImg", resources.get(position).getResourceImg())
                        .withString("resourceName", "" + resources.get(position).getResourceName())
                        .withString("resourceType", searchType)
                        .navigation();
            } else {
                ARouter.getInstance().build("/media/LocalVideoActivity")
                        .withString("resourceCode", resources.get(position).getResourceCode())
                        .withString("resourceImg", resources.get(position).getResourceImg())
                        .withString("resourceName",""+ resources.get(position).getResourceName())
                        .withString("resourceType", searchType)
                        .navigation();
            }
        }

    }

    @Override
    public void loadPlayAuthFailure(int code, String message) {

    }

    @Override
    public void loadPlayAuthSuccess(PlayAuth auth) {

    }

    @Override
    public void onRefresh() {
        page = 1;
        loadMoreResource(activity_title.getText().toString());

    }

    @Override
    public void onLoadMore() {
        page++;
        loadMoreResource(activity_title.getText().toString());
    }
}
