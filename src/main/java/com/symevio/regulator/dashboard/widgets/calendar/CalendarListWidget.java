/*
 * Fetches calendar events for a chosen date range and shows them in a swipeable pager, six events
 * to a page, with a dropdown to change the range. onCreateView builds the views, sizes the pager
 * from one measured row and calls loadData. loadData builds a GET query from the record types and
 * the start/end dates for mSelectedType, parses the JSON array into Event objects and slices them
 * into PagerView pages. Each page is a ListView backed by ViewPagerListAdapter, and
 * CustomPagerAdapter serves the pages to the pager. showSelectDialog sets mSelectedType and calls
 * loadData again.
 */
package com.symevio.regulator.dashboard.widgets.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.dialogs.SingleItemSelectDialog;
import com.symevio.regulator.extra.globalClasses.CustomDateFormat;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.CustomViewPager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.DashboardSettings;
import com.symevio.regulator.objects.Event;
import com.symevio.regulator.objects.FilterGroup;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import kotlin.Unit;

public class CalendarListWidget extends Fragment {

    private Context mContext;
    private LoadingWheel mSpinner;
    private UnderlinePageIndicator mIndicator;
    private CustomViewPager mViewPager;
    private LinearLayout mPager;
    private LinearLayout mRowDropdown;
    private TextView mTxtDropdown;
    private TextView mTxtNothingFound;
    private DashboardSettings mSettings;
    /**
     * Range id used by loadData's switch; "5" is this month, matching the dropdown text set in
     * onCreateView.
     */
    private String mSelectedType = "5";
    /**
     * Replaced by each parsed response; the pages keep their own slices of it.
     */
    private List<Event> mEvents = new ArrayList<>();
    /**
     * The same Vector instance is handed to CustomPagerAdapter, so clearing or filling it here
     * changes what the adapter serves.
     */
    private final Vector<PagerView> mViewPagerPages = new Vector<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_card_pager_with_dropdown, container, false);
        mContext = getActivity();
        Bundle bundle = getArguments();
        if(bundle != null) {
            // loadData reads mSettings.recordTypes, so the fragment expects a "settings" argument
            // holding a DashboardSettings.
            mSettings = (DashboardSettings) bundle.getSerializable("settings");
        }

        mTxtNothingFound = v.findViewById(R.id.txtNothingFound);
        mTxtNothingFound.setText(getString(R.string.no_items_found));
        mTxtNothingFound.setVisibility(View.GONE);
        mPager = v.findViewById(R.id.pager);
        mViewPager = v.findViewById(R.id.viewPager);
        mIndicator = v.findViewById(R.id.indicator);

        // Size the pager to fit six list rows
        View dummy = inflater.inflate(R.layout.cell_event_list_item, container, false);
        // Measuring with UNSPECIFIED specs gives the row's natural height; with no parent
        // constraint, it is the height the layout asks for.
        dummy.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Example: a row measuring 60 px gives a pager 360 px tall, one full page of six rows.
        int height = (dummy.getMeasuredHeight()*6);
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        // The params object is changed in place; the view is not laid out yet, so the new height
        // takes effect at the first layout.
        params.height = height;

        mSpinner = v.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        mSpinner.spin();

        mRowDropdown = v.findViewById(R.id.rowDropdown);
        mRowDropdown.setVisibility(View.GONE);
        // Tapping the row opens the range picker, which reloads the data on selection.
        mRowDropdown.setOnClickListener(view -> showSelectDialog());

        mTxtDropdown = v.findViewById(R.id.txtDropdown);
        mTxtDropdown.setText(getString(R.string.this_month));

        ImageView imgDropdown = v.findViewById(R.id.imgDropdown);
        imgDropdown.setColorFilter(Settings.getThemeColor(mContext));


        // First load uses the default range "5".
        loadData();
        return v;
    }

    private void loadData() {
        // Shows only the spinner while a request runs; the dropdown row stays hidden, so no new
        // range can be picked until the response arrives.
        mTxtNothingFound.setVisibility(View.GONE);
        mPager.setVisibility(View.GONE);
        mRowDropdown.setVisibility(View.GONE);
        mSpinner.setVisibility(View.VISIBLE);

        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.path("user/calendar-feeds");

        if(mSettings.recordTypes != null) {
            for(String record : mSettings.recordTypes) {
                // The same key is appended once per record type, e.g. two types give two
                // "types[][type]" parameters.
                uriBuilder.appendQueryParameter("types[][type]", record);
            }
        }

        uriBuilder.appendQueryParameter("view", "list");


        // Starts from the current time in the device's default zone; some cases below shift it
        // before reading fields.
        Calendar calendar = Calendar.getInstance();

        // Dates are sent as MM/dd/yyyy; Calendar.MONTH is zero-based, hence the +1, and
        // formatToDouble pads month and day to two digits.
        switch (mSelectedType) {
            case "1": // Today
                uriBuilder.appendQueryParameter("end", formatToDouble(calendar.get(Calendar.MONTH)+1)+"/"+formatToDouble(calendar.get(Calendar.DAY_OF_MONTH))+"/"+calendar.get(Calendar.YEAR));
                uriBuilder.appendQueryParameter("start", formatToDouble(calendar.get(Calendar.MONTH)+1)+"/"+formatToDouble(calendar.get(Calendar.DAY_OF_MONTH))+"/"+calendar.get(Calendar.YEAR));
                break;
            case "2": // Yesterday
                // Adding -1 to DAY_OF_YEAR rolls month and year as needed, so the first of a month
                // yields the previous month's last day.
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                uriBuilder.appendQueryParameter("end", formatToDouble(calendar.get(Calendar.MONTH)+1)+"/"+formatToDouble(calendar.get(Calendar.DAY_OF_MONTH))+"/"+calendar.get(Calendar.YEAR));
                uriBuilder.appendQueryParameter("start", formatToDouble(calendar.get(Calendar.MONTH)+1)+"/"+formatToDouble(calendar.get(Calendar.DAY_OF_MONTH))+"/"+calendar.get(Calendar.YEAR));
                break;
            case "3": // Last 7 Days
                uriBuilder.appendQueryParameter("end", formatToDouble(calendar.get(Calendar.MONTH)+1)+"/"+formatToDouble(calendar.get(Calendar.DAY_OF_MONTH))+"/"+calendar.get(Calendar.YEAR));
                // End is read before the shift; minus 6 days makes a seven-day span including
                // today, e.g. the 10th gives a start on the 4th.
                calendar.add(Calendar.DAY_OF_YEAR, -6);
                uriBuilder.appendQueryParameter("start", formatToDouble(calendar.get(Calendar.MONTH)+1)+"/"+formatToDouble(calendar.get(Calendar.DAY_OF_MONTH))+"/"+calendar.get(Calendar.YEAR));
                break;
            case "4": // Last 30 days
                uriBuilder.appendQueryParameter("end", formatToDouble(calendar.get(Calendar.MONTH)+1)+"/"+formatToDouble(calendar.get(Calendar.DAY_OF_MONTH))+"/"+calendar.get(Calendar.YEAR));
                // Minus 29 gives thirty days including today; across a month or year boundary the
                // month and year fields roll back too.
                calendar.add(Calendar.DAY_OF_YEAR, -29);
                uriBuilder.appendQueryParameter("start", formatToDouble(calendar.get(Calendar.MONTH)+1)+"/"+formatToDouble(calendar.get(Calendar.DAY_OF_MONTH))+"/"+calendar.get(Calendar.YEAR));
                break;
            case "5": // This month
                // getActualMaximum uses the real length of the current month, e.g. 30 or 31, or
                // 28/29 for February.
                uriBuilder.appendQueryParameter("end", formatToDouble(calendar.get(Calendar.MONTH)+1)+"/"+formatToDouble(calendar.getActualMaximum(Calendar.DAY_OF_MONTH))+"/"+calendar.get(Calendar.YEAR));
                uriBuilder.appendQueryParameter("start", formatToDouble(calendar.get(Calendar.MONTH)+1)+"/"+formatToDouble(calendar.getActualMinimum(Calendar.DAY_OF_MONTH))+"/"+calendar.get(Calendar.YEAR));
                break;
            case "6": // Last month
                // Subtracting the current day-of-month lands on the last day of the previous
                // month, e.g. on the 15th it goes back 15 days; in January the year rolls back as
                // well.
                calendar.add(Calendar.DAY_OF_YEAR, -calendar.get(Calendar.DAY_OF_MONTH));
                uriBuilder.appendQueryParameter("end", formatToDouble(calendar.get(Calendar.MONTH)+1)+"/"+formatToDouble(calendar.getActualMaximum(Calendar.DAY_OF_MONTH))+"/"+calendar.get(Calendar.YEAR));
                uriBuilder.appendQueryParameter("start", formatToDouble(calendar.get(Calendar.MONTH)+1)+"/"+formatToDouble(calendar.getActualMinimum(Calendar.DAY_OF_MONTH))+"/"+calendar.get(Calendar.YEAR));
                break;
            // An unknown id sends no start or end parameters.
            default: break;
        }

        // The callback returns Unit.INSTANCE because it is a Kotlin function type that must yield
        // Unit.
        NetworkRequestManager.Companion.getInstance(mContext).customJsonArrayRequest(Request.Method.GET, uriBuilder.build().toString(), null,
                response -> {
                    if (response != null) {
                        // The custom deserializer is registered for Event so each event's image
                        // field goes through Event.ImageStringDeserializer.
                        Gson gson = new GsonBuilder().registerTypeAdapter(Event.class, new Event.ImageStringDeserializer()).create();
                        Type listType = new TypeToken<List<Event>>() {}.getType();
                        mEvents = gson.fromJson(response.toString(), listType);

                        // A null parse result is handled like a missing response: spinner hidden,
                        // dropdown restored so another range can be tried, and an error dialog
                        // built.
                        if (mEvents == null) {
                            mSpinner.setVisibility(View.GONE);
                            mRowDropdown.setVisibility(View.VISIBLE);
                            CustomDialog cDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                            cDialog.setBtnOption1(cDialog.simpleDismiss());
                        } else {

                            // An empty list hides the pager and shows the "nothing found" text;
                            // the dropdown is restored in both branches.
                            if(mEvents.isEmpty()) {
                                mSpinner.setVisibility(View.GONE);
                                mPager.setVisibility(View.GONE);
                                mRowDropdown.setVisibility(View.VISIBLE);
                                mTxtNothingFound.setVisibility(View.VISIBLE);
                            }
                            else {
                                mRowDropdown.setVisibility(View.VISIBLE);
                                mPager.setVisibility(View.VISIBLE);
                                mSpinner.setVisibility(View.GONE);
                                mTxtNothingFound.setVisibility(View.GONE);

                                // Cleared so pages from a previous range do not stay in the pager.
                                mViewPagerPages.clear();

                                // Split the events into pages of six
                                int pages = (int) Math.ceil(mEvents.size() / (double) 6);
                                // newLimit is the exclusive end of the current slice and grows by
                                // 6 per page.
                                int newLimit = 6;
                                for (int i = 0; i < pages; i++) {
                                    ListView listView = new ListView(mContext);
                                    listView.setDivider(null);

                                    List<Event> pageEvents = new ArrayList<>();
                                    // Caps the slice at the list size; with 14 events page 2 has
                                    // newLimit 18, capped to 14, so it holds indices 12 and 13.
                                    if (newLimit > mEvents.size()) {
                                        newLimit = mEvents.size();
                                    }
                                    for (int j = (i * 6); j < newLimit; j++) {
                                        pageEvents.add(mEvents.get(j));
                                    }

                                    newLimit += 6;

                                    PagerView pView = new PagerView();
                                    pView.view = listView;
                                    pView.events = pageEvents;

                                    mViewPagerPages.add(pView);
                                    // Each ListView gets its adapter as soon as its page is added.
                                    mViewPagerPages.get(i).setAdapter();
                                }

                                CustomPagerAdapter mPagerAdapter = new CustomPagerAdapter(mViewPagerPages);
                                mViewPager.setAdapter(mPagerAdapter);
                                mViewPager.setCurrentItem(0);
                                mViewPagerPages.get(mViewPager.getCurrentItem()).setAdapter();
                                // The indicator is bound after the pager has its adapter, starting
                                // at page 0.
                                mIndicator.setViewPager(mViewPager, 0);
                                mIndicator.setBackgroundColor(Settings.getThemeAlphaColor(mContext));
                                mIndicator.setSelectedColor(Settings.getThemeColor(mContext));
                                mIndicator.setFades(false);
                            }
                        }
                    }
                    else {
                        // A null response leaves the old pages untouched and only restores the
                        // dropdown and builds an error dialog.
                        mSpinner.setVisibility(View.GONE);
                        mRowDropdown.setVisibility(View.VISIBLE);
                        CustomDialog cDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                        cDialog.setBtnOption1(cDialog.simpleDismiss());
                    }

                    return Unit.INSTANCE;
                });
    }

    private void showSelectDialog() {
        // The six option ids "1" to "6" must match the cases in loadData's switch, and list order
        // equals dialog position.
        List<FilterGroup> optionsList = new ArrayList<>();
        FilterGroup group = new FilterGroup();
        group.name = getString(R.string.today);
        group.groupID = "1";
        optionsList.add(group);

        group = new FilterGroup();
        group.name = getString(R.string.yesterday);
        group.groupID = "2";
        optionsList.add(group);

        group = new FilterGroup();
        group.name = getString(R.string.last_7_days);
        group.groupID = "3";
        optionsList.add(group);

        group = new FilterGroup();
        group.name = getString(R.string.last_30_days);
        group.groupID = "4";
        optionsList.add(group);

        group = new FilterGroup();
        group.name = getString(R.string.this_month);
        group.groupID = "5";
        optionsList.add(group);

        group = new FilterGroup();
        group.name = getString(R.string.last_month);
        group.groupID = "6";
        optionsList.add(group);


        // The dialog receives the current range id together with the options.
        SingleItemSelectDialog dialog = new SingleItemSelectDialog(mContext, getString(R.string.select_group), optionsList, mSelectedType);
        dialog.setOnItemClickListener((parent, view1, position, id) -> {
            // position indexes into optionsList, which has the same order the dialog shows.
            mSelectedType = optionsList.get(position).groupID;
            mTxtDropdown.setText(optionsList.get(position).name);

            dialog.dialogDismiss();
            // Reloads with the new range; loadData hides the dropdown again until the response
            // arrives.
            loadData();
        });
    }

    /**
     * Pads to two digits for the date parameters, e.g. 3 becomes "03" and 12 stays "12".
     */
    private String formatToDouble(int number) {
        if(number < 10) {
            return "0"+number;
        }

        return ""+number;
    }

    /**
     * Holds a row's subviews and is stored as the row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    private static final class viewHolder {
        FrameLayout frameBox, frameLayout;
        TextView txtTitle, txtDescription;
        ImageView imgImage;
        LinearLayout linearLayout;
    }

    /**
     * Inner class, so it uses the fragment's mContext for inflating and theming; it renders one
     * page's slice of events.
     */
    public class ViewPagerListAdapter extends BaseAdapter {

        private final List<Event> events;
        final LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public ViewPagerListAdapter(List<Event> events) {
            this.events = events;
        }

        @Override
        public int getCount() {
            return events.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the Event; getItemId does the same.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHolder holder;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_event_list_item, parent, false);
                holder = new viewHolder();
                holder.frameBox = convertView.findViewById(R.id.frameBox);
                holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                holder.txtDescription = convertView.findViewById(R.id.txtDescription);
                holder.imgImage = convertView.findViewById(R.id.imgAvatar);
                holder.frameLayout = convertView.findViewById(R.id.frameLayout);
                holder.linearLayout = convertView.findViewById(R.id.linearLayout);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }

            Event record = events.get(position);


            // An image is loaded only when mainImage is non-null, non-empty and not "false";
            // otherwise the image frame is hidden.
            if(record.mainImage != null && !record.mainImage.equals("") && !record.mainImage.equals("false")) {
                // The row's spinner is looked up on each bind rather than cached in the holder,
                // and GlideLoader receives it along with the image.
                LoadingWheel spinner = convertView.findViewById(R.id.spinner);
                spinner.setBarColor(Settings.getThemeColor(mContext));
                spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                spinner.setVisibility(View.VISIBLE);
                spinner.spin();

                holder.frameLayout.setVisibility(View.VISIBLE);
                GlideLoader.setImage(mContext, spinner, record.mainImage, holder.imgImage);
            }
            else {
                holder.frameLayout.setVisibility(View.GONE);
            }

            GradientDrawable gradientDrawable = new GradientDrawable();
            // A color of "0" or "" falls back to black; any other value goes to Color.parseColor,
            // which throws IllegalArgumentException if it cannot parse it.
            if(record.color.equals("0") || record.color.equals("")) {
                gradientDrawable.setColor(ContextCompat.getColor(mContext, R.color.black));
            }
            else {
                gradientDrawable.setColor(Color.parseColor(record.color));
            }
            gradientDrawable.setCornerRadius(5.0f);
            holder.frameBox.setBackground(gradientDrawable);



            // Title is "name (start - end)"; startDate/endDate take priority over start/end, so
            // with "A" and "B" set as startDate and endDate it reads "name (A - B)".
            StringBuilder titleBuilder = new StringBuilder();
            titleBuilder.append(record.name).append(" (");

            if(Validator.stringIsSet(record.startDate)) {
                titleBuilder.append(record.startDate);
                // The separator is added only when the end field of the same pair is set; with
                // neither start field set the text stays "name (" followed by any end value.
                if(Validator.stringIsSet(record.endDate)) titleBuilder.append(" - ");
            }
            else if(Validator.stringIsSet(record.start)) {
                titleBuilder.append(record.start);
                if(Validator.stringIsSet(record.end)) titleBuilder.append(" - ");
            }

            if(Validator.stringIsSet(record.endDate)) {
                titleBuilder.append(record.endDate);
            }
            else if(Validator.stringIsSet(record.end)) {
                titleBuilder.append(record.end);
            }
            titleBuilder.append(")");
            holder.txtTitle.setText(titleBuilder.toString());


            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Settings.getThemeColor(mContext));
            drawable.setCornerRadius(5.0f);
            holder.txtDescription.setBackground(drawable);
            holder.txtDescription.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.txtDescription.setTypeface(Typeface.DEFAULT_BOLD);
            // The badge always formats record.start, even when the title used startDate.
            holder.txtDescription.setText(CustomDateFormat.formatDateOrDateTimeToSlashedDate(record.start));

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, which stay tied to the same event because a page's slice is not
            // changed after it is built.
            return true;
        }
    }

    /**
     * Serves pre-built page views; each page's ListView is created in loadData, not here.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        private final Vector<PagerView> pages;

        public CustomPagerAdapter(Vector<PagerView> pages) {
            this.pages = pages;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View page = pages.get(position).view;
            // The page view itself is returned as the key object, which isViewFromObject compares
            // against.
            container.addView(page);

            return page;
        }

        @Override
        public int getCount() {
            return this.pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            View view = (View) object;
            // Only detaches the view; PagerView keeps the ListView, so the same view is added
            // again if the page comes back.
            container.removeView(view);
        }
    }

    /**
     * Pairs a page's ListView with its slice of events; setAdapter casts view to ListView, so view
     * must be one.
     */
    private class PagerView implements Serializable {
        public View view;
        public List<Event> events;

        public void setAdapter() {
            ((ListView) view).setAdapter(new ViewPagerListAdapter(events));
        }
    }
}
