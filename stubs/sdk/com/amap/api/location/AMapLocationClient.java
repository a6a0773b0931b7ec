// Stand-in for the AMap location SDK (AMapLocationClient): reports Android's last known location (LocationManager), once per startLocation, on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private Runnable pending;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** The newest last-known fix of any provider; see AMapLocation for the error codes. */
    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        int errorCode = 1;
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) errorCode = 0;
        } catch (SecurityException e) {
            errorCode = 2;
        }
        AMapLocation location = new AMapLocation(best != null ? best : new Location(""), errorCode);
        main.removeCallbacks(pending);
        pending = () -> {
            if (listener != null) listener.onLocationChanged(location);
        };
        main.post(pending);
    }

    /** Drops a report not yet delivered. */
    public void stopLocation() {
        main.removeCallbacks(pending);
    }

    /** Drops the listener and any report not yet delivered. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
