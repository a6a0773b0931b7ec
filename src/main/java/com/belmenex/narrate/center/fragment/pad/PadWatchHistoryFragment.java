/*
 * Shows one type of watch history as a paged, pull-to-refresh list. The type comes from showType:
 * the default is "V", and "A" and "E" are also handled. WatchHistoryPresent fetches 20 rows a page
 * into the shared histories list and then calls success or failure. The page counter is shared
 * state: load-more raises it, refresh resets it to 1, and a failed later page rolls it back. The
 * outer screen turns on edit mode, where taps toggle selection and the delete button removes the
 * selected rows one request at a time. Outside edit mode, an audio tap goes to the parent
 * PadHistoryFragment and any other tap opens the video screen through ARouter.
 */
package com.belmenex.narrate.center.fragment.pad;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.center.R;
import com.belmenex.narrate.center.R2;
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
import java.util.Map;
import java.util.Stack;

public class PadWatchHistoryFragment extends MvpBaseFragment<WatchHistoryPresent, SharedViewCallback> implements SharedViewCallback, BaseRecycleItemClick {

    @BindView(R2.id.cache_recycle)
    RecyclerView cache_recycle;
    @BindView(R2.id.state_layout)
    StateLayoutView state_layout;
    @BindView(R2.id.smart_refresh)
    SmartRefreshLayout smart_refresh;

    private WatchHistoryAdapter adapter;
    /**
     * The adapter and the presenter receive this same list instance, so rows the presenter adds
     * appear after notifyDataSetChanged. Assigning a new list here would leave the adapter showing
     * the old one.
     */
    private List<WatchHistoryBean.RowsBean> histories = new ArrayList<>();
    /**
     * One-based page number sent as the "page" parameter. success and failure test page == 1 to
     * decide whether to finish a refresh or a load-more.
     */
    private int page = 1;
    private String showType;
    @Override
    protected WatchHistoryPresent getPresenter() {
        return new WatchHistoryPresent();
    }

    @Override
    protected int initLayout() {
        return R.layout.pad_watch_history_inner;
    }

    @Override
    protected void initData() {
        // getArguments() must be non-null. A missing "showType" key falls back to "V".
        showType = getArguments().getString("showType", "V");
    }

    @Override
    protected void initView() {

        state_layout.showLoadingView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        cache_recycle.setLayoutManager(layoutManager);
        // The adapter gets the edit object by reference, so setEditeState in edit and cancelEdit
        // reaches it without a new adapter. The field is declared further down, but its
        // initializer runs at construction, so it is already non-null here.
        adapter = new WatchHistoryAdapter(histories, showType,edit, this);
        cache_recycle.setAdapter(adapter);
        // The page is raised before the request. If the request fails, failure lowers it again.
        smart_refresh.setOnLoadMoreListener(refreshLayout -> {
            page++;
            loadMoreHistory();
        });
        // Refresh resets to page 1 and reuses loadMoreHistory, which has no visibility gate.
        smart_refresh.setOnRefreshListener(refreshLayout -> {
            page = 1;
            loadMoreHistory();
        });
        // The first load goes through the gated loadHistory, not loadMoreHistory.
        loadHistory();


    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before initView or while the page is hidden. The guard in loadHistory
        // decides whether a request is actually made.
        loadHistory();
    }

    /**
     * This has an effect only for audio ("A"). It marks every row whose resourceCode matches as
     * playing and clears all others. resourceCode must be non-null, because equals is called on
     * it.
     */
    public void setCurrentPlaying(String resourceCode){
        if(!"A".equals(showType)){
            return ;
        }
        for (WatchHistoryBean.RowsBean bean : histories){
            if (resourceCode.equals(bean.getResourceCode())){
                bean.setPlaying(true);
            }else{
                bean.setPlaying(false);
            }
        }
        adapter.notifyDataSetChanged();

    }



