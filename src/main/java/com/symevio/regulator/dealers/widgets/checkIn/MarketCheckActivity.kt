/*
 * Hosts a two-tab screen for one check-in. The first tab shows either a read-only details fragment
 * or an edit fragment, and the second tab shows comments. onCreate copies the launching intent's
 * extras into fields and re-binds any fragments the fragment manager already holds under their
 * tags; init then builds the action bar and the tab click handlers. setActiveFragment is the
 * single switch point: it adds or shows the chosen fragment, hides the one named by
 * visibleFragmentTag, recolors the tabs and rebinds the action bar option. editAvailable and
 * setReferenceId are public hooks that change the option button and the check-in id.
 */
package com.symevio.regulator.dealers.widgets.checkIn

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentTransaction
import com.symevio.regulator.R
import com.symevio.regulator.databinding.ActivityMarketCheckViewpagerBinding
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.toolbar.CustomActionBar
import com.symevio.regulator.objects.CheckIn
import com.symevio.regulator.universal.BRCommentEdit
import com.symevio.regulator.universal.BRComments

class MarketCheckActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMarketCheckViewpagerBinding

    private lateinit var customActionBar: CustomActionBar
    /**
     * These three lateinit fragments are assigned in onCreate from restored tagged fragments or
     * when setActiveFragment first adds them. Reading one before either has happened throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDetailFragment: MarketCheckDetails
    private lateinit var mEditFragment: MarketCheckEdit
    private lateinit var mCommentFragment: BRComments

    /**
     * These tags identify fragments in the fragment manager and are also the values
     * setActiveFragment compares and stores in visibleFragmentTag.
     */
    private val FRAG_TAG_DETAILS: String = "detailFragTag"
    private val FRAG_TAG_EDIT: String = "editFragTag"
    private val FRAG_TAG_COMMENTS: String = "commentsFragTag"

    /**
     * Stays empty until the first setActiveFragment call, and empty means there is no fragment to
     * hide.
     */
    var visibleFragmentTag: String = ""

    /**
     * A value of 1 makes the first tab show the edit fragment; any other value shows details.
     * setActiveFragment updates it whenever the first tab switches.
     */
    private var mType: Int = 0
    private var mSubType: Int = 0
    /**
     * "0" is the default when no id arrives, and init uses it to pick the "new check-in" title.
     */
    private var mCheckInID: String = "0"
    private var mContactGroup: String = "0"
    private var mDealerId: String = ""
    private var mDealerName: String = ""

    private var mMandatoryPhoto: String = ""
    private var mLatitude: String = ""
    private var mLongitude: String = ""
    private var mForced: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMarketCheckViewpagerBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        val intent = intent
        // Each extra is read only when its key is present, so a missing key keeps the default
        // above. type and subtype arrive as strings and are parsed with toInt, so they must hold
        // whole numbers.
        if (intent.extras != null) {
            val extras = intent.extras!!
            if (extras.containsKey("type"))
                mType = (extras.getString("type")!!).toInt()
            if (extras.containsKey("subtype"))
                mSubType = (extras.getString("subtype")!!).toInt()
            if (extras.containsKey("checkin_id"))
                mCheckInID = extras.getString("checkin_id").toString()
            if (extras.containsKey("contact_group_id"))
                mContactGroup = extras.getString("contact_group_id").toString()
            if (extras.containsKey("dealer_id"))
                mDealerId = extras.getString("dealer_id").toString()
            if (extras.containsKey("dealer_name"))
                mDealerName = extras.getString("dealer_name").toString()

            if (extras.containsKey("mandatory_photo"))
                mMandatoryPhoto = extras.getString("mandatory_photo").toString()
            if (extras.containsKey("latitude"))
                mLatitude = extras.getString("latitude").toString()
            if (extras.containsKey("longitude"))
                mLongitude = extras.getString("longitude").toString()
            if (extras.containsKey("forced"))
                mForced = extras.getBoolean("forced")

        }

        // After the activity is recreated, the fragment manager restores its fragments under these
        // tags. Re-binding the fields here lets later calls reach those fragments instead of
        // adding second copies.
        supportFragmentManager.findFragmentByTag(FRAG_TAG_DETAILS)?.let { mDetailFragment = it as MarketCheckDetails }
        supportFragmentManager.findFragmentByTag(FRAG_TAG_EDIT)?.let { mEditFragment = it as MarketCheckEdit }
        supportFragmentManager.findFragmentByTag(FRAG_TAG_COMMENTS)?.let { mCommentFragment = it as BRComments }

        init(binding)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 1 is the one used when the comments tab's Add option launches
        // BRCommentEdit. Coming back from it reloads the comment list, whatever the result code.
        // That option is only set after the comments fragment has been added.
        if (requestCode == 1) {
            mCommentFragment.reload()
        }
    }

    private fun init(binding: ActivityMarketCheckViewpagerBinding) {

        val actionBarTitle = StringBuilder()
        // With no checkin_id the id stays "0" and the title is the new_check_in string; an id of
        // "42" gives the title "#42".
        if (mCheckInID.equals("0")) {
            actionBarTitle.append(getString(R.string.new_check_in))
        } else {
            actionBarTitle.append("#").append(mCheckInID)
        }
        customActionBar = CustomActionBar(this, binding.actionbar, actionBarTitle.toString())
        customActionBar.setCancel(getString(R.string.cancel))
        customActionBar.setCancelAction {

            // Fragments are only hidden, never removed, so once the edit fragment has been added,
            // cancel always goes to its actionBack. Before that, cancel closes with
            // RESULT_CANCELED and a slide-down animation.
            if (supportFragmentManager.findFragmentByTag(FRAG_TAG_EDIT) != null) {
                mEditFragment.actionBack()
            } else {
                setResult(RESULT_CANCELED, Intent())
                finish()
                overridePendingTransition(R.anim.stay_still, R.anim.push_down)
            }
        }

        binding.txtOne.setText(getString(R.string.check_in))
        binding.txtTwo.setText(getString(R.string.comments))
        if (mType == 1) {
            setActiveFragment(FRAG_TAG_EDIT)
        } else {
            setActiveFragment(FRAG_TAG_DETAILS)
        }

        // setActiveFragment replaces this listener each time the first tab's content changes, so
        // the first tab always returns to whichever of edit or details was shown last.
        binding.linearMarkedCheck.setOnClickListener {
            if (mType == 1) {
                setActiveFragment(FRAG_TAG_EDIT)
            } else {
                setActiveFragment(FRAG_TAG_DETAILS)
            }
        }

        binding.linearDiscussion.setOnClickListener {
            setActiveFragment(FRAG_TAG_COMMENTS)
        }

    }

    // Shows the fragment for the selected tab and hides the previously visible one
    private fun setActiveFragment(fragment: String) {

        if (fragment == FRAG_TAG_EDIT) {
            // Recording mType = 1 keeps the first tab on the edit fragment from now on.
            mType = 1
            binding.linearMarkedCheck.setOnClickListener {
                setActiveFragment(FRAG_TAG_EDIT)
            }

            // An existing edit fragment is shown rather than rebuilt, so its state is kept. A new
            // one receives the intent values, with forced passed as "1" or "0", plus an empty
            // CheckIn.
            if (supportFragmentManager.findFragmentByTag(FRAG_TAG_EDIT) != null) {
                val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
                ft.show(supportFragmentManager.findFragmentByTag(FRAG_TAG_EDIT)!!)
                ft.commit()
            } else {
                val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
                val forced = if (mForced) "1" else "0"
                mEditFragment = MarketCheckEdit.newInstance(
                    mSubType,
                    mDealerId,
                    mDealerName,
                    mContactGroup,
                    mMandatoryPhoto,
                    mLatitude,
                    mLongitude,
                    mCheckInID,
                    forced,
                    CheckIn()
                )
                ft.add(R.id.container, mEditFragment, FRAG_TAG_EDIT)
                ft.commit()
            }

            binding.txtOne.setTextColor(Settings.getThemeColor(this))
            DrawableCompat.setTint(DrawableCompat.wrap(binding.imgOne.background), Settings.getThemeColor(this))
            binding.txtTwo.setTextColor(getColor(R.color.text_color))
            DrawableCompat.setTint(DrawableCompat.wrap(binding.imgTwo.background), getColor(R.color.black))
            customActionBar.setOption(getString(R.string.save))
            // The Save option forwards to the edit fragment, which is assigned in both branches
            // above.
            customActionBar.setOptionAction {
                mEditFragment.save()
            }

        } else if (fragment == FRAG_TAG_DETAILS) {
            mType = 0
            binding.linearMarkedCheck.setOnClickListener {
                setActiveFragment(FRAG_TAG_DETAILS)
            }

            if (supportFragmentManager.findFragmentByTag(FRAG_TAG_DETAILS) != null) {
                val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
                ft.show(supportFragmentManager.findFragmentByTag(FRAG_TAG_DETAILS)!!)
                ft.commit()
                // setMenu is called only when an existing details fragment is shown again, not
                // when it is first added.
                mDetailFragment.setMenu()
            } else {
                val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
                mDetailFragment = MarketCheckDetails.newInstance(mContactGroup, mCheckInID)
                ft.add(R.id.container, mDetailFragment, FRAG_TAG_DETAILS)
                ft.commit()
            }
            binding.txtOne.setTextColor(Settings.getThemeColor(this))
            DrawableCompat.setTint(DrawableCompat.wrap(binding.imgOne.background), Settings.getThemeColor(this))

            binding.txtTwo.setTextColor(getColor(R.color.text_color))
            DrawableCompat.setTint(DrawableCompat.wrap(binding.imgTwo.background), getColor(R.color.black))

        } else {

            // The comments branch leaves mType unchanged, so tapping the first tab afterwards
            // returns to the fragment it showed before.
            if (supportFragmentManager.findFragmentByTag(FRAG_TAG_COMMENTS) != null) {
                val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
                ft.show(supportFragmentManager.findFragmentByTag(FRAG_TAG_COMMENTS)!!)
                ft.commit()
            } else {
                val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
                mCommentFragment = BRComments.newInstance("checkin", mCheckInID)
                ft.add(R.id.container, mCommentFragment, FRAG_TAG_COMMENTS)
                ft.commit()
            }
            binding.txtTwo.setTextColor(Settings.getThemeColor(this))
            DrawableCompat.setTint(DrawableCompat.wrap(binding.imgTwo.background), Settings.getThemeColor(this))

            binding.txtOne.setTextColor(getColor(R.color.text_color))
            DrawableCompat.setTint(DrawableCompat.wrap(binding.imgOne.background), getColor(R.color.black))

            customActionBar.setOption(getString(R.string.add))
            customActionBar.setOptionAction {

                val i = Intent(this, BRCommentEdit::class.java)
                i.putExtra("action_type", "new")
                i.putExtra("section", "checkin")
                i.putExtra("target_id", mCheckInID)
                // Request code 1 ties this launch to the reload in onActivityResult.
                startActivityForResult(i, 1)
                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
            }
        }

        // The old fragment is hidden only after the new one has been added or shown. Choosing the
        // tab that is already visible skips hiding it, and the first call skips it because the tag
        // is empty.
        if (visibleFragmentTag.length > 0 && visibleFragmentTag != fragment) {
            val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
            ft.hide(supportFragmentManager.findFragmentByTag(visibleFragmentTag)!!)
            ft.commit()
        }
        visibleFragmentTag = fragment
    }

    /**
     * If editing is allowed, the option becomes Edit: it sets mSubType to 2 and switches the first
     * tab to the edit fragment. mSubType only reaches a newly created edit fragment, because an
     * existing one is just shown again. Otherwise the option text is cleared.
     */
    fun editAvailable(mCheckIn: CheckIn) {
        if (mCheckIn.editAvailable) {
            customActionBar.setOption(getString(R.string.edit))
            customActionBar.setOptionAction {
                mSubType = 2
                setActiveFragment(FRAG_TAG_EDIT)
            }
        } else {
            customActionBar.setOption("")
        }
    }

    /**
     * Stores the id for fragments created later and passes it on to the comments fragment if that
     * fragment has been added. Details and edit fragments that already exist are not updated here.
     */
    fun setReferenceId(id: String) {
        mCheckInID = id
        if (supportFragmentManager.findFragmentByTag(FRAG_TAG_COMMENTS) != null) {
            mCommentFragment.setReferenceId(id)
        }
    }

    override fun onBackPressed() {
        // Back follows the same rule as cancel: once an edit fragment exists, its actionBack
        // handles the press.
        if (supportFragmentManager.findFragmentByTag(FRAG_TAG_EDIT) != null) {
            mEditFragment.actionBack()
        } else {
            super.onBackPressed()
        }
    }
}
