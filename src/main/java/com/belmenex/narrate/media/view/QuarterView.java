/*
 * Callbacks for three separate requests (loading a chapter bean, fetching a play authorization,
 * and favoriting), each with its own success and failure method; every failure carries a message
 * and a numeric code.
 */
package com.belmenex.narrate.media.view;

import com.belmenex.narrate.common.base.BaseViewInter;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.ResourceChapterBean;

public interface QuarterView extends BaseViewInter {

    void loadSuccess(ResourceChapterBean resourceChapterBean);
    void loadFailure(String errorMsg,int errorCode);

    void loadAuthSuccess(PlayAuth playAuth);
    void loadAuthFailure(String errorMsg,int errorCode);

    void favoriteSuccess();
    void favoriteFailure(String errorMsg,int errorCode);

}
