/*
 * Shows a full-screen splash that first requests storage, phone-state and location permissions,
 * then fetches a splash ad into a container once all of them are granted. When the ad is
 * dismissed, the activity opens MainActivity or PadMainActivity, chosen by BaseApplication.APP,
 * and finishes. If no ad is available, a five-second TimeCounts countdown or a tap on the skip
 * view does the same. The canClick flag, set only after the permissions are granted, gates the
 * skip view, and the countdown is cancelled in onDestroy.
 */
package com.belmenex.narrate.action;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvevik.china.health.permission.EasyPermission;
import com.renvevik.china.health.permission.adapter.CheckPermissionsSettingAdapter;
import com.renvevik.china.health.permission.bean.Permission;
import com.renvevik.china.health.permission.bean.Permissions;
import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseActivity;
import com.belmenex.narrate.common.util.AudioUtil;
import com.belmenex.narrate.common.util.GlideImageLoaderUtil;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;

/**
 * 闪屏
 */

public class SplashActivity extends MvpBaseActivity implements SplashADListener {

    @BindView(R.id.jump_view)
    TextView jump_view;
    @BindView(R.id.splash_container)
    FrameLayout splash_container;
    @BindView(R.id.adv_tip)
    ImageView adv_tip;
    @BindView(R.id.splash_img)
    ImageView splash_img;
    @BindView(R.id.splash_content)
    ConstraintLayout splash_content;
    private SplashAD splashAD;
    /**
     * This stays false until every permission is granted; while it is false, jumpNext and the
     * no-ad skip listener do nothing.
     */
    private boolean canClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen flags and the orientation fields are set before super.onCreate runs. When APP
        // is true, portrait is set and landSpace cleared; otherwise it is the reverse.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(BaseApplication.APP){
            landSpace=false;
            portrait=true;
        }else{
            landSpace=true;
            portrait=false;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Plays the intro sound on every resume, including a return from a permission dialog or
        // the settings screen.
        AudioUtil.playSound(this,R.raw.app_into);
    }

    @Override
    protected void initData() {
        Permissions permissions = Permissions.build(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_FINE_LOCATION);
        // The ad is requested only from the all-granted callback, so a denied permission leaves
        // the splash waiting until onRestart asks again.
        EasyPermission.getInstance().checkAndRequestPermissions(permissions, new CheckPermissionsSettingAdapter() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
                canClick=true;
                fetchSplashAD(SplashActivity.this, splash_container, jump_view, "YOUR_AD_APP_ID", "YOUR_SPLASH_POS_ID",SplashActivity.this, 0);
            }
        });
    }

    private void fetchSplashAD(final Activity activity, final ViewGroup container, final View skipView, final String appId, final String posId, final SplashADListener adListener, final int fetchDelay) {
        // The guard avoids creating an ad against a destroyed activity, since the permission
        // callback can arrive after teardown.
        if(!isDestroyed()){
            // The SDK receives the skip view and this activity as its listener. Both callers pass
            // a fetch delay of 0.
            splashAD = new SplashAD(activity, skipView, appId, posId, adListener, fetchDelay);
            splashAD.fetchAndShowIn(container);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // If permissions were still missing when the user returns to this screen, the request runs
        // again, this time with a separate ad position id.
        if(!canClick){
            Permissions permissions = Permissions.build(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_FINE_LOCATION);
            EasyPermission.getInstance().checkAndRequestPermissions(permissions, new CheckPermissionsSettingAdapter() {
                @Override
                public void onAllPermissionOk(Permission[] allPermissions) {
                    canClick=true;
                    fetchSplashAD(SplashActivity.this, splash_container, jump_view, "YOUR_AD_APP_ID", "YOUR_RESTART_SPLASH_POS_ID",SplashActivity.this, 0);
                }
            });
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // Applies only in the non-APP case. Cloning the current constraints means only the image's
        // ratio changes, fixed at 1.65 wide per 1 high, before the pad splash image is loaded.
        if(!BaseApplication.APP&&!isDestroyed()){
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(splash_content);
            constraintSet.setDimensionRatio(R.id.splash_img, "1.65:1");
            constraintSet.applyTo(splash_content);
            GlideImageLoaderUtil.displayNormalRes(splash_img, R.mipmap.pad_splash);
        }
    }

    @Override
    public void onADDismissed() {
        // Leaves for the main screen once the ad is closed or its time is up.
        if(BaseApplication.APP){
            startActivity(new Intent(this,MainActivity.class));
        }else{
            startActivity(new Intent(this,PadMainActivity.class));
        }
        finish();
    }

    /**
     * With no ad, the skip view is enabled and a 5000 ms countdown starts, ticking every 1000 ms.
     * The view's bound listener is replaced by this lambda, which navigates only if canClick is
     * true.
     */
    @Override
    public void onNoAD(AdError adError) {
        if(!isDestroyed()){
            jump_view.setEnabled(true);
            counts = new TimeCounts(5000, 1000,SplashActivity.this);
            counts.start();
            jump_view.setOnClickListener( v -> {
                    if(canClick){
                    if(BaseApplication.APP){
                        startActivity(new Intent(this,MainActivity.class));
                    }else{
                        startActivity(new Intent(this,PadMainActivity.class));
                    }
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling prevents onFinish from launching the next screen after this activity is gone.
        if(counts!=null){
            counts.cancel();
            counts=null;
        }
    }

    /**
     * Holds the activity through a WeakReference so a running timer does not keep it reachable.
     * Each callback checks get() for null before touching it.
     */
    static class TimeCounts extends CountDownTimer {

        WeakReference<SplashActivity> activity;

        public TimeCounts(long millisInFuture, long countDownInterval,SplashActivity splashActivity) {
            super(millisInFuture, countDownInterval);
            activity=new WeakReference<>(splashActivity);
        }

        @Override
        public void onFinish() {
             // On finish, opens the same screen as onADDismissed and closes the splash, unless the
             // activity has already been collected.
             if(activity.get()!=null){
                if(BaseApplication.APP){
                    activity.get().startActivity(new Intent(activity.get(),MainActivity.class));
                }else{
                    activity.get().startActivity(new Intent(activity.get(),PadMainActivity.class));
                }
                activity.get().finish();
             }
        }

        @Override
        public void onTick(long l) {
            if(activity.get()!=null){
                // Integer division truncates the remaining time, so 4980 ms left shows 4 and 999
                // ms shows 0.
                activity.get().jump_view.setText("剩余"+l/1000+"s");
            }
        }
    }

    TimeCounts counts;

    @Override
    public void onADPresent() {
        if(!isDestroyed()){
            // The ad tip image appears only once an ad has actually been presented.
            adv_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADTick(long leftTime) {
        if(!isDestroyed()){
            // Uses the same whole-second display as TimeCounts, but driven by the ad's own
            // countdown.
            jump_view.setText("剩余" + leftTime / 1000 + "s");
        }
    }

    @Override
    public void onADExposure() {

    }

    @OnClick(R.id.jump_view)
    public void jumpNext(){
        // Taps made before the permissions are granted are ignored.
        if(canClick){
            if(BaseApplication.APP){
                startActivity(new Intent(this,MainActivity.class));
            }else{
                startActivity(new Intent(this,PadMainActivity.class));
            }
            finish();
        }
    }
}
