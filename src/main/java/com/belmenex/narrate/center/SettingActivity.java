/*
 * Settings screen for the playback time limit, three switches, logout, the version page and the
 * system permission settings. initData fills the time lists and immediately shows a SettingDialog
 * that cannot be cancelled; its dismiss callback closes the whole activity. initView loads stored
 * values into the views before it attaches the switch listeners. Each switch change flips its
 * stored SPCache boolean and sets the switch to match. The time limit is stored in minutes, with 0
 * meaning no limit.
 */
package com.belmenex.narrate.center;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvevik.china.health.permission.EasyPermission;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseActivity;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.resource.bean.LoginUserBean;
import com.belmenex.narrate.resource.dialog.SettingDialog;
import com.belmenex.narrate.resource.util.DisplayUtils;
import com.belmenex.narrate.resource.wheel.CycleWheelView;
import com.rx.img.manager.RxEvent;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统设置
 */
@Route(path = "/center/SettingActivity")
public class SettingActivity extends MvpBaseActivity implements SwitchButton.OnCheckedChangeListener {

    @BindView(R.id.setting_exit)
    TextView setting_exit;
    @BindView(R.id.switch_button_flow)
    SwitchButton switch_button_flow;
    @BindView(R.id.switch_button_download)
    SwitchButton switch_button_download;
    @BindView(R.id.switch_button_cache)
    SwitchButton switch_button_cache;
    @BindView(R.id.time_setting)
    TextView time_setting;
    @BindView(R.id.line)
    TextView line;

    private SettingDialog dialog;
    /**
     * Parallel to minutes: the same wheel index picks the stored value from minutes and the label
     * from minutesTip. Index 4, "不限", maps to a stored 0.
     */
    private List<String> minutes = new ArrayList<>();
    private List<String> minutesTip = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
        minutes.add("30");
        minutes.add("40");
        minutes.add("50");
        minutes.add("60");
        minutes.add("不限");

        minutesTip.add("30分钟");
        minutesTip.add("40分钟");
        minutesTip.add("50分钟");
        minutesTip.add("60分钟");
        minutesTip.add("不限时长");

