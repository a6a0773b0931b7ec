/*
 * Connects a FragmentBabySee to its layout. The constructor assigns four view fields and routes
 * clicks on the age label and the search view to changeAge and goSearch through debounced
 * listeners. unbind nulls those fields and detaches both listeners, and it throws if called twice.
 */
package com.belmenex.narrate.action;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.R;
import com.belmenex.narrate.resource.stateView.StateLayoutView;

public class FragmentBabySee_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private FragmentBabySee target;

  private View view2131296369;

  private View view2131296533;

  @UiThread
  public FragmentBabySee_ViewBinding(final FragmentBabySee target, View source) {
    this.target = target;

    View view;
    target.baby_tab = Utils.findRequiredViewAsType(source, R.id.baby_tab, "field 'baby_tab'", TabLayout.class);
    target.vp_baby = Utils.findRequiredViewAsType(source, R.id.vp_baby, "field 'vp_baby'", ViewPager.class);
    target.state_view = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'state_view'", StateLayoutView.class);
    // baby_age is both a field and a click target. The lookup throws if the id is missing, and
    // castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.baby_age, "field 'baby_age' and method 'changeAge'");
    target.baby_age = Utils.castView(view, R.id.baby_age, "field 'baby_age'", TextView.class);
    view2131296369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAge();
      }
    });
    // go_search is bound only for clicks, so the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.go_search, "method 'goSearch'");
    view2131296533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentBabySee target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baby_tab = null;
    target.vp_baby = null;
    target.state_view = null;
    target.baby_age = null;

    // The listeners are cleared because each one captures target and would otherwise keep the
    // fragment reachable from these views.
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
  }
}
