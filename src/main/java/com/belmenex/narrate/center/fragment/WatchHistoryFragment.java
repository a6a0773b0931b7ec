/*
 * Shows one type of watch history as a paged list with pull-to-refresh, load-more and an edit mode
 * for deleting several entries. Page requests go through the presenter, which is handed the shared
 * histories list and answers through success or failure; those callbacks stop the refresh or
 * load-more indicator and choose between content and empty state. The adapter shares both
 * histories and the Edit object, so selection and edit-mode changes made here appear after
 * notifyDataSetChanged. Deletion sends one request per selected row, removing each row from
 * histories when its request succeeds.
 */
package com.belmenex.narrate.center.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.R;
import com.belmenex.narrate.center.WatchHistoryActivity;
import com.belmenex.narrate.center.adapter.WatchHistoryAdapter;
import com.belmenex.narrate.center.present.WatchHistoryPresent;
import com.belmenex.narrate.center.view.SharedViewCallback;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.resource.bean.DelHistory;
import com.belmenex.narrate.resource.bean.Edit;
import com.belmenex.narrate.resource.bean.WatchHistoryBean;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * 播放历史
 */

public class WatchHistoryFragment extends MvpBaseFragment<WatchHistoryPresent, SharedViewCallback>
    implements SharedViewCallback, BaseRecycleItemClick {

  @BindView(R.id.cache_recycle) RecyclerView cache_recycle;
  @BindView(R.id.checkbox_all_select) CheckBox checkbox_all_select;
  @BindView(R.id.iv_download_delete) TextView iv_download_delete;
  @BindView(R.id.state_layout) StateLayoutView state_layout;
  @BindView(R.id.rl_download_manager_edit) View rl_download_manager_edit;
  @BindView(R.id.smart_refresh) SmartRefreshLayout smart_refresh;

  /**
   * Read from the arguments; "A", "V" and "E" each get their own empty-state text, and "A" plays
   * inside the host activity while every other value opens the video screen.
   */
  private String showType;
  private WatchHistoryAdapter adapter;
  private List<WatchHistoryBean.RowsBean> histories = new ArrayList<>();
  /**
   * One-based page number sent with each request, 20 rows per page.
   */
  private int page = 1;
  private Edit edit = new Edit();

  @Override protected WatchHistoryPresent getPresenter() {
    return new WatchHistoryPresent();
  }

  @Override protected int initLayout() {
    return R.layout.fragment_cache;
  }

  @Override protected void initData() {
    // Falls back to "V" when the arguments carry no showType; getArguments itself has to be
    // non-null.
    showType = getArguments().getString("showType", "V");
  }

  @Override protected void initView() {
    state_layout.showLoadingView();

    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
    cache_recycle.setLayoutManager(manager);
    adapter = new WatchHistoryAdapter(histories, showType, edit, this);
    cache_recycle.setAdapter(adapter);
    // The page is raised before the request, so after the first page a load-more asks for page 2.
    smart_refresh.setOnLoadMoreListener(refreshlayout -> {
      page++;
      loadMoreHistory();
    });
    smart_refresh.setOnRefreshListener(refreshlayout -> {
      // A refresh resets the page to 1, which makes success and failure treat the answer as a
      // refresh.
      page = 1;
      loadMoreHistory();
    });

    // Only loads if the inherited isInit, isLoadOver and isVisible flags allow it; otherwise the
    // visibility callback triggers the first load later.
    loadHistory();
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // This can run before initView; the guard in loadHistory skips the request until the fragment
    // is initialised and visible.
    loadHistory();
  }

  private void loadHistory() {
    // isLoadOver is set before the request, so this path sends at most one request; later pages go
    // through loadMoreHistory, which has no guard.
    if (isInit && !isLoadOver && isVisible) {
      isLoadOver = true;

      HashMap<String, String> map = new HashMap<>();
      map.put("page", page + "");
      map.put("limit", "20");
      map.put("param.d.mediaResource.resourceType", showType);
      presenter.getWatchHistory(map, histories);
    }
  }

  /**
   * 编辑
   */
  public void edit() {
    edit.setEditeState(true);
    rl_download_manager_edit.setVisibility(View.VISIBLE);
    adapter.notifyDataSetChanged();
  }

  /**
   * 取消编辑
   */
  public void cancelEdit() {
    edit.setEditeState(false);
    rl_download_manager_edit.setVisibility(View.GONE);
    adapter.notifyDataSetChanged();
  }

  /**
   * 加载更多
   */
  public void loadMoreHistory() {
    HashMap<String, String> map = new HashMap<>();
    map.put("page", page + "");
    map.put("limit", "20");
    map.put("param.d.mediaResource.resourceType", showType);
    presenter.getWatchHistory(map, histories);
  }

  /**
   * page == 1 tells a refresh or first load apart from a load-more, so the matching indicator is
   * stopped.
   */
  @Override public void success() {
    if (page == 1) {
      smart_refresh.finishRefresh();
    } else {
      smart_refresh.finishLoadMore();
    }
    adapter.notifyDataSetChanged();
    // An empty list after a successful load switches to the empty-state view for the current
    // showType.
    if (histories.size() == 0) {
      showEmptyState();
    } else {
      state_layout.showContentView();
    }
  }

  @Override public void failure(String message) {
    BaseToast.showToast(getActivity(), message);
    // A failed load-more rolls the page back, so the next attempt asks for the same page again:
    // page 3 fails, page becomes 2, and the next load-more requests 3.
    if (page == 1) {
      smart_refresh.finishRefresh();
    } else {
      smart_refresh.finishLoadMore();
      page--;
    }
  }

  @Override public void cancelSuccess(int requestCode) {

  }

  @Override public void cancelFailure(String message) {

  }

  @Override public void onItemClick(View v, int position) {
    WatchHistoryBean.RowsBean bean = histories.get(position);
    // For "A" the host activity must be a WatchHistoryActivity; it receives the whole list as its
    // source and then the tapped entry.
    if ("A".equals(showType)) {
      if (isEdit()) { // 删除（选中）
        // In edit mode a tap toggles the row's selection, and checkAllSelect then brings the
        // select-all box in line.
        if (bean.isSelected()) {
          bean.setSelected(false);
        } else {
          bean.setSelected(true);
        }
        checkAllSelect();
        adapter.notifyDataSetChanged();
      } else { // 播放
        ((WatchHistoryActivity) getActivity()).setDataSource(histories);
        ((WatchHistoryActivity) getActivity()).changeSource(bean);
      }
    } else {
      if (isEdit()) { // 删除（选中）
        if (bean.isSelected()) {
          bean.setSelected(false);
        } else {
          bean.setSelected(true);
        }
        checkAllSelect();
        adapter.notifyDataSetChanged();
      } else { // 播放
        // Opens the video screen through ARouter, passing the saved seek position and the resource
        // details together with showType.
        ARouter.getInstance().build("/media/VideoActivity")
            .withInt("seek", bean.getSeek())
            .withString("resourceCode", bean.getResourceCode())
            .withString("resourceImg", bean.getResourceImag())
            .withString("resourceName", bean.getResourceName())
            .withString("resourceType", showType)
            .navigation();
      }
    }
  }

  public boolean isEdit() {
    return edit.isEditeState();
  }

  /**
   * 全选
   */
  @OnClick(R.id.checkbox_all_select) public void checkAllAudio() {
    // The stored check-all flag decides the direction: if everything is marked as selected, every
    // row is cleared, otherwise every row is selected.
    if (edit.isCheckAll()) { // 取消全选
      for (WatchHistoryBean.RowsBean bean : adapter.getAdapterList()) {
        bean.setSelected(false);
      }
      edit.setCheckAll(false);
    } else { // 全选
      for (WatchHistoryBean.RowsBean bean : adapter.getAdapterList()) {
        bean.setSelected(true);
      }
      edit.setCheckAll(true);
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * 删除
   */
  @OnClick(R.id.iv_download_delete) public void delAllAudio() {
    showLoading();
    // Selected rows are pushed in list order, so popping deletes from the bottom of the list
    // upwards.
    Stack<WatchHistoryBean.RowsBean> dels = new Stack<>();
    for (int i = 0; i < histories.size(); i++) {
      WatchHistoryBean.RowsBean bean = histories.get(i);
      if (bean.isSelected()) {
        dels.add(bean);
      }
    }

    // Loading is shown here and is hidden only when delChecks finds the stack empty.
    delChecks(dels);
  }

  private void showEmptyState() {
    // Any other showType keeps whatever image and text the state layout already has but still
    // shows its empty view.
    switch (showType) {
      case "A":
        state_layout.setImage(R.id.iv_img, R.mipmap.app_icon_tip, 2);
        state_layout.setText(R.id.tv_message, "您的列表是空的\n快到宝宝听来收听吧!", 2);
        state_layout.setText(R.id.make_sure, "前往　宝宝听", 2);
        break;

      case "V":
        state_layout.setImage(R.id.iv_img, R.mipmap.app_icon_tip, 2);
        state_layout.setText(R.id.tv_message, "您的列表是空的\n快到宝宝看来观看动画吧!", 2);
        state_layout.setText(R.id.make_sure, "前往　宝宝看", 2);
        break;

      case "E":
        state_layout.setImage(R.id.iv_img, R.mipmap.app_icon_tip, 2);
        state_layout.setText(R.id.tv_message, "您的列表是空的\n快到宝宝学来观看动画吧!", 2);
        state_layout.setText(R.id.make_sure, "前往　宝宝学", 2);
        break;
    }

    state_layout.showEmptyView();
  }

  // Deletes the selected entries one after another, then refreshes the list
  public void delChecks(Stack<WatchHistoryBean.RowsBean> dels) {
    // Reached once every popped row has had a response, or at once when nothing was selected; the
    // list is redrawn and the empty state is shown if every row is gone.
    if (dels == null || dels.size() == 0) {
      endLoading();
      adapter.notifyDataSetChanged();
      if (histories.size() == 0) {
        showEmptyState();
      }
    } else {
      WatchHistoryBean.RowsBean bean = dels.pop();
      // One request at a time. The next pop happens in the callback, after a deleted row has left
      // histories; a row that fails stays.
      HttpModel.getInstance().deleteHistory(bean.getSeqId() + "",
          new BaseObserver<HttpResponse<DelHistory>>() {
            @Override protected void _onNext(HttpResponse<DelHistory> httpResponse) {
              histories.remove(bean);
              delChecks(dels);
            }

            @Override protected void _onError(Throwable throwable) {
              // Each failed row shows its own toast and deletion carries on with the remaining
              // rows.
              BaseToast.showToast(getActivity(), "数据出错,请重试.");
              delChecks(dels);
            }
          });
    }
  }

  private void checkAllSelect() {
    // A single unselected row clears select-all; an empty adapter list runs no iterations and ends
    // with the box checked.
    for (WatchHistoryBean.RowsBean download : adapter.getAdapterList()) {
      if (!download.isSelected()) {
        checkbox_all_select.setChecked(false);
        edit.setCheckAll(false);
        return;
      }
    }
    checkbox_all_select.setChecked(true);
    edit.setCheckAll(true);
  }
}
