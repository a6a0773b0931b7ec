/*
 * Connects the fragment's nine view fields to views found by id in a root view, failing if any is
 * missing or of the wrong type; unbind clears them all. The target is cleared on the first unbind,
 * so a second call throws IllegalStateException.
 */
package com.belmenex.narrate.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmenex.narrate.R;
import com.belmenex.narrate.resource.bgabanner.BGABanner;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentNewBabySeeInner_ViewBinding implements Unbinder {
  private FragmentNewBabySeeInner target;

  /**
   * Takes the inflated layout as source; line2 and line only need to be Views, so they get no type
   * check.
   */
  @UiThread
  public FragmentNewBabySeeInner_ViewBinding(FragmentNewBabySeeInner target, View source) {
    this.target = target;

    target.fragment_state = Utils.findRequiredViewAsType(source, R.id.fragment_state, "field 'fragment_state'", StateLayoutView.class);
    target.smart_refresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smart_refresh'", SmartRefreshLayout.class);
    target.fragment_baby_recycle = Utils.findRequiredViewAsType(source, R.id.fragment_baby_recycle, "field 'fragment_baby_recycle'", RecyclerView.class);
    target.ad_banner = Utils.findRequiredViewAsType(source, R.id.ad_banner, "field 'ad_banner'", BGABanner.class);
    target.function_recycle = Utils.findRequiredViewAsType(source, R.id.function_recycle, "field 'function_recycle'", RecyclerView.class);
    target.new_video_liner = Utils.findRequiredViewAsType(source, R.id.new_video_liner, "field 'new_video_liner'", LinearLayout.class);
    target.video_container = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'video_container'", LinearLayout.class);
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNewBabySeeInner target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target marks this binding as used, so any later unbind throws above.
    this.target = null;

    // Dropping each reference leaves the fragment holding no views after unbind.
    target.fragment_state = null;
    target.smart_refresh = null;
    target.fragment_baby_recycle = null;
    target.ad_banner = null;
    target.function_recycle = null;
    target.new_video_liner = null;
    target.video_container = null;
    target.line2 = null;
    target.line = null;
  }
}
