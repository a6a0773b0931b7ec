/*
 * Binds the activity's views by id from a root view and wires the three play-bar buttons to
 * pauseMusic, audioSingle and nextMusic. The constructor fills the activity's fields and keeps
 * each button so that unbind can later clear its listener. unbind nulls every bound field and may
 * run only once.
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

public class PadAudioQuarterlyListActivity_ViewBinding implements Unbinder {
  private PadAudioQuarterlyListActivity target;

  /**
   * The clicked views are kept only so unbind can remove their listeners.
   */
  private View pauseMusicListenerView;

  private View mediaPlayOrderListenerView;

  private View nextMusicListenerView;

  @UiThread
  public PadAudioQuarterlyListActivity_ViewBinding(PadAudioQuarterlyListActivity target) {
    // Without an explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PadAudioQuarterlyListActivity_ViewBinding(final PadAudioQuarterlyListActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type, so the layout must contain every bound view.
    target.state_view = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'state_view'", StateLayoutView.class);
    target.smart_layout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smart_layout'", SmartRefreshLayout.class);
    target.quarter_recycle = Utils.findRequiredViewAsType(source, R.id.quarter_recycle, "field 'quarter_recycle'", RecyclerView.class);
    target.quarter_total = Utils.findRequiredViewAsType(source, R.id.quarter_total, "field 'quarter_total'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.quarter_title = Utils.findRequiredViewAsType(source, R.id.quarter_title, "field 'quarter_title'", TextView.class);
    target.play_count = Utils.findRequiredViewAsType(source, R.id.play_count, "field 'play_count'", TextView.class);
    target.quarter_des = Utils.findRequiredViewAsType(source, R.id.quarter_des, "field 'quarter_des'", TextView.class);
    target.quarter_des_content = Utils.findRequiredViewAsType(source, R.id.quarter_des_content, "field 'quarter_des_content'", TextView.class);
    target.quarter_pic = Utils.findRequiredViewAsType(source, R.id.quarter_pic, "field 'quarter_pic'", ImageView.class);
    // The play bar is bound as a plain View with no cast.
    target.media_play_control = Utils.findRequiredView(source, R.id.media_play_control, "field 'media_play_control'");
    target.audio_name = Utils.findRequiredViewAsType(source, R.id.audio_name, "field 'audio_name'", TextView.class);
    target.audio_duration = Utils.findRequiredViewAsType(source, R.id.audio_duration, "field 'audio_duration'", TextView.class);
    target.media_play_single = Utils.findRequiredViewAsType(source, R.id.media_play_single, "field 'media_play_single'", TextView.class);
    // Each button is found once, cast to its field type and given a debouncing listener, which
    // drops a click that arrives too soon after another.
    view = Utils.findRequiredView(source, R.id.pause_music, "field 'pause_music' and method 'pauseMusic'");
    target.pause_music = Utils.castView(view, R.id.pause_music, "field 'pause_music'", PlayProgressButton.class);
    pauseMusicListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.pauseMusic();
      }
    });
    view = Utils.findRequiredView(source, R.id.media_play_order, "field 'media_play_order' and method 'audioSingle'");
    target.media_play_order = Utils.castView(view, R.id.media_play_order, "field 'media_play_order'", ImageView.class);
    mediaPlayOrderListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.audioSingle();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_music, "field 'next_music' and method 'nextMusic'");
    target.next_music = Utils.castView(view, R.id.next_music, "field 'next_music'", ImageView.class);
    nextMusicListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.nextMusic();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PadAudioQuarterlyListActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.state_view = null;
    target.smart_layout = null;
    target.quarter_recycle = null;
    target.quarter_total = null;
    target.score = null;
    target.quarter_title = null;
    target.play_count = null;
    target.quarter_des = null;
    target.quarter_des_content = null;
    target.quarter_pic = null;
    target.media_play_control = null;
    target.audio_name = null;
    target.audio_duration = null;
    target.media_play_single = null;
    target.pause_music = null;
    target.media_play_order = null;
    target.next_music = null;

    // Clearing the listeners drops the click handlers that refer to the activity.
    pauseMusicListenerView.setOnClickListener(null);
    pauseMusicListenerView = null;
    mediaPlayOrderListenerView.setOnClickListener(null);
    mediaPlayOrderListenerView = null;
    nextMusicListenerView.setOnClickListener(null);
    nextMusicListenerView = null;
  }
}
