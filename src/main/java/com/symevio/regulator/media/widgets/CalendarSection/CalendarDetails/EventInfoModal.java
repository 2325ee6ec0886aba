/*
 * Shows one calendar event as a scrolling list of typed rows inside a modal activity, with
 * weather, an attendance choice and a schedule. onCreate reads the event and day from the
 * launching intent and calls loadData, which fetches the full event and maps it with Gson into
 * CalendarMappingObject before starting getForeCast. That task fetches current weather off the
 * main thread. Back on the main thread it runs processData and buildSchedule to fill mEventItems
 * and mScheduleList, then attaches EventInfoListAdapter. Each row is a map whose "type" key picks
 * its layout, and the schedule, map and user dialogs all read the same mapping object.
 */
package com.symevio.regulator.media.widgets.CalendarSection.CalendarDetails;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDateFormat;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.BadgeView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Address;
import com.symevio.regulator.objects.Category;
import com.symevio.regulator.objects.Document;
import com.symevio.regulator.objects.Event;
import com.symevio.regulator.objects.EventFullInfo;
import com.symevio.regulator.objects.Field;
import com.symevio.regulator.objects.ScheduleItem;
import com.symevio.regulator.objects.User;
import com.symevio.regulator.other.FullImage;
import com.symevio.regulator.other.LocationMapWithPins;
import com.symevio.regulator.other.UserInfo;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.dvdme.ForecastIOLib.ForecastIO;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.viewpagerindicator.UnderlinePageIndicator;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both exits, the header close button and back, finish with the stay_still/push_down transition,
 * so the screen always leaves by sliding down like a modal sheet.
 */
public class EventInfoModal extends FragmentActivity {
    /**
     * Overlay shown while a network call is pending. loadData hides it on each of its failure
     * paths, onPostExecute hides it after the rows are attached, and the setMyChoice callback
     * hides it whatever the outcome.
     */
    private RelativeLayout loaderView;
    /**
     * Used only as the parent argument when inflating dialog layouts, so their root layout params
     * resolve. Every inflate passes false for attachToRoot, so nothing is ever added to it.
     */
    private LinearLayout parent;

    /**
     * Rows of the main list in on-screen order, built by processData. Each map holds a "type" key
     * plus that type's payload key, such as "title", "images", "event", "address", "description"
     * or "field". It stays null until onPostExecute runs.
     */
    private ArrayList<HashMap<String, Object>> mEventItems;
    /**
     * Flat list for the schedule dialog. "date" entries carry a formatted "title", and "time"
     * entries carry a ScheduleItem under "time". It is filled by buildSchedule in the same
     * onPostExecute that attaches the list, so the schedule row cannot be tapped before it exists.
     */
    private ArrayList<HashMap<String, Object>> mScheduleList;

    /**
     * Taken from the "event" extra. Only its name, used for the header and the map screen title,
     * and its eventID, used for the request path, are read here.
     */
    private Event mSelectedEvent;
    /**
     * Set from the "selectedDay" extra, which getLong turns into 0 when the key is missing. It
     * stays null when the intent has no extras at all. It is sent as the forecast time.
     */
    private Long mSelectedDay;
    /**
     * Set once by loadData's callback and read by every row, dialog and count method. setMyChoice
     * later overwrites userAttending in place.
     */
    private CalendarMappingObject mMappingObject;
    /**
     * Written on the background thread in doInBackground and read by the forecast cell only after
     * onPostExecute has attached the adapter. It stays null when the weather fetch threw.
     */
    private JSONObject mForecast;

