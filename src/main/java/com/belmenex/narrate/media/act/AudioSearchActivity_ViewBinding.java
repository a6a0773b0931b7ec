/*
 * Connects an AudioSearchActivity's view fields to views found by id under a root view, and routes
 * clicks on four of them (search, pause, play order, next) to the matching activity methods. The
 * two-argument constructor fills the fields and attaches the listeners. unbind must be called once
 * afterwards to clear them, and a second call throws.
 */
package com.belmenex.narrate.media.act;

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

public class AudioSearchActivity_ViewBinding implements Unbinder {
  private AudioSearchActivity target;

  /**
   * The four clickable views are kept here only so unbind can remove their listeners, each of
   * which captures the target activity.
   */
  private View view7f0b0179;

  private View view7f0b01b9;

  private View view7f0b01ba;

  private View view7f0b015b;

  @UiThread
  public AudioSearchActivity_ViewBinding(AudioSearchActivity target) {
    // With no source view given, lookups search the activity's whole window from its decor view
    // down.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioSearchActivity_ViewBinding(final AudioSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field when the id is missing from
    // the layout, so the layout and these fields must stay in step.
    target.search_normal_cons = Utils.findRequiredView(source, R.id.search_normal_cons, "field 'search_normal_cons'");
    target.smart_layout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smart_layout'", SmartRefreshLayout.class);
    target.search_normal_recycle = Utils.findRequiredViewAsType(source, R.id.search_normal_recycle, "field 'search_normal_recycle'", RecyclerView.class);
    target.recycle_search_result = Utils.findRequiredViewAsType(source, R.id.recycle_search_result, "field 'recycle_search_result'", RecyclerView.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", EditText.class);
    // Each clickable view is looked up once, cast for its field, stored for unbind and given a
    // listener. The description text names both the field and the bound method.
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'search'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", TextView.class);
    view7f0b0179 = view;
    // DebouncingOnClickListener drops a click that follows too closely on an earlier one, so a
    // rapid double tap calls search only once.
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
    view7f0b01b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pauseMusic();
      }
    });
    view = Utils.findRequiredView(source, R.id.media_play_order, "field 'media_play_order' and method 'audioSingle'");
    target.media_play_order = Utils.castView(view, R.id.media_play_order, "field 'media_play_order'", ImageView.class);
    view7f0b01ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioSingle();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_music, "field 'next_music' and method 'nextMusic'");
    target.next_music = Utils.castView(view, R.id.next_music, "field 'next_music'", ImageView.class);
    view7f0b015b = view;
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
    AudioSearchActivity target = this.target;
    // The target reference doubles as the bound flag. It is cleared first, so a second unbind
    // finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's hold on the views.
    target.search_normal_cons = null;
    target.smart_layout = null;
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

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    view7f0b0179.setOnClickListener(null);
    view7f0b0179 = null;
    view7f0b01b9.setOnClickListener(null);
    view7f0b01b9 = null;
    view7f0b01ba.setOnClickListener(null);
    view7f0b01ba = null;
    view7f0b015b.setOnClickListener(null);
    view7f0b015b = null;
  }
}
