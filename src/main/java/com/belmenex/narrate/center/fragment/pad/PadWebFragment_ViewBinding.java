/*
 * Connects PadWebFragment's title, content container and state layout to views looked up by id.
 * unbind clears those fields and can run only once.
 */
package com.belmenex.narrate.center.fragment.pad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.resource.stateView.StateLayoutView;

public class PadWebFragment_ViewBinding implements Unbinder {
  private PadWebFragment target;

  @UiThread
  public PadWebFragment_ViewBinding(PadWebFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the layout lacks the id or the view has another type.
    target.web_title = Utils.findRequiredViewAsType(source, R.id.web_title, "field 'web_title'", TextView.class);
    target.pad_web_content = Utils.findRequiredViewAsType(source, R.id.pad_web_content, "field 'pad_web_content'", LinearLayout.class);
    target.state_layout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'state_layout'", StateLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PadWebFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_title = null;
    target.pad_web_content = null;
    target.state_layout = null;
  }
}
