/*
 * Callbacks for search, play-authorization and channel-resource requests. The two later failure
 * methods take the code before the message, the reverse of searchFailure's order.
 */
package com.belmenex.narrate.media.view;

import com.belmenex.narrate.common.base.BaseViewInter;
import com.belmenex.narrate.resource.bean.PlayAuth;

public interface SearchView extends BaseViewInter {

    void searchSuccess();
    void searchFailure(String errorMsg,int errorCode);

    void loadPlayAuthSuccess(PlayAuth playAuth);
    void loadPlayAuthFailure(int errorCode,String errorMsg);

    void loadChannelResourceSuccess();
    void loadChannelResourceFailure(int errorCode,String errorMsg);
}
