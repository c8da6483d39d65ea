package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (the SDK jar cannot be had here). It reports to
 * its listeners the last position Android's LocationManager knows (GPS first when the option
 * asks for it, then the network) and the address Geocoder gives for that position, once per
 * requestLocation and again every scan span while started. It keeps one Geocoder, made with it.
 */
public class LocationClient {
	private final Context context;
	private final Geocoder geocoder;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			requestLocation();
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
		this.geocoder = new Geocoder(this.context);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		if (option.scanSpan >= 1000) {
			handler.postDelayed(scan, option.scanSpan);
		}
	}

	public boolean isStarted() {
		return started;
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	/** 0 when a position was reported, 1 when no provider knows one yet */
	public int requestLocation() {
		// Runs whether or not start was called: the Baidu SDK answers 1 while the client is not
		// started, but here 1 only means that no provider knows a position.
		final BDLocation location = locate();
		if (location == null) {
			return 1;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}

	private BDLocation locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		// Only positions Android already knows are read and no new fix is asked for, whereas the
		// Baidu SDK locates actively.
		if (option.openGps) {
			last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (last == null) {
			last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (last == null) {
			return null;
		}
		String addrStr = null, province = null, city = null, district = null;
		try {
			List<Address> addresses = geocoder.getFromLocation(last.getLatitude(), last.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address a = addresses.get(0);
				addrStr = a.getAddressLine(0);
				province = a.getAdminArea();
				city = a.getLocality();
				district = a.getSubLocality();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new BDLocation(last.getLatitude(), last.getLongitude(), addrStr, province, city, district);
	}
}
