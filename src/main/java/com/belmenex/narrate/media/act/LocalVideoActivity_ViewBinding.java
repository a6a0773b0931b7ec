/*
 * Connects a LocalVideoActivity to its layout. The constructor finds six views by id, assigns them
 * to the activity's fields, and wires a click on back_from to backFront. unbind may run once: it
 * nulls those fields, removes that listener, and throws IllegalStateException on a second call.
 */
package com.belmenex.narrate.media.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.common.palyer.AliyunVodPlayerView;
import com.belmenex.narrate.media.R;

public class LocalVideoActivity_ViewBinding implements Unbinder {

    private LocalVideoActivity target;
    private View view2131492966;

    @UiThread
    public LocalVideoActivity_ViewBinding(LocalVideoActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LocalVideoActivity_ViewBinding(LocalVideoActivity target, View source) {
        this.target = target;

        target.video_player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'video_player'", AliyunVodPlayerView.class);
        target.content_con = Utils.findRequiredViewAsType(source, R.id.content_con, "field 'content_con'", RelativeLayout.class);
        // my_video is found as a plain View with no cast, so a view of any type with that id is
        // accepted.
        target.my_video = Utils.findRequiredView(source, R.id.my_video, "field 'my_video'");
        View view;
        view = Utils.findRequiredView(source, R.id.back_from, "field 'back_from' and method 'backFront'");
        target.back_from = Utils.castView(view, R.id.back_from, "field 'back_from'", ImageView.class);
        // Kept so unbind can remove the listener; the anonymous listener captures target and would
        // otherwise keep the activity reachable from the view.
        this.view2131492966 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backFront();
            }
        });
        target.play_video_name = Utils.findRequiredViewAsType(source, R.id.play_video_name, "field 'play_video_name'", TextView.class);
        target.net_resource_recycle = Utils.findRequiredViewAsType(source, R.id.net_resource_recycle, "field 'net_resource_recycle'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalVideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.video_player = null;
        target.content_con = null;
        target.my_video = null;
        target.back_from = null;
        target.play_video_name = null;
        target.net_resource_recycle = null;

        view2131492966.setOnClickListener(null);
        view2131492966 = null;
    }
}
