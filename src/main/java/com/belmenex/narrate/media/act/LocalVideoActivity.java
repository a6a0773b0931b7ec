/*
 * Plays downloaded videos from local storage, with a player next to a list of the other downloads.
 * initData builds playList from finished downloads that are not of type "A", marks the one whose
 * code equals resourceCode, and starts it. index is the shared cursor into that list. The player's
 * next button, a finished video, the RxEvent NEXT event and item clicks each move index, update
 * the current flags, refresh the adapter and call changePlayLocalSource. Screen-mode callbacks
 * from the player switch between a full-screen player and an inset player with the list and title
 * shown.
 */
package com.belmenex.narrate.media.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.belmenex.narrate.common.audio.AudioPlayManager;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseActivity;
import com.belmenex.narrate.common.base.PostEvent;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.palyer.AliyunScreenMode;
import com.belmenex.narrate.common.palyer.AliyunVodPlayerView;
import com.belmenex.narrate.common.palyer.OnScreenModeClickListener;
import com.belmenex.narrate.common.palyer.PlayParameter;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.video.DownloadManager;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.media.R2;
import com.belmenex.narrate.media.adapter.VideoListAdapter;
import com.belmenex.narrate.resource.bean.VideoPlayList;
import com.belmenex.narrate.resource.util.DisplayUtils;
import com.rx.img.manager.RxEvent;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/media/LocalVideoActivity")
public class LocalVideoActivity extends MvpBaseActivity implements BaseRecycleItemClick, OnScreenModeClickListener {

    @BindView(R2.id.video_player)
    AliyunVodPlayerView video_player;
    @BindView(R2.id.content_con)
    RelativeLayout content_con;
    @BindView(R2.id.my_video)
    View my_video;
    @BindView(R2.id.back_from)
    ImageView back_from;
    @BindView(R2.id.play_video_name)
    TextView play_video_name;
    @BindView(R2.id.net_resource_recycle)
    RecyclerView net_resource_recycle;

    /**
     * Position in playList of the video now playing, kept in step with the item whose current flag
     * is true.
     */
    private int index;
    private VideoListAdapter adapter;
    private AliyunScreenMode currentScreenMode;
    /**
     * Filled once in initData; every navigation path indexes into it and only wraps at the end.
     */
    private List<VideoPlayList.ResourceDetailsBean> playList = new ArrayList<>();
    /**
     * Subscription to RxEvent PostEvent events, disposed in onDestroy.
     */
    private Disposable nextEvent;

