/*
 * Presenter for a PadHomeLoadView that loads paged series and channel resources into lists the
 * caller owns, fetches play authorization, and adds or removes a resource favorite. Page 1
 * replaces a list's contents and later pages append. Favorite changes report through the same
 * favoriteSuccess and favoriteFailure pair and, on success, set the favorite flag on the bean
 * passed in so the caller's item matches the server's answer.
 */
package com.belmenex.narrate.present;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.resource.bean.DelHistory;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.bean.ResourceSeriesBean;
import com.belmenex.narrate.view.PadHomeLoadView;

import java.util.List;
import java.util.Map;

public class PadBabySeeInnerPresent extends BasePresenter<PadHomeLoadView> {

    public void loadSeries(Map<String, String> map, final List<ResourceSeriesBean.RowsBean> beans) {
        // A null list makes the call a no-op with no request sent.
        if (beans == null) return;
        HttpModel.getInstance().getVideoResource(map, new BaseObserver<HttpResponse<ResourceSeriesBean>>() {
            @Override
            protected void _onNext(HttpResponse<ResourceSeriesBean> response) {
                if (response.success) {
                    // The clear runs before the null-rows check, so a page-1 response with no rows
                    // leaves the list empty and reports failure.
                    if (response.data.getPage() == 1){
                        beans.clear();
                    }
                    // Unlike LoadResourcePresent.loadResource, null rows count as failure here,
                    // with the load_date_error code and an empty message.
                    if (response.data.getRows() == null){
                        if (getView() != null)
                            getView().loadSeriesFailure(R.string.load_date_error, "");
                        return;
                    }
                    for (ResourceSeriesBean.RowsBean bean : response.data.getRows()) {
                        beans.add(bean);
                    }
                    if (getView() != null)
                        getView().loadSeriesSuccess();
                } else {
                    if (getView() != null)
                        getView().loadSeriesFailure(0, response.errMsg);
                }
            }

            @Override
            protected void _onError(Throwable e) {
                if (getView() != null)
                    getView().loadSeriesFailure(R.string.load_date_error, "");
            }
        });
    }

    public void loadChannelResource(Map<String, String> map, final List<ResourceListBean.RowsBean> beans) {
        if (beans == null) return;
        HttpModel.getInstance().resourceList(map, new BaseObserver<HttpResponse<ResourceListBean>>() {
            @Override
            protected void _onNext(HttpResponse<ResourceListBean> response) {
                if (response.success) {
                    // Nothing is cleared, added or reported when rows are null or no view is
                    // attached.
                    if (getView() != null && response.data.getRows() != null) {
                        if (response.data.getPage() == 1){
                            beans.clear();
                        }
                        for (ResourceListBean.RowsBean bean : response.data.getRows()) {
                            bean.setShowType(response.data.getShowType());
                            beans.add(bean);
                        }
                        // Both arguments are null: the rows reach the view only through the beans
                        // list filled above.
                        getView().loadChannelResourceSuccess(null,null);
                    }
                } else {
                    if (getView() != null)
                        getView().loadChannelResourceFailure(0, response.errMsg);
                }
            }

            @Override
            protected void _onError(Throwable e) {
                if (getView() != null)
                    getView().loadChannelResourceFailure(R.string.load_date_error, "");
            }
        });
    }

    /**
     * Failures always carry the load_date_error resource as code; the message is the server's on
     * an unsuccessful response and the exception's on a transport error.
     */
    public void loadAudioPlayAuth(String resId) {
        HttpModel.getInstance().requestPlayAuth(resId, new BaseObserver<HttpResponse<PlayAuth>>() {
            @Override
            protected void _onNext(HttpResponse<PlayAuth> response) {
                if (getView() != null) {
                    if (response.success) {
                        getView().loadPlayAuthSuccess(response.data);
                    } else {
                        getView().loadPlayAuthFailure(R.string.load_date_error, response.errMsg);
                    }
                }
            }

            @Override
            protected void _onError(Throwable e) {
                if (getView() != null) {
                    getView().loadPlayAuthFailure(R.string.load_date_error, e.getMessage());
                }
            }
        });
    }
    /**
     * The bean's flag changes only on success with a view attached; favoriteSuccess runs before
     * the flag is set, so a view reading the bean inside that callback sees the previous value.
     */
    public void favoriteResource(Map<String, String> map,final ResourceListBean.RowsBean bean){
        HttpModel.getInstance().favoriteResource(map, new BaseObserver<HttpResponse>() {
            @Override
            protected void _onNext(HttpResponse response) {
                if (getView() != null){
                    if (response.success){
                        getView().favoriteSuccess();
                        bean.setFavorite(true);
                    }else {
                        // Argument order is message then code, the reverse of the series and
                        // channel failure callbacks.
                        getView().favoriteFailure(response.errMsg,R.string.load_date_error);
                    }
                }
            }

            @Override
            protected void _onError(Throwable e) {
                // A transport error passes an empty message and leaves the bean unchanged.
                if (getView() != null)
                    getView().favoriteFailure("",R.string.load_date_error);
            }
        });
    }

    /**
     * Removal reuses favoriteSuccess, so the view learns the direction of the change only from the
     * bean, which is set to not favorite after the callback.
     */
    public void delFavoriteResource(String resId, final ResourceListBean.RowsBean bean) {
        HttpModel.getInstance().delFavorite(resId, new BaseObserver<HttpResponse<DelHistory>>() {
            @Override
            protected void _onNext(HttpResponse response) {
                if (getView() != null){
                    if (response.success){
                        getView().favoriteSuccess();
                        bean.setFavorite(false);
                    }else {
                        getView().favoriteFailure(response.errMsg,R.string.load_date_error);
                    }
                }
            }

            @Override
            protected void _onError(Throwable e) {
                if (getView() != null)
                    getView().favoriteFailure("",R.string.load_date_error);
            }
        });
    }
}
