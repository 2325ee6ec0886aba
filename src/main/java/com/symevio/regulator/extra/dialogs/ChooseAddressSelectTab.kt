/*
 * onCreateView takes the receiver from the "receiver" argument, wires up Places autocomplete, the
 * radio buttons and the text watchers, then fills the fields. Data moves both ways. Each watcher
 * writes typed text into one receiver field, and reloadData writes the receiver back into all
 * fields. fetchPlace and notifyOtherFragmentChanged change the receiver and then call reloadData.
 * binding is null once the view is destroyed, and both reloadData and showCompanyName return early
 * while it is null.
 */
package com.symevio.regulator.extra.dialogs

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.databinding.FragmentCustomAddressSelectTabBinding
import com.symevio.regulator.menu.checkout.address.CartRecipientAddressSelect
import com.symevio.regulator.objects.Receiver
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.PlacesClient
import java.util.Locale

/**
 * The "custom address" tab of CartRecipientAddressSelect, the tab twin of ChooseAddress: the
 * receiver's name, contact and address typed by hand or filled from a Google Places suggestion.
 * Edits go straight into the receiver the activity shares with its tabs and returns on save.
 */
class ChooseAddressSelectTab : Fragment() {

    private var binding: FragmentCustomAddressSelectTabBinding? = null
    /**
     * An empty Receiver is kept when the fragment has no "receiver" argument.
     */
    private var receiver = Receiver()
    private lateinit var placesClient: PlacesClient
    private lateinit var adapter: AutoCompleteAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentCustomAddressSelectTabBinding.inflate(inflater, container, false)
        this.binding = binding
        // A missing argument leaves the empty Receiver; a value of another Serializable type would
        // throw ClassCastException here.
        arguments?.getSerializable("receiver")?.let { receiver = it as Receiver }

