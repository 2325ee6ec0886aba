/*
 * Loads the user's general profile with a GET to "app/profile/general-information", parses the
 * JSON into a User with Gson, and flattens it into a list of GeneralSection rows shown in a
 * ListView. Each row has a type string. The adapter maps that type to one of four view types, and
 * the click listener uses it to pick an action: compose an email, confirm and place a call, open a
 * map screen, or open the password or notification editor. mUser and mUserItemList are shared
 * state. loadData sets both before the adapter and the click listener read them. onRestart calls
 * loadData again, so changes made on the screens this activity opens are shown on return.
 */
package com.symevio.regulator.userProfile.userGeneralInfo;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.User;
import com.symevio.regulator.other.AddressLocationMap;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * Profile screen activity that reuses the generic list layout, adding its header, contact,
 * description and settings rows as list cells.
 */
public class UserGeneralInfo extends FragmentActivity {

    //UI
    private RelativeLayout
            loaderView;
    //Data
    private ArrayList<GeneralSection> mUserItemList;
    /**
     * Holds the parsed profile and stays null until the first response parses. The header cell
     * reads its avatar fields, and the Edit option passes it on as an extra.
     */
    private User mUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);

        new SideMenu(this);

        loaderView = findViewById(R.id.loaderView);

        //Initialize the action bar
        CustomActionBar actionBar = new CustomActionBar(
                this,
                R.id.frameHeader,
                1,
                R.id.btnBack,
                R.id.txtLayoutName,
                R.id.btnOption,
                R.id.btnExtra);

        actionBar.setValues(getString(R.string.general_information).toUpperCase(), getString(R.string.edit));
        // The option button opens the edit screen with the profile loaded here.
        actionBar.setOptionAction(v -> {
            // putExtra accepts a User only because User is Serializable or Parcelable, so
            // UserEditGeneralInfo receives the whole object.
            startActivity(new Intent(this, UserEditGeneralInfo.class).putExtra("userInfo", mUser));
            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
        });

        // Does the same as onBackPressed: it finishes with the reverse slide animation.
        actionBar.setBackAction(v -> {
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        //UI
        TextView
                txtNothingFound = findViewById(R.id.txtNothingFound);
        // Once loaded, the list always holds at least the header, email and two settings rows, so
        // the empty-state text never applies here.
        txtNothingFound.setVisibility(View.GONE);

        loadData();

    }

    /**
     * Shows the loader and starts the request. Every branch of the callback hides the loader
     * again. It runs from onCreate and from onRestart, so each call rebuilds the rows and the
     * adapter from scratch.
     */
    private void loadData() {

        loaderView.setVisibility(View.VISIBLE);

        NetworkRequestManager networkRequestManager = NetworkRequestManager.Companion.getInstance(this);
        networkRequestManager.jsonObjectRequest(
                Request.Method.GET,
                "app/profile/general-information",
                null,
                response -> {

                    // If there is no body, the loader is hidden and an error dialog is shown. Any
                    // list from an earlier load stays on screen.
                    if (response == null) {
                        CustomDialog
                                customDialog = new CustomDialog(UserGeneralInfo.this, -1, getString(R.string.error), getString(R.string.functional_error));

                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                        loaderView.setVisibility(View.GONE);

                        // NetworkRequestManager is Kotlin, and the listener is a function
                        // returning Unit, so each Java exit must return Unit.INSTANCE.
                        return Unit.INSTANCE;
                    }

                    Gson gson = new Gson();

                    try {
                        // Malformed JSON throws JsonSyntaxException, which the catch below turns
                        // into a dialog showing the exception text.
                        mUser = gson.fromJson(response.toString(), User.class);

                        // Must run before the adapter is built, because the adapter and the click
                        // listener both read mUserItemList by position.
                        processData(mUser);

                        ListView listView = (ListView) findViewById(R.id.listView);

                        // A fresh adapter is attached on every load, holding the list that
                        // processData just built.
                        UserGeneralInfoListAdapter userGeneralInfoListAdapter = new UserGeneralInfoListAdapter(mUserItemList);
                        listView.setAdapter(userGeneralInfoListAdapter);

                        //Item click listener
                        listView.setOnItemClickListener((parent, view, position, id) -> {

                            // Uses mUserItemList rather than parent.getItemAtPosition, because the
                            // adapter's getItem returns only the position.
                            GeneralSection section = mUserItemList.get(position);
                            // "header" and "description" rows match no case, so tapping them does
                            // nothing.
                            switch (section.type) {
                                case "email": //EMAIL
                                    // ACTION_SEND with type message/rfc822 offers email apps.
                                    // EXTRA_EMAIL must be a String array, and the username stored
                                    // in the row title is used as the recipient.
                                    Intent email = new Intent(Intent.ACTION_SEND);
                                    email.setType("message/rfc822");
                                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{section.title});
                                    try {
                                        startActivity(email);
                                        overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                    } catch (ActivityNotFoundException ex) {
                                        // Shown when no installed app can handle the send intent.
                                        Toast
                                                .makeText(
                                                        UserGeneralInfo.this,
                                                        getString(R.string.there_are_no_email_clients_installed),
                                                        Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case "phone": //PHONE
                                    //Call number
                                    CustomDialog
                                            customDialog = new CustomDialog(UserGeneralInfo.this, 1, getString(R.string.call), getString(R.string.do_you_want_to_call) + " " + section.title + "?\n");

                                    customDialog.setBtnTitle1(getString(R.string.cancel));
                                    customDialog.setBtnOption1(customDialog.simpleDismiss());

                                    customDialog.setBtnTitle2(getString(R.string.call));
                                    // Dexter asks for CALL_PHONE only when Call is pressed.
                                    // Whether it is granted or denied, the dialog is dismissed.
                                    customDialog.setBtnOption2(v -> Dexter.withContext(UserGeneralInfo.this).withPermission(Manifest.permission.CALL_PHONE).withListener(new PermissionListener() {
                                        @Override
                                        public void onPermissionGranted(PermissionGrantedResponse response) {
                                            customDialog.dismissDialog();
                                            // ACTION_CALL needs CALL_PHONE granted, so the call
                                            // starts only after this check passes.
                                            if (ContextCompat.checkSelfPermission(UserGeneralInfo.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                                // The row title holds the raw phone number, so a
                                                // stored "5551234" becomes the URI "tel:5551234" and
                                                // is dialled directly.
                                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + section.title));
                                                startActivity(intent);

                                                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                            }
                                        }

                                        @Override
                                        public void onPermissionDenied(PermissionDeniedResponse response) {
                                            customDialog.dismissDialog();
                                        }

                                        @Override
                                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                            // Lets the system permission prompt continue without
                                            // showing a custom rationale first.
                                            token.continuePermissionRequest();
                                        }
                                    }).check());

                                    break;
                                case "address": //ADDRESS
                                    // Hands the raw address text to AddressLocationMap under the
                                    // "address" key.
                                    Intent intent = new Intent(this, AddressLocationMap.class);
                                    intent.putExtra("address", section.title);
                                    startActivity(intent);

                                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                    break;
                                case "settings_password":
                                    startActivity(new Intent(this, UserEditPassword.class));

                                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                    break;
                                case "settings_notification":
                                    startActivity(new Intent(this, UserEditNotifications.class));

                                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                    break;
                            }

                        });

                        loaderView.setVisibility(View.GONE);
                    } catch (JsonSyntaxException error) {
                        CustomDialog
                                customDialog = new CustomDialog(UserGeneralInfo.this, -1, getString(R.string.error), error.toString());

                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                        loaderView.setVisibility(View.GONE);
                    }


                    return Unit.INSTANCE;
                });

    }

    /**
     * Rebuilds mUserItemList in a fixed order: header, email, personal, home and office phones,
     * address, description, change password, notification settings. Optional rows are skipped when
     * null or empty. For example, a user with only an office phone and a description of "  " gets
     * five rows: header, email, office phone and the two settings rows.
     */
    private void processData(User user) {

        mUserItemList = new ArrayList<>();

        GeneralSection header = new GeneralSection();
        // Fills the first_name_last_name format string with both name parts to make the header
        // title.
        header.title = getString(R.string.first_name_last_name, user.firstName, user.lastName);
        header.type = "header";
        mUserItemList.add(header);

        GeneralSection row;

        //Email
        row = new GeneralSection();
        // The username is used as the email row's text, and the click handler sends mail to it.
        row.title = user.username;
        row.image = R.drawable.zzz_telegram;
        row.type = "email";
        mUserItemList.add(row);

        //Phone
        if (user.phonePersonal != null && !user.phonePersonal.equals("")) {
            row = new GeneralSection();
            row.title = user.phonePersonal;
            row.image = R.drawable.zzz_phone;
            row.type = "phone";
            mUserItemList.add(row);
        }

        if (user.phoneHome != null && !user.phoneHome.equals("")) {
            row = new GeneralSection();
            row.title = user.phoneHome;
            row.image = R.drawable.zzz_phone;
            row.type = "phone";
            mUserItemList.add(row);
        }

        if (user.phoneOffice != null && !user.phoneOffice.equals("")) {
            row = new GeneralSection();
            row.title = user.phoneOffice;
            row.image = R.drawable.zzz_phone;
            row.type = "phone";
            mUserItemList.add(row);
        }

        //Address
        if (user.address != null && !user.address.equals("")) {
            row = new GeneralSection();
            row.title = user.address;
            row.image = R.drawable.zzz_map_marker_radius;
            row.type = "address";
            mUserItemList.add(row);
        }

        //Description
        if (user.userDescription != null && !user.userDescription.trim().equals("")) {
            row = new GeneralSection();
            row.title = user.userDescription;
            // No image is set, so image stays 0. The description layout has no image view to use
            // it.
            row.type = "description";
            mUserItemList.add(row);
        }

        row = new GeneralSection();
        row.title = getString(R.string.change_password);
        row.image = R.drawable.zzz_settings;
        row.type = "settings_password";
        mUserItemList.add(row);

        row = new GeneralSection();
        row.title = getString(R.string.notification_settings);
        row.image = R.drawable.zzz_settings;
        row.type = "settings_notification";
        mUserItemList.add(row);
    }

    /* Listeners */
    @Override
    public void onBackPressed() {
        // Finishes with the reverse slide animation instead of calling super, matching the action
        // bar back button.
        finish();
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Reloads when the user returns from the edit, password, notification or other screens, so
        // the rows show current server data.
        loadData();

    }

    /* Classes */
    private static class GeneralSection {
        String
                title,
                type;
        int image;
    }

    /* Holder */
    private static final class CellHolder {
        TextView
                txtFullName,
                txtDescription;

        ImageView imgAvatar;
    }

    /* Adapter */
    private class UserGeneralInfoListAdapter extends BaseAdapter {

        final LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        private final ArrayList<GeneralSection> userItems;

        private UserGeneralInfoListAdapter(ArrayList<GeneralSection> userItems) {
            this.userItems = userItems;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reads the list captured at construction, which is the list processData built for
            // this load.
            return this.userItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the section, so callers look rows up in
            // mUserItemList themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType returns (0 to 3). ListView
            // recycles a convertView only within the same type, so a cast tag always matches its
            // layout.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {

            // "header" falls to default and yields 0. Contact rows share type 1, the description
            // uses type 2, and settings rows use type 3.
            switch (userItems.get(position).type) {
                case "email":
                case "phone":
                case "address":
                    return 1;
                case "description":
                    return 2;
                case "settings_password":
                case "settings_notification":
                    return 3;
                default:
                    return 0;
            }

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each branch either inflates a layout and tags it with a new holder, or reuses a
            // convertView of the same type and its tag.
            View rowView = null;
            CellHolder holder;

            //get the section shown in this row
            GeneralSection section = userItems.get(position);

            //PROCESS
            switch (getItemViewType(position)) {
                case 0: //HEADER
                    if (convertView == null) {
                        // Header cell layout with the full name, avatar image and loading spinner.
                        rowView = mInflater.inflate(R.layout.cell_user_settings_main, parent, false);

                        // configure view holder
                        holder = new CellHolder();
                        holder.txtFullName = (TextView) rowView.findViewById(R.id.txtUserFullName);
                        holder.imgAvatar = rowView.findViewById(R.id.imgAvatar);
                        rowView.setTag(holder);
                    } else {

                        //get holder back...much faster than inflate
                        holder = (CellHolder) convertView.getTag();
                        rowView = convertView;
                    }

                    //Full name
                    holder.txtFullName.setText(section.title);

                    //Avatar
                    LoadingWheel loadingWheel = (LoadingWheel) rowView.findViewById(R.id.spinner);
                    // Colours the avatar spinner with the theme colour and its alpha variant.
                    loadingWheel.setBarColor(Settings.getThemeColor(UserGeneralInfo.this));
                    loadingWheel.setRimColor(Settings.getThemeAlphaColor(UserGeneralInfo.this));

                    // If stockAvatar is "0", the avatar is fetched through S3FileDownloader using
                    // the "s_2x" key. Otherwise Glide loads the stock avatar URL. Both receive the
                    // spinner and the image view.
                    if (mUser.stockAvatar.equals("0")) {
                        S3FileDownloader.setImage(mUser.avatarKey("s_2x"), UserGeneralInfo.this, loadingWheel, holder.imgAvatar);
                    } else {
                        GlideLoader.setImage(UserGeneralInfo.this, loadingWheel, mUser.stockAvatarUrlString(), holder.imgAvatar);
                    }

                    break;
                case 1: //****** EMAIL, PHONE, ADDRESS *******
                // Contact and settings rows use the same icon-and-title layout. Only their type,
                // and so their tap action, differs.
                case 3: //SETTINGS
                    if (convertView == null) {
                        rowView = mInflater.inflate(R.layout.cell_universal_item_with_image_2, parent, false);

                        //Holder
                        holder = new CellHolder();
                        holder.txtFullName = (TextView) rowView.findViewById(R.id.txtTitle);
                        holder.imgAvatar = rowView.findViewById(R.id.imgImage);
                        rowView.setTag(holder);
                    } else {
                        holder = (CellHolder) convertView.getTag();
                        rowView = convertView;
                    }

                    //Title and image
                    holder.txtFullName.setText(section.title);
                    // The row's drawable is tinted with the theme colour each time, so recycled
                    // cells follow the current theme.
                    holder.imgAvatar.setImageResource(section.image);
                    holder.imgAvatar.setColorFilter(Settings.getThemeColor(UserGeneralInfo.this));

                    break;
                case 2: //DESCRIPTION
                    if (convertView == null) {
                        rowView = mInflater.inflate(R.layout.cell_universal_text_view, parent, false);

                        //Holder
                        holder = new CellHolder();
                        // Description cells get only the text view. txtFullName and imgAvatar stay
                        // null in this holder.
                        holder.txtDescription = (TextView) rowView.findViewById(R.id.txtAbout);
                        rowView.setTag(holder);
                    } else {
                        holder = (CellHolder) convertView.getTag();
                        rowView = convertView;
                    }

                    //Description
                    holder.txtDescription.setText(section.title);

                    break;
            }

            // rowView is null only for a view type outside 0 to 3, which getItemViewType never
            // returns.
            return rowView;
        }
    }
}
