package com.belmenex.narrate.view;

import com.belmenex.narrate.common.base.BaseViewInter;
import com.belmenex.narrate.resource.bean.WatchHistoryBean;

import java.util.List;

/**
 * Callbacks of the personal tab: its watch history strip and the pages it opens.
 */
public interface PersonalInfoView extends BaseViewInter {

    void loadWatchHistorySuccess(List<WatchHistoryBean.RowsBean> rows);
    void loadWatchHistoryFailure(String msg, int code);

    /**
     * Gives the address of the page to open.
     */
    void loadHtmlSuccess(String url);
    void loadFailure();
}
