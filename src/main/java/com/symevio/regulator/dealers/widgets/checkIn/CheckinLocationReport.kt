/*
 * Shows a map centred on the device's current position and lets the user send that position as a
 * wrong-location report for the dealer passed in the launching intent. onCreate reads the dealer
 * and shows the loader, and init asks for the map asynchronously. onMapReady then starts location
 * updates, so the location callback only runs once mMap is set. Each update stores the newest fix
 * in mLastLocation, which report reads when the option button is pressed. A reply that parses
 * finishes the activity with RESULT_OK, cancel finishes it with RESULT_CANCELED, and onDestroy
 * stops the updates.
 */
package com.symevio.regulator.dealers.widgets.checkIn

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.databinding.ActivityCheckinLocationReportBinding
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.toolbar.CustomActionBar
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.objects.Dealer
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import java.io.Serializable
import org.json.JSONObject

class CheckinLocationReport : AppCompatActivity(), OnMapReadyCallback {
    private lateinit var binding: ActivityCheckinLocationReportBinding
    private lateinit var customActionBar: CustomActionBar
    private lateinit var mMap: GoogleMap
    lateinit var mLocationRequest: LocationRequest
    var mFusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Newest fix from the location callback; null until the first update arrives, and report
     * refuses to send while it is null.
     */
    var mLastLocation: Location? = null

    private var mDealer: Dealer? = null//expected from the data sent to this activity

    /**
     * Registered in getLocation and removed in onDestroy; the same instance must be used for both
     * so the removal matches the registration.
     */
    private val mLocationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            val locationList = locationResult.locations
            if (locationList.isNotEmpty()) {
                // Locations in a result are ordered oldest first, so the last one is the freshest
                // fix; the camera zooms to level 15 on it and the loader shown in onCreate is
                // hidden.
                val location = locationList.last()
                mLastLocation = location
                val latLng = LatLng(location.latitude, location.longitude)
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
                binding.loader.loaderView.visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCheckinLocationReportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val extras = intent.extras
        if (extras != null) {
            // Stays null when the intent carries no "dealer" extra.
            mDealer = extras.getSerializable("dealer") as Dealer?
        }
        binding.loader.loaderView.visibility = View.VISIBLE
        init()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // Location updates start here rather than in onCreate because the location callback
        // animates mMap, which is only assigned at this point.
        getLocation()
    }

    override fun onDestroy() {
        // Stops updates so the callback no longer touches the map or the binding after the
        // activity is gone; the client is null when getLocation returned early, and the safe call
        // then does nothing.
        mFusedLocationClient?.removeLocationUpdates(mLocationCallback)
        super.onDestroy()
    }

    //custom initial requests
    fun init() {
        //find the map fragment
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment

        //request the map, onMapReady is called once it is ready
        mapFragment.getMapAsync(this)



        //bind cancel & options buttons
        customActionBar = CustomActionBar(this, binding.actionbar, "test")
        customActionBar.setCancel(getString(R.string.cancel))
        customActionBar.setCancelAction {
            setResult(RESULT_CANCELED, Intent())
            finish()
            overridePendingTransition(R.anim.stay_still, R.anim.push_down)
        }

        customActionBar.setOption(getString(R.string.report))
        customActionBar.setOptionAction {
            report()
        }
    }

    //enables the user's location on current google map
    private fun getLocation() {
        // Either fine or coarse permission is enough; with neither, nothing is requested,
        // mFusedLocationClient stays null and the my-location layer stays off.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        } else {
            // High-accuracy updates every 120000 ms (two minutes) and never faster than that, with
            // the first fix delivered without waiting for an accurate one.
            mLocationRequest = LocationRequest
                .Builder(Priority.PRIORITY_HIGH_ACCURACY, 120000L)
                .setWaitForAccurateLocation(false)
                .setMinUpdateIntervalMillis(120000L)
                .setMaxUpdateDelayMillis(100)
                .build()
        }

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        // Looper.myLooper() is the main looper here because onMapReady runs on the main thread, so
        // the callback may update views directly.
        mFusedLocationClient?.requestLocationUpdates(
            mLocationRequest, mLocationCallback, Looper.myLooper()
        )
        // Enabled only after the permission check above has passed; the built-in my-location
        // button is hidden.
        mMap.isMyLocationEnabled = true
        mMap.uiSettings.isMyLocationButtonEnabled = false
    }

    /**
     * Requires mDealer to be non-null; it is dereferenced with !!. Shows an error while no
     * location is known.
     */
    private fun report(){
        if (mLastLocation == null) {
            val dialog = CustomDialog(this, -1,  getString(R.string.error), getString(R.string.functional_error))
            dialog.setBtnOption1(dialog.simpleDismiss())
            return
        }
        binding.loader.loaderView.visibility = View.VISIBLE

        //prepare data
        val data = JSONObject()
        // Request body: the dealer id, the fixed problem code "wrong_location", the last known
        // latitude and longitude, and a comment built from the dealer's name.
        data.put("dealerId", mDealer!!.dealerId)
        data.put("problem", "wrong_location")
        data.put("latitude", mLastLocation!!.latitude)
        data.put("longitude", mLastLocation!!.longitude)
        data.put("comment", "Wrong Location for contact ${mDealer!!.name}")


        //send the report
        NetworkRequestManager
            .getInstance(this).jsonObjectRequest(
                Request.Method.POST,
                "contacts/index/${mDealer!!.contactGroupId}/report-problem",
                data
            ) { response: JSONObject? ->
                if(response == null) return@jsonObjectRequest

                // Report declares no fields, so Gson fills nothing; the branch below depends only
                // on whether fromJson returns null.
                val resp = Gson().fromJson(response.toString(), Report::class.java)

                if (resp == null) {
                    val dialog = CustomDialog(this, -1,  getString(R.string.error), getString(R.string.functional_error))
                    dialog.setBtnOption1(dialog.simpleDismiss())
                }
                else{
                    // Success closes the screen with RESULT_OK and an empty intent; no report data
                    // is passed back.
                    val data = Intent()
                    setResult(RESULT_OK, data)
                    finish()
                    overridePendingTransition(R.anim.stay_still, R.anim.push_down)
                }

                binding.loader.loaderView.visibility = View.GONE

            }
    }

    private class Report: Serializable {
    }

}
