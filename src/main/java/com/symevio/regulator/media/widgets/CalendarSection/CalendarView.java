/*
 * Shows a month calendar with a list of events for the chosen day, fetching each month's events
 * for one section through a GET request. onCreateView reads the section and page id from the
 * arguments, styles the calendar, sets mStartDate and mEndDate to the first and last day of the
 * current month and calls loadData. loadData parses the JSON response into mMappingObject,
 * installs the calendar listener and gives the calendar the per-day copies built by getEvents.
 * Picking a day fills the list adapter. Tapping a row opens the event screen, whose result reloads
 * the data, matched by the section id used as request code.
 */
package com.symevio.regulator.media.widgets.CalendarSection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.Formatter;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.media.MediaPage;
import com.symevio.regulator.media.widgets.CalendarSection.CalendarDetails.CalendarTabs;
import com.symevio.regulator.objects.MediaEvent;
import com.github.gfranks.collapsible.calendar.CollapsibleCalendarView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

import org.joda.time.LocalDate;

/**
 * loadData and onActivityResult read mSection.id without a null check, so the fragment expects a
 * "section" argument to be supplied.
 */
public class CalendarView extends Fragment {

    private CollapsibleCalendarView mCalendarView;
    private MediaPage.Page.Section mSection;

    private RecyclerView mListView;
    /**
     * Holds the most recent parsed response; getEvents and the adapter's bind both read its data
     * list.
     */
    private CalendarMappingObject mMappingObject;
    /**
     * Created lazily on the first date selection and reused afterwards.
     */
    private EventListAdapter mAdapter;
    private RelativeLayout loaderView;
    /**
     * mStartDate and mEndDate bound the month sent to the server; onMonthChanged rewrites both
     * before each reload.
     */
    private Date mStartDate;
    private Date mEndDate;

    private String mPageId;

