/*
 * Member profile screens get the membership part of the loaded profile, or a failure message with
 * its code.
 */
package com.belmenex.narrate.center.view;

import com.belmenex.narrate.common.base.BaseViewInter;
import com.belmenex.narrate.resource.bean.PersonalInformation;

/**
 * Callbacks of the member profile screens.
 */
public interface PersonalInfoView extends BaseViewInter {

    void loadPersonalInfoSuccess(PersonalInformation.MembershipBean membership);
    void loadFailure(String msg, int code);
}
