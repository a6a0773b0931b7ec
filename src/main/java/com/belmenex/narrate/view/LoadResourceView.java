package com.belmenex.narrate.view;

import com.belmenex.narrate.common.base.BaseViewInter;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.ResourceListBean;

import java.util.List;

/**
 * Callbacks of a channel page: its series, its advertisements, its resources and the play
 * credential of an audio item. Every failure passes the code first and the message second.
 */
public interface LoadResourceView extends BaseViewInter {

    void loadResourceSuccess();
    void loadResourceFailure(int code, String msg);

    void loadAdvertisementSuccess();
    void loadAdvertisementFailure(int code, String msg);

    void loadPlayAuthSuccess(PlayAuth playAuth);
    void loadPlayAuthFailure(int code, String msg);

    void loadChannelResourceSuccess(List<ResourceListBean.RowsBean> rows, List<ResourceListBean.TopResources> topResources);
    void loadChannelResourceFailure(int code, String msg);
}
