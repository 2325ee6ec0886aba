/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places), a client of Google's
 * Places service, which this machine cannot reach. Written from the app's calls: it finds no
 * places, so a search lists nothing and a place lookup fails.
 */
package com.google.android.libraries.places.api.model;

import java.util.List;

public abstract class AddressComponents {
    public abstract List<AddressComponent> asList();
}
