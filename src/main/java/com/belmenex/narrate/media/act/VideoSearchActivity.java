/*
 * Drives a video search screen. It first shows a two-column grid of hot keywords for the given
 * searchType, and a search click or a keyword tap switches to a two-column grid of paged
 * title-search results. The lists loadHotLetters and resources are handed to the presenter with
 * each request and are the same lists the adapters display, so the SearchView callbacks only
 * notify the adapters, end the refresh or load-more indicator and set the state view. The page
 * field links the request builder to the callbacks: refresh and new searches reset it to 1,
 * load-more increments it, and a failed page rolls it back. Clearing the text field returns to the
 * keyword grid, and tapping a result opens a local or an online player route depending on its
 * download state.
 */
package com.belmenex.narrate.media.act;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.MvpBaseActivity;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/media/VideoSearchActivity")
public class VideoSearchActivity extends MvpBaseActivity<SearchPresent, SearchView> implements SearchView, BaseRecycleItemClick {

    @Autowired
    String channelCode;
    /**
     * Resource type sent with both the hot-keyword request and the result requests, and passed on
     * to the player screens.
     */
    @Autowired
    String searchType;
    @BindView(R.id.activity_title)
    EditText activity_title;
    /**
     * Also the click target of search(); searchFailure re-enables it.
     */
    @BindView(2131493244)
    TextView search;
    /**
     * Container of the hot-keyword grid, shown when recycle_search_result is hidden and hidden
     * when it is shown.
     */
    @BindView(2131493252)
    View search_normal_cons;
    @BindView(2131493253)
    RecyclerView search_normal_recycle;
    @BindView(2131493212)
    RecyclerView recycle_search_result;
    @BindView(2131493272)
    SmartRefreshLayout smart_layout;
    @BindView(2131493290)
    StateLayoutView state_view;