    private void loadHistory() {
        // A request is made only when the inherited flags show the fragment is initialised,
        // visible and not yet loaded. isLoadOver is set before the request, so later visibility
        // changes do not request again.
        if (isInit && !isLoadOver && isVisible) {
            isLoadOver = true;
            Map<String, String> map = new HashMap<>();
            map.put("page", page + "");
            map.put("limit", "20");
            map.put("param.d.mediaResource.resourceType", showType);
            presenter.getWatchHistory(map, histories);
        }
    }

    private Edit edit = new Edit();
    @BindView(R2.id.rl_download_manager_edit)
    View rl_download_manager_edit;
    public void edit(){
        edit.setEditeState(true);
        rl_download_manager_edit.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }
    public void cancelEdit(){
        edit.setEditeState(false);
        rl_download_manager_edit.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }
    /**
     * Builds the same 20-row query as loadHistory but skips its gate. Callers set page first, for
     * example 1 for refresh or 3 after two pages.
     */
    public void loadMoreHistory(){
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", "20");
        map.put("param.d.mediaResource.resourceType", showType);
        presenter.getWatchHistory(map, histories);
    }


    @Override
    public void success() {
        // Page 1 means the reply answers the first load or a refresh, so the refresh spinner
        // stops. Any later page stops the load-more footer instead.
        if(page == 1){
            smart_refresh.finishRefresh();
        }else{
            smart_refresh.finishLoadMore();
        }
        adapter.notifyDataSetChanged();
        // With no rows, the empty layout replaces state view 2 and gets a message chosen by
        // showType; for example "A" gets the audio message. Any other showType skips both steps,
        // but the empty view is still shown.
        if(histories.size() == 0){
            View empty = LayoutInflater.from(getActivity()).inflate(R.layout.empty_series_state,null);
            switch (showType){
                case "V":
                    state_layout.replaceStateView(empty, 2);
                    state_layout.setText(R.id.tv_message,"您的列表是空的\n快到宝宝看来观看动画吧!",2);
                    break;
                case "A":
                    state_layout.replaceStateView(empty, 2);
                    state_layout.setText(R.id.tv_message,"您的列表是空的\n快到宝宝听来收听吧!",2);
                    break;
                case "E":
                    state_layout.replaceStateView(empty, 2);
                    state_layout.setText(R.id.tv_message,"您的列表是空的\n快到宝宝学来观看动画吧!",2);
                    break;
            }

            state_layout.showEmptyView();
        }else{
            state_layout.showContentView();
        }
    }

