/*
 * Shows a full-size web page inside the fragment. initData builds a BridgeWebView, adds it to the
 * my_web container, applies settings, installs a client and then loads myUrl, so the settings and
 * client are in place before the load begins. onDestroyView takes the same view down by detaching
 * and destroying it. MyHandler repeats the build-and-load sequence when it handles a message,
 * reaching the fragment through a weak reference. onDestroyView also removes pending messages with
 * what 1 when a handler exists.
 */
package com.belmenex.narrate.action;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.resource.h5.BridgeWebView;

import java.lang.ref.WeakReference;

public class FragmentBabyHappyBuy extends MvpBaseFragment {

    /**
     * Created in initData or MyHandler and set to null in onDestroyView, so it is only present
     * between those calls.
     */
    BridgeWebView webView;
    public String myUrl = "http://m.yxw1.cn/bd/news/home?media=MEDIA_ID&submedia=SUBMEDIA_ID";
    @BindView(R.id.my_web)
    LinearLayout my_web;
    @BindView(R.id.top)
    View top;
    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
    /**
     * The client sets this to true once a page finishes loading, and nothing here resets it to
     * false.
     */
    private boolean finish;

    private MyHandler handler;

    @Override
    protected void initData() {
        webView = new BridgeWebView(getActivity());
        webView.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        my_web.addView(webView);
        setWebSettings();
        setWebClient();
        loadUrl();
    }



    /**
     * The null check lets this run after onDestroyView has cleared webView without throwing.
     */
    public void setWebClient() {
        if (webView == null) {
            return;
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                finish = true;
            }
        });
    }
    private void setWebSettings() {
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings webSetting = webView.getSettings();
        // Wide viewport with overview mode makes the page lay out at its declared width and start
        // zoomed out to fit the screen.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        //设置布局算法
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setUseWideViewPort(true);
        webSetting.setBuiltInZoomControls(false);
        //设置是否支持JavaScript交互
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setDomStorageEnabled(true);

        webSetting.setAllowContentAccess(true);
        webSetting.setAllowFileAccess(true);

        webSetting.setAllowFileAccessFromFileURLs(false);

        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

    }

    public void loadUrl() {
        webView.loadUrl(myUrl);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler!=null ) {
            handler.removeMessages(1);
        }
        if (my_web != null) {
            // The web view is detached from the container before destroy() runs, so the destroyed
            // view is no longer part of the layout.
            my_web.removeAllViews();
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }

    }


    @Override
    protected void initView() {
        // When BaseApplication.APP is false, the top view is set to GONE so it takes no space in
        // the layout.
        if(!BaseApplication.APP){
            top.setVisibility(View.GONE);
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_baby_happy_buy;
    }

    /**
     * Holds the fragment only weakly, so a queued message does not keep it alive. handleMessage
     * does nothing once the fragment has been collected.
     */
    private static class MyHandler extends Handler {
        WeakReference<FragmentBabyHappyBuy> happyBuyWeakReference;

        public MyHandler(FragmentBabyHappyBuy happyBuy) {
            this.happyBuyWeakReference = new WeakReference<>(happyBuy);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (happyBuyWeakReference.get() != null) {
                happyBuyWeakReference.get().webView  = new BridgeWebView(happyBuyWeakReference.get().getActivity());
                happyBuyWeakReference.get().webView.setLayoutParams(
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                happyBuyWeakReference.get().my_web.addView(happyBuyWeakReference.get().webView);
                happyBuyWeakReference.get().setWebSettings();
                happyBuyWeakReference.get().setWebClient();
                happyBuyWeakReference.get().loadUrl();
            }

        }
    }
}
