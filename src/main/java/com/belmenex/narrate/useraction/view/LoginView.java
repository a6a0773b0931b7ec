package com.belmenex.narrate.useraction.view;

import com.belmenex.narrate.common.base.BaseViewInter;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.resource.bean.LoginUserBean;

/**
 * Callbacks of the login and register screens.
 */
public interface LoginView extends BaseViewInter {

    /**
     * Login or register succeeded. A register answer carries no LoginUserBean.
     */
    void loginSuccess(HttpResponse<LoginUserBean> response);
    void loginError(String msg);

    void sendMsgSuccess();
    void sendMsgFailure(String msg, int code);

    /**
     * Gives the address of the user agreement or privacy policy page.
     */
    void loadUserPrivateSuccess(String url);
    void loadUserPrivateFailure();
}
