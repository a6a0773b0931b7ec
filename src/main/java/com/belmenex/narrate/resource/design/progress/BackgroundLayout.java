/*
 * Provides a LinearLayout whose background is a solid rounded rectangle built from two stored
 * values, a color and a corner radius. Every constructor ends in init, which loads the default
 * color from resources and applies it while the radius is still at its field default of 0. Each
 * setter updates one stored value and rebuilds the whole drawable, so the value set earlier by the
 * other setter is kept.
 */
package com.belmenex.narrate.resource.design.progress;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.belmenex.narrate.resource.R;

public class BackgroundLayout extends LinearLayout {

    /**
     * Radius in pixels, as returned by Helper.dpToPixel in setCornerRadius; it stays 0 until that
     * setter is called.
     */
    private float mCornerRadius;
    private int mBackgroundColor;

    public BackgroundLayout(Context context) {
        super(context);
        init();
    }

    public BackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BackgroundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mBackgroundColor = getContext().getResources().getColor(R.color.k_progress_hud_default_color);
        initBackground(mBackgroundColor, mCornerRadius);
    }

    /**
     * A new GradientDrawable is built on every call rather than changing the old one; the
     * suppressed warning covers the pre-16 branch.
     */
    @SuppressWarnings("deprecation")
    private void initBackground(int color, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);

        // setBackground exists from API 16, so older versions fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }


    /**
     * Takes the radius in dp and stores it after converting it with Helper.dpToPixel.
     */
    public void setCornerRadius(final float radius) {
        mCornerRadius = Helper.dpToPixel(radius, getContext());
        initBackground(mBackgroundColor, mCornerRadius);
    }

    /**
     * Expects a color int, not a resource id, and applies it as given.
     */
    public void setBaseColor(final int baseColor) {
        mBackgroundColor = baseColor;
        initBackground(mBackgroundColor, mCornerRadius);
    }
}
