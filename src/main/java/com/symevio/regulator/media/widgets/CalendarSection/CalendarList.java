/*
 * Shows a section's calendar events as a list inside a fragment, loaded in pages whose offset
 * grows by ten. onCreateView reads the section and page id from the arguments, prepares the views
 * and calls loadData, which fills mEventList and builds the adapter; the load-more button then
 * drives loadMore, which appends pages at offset mSkip. The inner adapter reads mEventList
 * directly, so each list change is followed by a notify call. open looks up an event by id, paging
 * through loadMore until it turns up, and every launch of CalendarTabs uses the section id as
 * request code so onActivityResult can write the returned event back into the list.
 */
package com.symevio.regulator.media.widgets.CalendarSection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.media.MediaPage;
import com.symevio.regulator.media.widgets.CalendarSection.CalendarDetails.CalendarTabs;
import com.symevio.regulator.objects.MediaEvent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import kotlin.Unit;

public class CalendarList extends Fragment {

    private RecyclerView mRecyclerView;
    private OrderHistoryListAdapter mAdapter;
    /**
     * Full-screen wheel, visible only while loadData waits for its response.
     */
    private LoadingWheel mSpinner;
    private Button btnLoadMore;
    /**
     * Bar shown in place of the button while loadMore waits for its response.
     */
    private SmoothProgressBar loaderLoadMore;
    private Context mContext;
    /**
     * Shown only when the first page comes back empty.
     */
    private TextView txtNothingFound;
    /**
     * Read from the "section" argument; its id builds the request path and, parsed as an int, is
     * the request code for CalendarTabs, so it must be set and numeric before loadData runs.
     */
    private MediaPage.Page.Section mSection;
    private String mPageId;
    /**
     * Blocking dialog shown by open while a search runs; built anew on each open call and
     * dismissed when the search ends with a match or an empty page.
     */
    private Dialog mSearching;
    /**
     * Event id that loadMore looks for in each new page while search is true.
     */
    private String searchForId;
    /**
     * Set by open when the id is not among the loaded events, cleared by loadMore on a match or an
     * empty page; while true, each non-empty page without a match triggers the next request.
     */
    private Boolean search = false;
    /**
     * Backing list for the adapter, which reads this field on every call; loadData replaces it and
     * loadMore appends to it.
     */
    private ArrayList<MediaEvent> mEventList = new ArrayList<>();
    /**
     * Offset sent as skip by the next loadMore, and the size the list must reach for the button to
     * stay visible.
     */
    private Integer mSkip = 0;


