/*
 * Shows one calendar item, an event or a reminder, as a list of detail rows with comment and like
 * counters below it. onCreateView reads the serialized MediaEvent from the arguments and has
 * processData turn it into an ordered list of string maps. The inner adapter then draws that list,
 * choosing a row layout from each map's "type" key. Tapping the like area sends a PUT request. On
 * a parsed reply the liked flag, count and icon tint are toggled locally, and the changed event is
 * handed to CalendarTabs. mEventDetailList is the one store shared by processData and the adapter.
 */
package com.symevio.regulator.media.widgets.CalendarSection.CalendarDetails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.objects.Event;
import com.symevio.regulator.objects.MediaEvent;
import com.symevio.regulator.objects.Result;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Unit;

public class CalendarEvent extends Fragment implements SlidingFragmentInterface {
    private Context mContext;
    private TextView txtLikesCount;
    private ImageView imgLikes;
    private MediaEvent mEvent;
    /**
     * Rows for the list, each a map whose "type" is "data", "dataHtml" or "open"; the first two
     * also carry "title" and "value". processData fills it, and the adapter reads it by position.
     */
    private final ArrayList<HashMap<String, String>> mEventDetailList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view_with_bottom_icons, container, false);

        mContext = getActivity();

        // Get bundle values
        Bundle bundle = this.getArguments();
        if(bundle!=null){
            // The host pager puts the event under this key, and every later step in this class
            // reads its fields.
            mEvent = (MediaEvent) bundle.getSerializable("event");
        }

        TextView txtNothingFound = view.findViewById(R.id.txtNothingFound);
        txtNothingFound.setVisibility(View.GONE);

        // Recycler view
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVisibility(View.VISIBLE);

        // The list is a field that outlives the view, so it is cleared first; otherwise a
        // recreated view would append a second copy of every row.
        mEventDetailList.clear();
        // Rows must exist before the adapter is attached, since the adapter reads the list's size
        // and entries directly.
        processData();

        EventDetailListAdapter adapter = new EventDetailListAdapter();
        recyclerView.setAdapter(adapter);

        // ------------ Bottom Buttons
        TextView txtCommentsCount = view.findViewById(R.id.txtCommentsCount);
        txtLikesCount = view.findViewById(R.id.txtLikesCount);
        // Both counts are kept as strings on the event and shown unchanged; likeRequest later
        // parses likesCount to step it.
        txtCommentsCount.setText(mEvent.commentsCount);
        txtLikesCount.setText(mEvent.likesCount);

        // Comments
        LinearLayout linearComments = view.findViewById(R.id.linearComments);
        linearComments.setOnClickListener(v -> {
            // Reaches the comments page by moving the host activity's pager instead of starting a
            // new screen.
            ViewPager viewPager = getActivity().findViewById(R.id.viewPager);
            viewPager.setCurrentItem(2);
        });

        // Likes
        LinearLayout linearLikes = view.findViewById(R.id.linearLikes);

        imgLikes = view.findViewById(R.id.imgLikes);
        // The tint mirrors the liked flag: theme color when liked, black otherwise. likeRequest
        // flips between the same two colors.
        if (mEvent.liked) {
            imgLikes.setColorFilter(Settings.getThemeColor(mContext));
        } else {
            imgLikes.setColorFilter(ContextCompat.getColor(mContext, R.color.black));
        }

        linearLikes.setOnClickListener(v -> likeRequest());

        return view;
    }

    private void processData() {
        // Stored dates are parsed in the 24-hour form year-month-day hour:minute (kk runs 1 to 24)
        // and rewritten as hour:minute, short month name, day and year. If parsing fails, the
        // catch leaves the raw string in place as the shown value.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.getDefault());

        String startDateString = mEvent.startDate;
        try {
            startDateString = DateFormat.format("kk:mm MMM dd, yyyy", simpleDateFormat.parse(mEvent.startDate).getTime()).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }


        String eventTitle = "Event";
        // A reminder value of "1" marks a reminder, and any other value is treated as an event.
        // This sets the title word used in every row and decides whether the Open row is added.
        if(mEvent.reminder.equals("1")){
            eventTitle = "Reminder";
        }

        // ******** Event start
        HashMap<String, String> eventStartHash = new HashMap<>();
        eventStartHash.put("title", eventTitle.concat(" start"));
        eventStartHash.put("value", startDateString);
        eventStartHash.put("type", "data");
        mEventDetailList.add(eventStartHash);

        // ******** Event end
        if (Validator.stringIsSet(mEvent.endDate)) {
            String endDateString = mEvent.endDate;
            try {
                endDateString = DateFormat.format("kk:mm MMM dd, yyyy", simpleDateFormat.parse(mEvent.endDate).getTime()).toString();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            HashMap<String, String> eventEndHash = new HashMap<>();
            eventEndHash.put("title", eventTitle.concat(" end"));
            eventEndHash.put("value", endDateString);
            eventEndHash.put("type", "data");
            mEventDetailList.add(eventEndHash);
        }

        // ******* Event info
        if (Validator.stringIsSet(mEvent.fullDescription)) {
            HashMap<String, String> eventInfoHash = new HashMap<>();
            eventInfoHash.put("title", eventTitle.concat(" Info"));
            eventInfoHash.put("value", mEvent.fullDescription);
            eventInfoHash.put("type", "data");
            mEventDetailList.add(eventInfoHash);
        }

        // ******* Open
        if(!mEvent.reminder.equals("1")){ // Open button only for events and not reminders
            HashMap<String, String> eventLoadOpen = new HashMap<>();
            eventLoadOpen.put("type", "open");
            mEventDetailList.add(eventLoadOpen);
        }

        // ******* Reminder notifyUserGroups and notifyUsers
        if((mEvent.notificationTargets!=null)&&(Validator.listHasItems(mEvent.notificationTargets.user) || Validator.listHasItems(mEvent.notificationTargets.userGroup))){
            HashMap<String, String> notificationTargetHash = new HashMap<>();
            notificationTargetHash.put("title", "Notify users or groups on the date of the reminder");

            // Users
            String result = "";
            if (Validator.listHasItems(mEvent.notificationTargets.user)) {
                result = result.concat("Users:");
                for (String mUser : mEvent.notificationTargets.user) {
                    // The <br> and &nbsp; markup puts each name on its own indented line. It only
                    // renders because this row is typed "dataHtml".
                    result = result.concat("<br> &nbsp;&nbsp;&nbsp;&nbsp;").concat(mUser);
                }
            }

            // User groups
            if (Validator.listHasItems(mEvent.notificationTargets.userGroup)) {
                // The <br> before the group heading is added only when a user section came first,
                // so a list with only groups starts directly with "User groups:".
                result = result.concat(result.isEmpty() ? "" : "<br>").concat("User groups:");
                for (String mUserGroup : mEvent.notificationTargets.userGroup) {
                    result = result.concat("<br> &nbsp;&nbsp;&nbsp;&nbsp;").concat(mUserGroup);
                }
            }

            notificationTargetHash.put("value", result);
            notificationTargetHash.put("type", "dataHtml");
            mEventDetailList.add(notificationTargetHash);
        }
    }

    /**
     * Nothing is refreshed when this page becomes visible; the rows are built once in
     * onCreateView.
     */
    @Override
    public void fragmentBecameVisible(Context context) {

    }

    private void likeRequest() {
        // Build URL
        Uri.Builder builder = new Uri.Builder();
        // The path segment is "reminder" or "event" by the same flag, followed by the event id.
        // Only a path is set on the builder, with no scheme or host.
        builder.path("media-and-news/social/like/" + (mEvent.reminder.equals("1") ? "reminder" : "event") + "/" + mEvent.eventID);

        NetworkRequestManager networkRequestManager = NetworkRequestManager.Companion.getInstance(mContext);
        networkRequestManager.jsonObjectRequest(
                Request.Method.PUT,
                builder.build().toString(), null,
                jsonObject -> {
                    // A null reply leaves the like state, count and icon untouched.
                    if (jsonObject == null) {
                        return Unit.INSTANCE;
                    }

                    Gson gson = new Gson();
                    try {
                        // The reply is parsed into Result only as a check; the object is not kept.
                        // A JsonSyntaxException skips the whole toggle below.
                        gson.fromJson(jsonObject.toString(), Result.class);

                        // Example: with likesCount "5" and liked true, the count becomes "4", the
                        // icon turns black and liked becomes false. The other branch adds one and
                        // applies the theme color.
                        if (mEvent.liked) {
                            imgLikes.setColorFilter(ContextCompat.getColor(mContext, R.color.black));
                            mEvent.likesCount = String.valueOf(Integer.parseInt(mEvent.likesCount) - 1);
                            txtLikesCount.setText(mEvent.likesCount);
                            mEvent.liked = false;
                        } else {
                            imgLikes.setColorFilter(Settings.getThemeColor(mContext));
                            mEvent.likesCount = String.valueOf(Integer.parseInt(mEvent.likesCount) + 1);
                            txtLikesCount.setText(mEvent.likesCount);
                            mEvent.liked = true;
                        }

                        // Stores the changed event in CalendarTabs' static field, which that
                        // activity saves across recreation and returns to its caller on close.
                        CalendarTabs.updateEvent(mEvent);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    return Unit.INSTANCE;
                });
    }

    /**
     * Maps the three row types to holders. Two of them share the cell_media_details layout and
     * differ only in whether the value passes through TextFormatting.fromHtml.
     */
    class EventDetailListAdapter extends RecyclerView.Adapter {
        private final int VIEW_DATA = 0;
        private final int VIEW_DATA_HTML = 1;
        private final int VIEW_OPEN = 2;

        @Override
        public int getItemViewType(int position) {
            // Any type other than "data" or "dataHtml" is drawn as the Open button; processData
            // only adds "open" as the third kind.
            if (mEventDetailList.get(position).get("type").equals("data"))
                return VIEW_DATA;
            else if (mEventDetailList.get(position).get("type").equals("dataHtml"))
                return VIEW_DATA_HTML;
            else
                return VIEW_OPEN;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;

            if (viewType == VIEW_DATA) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cell_media_details, parent, false);
                holder = new EventHolder(v);
            }else if (viewType == VIEW_DATA_HTML) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cell_media_details, parent, false);
                holder = new DataHtmlHolder(v);
            }else {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cell_universal_custom_list_button, parent, false);
                holder = new LoadMoreHolder(v);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof EventDetailListAdapter.EventHolder) {
                EventHolder eventHolder = (EventHolder) holder;
                eventHolder.txtTitle.setText(mEventDetailList.get(position).get("title"));
                eventHolder.txtValue.setText(mEventDetailList.get(position).get("value"));
            }else if (holder instanceof DataHtmlHolder) {
                DataHtmlHolder eventHolder = (DataHtmlHolder) holder;
                eventHolder.txtTitle.setText(mEventDetailList.get(position).get("title"));
                // The HTML built for notification targets is turned into styled text here, so its
                // <br> and &nbsp; become line breaks and spaces.
                eventHolder.txtValue.setText(TextFormatting.fromHtml(mEventDetailList.get(position).get("value")));
            }else {
                LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
                loadMoreHolder.btnLoadMore.setText(getText(R.string.open));
                loadMoreHolder.btnLoadMore.setBackgroundColor(Settings.getThemeColor(mContext));
                loadMoreHolder.btnLoadMore.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                // Hands EventInfoModal a new Event carrying only the name and id, then slides it
                // up over this screen. The cast works because mContext came from getActivity().
                loadMoreHolder.btnLoadMore.setOnClickListener(v -> {
                    Intent eventInfoIntent = new Intent(mContext, EventInfoModal.class);
                    Event mEventObject = new Event();
                    mEventObject.name = mEvent.name;
                    mEventObject.eventID = mEvent.eventID;
                    eventInfoIntent.putExtra("event", mEventObject);
                    startActivity(eventInfoIntent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                });
            }
        }

        @Override
        public int getItemCount() {
            return mEventDetailList.size();
        }

        private class EventHolder extends RecyclerView.ViewHolder {
            public TextView txtTitle, txtValue;

            private EventHolder(View itemView) {
                super(itemView);
                txtTitle = itemView.findViewById(R.id.txtTitle);
                txtValue = itemView.findViewById(R.id.txtValue);
            }
        }

        private class DataHtmlHolder extends RecyclerView.ViewHolder {
            public TextView txtTitle, txtValue;

            private DataHtmlHolder(View itemView) {
                super(itemView);
                txtTitle = itemView.findViewById(R.id.txtTitle);
                txtValue = itemView.findViewById(R.id.txtValue);
            }
        }

        /**
         * Holder for the Open row, built on the shared button cell and looked up by the id btn.
         */
        private class LoadMoreHolder extends RecyclerView.ViewHolder {
            public Button btnLoadMore;

            private LoadMoreHolder(View itemView) {
                super(itemView);
                btnLoadMore = itemView.findViewById(R.id.btn);
            }
        }
    }
}
