/*
 * Shows one calendar event in a full-screen modal list. The event id from the launching intent is
 * fetched from the calendar API and parsed with Gson, then a weather lookup runs in the background
 * before the list is built. The fetched data lands in a shared mapping object and a forecast
 * field; processData and buildSchedule turn them into lists of typed maps, and
 * EventInfoListAdapter picks a row layout from each map's type key. Rows open further screens or
 * bottom dialogs: the address map, full-size images, the schedule with per-item map previews, and
 * lists of invited users. The attendance row posts the viewer's choice and puts the old choice
 * back if the post fails.
 */
package com.symevio.regulator.media.widgets.CalendarSection.CalendarDetails;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.BadgeView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Address;
import com.symevio.regulator.objects.Category;
import com.symevio.regulator.objects.Event;
import com.symevio.regulator.objects.EventFullInfo;
import com.symevio.regulator.objects.Field;
import com.symevio.regulator.objects.Image;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launched with the string extras "name" and "id": the name becomes the header title and the map
 * screen's title, and the id goes into the request path. Closing by the header button or by back
 * plays the same slide-down transition.
 */
public class CustomEventInfoModal extends FragmentActivity {

    // For Content ListView
    private LinearLayout parent;
    /**
     * One map per list row, in display order. The "type" key selects the row layout in
     * EventInfoListAdapter, and the other keys carry that row's payload, such as "images",
     * "event", "address", "description" or "field". Filled by processData once the forecast task
     * has finished.
     */
    private ArrayList<HashMap<String, Object>> mEventItems;
    /**
     * Flattened schedule for the schedule dialog. "date" maps carry a formatted day under "title",
     * and "time" maps carry a ScheduleItem under "time". Filled by buildSchedule, where a date map
     * comes before the first item of each run of same-day items.
     */
    private ArrayList<HashMap<String, Object>> mScheduleList;

    /**
     * The event's addresses, passed as a whole to the map screen so it receives every address and
     * not just the tapped one. processData replaces this with the event's own list, which may be
     * null.
     */
    private List<Address> mAddresses=new ArrayList<>();
    /**
     * Taken from the intent rather than from the fetched event, and used both for the header and
     * for the map screen's title.
     */
    private String eventName;

    /**
     * Overlay that covers the screen while a request is in flight. loadData and setMyChoice show
     * it, and their completion paths hide it.
     */
    private RelativeLayout loaderView;
    /**
     * Parsed event response, set in loadData and read by every later step. processData, the
     * adapters and setMyChoice all expect it to be non-null with a non-null event, and loadData
     * checks exactly that before starting the forecast task.
     */
    private CalendarMappingObject mMappingObject;
    /**
     * Current weather conditions from the forecast task. It stays null when the lookup fails, and
     * the forecast row then hides each of its values.
     */
    private JSONObject mForecast;


    // For retrieving the event information via API
    private String eventId;

    /**
     * Gson target for the event response, with fields matched by name to the response's top-level
     * keys. invitedUsers feeds the attendance counts, and userAttending holds the viewer's choice
     * code ("0" might go, "1" will attend, "2" won't go).
     */
    private static class CalendarMappingObject implements Serializable {
        public List<Event> events;
        public EventFullInfo event;
        public List<User> invitedUsers;
        public String userAttending;
        public String editable;
    }


