package com.belmenex.narrate.common.base.recycle;

import android.view.View;

/**
 * @Desc recycle item click
 */

public interface BaseRecycleItemClick {
    /**
     * Called with the clicked view and its position in the list.
     */
    void onItemClick(View view, int position);
}
