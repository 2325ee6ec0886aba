/*
 * Shows a vertical list of dealers fetched by a POST search around the device's stored position,
 * and sends a tap on a row to the next screen. onCreate reads an optional "dealers" extra and
 * wires the modal close header. Then init sets the layout manager and loadData sends the search.
 * The adapter is created only inside the response callback, once the reply parses. DealerAdapter
 * binds each Dealer into a cell and hides rows for unset fields. Its click handler either hands
 * the dealer to CustomOrderedArtSingleton or stores it in Settings, switching brand or country
 * first when they differ from the user's selection.
 */
package com.symevio.regulator.dealers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.databinding.ActivityClosestDealerBinding
import com.symevio.regulator.databinding.CellUniversalHorizontalGridItem2Binding
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.CustomModalCloseActionBar
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.objects.Dealer
import com.symevio.regulator.orders.creatives.CreativesSizes
import com.symevio.regulator.orders.creatives.CustomOrderedArtSingleton
import com.symevio.regulator.orders.creatives.recipients.DealersTab
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException

import org.json.JSONObject

class ClosestDealerActivity : Activity() {
    //Layout
    private lateinit var binding: ActivityClosestDealerBinding

    //Adapter
    private lateinit var mAdapter: DealerAdapter

    //Data
    private var mDealers: ArrayList<Dealer> = Settings.nearestDealers
    /**
     * True only when the starting intent carried a "dealers" extra. It is passed to DealerAdapter,
     * where it picks the order-recipient click path instead of the dealer-details path.
     */
    private var mClosest = false
    /**
     * Set in onCreate, but loadData fetches the instance again through getInstance rather than
     * reading this field.
     */
    private lateinit var requestManager: NetworkRequestManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityClosestDealerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //reference network call
        this.requestManager = NetworkRequestManager.getInstance(this)

        //get data
        val extras = intent.extras
        // Only the key's presence matters for mClosest. The list stored in mDealers here is
        // replaced when a search reply parses in loadData.
        if (extras != null && extras.containsKey("dealers")) {
            this.mDealers = extras.getSerializable("dealers") as ArrayList<Dealer>
            this.mClosest = true
        }

