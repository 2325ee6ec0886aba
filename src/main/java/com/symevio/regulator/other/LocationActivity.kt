/*
 * Shows one map marker for coordinates and a title passed in the launching intent. onCreate copies
 * the "lat", "lon" and "title" extras into fields, sets the header title and back action, and only
 * then asks the map fragment for its map. onMapReady, called back later, parses the stored
 * strings, places the marker and centres the camera. Because the fields are filled before
 * getMapAsync is called, the callback always sees the intent's values, or the "0"/"0"/"" defaults
 * when there are no extras.
 */
package com.symevio.regulator.other

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.symevio.regulator.R
import com.symevio.regulator.databinding.ActivityLocationBinding
import com.symevio.regulator.extra.globalClasses.CustomActionBar
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class LocationActivity : AppCompatActivity(), OnMapReadyCallback {

    private lateinit var binding: ActivityLocationBinding
    private var mLatitude = "0"
    private var mLongtitude = "0"
    private var mTitle = ""
    private lateinit var mMap: GoogleMap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLocationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val extras = intent.extras
        if (extras != null) {
            // Once extras exist, all three keys must hold strings; a missing key makes !! throw a
            // NullPointerException here.
            mLatitude = extras.getString("lat")!!
            mLongtitude = extras.getString("lon")!!
            mTitle = extras.getString("title")!!
            extras.clear()
        }

        // Actionbar
        val header = CustomActionBar(this, R.id.frameHeader, 1, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra)
        header.setValues(mTitle, "")
        header.setBackAction {
            finish()
            overridePendingTransition(R.anim.stay_still, R.anim.push_down)
        }

        // The cast requires R.id.map in the layout to be a SupportMapFragment; any other fragment
        // throws ClassCastException.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        val current = LatLng(mLatitude.toDouble(), mLongtitude.toDouble())
        mMap.addMarker(
            MarkerOptions()
                .position(current)
                .title(mTitle)
        )
        // moveCamera jumps to the point at once; animateCamera then zooms to level 15 on that same
        // point.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(current))
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(current, 15f))
    }

}
