/*
 * Stand-in for the old AMap location API's LocationManagerProxy: a location source with no position
 * of its own. It keeps the listeners that request updates; a position exists only once a caller
 * gives one with setLocation, which delivers it to every listener (and to listeners that register
 * later). Listeners are called on the caller's thread.
 */
package com.amap.api.location;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationManagerProxy {
	private static final LocationManagerProxy instance = new LocationManagerProxy();
	private static AMapLocation location;
	private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<AMapLocationListener>();

	public static LocationManagerProxy getInstance(Context context) {
		return instance;
	}

	/** There is no GPS to switch: fixes come only from setLocation. */
	public void setGpsEnable(boolean enable) {
	}

	/** Registers listener; it gets the current position at once if one was given. */
	public void requestLocationData(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		// The provider, minTime and minDistance are ignored here, so every setLocation reaches
		// every listener at once, whereas AMap uses minTime and minDistance to space out the
		// updates it sends.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		if (location != null) {
			listener.onLocationChanged(location);
		}
	}

	/** Stops delivering positions to listener. */
	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	/** Makes newLocation the current position and delivers it to every registered listener. */
	public static void setLocation(AMapLocation newLocation) {
		location = newLocation;
		for (AMapLocationListener listener : instance.listeners) {
			listener.onLocationChanged(newLocation);
		}
	}
}