    @Override
    public void failure(String error) {
        BaseToast.showToast(getActivity(),error);
        // A failed first page only stops the refresh. A failed later page also lowers page, so the
        // next pull asks for the same page again: if page 3 fails, page returns to 2 and the next
        // pull requests 3.
        if(page == 1){
            smart_refresh.finishRefresh();
        }else{
            smart_refresh.finishLoadMore();
            page--;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes histories directly, which relies on the adapter showing histories in
        // the same order. In audio mode outside edit, the parent must be a PadHistoryFragment or
        // the cast throws, and setDataSource must run before changeSource receives the tapped row.
        WatchHistoryBean.RowsBean rowsesBean = histories.get(position);
        if("A".equals(showType)){
            if (isEdit()){
                if (rowsesBean.isSelected()){
                    rowsesBean.setSelected(false);
                }else{
                    rowsesBean.setSelected(true);
                }
                checkAllSelect();
                adapter.notifyDataSetChanged();
            }else{
                ((PadHistoryFragment)getParentFragment()).setDataSource(histories);
                ((PadHistoryFragment)getParentFragment()).changeSource(rowsesBean);
            }

        }else{
            // Video and other types use the same selection toggle in edit mode as audio.
            if (isEdit()){
                if (rowsesBean.isSelected()){
                    rowsesBean.setSelected(false);
                }else{
                    rowsesBean.setSelected(true);
                }
                checkAllSelect();
                adapter.notifyDataSetChanged();
            }else{
                // Opens the video screen with the row's seek value, code, image and name, plus the
                // current showType as resourceType.
                ARouter.getInstance().build("/media/VideoActivity")
                        .withInt("seek",rowsesBean.getSeek())
                        .withString("resourceCode",rowsesBean.getResourceCode())
                        .withString("resourceImg",rowsesBean.getResourceImag())
                        .withString("resourceName",rowsesBean.getResourceName())
                        .withString("resourceType",showType)
                        .navigation();
            }

        }

    }

    public boolean isEdit(){
        return edit.isEditeState();
    }

    @BindView(R2.id.checkbox_all_select)
    CheckBox checkbox_all_select;
    @OnClick({R2.id.checkbox_all_select})
    public void checkAllAudio(){
        // The toggle is driven by edit.isCheckAll(), not by the checkbox's own checked state.
        // Every row the adapter holds is set to the same selection.
        if (edit.isCheckAll()){
            for (WatchHistoryBean.RowsBean downloadCacheInfo : adapter.getAdapterList()){
                downloadCacheInfo.setSelected(false);
            }
            edit.setCheckAll(false);
            checkbox_all_select.setBackgroundResource(R.mipmap.register_agree_unsel);
        }else{
            for (WatchHistoryBean.RowsBean downloadCacheInfo : adapter.getAdapterList()){
                downloadCacheInfo.setSelected(true);
            }
            edit.setCheckAll(true);
            checkbox_all_select.setBackgroundResource(R.mipmap.register_agree_sel);
        }
        adapter.notifyDataSetChanged();
    }
    @BindView(R2.id.iv_download_delete)
    TextView iv_download_delete;
    @OnClick({R2.id.iv_download_delete})
    public void delAllAudio(){
        showLoading();
        // Collects the selected rows in list order. delChecks pops from the stack, so deletions
        // run from the last selected row back to the first. showLoading here is matched by
        // endLoading once the stack is empty.
        Stack<WatchHistoryBean.RowsBean> waitingDelete = new Stack<>();
        for (int i = 0 ; i < histories.size() ; i++){
            WatchHistoryBean.RowsBean actionBean = histories.get(i);
            if (actionBean.isSelected()){
                waitingDelete.add(actionBean);
            }
        }
        delChecks(waitingDelete);
    }




    @Override
    public void cancelSuccess(int position) {

    }

    @Override
    public void cancelFailure(String msg) {

    }

    /**
     * Deletes one row per request and starts the next only from a callback of the previous one, so requests
     * never overlap. A null or empty stack ends loading and refreshes the list.
     */
    public void delChecks(Stack<WatchHistoryBean.RowsBean> dels){
        if(dels == null || dels.size() == 0){
            endLoading();
            adapter.notifyDataSetChanged();
            // When every row is gone, success() is called to show the empty view; it also finishes
            // the refresh or the load-more according to page.
            if(histories.size() == 0){
                success();
            }
            return;
        }
        WatchHistoryBean.RowsBean delete = dels.pop();
        HttpModel.getInstance().deleteHistory(delete.getSeqId()+"", new BaseObserver<HttpResponse<DelHistory>>() {
            @Override
            protected void _onNext(HttpResponse<DelHistory> delHistoryHttpResponse) {
                // A row leaves the list only after the server confirms the deletion.
                histories.remove(delete);
                delChecks(dels);
            }

            @Override
            protected void _onError(Throwable e) {
                // After an error the row stays in the list and stays selected, and the rest of the
                // stack is still processed.
                delChecks(dels);
            }
        });
    }
    /**
     * The first unselected row clears check-all and returns. Check-all is set only when every row
     * is selected, which includes an empty list. For example, three rows with two selected leave
     * it unchecked.
     */
    private void checkAllSelect(){
        for (WatchHistoryBean.RowsBean downloadCacheInfo : adapter.getAdapterList()){
            if (!downloadCacheInfo.isSelected()){
                edit.setCheckAll(false);
                checkbox_all_select.setChecked(false);
                checkbox_all_select.setBackgroundResource(R.mipmap.register_agree_unsel);
                return;
            }
        }
        edit.setCheckAll(true);
        checkbox_all_select.setChecked(true);
        checkbox_all_select.setBackgroundResource(R.mipmap.register_agree_sel);
    }


}