    /**
     * Requests the event with GET. The callback then takes one of two paths: it shows an error
     * dialog and hides the loader, or it hands off to the forecast task, which hides the loader
     * after the list is built. The lambda returns Unit.INSTANCE because the request manager's
     * callback is typed to return Kotlin's Unit.
     */
    private void loadData() {
        loaderView.setVisibility(View.VISIBLE);

        // The path is the event id followed by a fixed "/0" segment. A null response is how this
        // callback sees a failed request.
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.GET, "calendar/event/" + eventId + "/0", null, response -> {
            if (response == null) {
                CustomDialog dialog = new CustomDialog(CustomEventInfoModal.this, -1, getString(R.string.error), getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
                loaderView.setVisibility(View.GONE);
            } else {

                Gson gson = new Gson();
                try {
                    // A null result (e.g. from an empty body) or one without an event gets the same
                    // error dialog as a null response. Malformed JSON is caught below, and the
                    // exception text is shown instead.
                    mMappingObject = gson.fromJson(response.toString(), CalendarMappingObject.class);

                    if (mMappingObject == null || mMappingObject.event == null) {
                        CustomDialog dialog = new CustomDialog(CustomEventInfoModal.this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());

                        loaderView.setVisibility(View.GONE);

                    } else {

                        // Parsing produced an event, so the weather lookup runs next. The list
                        // itself is only built in the task's onPostExecute, after mForecast has
                        // been set or left null.
                        getForeCast getForeCast = new getForeCast();
                        getForeCast.execute();

                    }
                } catch (JsonSyntaxException e) {
                    CustomDialog dialog = new CustomDialog(CustomEventInfoModal.this, -1, getString(R.string.error), e.toString());
                    dialog.setBtnOption1(dialog.simpleDismiss());

                    loaderView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
            return Unit.INSTANCE;
        });

    }

    /**
     * The extras must be read before the action bar is set up and before loadData, because the
     * title and the request path use them. Without extras, both eventName and eventId stay null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview_modal);
        new SideMenu(CustomEventInfoModal.this);

        loaderView = findViewById(R.id.loaderView);
        parent = findViewById(R.id.linearLayout);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            eventName = extras.getString("name");
            eventId = extras.getString("id");
        }

        final CustomModalActionBar customModalActionBar = new CustomModalActionBar(CustomEventInfoModal.this, R.id.frameHeader, 1, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption);
        customModalActionBar.setValues(eventName, getString(R.string.close), "");
        // The header's cancel button closes the modal with the slide-down exit. The third button
        // is given an empty label.
        customModalActionBar.setCancelAction(view -> {
            finish();
            overridePendingTransition(R.anim.stay_still, R.anim.push_down);
        });

        // The shared layout's empty-state text is hidden. This screen either fills the list itself
        // or reports a failure through an error dialog.
        TextView txtNothingFound = findViewById(R.id.txtNothingFound);
        txtNothingFound.setVisibility(View.GONE);

        // Starts the fetch. Everything else on the screen is filled in from its callbacks.
        loadData();

    }


    /**
     * Back behaves like the close button and uses the same stay-still and push-down transition
     * pair.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.push_down);
    }

    /****************************************************************************************************
     * processData
     ****************************************************************************************************/
    private void processData() {
        // Events
        mEventItems = new ArrayList<>();
        // Rows are appended in display order: title; image pager if there are images; dates; one
        // row per address; description if it is non-empty; qualifying custom fields; forecast and
        // attendance rows, which are added unconditionally; and a schedule link only when the
        // schedule is non-empty. Example: an event with two addresses, no images, no description
        // and no schedule yields title, dates, address, address, forecast, myChoice.
        HashMap<String, Object> map = new HashMap<>();
        map.put("title", mMappingObject.event.name);
        map.put("type", "title");
        mEventItems.add(map);

        if (mMappingObject.event.images != null && !mMappingObject.event.images.isEmpty()) {
            HashMap<String, Object> map2 = new HashMap<>();
            map2.put("type", "images");
            map2.put("images", mMappingObject.event.images);
            mEventItems.add(map2);
        }

        HashMap<String, Object> map3 = new HashMap<>();
        map3.put("type", "dates");
        map3.put("event", mMappingObject.event);
        mEventItems.add(map3);

        // mAddresses takes the same list, which may be null, so the address rows' tap handler can
        // pass it to the map screen.
        mAddresses=mMappingObject.event.addresses;

        if (mMappingObject.event.addresses != null && !mMappingObject.event.addresses.isEmpty()) {
            for (int i = 0; i < mMappingObject.event.addresses.size(); i++) {
                HashMap<String, Object> map4 = new HashMap<>();
                map4.put("type", "address");
                map4.put("address", mMappingObject.event.addresses.get(i));
                mEventItems.add(map4);
            }
        }

        if (mMappingObject.event.fullDescription != null && !mMappingObject.event.fullDescription.equals("")) {
            HashMap<String, Object> map5 = new HashMap<>();
            map5.put("type", "description");
            map5.put("description", mMappingObject.event.fullDescription);
            mEventItems.add(map5);
        }

        if (mMappingObject.event.categories != null && !mMappingObject.event.categories.isEmpty()) {
            for (final Category category : mMappingObject.event.categories) {
                if (category.fields != null && !category.fields.isEmpty()) {
                    for (final Field field : category.fields) {
                        // Only these six field types become name and value rows, and only when
                        // fieldValue is not empty; other types are skipped. Both field.type and
                        // field.fieldValue are the receivers of equals, so each field of a
                        // category with fields needs both to be set.
                        if (field.type.equals("text") || field.type.equals("textarea") || field.type.equals("checkbox") || field.type.equals("multiselect") || field.type.equals("radio") || field.type.equals("select")) {
                            if (!field.fieldValue.equals("")) {
                                HashMap<String, Object> map10 = new HashMap<>();
                                map10.put("type", "custom_field");
                                map10.put("field", field);
                                mEventItems.add(map10);
                            }
                        }
                    }
                }
            }
        }

        // The forecast row is added even when no forecast data is available. Its cell hides
        // whichever values are missing.
        HashMap<String, Object> map6 = new HashMap<>();
        map6.put("type", "forecast");
        mEventItems.add(map6);

        HashMap<String, Object> map7 = new HashMap<>();
        map7.put("type", "myChoice");
        mEventItems.add(map7);

        // The schedule row is only a link. The items themselves go to mScheduleList through
        // buildSchedule and are shown in the dialog it opens.
        if (mMappingObject.event.schedule != null && !mMappingObject.event.schedule.isEmpty()) {

            HashMap<String, Object> mapSchedule = new HashMap<>();
            mapSchedule.put("type", "schedule");
            mEventItems.add(mapSchedule);
        }

    }

    /****************************************************************************************************
     * buildSchedule
     ****************************************************************************************************/
    private void buildSchedule() {
        // Groups schedule items under date headers by comparing each item's formatted start date
        // with the previous one. Example: items starting on day A, day A and day B produce date A,
        // time, time, date B, time. Only consecutive items share a header, so a day that reappears
        // after another day gets a second header. The list is reset first, so it is empty when
        // there is no schedule.
        mScheduleList = new ArrayList<>();
        if (mMappingObject.event != null && mMappingObject.event.schedule != null && !mMappingObject.event.schedule.isEmpty()) {

            String lastDate = "";

            for (int i = 0; i < mMappingObject.event.schedule.size(); i++) {
                System.out.println("add something");
                if (!CustomDateFormat.formatDateTimeToDate(mMappingObject.event.schedule.get(i).startDate.date).equals(lastDate)) {
                    lastDate = CustomDateFormat.formatDateTimeToDate(mMappingObject.event.schedule.get(i).startDate.date);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", "date");
                    map.put("title", lastDate);
                    mScheduleList.add(map);

                    HashMap<String, Object> map2 = new HashMap<>();
                    map2.put("type", "time");
                    map2.put("time", mMappingObject.event.schedule.get(i));
                    mScheduleList.add(map2);

                } else {
                    // Same day as the previous item, so only the time row is added under the
                    // header already in place.
                    HashMap<String, Object> map2 = new HashMap<>();
                    map2.put("type", "time");
                    map2.put("time", mMappingObject.event.schedule.get(i));
                    mScheduleList.add(map2);
                }


            }
        }

    }

    /****************************************************************************************************
     * showScheduleDialog
     ****************************************************************************************************/
    private void showScheduleDialog() {

        // The parent is used only for layout parameters, because attachToRoot is false. The view
        // then becomes the content of a new slide-animated dialog with no title bar, whose window
        // background is made transparent.
        View v1 = getLayoutInflater().inflate(R.layout.dialog_list_with_button, parent, false);

        final Dialog mBottomSheetDialog = new Dialog(CustomEventInfoModal.this, R.style.DialogSlideAnim);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(v1);

        mBottomSheetDialog.setCanceledOnTouchOutside(true);
        Window window = mBottomSheetDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView txtTitle = v1.findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.schedule);
        FrameLayout titleFrame = v1.findViewById(R.id.titleFrame);
        titleFrame.setBackgroundColor(Settings.getThemeColor(CustomEventInfoModal.this));


        ListView lv = v1.findViewById(R.id.lvOptions);
        // ScheduleListAdapter reads mScheduleList, which buildSchedule fills in onPostExecute
        // before the list, and so the schedule row that opens this dialog, is set up.
        lv.setAdapter(new ScheduleListAdapter());


        Button btnOption = v1.findViewById(R.id.btnOption);
        btnOption.setText(getString(R.string.ok).toUpperCase());
        btnOption.setBackgroundColor(Settings.getThemeColor(CustomEventInfoModal.this));
        btnOption.setOnClickListener(view -> mBottomSheetDialog.dismiss());

        mBottomSheetDialog.show();
    }

    /****************************************************************************************************
     * foundCountByType
     ****************************************************************************************************/
    private int foundCountByType(String type) {
        // Counts the invited users whose attending code equals type. Example: codes "1", "0", "1"
        // give 2 for "1" and 1 for "0". It iterates invitedUsers directly, and each user's
        // attending value is the receiver of equals.
        int count = 0;
        for (User user : mMappingObject.invitedUsers) {
            if (user.attending.equals(type)) {
                count = count + 1;
            }
        }
        return count;
    }

    /****************************************************************************************************
     * foundUsersByType
     ****************************************************************************************************/
    private List<User> foundUsersByType(String type) {
        // Applies the same filter as foundCountByType but collects the matching users, in list
        // order, for showUserDialog.
        List<User> users = new ArrayList<>();
        for (User user : mMappingObject.invitedUsers) {
            if (user.attending.equals(type)) {
                users.add(user);
            }
        }
        return users;
    }

    /****************************************************************************************************
     * showUserDialog
     ****************************************************************************************************/
    private void showUserDialog(List<User> users, String title) {

        // Builds the same slide-up dialog as the schedule one. It is titled with the tapped row's
        // label and lists the given users, and tapping a user opens that user's profile.
        View v1 = getLayoutInflater().inflate(R.layout.dialog_list_with_button, parent, false);

        final Dialog mBottomSheetDialog = new Dialog(CustomEventInfoModal.this, R.style.DialogSlideAnim);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(v1);

        mBottomSheetDialog.setCanceledOnTouchOutside(true);
        Window window = mBottomSheetDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView txtTitle = v1.findViewById(R.id.txtTitle);
        txtTitle.setText(title);
        FrameLayout titleFrame = v1.findViewById(R.id.titleFrame);
        titleFrame.setBackgroundColor(Settings.getThemeColor(CustomEventInfoModal.this));


        ListView lv = v1.findViewById(R.id.lvOptions);
        lv.setAdapter(new UserListAdapter(users));

        Button btnOption = v1.findViewById(R.id.btnOption);
        btnOption.setText(getString(R.string.ok).toUpperCase());
        btnOption.setBackgroundColor(Settings.getThemeColor(CustomEventInfoModal.this));
        btnOption.setOnClickListener(view -> mBottomSheetDialog.dismiss());
        mBottomSheetDialog.show();
    }

    /****************************************************************************************************
     * setMyChoice
     ****************************************************************************************************/
    private void setMyChoice(String attending) {
        // Posts the viewer's attendance code ("0", "1" or "2") for this event, with the type
        // "visitor", to the attending endpoint. The loader covers the screen until the response
        // arrives and is hidden on success and on failure alike.
        loaderView.setVisibility(View.VISIBLE);

        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("attending", attending);
            mJSONObject.put("id", mMappingObject.event.eventID);
            mJSONObject.put("type", "visitor");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The choice is stored at once. On a failed post the previous value is restored and the
        // list is redrawn, so the choice row shows it again.
        final String previous = mMappingObject.userAttending;
        mMappingObject.userAttending = attending;
        // On a non-null response nothing else changes, because the segmented control already shows
        // the choice that was tapped and userAttending was set before the post.
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.POST, "calendar/event/attending", mJSONObject, response -> {
            loaderView.setVisibility(View.GONE);
            if (response == null) {
                mMappingObject.userAttending = previous;
                ((BaseAdapter) ((ListView) findViewById(R.id.listView)).getAdapter()).notifyDataSetChanged();
                CustomDialog dialog = new CustomDialog(CustomEventInfoModal.this, -1, getString(R.string.error), getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
            }
            return Unit.INSTANCE;
        });

    }

    /**
     * Renders mEventItems with one layout per row type, and all layouts share CellHolder. ListView
     * only hands a recycled view to a row of the same view type, so the tag cast in each case
     * finds the views that same case filled in when it created the view.
     */
    private class EventInfoListAdapter extends BaseAdapter {

        final LayoutInflater mInflater;

        private EventInfoListAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mEventItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are read by position straight from mEventItems, so getItem and getItemId both
            // just return the position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Must be greater than the largest value getItemViewType returns, which is 10, because
            // ListView expects view types in the range 0 to count minus 1.
            return 11;
        }

        @Override
        public int getItemViewType(int position) {
            // Maps the row's type string to a view type. A missing or unrecognised type falls back
            // to 0 and renders as a title row.
            String type = (String) mEventItems.get(position).get("type");

            if (type == null) {
                return 0;
            }

            switch (type) {
                case "title":
                    return 0;
                case "images":
                    return 1;
                case "dates":
                    return 2;
                case "address":
                    return 3;
                case "description":
                    return 4;
                case "forecast":
                    return 5;
                case "myChoice":
                    return 6;
                case "schedule":
                    return 7;
                case "attending_header":
                    return 8;
                case "attending":
                    return 9;
                case "custom_field":
                    return 10;
            }
            return 0;
        }

        public View getView(final int position, View convertView, final ViewGroup parent) {
            switch (getItemViewType(position)) {

                case 0: {
                    CellHolder cellHolder;
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_item_title, parent, false);
                        cellHolder = new CellHolder();
                        cellHolder.txtTitle = convertView.findViewById(R.id.txtTitle);

                        convertView.setTag(cellHolder);
                    } else {
                        cellHolder = (CellHolder) convertView.getTag();
                    }

                    // Title row: shows the event name stored under "title".
                    cellHolder.txtTitle.setText(mEventItems.get(position).get("title").toString());
                    break;
                }
                case 1: {
                    CellHolder cellHolder;
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_image_pager, parent, false);
                        cellHolder = new CellHolder();
                        cellHolder.spinner = convertView.findViewById(R.id.spinner);
                        cellHolder.viewPager = convertView.findViewById(R.id.viewPager);
                        cellHolder.underlinePageIndicator = convertView.findViewById(R.id.indicator);

                        convertView.setTag(cellHolder);
                    } else {
                        cellHolder = (CellHolder) convertView.getTag();
                    }

