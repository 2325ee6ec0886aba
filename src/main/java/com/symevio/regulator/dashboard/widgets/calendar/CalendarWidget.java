/*
 * Shows a collapsible month calendar filled with events fetched from the server, inside a
 * dashboard fragment. onCreateView styles the views and calls loadData, which requests the events
 * from the first day of the previous month to the last day of the next month around mCalendarDate,
 * then parses the JSON array into mEvents. After each successful load, a month change clears the
 * state and refetches, and a date tap opens a dialog that lists that day's events through
 * DialogListAdapter. getEvents expands each event into one copy per covered day before the copies
 * are handed to the calendar view.
 */
package com.symevio.regulator.dashboard.widgets.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.DashboardSettings;
import com.symevio.regulator.objects.Event;
import com.github.gfranks.collapsible.calendar.CollapsibleCalendarView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

import org.joda.time.LocalDate;

public class CalendarWidget extends Fragment {

    /**
     * Set to the hosting activity in onCreateView; onDateSelected casts it to Activity to get a
     * layout inflater.
     */
    private Context mContext;
    private DashboardSettings mSettings;
    private CollapsibleCalendarView mCalendarView;
    private LoadingWheel mSpinner;
    private FrameLayout mFrameLayout;
    /**
     * Anchor month for the fetch window: starts as today and is replaced by the date the calendar
     * reports on a month change.
     */
    private LocalDate mCalendarDate;
    /**
     * Events parsed from the last response; cleared on a month change and read by getEvents.
     */
    private List<Event> mEvents;
    /**
     * Reset to false on a month change; the next onDateSelected call only sets it back to true and
     * opens no dialog.
     */
    private boolean loaded = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_calendar_widget, container, false);

        mContext = getActivity();

        Bundle args = getArguments();
        if (args != null) {
            // The "settings" argument supplies the recordTypes that loadData turns into query
            // parameters.
            mSettings = (DashboardSettings) args.getSerializable("settings");
        }

        final TextView txtNothingFound = view.findViewById(R.id.txtNothingFound);
        txtNothingFound.setVisibility(View.GONE);

        mSpinner = view.findViewById(R.id.spinnerGlobal);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        // The wheel is started here but kept hidden until loadData makes it visible for a request.
        mSpinner.spin();
        mSpinner.setVisibility(View.GONE);

        mFrameLayout = view.findViewById(R.id.frameLayout);
        mFrameLayout.setVisibility(View.GONE);

        mCalendarDate = new LocalDate();
        mCalendarView = view.findViewById(R.id.calendar);
        mCalendarView.setSelectedDayBackgroundColor(Settings.getThemeColor(mContext));
        mCalendarView.setWeekDayTextColor(0xff000000);
        mCalendarView.setDayTextColor(0xff000000);
        mCalendarView.setArrowColor(Settings.getThemeColor(mContext));
        mCalendarView.setTitleColor(0xff000000);

        loadData();

        return view;
    }

    /**
     * Shows the spinner, builds the request URI, fetches the events and, on success, swaps the
     * spinner for the calendar and wires its listener.
     */
    private void loadData() {
        mSpinner.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the calendar's layout space while the spinner shows.
        mFrameLayout.setVisibility(View.INVISIBLE);

        final Uri.Builder currentURI = new Uri.Builder();
        currentURI.path("user/calendar-feeds");

        // Each record type becomes its own repeated "types[][type]" parameter; a null list adds
        // none.
        if (mSettings.recordTypes != null) {
            for (String recordType : mSettings.recordTypes) {
                currentURI.appendQueryParameter("types[][type]", recordType);
            }
        }

        currentURI.appendQueryParameter("view", "calendar");

        // The window covers three whole months. For a day in month m, tempCal steps back to month
        // m-1 and start takes its first day; adding two months reaches m+1 and end takes its last
        // day, e.g. 30 for a 30-day month. Calendar carries a January step back into the previous
        // year.
        Calendar tempCal = Calendar.getInstance();
        tempCal.setTime(new Date(mCalendarDate.toDate().getTime()));
        tempCal.add(Calendar.MONTH, -1);
        // Calendar months are 0-based and LocalDate months are 1-based, hence the +1.
        LocalDate startDate = new LocalDate(tempCal.get(Calendar.YEAR), tempCal.get(Calendar.MONTH) + 1, tempCal.getActualMinimum(Calendar.DAY_OF_MONTH));
        tempCal.add(Calendar.MONTH, 2);
        LocalDate endDate = new LocalDate(tempCal.get(Calendar.YEAR), tempCal.get(Calendar.MONTH) + 1, tempCal.getActualMaximum(Calendar.DAY_OF_MONTH));

        // Parts are joined without zero padding, so the first of February is sent as "Y-2-1".
        currentURI.appendQueryParameter("start", startDate.getYear() + "-" + startDate.getMonthOfYear() + "-" + startDate.getDayOfMonth());
        currentURI.appendQueryParameter("end", endDate.getYear() + "-" + endDate.getMonthOfYear() + "-" + endDate.getDayOfMonth());

        // The callback returns Unit.INSTANCE because it is a Kotlin function type called from
        // Java.
        NetworkRequestManager.Companion.getInstance(mContext).customJsonArrayRequest(Request.Method.GET, currentURI.build().toString(),
                null, (res) -> {
                    // A null response builds an error dialog with a dismiss button; the spinner is
                    // not hidden in this branch.
                    if (res == null) {
                        final CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                    } else {
                        final Gson gson = new Gson();

                        // The anonymous TypeToken subclass keeps the generic List<Event> type that
                        // erasure would drop, so Gson builds Event objects.
                        final Type listType = new TypeToken<List<Event>>() {
                        }.getType();

                        try {
                            mEvents = gson.fromJson(res.toString(), listType);

                            mSpinner.setVisibility(View.GONE);
                            mFrameLayout.setVisibility(View.VISIBLE);

                            // The listener is installed again on every successful load, replacing
                            // the previous one.
                            mCalendarView.setListener(new CollapsibleCalendarView.Listener() {
                                @Override
                                public void onMonthChanged(LocalDate currentLocalDate) {
                                    loaded = false;
                                    mCalendarDate = currentLocalDate;

                                    // The old month's events are dropped before the refetch, and
                                    // the new response then replaces mEvents.
                                    if (mEvents != null && !mEvents.isEmpty()) {
                                        mEvents.clear();
                                    }

                                    loadData();
                                }

                                @Override
                                public void onHeaderClick() {
                                    mCalendarView.toggle();
                                }

                                @Override
                                public void onDateSelected(LocalDate date, List result) {
                                    // The calendar passes the events for the tapped day in result;
                                    // an empty list opens no dialog.
                                    if (!loaded) {
                                        loaded = true;
                                    } else if (!result.isEmpty()) {
                                        final View dialogView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.dialog_list, null);
                                        final Dialog dialog = new Dialog(mContext, R.style.DialogSlideAnim);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(dialogView);
                                        dialog.setCanceledOnTouchOutside(true);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                        TextView txtTitle = dialogView.findViewById(R.id.txtTitle);

                                        // Only the month is zero-padded: day 5 of March shows
                                        // "5/03/Y", day 5 of November "5/11/Y".
                                        if (date.getMonthOfYear() < 10) {
                                            txtTitle.setText(date.getDayOfMonth() + "/" + "0" + date.getMonthOfYear() + "/" + date.getYear());
                                        } else {
                                            txtTitle.setText(date.getDayOfMonth() + "/" + date.getMonthOfYear() + "/" + date.getYear());
                                        }

                                        FrameLayout titleFrame = dialogView.findViewById(R.id.titleFrame);
                                        titleFrame.setBackgroundColor(Settings.getThemeColor(mContext));

                                        ListView lsView = dialogView.findViewById(R.id.lvOptions);
                                        // The raw list from the calendar is used directly as the
                                        // adapter's event list.
                                        DialogListAdapter mAdapter = new DialogListAdapter(result);
                                        lsView.setAdapter(mAdapter);

                                        dialog.show();
                                    }
                                }
                            });

                            // setEvents is called only when the parse yields at least one event.
                            if (mEvents != null && !mEvents.isEmpty()) {
                                mCalendarView.setEvents(getEvents()); //set the list of events for the view...
                            }
                        } catch (JsonSyntaxException e) {
                            final CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), e.toString());
                            customDialog.setBtnOption1(customDialog.simpleDismiss());
                        }
                    }
                    return Unit.INSTANCE;
                });
    }

    // Expands each event into one copy per day it covers
    private List<Event> getEvents() {
        // Dates are read from fixed positions of a "yyyy-MM-dd…" prefix: year from characters 0–4,
        // month 5–7, day 8–10.
        final List<Event> events = new ArrayList<>();

        for (Event current : mEvents) {
            Calendar currentDay = Calendar.getInstance();
            currentDay.set(Calendar.YEAR, Integer.parseInt(current.start.substring(0, 4)));
            // Subtracting one converts the text's 1-based month to Calendar's 0-based month.
            currentDay.set(Calendar.MONTH, Integer.parseInt(current.start.substring(5, 7)) - 1);
            currentDay.set(Calendar.DAY_OF_MONTH, Integer.parseInt(current.start.substring(8, 10)));
            // The first day starts at 00:00:00 so that comparing it with lastDay counts whole
            // days.
            currentDay.set(Calendar.HOUR_OF_DAY, 0);
            currentDay.set(Calendar.MINUTE, 0);
            currentDay.set(Calendar.SECOND, 0);

            Calendar lastDay = Calendar.getInstance();

            // With no end, the event covers only its start day, ending at 23:59:59.
            if (current.end == null || current.end.equals("")) {
                lastDay.set(Calendar.YEAR, Integer.parseInt(current.start.substring(0, 4)));
                lastDay.set(Calendar.MONTH, Integer.parseInt(current.start.substring(5, 7)) - 1);
                lastDay.set(Calendar.DAY_OF_MONTH, Integer.parseInt(current.start.substring(8, 10)));
                lastDay.set(Calendar.HOUR_OF_DAY, 23);
                lastDay.set(Calendar.MINUTE, 59);
                lastDay.set(Calendar.SECOND, 59);
            } else {
                lastDay.set(Calendar.YEAR, Integer.parseInt(current.end.substring(0, 4)));
                lastDay.set(Calendar.MONTH, Integer.parseInt(current.end.substring(5, 7)) - 1);
                lastDay.set(Calendar.DAY_OF_MONTH, Integer.parseInt(current.end.substring(8, 10)));
                lastDay.set(Calendar.HOUR_OF_DAY, 23);
                lastDay.set(Calendar.MINUTE, 59);
                lastDay.set(Calendar.SECOND, 59);
            }

            // before compares instants, so a midnight currentDay stays before 23:59:59 of the last
            // day and that day is included. A start on day 3 and an end on day 5 give copies for
            // days 3, 4 and 5; an end earlier than the start gives none.
            while (currentDay.before(lastDay)) {
                // The date is set on the shared source event before each makeCopy call, so the
                // source keeps the last day's value.
                current.date = currentDay.getTimeInMillis();

                events.add(current.makeCopy());

                currentDay.add(Calendar.DATE, 1);
            }
        }

        return events;
    }

    /**
     * Lists the events of a tapped day, one row each, as a coloured rounded label.
     */
    public class DialogListAdapter extends BaseAdapter {

        final List<Event> list;
        final LayoutInflater mInflater;

        public DialogListAdapter(List<Event> list) {
            this.list = list;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            notifyDataSetChanged();
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ColorCellHolder holder;
            // A new row inflates the cell and stores a holder in its tag; a recycled row reuses
            // that holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_universal_item_title, parent, false);
                holder = new ColorCellHolder();

                holder.txtTitle = convertView.findViewById(R.id.txtTitle);

                convertView.setTag(holder);
            } else {
                holder = (ColorCellHolder) convertView.getTag();
            }

            // The label is the name plus a parenthesised range. startDate/endDate take priority
            // over start/end, so an event with both start fields set and no end fields reads "Name
            // (startDate)".
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(list.get(position).name);
            stringBuilder.append(" (");
            if (Validator.stringIsSet(list.get(position).startDate)) {
                stringBuilder.append(list.get(position).startDate);

                if (Validator.stringIsSet(list.get(position).endDate)) {
                    stringBuilder.append(" - ");
                }
            } else if (Validator.stringIsSet(list.get(position).start)) {
                stringBuilder.append(list.get(position).start);

                if (Validator.stringIsSet(list.get(position).end)) {
                    stringBuilder.append(" - ");
                }
            }

            if (Validator.stringIsSet(list.get(position).endDate)) {
                stringBuilder.append(list.get(position).endDate);
            } else if (Validator.stringIsSet(list.get(position).end)) {
                stringBuilder.append(list.get(position).end);
            }
            stringBuilder.append(")");

            holder.txtTitle.setText(stringBuilder.toString());

            holder.txtTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));

            // getDimension returns pixels; dividing by density undoes the scaling, because
            // setTextSize treats its argument as scaled pixels.
            float textSize;
            textSize = mContext.getResources()
                    .getDimension(R.dimen.text_size_normal)
                    / mContext.getResources().getDisplayMetrics().density;
            holder.txtTitle.setTextSize(textSize);

            // The cast relies on the title's parent in the cell layout being a LinearLayout.
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) holder.txtTitle.getLayoutParams();
            linearLayoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.margin_normal);
            linearLayoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.margin_normal);
            int padding = (int) mContext.getResources().getDimension(R.dimen.padding_normal);
            holder.txtTitle.setPadding(padding, padding, padding, padding);

            //group background
            GradientDrawable gradientDrawable = new GradientDrawable();
            // A null, empty or "0" colour falls back to the theme colour. Any other value goes to
            // Color.parseColor, which throws IllegalArgumentException for a string it cannot
            // parse.
            if (list.get(position).color != null && !list.get(position).color.equals("") && !list.get(position).color.equals("0")) {
                gradientDrawable.setColor(Color.parseColor(list.get(position).color));
            } else {
                gradientDrawable.setColor(Settings.getThemeColor(mContext));
            }
            // The radius is in pixels, so the corners look smaller on denser screens.
            gradientDrawable.setCornerRadius(5);

            holder.txtTitle.setBackground(gradientDrawable);

            return convertView;
        }
    }

    /**
     * Caches the row's title view so getView avoids a findViewById on recycled rows.
     */
    private static final class ColorCellHolder {
        TextView txtTitle;
    }
}
