package com.belmenex.narrate.resource.design.progress;

import android.content.Context;

/**
 * Unit conversion for the progress HUD.
 */
class Helper {

    /**
     * dp to pixels with the display density, e.g. 10 dp at density 2.0 gives 20 px.
     */
    static float dpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