    /**
     * Starts empty and is replaced in processData by the event's own address list, which may be
     * null. The whole list is handed to the map screen so every address gets a pin.
     */
    private List<Address> mAddresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_listview_modal);
        /*
         * Initialize needed libraries
         *
         */
        new SideMenu(this);

        /*
         * Initialize views
         *
         */
        loaderView = findViewById(R.id.loaderView);
        parent = findViewById(R.id.linearLayout);

        /*
         * Initialize variables
         *
         */
        Bundle bundle = getIntent().getExtras();

        // Without extras both fields stay null. The header call below then dereferences
        // mSelectedEvent, so the "event" extra is required for this screen to open.
        if (bundle != null) {
            mSelectedEvent = (Event) bundle.getSerializable("event");
            mSelectedDay = bundle.getLong("selectedDay");
        }

        // The close button uses the same exit as onBackPressed, so both ways out look identical.
        CustomModalActionBar actionBar = new CustomModalActionBar(this, R.id.frameHeader, 1, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption);
        actionBar.setValues(mSelectedEvent.name, getString(R.string.close), "");
        actionBar.setCancelAction(view -> {
            finish();
            overridePendingTransition(R.anim.stay_still, R.anim.push_down);
        });

        // The empty-state text is hidden up front because, once data arrives, processData always
        // adds at least the title, dates, forecast and choice rows.
        TextView txtNothingFound = findViewById(R.id.txtNothingFound);
        txtNothingFound.setVisibility(View.GONE);

        // Called last, after loaderView is bound, because loadData shows it at once and its
        // callback hides it.
        loadData();
    }

    /**
     * Fetches the full event and, on success, hands off to getForeCast, which builds the rows.
     * Each failure path (no response, a null mapping, or malformed JSON) shows an error dialog and
     * hides the loader, leaving the list empty. The callback returns Unit.INSTANCE because the
     * request manager's Kotlin callback must return Unit.
     */
    private void loadData() {
        loaderView.setVisibility(View.VISIBLE);
        // The request path is the event id followed by a literal 0 segment. A null response is how
        // this callback sees a failed request.
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.GET, "calendar/event/" + mSelectedEvent.eventID + "/" + 0, null, response -> {
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                loaderView.setVisibility(View.GONE);
            } else {
                Gson gson = new Gson();
                try {
                    // Gson fills CalendarMappingObject's public fields by matching JSON keys. Any
                    // key missing from the response leaves its field null.
                    mMappingObject = gson.fromJson(response.toString(), CalendarMappingObject.class);

                    if (mMappingObject == null) {
                        CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                        loaderView.setVisibility(View.GONE);
                    } else {
                        // The forecast runs before any rows are built, so the forecast cell can
                        // read its result. The loader stays visible until onPostExecute.
                        new getForeCast().execute();
                    }
                } catch (JsonSyntaxException e) {
                    // The dialog shows the parser's exception text directly instead of the generic
                    // message.
                    CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), e.toString());
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                    e.printStackTrace();
                    loaderView.setVisibility(View.GONE);
                }
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.push_down);
    }

    /**
     * Fixed row order: title, images if any, dates, one row per address, description if non-empty,
     * qualifying custom fields, forecast, choice, and then schedule if any. For example, an event
     * with two addresses, no images, no description, no fields and a schedule gives seven rows:
     * title, dates, address, address, forecast, myChoice, schedule. mMappingObject.event must be
     * non-null, because the title row dereferences it.
     */
    private void processData() {
        mEventItems = new ArrayList<>();

        HashMap<String, Object> titleHashMap = new HashMap<>();
        titleHashMap.put("title", mMappingObject.event.name);
        titleHashMap.put("type", "title");
        mEventItems.add(titleHashMap);

        if (mMappingObject.event.images != null && !mMappingObject.event.images.isEmpty()) {
            HashMap<String, Object> imagesHashMap = new HashMap<>();
            imagesHashMap.put("type", "images");
            // The list is stored by reference. The image cell gives it to its pager adapter
            // without copying.
            imagesHashMap.put("images", mMappingObject.event.images);
            mEventItems.add(imagesHashMap);
        }

        HashMap<String, Object> dateHashMap = new HashMap<>();
        dateHashMap.put("type", "dates");
        // The whole event is stored so the dates cell can parse startDate and endDate itself at
        // bind time.
        dateHashMap.put("event", mMappingObject.event);
        mEventItems.add(dateHashMap);

        // Assigned before the null check, so mAddresses becomes null when the event has no address
        // list.
        mAddresses = mMappingObject.event.addresses;
        if (mMappingObject.event.addresses != null && !mMappingObject.event.addresses.isEmpty()) {
            for (int i = 0; i < mMappingObject.event.addresses.size(); i++) {
                HashMap<String, Object> addressHashMap = new HashMap<>();
                addressHashMap.put("type", "address");
                addressHashMap.put("address", mMappingObject.event.addresses.get(i));
                mEventItems.add(addressHashMap);
            }
        }

        if (mMappingObject.event.fullDescription != null && !mMappingObject.event.fullDescription.equals("")) {
            HashMap<String, Object> descriptionHashMap = new HashMap<>();
            descriptionHashMap.put("type", "description");
            descriptionHashMap.put("description", mMappingObject.event.fullDescription);
            mEventItems.add(descriptionHashMap);
        }

        if (mMappingObject.event.categories != null && !mMappingObject.event.categories.isEmpty()) {
            for (Category category : mMappingObject.event.categories) {
                if (category.fields != null && !category.fields.isEmpty()) {
                    for (Field field : category.fields) {
                        // Only these six field types become rows. Any other type is skipped. Both
                        // field.type and field.fieldValue must be non-null, because equals is
                        // called on them directly.
                        if (field.type.equals("text") || field.type.equals("textarea") || field.type.equals("checkbox") || field.type.equals("multiselect") || field.type.equals("radio") || field.type.equals("select")) {
                            // A field with an empty value gets no row, so only filled-in fields
                            // appear.
                            if (!field.fieldValue.equals("")) {
                                HashMap<String, Object> fieldHashMap = new HashMap<>();
                                fieldHashMap.put("type", "custom_field");
                                fieldHashMap.put("field", field);
                                mEventItems.add(fieldHashMap);
                            }
                        }
                    }
                }
            }
        }

        // Always added, even when no weather was fetched. In that case the cell hides every one of
        // its parts.
        HashMap<String, Object> forecastHashMap = new HashMap<>();
        forecastHashMap.put("type", "forecast");
        mEventItems.add(forecastHashMap);

        // Always added, so the attendance control shows for every event.
        HashMap<String, Object> myChoiceHashMap = new HashMap<>();
        myChoiceHashMap.put("type", "myChoice");
        mEventItems.add(myChoiceHashMap);

        // A single entry opens the schedule dialog. The individual items live in mScheduleList,
        // not here.
        if (mMappingObject.event.schedule != null && !mMappingObject.event.schedule.isEmpty()) {
            HashMap<String, Object> scheduleHashMap = new HashMap<>();
            scheduleHashMap.put("type", "schedule");
            mEventItems.add(scheduleHashMap);
        }
    }

    /**
     * Groups schedule items under date headers by comparing each item's formatted start date with
     * the previous one. Only runs of equal dates share a header, so the schedule is expected in
     * start order. Dates A, A, B, A give: header A, time, time, header B, time, header A, time.
     * currentDate starts empty, so the first item always gets a header.
     */
    private void buildSchedule() {
        mScheduleList = new ArrayList<>();

        if (mMappingObject.event != null && mMappingObject.event.schedule != null && !mMappingObject.event.schedule.isEmpty()) {
            String currentDate = "";

            for (int i = 0; i < mMappingObject.event.schedule.size(); i++) {
                System.out.println("add something");
                if (!CustomDateFormat.formatDateTimeToDate(mMappingObject.event.schedule.get(i).startDate.date).equals(currentDate)) {
                    // Remembering the date just written is what makes the following same-day items
                    // skip the header.
                    currentDate = CustomDateFormat.formatDateTimeToDate(mMappingObject.event.schedule.get(i).startDate.date);

                    HashMap<String, Object> dateHashMap = new HashMap<>();
                    dateHashMap.put("type", "date");
                    dateHashMap.put("title", currentDate);
                    mScheduleList.add(dateHashMap);

                    HashMap<String, Object> scheduleHashMap = new HashMap<>();
                    scheduleHashMap.put("type", "time");
                    scheduleHashMap.put("time", mMappingObject.event.schedule.get(i));
                    mScheduleList.add(scheduleHashMap);
                } else {
                    HashMap<String, Object> scheduleHashMap = new HashMap<>();
                    scheduleHashMap.put("type", "time");
                    scheduleHashMap.put("time", mMappingObject.event.schedule.get(i));
                    mScheduleList.add(scheduleHashMap);
                }
            }
        }
    }

    /**
     * Opens a bottom-sliding dialog listing mScheduleList through ScheduleListAdapter. The title
     * bar and OK button take the theme color, and a tap outside or on OK dismisses it.
     */
    private void showScheduleDialog() {
        View myView = getLayoutInflater().inflate(R.layout.dialog_list_with_button, parent, false);

        final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(myView);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        // The transparent window background lets the layout's own shape show in place of the
        // default dialog frame.
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ((TextView) myView.findViewById(R.id.txtTitle)).setText(R.string.schedule);
        ((FrameLayout) myView.findViewById(R.id.titleFrame)).setBackgroundColor(Settings.getThemeColor(this));
        ((ListView) myView.findViewById(R.id.lvOptions)).setAdapter(new ScheduleListAdapter());

        Button btnOption = myView.findViewById(R.id.btnOption);
        btnOption.setText(getString(R.string.ok).toUpperCase());
        btnOption.setBackgroundColor(Settings.getThemeColor(this));
        btnOption.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Renders mScheduleList with two layouts: a bold header for "date" entries and a schedule cell
     * for "time" entries. Tapping a schedule cell opens a map dialog for that item's address.
     */
    private class ScheduleListAdapter extends BaseAdapter {
        final LayoutInflater mInflater = (LayoutInflater) EventInfoModal.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        private ScheduleListAdapter() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mScheduleList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the row map. Code that needs data reads mScheduleList
            // directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Any type other than "time" falls back to the header layout, which then expects a "title"
         * value.
         */
        @Override
        public int getItemViewType(int position) {
            if (mScheduleList.get(position).get("type").equals("date")) {
                return 0;
            } else if (mScheduleList.get(position).get("type").equals("time")) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType returns (0 and 1), so the
            // ListView only recycles a view into the same type that created it. That is what makes
            // the holder casts below valid.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ColorCellHolder holder;
            int type = getItemViewType(position);

            switch (type) {

                // The header reuses the generic item layout, with the tick hidden and the title
                // bold.
                case 0: {
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_item_with_image, parent, false);
                        holder = new ColorCellHolder();
                        holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        holder.imgTick = convertView.findViewById(R.id.imgTick);
                        convertView.setTag(holder);
                    } else {
                        holder = (ColorCellHolder) convertView.getTag();
                    }

                    holder.txtTitle.setText(mScheduleList.get(position).get("title").toString());
                    holder.txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.imgTick.setVisibility(View.GONE);

                    break;
                }
                case 1: {
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_event_schedule, parent, false);
                        holder = new ColorCellHolder();
                        holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        holder.imgType = convertView.findViewById(R.id.imgType);
                        holder.txtStartTime = convertView.findViewById(R.id.txtStartTime);
                        holder.txtEndTime = convertView.findViewById(R.id.txtEndTime);
                        holder.txtDescription = convertView.findViewById(R.id.txtDescription);
                        holder.lLayout = convertView.findViewById(R.id.linearLayout);
                        convertView.setTag(holder);
                    } else {
                        holder = (ColorCellHolder) convertView.getTag();
                    }

                    // Only "time" entries reach this branch, so the payload is always a
                    // ScheduleItem.
                    ScheduleItem scheduleItem = (ScheduleItem) mScheduleList.get(position).get("time");

                    holder.imgType.setColorFilter(Settings.getThemeColor(EventInfoModal.this));

                    holder.txtTitle.setText(scheduleItem.name);
                    holder.txtDescription.setText(scheduleItem.description);
                    // Start and end show only times, because the date is already on the group
                    // header above.
                    holder.txtStartTime.setText(CustomDateFormat.formatDateTimeToTime(scheduleItem.startDate.date));
                    holder.txtEndTime.setText(CustomDateFormat.formatDateTimeToTime(scheduleItem.endDate.date));

                    // A fresh dialog is built on every tap. It is shown only when the item's
                    // addressID matches one of the event's addresses. Otherwise the tap does
                    // nothing.
                    holder.lLayout.setOnClickListener(view -> {
                        View myView = getLayoutInflater().inflate(R.layout.dialog_image_with_fields, parent, false);

                        final Dialog dialog = new Dialog(EventInfoModal.this, R.style.DialogSlideAnim);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(myView);
                        dialog.setCanceledOnTouchOutside(true);

                        Window window = dialog.getWindow();
                        if (window != null)
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        DisplayMetrics metrics = getResources().getDisplayMetrics();

                        ((TextView) myView.findViewById(R.id.txtTitle)).setText(scheduleItem.name);
                        ((FrameLayout) myView.findViewById(R.id.titleFrame)).setBackgroundColor(Settings.getThemeColor(EventInfoModal.this));

                        TextView txtOption1 = myView.findViewById(R.id.txtOption1);
                        TextView txtOption2 = myView.findViewById(R.id.txtOption2);
                        Button btnOption = myView.findViewById(R.id.btnOption);
                        LoadingWheel spinner = myView.findViewById(R.id.spinner);
                        spinner.setBarColor(Settings.getThemeColor(EventInfoModal.this));
                        spinner.setRimColor(Settings.getThemeAlphaColor(EventInfoModal.this));
                        spinner.setVisibility(View.VISIBLE);
                        spinner.spin();

                        ImageView imgImg = myView.findViewById(R.id.imgImg);

                        // Converts the image view's layout height into a multiplier from its
                        // hundreds digit by integer division. For example, a height of 250 px
                        // gives 250/100 = 2. Heights of 100–699 px give 1–6. Anything else,
                        // including negative special sizes such as MATCH_PARENT, keeps the default
                        // of 2.
                        int multiplier = 2;
                        if (imgImg.getLayoutParams().height / 100 == 1) {
                            multiplier = 1;
                        } else if (imgImg.getLayoutParams().height / 100 == 2) {
                            multiplier = 2;
                        } else if (imgImg.getLayoutParams().height / 100 == 3) {
                            multiplier = 3;
                        } else if (imgImg.getLayoutParams().height / 100 == 4) {
                            multiplier = 4;
                        } else if (imgImg.getLayoutParams().height / 100 == 5) {
                            multiplier = 5;
                        } else if (imgImg.getLayoutParams().height / 100 == 6) {
                            multiplier = 6;
                        }

                        // An empty Address with a null addressID stands for "no match". The loop
                        // keeps the first address whose addressID equals the item's, so list
                        // entries need non-null ids.
                        Address address = new Address();

                        if (mMappingObject.event.addresses != null) {
                            for (Address address1 : mMappingObject.event.addresses) {
                                if (address1.addressID.equals(scheduleItem.addressID)) {
                                    address = address1;
                                    break;
                                }
                            }
                        }

                        if (address.addressID != null) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imgImg.getLayoutParams();

                            String centerLat = address.lat;
                            String centerLng = address.lng;
                            String markerLat = address.lat;
                            String markerLng = address.lng;

                            // Width comes from the screen width minus five right margins, divided
                            // by 1.5. For example, a 1080 px screen with a 20 px margin gives
                            // (1080 - 100) / 1.5 = 653 px. The height is 100 px per multiplier
                            // step, for example 200 px for multiplier 2.
                            int imageWidth = (int) (((metrics.widthPixels - params.rightMargin * 5) / 1.5));
                            int imageHeight = 100 * multiplier;

                            // Google Static Maps request that centers on the address and places
                            // one gray, unlabelled marker there. %7C is the encoded "|" between
                            // the marker style and its position. The requested height is divided
                            // by 1.5, for example 200 becomes 133. scale=2 doubles the returned
                            // pixel count so the image stays sharp once stretched to the view.
                            String imageURL = "https://maps.googleapis.com/maps/api/staticmap?" +
                                    "center=" + centerLat + "," + centerLng +
                                    "&scale=2" +
                                    "&zoom=16" +
                                    "&markers=color:gray%7Clabel:%7C" + markerLat + "," + markerLng +
                                    "&size=" + imageWidth + "x" + (int) (imageHeight / 1.5);

                            // The view is resized to the full imageHeight, and requestLayout
                            // applies the new height before the image loads into it.
                            imgImg.getLayoutParams().height = imageHeight;
                            imgImg.requestLayout();

                            GlideLoader.setImage(EventInfoModal.this, spinner, imageURL, imgImg);

                            // The first text line is the item's description and the second is the
                            // matched street address. The item name is already in the title bar.
                            txtOption1.setText(scheduleItem.description);
                            txtOption2.setText(address.address);

                            btnOption.setText(getString(R.string.ok).toUpperCase());
                            btnOption.setBackgroundColor(Settings.getThemeColor(EventInfoModal.this));
                            btnOption.setOnClickListener(view1 -> dialog.dismiss());

                            dialog.show();
                        }
                    });

                    break;
                }
            }
            return convertView;
        }
    }

    /**
     * Counts invited users whose attending code equals type. These are the same codes the choice
     * row posts: "1" attend, "0" might go, "2" won't go. Both invitedUsers and every user's
     * attending value must be non-null.
     */
    private int foundCountByType(String type) {
        int typeCount = 0;

        for (User user : mMappingObject.invitedUsers) {
            if (user.attending.equals(type)) {
                typeCount = typeCount + 1;
            }
        }

        return typeCount;
    }

    /**
     * Same filter as foundCountByType, but returns the matching users in list order so a dialog
     * can show them.
     */
    private List<User> foundUsersByType(String type) {
        List<User> userList = new ArrayList<>();

        for (User user : mMappingObject.invitedUsers) {
            if (user.attending.equals(type)) {
                userList.add(user);
            }
        }

        return userList;
    }

    /**
     * Same dialog shell as showScheduleDialog, but lists the given users with UserListAdapter
     * under the given title.
     */
    private void showUserDialog(List<User> userList, String title) {
        View myView = getLayoutInflater().inflate(R.layout.dialog_list_with_button, parent, false);

        final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(myView);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ((TextView) myView.findViewById(R.id.txtTitle)).setText(title);
        ((FrameLayout) myView.findViewById(R.id.titleFrame)).setBackgroundColor(Settings.getThemeColor(this));
        ((ListView) myView.findViewById(R.id.lvOptions)).setAdapter(new UserListAdapter(userList));

        Button btnOption = myView.findViewById(R.id.btnOption);
        btnOption.setText(getString(R.string.ok).toUpperCase());
        btnOption.setBackgroundColor(Settings.getThemeColor(this));
        btnOption.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Posts the user's attendance code for this event. The body carries the code, the event id and
     * a constant "visitor" type. A failure to build the body is only logged, and the request is
     * still sent with whatever keys were set.
     */
    private void setMyChoice(String type) {
        loaderView.setVisibility(View.VISIBLE);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("attending", type);
            jsonObject.put("id", mMappingObject.event.eventID);
            jsonObject.put("type", "visitor");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The response body is ignored. The loader is hidden whenever the callback runs. A missing
        // response shows an error and rebinds the rows to the stored choice; otherwise the new
        // choice is stored.
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.POST, "calendar/event/attending", jsonObject, response -> {
            loaderView.setVisibility(View.GONE);
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                ((BaseAdapter) ((ListView) findViewById(R.id.listView)).getAdapter()).notifyDataSetChanged();
            } else {
                // Storing the code means later rebinds of the choice row check the newly chosen
                // button rather than the old one.
                mMappingObject.userAttending = type;
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Gson target for the event response. Only event, invitedUsers and userAttending are read in
     * this activity. It must be static so Gson can create it without an enclosing activity
     * instance.
     */
    private static class CalendarMappingObject implements Serializable {
        public List<Event> events;
        public EventFullInfo event;
        public List<User> invitedUsers;
        public String editable;
        public String userAttending;
    }

    /**
     * Fetches current weather for the event's first address on a background thread, then builds
     * and shows every row on the main thread. Any failure while fetching only leaves mForecast
     * null, so the rest of the screen still appears.
     */
    private class getForeCast extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                ForecastIO fio = new ForecastIO("YOUR_FORECAST_IO_API_KEY");
                // SI units make the temperature Celsius and the wind speed metres per second,
                // which match the suffixes the forecast cell appends.
                fio.setUnits("si");
                // The selected day is sent as the forecast time, so weather is looked up for that
                // moment. A null mSelectedDay throws here and is caught below.
                fio.setTime(mSelectedDay.toString());
                // Hourly and minutely blocks are excluded because only the "currently" block is
                // read.
                fio.setExcludeURL("hourly,minutely");

                // Only the first address is used. A null or empty address list throws here, and
                // the catch leaves mForecast null. Missing coordinates skip the fetch, and the
                // getCurrently call that follows then fails and is caught.
                if (mMappingObject.event.addresses.get(0).lat != null && mMappingObject.event.addresses.get(0).lng != null) {
                    fio.getForecast(mMappingObject.event.addresses.get(0).lat, mMappingObject.event.addresses.get(0).lng);
                }

                // The library's current-conditions object is copied into an org.json JSONObject
                // through its string form, so the cell can read it by key.
                mForecast = new JSONObject(fio.getCurrently().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result is unused. onPostExecute reads mForecast instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread. processData and buildSchedule must both finish before the
            // adapter is attached, because the adapter reads mEventItems and the schedule row
            // opens mScheduleList.
            processData();
            buildSchedule();

            ((ListView) findViewById(R.id.listView)).setAdapter(new EventInfoListAdapter());

            loaderView.setVisibility(View.GONE);
        }
    }

    // GET ROOT ADAPTER
    private class EventInfoListAdapter extends BaseAdapter {
        final LayoutInflater mInflater = (LayoutInflater) EventInfoModal.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        private EventInfoListAdapter() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Valid only after processData, which is why the adapter is created in onPostExecute
            // and not in onCreate.
            return mEventItems.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Maps each row's "type" string to a ListView view type. Each code must stay below
         * getViewTypeCount. The numbers need not follow list order, so "schedule" is 7 although it
         * is the last row. Unknown or null types fall back to the title layout.
         */
        @Override
        public int getItemViewType(int position) {
            String type = (String) mEventItems.get(position).get("type");
            int returnType;

            if (type == null) {
                returnType = 0;
            } else {
                switch (type) {
                    case "title":
                        returnType = 0;
                        break;
                    case "images":
                        returnType = 1;
                        break;
                    case "dates":
                        returnType = 2;
                        break;
                    case "address":
                        returnType = 3;
                        break;
                    case "description":
                        returnType = 4;
                        break;
                    case "forecast":
                        returnType = 5;
                        break;
                    case "myChoice":
                        returnType = 6;
                        break;
                    case "attending_header":
                        returnType = 8;
                        break;
                    case "attending":
                        returnType = 9;
                        break;
                    case "schedule":
                        returnType = 7;
                        break;
                    case "custom_field":
                        returnType = 10;
                        break;
                    default:
                        returnType = 0;
                        break;
                }
            }

            return returnType;
        }

        @Override
        public int getViewTypeCount() {
            // Covers view types 0 to 10. It must grow whenever getItemViewType gains a higher
            // code.
            return 11;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A single holder class serves every row type, and each branch fills only the fields
            // it needs. Per-type recycling guarantees that a reused view's tag was made by the
            // same branch.
            final CellHolder holder;
            int type = getItemViewType(position);

            switch (type) {

                case 0: {
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_item_title, parent, false);
                        holder = new CellHolder();
                        holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        convertView.setTag(holder);
                    } else {
                        holder = (CellHolder) convertView.getTag();
                    }

                    holder.txtTitle.setText(mEventItems.get(position).get("title").toString());

                    break;
                }
                case 1: {
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_image_pager, parent, false);
                        holder = new CellHolder();
                        holder.spinner = convertView.findViewById(R.id.spinner);
                        holder.viewPager = convertView.findViewById(R.id.viewPager);
                        holder.underlinePageIndicator = convertView.findViewById(R.id.indicator);
                        convertView.setTag(holder);
                    } else {
                        holder = (CellHolder) convertView.getTag();
                    }

                    // The spinner restarts on every bind and is handed to the pager adapter, which
                    // hides it for an image with no key.
                    holder.spinner.setBarColor(Settings.getThemeColor(EventInfoModal.this));
                    holder.spinner.setRimColor(Settings.getThemeAlphaColor(EventInfoModal.this));
                    holder.spinner.spin();
                    holder.spinner.setVisibility(View.VISIBLE);

                    List<Document> images = (List<Document>) mEventItems.get(position).get("images");

                    if (images == null)
                        break;

                    // A new pager adapter is built on each bind, so the pages always reflect the
                    // current list.
                    ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(images, holder.spinner);
                    holder.viewPager.setAdapter(imagePagerAdapter);

                    // The page indicator is wired up only when there is more than one image to
                    // swipe between. INVISIBLE keeps its space in the layout.
                    if (images.size() > 1) {
                        holder.underlinePageIndicator.setViewPager(holder.viewPager, 0);
                        holder.underlinePageIndicator.setBackgroundColor(Settings.getThemeAlphaColor(EventInfoModal.this));
                        holder.underlinePageIndicator.setSelectedColor(Settings.getThemeColor(EventInfoModal.this));
                        holder.underlinePageIndicator.setFades(false);
                    } else {
                        holder.underlinePageIndicator.setVisibility(View.INVISIBLE);
                    }

                    break;
                }
                case 2: {
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_image_4_text_views, parent, false);
                        holder = new CellHolder();
                        holder.txtStartDate = convertView.findViewById(R.id.txtStartDate);
                        holder.txtStartTime = convertView.findViewById(R.id.txtStartTime);
                        holder.txtEndDate = convertView.findViewById(R.id.txtEndDate);
                        holder.txtEndTime = convertView.findViewById(R.id.txtEndTime);
                        holder.imgImage = convertView.findViewById(R.id.imgImage);
                        convertView.setTag(holder);
                    } else {
                        holder = (CellHolder) convertView.getTag();
                    }

                    holder.imgImage.setColorFilter(Settings.getThemeColor(EventInfoModal.this));

                    String startDate;
                    String startTime;
                    String endDate;
                    String endTime;

                    // Expects event dates shaped like "yyyy-MM-dd kk:mm". kk is the 1–24 hour.
                    // DateFormat.parse(String) may ignore trailing text such as seconds.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.getDefault());

                    try {
                        // Each date string is parsed twice, once for the date part and once for
                        // the time part. The date uses the default locale's month abbreviation and
                        // is uppercased below.
                        startDate = DateFormat.format("dd MMM yyyy", simpleDateFormat.parse(((EventFullInfo) mEventItems.get(position).get("event")).startDate).getTime()).toString();
                        startTime = DateFormat.format("kk:mm", simpleDateFormat.parse(((EventFullInfo) mEventItems.get(position).get("event")).startDate).getTime()).toString();
                        endDate = DateFormat.format("dd MMM yyyy", simpleDateFormat.parse(((EventFullInfo) mEventItems.get(position).get("event")).endDate).getTime()).toString();
                        endTime = DateFormat.format("kk:mm", simpleDateFormat.parse(((EventFullInfo) mEventItems.get(position).get("event")).endDate).getTime()).toString();

                        holder.txtStartDate.setText(startDate.toUpperCase());
                        holder.txtStartDate.setTypeface(Typeface.DEFAULT_BOLD);

                        // Same-day events collapse to one line, for example "10:00 - 12:30", with
                        // the end views hidden. Events that span several days show the start and
                        // end date and time separately.
                        if (startDate.equals(endDate)) {
                            holder.txtStartTime.setText(startTime + " - " + endTime);
                            holder.txtEndDate.setVisibility(View.GONE);
                            holder.txtEndTime.setVisibility(View.GONE);
                        } else {
                            holder.txtStartTime.setText(startTime);
                            holder.txtEndDate.setText(endDate.toUpperCase());
                            holder.txtEndDate.setTypeface(Typeface.DEFAULT_BOLD);
                            holder.txtEndTime.setText(endTime);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    break;
                }
                case 3: {
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_item_with_image_2, parent, false);
                        holder = new CellHolder();
                        holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        holder.imgImage = convertView.findViewById(R.id.imgImage);
                        holder.content = convertView.findViewById(R.id.content);
                        convertView.setTag(holder);
                    } else {
                        holder = (CellHolder) convertView.getTag();
                    }

                    // The map screen gets this address's coordinates as its focus, the event name
                    // as its title and the full address list for the pins.
                    Address address = (Address) mEventItems.get(position).get("address");

                    holder.imgImage.setImageResource(R.drawable.zzz_map_marker_radius);
                    holder.imgImage.setColorFilter(Settings.getThemeColor(EventInfoModal.this));
                    holder.txtTitle.setText(address.address);

                    holder.content.setOnClickListener(v -> {
                        Intent intent = new Intent(EventInfoModal.this, LocationMapWithPins.class);
                        intent.putExtra("longitude", address.lng);
                        intent.putExtra("latitude", address.lat);
                        intent.putExtra("title", mSelectedEvent.name);
                        // Gson builds List fields as ArrayList, so the cast to Serializable holds
                        // for the list it produced.
                        intent.putExtra("addresses", (Serializable) mAddresses);

                        EventInfoModal.this.startActivity(intent);
                        EventInfoModal.this.overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                    });

                    break;
                }
                case 4: {
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_text_view, parent, false);
                        holder = new CellHolder();
                        holder.txtAbout = convertView.findViewById(R.id.txtAbout);
                        convertView.setTag(holder);
                    } else {
                        holder = (CellHolder) convertView.getTag();
                    }

                    holder.txtAbout.setText(mEventItems.get(position).get("description").toString());

                    break;
                }
                case 5: {
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_forecast, parent, false);
                        holder = new CellHolder();
                        holder.txtTemp = convertView.findViewById(R.id.txtTemp);
                        holder.imgIcon = convertView.findViewById(R.id.imgIcon);
                        holder.txtWind = convertView.findViewById(R.id.txtWind);
                        holder.imgWind = convertView.findViewById(R.id.imgWind);
                        holder.txtHumidity = convertView.findViewById(R.id.txtHumidity);
                        holder.imgHumidity = convertView.findViewById(R.id.imgHumidity);
                        convertView.setTag(holder);
                    } else {
                        holder = (CellHolder) convertView.getTag();
                    }

                    holder.imgIcon.setColorFilter(Settings.getThemeColor(EventInfoModal.this));
                    holder.imgHumidity.setColorFilter(Settings.getThemeColor(EventInfoModal.this));
                    holder.imgWind.setColorFilter(Settings.getThemeColor(EventInfoModal.this));

                    System.out.println(String.valueOf(mForecast));

                    // Empty defaults make each missing value hide its own part of the cell below.
                    String temperature = "";
                    String icon = "";
                    String windSpeed = "";
                    String humidity = "";

                    // No forecast is available when the request failed or the event has no usable address
                    if (mForecast != null) {
                        try {
                            // JSONObject.get throws on a missing key, which skips every later
                            // assignment. For example, a response without "icon" still fills the
                            // temperature, but leaves icon, wind and humidity empty.
                            temperature = mForecast.get("temperature").toString();
                            icon = mForecast.get("icon").toString();
                            windSpeed = mForecast.get("windSpeed").toString();
                            humidity = mForecast.get("humidity").toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (temperature != null && !temperature.equals("")) {
                        holder.txtTemp.setVisibility(View.VISIBLE);
                        // Rounded to one decimal with Locale.US so the separator is always a dot,
                        // for example 21.456 becomes "21.5°C". A temperature that is not numeric
                        // would throw here.
                        holder.txtTemp.setText(String.format(Locale.US, "%.1f", Double.parseDouble(temperature)) + "°C");
                    } else {
                        holder.txtTemp.setVisibility(View.GONE);
                    }

                    if (icon != null && !icon.equals("")) {
                        holder.imgIcon.setVisibility(View.VISIBLE);

                        // Icon names map to bundled drawables. A name not listed keeps the view
                        // visible with whatever image it already had.
                        switch (icon) {
                            case "clear-day":
                                holder.imgIcon.setImageResource(R.drawable.weather_clear_day);
                                break;
                            case "clear-night":
                                holder.imgIcon.setImageResource(R.drawable.weather_clear_night);
                                break;
                            case "rain":
                                holder.imgIcon.setImageResource(R.drawable.weather_rain);
                                break;
                            case "snow":
                                holder.imgIcon.setImageResource(R.drawable.weather_snow);
                                break;
                            case "sleet":
                                holder.imgIcon.setImageResource(R.drawable.weather_sleet);
                                break;
                            case "wind":
                                holder.imgIcon.setImageResource(R.drawable.weather_wind);
                                break;
                            case "tornado":
                                holder.imgIcon.setImageResource(R.drawable.weather_tornado);
                                break;
                            case "fog":
                                holder.imgIcon.setImageResource(R.drawable.weather_fog);
                                break;
                            case "cloudy":
                                holder.imgIcon.setImageResource(R.drawable.weather_cloudy);
                                break;
                            case "partly-cloudy-day":
                                holder.imgIcon.setImageResource(R.drawable.weather_partly_cloudy_day);
                                break;
                            case "partly-cloudy-night":
                                holder.imgIcon.setImageResource(R.drawable.weather_partly_cloudy_night);
                                break;
                            case "hail":
                                holder.imgIcon.setImageResource(R.drawable.weather_hail);
                                break;
                            case "thunderstorm":
                                holder.imgIcon.setImageResource(R.drawable.weather_thunderstorm);
                                break;
                        }
                    } else {
                        holder.imgIcon.setVisibility(View.GONE);
                    }

                    if (windSpeed != null && !windSpeed.equals("")) {
                        holder.txtWind.setVisibility(View.VISIBLE);
                        holder.imgWind.setVisibility(View.VISIBLE);
                        // The value is shown as received, in m/s because of the SI units
                        // requested.
                        holder.txtWind.setText(windSpeed + " m/s");
                    } else {
                        holder.txtWind.setVisibility(View.GONE);
                        holder.imgWind.setVisibility(View.GONE);
                    }

                    if (humidity != null && !humidity.equals("")) {
                        holder.txtHumidity.setVisibility(View.VISIBLE);
                        holder.imgHumidity.setVisibility(View.VISIBLE);
                        // Humidity arrives as a fraction and is shown as a whole percentage, for
                        // example 0.63 becomes "63%".
                        humidity = String.format(Locale.US, "%.0f", Double.parseDouble(humidity) * 100);
                        holder.txtHumidity.setText(humidity + "%");
                    } else {
                        holder.txtHumidity.setVisibility(View.GONE);
                        holder.imgHumidity.setVisibility(View.GONE);
                    }

                    break;
                }
                case 6: {
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_three_segments, parent, false);
                        holder = new CellHolder();
                        holder.segmentedGroup = convertView.findViewById(R.id.segmentedGroup);
                        holder.btnOne = convertView.findViewById(R.id.btnOne);
                        holder.btnTwo = convertView.findViewById(R.id.btnTwo);
                        holder.btnThree = convertView.findViewById(R.id.btnThree);
                        convertView.setTag(holder);
                    } else {
                        holder = (CellHolder) convertView.getTag();
                    }

                    holder.segmentedGroup.setTintColor(Settings.getThemeColor(EventInfoModal.this));

                    holder.btnOne.setText(R.string.i_will_attend);
                    holder.btnTwo.setText(R.string.i_might_go);
                    holder.btnThree.setText(R.string.i_wont_go);

                    // The old listener is removed first, because clearCheck on a recycled row
                    // would otherwise fire it and post a choice.
                    holder.segmentedGroup.setOnCheckedChangeListener(null);
                    holder.segmentedGroup.clearCheck();

                    // userAttending must be non-null, because a switch on a null String throws.
                    // Any value other than "1", "0" or "2" leaves all three buttons unchecked.
                    switch (mMappingObject.userAttending) {
                        case "1":
                            holder.btnOne.setChecked(true);
                            break;
                        case "0":
                            holder.btnTwo.setChecked(true);
                            break;
                        case "2":
                            holder.btnThree.setChecked(true);
                            break;
                    }

                    // The stored choice is checked before this view's listener is attached, so no
                    // bind posts it back to the server. The codes match the buttons:
                    // "1" attend, "0" might go, "2" won't go.
                    holder.segmentedGroup.setOnCheckedChangeListener((radioGroup, i) -> {
                        if (i == R.id.btnOne) {
                            setMyChoice("1");
                        } else if (i == R.id.btnTwo) {
                            setMyChoice("0");
                        } else if (i == R.id.btnThree) {
                            setMyChoice("2");
                        }
                    });

                    break;
                }
                case 7: {
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_item_with_image, parent, false);
                        holder = new CellHolder();
                        holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        holder.imgTick = convertView.findViewById(R.id.imgTick);
                        holder.content = convertView.findViewById(R.id.linearLayout);
                        convertView.setTag(holder);
                    } else {
                        holder = (CellHolder) convertView.getTag();
                    }

                    holder.txtTitle.setText(getString(R.string.schedule));
                    holder.imgTick.setColorFilter(Settings.getThemeColor(EventInfoModal.this));
                    holder.imgTick.setImageDrawable(ContextCompat.getDrawable(EventInfoModal.this, R.drawable.zzz_chevron_right));
                    // The tap opens the schedule dialog built from mScheduleList.
                    holder.content.setOnClickListener(view -> showScheduleDialog());

                    break;
                }
                case 8: {
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_item_title_5, parent, false);
                        holder = new CellHolder();
                        holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        // The grey header background is set once when the view is created, since
                        // it never changes between binds.
                        holder.txtTitle.setBackgroundColor(ContextCompat.getColor(EventInfoModal.this, R.color.mega_light_grey));
                        convertView.setTag(holder);
                    } else {
                        holder = (CellHolder) convertView.getTag();
                    }

                    holder.txtTitle.setText(getString(R.string.attendance));

                    break;
                }
                case 9: {
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_text_with_badge, parent, false);
                        holder = new CellHolder();
                        holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        holder.txtUnread = convertView.findViewById(R.id.txtUnread);
                        holder.imgTick = convertView.findViewById(R.id.imgMore);
                        holder.row = convertView.findViewById(R.id.row);
                        convertView.setTag(holder);
                    } else {
                        holder = (CellHolder) convertView.getTag();
                    }

                    holder.imgTick.setColorFilter(Settings.getThemeColor(EventInfoModal.this));
                    holder.txtUnread.setBadgeBackgroundColor(Settings.getThemeColor(EventInfoModal.this));

                    // Subtype codes differ from attendance codes. Subtype "0" counts code "1"
                    // (attending), "1" counts code "0" (might go), and "2" counts code "2" (not
                    // going).
                    if (mEventItems.get(position).get("subtype").toString().equals("0")) {
                        holder.txtTitle.setText(getString(R.string.staff_attending));
                        holder.txtUnread.setText("" + foundCountByType("1"));
                        holder.row.setOnClickListener(view -> {
                            // The badge text doubles as the guard, so a count of "0" opens no
                            // empty dialog.
                            if (!holder.txtUnread.getText().equals("0"))
                                showUserDialog(foundUsersByType("1"), holder.txtTitle.getText().toString());
                        });
                    } else if (mEventItems.get(position).get("subtype").toString().equals("1")) {
                        holder.txtTitle.setText(getString(R.string.staff_might_be_going));
                        holder.txtUnread.setText("" + foundCountByType("0"));
                        holder.row.setOnClickListener(view -> {
                            if (!holder.txtUnread.getText().equals("0"))
                                showUserDialog(foundUsersByType("0"), holder.txtTitle.getText().toString());
                        });
                    } else if (mEventItems.get(position).get("subtype").toString().equals("2")) {
                        holder.txtTitle.setText(getString(R.string.staff_not_going));
                        holder.txtUnread.setText("" + foundCountByType("2"));
                        holder.row.setOnClickListener(view -> {
                            if (!holder.txtUnread.getText().equals("0"))
                                showUserDialog(foundUsersByType("2"), holder.txtTitle.getText().toString());
                        });
                    } else if (mEventItems.get(position).get("subtype").toString().equals("3")) {
                        holder.txtTitle.setText(getString(R.string.staff_working));
                        holder.txtUnread.setText("0");
                    } else if (mEventItems.get(position).get("subtype").toString().equals("4")) {
                        holder.txtTitle.setText(getString(R.string.public_users_who_are_attending));
                        holder.txtUnread.setText("0");
                    } else if (mEventItems.get(position).get("subtype").toString().equals("5")) {
                        holder.txtTitle.setText(getString(R.string.dealers_that_are_attending));
                        holder.txtUnread.setText("0");
                    }

                    break;
                }
                case 10: {
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_two_text_views, parent, false);
                        holder = new CellHolder();
                        holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        holder.txtValue = convertView.findViewById(R.id.txtValue);
                        convertView.setTag(holder);
                    } else {
                        holder = (CellHolder) convertView.getTag();
                    }

                    // One row per qualifying custom field, with the field name as the label and
                    // its value in the theme color.
                    Field field = (Field) mEventItems.get(position).get("field");
                    holder.txtTitle.setText(field.name);
                    holder.txtValue.setText(field.fieldValue);
                    holder.txtValue.setTextColor(Settings.getThemeColor(EventInfoModal.this));

                    break;
                }
            }
            return convertView;
        }
    }

    /**
     * Lists the given users with their thumbnails. A tap on an entry opens that user's profile
     * screen. The list is held by reference, not copied.
     */
    private class UserListAdapter extends BaseAdapter {
        final LayoutInflater mInflater;
        final List<User> list;

        private UserListAdapter(List<User> list) {
            this.list = list;
            this.mInflater = (LayoutInflater) EventInfoModal.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ColorCellHolder holder;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_dealer_file, parent, false);
                holder = new ColorCellHolder();
                holder.imgFile = convertView.findViewById(R.id.imgFile);
                holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                holder.row = convertView.findViewById(R.id.row);
                holder.lLayout = convertView.findViewById(R.id.linearLayout);
                convertView.setTag(holder);
            } else {
                holder = (ColorCellHolder) convertView.getTag();
            }

            User item = list.get(position);

            // The spinner is looked up on each bind rather than cached in the holder, and the
            // image loader receives it along with the thumbnail URL.
            LoadingWheel spinner = convertView.findViewById(R.id.spinner);
            spinner.setBarColor(Settings.getThemeColor(EventInfoModal.this));
            spinner.setRimColor(Settings.getThemeAlphaColor(EventInfoModal.this));
            spinner.setVisibility(View.VISIBLE);
            spinner.spin();
            GlideLoader.setImage(EventInfoModal.this, spinner, item.thumb, holder.imgFile);

            holder.txtTitle.setText(item.name);
            // The layout's extra row is hidden because this list shows only the picture and the
            // name.
            holder.row.setVisibility(View.GONE);

            // A new white background with a 1 px light grey border is built on every bind to frame
            // each entry.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.WHITE);
            gradientDrawable.setStroke(1, ContextCompat.getColor(EventInfoModal.this, R.color.light_grey));

            holder.lLayout.setBackground(gradientDrawable);
            holder.lLayout.setOnClickListener(view -> {
                Intent intent = new Intent(EventInfoModal.this, UserInfo.class);
                // Only the user id is passed, and the profile screen opens sliding up.
                intent.putExtra("user", item.userID);
                startActivity(intent);

                overridePendingTransition(R.anim.push_up, R.anim.stay_still);
            });

            return convertView;
        }
    }

    /**
     * Pages through the event's images, one PhotoView per page, all sharing the cell's spinner.
     * Zoom is off inside the pager, and a tap opens the full-screen image viewer for that
     * document.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        public List<Document> images;
        public LoadingWheel spinner;

        private ImagePagerAdapter(List<Document> images, LoadingWheel spinner) {
            this.images = images;
            this.spinner = spinner;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(EventInfoModal.this);

            photoView.setZoomable(false);
            photoView.setOnClickListener(view -> {
                Intent intent = new Intent(EventInfoModal.this, FullImage.class);
                intent.putExtra("document", images.get(position));

                EventInfoModal.this.startActivity(intent);
                EventInfoModal.this.overridePendingTransition(R.anim.push_up, R.anim.stay_still);
            });

            // A document whose lKey() value is empty shows the bundled placeholder and hides the
            // spinner. Any other value is loaded through S3FileDownloader.
            String key = images.get(position).lKey();

            if (key.equals("")) {
                spinner.setVisibility(View.INVISIBLE);
                photoView.setImageResource(R.drawable.no_image);
            } else {
                S3FileDownloader.setImage(key, EventInfoModal.this, spinner, photoView);
            }

            // The page view must be added to the container and returned as the page's key object.
            // isViewFromObject relies on that identity, and destroyItem removes the same view.
            container.addView(photoView);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Union of the views used by all of EventInfoListAdapter's row layouts. Each view type fills
     * only its own subset, so the other fields are null on that row.
     */
    private static final class CellHolder {
        ImageView imgImage;
        ImageView imgTick;
        ImageView imgWind;
        ImageView imgHumidity;
        ImageView imgIcon;
        TextView txtTitle;
        TextView txtStartDate;
        TextView txtEndDate;
        TextView txtStartTime;
        TextView txtEndTime;
        TextView txtAbout;
        TextView txtTemp;
        TextView txtWind;
        TextView txtHumidity;
        RadioButton btnOne;
        RadioButton btnTwo;
        RadioButton btnThree;
        SegmentedGroup segmentedGroup;
        ViewPager viewPager;
        LoadingWheel spinner;
        UnderlinePageIndicator underlinePageIndicator;
        TextView txtValue;
        BadgeView txtUnread;
        LinearLayout row;
        LinearLayout content;
    }

    /**
     * Holder shared by the schedule header and item cells and the user list cells. Each layout
     * fills only the fields it has.
     */
    private static final class ColorCellHolder {
        ImageView imgFile;
        ImageView imgTick;
        TextView txtTitle;
        TableRow row;
        LinearLayout lLayout;
        ImageView imgType;
        TextView txtStartTime;
        TextView txtEndTime;
        TextView txtDescription;
    }
}
