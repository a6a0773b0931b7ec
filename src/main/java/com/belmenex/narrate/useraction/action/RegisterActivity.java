/*
 * Phone-number registration screen. Once location permission is granted, it starts an AMap
 * location lookup whose first successful fix stores an area code. The "get code" button validates
 * the phone number, asks the presenter to send an SMS code, and after the success callback runs a
 * 60-second countdown that keeps the button disabled. Submitting checks the inputs and the
 * agreement state, MD5-hashes the password, and sends the registration map, including the area
 * code only if a fix arrived. The agreement checkbox can be toggled only after both the protocol
 * and the policy links have been opened.
 */
package com.belmenex.narrate.useraction.action;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvevik.china.health.permission.EasyPermission;
import com.renvevik.china.health.permission.adapter.CheckPermissionsAdapter;
import com.renvevik.china.health.permission.bean.Permission;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.belmenex.narrate.common.base.MvpBaseActivity;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.SecurityUtil;
import com.belmenex.narrate.useraction.R;
import com.belmenex.narrate.useraction.R2;
import com.belmenex.narrate.useraction.present.LoginPresent;
import com.belmenex.narrate.useraction.view.LoginView;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/userAction/RegisterActivity")
public class RegisterActivity extends MvpBaseActivity<LoginPresent, LoginView> implements LoginView {
    @BindView(R2.id.register_input_phone)
    EditText register_input_phone;
    @BindView(R2.id.register_input_password)
    EditText register_input_password;
    @BindView(R2.id.register_check_password)
    ImageView register_check_password;
    @BindView(R2.id.input_msg_code)
    EditText input_msg_code;
    @BindView(R2.id.register_get_code)
    TextView register_get_code;
    @BindView(R2.id.register_agree_check)
    ImageView register_agree_check;

    /**
     * show is the current password visibility, check is whether the agreement is ticked, and
     * againClick gates repeat SMS requests while one is in flight.
     */
    private boolean show = false;
    private boolean check = false;
    private boolean againClick = true;
    private AMapLocationClient mLocationClient;
    /**
     * An AMap error code of 0 means success. Location stops after the first such fix, so areaCode
     * keeps that fix's adcode, and failed fixes leave location running. The listener only runs
     * after startLocation, by which point mLocationClient has been assigned.
     */
    AMapLocationListener mAMapLocationListener = location -> {
        if (location != null) {
            if (location.getErrorCode() == 0) {
                areaCode = location.getAdCode();
                mLocationClient.stopLocation();
            }
        }
    };
    /**
     * Created lazily on the first successful SMS send and then reused, so there is never more than
     * one countdown.
     */
    TimeCounts timeCounts = null;
    /**
     * Stays null if permission is denied or no fix arrives before submit; submitRegister then
     * leaves it out of the request.
     */
    private String areaCode;
    /**
     * Each flag is set when its document link is tapped and never reset. Both must be true before
     * registerAgree will toggle.
     */
    private boolean privateHtml;
    private boolean proHtml;

