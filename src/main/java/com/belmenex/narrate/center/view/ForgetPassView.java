package com.belmenex.narrate.center.view;

import com.belmenex.narrate.common.base.BaseViewInter;

/**
 * Callbacks of the forgotten password screen, shared by the code request and the reset.
 */
public interface ForgetPassView extends BaseViewInter {

    void changeSuccess();
    void changeFailure(String msg, int code);
}
