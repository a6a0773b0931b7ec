/*
 * Checks the server for a newer app version and walks the user through the update. checkUpdate
 * registers the receiver for "app_update" and sends the request; the response handler broadcasts
 * "app_update" with extras. onReceive reads those extras back and shows a non-cancelable update
 * dialog if the activity is still alive. Confirming opens a progress dialog driven by
 * SingleDownLoadService. A forced update hides the exit button and turns the dismiss button into a
 * toast. The activity is held weakly.
 */
package com.belmenex.narrate.braodcast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.util.VersionUtil;
import com.belmenex.narrate.resource.bean.AppUpdateInfo;

import java.lang.ref.WeakReference;

public class UpdateAppReceiver extends BroadcastReceiver {
    private WeakReference<AppCompatActivity> weakReference;
    /**
     * Taken from the latest broadcast and read later by the confirm button's click handler.
     */
    private String app_url;

    public UpdateAppReceiver(AppCompatActivity activity) {
        this.weakReference = new WeakReference<>(activity);
    }

    /**
     * The start's update check, for the phone's and the tablet's main screens. The receiver is
     * registered before the request so the broadcast sent from the response can be received; the
     * caller unregisters it in onDestroy.
     */
    public static UpdateAppReceiver checkUpdate(AppCompatActivity activity) {
        UpdateAppReceiver receiver_app = new UpdateAppReceiver(activity);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("app_update");
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver_app, myIntentFilter);
        // The version is sent as a string. Request errors are ignored, so no dialog appears.
        HttpModel.getInstance().getAppUpdateInfo(VersionUtil.getVersion(activity) + "", new BaseObserver<HttpResponse<AppUpdateInfo>>() {
            @Override
            protected void _onError(Throwable e) {

            }

            @Override
            protected void _onNext(HttpResponse<AppUpdateInfo> httpResponse) {
                // A forced update broadcasts whatever the versions are; otherwise a broadcast goes
                // out only when getVersion differs from getNewVersion. Example: "1.2" against
                // "1.3", not forced, broadcasts with force false.
                if (null != httpResponse.data && null != httpResponse.data.getVersion()) {
                    if (httpResponse.data.isForceUpdate()) {
                        //强制更新
                        sendUpdateBroadcast(activity, "", httpResponse.data.getAndroidDownload(), httpResponse.data.getIssueDesc(), true);
                    } else {
                        if (!httpResponse.data.getVersion().equals(httpResponse.data.getNewVersion())) {
                            //不强制更新 但是和最新版本号不同
                            sendUpdateBroadcast(activity, "", httpResponse.data.getAndroidDownload(), httpResponse.data.getIssueDesc(), false);
                        }
                    }
                }
            }
        });
        return receiver_app;
    }

    /**
     * These extra keys are the contract with onReceive; version_tip is always sent empty from
     * checkUpdate.
     */
    private static void sendUpdateBroadcast(Context context, String versionTip, String appUrl, String remark, boolean force) {
        Intent intent = new Intent("app_update");
        intent.putExtra("remark", remark);
        intent.putExtra("app_url", appUrl);
        intent.putExtra("title", "版本升级");
        intent.putExtra("need_update", force);
        intent.putExtra("version_tip", versionTip);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("app_update".equals(action)) {
            String remark = intent.getStringExtra("remark");
            app_url = intent.getStringExtra("app_url");
            String title = intent.getStringExtra("title");
            // A missing flag is treated as a non-forced update.
            boolean isMust = intent.getBooleanExtra("need_update", false);
            AppCompatActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            showUpdateDialog(activity, remark, title, isMust);
        }
    }

    private void showUpdateDialog(Context context, String remark, String title, boolean isMust) {
        // show() comes before setContentView so the custom layout replaces the one AlertDialog
        // installs when shown; the findViewById calls below depend on that layout.
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.color_dialog).create();
        // With both settings off, back and outside touches do nothing, so the dialog closes only
        // through its buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.setContentView(R.layout.dialog_update);
        alertDialog.findViewById(R.id.content_top).setAnimation(getInAnimation(context));
        TextView textView = (TextView) alertDialog.findViewById(R.id.update_tip);
        textView.setText(remark);
        //马上退出
        if (isMust) {
            alertDialog.findViewById(R.id.exit_app).setVisibility(View.GONE);
        } else {
            alertDialog.findViewById(R.id.exit_app).setOnClickListener((View v) -> {
                alertDialog.dismiss();
            });
        }
        // Dismisses the update dialog and opens the progress dialog; its content view is set
        // before SingleDownLoadService looks up progress_tv and my_progress in it.
        alertDialog.findViewById(R.id.commit).setOnClickListener((View v) -> {
            alertDialog.dismiss();
            //开始下载
            AlertDialog progressDialog = new AlertDialog.Builder(context, R.style.color_dialog).create();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setContentView(R.layout.dialog_download);
            progressDialog.findViewById(R.id.content_down).setAnimation(getInAnimation(context));
            //启动下载操作
            startDownLoadApp(progressDialog, app_url);
        });
        // For a forced update this button only shows a toast and leaves the dialog open.
        alertDialog.findViewById(R.id.dismiss).setOnClickListener((View v) -> {
            if (!isMust) {
                alertDialog.dismiss();
            } else {
                Toast.makeText(context, "您当前的版本过低,建议您进行升级后在使用,谢谢您对萌宝巴士的支持。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Folder and file name are fixed, so each download overwrites the path, and setDownloadPath
     * removes any earlier file first.
     */
    public void startDownLoadApp(Dialog dialog, String url) {
        SingleDownLoadService singleDownLoadService = new SingleDownLoadService(dialog, url);
        singleDownLoadService.setDownloadPath("com.belmenex.narrate.DownLoad/", "narrate.apk");
        singleDownLoadService.startDownApp();
    }

    /**
     * Fades in from transparent and scales up from 60% about the view's center, both over 150 ms
     * at the same time; a new set is built for each dialog view.
     */
    private AnimationSet getInAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(150l);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.6f, 1f, 0.6f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(150l);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        return animationSet;
    }
}
