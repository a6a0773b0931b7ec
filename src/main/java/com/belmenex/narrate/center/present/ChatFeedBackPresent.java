/*
 * Sends the feedback screen's requests through the shared HttpModel singleton and routes each
 * asynchronous result either to the attached ChatFeedBackView or straight to a passed Activity.
 * The hotline lookup hands its hotline string to the view. A null check guards that call because
 * the view may be detached before the response arrives. The two save methods post the same query
 * map to the same endpoint and differ only in whether the Activity is finished after a successful
 * submit.
 */
package com.belmenex.narrate.center.present;

import android.app.Activity;

import com.belmenex.narrate.center.view.ChatFeedBackView;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.resource.bean.HotLine;

import java.util.Map;

public class ChatFeedBackPresent extends BasePresenter<ChatFeedBackView> {

    public void getChatPhoneNumber() {
        // A failure reaches the view through loadPhoneFailure, so it can end its loading state.
        HttpModel.getInstance().loadPhoneNumber(new BaseObserver<HttpResponse<HotLine>>() {

            @Override
            protected void _onNext(HttpResponse<HotLine> hotLineHttpResponse) {

                if (getView() != null) {

                    getView().loadPhoneNumberSuccess(hotLineHttpResponse.data.getHotline());

                }
            }

            @Override
            protected void _onError(Throwable e) {
                if (getView() != null) {
                    getView().loadPhoneFailure();
                }
            }
        });
    }

    /**
     * 保存反馈问题
     *
     * @param queryParams
     */
    public void saveFeedBack(Map<String, String> queryParams, Activity activity) {
        // Toasts go to the passed Activity rather than the view, so this path works without an
        // attached ChatFeedBackView.
        HttpModel.getInstance().saveFeedBack(queryParams, new BaseObserver<HttpResponse>() {
            @Override
            protected void _onError(Throwable e) {
                BaseToast.showToast(activity, "提交失败,请稍后尝试");
            }

            @Override
            protected void _onNext(HttpResponse httpResponse) {

                BaseToast.showToast(activity, "提交成功");

                // The screen closes only after the server has accepted the post; on error it stays
                // open so the user can submit again.
                activity.finish();

            }
        });
    }

    /**
     * 保存反馈问题
     *
     * @param queryParams
     */
    public void saveFeedBackWithoutFinish(Map<String, String> queryParams, Activity activity) {
        HttpModel.getInstance().saveFeedBack(queryParams, new BaseObserver<HttpResponse>() {
            @Override
            protected void _onError(Throwable e) {
                BaseToast.showToast(activity, "提交失败,请稍后尝试");
            }

            @Override
            protected void _onNext(HttpResponse httpResponse) {

                BaseToast.showToast(activity, "提交成功");

            }
        });
    }
}
