/*
 * Binds the fragment's annotated fields to views found by id under the given root, and wires four
 * clickable views to search, pauseMusic, audioSingle and nextMusic through
 * DebouncingOnClickListener. It keeps those four views so that unbind can detach their listeners.
 * unbind nulls every bound field and may run only once.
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
import com.belmenex.narrate.resource.play.PlayProgressButton;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PadAudioSearchFragment_ViewBinding implements Unbinder {
  private PadAudioSearchFragment target;

  /**
   * Held only so that unbind can remove the click listener.
   */
  private View searchView;

  private View pauseMusicView;

  private View mediaPlayOrderView;

  private View nextMusicView;

  @UiThread
  public PadAudioSearchFragment_ViewBinding(final PadAudioSearchFragment target, View source) {
    this.target = target;

    View view;
    target.search_normal_cons = Utils.findRequiredView(source, R.id.search_normal_cons, "field 'search_normal_cons'");
    target.search_normal_recycle = Utils.findRequiredViewAsType(source, R.id.search_normal_recycle, "field 'search_normal_recycle'", RecyclerView.class);
    target.recycle_search_result = Utils.findRequiredViewAsType(source, R.id.recycle_search_result, "field 'recycle_search_result'", RecyclerView.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", EditText.class);
    // One lookup serves both the field and the click handler; the description names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'search'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", TextView.class);
    searchView = view;
    // The debouncing listener drops rapid repeat taps before calling the fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    target.state_view = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'state_view'", StateLayoutView.class);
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
    target.smart_layout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smart_layout'", SmartRefreshLayout.class);
    target.back_bar = Utils.findRequiredViewAsType(source, R.id.back_bar, "field 'back_bar'", ImageView.class);
  }

  /**
   * Clears the fragment's view fields so they no longer point at the torn-down layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    PadAudioSearchFragment target = this.target;
    // A second call throws, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_normal_cons = null;
    target.search_normal_recycle = null;
    target.recycle_search_result = null;
    target.activity_title = null;
    target.search = null;
    target.state_view = null;
    target.media_play_control = null;
    target.audio_name = null;
    target.audio_duration = null;
    target.media_play_single = null;
    target.pause_music = null;
    target.media_play_order = null;
    target.next_music = null;
    target.smart_layout = null;
    target.back_bar = null;

    // Removes each listener so that the retained views no longer reach the fragment through the
    // anonymous click classes.
    searchView.setOnClickListener(null);
    searchView = null;
    pauseMusicView.setOnClickListener(null);
    pauseMusicView = null;
    mediaPlayOrderView.setOnClickListener(null);
    mediaPlayOrderView = null;
    nextMusicView.setOnClickListener(null);
    nextMusicView = null;
  }
}
