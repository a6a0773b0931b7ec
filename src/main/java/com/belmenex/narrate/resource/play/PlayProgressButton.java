/*
 * Draws the whole button on the canvas: a grey ring, a coloured arc over it sized by progress, and
 * either a pause sign or a play triangle in the middle. The setters store the state and
 * invalidate, and onDraw sizes everything from the smaller side of the padded content box, so the
 * button stays round in any aspect ratio.
 */
package com.belmenex.narrate.resource.play;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带进度的播放/暂停按钮：a round button whose ring fills with the play progress (0 to 100). It
 * shows a pause sign while playing and a play triangle otherwise.
 */
public class PlayProgressButton extends View {
    private static final int RING_COLOR = 0xFFE0E0E0;
    private static final int PROGRESS_COLOR = 0xFFFF6A6A;

    /**
     * One Paint is shared by every shape, so onDraw sets style and colour before each one.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final Path triangle = new Path();
    private boolean playing;
    private int progress;

    public PlayProgressButton(Context context) {
        this(context, null);
    }

    public PlayProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        invalidate();
    }

    /**
     * Percent played; values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        // Clamping, e.g. 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The square side is the smaller of the content width and height.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // A view with no room after padding draws nothing.
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float stroke = size / 12f;
        // Pulling the radius in by half the stroke keeps the ring inside the square: size 120
        // gives stroke 10 and radius 55, so the outer edge sits at 60.
        float radius = size / 2f - stroke / 2f;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(RING_COLOR);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(PROGRESS_COLOR);
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc starts at the top (-90 degrees) and sweeps clockwise 3.6 degrees per percent,
        // e.g. 25 gives 90 degrees.
        canvas.drawArc(ring, -90, progress * 360f / 100f, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        // Both signs fit in a box half the ring radius from the centre.
        float sign = radius / 2f;
        if (playing) {
            float bar = sign / 2.5f;
            // Two bars of width sign / 2.5 whose outer edges are 0.7 sign from the centre, each 2
            // sign tall.
            canvas.drawRect(cx - sign * 0.7f, cy - sign, cx - sign * 0.7f + bar, cy + sign, paint);
            canvas.drawRect(cx + sign * 0.7f - bar, cy - sign, cx + sign * 0.7f, cy + sign, paint);
        } else {
            triangle.reset();
            // A right-pointing triangle from 0.6 sign left of centre to its tip at sign to the
            // right.
            triangle.moveTo(cx - sign * 0.6f, cy - sign);
            triangle.lineTo(cx + sign, cy);
            triangle.lineTo(cx - sign * 0.6f, cy + sign);
            triangle.close();
            canvas.drawPath(triangle, paint);
        }
    }
}
