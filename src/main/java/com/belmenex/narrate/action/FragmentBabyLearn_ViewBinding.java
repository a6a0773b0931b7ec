/*
 * Connects FragmentBabyLearn to its layout. The constructor finds each required view by id and
 * assigns the tab layout, pager, state view and age label to the fragment's fields. It also
 * installs click listeners that call changeAge and goSearch. The baby_age view is both a field and
 * a click target. unbind reverses all of this by clearing the fields and listeners. It may run
 * only once, because the target is nulled first and a second call throws IllegalStateException.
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

public class FragmentBabyLearn_ViewBinding implements Unbinder {
  private FragmentBabyLearn target;

  /**
   * Kept so unbind can remove the click listeners. go_search has no matching field in the
   * fragment.
   */
  private View viewBabyAge;

  private View viewGoSearch;

  @UiThread
  public FragmentBabyLearn_ViewBinding(final FragmentBabyLearn target, View source) {
    this.target = target;

    View view;
    target.baby_tab = Utils.findRequiredViewAsType(source, R.id.baby_tab, "field 'baby_tab'", TabLayout.class);
    target.vp_baby = Utils.findRequiredViewAsType(source, R.id.vp_baby, "field 'vp_baby'", ViewPager.class);
    target.state_view = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'state_view'", StateLayoutView.class);
    view = Utils.findRequiredView(source, R.id.baby_age, "field 'baby_age' and method 'changeAge'");
    target.baby_age = Utils.castView(view, R.id.baby_age, "field 'baby_age'", TextView.class);
    viewBabyAge = view;
    // The debouncing listener ignores taps that come in quick succession, so a double tap does not
    // run changeAge twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeAge();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_search, "method 'goSearch'");
    viewGoSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentBabyLearn target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baby_tab = null;
    target.vp_baby = null;
    target.state_view = null;
    target.baby_age = null;

    viewBabyAge.setOnClickListener(null);
    viewBabyAge = null;
    viewGoSearch.setOnClickListener(null);
    viewGoSearch = null;
  }
}
