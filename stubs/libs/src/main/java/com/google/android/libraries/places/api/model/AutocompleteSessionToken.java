/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places), a client of Google's
 * Places service, which this machine cannot reach. Written from the app's calls: it finds no
 * places, so a search lists nothing and a place lookup fails.
 */
package com.google.android.libraries.places.api.model;

import java.util.UUID;

public final class AutocompleteSessionToken {
    private final String mId = UUID.randomUUID().toString();

    private AutocompleteSessionToken() {
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }

    @Override
    public String toString() {
        return mId;
    }
}
