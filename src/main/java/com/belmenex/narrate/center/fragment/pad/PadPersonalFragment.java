/*
 * Shows and edits the member profile. initData asks PersonPresent to load the profile for
 * BaseApplication.memberId, and the presenter answers through loadPersonalInfoSuccess or
 * loadFailure. On success the fields are filled and submit is enabled. submit sends the edited
 * values to updateMembership and posts a LoginUser event on success. The feedback button asks the
 * parent PadSettingBaseFragment to swap this page for its settings fragment.
 */
package com.belmenex.narrate.center.fragment.pad;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.center.R2;
import com.belmenex.narrate.center.present.PersonPresent;
import com.belmenex.narrate.center.view.PersonalInfoView;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.resource.bean.LoginUserBean;
import com.belmenex.narrate.resource.bean.PersonalInformation;
import com.rx.img.manager.RxEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the view interface that PersonPresent calls back into with the load result.
 */
public class PadPersonalFragment extends MvpBaseFragment<PersonPresent, PersonalInfoView> implements PersonalInfoView {
    @Override
    protected PersonPresent getPresenter() {
        return new PersonPresent();
    }

    @Override
    protected int initLayout() {
        return R.layout.pad_personal_fragment;
    }

    @Override
    protected void initData() {
        // The loading state started here ends in both callbacks, on success and on failure.
        showLoading();
        presenter.loadPersonInformation(BaseApplication.memberId);
    }

    @Override
    protected void initView() {
        // The phone number is not editable; it shows the cached account value and is sent
        // unchanged as mobile in submit.
        phone.setText(SPCache.getString("account",""));
    }

    /**
     * Assumes the parent is a PadSettingBaseFragment and fails with a ClassCastException
     * otherwise; this page is hidden, not removed.
     */
    @OnClick(R2.id.feedBack)
    public void feedBack(){
        ((PadSettingBaseFragment)getParentFragment()).switchFragment(this,((PadSettingBaseFragment)getParentFragment()).padSettingFragment);
    }

    @BindView(R2.id.nick_name)
    EditText nick_name;

    @BindView(R2.id.phone)
    TextView phone;

    @BindView(R2.id.sex)
    Spinner sex;

    @BindView(R2.id.sign)
    EditText sign;

    @OnClick(R2.id.submit)
    public void submit(){
        // Submissions are ignored until the profile has loaded, and they stay ignored if the load
        // failed.
        if(!canClick){
            return;
        }
        String nickName = nick_name.getText().toString();
        // Spinner position 0 maps to "M" and any other position to "F", the reverse of the mapping
        // in loadPersonalInfoSuccess.
        String gender = sex.getSelectedItemPosition() == 0?"M":"F";
        String personalSign = sign.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("memberId", BaseApplication.memberId);
        // An empty nickname or signature is left out of the request rather than sent blank; gender
        // and mobile are always sent.
        if (!TextUtils.isEmpty(nickName)){
            map.put("nickName", nickName);
        }
        map.put("gender", gender);
        map.put("mobile", SPCache.getString("account",""));
        if(!TextUtils.isEmpty(personalSign)){
            map.put("personalSign", personalSign);
        }
        HttpModel.getInstance().updateMembership(BaseApplication.memberId, map, new BaseObserver<HttpResponse>() {
            @Override
            protected void _onNext(HttpResponse response) {
                BaseToast.showToast(getActivity(),"信息更新成功");
                // The LoginUser event goes out on the shared RxEvent bus so subscribers elsewhere
                // can refresh the user data after a successful update.
                RxEvent.singleton().post(new LoginUserBean.LoginUser());
            }

            @Override
            protected void _onError(Throwable ex) {
                BaseToast.showToast(getActivity(),"信息更新失败");
            }
        });
    }

    /**
     * False until loadPersonalInfoSuccess runs; guards submit against sending a form that was
     * never filled.
     */
    private boolean canClick;
    @Override
    public void loadPersonalInfoSuccess(PersonalInformation.MembershipBean membership) {
        endLoading();
        canClick = true;
        if(membership != null){
            nick_name.setText(membership.getNickName());
            if (!TextUtils.isEmpty(membership.getNickName())) {
                // Puts the cursor after the loaded nickname; skipped for an empty name.
                nick_name.setSelection(nick_name.getText().length());
            }
            sign.setText(membership.getPersonalSign());
            // A null gender becomes "", and like any value other than "M" or "F" it leaves the
            // spinner at its current selection.
            switch (membership.getGender() == null ? "" : membership.getGender()) {
                case "M":
                    sex.setSelection(0, true);
                    break;
                case "F":
                    sex.setSelection(1, true);
                    break;
            }
        }
    }

    @Override
    public void loadFailure(String msg,int tag) {
        endLoading();
        // With no message, the toast is built from the numeric tag instead.
        if(TextUtils.isEmpty(msg)) {
            BaseToast.showToast(getActivity(), tag);
        }else{
            BaseToast.showToast(getActivity(), msg);
        }
    }
}
