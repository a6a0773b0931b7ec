/*
 * Loads a member's profile by user id and passes the membership part of the response to
 * PersonalInfoView.
 */
package com.belmenex.narrate.center.present;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.center.view.PersonalInfoView;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.resource.bean.PersonalInformation;

/**
 * 个人信息逻辑处理
 */
public class PersonPresent extends BasePresenter<PersonalInfoView> {

    /**
     * 加载用户信息
     */
    public void loadPersonInformation(String userId) {

        HttpModel.getInstance().membership(userId, new BaseObserver<HttpResponse<PersonalInformation>>() {
            @Override
            protected void _onError(Throwable e) {

                if (getView() != null) {
                    getView().loadFailure("", R.string.load_date_error);
                }

            }

            @Override
            protected void _onNext(HttpResponse<PersonalInformation> number) {

                if (getView() != null) {

                    // When success is false, neither the success callback nor loadFailure fires,
                    // so the view gets no callback for a rejected request.
                    if (number.success) {

                        // Only getMembership() of the payload is passed on; the rest of
                        // PersonalInformation is not used here.
                        getView().loadPersonalInfoSuccess(number.data.getMembership());

                    }

                }
            }
        });
    }
}
