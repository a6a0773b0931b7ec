/*
 * Binds a SystemVersionActivity's version text view and its version history RecyclerView, looking
 * each required id up in the source view. unbind nulls both fields and may run only once, because
 * it clears its target reference on the first call.
 */
package com.belmenex.narrate.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SystemVersionActivity_ViewBinding implements Unbinder {
  private SystemVersionActivity target;

  @UiThread
  public SystemVersionActivity_ViewBinding(SystemVersionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemVersionActivity_ViewBinding(SystemVersionActivity target, View source) {
    this.target = target;

    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.version_history = Utils.findRequiredViewAsType(source, R.id.version_history, "field 'version_history'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemVersionActivity target = this.target;
    // Throws on a repeat call, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version = null;
    target.version_history = null;
  }
}
