/*
 * Connects PadMainActivity's view fields and click handlers to its inflated layout. The
 * constructor looks up each required view under a root view and assigns it to the activity. For
 * four views it also installs a debouncing click listener that calls the matching activity method,
 * and keeps those views in this object. unbind can run once: it nulls the activity fields and
 * detaches those listeners.
 */
package com.belmenex.narrate.action;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.R;
import com.belmenex.narrate.design.BottomNavigation;
import com.belmenex.narrate.resource.play.PlayProgressButton;

public class PadMainActivity_ViewBinding implements Unbinder {
  private PadMainActivity target;

  /**
   * These four references exist so unbind can remove the click listeners. downloadView is held
   * only here, because no activity field receives it.
   */
  private View pauseMusicView;

  private View mediaPlayOrderView;

  private View nextMusicView;

  private View downloadView;

  /**
   * Uses the window's decor view as the search root, so the window must already contain the
   * inflated layout when this runs.
   */
  @UiThread
  public PadMainActivity_ViewBinding(PadMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PadMainActivity_ViewBinding(final PadMainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type. The quoted text names
    // the field in that error.
    target.my_navigation = Utils.findRequiredViewAsType(source, R.id.my_navigation, "field 'my_navigation'", BottomNavigation.class);
    target.pad_content = Utils.findRequiredViewAsType(source, R.id.pad_content, "field 'pad_content'", ConstraintLayout.class);
    target.top_back = Utils.findRequiredView(source, R.id.top_back, "field 'top_back'");
    target.content_fragment = Utils.findRequiredViewAsType(source, R.id.content_fragment, "field 'content_fragment'", FrameLayout.class);
    target.bottom_play = Utils.findRequiredView(source, R.id.bottom_play, "field 'bottom_play'");
    target.audio_name = Utils.findRequiredViewAsType(source, R.id.audio_name, "field 'audio_name'", TextView.class);
    target.audio_duration = Utils.findRequiredViewAsType(source, R.id.audio_duration, "field 'audio_duration'", TextView.class);
    target.media_play_single = Utils.findRequiredViewAsType(source, R.id.media_play_single, "field 'media_play_single'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pause_music, "field 'pause_music' and method 'pauseMusic'");
    target.pause_music = Utils.castView(view, R.id.pause_music, "field 'pause_music'", PlayProgressButton.class);
    pauseMusicView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous click has been
    // released, so a fast double tap calls pauseMusic once.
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
    // This view is bound only for its click handler; the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.download, "method 'goDownloadImg'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDownloadImg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind throw
    // IllegalStateException instead of clearing everything twice.
    PadMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_navigation = null;
    target.pad_content = null;
    target.top_back = null;
    target.content_fragment = null;
    target.bottom_play = null;
    target.audio_name = null;
    target.audio_duration = null;
    target.media_play_single = null;
    target.pause_music = null;
    target.media_play_order = null;
    target.next_music = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the activity.
    pauseMusicView.setOnClickListener(null);
    pauseMusicView = null;
    mediaPlayOrderView.setOnClickListener(null);
    mediaPlayOrderView = null;
    nextMusicView.setOnClickListener(null);
    nextMusicView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
