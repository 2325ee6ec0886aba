/*
 * Shows one address on a map. The address from the launching intent is sent to a geocoding server
 * on a background thread, and the JSON answer is parsed into the two coordinate fields on the UI
 * thread. The map is then centred on a marker at that point. The fields are the state shared
 * between the parse step and the map callback, so getLatLong must run before getMapAsync is
 * called. When both coordinates are still zero after parsing, a dialog reports the address as not
 * found and no map callback is registered.
 */
package com.symevio.regulator.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressLocationMap extends FragmentActivity {
    /**
     * Written only by getLatLong on the UI thread and read later by the map callback; both start
     * at 0.0, and that pair of zeros doubles as the "no result" value.
     */
    private double mLatitude;
    private double mLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_location_map);

        Intent receivedIntent = getIntent();
        String address = receivedIntent.getStringExtra("address");

        CustomActionBar customActionBar = new CustomActionBar(this, R.id.frameHeader, 1, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        customActionBar.setValues(getString(R.string.address).toUpperCase(), "");
        customActionBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Uses the same transition as onBackPressed, so the header back button and the
                // system back key leave the screen alike.
                overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
            }
        });

        // The lookup runs off the main thread and its answer is read back on it. If it fails, both
        // coordinates stay at 0, which the check below treats as "not found".
        new Thread(() -> {
            JSONObject locationInfo = getLocationInfo(address);
            runOnUiThread(() -> {
                // A screen left before the answer came has no map to show it on.
                if (isDestroyed()) return;
                getLatLong(locationInfo);

                // Both values must be exactly zero to count as a miss, so a point on either axis
                // alone, such as latitude 0 with longitude 12.5, is still shown on the map.
                if (mLatitude == 0 && mLongitude == 0) {
                    final CustomDialog customDialog = new CustomDialog(AddressLocationMap.this, -1, getString(R.string.can_not_find_location), address + "\n");
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                } else {
                    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.map);
                    mapFragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap map) {
                            map.addMarker(new MarkerOptions()
                                    .position(new LatLng(mLatitude, mLongitude)));
                            // Marker and camera target use the same pair, so the pin sits in the
                            // centre of the view.
                            map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(mLatitude, mLongitude)).zoom(17).build()));
                        }
                    });
                }
            });
        }).start();
    }

    /**
     * Uses only results[0].geometry.location from the geocoder's answer. A missing "results" key
     * (as in the empty object returned after a failed request), an empty array or a missing key
     * throws JSONException. The exception is caught and printed, and the fields keep the values
     * they had, which is 0,0 on this screen's single lookup.
     */
    private void getLatLong(JSONObject jsonObject) {
        try {
            mLongitude = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
                    .getJSONObject("geometry").getJSONObject("location")
                    .getDouble("lng");

            mLatitude = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
                    .getJSONObject("geometry").getJSONObject("location")
                    .getDouble("lat");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks on network I/O, so it is called from the worker thread only. It never returns null.
     * An IOException leaves the body empty, and an empty or unparsable body yields an empty
     * JSONObject that getLatLong then treats as "not found".
     */
    private static JSONObject getLocationInfo(String address) {
        StringBuilder stringBuilder = new StringBuilder();
        try {

            // Encode the whole address for the query; spaces stay as %20
            address = URLEncoder.encode(address, "UTF-8").replace("+", "%20");

            // For the address "5 Elm St" the request line ends in
            // "?address=5%20Elm%20St&sensor=false", appended to whatever base
            // Settings.getGeocodeServer returns.
            HttpPost httppost = new HttpPost(Settings.getGeocodeServer() + "?address=" + address + "&sensor=false");
            HttpClient client = new DefaultHttpClient();
            HttpResponse response;
            stringBuilder = new StringBuilder();


            response = client.execute(httppost);
            HttpEntity entity = response.getEntity();
            InputStream stream = entity.getContent();
            int b;
            // Each byte read becomes one char, so the body is decoded one byte per character
            // rather than as multi-byte text.
            while ((b = stream.read()) != -1) {
                stringBuilder.append((char) b);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Starts as an empty object, so a body that fails to parse still gives the caller a
        // non-null value to read.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(stringBuilder.toString());
            System.out.println(stringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }
}
