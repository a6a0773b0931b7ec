/*
 * Connects ForgetPasswordActivity's three input fields, code button and show/hide icon to its
 * layout. Clicks on the code button, the icon and the submit button go to sendCode, show_hide_pass
 * and forgetSubmit. Each clickable view is kept in its own field so unbind can remove its
 * listener. get_code and show_hide_pass are both activity fields and click sources, so each is
 * looked up once and then cast.
 */
package com.belmenex.narrate.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  /**
   * These three view fields hold the clickable views only so unbind can detach their listeners.
   */
  private View view2131493081;

  private View view2131493322;

  private View view2131493231;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.forget_input_phone = Utils.findRequiredViewAsType(source, R.id.forget_input_phone, "field 'forget_input_phone'", EditText.class);
    target.forget_input_code = Utils.findRequiredViewAsType(source, R.id.forget_input_code, "field 'forget_input_code'", EditText.class);
    target.forget_input_password = Utils.findRequiredViewAsType(source, R.id.forget_input_password, "field 'forget_input_password'", EditText.class);
    // Looked up once as a plain View for the listener, then cast to TextView for the activity
    // field; a view of the wrong type makes binding fail here.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'get_code' and method 'sendCode'");
    target.get_code = Utils.castView(view, R.id.get_code, "field 'get_code'", TextView.class);
    view2131493081 = view;
    // The debouncing listener suppresses rapid repeat taps, on top of the againClick guard inside
    // sendCode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCode();
      }
    });
    // Same pattern as the code button: a single lookup serves both the ImageView field and the
    // click handler.
    view = Utils.findRequiredView(source, R.id.show_hide_pass, "field 'show_hide_pass' and method 'show_hide_pass'");
    target.show_hide_pass = Utils.castView(view, R.id.show_hide_pass, "field 'show_hide_pass'", ImageView.class);
    view2131493322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.show_hide_pass();
      }
    });
    // Submit has no activity field, only a click handler.
    view = Utils.findRequiredView(source, R.id.password_forget_submit, "method 'forgetSubmit'");
    view2131493231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forget_input_phone = null;
    target.forget_input_code = null;
    target.forget_input_password = null;
    target.get_code = null;
    target.show_hide_pass = null;

    // Detaching the listeners drops the anonymous classes that still point at the activity.
    view2131493081.setOnClickListener(null);
    view2131493081 = null;
    view2131493322.setOnClickListener(null);
    view2131493322 = null;
    view2131493231.setOnClickListener(null);
    view2131493231 = null;
  }
}
