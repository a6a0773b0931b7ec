// Stand-in for AgentWeb (WebChromeClient): the app's chrome client, passed straight to the android.webkit.WebView.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
