/*
 * Presenter for the series screens. It fetches paged video-series resources and series detail rows
 * from HttpModel into lists the caller owns, and it marks single rows as favourited or not. Each
 * request runs asynchronously and writes its results into the passed list before LoadSeriesView is
 * notified. The view gets only a show type, not the rows, so it must render from the same list it
 * passed in. Every callback checks getView() for null before calling the view.
 */
package com.belmenex.narrate.media.present;

import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.media.view.LoadSeriesView;
import com.belmenex.narrate.resource.bean.DelHistory;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.bean.ResourceSeriesBean;

import java.util.List;
import java.util.Map;

/**
 * @Description 解说专辑（视频解说相关）P
 */
public class MediaSeriesPresent extends BasePresenter<LoadSeriesView> {

    /**
     * 加载视频解说资源
     *
     * @param queryMap map
     * @param seriesBeans 视频解说资源集合
     */
    public void loadResource(Map<String, String> queryMap, List<ResourceSeriesBean.RowsBean> seriesBeans) {
        // A null list leaves nowhere to put rows, so no request is sent and the view gets no
        // callback.
        if (seriesBeans == null) return;

        HttpModel.getInstance().getVideoResource(
                queryMap,
                new BaseObserver<HttpResponse<ResourceSeriesBean>>() {
                    @Override
                    protected void _onError(Throwable e) {
                        if (getView() != null) {
                            // On the error path the message is empty and only the generic
                            // load-error string resource is set.
                            getView().loadFailure("", R.string.load_date_error);
                        }
                    }

                    @Override
                    protected void _onNext(HttpResponse<ResourceSeriesBean> response) {
                        if (response.success) {
                            // Page 1 replaces the list and later pages append. For example, page 1
                            // with 10 rows and then page 2 with 10 rows leaves 20 items, and
                            // loading page 1 again resets the list to that page's 10 rows.
                            if (response.data.getPage() == 1) {
                                seriesBeans.clear();
                            }
                            // The list update comes before the getView() check, so rows are added
                            // even when no view is attached.
                            for (ResourceSeriesBean.RowsBean rowsBean : response.data.getRows()) {
                                seriesBeans.add(rowsBean);
                            }
                            if (getView() != null) {
                                getView().loadSuccess(response.data.getShowType());
                            }
                        } else {
                            if (getView() != null) {
                                // A server-reported failure passes 0 as the resource id, unlike
                                // the error path, so the view has only the server message to go
                                // on.
                                getView().loadFailure(response.errMsg, 0);
                            }
                        }
                    }
                });
    }

    /**
     * 加载解说专辑详情
     *
     * @param queryMap 专辑 id
     * @param seriesBeans 专辑下的资源（期数）集合
     */
    public void loadSeriesDetail(Map<String, String> queryMap, List seriesBeans) {
        if (seriesBeans == null) return;

        HttpModel.getInstance().resourceList(
                queryMap,
                new BaseObserver<HttpResponse<ResourceListBean>>() {
                    @Override
                    protected void _onError(Throwable e) {
                        if (getView() != null) {
                            getView().loadFailure("", R.string.load_date_error);
                        }
                    }

                    @Override
                    protected void _onNext(HttpResponse<ResourceListBean> response) {
                        // Here the view check wraps the whole handler, so unlike loadResource the
                        // list is left untouched when no view is attached.
                        if (getView() != null) {
                            if (response.success) {
                                if (response.data.getPage() == 1) {
                                    seriesBeans.clear();
                                }
                                for (ResourceListBean.RowsBean rows : response.data.getRows()) {
                                    // The list is untyped, so the rows added here are
                                    // ResourceListBean.RowsBean, while loadResource fills its list
                                    // with ResourceSeriesBean rows.
                                    seriesBeans.add(rows);
                                }
                                getView().loadSuccess(response.data.getShowType());
                            } else {
                                getView().loadFailure(response.errMsg, R.string.load_date_error);
                            }
                        }
                    }
                });
    }


    /**
     * 收藏资源
     * queryMap 收藏资源的 id
     *
     * @param queryMap queryMap
     * @param rowsBean rowsBean
     */
    public void collectResource(Map<String, String> queryMap, ResourceListBean.RowsBean rowsBean) {
        HttpModel.getInstance().favoriteResource(queryMap, new BaseObserver<HttpResponse>() {
            @Override
            protected void _onError(Throwable e) {
                if (getView() != null) {
                    getView().collectResourceFailure("", R.string.load_date_error);
                }
            }

            @Override
            protected void _onNext(HttpResponse response) {
                if (getView() != null) {
                    if (response.success) {
                        // The view is notified before the flag changes, so code inside
                        // collectResourceSuccess still sees the old favourite value on rowsBean.
                        // The flag is set only when the server reports success.
                        getView().collectResourceSuccess();
                        rowsBean.setFavorite(true);
                    } else {
                        getView().collectResourceFailure(response.errMsg, R.string.load_date_error);
                    }
                }
            }
        });
    }


    /**
     * 取消收藏资源
     *
     * @param resourceId 取消收藏资源的 id
     * @param rowsBean rowsBean
     */
    public void unCollectResouce(String resourceId, ResourceListBean.RowsBean rowsBean) {
        HttpModel.getInstance().delFavorite(resourceId, new BaseObserver<HttpResponse<DelHistory>>() {
            @Override
            protected void _onError(Throwable e) {
                if (getView() != null) {
                    getView().collectResourceFailure("", R.string.load_date_error);
                }
            }

            @Override
            protected void _onNext(HttpResponse<DelHistory> response) {
                if (getView() != null) {
                    if (response.success) {
                        // Favouriting and unfavouriting both report through
                        // collectResourceSuccess, and only the new state of rowsBean (false here)
                        // tells them apart.
                        getView().collectResourceSuccess();
                        rowsBean.setFavorite(false);
                    } else {
                        getView().collectResourceFailure(response.errMsg, R.string.load_date_error);
                    }
                }
            }
        });
    }
}
