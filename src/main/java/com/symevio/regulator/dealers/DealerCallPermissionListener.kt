/*
 * Handles the outcome of a CALL_PHONE permission request for one dealer in the Dealers screen's
 * mAllDealers list. Each result first dismisses the given dialog. On grant it places a call to
 * that dealer's number; on denial nothing more happens.
 */
package com.symevio.regulator.dealers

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

class DealerCallPermissionListener(
    private val customDialog: CustomDialog,
    private val dealers: Dealers,
    private val position: Int
) : PermissionListener {
    override fun onPermissionGranted(response: PermissionGrantedResponse) {
        customDialog.dismissDialog()
        // The permission is checked again with ContextCompat before ACTION_CALL is sent, because
        // that action needs CALL_PHONE at the moment the intent starts.
        if (ContextCompat.checkSelfPermission(dealers, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            // position must be valid in mAllDealers. The number passes
            // through clearPhone before it becomes a tel: URI.
            val intent = Intent(
                Intent.ACTION_CALL,
                Uri.parse("tel:" + TextFormatting.clearPhone(dealers.mAllDealers[position].phone))
            )
            dealers.startActivity(intent)
            dealers.overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
        }
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse) {
        customDialog.dismissDialog()
    }

    override fun onPermissionRationaleShouldBeShown(
        permission: PermissionRequest,
        token: PermissionToken
    ) {
        // No rationale is shown; the request simply continues.
        token.continuePermissionRequest()
    }
}
