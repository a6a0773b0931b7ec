/*
 * Callbacks for a series load and a resource collect; a successful load hands the view a channel
 * id string.
 */
package com.belmenex.narrate.media.view;

import com.belmenex.narrate.common.base.BaseViewInter;

public interface LoadSeriesView extends BaseViewInter {

    void loadSuccess(String channelId);
    void loadFailure(String errorMsg,int errorCode);

    void collectResourceSuccess();
    void collectResourceFailure(String msg,int errorCode);
}
