/*
 * A SurfaceView for player output that is placed above its window and uses a translucent pixel
 * format, so transparent areas show what lies beneath.
 */
package com.belmenex.narrate.common.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceView;

/**
 * 功能描述：播放View
 */
@SuppressLint("ViewConstructor")
public class ChildrenNarrateVideoPlayView extends SurfaceView {
    public ChildrenNarrateVideoPlayView(Context context) {
        super(context);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }
}
