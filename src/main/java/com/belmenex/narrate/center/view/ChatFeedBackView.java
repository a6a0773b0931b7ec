/*
 * Feedback screens get the phone number loaded for them, or a bare failure call.
 */
package com.belmenex.narrate.center.view;

import com.belmenex.narrate.common.base.BaseViewInter;

/**
 * Callbacks of the feedback screens.
 */
public interface ChatFeedBackView extends BaseViewInter {

    void loadPhoneNumberSuccess(String phoneNumber);
    void loadPhoneFailure();
}
