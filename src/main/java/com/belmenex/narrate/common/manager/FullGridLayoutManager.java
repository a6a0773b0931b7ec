package com.belmenex.narrate.common.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for a list laid out inside a scrolling parent. GridLayoutManager auto-measures, so with a
 * wrap_content height the list takes the full height of its rows and the parent scrolls.
 */
public class FullGridLayoutManager extends GridLayoutManager {

    public FullGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
