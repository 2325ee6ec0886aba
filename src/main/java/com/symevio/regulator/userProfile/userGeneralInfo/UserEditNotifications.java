/*
 * Loads the user's notification preferences with a GET to "profile/notifications" and shows them
 * as one scrolling list in which the user can change them. processData flattens the parsed
 * response into mItems, a list of string-keyed maps. Each map is one row: a header, an info line,
 * a switch or the archive-days field. NotificationListAdapter draws the rows from mItems and edits
 * them in place. Each accepted edit writes the new value into the row's map and passes that map to
 * updateNotificationSetting, which POSTs a single setting to "profile/notification-setting". The
 * adapter is attached only after processData has filled mItems, because every adapter method reads
 * that list.
 */
package com.symevio.regulator.userProfile.userGeneralInfo;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.IconHelper;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.objects.UserNotificationsData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * The screen holds no local copy of the settings beyond mItems; the server is updated one row at a
 * time as the user edits.
 */
public class UserEditNotifications extends FragmentActivity {

    private NotificationListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Created when the activity object is constructed, before onCreate runs, and given the
     * activity itself as its context.
     */
    private final NetworkRequestManager requestManager = NetworkRequestManager.Companion.getInstance(this);
    /**
     * Parsed GET response; set only inside the loadData callback, and processData reads it.
     */
    private UserNotificationsData mUserData;
    private RelativeLayout loaderView;
    /**
     * Row model shared by the activity and the adapter. In every row, "type" picks the view type
     * and "group" picks how the row is sent to the server. Rows hidden by a collapsed header are
     * moved out of this list into that header's "values" entry.
     */
    private ArrayList<Map<String, Object>> mItems;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit_notifications);

        // Constructed with this activity; the instance is not kept in a field.
        new SideMenu(this);
        loaderView = findViewById(R.id.loaderView);

        // The number and view ids configure the shared header bar; the title is set to the
        // upper-cased screen name and the second value is left empty.
        CustomActionBar actionBar = new CustomActionBar(this, R.id.frameHeader, 1, R.id.btnBack, R.id.txtLayoutName,
                R.id.btnOption, R.id.btnExtra);
        actionBar.setValues(getString(R.string.notification_settings).toUpperCase(),"");

        // Same finish-and-animate sequence as onBackPressed, so the back button and the system
        // back key leave the screen the same way.
        actionBar.setBackAction(view -> {
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        LinearLayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(this );

        // The layout manager is set here, but no adapter is attached until loadData's response has
        // been processed.
        mRecyclerView = findViewById(R.id.lvNotificationList);
        mRecyclerView.setLayoutManager(mLayoutManager);

        loadData();
    }

    /**
     * Shows the loader and requests the settings. The callback returns Unit.INSTANCE because the
     * request manager takes a Kotlin function type. Every branch hides the loader again.
     */
    private void loadData()
    {
        loaderView.setVisibility(View.VISIBLE);

        requestManager.jsonObjectRequest(Request.Method.GET, "profile/notifications", null, response -> {
            // A null response means the request produced no usable JSON, so a generic error dialog
            // is shown and nothing is built.
            if (response == null) {
                CustomDialog dlg = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                dlg.setBtnOption1(dlg.simpleDismiss());
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();
            try {
                // The JSONObject is turned back into text so Gson can map it onto
                // UserNotificationsData.
                mUserData = gson.fromJson(response.toString(), UserNotificationsData.class);
                if (mUserData == null) {
                    CustomDialog dlg = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                    dlg.setBtnOption1(dlg.simpleDismiss());
                } else {
                    // processData must run before the adapter is created, since getItemCount and
                    // binding read mItems.
                    processData();

                    mAdapter = new NotificationListAdapter();
                    mRecyclerView.setAdapter(mAdapter);
                }

                loaderView.setVisibility(View.GONE);
            } catch (JsonSyntaxException e) {
                CustomDialog dlg = new CustomDialog(this, -1, getString(R.string.error), e.toString());
                dlg.setBtnOption1(dlg.simpleDismiss());
                loaderView.setVisibility(View.GONE);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Builds the POST body for one edited row from the row's "group". Examples: an email switch
     * turned on gives {"email":"1"}. A country row gives
     * {"country-notifications":"1","country-id":<id>}. The archive row gives
     * {"notification-archive-days":"30"}. A module row gives module-key, key and
     * module-key-setting, plus key-secondary for approvals and contacts. Any other group leaves
     * the body empty.
     */
    private void updateNotificationSetting(Map<String, Object> item) {
        // Hidden again in every branch of the response callback.
        loaderView.setVisibility(View.VISIBLE);

        JSONObject params = new JSONObject();
        try {

            switch (item.get("group").toString()) {
                case "base":
                    params.put((String) item.get("name"), item.get("value"));
                    break;
                case "country":
                    params.put("country-notifications", item.get("value"));
                    params.put("country-id",item.get("id"));
                    break;
                case "archive":
                    params.put("notification-archive-days", item.get("value"));
                    break;
                case "module":
                    // This must match the condition in processData that stores "keySecondary";
                    // only rows of those two modules carry that key.
                    if(item.get("moduleKey").equals("approvals") || item.get("moduleKey").equals("contacts"))
                    {
                        params.put("module-key", item.get("moduleKey"));
                        params.put("key", item.get("key"));
                        params.put("module-key-setting", item.get("value"));
                        params.put("key-secondary",item.get("keySecondary"));
                    }
                    else
                    {
                        params.put("module-key", item.get("moduleKey"));
                        params.put("key", item.get("key"));
                        params.put("module-key-setting", item.get("value"));
                    }
                    break;
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }

        // Only a null or unparseable result is reported. The parsed Result's contents are not
        // inspected, and the row's local value was already changed by the caller.
        requestManager.jsonObjectRequest(Request.Method.POST, "profile/notification-setting", params, response -> {
            if (response == null) {
                CustomDialog dlg = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                dlg.setBtnOption1(dlg.simpleDismiss());
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();
            try {
                Result result = gson.fromJson(response.toString(), Result.class);
                if(result == null)
                {
                    CustomDialog dlg = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                    dlg.setBtnOption1(dlg.simpleDismiss());
                }

                loaderView.setVisibility(View.GONE);

            } catch (JsonSyntaxException e) {
                CustomDialog dlg = new CustomDialog(this, -1, getString(R.string.error), e.toString());
                dlg.setBtnOption1(dlg.simpleDismiss());
                loaderView.setVisibility(View.GONE);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Builds the rows in a fixed order: the method header, an info row and the email and app
     * switches; the country header, an info row and one row per country; the archive header and
     * the days row; then, for each module, a header, an info row and one switch per setting.
     * Example: two countries and one module with three settings give 4 + 4 + 2 + 5 = 15 rows.
     */
    private void processData()
    {
        mItems = new ArrayList<>();

        //Notification method
        Map<String, Object> item = new HashMap<>();
        item.put("title",getString(R.string.notification_method));
        item.put("type","header");
        item.put("open",true);
        item.put("group","header");
        mItems.add(item);

        Map<String, Object> itemInfo = new HashMap<>();
        itemInfo.put("title","Receive notifications");
        itemInfo.put("type","info");
        itemInfo.put("group","info");
        mItems.add(itemInfo);

        // These three arrays are index-aligned, so entry i of each describes the same switch. The
        // loop below is bounded by 2 to match their length.
        String[] mItemsTitle = new String[]{
                getString(R.string.email),
                getString(R.string.app)
         };

        String[] mItemsName = new String[]{
                "email",
                "app"
        };

        String[] mItemsValue = new String[]{
                mUserData.emailNotification,
                mUserData.appNotification
        };

        for (int index = 0; index < 2; index++) {
            Map<String, Object> notificationSetting = new HashMap<>();
            notificationSetting.put("title",mItemsTitle[index]);
            notificationSetting.put("name",mItemsName[index]);
            // Stored as the raw string from the response; binding treats exactly "1" as on.
            notificationSetting.put("value",mItemsValue[index]);
            notificationSetting.put("type","simple");
            notificationSetting.put("group","base");

            mItems.add(notificationSetting);
        }

        item = new HashMap<>();
        item.put("title",getString(R.string.notification_brand_settings));
        item.put("type","header");
        item.put("open",true);
        item.put("group","header");
        mItems.add(item);

        itemInfo = new HashMap<>();
        itemInfo.put("title","Enable notifications");
        itemInfo.put("type","info");
        itemInfo.put("group","info");
        mItems.add(itemInfo);

        //Brand notifications
        for (int index = 0; index < mUserData.countryNotifications.size(); index++) {
            Map<String, Object> notificationSetting = new HashMap<>();
            notificationSetting.put("id",mUserData.countryNotifications.get(index).countryId);
            notificationSetting.put("title",mUserData.countryNotifications.get(index).name);
            notificationSetting.put("abbr",mUserData.countryNotifications.get(index).abbr);
            notificationSetting.put("value",mUserData.countryNotifications.get(index).value);
            notificationSetting.put("type","country");
            notificationSetting.put("group","country");
            mItems.add(notificationSetting);
        }

        item = new HashMap<>();
        item.put("title",getString(R.string.notification_archive));
        item.put("type","header");
        item.put("open",true);
        item.put("group","header");
        mItems.add(item);

        //Notification archive
        Map<String, Object> notificationSetting = new HashMap<>();
        notificationSetting.put("title", getString(R.string.mark_notification_as_read_after));
        notificationSetting.put("value", mUserData.archiveDaysNotification);
        notificationSetting.put("type", "archive");
        notificationSetting.put("group","archive");
        mItems.add(notificationSetting);

        //Module notifications
        for (int indexModule = 0; indexModule < mUserData.modules.size(); indexModule++) {
            item = new HashMap<>();
            item.put("title",mUserData.modules.get(indexModule).label);
            item.put("type","header");
            item.put("open",true);
            item.put("group","moduleHeader");
            item.put("key", mUserData.modules.get(indexModule).key);
            mItems.add(item);

            itemInfo = new HashMap<>();
            itemInfo.put("title","Receive a notification when:");
            itemInfo.put("type","info");
            itemInfo.put("group","info");
            mItems.add(itemInfo);

            for (int indexSettings = 0; indexSettings < mUserData.modules.get(indexModule).settings.size(); indexSettings++) {

                Map<String, Object> notificationSettingModule = new HashMap<>();
                notificationSettingModule.put("title",mUserData.modules.get(indexModule).settings.get(indexSettings).label);
                notificationSettingModule.put("value",mUserData.modules.get(indexModule).settings.get(indexSettings).value);
                notificationSettingModule.put("moduleKey",mUserData.modules.get(indexModule).key);
                notificationSettingModule.put("key",mUserData.modules.get(indexModule).settings.get(indexSettings).setting_key);
                notificationSettingModule.put("type","simple");
                notificationSettingModule.put("group","module");
                // "keySecondary" is set only for these two modules, and updateNotificationSetting
                // sends it only for the same two.
                if(mUserData.modules.get(indexModule).key.equals("approvals") || mUserData.modules.get(indexModule).key.equals("contacts"))
                    notificationSettingModule.put("keySecondary",mUserData.modules.get(indexModule).settings.get(indexSettings).sub_key);

                mItems.add(notificationSettingModule);
            }
        }

        // Retains as many offscreen holders as there are rows at build time; the value is not
        // updated when groups collapse or expand.
        mRecyclerView.setItemViewCacheSize(mItems.size());
    }

    /**
     * Reads and mutates the outer mItems directly. Positions in mItems and adapter positions stay
     * equal because every insert or removal is followed by the matching notify call.
     */
    private class NotificationListAdapter extends RecyclerView.Adapter {

        /**
         * Value 1 is unnamed and is returned for every other type, in practice the "simple" switch
         * rows of the base and module groups.
         */
        private final int VIEW_HEADER = 0;
        private final int VIEW_COUNTRY = 2;
        private final int VIEW_NOTIFICATION_DAYS = 3;
        private final int VIEW_INFO = 4;


        /**
         * Maps the row's "type" string to a view type; a type not listed here falls through to 1.
         */
        @Override
        public int getItemViewType(int position) {
            if(mItems.get(position).get("type").equals("header"))
                return VIEW_HEADER;
            else if(mItems.get(position).get("type").equals("archive"))
                return VIEW_NOTIFICATION_DAYS;
            else if(mItems.get(position).get("type").equals("info"))
                return VIEW_INFO;
            else if(mItems.get(position).get("type").equals("country"))
                return VIEW_COUNTRY;

            return 1;
        }

        /**
         * Country rows and simple rows inflate the same switch layout but get different holder
         * classes, which is how onBindViewHolder tells them apart with instanceof.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;

            if (viewType == VIEW_HEADER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_universal_item_title_7, parent, false);
                viewHolder = new NotificationListAdapter.HeaderHolder(view);
            }
            else if(viewType == VIEW_NOTIFICATION_DAYS)
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_universal_title_with_edittext_days, parent, false);
                viewHolder = new NotificationListAdapter.NotificationDaysHolder(view);
            }
            else if(viewType == VIEW_INFO)
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_universal_info, parent, false);
                viewHolder = new NotificationListAdapter.InfoHolder(view);
            }
            else if(viewType == VIEW_COUNTRY)
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_universal_title_with_switch, parent, false);
                viewHolder = new NotificationListAdapter.NotificationSwitchWithIconHolder(view);
            }
            else
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_universal_title_with_switch, parent, false);
                viewHolder = new NotificationListAdapter.NotificationSwitchHolder(view);
            }

            return viewHolder;
        }

        /**
         * Each branch fills one holder kind from the row map at position. Switch and text
         * listeners look up the row again when they fire, because collapsing or expanding groups
         * shifts positions after binding.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof NotificationListAdapter.HeaderHolder) {
                NotificationListAdapter.HeaderHolder headerHolder = (NotificationListAdapter.HeaderHolder) holder;

                headerHolder.txtTitle.setText((String) mItems.get(position).get("title"));

                // Header rows always carry "open", so this unboxing cast has a value. The chevron
                // points up while the group is expanded.
                if ((boolean) mItems.get(position).get("open"))
                    headerHolder.imgExpand.setImageDrawable(ContextCompat.getDrawable(UserEditNotifications.this, R.drawable.zzz_chevron_up));
                else
                    headerHolder.imgExpand.setImageDrawable(ContextCompat.getDrawable(UserEditNotifications.this, R.drawable.zzz_chevron_down));

                // The position is read when the click happens, not captured at bind time, so it
                // stays correct after rows above were removed or inserted.
                headerHolder.imgExpand.setOnClickListener(view -> {
                    toggleItemGroup(holder.getLayoutPosition());
                });

                if(mItems.get(position).get("group").equals("moduleHeader"))
                    IconHelper.setIcon(UserEditNotifications.this,headerHolder.imgIcon,(String) mItems.get(position).get("key"));
                else
                    headerHolder.imgIcon.setVisibility(View.GONE);
            }
            else if (holder instanceof NotificationListAdapter.NotificationSwitchHolder) {
                NotificationListAdapter.NotificationSwitchHolder notificationHolder = (NotificationListAdapter.NotificationSwitchHolder) holder;

                notificationHolder.txtItemTitle.setText((String) mItems.get(position).get("title"));

                // Clearing the listener first keeps setCheckedImmediately from firing the previous
                // row's listener on a recycled holder and posting a setting nobody changed.
                notificationHolder.switchState.setOnCheckedChangeListener(null);
                notificationHolder.switchState.setCheckedImmediately(mItems.get(position).get("value").equals("1"));
                notificationHolder.switchState.setTintColor(Settings.getThemeColor(UserEditNotifications.this));

                // Converts the switch state back to the "0"/"1" strings the row and the server
                // use, then stores and posts it.
                notificationHolder.switchState.setOnCheckedChangeListener((compoundButton, status) -> {
                    String value = "0";
                    if (status) {
                        value = "1";
                    }
                    // groups may have been collapsed or expanded since binding
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION)
                        return;
                    mItems.get(currentPosition).put("value",value);
                    updateNotificationSetting(mItems.get(currentPosition));
                });

            }
            else if (holder instanceof NotificationListAdapter.NotificationSwitchWithIconHolder) {
                NotificationListAdapter.NotificationSwitchWithIconHolder notificationHolder = (NotificationListAdapter.NotificationSwitchWithIconHolder) holder;


                // The country icon is chosen from the row's "abbr".
                IconHelper.setCountryIcon(UserEditNotifications.this,notificationHolder.imgIcon, (String) mItems.get(position).get("abbr"));

                notificationHolder.txtItemTitle.setText((String) mItems.get(position).get("title"));

                notificationHolder.switchState.setOnCheckedChangeListener(null);
                notificationHolder.switchState.setCheckedImmediately(mItems.get(position).get("value").equals("1"));
                notificationHolder.switchState.setTintColor(Settings.getThemeColor(UserEditNotifications.this));

                notificationHolder.switchState.setOnCheckedChangeListener((compoundButton, status) -> {
                    String value = "0";
                    if (status) {
                        value = "1";
                    }
                    // NO_POSITION means the holder is no longer tied to a row, so the change is
                    // dropped instead of indexing mItems.
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION)
                        return;
                    mItems.get(currentPosition).put("value",value);
                    updateNotificationSetting(mItems.get(currentPosition));
                });

            }
            else if (holder instanceof NotificationListAdapter.NotificationDaysHolder) {
                // A one-element array gives the watcher and the focus lambda one shared, mutable
                // slot. It holds the text as it was just before the latest change.
                final String[] oldValue = new String[1];
                // A new watcher is made on each bind and tied to this holder through
                // getAdapterPosition.
                TextWatcher mTextWatcher = new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        oldValue[0] = s.toString();
                    }

                    public void afterTextChanged(Editable s) {
                        int currentPosition = holder.getAdapterPosition();
                        if (currentPosition == RecyclerView.NO_POSITION)
                            return;
                        // Empty text is never posted, and neither is text equal to the stored
                        // value. Example: selecting "7" and typing "30" posts "3" and then "30";
                        // deleting everything posts nothing.
                        if(Validator.stringIsSet(s.toString()) && !s.toString().equals(mItems.get(currentPosition).get("value")))
                        {
                            mItems.get(currentPosition).put("value",s.toString());
                            updateNotificationSetting(mItems.get(currentPosition));
                        }
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                };

                NotificationListAdapter.NotificationDaysHolder notificationDaysHolder = (NotificationListAdapter.NotificationDaysHolder) holder;

                // Tapping the label focuses the field, selects its text so typing replaces it, and
                // asks for the soft keyboard.
                notificationDaysHolder.txtItemTitle.setOnClickListener(view -> {

                    notificationDaysHolder.editDays.requestFocus();
                    notificationDaysHolder.editDays.selectAll();

                    InputMethodManager inputMethodManager=(InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(notificationDaysHolder.editDays, InputMethodManager.SHOW_IMPLICIT);

                });
                // If the field loses focus while empty, it is restored to the text before the last
                // change. Example: stored "7" deleted to "" becomes "7" again; the watcher then
                // sees "7" equal to the stored value and posts nothing.
                notificationDaysHolder.editDays.setOnFocusChangeListener((v, hasFocus) -> {
                    if(!hasFocus && !Validator.stringIsSet(notificationDaysHolder.editDays.getText().toString()))
                        notificationDaysHolder.editDays.setText(oldValue[0]);
                });


                notificationDaysHolder.txtItemTitle.setText((String) mItems.get(position).get("title"));

                // The text is set before this bind's watcher is added, so filling the field does
                // not trigger that watcher.
                notificationDaysHolder.editDays.setText(mItems.get(position).get("value").toString());
                notificationDaysHolder.editDays.addTextChangedListener(mTextWatcher);
            }
            else if (holder instanceof NotificationListAdapter.InfoHolder) {
                NotificationListAdapter.InfoHolder infoHolder = (NotificationListAdapter.InfoHolder) holder;

                infoHolder.txtTitle.setText((String) mItems.get(position).get("title"));
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Collapsing moves the rows between this header and the next row of type "header" into the
         * header's "values" list, added at the front, so they end up in reverse order. Expanding
         * inserts each saved row at position + 1, which reverses them back. Example: info, A, B
         * are saved as [B, A, info]; reinserting gives info, A, B.
         */
        private void toggleItemGroup(int position) {

            //If header is open and user clicked on it
            if((boolean) mItems.get(position).get("open"))
            {
                ArrayList<Map<String, Object>> listTempMembers = new ArrayList<>();
                mItems.get(position).put("open",false);

                int startPosition = position + 1;
                int deleteCount = 0;
                for(int index = startPosition; index < mItems.size(); index++)
                {
                    // Module headers also have type "header", so each module collapses as its own
                    // group.
                    if(mItems.get(index).get("type").equals("header"))
                        break;

                    listTempMembers.add(0,mItems.get(index)); //ADD TO FRONT!!
                    deleteCount++;
                }

                // Removing at the same index each time works because every removal shifts the
                // following rows down by one.
                for(int i = deleteCount; i > 0; i--)
                {
                    mItems.remove(startPosition);
                }

                // Holds the hidden rows until the header is expanded again; it exists only after a
                // first collapse.
                mItems.get(position).put("values",listTempMembers);
                mAdapter.notifyItemRangeRemoved(startPosition, deleteCount);
            }
            else
            {
                mItems.get(position).put("open",true);

                // Headers start open, so this branch is reached only after a collapse has stored
                // "values".
                ArrayList<Map<String, Object>> listTempMembers = (ArrayList<Map<String, Object>>) mItems.get(position).get("values");
                for(int index = 0; index < listTempMembers.size(); index++)
                    mItems.add(position + 1,listTempMembers.get(index));

                mAdapter.notifyItemRangeInserted(position + 1,listTempMembers.size());
            }

            // Rebinds the header so its chevron matches the new "open" state.
            notifyItemChanged(position);
        }

        /**
         * Header row views; the chevron id is used as it stands in the layout.
         */
        private class HeaderHolder extends RecyclerView.ViewHolder {
            public TextView txtTitle;
            public ImageView imgExpand;
            public ImageView imgIcon;

            private HeaderHolder(View view) {
                super(view);

                txtTitle = view.findViewById(R.id.txtTitle);
                imgExpand = view.findViewById(R.id.imgExpande);
                imgIcon = view.findViewById(R.id.imgIcon);
            }
        }

        /**
         * Used for the "simple" rows, which are the base and module switches.
         */
        private class NotificationSwitchHolder extends RecyclerView.ViewHolder {
            TextView txtItemTitle;
            SwitchButton switchState;

            private NotificationSwitchHolder(View view) {
                super(view);

                txtItemTitle = view.findViewById(R.id.txtTitle);
                switchState = view.findViewById(R.id.switchState);

            }
        }

        /**
         * Used for country rows: a switch plus a country icon.
         */
        private class NotificationSwitchWithIconHolder extends RecyclerView.ViewHolder {
            TextView txtItemTitle;
            SwitchButton switchState;
            ImageView imgIcon;

            private NotificationSwitchWithIconHolder(View view) {
                super(view);

                txtItemTitle = view.findViewById(R.id.txtTitle);
                switchState = view.findViewById(R.id.switchState);
                imgIcon = view.findViewById(R.id.imgIcon);

            }
        }

        /**
         * Used for the single archive-days row with its editable number field.
         */
        private class NotificationDaysHolder extends RecyclerView.ViewHolder {
                TextView txtItemTitle;
                EditText editDays;


            private NotificationDaysHolder(View view) {
                    super(view);

                    txtItemTitle = view.findViewById(R.id.txtTitle);
                    editDays = view.findViewById(R.id.editDays);
                }
            }

        /**
         * Text-only row placed under section headers.
         */
        private class InfoHolder extends RecyclerView.ViewHolder {
            TextView txtTitle;

            private InfoHolder(View view) {
                super(view);

                txtTitle = view.findViewById(R.id.txtTitle);
            }
        }
    }

    /**
     * Leaves with the same slide animation as the header's back button.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }
}
