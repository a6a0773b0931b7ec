// Stand-in for the GDT ad SDK (NativeExpressADView): the view of a native ad; the stand-in never loads one, so none is made.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    NativeExpressADView(Context context) {
        super(context);
    }

    /** No ad content to render. */
    public void render() {
    }
}
