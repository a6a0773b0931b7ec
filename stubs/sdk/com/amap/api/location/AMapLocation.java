// Stand-in for the AMap location SDK (AMapLocation): a location with an error code and the area code (adcode) of where it is.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;

    /**
     * @param errorCode 0 when a location was found; 1 when none is known; 2 when the location
     *                  permission is missing
     */
    AMapLocation(Location location, int errorCode) {
        super(location);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * The stand-in has no map data to tell a location's administrative area, so the area code is
     * always empty.
     */
    public String getAdCode() {
        return "";
    }
}
