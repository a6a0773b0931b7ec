package com.belmenex.narrate.view;

import com.belmenex.narrate.common.base.BaseViewInter;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.ResourceListBean;

import java.util.List;

/**
 * Callbacks of a pad channel page. Load failures pass the code first and the message second,
 * favorite failures the message first and the code second.
 */
public interface PadHomeLoadView extends BaseViewInter {

    void loadSeriesSuccess();
    void loadSeriesFailure(int code, String msg);

    void loadChannelResourceSuccess(List<ResourceListBean.RowsBean> rows, List<ResourceListBean.TopResources> topResources);
    void loadChannelResourceFailure(int code, String msg);

    void loadPlayAuthSuccess(PlayAuth playAuth);
    void loadPlayAuthFailure(int code, String msg);

    void favoriteSuccess();
    void favoriteFailure(String msg, int code);
}