    @Autowired
    String resourceName;
    @Autowired
    String resourceCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // fullScroll and portrait are inherited fields set before super.onCreate runs, so the base
        // class's onCreate sees these values; audio playback is paused so it does not play over
        // the video.
        fullScroll = true;
        portrait = false;
        AudioPlayManager.getInstance(this).pause();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_local_video;
    }

    @Override
    protected void initView() {
        // A finished video reaches onCompletion through MyCompletionListener, and onCompletion
        // then calls onNext.
        video_player.setOnCompletionListener(new MyCompletionListener(this));
        video_player.setOnScrollModeChangeListener(this);
        video_player.setNextListener(() -> {
            // The old item's flag is cleared first so only one item stays marked. With 4 items and
            // index 3, the toast shows and index wraps to 0. Unlike onNext, this path assumes
            // playList is not empty.
            playList.get(index).setCurrent(false);

            if (index == playList.size() - 1) {
                BaseToast.showToast(this, "已经播放到最后一个了,即将播放第一个.");
                index = 0;
            } else {
                index++;
            }

            playList.get(index).setCurrent(true);
            adapter.notifyDataSetChanged();
            VideoPlayList.ResourceDetailsBean bean = this.playList.get(index);
            if (bean == null) return;
            // PLAY_PARAM_URL is a static field set before updateScreenShow is called;
            // changePlayLocalSource then sets it again to the same value.
            PlayParameter.PLAY_PARAM_URL = bean.getVideoUrl();
            video_player.updateScreenShow();
            changePlayLocalSource(PlayParameter.PLAY_PARAM_URL, bean.getResourceName());
        });
        net_resource_recycle.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoListAdapter(playList, R.layout.item_video_list, this);
        net_resource_recycle.setAdapter(adapter);

        initNextEvent();
    }

    private void initNextEvent() {
        // The NEXT event takes its position from adapter.getCurrent(), not from index, and then
        // moves index to the new position.
        nextEvent = RxEvent.singleton().toObservable(PostEvent.class).subscribe(event -> {
            // Any PostEvent other than NEXT is ignored.
            if (event == PostEvent.NEXT) {
                int count = adapter.getItemCount();
                int currentIndex = adapter.getCurrent();
                playList.get(currentIndex).setCurrent(false);

                int next;
                // With count 1, the only item stays current and nothing is reloaded. With count 5
                // and current 4, a toast shows and next becomes 0.
                if (currentIndex == count - 1) {
                    if (currentIndex == 0) {
                        BaseToast.showToast(BaseApplication.getContext(), "当前只有一条视频资源");
                        playList.get(currentIndex).setCurrent(true);
                        return;
                    } else {
                        BaseToast.showToast(BaseApplication.getContext(), "已经播放到最后一个了,即将播放第一个");
                        next = 0;
                    }
                } else {
                    next = currentIndex + 1;
                }

                // The player is paused before its source is swapped, and resourceCode and
                // resourceName are updated so they name the video now playing.
                video_player.pause();
                index = next;
                playList.get(next).setCurrent(true);
                resourceCode = playList.get(next).getResourceCode();
                resourceName = playList.get(next).getResourceName();
                changePlayLocalSource(playList.get(next).getVideoUrl(), playList.get(next).getResourceName());

                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        // Marks the shared player parameters as a local source before any source is set.
        PlayParameter.PLAY_PARAM_TYPE = "localSource";

        List<WatchVideoEntity> localVdieos = DownloadManager.getInstance().getAllDownload();
        // position walks every download, but count only counts the beans added, so index gets the
        // bean's place in playList. Example: downloads [type A, finished X, unfinished Y, finished
        // Z] with resourceCode equal to Z's code give playList [X, Z] and index 1.
        for (int position = 0, count = 0; position < localVdieos.size(); position++) {
            WatchVideoEntity entity = localVdieos.get(position);
            if (!"A".equals(entity.getResourceType())) {
                // only finished downloads are playable
                if (entity.getDownState() != 2) continue;

                VideoPlayList.ResourceDetailsBean bean = new VideoPlayList.ResourceDetailsBean();
                bean.setResourceCode(entity.getVideo_code());
                bean.setResourceImg(entity.getVideo_pic());
                bean.setResourceName(entity.getVideo_name());
                bean.setVideoUrl(entity.getVideo_url());

                if (entity.getVideo_code().equals(resourceCode)) {
                    // If several downloads match, index ends on the last one, yet each match keeps
                    // its current flag set to true.
                    index = count;
                    bean.setCurrent(true);
                }
                playList.add(bean);
                count++;
            }
        }
        // If no code matched, index keeps its earlier value, which is 0 on the first load. At
        // least one playable download must exist, or get() throws. initView builds the list's
        // adapter over this playList afterwards.
        playList.get(index).setCurrent(true);
        changePlayLocalSource(playList.get(index).getVideoUrl(), playList.get(index).getResourceName());
    }

    @Override
    public void onItemClick(View view, int position) {
        // The old item is cleared before the new one is set, so clicking the item already playing
        // keeps it marked and loads its source again.
        playList.get(this.index).setCurrent(false);
        playList.get(position).setCurrent(true);
        this.index = position;

        adapter.notifyDataSetChanged();
        VideoPlayList.ResourceDetailsBean bean = this.playList.get(position);
        if (bean == null) return;
        PlayParameter.PLAY_PARAM_URL = bean.getVideoUrl();
        changePlayLocalSource(PlayParameter.PLAY_PARAM_URL, bean.getResourceName());
    }

    /**
     * Every navigation path ends here: it records the URL in the static PlayParameter, shows the
     * name as the title and hands the player a new UrlSource.
     */
    private void changePlayLocalSource(String url, String name) {
        PlayParameter.PLAY_PARAM_URL = url;
        play_video_name.setText(name);
        UrlSource source = new UrlSource();
        source.setUri(url);
        video_player.setLocalSource(source);
    }

    @Override
    protected BasePresenter getPresenter() {
        // Returns null because this screen uses no presenter; its list comes from DownloadManager.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing stops RxEvent from delivering NEXT events to this destroyed activity.
        if (nextEvent != null && !nextEvent.isDisposed()) {
            nextEvent.dispose();
        }
        if (video_player != null) {
            video_player.onDestroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (video_player != null) {
            video_player.setAutoPlay(false);
            video_player.onStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (video_player != null) {
            video_player.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (video_player != null) {
            video_player.pause();
        }
    }

    @OnClick(R2.id.back_from)
    public void backFront() {
        finish();
    }

    private void changeToFull() {
        // Returns early if my_video is null, as it is once the bindings are cleared; full-screen
        // mode then hides the list, the back button and the title, and the player fills its parent
        // with no margins.
        if (my_video == null) return;
        my_video.setVisibility(View.GONE);
        net_resource_recycle.setVisibility(View.GONE);
        back_from.setVisibility(View.GONE);
        play_video_name.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        video_player.setLayoutParams(params);
        currentScreenMode = AliyunScreenMode.Full;
    }

    private void changeToSmall() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Small mode insets the player by 24dp on the left, 78dp at the top, 128dp on the right
        // and 10dp at the bottom, converted to pixels for the screen's density. It then shows the
        // surrounding views again and, unlike changeToFull, does not check my_video for null.
        params.setMargins(DisplayUtils.dipToPx(this, 24), DisplayUtils.dipToPx(this, 78),
                DisplayUtils.dipToPx(this, 128), DisplayUtils.dipToPx(this, 10));
        video_player.setLayoutParams(params);
        currentScreenMode = AliyunScreenMode.Small;

        my_video.setVisibility(View.VISIBLE);
        net_resource_recycle.setVisibility(View.VISIBLE);
        back_from.setVisibility(View.VISIBLE);
        play_video_name.setVisibility(View.VISIBLE);
    }

    @Override
    public void scrollMode(AliyunScreenMode mode) {
        changeScreenMode(mode);
    }

    /**
     * 切换全屏或小屏显示。
     *
     * @param mode 全屏或小屏模式。
     */
    public void changeScreenMode(AliyunScreenMode mode) {
        // A mode other than Full or Small is stored but changes no layout.
        currentScreenMode = mode;
        if (currentScreenMode == AliyunScreenMode.Full) {
            changeToFull();
        } else if (currentScreenMode == AliyunScreenMode.Small) {
            changeToSmall();
        }
    }

    /**
     * 循环播放本地文件的监听者
     */
    private static class MyCompletionListener implements IPlayer.OnCompletionListener {
        //持有弱引用LocalVideoActivity,GC回收时会被回收掉.
        private WeakReference<LocalVideoActivity> activityWeakReference;

        public MyCompletionListener(LocalVideoActivity activity) {
            this.activityWeakReference = new WeakReference<LocalVideoActivity>(activity);
        }

        @Override
        public void onCompletion() {
            // get returns null once the activity has been collected, and the completion is then
            // ignored.
            LocalVideoActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCompletion();
            }
        }
    }

    /**
     * IPlayer.OnCompletionListener的回调方法，播放完毕后提示并播放下一个。
     */
    private void onCompletion() {
        BaseToast.showToast(getApplicationContext(), "播放完毕");
        onNext();
    }

    /**
     * Like the next button, this moves index, marks only the new item as current and refreshes
     * the adapter. With 3 items, index 2 becomes 3 and wraps to 0. On an empty list, index
     * becomes 0 and nothing plays.
     */
    private void onNext() {
        index += 1;
        if (index > playList.size() - 1) {
            index = 0;
        }

        if (playList.size() > 0) {
            VideoPlayList.ResourceDetailsBean bean = this.playList.get(index);
            for (VideoPlayList.ResourceDetailsBean item : playList) {
                // Every item's flag is reset, not only the old index, so only the new item ends up
                // marked.
                item.setCurrent(item == bean);
            }
            adapter.notifyDataSetChanged();
            if (bean != null) {
                changePlayLocalSource(bean.getVideoUrl(), bean.getResourceName());
            }
        }
    }
}
