/*
 * Lists events from a paged events/search request in a searchable, load-more list, and lets a tap
 * choose one event before CreativesSizes opens. onCreateView wires the search box and button, then
 * loadData fetches the first page and builds the adapter; loadMore appends later pages as the list
 * asks for them. Both requests share mSearch and mNextSkip, the server's skip offset, and fill the
 * same mEventsList that the adapter reads. The chosen event is kept in
 * CustomOrderedArtSingleton.selectedEvents, which getView reads to highlight rows and a row tap
 * replaces.
 */
package com.symevio.regulator.orders.creatives.recipients;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Event;
import com.symevio.regulator.orders.creatives.CreativesSizes;
import com.symevio.regulator.orders.creatives.CustomOrderedArtSingleton;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Implements SlidingFragmentInterface, but its fragmentBecameVisible hook is empty, so all loading
 * starts from onCreateView.
 */
public class EventsTab extends Fragment implements SlidingFragmentInterface {

    /**
     * Set from getActivity in onCreateView; the adapter, the dialogs and hideKeyboard all use it,
     * and some cast it to Activity or FragmentActivity, so none of them may run before the view is
     * created.
     */
    private Context mContext;
    private LoadMoreListView mLvEventsList;
    private TextView mTxtNoEvents;
    private LoadingWheel mSpinner;
    private EditText mEditSearch;
    private EventListAdapter mAdapter;
    /**
     * Offset sent as the skip parameter, kept as text; it starts at "0", is reset to "0" for each
     * new search, and is replaced by the nextSkip value of every parsed response.
     */
    private String mNextSkip = "0";
    /**
     * Single backing list for the adapter; loadData replaces its contents, loadMore appends to it,
     * and a new search clears it.
     */
    private final List<Event> mEventsList = new ArrayList<Event>();
    /**
     * Current search text; loadMore compares it with the text a request was sent under.
     */
    private String mSearch = "";

    @SuppressWarnings("unused")
    private static class EventViewHolder {
        SwipeLayout swipeLayout;
        TextView txtTitle, txtPhone, txtAddress, txtEmail;
        ImageView imgPhone, imgAddress, imgEmail, imgImage;
        ImageView swipeBtnCall, swipeBtnMail, swipeBtnMessage;
        FrameLayout swipeFrame;
        LinearLayout linearLayout;
        TableRow rowPhone, rowEmail, rowAddress;
    }

    private class EventListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;

        /**
         * Needs mContext, so it can only be built after onCreateView has set it; loadData builds a
         * fresh one for each non-empty first page.
         */
        private EventListAdapter() {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mEventsList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            EventViewHolder holder;
            View view = convertView;

            // A null convertView means no recycled cell is available, so the layout is inflated
            // and its views cached in a new holder; otherwise the holder is read back from the
            // tag.
            if (view == null) {
                holder = new EventViewHolder();
                view = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item_2, parent, false);

                holder.swipeLayout = (SwipeLayout) view.findViewById(R.id.swipeLayout);
                holder.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                holder.txtPhone = (TextView) view.findViewById(R.id.txtPhone);
                holder.imgPhone = (ImageView) view.findViewById(R.id.imgPhone);
                holder.txtAddress = (TextView) view.findViewById(R.id.txtAddress);
                holder.imgAddress = (ImageView) view.findViewById(R.id.imgAddress);
                holder.txtEmail = (TextView) view.findViewById(R.id.txtEmail);
                holder.imgEmail = (ImageView) view.findViewById(R.id.imgEmail);
                holder.imgImage = (ImageView) view.findViewById(R.id.imgImage);
                holder.swipeBtnCall = (ImageView) view.findViewById(R.id.btnCall);
                holder.swipeBtnMail = (ImageView) view.findViewById(R.id.btnMail);
                holder.swipeBtnMessage = (ImageView) view.findViewById(R.id.btnMessage);
                holder.swipeFrame = (FrameLayout) view.findViewById(R.id.swipeFrame);
                holder.linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
                holder.rowPhone = (TableRow) view.findViewById(R.id.rowPhone);
                holder.rowAddress = (TableRow) view.findViewById(R.id.rowAddress);
                holder.rowEmail = (TableRow) view.findViewById(R.id.rowEmail);

                view.setTag(holder);
            } else
                holder = (EventViewHolder) view.getTag();

            final Event event = mEventsList.get(position);

            // Swiping is switched off on every cell, new or recycled.
            holder.swipeLayout.setSwipeEnabled(false);

            // The cell's own spinner is looked up on each call rather than cached in the holder,
            // and is passed to whichever image loader runs below.
            LoadingWheel spinner = view.findViewById(R.id.spinner);
            spinner.setBarColor(Settings.getThemeColor(mContext));
            spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
            spinner.setVisibility(View.VISIBLE);
            spinner.spin();

            boolean isSelected = false;

            // A row counts as selected when any event in selectedEvents has the same eventID; the
            // loop stops at the first match.
            if (CustomOrderedArtSingleton.selectedEvents != null && !CustomOrderedArtSingleton.selectedEvents.isEmpty())
                for (Event g : CustomOrderedArtSingleton.selectedEvents)
                    if (g.eventID.equals(event.eventID)) {
                        isSelected = true;

                        break;
                    }

