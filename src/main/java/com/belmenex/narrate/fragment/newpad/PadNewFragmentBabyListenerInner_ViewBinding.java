/*
 * Connects the layout's views to the list fragment's fields by id and attaches debounced click
 * listeners to the three filter tabs, which call the fragment's tab handlers. unbind reverses
 * this: it clears the fields, removes the click listeners and drops the target reference.
 */
package com.belmenex.narrate.fragment.newpad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.R;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PadNewFragmentBabyListenerInner_ViewBinding implements Unbinder {
  private PadNewFragmentBabyListenerInner target;

  /**
   * These views are kept so that unbind can remove the click listeners it set.
   */
  private View newAudioView;
  private View normalAudioView;
  private View hotAudioView;

  @UiThread
  public PadNewFragmentBabyListenerInner_ViewBinding(PadNewFragmentBabyListenerInner target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type.
    target.smart_refresh = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smart_refresh'", SmartRefreshLayout.class);
    target.smart_layout_left = Utils.findRequiredViewAsType(source, R.id.smart_layout_left, "field 'smart_layout_left'", SmartRefreshLayout.class);
    target.fragment_state = Utils.findRequiredViewAsType(source, R.id.fragment_state, "field 'fragment_state'", StateLayoutView.class);
    target.fragment_baby_recycle = Utils.findRequiredViewAsType(source, R.id.fragment_baby_recycle, "field 'fragment_baby_recycle'", RecyclerView.class);
    target.left_series = Utils.findRequiredViewAsType(source, R.id.left_series, "field 'left_series'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.new_audio, "field 'new_audio' and method 'newAudio'");
    target.new_audio = Utils.castView(view, R.id.new_audio, "field 'new_audio'", TextView.class);
    newAudioView = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the current one has been
    // handled, so a rapid double tap does not fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.normal_audio, "field 'pad_normal_audio' and method 'padNormalAudio'");
    target.pad_normal_audio = Utils.castView(view, R.id.normal_audio, "field 'pad_normal_audio'", TextView.class);
    normalAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.padNormalAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_audio, "field 'pad_hot_audio' and method 'padHotAudio'");
    target.pad_hot_audio = Utils.castView(view, R.id.hot_audio, "field 'pad_hot_audio'", TextView.class);
    hotAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.padHotAudio();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PadNewFragmentBabyListenerInner target = this.target;
    // A second call to unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smart_refresh = null;
    target.smart_layout_left = null;
    target.fragment_state = null;
    target.fragment_baby_recycle = null;
    target.left_series = null;
    target.new_audio = null;
    target.pad_normal_audio = null;
    target.pad_hot_audio = null;

    // Removing the listeners drops their references to the fragment along with the fields.
    newAudioView.setOnClickListener(null);
    newAudioView = null;
    normalAudioView.setOnClickListener(null);
    normalAudioView = null;
    hotAudioView.setOnClickListener(null);
    hotAudioView = null;
  }
}
