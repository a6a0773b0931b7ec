/*
 * Shows one resource type's favorites in a paged list, ten rows per page, through
 * WatchHistoryPresent, and lets the user open an item or remove it from favorites. The presenter
 * gets the query and the same favorites list the adapter was built on, and replies through
 * success(), failure(), cancelSuccess() and cancelFailure(). Those callbacks refresh the adapter
 * and switch the StateLayoutView between content and empty views. Pull-to-refresh resets page to 1
 * and load-more raises it, and the callbacks use page to decide which SmartRefreshLayout animation
 * to finish.
 */
package com.belmenex.narrate.center.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.R;
import com.belmenex.narrate.center.adapter.FavoriteAdapter;
import com.belmenex.narrate.center.present.WatchHistoryPresent;
import com.belmenex.narrate.center.view.SharedViewCallback;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.resource.bean.FavoritesListBean;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteFragment extends MvpBaseFragment<WatchHistoryPresent, SharedViewCallback> implements SharedViewCallback, BaseRecycleItemClick {

    @BindView(R.id.state_layout)
    StateLayoutView state_layout;
    @BindView(R.id.cache_recycle)
    RecyclerView cache_recycle;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smart_refresh;
    private FavoriteAdapter adapter;
    /**
     * Shared with the adapter and the presenter. The field is never reassigned; only its contents
     * change, so notifyDataSetChanged() is enough to redraw it.
     */
    private List<FavoritesListBean.RowsBean> favorites = new ArrayList<>();
    /**
     * Any value other than these three matches none of the switches below, so no empty message is
     * written and item clicks do nothing.
     */
    private String resourceType;//A是音频 V是视频 E是学
    /**
     * 1-based page sent as the "page" query value. Refresh resets it to 1, load-more raises it,
     * and a failed load-more lowers it again.
     */
    private int page = 1;


    @Override
    protected WatchHistoryPresent getPresenter() {
        return new WatchHistoryPresent();
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_cache;
    }

    @Override
    protected void initData() {
        // The two-argument Bundle.getString falls back to "V" when "showType" is absent.
        resourceType = getArguments().getString("showType", "V");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before or after initView. loadFavorite() checks isInit and isVisible
        // itself, so the first load starts from whichever call comes once both hold.
        loadFavorite();
    }

    @Override
    protected void initView() {
        //加载
        state_layout.showLoadingView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        cache_recycle.setLayoutManager(linearLayoutManager);
        // Built on the favorites list itself, so later changes to that list appear after a notify
        // call.
        adapter = new FavoriteAdapter(favorites, resourceType, this);
        cache_recycle.setAdapter(adapter);
        loadFavorite();
        initListener();//下拉刷新
    }

    private void loadFavorite() {
        // isLoadOver is set before the request. Although initView and every visibility change call
        // this method, the guarded path fires at most once while that flag stays true.
        if (isInit && !isLoadOver && isVisible) {
            isLoadOver = true;
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("param.r.resourceType", resourceType);
            hashMap.put("page", page + "");
            hashMap.put("limit", "10");
            // Hands the presenter the favorites list itself along with the query.
            presenter.getFavorite(hashMap, favorites);
        }
    }

    //加载收藏列表
    private void loadMoreFavorite() {
        // Unlike loadFavorite(), this skips the visibility and load flags, so refresh and
        // load-more always request the current page.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("param.r.resourceType", resourceType);
        hashMap.put("page", page + "");
        hashMap.put("limit", "10");
        presenter.getFavorite(hashMap, favorites);
    }

    private void initListener() {
        smart_refresh.setOnRefreshListener(refreshLayout -> {
            // Refresh asks for page 1 again; the list itself is not cleared here.
            page = 1;
            loadMoreFavorite();
        });
        smart_refresh.setOnLoadMoreListener(refreshLayout -> {
            // The page is raised before it is requested. failure() lowers it, so after a failed
            // request for page 3 the next load-more asks for page 3 again.
            page++;
            loadMoreFavorite();
        });
    }

    //加载成功
    @Override
    public void success() {
        adapter.notifyDataSetChanged();
        //刷新加载状态
        if (page == 1) {
            // page 1 covers both pull-to-refresh and the first load, so the first load also
            // finishes the refresh header.
            smart_refresh.finishRefresh();
        } else {
            smart_refresh.finishLoadMore();
        }
        //没有数据显示空对象
        if (favorites.size() == 0) {
            //收藏列表为空
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_series_state, null);
            // Every empty result inflates a fresh empty_series_state view and installs it in state
            // slot 2; the message for V, A or E is then written into it.
            switch (resourceType) {
                case "V"://视频
                    state_layout.replaceStateView(emptyView, 2);
                    state_layout.setText(R.id.tv_message, "宝宝看暂时没有收藏的数据", 2);
                    break;
                case "A"://音频
                    state_layout.replaceStateView(emptyView, 2);
                    state_layout.setText(R.id.tv_message, "宝宝听暂时没有收藏的数据", 2);
                    break;
                case "E"://教育
                    state_layout.replaceStateView(emptyView, 2);
                    state_layout.setText(R.id.tv_message, "宝宝学暂时没有收藏的数据", 2);
                    break;
            }
            state_layout.showEmptyView();
        } else {
            state_layout.showContentView();
        }
    }

    /**
     * A load failure with no rows shows the empty state; msg is not shown.
     */
    @Override
    public void failure(String msg) {
        //加载错误
        if (page == 1) {
            smart_refresh.finishRefresh();
        } else {
            smart_refresh.finishLoadMore();
            // Page 1 is never lowered, so a failed refresh keeps page at 1.
            page--;
        }
        if (favorites.size() == 0) {
            state_layout.showEmptyView();
        }
    }

    @Override
    public void cancelSuccess(int seqId) {
        //取消收藏
        endLoading();
        // Removes rows whose seqId matches the cancelled one, then redraws the adapter.
        for (int i = 0; i < favorites.size(); i++) {
            FavoritesListBean.RowsBean rowsBean = favorites.get(i);
            if (rowsBean.getSeqId() == seqId) {
                favorites.remove(rowsBean);
            }
        }
        adapter.notifyDataSetChanged();
        //没有数据显示空对象
        if (favorites.size() == 0) {
            //收藏列表为空
            switch (resourceType) {
                // Unlike success(), this writes the image, message and button text into whatever
                // view already sits in slot 2 instead of inflating a new one.
                case "V"://视频
                    state_layout.setImage(R.id.iv_img, R.mipmap.app_icon_tip, 2);
                    state_layout.setText(R.id.tv_message, "您的列表是空的\n快到宝宝看来收藏吧!", 2);
                    state_layout.setText(R.id.make_sure, "前往　宝宝看", 2);
                    break;
                case "A"://音频
                    state_layout.setImage(R.id.iv_img, R.mipmap.app_icon_tip, 2);
                    state_layout.setText(R.id.tv_message, "您的列表是空的\n快到宝宝听来收藏吧!", 2);
                    state_layout.setText(R.id.make_sure, "前往　宝宝听", 2);
                    break;
                case "E"://教育
                    state_layout.setImage(R.id.iv_img, R.mipmap.app_icon_tip, 2);
                    state_layout.setText(R.id.tv_message, "您的列表是空的\n快到宝宝学来收藏吧!", 2);
                    state_layout.setText(R.id.make_sure, "前往　宝宝学", 2);
                    break;
            }
            state_layout.showEmptyView();
        }
    }

    @Override
    public void cancelFailure(String msg) {
        endLoading();
        // The presenter's message appears as a toast, and the list is left unchanged.
        BaseToast.showToast(getActivity(), msg);
    }

    @Override
    public void onItemClick(View field, int position) {
        // Video and education rows share one rule: the member_favorite_collect_download view
        // cancels the favorite, and any other view opens the item. Audio rows use
        // favorite_audio_download_des instead.
        switch (resourceType) {
            case "V"://视频
            case "E"://教育
                //判断是点击播放还是取消收藏
                if (field.getId() == R.id.member_favorite_collect_download) {
                    //取消收藏
                    showLoading();
                    // The seqId is sent as a string. The row is removed only when cancelSuccess()
                    // arrives.
                    presenter.cacelFavorite(favorites.get(position).getSeqId() + "");
                } else {
                    //拿到对象 跳转
                    if (BaseApplication.APP) {
                        // BaseApplication.APP chooses between the plain route and the Pad route of
                        // the same screen; both receive the same three extras.
                        ARouter.getInstance().build("/media/QuarterListActivity")
                                .withString("seqId", favorites.get(position).getSeqId() + "")
                                .withString("resourceName", favorites.get(position).getResourceTitle() + "")
                                .withString("showType", resourceType)
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/media/PadQuarterListActivity")
                                .withString("seqId", favorites.get(position).getSeqId() + "")
                                .withString("resourceName", favorites.get(position).getResourceTitle() + "")
                                .withString("showType", resourceType)
                                .navigation();
                    }
                }
                break;
            case "A"://音频
                if (field.getId() == R.id.favorite_audio_download_des) {
                    //取消收藏
                    presenter.cacelFavorite(favorites.get(position).getSeqId() + "");
                } else {
                    if (BaseApplication.APP) {
                        // The audio routes always pass "A" as showType, which equals resourceType
                        // in this branch.
                        ARouter.getInstance().build("/media/AudioQuarterlyListActivity")
                                .withString("seqId", favorites.get(position).getSeqId() + "")
                                .withString("resourceName", favorites.get(position).getResourceTitle())
                                .withString("showType", "A")
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/media/PadAudioQuarterlyListActivity")
                                .withString("seqId", favorites.get(position).getSeqId() + "")
                                .withString("resourceName", favorites.get(position).getResourceTitle())
                                .withString("showType", "A")
                                .navigation();
                    }
                }
                break;
        }
    }
}
