package com.belmenex.narrate.center.view;

import com.belmenex.narrate.common.base.BaseViewInter;

/**
 * Callbacks of the member lists (shares, favorites, watch history): loading a list and removing
 * one of its rows.
 */
public interface SharedViewCallback extends BaseViewInter {

    void success();
    void failure(String msg);

    /**
     * Gives the seqId of the removed row.
     */
    void cancelSuccess(int seqId);
    void cancelFailure(String msg);
}
