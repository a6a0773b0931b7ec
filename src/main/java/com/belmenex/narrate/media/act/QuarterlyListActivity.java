/*
 * Shows a paged list of quarterly resources for one seqId, with a favourite toggle in the toolbar
 * and download or play actions on each row. The page counter and the shared resources list carry
 * the paging state: loadMoreData sends the page, a limit of 20 and the downloads whose resource
 * type equals showType to the presenter, which answers through loadSuccess or loadFailure.
 * Download progress arrives as WatchVideoEntity events on an RxEvent stream. The stream is
 * subscribed in initView and disposed in onDestroy, and each event rewrites the download state of
 * the matching row.
 */
package com.belmenex.narrate.media.act;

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
import com.belmenex.narrate.common.base.MvpBaseActivity;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.media.adapter.QuarterResourceAdapter;
import com.belmenex.narrate.media.present.QuarterlyListPresent;
import com.belmenex.narrate.media.view.QuarterView;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.ResourceChapterBean;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.rx.img.manager.RxEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *     desc  : 季刊列表界面
 */
@Route(path = "/media/QuarterListActivity")
public class QuarterlyListActivity extends MvpBaseActivity<QuarterlyListPresent, QuarterView> implements QuarterView, BaseRecycleItemClick {

    @BindView(R.id.state_view)
    StateLayoutView state_view;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smart_layout;
    @BindView(R.id.quarter_recycle)
    RecyclerView quarter_recycle;

    private QuarterResourceAdapter adapter;
    /**
     * Page number sent with each load. It starts at 1, pull-to-refresh and the retry view reset it
     * to 1, load-more raises it, and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * The same list instance goes to the adapter and to every presenter call, and loadSuccess adds
     * no rows itself, only notifying the adapter.
     */
    private List<ResourceChapterBean.RowsBean> resources = new ArrayList<>();

    /**
     * seqId, resourceName, favorite and showType are filled from intent extras of the same names
     * by the router's injector. seqId is used for loading and for favouriting, and showType
     * filters downloads and events.
     */
    @Autowired
    String seqId;
    @Autowired
    String resourceName;
    @Autowired
    boolean favorite;
    @Autowired
    String showType;
    /**
     * Subscription to download events, disposed in onDestroy.
     */
    private Disposable downloadSubscribe;

    @Override
    protected QuarterlyListPresent getPresenter() {
        return new QuarterlyListPresent();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_quarterly_list;
    }

    @Override
    protected void initData() {
        // The first load uses page 1 from the field initializer.
        loadMoreData();
    }

    public void loadMoreData() {
        // 筛选已下载的资源
        List<WatchVideoEntity> authEntities = new ArrayList<>();
        // Only downloads whose resource type equals showType are passed along, together with the
        // rows list.
        List<WatchVideoEntity> allDownloads = DownloadManager.getInstance().getAllDownload();
        for (WatchVideoEntity allDownload : allDownloads) {
            if (allDownload.getResourceType().equals(showType)) {
                authEntities.add(allDownload);
            }
        }
        Map<String, String> parmas = new HashMap<>();
        // Page and limit are sent as strings; for example, after two load-mores the request
        // carries page=3 and limit=20.
        parmas.put("page", "" + page);
        parmas.put("limit", "" + 20);
        presenter.quarterlyList(parmas,seqId, resources, authEntities);
    }

    @Override
    protected void initView() {
        // The loading view stays up until loadSuccess shows the content, or until loadFailure
        // shows the error view for an empty list.
        state_view.showLoadingView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        quarter_recycle.setLayoutManager(linearLayoutManager);
        // The adapter gets this activity as its click handler, so row clicks arrive in
        // onItemClick.
        adapter = new QuarterResourceAdapter(resources, this);
        quarter_recycle.setAdapter(adapter);

        // Refresh and the error view's retry both start again from page 1, while load-more raises
        // the page before loading. loadSuccess and loadFailure read page to decide which spinner
        // to finish.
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

        // From here on, download events update the rows already in resources.
        initDownload();
    }

