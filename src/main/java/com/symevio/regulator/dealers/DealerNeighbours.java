/*
 * Shows one dealer's location on a Google map with a marker and lets the user switch between
 * standard, satellite and hybrid map types. onCreate reads the coordinates and name from the
 * intent, sets up the action bar and hides the seek-bar row. It then requests the map
 * asynchronously, and the map callback stores the map in mMap, places the marker and animates the
 * camera. The segmented control's listener ignores changes until that callback has set mMap.
 */
package com.symevio.regulator.dealers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TableRow;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import info.hoang8f.android.segmented.SegmentedGroup;

public class DealerNeighbours extends FragmentActivity {
    /**
     * Null until the getMapAsync callback runs; the map-type listener checks for this.
     */
    private GoogleMap mMap;
    private String    mDealerName;
    private double    mLongitude;
    private double    mLatitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_neighbours);

        new SideMenu(DealerNeighbours.this);
        // permitAll lifts the StrictMode thread policy on the calling thread, so disk or network
        // work on that thread is not flagged or penalised.
        final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Coordinates arrive as strings: a missing or non-numeric value throws here, while
            // absent extras leave both at 0.0.
            mLongitude = Double.parseDouble(extras.getString("longitude"));
            mLatitude = Double.parseDouble(extras.getString("latitude"));
            mDealerName = extras.getString("dealerName");
        }

        CustomActionBar customActionBar = new CustomActionBar(this, R.id.frameHeader, 1, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        customActionBar.setValues(getString(R.string.dealer).toUpperCase(), "");
        customActionBar.setBackAction(v -> {
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        TableRow rowSeekBar = findViewById(R.id.rowSeekBar);
        rowSeekBar.setVisibility(View.GONE);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(googleMap -> {
            mMap = googleMap;
            // Fine or coarse location must be granted before the user's own location is shown.
            googleMap.clear();
            // Show the user's location only when location permissions are granted
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // setMyLocationEnabled throws SecurityException without a location permission,
                // which is why the check above guards it.
                mMap.setMyLocationEnabled(true);
            }
            //Position the map.
            MarkerOptions marker = new MarkerOptions();
            // LatLng takes latitude first, then longitude, the reverse of the order in which the
            // extras were read.
            marker.position(new LatLng(mLatitude, mLongitude));
            marker.title(mDealerName);
            mMap.addMarker(marker);

            // Zoom 14 is applied with animation, moving from the map's starting view to the
            // dealer.
            CameraPosition camPos = new CameraPosition.Builder()
                    .target(new LatLng(mLatitude, mLongitude))
                    .zoom(14)
                    .build();
            CameraUpdate camUpd = CameraUpdateFactory.newCameraPosition(camPos);
            mMap.animateCamera(camUpd);
        });

        RadioButton rdoStandard = findViewById(R.id.btnStandard);
        // Checked before the listener is registered, so this does not trigger a map-type change; a
        // Google map already starts in the normal type.
        rdoStandard.setChecked(true);
        SegmentedGroup segmentedGroup = findViewById(R.id.segmentedGroup);
        segmentedGroup.setTintColor(Settings.getThemeColor(this));
        segmentedGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (mMap == null) {
                return;
            }
            // Any other checked ID leaves the map type unchanged.
            switch (checkedId) {
                case R.id.btnStandard:
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
                case R.id.btnSatellite:
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;
                case R.id.btnHybrid:
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    break;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called; finish plus the reverse animation mirror the action bar's back
        // action.
        finish();
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }
}
