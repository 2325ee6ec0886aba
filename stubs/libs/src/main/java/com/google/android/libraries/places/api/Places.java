/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places), a client of Google's
 * Places service, which this machine cannot reach. Written from the app's calls: it finds no
 * places, so a search lists nothing and a place lookup fails.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.Locale;

public final class Places {
    private static boolean sInitialized;

    private Places() {
    }

    public static void initialize(Context context, String apiKey, Locale locale) {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static PlacesClient createClient(Context context) {
        if (!sInitialized) throw new IllegalStateException("Places must be initialized first.");
        return new PlacesClient.NoPlaces();
    }
}
