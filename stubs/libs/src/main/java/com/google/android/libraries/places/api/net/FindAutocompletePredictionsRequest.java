/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places), a client of Google's
 * Places service, which this machine cannot reach. Written from the app's calls: it finds no
 * places, so a search lists nothing and a place lookup fails.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;

public final class FindAutocompletePredictionsRequest {
    private final String mQuery;
    private final AutocompleteSessionToken mSessionToken;

    private FindAutocompletePredictionsRequest(String query, AutocompleteSessionToken sessionToken) {
        mQuery = query;
        mSessionToken = sessionToken;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return mQuery;
    }

    public AutocompleteSessionToken getSessionToken() {
        return mSessionToken;
    }

    public static final class Builder {
        private String mQuery;
        private AutocompleteSessionToken mSessionToken;

        public Builder setQuery(String query) {
            mQuery = query;
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            mSessionToken = sessionToken;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(mQuery, mSessionToken);
        }
    }
}
