/*
 * Binds FragmentBabyHappyBuy's my_web and top fields to the inflated view. The constructor looks
 * up each id and fails if a view is missing. unbind clears both fields and the target, so a second
 * unbind throws IllegalStateException.
 */
package com.belmenex.narrate.action;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmenex.narrate.R;

public class FragmentBabyHappyBuy_ViewBinding implements Unbinder {
  private FragmentBabyHappyBuy target;

  @UiThread
  public FragmentBabyHappyBuy_ViewBinding(FragmentBabyHappyBuy target, View source) {
    this.target = target;

    // The lookup also checks that my_web is a LinearLayout.
    target.my_web = Utils.findRequiredViewAsType(source, R.id.my_web, "field 'my_web'", LinearLayout.class);
    target.top = Utils.findRequiredView(source, R.id.top, "field 'top'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentBabyHappyBuy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_web = null;
    target.top = null;
  }
}
