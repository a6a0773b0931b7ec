/*
 * Binds six text views of a ShareActivity, holding share counts and times per platform, into its
 * fields, looking each id up in the source view. unbind clears those fields and may run only once.
 */
package com.belmenex.narrate.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // Searches the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    this.target = target;

    // Fails at binding time if the layout lacks this id or the view is not a TextView.
    target.share_wx_count = Utils.findRequiredViewAsType(source, R.id.share_wx_count, "field 'share_wx_count'", TextView.class);
    target.share_qq_count = Utils.findRequiredViewAsType(source, R.id.share_qq_count, "field 'share_qq_count'", TextView.class);
    target.share_wb_count = Utils.findRequiredViewAsType(source, R.id.share_wb_count, "field 'share_wb_count'", TextView.class);
    target.share_qq_time = Utils.findRequiredViewAsType(source, R.id.share_qq_time, "field 'share_qq_time'", TextView.class);
    target.share_wx_time = Utils.findRequiredViewAsType(source, R.id.share_wx_time, "field 'share_wx_time'", TextView.class);
    target.share_wb_time = Utils.findRequiredViewAsType(source, R.id.share_wb_time, "field 'share_wb_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind throws instead of silently repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.share_wx_count = null;
    target.share_qq_count = null;
    target.share_wb_count = null;
    target.share_qq_time = null;
    target.share_wx_time = null;
    target.share_wb_time = null;
  }
}
