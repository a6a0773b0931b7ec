/*
 * Binds a PadShareFragment's state layout and list to its view and routes clicks on go_share to
 * shareApp through a debouncing listener. unbind clears those fields, detaches the listener, and
 * throws if called a second time.
 */
package com.belmenex.narrate.center.fragment.pad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.resource.stateView.StateLayoutView;

public class PadShareFragment_ViewBinding implements Unbinder {
  private PadShareFragment target;

  private View view2131493087;

  @UiThread
  public PadShareFragment_ViewBinding(final PadShareFragment target, View source) {
    this.target = target;

    View view;
    target.state_layout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'state_layout'", StateLayoutView.class);
    target.shared_recycle = Utils.findRequiredViewAsType(source, R.id.shared_recycle, "field 'shared_recycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.go_share, "method 'shareApp'");
    view2131493087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareApp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PadShareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.state_layout = null;
    target.shared_recycle = null;

    // go_share is the only view here that gets a listener, so it is the only one detached.
    view2131493087.setOnClickListener(null);
    view2131493087 = null;
  }
}
