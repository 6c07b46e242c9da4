/*
 * Stand-in for the AMap location API's listener: an Android LocationListener that also receives
 * AMapLocation fixes from LocationManagerProxy.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
