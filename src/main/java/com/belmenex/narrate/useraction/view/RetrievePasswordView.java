package com.belmenex.narrate.useraction.view;

import com.belmenex.narrate.common.base.BaseViewInter;

/**
 * Callbacks of the retrieve password screen.
 */
public interface RetrievePasswordView extends BaseViewInter {

    void success();
    void Failure(String error);
}
