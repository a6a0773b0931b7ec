/*
 * Presenter for video playback. It asks the server for play authorisation for one video and for
 * the episode navigation list that goes with it, then forwards each result to VideoPlayAuthView.
 * Both requests report every failure through loadAuthFailure, so the view cannot tell from that
 * callback which request failed.
 */
package com.belmenex.narrate.media.present;

import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.media.view.VideoPlayAuthView;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.PlayVideoNav;

/**
 * @Description 视频播放权限P
 */
public class VideoPlayAuthPresent extends BasePresenter<VideoPlayAuthView> {

    /**
     * 请求播放权限（播放视频相关）
     * @param videoId 要播放视频的 id
     */
    public void getPlayAuth(String videoId) {
        HttpModel.getInstance().requestPlayAuth(videoId, new BaseObserver<HttpResponse<PlayAuth>>() {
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
                        // The PlayAuth data is handed over as received, with no null check.
                        getView().loadAuthSuccess(response.data);
                    } else {
                        getView().loadAuthFailure(response.errMsg, R.string.load_date_error);
                    }
                }
            }
        });
    }

    /**
     * 获取剧集播放列表
     * @param videoId 要播放视频的 id
     */
    public void getPlayAuthList(String videoId) {
        HttpModel.getInstance().requestPlayAuthList(videoId, new BaseObserver<HttpResponse<PlayVideoNav>>() {
            @Override
            protected void _onError(Throwable e) {
                if (getView() != null) {
                    getView().loadAuthFailure("", R.string.load_date_error);
                }
            }

            @Override
            protected void _onNext(HttpResponse<PlayVideoNav> response) {
                if (getView() != null) {
                    if (response.success) {
                        // When the server reports success but the data or its play nav is null,
                        // neither loadListSuccess nor loadAuthFailure is called, so the view gets
                        // no callback at all.
                        if(response.data != null && response.data.getPlayNav()!=null){
                            getView().loadListSuccess(response.data.getPlayNav());
                        }
                    } else {
                        getView().loadAuthFailure(response.errMsg, R.string.load_date_error);
                    }
                }
            }
        });
    }
}
