/*
 * Binds five views of PersonalActivity by id. Clicks on change_head call changeHeadImage and
 * clicks on submit call submit, both through DebouncingOnClickListener. The two clicked views are
 * held in fields so unbind can detach their listeners.
 */
package com.belmenex.narrate.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PersonalActivity_ViewBinding implements Unbinder {
  private PersonalActivity target;

  /**
   * Holds the change_head view so unbind can remove its click listener.
   */
  private View view2131492994;

  /**
   * Holds the submit view; the activity has no field for it, so this is its only reference.
   */
  private View view2131493352;

  @UiThread
  public PersonalActivity_ViewBinding(PersonalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;

    View view;
    target.nick_name = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nick_name'", EditText.class);
    // change_head is looked up once as a plain View and then cast. The same instance serves as
    // both the activity's field and the click source.
    view = Utils.findRequiredView(source, R.id.change_head, "field 'change_head' and method 'changeHeadImage'");
    target.change_head = Utils.castView(view, R.id.change_head, "field 'change_head'", ImageView.class);
    view2131492994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeHeadImage();
      }
    });
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", Spinner.class);
    target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    view2131493352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nick_name = null;
    target.change_head = null;
    target.phone = null;
    target.sex = null;
    target.sign = null;

    // Listeners are removed after the fields are cleared, so these views no longer call
    // changeHeadImage or submit on the activity.
    view2131492994.setOnClickListener(null);
    view2131492994 = null;
    view2131493352.setOnClickListener(null);
    view2131493352 = null;
  }
}
