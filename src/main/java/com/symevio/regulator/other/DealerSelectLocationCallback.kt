/*
 * Copies each fix in a location batch into DealerSelect's latitude and longitude strings, so the
 * last fix in the batch wins. On the first fix while mInitialLoad is set, it switches to type 1,
 * shows the closest-dealers message and toggles the closest button. It then clears the flag, so
 * later fixes only update the coordinates.
 */
package com.symevio.regulator.other

import android.view.View
import com.symevio.regulator.R
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class DealerSelectLocationCallback(private val dealerSelect: DealerSelect) : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult) {
        for (location in locationResult.locations) {

            dealerSelect.mLastLocation = location
            dealerSelect.lat = dealerSelect.mLastLocation!!.latitude.toString()
            dealerSelect.lon = dealerSelect.mLastLocation!!.longitude.toString()
            System.out.println("Location received - " + dealerSelect.lat + " : " + dealerSelect.lon)
            if (dealerSelect.mInitialLoad) {
                dealerSelect.mSelectedType = 1
                dealerSelect.mTxtMessage!!.visibility = View.VISIBLE
                dealerSelect.mTxtMessage!!.text = dealerSelect.getString(R.string.ten_closest_dealers)
                dealerSelect.mBtnClosest!!.toggle()
                dealerSelect.mInitialLoad = false
            }
        }
    }
}
