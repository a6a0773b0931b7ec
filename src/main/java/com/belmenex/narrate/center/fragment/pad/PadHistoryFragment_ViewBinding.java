/*
 * Connects PadHistoryFragment's layout to its fields, looking up ten views by id and wiring four
 * of them, the edit label, play button, order toggle and next button, to the fragment's click
 * methods. The four clickable views are kept so that unbind can remove their listeners after
 * clearing every field. Once unbind has run, the binding cannot be used again.
 */
package com.belmenex.narrate.center.fragment.pad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.resource.play.PlayProgressButton;

public class PadHistoryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private PadHistoryFragment target;

  private View historyEditView;
  private View pauseMusicView;
  private View audioSingleView;
  private View nextMusicView;

  @UiThread
  public PadHistoryFragment_ViewBinding(final PadHistoryFragment target, View source) {
    this.target = target;

    target.pad_history_tab = Utils.findRequiredViewAsType(source, R.id.pad_history_tab, "field 'pad_history_tab'", TabLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pad_history_edit, "field 'pad_history_edit' and method 'historyEdit'");
    target.pad_history_edit = Utils.castView(view, R.id.pad_history_edit, "field 'pad_history_edit'", TextView.class);
    historyEditView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, which avoids double toggles of edit mode or playback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.historyEdit();
      }
    });
    target.pad_vp_baby = Utils.findRequiredViewAsType(source, R.id.pad_vp_baby, "field 'pad_vp_baby'", ViewPager.class);
    target.media_play_control = Utils.findRequiredView(source, R.id.media_play_control, "field 'media_play_control'");
    target.audio_name = Utils.findRequiredViewAsType(source, R.id.audio_name, "field 'audio_name'", TextView.class);
    target.audio_duration = Utils.findRequiredViewAsType(source, R.id.audio_duration, "field 'audio_duration'", TextView.class);
    target.media_play_single = Utils.findRequiredViewAsType(source, R.id.media_play_single, "field 'media_play_single'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pause_music, "field 'pause_music' and method 'pauseMusic'");
    target.pause_music = Utils.castView(view, R.id.pause_music, "field 'pause_music'", PlayProgressButton.class);
    pauseMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pauseMusic();
      }
    });
    view = Utils.findRequiredView(source, R.id.media_play_order, "field 'media_play_order' and method 'audioSingle'");
    target.media_play_order = Utils.castView(view, R.id.media_play_order, "field 'media_play_order'", ImageView.class);
    audioSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioSingle();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_music, "field 'next_music' and method 'nextMusic'");
    target.next_music = Utils.castView(view, R.id.next_music, "field 'next_music'", ImageView.class);
    nextMusicView = view;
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
    PadHistoryFragment target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pad_history_tab = null;
    target.pad_history_edit = null;
    target.pad_vp_baby = null;
    target.media_play_control = null;
    target.audio_name = null;
    target.audio_duration = null;
    target.media_play_single = null;
    target.pause_music = null;
    target.media_play_order = null;
    target.next_music = null;

    // Clearing the listeners drops their references to the fragment, so the views no longer keep
    // it alive.
    historyEditView.setOnClickListener(null);
    historyEditView = null;
    pauseMusicView.setOnClickListener(null);
    pauseMusicView = null;
    audioSingleView.setOnClickListener(null);
    audioSingleView = null;
    nextMusicView.setOnClickListener(null);
    nextMusicView = null;
  }
}
