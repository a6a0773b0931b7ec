// Stand-in for the GDT ad SDK (SplashADListener): splash ad callbacks; the stand-in calls only onNoAD.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    void onADTick(long leftTime);

    void onADExposure();
}
