package com.symevio.regulator.media.widgets.FormsSection

import android.content.Intent
import android.view.View

import com.symevio.regulator.R
import com.symevio.regulator.extra.dialogs.ChooseAddress

/**
 * Opens the address editor for the field at the given position. The chosen address comes back to
 * SubmissionActions.onActivityResult under request code 5.
 */
class AddressFieldClickListener(
    private val submissionActions: SubmissionActions,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        submissionActions.mFieldSelectAddressFor = position
        val intent = Intent(submissionActions, ChooseAddress::class.java)
        intent.putExtra("address", submissionActions.mForm!!.customFields[position].value)
        submissionActions.startActivityForResult(intent, 5)
        submissionActions.overridePendingTransition(R.anim.push_up, R.anim.stay_still)
    }
}
