/*
 * Presenter typed to WebCallBackView, adding nothing to what BasePresenter provides.
 */
package com.belmenex.narrate.common.web;

import com.belmenex.narrate.common.base.BasePresenter;

public class WebPresent extends BasePresenter<WebCallBackView> {
}
