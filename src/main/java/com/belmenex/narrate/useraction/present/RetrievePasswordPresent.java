package com.belmenex.narrate.useraction.present;

import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.useraction.view.RetrievePasswordView;

/**
 * 找回密码. The screen sends no request yet, so there is nothing to present.
 */
public class RetrievePasswordPresent extends BasePresenter<RetrievePasswordView> {
}
