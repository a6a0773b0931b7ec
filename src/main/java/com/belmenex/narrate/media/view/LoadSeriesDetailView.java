/*
 * Callbacks reporting a series-detail load and a resource collect, each as a success or a failure.
 */
package com.belmenex.narrate.media.view;

import com.belmenex.narrate.common.base.BaseViewInter;

public interface LoadSeriesDetailView extends BaseViewInter {

    void loadSuccess( );
    void loadFailure(String errorMsg,int errorCode);

    void collectResourceSuccess();
    void collectResourceFailure(String msg,int errorCode);
}
