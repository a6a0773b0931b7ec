/*
 * Connects an AudioSeriesDetailActivity to the views of a layout. The constructor looks up ten
 * views by id and stores them in the activity's fields. For three of those views it also installs
 * click listeners that call pauseMusic, audioSingle and nextMusic on the activity. Those three
 * views are also kept in this object's own fields so that unbind can detach their listeners.
 * unbind may run once; it clears the activity's fields and the listeners, and a second call throws
 * IllegalStateException.
 */
package com.belmenex.narrate.media.act;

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

public class AudioSeriesDetailActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which uses it as its guard against a second call.
     */
    private AudioSeriesDetailActivity target;
    private View view2131493037;
    private View view2131493248;
    private View view2131493128;

    @UiThread
    public AudioSeriesDetailActivity_ViewBinding(AudioSeriesDetailActivity target) {
        // With only the activity given, views are searched under its window's decor view, so the
        // activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AudioSeriesDetailActivity_ViewBinding(AudioSeriesDetailActivity target, View source) {
        this.target = target;

        // Each required lookup fails with an exception if the id is missing under source or the
        // view has the wrong type; the quoted string only names the field in that error.
        target.state_view = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'state_view'", StateLayoutView.class);
        target.series_recycle = Utils.findRequiredViewAsType(source, R.id.series_recycle, "field 'series_recycle'", RecyclerView.class);
        target.smart_layout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smart_layout'", SmartRefreshLayout.class);
        target.media_play_control = Utils.findRequiredView(source, R.id.media_play_control, "field 'media_play_control'");
        target.audio_name = Utils.findRequiredViewAsType(source, R.id.audio_name, "field 'audio_name'", TextView.class);
        target.audio_duration = Utils.findRequiredViewAsType(source, R.id.audio_duration, "field 'audio_duration'", TextView.class);
        target.media_play_single = Utils.findRequiredViewAsType(source, R.id.media_play_single, "field 'media_play_single'", TextView.class);
        View view;
        // One View serves three uses: it is cast into the activity's field, kept here for unbind,
        // and given the click listener.
        view = Utils.findRequiredView(source, R.id.pause_music, "field 'pause_music' and method 'pauseMusic'");
        target.pause_music = Utils.castView(view, R.id.pause_music, "field 'pause_music'", PlayProgressButton.class);
        this.view2131493037 = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click is still
        // being debounced, so a quick double tap reaches pauseMusic once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pauseMusic();
            }
        });
        // The id and the method name differ here: a click on media_play_order calls audioSingle.
        view = Utils.findRequiredView(source, R.id.media_play_order, "field 'media_play_order' and method 'audioSingle'");
        target.media_play_order = Utils.castView(view, R.id.media_play_order, "field 'media_play_order'", ImageView.class);
        this.view2131493248 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.audioSingle();
            }
        });
        view = Utils.findRequiredView(source, R.id.next_music, "field 'next_music' and method 'nextMusic'");
        target.next_music = Utils.castView(view, R.id.next_music, "field 'next_music'", ImageView.class);
        this.view2131493128 = view;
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
        AudioSeriesDetailActivity target = this.target;
        // A second unbind fails here instead of touching views that were already released.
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

        // Each anonymous listener captures target, so detaching them stops the views from keeping
        // the activity reachable.
        view2131493037.setOnClickListener(null);
        view2131493037 = null;
        view2131493248.setOnClickListener(null);
        view2131493248 = null;
        view2131493128.setOnClickListener(null);
        view2131493128 = null;
    }
}
