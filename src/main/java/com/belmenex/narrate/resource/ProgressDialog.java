/*
 * A centered loading dialog that shows a message and a frame animation. The message is fixed at
 * construction and bound in onCreate, and the animation starts on focus change.
 */
package com.belmenex.narrate.resource;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 进度条动画
 */

public class ProgressDialog extends Dialog {

    private Context context = null;
    private TextView tvMsg = null;
    private ImageView imageView = null;
    private String message;

    public ProgressDialog(Context context, String message) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.customprogressdialog);
        imageView = (ImageView) findViewById(R.id.loadingImageView);
        tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
        // The text view may be absent from the layout, in which case the message is not shown.
        if (tvMsg != null) {
            tvMsg.setText(this.message);
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on both focus gain and loss, and start is called either way. The image's background
        // must be an AnimationDrawable or the cast throws ClassCastException.
        if (imageView != null) {
            // 开始执行帧动画
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
            animationDrawable.start();
        }
    }
}
