/*
 * Tablet home screen that switches six tab fragments inside content_fragment and runs a bottom
 * audio bar. Each tab is built on its first selection, then hidden and shown, so its state
 * survives switches. setDataSource hands over the track list and changeSource starts one track,
 * binding the shared AudioPlayManager to this screen's callbacks. playStart, onInfo and
 * playComplete then drive the bar, the PlayerService notification and the listen tab's pages.
 * Notification buttons come back through MusicPlayReceiver to pauseMusic and nextMusic, and the
 * playing position is recorded on each track change, pause and destroy.
 */
package com.belmenex.narrate.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.belmenex.narrate.R;
import com.belmenex.narrate.braodcast.UpdateAppReceiver;
import com.belmenex.narrate.common.audio.AudioPlayListener;
import com.belmenex.narrate.common.audio.AudioPlayManager;
import com.belmenex.narrate.common.base.BasePadMvpActivity;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.palyer.TimeFormater;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.TimeUtil;
import com.belmenex.narrate.common.watch.WatchMediaManager;
import com.belmenex.narrate.design.BottomNavigation;
import com.belmenex.narrate.fragment.PadFragmentBabyPersonal;
import com.belmenex.narrate.fragment.PadNewSeeFragment;
import com.belmenex.narrate.fragment.newpad.PadNewFragmentBabyListener;
import com.belmenex.narrate.fragment.newpad.PadNewFragmentBabyListenerInner;
import com.belmenex.narrate.fragment.newpad.PadNewFragmentLearn;
import com.belmenex.narrate.media.act.pad.PadSearchFragment;
import com.belmenex.narrate.resource.BaseConstant;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.play.PlayProgressButton;
import com.belmenex.narrate.service.PlayerService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Tablet shell: six tabs of BottomNavigation switch fragments in content_fragment the way
 * MainActivity does, and the bottom bar plays the stories the listen tab hands over.
 */
public class PadMainActivity extends BasePadMvpActivity implements BottomNavigation.OnTabChangeListener, AudioPlayListener, IPlayer.OnInfoListener {

    BottomNavigation my_navigation;
    ConstraintLayout pad_content;
    View top_back;
    FrameLayout content_fragment;
    View bottom_play;
    TextView audio_name;
    TextView audio_duration;
    TextView media_play_single;
    PlayProgressButton pause_music;
    ImageView media_play_order;
    ImageView next_music;

    private FragmentManager manager;
    /**
     * One per tab position, created on first use.
     */
    private Fragment[] fragments = new Fragment[6];
    /**
     * The tab now visible; onCheckChange hides it before showing the next one.
     */
    private Fragment from_fragment;
    private UpdateAppReceiver receiver_app;

