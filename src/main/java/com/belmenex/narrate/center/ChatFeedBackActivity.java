/*
 * Customer-service screen. On start it shows a loading state and asks the presenter for a contact
 * phone number. The answer arrives through loadPhoneNumberSuccess or loadPhoneFailure, and each of
 * them ends the loading state. The submit button checks that the feedback text and contact field
 * are filled, then hands both to the presenter in a map keyed "comment" and "contactNo".
 */
package com.belmenex.narrate.center;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belmenex.narrate.center.present.ChatFeedBackPresent;
import com.belmenex.narrate.center.view.ChatFeedBackView;
import com.belmenex.narrate.common.base.MvpBaseActivity;
import com.belmenex.narrate.common.util.BaseToast;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/center/ChatFeedBackActivity")
public class ChatFeedBackActivity extends MvpBaseActivity<ChatFeedBackPresent,ChatFeedBackView> implements ChatFeedBackView{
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
        return R.layout.activity_chat_feed_back;
    }

    @Override
    protected void initData() {
        // The result comes back later through the ChatFeedBackView callbacks below.
        presenter.getChatPhoneNumber();
    }

    @Override
    protected void initView() {
        // Loading stays visible until one of the phone callbacks calls endLoading.
        showLoading();
    }

    @Override
    protected void setToolBar(TextView text_tool, TextView text_right) {
        text_tool.setText("联系客服");
    }

    @Override
    public void loadPhoneNumberSuccess(String phoneNumber) {
        endLoading();
        // Only the success path fills the label; on failure it keeps whatever the layout set.
        tel_phone.setText(phoneNumber);
    }

    @Override
    public void loadPhoneFailure() {
        endLoading();
    }
    @OnClick(R.id.submit)
    public void submitFeedBack(){
       String message= input_message.getText().toString();
        String phone= input_phone.getText().toString();
        // Checks run in order and stop at the first empty field, so each tap shows at most one
        // toast.
        if(TextUtils.isEmpty(message)){
            BaseToast.showToast(this,"请填写反馈信息");
            return;
        }
        if(TextUtils.isEmpty(phone)){
            BaseToast.showToast(this,"请填写联系方式");
            return;
        }
        Map<String,String> maps=new HashMap<String,String>();
        maps.put("comment",message);
        maps.put("contactNo",phone);
        presenter.saveFeedBack(maps, this);

    }
}
