/*
 * Wires a PadVideoSearchFragment to its layout. The constructor finds each required view in the
 * source hierarchy, casts it to the expected widget type and stores it in the fragment's fields.
 * It also hooks the search button's clicks to the fragment's search method. unbind reverses all of
 * this by clearing every field and the click listener, and it may run only once per binding.
 */
package com.belmenex.narrate.media.act.pad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.media.R;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PadVideoSearchFragment_ViewBinding implements Unbinder {
  private PadVideoSearchFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view after the fragment's own field
   * has been cleared.
   */
  private View searchButtonView;

  @UiThread
  public PadVideoSearchFragment_ViewBinding(final PadVideoSearchFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is absent from the
    // layout, so the layout must contain every one of these ids.
    target.search_normal_cons = Utils.findRequiredView(source, R.id.search_normal_cons, "field 'search_normal_cons'");
    target.search_normal_recycle = Utils.findRequiredViewAsType(source, R.id.search_normal_recycle, "field 'search_normal_recycle'", RecyclerView.class);
    target.recycle_search_result = Utils.findRequiredViewAsType(source, R.id.recycle_search_result, "field 'recycle_search_result'", RecyclerView.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", EditText.class);
    View view;
    // One lookup serves both the field and the click listener. The debouncing listener drops
    // clicks that arrive in quick succession, so a rapid double tap runs search once.
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'search'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", TextView.class);
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    target.smart_layout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smart_layout'", SmartRefreshLayout.class);
    target.state_view = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'state_view'", StateLayoutView.class);
    target.back_bar = Utils.findRequiredViewAsType(source, R.id.back_bar, "field 'back_bar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PadVideoSearchFragment target = this.target;
    // A second call throws rather than silently doing nothing, because the first call already
    // cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_normal_cons = null;
    target.search_normal_recycle = null;
    target.recycle_search_result = null;
    target.activity_title = null;
    target.search = null;
    target.smart_layout = null;
    target.state_view = null;
    target.back_bar = null;

    // Removing the listener also releases the anonymous listener's captured reference to the
    // fragment.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
