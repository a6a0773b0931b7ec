/*
 * Wires a MediaCacheFragment to its inflated layout: the constructor finds six views by id and
 * stores them in the fragment's fields, then gives the delete view a debounced click listener that
 * calls the fragment's delAll. unbind undoes both steps by clearing those fields and that
 * listener. The constructor has to run on the UI thread before the fragment reads those fields,
 * and unbind may be called only once.
 */
package com.belmenex.narrate.center.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.resource.stateView.StateLayoutView;

public class MediaCacheFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private MediaCacheFragment target;

  @UiThread
  public MediaCacheFragment_ViewBinding(MediaCacheFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.download_recycle = Utils.findRequiredViewAsType(source, R.id.download_recycle, "field 'download_recycle'", RecyclerView.class);
    target.rl_download_manager_edit = Utils.findRequiredView(source, R.id.rl_download_manager_edit, "field 'rl_download_manager_edit'");
    target.checkbox_all_select = Utils.findRequiredViewAsType(source, R.id.checkbox_all_select, "field 'checkbox_all_select'", ImageView.class);
    target.state_layout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'state_layout'", StateLayoutView.class);
    target.cache_size = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'cache_size'", TextView.class);
    target.down_size = Utils.findRequiredViewAsType(source, R.id.down_size, "field 'down_size'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.iv_download_delete, "method 'delAll'");
    // Kept in a field so unbind can detach the listener from the same view.
    this.downloadDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delAll();
      }
    });
  }

  private View downloadDeleteView;

  @Override
  @CallSuper
  public void unbind() {
    MediaCacheFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.download_recycle = null;
    target.rl_download_manager_edit = null;
    target.checkbox_all_select = null;
    target.state_layout = null;
    target.cache_size = null;
    target.down_size = null;

    // Removing the listener stops a late click from calling delAll on a fragment whose views are
    // gone.
    downloadDeleteView.setOnClickListener(null);
    downloadDeleteView = null;
  }
}
