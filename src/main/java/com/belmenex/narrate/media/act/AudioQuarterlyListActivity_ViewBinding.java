/*
 * Binds an AudioQuarterlyListActivity to its layout. The constructor finds each required view by
 * id, casts it to the expected type and stores it in the activity's fields. It also attaches
 * debounced click listeners that send taps on the pause, play-order and next views to pauseMusic,
 * audioSingle and nextMusic. unbind reverses all of this and may run only once, because a second
 * call throws.
 */
package com.belmenex.narrate.media.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.media.R;
import com.belmenex.narrate.resource.play.PlayProgressButton;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class AudioQuarterlyListActivity_ViewBinding implements Unbinder {
  private AudioQuarterlyListActivity target;

  /**
   * Each clicked view is kept here so unbind can detach its listener after the activity's fields
   * have been cleared.
   */
  private View view7f0c0144;

  private View view7f0c010a;

  private View view7f0c0123;

  @UiThread
  public AudioQuarterlyListActivity_ViewBinding(AudioQuarterlyListActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the
    // activity's whole view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioQuarterlyListActivity_ViewBinding(final AudioQuarterlyListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.state_view = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'state_view'", StateLayoutView.class);
    target.quarter_recycle = Utils.findRequiredViewAsType(source, R.id.quarter_recycle, "field 'quarter_recycle'", XRecyclerView.class);
    target.media_play_control = Utils.findRequiredView(source, R.id.media_play_control, "field 'media_play_control'");
    target.audio_name = Utils.findRequiredViewAsType(source, R.id.audio_name, "field 'audio_name'", TextView.class);
    target.audio_duration = Utils.findRequiredViewAsType(source, R.id.audio_duration, "field 'audio_duration'", TextView.class);
    target.media_play_single = Utils.findRequiredViewAsType(source, R.id.media_play_single, "field 'media_play_single'", TextView.class);
    // The view is looked up once and reused for both the field and the listener, so the error text
    // names both.
    view = Utils.findRequiredView(source, R.id.pause_music, "field 'pause_music' and method 'pauseMusic'");
    target.pause_music = Utils.castView(view, R.id.pause_music, "field 'pause_music'", PlayProgressButton.class);
    view7f0c0144 = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so a double tap does
    // not call pauseMusic twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pauseMusic();
      }
    });
    view = Utils.findRequiredView(source, R.id.media_play_order, "field 'media_play_order' and method 'audioSingle'");
    target.media_play_order = Utils.castView(view, R.id.media_play_order, "field 'media_play_order'", ImageView.class);
    view7f0c010a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioSingle();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_music, "field 'next_music' and method 'nextMusic'");
    target.next_music = Utils.castView(view, R.id.next_music, "field 'next_music'", ImageView.class);
    view7f0c0123 = view;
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
    AudioQuarterlyListActivity target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.state_view = null;
    target.quarter_recycle = null;
    target.media_play_control = null;
    target.audio_name = null;
    target.audio_duration = null;
    target.media_play_single = null;
    target.pause_music = null;
    target.media_play_order = null;
    target.next_music = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which still
    // reference the activity.
    view7f0c0144.setOnClickListener(null);
    view7f0c0144 = null;
    view7f0c010a.setOnClickListener(null);
    view7f0c010a = null;
    view7f0c0123.setOnClickListener(null);
    view7f0c0123 = null;
  }
}