            // Image source order: the thumb URL through Glide when Validator.stringIsSet accepts
            // it, else the S3 key of event.image, else the no_image drawable with the spinner
            // hidden at once. An event with an empty thumb and a non-null image goes to
            // S3FileDownloader.
            if (Validator.stringIsSet(event.thumb))
                GlideLoader.setImage(mContext, spinner, event.thumb, holder.imgImage);
            else if (event.image != null)
                S3FileDownloader.setImage(event.image.tKey(), mContext, spinner, holder.imgImage);
            else {
                holder.imgImage.setImageResource(R.drawable.no_image);
                spinner.setVisibility(View.GONE);
            }

            holder.txtTitle.setText(event.name);
            // Each of the three detail rows shows only when its field is non-null, non-empty and
            // not the literal text "false". The phone row carries fullDescription, the address row
            // address, and the email row startDate. Both branches set visibility because cells are
            // recycled, and a row left as it was would keep the state from the previous event.
            if(event.fullDescription != null
                    && !event.fullDescription.equals("")
                    && !event.fullDescription.equals("false")) {
                holder.rowPhone.setVisibility(View.VISIBLE);
                holder.txtPhone.setText(event.fullDescription);
                holder.imgPhone.setColorFilter(Settings.getThemeColor(mContext));
                holder.imgPhone.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_clipboard_outline));
            } else
                holder.rowPhone.setVisibility(View.GONE);
            if(event.address != null
                    && !event.address.equals("")
                    && !event.address.equals("false")) {
                holder.rowAddress.setVisibility(View.VISIBLE);
                holder.txtAddress.setText(event.address);
                holder.imgAddress.setColorFilter(Settings.getThemeColor(mContext));
                holder.imgAddress.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_map_marker_radius));
            } else
                holder.rowAddress.setVisibility(View.GONE);
            if(event.startDate != null
                    && !event.startDate.equals("")
                    && !event.startDate.equals("false")) {
                holder.rowEmail.setVisibility(View.VISIBLE);
                holder.txtEmail.setText(event.startDate);
                holder.imgEmail.setColorFilter(Settings.getThemeColor(mContext));
                holder.imgEmail.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_calendar));
            } else
                holder.rowEmail.setVisibility(View.GONE);

            // Background is set in both cases for the same recycling reason: a reused cell would
            // otherwise keep the previous event's highlight.
            if (isSelected) holder.linearLayout.setBackgroundColor(Settings.getThemeAlphaColor(mContext));
            else holder.linearLayout.setBackgroundColor(Color.WHITE);

            // A tap makes this event the sole selection: after onRecipientOtherEdit runs,
            // selectedEvents is replaced by a new list holding only this event, and CreativesSizes
            // opens with a push animation.
            holder.linearLayout.setOnClickListener(v -> {
                CustomOrderedArtSingleton.onRecipientOtherEdit();

                CustomOrderedArtSingleton.selectedEvents = new ArrayList<Event>();
                CustomOrderedArtSingleton.selectedEvents.add(event);

                Intent intent = new Intent(mContext, CreativesSizes.class);
                startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);

            });

            return view;
        }
    }

    /**
     * Gson target for one search response: nextSkip becomes the next skip offset and data the page
     * of events.
     */
    private static class EventMappingObject implements Serializable {
        public Integer nextSkip;
        public String total;
        public List<Event> data;
    }

    public EventsTab() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_loadmore_listview_with_header,
                container, false);
        mContext = getActivity();

        mTxtNoEvents = (TextView) v.findViewById(R.id.txtNothingFound);
        mTxtNoEvents.setVisibility(View.GONE);

        mLvEventsList = (LoadMoreListView) v.findViewById(R.id.listView);
        mLvEventsList.setVisibility(View.GONE);

        mSpinner = (LoadingWheel) v.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        mSpinner.spin();
        // The wheel is left spinning but hidden; loadData and loadMore only toggle its visibility.
        mSpinner.setVisibility(View.GONE);

        mEditSearch = (EditText) v.findViewById(R.id.editSearch);
        mEditSearch.clearFocus();
        // Enter starts a fresh search: the list is cleared and the offset reset to "0" so loadData
        // fetches the first page for the new text. Only ACTION_UP triggers it, so one key press
        // runs the search once rather than on both down and up; returning false lets the key event
        // go on to other handlers.
        mEditSearch.setOnKeyListener((v1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                hideKeyboard();
                mSearch = mEditSearch.getText().toString();
                mEventsList.clear();
                // The adapter is told about the emptied list at once, so the list view's row count
                // matches mEventsList while the reload runs.
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                mNextSkip = "0";
                loadData();
            }
            return false;
        });

        ImageView btnSearch = (ImageView) v.findViewById(R.id.btnSearch);
        btnSearch.setColorFilter(Settings.getThemeColor(mContext));
        // Same reset as the Enter key path, started by the search button.
        btnSearch.setOnClickListener(v1 -> {
            hideKeyboard();
            mSearch = mEditSearch.getText().toString();
            mEventsList.clear();
            mNextSkip = "0";
            loadData();
        });

        LinearLayout rowDropdown = (LinearLayout) v.findViewById(R.id.rowDropdown);
        // The dropdown row of this shared layout is hidden for this tab.
        rowDropdown.setVisibility(View.GONE);

        // Initial load of the first page with an empty search.
        mNextSkip = "0";
        loadData();

        return v;
    }

    /**
     * Fetches the page at mNextSkip for mSearch and replaces the whole list with it. The list and
     * empty text are hidden while the spinner shows; on a null response or a failed parse they
     * stay hidden and an error CustomDialog is built. On success the list shows when the page has
     * events, and the no-events text when it is empty.
     */
    private void loadData() {
        mSpinner.setVisibility(View.VISIBLE);
        mLvEventsList.setVisibility(View.GONE);
        mTxtNoEvents.setVisibility(View.GONE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("events/search");
        builder.appendQueryParameter("skip", mNextSkip);
        builder.appendQueryParameter("search", mSearch);

        // The callback returns Unit.INSTANCE because NetworkRequestManager takes a Kotlin
        // function.
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
            if (response == null) {
                CustomDialog confirmDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                confirmDialog.setBtnOption1(confirmDialog.simpleDismiss());
                mSpinner.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }

            EventMappingObject object = new Gson().fromJson(response.toString(), EventMappingObject.class);
            if (object == null) {
                CustomDialog confirmDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                confirmDialog.setBtnOption1(confirmDialog.simpleDismiss());
            } else {
                // The next offset comes straight from the response: nextSkip 20 makes the
                // following loadMore send skip=20.
                mNextSkip = object.nextSkip + "";
                mEventsList.clear();
                mEventsList.addAll(object.data);
                if (object.data.isEmpty()) {
                    mLvEventsList.setVisibility(View.GONE);
                    mTxtNoEvents.setVisibility(View.VISIBLE);
                } else {
                    mLvEventsList.setVisibility(View.VISIBLE);
                    mTxtNoEvents.setVisibility(View.GONE);

                    // A new adapter and load-more listener are attached on each non-empty first
                    // page, so loadMore is only wired up once mAdapter exists.
                    mAdapter = new EventListAdapter();
                    mLvEventsList.setAdapter(mAdapter);
                    mLvEventsList.setOnLoadMoreListener(this::loadMore);

                    mAdapter.notifyDataSetChanged();
                }
            }
            mSpinner.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Fetches the page at mNextSkip under the current search and appends it to mEventsList,
     * keeping earlier rows. Every exit path calls onLoadMoreComplete to end the list's load-more
     * state, including dropped and failed responses.
     */
    private void loadMore() {
        Uri.Builder builder = new Uri.Builder();
        builder.path("events/search");
        builder.appendQueryParameter("skip", mNextSkip);
        builder.appendQueryParameter("search", mSearch);

        // Captured so the response can be checked against the search text active when it returns.
        final String requestSearch = mSearch;
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
            // A page requested under an earlier search is dropped.
            if (!requestSearch.equals(mSearch)) {
                mLvEventsList.onLoadMoreComplete();
                return Unit.INSTANCE;
            }
            if (response == null) {
                CustomDialog confirmDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                confirmDialog.setBtnOption1(confirmDialog.simpleDismiss());
                mLvEventsList.onLoadMoreComplete();
                return Unit.INSTANCE;
            }

            EventMappingObject object = new Gson().fromJson(response.toString(), EventMappingObject.class);
            if (object != null) {
                // A last visible position equal to the event count means the row just past the
                // last event is on screen, so the user is at the bottom; only then does the list
                // scroll 200 pixels over 1500 ms to bring the new rows into view. With 20 events
                // and position 20 visible, the page is appended and the scroll runs.
                if (mLvEventsList.getLastVisiblePosition() == mEventsList.size()) {
                    mEventsList.addAll(object.data);
                    mNextSkip = (object.nextSkip + "");
                    mAdapter.notifyDataSetChanged();
                    mLvEventsList.onLoadMoreComplete();
                    mLvEventsList.smoothScrollBy(200, 1500);
                } else {
                    mEventsList.addAll(object.data);
                    mNextSkip = (object.nextSkip + "");
                    mAdapter.notifyDataSetChanged();
                    mLvEventsList.onLoadMoreComplete();
                }
            } else {
                CustomDialog confirmDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                confirmDialog.setBtnOption1(confirmDialog.simpleDismiss());
                mLvEventsList.onLoadMoreComplete();
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Clears focus from whichever view holds it in the host activity and hides the soft keyboard
     * for its window; does nothing when no view has focus.
     */
    private void hideKeyboard() {
        View view = ((FragmentActivity) mContext).getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void fragmentBecameVisible(Context context) {
    }

    @Override
    public void onResume() {
        // Rebinds the visible rows on return, so highlights follow any change to selectedEvents
        // made while this screen was away.
        super.onResume();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }
}
