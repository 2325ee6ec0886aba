/*
 * Wraps the fused client's callback updates in a cold flow. Each collection runs the whole block
 * again: it checks the permissions, registers its own callback, and unregisters that same callback
 * when the collector cancels.
 */
package com.symevio.regulator.other.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.Priority
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Location fixes from the fused location client. The flow fails when no location permission is
 * held or no location provider is on, and stops the updates when its collection ends.
 */
class MyDefaultLocationClient(
    private val context: Context,
    private val client: FusedLocationProviderClient
) : MyLocationClient {

    override fun getLocationUpdates(interval: Long): Flow<Location> = callbackFlow {
        // Either fine or coarse permission is enough. The check runs when collection starts, so
        // the exception reaches the collector rather than the caller of getLocationUpdates.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw IllegalStateException("Location permission is missing")
        }
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Either the GPS or the network provider being on is enough to go on and register.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
            !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            throw IllegalStateException("Location is turned off")
        }

        // The interval, in milliseconds, becomes the request's desired interval: 5000 asks for a
        // fix about every five seconds.
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, interval).build()
        val callback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                // One result can batch several fixes, so each is sent in order. trySend does not
                // suspend, so it fails instead of waiting when the channel can't take the fix.
                for (location in result.locations) trySend(location)
            }
        }
        client.requestLocationUpdates(request, callback, Looper.getMainLooper())
        // This keeps the producer open until cancellation. Removing this exact callback object
        // ends only this collection's updates.
        awaitClose { client.removeLocationUpdates(callback) }
    }
}
