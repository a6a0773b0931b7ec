/*
 * Rounded label whose whole look is built in code. A StateListDrawable picks a filled shape while
 * selected and an outlined one otherwise, and a matching ColorStateList makes the text white on
 * the fill and SHAPE_COLOR on the outline.
 */
package com.belmenex.narrate.resource.design;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 圆角背景的TextView。 A rounded label that shows as an outline normally and filled while
 * selected (TestActivity toggles the selection on click).
 */
public class ShapeTextView extends AppCompatTextView {
    private static final int SHAPE_COLOR = 0xFFFF6A6A;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable normal = new GradientDrawable();
        // 20 dp corners, e.g. 60 px at density 3.
        normal.setCornerRadius(20 * density);
        // The cast truncates: density 1.5 gives a 1 px outline.
        normal.setStroke((int) density, SHAPE_COLOR);
        GradientDrawable selected = new GradientDrawable();
        selected.setCornerRadius(20 * density);
        selected.setColor(SHAPE_COLOR);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, selected);
        // The empty state set matches every state and StateListDrawable takes the first match, so
        // it must be added after the selected entry.
        background.addState(new int[]{}, normal);
        setBackground(background);
        setTextColor(new android.content.res.ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.WHITE, SHAPE_COLOR}));
        setGravity(Gravity.CENTER);
        int padding = (int) (8 * density);
        // Horizontal padding is twice the vertical: 16 dp against 8 dp.
        setPadding(padding * 2, padding, padding * 2, padding);
    }
}
