/*
 * Shows recipient tabs in a ViewPager: one dealers tab per contact group from the login result,
 * followed by an events tab and a users tab. The adapter counts tab positions from the end, so the
 * last two indexes are fixed and every earlier index maps directly onto the contact list. A
 * page-change listener tells each page's fragment that it became visible, and forces this once for
 * page 0 on the first settled scroll callback, so the first page gets the same notification as
 * pages selected later. When Settings flags an initial dealer selection, nearby dealers are
 * filtered by the user's brand and country. A single match is offered for ordering, and several
 * matches open a chooser.
 */
package com.symevio.regulator.orders.creatives.recipients

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.astuetz.PagerSlidingTabStrip
import com.symevio.regulator.R
import com.symevio.regulator.dealers.ClosestDealerActivity
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomActionBar
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.SideMenu
import com.symevio.regulator.extra.utils.SlidingFragmentInterface
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.objects.Dealer
import com.symevio.regulator.orders.creatives.Creatives
import com.symevio.regulator.orders.creatives.CreativesSizes
import com.symevio.regulator.orders.creatives.CustomOrderedArtSingleton
import java.io.Serializable
import java.util.Locale

class CreativeRecipients : FragmentActivity() {

    /**
     * Rebuilt on every onCreate and read by the page listener to look up the fragment for a
     * position.
     */
    private var mAdapter: TabsPagerAdapter? = null
    var mViewPager: ViewPager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_viewpager)

        SideMenu(this)

        val actionbar = CustomActionBar(
                this,
                R.id.frameHeader,
                1,
                R.id.btnBack,
                R.id.txtLayoutName,
                R.id.btnOption,
                R.id.btnExtra)
        actionbar.setValues(getString(R.string.recipient_select).toUpperCase(Locale.getDefault()), "")
        actionbar.setBackAction {
            startActivity(Intent(this@CreativeRecipients, Creatives::class.java))
            finish()
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left)
        }

        mViewPager = findViewById<View>(R.id.viewPager) as ViewPager
        mAdapter = TabsPagerAdapter(supportFragmentManager)

        // A limit of 100 keeps practically every tab's fragment alive while swiping, so
        // instantiateItem below returns live pages rather than recreated ones.
        mViewPager?.offscreenPageLimit = 100
        mViewPager?.adapter = mAdapter

        val tabs = findViewById<View>(R.id.slidingTabStrip) as PagerSlidingTabStrip
        tabs.setViewPager(mViewPager)
        tabs.setIndicatorColor(Settings.getThemeColor(this))

        mViewPager?.addOnPageChangeListener(object : OnPageChangeListener {
            // Ensures the forced notification for page 0 happens at most once per listener.
            var first = true

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Zero offset and zero pixels means the pager is at rest on a page, which is taken
                // as the moment the first page is shown.
                if (this.first && positionOffset == 0f && positionOffsetPixels == 0) {
                    onPageSelected(0)
                    this.first = false
                }
            }

            // Every page must implement SlidingFragmentInterface, or this cast throws.
            override fun onPageSelected(position: Int) {
                (mAdapter!!.instantiateItem(mViewPager!!, position) as SlidingFragmentInterface)
                        .fragmentBecameVisible(this@CreativeRecipients)
            }

            override fun onPageScrollStateChanged(state: Int) { /* unused */
            }
        })

        // The flag is cleared right after the prompt, so returning to this screen later does not
        // prompt again.
        if (Settings.initialDealerSelect) {
            closestDealerDialog()
            Settings.initialDealerSelect = false
        }

    }

    /**
     * Requires Settings.nearestDealers and the logged-in user to be set. With no matching dealers
     * nothing is shown; with exactly one, a confirm dialog appears; with more,
     * ClosestDealerActivity receives the whole filtered list.
     */
    private fun closestDealerDialog() {
        val dealersInRadius = ArrayList<Dealer?>()
        for (dealer in Settings.nearestDealers!!) {
            if (dealer!!.brandId == Settings.loginResult!!.user!!.selectedBrand &&
                    dealer.countryId == Settings.loginResult!!.user!!.selectedCountry) {
                dealersInRadius.add(dealer)
            }
        }
        if (Validator.listHasItems(dealersInRadius)) {
            if (dealersInRadius.size == 1) {
                val dialog = CustomDialog(this, 0, "", getString(R.string.you_are_at, dealersInRadius[0]!!.name.toString()))
                dialog.setBtnTitle1(getString(R.string.cancel))
                dialog.setBtnOption1 { view: View? -> dialog.dismissDialog() }
                dialog.setBtnTitle2(getString(R.string.order))
                dialog.setBtnOption2 { view: View? ->
                    CustomOrderedArtSingleton.onRecipientDealerEdit()
                    CustomOrderedArtSingleton.selectedDealer = dealersInRadius[0]
                    val intent = Intent(this@CreativeRecipients, CreativesSizes::class.java)
                    dialog.dismissDialog()
                    startActivity(intent)
                    finish()
                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
                }
            } else {
                val intent = Intent(this, ClosestDealerActivity::class.java)
                // ArrayList is Serializable, so the filtered list travels as a single extra under
                // "dealers".
                intent.putExtra("dealers", dealersInRadius as Serializable?)
                startActivity(intent)
            }
        }
    }

    override fun onBackPressed() {
        // The default handling runs first, and then Creatives is started explicitly with the
        // reverse slide animation.
        super.onBackPressed()

        val intent = Intent(this@CreativeRecipients, Creatives::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left)
    }

    inner class TabsPagerAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!) {

        override fun getItem(index: Int): Fragment {
            return when {
                // Example: with 3 contact groups, the count is 5, so index 4 is Users, index 3 is
                // Events, and indexes 0 to 2 are dealer tabs for contacts[0..2].
                index == count - 1 -> {
                    UsersTab()
                }
                index == count - 2 -> {
                    EventsTab()
                }
                else -> {
                    //regular dealers tab
                    val dealersTabFragment = DealersTab()

                    val bundle = Bundle()
                    bundle.putSerializable("contactGroup", Settings.loginResult!!.contacts!![index])
                    if (index == 0) {
                        // Only the first dealers tab is marked "initial".
                        bundle.putSerializable("initial", true)
                    }

                    dealersTabFragment.arguments = bundle
                    dealersTabFragment
                }
            }
        }

        override fun getCount(): Int {
            var count = 0

            // A null login result, null contacts or an empty contact list all give 0 here, leaving
            // just the two fixed tabs.
            if (Settings.loginResult != null && Settings.loginResult!!.contacts != null && !Settings.loginResult!!.contacts!!.isEmpty()) {
                count = Settings.loginResult!!.contacts!!.size
            }

            //add Users tab and Events tab
            count += 2

            return count
        }

        /**
         * Uses the same end-relative mapping as getItem, so titles stay aligned with fragments.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return when {
                position == count - 1 -> {
                    getString(R.string.users)
                }
                position == count - 2 -> {
                    getString(R.string.infield_activation)
                }
                else -> Settings.loginResult!!.contacts!![position]!!.name.toString()
            }
        }
    }
}