        // The settings screen opens with this dialog on top. Because it cannot be cancelled,
        // leaving it goes through onDismiss, which finishes the activity.
        showSettingDialog();
    }

    private void showSettingDialog() {
        dialog = new SettingDialog(this, R.style.color_dialog, new SettingDialog.OnDismissClick() {
            @Override
            public void onDismiss() {
                finish();
            }

            @Override
            public void onSuccess() {

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.showDialog();
    }

    /**
     * 播放时长限制
     */
    @OnClick(R.id.time_setting)
    public void playTimeSet() {

        // A new wheel dialog is built on every tap.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_playtime_set, null);
        TextView cancel = inflate.findViewById(R.id.cancel);
        TextView make_sure = inflate.findViewById(R.id.make_sure);
        CycleWheelView timeWheel = inflate.findViewById(R.id.time_wheel);

        timeWheel.setLabels(minutesTip);
        timeWheel.setAlphaGradual(0.3f);
        timeWheel.setDivider(0, 2);//上下边框
        timeWheel.setSolid(0xFFFFFFFF, 0xFFFFFFFF);//设置颜色
        timeWheel.setLabelColor(0xFF000000);
        timeWheel.setLabelSelectColor(0xFF000000);
        try {
            // setWheelSize throws a checked CycleWheelViewException. It is logged here and setup
            // continues.
            timeWheel.setWheelSize(5);
        } catch (CycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }
        // The wheel always opens on the first entry, "30分钟", whatever limit is stored.
        timeWheel.setSelection(0);

        //禁止循环
        timeWheel.setCycleEnable(false);

        final Dialog dialog = new Dialog(this, R.style.color_dialog);
        dialog.setContentView(inflate, new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.pop_window_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();

        params.x = 0;
        params.y = DisplayUtils.getScreenHeightPixels(this);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);

        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        make_sure.setOnClickListener(v -> {
            dialog.dismiss();
            // Example: selection 2 gives "50", stores 50 and shows "50分钟". Selection 4 gives "不限",
            // stores 0 and shows "不限时长".
            int selection = timeWheel.getSelection();
            String timeStr = minutes.get(selection);
            time_setting.setText(minutesTip.get(selection));
            if (!timeStr.equals("不限")){
                SPCache.putInt("user_play_time", Integer.parseInt(timeStr));
            }else {
                SPCache.putInt("user_play_time",0);
            }
        });
        dialog.show();
    }

    /**
     * 缓存开关
     */
    public void switchCache() {
        showCache();
    }

    private void showCache() {
        // The switch is flipped from the stored value, not from its isChecked state. The two stay
        // in step because initView loaded the switch from this key with the same default, true.
        boolean cache = SPCache.getBoolean("user_play_cache", true);
        if (cache){
            SPCache.putBoolean("user_play_cache",false);
            switch_button_cache.setChecked(false);
        }else {
            SPCache.putBoolean("user_play_cache",true);
            switch_button_cache.setChecked(true);
        }
    }

    public void switchFlowPlay() {
        showFlowPlay();
    }

    /**
     * 流量播放
     */
    private void showFlowPlay() {
        // Defaults to false, the same default initView uses for this switch.
        boolean userFlowPlay = SPCache.getBoolean("user_play_flow", false);
        if (userFlowPlay){
            SPCache.putBoolean("user_play_flow",false);
            switch_button_flow.setChecked(false);
        }else {
            SPCache.putBoolean("user_play_flow",true);
            switch_button_flow.setChecked(true);
        }
    }

    public void switchFlowDownload() {
        showDownloadCache();
    }

    /**
     * 流量下载
     */
    private void showDownloadCache() {
        // Defaults to false, matching initView, so the first change stores true.
        boolean userDownloadFlow = SPCache.getBoolean("user_download_flow", false);
        if (userDownloadFlow){
            SPCache.putBoolean("user_download_flow",false);
            switch_button_download.setChecked(false);
        }else {
            SPCache.putBoolean("user_download_flow",true);
            switch_button_download.setChecked(true);
        }
    }


    @Override
    protected void initView() {

        // 0, both unset and stored for "不限", shows as "不限时长". Any other value n shows as "n分钟".
        int time = SPCache.getInt("user_play_time", 0);
        if (time == 0){
            time_setting.setText("不限时长");
        }else {
            time_setting.setText(time+"分钟");
        }

        // With no login ticket, the logout row and its divider are hidden.
        if (TextUtils.isEmpty(BaseApplication.ticket)){
            line.setVisibility(View.GONE);
            setting_exit.setVisibility(View.GONE);
        }

        boolean userPlayCache = SPCache.getBoolean("user_play_cache", true);
        switch_button_cache.setChecked(userPlayCache);
        boolean userFlowDownload = SPCache.getBoolean("user_download_flow", false);
        switch_button_download.setChecked(userFlowDownload);
        boolean userFlowPlay = SPCache.getBoolean("user_play_flow", false);
        switch_button_flow.setChecked(userFlowPlay);

        // Listeners are attached only after the switches are set from storage, so the initial
        // setChecked calls do not toggle the stored values.
        initListener();
    }

    private void initListener() {
        switch_button_cache.setOnCheckedChangeListener(this);
        switch_button_flow.setOnCheckedChangeListener(this);
        switch_button_download.setOnCheckedChangeListener(this);
    }


    /**
     * 退出
     */
    @OnClick(R.id.setting_exit)
    public void exitApp() {
        // Logout removes the stored login keys and resets the shared BaseApplication fields. It
        // then posts LoginUser so listening screens refresh, and closes this screen.
        if (!TextUtils.isEmpty(BaseApplication.ticket)){
            SPCache.remove("user_member_id");
            SPCache.remove("user_ticket");
            SPCache.remove("user_head_photo");
            SPCache.remove("user_member_super");
            SPCache.remove("user_nick_name");
            BaseApplication.memberSuper =false;
            BaseApplication.ticket = "";
            BaseApplication.memberId = "";
            RxEvent.singleton().post(new LoginUserBean.LoginUser());
            finish();
        }else {
            BaseToast.showToast(this,"您暂时还未登录!");
        }
    }

    @OnClick(R.id.app_version)
    public void appVersion() {

      ARouter.getInstance().build("/center/SystemVersionActivity").navigation();
    }

    /**
     * 隐私保护
     */
    @OnClick(R.id.jurisdiction)
    public  void jurisdiction(){
        // Opens the system permission settings through EasyPermission.
        EasyPermission.getInstance().goPermissionSettings();
    }


    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void setToolBar(TextView iv_back, TextView menu) {
        // The title is set on the tv_name field, not on a parameter.
        tv_name.setText("系统设置");
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Any switch other than download and cache is treated as the mobile-data playback switch.
        // Only three switches are registered with this listener.
        if (view.getId()==R.id.switch_button_download){
            switchFlowDownload();
        }else if (view.getId()==R.id.switch_button_cache){
            switchCache();
        }else {
            switchFlowPlay();
        }
    }

}
