/*
 * Connects PadAgeChooseFragment's bound fields to views found in the source view and sends clicks
 * on the two head images to boyHead and girlHead. It keeps the two clickable views so that unbind
 * can detach their listeners. unbind works once; a second call throws IllegalStateException.
 */
package com.belmenex.narrate.fragment.pad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.R;

public class PadAgeChooseFragment_ViewBinding implements Unbinder {
  private PadAgeChooseFragment target;

  private View view2131296391;

  private View view2131296529;

  @UiThread
  public PadAgeChooseFragment_ViewBinding(final PadAgeChooseFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has the wrong type.
    target.age_recycle = Utils.findRequiredViewAsType(source, R.id.age_recycle, "field 'age_recycle'", RecyclerView.class);
    target.age_sel_tip = Utils.findRequiredViewAsType(source, R.id.age_sel_tip, "field 'age_sel_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.boy_head, "field 'boy_head' and method 'boyHead'");
    target.boy_head = Utils.castView(view, R.id.boy_head, "field 'boy_head'", ImageView.class);
    view2131296391 = view;
    // Clicks pass through a debouncing listener, which drops repeated clicks that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.boyHead();
      }
    });
    view = Utils.findRequiredView(source, R.id.girl_head, "field 'girl_head' and method 'girlHead'");
    target.girl_head = Utils.castView(view, R.id.girl_head, "field 'girl_head'", ImageView.class);
    view2131296529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.girlHead();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PadAgeChooseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.age_recycle = null;
    target.age_sel_tip = null;
    target.boy_head = null;
    target.girl_head = null;

    // Removing the listeners drops the fragment references that the anonymous listener classes
    // hold.
    view2131296391.setOnClickListener(null);
    view2131296391 = null;
    view2131296529.setOnClickListener(null);
    view2131296529 = null;
  }
}
