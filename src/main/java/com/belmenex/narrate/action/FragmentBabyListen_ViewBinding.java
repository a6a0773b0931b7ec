/*
 * Binds the fragment's views from a root view and wires their click handlers through ButterKnife.
 * The constructor looks up each required view, casts it to the field's type and assigns it to the
 * fragment. It also attaches debounced click listeners for the age label, pause, play-order, next
 * and search views, keeping those five views so unbind can detach them. unbind clears every field
 * and listener and may run only once.
 */
package com.belmenex.narrate.action;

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

import com.belmenex.narrate.R;
import com.belmenex.narrate.resource.play.PlayProgressButton;
import com.belmenex.narrate.resource.stateView.StateLayoutView;

public class FragmentBabyListen_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings were already
   * released.
   */
  private FragmentBabyListen target;

  /**
   * Each of these fields keeps one clicked view so unbind can remove its listener; this one is the
   * baby_age view.
   */
  private View view2131296369;

  private View view2131296788;

  private View view2131296639;

  private View view2131296706;

  private View view2131296533;

  /**
   * Every lookup is required, so a missing id or a wrong view type throws right away instead of
   * leaving a null field.
   */
  @UiThread
  public FragmentBabyListen_ViewBinding(final FragmentBabyListen target, View source) {
    this.target = target;

    View view;
    target.baby_tab = Utils.findRequiredViewAsType(source, R.id.baby_tab, "field 'baby_tab'", TabLayout.class);
    target.vp_baby = Utils.findRequiredViewAsType(source, R.id.vp_baby, "field 'vp_baby'", ViewPager.class);
    target.state_view = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'state_view'", StateLayoutView.class);
    view = Utils.findRequiredView(source, R.id.baby_age, "field 'baby_age' and method 'changeAge'");
    target.baby_age = Utils.castView(view, R.id.baby_age, "field 'baby_age'", TextView.class);
    view2131296369 = view;
    // Clicks go through a debouncing listener, so rapid repeat clicks are dropped before they
    // reach changeAge.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAge();
      }
    });
    // Bound as a plain View with no cast, because the fragment only changes its visibility.
    target.media_play_control_bottom = Utils.findRequiredView(source, R.id.media_play_control_bottom, "field 'media_play_control_bottom'");
    target.audio_name = Utils.findRequiredViewAsType(source, R.id.audio_name, "field 'audio_name'", TextView.class);
    target.audio_duration = Utils.findRequiredViewAsType(source, R.id.audio_duration, "field 'audio_duration'", TextView.class);
    target.media_play_single = Utils.findRequiredViewAsType(source, R.id.media_play_single, "field 'media_play_single'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pause_music, "field 'pause_music' and method 'pauseMusic'");
    target.pause_music = Utils.castView(view, R.id.pause_music, "field 'pause_music'", PlayProgressButton.class);
    view2131296788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pauseMusic();
      }
    });
    view = Utils.findRequiredView(source, R.id.media_play_order, "field 'media_play_order' and method 'audioSingle'");
    target.media_play_order = Utils.castView(view, R.id.media_play_order, "field 'media_play_order'", ImageView.class);
    view2131296639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioSingle();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_music, "field 'next_music' and method 'nextMusic'");
    target.next_music = Utils.castView(view, R.id.next_music, "field 'next_music'", ImageView.class);
    view2131296706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextMusic();
      }
    });
    // The search view has no field on the fragment; it is looked up only to attach goSearch.
    view = Utils.findRequiredView(source, R.id.go_search, "method 'goSearch'");
    view2131296533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentBabyListen target = this.target;
    // A second unbind call fails here instead of clearing an already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baby_tab = null;
    target.vp_baby = null;
    target.state_view = null;
    target.baby_age = null;
    target.media_play_control_bottom = null;
    target.audio_name = null;
    target.audio_duration = null;
    target.media_play_single = null;
    target.pause_music = null;
    target.media_play_order = null;
    target.next_music = null;

    // Removing the listeners drops the references from the views back to the fragment through
    // their click handlers.
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
    view2131296788.setOnClickListener(null);
    view2131296788 = null;
    view2131296639.setOnClickListener(null);
    view2131296639 = null;
    view2131296706.setOnClickListener(null);
    view2131296706 = null;
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
  }
}