    /**
     * Null until the first changeSource, which is why pauseMusic, nextMusic and onDestroy check it
     * first.
     */
    private AudioPlayManager player;
    /**
     * Kept as passed; nextMusic walks it to find the entry after currentCode.
     */
    private List<ResourceListBean.RowsBean> resource;
    /**
     * The track set by changeSource; its name labels the bar and the notification, and
     * recordPosition stores it.
     */
    private ResourceListBean.RowsBean currentCode;
    /**
     * True after playStart, false after playFailure, flipped by pauseMusic; it decides whether the
     * next pause call pauses or resumes.
     */
    private boolean start = false;
    /**
     * Repeat-one flag read by playComplete: when true the same track restarts instead of moving
     * on.
     */
    private boolean single = false;
    /**
     * Zero until playStart sets it, so onInfo's division never runs before a duration is known.
     */
    private int duration;
    /**
     * Formatted once in playStart and reused by every position update.
     */
    private String durationShow;
    /**
     * Kept so onDestroy stops the same service initData started.
     */
    private Intent intentService;
    private MusicPlayReceiver receiver;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_pad_main;
    }

    @Override
    protected void initData() {
        // Claims the shared player page at start, so MusicPlayReceiver acts on notification
        // buttons for this screen.
        AudioPlayManager.currentPage = PadMainActivity.class.getSimpleName();
        // The same restore as MainActivity: the list requests send these as param.age/param.gender.
        String age_sec[] = new String[]{"AGESEC01", "AGESEC02", "AGESEC03", "AGESEC04", "AGESEC05", ""};
        // age_arr is read as parallel to age_sec: if the saved range equals age_arr[2], AGE_SEC
        // becomes "AGESEC03". With no match, AGE_SEC keeps its previous value. "0-1岁" is used when
        // nothing is saved.
        String[] age_arr = getResources().getStringArray(R.array.age);
        for (int i = 0; i < age_arr.length; i++) {
            if (age_arr[i].equals(SPCache.getString("baby_age_range", "0-1岁"))) {
                BaseConstant.OTHER.AGE_SEC = age_sec[i];
            }
        }
        // Only the saved value "男", or no saved value, gives GENDER01; any other saved value gives
        // GENDER02.
        BaseConstant.OTHER.GENDER = "男".equals(SPCache.getString("baby_sex", "男")) ? "GENDER01" : "GENDER02";
        //开启音频播放服务
        intentService = new Intent(this, PlayerService.class);
        startService(intentService);
        receiver = new MusicPlayReceiver(this);
        // The filter holds only these two actions, so any broadcast that is not EVENT_NEXT_SONG is
        // treated as pause.
        IntentFilter filter = new IntentFilter("EVENT_PAUSE_SONG");
        filter.addAction("EVENT_NEXT_SONG");
        registerReceiver(receiver, filter);
    }

    /**
     * The notification's pause and next buttons, acted on only while this screen owns the player.
     */
    static class MusicPlayReceiver extends BroadcastReceiver {

        /**
         * Weak, so the registered receiver does not keep a destroyed screen alive.
         */
        private WeakReference<PadMainActivity> pad;

        MusicPlayReceiver(PadMainActivity pad) {
            this.pad = new WeakReference<>(pad);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops the broadcast if the screen is gone or another page has taken the player
            // since.
            if (pad.get() == null || !PadMainActivity.class.getSimpleName().equals(AudioPlayManager.currentPage)) return;
            if ("EVENT_NEXT_SONG".equals(intent.getAction())) {
                pad.get().nextMusic();
            } else {
                pad.get().pauseMusic();
            }
        }
    }

    @Override
    protected void initView() {
        // The returned receiver is kept so onDestroy can unregister it from LocalBroadcastManager.
        receiver_app = UpdateAppReceiver.checkUpdate(this);
        manager = getSupportFragmentManager();
        // Tab screens restored with the activity are dropped, so the first tab shows alone.
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment restored : manager.getFragments()) {
            // After recreation the fragments array starts empty, so restored tab instances would
            // not be tracked and could stay visible under the new ones.
            if (restored.getId() == R.id.content_fragment) transaction.remove(restored);
        }
        transaction.commit();
        my_navigation.setChangeListener(this);
        // Opens on tab 0, creating it through the same path as a tap.
        onCheckChange(my_navigation, 0);
    }

    @Override
    public void onCheckChange(View v, int position) {
        if (fragments[position] == null) {
            fragments[position] = newTab(position);
        }
        Fragment to = fragments[position];
        // Tapping the tab already shown does nothing.
        if (to == from_fragment) return;
        FragmentTransaction transaction = manager.beginTransaction();
        if (from_fragment != null) transaction.hide(from_fragment);
        // A tab added before is only shown again; a new one is added with its position as the tag.
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(R.id.content_fragment, to, position + "");
        }
        // Allowing state loss lets a switch made after state is saved go through instead of
        // throwing.
        transaction.commitAllowingStateLoss();
        from_fragment = to;
    }

    /**
     * Positions 0 to 4 map to their own screens; 5 and any other value give the personal tab.
     */
    private Fragment newTab(int position) {
        switch (position) {
            case 0:
                return new PadNewSeeFragment();
            case 1:
                return new PadNewFragmentBabyListener();
            case 2:
                return new PadNewFragmentLearn();
            case 3:
                return new FragmentBabyHappyBuy();
            case 4:
                return new PadSearchFragment();
            default:
                return new PadFragmentBabyPersonal();
        }
    }

    /**
     * 当前数据源
     */
    public void setDataSource(List<ResourceListBean.RowsBean> resource) {
        this.resource = resource;
    }

    public void changeSource(ResourceListBean.RowsBean currentCode) {
        // Records the outgoing track at the time the bar shows, before the bar is reset below.
        recordPosition();
        this.currentCode = currentCode;
        // Also when another screen took the player: its listeners come back here.
        if (player == null || !PadMainActivity.class.getSimpleName().equals(AudioPlayManager.currentPage)) {
            // Player cache folder narrate/audio on external storage, created if missing.
            File file = new File(Environment.getExternalStorageDirectory(), "narrate" + File.separator + "audio");
            file.mkdirs();
            player = AudioPlayManager.getInstance(this);
            player.setCacheEnable(3600, file.getAbsolutePath(), 100);
            player.setNetConfig(5 * 1000, 5);
            player.setPlayerConfig(5000, 3000, 500);
            player.setOnPlayListener(this);
            player.setOnInfoListener(this);
        }
        // Set on every change, so broadcasts reach this screen again after another page used the
        // player.
        AudioPlayManager.currentPage = PadMainActivity.class.getSimpleName();
        // Clears the previous track's time until playStart supplies the new duration.
        audio_duration.setText("00:00/00:00");
        player.start(currentCode.getResourceCode());
    }

    @Override
    public void playStart(MediaInfo info) {
        start = true;
        pause_music.setPlaying(true);
        bottom_play.setVisibility(View.VISIBLE);
        audio_name.setText(currentCode.getResourceName());
        duration = info.getDuration();
        durationShow = TimeUtil.formatDate(duration);
        audio_duration.setText("00:00/" + durationShow);
        PlayerService.showSong(this, currentCode.getResourceName(), true);
        // fragments[1] is the PadNewFragmentBabyListener from newTab(1), or null if that tab was
        // never opened; each of its inner pages marks the playing code.
        PadNewFragmentBabyListener listener = (PadNewFragmentBabyListener) fragments[1];
        if (listener != null) {
            for (PadNewFragmentBabyListenerInner inner : listener.fragments) {
                inner.setCurrentPlaying(currentCode.getResourceCode());
            }
        }
    }

    @Override
    public void playFailure() {
        start = false;
        pause_music.setPlaying(false);
        // Keeps the notification on this track but marks it not playing.
        PlayerService.showSong(this, currentCode.getResourceName(), false);
    }

    @Override
    public void playComplete() {
        if (single) {
            // Repeat-one restarts through changeSource, so the finished track's position is
            // recorded too.
            changeSource(currentCode);
        } else {
            nextMusic();
        }
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        // Only position events are used, and only once a duration is known.
        if (infoBean.getCode() == InfoCode.CurrentPosition && duration > 0) {
            audio_duration.setText(TimeFormater.formatMs(infoBean.getExtraValue()) + "/" + durationShow);
            // Progress in percent, e.g. position 30000 of duration 120000 gives 0.25 × 100 = 25.
            pause_music.setProgress((int) (((float) infoBean.getExtraValue() / duration) * 100));
        }
    }

    public void pauseMusic() {
        if (player == null) return;
        // Pausing also records the position; the other branch calls player.star() on the already
        // loaded track.
        if (start) {
            player.pause();
            recordPosition();
        } else {
            player.star();
        }
        start = !start;
        pause_music.setPlaying(start);
        // Keeps the notification's play state in line with the bar.
        PlayerService.showSong(this, currentCode.getResourceName(), start);
    }

    public void audioSingle() {
        single = !single;
        media_play_single.setVisibility(single ? View.VISIBLE : View.INVISIBLE);
        // playComplete reads single as well, so it takes effect even before a player exists.
        if (player != null) player.setSinglePlay(single);
    }

    public void nextMusic() {
        if (player == null) return;
        // Matches by resourceCode: the next entry plays, the last entry shows a toast, and no
        // match does nothing.
        for (int i = 0; i < resource.size(); i++) {
            if (resource.get(i).getResourceCode().equals(currentCode.getResourceCode())) {
                if (i < resource.size() - 1) {
                    changeSource(resource.get(i + 1));
                } else {
                    BaseToast.showToast(this, "已经是最后一首了。");
                }
                break;
            }
        }
    }

    public void goDownloadImg() {
        ARouter.getInstance().build("/center/PadCacheActivity").navigation();
    }

    @Override
    protected void onDestroy() {
        // Records before teardown; then the player stops, both receivers are unregistered and the
        // service started in initData is stopped.
        recordPosition();
        super.onDestroy();
        if (player != null) {
            player.stop();
        }
        unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver_app);
        stopService(intentService);
    }

    /**
     * Records the story playing at the minute the bar shows ("mm:ss/..." before the slash).
     */
    private void recordPosition() {
        // Takes the part before the slash, e.g. "01:23/04:56" gives "01:23".
        WatchMediaManager.getInstance().record(currentCode, "A", audio_duration.getText().toString().split("/")[0]);
    }
}
