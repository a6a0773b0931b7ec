/*
 * Login screen with two panels, password and SMS code, switched by showing one View and hiding the
 * other while loginType records the active mode. The user must open both the user agreement and
 * the privacy policy, which sets PrivateHtml and PolicyHtml, before the current panel's agreement
 * box can be ticked; startLogin checks this, builds a parameter map and hands it to LoginPresent.
 * Results come back through the LoginView callbacks: loginSuccess saves the account and user info,
 * posts the user on RxEvent and closes the screen, and sendMsgSuccess starts a countdown on the
 * get-code button.
 */
package com.belmenex.narrate.useraction.action;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.common.base.MvpBaseActivity;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.EquipmentUtil;
import com.belmenex.narrate.common.util.SecurityUtil;
import com.belmenex.narrate.resource.bean.LoginUserBean;
import com.belmenex.narrate.useraction.R;
import com.belmenex.narrate.useraction.R2;
import com.belmenex.narrate.useraction.present.LoginPresent;
import com.belmenex.narrate.useraction.view.LoginView;
import com.rx.img.manager.RxEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：登陆Activity
 */
@Route(path = "/userAction/LoginActivity")
public class LoginActivity extends MvpBaseActivity<LoginPresent, LoginView> implements LoginView {

    /********************************************************
     *     密码登陆界面
     ********************************************************/
    private boolean[] agree = new boolean[]{false, false};
    @BindView(R2.id.password_register_input_phone)
    EditText password_register_input_phone;
    @BindView(R2.id.password_register_input_password)
    EditText password_register_input_password;
    @BindView(R2.id.password_register_agree_check)
    ImageView password_register_agree_check;//隐私协议check
    @BindView(R2.id.show_hide_pass)
    ImageView show_hide_pass;//显示/隐藏密码
    /********************************************************
     *     验证码登陆界面
     ********************************************************/
    @BindView(R2.id.code_register_input_phone)
    EditText code_register_input_phone;
    @BindView(R2.id.code_register_input_code)
    EditText code_register_input_code;
    @BindView(R2.id.register_agree_check)
    ImageView register_agree_check;//隐私协议check
    @BindView(R2.id.register_get_code)
    TextView register_get_code;//获取验证码按钮
    /**********************************************
     *       登录界面切换
     **********************************************/
    @BindView(R2.id.password_switch)
    View password_switch;
    @BindView(R2.id.code_switch)
    View code_switch;

    private Handler handler;
    private String phone;

    /**
     * The value also indexes agree, so agree[0] is the password panel's box and agree[1] the code
     * panel's box. It starts at 1, so the code panel is the initial mode.
     */
    private int loginType = 1;//0 密码登陆 1验证码登陆
    /**
     * Set when a document link is tapped; both must be true before either agreement box can be
     * ticked, and they stay true for the life of the activity.
     */
    private boolean PrivateHtml = false;//用户协议
    private boolean PolicyHtml = false;//隐私政策
    /**
     * false means the password field is masked.
     */
    boolean show = false;//密码可见 不可见
    /**********************************************
     *       获取验证码
     **********************************************/
    int seconds = 59;
    /**
     * Countdown for the get-code button: each run shows seconds, then either decrements and
     * reschedules itself one second later or, at 0, restores the button. Traced: sendMsgSuccess
     * sets 59 and posts after 1 s, so the label counts 59 down to 0 over 60 runs, and the run at 0
     * puts back the original label and re-enables the button.
     */
    Runnable runnable = new Runnable() {

        public void run() {
            register_get_code.setText("剩余" + seconds + "s");
            if (seconds <= 0) {
                register_get_code.setTextColor(getResources().getColor(R.color.cp_gray_deep));
                register_get_code.setEnabled(true);
                register_get_code.setText("获取验证码");
                // The runnable is not rescheduled on this path, so removing callbacks only drops
                // any other queued copy.
                handler.removeCallbacks(runnable);
            } else {
                seconds--;
                handler.postDelayed(runnable, 1000);
            }
        }

    };

    @Override
    protected LoginPresent getPresenter() {
        return new LoginPresent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout-fullscreen and stable flags let content draw under the status bar, and
        // clearing the translucent flag while enabling system bar backgrounds lets
        // setStatusBarColor take effect.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //状态栏改为透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Color 0 is fully transparent ARGB.
            window.setStatusBarColor(0);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_login_switch;
    }

    /********************************************************
     *       协议勾选
     ********************************************************/
    @OnClick(R2.id.register_agree_check)
    public void codeRegisterAgree() {
        // Both documents must have been opened in this activity; otherwise a toast names the first
        // unread one and the box is left unchanged.
        if (!PrivateHtml) {
            BaseToast.showToast(this, "请先阅读用户协议");
            return;
        }

        if (!PolicyHtml) {
            BaseToast.showToast(this, "请先阅读隐私政策");
            return;
        }

        // Toggles the code panel's flag and swaps the checkbox image to match.
        if (agree[1]) {
            agree[1] = false;
            register_agree_check.setImageResource(R.mipmap.register_agree_unsel);
        } else {
            agree[1] = true;
            register_agree_check.setImageResource(R.mipmap.register_agree_sel);
        }
    }

