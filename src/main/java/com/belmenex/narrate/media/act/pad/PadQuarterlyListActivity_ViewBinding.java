/*
 * Binds the ten views of PadQuarterlyListActivity from a root view into its fields, and unbind
 * clears them again. Every lookup is required, so a missing id or a view of the wrong type fails
 * while binding rather than later in use.
 */
package com.belmenex.narrate.media.act.pad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmenex.narrate.media.R;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PadQuarterlyListActivity_ViewBinding implements Unbinder {
  private PadQuarterlyListActivity target;

  @UiThread
  public PadQuarterlyListActivity_ViewBinding(PadQuarterlyListActivity target) {
    // Without an explicit root, the search starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PadQuarterlyListActivity_ViewBinding(PadQuarterlyListActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error message when a lookup fails.
    target.state_view = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'state_view'", StateLayoutView.class);
    target.smart_layout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smart_layout'", SmartRefreshLayout.class);
    target.quarter_recycle = Utils.findRequiredViewAsType(source, R.id.quarter_recycle, "field 'quarter_recycle'", RecyclerView.class);
    target.quarter_total = Utils.findRequiredViewAsType(source, R.id.quarter_total, "field 'quarter_total'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.quarter_title = Utils.findRequiredViewAsType(source, R.id.quarter_title, "field 'quarter_title'", TextView.class);
    target.play_count = Utils.findRequiredViewAsType(source, R.id.play_count, "field 'play_count'", TextView.class);
    target.quarter_des = Utils.findRequiredViewAsType(source, R.id.quarter_des, "field 'quarter_des'", TextView.class);
    target.quarter_des_content = Utils.findRequiredViewAsType(source, R.id.quarter_des_content, "field 'quarter_des_content'", TextView.class);
    target.quarter_pic = Utils.findRequiredViewAsType(source, R.id.quarter_pic, "field 'quarter_pic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PadQuarterlyListActivity target = this.target;
    // The first call nulls target, so a repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field is nulled so the activity keeps no view references after unbinding.
    target.state_view = null;
    target.smart_layout = null;
    target.quarter_recycle = null;
    target.quarter_total = null;
    target.score = null;
    target.quarter_title = null;
    target.play_count = null;
    target.quarter_des = null;
    target.quarter_des_content = null;
    target.quarter_pic = null;
  }
}
