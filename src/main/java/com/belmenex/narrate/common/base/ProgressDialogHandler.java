/*
 * Shows and dismisses a ProgressDialog through messages posted to this Handler, so
 * ProgressSubscriber can request either one from any thread and the dialog work runs on the
 * handler's looper. The context is held weakly, so the handler does not keep it alive. At most one
 * dialog exists at a time: SHOW does nothing while one is held, and DISMISS clears it so the next
 * SHOW builds a new one.
 */
package com.belmenex.narrate.common.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belmenex.narrate.resource.ProgressDialog;

import java.lang.ref.WeakReference;

public class ProgressDialogHandler extends Handler {
    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;
    private WeakReference<Context> weak_context;
    private ProgressDialog pd;
    private boolean cancelable = true;

    ProgressDialogHandler(Context context, boolean cancelable) {
        weak_context = new WeakReference<>(context);
        this.cancelable = cancelable;
    }

    private void initProgressDialog() {
        // If the context has already been collected, the SHOW message has no effect.
        if (pd == null && weak_context.get() != null) {
            pd = new ProgressDialog(weak_context.get(), "");
            pd.setCancelable(cancelable);
            pd.setCanceledOnTouchOutside(false);
            if (!pd.isShowing()) {
                pd.show();
            }
        }
    }

    private void dismissProgressDialog() {
        if (pd != null) {
            pd.dismiss();
            // Clearing the reference lets a later SHOW create a new dialog.
            pd = null;
        }

    }

    /**
     * Returns false when no dialog is held, even if one was shown earlier.
     */
    public boolean dialogShowed(){
        if(pd==null){
            return false;
        }
        return  pd.isShowing();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                initProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
            default:
                break;
        }
    }
}
