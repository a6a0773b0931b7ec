/*
 * Password-retrieval screen reachable through its router path. It creates a
 * RetrievePasswordPresent as its presenter and supplies the activity_retrieve_password layout to
 * the base activity. Its data and view setup and both presenter callbacks, Failure and success,
 * have empty bodies, so presenter results cause no visible change.
 */
package com.belmenex.narrate.useraction.action;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belmenex.narrate.common.base.MvpBaseActivity;
import com.belmenex.narrate.useraction.R;
import com.belmenex.narrate.useraction.present.RetrievePasswordPresent;
import com.belmenex.narrate.useraction.view.RetrievePasswordView;

@Route(path = "/userAction/RetrieveActivity")
public class RetrievePasswordActivity extends MvpBaseActivity<RetrievePasswordPresent, RetrievePasswordView> implements RetrievePasswordView {

    @Override
    protected RetrievePasswordPresent getPresenter() {
        return new RetrievePasswordPresent();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_retrieve_password;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public void Failure(String error) {

    }

    @Override
    public void success() {

    }
}
