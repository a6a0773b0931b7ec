/*
 * Presenter for the search screen. It loads hot keywords, runs a paged resource search and
 * requests play auth for an audio item. Results go into lists the caller owns, and SearchView is
 * told only whether loading succeeded or failed. Failure callbacks here take the string resource
 * id first and the message second, the reverse of the other presenters in this package.
 */
package com.belmenex.narrate.media.present;

import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.media.view.SearchView;
import com.belmenex.narrate.resource.bean.HotLetterBean;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.ResourceListBean;

import java.util.List;
import java.util.Map;

/**
 * @Description 搜索P
 */
public class SearchPresent extends BasePresenter<SearchView> {

    /**
     * 获取热词
     *
     * @param queryMap queryMap
     * @param hotLetterBeans 热词集合
     */
    public void loadHotLetter(Map<String, String> queryMap, List<HotLetterBean.RowsBean> hotLetterBeans) {
        // A null list skips the request, and no callback is made.
        if (hotLetterBeans == null) return;

        HttpModel.getInstance().searchHeightKeyWords(queryMap, new BaseObserver<HttpResponse<HotLetterBean>>() {
            @Override
            protected void _onError(Throwable e) {
                if (getView() != null) {
                    getView().searchFailure("", R.string.load_date_error);
                }
            }

            @Override
            protected void _onNext(HttpResponse<HotLetterBean> response) {
                if (getView() != null) {
                    if (response.success) {
                        // Hot keywords are only appended, never cleared. Calling this twice with
                        // the same list therefore shows each keyword twice unless the caller
                        // empties the list first.
                        for (HotLetterBean.RowsBean rowsBean : response.data.getRows()) {
                            hotLetterBeans.add(rowsBean);
                        }
                        getView().searchSuccess();
                    } else {
                        getView().searchFailure(response.errMsg, R.string.load_date_error);
                    }
                }
            }
        });
    }

    /**
     * 搜索
     * @param queryMap queryMap 热词
     * @param resourceBeans 搜索结果集合
     */
    public void loadChannelResource(Map<String, String> queryMap, List<ResourceListBean.RowsBean> resourceBeans) {
        if (resourceBeans == null) return;
        HttpModel.getInstance().resourceList(queryMap, new BaseObserver<HttpResponse<ResourceListBean>>() {
            @Override
            protected void _onError(Throwable e) {
                if (getView() != null) {
                    getView().loadChannelResourceFailure(R.string.load_date_error,"");
                }
            }

            @Override
            protected void _onNext(HttpResponse<ResourceListBean> response) {
                // As in MediaSeriesPresent.loadResource, rows are written before the view check.
                // Page 1 from the response resets the list and later pages append.
                if (response.success) {
                    if (response.data.getPage() == 1) {
                        resourceBeans.clear();
                    }
                    for (ResourceListBean.RowsBean rowsBean : response.data.getRows()) {
                        resourceBeans.add(rowsBean);
                    }
                    if (getView() != null) {
                        getView().loadChannelResourceSuccess();
                    }
                } else {
                    if (getView() != null) {
                        // A server failure passes 0 instead of a string resource, which leaves
                        // only the server message.
                        getView().loadChannelResourceFailure(0, response.errMsg);
                    }
                }
            }
        });
    }

    /**
     * This sends the same play-auth request as the other presenters but reports the result through
     * the search view's play-auth callbacks, with the string resource id passed first.
     */
    public void loadAudioPlayAuth(String aliAudioId) {
        HttpModel.getInstance().requestPlayAuth(aliAudioId, new BaseObserver<HttpResponse<PlayAuth>>() {
            @Override
            protected void _onError(Throwable e) {
                if (getView() != null) {
                    getView().loadPlayAuthFailure(R.string.load_date_error, "");
                }
            }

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
        });
    }
}
