/*
 * Binds MainActivity's navigation and content fields to views found in a source view, by default
 * the window's decor view, and sets both fields to null on unbind.
 */
package com.belmenex.narrate.action;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmenex.narrate.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Both views are required: a missing or wrongly typed view makes the lookup fail with a
    // message naming the field.
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second call to unbind throws the exception above.
    this.target = null;

    target.navigation = null;
    target.content = null;
  }
}
