/*
 * Shows the details of one Creative passed in through the launching intent's extras. processData
 * flattens the creative's fields into an ordered list of maps, and ItemListAdapter shows them in a
 * ListView, using each map's "type" to pick a title row, an image cell or a two-text row. The
 * image cell shows the creative's selectedImage and, when there is more than one image, a
 * horizontal strip of thumbnails driven by CustomAdapter. Tapping a thumbnail changes
 * creative.selectedImage and redraws the large image through the image cell's CellHolder. Both
 * adapters load pictures with S3FileDownloader by the image's tKey and show the no_image drawable
 * when that key is empty.
 */
package com.symevio.regulator.other

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.symevio.regulator.R
import com.symevio.regulator.databinding.ActivityItemNewBinding
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomFileHandler
import com.symevio.regulator.extra.toolbar.CustomActionBar
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.objects.Creative
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.Image

class CreativeInfo : AppCompatActivity() {
    private lateinit var binding: ActivityItemNewBinding
    private lateinit var mContext: Context
    private lateinit var mCreative: Creative
    private lateinit var itemListAdapter: ItemListAdapter
    /**
     * Rows built by processData; each map has a "type" key plus the keys that getView reads for
     * that type: "value", "title" or "creative".
     */
    private lateinit var dataList: ArrayList<HashMap<String, Any>>
    /**
     * Action bar title, set in onCreate to "#" followed by creativeID; for example, a creativeID
     * of 42 gives "#42".
     */
    var mTitle: String = ""
    private lateinit var customActionBar: CustomActionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityItemNewBinding.inflate(layoutInflater)
        val view = binding!!.root
        setContentView(view)