        //close Header
        val action = CustomModalCloseActionBar(
                this,
                R.id.frameHeader,
                R.id.btnClose,
                R.id.txtLayoutName,
                R.id.btnOption)
        action.setValues(
                getString(R.string.closest_dealers),
                ""
        )
        // Closing finishes the activity and then overrides the transition, so the screen slides
        // down instead of using the default exit animation.
        action.setCloseAction {
            finish()
            overridePendingTransition(R.anim.stay_still, R.anim.push_down)
        }
        // init sets the layout manager first. The RecyclerView gets no adapter until loadData's
        // reply parses, so the list shows nothing until then.
        init()
        loadData()
    }

    fun init() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    /**
     * Posts a dealer search centred on Settings.currentLat and Settings.currentLong and fills the
     * list from the reply. Each of the three handled outcomes (null reply, parse failure, success)
     * hides linearLoader.
     */
    fun loadData() {
        val params = JSONObject()
        // JSONObject.put can throw JSONException. A failure is only logged, and the request is
        // still sent with whatever keys were added before it.
        try {
            params.put("dashboard", "available")
            params.put("latitude", Settings.currentLat)
            params.put("longitude", Settings.currentLong)
            params.put("searchAllDealers", "1")
            // toInt drops any fractional part of the radius, so 12.7 would be sent as 12.
            params.put("distance", Settings.nearestDealerRadius.toInt())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        NetworkRequestManager.getInstance(this).jsonObjectRequest(
                Request.Method.POST,
                "contacts/dealer/0/search",
                params) {
            // A null reply is treated as a failed request: an error dialog with a generic message
            // is shown, and the list keeps no adapter.
            if (it == null) {
                val dialog = CustomDialog(
                    this,
                    -1,
                    getString(R.string.error),
                    getString(com.symevio.regulator.R.string.functional_error))
                dialog.setBtnOption1(dialog.simpleDismiss())
                binding.linearLoader.visibility = View.GONE
            } else {
                // Registering the custom deserializer means each Dealer in the reply is built by
                // Dealer.CustomDeserializer rather than by Gson's default field mapping.
                val gson = GsonBuilder()
                    .registerTypeAdapter(Dealer::class.java, Dealer.CustomDeserializer())
                    .create()
                try {
                    val mappingObject: DealersTab.DealerMappingObject =
                        gson.fromJson(it.toString(), DealersTab.DealerMappingObject::class.java)
                    // The parsed data is copied into a new ArrayList that replaces mDealers,
                    // including any list that came from the intent extra.
                    mDealers = ArrayList(mappingObject.data!!)
                    // A fresh adapter is created on every reply instead of calling update. It
                    // carries mClosest, so row taps follow the mode chosen in onCreate.
                    mAdapter = DealerAdapter(this, mDealers, mClosest)
                    binding.recyclerView.adapter = mAdapter
                    binding.linearLoader.visibility = View.GONE
                } catch (eGson: JsonSyntaxException) {
                    // Malformed JSON shows the exception text itself as the dialog message, and
                    // then logs the stack trace.
                    val dialog = CustomDialog(
                        this,
                        -1,
                        getString(R.string.error),
                        eGson.toString())
                    dialog.setBtnOption1(dialog.simpleDismiss())
                    binding.linearLoader.visibility = View.GONE
                    eGson.printStackTrace()
                }
            }
        }
    }

    //==================================================================================================
    //  Internal Classes
    //==================================================================================================
    class DealerAdapter(
        private val context: Context, private var dealerList: ArrayList<Dealer>, private var closest: Boolean
    ) : RecyclerView.Adapter<DealerAdapter.DealerViewHolder>() {
        /**
         * Holds the inflated cell binding, so onBindViewHolder reaches every view through it
         * without lookups.
         */
        inner class DealerViewHolder(val binding: CellUniversalHorizontalGridItem2Binding) :
            RecyclerView.ViewHolder(binding.root)

        /**
         * Inflates with attachToRoot false because RecyclerView adds the cell to its parent
         * itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DealerViewHolder {
            val binding = CellUniversalHorizontalGridItem2Binding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false)
            return DealerViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return dealerList.size
        }

        /**
         * Cells are recycled, so every optional row is set explicitly to VISIBLE or GONE and the
         * background to one of two colours. This keeps anything from a previously bound dealer out
         * of this cell.
         */
        override fun onBindViewHolder(holder: DealerViewHolder, position: Int) {
            val dealer = dealerList[position]

            // The spinner is tinted with the theme colours and started before setImage, which
            // receives it along with the image view.
            holder.binding.spinner.setBarColor(Settings.getThemeColor(context))
            holder.binding.spinner.setRimColor(Settings.getThemeAlphaColor(context))
            holder.binding.spinner.visibility = View.VISIBLE
            holder.binding.spinner.spin()

            // Distance is shown only when set, formatted by Formatter.formatDistance. Otherwise
            // the text view is removed from the layout with GONE.
            if (Validator.stringIsSet(dealer.distance)) {
                holder.binding.txtDistance.visibility = View.VISIBLE
                holder.binding.txtDistance.text = Formatter.formatDistance(dealer.distance)
            } else {
                holder.binding.txtDistance.visibility = View.GONE
            }
            dealer.setImage(context, holder.binding.imgImage, holder.binding.spinner)
            if (Validator.stringIsSet(dealer.name)) {
                holder.binding.txtTitle.text = dealer.name
            } else {
                // The title is never hidden; an unset name just clears text left over from a
                // recycled cell.
                holder.binding.txtTitle.text = ""
            }
            if (Validator.stringIsSet(dealer.dealerTypeName)) {
                holder.binding.txtDealerType.visibility = View.VISIBLE
                holder.binding.txtDealerType.text = dealer.dealerTypeName
            } else {
                holder.binding.txtDealerType.visibility = View.GONE
            }
            if (Validator.stringIsSet(dealer.dealerIndex)) {
                holder.binding.rowIndex.visibility = View.VISIBLE
                holder.binding.txtIndex.text = dealer.dealerIndex
                holder.binding.imgIndex.setColorFilter(Settings.getThemeColor(context))
            } else {
                holder.binding.rowIndex.visibility = View.GONE
            }
            if (Validator.stringIsSet(dealer.phone)) {
                holder.binding.rowPhone.visibility = View.VISIBLE
                holder.binding.txtPhone.text = dealer.phone
                holder.binding.imgPhone.setColorFilter(Settings.getThemeColor(context))
            } else {
                holder.binding.rowPhone.visibility = View.GONE
            }
            // Only the first address is shown, and only when the list has items and that entry's
            // address text is set.
            if (Validator.listHasItems(dealer.addresses) && Validator.stringIsSet(dealer.addresses[0].address)) {
                holder.binding.rowAddress.visibility = View.VISIBLE
                holder.binding.txtAddress.text = dealer.addresses[0].address
                holder.binding.imgAddress.setColorFilter(Settings.getThemeColor(context))
            } else {
                holder.binding.rowAddress.visibility = View.GONE
            }
            if (dealer.email != null && dealer.email != "") {
                holder.binding.rowEmail.visibility = View.VISIBLE
                holder.binding.txtEmail.text = dealer.email
                holder.binding.imgEmail.setColorFilter(Settings.getThemeColor(context))
            } else {
                holder.binding.rowEmail.visibility = View.GONE
            }

            // The row whose dealerId matches CustomOrderedArtSingleton.selectedDealer is tinted
            // with the theme alpha colour. All other rows are reset to white.
            if (CustomOrderedArtSingleton.selectedDealer != null && CustomOrderedArtSingleton.selectedDealer!!.dealerId == dealer.dealerId) {
                holder.binding.linearLayout.setBackgroundColor(Settings.getThemeAlphaColor(context))
            } else {
                holder.binding.linearLayout.setBackgroundColor(Color.WHITE)
            }

            // The handler casts context to Activity for the transition, so the adapter must be
            // built with an Activity context, as ClosestDealerActivity does.
            holder.binding.linearLayout.setOnClickListener {
                // In closest mode the dealer becomes the order recipient. onRecipientDealerEdit is
                // called before selectedDealer is replaced, and then the CreativesSizes screen
                // opens.
                if (closest) {
                    CustomOrderedArtSingleton.onRecipientDealerEdit()
                    CustomOrderedArtSingleton.selectedDealer = dealer
                    val intent = Intent(context, CreativesSizes::class.java)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        R.anim.push_from_right,
                        R.anim.push_to_right
                    )
                } else {
                    // Otherwise the dealer's brand and country are compared with the user's
                    // current selection, and the details screen opens directly only when both
                    // match. For example, the same brand in another country goes through
                    // switchCountry, and another brand goes through switchBrand with both ids.
                    if (Settings.loginResult.user.selectedBrand.equals(dealer.brandId)) {
                        if (Settings.loginResult.user.selectedCountry.equals(dealer.countryId)) {
                            Settings.selectedDealer = dealer
                            val intent = Intent(context, DealerInfo::class.java)
                            intent.putExtra("dealerTypeID", dealer.dealerTypeId)
                            intent.putExtra("dealerTypeName", dealer.dealerTypeName)
                            intent.putExtra("dealerID", dealer.dealerId)
                            intent.putExtra("dealerName", dealer.name)
                            context.startActivity(intent)
                            (context as Activity).overridePendingTransition(
                                R.anim.push_from_right,
                                R.anim.push_to_right
                            )
                        } else {
                            // The DealerInfo launch runs inside the callback, so it happens only
                            // once switchCountry invokes it.
                            Settings.switchCountry(context, dealer.countryId) {
                                Settings.selectedDealer = dealer
                                val intent = Intent(context, DealerInfo::class.java)
                                intent.putExtra("dealerTypeID", dealer.dealerTypeId)
                                intent.putExtra("dealerTypeName", dealer.dealerTypeName)
                                intent.putExtra("dealerID", dealer.dealerId)
                                intent.putExtra("dealerName", dealer.name)
                                context.startActivity(intent)
                                (context as Activity).overridePendingTransition(
                                    R.anim.push_from_right,
                                    R.anim.push_to_right
                                )
                            }
                        }
                    } else {
                        // switchBrand also receives the country id, so one switch can change both
                        // brand and country before the same DealerInfo launch.
                        Settings.switchBrand(context, dealer.brandId, dealer.countryId) {
                            Settings.selectedDealer = dealer
                            val intent = Intent(context, DealerInfo::class.java)
                            intent.putExtra("dealerTypeID", dealer.dealerTypeId)
                            intent.putExtra("dealerTypeName", dealer.dealerTypeName)
                            intent.putExtra("dealerID", dealer.dealerId)
                            intent.putExtra("dealerName", dealer.name)
                            context.startActivity(intent)
                            (context as Activity).overridePendingTransition(
                                R.anim.push_from_right,
                                R.anim.push_to_right
                            )
                        }
                    }
                }
            }
        }


        /**
         * Replaces the list reference and redraws all rows. The caller's list is used as is, not
         * copied.
         */
        fun update(dealers: ArrayList<Dealer>) {
            this.dealerList = dealers
            this.notifyDataSetChanged()
        }

    }
}
