/*
 * Shows a set of addresses as map pins around one chosen point. The intent supplies the centre
 * coordinates as strings, a header title and a serialized list of Address objects. When the map is
 * ready, every address gets a marker titled with its text. Each one whose parsed coordinates equal
 * the centre exactly also opens its info window, and the camera then moves to the centre. The list
 * is copied into a field before getMapAsync so the callback can read it.
 */
package com.symevio.regulator.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.objects.Address;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class LocationMapWithPins extends FragmentActivity {

    /**
     * Filled once in onCreate from the intent; the map callback only reads it.
     */
    private final List<Address> mAddresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_location_map);
        // Relaxes StrictMode so no thread-policy violations are reported on this thread from here
        // on; the policy belongs to the thread, not to this activity.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Intent receivedIntent = getIntent();
        // Both extras are required: a missing one makes parseDouble throw NullPointerException,
        // and a malformed one throws NumberFormatException.
        double longitude = Double.parseDouble(receivedIntent.getStringExtra("longitude"));
        double latitude = Double.parseDouble(receivedIntent.getStringExtra("latitude"));
        String title = receivedIntent.getStringExtra("title");
        // Unchecked cast of the "addresses" extra; a missing extra makes addAll throw
        // NullPointerException.
        mAddresses.addAll((List<Address>) receivedIntent.getSerializableExtra("addresses"));

        CustomActionBar customActionBar = new CustomActionBar(this, R.id.frameHeader, 1, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        customActionBar.setValues(title, "");
        customActionBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
            }
        });


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                for (Address address : mAddresses) {
                    // Compares parsed doubles exactly, so "45.5" and "45.50" match the centre, but
                    // "45.500001" does not. If several addresses match, each opens its info
                    // window, and the map keeps only one open at a time.
                    if (Double.parseDouble(address.lat) == latitude && Double.parseDouble(address.lng) == longitude) {
                        Marker marker = map.addMarker(new MarkerOptions()
                                .position(new LatLng(Double.parseDouble(address.lat), Double.parseDouble(address.lng))).title(address.address));
                        marker.showInfoWindow();
                    } else {
                        map.addMarker(new MarkerOptions()
                                .position(new LatLng(Double.parseDouble(address.lat), Double.parseDouble(address.lng))).title(address.address));
                    }
                }

                // Centres on the passed coordinates at zoom 17, whether or not any address matched
                // them.
                map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(17).build()));
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }
}
