/*
 * Stand-in for Google Play services' fused location client (com.google.android.gms.location), a
 * host program that Robolectric and this machine lack. Written from the app's calls: it hands the
 * requests on to Android's own LocationManager.
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    /** The listeners registered with LocationManager, by the callback they serve, across clients. */
    private static final Map<LocationCallback, LocationListener> LISTENERS = new HashMap<>();

    private final LocationManager mLocationManager;

    FusedLocationProviderClient(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Fixes come from GPS for high accuracy when it is on, else from the network provider, else
     * from whichever provider is on. Throws SecurityException, as LocationManager does, without a
     * location permission.
     */
    @SuppressLint("MissingPermission")
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        String provider = pickProvider(request.getPriority());
        if (provider == null) return Tasks.forException(new IllegalStateException("No location provider is enabled"));
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }

            @Override
            public void onLocationChanged(List<Location> locations) {
                callback.onLocationResult(new LocationResult(locations));
            }
        };
        LISTENERS.put(callback, listener);
        mLocationManager.requestLocationUpdates(provider, request.getMinUpdateIntervalMillis(), 0f,
                listener, looper != null ? looper : Looper.getMainLooper());
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = LISTENERS.remove(callback);
        if (listener != null) mLocationManager.removeUpdates(listener);
        return Tasks.forResult(null);
    }

    private String pickProvider(int priority) {
        if (priority == Priority.PRIORITY_HIGH_ACCURACY && mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) return LocationManager.NETWORK_PROVIDER;
        List<String> enabled = mLocationManager.getProviders(true);
        return enabled.isEmpty() ? null : enabled.get(0);
    }
}
