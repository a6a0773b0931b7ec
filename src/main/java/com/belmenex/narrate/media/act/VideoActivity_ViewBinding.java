/*
 * Binds the player, layout containers, title text, resource list, top bar and video surface of a
 * VideoActivity to its fields by resource id. It also routes clicks on the back_from view to
 * backFront. unbind sets every field back to null and detaches that click listener, so the
 * activity stops receiving clicks. The one-argument constructor searches the activity window's
 * decor view, and a second unbind throws.
 */
package com.belmenex.narrate.media.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.common.palyer.AliyunVodPlayerView;
import com.belmenex.narrate.media.R;

public class VideoActivity_ViewBinding implements Unbinder {
    /**
     * Kept only so that unbind can reach the activity; the first unbind sets it to null.
     */
    private VideoActivity target;

    /**
     * The back_from view is held here as well as in the activity, because unbind sets the
     * activity's field to null but still needs the view to remove its listener.
     */
    private View backFromView;

    @UiThread
    public VideoActivity_ViewBinding(VideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoActivity_ViewBinding(VideoActivity target, View source) {
        this.target = target;

        // Each required lookup throws if its id is missing from the layout or, for typed lookups,
        // if the view has another type.
        target.video_player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'video_player'", AliyunVodPlayerView.class);
        target.content_con = Utils.findRequiredViewAsType(source, R.id.content_con, "field 'content_con'", RelativeLayout.class);
        // my_video is looked up without a type check, so any view class satisfies it.
        target.my_video = Utils.findRequiredView(source, R.id.my_video, "field 'my_video'");
        View view;
        // back_from is looked up once as a plain view, then cast, so a wrong class throws with the
        // field name in the message.
        view = Utils.findRequiredView(source, R.id.back_from, "field 'back_from' and method 'backFront'");
        target.back_from = Utils.castView(view, R.id.back_from, "field 'back_from'", ImageView.class);
        backFromView = view;
        // The debouncing listener drops clicks that follow one another too quickly, so one tap
        // calls backFront once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.backFront();
            }
        });
        target.play_video_name = Utils.findRequiredViewAsType(source, R.id.play_video_name, "field 'play_video_name'", TextView.class);
        target.net_resource_recycle = Utils.findRequiredViewAsType(source, R.id.net_resource_recycle, "field 'net_resource_recycle'", RecyclerView.class);
        target.top_nav = Utils.findRequiredViewAsType(source, R.id.top_nav, "field 'top_nav'", LinearLayout.class);
        target.video_video = Utils.findRequiredViewAsType(source, R.id.video_video, "field 'video_video'", SurfaceView.class);
        target.video_video_container = Utils.findRequiredViewAsType(source, R.id.video_video_container, "field 'video_video_container'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.video_player = null;
        target.content_con = null;
        target.my_video = null;
        target.back_from = null;
        target.play_video_name = null;
        target.net_resource_recycle = null;
        target.top_nav = null;
        target.video_video = null;
        target.video_video_container = null;

        // The listener is removed from the held view, because target.back_from has already been
        // set to null above.
        backFromView.setOnClickListener(null);
        backFromView = null;
    }
}
