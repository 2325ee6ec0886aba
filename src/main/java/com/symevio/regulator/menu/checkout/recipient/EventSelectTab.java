/*
 * Lets the user pick an event as a checkout recipient: it fetches paged search results from
 * "events/search", shows them in a load-more list and returns the tapped event to the host
 * activity as its result. onCreateView wires the search box and button and starts loadData, which
 * fetches the first page and replaces the list. loadMore is triggered by the list's load-more
 * listener and appends later pages using the skip value from the previous response. Both methods
 * share mEventsList, mNextSkip and mSearch, and mLoadGeneration lets loadMore drop pages that
 * arrive after a new search has begun.
 */
package com.symevio.regulator.menu.checkout.recipient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Receiver;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class EventSelectTab extends Fragment
        implements SlidingFragmentInterface {

    private Context mContext;
    private Receiver mReceiver;

    /**
     * Sent as the "skip" query parameter. Each new search resets it to "0", and each response
     * replaces it with the server's nextSkip, turned into text.
     */
    private String mNextSkip = "0";
    /**
     * Backing list read directly by the adapter. loadData replaces its contents and loadMore
     * appends to them.
     */
    private final List<com.symevio.regulator.objects.Event> mEventsList = new ArrayList<>();

    private LoadMoreListView mLvEventsList;
    private LoadingWheel mSpinner;
    private TextView mTxtNoEvents;
    private EventListAdapter mAdapter;
    private EditText mEditSearch;
    /**
     * Holds the text taken when a search is submitted, not the live typing, so the pages loadMore
     * fetches keep matching the same query.
     */
    private String mSearch = "";
    /**
     * Incremented by every loadData call. loadMore captures it when its request starts and ignores
     * the response if it has changed, for example when a page requested at generation 1 arrives
     * after a new search has moved the value to 2.
     */
    private int mLoadGeneration = 0;

    /**
     * Gson maps the response JSON into this object by field name: nextSkip, total and data. Only
     * nextSkip and data are read here.
     */
    private static class EventMappingObject implements Serializable {

        public Integer nextSkip;
        public String total;
        public List<com.symevio.regulator.objects.Event> data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.fragment_loadmore_listview_with_header, container, false);

        // The host activity is later cast to Activity and FragmentActivity, so this fragment must
        // be attached to one.
        mContext = this.getActivity();

        if (getArguments() != null) {
            // The current recipient, used only to highlight its matching row. It stays null when
            // no arguments are given.
            mReceiver = (Receiver) getArguments().getSerializable("receiver");
        }

        mTxtNoEvents = view.findViewById(R.id.txtNothingFound);
        mTxtNoEvents.setVisibility(View.GONE);
        mLvEventsList = view.findViewById(R.id.listView);
        // The list and the empty message both stay hidden until the first response decides which
        // one to show.
        mLvEventsList.setVisibility(View.GONE);

        TextView txtSoldTo = view.findViewById(R.id.soldTo);
        txtSoldTo.setVisibility(View.GONE);

        // setup loading wheel
        mSpinner = view.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        mSpinner.spin();
        mSpinner.setVisibility(View.GONE);

        mEditSearch = view.findViewById(R.id.editSearch);
        mEditSearch.clearFocus();
        // Acts only on ACTION_UP, so one Enter press starts one search. The listener returns
        // false, so the EditText still handles the key itself. The list is cleared and the adapter
        // notified before loading, so stale rows vanish at once.
        mEditSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                hideKeyboard();
                mSearch = mEditSearch.getText().toString();
                mEventsList.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                mNextSkip = "0";
                loadData();
            }
            return false;
        });

        ImageView imgSearch = view.findViewById(R.id.btnSearch);
        imgSearch.setColorFilter(Settings.getThemeColor(mContext));
        // Runs the same search as Enter but does not notify the adapter. loadData hides the list
        // until its response arrives anyway.
        imgSearch.setOnClickListener(v -> {
            hideKeyboard();
            mSearch = mEditSearch.getText().toString();
            mEventsList.clear();
            mNextSkip = "0";
            loadData();
        });

        LinearLayout rowDropdown = view.findViewById(R.id.rowDropdown);
        rowDropdown.setVisibility(View.GONE);

        // The first load uses an empty search and skip "0".
        loadData();
        return view;
    }

    @Override
    public void fragmentBecameVisible(Context context) {
        if (context instanceof CartRecipientSelect) {
            ((CartRecipientSelect) context).customModalActionBar.setOptionBtnGone();
        }
    }

    private static class EventViewHolder {

        SwipeLayout swipeLayout;
        TextView txtTitle;
        TextView txtPhone;
        ImageView imgPhone;
        TextView txtAddress;
        ImageView imgAddress;
        ImageView imgImage;
        ImageView swipeBtnCall;
        ImageView swipeBtnMail;
        ImageView swipeBtnMessage;
        FrameLayout swipeFrame;
        LinearLayout linearLayout;
        TableRow rowPhone;
        TableRow rowAddress;
    }

    private void loadData() {
        // Bumping the generation before the request marks any loadMore still in flight as stale.
        mLoadGeneration++;
        mSpinner.setVisibility(View.VISIBLE);
        mLvEventsList.setVisibility(View.GONE);
        mTxtNoEvents.setVisibility(View.GONE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("events/search");
        builder.appendQueryParameter("skip", mNextSkip);
        builder.appendQueryParameter("search", mSearch);

        // ======== jsonObjectHttpGet Network Request =======
        NetworkRequestManager manager = NetworkRequestManager.Companion.getInstance(mContext);
        // The callback is a Kotlin function type, so each path returns Unit.INSTANCE. A null
        // response shows an error dialog and hides the spinner, leaving both the list and the
        // empty message hidden.
        manager.jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
            if (response == null) {
                CustomDialog d =
                        new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                d.setBtnOption1(d.simpleDismiss());
                mSpinner.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }

            EventMappingObject eventMappingObject =
                    new Gson().fromJson(response.toString(), EventMappingObject.class);
            mSpinner.setVisibility(View.GONE);
            if (eventMappingObject != null) {
                mNextSkip = eventMappingObject.nextSkip + "";
                // Clearing before adding makes this a replacement, so a new search never mixes
                // with pages from an older one.
                mEventsList.clear();
                mEventsList.addAll(eventMappingObject.data);

                // An empty first page shows the "nothing found" text and sets up no adapter or
                // load-more listener.
                if (eventMappingObject.data.isEmpty()) {
                    mLvEventsList.setVisibility(View.GONE);
                    mTxtNoEvents.setVisibility(View.VISIBLE);
                } else {
                    mLvEventsList.setVisibility(View.VISIBLE);
                    mTxtNoEvents.setVisibility(View.GONE);

                    // A fresh adapter is created on each successful first page, and only from here
                    // is load-more paging enabled.
                    mAdapter = new EventListAdapter();
                    mLvEventsList.setAdapter(mAdapter);
                    mLvEventsList.setOnLoadMoreListener(this::loadMore);
                }
            } else {
                CustomDialog d =
                        new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                d.setBtnOption1(d.simpleDismiss());
            }
            return Unit.INSTANCE;
        });
        // ======== jsonObjectHttpGet Network Request =======
    }

    /**
     * Builds the same query as loadData from the current skip and search values. It leaves the
     * main spinner alone, since paging progress belongs to the list's own load-more state.
     */
    private void loadMore() {
        Uri.Builder builder = new Uri.Builder();
        builder.path("events/search");
        builder.appendQueryParameter("skip", mNextSkip);
        builder.appendQueryParameter("search", mSearch);

        // ======== jsonObjectHttpGet Network Request =======
        NetworkRequestManager manager = NetworkRequestManager.Companion.getInstance(mContext);

        final int generation = mLoadGeneration;
        manager.jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
            if (generation != mLoadGeneration) {
                // Even a stale response must call onLoadMoreComplete so the list leaves its
                // loading state.
                mLvEventsList.onLoadMoreComplete();
                return Unit.INSTANCE;
            }
            if (response == null) {
                CustomDialog d =
                        new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                d.setBtnOption1(d.simpleDismiss());
                mLvEventsList.onLoadMoreComplete();
                return Unit.INSTANCE;
            }

            EventMappingObject obj = new Gson().fromJson(response.toString(), EventMappingObject.class);
            if (obj != null) {
                // This holds when the last visible position equals the event count before
                // appending, one past the last event. For example, with 20 events and position 20
                // visible, the new rows are added and the list scrolls 200 pixels over 1500 ms to
                // reveal them.
                if (mLvEventsList.getLastVisiblePosition() == mEventsList.size()) {
                    mEventsList.addAll(obj.data);
                    mNextSkip = obj.nextSkip + "";
                    mAdapter.notifyDataSetChanged();
                    mLvEventsList.onLoadMoreComplete();
                    mLvEventsList.smoothScrollBy(200, 1500);
                } else {
                    // Otherwise the page is appended without moving the user's scroll position.
                    mEventsList.addAll(obj.data);
                    mNextSkip = obj.nextSkip + "";
                    mAdapter.notifyDataSetChanged();
                    mLvEventsList.onLoadMoreComplete();
                }
            } else {
                // Show dialog
                CustomDialog d =
                        new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                d.setBtnOption1(d.simpleDismiss());
                mLvEventsList.onLoadMoreComplete();
            }
            return Unit.INSTANCE;
        });
        // ======== jsonObjectHttpGet Network Request =======
    }

    /**
     * getItem and getItemId both return the position, so rows are always read by index from
     * mEventsList.
     */
    private class EventListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        private EventListAdapter() {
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
            View rowView;
            EventViewHolder holder;

            // A new row is inflated and its views cached in a holder stored as the tag. Recycled
            // rows fetch the holder back from their tag instead of searching the view tree again.
            if (convertView == null) {
                holder = new EventViewHolder();
                rowView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item_2, parent, false);
                holder.swipeLayout = rowView.findViewById(R.id.swipeLayout);
                holder.txtTitle = rowView.findViewById(R.id.txtTitle);
                holder.txtPhone = rowView.findViewById(R.id.txtPhone);
                holder.imgPhone = rowView.findViewById(R.id.imgPhone);
                holder.txtAddress = rowView.findViewById(R.id.txtAddress);
                holder.imgAddress = rowView.findViewById(R.id.imgAddress);
                holder.imgImage = rowView.findViewById(R.id.imgImage);
                holder.swipeBtnCall = rowView.findViewById(R.id.btnCall);
                holder.swipeBtnMail = rowView.findViewById(R.id.btnMail);
                holder.swipeBtnMessage = rowView.findViewById(R.id.btnMessage);
                holder.swipeFrame = rowView.findViewById(R.id.swipeFrame);
                holder.linearLayout = rowView.findViewById(R.id.linearLayout);
                holder.rowPhone = rowView.findViewById(R.id.rowPhone);
                holder.rowAddress = rowView.findViewById(R.id.rowAddress);
                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (EventViewHolder) rowView.getTag();
            }

            final com.symevio.regulator.objects.Event event = mEventsList.get(position);

            // Swiping is turned off, so each row acts only as a tap target.
            holder.swipeLayout.setSwipeEnabled(false);

            // The row's own spinner is looked up on every bind rather than kept in the holder. It
            // stays visible until the image loader handles it, or is hidden when there is no image.
            LoadingWheel spinner = rowView.findViewById(R.id.spinner);
            spinner.setBarColor(Settings.getThemeColor(mContext));
            spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
            spinner.setVisibility(View.VISIBLE);
            spinner.spin();

            // With an image, the downloader gets the row spinner so it can deal with it. Without
            // one, a placeholder is shown and the spinner hidden straight away.
            if (event.image != null) {
                S3FileDownloader.setImage(event.image.tKey(), mContext, spinner, holder.imgImage);
            } else {
                holder.imgImage.setImageResource(R.drawable.no_image);
                spinner.setVisibility(View.GONE);
            }
            holder.txtTitle.setText(event.name);

            // The phone row shows the event address with a calendar icon, and the address row
            // below shows startDate with a map marker icon. Each row is hidden when its value is
            // null or empty. Both branches set visibility because recycled rows keep the state
            // from their previous event.
            if (event.address == null || event.address.equals("")) {
                holder.rowPhone.setVisibility(View.GONE);
            } else {
                holder.rowPhone.setVisibility(View.VISIBLE);
                holder.txtPhone.setText(event.address);
                holder.imgPhone.setColorFilter(Settings.getThemeColor(mContext));
                holder.imgPhone.setImageDrawable(
                        ContextCompat.getDrawable(mContext, R.drawable.zzz_calendar));
            }

            if (event.startDate == null || event.startDate.equals("")) {
                holder.rowAddress.setVisibility(View.GONE);
            } else {
                holder.rowAddress.setVisibility(View.VISIBLE);
                holder.txtAddress.setText(event.startDate);
                holder.imgAddress.setColorFilter(Settings.getThemeColor(mContext));
                holder.imgAddress.setImageDrawable(
                        ContextCompat.getDrawable(mContext, R.drawable.zzz_map_marker_radius));
            }

            // Highlights the event that is already the chosen recipient (a custom one has no id).
            if (mReceiver != null && Validator.stringIsSet(mReceiver.targetID)
                    && (Integer.valueOf(mReceiver.targetID).equals(Integer.valueOf(event.eventID)))) {
                // Both IDs are compared as Integer values, so targetID must parse as an integer.
                // Both branches set the background because a recycled row could still be
                // highlighted.
                holder.linearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.lightest_grey));
            } else {
                holder.linearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }

            // Tapping a row returns type "event" plus the event itself to the caller, then
            // finishes the host activity with a slide-down transition.
            holder.linearLayout.setOnClickListener(v -> {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("type", "event");
                returnIntent.putExtra("event", event);
                ((Activity) mContext).setResult(Activity.RESULT_OK, returnIntent);
                ((Activity) mContext).finish();
                ((Activity) mContext).overridePendingTransition(R.anim.stay_still, R.anim.push_down);
            });

            return rowView;
        }
    }

    /**
     * Uses the focused view's window token. If nothing has focus, the keyboard is left alone.
     * HIDE_NOT_ALWAYS keeps the keyboard open if it was shown with SHOW_FORCED.
     */
    private void hideKeyboard() {
        View view = ((FragmentActivity) mContext).getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager inputMethodManager =
                    (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                                                       InputMethodManager.HIDE_NOT_ALWAYS
            );
        }
    }
}