    @Override
    protected LoginPresent getPresenter() {
        return new LoginPresent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Draws the layout behind the status bar: the translucent flag is cleared,
        // fullscreen-stable layout is requested, and the activity draws the bar background itself.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21, hence the version guard before making the bar
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {
        // The location client is created only in the permission-granted callback. Without the
        // grant, mLocationClient stays null, which onDestroy checks for.
        EasyPermission.getInstance().checkAndRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION, new CheckPermissionsAdapter() {
            @Override
            public void onPermissionOk(Permission permission) {
                mLocationClient = new AMapLocationClient(getApplicationContext());
                mLocationClient.setLocationListener(mAMapLocationListener);
                mLocationClient.startLocation();
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setToolBar(TextView tv_back, TextView tv_name) {
        this.tv_name.setText("手机号注册会员");
    }

    /**
     * Also ends the loading state that submitRegister started, so the form is usable again after a
     * failed registration.
     */
    @Override
    public void loginError(String error) {
        endLoading();
        BaseToast.showToast(this, error);
    }

    @Override
    public void sendMsgSuccess() {
        // againClick is re-enabled here, but the button is also disabled, so repeat taps stay
        // blocked until the countdown's onFinish re-enables it.
        againClick = true;
        register_get_code.setTextColor(Color.GRAY);
        register_get_code.setEnabled(false);
        if (timeCounts == null) {
            // Runs for 60000 ms with a tick every 1000 ms, so the label counts down about once per
            // second for one minute.
            timeCounts = new TimeCounts(60000, 1000);
        }
        timeCounts.start();
    }

    @Override
    public void sendMsgFailure(String error, int failure) {
        againClick = true;
        // When no error text is given, it falls back to the int overload of showToast with the
        // failure value.
        if (TextUtils.isEmpty(error)) {
            BaseToast.showToast(this, failure);
        } else {
            BaseToast.showToast(this, error);
        }
    }

    @Override
    public void loadUserPrivateSuccess(String url) {
        // Both the policy and protocol loads arrive here. Each opens the web route with the
        // returned URL.
        ARouter.getInstance().build("/web/WebActivity").withString("html_url", url).navigation();
    }

    @Override
    public void loginSuccess(HttpResponse response) {
        endLoading();
        // Cancels any running countdown before finishing, so its callbacks do not update the
        // button after the screen closes.
        if (timeCounts != null) {
            timeCounts.cancel();
        }
        BaseToast.showToast(this, "注册成功,请前去登录");
        finish();
    }

    @Override
    public void loadUserPrivateFailure() {

    }

    @OnClick(R2.id.register_get_code)
    public void getMsgCode() {
        // Set to false after a request is sent and back to true by either SMS callback, so taps
        // made while waiting for the response are ignored.
        if (againClick) {
            String phone = register_input_phone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                BaseToast.showToast(this, "手机号不能为空");
                return;
            }
            // Only the length is checked. For example, "1380013800" (10 digits) is rejected, and
            // any 11-character string is accepted.
            if (phone.length() != 11) {
                BaseToast.showToast(this, "手机号格式不正确");
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("senderPhone", phone);
            map.put("senderType", "REG");
            presenter.getMsgCode(map);
            againClick = false;
        }
    }

    @OnClick(R2.id.register_submit)
    public void submitRegister() {
        String phone = register_input_phone.getText().toString();
        String password = register_input_password.getText().toString();
        String code = input_msg_code.getText().toString();
        // Checks run in this order: empty phone, empty password, empty code, agreement, then phone
        // length. For example, a 10-digit phone with the agreement unticked reports the agreement
        // message first.
        if (TextUtils.isEmpty(phone)) {
            BaseToast.showToast(this, "手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            BaseToast.showToast(this, "密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            BaseToast.showToast(this, "验证码不能为空");
            return;
        }
        if (!check) {
            BaseToast.showToast(this, "请先阅读和同意用户服务协议");
            return;
        }
        if (phone.length() != 11) {
            BaseToast.showToast(this, "手机号格式不正确");
            return;
        }
        // The loading state ends in loginError or loginSuccess, whichever callback the presenter
        // delivers.
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        // Only the MD5 digest of the password is sent, never the typed text.
        map.put("password", SecurityUtil.useMd5(password));
        map.put("smsCode", code);
        if (!TextUtils.isEmpty(areaCode)) {
            map.put("areaCode", areaCode);
        }
        presenter.userRegister(map);
    }

    @OnClick(R2.id.register_check_password)
    public void highOrShow() {
        show = !show;
        // TYPE_CLASS_TEXT is combined with the chosen variation, because setInputType needs both a
        // class and a variation to switch between masked and visible text.
        int type = (show ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD) | InputType.TYPE_CLASS_TEXT;
        register_input_password.setInputType(type);
        if (show) {
            register_check_password.setImageResource(R.mipmap.see_pass);
        } else {
            register_check_password.setImageResource(R.mipmap.hide_pass);
        }
    }

    @OnClick(R2.id.register_agree)
    public void getUserPrivate() {
        // Tapping register_agree sets proHtml, and register_pro below sets privateHtml.
        // registerAgree requires both, and it checks privateHtml first.
        proHtml = true;
        presenter.loadPolicyHtml();
    }

    @OnClick(R2.id.register_pro)
    public void getRegisterPro() {
        privateHtml = true;
        presenter.loadProtocolHtml();
    }

    @OnClick(R2.id.register_agree_check)
    public void registerAgree() {
        if (!privateHtml) {
            BaseToast.showToast(this, "请先阅读用户协议");
            return;
        }
        if (!proHtml) {
            BaseToast.showToast(this, "请先阅读隐私政策");
            return;
        }
        // The image is chosen from the old value of check before it flips. For example, when check
        // is false, the selected image is shown and check becomes true.
        register_agree_check.setImageResource(check ? R.mipmap.register_agree_unsel : R.mipmap.register_agree_sel);
        check = !check;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so onTick and onFinish do not touch register_get_code after
        // destruction. The location client is stopped and released only if permission had created
        // it.
        if (timeCounts != null) {
            timeCounts.cancel();
        }
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    class TimeCounts extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link
         *                          #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCounts(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            register_get_code.setTextColor(getResources().getColor(R.color.cp_gray_deep));
            register_get_code.setEnabled(true);
            register_get_code.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates. For example, 59400 ms remaining shows "剩余59s".
            register_get_code.setText("剩余" + millisUntilFinished / 1000 + "s");
        }
    }
}
