/*
 * Callbacks for a play-authorization request and for delivery of a list of navigation entries; the
 * list load has no failure callback.
 */
package com.belmenex.narrate.media.view;

import com.belmenex.narrate.common.base.BaseViewInter;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.PlayVideoNav;

import java.util.List;

public interface VideoPlayAuthView extends BaseViewInter {

    void loadAuthSuccess(PlayAuth playAuth);
    void loadAuthFailure(String errorMsg,int errorCode);

    void loadListSuccess(List<PlayVideoNav.PlayNavBean> list);
}
