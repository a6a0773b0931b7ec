/*
 * Requests a page of channels, appends each returned row to a list the caller owns, then tells the
 * attached TabLoadView to refresh. The list is never cleared here, so repeated calls accumulate
 * rows. Every failure path (unsuccessful response, null rows, transport error) sends the same
 * fixed message.
 */
package com.belmenex.narrate.present;

import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.resource.bean.ResourceChannel;
import com.belmenex.narrate.view.TabLoadView;

import java.util.List;
import java.util.Map;

public class BabySeeTabPresent extends BasePresenter<TabLoadView> {

    public void loadChannel(Map<String, String> map, final List<ResourceChannel.RowsBean> list) {
        // A null list makes the call a no-op: no request is sent and no callback fires.
        if (list == null) return;
        HttpModel.getInstance().channel(map, new BaseObserver<HttpResponse<ResourceChannel>>() {
            @Override
            protected void _onNext(HttpResponse<ResourceChannel> response) {
                // With no view attached the response is dropped entirely, including the list
                // update.
                if (getView() != null) {
                    if (response.success) {
                        List<ResourceChannel.RowsBean> rows = response.data.getRows();
                        if (rows == null) {
                            getView().loadFailure("网络数据异常,请稍后在尝试");
                            return;
                        }
                        for (ResourceChannel.RowsBean bean : rows) {
                            list.add( bean );
                        }
                        getView().loadSuccess();
                    } else {
                        getView().loadFailure("网络数据异常,请稍后在尝试");
                    }
                }
            }

            @Override
            protected void _onError(Throwable e) {
                if (getView() != null) {
                    getView().loadFailure("网络数据异常,请稍后在尝试");
                }
            }
        });
    }
}
