/*
 * Presenter for login, registration, SMS codes and the agreement pages. Each method asks the
 * HttpModel singleton for one request and passes a new BaseObserver, whose callbacks turn the
 * reply into a LoginView call. Every callback first checks getView() for null and drops the result
 * when no view is attached. Replies with success false and transport errors both end in the view's
 * failure method; only the message text differs.
 */
package com.belmenex.narrate.useraction.present;

import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.resource.bean.LoginUserBean;
import com.belmenex.narrate.resource.bean.PolicyUrl;
import com.belmenex.narrate.resource.bean.ProtocolUrl;
import com.belmenex.narrate.useraction.R;
import com.belmenex.narrate.useraction.view.LoginView;

import java.util.Map;

/**
 * 登录、注册提供数据
 */
public class LoginPresent extends BasePresenter<LoginView> {

    /**
     * 密码登录
     */
    public void userPasswordLogin(Map<String, String> params) {
        // Password and code login share LoginObserver, so both report to the view in the same way.
        HttpModel.getInstance().passwordLogin(params, new LoginObserver());
    }

    /**
     * 验证码登录
     */
    public void userCodeLogin(Map<String, String> params) {
        // A new observer for each request keeps concurrent requests from sharing callback state.
        HttpModel.getInstance().codeLogin(params, new LoginObserver());
    }

    /**
     * 注册. A successful register goes to loginSuccess as well; its data is not read.
     */
    public void userRegister(Map<String, String> params) {
        // The response is typed without a data class because only success and errMsg are read.
        HttpModel.getInstance().register(params, new BaseObserver<HttpResponse>() {
            @Override
            protected void _onError(Throwable e) {
                if (getView() != null) {
                    // Transport or parsing failures get a fixed message; a refusal from the server
                    // passes its own errMsg instead.
                    getView().loginError("数据出错,请重试.");
                }
            }

            @Override
            protected void _onNext(HttpResponse response) {
                if (getView() != null) {
                    if (response.success) {
                        getView().loginSuccess(response);
                    } else {
                        getView().loginError(response.errMsg);
                    }
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    public void getMsgCode(Map<String, String> params) {
        HttpModel.getInstance().sendMsgCode(params, new BaseObserver<HttpResponse>() {
            @Override
            protected void _onError(Throwable e) {
                if (getView() != null) {
                    // A failed request has no server message, so the view has only the string
                    // resource R.string.load_date_error to show.
                    getView().sendMsgFailure("", R.string.load_date_error);
                }
            }

            @Override
            protected void _onNext(HttpResponse response) {
                if (getView() != null) {
                    if (response.success) {
                        getView().sendMsgSuccess();
                    } else {
                        // A refused request passes the server's errMsg together with the same
                        // fallback resource.
                        getView().sendMsgFailure(response.errMsg, R.string.load_date_error);
                    }
                }
            }
        });
    }

    /**
     * 用户协议
     */
    public void loadProtocolHtml() {
        HttpModel.getInstance().loadProtocolHtml(new BaseObserver<HttpResponse<ProtocolUrl>>() {
            @Override
            protected void _onError(Throwable e) {
                if (getView() != null) {
                    // Protocol and policy failures go to the same view method, so the view cannot
                    // tell which page failed.
                    getView().loadUserPrivateFailure();
                }
            }

            @Override
            protected void _onNext(HttpResponse<ProtocolUrl> response) {
                if (getView() != null) {
                    if (response.success) {
                        // data is only read on success, where it carries the protocol page address
                        // handed to the view.
                        getView().loadUserPrivateSuccess(response.data.getProtocolUrl());
                    } else {
                        getView().loadUserPrivateFailure();
                    }
                }
            }
        });
    }

    /**
     * 隐私政策
     */
    public void loadPolicyHtml() {
        HttpModel.getInstance().loadPolicyHtml(new BaseObserver<HttpResponse<PolicyUrl>>() {
            @Override
            protected void _onError(Throwable e) {
                if (getView() != null) {
                    getView().loadUserPrivateFailure();
                }
            }

            @Override
            protected void _onNext(HttpResponse<PolicyUrl> response) {
                if (getView() != null) {
                    if (response.success) {
                        // The policy address goes to the same success method as the protocol
                        // address, so the caller must know which one it asked for.
                        getView().loadUserPrivateSuccess(response.data.getPolicyUrl());
                    } else {
                        getView().loadUserPrivateFailure();
                    }
                }
            }
        });
    }

    /**
     * Both logins answer alike: success goes to loginSuccess, success false to loginError with
     * the server's errMsg.
     */
    private class LoginObserver extends BaseObserver<HttpResponse<LoginUserBean>> {
        @Override
        protected void _onError(Throwable e) {
            if (getView() != null) {
                getView().loginError("数据出错,请重试.");
            }
        }

        @Override
        protected void _onNext(HttpResponse<LoginUserBean> response) {
            if (getView() != null) {
                if (response.success) {
                    // The whole response, not just its data, reaches the view.
                    getView().loginSuccess(response);
                } else {
                    getView().loginError(response.errMsg);
                }
            }
        }
    }
}
