/*
 * Generated ButterKnife binder for the login screen: it looks up the screen's views under a root
 * view, stores ten of them in fields on the LoginActivity instance, and wires fifteen clickable
 * views to the activity's handler methods. The constructor does all lookups and listener wiring at
 * once, and unbind later reverses it. Views that are both a field and a click target are looked up
 * once, cast to their widget type for the field, and kept as plain Views here so their listeners
 * can be removed. After unbind, a second call throws, so each binder instance supports exactly one
 * bind and one unbind.
 */
package com.belmenex.narrate.useraction.action;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.useraction.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind also uses it as the "already cleared" check.
     */
    private LoginActivity target;

    /**
     * These fifteen Views are held only so unbind can detach their click listeners. None of them
     * is read anywhere else.
     */
    private View registerGetCodeView;
    private View showHidePassView;
    private View passwordRegisterAgreeCheckView;
    private View registerAgreeCheckView;
    private View passwordRegisterSubmitView;
    private View codeRegisterSubmitView;
    private View passwordCheckToCodeView;
    private View checkToPasswordView;
    private View registerCheckPasswordView;
    private View codeRegisterView;
    private View passwordCodeRegisterView;
    private View registerAgreeView;
    private View registerPolicyView;
    private View codeRegisterAgreeView;
    private View codeRegisterPolicyView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the search root, so any id inside the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        // Reused holder for each view that is both a field and a click target, between lookup and
        // cast.
        View view;
        // findRequiredView throws if the id is not present under source, and the quoted
        // description goes into that error message. A missing view therefore fails at bind time,
        // not on first use.
        target.password_switch = Utils.findRequiredView(source, R.id.password_switch, "field 'password_switch'");
        target.code_switch = Utils.findRequiredView(source, R.id.code_switch, "field 'code_switch'");
        target.password_register_input_phone = Utils.findRequiredViewAsType(source, R.id.password_register_input_phone, "field 'password_register_input_phone'", EditText.class);
        target.code_register_input_phone = Utils.findRequiredViewAsType(source, R.id.code_register_input_phone, "field 'code_register_input_phone'", EditText.class);
        // Looked up once with a description that names both the field and the method, so one error
        // message covers both uses if the id is missing.
        view = Utils.findRequiredView(source, R.id.register_get_code, "field 'register_get_code' and method 'getCode'");
        // castView checks the found view's class and throws if it is not a TextView. It returns
        // the same view, typed for the field.
        target.register_get_code = Utils.castView(view, R.id.register_get_code, "field 'register_get_code'", TextView.class);
        registerGetCodeView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives while a previous
        // debounced click is still being handled. Rapid double taps therefore do not run getCode
        // twice. The click handlers are invoked through target, captured from the final
        // constructor parameter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.show_hide_pass, "field 'show_hide_pass' and method 'show_hide_pass'");
        target.show_hide_pass = Utils.castView(view, R.id.show_hide_pass, "field 'show_hide_pass'", ImageView.class);
        showHidePassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.show_hide_pass();
            }
        });
        target.code_register_input_code = Utils.findRequiredViewAsType(source, R.id.code_register_input_code, "field 'code_register_input_code'", EditText.class);
        target.password_register_input_password = Utils.findRequiredViewAsType(source, R.id.password_register_input_password, "field 'password_register_input_password'", EditText.class);
        // The agreement checkbox on the password form is bound to passwordRegisterAgree.
        view = Utils.findRequiredView(source, R.id.password_register_agree_check, "field 'password_register_agree_check' and method 'passwordRegisterAgree'");
        target.password_register_agree_check = Utils.castView(view, R.id.password_register_agree_check, "field 'password_register_agree_check'", ImageView.class);
        passwordRegisterAgreeCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.passwordRegisterAgree();
            }
        });
        // The register_agree_check view is bound to codeRegisterAgree, not to a password-form
        // handler.
        view = Utils.findRequiredView(source, R.id.register_agree_check, "field 'register_agree_check' and method 'codeRegisterAgree'");
        target.register_agree_check = Utils.castView(view, R.id.register_agree_check, "field 'register_agree_check'", ImageView.class);
        registerAgreeCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.codeRegisterAgree();
            }
        });
        // Method-only bindings set no field on the activity. Only the click listener is attached,
        // and the View is retained for cleanup.
        view = Utils.findRequiredView(source, R.id.password_register_submit, "method 'passSubmitLogin'");
        passwordRegisterSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.passSubmitLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.code_register_submit, "method 'codeSubmitLogin'");
        codeRegisterSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.codeSubmitLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.password_check_to_code, "method 'checkToCode'");
        passwordCheckToCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkToCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.check_to_password, "method 'checkToPassword'");
        checkToPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkToPassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.register_check_password, "method 'forgetPassword'");
        registerCheckPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forgetPassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.code_register, "method 'codeRegister'");
        codeRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.codeRegister();
            }
        });
        view = Utils.findRequiredView(source, R.id.password_code_register, "method 'passwordRegister'");
        passwordCodeRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.passwordRegister();
            }
        });
        // This and the three bindings below connect the agreement and policy links on both forms
        // to separate load methods: register_agree/register_policy call loadPrivate/loadPolicy,
        // and the code_register_ variants call loadCodePrivate/loadCodePolicy.
        view = Utils.findRequiredView(source, R.id.register_agree, "method 'loadPrivate'");
        registerAgreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loadPrivate();
            }
        });
        view = Utils.findRequiredView(source, R.id.register_policy, "method 'loadPolicy'");
        registerPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loadPolicy();
            }
        });
        view = Utils.findRequiredView(source, R.id.code_register_agree, "method 'loadCodePrivate'");
        codeRegisterAgreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loadCodePrivate();
            }
        });
        view = Utils.findRequiredView(source, R.id.code_register_policy, "method 'loadCodePolicy'");
        codeRegisterPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loadCodePolicy();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // Reads target into a local and then nulls the field, so any later unbind call hits this
        // guard and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every view field set in the constructor, so the activity no longer references its
        // views after unbinding.
        target.password_switch = null;
        target.code_switch = null;
        target.password_register_input_phone = null;
        target.code_register_input_phone = null;
        target.register_get_code = null;
        target.show_hide_pass = null;
        target.code_register_input_code = null;
        target.password_register_input_password = null;
        target.password_register_agree_check = null;
        target.register_agree_check = null;

        // Each anonymous listener captures the activity through target. Removing the listeners
        // stops the views from keeping the activity reachable, and nulling the fields drops the
        // binder's own view references.
        registerGetCodeView.setOnClickListener(null);
        registerGetCodeView = null;
        showHidePassView.setOnClickListener(null);
        showHidePassView = null;
        passwordRegisterAgreeCheckView.setOnClickListener(null);
        passwordRegisterAgreeCheckView = null;
        registerAgreeCheckView.setOnClickListener(null);
        registerAgreeCheckView = null;
        passwordRegisterSubmitView.setOnClickListener(null);
        passwordRegisterSubmitView = null;
        codeRegisterSubmitView.setOnClickListener(null);
        codeRegisterSubmitView = null;
        passwordCheckToCodeView.setOnClickListener(null);
        passwordCheckToCodeView = null;
        checkToPasswordView.setOnClickListener(null);
        checkToPasswordView = null;
        registerCheckPasswordView.setOnClickListener(null);
        registerCheckPasswordView = null;
        codeRegisterView.setOnClickListener(null);
        codeRegisterView = null;
        passwordCodeRegisterView.setOnClickListener(null);
        passwordCodeRegisterView = null;
        registerAgreeView.setOnClickListener(null);
        registerAgreeView = null;
        registerPolicyView.setOnClickListener(null);
        registerPolicyView = null;
        codeRegisterAgreeView.setOnClickListener(null);
        codeRegisterAgreeView = null;
        codeRegisterPolicyView.setOnClickListener(null);
        codeRegisterPolicyView = null;
    }
}
