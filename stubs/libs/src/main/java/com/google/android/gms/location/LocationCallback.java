/*
 * Stand-in for Google Play services' fused location client (com.google.android.gms.location), a
 * host program that Robolectric and this machine lack. Written from the app's calls: it hands the
 * requests on to Android's own LocationManager.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