        mContext = this
        val bundle = intent.extras
        if (bundle != null) {
            // mCreative is lateinit, so if the extras hold no "creative" entry, reading it just
            // below throws UninitializedPropertyAccessException.
            if (bundle.containsKey("creative")) {
                mCreative = bundle.getSerializable("creative") as Creative
            }
        }
        mTitle = "#" + mCreative.creativeID
        // init must run after mTitle is set, because the action bar is built with it.
        init(binding)
    }

    private fun init(binding: ActivityItemNewBinding) {
        customActionBar = CustomActionBar(mContext, binding!!.actionbar, mTitle)
        customActionBar.setCancel("")
        customActionBar.setOption(getString(R.string.done))
        // The option button, labelled with the done string, closes the activity and plays
        // push_down as the exit animation.
        customActionBar.setOptionAction(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
                overridePendingTransition(R.anim.stay_still, R.anim.push_down)
            }
        })

        // processData has to run before the adapter is created, since it is what assigns the
        // lateinit dataList.
        processData()

        itemListAdapter = ItemListAdapter(mContext, dataList)
        val lvItemInfo: ListView = binding.lvItemInfo
        lvItemInfo.adapter = itemListAdapter
    }

    /**
     * Rows are added in a fixed order: name, image, optional description, categories, type,
     * created. position tracks the next index, so the list ends with 5 rows without a description
     * and 6 with one.
     */
    private fun processData() {
        dataList = ArrayList<HashMap<String, Any>>()

        var position = 0
        val nameMap = HashMap<String, Any>()
        // An empty "type" is neither "image" nor "value", so getItemViewType maps this row to 0,
        // the title cell.
        nameMap.put("type", "")
        nameMap.put("value", mCreative.name)
        dataList.add(position, nameMap)

        position++
        mCreative.selectedImage = mCreative.image

        // selectedImage was just seeded from the main image, so the large image and the raised
        // thumbnail start from it. The map stores the Creative object itself, so later changes to
        // selectedImage show when the cell is rebound.
        val imageMap = HashMap<String, Any>()
        imageMap.put("type", "image")
        imageMap.put("creative", mCreative)
        dataList.add(position, imageMap)

        if (Validator.stringIsSet(mCreative.description)) {
            position++
            val descMap = HashMap<String, Any>()
            descMap.put("type", "value")
            // The description goes under "title" with an empty "value", so it appears in the title
            // text view of a two-text row.
            descMap.put("title", mCreative.description)
            descMap.put("value", "")
            dataList.add(position, descMap)
        }

        position++
        val categoriesMap = HashMap<String, Any>()
        categoriesMap.put("type", "value")
        categoriesMap.put("title", "Categories")
        // getView casts every "value" of a "value" row to String, so this entry is read as text.
        categoriesMap.put("value", mCreative.categories)
        dataList.add(position, categoriesMap)

        position++
        var types = ""
        // Both "yes" gives the digital and printable strings joined by ", ", and one "yes" gives
        // only that string. Any other combination, such as both "no", leaves types empty.
        if (mCreative.isDigital.equals("yes") && mCreative.isPrintable.equals("yes"))
            types = getString(R.string.digital) + ", " + getString(R.string.printable)
        else if (mCreative.isDigital.equals("yes") && mCreative.isPrintable.equals("no"))
            types = getString(R.string.digital)
        else if (mCreative.isDigital.equals("no") && mCreative.isPrintable.equals("yes"))
            types = getString(R.string.printable)
        val typeMap = HashMap<String, Any>()
        typeMap.put("type", "value")
        typeMap.put("title", "Type")
        typeMap.put("value", types)
        dataList.add(position, typeMap)

        position++
        val createdMap = HashMap<String, Any>()
        createdMap.put("type", "value")
        createdMap.put("title", "Created")
        createdMap.put("value", mCreative.created)
        dataList.add(position, createdMap)

    }

    /**
     * The list is taken as given, not copied; passing null throws NullPointerException at
     * construction because of the !! below.
     */
    class ItemListAdapter(mContext: Context, dataList: ArrayList<HashMap<String, Any>>?) : BaseAdapter() {
        val mInflater: LayoutInflater
        var dataList: ArrayList<HashMap<String, Any>>
        var context: Context

        init {
            this.mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            this.context = mContext
            this.dataList = dataList!!

            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return dataList.size
        }

        /**
         * Returns the position itself, not the row map; getView reads the rows straight from
         * dataList.
         */
        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * ListView needs every value from getItemViewType to be below this count; only 0, 1 and 2
         * are produced.
         */
        override fun getViewTypeCount(): Int {
            return 7
        }

        /**
         * "image" maps to 1, "value" to 2, and any other string, including an empty one, to 0.
         */
        override fun getItemViewType(position: Int): Int {
            val type = dataList.get(position).get("type") as String
        
            return if (type.equals("image")) {
                1
            } else if (type.equals("value")) {
                2
            } else {
                0
            }

        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var convertView = convertView
            // ListView recycles views per view type, so a non-null convertView in a branch was
            // inflated by that same branch and its tag is that layout's CellHolder.
            val type = getItemViewType(position)

            // Item title
            if (type == 0) {
                val holder: CellHolder
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.cell_universal_item_title, parent, false)
                    holder = CellHolder()
                    holder.txtTitle = convertView!!.findViewById(R.id.txtTitle)
                    convertView.tag = holder
                } else {
                    holder = convertView.tag as CellHolder
                }

                holder.txtTitle?.text = dataList.get(position).get("value").toString()
            }

            // Image view
            else if (type == 1) {
                val holder: CellHolder
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.cell_universal_image_with_selector, parent, false)
                    holder = CellHolder()
                    holder.imgImg = convertView!!.findViewById(R.id.imgImg)
                    holder.recyclerView = convertView.findViewById(R.id.recyclerView)
                    holder.spinner = convertView.findViewById(R.id.spinner)
                    convertView.tag = holder
                } else {
                    holder = convertView.tag as CellHolder
                }

                //setting the spinner colors
                val spinner = convertView.findViewById<LoadingWheel>(R.id.spinner)
                spinner?.setBarColor(Settings.getThemeColor(context))
                spinner?.setRimColor(Settings.getThemeAlphaColor(context))
                spinner?.visibility = View.VISIBLE
                spinner?.spin()

                // The spinner keeps turning until S3FileDownloader is called; when there is no
                // image or its key is empty, it is hidden here instead.
                val creative = dataList.get(position).get("creative") as Creative?
                val img: Image? = creative?.selectedImage
                if (img == null) {
                    holder.imgImg?.setImageResource(R.drawable.no_image)
                    spinner?.visibility = View.INVISIBLE
                } else {
                    val imgKey: String = img.tKey()
                    if (imgKey.equals("")) {
                        holder.imgImg?.setImageResource(R.drawable.no_image)
                        spinner?.visibility = View.INVISIBLE
                    } else {
                        S3FileDownloader.setImage(imgKey, context, spinner, holder.imgImg)
                    }
                }

                // Reads creative.selectedImage when the tap happens, so after a thumbnail tap the
                // slider opens on the newly chosen image.
                holder.imgImg?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        CustomFileHandler.openImageSlider(creative?.selectedImage, creative?.images, context)
                    }
                })

                //set horizontal recycler view
                if (creative!!.images.size > 1) {
                    holder.recyclerView?.visibility = View.VISIBLE
                    val mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    holder.recyclerView?.layoutManager = mLayoutManager
                    val mAdapter = CustomAdapter(context, creative.images, holder, creative)
                    holder.recyclerView?.adapter = mAdapter
                } else {
                    holder.recyclerView?.visibility = View.GONE
                }
            }

            // Two string vew
            else if (type == 2) {
                val holder: CellHolder
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.cell_universal_two_text_views, parent, false)
                    holder = CellHolder()
                    holder.txtTitle = convertView!!.findViewById(R.id.txtTitle)
                    holder.txtValue = convertView.findViewById(R.id.txtValue)
                    convertView.tag = holder
                } else {
                    holder = convertView.tag as CellHolder
                }

                // Both casts assume String values, as processData provides.
                holder.txtTitle?.text = dataList.get(position).get("title") as String
                holder.txtValue?.text = dataList.get(position).get("value") as String
                holder.txtValue?.setTextColor(Settings.getThemeColor(context))
            }

            return convertView
        }

    }

    /**
     * dataSet is the creative's images list. mholder is the image cell's holder, whose large image
     * a tapped thumbnail replaces.
     */
    private class CustomAdapter(private val context: Context, private val dataSet: ArrayList<Document>, private val mholder: CellHolder, private val creative: Creative) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // Provide a reference to the views for each data item
        class ImageHolder(v: View) : RecyclerView.ViewHolder(v) {
            var imgView: ImageView = v.findViewById(R.id.imgImg)
            var spinner: LoadingWheel = v.findViewById(R.id.spinner)
            var cardView: CardView = v.findViewById(R.id.cardView)
        }

        // Create new views (invoked by the layout manager)
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Create a new view, which defines the UI of the list item
            val aView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.cell_universal_image_fixed_width, viewGroup, false)

            return ImageHolder(aView)
        }

        // Replace the contents of a view (invoked by the layout manager)
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            if (holder is ImageHolder) {

                holder.spinner.setBarColor(Settings.getThemeColor(context))
                holder.spinner.setRimColor(Settings.getThemeAlphaColor(context))
                holder.spinner.visibility = View.VISIBLE
                holder.spinner.spin()

                val image = dataSet.get(position)

                //raising the card of the selected image
                if (creative.selectedImage.id.equals(image.id))
                    holder.cardView.cardElevation = 20f
                else
                    holder.cardView.cardElevation = 6f

                // Empty key: show the no_image drawable and hide the spinner at once; otherwise
                // the downloader gets the spinner and the image view.
                val imgKey = image.tKey()
                if (imgKey.equals("")) {
                    holder.imgView.setImageResource(R.drawable.no_image)
                    holder.spinner.visibility = View.INVISIBLE
                } else {
                    S3FileDownloader.setImage(imgKey, context, holder.spinner, holder.imgView)
                }

                //setting the card on click listener
                holder.cardView.setOnClickListener {
                    // Raises the tapped card at once; the rebind below then drops the previously
                    // selected card back to 6.
                    holder.cardView.cardElevation = 20f
                    creative.selectedImage = image
                    val imgKey: String = image.tKey()
                    if (imgKey.equals("")) {
                        mholder.imgImg?.setImageResource(R.drawable.no_image)
                        mholder.spinner?.visibility = View.INVISIBLE
                    } else {
                        S3FileDownloader.setImage(imgKey, context, mholder.spinner, mholder.imgImg)
                    }
                    // Rebinds every thumbnail so the elevations follow the new selectedImage.
                    notifyDataSetChanged()
                }

            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        override fun getItemCount(): Int {
            return dataSet.size
        }

    }


    /**
     * Stored as the convertView tag. Only the fields that the inflated layout has are set and the
     * rest stay null, which is why getView calls them with ?.
     */
    private class CellHolder {
        //universal text view
        var txtTitle: TextView? = null
        var txtValue: TextView? = null

        //images with selector
        var imgImg: ImageView? = null
        var recyclerView: RecyclerView? = null
        var spinner: LoadingWheel? = null
    }


}
