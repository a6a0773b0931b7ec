/*
 * Shows a web page in an AgentWeb view inside web_content, loading the html_url that ARouter
 * injects from the intent. initView starts the loading indicator, builds AgentWeb with a chrome
 * client that copies page titles to the toolbar title and ends loading at full progress, then
 * caches the WebView. Both the toolbar back control and the hardware back key step back through
 * the page history before the activity closes. onDestroy detaches and destroys AgentWeb and the
 * WebView.
 */
package com.belmenex.narrate.common.web;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.belmenex.narrate.common.R;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseActivity;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;

@Route(path = "/web/WebActivity")
public class WebActivity extends MvpBaseActivity{

    private AgentWeb mAgentWeb;
    private LinearLayout web_content;
    private WebView mWebView;
    private TextView activity_title;
    @Autowired
    String html_url;
    @Override
    protected int initLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        // back_main_bar is inherited; the lambda reads mWebView only when clicked, so it needs
        // initView to have already created the WebView.
        back_main_bar.setOnClickListener(v->{
            if(mWebView.canGoBack()){
                mWebView.goBack();
            }else{
                finish();
            }
        });

    }

    @Override
    protected void initView() {
        showLoading();
        web_content = (LinearLayout) findViewById(R.id.web_content);
        initListener();
        // A value of -1 is MATCH_PARENT for both width and height, so the web view fills
        // web_content.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(web_content, new LinearLayout.LayoutParams(-1,-1))//传入AgentWeb的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // activity_title is the toolbar view stored by setToolBar; it must be set
                        // before the first page title arrives.
                        activity_title.setText(title);
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        // Loading ends only when progress reaches exactly 100, which pairs with
                        // the showLoading call at the start of initView.
                        if(newProgress == 100){
                            endLoading();
                        }
                    }
                }) //设置WebChromeClient对象
                .createAgentWeb()
                .ready()
                .go(html_url);
        // Cached so the back handlers and onDestroy can reach the WebView that AgentWeb created.
        mWebView = mAgentWeb.getWebCreator().getWebView();
    }


    @Override
    protected void setToolBar(TextView activity_title, TextView activity_right_title) {
        this.activity_title = activity_title;
    }

    private void initListener(){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are removed from web_content before AgentWeb is destroyed, and both fields are
        // nulled so a repeated call skips these blocks.
        if(mAgentWeb != null){
            web_content.removeAllViews();
            mAgentWeb.destroy();
            mAgentWeb = null;
        }
        if(mWebView != null){
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the page history allows going back; otherwise the key passes
        // to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()){
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
