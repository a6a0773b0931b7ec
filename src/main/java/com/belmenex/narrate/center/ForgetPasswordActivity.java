/*
 * Password-reset screen with two requests that share one pair of callbacks. sendCode asks the
 * presenter for an SMS code, and forgetSubmit sends the phone number, the code and the hashed new
 * password. httpType records which request was started last, so changeSuccess and changeFailure
 * can tell the two apart. againClick blocks a new request while one is pending. After a code is
 * sent, TimeCounts disables the code button for 60 seconds, shows the seconds left, and then
 * enables it again. The eye icon toggles whether the password field shows its text.
 */
package com.belmenex.narrate.center;

import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belmenex.narrate.center.present.ForgetPresent;
import com.belmenex.narrate.center.view.ForgetPassView;
import com.belmenex.narrate.common.base.MvpBaseActivity;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.SecurityUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/center/ForgetPasswordActivity")
public class ForgetPasswordActivity extends MvpBaseActivity<ForgetPresent,ForgetPassView> implements ForgetPassView{
    @BindView(R.id.forget_input_phone)
    EditText forget_input_phone;
    @BindView(R.id.forget_input_code)
    EditText forget_input_code;
    @BindView(R.id.forget_input_password)
    EditText forget_input_password;
    @BindView(R.id.get_code)
    TextView get_code;
    @BindView(R.id.show_hide_pass)
    ImageView show_hide_pass;
    /**
     * Written at the start of sendCode and forgetSubmit and read by the callbacks to choose the
     * matching message and action.
     */
    private int httpType=0; //0->发送验证码 1修改密码
    //ture->可以点击发送验证码，或则再次发送按钮
    private boolean againClick=true;
    /**
     * Created on the first successful code request and reused after that.
     */
    TimeCounts timeCounts=null;
    /**
     * True while the password text is shown in plain form.
     */
    boolean show=false;
    @Override
    protected ForgetPresent getPresenter() {
        return new ForgetPresent();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public void changeSuccess() {
          // Any reply, success or failure, allows new requests again.
          againClick=true;
          switch (httpType){
              case 0:
                  BaseToast.showToast(this,"验证码获取成功");
                  againClick=true;
                  // The code button stays disabled until TimeCounts.onFinish enables it again.
                  get_code.setEnabled(false);
                  if(timeCounts==null){
                      // Sixty seconds in one-second ticks; each tick shows whole seconds left.
                      timeCounts=new TimeCounts(60*1000,1000,this);
                  }
                  // Calling start on the same timer begins the countdown again from the full sixty
                  // seconds.
                  timeCounts.start();
                  break;
              case 1:
                  BaseToast.showToast(this,"密码修改成功,前去登录吧!");
                  finish();
                  break;
          }
    }

    @Override
    public void changeFailure(String msg,int code) {
         againClick=true;
        switch (httpType){
            case 0:
                 BaseToast.showToast(this,"验证码获取失败,请稍后尝试!");
                break;
            case 1:
                BaseToast.showToast(this,"密码修改失败,请稍后尝试或联系客服!");
                // A failed reset also closes the screen, just as a successful one does.
                finish();
                break;
        }
    }
    @OnClick(R.id.password_forget_submit)
    public void forgetSubmit(){
        // Ignores submit while a code request is still waiting for its reply.
        if(!againClick){
            return;
        }
        httpType=1;
        String input_phone=forget_input_phone.getText().toString();
        String input_code=forget_input_code.getText().toString();
        String input_password=forget_input_password.getText().toString();
        if(TextUtils.isEmpty(input_phone)){
            BaseToast.showToast(this,"手机号不能为空。");
            return;
        }
        if(TextUtils.isEmpty(input_code)){
            BaseToast.showToast(this,"验证码不能为空。");
            return;
        }
        if(TextUtils.isEmpty(input_password)){
            BaseToast.showToast(this,"密码不能为空。");
            return;
        }

        // Only the length is checked, so any 11-character text passes.
        if(input_phone.length()!=11){
            BaseToast.showToast(this,"手机号格式不正确");
            return;
        }
        // The new password is sent after passing through SecurityUtil.useMd5, not as typed.
        String md5Password= SecurityUtil.useMd5(input_password);
        Map<String,String> maps=new HashMap<String,String>();
        maps.put("account",input_phone);
        maps.put("smsCode",input_code);
        maps.put("modifyPassword",md5Password);
        maps.put("platform","AVD");
        presenter.forgetPassword(maps);

    }
    @OnClick(R.id.get_code)
    public void sendCode(){
        httpType=0;
        String input_phone=forget_input_phone.getText().toString();
        if(TextUtils.isEmpty(input_phone)){
            BaseToast.showToast(this,"手机号不能为空。");
            return;
        }
        if(input_phone.length()!=11){
            BaseToast.showToast(this,"手机号格式不正确。");
            return;
        }
       // Validation runs on every tap, but the request and the againClick reset happen only once
       // until a callback answers.
       if(againClick) {
           Map<String,String> maps=new HashMap<String,String>();
           maps.put("senderPhone",input_phone);
           maps.put("senderType","FPD");
           presenter.getMsgCode(maps);
           againClick=false;
       }
    }
    @OnClick(R.id.show_hide_pass)
    public void show_hide_pass(){
           if(show){
               show=false;
               show_hide_pass.setImageResource(R.mipmap.hide_pass);
           }else{
               show=true;
               show_hide_pass.setImageResource(R.mipmap.see_pass);
           }
        // The length saved before the input type changes is used below to put the cursor back at
        // the end of the text.
        int digit=forget_input_password.getText().length();
        forget_input_password.setInputType(
                show ?
                        InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        :InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD
        );
        forget_input_password.setSelection(digit);
    }
    @Override
    protected void setToolBar(TextView text_tool, TextView text_right) {
        text_tool.setText("忘记密码");
    }
    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from touching the button once the screen is gone.
        super.onDestroy();
        if(timeCounts!=null){
            timeCounts.cancel();
        }
    }
    /**
     * 定义一个倒计时的内部类
     */
    static class TimeCounts extends CountDownTimer {
        /**
         * The weak reference lets the activity be collected while the timer still runs; both
         * callbacks return early if it already was.
         */
        private WeakReference<ForgetPasswordActivity> weakReference;
        public TimeCounts(long millisInFuture, long countDownInterval,ForgetPasswordActivity forgetPasswordActivity) {
            super(millisInFuture, countDownInterval);
            weakReference=new WeakReference<>(forgetPasswordActivity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
                 if(weakReference.get()==null){
                     return;
                 }
                 // Example: 42300 ms left shows as 42s through integer division.
                 weakReference.get().get_code.setText("剩余"+millisUntilFinished / 1000+"s");
        }

        @Override
        public void onFinish() {
               if(weakReference.get()==null){
                  return;
               }
              // Restores the button's colour, enabled state and label so a new code can be
              // requested.
              weakReference.get().get_code.setTextColor(weakReference.get().getResources().getColor(R.color.cp_gray_deep));
              weakReference.get().get_code.setEnabled(true);
              weakReference.get().get_code.setText("获取验证码");
        }
    }
}
