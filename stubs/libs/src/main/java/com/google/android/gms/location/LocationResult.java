/*
 * Stand-in for Google Play services' fused location client (com.google.android.gms.location), a
 * host program that Robolectric and this machine lack. Written from the app's calls: it hands the
 * requests on to Android's own LocationManager.
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.Collections;
import java.util.List;

public final class LocationResult {
    private final List<Location> mLocations;

    LocationResult(List<Location> locations) {
        mLocations = Collections.unmodifiableList(locations);
    }

    public List<Location> getLocations() {
        return mLocations;
    }

    /** The newest fix of the batch, or null when it is empty. */
    public Location getLastLocation() {
        return mLocations.isEmpty() ? null : mLocations.get(mLocations.size() - 1);
    }
}
