package com.symevio.regulator.userProfile.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.SideMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Activity holding the release history in memory; the history is rebuilt each time onCreate runs,
 * since the lists are instance fields populated only there.
 */
public class About extends FragmentActivity {

    /**
     * Version strings, one per release, in display order (newest first); index i pairs with index
     * i of mInfoText and is the list the adapter counts.
     */
    private final List<String> mInfoVersion = new ArrayList<>();
    /**
     * Release note text aligned by index with mInfoVersion; each entry is one multi-line string
     * whose lines are separated by embedded newlines.
     */
    private final List<String> mInfoText = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Must run before setContentView and any view lookups, as required for every
        // FragmentActivity subclass.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        //Set side menu
        new SideMenu(this);

        // The layout must contain a TextView with this id, or the setText call below throws a
        // NullPointerException.
        TextView mTxtCopyright = findViewById(R.id.copyright);
        mTxtCopyright.setText(getString(R.string.copyright, Calendar.getInstance().get(Calendar.YEAR)));

        //Get custom actionbar
        CustomActionBar mActionBar = new CustomActionBar(this, R.id.frameHeader, 1, R.id.btnBack,
                R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);

        //Set controls
        mActionBar.setValues(getString(R.string.about).toUpperCase(), "");

        // The action bar's back button closes this screen with the same exit animation used by
        // onBackPressed, so both ways out look identical.
        mActionBar.setBackAction(view -> {
            About.this.finish();
            // Must follow finish(); the transition override applies to the activity exit that
            // finish() has just requested.
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        //Initialize layout items
        TextView mTxtVersion = findViewById(R.id.txtVersion);
        // Version and build labels share the theme color set below so they stand out from the
        // static captions.
        TextView mTxtBuild = findViewById(R.id.txtBuild);

        //Set controls
        mTxtVersion.setText("2.1.9");
        // The build number is stored as an int and converted to its decimal text, so 130 is shown
        // as "130".
        mTxtBuild.setText(String.valueOf(130));

        // The theme color is read from Settings each time rather than cached; both labels use the
        // same lookup.
        mTxtVersion.setTextColor(Settings.getThemeColor(this));
        mTxtBuild.setTextColor(Settings.getThemeColor(this));

        // The release list view; it gets its adapter only after every history entry below has been
        // added, so its first layout already sees the full count.
        ListView mInfoList = findViewById(R.id.listInfo);

        //<editor-fold desc="Version history">
        mInfoVersion.add("2.1.9");
        // Each release is a pair of adds, a version into mInfoVersion followed by its notes into
        // mInfoText. Adding to one list without the other would shift every later row's text onto
        // the wrong version. This first pair carries the same version string as the header label
        // above.
        mInfoText.add("- General bug fixes;\n" +
                "- Replaced Crashlytics system with Sentry;\n" +
                "- Updated file selector functionality.");

        // Entries are appended newest to oldest and the adapter shows them in insertion order, so
        // a new release must be added at the top of this block to appear first.
        mInfoVersion.add("2.1.8");
        mInfoText.add("- General bug fixes;\n" +
                "- Updated contact single file upload widget;\n" +
                "- Added Market Check information to fixture data changes from Market Check form.");

        mInfoVersion.add("2.1.7");
        mInfoText.add("- General bug fixes;\n" +
                "- Updates for direct messages functionality;\n" +
                "- Creative order process functionality update;\n" +
                "- Closet dealers loading fix.");

        mInfoVersion.add("2.1.6");
        mInfoText.add("- General bug fixes;\n" +
                "- Creative order process functionality update.");

        mInfoVersion.add("2.1.5");
        mInfoText.add("- General bug fixes;\n" +
                "- Android support for api 34;\n" +
                "- Added dynamic preferred date of delivery message for creative order;\n" +
                "- Dealers' group as creative order recipient.");

        mInfoVersion.add("2.1.4");
        mInfoText.add("- General bug fixes;\n" +
                "- Notifications filter update;\n" +
                "- Creative order process update;\n" +
                "- Added estimated costs module for creative order process.");

        mInfoVersion.add("2.1.3");
        mInfoText.add("- General bug fixes;\n" +
                "- Added template file field for creative order;\n" +
                "- Separate media layout support;\n" +
                "- Switched to notifications section as initial section after brand/country switch;\n" +
                "- Text and text-area max size support for shipping questionnaire;\n" +
                "- Password recovery via SMS functionality.");

        mInfoVersion.add("2.1.2");
        mInfoText.add("- General bug fixes;\n" +
                "- Market Check list widget update.");

        mInfoVersion.add("2.1.1");
        mInfoText.add("- General bug fixes;\n" +
                "- Market Check discussion functionality;\n" +
                "- Fixture list field for Market Check form.");

        // Version strings are plain text with no sorting or parsing; "2.1.0" follows "2.1.1" only
        // because of where it is added here.
        mInfoVersion.add("2.1.0");
        mInfoText.add("- General bug fixes;\n" +
                "- Order list field for Market Check form;\n" +
                "- Custom sizes list field for Market Check form;\n" +
                "- Market Check delete functionality;\n" +
                "- Draft functionality for Market Check form;\n" +
                "- Archived project access;");

        mInfoVersion.add("2.0.9");
        mInfoText.add("- General bug fixes;\n" +
                "- Video field for Market Check form;\n" +
                "- Date field for Market Check form;\n" +
                "- File download field for Market Check form.");

        mInfoVersion.add("2.0.8");
        mInfoText.add("- General bug fixes;\n" +
                "- Market Check edit visual update;\n" +
                "- Updatable file field for Market Check form;\n" +
                "- Added fixture sizes option for creative order.");

        mInfoVersion.add("2.0.7");
        mInfoText.add("- General bug fixes;\n" +
                "- Market Check edit functionality updates.");

        mInfoVersion.add("2.0.6");
        mInfoText.add("- General bug fixes;\n" +
                "- Added dealer list option functionality;\n" +
                "- Market check edit functional updates.");

        mInfoVersion.add("2.0.5");
        mInfoText.add("- General bug fixes;\n" +
                "- Check-in edit functional fixes.");

        mInfoVersion.add("2.0.4");
        mInfoText.add("- General bug fixes;\n" +
                "- Custom size edit functionality fixes.");

        mInfoVersion.add("2.0.3");
        mInfoText.add("- General bug fixes;\n" +
                "- Fixture transfer update;\n" +
                "- Checkout address select update.");

        mInfoVersion.add("2.0.2");
        mInfoText.add("- General bug fixes.");

        mInfoVersion.add("2.0.1");
        mInfoText.add("- General bug fixes;\n" +
                "- Video support for creative list;\n" +
                "- Updated broken fixture service form.");

        // Each note is shown as-is in one TextView, so the embedded "\n" separators are what put
        // each bullet on its own line.
        mInfoVersion.add("2.0.0");
        mInfoText.add("- General bug fixes;\n" +
                "- Updated server requests functionality;\n" +
                "- Updated min SDK version to 26(Android 8.0).");

        mInfoVersion.add("1.8.6");
        mInfoText.add("- General bug fixes.");

        mInfoVersion.add("1.8.5");
        mInfoText.add("- General bug fixes.");

        mInfoVersion.add("1.8.4");
        mInfoText.add("- General bug fixes;\n" +
                "- 2FA web authentication functionality support;\n" +
                "- Creative order functionality update;\n" +
                "- Fixed sizes areas support.");

        mInfoVersion.add("1.8.3");
        mInfoText.add("- General bug fixes;\n" +
                "- Main menu functionality update;\n" +
                "- Pinned project functional support.");

        mInfoVersion.add("1.8.2");
        mInfoText.add("- General bug fixes;\n" +
                "- Checkin custom field options search functionality.");

        mInfoVersion.add("1.8.1");
        mInfoText.add("- General bug fixes;\n" +
                "- Updates for editable extra costs;\n" +
                "- Projects structural and functional updates.");

        mInfoVersion.add("1.8.0");
        mInfoText.add("- General bug fixes;\n" +
                "- Image loading logic update.");

        mInfoVersion.add("1.7.9");
        mInfoText.add("- General bug fixes;\n" +
                "- Checkout support for default carrier field;\n" +
                "- Media section broken images fix.");

        mInfoVersion.add("1.7.8");
        mInfoText.add("- General bug fixes;\n" +
                "- Added project's accounting section;");

        mInfoVersion.add("1.7.7");
        mInfoText.add("- General bug fixes;\n" +
                "- Added fixture inventory update functionality;");

        mInfoVersion.add("1.7.6");
        mInfoText.add("- General bug fixes;");

        mInfoVersion.add("1.7.5");
        mInfoText.add("- General bug fixes;\n" +
                "- Pdf file view bug fix.");

        mInfoVersion.add("1.7.4");
        mInfoText.add("- General bug fixes;\n" +
                "- Discussion's comments formatting fix;\n" +
                "- File preview functionality fix.");

        mInfoVersion.add("1.7.3");
        mInfoText.add("- General bug fixes;\n" +
                "- Document download logging;\n" +
                "- Date formatting fixes.");

        mInfoVersion.add("1.7.2");
        mInfoText.add("- General bug fixes;\n" +
                "- Added store message support in checkout.");

        mInfoVersion.add("1.7.1");
        mInfoText.add("- General bug fixes;\n" +
                "- Added media pages widget for dashboard;\n" +
                "- Added discussion's comments sorting.");

        mInfoVersion.add("1.7.0");
        mInfoText.add("- General bug fixes;\n" +
                "- Add images for fixture widget location data in dashboard fixture widget.");

        mInfoVersion.add("1.6.9");
        mInfoText.add("- General bug fixes;\n" +
                "- Creative order: art alarm functionality.");

        mInfoVersion.add("1.6.8");
        mInfoText.add("- General bug fixes;");

        mInfoVersion.add("1.6.7");
        mInfoText.add("- General bug fixes;");

        mInfoVersion.add("1.6.6");
        mInfoText.add("- General bug fixes;");

        mInfoVersion.add("1.6.5");
        mInfoText.add("- General bug fixes;\n" +
                "- Media search functionality.");

        mInfoVersion.add("1.6.4");
        mInfoText.add("- General bug fixes;\n" +
                "- Discussion updates.");

        mInfoVersion.add("1.6.3");
        mInfoText.add("- General bug fixes;");

        mInfoVersion.add("1.6.2");
        mInfoText.add("- General bug fixes;\n" +
                "- Added videos and photos widget to media section.");

        mInfoVersion.add("1.6.1");
        mInfoText.add("- General bug fixes;\n" +
                "- Added media forms widget.");

        mInfoVersion.add("1.6.0");
        mInfoText.add("- General bug fixes.");

        mInfoVersion.add("1.5.9");
        mInfoText.add("- General bug fixes;\n" +
                "- Updated discussion functionality.");

        mInfoVersion.add("1.5.8");
        mInfoText.add("- General bug fixes;\n" +
                "- Updated check-in custom field edit functionality;\n" +
                "- Updated check-in details;\n" +
                "- Updated direct message functionality.");

        mInfoVersion.add("1.5.7");
        mInfoText.add("- General bug fixes;\n" +
                "- Updated changing measuring system functionality for sizes;\n" +
                "- Added important documents widget for media section.");

        mInfoVersion.add("1.5.6");
        mInfoText.add("- General bug fixes.");

        mInfoVersion.add("1.5.5");
        mInfoText.add("- General bug fixes;\n" +
                "- Updated fixture service history list item's information and details;\n" +
                "- Custom message for broken fixture report form;\n" +
                "- Checkout: set payer logic update;\n" +
                "- Added media section;\n" +
                "- Added header, stories, calendar, communication, contacts and documents widgets for media section.");

        mInfoVersion.add("1.5.4");
        mInfoText.add("- General bug fixes;\n" +
                "- Check-in reminder and mandatory photo fix;\n" +
                "- Removed + button from contacts section.");

        mInfoVersion.add("1.5.3");
        mInfoText.add("- General bug fixes;\n" +
                "- Updated checkout payer setting permission functionality;\n" +
                "- Contact orders widget update: added access to order details;\n" +
                "- Contact check-in edit form update.");

        mInfoVersion.add("1.5.2");
        mInfoText.add("- General bug fixes;\n" +
                "- Fixtures and available funds widgets in dashboard.");

        mInfoVersion.add("1.5.1");
        mInfoText.add("- General bug fixes;\n" +
                "- Discussions section: functional, logical and visual updates.");

        mInfoVersion.add("1.5.0");
        mInfoText.add("- General bug fixes;\n" +
                "- Added fixture service history;\n" +
                "- Added functionality to cancel user's own orders.");

        // A note ending in "\n" keeps that trailing newline in the displayed text, since nothing
        // trims it.
        mInfoVersion.add("1.4.9");
        mInfoText.add("- General bug fixes;\n" +
                "- Order history;\n");

        mInfoVersion.add("1.4.8");
        mInfoText.add("- General bug fixes;\n" +
                "- Implemented discussion split;\n" +
                "- Cart checkout: default payer functionality for creative order;\n" +
                "- Contacts: updated multiplicity functionality.");

        mInfoVersion.add("1.4.7");
        mInfoText.add("- General bug fixes;\n" +
                "- Cart checkout: separate payer/cost center for each store type;\n" +
                "- Cart checkout: added contact tiering;\n" +
                "- Updated change password functionality;\n" +
                "- Implemented forgot password feature.");

        mInfoVersion.add("1.4.6");
        mInfoText.add("- General bug fixes;\n" +
                "- Shipping questionnaire for cart items;\n" +
                "- Fixture group allocations;\n" +
                "- Direct messages section.");

        mInfoVersion.add("1.4.5");
        mInfoText.add("- General bug fixes;\n" +
                "- Updated custom art order: creative publishings tied to store type.");

        mInfoVersion.add("1.4.4");
        mInfoText.add("- General bug fixes;\n" +
                "- Custom product ordering fix.");

        mInfoVersion.add("1.4.3");
        mInfoText.add("- General bug fixes;\n" +
                "- Fixed project's description on summary page;\n" +
                "- Production update for user groups as task approvals.");

        mInfoVersion.add("1.4.2");
        mInfoText.add("- General bug fixes;\n" +
                "- Production update for user groups as personnel.");

        // Notes need not be unique; several releases reuse identical text, and the row is still
        // identified only by its position.
        mInfoVersion.add("1.4.1");
        mInfoText.add("- General bug fixes;\n");

        mInfoVersion.add("1.4.0");
        mInfoText.add("- General bug fixes;\n");

        mInfoVersion.add("1.3.9");
        mInfoText.add("- General bug fixes;\n" +
                "- Updated tag functionality for discussions and projects;\n" +
                "- Increased discussion initial load count;\n" +
                "- Fixed discussion delete functionality.");

        mInfoVersion.add("1.3.8");
        mInfoText.add("- General bug fixes;\n" +
                "- Updated splash screen for better user experience;\n" +
                "- Replaced activity dialogs with loading screens which doesn't block functionality;\n" +
                "- Improved file downloads/uploads;\n" +
                "- Fixed camera access for Android 7.0 Nougat and newer.");

        mInfoVersion.add("1.3.7");
        mInfoText.add("- General bug fixes;\n" +
                "- Session support functionality fix.");

        mInfoVersion.add("1.3.6");
        mInfoText.add("- General bug fixes;\n" +
                "- Check-in layout update;\n" +
                "- Seasonal data widget fix.");

        mInfoVersion.add("1.3.5");
        mInfoText.add("- General bug fixes;\n" +
                "- Added automatic budget select if available.");

        mInfoVersion.add("1.3.4");
        mInfoText.add("- General bug fixes;\n" +
                "- Performance improvements;\n" +
                "- Visual updates;\n" +
                "- Added deferred notifications functionality;\n" +
                "- Added new contact request functionality;\n" +
                "- Custom art order updates;\n" +
                "- Contact field edit functionality;\n" +
                "- Task approval functionality.");

        mInfoVersion.add("1.3.3");
        mInfoText.add("- General bug fixes;\n" +
                "- Added broken fixture reporting functionality.");

        mInfoVersion.add("1.3.2");
        mInfoText.add("- General bug fixes.");

        mInfoVersion.add("1.3.1");
        mInfoText.add("- General bug fixes;\n" +
                "- Updated contact seasonal data widgets functionality.");

        mInfoVersion.add("1.3.0");
        mInfoText.add("- General bug fixes;\n" +
                "- Updated contact broken fixture widget;\n" +
                "- Added contact seasonal data widget.");

        mInfoVersion.add("1.2.9");
        mInfoText.add("- General bug fixes;\n" +
                "- Updated contact fixture image customisation functionality;\n" +
                "- Added contact image customisation functionality.");

        mInfoVersion.add("1.2.8");
        mInfoText.add("- General bug fixes;\n" +
                "- Added contact fixture image customisation.");

        mInfoVersion.add("1.2.7");
        mInfoText.add("- General bug fixes;\n" +
                "- Creative order;\n" +
                "- Notifications improvements.");

        mInfoVersion.add("1.2.6");
        mInfoText.add("- General bug fixes;\n" +
                "- Custom size edit;\n" +
                "- Add fixtures for contact;\n" +
                "- Cart checkout.");

        mInfoVersion.add("1.2.5");
        mInfoText.add("- General bug fixes;\n" +
                "- Updated discussions filter;\n" +
                "- Added pull to reload functionality for notifications section;\n" +
                "- Added check-in custom fields.");

        mInfoVersion.add("1.2.4");
        mInfoText.add("- General bug fixes;\n" +
                "- Added S3 file upload.");

        mInfoVersion.add("1.2.3");
        mInfoText.add("- Updated animations in discussions section;\n" +
                "- S3 file upload for discussions section;\n" +
                "- Updated error/warning dialog sizes.");

        mInfoVersion.add("1.2.2");
        mInfoText.add("- Added privacy policy.");

        mInfoVersion.add("1.2.1");
        mInfoText.add("- Updated remote notifications;\n" +
                "- Improved notification count update.");

        // From this entry downward the first bullet is not always "General bug fixes"; each note's
        // text is shown exactly as written.
        mInfoVersion.add("1.2.0");
        mInfoText.add("- Reconstructed menu;\n" +
                "- Fixed contacts filter bug;\n" +
                "- Updated deprecated methods;\n" +
                "- Added Crashlytics for better crash reporting.");

        mInfoVersion.add("1.1.8");
        mInfoText.add("- Notification bug fixes;\n" +
                "- Production comment management update.");

        mInfoVersion.add("1.1.7");
        mInfoText.add("- General bug fixes.");

        mInfoVersion.add("1.1.6");
        mInfoText.add("- General bug fixes.");

        mInfoVersion.add("1.1.5");
        mInfoText.add("- Location permission update.");

        mInfoVersion.add("1.1.4");
        mInfoText.add("- Implemented dealer split;\n" +
                "- Improved dealer widgets;\n" +
                "- Updated user access functionality;\n" +
                "- General bug fixes.");

        mInfoVersion.add("1.1.3");
        mInfoText.add("- Fixed selection dialog bug;\n" +
                "- Fixed delete comment functionality in ED;\n" +
                "- Fixed LTS tables and charts;\n" +
                "- Fixed production section notification shortcuts;\n" +
                "- Fixed user notification settings;\n" +
                "- Other small fixes.");

        mInfoVersion.add("1.1.2");
        mInfoText.add("- Fixed discussion section bugs;\n" +
                "- Rebuild production section and fixed bugs;\n" +
                "- Updated for separate selected brand/country usage;\n" +
                "- Fixed vector icon usage for low API versions;\n" +
                "- Fixed permission checking multiple instance bug;\n" +
                "- Other small fixes.");

        mInfoVersion.add("1.1.1");
        mInfoText.add("-Bug fixes.");

        // Last and oldest release pair; it ends up as the bottom row because the adapter is set
        // right after this block.
        mInfoVersion.add("1.1.0");
        mInfoText.add("- Closest dealers find functionality;\n" +
                "- Dealer widgets rebuild;\n" +
                "- Dashboard widgets rebuild;\n" +
                "- User interface changes;\n" +
                "- Main menu loading speed increased;\n" +
                "- New set of icons;\n" +
                "- Grid view option added to multiple views.");
        //</editor-fold>

        mInfoList.setAdapter(new InfoListAdapter());
    }

    /**
     * super.onBackPressed() starts finishing the activity. The explicit finish() and transition
     * override then give the system back key the same slide-out animation as the action bar's back
     * button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        this.finish();
        // Must come after finish() so the custom exit animation replaces the default one for this
        // close.
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }

    /**
     * View holder stored as a row's tag so a recycled row can reach its two TextViews without
     * calling findViewById again on every bind.
     */
    private static final class cellHolder {
        TextView txtTitle;
        TextView txtValue;
    }

    /**
     * Non-static inner adapter that reads the enclosing activity's two lists directly, so it can
     * only be created from an About instance after those lists are filled.
     */
    private class InfoListAdapter extends BaseAdapter {
        /**
         * Created once per adapter and reused for every new row.
         */
        final LayoutInflater mInflater;

        /**
         * The inflater comes from the activity's own system service, so inflated rows use this
         * activity's theme and resources.
         */
        private InfoListAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Runs before the adapter is attached to the ListView, so it only notifies observers
            // already registered on this adapter.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The row count comes from the version list alone; getView also indexes mInfoText at
            // the same position, so that list must be at least as long or binding a row throws
            // IndexOutOfBoundsException.
            return mInfoVersion.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed as an Integer, rather than the version or note;
            // callers cannot use this to read row data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, which stays consistent because the lists are never
            // changed after the adapter is set.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Filled either from a freshly inflated row or from the tag of a recycled one; either
            // way it points at the TextViews of the convertView returned below.
            cellHolder mHolder;

            // A null convertView means the ListView has no recycled row to offer, so a new one is
            // inflated and its holder is built once.
            if (convertView == null) {
                // The parent is passed so the row's layout parameters are resolved against the
                // ListView, while attachToRoot is false because the ListView adds the returned
                // view itself.
                convertView = mInflater.inflate(R.layout.cell_about_version, parent, false);

                mHolder = new cellHolder();
                mHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                mHolder.txtValue = convertView.findViewById(R.id.txtValue);

                // Storing the holder as the tag is what lets the else branch recover it when this
                // row is later recycled.
                convertView.setTag(mHolder);
            } else {
                // Recycled rows always come from this adapter, so their tag is a cellHolder set in
                // the branch above.
                mHolder = (cellHolder) convertView.getTag();
            }

            // Builds the title by prefixing the stored version, so position 0 shows "Version
            // 2.1.9".
            String mVersionName = "Version " + mInfoVersion.get(position);
            mHolder.txtTitle.setText(mVersionName);
            // Every field of the holder is rebound each call, so a recycled row never keeps text
            // from the release it showed before.
            mHolder.txtValue.setText(mInfoText.get(position));

            // Returns the same view whether it was newly inflated or recycled, now showing the
            // release at this position.
            return convertView;
        }
    }
}
