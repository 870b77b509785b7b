/*
 * Supplies the device's last known location from a process-wide instance. getLocation asks the
 * location service only while no location is stored. It prefers the GPS provider's last fix, then
 * the network provider's, and keeps any non-null result for later calls. The listener overwrites
 * the stored location on each update it receives. removeLocationUpdatesListener unregisters the
 * listener and clears the shared instance.
 */
package com.zalvidor.shentu.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.List;

public class LocationUtil {
	private Context mContext;
	private LocationManager locationManager;
	private Location location;
	/**
	 * volatile so a thread that sees a non-null instance outside the lock also sees it fully
	 * constructed.
	 */
	private volatile static LocationUtil uniqueInstance;

	// 采用Double CheckLock(DCL)实现单例
	private LocationUtil(Context context) {
		this.mContext = context;
	}

	/**
	 * The context passed on the first call is kept for the life of the instance; contexts passed
	 * on later calls are ignored.
	 */
	public static LocationUtil getInstance(Context context) {
		if (uniqueInstance == null) {
			synchronized (LocationUtil.class) {
				if (uniqueInstance == null) {
					uniqueInstance = new LocationUtil(context);
				}
			}
		}
		return uniqueInstance;
	}

	private void showLocation() {
		// 获得位置服务
		// get location service
		locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (null == locationManager) {
			return;
		}
		Location loc = null;
		// getProviders(true) lists only enabled providers, so a disabled GPS falls straight to the
		// network branch.
		List<String> providers = locationManager.getProviders(true);
		// 根据不同方式的定位
		String locationProvider = null;// 用来保存返回的定位名称 location provider
		if (providers.contains(LocationManager.GPS_PROVIDER)) {
			// 如果是GPS
			// if is GPS
			Tools.log("GPS定位");
			locationProvider = LocationManager.GPS_PROVIDER;
			// getLastKnownLocation returns a cached fix without requesting a new one, and returns
			// null when the provider has none. In that case the network provider is tried if it is
			// enabled.
			loc = locationManager.getLastKnownLocation(locationProvider);
			if (loc == null) {
				if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
					Tools.log("网络定位");
					locationProvider = LocationManager.NETWORK_PROVIDER;
					loc = locationManager.getLastKnownLocation(locationProvider);
				}
			}
		} else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
			Tools.log("网络定位");
			// 如果是Network
			// if is Network
			locationProvider = LocationManager.NETWORK_PROVIDER;
			loc = locationManager.getLastKnownLocation(locationProvider);
		} else {
			Tools.log("没有可用的位置提供器");
			return;
		}

		// 获取定位信息
		// get location
		if (null != loc) {
			setLocation(loc);
		} else {
			Tools.log("location is null");
		}
	}

	private void setLocation(Location loc) {
		location = loc;
	}

	/**
	 * Once a location is stored, later calls return it without asking the service again. Only
	 * listener updates replace it.
	 */
	public Location getLocation() {
		if (null == location) {
			showLocation();
		}
		return location;
	}

	private LocationListener locationListener = new LocationListener() {
		// 位置发生改变后调用
		// change location
		public void onLocationChanged(Location location) {
			VdsAgent.onLocationChanged(this, location);
			Tools.log("onLocationChanged");
			float accuracy = location.getAccuracy();// 精度
			// 每次定位
			setLocation(location);
		}

		// provider 被用户关闭后调用
		// close
		public void onProviderDisabled(String provider) {
			Tools.log("onProviderDisabled");
		}

		// provider 被用户开启后调用
		// open
		public void onProviderEnabled(String provider) {
			Tools.log("onProviderEnabled");
		}

		// provider 状态变化时调用
		// change
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Tools.log("onStatusChanged");
		}
	};

	/**
	 * Does nothing unless getLocation has fetched the location service. Otherwise the next
	 * getInstance call builds a fresh instance.
	 */
	public void removeLocationUpdatesListener() {
		if (null != locationManager) {
			uniqueInstance = null;
			locationManager.removeUpdates(locationListener);
		}
	}
}
