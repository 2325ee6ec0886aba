/*
 * Lets the user edit an address, either by picking a Google Places autocomplete suggestion or by
 * typing into separate component fields. The shared `address` object is filled first from the
 * incoming "address" string and "widget" values. A picked suggestion then overwrites its
 * components from the place details, and each field's text watcher overwrites its component on
 * every edit. On Save, generateAddress joins the components into one line and copies them into the
 * widget values, and the activity returns both address and widget. Cancel returns RESULT_CANCELED
 * with no data.
 */
package com.symevio.regulator.extra.dialogs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.objects.Address
import com.symevio.regulator.objects.DealerWidget
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.PlacesClient
import java.util.Locale

class ChooseAddress : AppCompatActivity() {

    private lateinit var autoCompleteEditText: AutoCompleteTextView
    private lateinit var editStreetNumber: EditText
    private lateinit var editStreetName: EditText
    private lateinit var editCity: EditText
    private lateinit var editState: EditText
    private lateinit var editCountry: EditText
    private lateinit var editPostalCode: EditText
    /**
     * Replaced by the "widget" extra when the caller sends one; otherwise this empty instance is
     * what Save returns.
     */
    private var widget: DealerWidget = DealerWidget()

    /**
     * One mutable record written by the widget loading, the place-fetch callback, the text
     * watchers and generateAddress; whichever writes last wins.
     */
    val address  = Address()
    private lateinit var placesClient: PlacesClient
    private lateinit var adapter: AutoCompleteAdapter

    /**
     * Runs when a suggestion row is tapped; the adapter row at that position supplies the place ID
     * for the details request.
     */
    private val autocompleteClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
        try {
            val item = adapter.getItem(position)
            // If the row or its placeId is null, no request is built and the tap has no effect.
            val placeID = item?.placeId

            // ADDRESS_COMPONENTS is the field the component loop below reads; LAT_LNG feeds lat
            // and lng, and ADDRESS becomes the one-line address.
            val placeFields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS_COMPONENTS, Place.Field.ADDRESS, Place.Field.LAT_LNG)
            val request = placeID?.let { FetchPlaceRequest.builder(it, placeFields).build() }

