package com.belmenex.narrate.view;

import com.belmenex.narrate.common.base.BaseViewInter;

/**
 * Callbacks of a tab page that loads its channel list.
 */
public interface TabLoadView extends BaseViewInter {

    /**
     * The channel rows have been added to the list the page passed in.
     */
    void loadSuccess();
    void loadFailure(String errMsg);
}
