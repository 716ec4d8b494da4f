/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), not served by any
 * registry. It plays the device: after start() or requestLocation() it posts one fix to the main
 * looper (never synchronously) and hands it to every registered listener. The position comes
 * from the system properties stub.location.lat / stub.location.lon (degrees, default a point in
 * Fuzhou, 26.08 / 119.30) and the address from stub.location.city / .district / .street.
 * There are no periodic updates: one fix per start() / requestLocation().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final double DEFAULT_LAT = 26.08;
	private static final double DEFAULT_LON = 119.30;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;
	private boolean pending;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			pending = false;
			if (!started) {
				return;
			}
			BDLocation location = currentLocation();
			// 回调里可能调用 stop() 或注册监听，所以遍历副本
			List<BDLocationListener> copy;
			synchronized (listeners) {
				copy = new ArrayList<BDLocationListener>(listeners);
			}
			for (BDLocationListener listener : copy) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener == null) {
			return;
		}
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		schedule();
	}

	public void stop() {
		started = false;
		pending = false;
		handler.removeCallbacks(deliver);
	}

	/**
	 * @return 0 表示已发起定位，1 表示尚未 start()
	 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		schedule();
		return 0;
	}

	private void schedule() {
		if (!pending) {
			pending = true;
			handler.post(deliver);
		}
	}

	private static BDLocation currentLocation() {
		double lat = readDouble("stub.location.lat", DEFAULT_LAT);
		double lon = readDouble("stub.location.lon", DEFAULT_LON);
		return new BDLocation(lat, lon, 30f,
				System.getProperty("stub.location.city", "福州市"),
				System.getProperty("stub.location.district", "鼓楼区"),
				System.getProperty("stub.location.street", "五四路"));
	}

	private static double readDouble(String key, double def) {
		String value = System.getProperty(key);
		if (value != null) {
			try {
				return Double.parseDouble(value.trim());
			} catch (NumberFormatException e) {
				// 设置无效时用默认值
			}
		}
		return def;
	}
}
