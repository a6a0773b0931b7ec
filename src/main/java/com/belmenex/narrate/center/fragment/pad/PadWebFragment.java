/*
 * Shows a remote HTML page inside the fragment. showType, "About" by default or "policyUrl", picks
 * which request fetches the page address. The address from the reply is loaded into an AgentWeb
 * view placed in pad_web_content. The state layout stays on loading until the page reports
 * progress 100 and shows an error view on failure, and its refresh listener retries the request.
 * The WebView pauses and resumes with the fragment and is destroyed in onDestroyView.
 */
package com.belmenex.narrate.center.fragment.pad;

import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.center.R2;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.resource.bean.AboutUsUrl;
import com.belmenex.narrate.resource.bean.PolicyUrl;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;

public class PadWebFragment extends MvpBaseFragment {

    public WebView webView;
    @BindView(R2.id.pad_web_content)
    LinearLayout pad_web_content;
    @BindView(R2.id.web_title)
    TextView web_title;
    @BindView(R2.id.state_layout)
    StateLayoutView state_layout;
    @Override
    protected BasePresenter getPresenter() {
        // This screen talks to HttpModel directly and uses no presenter.
        return null;
    }

    private AgentWeb mAgentWeb;
    private String showType;
    @Override
    protected int initLayout() {
        return R.layout.pad_web_fragment;
    }

    @Override
    protected void initData() {
        // A missing "showType" argument falls back to "About".
        showType = getArguments().getString("showType","About");
    }
    @Override
    public void onPause() {
        super.onPause();
        // webView is null until showWeb has run, so lifecycle calls before that do nothing.
        if(webView != null){
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(webView != null){
            webView.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        // The web view is torn down and removed from its parent before super.onDestroyView().
        if(mAgentWeb != null){
            mAgentWeb.destroy();
            mAgentWeb = null;
        }
        if(webView != null){
            webView.destroy();
            webView = null;
        }
        if(pad_web_content != null){
            pad_web_content.removeAllViews();
        }
        super.onDestroyView();
    }

    @Override
    protected void initView() {
        // The error view's refresh action retries the whole request from the start.
        state_layout.setRefreshListener(()->{
            loadHtml();
        });
        loadHtml();
    }
    private void loadHtml() {
        state_layout.showLoadingView();
        // Any showType other than the two cases makes no request and leaves the loading view on
        // screen.
        switch (showType){
            case "About":
                HttpModel.getInstance().loadAboutUsHtml(new BaseObserver<HttpResponse<AboutUsUrl>>() {
                    @Override
                    protected void _onError(Throwable t) {
                        state_layout.showErrorView();
                        BaseToast.showToast(getActivity(),"数据出错,请稍后尝试.");
                    }

                    @Override
                    protected void _onNext(HttpResponse<AboutUsUrl> response) {
                        // A failed or empty response shows the error view.
                        if(response.success && response.data != null && response.data.getAboutUsUrl() != null){
                            showWeb(response.data.getAboutUsUrl());
                        } else {
                            state_layout.showErrorView();
                        }
                    }
                });
                break;
            case "policyUrl":
                HttpModel.getInstance().loadPolicyHtml(new BaseObserver<HttpResponse<PolicyUrl>>() {
                    @Override
                    protected void _onError(Throwable t) {
                        state_layout.showErrorView();
                        BaseToast.showToast(getActivity(),"数据出错,请稍后尝试.");
                    }

                    @Override
                    protected void _onNext(HttpResponse<PolicyUrl> response) {
                        // The policy page is checked the same way as the about page: a failed
                        // reply or a null address shows the error view.
                        if(response.success && response.data != null && response.data.getPolicyUrl() != null){
                            showWeb(response.data.getPolicyUrl());
                        } else {
                            state_layout.showErrorView();
                        }
                    }
                });
                break;
        }
    }

    private void showWeb(String url) {
        // Each successful load builds a new AgentWeb that fills pad_web_content; LayoutParams(-1,
        // -1) is MATCH_PARENT in both directions.
        mAgentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent(pad_web_content, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 。
                .useDefaultIndicator()// 使用默认进度条
                .setWebChromeClient(new WebChromeClient(){
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // The page's own title is shown in web_title.
                        web_title.setText(title);
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        // Content replaces the loading view only once progress reaches 100, so a
                        // page that stops loading earlier leaves the loading view up.
                        if(newProgress == 100){
                            state_layout.showContentView();
                        }
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);

        // Kept so onDestroyView can destroy it.
        webView = mAgentWeb.getWebCreator().getWebView();
    }

}
