/*
 * Shows one channel's audio resources in a vertical list, with the channel's series in a
 * two-column grid beside it. Each list has its own page counter and refresh layout.
 * Pull-to-refresh, load-more, retry and the three filter tabs change the counter or the filter,
 * then build a parameter map and pass it, together with the backing list, to the presenter. The
 * presenter fills that list and calls back the matching success or failure method, which ends the
 * refresh or load-more and redraws the adapter. Download progress reaches the rows in two ways: a
 * snapshot of the download manager's entries, and an event subscription.
 */
package com.belmenex.narrate.fragment.newpad;

import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.R;
import com.belmenex.narrate.action.PadMainActivity;
import com.belmenex.narrate.adapter.PadNewSeriesAdapter;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PadNewFragmentBabyListenerInner extends MvpBaseFragment<PadBabySeeInnerPresent, PadHomeLoadView> implements PadHomeLoadView, BaseRecycleItemClick {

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

    /**
     * Read from the fragment arguments in initData and sent as the channel filter with both the
     * series request and the resource request.
     */
    private String channelCode;

    /**
     * Only download entries whose resource type equals this value are copied into entities or
     * handled by the event subscription.
     */
    private String resource_type="A";

    private PadNewListenerResourceAdapter adapter;
    /**
     * The same list instance is given to the adapter and to the presenter, which fills it, so it
     * is mutated in place and must not be reassigned.
     */
    public ArrayList<ResourceListBean.RowsBean> resources = new ArrayList<>();
    private ArrayList<ResourceSeriesBean.RowsBean> series = new ArrayList<>();
    /**
     * Page of the resource list. Refresh and a tab change set it to 1, load-more adds one, and a
     * failed load-more takes one back.
     */
    public int page = 1;
    private int seriesPage = 1;
    private Disposable downloadSubscribe;

    @BindView(R.id.new_audio)
    TextView new_audio;
    @BindView(R.id.normal_audio)
    TextView pad_normal_audio;
    @BindView(R.id.hot_audio)
    TextView pad_hot_audio;
    /**
     * Sent as param.filter. Each of the three tab handlers sets it, and it stays in force for
     * later refreshes and load-more requests.
     */
    private String filter = "HOT_NEW";
    private PadNewSeriesAdapter seriesAdapter;
    /**
     * Snapshot of download entries of this resource type, rebuilt by initDownload and read by
     * setDownloadState.
     */
    private List<WatchVideoEntity> entities=new ArrayList<>();

    @OnClick(R.id.new_audio)
    public void newAudio() {
        showLoading();
        filter = "HOT_NEW";
        // Page 1 makes the success and failure callbacks finish a refresh rather than a load-more.
        page=1;
        loadChannelResource();
        changeStateColor(new_audio,pad_normal_audio,pad_hot_audio);
    }

    @OnClick(R.id.normal_audio)
    public void padNormalAudio() {
        showLoading();
        filter = "CLASSIC";
        page=1;
        loadChannelResource();
        changeStateColor(pad_normal_audio,new_audio,pad_hot_audio);
    }

    @OnClick(R.id.hot_audio)
    public void padHotAudio() {
        showLoading();
        filter = "HOT_PLAY";
        page=1;
        loadChannelResource();
        changeStateColor(pad_hot_audio,pad_normal_audio,new_audio);
    }

    /**
     * Highlights the first view and resets the other two to the normal style. The null checks skip
     * any view that is not bound.
     */
    public void changeStateColor(TextView state_select,TextView state_normal,TextView state_normal2) {
        if (state_select!=null) {
            state_select.setTextColor(Color.WHITE);
            state_select.setBackgroundResource(R.drawable.circle_back_red);
        }
        if (state_normal!=null) {
            state_normal.setTextColor(Color.BLACK);
            state_normal.setBackgroundResource(R.drawable.circle_back_search);
        }
        if (state_normal2!=null) {
            state_normal2.setTextColor(Color.BLACK);
            state_normal2.setBackgroundResource(R.drawable.circle_back_search);
        }
    }

    @Override
    public void loadPlayAuthSuccess(PlayAuth PlayAuth) {
    }

    /**
     * Sets the playing flag on each row whose resourceCode equals vid and clears it on all others;
     * for example, with vid "x2" and rows x1, x2 and x3, only x2 ends up true. Nothing is changed
     * when the list is empty or its first row has showType "S". vid must not be null, because
     * vid.equals is called on it.
     */
    public void setCurrentPlaying(String vid){
        if (resources.size()==0||"S".equals(resources.get(0).getShowType())){
            return;
        }
        for (ResourceListBean.RowsBean rowsBean : resources) {
            if (vid.equals(rowsBean.getResourceCode())){
                rowsBean.setPlaying(true);
            }else{
                rowsBean.setPlaying(false);
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    protected PadBabySeeInnerPresent getPresenter() {
        return new PadBabySeeInnerPresent();
    }

    @Override
    protected int initLayout() {
        return R.layout.pad_fragment_new_inner;
    }

    @Override
    protected void initData() {
        // getArguments() returns null when no arguments were set, which would throw here, so the
        // fragment needs a bundle that holds this key.
        channelCode = getArguments().getString("fragment_channel_code");
    }

    @Override
    protected void initView() {
        DownloadManager instance = DownloadManager.getInstance();
        instance.getAllDownload();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        fragment_baby_recycle.setLayoutManager(manager);

        // The grid has two columns, and the decoration's first argument matches that span count.
        GridLayoutManager gridManager=new GridLayoutManager(getActivity(),2);
        left_series.setLayoutManager(gridManager);
        seriesAdapter=new PadNewSeriesAdapter(series,R.layout.pad_new_series_item,this);
        left_series.setAdapter(seriesAdapter);
        left_series.addItemDecoration(new GridSpacingItemDecoration(2,16,false));
        // The adapter is attached before loadResource, so the load callbacks always have an
        // adapter to notify.
        initHeader();
        loadResource();
        initPlayer();
        initListener();
    }

    /**
     * Creates the audio folder and any missing parent. A false return is ignored.
     */
    private void initPlayer() {
        // The audio folder sits at narrate/audio/ under the external storage root.
        String mFileRoot = Environment.
                getExternalStorageDirectory().getAbsolutePath()+ File.separator+"narrate"
                +File.separator+"audio"+File.separator;

        File mkdir = new File(mFileRoot);
        if (!mkdir.exists()){
            mkdir.mkdirs();
        }
    }

    private void initListener() {
        smart_refresh.setOnRefreshListener(refreshlayout -> {
            // Page 1 starts the resource list over. The current filter is kept.
            page = 1;
            loadChannelResource();
        });

        smart_refresh.setOnLoadMoreListener(refreshlayout -> {
            page++;
            loadChannelResource();
        });

        smart_layout_left.setOnRefreshListener(refreshlayout -> {
            seriesPage = 1;
            loadMoreResource();
        });

        smart_layout_left.setOnLoadMoreListener(refreshlayout -> {
            seriesPage++;
            loadMoreResource();
        });

        // isLoadOver is cleared so that the guard in loadResource lets this retry through.
        fragment_state.setRefreshListener(() -> {
            page=1;
            isLoadOver=false;
            loadResource();
        });
    }

    /**
     * Requests the series page held in seriesPage, ten rows per page, for this channel. The result
     * comes back through loadSeriesSuccess or loadSeriesFailure.
     */
    private void loadMoreResource() {
        Map<String, String> parm = new HashMap<>();
        parm.put("page", ""+seriesPage);
        parm.put("limit", "10");
        parm.put("param.s.channelCode", channelCode);
        presenter.loadSeries(parm,series);
    }

    private void initHeader() {
        adapter=new PadNewListenerResourceAdapter(resources,R.layout.pad_listener_inner_item,this);
        fragment_baby_recycle.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visibility change. loadResource's own guards decide whether anything is
        // actually requested.
        loadResource();
    }

    /**
     * The network check comes first, so the no-network view appears even when the fragment is not
     * visible. When the load goes ahead, it rebuilds the download snapshot, clears the series
     * list, resets seriesPage to 1 and then requests both lists. The resource page is left at its
     * current value.
     */
    public void loadResource(){
        if(!NetUtils.isNetAvailable()){
            if(fragment_state != null){
                fragment_state.showNoNetworkView();
            }
            return;
        }
        if (!isVisible || !isInit || isLoadOver) {
            return;
        }
        if(fragment_state != null){
            fragment_state.showLoadingView();
        }
        initDownload();
        series.clear();
        seriesPage = 1;
        Map<String, String> parm = new HashMap<>();
        parm.put("page", ""+seriesPage);
        parm.put("limit", "10");
        parm.put("param.s.channelCode", channelCode);
        presenter.loadSeries(parm,series);
        loadChannelResource();
    }

    /**
     * Rebuilds entities from the download manager and then subscribes to download events. Any
     * earlier subscription is disposed first, so repeated calls keep only one listener active.
     */
    private void initDownload() {
        entities.clear();
        List<WatchVideoEntity> allDownload = DownloadManager.getInstance().getAllDownload();
        for (WatchVideoEntity watchVideoEntity : allDownload) {
            if (resource_type.equals(watchVideoEntity.getResourceType())){
                entities.add(watchVideoEntity);
            }
        }
        if (downloadSubscribe != null && !downloadSubscribe.isDisposed()) {
            downloadSubscribe.dispose();
        }
        downloadSubscribe = RxEvent.singleton().toObservable(WatchVideoEntity.class)
                .subscribe(entity -> {
                    if (!resource_type.equals(entity.getResourceType())){
                        return;
                    }
                    // Events are applied only when the first row has showType "E"; otherwise the
                    // event is ignored.
                    if (resources.size()>0&&"E".equals(resources.get(0).getShowType())){
                        // Each branch updates the first row whose code matches the event. Event
                        // state 0 sets row state 1, 1 sets 0, 2 sets 2 and 4 sets 0. Any other
                        // state changes nothing, but the redraw below still runs.
                        if (entity.getDownState()==0){
                            for (ResourceListBean.RowsBean resource : resources) {
                                if (resource.getResourceCode().equals(entity.getVideo_code())){
                                    resource.setDownloadState(1);
                                    break;
                                }
                            }
                        }else if (entity.getDownState()==1){
                            for (ResourceListBean.RowsBean resource : resources) {
                                if (resource.getResourceCode().equals(entity.getVideo_code())){
                                    resource.setDownloadState(0);
                                    break;
                                }
                            }
                        }else if (entity.getDownState()==2){
                            for (ResourceListBean.RowsBean resource : resources) {
                                if (resource.getResourceCode().equals(entity.getVideo_code())){
                                    resource.setDownloadState(2);
                                    break;
                                }
                            }
                        }else if (entity.getDownState()==4){
                            for (ResourceListBean.RowsBean resource : resources) {
                                if (entity.getVideo_code().equals(resource.getResourceCode())){
                                    resource.setDownloadState(0);
                                    break;
                                }
                            }
                        }
                        if (fragment_baby_recycle!=null){
                            // post() queues the redraw on the view's UI thread, whichever thread
                            // delivered the event.
                            fragment_baby_recycle.post(() -> {
                                if (adapter!=null){
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
    }
    /**
     * Requests page `page` of type-"A" resources for this channel, 20 rows at a time, using the
     * current filter and the age and gender constants.
     */
    public void loadChannelResource() {
        Map<String, String> params = new HashMap<>();
        params.put("param.r.resourceType", "A");
        params.put("param.r.channelCode", channelCode);
        params.put("limit", "20");
        params.put("page", "" + page);
        params.put("param.filter", filter);
        params.put("param.age", BaseConstant.OTHER.AGE_SEC);
        params.put("param.gender", BaseConstant.OTHER.GENDER);
        presenter.loadChannelResource(params, resources);
    }

    @Override
    public void loadSeriesSuccess() {
        // seriesPage 1 means the request was a refresh; any higher value means it was a load-more.
        if (seriesPage==1){
            smart_layout_left.finishRefresh();
        }else{
            smart_layout_left.finishLoadMore();
        }
        seriesAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadSeriesFailure(int code, String failure) {
        if (seriesPage==1){
            smart_layout_left.finishRefresh();
        }else{
            // Taking the page back makes the next load-more ask for the same page again. For
            // example, a failed load of page 3 sets seriesPage to 2, and the next load-more
            // requests 3 again.
            seriesPage--;
            smart_layout_left.finishLoadMore();
        }
        if (TextUtils.isEmpty(failure)) {
            BaseToast.showToast(getActivity(), code);
        } else {
            BaseToast.showToast(getActivity(), failure);
        }
        // A series failure also switches the whole state layout to its error view.
        fragment_state.showErrorView();
    }

    @Override
    public void onDestroy() {
        // The event subscription is disposed before super.onDestroy(), so no further events reach
        // this fragment's lists.
        if (downloadSubscribe != null && !downloadSubscribe.isDisposed()) {
            downloadSubscribe.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void loadChannelResourceSuccess(List<ResourceListBean.RowsBean> rows, List<ResourceListBean.TopResources> topRows) {
        // When the fragment is no longer attached, the method returns before touching any view.
        if (getActivity() == null) {
            return;
        }
        endLoading();
        if (page == 1) {
            smart_refresh.finishRefresh();
        } else {
            smart_refresh.finishLoadMore();
        }
        fragment_state.showContentView();
        // Download states are reapplied to the full list, not just the new page.
        setDownloadState(resources);
        adapter.notifyDataSetChanged();
    }

    /**
     * Walks the rows from the top and stops at the first row whose showType is not "E". Each such
     * row takes its state from the first matching entity: 0 gives 1, 1 gives 0, and any other
     * value, including 4, gives 2. A row with no matching entity keeps its current state.
     */
    private void setDownloadState(List<ResourceListBean.RowsBean> rows) {
        for (ResourceListBean.RowsBean row : rows) {
            if(!"E".equals(row.getShowType())){
                break;
            }
            for (WatchVideoEntity downloadResource : entities) {
                if(row.getResourceCode().equals(downloadResource.getVideo_code())){
                    if (row.getResourceCode().equals(downloadResource.getVideo_code())){
                        if (downloadResource.getDownState() == 0) {
                            row.setDownloadState(1);
                        }else if(downloadResource.getDownState()==1) {
                            row.setDownloadState(0);
                        }else{
                            row.setDownloadState(2);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void loadChannelResourceFailure(int code, String failure) {
        endLoading();
        if (page == 1) {
            smart_refresh.finishRefresh();
        } else {
            smart_refresh.finishLoadMore();
            // Only a failed load-more takes the page back; a failed refresh leaves it at 1.
            page--;
        }
        if (TextUtils.isEmpty(failure)) {
            BaseToast.showToast(getActivity(), code);
        } else {
            BaseToast.showToast(getActivity(), failure);
        }
        fragment_state.showErrorView();
    }

    @Override
    public void loadPlayAuthFailure(int code, String failure) {
        if (TextUtils.isEmpty(failure)) {
            BaseToast.showToast(getActivity(), code);
        } else {
            BaseToast.showToast(getActivity(), failure);
        }
    }

    @Override
    public void favoriteSuccess() {
        BaseToast.showToast(getActivity(), "操作成功");
        // The row's favorite flag is not changed here; the list is only redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void favoriteFailure(String failure, int code) {
        if (TextUtils.isEmpty(failure)) {
            BaseToast.showToast(getActivity(), code);
            return;
        }
        BaseToast.showToast(getActivity(), failure);
    }

    /**
     * Dispatches on the clicked view's id. For the series item, pos indexes series; in every other
     * branch it indexes resources.
     */
    @Override
    public void onItemClick(View view, int pos) {
        if (view.getId() == R.id.pad_audio_collect_download) {
            //下载
            checkDownload(pos);
        } else if (view.getId() == R.id.pad_series_content) {
            //编排内 点击列表item
            checkSeries(pos);
        }else if (R.id.pad_audio_collect_collect == view.getId()) {
            //收藏
            if (TextUtils.isEmpty(BaseApplication.memberId)) {
                BaseToast.showToast(getActivity(), "您还没有登录,请先完成登录再来收藏。");
                return;
            }
            // A row already marked as favorite is removed by its seqId; otherwise an add request
            // is sent with memberId and resourceId.
            if (resources.get(pos).isFavorite()) {
                presenter.delFavoriteResource(""+resources.get(pos).getSeqId(),resources.get(pos));
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("memberId", BaseApplication.memberId);
                params.put("resourceId", "" + resources.get(pos).getSeqId());
                presenter.favoriteResource(params, resources.get(pos));
            }
        }else{
            //播放item
            if ("S".equals(resources.get(pos).getShowType())) {
                ARouter.getInstance().build("/media/PadAudioQuarterlyListActivity")
                        .withString("seqId", "" + resources.get(pos).getSeqId())
                        .withString("resourceName", resources.get(pos).getResourceTitle())
                        .withString("showType", "A")
                        .navigation();
            } else {
                checkPlay(pos);
            }
        }
    }

    private void checkPlay(int pos) {
        // Playback starts at once on Wi-Fi or when the stored consent flag is set. Otherwise a
        // dialog is shown, and confirming it stores the flag, so later plays skip the dialog.
        if (NetUtils.isWifiEnabled()) {
            //播放
            playAudio(pos);
        } else if (SPCache.getBoolean("user_play_flow",false)) {
            //播放
            playAudio(pos);
        }else{
            //弹窗
            showPlayDialog(dialog -> {
                dialog.dismiss();
                SPCache.putBoolean("user_play_flow",true);
                playAudio(pos);
            });
        }
    }

    /**
     * Follows the same steps as checkPlay but under its own consent key, so agreeing to play does
     * not also allow downloads.
     */
    private void checkDownload(int pos) {
        if (NetUtils.isWifiEnabled()) {
            //下载
            downSource(pos);
        } else if (SPCache.getBoolean("user_download_flow",false)) {
            //下载
            downSource(pos);
        }else{
            //弹窗
            showPlayDialog(dialog -> {
                dialog.dismiss();
                SPCache.putBoolean("user_download_flow",true);
                downSource(pos);
            });
        }
    }

    private void checkSeries(int pos) {
        ARouter.getInstance().build("/media/PadAudioSeriesDetailActivity")
                .withString("showType","A")
                .withString("channelCode",channelCode)
                .withString("seriesCode","" + series.get(pos).getSeriesCode())
                .withString("seriesName",series.get(pos).getSeriesDesc()).navigation();
    }

    /**
     * The host activity must be a PadMainActivity. The whole list is passed in first, and the
     * tapped row is selected after that.
     */
    private void playAudio(int pos) {
        ((PadMainActivity) getActivity()).setDataSource(resources);
        ((PadMainActivity) getActivity()).changeSource(resources.get(pos));
    }

    private void downSource(int pos) {
        DownloadManager instance = DownloadManager.getInstance();
        // A resource code already known to the download manager only shows a toast. A new one is
        // queued, and its row is set to state 4 straight away.
        if (!instance.containThis(resources.get(pos).getResourceCode())) {
            instance.addTask("A",resources.get(pos).getResourceCode(), resources.get(pos).getResourceName(), resources.get(pos).getResourceSubtitle());
            resources.get(pos).setDownloadState(4);
            adapter.notifyDataSetChanged();
        } else {
            BaseToast.showToast(getActivity(), "当前已在下载列表中。");
        }
    }
}