    @OnClick(R2.id.password_register_agree_check)
    public void passwordRegisterAgree() {
        if (!PrivateHtml) {
            BaseToast.showToast(this, "请先阅读用户协议");
            return;
        }

        if (!PolicyHtml) {
            BaseToast.showToast(this, "请先阅读隐私政策");
            return;
        }

        // Same rule for the password panel, stored in agree[0].
        if (agree[0]) {
            agree[0] = false;
            password_register_agree_check.setImageResource(R.mipmap.register_agree_unsel);
        } else {
            agree[0] = true;
            password_register_agree_check.setImageResource(R.mipmap.register_agree_sel);
        }
    }

    /********************************************************
     *       密码隐藏/显示
     ********************************************************/
    @OnClick(R2.id.show_hide_pass)
    public void show_hide_pass() {
        if (show) {
            show = false;
            show_hide_pass.setImageResource(R.mipmap.hide_pass);
        } else {
            show = true;
            show_hide_pass.setImageResource(R.mipmap.see_pass);
        }
        // Changing the input type moves the cursor, so the length is read first and the cursor is
        // put back at the end of the text.
        int index = password_register_input_password.getText().length();
        password_register_input_password.setInputType(show ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password_register_input_password.setSelection(index);
    }

    /********************************************************
     *       记住密码
     ********************************************************/
    public void rememberPassword() {
        boolean state = false;
        // Flips the "save_pass" preference; turning it off also removes any stored
        // "user_password", and state passes the new value to setSaveState.
        if (!SPCache.getBoolean("save_pass", false)) {
            SPCache.putBoolean("save_pass", true);
            state = true;
        } else {
            SPCache.putBoolean("save_pass", false);
            SPCache.remove("user_password");
        }

        setSaveState(state);
    }

    public void setSaveState(boolean state) {
    }

    /********************************************************
     *       密码登陆
     ********************************************************/
    @OnClick(R2.id.register_pass_button)
    public void passSubmitLogin() {
        startLogin();
    }

    /********************************************************
     *       验证码登陆
     ********************************************************/
    @OnClick(R2.id.register_button)
    public void codeSubmitLogin() {
        startLogin();
    }

    /**
     * Shared by both submit buttons; the branch taken depends on loginType, not on which button
     * was pressed.
     */
    public void startLogin() {
        String password = "";
        String code = "";
        if (loginType == 0) {
            phone = password_register_input_phone.getText().toString();
            password = password_register_input_password.getText().toString();

            if (TextUtils.isEmpty(password)) {
                BaseToast.showToast(this, "密码不能为空");
                return;
            }
        } else {
            phone = code_register_input_phone.getText().toString();
            code = code_register_input_code.getText().toString();

            if (TextUtils.isEmpty(code)) {
                BaseToast.showToast(this, "验证码不能为空");
                return;
            }
        }

        // The phone is checked after the password or code, so an empty form reports the missing
        // credential first.
        if (TextUtils.isEmpty(phone)) {
            BaseToast.showToast(this, "手机号不能为空");
            return;
        }

        // Indexed by loginType, so only the agreement box of the active panel counts.
        if (!agree[this.loginType]) {
            BaseToast.showToast(this, "请先阅读并同意用户协议和隐私政策");
            return;
        }

        // Reached only after every check passes; endLoading comes later from loginError or
        // loginSuccess.
        showLoading();

        Map<String, String> params = new HashMap<>();
        params.put("account", phone);
        // This local String shadows the int field, so the switch and the branch below read the
        // field through this.loginType.
        String loginType = "";

        switch (this.loginType) {
            case 0://密码登录
                // The password goes through SecurityUtil.useMd5 and only that result is sent,
                // under "password".
                String encrypt32 = SecurityUtil.useMd5(password);
                loginType = "APP_PWD";
                params.put("loginType", loginType);
                params.put("password", encrypt32);
                break;
            case 1://验证码登录
                loginType = "APP_SMS";
                params.put("loginType", loginType);
                params.put("smsCode", code);
                break;
        }

        // Both modes send "platform" and a "sessionId" taken from EquipmentUtil.getIMEI.
        params.put("platform", "AVD");
        params.put("sessionId", EquipmentUtil.getIMEI(this));

        // Each mode calls its own presenter method; the maps differ only in the loginType value
        // and the credential key.
        if (this.loginType == 0) {
            presenter.userPasswordLogin(params);
        } else {
            presenter.userCodeLogin(params);
        }
    }


    /********************************************************
     *       验证码登陆/密码登陆
     ********************************************************/
    @OnClick(R2.id.code_to_password)
    public void checkToCode() {
        // changeLoginType gets the mode being left, so the old value picks the panel: leaving 0
        // shows the code panel, leaving 1 shows the password panel. The field is updated only
        // afterwards.
        changeLoginType(loginType);
        loginType = 1;
    }

    @OnClick(R2.id.password_to_code)
    public void checkToPassword() {
        changeLoginType(loginType);
        loginType = 0;
    }

    /**
     * case 0 shows code_switch and case 1 shows password_switch; any other value changes nothing.
     */
    public void changeLoginType(int type) {
        switch (type) {
            case 0:
                password_switch.setVisibility(View.GONE);
                code_switch.setVisibility(View.VISIBLE);
                break;
            case 1:
                password_switch.setVisibility(View.VISIBLE);
                code_switch.setVisibility(View.GONE);
                break;
        }
    }

    /********************************************************
     *       获取验证码
     ********************************************************/
    @OnClick(R2.id.register_get_code)
    public void getCode() {
        // This local hides the phone field, which is only set by startLogin.
        String phone = code_register_input_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            BaseToast.showToast(this, "手机号不能为空");
            return;
        }

        // Only the length is checked: exactly 11 characters, with no digit check.
        if (phone.length() != 11) {
            BaseToast.showToast(this, "手机号格式不正确");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("senderPhone", phone);
        // Every code request from this screen is sent with senderType "LOG".
        params.put("senderType", "LOG");

        presenter.getMsgCode(params);
    }

    /********************************************************
     *       忘记密码
     ********************************************************/
    @OnClick(R2.id.frogret_password)
    public void forgetPassword() {
        // Opens the forgot-password screen by route path while this screen stays open.
        ARouter.getInstance().build("/center/ForgetPasswordActivity").navigation();
    }

    /********************************************************
     *       验证码登录页面注册
     ********************************************************/
    @OnClick(R2.id.go_register)
    public void codeRegister() {
        goRegister();
    }

    @OnClick(R2.id.pass_go_register)
    public void passwordRegister() {
        goRegister();
    }

    /**
     * Both register links open this same route.
     */
    public void goRegister() {
        ARouter.getInstance().build("/userAction/RegisterActivity").navigation();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Applies the stored "save_pass" preference, false when absent.
        setSaveState(SPCache.getBoolean("save_pass", false));
    }

    @Override
    protected void setToolBar(TextView title, TextView right) {
        title.setText("登录");
    }

    @Override
    public void loginError(String msg) {
        endLoading();
        BaseToast.showToast(this, msg);
    }

    @Override
    public void loginSuccess(HttpResponse<LoginUserBean> loginUserBeanHttpResponse) {
        endLoading();
        // The success flag decides the outcome, so a delivered response can still show errMsg and
        // keep the screen open.
        if (loginUserBeanHttpResponse.success) {
            BaseToast.showToast(this, "登录成功");
            // phone holds the number read by the last startLogin call.
            SPCache.putString("account", phone);
            // User info is saved and posted only when data is present; the screen closes on
            // success either way.
            if (loginUserBeanHttpResponse.data != null) {
                SPCache.saveUserInfo(loginUserBeanHttpResponse);
                RxEvent.singleton().post(loginUserBeanHttpResponse.data.loginUser);
            }
            finish();
        } else {
            BaseToast.showToast(this, loginUserBeanHttpResponse.errMsg);
        }
    }

    @Override
    public void sendMsgSuccess() {
        // Disables the button for the countdown; a new Handler is made on each success and the
        // runnable reaches it through the field.
        register_get_code.setTextColor(Color.GRAY);
        register_get_code.setEnabled(false);
        // Resetting here makes every new request count down from 59 again.
        seconds = 59;
        handler = new Handler();
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the countdown and re-enables the button at once; seconds keeps
        // its value until sendMsgSuccess resets it.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        register_get_code.setEnabled(true);
        register_get_code.setText("获取验证码");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the runnable does not touch views after destruction.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void sendMsgFailure(String msg, int code) {
        // With an empty message the numeric code is passed to BaseToast instead.
        if (TextUtils.isEmpty(msg)) {
            BaseToast.showToast(this, code);
        } else {
            BaseToast.showToast(this, msg);
        }
    }

    @OnClick(R2.id.register_agree_info)
    public void loadPrivate() {
        // The flag is set before the request finishes, so the boxes unlock even if the page fails
        // to load.
        PrivateHtml = true;
        presenter.loadProtocolHtml();
    }

    @OnClick(R2.id.register_privacy2)
    public void loadPolicy() {
        PolicyHtml = true;
        presenter.loadPolicyHtml();
    }

    /**
     * The code panel has its own pair of links with the same effect as the password panel's.
     */
    @OnClick(R2.id.register_agree_info0)
    public void loadCodePrivate() {
        PrivateHtml = true;
        presenter.loadProtocolHtml();
    }

    @OnClick(R2.id.register_privacy)
    public void loadCodePolicy() {
        PolicyHtml = true;
        presenter.loadPolicyHtml();
    }

    @Override
    public void loadUserPrivateSuccess(String htmlUrl) {
        // Opens the address returned by the presenter in the web route under the "html_url" key.
        ARouter.getInstance().build("/web/WebActivity")
                .withString("html_url", htmlUrl)
                .navigation();
    }

    @Override
    public void loadUserPrivateFailure() {

    }
}
