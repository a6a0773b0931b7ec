/*
 * Binds MyWebActivity's my_web WebView from its layout when the activity is bound, and clears that
 * field on unbind.
 */
package com.belmenex.narrate.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyWebActivity_ViewBinding implements Unbinder {
  private MyWebActivity target;

  @UiThread
  public MyWebActivity_ViewBinding(MyWebActivity target) {
    // Defaults the lookup root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWebActivity_ViewBinding(MyWebActivity target, View source) {
    this.target = target;

    // Required lookup: binding fails if the layout has no WebView with this id.
    target.my_web = Utils.findRequiredViewAsType(source, R.id.my_web, "field 'my_web'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWebActivity target = this.target;
    // Rejects a repeated unbind, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_web = null;
  }
}
