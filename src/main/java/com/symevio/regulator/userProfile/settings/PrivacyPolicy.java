/*
 * Shows a fixed privacy policy as a scrolling list of sections, each with a title and a body.
 * onCreate fills two parallel lists with one entry per section, in display order, and then
 * attaches an adapter that reads both lists by row position. The header back button and the system
 * back key both finish the activity with the same slide-out animation.
 */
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
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.SideMenu;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPolicy extends FragmentActivity {
    /**
     * Section headings. Entry i belongs with entry i of mInfoText, so every add here must be
     * paired with an add there, in the same order.
     */
    private final List<String> mInfoTitle = new ArrayList<>();
    /**
     * Section bodies, parallel to mInfoTitle. The adapter indexes both lists with the same
     * position, so a heading without a matching body throws IndexOutOfBoundsException when that
     * row is drawn.
     */
    private final List<String> mInfoText = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the header and list views are looked up below, or those
        // lookups find nothing.
        setContentView(R.layout.activity_privacy_policy);

        // The SideMenu built here is not stored; it only receives this activity as its argument.
        new SideMenu(this);

        CustomActionBar mTopBar = new CustomActionBar(this, R.id.frameHeader, 1, R.id.btnBack, R.id.txtLayoutName,
                R.id.btnOption, R.id.btnExtra);
        // The header title is the localized string in upper case; the second value is left empty.
        mTopBar.setValues(getString(R.string.privacy_policy).toUpperCase(), "");
        // The header back button does the same as onBackPressed: it finishes and plays the reverse
        // push animation.
        mTopBar.setBackAction(view -> {
            finish();
            // overridePendingTransition must follow finish directly so the animation applies to
            // this exit.
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        ListView listInfo = findViewById(R.id.listInfo);
        // Sections are added as title/body pairs; the order of these pairs is the order of the
        // rows.
        mInfoTitle.add("REGULATOR PRIVACY POLICY FOR USERS");
        mInfoText.add("Regulator Inc. (“Regulator”) knows" +
                " that you care about how your personal information is used and shared, and we take your privacy seriously. " +
                "Please read the following to learn more about our privacy practices (“Privacy Policy”). " +
                "By using a mobile application that incorporates or utilizes Regulator’s services " +
                "(collectively, the “Services”) you accept the practices outlined in this Privacy Policy.");

        mInfoTitle.add("WHAT DOES THIS PRIVACY POLICY COVER?");
        mInfoText.add("This Privacy Policy covers Regulator’s " +
                "treatment of personally identifiable information (“Personal Information”) that Regulator gathers when you " +
                "access or use the Services. As part of our Services, we provide a method of collecting data to supplement existing " +
                "customer data. When you use one of the apps created by Regulator, we may collect certain Personal Information from you" +
                " as part of this process, as further set forth in this Privacy Policy. This Privacy Policy does not " +
                "cover (i) use of information by third parties we do not control.");

        mInfoTitle.add("WHAT PERSONAL INFORMATION DOES REGULATOR COLLECT?");
        // The "\n\n" inside a body splits it into paragraphs within one cell rather than making a
        // new row.
        mInfoText.add("We collect the following types of information from you when you use one of our apps: " +
                "your IP address (including country of origin), app version, device operating system (including version), " +
                "device make and model, and the current time each time you launch an App. In addition, while you are using " +
                "an app, we collect information regarding the various actions and paths you take when using that app (“Events”), " +
                "including a timestamp associated with each event. \n\nCookies/SessionIDs – Although the Services do not place " +
                "cookies on your device when you use an App, each time you launch an App, we assign a unique session ID " +
                "(a “Session ID”) to that launch of the App which we associate with the other information that we collect during " +
                "your use of the App during that launch session. We do not associate Session IDs with Personal Information.");

        mInfoTitle.add("HOW DOES REGULATOR USE PERSONAL INFORMATION?");
        // This body starts with the same collection text as the previous section and then lists
        // the uses.
        mInfoText.add("We collect the following types of information from you when you use one of our apps: " +
                "your IP address (including country of origin), app version, device operating system (including version), " +
                "device make and model, and the current time each time you launch an App. In addition, while you are using " +
                "an app, we collect information regarding the various actions and paths you take when using that app (“Events”), " +
                "including a timestamp associated with each event. \n\nWe only use your Personal Information " +
                "(i) in aggregate, anonymized form for analytical purposes " +
                "(e.g., to describe the total number of users who are using Apps which use the Service), " +
                "(ii) to provide the Service to customers and " +
                "(iii) to further develop and improve our Services.");

        mInfoTitle.add("WILL REGULATOR SHARE ANY OF THE PERSONAL INFORMATION IT RECEIVES?");
        mInfoText.add("Personal Information about our end users is an integral part of our business. " +
                "We do not rent, sell or disclose your Personal Information to anyone – except for the end customer it was intended for or our development team.");

        mInfoTitle.add("CONDITIONS OF USE");
        mInfoText.add("If you decide to access or use the Services, any possible dispute over privacy is subject to this Privacy Policy and our Terms of Use, including limitations on damages, arbitration of disputes, and application of the Province of Alberta law.");

        mInfoTitle.add("WHAT CHOICES DO I HAVE?");
        mInfoText.add("You may request deletion of your Personal Information by sending an e-mail to security@privacy-contact.example. " +
                "Please note that some information may remain in our records after deletion of your account.");

        mInfoTitle.add("CHANGES TO THIS PRIVACY POLICY");
        mInfoText.add("Regulator may amend this Privacy Policy from time to time. Use of information we collect now is subject to the Privacy Policy in effect at the time such information is used. " +
                "If we make changes in the way we use Personal Information, we will notify you by changing this document and posting on our website. " +
                "Users are bound by any changes to the Privacy Policy when he or she uses the Services (including through any App) after such notice has been provided.");

        mInfoTitle.add("QUESTIONS OR CONCERNS");
        mInfoText.add("If you have any questions or concerns regarding privacy in connection with the Services, please send us a detailed message at security@privacy-contact.example. We will make every effort to resolve your concerns." +
                " \n\nEffective Date: Jan 10, 2017" +
                " \n\nRegulator Inc.\n\nUnit 1 100 Sample Road, Exampleville, Canada, A1A1A1");

        // The adapter is attached only after all eight pairs are added; it reads the lists' sizes
        // and entries each time rows are drawn.
        listInfo.setAdapter(new InfoListAdapter());
    }

    @Override
    public void onBackPressed() {
        // The system back key mirrors the header back button, with the same finish and animation.
        finish();
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }

    /**
     * Reads the activity's two lists directly and does not copy them, so rows show whatever they
     * hold when drawn.
     */
    private class InfoListAdapter extends BaseAdapter {

        /**
         * The inflater comes from the activity's system services and is fetched once, when the
         * adapter is created.
         */
        final LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        private InfoListAdapter() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The row count comes from the titles only, so mInfoText must be at least as long.
            return mInfoTitle.size();
        }

        public Object getItem(int position) {
            // Returns the position itself, not the section text; code that needs the text must
            // index the lists.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            cellHolder viewHolder;
            // A new row is inflated only when no recycled view is passed in. Its TextViews are
            // looked up once and kept in the tag for later reuse.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_privacy_policy, parent, false);
                viewHolder = new cellHolder();
                viewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                viewHolder.txtValue = convertView.findViewById(R.id.txtValue);
                convertView.setTag(viewHolder);
            } else {
                // There is one row layout, so any recycled view carries a holder of this type in
                // its tag.
                viewHolder = (cellHolder) convertView.getTag();
            }

            // Both texts are set on every call, because a recycled row still shows the section it
            // held before.
            viewHolder.txtTitle.setText(mInfoTitle.get(position));
            viewHolder.txtValue.setText(mInfoText.get(position));

            return convertView;
        }

    }

    /**
     * Caches the two TextViews of a policy row so getView does not call findViewById again.
     */
    private static final class cellHolder {
        TextView txtTitle, txtValue;
    }
}
