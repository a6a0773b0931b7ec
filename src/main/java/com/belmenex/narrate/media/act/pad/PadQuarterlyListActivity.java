/*
 * Shows one resource's header (cover, status, score, play count, labels, description) above its
 * episode list, which loads page by page through QuarterlyListPresent. Each load hands the
 * presenter the shared resources list together with the DownloadManager downloads of the same
 * type. The presenter's callbacks then end the refresh state, fill the header and redraw. A
 * subscription to WatchVideoEntity events from RxEvent updates row download states while the
 * screen lives, and onDestroy disposes it. Episode clicks either start a download, with a prompt
 * off Wi-Fi, or open the video screen. The toolbar favorite button acts only once loadSuccess has
 * set canClick.
 */
package com.belmenex.narrate.media.act.pad;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BasePadMvpActivity;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.GlideImageLoaderUtil;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.common.util.TotalCountUtil;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.media.R2;
import com.belmenex.narrate.media.adapter.PadQuarterResourceAdapter;
import com.belmenex.narrate.media.present.QuarterlyListPresent;
import com.belmenex.narrate.media.view.QuarterView;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.ResourceChapterBean;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.rx.img.manager.RxEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/media/PadQuarterListActivity")
public class PadQuarterlyListActivity extends BasePadMvpActivity<QuarterlyListPresent, QuarterView> implements QuarterView, BaseRecycleItemClick {

    @BindView(R2.id.state_view)
    StateLayoutView state_view;

    @BindView(R2.id.smart_layout)
    SmartRefreshLayout smart_layout;

    @BindView(R2.id.quarter_recycle)
    RecyclerView quarter_recycle;

    @BindView(R2.id.quarter_total)
    TextView quarter_total;

    @BindView(R2.id.score)
    TextView score;

    @BindView(R2.id.quarter_title)
    TextView quarter_title;

    @BindView(R2.id.play_count)
    TextView play_count;

    @BindView(R2.id.quarter_des)
    TextView quarter_des;

    @BindView(R2.id.quarter_des_content)
    TextView quarter_des_content;

    @BindView(R2.id.quarter_pic)
    ImageView quarter_pic;//封面

    /**
     * This id goes to the presenter as the resource whose episodes are listed, and serves as
     * resourceId when favoriting.
     */
    @Autowired
    String seqId;// 胶片详细ID

    @Autowired
    String resourceName;

    @Autowired
    String showType;

    /**
     * The route extra only seeds this flag. Each loadSuccess overwrites it with the server's value
     * and favoriteSuccess flips it, and it decides whether the toolbar click adds or removes.
     */
    @Autowired
    boolean favorite; // 主图是否收藏

    /**
     * Refresh and retry reset this page to 1, load-more increments it, and a failed load-more
     * steps it back.
     */
    private int page = 1;//页码
    private PadQuarterResourceAdapter adapter;//适配器
    private List<ResourceChapterBean.RowsBean> resources = new ArrayList<>();//列表数据
    /**
     * The subscription is kept so onDestroy can dispose it.
     */
    private Disposable downloadSubscribe;

    @Override
    protected QuarterlyListPresent getPresenter() {
        return new QuarterlyListPresent();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_pad_quarterly_list;
    }

    @Override
    protected void initData() {
        loadMoreData();
    }