            if (request != null) {
                // The result arrives asynchronously, so the fields change only after the response
                // comes back, not during the tap.
                placesClient.fetchPlace(request).addOnSuccessListener { response ->
                    address.address = response.place.address
                    val place = response.place
                    val placeDetails = place.addressComponents!!.asList()
                    address.lat = response.place.latLng?.latitude.toString()
                    address.lng = response.place.latLng?.longitude.toString()

                    // All six components are cleared first, so a part missing from the new place
                    // cannot keep a value from an earlier selection or from the widget.
                    address.streetNumber = ""
                    address.streetName = ""
                    address.city = ""
                    address.state = ""
                    address.country = ""
                    address.postalCode = ""
                    var i = 0
                    // Each component is checked against every type, so one component can fill
                    // several fields. When two components share a type, the later one wins. For
                    // example, [{street_number "12"}, {route "Main St"}, {locality "Springfield"}]
                    // sets streetNumber "12", streetName "Main St" and city "Springfield", and
                    // leaves the rest empty.
                    while (i < placeDetails.size) {
                        if (placeDetails[i].types.contains("street_number") ) {
                            address.streetNumber = placeDetails[i].name
                        }

                        if (placeDetails[i].types.contains("route") ) {
                            address.streetName = placeDetails[i].name
                        }

                        if (placeDetails[i].types.contains("locality") ) {
                            address.city = placeDetails[i].name
                        }

                        // The state field takes the level-1 area, matching the widget, which reads
                        // and writes state under "administrative_area_level_1".
                        if (placeDetails[i].types.contains("administrative_area_level_1")) {
                            address.state = placeDetails[i].name
                        }

                        if (placeDetails[i].types.contains("country") ) {
                            address.country = placeDetails[i].name
                        }

                        if (placeDetails[i].types.contains("postal_code") ) {
                            address.postalCode = placeDetails[i].name
                        }

                        i++
                    }
                    // Pushes the new components into the edit texts; their watchers then write the
                    // same strings back into address, which changes nothing.
                    reloadData()

                }.addOnFailureListener { exception ->
                    exception.printStackTrace()
                    Log.d("PLACE", exception.message.toString())
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_select)

        // Callers may pass an "address" string and a serializable "widget"; either can be absent,
        // and without extras the address starts empty.
        val extra = intent.extras
        // Bind views
        autoCompleteEditText = findViewById(R.id.autoCompleteEditText)
        editStreetNumber = findViewById(R.id.editStreetNo)
        editStreetName = findViewById(R.id.editStreetName)
        editCity = findViewById(R.id.editCity)
        editState = findViewById(R.id.editState)
        editCountry = findViewById(R.id.editCountry)
        editPostalCode = findViewById(R.id.editPostalCode)

        if (extra != null) {
            address.address = extra.getString("address")

            if (extra.containsKey("widget")) {
                widget = extra.getSerializable("widget") as DealerWidget
                // Maps each widget value's context key to one address component; unknown keys,
                // including the empty key used for the full address, are only logged.
                for (item in widget.values) {
                    when(item.context) {
                        "street_number" -> address.streetNumber = item.value
                        "street_name" -> address.streetName = item.value
                        "city" -> address.city = item.value
                        "administrative_area_level_1" -> address.state = item.value
                        "country" -> address.country = item.value
                        "postal_code" -> address.postalCode = item.value
                        else -> Log.d("WIDGET VALUES", item.context + " - " + item.value)
                    }
                    // Runs after each widget item, once the views are bound. The text watchers are
                    // not attached yet, so these setText calls do not feed back into address.
                    reloadData()
                }
            }
        }

        // Header bar with a title, a Cancel button on the left and a Save button as the option
        // action.
        val modalBar = CustomModalActionBar(this, R.id.frameHeader, 1,
            R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption
        )
        modalBar.setValues(this.getString(R.string.edit_address).uppercase(Locale.getDefault()), this.getString(R.string.cancel), this.getString(
            R.string.save))
        modalBar.setCancelAction {
            hideKeyboard()
            val intentData = Intent()
            setResult(Activity.RESULT_CANCELED, intentData)
            finish()
            // Applied after finish so the screen slides down on close, the same as on Save.
            overridePendingTransition(R.anim.stay_still, R.anim.push_down)
        }
        modalBar.setOptionAction {
            hideKeyboard()
            // Must run before the bundle is filled, because it rebuilds address.address and copies
            // the components into widget.values.
            generateAddress()
            val intentData = Intent()
            val bundle = Bundle()
            bundle.putSerializable("address", address)
            bundle.putSerializable("widget", widget)
            intentData.putExtras(bundle)
            setResult(Activity.RESULT_OK, intentData)
            finish()
            overridePendingTransition(R.anim.stay_still, R.anim.push_down)
        }

        // Initialize Places SDK
        if (!Places.isInitialized()) {
            Places.initialize(applicationContext, Settings.GOOGLE_PLACES_KEY, Locale.US)
        }
        // Create new Places client instance
        placesClient = Places.createClient(this)
        // Must follow createClient, because the adapter takes placesClient.
        initAutoCompleteTextView()

        if (Validator.stringIsSet(address.address)) {
            autoCompleteEditText.setText(address.address)
        }
        // Text change listeners
        editStreetNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }
            override fun afterTextChanged(s: Editable) { address.streetNumber = s.toString() }
        })
        editStreetName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }
            override fun afterTextChanged(s: Editable) { address.streetName = s.toString() }
        })
        editCity.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }
            override fun afterTextChanged(s: Editable) { address.city = s.toString() }
        })
        editState.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }
            override fun afterTextChanged(s: Editable) { address.state = s.toString() }
        })
        editCountry.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }
            override fun afterTextChanged(s: Editable) { address.country = s.toString() }
        })
        editPostalCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }
            override fun afterTextChanged(s: Editable) { address.postalCode = s.toString() }
        })
    }

    /**
     * Joins the set fields in a fixed order and writes them back to the widget. For example, "12",
     * "Main St", "Springfield", "ON", "K1A 0B1" and "Canada" give "12 Main St, Springfield, ON,
     * K1A 0B1, Canada". Fields that fail stringIsSet are skipped, and a trailing ", " is dropped.
     */
    private fun generateAddress() {
        // Only a set street number is followed by a space instead of ", ", so a street number
        // alone gives "12 " with the trailing space kept. Without a country, the last ", " is
        // removed: "Main St, Springfield, " becomes "Main St, Springfield".
        val builder = StringBuilder()
        if (Validator.stringIsSet(address.streetNumber)) {
            builder.append("${address.streetNumber} ")
        }
        if (Validator.stringIsSet(address.streetName)) {
            builder.append("${address.streetName}, ")
        }
        if (Validator.stringIsSet(address.city)) {
            builder.append("${address.city}, ")
        }
        if (Validator.stringIsSet(address.state)) {
            builder.append("${address.state}, ")
        }
        if (Validator.stringIsSet(address.postalCode)) {
            builder.append("${address.postalCode}, ")
        }
        if (Validator.stringIsSet(address.country)) {
            builder.append("${address.country}")
        }
        address.address = builder.toString().removeSuffix(", ")
        // Writes the current components back into the same widget value objects that onCreate read
        // from, so the returned widget matches the edited address.
        if (Validator.listHasItems(widget.values)) {
            for (item in widget.values) {
                // An item with an empty context receives the whole joined address; the other known
                // keys mirror the mapping used in onCreate.
                when(item.context) {
                    "street_number" -> item.value = address.streetNumber
                    "street_name" -> item.value = address.streetName
                    "city" -> item.value = address.city
                    "administrative_area_level_1" -> item.value = address.state
                    "country" -> item.value = address.country
                    "postal_code" -> item.value = address.postalCode
                    "" -> item.value = address.address
                    else -> {
                        Log.d("WIDGET VALUES", item.context + " - " + item.value)
                    }
                }
            }
        }
    }

    private fun initAutoCompleteTextView() {
        // Suggestions are requested from the first typed character.
        autoCompleteEditText.threshold = 1
        autoCompleteEditText.onItemClickListener = autocompleteClickListener
        adapter = AutoCompleteAdapter(this, placesClient)
        autoCompleteEditText.setAdapter(adapter)
    }

    /**
     * Overwrites every field from address. Once the watchers are attached, each setText also
     * writes the text back through the field's watcher.
     */
    internal fun reloadData() {
        editStreetNumber.setText(address.streetNumber)
        editStreetName.setText(address.streetName)
        editCity.setText(address.city)
        editState.setText(address.state)
        editCountry.setText(address.country)
        editPostalCode.setText(address.postalCode)
    }

    /**
     * Does nothing when no view has focus. Otherwise it clears focus and hides the soft keyboard
     * before the screen closes.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            view.clearFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

}
