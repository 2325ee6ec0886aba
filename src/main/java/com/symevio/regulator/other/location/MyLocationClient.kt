package com.symevio.regulator.other.location

import android.location.Location
import kotlinx.coroutines.flow.Flow

/** A source of the device's location fixes. */
interface MyLocationClient {
    /** Emits a fix about every [interval] ms until the collection ends. */
    fun getLocationUpdates(interval: Long): Flow<Location>
}
