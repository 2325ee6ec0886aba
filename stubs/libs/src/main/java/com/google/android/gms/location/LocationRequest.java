/*
 * Stand-in for Google Play services' fused location client (com.google.android.gms.location), a
 * host program that Robolectric and this machine lack. Written from the app's calls: it hands the
 * requests on to Android's own LocationManager.
 */
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = Priority.PRIORITY_HIGH_ACCURACY;

    final int priority;
    final long intervalMillis;
    final long minUpdateIntervalMillis;

    private LocationRequest(Builder builder) {
        priority = builder.mPriority;
        intervalMillis = builder.mIntervalMillis;
        minUpdateIntervalMillis = builder.mMinUpdateIntervalMillis;
    }

    public static final class Builder {
        private final int mPriority;
        private final long mIntervalMillis;
        private long mMinUpdateIntervalMillis;

        public Builder(int priority, long intervalMillis) {
            mPriority = priority;
            mIntervalMillis = intervalMillis;
            mMinUpdateIntervalMillis = intervalMillis;
        }

        /** LocationManager gives fixes at the granularity of the permission held: nothing to pass on. */
        public Builder setGranularity(int granularity) {
            return this;
        }

        /** LocationManager delivers the first fix as it comes: nothing to pass on. */
        public Builder setWaitForAccurateLocation(boolean waitForAccurateLocation) {
            return this;
        }

        public Builder setMinUpdateIntervalMillis(long minUpdateIntervalMillis) {
            mMinUpdateIntervalMillis = minUpdateIntervalMillis;
            return this;
        }

        /** LocationManager does not batch fixes: each one is delivered at once. */
        public Builder setMaxUpdateDelayMillis(long maxUpdateDelayMillis) {
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(this);
        }
    }
}
