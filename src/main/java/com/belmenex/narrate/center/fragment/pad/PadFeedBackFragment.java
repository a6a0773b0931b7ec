/*
 * Collects a feedback message and a contact number and sends them through ChatFeedBackPresent,
 * which also supplies a support phone number for display. The fragment also acts as that
 * presenter's view, receiving the phone result through the two load callbacks. Submission checks
 * both inputs locally before anything is sent.
 */
package com.belmenex.narrate.center.fragment.pad;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.center.present.ChatFeedBackPresent;
import com.belmenex.narrate.center.view.ChatFeedBackView;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.util.BaseToast;

import java.util.HashMap;
import java.util.Map;

public class PadFeedBackFragment extends MvpBaseFragment<ChatFeedBackPresent, ChatFeedBackView> implements ChatFeedBackView {
    @BindView(R.id.input_message)
    EditText input_message;
    @BindView(R.id.input_phone)
    EditText input_phone;
    @BindView(R.id.tel_phone)
    TextView tel_phone;

    @Override
    protected ChatFeedBackPresent getPresenter() {
        return new ChatFeedBackPresent();
    }

    @Override
    protected int initLayout() {
        return R.layout.pad_feed_back_fragment;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The reply comes back through loadPhoneNumberSuccess or loadPhoneFailure.
        presenter.getChatPhoneNumber();
    }

    @Override
    public void loadPhoneNumberSuccess(String number) {
        tel_phone.setText(number);
    }

    /**
     * On failure tel_phone keeps whatever text the layout gave it.
     */
    @Override
    public void loadPhoneFailure() {

    }

    @OnClick(R.id.submit)
    public void submitFeedBack() {
        String message = input_message.getText().toString();
        String phone = input_phone.getText().toString();
        // The message is checked first, so with both fields empty only the message toast appears;
        // TextUtils.isEmpty treats only null or zero-length text as empty, so text of only spaces
        // passes.
        if (TextUtils.isEmpty(message)) {
            BaseToast.showToast(getActivity(), "请填写反馈信息");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            BaseToast.showToast(getActivity(), "请填写联系方式");
            return;
        }
        // Keys comment and contactNo name the fields of the request handed to the presenter.
        Map<String, String> map = new HashMap<>();
        map.put("comment", message);
        map.put("contactNo", phone);
        presenter.saveFeedBackWithoutFinish(map, getActivity());
    }
}
