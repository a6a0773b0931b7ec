/*
 * Fetches the share resource list and appends its rows to a list the caller owns. It then signals
 * SharedViewCallback.success so the view can refresh from that same list. The list is never
 * cleared first, so repeated calls add to what is already there.
 */
package com.belmenex.narrate.center.present;

import com.belmenex.narrate.center.view.SharedViewCallback;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.resource.bean.ShareTypeBean;

import java.util.List;

/**
 * 分享列表
 */
public class SharedPresent extends BasePresenter<SharedViewCallback> {

    public void getShareList(List list) {

        HttpModel.getInstance().searchShareResources(new BaseObserver<HttpResponse<ShareTypeBean>>() {
            @Override
            protected void _onError(Throwable e) {

                if (getView() != null) {

                    getView().failure("数据出错,请重试.");

                }

            }

            @Override
            protected void _onNext(HttpResponse<ShareTypeBean> response) {

                if (getView() != null) {

                    if (response.success) {

                        // Null data or null rows are tolerated: nothing is added, but success is
                        // still reported.
                        if (response.data != null && response.data.getRows() != null) {
                            for (ShareTypeBean.RowsBean bean : response.data.getRows()) {
                                list.add(bean);
                            }
                        }

                        getView().success();
                    }
                }
            }
        });
    }

}
