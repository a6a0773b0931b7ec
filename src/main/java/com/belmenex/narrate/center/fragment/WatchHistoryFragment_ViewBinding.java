/*
 * Connects a WatchHistoryFragment to its inflated layout: four views are found by id and stored in
 * the fragment's fields, and checkbox_all_select and iv_download_delete are both stored and given
 * debounced click listeners that call checkAllAudio and delAllAudio. unbind clears all six fields
 * and both listeners. The constructor runs on the UI thread before the fragment uses its views,
 * and a second unbind throws.
 */
package com.belmenex.narrate.center.fragment;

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

public class WatchHistoryFragment_ViewBinding implements Unbinder {
  private WatchHistoryFragment target;

  @UiThread
  public WatchHistoryFragment_ViewBinding(WatchHistoryFragment target, View source) {
    this.target = target;

    target.cache_recycle = Utils.findRequiredViewAsType(source, R.id.cache_recycle, "field 'cache_recycle'", RecyclerView.class);
    target.state_layout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'state_layout'", StateLayoutView.class);
    target.smart_refresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smart_refresh'", SmartRefreshLayout.class);
    target.rl_download_manager_edit = Utils.findRequiredView(source, R.id.rl_download_manager_edit, "field 'rl_download_manager_edit'");
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a CheckBox.
    View view = Utils.findRequiredView(source, R.id.checkbox_all_select, "field 'checkbox_all_select' and method 'checkAllAudio'");
    target.checkbox_all_select = Utils.castView(view, R.id.checkbox_all_select, "field 'checkbox_all_select'", CheckBox.class);
    this.checkAllSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkAllAudio();
      }
    });
    // The same local variable is reused for the delete view once the checkbox listener is
    // attached.
    view = Utils.findRequiredView(source, R.id.iv_download_delete, "field 'iv_download_delete' and method 'delAllAudio'");
    target.iv_download_delete = Utils.castView(view, R.id.iv_download_delete, "field 'iv_download_delete'", TextView.class);
    this.downloadDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delAllAudio();
      }
    });
  }

  /**
   * These references let unbind remove the listeners from exactly the views they were set on.
   */
  private View checkAllSelectView;
  private View downloadDeleteView;

  @Override
  @CallSuper
  public void unbind() {
    WatchHistoryFragment target = this.target;
    // target becomes null after the first call, so a repeated unbind throws rather than detaching
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cache_recycle = null;
    target.state_layout = null;
    target.smart_refresh = null;
    target.rl_download_manager_edit = null;
    target.checkbox_all_select = null;
    target.iv_download_delete = null;

    // Without this, a late click could call checkAllAudio or delAllAudio on a fragment whose views
    // are already cleared.
    checkAllSelectView.setOnClickListener(null);
    checkAllSelectView = null;
    downloadDeleteView.setOnClickListener(null);
    downloadDeleteView = null;
  }
}
