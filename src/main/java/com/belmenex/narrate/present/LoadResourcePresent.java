/*
 * Presenter that issues paged resource, channel-resource, play-authorization and advertisement
 * requests and reports each outcome to a LoadResourceView. The paged loaders fill a list the
 * caller owns: page 1 replaces its contents and later pages append, so the same list object keeps
 * growing across pages. Failures from an unsuccessful response pass code 0 and the server's
 * message, while transport errors pass the load_date_error string resource as the code with an
 * empty message; play authorization differs, using that resource in both failure cases and
 * forwarding a message.
 */
package com.belmenex.narrate.present;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.resource.bean.HomeAdv;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.bean.ResourceSeriesBean;
import com.belmenex.narrate.view.LoadResourceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoadResourcePresent extends BasePresenter<LoadResourceView> {

    /**
     * Example: a page-1 response with 10 rows leaves list at 10 entries; a following page-2
     * response with 10 rows grows it to 20.
     */
    public void loadResource(Map<String, String> map, final List<ResourceSeriesBean.RowsBean> list) {
        if (list == null) return;
        HttpModel.getInstance().getVideoResource(map, new BaseObserver<HttpResponse<ResourceSeriesBean>>() {
            @Override
            protected void _onNext(HttpResponse<ResourceSeriesBean> response) {
                // The list is updated even when no view is attached; only the callback is skipped.
                if (response.success) {
                    if (response.data.getPage() == 1){
                        list.clear();
                    }
                    // Null rows are treated as an empty page and success is still reported, so a
                    // page-1 response without rows leaves the list empty.
                    if (response.data.getRows() != null)
                        for (ResourceSeriesBean.RowsBean bean : response.data.getRows()) {
                            list.add(bean);
                        }

                    if (getView() != null)
                        getView().loadResourceSuccess();
                } else {
                    if (getView() != null)
                        getView().loadResourceFailure(0, response.errMsg);
                }
            }

            @Override
            protected void _onError(Throwable e) {
                if (getView() != null)
                    getView().loadResourceFailure(R.string.load_date_error, "");
            }
        });
    }
    /**
     * Builds a fresh list per response instead of filling a caller's list, stamping the
     * response-level showType onto every row before handing the rows and the top resources to the
     * view.
     */
    public void loadChannelResource( Map<String, String> map){
        HttpModel.getInstance().resourceList(map, new BaseObserver<HttpResponse<ResourceListBean>>() {
            @Override
            protected void _onNext(HttpResponse<ResourceListBean> listBeanHttpResponse) {
                if (listBeanHttpResponse.success){
                    // A successful response with null rows, or with no view attached, produces no
                    // callback at all.
                    if (getView() != null && listBeanHttpResponse.data.getRows() != null){
                        List<ResourceListBean.RowsBean> rowsBeans = new ArrayList<>();
                        for (ResourceListBean.RowsBean bean: listBeanHttpResponse.data.getRows()) {
                            bean.setShowType(listBeanHttpResponse.data.getShowType());
                            rowsBeans.add(bean);
                        }
                        getView().loadChannelResourceSuccess(rowsBeans,listBeanHttpResponse.data.getTopResources());
                    }
                }else {
                    if (getView() != null)
                        getView().loadChannelResourceFailure(0,listBeanHttpResponse.errMsg);
                }
            }

            @Override
            protected void _onError(Throwable e) {
                if (getView() != null)
                    getView().loadChannelResourceFailure(R.string.load_date_error,"");
            }
        });
    }

    /**
     * Same as the one-argument overload but also mirrors the rows into the caller's list, so the
     * view receives just this page while the list holds every page loaded so far.
     */
    public void loadChannelResource( Map<String, String> map, final List<ResourceListBean.RowsBean> list){
        if (list == null) return;
        HttpModel.getInstance().resourceList(map, new BaseObserver<HttpResponse<ResourceListBean>>() {
            @Override
            protected void _onNext(HttpResponse<ResourceListBean> listBeanHttpResponse) {
                if (listBeanHttpResponse.success){
                    if (getView() != null && listBeanHttpResponse.data.getRows() != null){
                        // The page-1 clear sits inside the view and rows check, so a dropped
                        // response leaves the list untouched.
                        if (listBeanHttpResponse.data.getPage() == 1){
                            list.clear();
                        }
                        List<ResourceListBean.RowsBean> rowsBeans = new ArrayList<>();
                        for (ResourceListBean.RowsBean bean: listBeanHttpResponse.data.getRows()) {
                            bean.setShowType(listBeanHttpResponse.data.getShowType());
                            rowsBeans.add(bean);
                            list.add(bean);
                        }
                        getView().loadChannelResourceSuccess(rowsBeans,listBeanHttpResponse.data.getTopResources());
                    }
                }else {
                    if (getView() != null)
                        getView().loadChannelResourceFailure(0,listBeanHttpResponse.errMsg);
                }
            }

            @Override
            protected void _onError(Throwable e) {
                if (getView() != null)
                    getView().loadChannelResourceFailure(R.string.load_date_error,"");
            }
        });
    }

    /**
     * On an unsuccessful response the code is still the load_date_error resource, and a transport
     * error forwards the exception's message rather than an empty one.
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
     * type selects the target: "V" fills banners from the carousels, "E" fills eBanner from the
     * banners; any other value fills neither yet still reports success.
     */
    public void loadAdv(final List banners, final List eBanner, final String type) {

        // Both lists are emptied before the request is sent, so they stay empty until the response
        // arrives and remain empty if it fails.
        banners.clear();
        eBanner.clear();
        HttpModel.getInstance().getAdverInfo(new BaseObserver<HttpResponse<HomeAdv>>() {
            @Override
            protected void _onNext(HttpResponse<HomeAdv> response) {

                if (getView() != null) {

                    // Only a missing data object counts as failure; missing carousels or banners
                    // just leave the chosen list empty.
                    if (response.data != null) {

                        if ("V".equals(type)) {

                            if (response.data.getCarousels() != null) {

                                for (HomeAdv.CarouselsBean bean : response.data.getCarousels()) {
                                    banners.add(bean);
                                }
                            }
                        }

                        else if ("E".equals(type)) {
                            if (response.data.getBanners() != null) {
                                for (HomeAdv.BannersBean bean : response.data.getBanners()) {
                                    eBanner.add(bean);
                                }
                            }
                        }

                        getView().loadAdvertisementSuccess();
                    } else {
                        getView().loadAdvertisementFailure(R.string.load_date_error, "广告加载异常");
                    }
                }
            }

            @Override
            protected void _onError(Throwable e) {
                if (getView() != null) {
                    getView().loadAdvertisementFailure(R.string.load_date_error, "广告加载异常");
                }
            }
        });
    }


}
