/*
 * Binds PadFragmentBabyPersonal to its layout: the constructor looks up the required views by id
 * and stores them in the target's fields, and wires the go_login view to call goLogin. unbind
 * clears those fields and the click listener again, and can run only once per binding.
 */
package com.belmenex.narrate.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.R;

public class PadFragmentBabyPersonal_ViewBinding implements Unbinder {
  private PadFragmentBabyPersonal target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View goLoginView;

  /**
   * Each lookup fails if its id is missing from source or has the wrong type, and the message
   * names the field or method it was meant for.
   */
  @UiThread
  public PadFragmentBabyPersonal_ViewBinding(final PadFragmentBabyPersonal target, View source) {
    this.target = target;

    target.left_tab_recycle = Utils.findRequiredViewAsType(source, R.id.left_tab_recycle, "field 'left_tab_recycle'", RecyclerView.class);
    target.top_title_iv = Utils.findRequiredViewAsType(source, R.id.top_title_iv, "field 'top_title_iv'", ImageView.class);
    target.card_left = Utils.findRequiredViewAsType(source, R.id.card_left, "field 'card_left'", CardView.class);
    target.right_frame = Utils.findRequiredViewAsType(source, R.id.right_frame, "field 'right_frame'", FrameLayout.class);
    target.un_login_content = Utils.findRequiredView(source, R.id.un_login_content, "field 'un_login_content'");
    View view;
    view = Utils.findRequiredView(source, R.id.go_login, "method 'goLogin'");
    goLoginView = view;
    // The debouncing listener drops rapid repeat clicks before calling goLogin.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PadFragmentBabyPersonal target = this.target;
    // A second unbind throws, because target was cleared to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left_tab_recycle = null;
    target.top_title_iv = null;
    target.card_left = null;
    target.right_frame = null;
    target.un_login_content = null;

    goLoginView.setOnClickListener(null);
    goLoginView = null;
  }
}
