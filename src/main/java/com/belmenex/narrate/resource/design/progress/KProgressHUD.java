/*
 * Loading indicator: a spinner on a dark rounded panel (BackgroundLayout) shown in a dialog
 * without a title or frame. create builds the dialog at once; the chained setters change it and
 * return the same object; show and dismiss check the dialog's state first, so repeated calls have
 * no extra effect.
 */
package com.belmenex.narrate.resource.design.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belmenex.narrate.resource.R;

/**
 * Loading indicator: a spinner on a rounded dark panel (BackgroundLayout) in a dialog without
 * frame. Built with create, configured by the chained setters, then shown.
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    /**
     * Built in the constructor and reused for every show and dismiss of this HUD.
     */
    private final Dialog mDialog;

    private KProgressHUD(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mDialog.getWindow();
        // A transparent window background leaves only the rounded panel visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        BackgroundLayout background = new BackgroundLayout(context);
        background.setBaseColor(context.getResources().getColor(R.color.k_progress_hud_default_color));
        background.setCornerRadius(10);
        // 20 dp on each side, e.g. 60 px at density 3.
        int padding = (int) Helper.dpToPixel(20, context);
        background.setPadding(padding, padding, padding, padding);
        background.addView(new ProgressBar(context), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mDialog.setContentView(background);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * Only the spinning indeterminate style exists.
     */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    /**
     * True lets the back key close the HUD.
     */
    public KProgressHUD setCancellable(boolean isCancellable) {
        mDialog.setCancelable(isCancellable);
        // Touches outside never close the HUD, whatever isCancellable is.
        mDialog.setCanceledOnTouchOutside(false);
        return this;
    }

    public KProgressHUD show() {
        // Skipping show on a visible dialog makes a second show call harmless.
        if (!isShowing()) {
            mDialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        // Dismissing a HUD that is not showing does nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
