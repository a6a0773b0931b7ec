/*
 * A SurfaceView drawn above its window's other content with a translucent pixel format, so
 * transparent pixels show through.
 */
package com.belmenex.narrate.resource;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceView;

public class MySurfaceView extends SurfaceView {
    public MySurfaceView(Context context) {
        super(context);
        setZOrderOnTop(true);
        // 设置背景透明
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }
}
