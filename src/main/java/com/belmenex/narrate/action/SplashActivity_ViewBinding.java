/*
 * Binds SplashActivity's five view fields from a root view and routes debounced clicks on
 * jump_view to jumpNext. unbind may run only once; it nulls those fields and removes that
 * listener.
 */
package com.belmenex.narrate.action;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Kept so unbind can detach the click listener, which captures the activity.
   */
  private View jumpView;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // Throws if jump_view is missing. onNoAD may later replace this listener with its own on the
    // same view.
    view = Utils.findRequiredView(source, R.id.jump_view, "field 'jump_view' and method 'jumpNext'");
    target.jump_view = Utils.castView(view, R.id.jump_view, "field 'jump_view'", TextView.class);
    jumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpNext();
      }
    });
    target.splash_container = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'splash_container'", FrameLayout.class);
    target.adv_tip = Utils.findRequiredViewAsType(source, R.id.adv_tip, "field 'adv_tip'", ImageView.class);
    target.splash_img = Utils.findRequiredViewAsType(source, R.id.splash_img, "field 'splash_img'", ImageView.class);
    target.splash_content = Utils.findRequiredViewAsType(source, R.id.splash_content, "field 'splash_content'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jump_view = null;
    target.splash_container = null;
    target.adv_tip = null;
    target.splash_img = null;
    target.splash_content = null;

    jumpView.setOnClickListener(null);
    jumpView = null;
  }
}