    private void initDownload() {
        downloadSubscribe = RxEvent.singleton().toObservable(WatchVideoEntity.class).observeOn(AndroidSchedulers.mainThread()).subscribe(watchVideoEntity -> {
            // Events for another resource type are ignored. showType is the receiver of equals
            // here, so it must be non-null.
            if (!showType.equals(watchVideoEntity.getResourceType())) {
                return;
            }
            // Download states 0, 1 and 2 set row states 1, 3 and 2 on the first row whose resource
            // code equals the event's video code. Any other state changes no row but still
            // refreshes the list.
            if (watchVideoEntity.getDownState() == 0) {
                for (ResourceChapterBean.RowsBean bean : resources) {
                    if (bean.getResourceCode().equals(watchVideoEntity.getVideo_code())) {
                        bean.setDownloadState(1);
                        break;
                    }
                }
            } else if (watchVideoEntity.getDownState() == 1) {
                for (ResourceChapterBean.RowsBean bean : resources) {
                    if (bean.getResourceCode().equals(watchVideoEntity.getVideo_code())) {
                        bean.setDownloadState(3);
                        break;
                    }
                }
            } else if (watchVideoEntity.getDownState() == 2) {
                for (ResourceChapterBean.RowsBean bean : resources) {
                    if (bean.getResourceCode().equals(watchVideoEntity.getVideo_code())) {
                        bean.setDownloadState(2);
                        break;
                    }
                }
            }

            // Both references are checked for null, so an event that arrives while either one is
            // null only skips the refresh. The refresh itself is posted to the list's message
            // queue.
            if (quarter_recycle != null) {
                quarter_recycle.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // downloadSubscribe is null only if initView never ran.
        if (downloadSubscribe != null) {
            downloadSubscribe.dispose();
        }
    }

    @Override
    protected void setToolBar(TextView back_name, ImageView right_pic) {
        // The title shows resourceName. The right icon starts as not favourited until loadSuccess
        // sets it from the server's flag.
        tv_name.setText(resourceName);
        right_pic.setVisibility(View.VISIBLE);
        right_pic.setImageResource(R.mipmap.resource_e_collect_un);
        right_pic.setOnClickListener(view -> {
            // loadSuccess sets canClick to true; while it is false, taps are ignored.
            if (!canClick) {
                return;
            }
            // An empty ticket means no login, so the click shows a toast and opens the login route
            // instead of sending a request.
            if (TextUtils.isEmpty(BaseApplication.ticket)) {
                BaseToast.showToast(QuarterlyListActivity.this, "您还未登录,请先登录再开启收藏");
                ARouter.getInstance().build("/userAction/LoginActivity").navigation();
                return;
            }
            // favorite starts from the intent extra; loadSuccess sets it to the server's flag and
            // favoriteSuccess flips it.
            if (favorite) { // 已经收藏过
                presenter.delFavoriteResource(seqId);
            } else {
                // Adding a favourite sends memberId and resourceId, while removing one sends only
                // seqId.
                Map<String, String> favoriteParmas = new HashMap<>();
                favoriteParmas.put("memberId", BaseApplication.memberId);
                favoriteParmas.put("resourceId", seqId);
                presenter.favoriteResource(favoriteParmas);
            }
        });
    }

    @Override
    public void loadSuccess(ResourceChapterBean bean) {
        // When page is 1, the answer follows the first load or a refresh, so the refresh spinner
        // is finished; for higher pages the load-more spinner is finished.
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            smart_layout.finishLoadMore();
        }
        // The icon and the favorite field follow the server's favourite flag.
        favorite = bean.isFavorite();
        if (bean.isFavorite()) { // 已收藏
            activity_right_pic.setImageResource(R.mipmap.resource_e_collected);
        } else {
            activity_right_pic.setImageResource(R.mipmap.resource_e_collect_un);
        }
        // The list's header is bound from the whole response bean.
        adapter.setTopView(bean);
        // Unlocks the favourite button only after the favorite field has been set from the server.
        canClick = true;
        adapter.notifyDataSetChanged();
        state_view.showContentView();
    }

    @Override
    public void loadFailure(String msg, int code) {
        if (page == 1) {
            smart_layout.finishRefresh();
        } else {
            smart_layout.finishLoadMore();
            // A failed load-more undoes its page increment. For example, if page 3 fails, page
            // goes back to 2, and the next swipe asks for 3 again.
            page--;
        }
        // The error view replaces the list only when no rows are loaded; rows already shown stay
        // visible.
        if (resources.size() == 0) {
            state_view.showErrorView();
        }
    }

    @Override
    public void loadAuthSuccess(PlayAuth auth) {

    }

    @Override
    public void favoriteSuccess() {
        // The request succeeded, so the local flag flips and the icon follows it: favourited
        // becomes unfavourited and the other way round.
        favorite = !favorite;
        activity_right_pic.setImageResource(favorite ? R.mipmap.resource_e_collected : R.mipmap.resource_e_collect_un);
    }

    @Override
    public void favoriteFailure(String msg, int code) {
        // An empty message falls back to a toast built from the numeric code.
        if (TextUtils.isEmpty(msg)) {
            BaseToast.showToast(this, code);
        } else {
            BaseToast.showToast(this, msg);
        }
    }

    @Override
    public void loadAuthFailure(String msg, int code) {
        // Same fallback as favoriteFailure: the code is shown when the message is empty.
        if (TextUtils.isEmpty(msg)) {
            BaseToast.showToast(this, code);
        } else {
            BaseToast.showToast(this, msg);
        }
    }

    private void downSource(int position) {
        DownloadManager downloadManager = DownloadManager.getInstance();
        // A resource that the download manager already contains is not queued again; the user gets
        // a toast instead.
        if (!downloadManager.containThis(resources.get(position).getResourceCode())) {
            // The resource name is passed as both of the last two arguments of addTask.
            downloadManager.addTask(showType, resources.get(position).getResourceCode(), resources.get(position).getResourceName(), resources.get(position).getResourceName());

            // Row state 4 is set at once, so the row changes before any download event arrives.
            resources.get(position).setDownloadState(4);
            adapter.notifyDataSetChanged();
        } else {
            BaseToast.showToast(QuarterlyListActivity.this, "当前已在下载列表中。");
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // On Wi-Fi, or when the user_download_flow preference is true, the download starts at
        // once. Otherwise showPlayDialog is called, and the download starts only from its
        // callback.
        if (view.getId() == R.id.media_collect_download) { // 下载
            if (NetUtils.isWifiEnabled()) {
                downSource(position);
            } else {
                if (SPCache.getBoolean("user_download_flow", false)) {
                    downSource(position);
                } else {
                    //非wifi状态
                    showPlayDialog(dialog -> {
                        downSource(position);
                    });
                }
            }
        } else { //播放
            // Any other click plays the row: the video screen gets the row's code, image and name,
            // plus showType as resourceType.
            ARouter.getInstance()
                    .build("/media/VideoActivity")
                    .withString("resourceCode", resources.get(position).getResourceCode())
                    .withString("resourceImg", resources.get(position).getResourceImg())
                    .withString("resourceName", resources.get(position).getResourceName())
                    .withString("resourceType", showType)
                    .navigation();
        }
    }
}