    /**
     * Reads the arguments and prepares every view before calling loadData, because loadData needs
     * mSection.id and its callback touches the spinner, list, button and empty text.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycler_view_load_more, container, false);

        mContext = getActivity();

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // mSection is only ever set here, so the fragment needs a "section" argument before
            // its view is created.
            mSection = (MediaPage.Page.Section) bundle.getSerializable("section");
            mPageId = bundle.getString("pageId");
        }

        txtNothingFound = rootView.findViewById(R.id.txtNothingFound);
        txtNothingFound.setText(mContext.getString(R.string.no_events_found));
        txtNothingFound.setVisibility(View.GONE);

        mSpinner = rootView.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        // The wheel is started but kept hidden; loadData makes it visible for the first request.
        mSpinner.spin();
        mSpinner.setVisibility(View.GONE);

        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        btnLoadMore = rootView.findViewById(R.id.btnLoadMore);
        loaderLoadMore = rootView.findViewById(R.id.loaderLoadMore);
        btnLoadMore.setVisibility(View.GONE);

        // Accelerating indeterminate animation in the theme color, shown only while loadMore
        // waits.
        SmoothProgressDrawable mIndeterminateDrawable = new SmoothProgressDrawable.Builder(mContext)
                .interpolator(new AccelerateInterpolator())
                .build();
        loaderLoadMore.setIndeterminateDrawable(mIndeterminateDrawable);
        loaderLoadMore.setSmoothProgressDrawableColor(Settings.getThemeColor(mContext));
        loaderLoadMore.setSmoothProgressDrawableStrokeWidth(15);
        loaderLoadMore.setVisibility(View.GONE);

        loadData();

        return rootView;
    }

    /**
     * Fetches the first page and replaces the list with it. On a non-empty page it sets mSkip to
     * 10 and creates the adapter; fewer than 10 items means the button stays hidden, otherwise it
     * is shown and wired to loadMore. An empty page shows the nothing-found text instead.
     */
    private void loadData() {
        mSpinner.setVisibility(View.VISIBLE);

        Uri.Builder mBuilder = new Uri.Builder();
        // skip is always 0 here, while loadMore sends the current mSkip.
        mBuilder.path("media-and-news/calendar/data/" + mSection.id);
        mBuilder.appendQueryParameter("get_all_ids", "1");
        mBuilder.appendQueryParameter("skip", "0");
        NetworkRequestManager.Companion.getInstance(mContext)
                .jsonObjectRequest(Request.Method.GET, mBuilder.build().toString(), null,
                        (error) -> {
                            // A null callback argument is handled as a failed request: error
                            // dialog, spinner hidden, list and adapter left untouched.
                            if (error == null) {
                                CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                                dialog.setBtnOption1(dialog.simpleDismiss());
                                mSpinner.setVisibility(View.GONE);
                                return Unit.INSTANCE;
                            }
                            Gson gson = new Gson();
                            try {
                                // The callback argument is turned back into a JSON string and
                                // parsed into Calendar; a malformed body raises
                                // JsonSyntaxException, handled below with the exception text shown
                                // in the dialog.
                                Calendar calendar = gson.fromJson(error.toString(), Calendar.class);

                                if (calendar == null) {
                                    CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                                    dialog.setBtnOption1(dialog.simpleDismiss());
                                } else {
                                    if (Validator.listHasItems(calendar.data)) {
                                        txtNothingFound.setVisibility(View.GONE);
                                        mEventList = calendar.data;

                                        mSkip = 10;

                                        // The adapter is created only here, after a non-empty
                                        // first page; loadMore, clearUnseenContent and
                                        // onActivityResult call notify methods on it and so rely
                                        // on this having run.
                                        mAdapter = new OrderHistoryListAdapter();
                                        mRecyclerView.setAdapter(mAdapter);

                                        // With 7 items, 7 is below 10 and the button stays hidden;
                                        // with 10 it is shown.
                                        if (mEventList.size() < mSkip) {
                                            btnLoadMore.setVisibility(View.GONE);

                                        } else {
                                            btnLoadMore.setVisibility(View.VISIBLE);
                                            // getText needs the fragment attached to a context; if
                                            // the response arrives after detaching, the label is
                                            // left as it is and the case is only logged.
                                            if (getContext() == null) {
                                                Log.d("DEBUG", "Fragment not attached to a context");
                                            } else {
                                                btnLoadMore.setText(getText(R.string.load_more));
                                            }
                                            btnLoadMore.setOnClickListener((view) -> loadMore());

                                        }
                                    } else {
                                        txtNothingFound.setVisibility(View.VISIBLE);
                                    }


                                }
                                // The spinner is hidden here on a parsed response. The null and
                                // unparsable paths hide it next to their error dialog.
                                mSpinner.setVisibility(View.GONE);

                            } catch (JsonSyntaxException e) {
                                CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), e.toString());
                                dialog.setBtnOption1(dialog.simpleDismiss());
                                mSpinner.setVisibility(View.GONE);
                                e.printStackTrace();
                            }


                            return Unit.INSTANCE;
                        });
    }

    /**
     * Requests the page starting at mSkip and appends it. The button is hidden and the bar shown
     * meanwhile; every path through the callback hides the bar again, the failure paths show the
     * button so the user can retry, and an empty page leaves the button hidden.
     */
    private void loadMore() {
        btnLoadMore.setVisibility(View.GONE);
        loaderLoadMore.setVisibility(View.VISIBLE);

        Uri.Builder mBuilder = new Uri.Builder();
        mBuilder.path("media-and-news/calendar/data/" + mSection.id);
        mBuilder.appendQueryParameter("get_all_ids", "1");
        mBuilder.appendQueryParameter("skip", String.valueOf(mSkip));

        NetworkRequestManager.Companion.getInstance(mContext)
                .jsonObjectRequest(Request.Method.GET, mBuilder.build().toString(), null,
                        (error) -> {
                            if (error == null) {
                                CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                                dialog.setBtnOption1(dialog.simpleDismiss());
                                btnLoadMore.setVisibility(View.VISIBLE);
                                loaderLoadMore.setVisibility(View.GONE);
                                return Unit.INSTANCE;
                            }
                            Gson gson = new Gson();
                            try {
                                Calendar calendar = gson.fromJson(error.toString(), Calendar.class);

                                if (calendar == null) {
                                    CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                                    dialog.setBtnOption1(dialog.simpleDismiss());
                                    btnLoadMore.setVisibility(View.VISIBLE);
                                } else {
                                    if (Validator.listHasItems(calendar.data)) {

                                        // mSkip is taken from the size before appending: with 20
                                        // loaded and a page of 10, mSkip becomes 30 and the size
                                        // 30, so the button stays; a page of 3 gives size 23,
                                        // below 30, so it hides.
                                        mSkip = mEventList.size() + 10;

                                        mEventList.addAll(calendar.data);

                                        // The adapter reads mEventList itself, so one full refresh
                                        // covers the appended rows.
                                        mAdapter.notifyDataSetChanged();

                                        if (mEventList.size() < mSkip) {
                                            btnLoadMore.setVisibility(View.GONE);

                                        } else {
                                            btnLoadMore.setVisibility(View.VISIBLE);
                                        }

                                        // Each non-empty page without a match received while search
                                        // is set issues another request. A match, or an empty, null
                                        // or unparsable response, ends the chain.
                                        if (search) {
                                            for (MediaEvent event : calendar.data) {
                                                // Only the new page is checked, since open already
                                                // scanned the events loaded before the search began.
                                                if (event.eventID.equals((searchForId))) {
                                                    search = false;
                                                    mSearching.dismiss();

                                                    Intent intent = new Intent(mContext, CalendarTabs.class);
                                                    intent.putExtra("pageId", mPageId);
                                                    intent.putExtra("storieId", event.eventID);
                                                    intent.putExtra("title", event.name);
                                                    intent.putExtra("event", event);
                                                    // The section id doubles as request code so
                                                    // onActivityResult can recognise the result of this
                                                    // launch.
                                                    startActivityForResult(intent, Integer.parseInt(mSection.id));
                                                    ((Activity)mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                                                    break;
                                                }
                                            }
                                            if (search) {
                                                loadMore();
                                            }
                                        }

                                    } else if (search) {
                                        search = false;
                                        mSearching.dismiss();
                                    }
                                }
                                loaderLoadMore.setVisibility(View.GONE);

                            } catch (JsonSyntaxException e) {
                                CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), e.toString());
                                dialog.setBtnOption1(dialog.simpleDismiss());
                                btnLoadMore.setVisibility(View.VISIBLE);
                                loaderLoadMore.setVisibility(View.GONE);
                                e.printStackTrace();
                            }


                            return Unit.INSTANCE;
                        });


    }

    /**
     * Marks every loaded event as seen, rebinding only the rows whose flag actually changes, and
     * does nothing when Validator.listHasItems rejects the list.
     */
    public void clearUnseenContent() {
        if (Validator.listHasItems(mEventList)) {
            // loop through each item in the adapter and remove the unread state one by one
            for (int i = 0; i < mEventList.size(); i++) {
                if (!mEventList.get(i).seen) {
                    mEventList.get(i).seen = true;
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Opens the event with the given id, showing the searching dialog meanwhile. A match among the
     * loaded events launches CalendarTabs at once; otherwise the id is stored, search is set and
     * loadMore pages onward until the id appears or a page comes back empty.
     */
    public void open(String findThis) {
        createSearchingDialog();
        mSearching.show();

        for (MediaEvent event : mEventList) {
            if (event.eventID.equals((findThis))) {
                mSearching.dismiss();

                Intent intent = new Intent(mContext, CalendarTabs.class);
                intent.putExtra("pageId", mPageId);
                intent.putExtra("storieId", event.eventID);
                intent.putExtra("title", event.name);
                intent.putExtra("event", event);
                startActivityForResult(intent, Integer.parseInt(mSection.id));
                ((Activity)mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                return;
            }
        }

        // Both fields must be set before loadMore is called so that its callback checks the
        // incoming page.
        searchForId = findThis;
        search = true;
        loadMore();
    }

    /**
     * Builds a non-cancelable, full-screen dialog with a transparent, undimmed window, a
     * translucent dark layout background, white searching text and a theme-colored spinning wheel;
     * since the user cannot dismiss it, only open and loadMore end it.
     */
    public void createSearchingDialog() {
        mSearching = new Dialog(mContext);
        mSearching.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSearching.setContentView(R.layout.dialog_loading_no_progress);
        if (mSearching.getWindow() != null) {
            mSearching.getWindow().getAttributes().windowAnimations = R.style.FadeStyle;
        }
        mSearching.setCancelable(false);
        Window window = mSearching.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ((LinearLayout) mSearching.findViewById(R.id.dialogLayout)).setBackgroundColor(Color.argb(200, 20, 20, 20));

        TextView txtLoadingText = mSearching.findViewById(R.id.txtLoadingText);
        txtLoadingText.setText(getString(R.string.searching));
        txtLoadingText.setTextColor(Color.WHITE);

        LoadingWheel loadingWheel = mSearching.findViewById(R.id.loadingWheel);
        loadingWheel.setBarColor(Settings.getThemeColor(mContext));
        loadingWheel.setRimColor(Settings.getThemeAlphaColor(mContext));

        loadingWheel.spin();
    }

    /**
     * Handles returns from CalendarTabs: for the section's request code, the "event" extra
     * replaces every list entry with the same id and only those rows are rebound; other request
     * codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Integer.parseInt(mSection.id)) {
            MediaEvent event = (MediaEvent) data.getSerializableExtra("event");
            for (int i = 0; i < mEventList.size(); i++) {
                if (mEventList.get(i).eventID.equals((event.eventID))) {
                    mEventList.set(i, event);
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Gson target for a response; only its data array of events is read.
     */
    private static class Calendar implements Serializable {
        public ArrayList<MediaEvent> data;

    }

    /**
     * Inner adapter that reads mEventList and mContext from the fragment on each call instead of
     * keeping its own copy, which is why replacing or appending to mEventList is enough.
     */
    class OrderHistoryListAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_cell_calendar_item, parent, false);

            return new EventHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof EventHolder) {
                MediaEvent event = mEventList.get(position);

                // Rows alternate by position: even positions white, odd ones light grey.
                if (position % 2 == 0) {
                    ((EventHolder) holder).linearLayout.setBackgroundColor(Color.WHITE);
                } else {
                    ((EventHolder) holder).linearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mega_light_grey));
                }

                // The unseen marker follows the event's seen flag, which clearUnseenContent sets.
                if (event.seen) {
                    ((EventHolder) holder).txtUnseen.setVisibility(View.GONE);
                } else {
                    ((EventHolder) holder).txtUnseen.setVisibility(View.VISIBLE);
                }

                ((EventHolder) holder).txtTitle.setText(event.name);

                // Both dates are parsed with this pattern and reformatted for display; when
                // parsing fails the raw string is shown unchanged.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.getDefault());
                String formattedStartDate = event.startDate;
                try {
                    formattedStartDate = DateFormat.format("kk:mm MMM dd, yyyy", simpleDateFormat.parse(event.startDate).getTime()).toString();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // With an end date set, the text becomes the start and end joined by a dash.
                if (Validator.stringIsSet(event.endDate)) {
                    String formattedEndDate = event.endDate;
                    try {
                        formattedEndDate = DateFormat.format("kk:mm MMM dd, yyyy", simpleDateFormat.parse(event.endDate).getTime()).toString();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    formattedStartDate = formattedStartDate + " - " + formattedEndDate;
                }


                ((EventHolder) holder).txtDate.setText(formattedStartDate);
                ((EventHolder) holder).txtDesc.setText(event.fullDescription);

                // An event with an image shows the image and its loading wheel; one without shows
                // a theme-colored month and day block from startMonth and startDay.
                if (event.image != null) {
                    ((EventHolder) holder).dateCustom.setVisibility(View.GONE);
                    ((EventHolder) holder).spinner.setVisibility(View.VISIBLE);
                    ((EventHolder) holder).imgAvatar.setVisibility(View.VISIBLE);

                    // The path is written onto the event object held in mEventList before tKey is
                    // called.
                    event.image.path = "event_images/" + event.eventID;

                    String path = event.image.tKey();

                    // An empty result shows the placeholder and hides the wheel; otherwise
                    // S3FileDownloader fills the image view and gets the wheel to manage.
                    if (path.equals("")) {
                        ((EventHolder) holder).imgAvatar.setImageResource(R.drawable.no_image);
                        ((EventHolder) holder).spinner.setVisibility(View.INVISIBLE);
                    } else {
                        S3FileDownloader.setImage(path, mContext, ((EventHolder) holder).spinner, ((EventHolder) holder).imgAvatar);
                    }
                } else {
                    ((EventHolder) holder).spinner.setVisibility(View.GONE);
                    ((EventHolder) holder).imgAvatar.setVisibility(View.GONE);
                    ((EventHolder) holder).dateCustom.setVisibility(View.VISIBLE);
                    ((EventHolder) holder).txtDateCustomMonth.setBackgroundColor(Settings.getThemeColor(mContext));
                    ((EventHolder) holder).txtDateCustomMonth.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    ((EventHolder) holder).txtDateCustomMonth.setText(event.startMonth);
                    ((EventHolder) holder).txtDateCustom.setText(event.startDay);
                }

                ((EventHolder) holder).linearLayout.setOnClickListener((view) -> {
                    // A tap launches CalendarTabs with the same extras and request code as open,
                    // so its result also reaches onActivityResult.
                    Intent intent = new Intent(mContext, CalendarTabs.class);
                    intent.putExtra("pageId", mPageId);
                    intent.putExtra("storieId", event.eventID);
                    intent.putExtra("title", event.name);
                    intent.putExtra("event", event);
                    startActivityForResult(intent, Integer.parseInt(mSection.id));
                    ((Activity)mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                });
            }
        }

        @Override
        public int getItemCount() {
            return mEventList.size();
        }


        /**
         * Caches the row's views; txtOption1 holds the date text and txtOption2 the description.
         */
        private class EventHolder extends RecyclerView.ViewHolder {
            public TextView txtTitle, txtDate, txtDesc, txtDateCustomMonth, txtDateCustom, txtUnseen;
            public ImageView imgAvatar;
            public LoadingWheel spinner;
            public LinearLayout linearLayout, dateCustom;

            private EventHolder(View v) {
                super(v);
                txtTitle = v.findViewById(R.id.txtTitle);
                txtDate = v.findViewById(R.id.txtOption1);
                txtDesc = v.findViewById(R.id.txtOption2);
                imgAvatar = v.findViewById(R.id.imgAvatar);
                spinner = v.findViewById(R.id.spinner);
                linearLayout = v.findViewById(R.id.linearLayout);
                dateCustom = v.findViewById(R.id.dateCustom);
                txtDateCustomMonth = v.findViewById(R.id.txtDateCustomMonth);
                txtDateCustom = v.findViewById(R.id.txtDateCustom);
                txtUnseen = v.findViewById(R.id.unseen);
            }
        }
    }

}
