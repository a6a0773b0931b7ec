/*
 * Connects a SettingActivity to its views: each required id is looked up in the source view, the
 * typed ones are stored in the activity's fields, and four views get click listeners that call
 * activity methods. The clickable views are also kept here, so that unbind can later detach their
 * listeners. unbind clears the activity's fields and listeners and may run only once, since a
 * second call throws. The one-argument constructor uses the activity window's decor view as the
 * source, so the layout must already be set when it runs.
 */
package com.belmenex.narrate.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View timeSettingView;
  private View settingExitView;
  private View settingVersionView;
  private View settingJurisdictionView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Delegates with the whole window as the search root, so any bound id anywhere in the content
    // view is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message raised when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.time_setting, "field 'time_setting' and method 'playTimeSet'");
    target.time_setting = Utils.castView(view, R.id.time_setting, "field 'time_setting'", TextView.class);
    timeSettingView = view;
    // A debouncing listener ignores a repeat tap that arrives before the first one has been
    // handled, so playTimeSet is not fired twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playTimeSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_exit, "field 'setting_exit' and method 'exitApp'");
    target.setting_exit = Utils.castView(view, R.id.setting_exit, "field 'setting_exit'", TextView.class);
    settingExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitApp();
      }
    });
    // The field named line is bound to the view with id line6; the two names differ.
    target.line = Utils.findRequiredViewAsType(source, R.id.line6, "field 'line'", TextView.class);
    target.switch_button_cache = Utils.findRequiredViewAsType(source, R.id.switch_button_cache, "field 'switch_button_cache'", SwitchButton.class);
    target.switch_button_flow = Utils.findRequiredViewAsType(source, R.id.switch_button_flow, "field 'switch_button_flow'", SwitchButton.class);
    target.switch_button_download = Utils.findRequiredViewAsType(source, R.id.switch_button_download, "field 'switch_button_download'", SwitchButton.class);
    // The version and jurisdiction rows are click targets only and are not stored in any activity
    // field.
    view = Utils.findRequiredView(source, R.id.setting_version, "method 'appVersion'");
    settingVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_jurisdiction, "method 'jurisdiction'");
    settingJurisdictionView = view;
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
    SettingActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already-nulled views
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time_setting = null;
    target.setting_exit = null;
    target.line = null;
    target.switch_button_cache = null;
    target.switch_button_flow = null;
    target.switch_button_download = null;

    // Detaching each listener drops the anonymous class that holds target, so the view no longer
    // keeps the activity reachable.
    timeSettingView.setOnClickListener(null);
    timeSettingView = null;
    settingExitView.setOnClickListener(null);
    settingExitView = null;
    settingVersionView.setOnClickListener(null);
    settingVersionView = null;
    settingJurisdictionView.setOnClickListener(null);
    settingJurisdictionView = null;
  }
}
