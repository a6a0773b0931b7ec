// Stand-in for the GDT ad SDK (UnifiedBannerView): an empty banner view; loadAD answers onNoAD on the main looper.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UnifiedBannerADListener listener;
    private final Runnable noAd;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
        noAd = () -> this.listener.onNoAD(new AdError(1, "no ad: the stand-in serves none"));
    }

    public void loadAD() {
        main.post(noAd);
    }

    /** No ad is shown, so there is nothing to refresh. */
    public void setRefresh(int seconds) {
    }

    /** Drops an answer still pending. */
    public void destroy() {
        main.removeCallbacks(noAd);
    }
}
