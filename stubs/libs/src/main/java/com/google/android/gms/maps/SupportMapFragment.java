/*
 * Stand-in for Google Play services' maps client (com.google.android.gms.maps), a host program
 * that Robolectric and this machine lack. Written from the app's calls: a Fragment whose plain
 * view lists what the code set on its GoogleMap, in place of map tiles.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {
    private final GoogleMap mMap = new GoogleMap(this::showMap);
    private TextView mView;

    /** As on a device, the callback comes later on the main thread, never inside this call. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(mMap));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new TextView(inflater.getContext());
        mView.setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        mView.setTextColor(Color.DKGRAY);
        mView.setGravity(Gravity.CENTER);
        showMap();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mView = null;
    }

    private void showMap() {
        if (mView == null) return;
        StringBuilder text = new StringBuilder();
        CameraPosition camera = mMap.getCameraPosition();
        if (camera.target != null) {
            text.append("Map at ").append(camera.target.latitude).append(", ").append(camera.target.longitude)
                    .append(" (zoom ").append(camera.zoom).append(")");
        }
        for (Marker marker : mMap.getMarkers()) {
            text.append("\n\u25CF ").append(marker.getTitle() != null ? marker.getTitle() + " " : "")
                    .append(marker.getPosition().latitude).append(", ").append(marker.getPosition().longitude);
        }
        mView.setText(text);
    }
}
