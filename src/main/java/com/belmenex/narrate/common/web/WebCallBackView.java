/*
 * Adds an HTML-load success callback carrying the HTML string, and a failure callback, to
 * BaseViewInter.
 */
package com.belmenex.narrate.common.web;

import com.belmenex.narrate.common.base.BaseViewInter;

public interface WebCallBackView extends BaseViewInter{
    void loadHtmlSuccess(String html);
    void loadFailure();
}
