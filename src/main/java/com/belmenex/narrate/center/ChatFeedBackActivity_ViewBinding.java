/*
 * Wires ChatFeedBackActivity's two input fields, phone label and submit button to the views in its
 * layout, and routes submit clicks to submitFeedBack. The button view is kept in a field so unbind
 * can detach its listener as well as clear the activity's fields.
 */
package com.belmenex.narrate.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChatFeedBackActivity_ViewBinding implements Unbinder {
  private ChatFeedBackActivity target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View view2131493352;

  @UiThread
  public ChatFeedBackActivity_ViewBinding(ChatFeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatFeedBackActivity_ViewBinding(final ChatFeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.input_message = Utils.findRequiredViewAsType(source, R.id.input_message, "field 'input_message'", EditText.class);
    target.input_phone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'input_phone'", EditText.class);
    target.tel_phone = Utils.findRequiredViewAsType(source, R.id.tel_phone, "field 'tel_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'submitFeedBack'");
    view2131493352 = view;
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap does not call
    // submitFeedBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitFeedBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFeedBackActivity target = this.target;
    // Unbinding twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input_message = null;
    target.input_phone = null;
    target.tel_phone = null;

    // Removing the listener drops the click callback that still refers to the activity.
    view2131493352.setOnClickListener(null);
    view2131493352 = null;
  }
}
