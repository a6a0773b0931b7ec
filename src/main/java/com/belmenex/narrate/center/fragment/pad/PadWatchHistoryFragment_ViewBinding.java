/*
 * Connects PadWatchHistoryFragment's annotated fields to views looked up by id in the inflated
 * layout. It also sends clicks on the select-all checkbox to checkAllAudio and clicks on the
 * delete button to delAllAudio. The constructor binds everything, and unbind reverses it once.
 */
package com.belmenex.narrate.center.fragment.pad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PadWatchHistoryFragment_ViewBinding implements Unbinder {
  private PadWatchHistoryFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target's
   * fields have been cleared.
   */
  private View checkboxAllSelectView;

  private View ivDownloadDeleteView;

  @UiThread
  public PadWatchHistoryFragment_ViewBinding(final PadWatchHistoryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception when the id is missing from the layout or the
    // view has another type, so layout changes must keep these ids.
    target.cache_recycle = Utils.findRequiredViewAsType(source, R.id.cache_recycle, "field 'cache_recycle'", RecyclerView.class);
    target.state_layout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'state_layout'", StateLayoutView.class);
    target.smart_refresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smart_refresh'", SmartRefreshLayout.class);
    target.rl_download_manager_edit = Utils.findRequiredView(source, R.id.rl_download_manager_edit, "field 'rl_download_manager_edit'");
    view = Utils.findRequiredView(source, R.id.checkbox_all_select, "field 'checkbox_all_select' and method 'checkAllAudio'");
    target.checkbox_all_select = Utils.castView(view, R.id.checkbox_all_select, "field 'checkbox_all_select'", CheckBox.class);
    checkboxAllSelectView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a double tap does not toggle
    // select-all twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkAllAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download_delete, "field 'iv_download_delete' and method 'delAllAudio'");
    target.iv_download_delete = Utils.castView(view, R.id.iv_download_delete, "field 'iv_download_delete'", TextView.class);
    ivDownloadDeleteView = view;
    // Repeat taps are filtered here too, so one press starts only one delete run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delAllAudio();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PadWatchHistoryFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cache_recycle = null;
    target.state_layout = null;
    target.smart_refresh = null;
    target.rl_download_manager_edit = null;
    target.checkbox_all_select = null;
    target.iv_download_delete = null;

    // Removing the listeners stops the views from keeping the fragment reachable after unbind.
    checkboxAllSelectView.setOnClickListener(null);
    checkboxAllSelectView = null;
    ivDownloadDeleteView.setOnClickListener(null);
    ivDownloadDeleteView = null;
  }
}
