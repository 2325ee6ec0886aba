/*
 * Dexter permission callback for CALL_PHONE that dials the dealer at a given position in
 * DealerSelect's dealer list. Every outcome that ends the request first dismisses the dialog
 * passed in. On a grant, it checks the permission again through ContextCompat before starting
 * ACTION_CALL with the cleaned phone number. When a rationale is requested, it continues the
 * request without explaining anything.
 */
package com.symevio.regulator.other

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import com.symevio.regulator.R
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.utils.TextFormatting
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

class DealerSelectCallPermissionListener(private val customDialog: CustomDialog, private val dealerSelect: DealerSelect, private val position: Int) : PermissionListener {
    override fun onPermissionGranted(response: PermissionGrantedResponse) {
        customDialog.dismissDialog()

        //check if permission already granted
        if (ContextCompat.checkSelfPermission(dealerSelect, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            // The position must be a valid index into mAllDealers, and the phone number is cleaned
            // before it is placed in the tel: URI.
            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + TextFormatting.clearPhone(dealerSelect.mAllDealers!![position]!!.phone)))
            dealerSelect.startActivity(intent)
            dealerSelect.overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
        }
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse) {
        customDialog.dismissDialog()
    }

    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
        token.continuePermissionRequest()
    }
}
