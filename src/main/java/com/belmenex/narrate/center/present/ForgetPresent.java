/*
 * Drives the forgot-password flow. The password reset and the SMS code request both go through
 * HttpModel and report to ForgetPassView through the same pair of callbacks, changeSuccess and
 * changeFailure. A transport error sends an empty message with the load_date_error string
 * resource. A server-side rejection forwards the server's errMsg with that same resource. The view
 * therefore receives either server text or an empty string, always paired with the fallback
 * resource id.
 */
package com.belmenex.narrate.center.present;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.center.view.ForgetPassView;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;

import java.util.Map;

/**
 * 忘记密码提供数据
 */
public class ForgetPresent extends BasePresenter<ForgetPassView> {

    public void forgetPassword(final Map<String, String> queryParam) {

        HttpModel.getInstance().forgetPassword(queryParam, new BaseObserver<HttpResponse>() {
            @Override
            protected void _onError(Throwable e) {

                if (getView() != null) {
                    getView().changeFailure("", R.string.load_date_error);
                }
            }

            @Override
            protected void _onNext(HttpResponse httpResponse) {

                if (getView() != null) {
                    if (httpResponse.success) {

                        getView().changeSuccess();

                    } else {

                        getView().changeFailure(httpResponse.errMsg, R.string.load_date_error);
                    }
                }
            }
        });

    }

    /**
     * Because this method shares callbacks with forgetPassword, the callback alone does not say
     * whether a code was sent or the password was changed. The view has to know which request it
     * issued.
     */
    public void getMsgCode(Map<String, String> queryParams) {
        HttpModel.getInstance().sendMsgCode(queryParams, new BaseObserver<HttpResponse>() {
            @Override
            protected void _onError(Throwable e) {

                if (getView() != null) {
                    getView().changeFailure("", R.string.load_date_error);
                }
            }

            @Override
            protected void _onNext(HttpResponse httpResponse) {

                if (getView() != null) {
                    if (httpResponse.success) {

                        getView().changeSuccess();

                    } else {

                        getView().changeFailure(httpResponse.errMsg, R.string.load_date_error);
                    }
                }
            }
        });

    }
}
