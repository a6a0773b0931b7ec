/*
 * Observer that shows a progress dialog while a request runs and passes the result on to a
 * SubscriberOnNextListener. The constructor posts SHOW only when a context is given and the
 * network is available; the first result or error posts DISMISS and drops the handler, so later
 * dismiss calls do nothing.
 */
package com.belmenex.narrate.common.base;

import android.content.Context;

import com.belmenex.narrate.common.util.NetUtils;

public class ProgressSubscriber<T> extends BaseObserver<T> {

    private static final String TAG = "ProgressSubscriber";
    private SubscriberOnNextListener<T> mSubscriberOnNextListener;
    private ProgressDialogHandler mProgressDialogHandler;

    @Override
    protected void _onError(Throwable e) {
        dismissProgressDialog();
    }

    @Override
    protected void _onNext(T t) {
        // The dialog is closed before the listener runs; the listener must be non-null, or this
        // call throws.
        dismissProgressDialog();
        mSubscriberOnNextListener.onNext(t);
    }

    public ProgressSubscriber(SubscriberOnNextListener<T> mSubscriberOnNextListener, Context mActivity) {
        // The dialog is set up only when a context is given and the network is
        // available.
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        if(mActivity!=null&& NetUtils.isNetAvailable()){
            mProgressDialogHandler = new ProgressDialogHandler(mActivity, true);
            showProgressDialog();
        }
    }


    private void showProgressDialog() {
        if (mProgressDialogHandler != null&&!mProgressDialogHandler.dialogShowed()) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
            // Dropping the handler makes this call one-shot, so later results or errors send no
            // extra DISMISS.
            mProgressDialogHandler = null;
        }
    }


}