    /**
     * Set to the host Activity in onCreateView; the row click handler casts it back to Activity.
     */
    private Context mContext;

    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so this
     * must stay.
     */
    public CalendarView()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.section_calendar, container, false);
        mContext = getActivity();

        loaderView = view.findViewById(R.id.loaderView);
        // Hidden here and shown again by loadData while a request is in flight.
        loaderView.setVisibility(View.GONE);

        Bundle b = getArguments();
        if(b != null) {
            mSection = (MediaPage.Page.Section) b.getSerializable("section");
            mPageId = b.getString("pageId");
        }

        mCalendarView = view.findViewById(R.id.calendar);
        // The selected day and the arrows take the theme color from Settings, while all text stays
        // black.
        mCalendarView.setSelectedDayBackgroundColor(Settings.getThemeColor(mContext));
        mCalendarView.setWeekDayTextColor(Color.BLACK);
        mCalendarView.setDayTextColor(Color.BLACK);
        mCalendarView.setArrowColor(Settings.getThemeColor(mContext));
        mCalendarView.setTitleColor(Color.BLACK);


        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Only the day changes, so the time of day stays the current time; on the seventeenth of a
        // month this moves the date back to the first of that month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        mStartDate = calendar.getTime();

        mListView = view.findViewById(R.id.calendar_event_list);
        // The list stays hidden until the first successful response.
        mListView.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mListView.setLayoutManager(layoutManager);

        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // getActualMaximum gives the real month length, for example 28 or 29 in February and 31 in
        // March; the time is again the current time, not the end of the day.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        mEndDate = calendar.getTime();
        // Runs last because loadData needs the views, mSection and both dates set above.
        loadData();

        return view;
    }

    private void loadData() {
        // The loader is hidden again only after the response parses; a null response or a syntax
        // error leaves it visible.
        loaderView.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        // Only a relative path and query are built, for example
        // "media-and-news/calendar/data/42?get_all_ids=1&start=...", so the request manager must
        // supply the host.
        builder.path("media-and-news/calendar/data/" + mSection.id);
        builder.appendQueryParameter("get_all_ids", "1");
        // Dates go out in Date.toString() form, which appendQueryParameter URL-encodes.
        builder.appendQueryParameter("start", mStartDate.toString());
        builder.appendQueryParameter("end", mEndDate.toString());
        // The request manager takes a Kotlin lambda, so the callback must end by returning
        // Unit.INSTANCE.
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, (jsonObject) -> {
            if (jsonObject == null) {
                // getString needs the fragment to be attached, so the error dialog is skipped once
                // it is detached.
                if (isAdded()) {
                    CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                    dialog.setBtnOption1(dialog.returnableDismiss(mContext));
                }
            } else {
                Gson g = new Gson();

                try {
                    // Gson fills the data and editable fields from the matching JSON keys.
                    mMappingObject = g.fromJson(jsonObject.toString(), CalendarMappingObject.class);

                    loaderView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    if (mMappingObject == null) {
                        if (isAdded()) {
                            CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                            dialog.setBtnOption1(dialog.returnableDismiss(mContext));
                        }
                    }
                    else{
                        // A new listener replaces the old one on every successful load, including
                        // reloads started by onMonthChanged.
                        mCalendarView.setListener(new CollapsibleCalendarView.Listener() {
                            @Override
                            public void onDateSelected(LocalDate date, List objects) {
                                if(mAdapter != null && mListView.getAdapter() != null) {
                                    mAdapter.setEvents(objects);
                                } else {
                                    mAdapter = new EventListAdapter(objects);
                                    mListView.setAdapter(mAdapter);
                                }
                            }

                            @Override
                            public void onMonthChanged(LocalDate date) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(date.toDate());
                                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                                mStartDate = calendar.getTime();

                                calendar = Calendar.getInstance();
                                calendar.setTime(date.toDate());
                                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                                mEndDate = calendar.getTime();
                                loadData();
                                if(mMappingObject.data != null && !mMappingObject.data.isEmpty()){
                                    mCalendarView.setEvents(getEvents());
                                }
                            }

                            @Override
                            public void onHeaderClick() {
                                // Tapping the header collapses or expands the calendar.
                                mCalendarView.toggle();
                            }
                        });
                        // A missing or empty data list leaves the calendar's current events in
                        // place.
                        if(mMappingObject.data != null && !mMappingObject.data.isEmpty()){
                            mCalendarView.setEvents(getEvents());
                        }
                    }


                } catch(JsonSyntaxException e) {
                    if (isAdded()) {
                        // The dialog shows the exception text itself rather than the generic error
                        // message.
                        CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.error), e.toString());
                        dialog.setBtnOption1(dialog.returnableDismiss(mContext));
                    }
                    e.printStackTrace();
                }
            }

            return Unit.INSTANCE;
        });
    }

    public void open(String searchQuery) {
    }

    /**
     * Shape of the response body; data is the event list and editable is parsed but not read here.
     */
    private static class CalendarMappingObject implements Serializable
    {
        public List<MediaEvent> data;
        public String editable;
    }

    // Expands each event into one copy per day it spans
    private List<MediaEvent> getEvents()
    {
        // Dates are read by fixed character positions (year 0–4, month 5–7, day 8–10, hour 11–13,
        // minute 14–16, second 17–19), so both strings need a "yyyy-MM-dd HH:mm:ss" layout;
        // milliseconds keep the value of the current time.
        List<MediaEvent> finalList = new ArrayList<>();
        for(MediaEvent event : mMappingObject.data){
            Calendar startCal = Calendar.getInstance();
            startCal.set(Calendar.YEAR, Integer.parseInt(event.startDate.substring(0, 4)));
            startCal.set(Calendar.MONTH, Integer.parseInt(event.startDate.substring(5, 7)) - 1);
            startCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(event.startDate.substring(8, 10)));
            startCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(event.startDate.substring(11, 13)));
            startCal.set(Calendar.MINUTE, Integer.parseInt(event.startDate.substring(14, 16)));
            startCal.set(Calendar.SECOND, Integer.parseInt(event.startDate.substring(17, 19)));

            if(event.endDate == null){
                // This writes back into the event held in mMappingObject.data, so later binds see
                // the filled-in end; the day then yields exactly one copy, because its end is
                // pushed to 23:59:59.
                event.endDate = event.startDate;
            }

            Calendar endCal = Calendar.getInstance();
            endCal.set(Calendar.YEAR, Integer.parseInt(event.endDate.substring(0, 4)));
            endCal.set(Calendar.MONTH, Integer.parseInt(event.endDate.substring(5, 7)) - 1);
            // Example: start at 10:00:00 on day D and end at 00:00:00 on day D+2 keeps midnight,
            // so the loop emits D and D+1 only; an end at 15:00:00 on D+2 becomes 23:59:59 and
            // emits D, D+1 and D+2.
            endCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(event.endDate.substring(8, 10)));
            // An end exactly at midnight after the start is kept as is, so that day gets no copy.
            // Any other end is pushed to 23:59:59, so the end day is included.
            if(event.endDate.substring(11, 19).equals("00:00:00") && !event.endDate.equals(event.startDate)){
                endCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(event.endDate.substring(11, 13)));
                endCal.set(Calendar.MINUTE, Integer.parseInt(event.endDate.substring(14, 16)));
                endCal.set(Calendar.SECOND, Integer.parseInt(event.endDate.substring(17, 19)));
            }
            else{
                endCal.set(Calendar.HOUR_OF_DAY, 23);
                endCal.set(Calendar.MINUTE, 59);
                endCal.set(Calendar.SECOND, 59);
            }

            // Each pass advances by one calendar day at the start's time of day; an end before the
            // start emits no copies.
            while(startCal.before(endCal)){
                // dateLong is set on the shared event before makeCopy, so after the loop the
                // original holds the last day's value.
                event.dateLong = startCal.getTimeInMillis();
                finalList.add(event.makeCopy());
                startCal.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        return finalList;
    }

    /**
     * Kept as an inner class because binding reads mMappingObject, mContext, mPageId and mSection
     * from the fragment.
     */
    class EventListAdapter extends RecyclerView.Adapter
    {
        private List<MediaEvent> events;

        /**
         * Takes the raw list passed by the calendar listener.
         */
        public EventListAdapter(List events)
        {
            this.events = events;
        }

        /**
         * Replaces the whole list and redraws every row.
         */
        public void setEvents(List<MediaEvent> events) {
            this.events = events;
            notifyDataSetChanged();
        }

        public List<MediaEvent> getEvents() { return this.events; }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_event_list_item, parent, false);
            return new ItemHolder(view);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            if(holder instanceof  ItemHolder){

                // The per-day copy is swapped for the entry in the latest response with the same
                // eventID, so seen, color, name and dates come from there; if no entry matches,
                // the copy is shown.
                MediaEvent event = events.get(position);
                for(MediaEvent event1 : mMappingObject.data){
                    if(event.eventID.equals(event1.eventID)){
                        event = event1;
                        break;
                    }
                }

                if (event.seen) {
                    ((ItemHolder) holder).txtUnseen.setVisibility(View.GONE);
                } else {
                    ((ItemHolder) holder).txtUnseen.setVisibility(View.VISIBLE);
                }


                ((ItemHolder)holder).imgFrame.setVisibility(View.GONE);

                GradientDrawable d = new GradientDrawable();
                // "0", empty or under six characters falls back to black; anything else goes to
                // Color.parseColor, which accepts forms such as "#RRGGBB" and throws on strings it
                // cannot read.
                if(event.color.equals("0") || event.color.equals("") || event.color.length() < 6){
                    d.setColor(ContextCompat.getColor(mContext, R.color.black));
                }
                else {
                    d.setColor(Color.parseColor(event.color));
                }

                // The radius is in pixels, not dp.
                d.setCornerRadius(5);

                ((ItemHolder) holder).frameBox.setBackground(d);

                ((ItemHolder) holder).txtTitle.setText(event.name);
                ((ItemHolder) holder).txtTitle.setTextColor(Color.BLACK);

                String desc = Formatter.formattedDateString(event.startDate, null) + " - " + Formatter.formattedDateString(event.endDate, null);

                ((ItemHolder) holder).txtDescription.setText(desc);

                // A final reference is needed so the click lambda can capture the matched event.
                MediaEvent selectedEvent = event;
                ((ItemHolder)holder).linearLayout.setOnClickListener((v) -> {
                    Intent specificEventIntent = new Intent(mContext, CalendarTabs.class);
                    specificEventIntent.putExtra("pageId", mPageId);
                    specificEventIntent.putExtra("storieId", selectedEvent.eventID);
                    specificEventIntent.putExtra("title", selectedEvent.name);
                    specificEventIntent.putExtra("event", selectedEvent);
                    // The section id is parsed as the request code, so it must be numeric;
                    // onActivityResult compares against the same value.
                    startActivityForResult(specificEventIntent, Integer.parseInt(mSection.id));
                    ((Activity)mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                });
            }
        }

        @Override
        public int getItemCount()
        {
            return events.size();
        }
    }

    /**
     * Looks up each row's views once, so onBindViewHolder can reuse them for every position.
     */
    private static class ItemHolder extends RecyclerView.ViewHolder
    {
        public TextView txtTitle, txtDescription, txtUnseen;
        public FrameLayout frameBox, imgFrame;
        public ImageView imgImage;
        public LinearLayout linearLayout;

        private ItemHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDescription = itemView.findViewById(R.id.txtDescription);
            frameBox = itemView.findViewById(R.id.frameBox);
            imgImage = itemView.findViewById(R.id.imgAvatar);
            imgFrame = itemView.findViewById(R.id.frameLayout);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            txtUnseen = itemView.findViewById(R.id.unseen);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A matching request code reloads whatever the result code, including a cancelled result.
        if(Integer.parseInt(mSection.id) == requestCode){
            loadData();
        }
    }
}
