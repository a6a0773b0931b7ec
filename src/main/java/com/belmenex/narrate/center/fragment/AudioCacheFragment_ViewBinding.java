/*
 * Binds AudioCacheFragment's view fields from a source view and connects click handlers to its
 * methods. The constructor looks up each view by id and fails if one is missing, casts the typed
 * ones, and for the five clickable views keeps the view so unbind can later remove the listener
 * attached to it. unbind may run only once: it drops the target reference, clears every bound
 * field and detaches each listener, and a second call throws IllegalStateException.
 */
package com.belmenex.narrate.center.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.resource.play.PlayProgressButton;
import com.belmenex.narrate.resource.stateView.StateLayoutView;

public class AudioCacheFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null and checks it to detect a repeated call.
   */
  private AudioCacheFragment target;

  /**
   * Each field keeps one view that received a click listener, so unbind can detach that listener.
   */
  private View view2131493234;
  private View view2131493192;
  private View view2131493166;
  private View view2131492996;
  private View view2131493117;

  /**
   * Must run on the UI thread; when an id is missing from source, Utils fails, and its description
   * string names the field or method in the error.
   */
  @UiThread
  public AudioCacheFragment_ViewBinding(final AudioCacheFragment target, View source) {
    this.target = target;

    View view;
    target.cache_recycle = Utils.findRequiredViewAsType(source, R.id.cache_recycle, "field 'cache_recycle'", RecyclerView.class);
    target.state_layout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'state_layout'", StateLayoutView.class);
    target.cache_size = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'cache_size'", TextView.class);
    target.rl_download_manager_edit = Utils.findRequiredView(source, R.id.rl_download_manager_edit, "field 'rl_download_manager_edit'");
    view = Utils.findRequiredView(source, R.id.checkbox_all_select, "field 'checkbox_all_select' and method 'checkAllAudio'");
    target.checkbox_all_select = Utils.castView(view, R.id.checkbox_all_select, "field 'checkbox_all_select'", CheckBox.class);
    view2131492996 = view;
    // The debouncing listener filters rapid repeat taps before doClick forwards the tap to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkAllAudio();
      }
    });
    target.media_play_control = Utils.findRequiredView(source, R.id.media_play_control, "field 'media_play_control'");
    target.audio_name = Utils.findRequiredViewAsType(source, R.id.audio_name, "field 'audio_name'", TextView.class);
    target.audio_duration = Utils.findRequiredViewAsType(source, R.id.audio_duration, "field 'audio_duration'", TextView.class);
    target.media_play_single = Utils.findRequiredViewAsType(source, R.id.media_play_single, "field 'media_play_single'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pause_music, "field 'pause_music' and method 'pauseMusic'");
    target.pause_music = Utils.castView(view, R.id.pause_music, "field 'pause_music'", PlayProgressButton.class);
    view2131493234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pauseMusic();
      }
    });
    view = Utils.findRequiredView(source, R.id.media_play_order, "field 'media_play_order' and method 'audioSingle'");
    target.media_play_order = Utils.castView(view, R.id.media_play_order, "field 'media_play_order'", ImageView.class);
    view2131493166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioSingle();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_music, "field 'next_music' and method 'nextMusic'");
    target.next_music = Utils.castView(view, R.id.next_music, "field 'next_music'", ImageView.class);
    view2131493192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextMusic();
      }
    });
    // The delete button has no field; only its view is kept, so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.iv_download_delete, "method 'delAllAudio'");
    view2131493117 = view;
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
    AudioCacheFragment target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cache_recycle = null;
    target.state_layout = null;
    target.cache_size = null;
    target.rl_download_manager_edit = null;
    target.checkbox_all_select = null;
    target.media_play_control = null;
    target.audio_name = null;
    target.audio_duration = null;
    target.media_play_single = null;
    target.pause_music = null;
    target.media_play_order = null;
    target.next_music = null;

    // Removing each listener drops its reference to target; then the view reference is released.
    view2131492996.setOnClickListener(null);
    view2131492996 = null;
    view2131493234.setOnClickListener(null);
    view2131493234 = null;
    view2131493166.setOnClickListener(null);
    view2131493166 = null;
    view2131493192.setOnClickListener(null);
    view2131493192 = null;
    view2131493117.setOnClickListener(null);
    view2131493117 = null;
  }
}
