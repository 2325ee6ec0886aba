/*
 * Stand-in for Google Play services' fused location client (com.google.android.gms.location), a
 * host program that Robolectric and this machine lack. Written from the app's calls: it hands the
 * requests on to Android's own LocationManager.
 */
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = Priority.PRIORITY_HIGH_ACCURACY;

    private int mPriority = PRIORITY_HIGH_ACCURACY;
    private long mIntervalMillis = 3_600_000L;
    private long mMinUpdateIntervalMillis = -1;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public int getPriority() {
        return mPriority;
    }

    public LocationRequest setInterval(long millis) {
        mIntervalMillis = millis;
        return this;
    }

    public long getInterval() {
        return mIntervalMillis;
    }

    /** The shortest time between two fixes: the interval unless set lower. */
    long getMinUpdateIntervalMillis() {
        return mMinUpdateIntervalMillis >= 0 ? Math.min(mMinUpdateIntervalMillis, mIntervalMillis) : mIntervalMillis;
    }

    public static final class Builder {
        private final int mPriority;
        private final long mIntervalMillis;
        private long mMinUpdateIntervalMillis;

        public Builder(int priority, long intervalMillis) {
            mPriority = priority;
            mIntervalMillis = intervalMillis;
            mMinUpdateIntervalMillis = -1;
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
            LocationRequest request = new LocationRequest();
            request.mPriority = mPriority;
            request.mIntervalMillis = mIntervalMillis;
            request.mMinUpdateIntervalMillis = mMinUpdateIntervalMillis;
            return request;
        }
    }
}
