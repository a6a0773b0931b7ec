/*
 * Assigns FragmentBabyListenerInner's three @BindView fields from views found by id inside a
 * source view. unbind nulls those fields and may run only once; a second call throws
 * IllegalStateException.
 */
package com.belmenex.narrate.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmenex.narrate.R;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentBabyListenerInner_ViewBinding implements Unbinder {
  private FragmentBabyListenerInner target;

  @UiThread
  public FragmentBabyListenerInner_ViewBinding(FragmentBabyListenerInner target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.fragment_state = Utils.findRequiredViewAsType(source, R.id.fragment_state, "field 'fragment_state'", StateLayoutView.class);
    target.smart_refresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smart_refresh'", SmartRefreshLayout.class);
    target.fragment_baby_recycle = Utils.findRequiredViewAsType(source, R.id.fragment_baby_recycle, "field 'fragment_baby_recycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentBabyListenerInner target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragment_state = null;
    target.smart_refresh = null;
    target.fragment_baby_recycle = null;
  }
}
