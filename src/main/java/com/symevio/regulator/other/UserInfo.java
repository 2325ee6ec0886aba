/*
 * Shows one user's profile: it reads a user ID from the intent, fetches that user from the server,
 * and lists name, avatar, address, email and phone numbers. loadData sends a GET request and
 * parses the reply with Gson into a Result. It stores the user in mUserInfo, has processData turn
 * it into row maps in mUserItemList, and binds those rows to the ListView through the inner
 * adapter. Tapping a row acts on its "type": email opens a mail app, phone asks for confirmation
 * and then the CALL_PHONE permission before dialing, and address opens AddressLocationMap. The
 * adapter and the click handler both read mUserInfo and mUserItemList, which exist only after a
 * successful response.
 */
package com.symevio.regulator.other;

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
import android.widget.FrameLayout;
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
import com.symevio.regulator.extra.globalClasses.CustomDateFormat;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.CustomModalCloseActionBar;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.objects.User;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;

public class UserInfo extends FragmentActivity {

    /**
     * Taken from the "user" extra and appended to the request path in loadData.
     */
    private String mUserID;
    /**
     * Set from the parsed response; the header row's avatar code reads it directly.
     */
    private User mUserInfo;

    /**
     * Each row is a map keyed by "type"; the header holds "fullName" and "avatar", and the other
     * rows hold "username" (the value shown) and "img" (a drawable resource id). The adapter is
     * given this same list object.
     */
    private ArrayList<HashMap<String, Object>> mUserItemList;

