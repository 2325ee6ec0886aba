/*
 * Lists the files in the app's external "Regulator downloads" folder and lets the user sort, open
 * or delete them. onCreate reads the folder once into mFileList, which is the single backing list
 * for the rows: the adapter reads it by position, the sort menu reorders it in place, and the
 * delete confirmation removes from it. After each change, notifyDataSetChanged redraws the rows.
 * The adapter is created only when the folder has entries, and the sort and delete handlers depend
 * on it existing.
 */
package com.symevio.regulator.downloads

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.FragmentActivity
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomActionBar
import com.symevio.regulator.extra.globalClasses.CustomDateFormat
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.CustomFileHandler
import com.symevio.regulator.extra.globalClasses.SideMenu
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.TextFormatting
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.objects.Document
import com.symevio.regulator.other.helpers.FileHelper
import com.daimajia.swipe.SwipeLayout
import java.io.File
import java.util.Date
import java.util.Locale

/**
 * Both the header back button and the system back press open the side menu instead of closing the
 * activity.
 */
class Downloads : FragmentActivity() {

    private var mSideMenu: SideMenu? = null
    private var mLvDownloads: ListView? = null
    private var mTxtNothingFound: TextView? = null

    private var mAdapter: DownloadListAdapter? = null
    /**
     * Its order is the on-screen row order, so every sort or removal here changes which file each
     * position shows.
     */
    private var mFileList: ArrayList<File>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listview)

        mSideMenu = SideMenu(this)

        val barInfo = CustomActionBar(this, R.id.frameHeader, 0, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra)
        barInfo.setValues(getString(R.string.downloads).uppercase(Locale.getDefault()), getString(R.string.sort))
        barInfo.setBackAction { mSideMenu!!.showSlidingMenu() }
        barInfo.setOptionAction(View.OnClickListener { v: View -> showMenu(v) })

        mLvDownloads = findViewById(R.id.listView)
        mTxtNothingFound = findViewById(R.id.txtNothingFound)
        if (mTxtNothingFound != null) mTxtNothingFound!!.setVisibility(View.GONE)

        // listFiles returns null when the folder is missing or unreadable, and it includes
        // subdirectories as well as files. Both null and an empty array fall into the empty-state
        // branch below.
        val files = File(getExternalFilesDir(null).toString() + "/Regulator downloads").listFiles()
        mFileList = ArrayList()
        // The starting order is whatever listFiles gives until the user picks a sort.
        if (files != null && files.size != 0) {
            barInfo.setOptionBtnVisible()
            mFileList!!.addAll(files)
            mLvDownloads?.setVisibility(View.VISIBLE)
            mTxtNothingFound?.setVisibility(View.GONE)
            mAdapter = DownloadListAdapter()
            mLvDownloads?.setAdapter(mAdapter)
        } else {
            barInfo.setOptionBtnGone()
            mLvDownloads?.setVisibility(View.GONE)
            mTxtNothingFound?.setVisibility(View.VISIBLE)
        }

    }

    /**
     * Item ids 0 to 5 select the comparator in the when block below. All six items share group 1
     * and order 1, so they appear in the order they are added.
     */
    private fun showMenu(view: View) {
        val menu = PopupMenu(this, view)

        menu.menu.add(1, 0, 1, getString(R.string.sort_by_name_a_z))
        menu.menu.add(1, 1, 1, getString(R.string.sort_by_name_z_a))
        menu.menu.add(1, 2, 1, getString(R.string.sort_by_size_asc))
        menu.menu.add(1, 3, 1, getString(R.string.sort_by_size_desc))
        menu.menu.add(1, 4, 1, getString(R.string.sort_by_date_asc))
        menu.menu.add(1, 5, 1, getString(R.string.sort_by_date_desc))


        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {

                0 -> {
                    // Because case is ignored, "b.pdf" sorts before "C.pdf", where a
                    // case-sensitive comparison would put "C.pdf" first.
                    mFileList!!.sortWith { f1, f2 -> f1.name.compareTo(f2.name, ignoreCase = true) }
                    mAdapter!!.notifyDataSetChanged()
                }

                1 -> {
                    mFileList!!.sortWith { f1, f2 -> f2.name.compareTo(f1.name, ignoreCase = true) }
                    mAdapter!!.notifyDataSetChanged()
                }

                2 -> {
                    if (mFileList != null) {
                        // Files of equal size keep their current relative order, because sortWith
                        // on a MutableList is a stable sort.
                        mFileList!!.sortWith { f1, f2 -> f1.length().compareTo(f2.length()) }
                    }
                    mAdapter!!.notifyDataSetChanged()
                }

                3 -> {
                    mFileList!!.sortWith { f1, f2 -> f2.length().compareTo(f1.length()) }
                    mAdapter!!.notifyDataSetChanged()
                }

                4 -> {
                    // Wrapping lastModified in Date orders the same way as comparing the raw
                    // millisecond values. A file whose time cannot be read reports 0 and sorts
                    // first here.
                    mFileList!!.sortWith { f1, f2 -> Date(f1.lastModified()).compareTo(Date(f2.lastModified())) }
                    mAdapter!!.notifyDataSetChanged()
                }

                5 -> {
                    mFileList!!.sortWith { f1, f2 -> Date(f2.lastModified()).compareTo(Date(f1.lastModified())) }
                    mAdapter!!.notifyDataSetChanged()
                }
            }

            // Returning true marks the menu click as handled.
            true
        }

        menu.show()
    }

    /**
     * The side menu opens instead of the default back handling, as the header back button does.
     */
    override fun onBackPressed() {
        mSideMenu!!.showSlidingMenu()
    }

    /**
     * Each row position indexes straight into mFileList. getItem returns the position itself, not
     * the File.
     */
    inner class DownloadListAdapter : BaseAdapter() {
        private val mInflater: LayoutInflater

        init {
            mInflater =
                this@Downloads.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return mFileList!!.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView: View? = convertView
            val holder: ViewHolder
            // Views are inflated and looked up only once per row, then cached in the tag. Because
            // a recycled row keeps its old contents, everything below is set again on every call,
            // including hiding txtOption3.
            if (convertView == null) {
                holder = ViewHolder()
                convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, parent, false)

                holder.swipeLayout = convertView.findViewById(R.id.swipeLayout)
                holder.btnDelete = convertView.findViewById(R.id.btnDelete)
                holder.linearLayout = convertView.findViewById(R.id.linearLayout)

                holder.imgAvatar = convertView.findViewById(R.id.imgAvatar)
                holder.spinner = convertView.findViewById(R.id.spinner)
                holder.txtTitle = convertView.findViewById(R.id.txtTitle)
                holder.txtOption1 = convertView.findViewById(R.id.txtOption1)
                holder.txtOption2 = convertView.findViewById(R.id.txtOption2)
                holder.txtOption3 = convertView.findViewById(R.id.txtOption3)

                convertView.setTag(holder)
            } else {
                holder = convertView.getTag() as ViewHolder
            }

            holder.swipeLayout!!.setShowMode(SwipeLayout.ShowMode.LayDown)
            holder.swipeLayout!!.setSwipeEnabled(true)

            val file = mFileList!![position]

            // The spinner starts and is then made invisible right after the image call on the same
            // pass, so it is only visible if setFileImageFromUri blocks.
            holder.spinner!!.setBarColor(Settings.getThemeColor(this@Downloads))
            holder.spinner!!.spin()
            val document = Document()
            document.extension = FileHelper.getExtension(file.name.lowercase(Locale.getDefault()))
            document.path = file.path
            CustomFileHandler.setFileImageFromUri(this@Downloads, document, holder.imgAvatar)
            holder.spinner!!.visibility = View.INVISIBLE

            holder.txtTitle!!.text = file.name
            // The mask drops the alpha byte so the theme color fits a six-digit HTML color. For
            // example, 0xFF3366CC becomes "#3366CC", which bolds and colors the label before the
            // formatted date.
            holder.txtOption1!!.text = TextFormatting.fromHtml(
                "<b><font color=" + String.format(
                    "#%06X",
                    0xFFFFFF and Settings.getThemeColor(this@Downloads)
                ) + ">" + this@Downloads.getString(R.string.created) + ": </font></b>" + CustomDateFormat.formatLongToDate(file.lastModified())
            )
            holder.txtOption2!!.text = TextFormatting.fromHtml(
                "<b><font color=" + String.format(
                    "#%06X",
                    0xFFFFFF and Settings.getThemeColor(this@Downloads)
                ) + ">" + this@Downloads.getString(R.string.size) + ": </font></b>" + Formatter.formatFileSize(
                    file.length()
                )
            )
            holder.txtOption3!!.visibility = View.GONE

            // The listener captures the position at bind time. Confirming deletes the file at
            // mFileList[position] when tapped, which is the same file as long as the list was not
            // reordered after binding.
            holder.btnDelete!!.setOnClickListener {
                val dialog = CustomDialog(
                    this@Downloads, 0, this@Downloads.getString(R.string.delete), this@Downloads.getString(R.string.delete) + " :\"" + file.name + "\"?" + "\n"
                )
                dialog.setBtnTitle1(this@Downloads.getString(R.string.yes))
                dialog.setBtnOption1 { v: View? ->
                    val fileToDelete = File(mFileList!![position].path)
                    // The entry leaves the list only when the file was actually deleted. On
                    // failure the row stays, and the adapter still refreshes.
                    if (fileToDelete.delete()) {
                        if (mFileList != null) {
                            mFileList!!.removeAt(position)
                        }
                    }
                    mAdapter!!.notifyDataSetChanged()
                    // This mirrors the empty-state switch in onCreate, so deleting the last file
                    // shows the "nothing found" text.
                    if (mFileList!!.isEmpty()) {
                        mLvDownloads!!.setVisibility(View.GONE)
                        mTxtNothingFound!!.setVisibility(View.VISIBLE)
                    } else {
                        mLvDownloads!!.setVisibility(View.VISIBLE)
                        mTxtNothingFound!!.setVisibility(View.GONE)
                    }

                    dialog.dismissDialog()
                }

                dialog.setBtnTitle2(this@Downloads.getString(R.string.no))
                // The second button only closes the dialog and leaves the file untouched.
                dialog.setBtnOption2(dialog.simpleDismiss())
            }

            // Tapping the row body opens the bound file. Name, extension and path are rebuilt here
            // because CustomFileHandler works on a Document.
            holder.linearLayout!!.setOnClickListener {
                val documentToOpen = Document()
                documentToOpen.name = file.name
                documentToOpen.extension = FileHelper.getExtension(file.name.lowercase(Locale.getDefault()))
                documentToOpen.path = file.path
                CustomFileHandler.openFileFromUri(documentToOpen, this@Downloads)
            }

            return convertView!!
        }
    }

    /**
     * This holds one row's looked-up views so getView can skip findViewById on recycled rows. The
     * fields are filled only in the inflate branch of getView.
     */
    inner class ViewHolder {
        var swipeLayout: SwipeLayout? = null
        var linearLayout: LinearLayout? = null
        var txtTitle: TextView? = null
        var txtOption1: TextView? = null
        var txtOption2: TextView? = null
        var txtOption3: TextView? = null
        var imgAvatar: ImageView? = null
        var spinner: LoadingWheel? = null
        var btnDelete: ImageView? = null
    }
}
