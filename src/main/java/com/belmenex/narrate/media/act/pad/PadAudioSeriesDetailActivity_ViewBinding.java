/*
 * Looks up the activity's views by id and assigns them to its fields. It wires the play, repeat
 * and next buttons to pauseMusic, audioSingle and nextMusic through debouncing click listeners.
 * The one-argument constructor binds against the window's decor view. unbind clears the fields and
 * listeners and may run only once.
 */
package com.belmenex.narrate.media.act.pad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.media.R;
import com.belmenex.narrate.resource.play.PlayProgressButton;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PadAudioSeriesDetailActivity_ViewBinding implements Unbinder {
  private PadAudioSeriesDetailActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners.
   */
  private View view2131493188;

  private View view2131493130;

  private View view2131493155;

  @UiThread
  public PadAudioSeriesDetailActivity_ViewBinding(PadAudioSeriesDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PadAudioSeriesDetailActivity_ViewBinding(final PadAudioSeriesDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field when the id is missing from
    // the layout.
    target.state_view = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'state_view'", StateLayoutView.class);
    target.series_recycle = Utils.findRequiredViewAsType(source, R.id.series_recycle, "field 'series_recycle'", RecyclerView.class);
    target.smart_layout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smart_layout'", SmartRefreshLayout.class);
    target.media_play_control = Utils.findRequiredView(source, R.id.media_play_control, "field 'media_play_control'");
    target.audio_name = Utils.findRequiredViewAsType(source, R.id.audio_name, "field 'audio_name'", TextView.class);
    target.audio_duration = Utils.findRequiredViewAsType(source, R.id.audio_duration, "field 'audio_duration'", TextView.class);
    target.media_play_single = Utils.findRequiredViewAsType(source, R.id.media_play_single, "field 'media_play_single'", TextView.class);
    // This view fills a field and also takes a click handler, so the lookup message names both.
    view = Utils.findRequiredView(source, R.id.pause_music, "field 'pause_music' and method 'pauseMusic'");
    target.pause_music = Utils.castView(view, R.id.pause_music, "field 'pause_music'", PlayProgressButton.class);
    view2131493188 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap does not pause and resume at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pauseMusic();
      }
    });
    view = Utils.findRequiredView(source, R.id.media_play_order, "field 'media_play_order' and method 'audioSingle'");
    target.media_play_order = Utils.castView(view, R.id.media_play_order, "field 'media_play_order'", ImageView.class);
    view2131493130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioSingle();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_music, "field 'next_music' and method 'nextMusic'");
    target.next_music = Utils.castView(view, R.id.next_music, "field 'next_music'", ImageView.class);
    view2131493155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextMusic();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PadAudioSeriesDetailActivity target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.state_view = null;
    target.series_recycle = null;
    target.smart_layout = null;
    target.media_play_control = null;
    target.audio_name = null;
    target.audio_duration = null;
    target.media_play_single = null;
    target.pause_music = null;
    target.media_play_order = null;
    target.next_music = null;

    // The listeners are removed so the views no longer hold the activity.
    view2131493188.setOnClickListener(null);
    view2131493188 = null;
    view2131493130.setOnClickListener(null);
    view2131493130 = null;
    view2131493155.setOnClickListener(null);
    view2131493155 = null;
  }
}
