/*
 * Lists one resource type's downloads from DownloadManager and keeps them current through two
 * RxEvent subscriptions, one for state changes and one for progress. Tapping a row stops a running
 * download, queues a paused one again or opens a finished one for local playback. In edit mode a
 * tap toggles selection instead, and the delete button removes selected rows from DownloadManager
 * and from the list. The first load waits until the inherited isInit and isVisible flags hold.
 * After that, register() reloads and resubscribes, and unRegister() stops listening.
 */
package com.belmenex.narrate.center.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.R;
import com.belmenex.narrate.center.adapter.MediaDownloadAdapter;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.MemoryUtil;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.MediaEntityProgress;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.rx.img.manager.RxEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaCacheFragment extends MvpBaseFragment implements BaseRecycleItemClick, View.OnClickListener {


    @BindView(R.id.state_layout)
    StateLayoutView state_layout;
    @BindView(R.id.download_recycle)
    RecyclerView download_recycle;
    @BindView(R.id.cache_size)
    TextView cache_size;
    @BindView(R.id.down_size)
    TextView down_size;

    @BindView(R.id.rl_download_manager_edit)
    View rl_download_manager_edit;
    @BindView(R.id.checkbox_all_select)
    ImageView checkbox_all_select;
    /**
     * Comes from the "showType" argument with no default. The filters call equals on it, so the
     * argument must be present.
     */
    private String showType;
    /**
     * Set when an in-progress entry (state 0) is loaded or reported, and cleared by paused or
     * finished events.
     */
    private boolean running;
    /**
     * Holds only entries whose resource type equals showType. The adapter, both event handlers and
     * the edit actions all work on this one list, which is cleared and refilled in place, never
     * reassigned.
     */
    private List<WatchVideoEntity> typeDownloads = new ArrayList<>();
    private MediaDownloadAdapter adapter;
    /**
     * Both subscriptions are set by registerDownload(). Each call overwrites them, so only the
     * latest pair can be disposed by unRegister() or onDestroyView().
     */
    private Disposable progress;
    private Disposable subscribe;
    /**
     * True between setEdit() and cancelEdit(); while it is set, row taps toggle selection.
     */
    private boolean isEditeState;
    /**
     * Whether every row was selected at the last checkAll() or select-all tap. The select-all
     * button uses it to choose between selecting and clearing all rows.
     */
    boolean checkAll = false;

    @Override
    protected int initLayout() {
        return R.layout.media_download_fragment;
    }

    @Override
    protected BasePresenter getPresenter() {
        // This screen reads DownloadManager directly instead of going through a presenter.
        return null;
    }

    @Override
    protected void initData() {
        showType = getArguments().getString("showType");
        // 初始化 下载列表
        initDownload();
    }

    private void initDownload() {
        // The first block runs once: it needs isInit and isVisible, builds the adapter on
        // typeDownloads, sets isLoadOver and subscribes to events. It is called from both
        // initData() and setUserVisibleHint().
        if (isInit && isVisible && !isLoadOver) {
            List<WatchVideoEntity> allDownload = DownloadManager.getInstance().getAllDownload();
            for (WatchVideoEntity model : allDownload) {
                if (showType.equals(model.getResourceType())) {
                    typeDownloads.add(model);
                    if (model.getDownState() == 0) {
                        running = true;
                    }
                }
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            download_recycle.setLayoutManager(layoutManager);
            adapter = new MediaDownloadAdapter(typeDownloads, R.layout.media_download_item, this);
            download_recycle.setAdapter(adapter);
            downloadViewSetting();
            // Once this is set, the first block is skipped and register() is allowed to reload.
            isLoadOver = true;
            //注册观察者模式
            registerDownload();
        }
        // When BaseApplication.APP is false, each later visible call rebuilds the list. On the
        // very first call both blocks run, so the list filled above is cleared and refilled at
        // once, without updating running.
        if (!BaseApplication.APP) {
            if (isLoadOver && isVisible) {
                typeDownloads.clear();
                List<WatchVideoEntity> allDownload = DownloadManager.getInstance().getAllDownload();
                for (WatchVideoEntity model : allDownload) {
                    if (showType.equals(model.getResourceType())) {
                        typeDownloads.add(model);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 重新加载列表并注册下载监听
     */
    public void register() {
        // Does nothing until initDownload() has done its first load, because the adapter is not
        // built before then. registerDownload() replaces the stored subscriptions without
        // disposing the old ones, so an unRegister() before this keeps one live pair.
        if (isLoadOver) {
            List<WatchVideoEntity> allDownload = DownloadManager.getInstance().getAllDownload();
            typeDownloads.clear();
            for (WatchVideoEntity model : allDownload) {
                if (showType.equals(model.getResourceType())) {
                    typeDownloads.add(model);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            downloadViewSetting();
            registerDownload();
        }
    }

    /**
     * 解除下载监听
     */
    public void unRegister() {
        // The null checks cover a call made before registerDownload() has ever run.
        if (progress != null) {
            progress.dispose();
        }
        if (subscribe != null) {
            subscribe.dispose();
        }
    }

    //注册监听视频下载
    private void registerDownload() {
        subscribe = RxEvent.singleton().toObservable(WatchVideoEntity.class)
                .subscribe(model -> {
                            // Events for other resource types are dropped before switching to the
                            // UI thread.
                            if (!showType.equals(model.getResourceType())) {
                                return;
                            }
                            // The list and the adapter are only changed on the main thread, where
                            // the RecyclerView reads them.
                            getActivity().runOnUiThread(() -> {
                                //0 进行中 1 暂停 2 结束
                                if (model.getDownState() == 0) {
                                    // Each state change updates only the first entry with the same
                                    // video code. The event object is not added to the list, so a
                                    // download that is not already listed stays hidden until the
                                    // list is reloaded.
                                    running = true;
                                    for (WatchVideoEntity model1 : typeDownloads) {
                                        if (model1.getVideo_code().equals(model.getVideo_code())) {
                                            model1.setDownState(0);
                                            break;
                                        }
                                    }
                                } else if (model.getDownState() == 1) {
                                    Iterator<WatchVideoEntity> it = typeDownloads.iterator();
                                    while (it.hasNext()) {
                                        WatchVideoEntity model1 = it.next();
                                        if (model1.getVideo_code().equals(model.getVideo_code())) {
                                            model1.setDownState(1);
                                            break;
                                        }
                                    }
                                    running = false;
                                } else if (model.getDownState() == 2) {
                                    for (WatchVideoEntity model1 : typeDownloads) {
                                        if (model1.getVideo_code().equals(model.getVideo_code())) {
                                            model1.setDownState(2);
                                            break;
                                        }
                                    }
                                    running = false;
                                }
                                // The redraw and the size text are skipped when the view fields
                                // are no longer set.
                                if (download_recycle != null) {
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    showCacheSize();
                                }
                            });
                        }
                );


        //进度
        progress = RxEvent.singleton().toObservable(MediaEntityProgress.class)
                .subscribe(model -> getActivity().runOnUiThread(() -> {
                            // position counts the rows passed before the match. typeDownloads
                            // holds only showType entries, so position equals the list index; a
                            // match on the third row gives notifyItemChanged(2, 1).
                            int position = 0;
                            boolean found = false;
                            Iterator<WatchVideoEntity> it = typeDownloads.iterator();
                            while (it.hasNext()) {
                                WatchVideoEntity model1 = it.next();
                                if (!showType.equals(model1.getResourceType())) {
                                    continue;
                                }
                                if (model1.getVideo_code().equals(model.getEntity().getVideo_code())) {
                                    model1.setDown_present(model.getEntity().getDown_present());
                                    found = true;
                                    break;
                                }
                                position++;
                            }
                            if (found && download_recycle != null) {
                                int finalPosition = position;
                                // The new percentage is already stored on the entity. The redraw
                                // follows one second later, and its payload 1 reaches
                                // onBindViewHolder in the payload list.
                                download_recycle.postDelayed(() -> {
                                    if (adapter != null) {
                                        adapter.notifyItemChanged(finalPosition, 1);
                                    }
                                }, 1000);
                            }
                        })
                );
    }

    //获取缓存容量大小
    public void showCacheSize() {
        // Adds up getCache_size() of every listed entry, including unfinished ones, and formats
        // the total with MemoryUtil.getUnit().
        long cache_size_ = 0;
        for (WatchVideoEntity model : typeDownloads) {
            cache_size_+=model.getCache_size();
        }
        String disMachSize = MemoryUtil.getUnit(cache_size_);

        // Only E and V set the text; for any other type, such as A, the label keeps its previous
        // value.
        if (cache_size != null) {
            if ("E".equals(showType)) {
                //宝宝学容量
                cache_size.setText("已缓存" + disMachSize + "，剩余" + MemoryUtil.getAvailableSdSpace(getContext()) + "可用");
            } else if ("V".equals(showType)) {
                //宝宝看
                cache_size.setText("已缓存" + disMachSize + "，剩余" + MemoryUtil.getAvailableSdSpace(getContext()) + "可用");
            }
        }
    }

    private void downloadViewSetting() {
        // A non-empty list refreshes the size text and shows content; an empty one installs a new
        // empty view in slot 2 with the empty-list message.
        if (typeDownloads.size() > 0) {
            //刷新页面
            showCacheSize();
            if (state_layout != null) {
                state_layout.showContentView();
            }
        } else {
            //下载列表为空
            if (state_layout != null) {
                View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_series_state, null);
                state_layout.replaceStateView(emptyView, 2);
                state_layout.setText(R.id.tv_message, "当前下载列表为空", 2);
                state_layout.showEmptyView();
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        initDownload();
    }

    @Override
    protected void initView() {
        // The select-all box is wired by hand to onClick(), while the delete button is bound
        // through @OnClick.
        checkbox_all_select.setOnClickListener(this);
    }

    @Override
    public void onItemClick(View field, int position) {
        WatchVideoEntity entity = typeDownloads.get(position);
        // In edit mode a tap only flips that row's selection and re-evaluates the select-all box.
        if (getEditState()) {
            //是编辑状态 点击整个item
            entity.selected = !entity.selected;
            checkAll();//刷布局
            adapter.notifyDataSetChanged();
        } else {
            // State 0 stops the download. State 1 queues it again through addTask, unless
            // DownloadManager already holds that video code. Any other state opens the local
            // player with the video code and name.
            if (entity.getDownState() == 0) {
                //进行中
                DownloadManager.getInstance().stopDownload(entity);
            } else if (entity.getDownState() == 1) {
                //暂停
                DownloadManager downloadDatabase = DownloadManager.getInstance();
                if (!downloadDatabase.containThis(entity.getVideo_code())) {
                    downloadDatabase.addTask(showType, entity.getVideo_code(), entity.getVideo_name(), entity.getVideo_subname());
                }
            } else {//属于结束
                if (position < 0) {
                    BaseToast.showToast(getContext(), "视频资源不存在");
                    return;
                }
                ARouter.getInstance().build("/media/LocalVideoActivity").
                        withString("resourceCode", entity.getVideo_code()).
                        withString("resourceName", entity.getVideo_name()).
                        navigation();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subscriptions are disposed together with the view, because their handlers touch
        // views and getActivity().
        if (progress != null) {
            progress.dispose();
        }
        if (subscribe != null) {
            subscribe.dispose();
        }
    }


    /**
     * 删除列表中被选中的元素
     *
     * @param videoList 下载列表
     */
    public void deleteCheckedVideo(List<WatchVideoEntity> videoList) {
        // Two passes: DownloadManager first deletes each selected entry, then an explicit Iterator
        // removes them from the list. Removing inside a for-each loop would throw
        // ConcurrentModificationException.
        for (WatchVideoEntity video : videoList) {
            if (video.selected) {
                DownloadManager.getInstance().delSingle(video);
            }
        }
        for (Iterator<WatchVideoEntity> iterator = videoList.iterator(); iterator.hasNext(); ) {
            WatchVideoEntity next = iterator.next();
            if (next.selected) {
                iterator.remove();
            }
        }
        // With rows left, only the size text is refreshed; the content view already showing stays
        // as it is.
        if (videoList.size() == 0) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_series_state, null);
            state_layout.replaceStateView(emptyView, 2);
            state_layout.setText(R.id.tv_message, "当前下载列表为空", 2);
            state_layout.showEmptyView();
        } else {
            showCacheSize();
        }

        adapter.notifyDataSetChanged();
        //通知下载资源已更新
        if ("V".equals(showType)) {
            // Any type other than V, including A, posts the education update event.
            RxEvent.singleton().post("UPDATE_SEE_DOWNLOAD_SOURCE");
        } else {
            RxEvent.singleton().post("UPDATE_EDU_DOWNLOAD_SOURCE");
        }
    }

    public boolean getEditState() {
        return isEditeState;
    }

    //退出编辑
    public void cancelEdit() {
        // Also hides the edit bar. The selection flags on the entries are left as they were.
        adapter.setEditState(false);
        rl_download_manager_edit.setVisibility(View.GONE);
        isEditeState = false;
    }

    public void setEdit() {
        // Edit mode is entered even with an empty list; only the bar's visibility depends on there
        // being rows.
        if (typeDownloads.size() > 0) {
            rl_download_manager_edit.setVisibility(View.VISIBLE);
        } else {
            rl_download_manager_edit.setVisibility(View.GONE);
        }
        adapter.setEditState(true);
        isEditeState = true;
    }

    //检查监测 所有的item是否全部被打钩
    public void checkAll() {
        // Stops at the first unselected row. An empty list counts as all selected and shows the
        // selected icon.
        for (WatchVideoEntity entity : typeDownloads) {
            if (!entity.selected) {
                checkbox_all_select.setBackgroundResource(R.mipmap.register_agree_unsel);
                checkAll = false;
                return;
            }
        }
        checkAll = true;
        checkbox_all_select.setBackgroundResource(R.mipmap.register_agree_sel);
    }

    //删除选中项
    @OnClick(R.id.delete_finish)
    public void delAll() {
        // Bound by ButterKnife to the delete_finish view; it deletes the selected rows of this
        // fragment's own list.
        deleteCheckedVideo(typeDownloads);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.checkbox_all_select) {
            for (WatchVideoEntity entity : typeDownloads) {
                if (entity != null) {
                    // Each row follows the old checkAll value, and then the flag is flipped, so
                    // one tap selects every row and the next clears them. Null entries are
                    // skipped.
                    if (checkAll) {
                        entity.selected = false;
                    } else {
                        entity.selected = true;
                    }
                }
            }
            checkAll = !checkAll;
            if (!checkAll) {
                checkbox_all_select.setBackgroundResource(R.mipmap.register_agree_unsel);
            } else {
                checkbox_all_select.setBackgroundResource(R.mipmap.register_agree_sel);
            }
            // Posting puts the redraw on the RecyclerView's message queue instead of running it
            // inside this click handler.
            download_recycle.post(() -> adapter.notifyDataSetChanged());
        }
    }


}
