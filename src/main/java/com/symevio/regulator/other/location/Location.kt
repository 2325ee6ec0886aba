/*
 * Tabbed screen where a ViewPager shows one DealersTabFragment per contact group in
 * Settings.loginResult.contacts, followed by an events tab and a users tab as the last two pages.
 * onCreate reads the "locationId" and "dealerId" extras before building the adapter, and the
 * adapter passes them into each fragment's arguments. A page listener tells the fragment that
 * becomes visible through SlidingFragmentInterface, including the first page once it is laid out.
 * Closing through the header returns RESULT_CANCELED with an empty intent; back press finishes
 * with a sideways animation.
 */
package com.symevio.regulator.other.location

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.astuetz.PagerSlidingTabStrip
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomModalCloseActionBar
import com.symevio.regulator.extra.utils.SlidingFragmentInterface
import java.util.Locale

class Location : FragmentActivity() {

    // Declare Variables
    private lateinit var mAdapter: TabsPagerAdapter
    var mViewPager: ViewPager? = null
    /**
     * getStringExtra returns null when the extra is absent, so these fields can become null
     * despite the "" defaults.
     */
    var mSelectedId: String? = ""
    var mDealerId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_viewpager_modal_close)

        // Actionbar
        val header = CustomModalCloseActionBar(
            this,
            R.id.frameHeader,
            R.id.btnClose,
            R.id.txtLayoutName,
            R.id.btnOption
        )

        header.setValues(getString(R.string.location_select).uppercase(Locale.getDefault()), "")
        header.setCloseAction {
            setResult(Activity.RESULT_CANCELED, Intent())
            finish()
            overridePendingTransition(R.anim.stay_still, R.anim.push_down)
        }

        mSelectedId = intent.getStringExtra("locationId")
        mDealerId = intent.getStringExtra("dealerId")

        // Initialization
        mViewPager = findViewById(R.id.viewPager)
        mAdapter = TabsPagerAdapter(supportFragmentManager)

        // With fewer than 100 tabs this keeps every page's fragment alive once created instead of
        // destroying off-screen ones.
        mViewPager!!.offscreenPageLimit = 100
        mViewPager!!.adapter = mAdapter

        // Tabs
        val mIndicator = findViewById<PagerSlidingTabStrip>(R.id.slidingTabStrip)

        mIndicator.setViewPager(mViewPager)
        mIndicator.indicatorColor = Settings.getThemeColor(this)

        // ViewPager reports no selection for the page shown at start, so the listener fakes one
        // for page 0.
        mViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            private var first = true
            override fun onPageScrolled(position: Int, v: Float, i1: Int) {
                // The first scroll callback with zero offset and zero pixels marks the initial
                // layout; the first flag makes this fire only once.
                if (first && v == 0f && i1 == 0) {
                    onPageSelected(0)
                    first = false
                }
            }

            // instantiateItem hands back the already created fragment for the position when one
            // exists; the cast needs every tab fragment to implement SlidingFragmentInterface.
            override fun onPageSelected(position: Int) {
                (mAdapter.instantiateItem(mViewPager!!, position) as SlidingFragmentInterface).fragmentBecameVisible(
                    this@Location
                )
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Finishes without setResult, so the caller gets the default RESULT_CANCELED.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left)
    }

    /**
     * Inner class so getItem can read mSelectedId and mDealerId from the activity.
     */
    inner class TabsPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            val fragment: Fragment

            // Position mapping, e.g. with 3 contact groups count is 5: positions 0–2 are dealer
            // tabs indexed into contacts, 3 is events, 4 is users.
            if (position == this.count - 1) {
                val bundle = Bundle()
                bundle.putSerializable("locationId", mSelectedId)
                bundle.putString("dealerId", mDealerId)

                fragment = UsersTabFragment()
                fragment.setArguments(bundle)
            } else if (position == this.count - 2) {
                val bundle = Bundle()
                bundle.putSerializable("locationId", mSelectedId)

                fragment = EventsTabFragment()
                fragment.setArguments(bundle)
            } else {
                val bundle = Bundle()
                // The contact group is stored as Serializable, so its type must implement
                // Serializable or putting it fails at runtime.
                bundle.putSerializable("contactGroup", Settings.loginResult.contacts[position])
                bundle.putString("locationId", mSelectedId)
                bundle.putString("dealerId", mDealerId)

                fragment = DealersTabFragment()
                fragment.setArguments(bundle)
            }

            return fragment
        }

        override fun getCount(): Int {
            // A null or empty contacts list leaves number at 0, giving only the two fixed tabs.
            var number = 0
            if (Settings.loginResult.contacts != null) {
                if (Settings.loginResult.contacts.isNotEmpty()) number =
                    Settings.loginResult.contacts.size
            }
            return number + 2 // +2 stands for users and infield activations
        }

        /**
         * Uses the same position mapping as getItem, so titles line up with the fragments.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                this.count - 1 -> getString(R.string.users)
                this.count - 2 -> getString(R.string.infield_activation)
                else -> Settings.loginResult.contacts[position].name
            }
        }
    }
}
