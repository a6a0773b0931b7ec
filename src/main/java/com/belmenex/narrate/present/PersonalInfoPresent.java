/*
 * Presenter for a PersonalInfoView that loads watch history and fetches the URLs of three web
 * pages: protocol, policy and about-us. History rows go straight to the view; failures carry the
 * server message, or an empty one on a transport error, with the load_date_error resource as code.
 * The three page loaders differ only in endpoint and URL getter and all report through
 * loadHtmlSuccess and a no-argument loadFailure, so the view tells them apart only by which loader
 * it called.
 */
package com.belmenex.narrate.present;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.resource.bean.AboutUsUrl;
import com.belmenex.narrate.resource.bean.PolicyUrl;
import com.belmenex.narrate.resource.bean.ProtocolUrl;
import com.belmenex.narrate.resource.bean.WatchHistoryBean;
import com.belmenex.narrate.view.PersonalInfoView;

import java.util.Map;

public class PersonalInfoPresent extends BasePresenter<PersonalInfoView> {

    public void loadPersonHistoryInfo(Map<String, String> map){
        HttpModel.getInstance().watchHistory(map, new BaseObserver<HttpResponse<WatchHistoryBean>>() {
            @Override
            protected void _onError(Throwable e) {
                // Error arguments are message then numeric code.
                if (getView() != null)
                    getView().loadWatchHistoryFailure("",R.string.load_date_error);
            }

            @Override
            protected void _onNext(HttpResponse<WatchHistoryBean> userHistoryInfoHttpResponse) {
                if (getView() != null){
                    if (userHistoryInfoHttpResponse.success){
                        // The rows list from the response is passed on as is, with no null check
                        // or copy.
                        getView().loadWatchHistorySuccess(userHistoryInfoHttpResponse.data.getRows());
                    }else {
                        getView().loadWatchHistoryFailure(userHistoryInfoHttpResponse.errMsg,R.string.load_date_error);
                    }
                }
            }
        });
    }
    /**
     * Transport errors call loadFailure, but an unsuccessful response produces no callback.
     */
    public void loadProtocolHtml(){
        HttpModel.getInstance().loadProtocolHtml(new BaseObserver<HttpResponse<ProtocolUrl>>() {
            @Override
            protected void _onError(Throwable e) {
                if (getView() != null)
                    getView().loadFailure();
            }

            @Override
            protected void _onNext(HttpResponse<ProtocolUrl> protocolUrlHttpResponse) {
                // Both the view check and the success flag gate the callback; the URL value is
                // passed on as returned.
                if (getView() != null && protocolUrlHttpResponse.success){
                    getView().loadHtmlSuccess(protocolUrlHttpResponse.data.getProtocolUrl());
                }
            }
        });
    }

    /**
     * Behaves like loadProtocolHtml: a transport error calls loadFailure and an unsuccessful
     * response is dropped without a callback.
     */
    public void loadPolicyHtml(){
        HttpModel.getInstance().loadPolicyHtml(new BaseObserver<HttpResponse<PolicyUrl>>() {
            @Override
            protected void _onError(Throwable e) {
                if (getView() != null)
                    getView().loadFailure();
            }

            @Override
            protected void _onNext(HttpResponse<PolicyUrl> policyUrlHttpResponse) {
                if (getView() != null && policyUrlHttpResponse.success){
                    getView().loadHtmlSuccess(policyUrlHttpResponse.data.getPolicyUrl());
                }
            }
        });
    }

    /**
     * Same flow again for the about-us page, reading getAboutUsUrl from the response data.
     */
    public void loadAboutUsHtml(){
        HttpModel.getInstance().loadAboutUsHtml(new BaseObserver<HttpResponse<AboutUsUrl>>() {
            @Override
            protected void _onError(Throwable e) {
                if (getView() != null)
                    getView().loadFailure();
            }

            @Override
            protected void _onNext(HttpResponse<AboutUsUrl> aboutusUrlHttpResponse) {
                if (getView() != null && aboutusUrlHttpResponse.success){
                    getView().loadHtmlSuccess(aboutusUrlHttpResponse.data.getAboutUsUrl());
                }
            }
        });
    }

}