                    // The spinner is restarted on every bind and handed to each page's image load.
                    // The pager adapter is rebuilt from the images' large URLs each time, and the
                    // indicator is reattached at page 0 with fading turned off.
                    cellHolder.spinner.setBarColor(Settings.getThemeColor(CustomEventInfoModal.this));
                    cellHolder.spinner.setRimColor(Settings.getThemeAlphaColor(CustomEventInfoModal.this));
                    cellHolder.spinner.spin();
                    cellHolder.spinner.setVisibility(View.VISIBLE);

                    List<Image> images = (List<Image>) mEventItems.get(position).get("images");
                    List<String> linkImages = new ArrayList<>();
                    for (Image image : images) {
                        linkImages.add(image.large);
                    }

                    cellHolder.viewPager.setAdapter(new ImagePagerAdapter(linkImages, cellHolder.spinner));
                    cellHolder.underlinePageIndicator.setViewPager(cellHolder.viewPager, 0);
                    cellHolder.underlinePageIndicator.setBackgroundColor(Settings.getThemeAlphaColor(CustomEventInfoModal.this));
                    cellHolder.underlinePageIndicator.setSelectedColor(Settings.getThemeColor(CustomEventInfoModal.this));
                    cellHolder.underlinePageIndicator.setFades(false);
                    break;
                }
                case 2: {
                    CellHolder cellHolder;
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_image_4_text_views, parent, false);
                        cellHolder = new CellHolder();
                        cellHolder.txtStartDate = convertView.findViewById(R.id.txtStartDate);
                        cellHolder.txtStartTime = convertView.findViewById(R.id.txtStartTime);
                        cellHolder.txtEndDate = convertView.findViewById(R.id.txtEndDate);
                        cellHolder.txtEndTime = convertView.findViewById(R.id.txtEndTime);

                        cellHolder.imgImage = convertView.findViewById(R.id.imgImage);
                        convertView.setTag(cellHolder);
                    } else {
                        cellHolder = (CellHolder) convertView.getTag();
                    }

                    // Dates and times are shown as the response gives them, with the dates
                    // upper-cased and bold. When the start and end dates are equal, the end views
                    // are hidden and the two times are joined, e.g. start 10:00 and end 12:00 give
                    // "10:00 - 12:00". Otherwise each date and time gets its own view.
                    cellHolder.imgImage.setColorFilter(Settings.getThemeColor(CustomEventInfoModal.this));

                    // start date
                    String startDate = ((EventFullInfo) mEventItems.get(position).get("event")).startDate;

                    // start Time
                    String startTime = ((EventFullInfo) mEventItems.get(position).get("event")).startTime;

                    // end date
                    String endDate = ((EventFullInfo) mEventItems.get(position).get("event")).endDate;

                    // end Time
                    String endTime = ((EventFullInfo) mEventItems.get(position).get("event")).endTime;

                    cellHolder.txtStartDate.setText(startDate.toUpperCase());
                    cellHolder.txtStartDate.setTypeface(Typeface.DEFAULT_BOLD);

                    if (startDate.equals(endDate)) {
                        cellHolder.txtStartTime.setText(startTime + " - " + endTime);

                        cellHolder.txtEndDate.setVisibility(View.GONE);
                        cellHolder.txtEndTime.setVisibility(View.GONE);

                    } else {

                        cellHolder.txtStartTime.setText(startTime);

                        cellHolder.txtEndDate.setText(endDate.toUpperCase());
                        cellHolder.txtEndDate.setTypeface(Typeface.DEFAULT_BOLD);
                        cellHolder.txtEndTime.setText(endTime);


                    }

                    break;
                }
                case 3: {
                    CellHolder cellHolder;
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_item_with_image_2, parent, false);
                        cellHolder = new CellHolder();
                        cellHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        cellHolder.imgImage = convertView.findViewById(R.id.imgImage);
                        cellHolder.content = convertView.findViewById(R.id.content);
                        convertView.setTag(cellHolder);
                    } else {
                        cellHolder = (CellHolder) convertView.getTag();
                    }

                    // Each address row shows its own address text. A tap passes that address's
                    // coordinates, the event name and the whole address list to the map screen.
                    final Address address = (Address) mEventItems.get(position).get("address");


                    cellHolder.imgImage.setImageResource(R.drawable.zzz_map_marker_radius);
                    cellHolder.imgImage.setColorFilter(Settings.getThemeColor(CustomEventInfoModal.this));

                    cellHolder.txtTitle.setText(address.address);


                    // The listener is set on every bind, replacing any listener left from the row
                    // this view showed before.
                    cellHolder.content.setOnClickListener(view -> {
                        // Open location map in new activity
                        Intent locationRequestIntent = new Intent(CustomEventInfoModal.this, LocationMapWithPins.class);
                        locationRequestIntent.putExtra("longitude", address.lng);
                        locationRequestIntent.putExtra("latitude", address.lat);
                        locationRequestIntent.putExtra("title", eventName);
                        locationRequestIntent.putExtra("addresses", (Serializable) mAddresses);

                        startActivity(locationRequestIntent);
                        overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);

                    });
                    break;
                }
                case 4: {

                    CellHolder cellHolder;
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_text_view, parent, false);
                        cellHolder = new CellHolder();
                        cellHolder.txtAbout = convertView.findViewById(R.id.txtAbout);

                        convertView.setTag(cellHolder);
                    } else {
                        cellHolder = (CellHolder) convertView.getTag();
                    }

                    // Description row: the full description text. processData only adds this row
                    // when the text is non-empty.
                    cellHolder.txtAbout.setText(mEventItems.get(position).get("description").toString());

                    break;
                }
                case 5: {
                    CellHolder cellHolder;
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_forecast, parent, false);
                        cellHolder = new CellHolder();
                        cellHolder.txtTemp = convertView.findViewById(R.id.txtTemp);
                        cellHolder.imgIcon = convertView.findViewById(R.id.imgIcon);
                        cellHolder.txtWind = convertView.findViewById(R.id.txtWind);
                        cellHolder.imgWind = convertView.findViewById(R.id.imgWind);
                        cellHolder.txtHumidity = convertView.findViewById(R.id.txtHumidity);
                        cellHolder.imgHumidity = convertView.findViewById(R.id.imgHumidity);
                        convertView.setTag(cellHolder);
                    } else {
                        cellHolder = (CellHolder) convertView.getTag();
                    }

                    // All three icons take the theme colour. The values start empty, so anything
                    // not read from mForecast hides its view.
                    cellHolder.imgIcon.setColorFilter(Settings.getThemeColor(CustomEventInfoModal.this));
                    cellHolder.imgHumidity.setColorFilter(Settings.getThemeColor(CustomEventInfoModal.this));
                    cellHolder.imgWind.setColorFilter(Settings.getThemeColor(CustomEventInfoModal.this));

                    String mTemp = "";
                    String mIcon = "";
                    String mWSpeed = "";
                    String mHumidity = "";


                    // The forecast stays unset when it could not be loaded
                    if (mForecast != null) {
                        // The reads stop at the first missing key. If "windSpeed" were absent,
                        // temperature and icon would show while wind and humidity stayed hidden.
                        try {
                            mTemp = mForecast.get("temperature").toString();
                            mIcon = mForecast.get("icon").toString();
                            mWSpeed = mForecast.get("windSpeed").toString();
                            mHumidity = mForecast.get("humidity").toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (mTemp != null && !mTemp.equals("")) {
                        cellHolder.txtTemp.setVisibility(View.VISIBLE);
                        // The temperature is formatted to one decimal with a US locale, so the
                        // decimal separator is a dot; e.g. "21.46" shows "21.5°C". The °C label
                        // matches the SI units requested in the forecast task.
                        cellHolder.txtTemp.setText(String.format(Locale.US,"%.1f", Double.parseDouble(mTemp)) + "°C");
                    } else {
                        cellHolder.txtTemp.setVisibility(View.GONE);
                    }

                    if (mIcon != null && !mIcon.equals("")) {
                        cellHolder.imgIcon.setVisibility(View.VISIBLE);
                        // Each recognised icon name maps to its own weather drawable.
                        switch (mIcon) {
                            case "clear-day":
                                cellHolder.imgIcon.setImageResource(R.drawable.weather_clear_day);
                                break;
                            case "clear-night":
                                cellHolder.imgIcon.setImageResource(R.drawable.weather_clear_night);
                                break;
                            case "rain":
                                cellHolder.imgIcon.setImageResource(R.drawable.weather_rain);
                                break;
                            case "snow":
                                cellHolder.imgIcon.setImageResource(R.drawable.weather_snow);
                                break;
                            case "sleet":
                                cellHolder.imgIcon.setImageResource(R.drawable.weather_sleet);
                                break;
                            case "wind":
                                cellHolder.imgIcon.setImageResource(R.drawable.weather_wind);
                                break;
                            case "fog":
                                cellHolder.imgIcon.setImageResource(R.drawable.weather_fog);
                                break;
                            case "cloudy":
                                cellHolder.imgIcon.setImageResource(R.drawable.weather_cloudy);
                                break;
                            case "partly-cloudy-day":
                                cellHolder.imgIcon.setImageResource(R.drawable.weather_partly_cloudy_day);
                                break;
                            case "partly-cloudy-night":
                                cellHolder.imgIcon.setImageResource(R.drawable.weather_partly_cloudy_night);
                                break;
                            case "hail":
                                cellHolder.imgIcon.setImageResource(R.drawable.weather_hail);
                                break;
                            case "thunderstorm":
                                cellHolder.imgIcon.setImageResource(R.drawable.weather_thunderstorm);
                                break;
                            case "tornado":
                                cellHolder.imgIcon.setImageResource(R.drawable.weather_tornado);
                                break;
                        }
                    } else {
                        cellHolder.imgIcon.setVisibility(View.GONE);
                    }

                    if (mWSpeed != null && !mWSpeed.equals("")) {
                        cellHolder.txtWind.setVisibility(View.VISIBLE);
                        cellHolder.imgWind.setVisibility(View.VISIBLE);
                        // Wind speed is shown as received, without rounding. The m/s unit follows
                        // from the SI setting.
                        cellHolder.txtWind.setText(mWSpeed + " m/s");
                    } else {
                        cellHolder.txtWind.setVisibility(View.GONE);
                        cellHolder.imgWind.setVisibility(View.GONE);
                    }

                    if (mHumidity != null && !mHumidity.equals("")) {
                        cellHolder.txtHumidity.setVisibility(View.VISIBLE);
                        cellHolder.imgHumidity.setVisibility(View.VISIBLE);
                        // Humidity is treated as a fraction and scaled to a whole percentage, e.g.
                        // 0.63 gives "63%".
                        cellHolder.txtHumidity.setText(String.format(Locale.US,"%.0f", Double.parseDouble(mHumidity) * 100) + "%");
                    } else {
                        cellHolder.txtHumidity.setVisibility(View.GONE);
                        cellHolder.imgHumidity.setVisibility(View.GONE);
                    }

                    break;
                }
                case 6: {
                    CellHolder cellHolder;
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_three_segments, parent, false);
                        cellHolder = new CellHolder();
                        cellHolder.segmentedGroup = convertView.findViewById(R.id.segmentedGroup);
                        cellHolder.btnOne = convertView.findViewById(R.id.btnOne);
                        cellHolder.btnTwo = convertView.findViewById(R.id.btnTwo);
                        cellHolder.btnThree = convertView.findViewById(R.id.btnThree);
                        convertView.setTag(cellHolder);
                    } else {
                        cellHolder = (CellHolder) convertView.getTag();
                    }

                    // The buttons are relabelled on every bind. The group is cleared first so a
                    // recycled view keeps no old selection, and a code other than "0", "1" or "2"
                    // leaves every button unchecked.
                    cellHolder.segmentedGroup.setTintColor(Settings.getThemeColor(CustomEventInfoModal.this));
                    cellHolder.btnOne.setText(R.string.i_will_attend);
                    cellHolder.btnTwo.setText(R.string.i_might_go);
                    cellHolder.btnThree.setText(R.string.i_wont_go);

                    cellHolder.segmentedGroup.setOnCheckedChangeListener(null);
                    cellHolder.segmentedGroup.clearCheck();
                    switch (mMappingObject.userAttending) {
                        case "0":
                            cellHolder.btnTwo.setChecked(true);
                            break;
                        case "1":
                            cellHolder.btnOne.setChecked(true);
                            break;
                        case "2":
                            cellHolder.btnThree.setChecked(true);
                            break;
                    }

                    // The listener is cleared before setChecked and attached after it, so on any
                    // bind the stored choice is not posted back. Button-to-code mapping:
                    // btnOne "1" (will attend), btnTwo "0" (might go), btnThree "2" (won't go).
                    // The same codes are used for invited users' attending values.
                    cellHolder.segmentedGroup.setOnCheckedChangeListener((radioGroup, i) -> {
                        // Each checked change posts at once through setMyChoice. Tapping the
                        // button that is already checked changes nothing, so it posts nothing.
                        switch (i) {
                            case R.id.btnOne:
                                setMyChoice("1");
                                break;
                            case R.id.btnTwo:
                                setMyChoice("0");
                                break;
                            case R.id.btnThree:
                                setMyChoice("2");
                                break;
                        }
                    });

                    break;
                }
                case 7: {
                    CellHolder cellHolder;
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_item_with_image, parent, false);
                        cellHolder = new CellHolder();
                        cellHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        cellHolder.imgTick = convertView.findViewById(R.id.imgTick);
                        cellHolder.content = convertView.findViewById(R.id.linearLayout);
                        convertView.setTag(cellHolder);
                    } else {
                        cellHolder = (CellHolder) convertView.getTag();
                    }
                    // Schedule link row: the schedule title with a theme-tinted chevron. Tapping
                    // it opens the dialog built from mScheduleList.
                    cellHolder.txtTitle.setText(getString(R.string.schedule));
                    cellHolder.imgTick.setColorFilter(Settings.getThemeColor(CustomEventInfoModal.this));
                    cellHolder.imgTick.setImageDrawable(ContextCompat.getDrawable(CustomEventInfoModal.this, R.drawable.zzz_chevron_right));
                    cellHolder.content.setOnClickListener(view -> showScheduleDialog());


                    break;
                }
                case 8: {
                    CellHolder cellHolder;
                    if (convertView == null) {
                        // Header for the attendance rows. The grey background is set only when the
                        // view is created, since a recycled view of this type already has it.
                        convertView = mInflater.inflate(R.layout.cell_universal_item_title_5, parent, false);
                        cellHolder = new CellHolder();
                        cellHolder.txtTitle = convertView.findViewById(R.id.txtTitle);

                        cellHolder.txtTitle.setBackgroundColor(ContextCompat.getColor(CustomEventInfoModal.this, R.color.mega_light_grey));

                        convertView.setTag(cellHolder);
                    } else {
                        cellHolder = (CellHolder) convertView.getTag();
                    }
                    cellHolder.txtTitle.setText(getString(R.string.attendance));

                    break;
                }
                case 9: {
                    CellHolder cellHolder;
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_text_with_badge, parent, false);
                        cellHolder = new CellHolder();
                        cellHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        cellHolder.txtUnread = convertView.findViewById(R.id.txtUnread);
                        cellHolder.imgTick = convertView.findViewById(R.id.imgMore);
                        cellHolder.row = convertView.findViewById(R.id.row);

                        convertView.setTag(cellHolder);
                    } else {
                        cellHolder = (CellHolder) convertView.getTag();
                    }

                    // The "subtype" key picks both the label and the attendance code to count:
                    // subtype "0" counts code "1", "1" counts "0", and "2" counts "2". Subtypes
                    // "3" to "5" show a fixed count of 0, and this code sets no tap handler for
                    // them.
                    cellHolder.imgTick.setColorFilter(Settings.getThemeColor(CustomEventInfoModal.this));
                    cellHolder.txtUnread.setBadgeBackgroundColor(Settings.getThemeColor(CustomEventInfoModal.this));

                    if (mEventItems.get(position).get("subtype").toString().equals("0")) {
                        cellHolder.txtTitle.setText(getString(R.string.staff_attending));
                        cellHolder.txtUnread.setText(String.valueOf(foundCountByType("1")));

                        cellHolder.row.setOnClickListener(v -> {
                            // At tap time the badge text is compared with "0", and only a
                            // different value opens the dialog. The users are then filtered from
                            // invitedUsers again.
                            if (!cellHolder.txtUnread.getText().equals("0")) {
                                showUserDialog(foundUsersByType("1"), cellHolder.txtTitle.getText().toString());
                            }

                        });
                    } else if (mEventItems.get(position).get("subtype").toString().equals("1")) {
                        cellHolder.txtTitle.setText(getString(R.string.staff_might_be_going));
                        cellHolder.txtUnread.setText(String.valueOf(foundCountByType("0")));

                        cellHolder.row.setOnClickListener(v -> {
                            if (!cellHolder.txtUnread.getText().equals("0")) {
                                showUserDialog(foundUsersByType("0"), cellHolder.txtTitle.getText().toString());
                            }

                        });
                    } else if (mEventItems.get(position).get("subtype").toString().equals("2")) {
                        cellHolder.txtTitle.setText(getString(R.string.staff_not_going));
                        cellHolder.txtUnread.setText(String.valueOf(foundCountByType("2")));

                        cellHolder.row.setOnClickListener(v -> {
                            if (!cellHolder.txtUnread.getText().equals("0")) {
                                showUserDialog(foundUsersByType("2"), cellHolder.txtTitle.getText().toString());
                            }

                        });

                    } else if (mEventItems.get(position).get("subtype").toString().equals("3")) {
                        cellHolder.txtTitle.setText(getString(R.string.staff_working));
                        cellHolder.txtUnread.setText("0");
                    } else if (mEventItems.get(position).get("subtype").toString().equals("4")) {
                        cellHolder.txtTitle.setText(getString(R.string.public_users_who_are_attending));
                        cellHolder.txtUnread.setText("0");
                    } else if (mEventItems.get(position).get("subtype").toString().equals("5")) {
                        cellHolder.txtTitle.setText(getString(R.string.dealers_that_are_attending));
                        cellHolder.txtUnread.setText("0");
                    }

                    break;
                }
                case 10: {
                    CellHolder cellHolder;
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_two_text_views, parent, false);
                        cellHolder = new CellHolder();

                        cellHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        cellHolder.txtValue = convertView.findViewById(R.id.txtValue);

                        convertView.setTag(cellHolder);
                    } else {
                        cellHolder = (CellHolder) convertView.getTag();
                    }

                    // Custom field row: the field name, with the value in the theme colour.
                    // processData only sends non-empty values of the six accepted types here.
                    final Field field = (Field) mEventItems.get(position).get("field");
                    cellHolder.txtTitle.setText(field.name);
                    cellHolder.txtValue.setText(field.fieldValue);
                    cellHolder.txtValue.setTextColor(Settings.getThemeColor(CustomEventInfoModal.this));

                    break;
                }

            }
            return convertView;
        }

    }

    /**
     * One holder for every layout of EventInfoListAdapter. Each case fills only the views its
     * layout has, so the other fields stay null for that row's views.
     */
    private static final class CellHolder {
        TextView txtHumidity;
        TextView txtWind;
        ImageView imgHumidity;
        ImageView imgWind;
        TextView txtTemp;
        ImageView imgIcon;
        ImageView imgTick;
        LinearLayout row;
        BadgeView txtUnread;

        ViewPager viewPager;
        TextView txtStartDate;
        TextView txtStartTime;
        TextView txtEndDate;
        TextView txtEndTime;
        TextView txtValue;
        ImageView imgImage;
        RadioButton btnOne;
        RadioButton btnTwo;
        RadioButton btnThree;
        LinearLayout content;
        UnderlinePageIndicator underlinePageIndicator;

        LoadingWheel spinner;
        TextView txtAbout;

        TextView txtTitle;
        SegmentedGroup segmentedGroup;
    }


    /**
     * Runs the weather lookup off the main thread, then builds the list on the main thread in
     * onPostExecute. Any exception in doInBackground is caught and leaves mForecast null,
     * including the one from get(0) when the event has no addresses, so the list is still built.
     */
    private class getForeCast extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            try {

                ForecastIO fio = new ForecastIO("YOUR_FORECAST_IO_API_KEY"); //instantiate the class with the API key.
                // SI units are why the forecast row labels temperature in °C and wind in m/s. Only
                // the current conditions are read later, so the hourly and minutely parts are
                // excluded.
                fio.setUnits("si");// sets the units as SI - optional
                fio.setExcludeURL("hourly,minutely"); //excluded the minutely and hourly reports from the reply
                // Only the first address is used. The forecast request is made only when both of
                // its coordinates are present.
                if (mMappingObject.event.addresses.get(0).lat != null && mMappingObject.event.addresses.get(0).lng != null) {
                    fio.getForecast(mMappingObject.event.addresses.get(0).lat, mMappingObject.event.addresses.get(0).lng);
                }
                // The current conditions are turned into an org.json object through their string
                // form, so the forecast cell can read keys with JSONObject.get.
                mForecast = new JSONObject(fio.getCurrently().toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // set up adapter
            processData();
            buildSchedule();
            final ListView listView = findViewById(R.id.listView);
            listView.setAdapter(new EventInfoListAdapter());
            loaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Pages are built from image URLs. Every page shares the one spinner from the image row, and
     * that spinner is passed with each load to GlideLoader.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        public List<String> images;
        public LoadingWheel spinner;

        private ImagePagerAdapter(List<String> images, LoadingWheel spinner) {
            this.images = images;
            this.spinner = spinner;
        }

        /**
         * Return the number of views available.
         */
        @Override
        public int getCount() {
            return images.size();
        }

        /**
         * Create the page for the given position.  The adapter is responsible
         * for adding the view to the container given here, although it only
         * must ensure this is done by the time it returns from
         * {@link #finishUpdate(ViewGroup)}.
         *
         * @param container The containing View in which the page will be shown.
         * @param position  The page position to be instantiated.
         * @return Returns an Object representing the new page.  This does not
         * need to be a View, but can be some other container of the page.
         */
        @Override
        public View instantiateItem(ViewGroup container, final int position) {

            PhotoView photoView = new PhotoView(CustomEventInfoModal.this);
            // Zoom is turned off for pages in the pager. Tapping a page opens FullImage with that
            // page's URL under "document".
            photoView.setZoomable(false);
            GlideLoader.setImage(CustomEventInfoModal.this, spinner, images.get(position), photoView);


            photoView.setOnClickListener(view -> {
                // Open full image activity
                Intent fullImageIntent;
                fullImageIntent = new Intent(CustomEventInfoModal.this, FullImage.class);
                fullImageIntent.putExtra("document", images.get(position));
                startActivity(fullImageIntent);
                overridePendingTransition(R.anim.push_up, R.anim.stay_still);


            });


            // The view is added to the container and also returned as the page key, which is why
            // isViewFromObject can compare by identity and destroyItem can remove the key as a
            // view.
            container.addView(photoView);

            return photoView;
        }

        /**
         * Remove a page for the given position.  The adapter is responsible
         * for removing the view from its container, although it only must ensure
         * this is done by the time it returns from {@link #finishUpdate(ViewGroup)}.
         *
         * @param container The containing View from which the page will be removed.
         * @param position  The page position to be removed.
         * @param object    The same object that was returned by
         *                  {@link #instantiateItem(View, int)}.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Determines whether a page View is associated with a specific key object
         * as returned by {@link #instantiateItem(ViewGroup, int)}. This method is
         * required for a PagerAdapter to function properly.
         *
         * @param view   Page View to check for association with <code>object</code>
         * @param object Object to check for association with <code>view</code>
         * @return true if <code>view</code> is associated with the key object <code>object</code>
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Lists the given users with a thumbnail and a name. Each row opens UserInfo with the user's
     * id under "user".
     */
    private class UserListAdapter extends BaseAdapter {

        final List<User> list;
        final LayoutInflater mInflater;

        private UserListAdapter(List<User> list) {
            this.list = list;
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            final ColorCellHolder cellHolder;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_dealer_file, parent, false);
                cellHolder = new ColorCellHolder();
                // Add views to cell holder object

                cellHolder.imgFile = convertView.findViewById(R.id.imgFile);
                cellHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                cellHolder.row = convertView.findViewById(R.id.row);
                cellHolder.lLayout = convertView.findViewById(R.id.linearLayout);
                convertView.setTag(cellHolder);

            } else {
                // Re-assign views
                cellHolder = (ColorCellHolder) convertView.getTag();
            }

            final User user = list.get(position);

            // The spinner is looked up on every bind instead of being kept in the holder. It
            // starts spinning and is passed to GlideLoader together with the thumbnail URL.
            final LoadingWheel spinner = convertView.findViewById(R.id.spinner);

            spinner.setBarColor(Settings.getThemeColor(CustomEventInfoModal.this));
            spinner.setRimColor(Settings.getThemeAlphaColor(CustomEventInfoModal.this));
            spinner.setVisibility(View.VISIBLE);
            spinner.spin();
            GlideLoader.setImage(CustomEventInfoModal.this, spinner, user.thumb, cellHolder.imgFile);

            cellHolder.txtTitle.setText(user.name);


            // The layout's extra row is hidden. Each card gets a fresh white background with a 1
            // px light grey border on every bind.
            cellHolder.row.setVisibility(View.GONE);

            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.WHITE);
            shape.setStroke(1, ContextCompat.getColor(CustomEventInfoModal.this, R.color.light_grey));
            cellHolder.lLayout.setBackground(shape);

            cellHolder.lLayout.setOnClickListener(view -> {
                Intent profileIntent = new Intent(CustomEventInfoModal.this, UserInfo.class);
                profileIntent.putExtra("user", user.userID);
                startActivity(profileIntent);
                overridePendingTransition(R.anim.push_up, R.anim.stay_still);

            });

            return convertView;
        }
    }

    /**
     * Shared by the user list and by both schedule row layouts. Each layout fills only its own
     * subset of these views.
     */
    private static final class ColorCellHolder {

        LinearLayout lLayout;
        ImageView imgFile;
        TextView txtTitle;
        TableRow row;
        TextView txtStartTime;
        TextView txtEndTime;
        TextView txtDescription;
        ImageView imgType;
        ImageView imgTick;
    }

    /**
     * Renders mScheduleList inside the schedule dialog, using view type 0 for date headers and
     * view type 1 for schedule items.
     */
    private class ScheduleListAdapter extends BaseAdapter {

        final LayoutInflater mInflater;

        private ScheduleListAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mScheduleList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type "date" gives 0, "time" gives 1, and anything else gives 0. The result must stay
            // below the view type count of 2.
            if (mScheduleList.get(position).get("type").equals("date")) {
                return 0;
            } else if (mScheduleList.get(position).get("type").equals("time")) {
                return 1;
            } else {
                return 0;
            }
        }

        public View getView(final int position, View convertView, final ViewGroup parent) {

            switch (getItemViewType(position)) {
                case 0: {
                    final ColorCellHolder cellHolder;
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_item_with_image, parent, false);
                        cellHolder = new ColorCellHolder();
                        cellHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        cellHolder.imgTick = convertView.findViewById(R.id.imgTick);

                        convertView.setTag(cellHolder);
                    } else {
                        cellHolder = (ColorCellHolder) convertView.getTag();
                    }

                    // Date header: the formatted day in bold, with the row's tick image hidden.
                    cellHolder.txtTitle.setText(mScheduleList.get(position).get("title").toString());
                    cellHolder.txtTitle.setTypeface(Typeface.DEFAULT_BOLD);

                    cellHolder.imgTick.setVisibility(View.GONE);


                    break;
                }
                case 1: {

                    final ColorCellHolder cellHolder;

                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_event_schedule, parent, false);
                        cellHolder = new ColorCellHolder();
                        // Add views to cell holder object

                        cellHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        cellHolder.imgType = convertView.findViewById(R.id.imgType);
                        cellHolder.txtStartTime = convertView.findViewById(R.id.txtStartTime);
                        cellHolder.txtEndTime = convertView.findViewById(R.id.txtEndTime);
                        cellHolder.txtDescription = convertView.findViewById(R.id.txtDescription);

                        cellHolder.lLayout = convertView.findViewById(R.id.linearLayout);
                        convertView.setTag(cellHolder);

                    } else {
                        // Re-assign views
                        cellHolder = (ColorCellHolder) convertView.getTag();
                    }

                    //set data
                    final ScheduleItem scheduleItem = (ScheduleItem) mScheduleList.get(position).get("time");

                    cellHolder.imgType.setColorFilter(Settings.getThemeColor(CustomEventInfoModal.this));

                    cellHolder.txtTitle.setText(scheduleItem.name);
                    cellHolder.txtDescription.setText(scheduleItem.description);
                    // Start and end are formatted as times only, because the day is already shown
                    // in the date header above.
                    cellHolder.txtStartTime.setText(CustomDateFormat.formatDateTimeToTime(scheduleItem.startDate.date));
                    cellHolder.txtEndTime.setText(CustomDateFormat.formatDateTimeToTime(scheduleItem.endDate.date));


                    // Set on click event
                    cellHolder.lLayout.setOnClickListener(view -> {

                        // Tapping an item builds a slide-up dialog showing a static map of the
                        // item's address, its description, and the address text.
                        View v1 = getLayoutInflater().inflate(R.layout.dialog_image_with_fields, parent, false);

                        final Dialog mBottomSheetDialog = new Dialog(CustomEventInfoModal.this, R.style.DialogSlideAnim);
                        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        mBottomSheetDialog.setContentView(v1);

                        mBottomSheetDialog.setCanceledOnTouchOutside(true);
                        Window window = mBottomSheetDialog.getWindow();
                        if (window != null) {
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }

                        Resources resources = getResources();
                        DisplayMetrics metrics = resources.getDisplayMetrics();

                        TextView txtTitle = v1.findViewById(R.id.txtTitle);
                        txtTitle.setText(scheduleItem.name);
                        FrameLayout titleFrame = v1.findViewById(R.id.titleFrame);
                        titleFrame.setBackgroundColor(Settings.getThemeColor(CustomEventInfoModal.this));

                        TextView txtOption1 = v1.findViewById(R.id.txtOption1);
                        TextView txtOption2 = v1.findViewById(R.id.txtOption2);

                        Button btnOption = v1.findViewById(R.id.btnOption);

                        final LoadingWheel spinner = v1.findViewById(R.id.spinner);
                        spinner.setBarColor(Settings.getThemeColor(CustomEventInfoModal.this));
                        spinner.setRimColor(Settings.getThemeAlphaColor(CustomEventInfoModal.this));
                        spinner.setVisibility(View.VISIBLE);
                        spinner.spin();


                        ImageView imgImg = v1.findViewById(R.id.imgImg);
                        int multiplier;
                        // Turns the image's layout height into a multiplier by integer division by
                        // 100. Heights from 100 to 699 give 1 to 6; anything else, including 0 and
                        // the negative MATCH_PARENT or WRAP_CONTENT values, falls back to 2.
                        // Example: a layout height of 250 gives 2.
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
                        } else {
                            multiplier = 2;
                        }


                        Address address = new Address();
                        // Looks up the schedule item's address by addressID among the event's
                        // addresses, treating a null list as empty. When nothing matches, the
                        // freshly created Address stays in place.
                        for (Address address2 : mMappingObject.event.addresses != null ? mMappingObject.event.addresses : new ArrayList<Address>()) {
                            if (address2.addressID.equals(scheduleItem.addressID)) {
                                address = address2;
                                break;
                            }
                        }

                        // The dialog is only filled and shown inside this branch. If no address
                        // matches and the fresh Address has no addressID, the tap shows nothing.
                        if (address.addressID != null) {


                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imgImg.getLayoutParams();

                            String latitude = address.lat;
                            String longitude = address.lng;

                            String latitude2 = address.lat;
                            String longitude2 = address.lng;

                            // The map size is the screen width minus five right margins, and the
                            // image height, each divided by 1.5 and truncated. Example: a width of
                            // 1080 px, a margin of 12 px and a multiplier of 2 give (1080-60)/1.5
                            // = 680 and 200/1.5 = 133, so the size is 680x133.
                            int width = (int) ((metrics.widthPixels - 5 * lp.rightMargin) / 1.5);
                            int height = (int) ((100 * multiplier) / 1.5);
                            // The centre and the marker both use the address coordinates, so the
                            // pin sits in the middle of the map.
                            String mLocation = "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&scale=2&zoom=16&markers=color:gray%7Clabel:%7C" + latitude2 + "," + longitude2 + "&size=" + width + "x" + height;

                            // The view height is then set to exactly 100 times the multiplier,
                            // e.g. 200 for a layout height of 250.
                            imgImg.getLayoutParams().height = 100 * multiplier;
                            imgImg.requestLayout();

                            // The dialog's spinner was started above and is handed to GlideLoader
                            // along with the map URL.
                            GlideLoader.setImage(CustomEventInfoModal.this, spinner, mLocation, imgImg);

                            txtOption1.setText(scheduleItem.description);
                            txtOption2.setText(address.address);

                            btnOption.setText(getString(R.string.ok).toUpperCase());
                            btnOption.setBackgroundColor(Settings.getThemeColor(CustomEventInfoModal.this));
                            btnOption.setOnClickListener(view2 -> mBottomSheetDialog.dismiss());

                            mBottomSheetDialog.show();
                        }
                    });

                }
            }

            return convertView;
        }
    }
}
