/*
 * Connects PadPersonalFragment's layout, storing four input and display views in its fields and
 * wiring the submit and feedback views to its click methods. unbind clears the fields and
 * listeners and can only run once.
 */
package com.belmenex.narrate.center.fragment.pad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.center.R;

public class PadPersonalFragment_ViewBinding implements Unbinder {
  private PadPersonalFragment target;

  private View submitView;
  private View feedBackView;

  @UiThread
  public PadPersonalFragment_ViewBinding(final PadPersonalFragment target, View source) {
    this.target = target;

    target.nick_name = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nick_name'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", Spinner.class);
    target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", EditText.class);
    View view;
    // Submit and feedback are only looked up to attach listeners and are not stored on the
    // fragment, so only the binding keeps a reference to them.
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedBack, "method 'feedBack'");
    feedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PadPersonalFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nick_name = null;
    target.phone = null;
    target.sex = null;
    target.sign = null;

    submitView.setOnClickListener(null);
    submitView = null;
    feedBackView.setOnClickListener(null);
    feedBackView = null;
  }
}
