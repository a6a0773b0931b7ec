/*
 * Settings pane that stores playback preferences in SPCache and sends the user to sibling panes.
 * initData fills the five duration labels that playTimeSet shows in a bottom wheel dialog, and the
 * dialog's confirm button writes the chosen minutes to "user_play_time". initView loads the stored
 * duration and the three switch flags into the UI, then registers this fragment as the switches'
 * listener. onCheckedChanged sends each switch to a method that flips its stored flag. The exit
 * action clears stored login data and posts an event on RxEvent, while the version and personal
 * actions hand a new pane to the parent fragment.
 */
package com.belmenex.narrate.center.fragment.pad;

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
import com.belmenex.narrate.center.R;
import com.belmenex.narrate.center.R2;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.resource.bean.LoginUserBean;
import com.belmenex.narrate.resource.util.DisplayUtils;
import com.belmenex.narrate.resource.wheel.CycleWheelView;
import com.rx.img.manager.RxEvent;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class PadSettingFragment extends MvpBaseFragment implements SwitchButton.OnCheckedChangeListener {

  @BindView(R2.id.time_setting) TextView time_setting;
  @BindView(R2.id.setting_exit) TextView setting_exit;
  @BindView(R2.id.line6)        TextView line;
  // 分钟
  private List<String> minutes = new ArrayList<>();
  @BindView(R2.id.switch_button_cache)
  SwitchButton    switch_button_cache;
  @BindView(R2.id.switch_button_flow)
  SwitchButton    switch_button_flow;
  @BindView(R2.id.switch_button_download)
  SwitchButton    switch_button_download;

  @Override protected int initLayout()
  {
    return R.layout.pad_setting_fragment;
  }

  @Override protected void initData()
  {
    // Order matters: index 0 ("30分钟") is the wheel's initial selection.
    minutes.add("30分钟");
    minutes.add("40分钟");
    minutes.add("50分钟");
    minutes.add("60分钟");
    minutes.add("不限");
  }

  @OnClick(R2.id.time_setting) public void playTimeSet() {
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_playtime_set, null);
    TextView cancel = view.findViewById(R.id.cancel);
    TextView make_sure = view.findViewById(R.id.make_sure);

    //时间设置滚轮盘
    final CycleWheelView time_wheel = view.findViewById(R.id.time_wheel);
    time_wheel.setLabels(minutes);
    time_wheel.setAlphaGradual(0.3f);
    time_wheel.setDivider(0, 2);
    time_wheel.setSolid(0xFFFFFFFF, 0xFFFFFFFF);
    time_wheel.setLabelColor(0xFF000000);
    time_wheel.setLabelSelectColor(0xFF000000);
    // If setWheelSize fails, the exception is only logged and the dialog is still built and shown.
    try {
      time_wheel.setWheelSize(5);
    } catch (CycleWheelView.CycleWheelViewException e) {
      e.printStackTrace();
    }
    // The wheel always opens on the first label, not on the stored duration.
    time_wheel.setSelection(0);
    time_wheel.setCycleEnable(false);
    final Dialog dialog = new Dialog(getActivity(), R.style.color_dialog);
    dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    Window window = dialog.getWindow();
    window.setWindowAnimations(R.style.pop_window_anim_style);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.x = 0;
    // Setting y to the screen height and width to full moves the dialog to the bottom of the
    // screen as a full-width panel.
    lp.y = DisplayUtils.getScreenHeightPixels(getActivity());
    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    dialog.onWindowAttributesChanged(lp);
    dialog.setCanceledOnTouchOutside(true);
    cancel.setOnClickListener(v -> {
      dialog.dismiss();
    });
    make_sure.setOnClickListener(v -> {
      dialog.dismiss();
      // Example: choosing "40分钟" strips the suffix and stores 40, while "不限" stores 0, which
      // initView later shows as "不限时长".
      int position = time_wheel.getSelection();
      String time = minutes.get(position);
      time_setting.setText(time);
      if ("不限".equals(time)) {
        SPCache.putInt("user_play_time", 0);
      } else {
        SPCache.putInt("user_play_time", Integer.valueOf(time.replace("分钟", "")));
      }
    });
    dialog.show();
  }

  public void switchCache()
  {
    showCache();
  }

  private void showCache()
  {
    // Flips the stored flag instead of reading isChecked: a stored true (also the default) becomes
    // false and unchecks the switch, and a stored false becomes true and checks it.
    boolean isHide = true;
    if (SPCache.getBoolean("user_play_cache", true)) {
      isHide = false;
      SPCache.putBoolean("user_play_cache", false);
    } else {
      SPCache.putBoolean("user_play_cache", true);
    }
    switch_button_cache.setChecked(isHide);
  }

  public void switchFlowPlay()
  {
    showFlowPlay();
  }

  private void showFlowPlay()
  {
    // Same flip for "user_play_flow", but the default is false, so the first toggle stores true
    // and checks the switch.
    boolean isHide = false;
    if (SPCache.getBoolean("user_play_flow", false)) {
      SPCache.putBoolean("user_play_flow", false);
    } else {
      isHide = true;
      SPCache.putBoolean("user_play_flow", true);
    }
    switch_button_flow.setChecked(isHide);
  }

  public void switchFlowDownload()
  {
    showDownloadCache();
  }

  private void showDownloadCache()
  {
    // Same flip as showFlowPlay, applied to "user_download_flow" with a default of false.
    boolean isHide = false;
    if (SPCache.getBoolean("user_download_flow", false)) {
      SPCache.putBoolean("user_download_flow", false);
    } else {
      isHide = true;
      SPCache.putBoolean("user_download_flow", true);
    }
    switch_button_download.setChecked(isHide);
  }

  @Override protected void initView()
  {
    String playTime;
    // 0 means no limit, matching what the dialog stores for "不限".
    int time = SPCache.getInt("user_play_time", 0);
    if (time == 0) {
      playTime = "不限时长";
    } else {
      playTime = time + "分钟";
    }
    time_setting.setText(playTime);
    // With an empty ticket, both the exit entry and line6 are hidden.
    if (TextUtils.isEmpty(BaseApplication.ticket)) {
      line.setVisibility(View.GONE);
      setting_exit.setVisibility(View.GONE);
    }
    boolean user_play_cache = SPCache.getBoolean("user_play_cache", true);
    switch_button_cache.setChecked(user_play_cache);
    boolean user_download_flow = SPCache.getBoolean("user_download_flow", false);
    switch_button_download.setChecked(user_download_flow);
    boolean user_play_flow = SPCache.getBoolean("user_play_flow", false);
    switch_button_flow.setChecked(user_play_flow);
    // Listeners are attached only after the stored states are applied, so setting the initial
    // states does not run the toggles in onCheckedChanged.
    initListener();
  }

  private void initListener()
  {
    switch_button_cache.setOnCheckedChangeListener(this);
    switch_button_flow.setOnCheckedChangeListener(this);
    switch_button_download.setOnCheckedChangeListener(this);
  }

  /**
   * 退出app
   */
  @OnClick(R2.id.setting_exit) public void exitApp() {
    // Removes the five stored user keys and resets the in-memory login fields. The posted
    // LoginUser event then lets subscribers elsewhere react to the logout.
    SPCache.remove("user_member_id");
    SPCache.remove("user_ticket");
    SPCache.remove("user_head_photo");
    SPCache.remove("user_member_super");
    SPCache.remove("user_nick_name");
    BaseApplication.memberSuper = false;
    BaseApplication.ticket = "";
    BaseApplication.memberId = "";
    RxEvent.singleton().post(new LoginUserBean.LoginUser());
  }

  @OnClick(R2.id.setting_version) public void appVersion() {
    PadAppVersionFragment fragment = new PadAppVersionFragment();
    // getParentFragment must return a PadSettingBaseFragment, otherwise this cast throws
    // ClassCastException.
    PadSettingBaseFragment parentFragment = (PadSettingBaseFragment) getParentFragment();
    parentFragment.switchFragment(this, fragment);
  }

  @OnClick(R2.id.setting_personal) public void settingPersonal() {
    PadPersonalFragment fragment = new PadPersonalFragment();
    PadSettingBaseFragment parentFragment = (PadSettingBaseFragment) getParentFragment();
    parentFragment.switchFragment(this, fragment);
  }

  @OnClick(R2.id.setting_jurisdiction) public void jurisdiction() {
    EasyPermission.getInstance().goPermissionSettings();
  }

  @Override protected BasePresenter getPresenter()
  {
    return null;
  }

  @Override
  public void onCheckedChanged(SwitchButton view, boolean isChecked) {
    // Any switch other than download and cache, which is the flow switch, falls to the last
    // branch.
    if (view.getId() == R.id.switch_button_download) {
      switchFlowDownload();
    } else if (view.getId() == R.id.switch_button_cache) {
      switchCache();
    } else {
      switchFlowPlay();
    }
  }

}
