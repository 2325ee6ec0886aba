/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places), a client of Google's
 * Places service, which this machine cannot reach. Written from the app's calls: it finds no
 * places, so a search lists nothing and a place lookup fails.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public abstract class Place {
    public enum Field { ID, NAME, ADDRESS_COMPONENTS, ADDRESS, LAT_LNG }

    public abstract String getAddress();

    public abstract AddressComponents getAddressComponents();

    public abstract LatLng getLatLng();
}
