/*
 * Binds PadFeedBackFragment's two input fields and phone label for ButterKnife, and routes taps on
 * the submit view to submitFeedBack. unbind clears the fields and the click listener and throws if
 * the bindings were already cleared.
 */
package com.belmenex.narrate.center.fragment.pad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.center.R;

public class PadFeedBackFragment_ViewBinding implements Unbinder {
  private PadFeedBackFragment target;

  /**
   * Held so unbind can remove the submit view's click listener.
   */
  private View view1104;

  @UiThread
  public PadFeedBackFragment_ViewBinding(final PadFeedBackFragment target, View source) {
    this.target = target;

    View view;
    target.input_message = Utils.findRequiredViewAsType(source, R.id.input_message, "field 'input_message'", EditText.class);
    target.input_phone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'input_phone'", EditText.class);
    target.tel_phone = Utils.findRequiredViewAsType(source, R.id.tel_phone, "field 'tel_phone'", TextView.class);
    // Only the click is bound for this id, so any view type works here.
    view = Utils.findRequiredView(source, R.id.submit, "method 'submitFeedBack'");
    view1104 = view;
    // DebouncingOnClickListener skips a click arriving right after another, so one double tap
    // submits once.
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
    PadFeedBackFragment target = this.target;
    // A second unbind hits this check, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input_message = null;
    target.input_phone = null;
    target.tel_phone = null;

    view1104.setOnClickListener(null);
    view1104 = null;
  }
}
