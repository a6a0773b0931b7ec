/*
 * Connects a PadSettingFragment to its inflated layout. The constructor looks up each required
 * view in source, stores the typed views in the fragment's fields, and attaches debouncing click
 * listeners that call playTimeSet, exitApp, appVersion, settingPersonal and jurisdiction. The
 * clicked views are kept in fields so that unbind can detach their listeners and clear every
 * reference it set. unbind may run only once per binding.
 */
package com.belmenex.narrate.center.fragment.pad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.center.R;
import com.suke.widget.SwitchButton;

public class PadSettingFragment_ViewBinding implements Unbinder {
  private PadSettingFragment target;

  /**
   * These fields keep each view that received a click listener, so that unbind can remove the
   * listener later.
   */
  private View view2131493377;
  private View view2131493297;
  private View view2131493302;
  private View view2131493300;
  private View view2131493299;

  @UiThread
  public PadSettingFragment_ViewBinding(final PadSettingFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method in the failure raised if the layout
    // lacks this id.
    view = Utils.findRequiredView(source, R.id.time_setting, "field 'time_setting' and method 'playTimeSet'");
    target.time_setting = Utils.castView(view, R.id.time_setting, "field 'time_setting'", TextView.class);
    view2131493377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playTimeSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_exit, "field 'setting_exit' and method 'exitApp'");
    target.setting_exit = Utils.castView(view, R.id.setting_exit, "field 'setting_exit'", TextView.class);
    view2131493297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitApp();
      }
    });
    // line6 is bound to the field line without a click handler. The three switches get their
    // listeners from the fragment's initListener instead.
    target.line = Utils.findRequiredViewAsType(source, R.id.line6, "field 'line'", TextView.class);
    target.switch_button_cache = Utils.findRequiredViewAsType(source, R.id.switch_button_cache, "field 'switch_button_cache'", SwitchButton.class);
    target.switch_button_flow = Utils.findRequiredViewAsType(source, R.id.switch_button_flow, "field 'switch_button_flow'", SwitchButton.class);
    target.switch_button_download = Utils.findRequiredViewAsType(source, R.id.switch_button_download, "field 'switch_button_download'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.setting_version, "method 'appVersion'");
    view2131493302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_personal, "method 'settingPersonal'");
    view2131493300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingPersonal();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_jurisdiction, "method 'jurisdiction'");
    view2131493299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jurisdiction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PadSettingFragment target = this.target;
    // A second unbind finds target null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields keeps the views from staying reachable through the fragment after the
    // binding is released.
    target.time_setting = null;
    target.setting_exit = null;
    target.line = null;
    target.switch_button_cache = null;
    target.switch_button_flow = null;
    target.switch_button_download = null;

    view2131493377.setOnClickListener(null);
    view2131493377 = null;
    view2131493297.setOnClickListener(null);
    view2131493297 = null;
    view2131493302.setOnClickListener(null);
    view2131493302 = null;
    view2131493300.setOnClickListener(null);
    view2131493300 = null;
    view2131493299.setOnClickListener(null);
    view2131493299 = null;
  }
}
