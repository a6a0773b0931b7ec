// Stand-in for AgentWeb: its builder puts an android.webkit.WebView (with the given chrome client) in the given parent, and go(url) loads the URL in it.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private WebChromeClient chromeClient;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** Accepted; the stand-in draws no progress bar. */
        public Builder useDefaultIndicator() {
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient chromeClient) {
            this.chromeClient = chromeClient;
            return this;
        }

        public AgentWeb createAgentWeb() {
            WebView webView = new WebView(activity);
            // Links open in this view, not in a browser.
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(chromeClient);
            parent.addView(webView, layoutParams);
            return new AgentWeb(parent, webView);
        }
    }

    private final ViewGroup parent;
    private final WebView webView;

    private AgentWeb(ViewGroup parent, WebView webView) {
        this.parent = parent;
        this.webView = webView;
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    /** Takes the WebView out of its parent and destroys it. */
    public void destroy() {
        parent.removeView(webView);
        webView.destroy();
    }
}
