/*
 * Connects WatchHistoryActivity's annotated fields to views looked up in a root view, and routes
 * clicks on pause_music, media_play_order and next_music to pauseMusic, audioSingle and nextMusic.
 * The constructor fills the fields and keeps the three clickable views. unbind must be called
 * once; it clears every field and removes the listeners.
 */
package com.belmenex.narrate.center;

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

import com.belmenex.narrate.resource.play.PlayProgressButton;

public class WatchHistoryActivity_ViewBinding implements Unbinder {
  private WatchHistoryActivity target;

  private View pauseMusicView;
  private View mediaPlayOrderView;
  private View nextMusicView;

  @UiThread
  public WatchHistoryActivity_ViewBinding(WatchHistoryActivity target) {
    // Without an explicit root, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WatchHistoryActivity_ViewBinding(final WatchHistoryActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at once when a view id is missing or has a different type, so layout
    // mismatches surface here rather than later.
    target.tab_host = Utils.findRequiredViewAsType(source, R.id.tab_host, "field 'tab_host'", TabLayout.class);
    target.vp_history = Utils.findRequiredViewAsType(source, R.id.vp_history, "field 'vp_history'", ViewPager.class);
    target.media_play_control = Utils.findRequiredView(source, R.id.media_play_control, "field 'media_play_control'");
    target.audio_name = Utils.findRequiredViewAsType(source, R.id.audio_name, "field 'audio_name'", TextView.class);
    target.audio_duration = Utils.findRequiredViewAsType(source, R.id.audio_duration, "field 'audio_duration'", TextView.class);
    target.media_play_single = Utils.findRequiredViewAsType(source, R.id.media_play_single, "field 'media_play_single'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pause_music, "field 'pause_music' and method 'pauseMusic'");
    target.pause_music = Utils.castView(view, R.id.pause_music, "field 'pause_music'", PlayProgressButton.class);
    // The clickable views are kept so that unbind can detach their listeners.
    pauseMusicView = view;
    // A debouncing listener drops rapid repeat taps, so a double tap does not toggle play twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pauseMusic();
      }
    });
    view = Utils.findRequiredView(source, R.id.media_play_order, "field 'media_play_order' and method 'audioSingle'");
    target.media_play_order = Utils.castView(view, R.id.media_play_order, "field 'media_play_order'", ImageView.class);
    mediaPlayOrderView = view;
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
    WatchHistoryActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding onto views after unbinding.
    target.tab_host = null;
    target.vp_history = null;
    target.media_play_control = null;
    target.audio_name = null;
    target.audio_duration = null;
    target.media_play_single = null;
    target.pause_music = null;
    target.media_play_order = null;
    target.next_music = null;

    // Removing the listeners drops their references to target from the views.
    pauseMusicView.setOnClickListener(null);
    pauseMusicView = null;
    mediaPlayOrderView.setOnClickListener(null);
    mediaPlayOrderView = null;
    nextMusicView.setOnClickListener(null);
    nextMusicView = null;
  }
}
