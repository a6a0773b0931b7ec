/*
 * Connects PadAppVersionFragment to its layout for ButterKnife: the constructor looks up the
 * version text view and the history list, and wires the feedBack view's clicks to the fragment's
 * feedBack method. unbind must be called at most once; it clears those fields and detaches the
 * click listener.
 */
package com.belmenex.narrate.center.fragment.pad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.center.R;

public class PadAppVersionFragment_ViewBinding implements Unbinder {
  private PadAppVersionFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View view1105;

  @UiThread
  public PadAppVersionFragment_ViewBinding(final PadAppVersionFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView lookups throw if the id is absent from the layout, so every bound id must
    // exist in pad_app_version_fragment.
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.version_history = Utils.findRequiredViewAsType(source, R.id.version_history, "field 'version_history'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.feedBack, "method 'feedBack'");
    view1105 = view;
    // DebouncingOnClickListener ignores a click that lands too soon after the previous one, so
    // quick double taps trigger feedBack once.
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
    PadAppVersionFragment target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version = null;
    target.version_history = null;

    view1105.setOnClickListener(null);
    view1105 = null;
  }
}
