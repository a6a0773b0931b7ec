/*
 * Serves the watch-history and favorites screens through SharedViewCallback. Both list loaders
 * fill a caller-owned list in place and then call success, leaving the view to redraw from that
 * list. The page number in the response decides whether the list starts over. Cancelling a
 * favorite reports the seqId the server echoes back, so the view can remove the matching row.
 */
package com.belmenex.narrate.center.present;

import com.belmenex.narrate.center.view.SharedViewCallback;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.resource.bean.DelHistory;
import com.belmenex.narrate.resource.bean.FavoritesListBean;
import com.belmenex.narrate.resource.bean.WatchHistoryBean;

import java.util.List;
import java.util.Map;

/**
 * 观看历史
 */
public class WatchHistoryPresent extends BasePresenter<SharedViewCallback> {

    /**
     * 获取历史记录数据
     *
     * @param queryParams
     * @param list
     */
    public void getWatchHistory(Map<String, String> queryParams, List list) {

        // The raw List is filled with WatchHistoryBean.RowsBean items, so the caller must read it
        // back as that type.
        HttpModel.getInstance().watchHistory(queryParams, new BaseObserver<HttpResponse<WatchHistoryBean>>() {
            @Override
            protected void _onError(Throwable e) {

                if (getView() != null) {

                    getView().failure("数据出错,请重试.");
                }
            }

            @Override
            protected void _onNext(HttpResponse<WatchHistoryBean> response) {

                if (getView() != null) {

                    if (response.success) {

                        // Page 1 means a fresh load, so earlier rows are cleared. For a later
                        // page, e.g. page 2, the new rows are appended after the ones already
                        // held, which builds up the paged list.
                        if (response.data.getPage() == 1) {
                            list.clear();
                        }

                        for (WatchHistoryBean.RowsBean bean : response.data.getRows()) {
                            list.add(bean);
                        }

                        getView().success();
                    } else {

                        getView().failure(response.errMsg);
                    }

                }

            }
        });
    }

    /*获取收藏*/
    public void getFavorite(Map<String, String> queryParams, List list) {
        HttpModel.getInstance().searchFavorites(queryParams, new BaseObserver<HttpResponse<FavoritesListBean>>() {
            @Override
            protected void _onError(Throwable e) {

                if (getView() != null) {

                    getView().failure("数据出错,请重试.");

                }

            }

            @Override
            protected void _onNext(HttpResponse<FavoritesListBean> response) {

                if (getView() != null) {

                    if (response.success) {

                        // Same paging rule as the history loader: page 1 replaces the list, and
                        // later pages append FavoritesListBean.RowsBean items.
                        if (response.data.getPage() == 1) {
                            list.clear();
                        }

                        for (FavoritesListBean.RowsBean bean : response.data.getRows()) {
                            list.add(bean);
                        }

                        getView().success();
                    } else {

                        getView().failure(response.errMsg);
                    }


                }

            }
        });
    }

    /*取消收藏*/
    public void cacelFavorite(String seqId) {
        // Results go to cancelSuccess and cancelFailure, separate from the list callbacks, so a
        // failed cancel is not reported as a failed list load.
        HttpModel.getInstance().delFavorite(seqId, new BaseObserver<HttpResponse<DelHistory>>() {
            @Override
            protected void _onError(Throwable e) {

                if (getView() != null) {

                    getView().cancelFailure("数据出错,请重试.");

                }

            }

            @Override
            protected void _onNext(HttpResponse<DelHistory> response) {

                if (getView() != null) {

                    if (response.success) {

                        // The seqId reported is the one from the response data, not the argument
                        // passed in.
                        getView().cancelSuccess(response.data.getSeqId());

                    } else {

                        getView().cancelFailure(response.errMsg);
                    }


                }

            }
        });
    }

}
