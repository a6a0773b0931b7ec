/*
 * Generated ButterKnife binder for the registration screen: it finds six views under a root view,
 * assigns them to RegisterActivity's fields, and attaches debounced click listeners that call the
 * activity's handler methods for six views. The constructor does all binding, and unbind clears
 * the fields and listeners once; a second unbind throws.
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

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    private View registerCheckPasswordView;
    private View registerGetCodeView;
    private View registerAgreeCheckView;
    private View registerSubmitView;
    private View registerAgreeView;
    private View registerProView;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Searches from the window's decor view, so every id in the activity's content is
        // reachable.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        target.register_input_phone = Utils.findRequiredViewAsType(source, R.id.register_input_phone, "field 'register_input_phone'", EditText.class);
        target.register_input_password = Utils.findRequiredViewAsType(source, R.id.register_input_password, "field 'register_input_password'", EditText.class);
        // A missing id or a view of the wrong class throws here at bind time. The description in
        // the string names both the field and highOrShow.
        view = Utils.findRequiredView(source, R.id.register_check_password, "field 'register_check_password' and method 'highOrShow'");
        target.register_check_password = Utils.castView(view, R.id.register_check_password, "field 'register_check_password'", ImageView.class);
        registerCheckPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.highOrShow();
            }
        });
        target.input_msg_code = Utils.findRequiredViewAsType(source, R.id.input_msg_code, "field 'input_msg_code'", EditText.class);
        view = Utils.findRequiredView(source, R.id.register_get_code, "field 'register_get_code' and method 'getMsgCode'");
        target.register_get_code = Utils.castView(view, R.id.register_get_code, "field 'register_get_code'", TextView.class);
        registerGetCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getMsgCode();
            }
        });
        // One lookup serves both the register_agree_check field and the registerAgree click
        // handler.
        view = Utils.findRequiredView(source, R.id.register_agree_check, "field 'register_agree_check' and method 'registerAgree'");
        target.register_agree_check = Utils.castView(view, R.id.register_agree_check, "field 'register_agree_check'", ImageView.class);
        registerAgreeCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.registerAgree();
            }
        });
        // The submit, agree and protocol views are click-only: no field on the activity is set,
        // and the View is kept just for unbinding.
        view = Utils.findRequiredView(source, R.id.register_submit, "method 'submitRegister'");
        registerSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitRegister();
            }
        });
        view = Utils.findRequiredView(source, R.id.register_agree, "method 'getUserPrivate'");
        registerAgreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getUserPrivate();
            }
        });
        view = Utils.findRequiredView(source, R.id.register_pro, "method 'getRegisterPro'");
        registerProView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getRegisterPro();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // Taking target into a local and nulling the field first makes any repeat unbind throw
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.register_input_phone = null;
        target.register_input_password = null;
        target.register_check_password = null;
        target.input_msg_code = null;
        target.register_get_code = null;
        target.register_agree_check = null;

        // The listeners capture the activity, so removing them stops the views from keeping it
        // reachable after unbind.
        registerCheckPasswordView.setOnClickListener(null);
        registerCheckPasswordView = null;
        registerGetCodeView.setOnClickListener(null);
        registerGetCodeView = null;
        registerAgreeCheckView.setOnClickListener(null);
        registerAgreeCheckView = null;
        registerSubmitView.setOnClickListener(null);
        registerSubmitView = null;
        registerAgreeView.setOnClickListener(null);
        registerAgreeView = null;
        registerProView.setOnClickListener(null);
        registerProView = null;
    }
}
