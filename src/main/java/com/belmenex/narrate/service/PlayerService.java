/*
 * Runs a started service that keeps one ongoing custom notification with an app icon, a title, a
 * song name and play/pause and next buttons. onCreate builds the RemoteViews and the notification,
 * then wires the two buttons to broadcasts, then registers a receiver. Screens call showSong,
 * which broadcasts a MusicEntity; the receiver edits the shared remoteView and re-posts the
 * notification under NOTICE_ID so it replaces the old one. onDestroy cancels the notifications and
 * unregisters the receiver.
 */
package com.belmenex.narrate.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.belmenex.narrate.R;
import com.belmenex.narrate.resource.bean.MusicEntity;

import java.lang.ref.WeakReference;

public class PlayerService extends Service {

    /**
     * These three are shared with MusicUpdateReceiver, which edits remoteView and re-posts
     * notification through manager.
     */
    public RemoteViews remoteView;
    public Notification notification;
    public NotificationManager manager;

    /**
     * Every notify call uses this id, so each update replaces the single notification instead of
     * adding another.
     */
    public static final int NOTICE_ID = 4097;
    /**
     * Used both for the builder and for the channel on Android 8.0 and later, so the notification
     * is posted to the channel created here.
     */
    private String notificationChannelID = "1";//通知栏ID


    private MusicUpdateReceiver updateReceiver;


    @Override
    public void onCreate() {
        super.onCreate();

        // The order matters: initListener returns early while remoteView is null, so the
        // notification must be built first, and the receiver needs remoteView, notification and
        // manager set before any update arrives.
        initNotification();
        initListener();

        initEvent();

    }

    private void initEvent() {

        updateReceiver = new MusicUpdateReceiver(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("EVENT_UPDATE_SONG_STATE");

        registerReceiver(updateReceiver,filter);
    }

    private void initListener() {

       if(remoteView == null) return;

        Intent next_intent = new Intent();
        next_intent.setAction("EVENT_NEXT_SONG");
        // Both PendingIntents use request code 1 but carry different actions, so the system keeps
        // them apart; FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and replaces
        // its extras.
        PendingIntent next_pend_intent = PendingIntent.getBroadcast(this, 1, next_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.next_music, next_pend_intent);

        Intent pause_intent = new Intent();
        pause_intent.setAction("EVENT_PAUSE_SONG");
        PendingIntent pause_pend_intent = PendingIntent.getBroadcast(this, 1, pause_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.play_pause, pause_pend_intent);

    }

    private void initNotification() {


        remoteView = new RemoteViews(getPackageName(), R.layout.notify_top_music);
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;

        // Channels are required from Android 8.0; creating a channel whose id already exists does
        // not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android 8.0 以上

            builder = new NotificationCompat.Builder(this,notificationChannelID);

            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelID,
                    getPackageName(), NotificationManager.IMPORTANCE_HIGH);

            manager.createNotificationChannel(notificationChannel);

        } else {
            builder = new NotificationCompat.Builder(this);
        }

        // setOngoing(true) with setAutoCancel(false) keeps the notification from being swiped away
        // or cleared by a tap; PRIORITY_MAX applies on versions without channels.
        notification = builder.setAutoCancel(false)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setContent(remoteView)
                .setContentTitle("萌宝巴士")
                .setContentText("宝宝听")
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();

        // The views are filled after build(); the notification holds this same RemoteViews object
        // and is first posted below, so these values appear.
        remoteView.setImageViewResource(R.id.app_icon, R.mipmap.ic_launcher);

        remoteView.setImageViewResource(R.id.play_pause, R.mipmap.notify_pasuse);

        remoteView.setImageViewResource(R.id.next_music, R.mipmap.notify_next);

        remoteView.setTextViewText(R.id.name, "萌宝巴士");

        remoteView.setTextViewText(R.id.song_name, "我是标题");

        // The song name stays hidden until the first state broadcast, and the button starts with
        // notify_pasuse, the same image the receiver uses when not playing.
        remoteView.setViewVisibility(R.id.song_name,View.GONE);

        manager.notify(NOTICE_ID, notification);

    }

    /**
     * Tells the notification the story and whether it plays, for the screens that play audio.
     */
    public static void showSong(Context context, String name, boolean play) {
        MusicEntity entity = new MusicEntity();
        entity.setName(name);
        entity.setPlay(play);
        // The action must equal the one in initEvent's filter, and "music_entity" is the key the
        // receiver reads. The update only reaches the notification while the service is running
        // with its receiver registered.
        Intent intent = new Intent("EVENT_UPDATE_SONG_STATE");
        intent.putExtra("music_entity", entity);
        context.sendBroadcast(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (Build.VERSION.SDK_INT >= 18) {
            // cancelAll removes every notification of this app, not only NOTICE_ID.
            manager.cancelAll();
        }

        if(updateReceiver != null)unregisterReceiver(updateReceiver);
    }

    /**
     * 更新播放状态接受者
     */
    static class MusicUpdateReceiver extends BroadcastReceiver {

        /**
         * A weak reference keeps the registered receiver from holding the service reachable;
         * onReceive returns once it has been cleared.
         */
        private WeakReference<PlayerService> weakReference;

        public MusicUpdateReceiver(PlayerService context){
            weakReference = new WeakReference<>(context);
        }


        @Override
        public void onReceive(Context context, Intent intent) {

            if(weakReference.get() == null || intent == null) return;

            PlayerService service = weakReference.get();

            // Expects the extra put by showSong; the cast needs the payload to be a MusicEntity.
            MusicEntity musicEntity = (MusicEntity) intent.getSerializableExtra("music_entity");
            service.remoteView.setTextViewText(R.id.song_name, musicEntity.getName());

            service.remoteView.setViewVisibility(R.id.song_name, View.VISIBLE);

            // Example: showSong(ctx, "A", true) sets song_name to "A", makes it visible and
            // switches the button to notify_play; a later call with play false switches it back to
            // notify_pasuse.
            if (musicEntity.isPlay()) {
                service.remoteView.setImageViewResource(R.id.play_pause, R.mipmap.notify_play);
            } else {
                service.remoteView.setImageViewResource(R.id.play_pause, R.mipmap.notify_pasuse);
            }

            // Posting the same notification object under the same id pushes the edited RemoteViews
            // to the one already shown.
            service.manager.notify(NOTICE_ID, service.notification);

        }
    }

}