    /**
     * Visible while the request is pending, and hidden once a response parses, whether or not a
     * result came back.
     */
    private RelativeLayout loaderView;
    private TextView mTxtLastSeen;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        loaderView = findViewById(R.id.loaderView);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mUserID = extras.getString("user");
        }

        // TOP NAV BAR
        CustomModalCloseActionBar customActionBar = new CustomModalCloseActionBar(this, R.id.frameHeader,
                R.id.btnClose, R.id.txtLayoutName, R.id.btnOption);
        customActionBar.setValues(getString(R.string.user_info).toUpperCase(), "");
        customActionBar.setCloseAction(view -> {
            finish();
            overridePendingTransition(0, R.anim.push_down);
        });

        mTxtLastSeen = findViewById(R.id.txtLastSeen);
        // INVISIBLE rather than GONE keeps its space in the layout until the last-activity text
        // arrives.
        mTxtLastSeen.setVisibility(View.INVISIBLE);

        mListView = findViewById(R.id.lvUserInfo);

        // The request is asynchronous, so the listener below is attached before any rows exist;
        // rows, and with them clicks, appear only after the adapter is set.
        loadData();

        // Each row's type matches at most one of the checks below; the header row matches none, so
        // tapping it does nothing.
        mListView.setOnItemClickListener((adapterView, view, position, id) -> {

            if (mUserItemList.get(position).get("type").equals("email")) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The "message/rfc822" type lets email apps handle the intent.
                emailIntent.setType("message/rfc822");
                // EXTRA_EMAIL takes a String array of recipients; for an email row, "username"
                // holds mUserInfo.username.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{(String) mUserItemList.get(position).get("username")});
                try {
                    startActivity(emailIntent);
                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                } catch (ActivityNotFoundException ignored) {
                    // Reached when no installed app accepts the send intent.
                    Toast.makeText(this, getString(R.string.there_are_no_email_clients_installed), Toast.LENGTH_SHORT).show();
                }
            }

            if (mUserItemList.get(position).get("type").equals("phone")) {
                final CustomDialog customDialog = new CustomDialog(this, 1, getString(R.string.call),
                        getString(R.string.do_you_want_to_call) + " " + mUserItemList.get(position).get("username") + "?\n");
                customDialog.setBtnTitle1(getString(R.string.cancel));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                customDialog.setBtnTitle2(getString(R.string.call));
                customDialog.setBtnOption2((view2) -> {
                    // The permission request starts only after the user confirms the call.
                    Dexter.withContext(this)
                            .withPermission(Manifest.permission.CALL_PHONE)
                            .withListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted(PermissionGrantedResponse response) {
                                    customDialog.dismissDialog();

                                    // Checked again because ACTION_CALL needs CALL_PHONE granted
                                    // at the moment it is started.
                                    if (ContextCompat.checkSelfPermission(UserInfo.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                        // A row value of "5551234" becomes the URI "tel:5551234".
                                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mUserItemList.get(position).get("username")));
                                        startActivity(callIntent);
                                        overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                    }
                                }

                                @Override
                                public void onPermissionDenied(PermissionDeniedResponse response) {
                                    customDialog.dismissDialog();
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                    // Goes straight on to the system permission prompt without
                                    // showing any rationale first.
                                    token.continuePermissionRequest();
                                }
                            }).check();
                });
            }

            if (mUserItemList.get(position).get("type").equals("address")) {
                Intent i = new Intent(this, AddressLocationMap.class);
                // The address text is handed to the map screen under the "address" extra.
                i.putExtra("address", mUserItemList.get(position).get("username").toString());
                startActivity(i);
                overridePendingTransition(0, R.anim.push_to_right);
            }
        });
    }

    /**
     * Requests "app/discussions/user/<mUserID>", for example "app/discussions/user/42". The
     * callback returns Unit.INSTANCE to satisfy the Kotlin function type that jsonObjectRequest
     * expects.
     */
    private void loadData() {

        loaderView.setVisibility(View.VISIBLE);

        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.GET, "app/discussions/user/" + mUserID, null, (response) -> {

            // On a null response only an error dialog is shown; loaderView is not hidden on this
            // path.
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error),
                        getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();

            try {

                // The JSON object is turned into text and parsed again into a Result; malformed
                // content lands in the JsonSyntaxException branch.
                Result mResult = gson.fromJson(String.valueOf(response), Result.class);

                if (mResult == null) {
                    CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error),
                            getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                } else {
                    mUserInfo = mResult.user;
                    // Must run before the adapter is built, because processData is what creates
                    // mUserItemList.
                    processData();

                    UserInfoListAdapter adapter = new UserInfoListAdapter( mUserItemList);
                    mListView.setAdapter(adapter);

                    mTxtLastSeen.setVisibility(View.VISIBLE);
                    // dateLastLogin is multiplied by 1000 before formatting, so 1700000000 becomes
                    // 1700000000000.
                    mTxtLastSeen.setText(getString(R.string.last_activity)
                            + " " + CustomDateFormat.formatAgoTimeStamp(this, (Long.valueOf(mUserInfo.dateLastLogin) * 1000)));
                }
                // Runs for both the null-result and the success branches; after a
                // JsonSyntaxException the loader stays visible.
                loaderView.setVisibility(View.GONE);

            } catch (JsonSyntaxException jse) {
                // The dialog message is the exception's own text.
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error),
                        String.valueOf(jse));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                jse.printStackTrace();
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Builds a new list on every call, in a fixed order: header, address, email, then personal,
     * home and office phones. Address and phone rows are left out when their value is an empty
     * string, while the header and email rows are always added, so the header is always at
     * position 0.
     */
    private void processData() {

        mUserItemList = new ArrayList<>();

        // ADD HEADER
        HashMap<String, Object> hashMapHeader = new HashMap<>();
        hashMapHeader.put("fullName", mUserInfo.firstName + " " + mUserInfo.lastName);
        hashMapHeader.put("avatar", mUserInfo.avatar);
        hashMapHeader.put("type", "header");
        mUserItemList.add(hashMapHeader);

        // ADDRESS
        if (!mUserInfo.address.equals("")) {
            HashMap<String, Object> hashMapAddress = new HashMap<>();
            hashMapAddress.put("username", mUserInfo.address);
            hashMapAddress.put("img", R.drawable.zzz_map_marker_radius);
            hashMapAddress.put("type", "address");
            mUserItemList.add(hashMapAddress);
        }

        // EMAIL
        HashMap<String, Object> hashMapEmail = new HashMap<>();
        hashMapEmail.put("username", mUserInfo.username);
        hashMapEmail.put("img", R.drawable.zzz_telegram);
        hashMapEmail.put("type", "email");
        mUserItemList.add(hashMapEmail);

        // PHONE PERSONAL
        if (!mUserInfo.phonePersonal.equals("")) {
            HashMap<String, Object> hashMapPersonal = new HashMap<>();
            hashMapPersonal.put("username", mUserInfo.phonePersonal);
            hashMapPersonal.put("img", R.drawable.zzz_phone);
            hashMapPersonal.put("type", "phone");
            mUserItemList.add(hashMapPersonal);
        }

        // PHONE HOME
        if (!mUserInfo.phoneHome.equals("")) {
            HashMap<String, Object> hashMapHome = new HashMap<>();
            hashMapHome.put("username", mUserInfo.phoneHome);
            hashMapHome.put("img", R.drawable.zzz_phone);
            hashMapHome.put("type", "phone");
            mUserItemList.add(hashMapHome);
        }

        // PHONE OFFICE
        if (!mUserInfo.phoneOffice.equals("")) {
            HashMap<String, Object> hashMapOffice = new HashMap<>();
            hashMapOffice.put("username", mUserInfo.phoneOffice);
            hashMapOffice.put("img", R.drawable.zzz_phone);
            hashMapOffice.put("type", "phone");
            mUserItemList.add(hashMapOffice);
        }

    }

    @Override
    public void onBackPressed() {
        // Uses the same close animation as the header's close button.
        finish();
        overridePendingTransition(0, R.anim.push_down);
    }

    /**
     * Binds rows of two view types: 0 for the header, which uses the avatar layout, and 1 for the
     * address, email and phone rows, which use an icon-plus-text layout.
     */
    private class UserInfoListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;
        private final ArrayList<HashMap<String, Object>> userItems;

        private UserInfoListAdapter(ArrayList<HashMap<String, Object>> userItems) {
            // Uses the outer activity's inflater service.
            this.mInflater = (LayoutInflater) UserInfo.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.userItems = userItems;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return userItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the row map; the click handler reads mUserItemList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType returns (0 and 1) so
            // ListView recycles each view only into rows of the same layout.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // A missing or unrecognized type falls back to 0 and is drawn with the header layout.
            String type = (String) userItems.get(position).get("type");
            if (type == null) return 0;
            switch (type) {
                case "header":
                    return 0;
                case "email":
                case "phone":
                case "address":
                    return 1;
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);

            switch (type) {
                case 0:
                    CellHolder holder;

                    // ListView passes back a recycled view only from the same view type, so a
                    // non-null convertView here carries a CellHolder for the header layout.
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_user_settings_main, parent, false);

                        holder = new CellHolder();

                        holder.txtFullName = convertView.findViewById(R.id.txtUserFullName);
                        holder.imgAvatar = convertView.findViewById(R.id.imgAvatar);
                        holder.frame = convertView.findViewById(R.id.frame);

                        convertView.setTag(holder);

                    } else {
                        holder = (CellHolder) convertView.getTag();
                    }

                    holder.txtFullName.setText((String) userItems.get(position).get("fullName"));

                    // The spinner is looked up on every bind rather than kept in the holder; it is
                    // shown and spinning before the image load is handed it.
                    LoadingWheel spinner = convertView.findViewById(R.id.spinner);
                    spinner.setBarColor(Settings.getThemeColor(UserInfo.this));
                    spinner.setRimColor(Settings.getThemeAlphaColor(UserInfo.this));
                    spinner.setVisibility(View.VISIBLE);
                    spinner.spin();

                    // When stockAvatar is "0", the avatar is fetched by S3FileDownloader using
                    // avatarKey(); otherwise Glide loads it from stockAvatarUrlString(). Both read
                    // mUserInfo rather than the row's "avatar" entry.
                    if (mUserInfo.stockAvatar.equals("0")) {
                        S3FileDownloader.setImage(mUserInfo.avatarKey(), UserInfo.this, spinner, holder.imgAvatar);
                    } else {
                        GlideLoader.setImage(UserInfo.this, spinner, mUserInfo.stockAvatarUrlString(), holder.imgAvatar);
                    }

                    break;
                case 1:
                    CellHolder holder2;

                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_item_with_image_2, parent, false);

                        holder2 = new CellHolder();

                        holder2.txtFullName = convertView.findViewById(R.id.txtTitle);
                        holder2.imgAvatar = convertView.findViewById(R.id.imgImage);

                        convertView.setTag(holder2);

                    } else {
                        holder2 = (CellHolder) convertView.getTag();
                    }

                    holder2.txtFullName.setText((String) userItems.get(position).get("username"));
                    // "img" was stored as an Integer resource id and is unboxed here; the icon is
                    // then tinted with the theme color.
                    holder2.imgAvatar.setImageResource((int) userItems.get(position).get("img"));
                    holder2.imgAvatar.setColorFilter(Settings.getThemeColor(UserInfo.this));
                    break;
            }

            return convertView;
        }

    }

    /**
     * Shared by both layouts: txtFullName and imgAvatar point to different views in each, and
     * frame is filled only for the header layout.
     */
    private static final class CellHolder {
        TextView txtFullName;
        ImageView imgAvatar;
        FrameLayout frame;
    }
}