        // Places is initialized once per process with the key from Settings and US locale; later
        // tabs and recreated views reuse it.
        if (!Places.isInitialized()) {
            Places.initialize(requireContext().applicationContext, Settings.GOOGLE_PLACES_KEY, Locale.US)
        }
        placesClient = Places.createClient(requireContext())
        adapter = AutoCompleteAdapter(requireContext(), placesClient)
        // A threshold of 1 starts suggestions after the first typed character.
        binding.editAddress.threshold = 1
        binding.editAddress.setAdapter(adapter)
        // Picking a suggestion fetches that place's details by its ID; a prediction with a null ID
        // does nothing.
        binding.editAddress.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            adapter.getItem(position)?.placeId?.let { fetchPlace(it) }
        }

        binding.segmentedGroup2.setTintColor(Settings.getThemeColor(requireContext()))
        // This listener also runs when the button loses its check, so showCompanyName hides the
        // company field as well as showing it.
        binding.btnCommercial.setOnCheckedChangeListener { _, checked ->
            if (checked) receiver.comercial = "1"
            showCompanyName()
        }
        binding.btnResidential.setOnCheckedChangeListener { _, checked ->
            if (checked) receiver.comercial = "0"
        }

        // reloadData runs before the watchers are added, so filling the fields here does not write
        // back into the receiver.
        reloadData()
        // Each watcher copies the field's whole text into one receiver property. Later reloadData
        // calls fire them too, which writes the same values back.
        watch(binding.editFirstName) { receiver.firstName = it }
        watch(binding.editLastName) { receiver.lastName = it }
        watch(binding.editCompanyName) { receiver.companyName = it }
        watch(binding.editPhone) { receiver.phone = it }
        watch(binding.editEmail) { receiver.email = it }
        watch(binding.editAddress) { receiver.address = it }
        watch(binding.editApartmentNo) { receiver.apartmentNo = it }
        watch(binding.editStreetNo) { receiver.streetNumber = it }
        watch(binding.editCity) { receiver.locality = it }
        watch(binding.editState) { receiver.state = it }
        watch(binding.editCountry) { receiver.country = it }
        watch(binding.editZip) { receiver.postalCode = it }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A place fetch can finish after the view is gone, which is why reloadData and
        // showCompanyName check binding for null.
        binding = null
    }

    /**
     * Called by the existing-address tab after it copied a saved address into the receiver.
     */
    fun notifyOtherFragmentChanged() {
        reloadData()
    }

    /**
     * Copies the picked place into the receiver; it is no longer one of the saved addresses, so
     * the existing-address tab clears its tick and moves its map.
     */
    private fun fetchPlace(placeId: String) {
        // Only these fields are filled in the response; any other Place field would come back
        // null.
        val placeFields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS_COMPONENTS, Place.Field.ADDRESS, Place.Field.LAT_LNG)
        placesClient.fetchPlace(FetchPlaceRequest.builder(placeId, placeFields).build()).addOnSuccessListener { response ->
            val place = response.place
            receiver.address = place.address
            receiver.addressID = ""
            // Without coordinates, the previous lat and lng stay in the receiver.
            place.latLng?.let {
                receiver.lat = it.latitude.toString()
                receiver.lng = it.longitude.toString()
            }
            // A part the place lacks is left empty, not kept from the address picked before.
            receiver.streetNumber = ""
            receiver.locality = ""
            receiver.state = ""
            receiver.country = ""
            receiver.postalCode = ""
            // when takes the first matching branch. For example, a component with types
            // ["locality", "political"] and name "Paris" sets locality only. A null component list
            // skips the loop and leaves the parts empty.
            for (component in place.addressComponents?.asList() ?: emptyList()) {
                when {
                    component.types.contains("street_number") -> receiver.streetNumber = component.name
                    component.types.contains("locality") -> receiver.locality = component.name
                    component.types.contains("administrative_area_level_1") -> receiver.state = component.name
                    component.types.contains("country") -> receiver.country = component.name
                    component.types.contains("postal_code") -> receiver.postalCode = component.name
                }
            }
            reloadData()
            // The other tab is told only when the place has coordinates to move its map to.
            if (place.latLng != null) {
                (activity as? CartRecipientAddressSelect)?.existingAddressSelectTab?.notifyOtherFragmentChanged()
            }
        }.addOnFailureListener { exception ->
            Log.d("PLACE", exception.message.toString())
        }
    }

    private fun reloadData() {
        val binding = binding ?: return
        binding.editFirstName.setText(receiver.firstName)
        binding.editLastName.setText(receiver.lastName)
        binding.editCompanyName.setText(receiver.companyName)
        binding.editPhone.setText(receiver.phone)
        binding.editEmail.setText(receiver.email)
        // No filtering: the text is the receiver's, not typed.
        binding.editAddress.setText(receiver.address, false)
        binding.editApartmentNo.setText(receiver.apartmentNo)
        binding.editStreetNo.setText(receiver.streetNumber)
        binding.editCity.setText(receiver.locality)
        binding.editState.setText(receiver.state)
        binding.editCountry.setText(receiver.country)
        binding.editZip.setText(receiver.postalCode)
        // Any comercial value other than "1", including null or empty, checks residential.
        if (receiver.comercial == "1") binding.btnCommercial.isChecked = true else binding.btnResidential.isChecked = true
        showCompanyName()
    }

    /** The company name belongs to commercial addresses only. */
    private fun showCompanyName() {
        val binding = binding ?: return
        val visibility = if (binding.btnCommercial.isChecked) View.VISIBLE else View.GONE
        binding.txtCompanyName.visibility = visibility
        binding.editCompanyName.visibility = visibility
        binding.separatorCompanyName.visibility = visibility
    }

    /**
     * afterTextChanged hands the full current text, as a String, to the setter.
     */
    private fun watch(edit: EditText, set: (String) -> Unit) {
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }
            override fun afterTextChanged(s: Editable) { set(s.toString()) }
        })
    }
}
