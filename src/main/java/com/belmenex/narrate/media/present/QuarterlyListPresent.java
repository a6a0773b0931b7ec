/*
 * Presenter for the chapter list of one album, plus favourite, unfavourite and play-auth requests.
 * The two list loaders call the same chapter endpoint. They differ only in how they merge locally
 * stored watch records into each row's download state before appending the row to the caller's
 * list. The view then receives the whole ResourceChapterBean. The favourite, unfavourite and
 * play-auth calls just relay the server result to QuarterView. Every callback does nothing when
 * getView() returns null, and in that case the list is not touched either.
 */
package com.belmenex.narrate.media.present;

import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.media.view.QuarterView;
import com.belmenex.narrate.resource.bean.DelHistory;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.ResourceChapterBean;

import java.util.List;
import java.util.Map;

/**
 * @Description 专辑列表（音频相关）P
 */
public class QuarterlyListPresent extends BasePresenter<QuarterView> {

    /**
     * 获取专辑列表
     * @param queryMap 专辑 id
     * @param quarterlyVOS 专辑集合
     * @param watchVideoEntities 已看过的视频
     */
    public void quarterlyList(Map<String, String> queryMap, String resourceId, List quarterlyVOS, List<WatchVideoEntity> watchVideoEntities) {
        HttpModel.getInstance().resourceChapter(
                queryMap,
                resourceId,
                new BaseObserver<HttpResponse<ResourceChapterBean>>() {
                    @Override
                    protected void _onError(Throwable e) {
                        if (getView() != null) {
                            getView().loadFailure("", R.string.load_date_error);
                        }
                    }

                    @Override
                    protected void _onNext(HttpResponse<ResourceChapterBean> response) {
                        if (getView() != null) {
                            if (response.success) {
                                // 第一页刷新上来就清空数据源，再添加
                                if ("1".equals(queryMap.get("page"))) {
                                    quarterlyVOS.clear();
                                }
                                // 判断下载状态，在 adapter 中设置视图展示
                                for (ResourceChapterBean.RowsBean rowsBean : response.data.getRows()) {
                                    // A null record list skips merging, so every row keeps the
                                    // download state the server sent.
                                    if (watchVideoEntities != null) {
                                        // This is a linear scan per row, so n rows against m
                                        // records cost up to n*m comparisons. The first record
                                        // whose video code equals the row's resource code wins,
                                        // and the break stops the scan there.
                                        for (WatchVideoEntity watchVideoEntity : watchVideoEntities) {
                                            if (rowsBean.getResourceCode().equals(watchVideoEntity.getVideo_code())) {
                                                // The record's downState maps to the row's download
                                                // state as 0→1, 1→3 and 2→2. Any other value leaves
                                                // the row's state as received. For example, a record
                                                // with downState 1 sets the row to 3.
                                                if (watchVideoEntity.getDownState() == 0) {
                                                    rowsBean.setDownloadState(1);
                                                } else if (watchVideoEntity.getDownState() == 1){
                                                    rowsBean.setDownloadState(3);
                                                } else if (watchVideoEntity.getDownState() == 2){
                                                    rowsBean.setDownloadState(2);
                                                }
                                                break;
                                            }
                                        }
                                    }

                                    quarterlyVOS.add(rowsBean);
                                }
                                // The view gets the full response data, including its paging
                                // fields, but the merged rows are reachable only through
                                // quarterlyVOS.
                                getView().loadSuccess(response.data);
                            } else {
                                getView().loadFailure(response.errMsg, R.string.load_date_error);
                            }
                        }
                    }
                });
    }

