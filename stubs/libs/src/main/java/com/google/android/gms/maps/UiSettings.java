/*
 * Stand-in for Google Play services' maps client (com.google.android.gms.maps), a host program
 * that Robolectric and this machine lack. Written from the app's calls: keeps the setting.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mMyLocationButtonEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return mMyLocationButtonEnabled;
    }
}