    public void loadMoreData() {
        // Only downloads whose resource type equals showType are passed on. getResourceType() is
        // dereferenced, so an entry with a null type would throw here.
        List<WatchVideoEntity> contents = new ArrayList<>();
        List<WatchVideoEntity> list = DownloadManager.getInstance().getAllDownload();
        for (WatchVideoEntity content : list) {
            if (content.getResourceType().equals(showType)) {
                contents.add(content);
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", "20");
        // Page size is fixed at 20, and seqId travels separately from the query map.
        presenter.quarterlyList(map, seqId, resources, contents);
    }

    @Override
    protected void initView() {
        state_view.showLoadingView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        quarter_recycle.setLayoutManager(linearLayoutManager);
        // The adapter and the presenter share this one list instance.
        adapter = new PadQuarterResourceAdapter(resources, this);
        quarter_recycle.setAdapter(adapter);
        smart_layout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            loadMoreData();
        });
        smart_layout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            loadMoreData();
        });
        state_view.setRefreshListener(() -> {
            page = 1;
            loadMoreData();
        });
        initDownload();
    }

    /**
     * 下载返回事件
     */
    private void initDownload() {
        // Events of another resource type are dropped. downState maps to a row's downloadState as
        // 0 to 1, 1 to 3 and 2 to 2, and any other value changes nothing. Only the first row whose
        // resourceCode equals the event's video code is updated.
        downloadSubscribe = RxEvent.singleton().toObservable(WatchVideoEntity.class).subscribe(entity -> {
            if (!showType.equals(entity.getResourceType())) {
                return;
            }
            if (entity.getDownState() == 0) {
                for (ResourceChapterBean.RowsBean rowsBean : resources) {
                    if (rowsBean.getResourceCode().equals(entity.getVideo_code())) {
                        rowsBean.setDownloadState(1);
                        break;
                    }
                }
            } else if (entity.getDownState() == 1) {
                for (ResourceChapterBean.RowsBean rowsBean : resources) {
                    if (rowsBean.getResourceCode().equals(entity.getVideo_code())) {
                        rowsBean.setDownloadState(3);
                        break;
                    }
                }
            } else if (entity.getDownState() == 2) {
                for (ResourceChapterBean.RowsBean rowsBean : resources) {
                    if (rowsBean.getResourceCode().equals(entity.getVideo_code())) {
                        rowsBean.setDownloadState(2);
                        break;
                    }
                }
            }
            // The redraw is posted to the view's queue, so the adapter is notified on the UI
            // thread.
            if (quarter_recycle != null) {
                quarter_recycle.post(() -> {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is set only once initDownload has run.
        if (downloadSubscribe != null) {
            downloadSubscribe.dispose();
        }
    }



    @Override
    protected void setToolBar(TextView titleView, ImageView activity_right_pic) {
        tv_name.setText(resourceName);
        activity_right_pic.setVisibility(View.VISIBLE);
        activity_right_pic.setImageResource(R.mipmap.resource_e_collect_un);
        // Clicks do nothing until canClick is true. Without a login ticket, the user gets a toast
        // and is sent to the login route. Otherwise favorite chooses removal by seqId, or adding
        // with memberId and seqId.
        activity_right_pic.setOnClickListener(v -> {
            if (canClick) {
                if (TextUtils.isEmpty(BaseApplication.ticket)) {
                    BaseToast.showToast(this, "您还未登录,请先登录再开启收藏");
                    ARouter.getInstance().build("/userAction/LoginActivity").navigation();
                    return;
                }
                if (favorite) {
                    presenter.delFavoriteResource(seqId);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("memberId", BaseApplication.memberId);
                    map.put("resourceId", seqId);
                    presenter.favoriteResource(map);
                }
            }
        });
    }


    @Override
    public void loadAuthSuccess(PlayAuth playAuth) {

    }


    @Override
    public void loadSuccess(ResourceChapterBean rs) {
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            smart_layout.finishLoadMore();
        }
        // The server's flag replaces the route extra, so later toggles start from the stored
        // state.
        favorite = rs.isFavorite();
        if (rs.isFavorite()) {
            activity_right_pic.setImageResource(R.mipmap.resource_e_collected);
        } else {
            activity_right_pic.setImageResource(R.mipmap.resource_e_collect_un);
        }
        setTopView(rs);
        // Favorite clicks are enabled only after a load succeeds.
        canClick = true;
        adapter.notifyDataSetChanged();
        state_view.showContentView();
    }

    public void setTopView(ResourceChapterBean rs) {
        GlideImageLoaderUtil.displayCenterCrop(quarter_pic, rs.getResourceImg());
        // A completed resource shows as finished. Otherwise the label counts episodes so far, so
        // getEpisodes() of 12 gives "更新至12集".
        if (rs.isCompleted()) {
            quarter_total.setText("已完结");
        } else {
            quarter_total.setText("更新至" + rs.getEpisodes() + "集");
        }
        score.setText(rs.getMark() + "分");
        quarter_title.setText(rs.getResourceTitle());
        // If formatting the hot count throws, it is only printed, so the rest of the header still
        // fills in and play_count keeps its previous text.
        try{
            play_count.setText(TotalCountUtil.showTipsCount(rs.getTotalHotCount() + ""));
        }catch (Exception e){
            e.printStackTrace();
        }
        quarter_des.setText(rs.getResourceLabels());
        quarter_des_content.setText(rs.getResourceDesc());
    }

    @Override
    public void loadFailure(String errorMsg, int errorCode) {
        if (page == 1) {
            // Passing false tells SmartRefreshLayout the refresh failed. After a failed load-more,
            // page is also rolled back so the next swipe retries that page.
            smart_layout.finishRefresh(false);
        } else {
            smart_layout.finishLoadMore(false);
            page--;
        }
        state_view.showErrorView();
    }

    @Override
    public void favoriteSuccess() {
        // The request succeeded, so the local flag and icon flip without a reload.
        favorite = !favorite;
        activity_right_pic.setImageResource(favorite ? R.mipmap.resource_e_collected : R.mipmap.resource_e_collect_un);
    }

    @Override
    public void favoriteFailure(String errorMsg, int errorCode) {
        if (TextUtils.isEmpty(errorMsg)) {
            // With no message text, errorCode goes to the int overload of showToast.
            BaseToast.showToast(this, errorCode);
        } else {
            BaseToast.showToast(this, errorMsg);
        }
    }

    @Override
    public void loadAuthFailure(String errorMsg, int errorCode) {
        if (TextUtils.isEmpty(errorMsg)) {
            BaseToast.showToast(this, errorCode);
        } else {
            BaseToast.showToast(this, errorMsg);
        }
    }

    /**
     * A task is added only if DownloadManager does not already hold this resourceCode. The episode
     * name is passed as both the third and fourth arguments, and the row is set to downloadState 4
     * and redrawn at once.
     */
    private void downSource(int position) {
        DownloadManager manager = DownloadManager.getInstance();
        if(!manager.containThis(resources.get(position).getResourceCode())){
            manager.addTask(showType, resources.get(position).getResourceCode(),
                    resources.get(position).getResourceName(), resources.get(position).getResourceName());
            resources.get(position).setDownloadState(4);
            adapter.notifyDataSetChanged();
        }else{
            BaseToast.showToast(this, "当前已在下载列表中。");
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.media_collect_download) {
            // On Wi-Fi, or when the saved "user_download_flow" setting is true, the download
            // starts at once. Otherwise showPlayDialog asks first, and its callback starts the
            // download.
            if(NetUtils.isWifiEnabled()){
                downSource(position);
            }else{
                if(SPCache.getBoolean("user_download_flow", false)){
                    downSource(position);
                }else{
                    showPlayDialog(dialog -> {
                        downSource(position);
                    });
                }
            }
        } else {
            // Any other click opens the video screen with the episode's code, image and name plus
            // showType.
            ARouter.getInstance().build("/media/VideoActivity")
                    .withString("resourceCode", resources.get(position).getResourceCode())
                    .withString("resourceImg", resources.get(position).getResourceImg())
                    .withString("resourceName", resources.get(position).getResourceName())
                    .withString("resourceType", showType)
                    .navigation();
        }
    }
}