    /**
     * 获取专辑列表(音频)
     * @param queryMap 专辑 id
     * @param quarterlyVOS 专辑集合
     * @param watchVideoEntities 已听过的音频
     */
    public void quarterlyAudioList(Map<String, String> queryMap, String resourceId, List quarterlyVOS, List<WatchVideoEntity> watchVideoEntities) {
        HttpModel.getInstance().resourceChapter(
                queryMap,
                resourceId,
                new BaseObserver<HttpResponse<ResourceChapterBean>>() {
                    @Override
                    protected void _onError(Throwable e) {
                        if (getView() != null) {
                            getView().loadFailure("", R.string.load_date_error);
                        }
                    }

                    @Override
                    protected void _onNext(HttpResponse<ResourceChapterBean> response) {
                        if (getView() != null) {
                            if (response.success) {
                                // 第一页刷新上来就清空数据源，再添加
                                if ("1".equals(queryMap.get("page"))) {
                                    quarterlyVOS.clear();
                                }
                                // 判断下载状态（设置下载图标状态）
                                for (ResourceChapterBean.RowsBean rowsBean : response.data.getRows()) {
                                    if (watchVideoEntities != null) {
                                        for (WatchVideoEntity watchVideoEntity : watchVideoEntities) {
                                            if (rowsBean.getResourceCode().equals(watchVideoEntity.getVideo_code())) {
                                                // Audio rows use only the complete flag: a matching
                                                // record sets state 2 if complete and 1 otherwise,
                                                // whatever its downState. Rows with no matching
                                                // record keep the server value.
                                                if (watchVideoEntity.getComplete()) {
                                                    rowsBean.setDownloadState(2);
                                                } else {
                                                    rowsBean.setDownloadState(1);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    quarterlyVOS.add(rowsBean);
                                }
                                getView().loadSuccess(response.data);
                            } else {
                                getView().loadFailure(response.errMsg, R.string.load_date_error);
                            }
                        }
                    }
                });
    }


    /**
     * 收藏资源
     * @param queryMap commonInfo + 收藏资源的 id
     */
    public void favoriteResource(Map<String, String> queryMap) {
        // Favourite and unfavourite both end in favoriteSuccess or favoriteFailure, and nothing
        // here records which one ran. The view therefore cannot tell them apart from the callback
        // alone.
        HttpModel.getInstance().favoriteResource(queryMap, new BaseObserver<HttpResponse>() {
            @Override
            protected void _onError(Throwable e) {
                if (getView() != null) {
                    getView().favoriteFailure("", R.string.load_date_error);
                }
            }

            @Override
            protected void _onNext(HttpResponse response) {
                if (getView() != null) {
                    if (response.success) {
                        getView().favoriteSuccess();
                    } else {
                        getView().favoriteFailure(response.errMsg, R.string.load_date_error);
                    }
                }
            }
        });
    }

    /**
     * 取消收藏资源
     * @param resourceId 取消收藏的资源 id
     */
    public void delFavoriteResource(String resourceId) {
        // Only the resource id is sent, and the DelHistory payload of the response is never read.
        HttpModel.getInstance().delFavorite(resourceId, new BaseObserver<HttpResponse<DelHistory>>() {
            @Override
            protected void _onError(Throwable e) {
                if (getView() != null) {
                    getView().favoriteFailure("", R.string.load_date_error);
                }
            }

            @Override
            protected void _onNext(HttpResponse response) {
                if (getView() != null) {
                    if (response.success) {
                        getView().favoriteSuccess();
                    } else {
                        getView().favoriteFailure(response.errMsg, R.string.load_date_error);
                    }
                }
            }
        });
    }

    /**
     * 请求播放权限
     *
     * @param resourceCode 要播放的资源 code
     */
    public void getPlayAuth(String resourceCode) {
        // On success the PlayAuth data is passed on as received, without the null check that
        // VideoPlayAuthPresent.getPlayAuthList applies to its list data.
        HttpModel.getInstance().requestPlayAuth(resourceCode, new BaseObserver<HttpResponse<PlayAuth>>() {
            @Override
            protected void _onError(Throwable e) {
                if (getView() != null) {
                    getView().loadAuthFailure("", R.string.load_date_error);
                }
            }

            @Override
            protected void _onNext(HttpResponse<PlayAuth> response) {
                if (getView() != null) {
                    if (response.success) {
                        getView().loadAuthSuccess(response.data);
                    } else {
                        getView().loadAuthFailure(response.errMsg, R.string.load_date_error);
                    }
                }
            }
        });
    }
}
