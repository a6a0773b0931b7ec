package com.belmenex.narrate.resource.h5;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * H5页面容器。 The WebView the shop tab builds in code and configures itself.
 */
public class BridgeWebView extends WebView {

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