    /**
     * Shared with hot_adapter and passed to presenter.loadHotLetter; onItemClick indexes into it
     * when a keyword is tapped.
     */
    private List<HotLetterBean.RowsBean> loadHotLetters = new ArrayList<>();
    /**
     * Shared with adapter and passed to presenter.loadChannelResource; onItemClick indexes into it
     * by adapter position.
     */
    private List<ResourceListBean.RowsBean> resources = new ArrayList<>();
    private VideoSearchAdapter adapter;
    private HotLetterAdapter hot_adapter;
    /**
     * 1-based page of the current result query, sent by loadMoreResource and read by the callbacks
     * to tell a refresh from a load-more.
     */
    private int page = 1;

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
        // Loading stays shown until searchSuccess or searchFailure replaces it.
        state_view.showLoadingView();
        Map<String, String> map = new HashMap<>();
        // Hot keywords are filtered by the same resource type as the results.
        map.put("param.resourceType", searchType);
        presenter.loadHotLetter(map, loadHotLetters);
    }

    @Override
    protected void initView() {
        // Both adapters take this activity as their item-click handler, so onItemClick separates
        // them by the clicked view's id.
        hot_adapter = new HotLetterAdapter(loadHotLetters, com.belmenex.narrate.media.R.layout.item_search_audio, this);
        search_normal_recycle.setLayoutManager(new GridLayoutManager(this, 2));
        search_normal_recycle.setAdapter(hot_adapter);

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recycle_search_result.setLayoutManager(manager);
        adapter = new VideoSearchAdapter(resources, com.belmenex.narrate.media.R.layout.media_item_video_search, this);
        recycle_search_result.setAdapter(adapter);
        activity_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an emptied field acts here; typing text does not search until the search
                // view is clicked. Emptying hides the keyboard and brings back the keyword grid
                // without clearing resources.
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
    }

    private void initListener() {
        smart_layout.setOnRefreshListener(refreshLayout -> {
            // Pull-to-refresh reloads page 1 of whatever text the field holds now, which may
            // differ from the last submitted search.
            page = 1;
            loadMoreResource(activity_title.getText().toString());
        });

        smart_layout.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request; loadChannelResourceFailure steps it back if that
            // page fails, so the next load-more asks for the same page.
            page++;
            loadMoreResource(activity_title.getText().toString());
        });
    }

    @OnClick(2131493244)
    public void search() {
        String search_title = activity_title.getText().toString();
        // An empty query does nothing, so the keyword grid stays visible.
        if (TextUtils.isEmpty(search_title)) {
            return;
        }
        search_normal_cons.setVisibility(View.GONE);
        recycle_search_result.setVisibility(View.VISIBLE);
        state_view.showLoadingView();
        // A new search starts again at its first page.
        page = 1;
        loadMoreResource(search_title);
    }

    /**
     * Builds one paged title search of 20 rows per page; for example, page 3 with the text cat
     * sends limit=20, page=3 and param.like.r.resourceTitle=cat.
     */
    private void loadMoreResource(String search_title) {
        Map<String, String> map = new HashMap<>();
        map.put("param.r.resourceType", searchType);
        map.put("param.like.r.resourceTitle", search_title);
        map.put("limit", "20");
        map.put("page", page + "");
        presenter.loadChannelResource(map, resources);
    }

    public void hideSoftKeyboard() {
        // The keyboard is hidden only when some view has focus, because the window token is taken
        // from that view.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void searchSuccess() {
        // Runs after hot keywords load, so only the keyword adapter is refreshed here.
        state_view.showContentView();
        hot_adapter.notifyDataSetChanged();
    }

    @Override
    public void searchFailure(String error_message, int error_va) {
        state_view.showErrorView();
        // The message text is preferred; if it is empty, error_va is passed to BaseToast as an int
        // instead.
        if (!TextUtils.isEmpty(error_message))
            BaseToast.showToast(this, error_message);
        else
            BaseToast.showToast(this, error_va);
        search.setEnabled(true);
    }

    @Override
    public void loadPlayAuthFailure(int error_va, String error_message) {

    }

    @Override
    public void loadPlayAuthSuccess(PlayAuth playAuth) {

    }

    @Override
    public void loadChannelResourceFailure(int error_va, String error_message) {
        // Page 1 means a refresh or a new search, so only the refresh indicator ends. Otherwise
        // the load-more indicator ends and page steps back; for example, a failed page 4 leaves
        // page at 3, so the next load-more requests page 4 again.
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            page--;
            smart_layout.finishLoadMore();
        }
        // The error view covers the list even when earlier pages had loaded.
        state_view.showErrorView();
        if (!TextUtils.isEmpty(error_message))
            BaseToast.showToast(this, error_message);
        else
            BaseToast.showToast(this, error_va);

    }

    @Override
    public void loadChannelResourceSuccess() {
        adapter.notifyDataSetChanged();
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            smart_layout.finishLoadMore();
        }
        // An empty list on any page swaps in the empty-series layout as state 2, puts a not-found
        // message in its tv_message view and shows it.
        if (resources.size() == 0) {
            View view = LayoutInflater.from(this).inflate(com.belmenex.narrate.media.R.layout.empty_series_state, null);
            state_view.replaceStateView(view, 2);
            state_view.setText(com.belmenex.narrate.media.R.id.tv_message, "没找到您想要的数据", 2);
            state_view.showEmptyView();
        } else {
            state_view.showContentView();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A click from a view with the single_series id is handled as a keyword tap on
        // loadHotLetters; any other id is handled as a result tap on resources.
        if (view.getId() == com.belmenex.narrate.media.R.id.single_series) {
            search_normal_cons.setVisibility(View.GONE);
            recycle_search_result.setVisibility(View.VISIBLE);
            state_view.showLoadingView();
            // Writing the keyword into the field keeps later refresh and load-more on the same
            // query, and the cursor moves to the end of that text.
            activity_title.setText(loadHotLetters.get(position).getKeyWord());
            activity_title.setSelection(activity_title.getText().toString().length());
            page = 1;
            loadMoreResource(loadHotLetters.get(position).getKeyWord());
        } else {
            // A download state of 2 routes to /media/LocalVideoActivity and any other value to
            // /media/VideoActivity; both routes receive the same four extras.
            if (resources.get(position).getDownloadState() == 2) {
                ARouter.getInstance().build("/media/LocalVideoActivity")
                        .withString("resourceCode", resources.get(position).getResourceCode())
                        .withString("resourceImg", resources.get(position).getResourceImg())
                        .withString("resourceName", resources.get(position).getResourceName() + "")
                        .withString("resourceType", searchType)
                        .navigation();
            } else {
                ARouter.getInstance().build("/media/VideoActivity")
                        .withString("resourceCode", resources.get(position).getResourceCode())
                        .withString("resourceImg", resources.get(position).getResourceImg())
                        .withString("resourceName", resources.get(position).getResourceName() + "")
                        .withString("resourceType", searchType)
                        .navigation();
            }


        }
    }

}
