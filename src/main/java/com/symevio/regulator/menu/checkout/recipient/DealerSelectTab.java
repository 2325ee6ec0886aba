/*
 * Lets the user pick a dealer as the recipient of a checkout and hands the chosen dealer back to
 * the hosting activity. onCreateView reads the receiver, the optional tokens and the contact group
 * from the arguments, then starts loadFilter for the group dropdown and loadData for the first
 * list. loadData posts to the dealer search endpoint and replaces mDealersList, loadMore appends
 * later pages using mNextSkip, and loadWrappedDealers fetches the dealers held inside an
 * expandable group row. Two adapters draw these lists, and tapping a dealer row sets an OK result
 * carrying that dealer and finishes the activity. mSelectedType, mSearch and mDealerGroupID
 * together decide which request body is sent.
 */
package com.symevio.regulator.menu.checkout.recipient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.dialogs.SingleItemSelectDialog;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.ListViewV2;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Country;
import com.symevio.regulator.objects.Dealer;
import com.symevio.regulator.objects.Field;
import com.symevio.regulator.objects.FilterGroup;
import com.symevio.regulator.objects.MenuItem;
import com.symevio.regulator.objects.Receiver;
import com.symevio.regulator.objects.Token;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment shown as one tab of the recipient picker; it implements SlidingFragmentInterface so the
 * host can tell it when it becomes the visible tab.
 */
public class DealerSelectTab extends Fragment implements SlidingFragmentInterface {

    private Context mContext;
    /**
     * Current recipient from the arguments, used only to highlight the matching dealer row; it may
     * be null.
     */
    private Receiver mReceiver;
    /**
     * Optional search tokens from the arguments. When the list is present, it replaces the normal
     * search body in loadData and is also drawn as highlighted chips in the soldTo header.
     */
    public ArrayList<Token> tokens;

    private TextView mTxtDropdown;
    private ImageView mImgDropdown;
    private EditText mEditSearch;
    private TextView mTxtNoDealers;
    private TextView mTxtMessage;
    private LoadingWheel mSpinner;
    private LoadMoreListView mLvDealersList;

    /**
     * Contact group from the arguments. Its itemID forms the path of every request here, so it
     * must be set before loadFilter or loadData runs.
     */
    private MenuItem mContactGroup;

    private DealersListAdapter mAdapter;
    /**
     * Offset sent as "skip" by loadMore, kept as text because it goes straight into the JSON body;
     * it is reset to "0" whenever a fresh search starts.
     */
    private String mNextSkip = "0";
    /**
     * Backing list for DealersListAdapter, which reads it directly. It is final and only cleared
     * or refilled, so the adapter never needs to be given a new list.
     */
    private final List<Dealer> mDealersList = new ArrayList<>();
    private String mSearch = "";
    /**
     * Counter raised by each loadData call. loadMore records it before sending and drops any
     * response that comes back after a newer load has started.
     */
    private int mLoadGeneration = 0;
    /**
     * Selected dealer group, where "0" means no group; together with an empty mSearch it switches
     * the tab back to the last-accessed view.
     */
    private String mDealerGroupID = "0";
    /**
     * Group choices for the dropdown, null until loadFilter succeeds; showGroupSelectDialog does
     * nothing while it is null.
     */
    private List<FilterGroup> mFilters;
    // 1 shows the last accessed dealers, 2 shows search / group results
    private int mSelectedType = 1;

    private NetworkRequestManager requestManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same inflated layout provides the search box, the group dropdown, the spinner and
        // the load-more list.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_loadmore_listview_with_header, container, false);

        mContext = getActivity();
        // The request manager is only created when the fragment is attached to an activity; the
        // load calls at the end of this method use it.
        if (mContext != null)
            requestManager = NetworkRequestManager.Companion.getInstance(mContext);

        final Bundle args = getArguments();
        if (args != null) {
            mReceiver = (Receiver) args.getSerializable("receiver");
            tokens = (ArrayList<Token>) args.getSerializable("tokens");
        }

        final TextView txtSoldTo = rootView.findViewById(R.id.soldTo);

        // Each token is added as a separately highlighted chip; with no tokens, or an empty list,
        // the soldTo header is hidden.
        if (tokens != null) {
            if (tokens.size() > 0) {
                txtSoldTo.setVisibility(View.VISIBLE);
                for (Token tok : tokens) {
                    final Spannable spannable = new SpannableString(
                            " " + tok.name + " : " + tok.value + "  ");
                    // The span stops one character short of the end, so one trailing space of each
                    // chip stays unhighlighted. For example, name "A" and value "B" give " A : B
                    // " of length 8 with the span over 0..7, which leaves a visible gap before the
                    // next chip.
                    spannable.setSpan(new BackgroundColorSpan(Settings.getThemeColor(mContext)), 0, spannable.length() - 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtSoldTo.append(spannable);
                }
            } else
                txtSoldTo.setVisibility(View.GONE);
        } else
            txtSoldTo.setVisibility(View.GONE);

        // Read without a null check on the arguments, unlike the block above, so the fragment
        // expects to be created with arguments that contain "contactGroup".
        mContactGroup = (MenuItem) getArguments().getSerializable("contactGroup");

        mTxtNoDealers = rootView.findViewById(R.id.txtNothingFound);
        mTxtNoDealers.setVisibility(View.GONE);
        mLvDealersList = rootView.findViewById(R.id.listView);
        mLvDealersList.setVisibility(View.GONE);

        mSpinner = rootView.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        // The wheel is started once here and only shown or hidden afterwards, so it is already
        // spinning whenever loadData or loadWrappedDealers makes it visible.
        mSpinner.spin();
        mSpinner.setVisibility(View.GONE);

        // The tab opens on the last-accessed view, so the message naming that view is shown until
        // a search or group is chosen.
        mSelectedType = 1;
        mTxtMessage = rootView.findViewById(R.id.txtMessage);
        mTxtMessage.setVisibility(View.VISIBLE);
        mTxtMessage.setText(getString(R.string.last_ten_accessed_dealers));

        mEditSearch = rootView.findViewById(R.id.editSearch);
        mEditSearch.clearFocus();
        // Pressing Enter runs the same reset-and-search steps as the search button. The check on
        // ACTION_UP makes one key press trigger one search instead of two, and returning false
        // lets the EditText still handle the key itself.
        mEditSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                hideKeyboard();
                mSearch = mEditSearch.getText().toString();
                mDealersList.clear();
                mNextSkip = "0";

                // An empty search with no group ("0") returns to type 1, the last-accessed list;
                // any search text or any chosen group selects type 2 and hides the last-accessed
                // message.
                if (mSearch.equals("") && mDealerGroupID.equals("0")) {
                    mSelectedType = 1;
                    mTxtMessage.setVisibility(View.VISIBLE);
                } else {
                    mSelectedType = 2;
                    mTxtMessage.setVisibility(View.GONE);
                }
                loadData();
            }
            return false;
        });

        final ImageView btnSearch = rootView.findViewById(R.id.btnSearch);
        btnSearch.setColorFilter(Settings.getThemeColor(mContext));
        // The button repeats the Enter-key logic: it clears the list and the paging offset before
        // loadData so results from the old query are not mixed with the new one.
        btnSearch.setOnClickListener(view -> {
            hideKeyboard();
            mSearch = mEditSearch.getText().toString();
            mDealersList.clear();
            mNextSkip = "0";

            if (mSearch.equals("") && mDealerGroupID.equals("0")) {
                mSelectedType = 1;
                mTxtMessage.setVisibility(View.VISIBLE);
            } else {
                mSelectedType = 2;
                mTxtMessage.setVisibility(View.GONE);
            }
            loadData();
        });

        final LinearLayout rowDropdown = rootView.findViewById(R.id.rowDropdown);
        rowDropdown.setOnClickListener(v -> showGroupSelectDialog());

        mTxtDropdown = rootView.findViewById(R.id.txtDropdown);
        mTxtDropdown.setText(mContext.getString(R.string.no_dealer_group));

        mImgDropdown = rootView.findViewById(R.id.imgDropdown);
        mImgDropdown.setColorFilter(Settings.getThemeColor(mContext));
        mImgDropdown.setVisibility(View.GONE);

        // The filter request and the first list request are sent one after the other without
        // waiting for each other; the dropdown only becomes usable once loadFilter has filled
        // mFilters.
        loadFilter();
        loadData();

        return rootView;
    }

    /**
     * Called by the host when this tab becomes visible. The option button of the host's action bar
     * is hidden only when the host is CartRecipientSelect.
     */
    @Override
    public void fragmentBecameVisible(Context context) {
        if (context instanceof CartRecipientSelect) {
            final CartRecipientSelect activity = (CartRecipientSelect) context;
            activity.customModalActionBar.setOptionBtnGone();
        }
    }

    /**
     * Starts a fresh first page. The request body is chosen from tokens and mSelectedType, and the
     * response replaces mDealersList and installs a new adapter and load-more listener.
     */
    private void loadData() {
        // Raising the generation makes any loadMore response still in flight be discarded once it
        // arrives, because it would belong to the previous query.
        mLoadGeneration++;
        mSpinner.setVisibility(View.VISIBLE);
        mLvDealersList.setVisibility(View.GONE);
        mTxtNoDealers.setVisibility(View.GONE);

        JSONObject data = new JSONObject();
        try {
            // When tokens are present, they alone form the body and mSelectedType is not
            // consulted. Each token becomes a "field" entry for item_type "dealer", and the array
            // is sent as a JSON string rather than as a nested array.
            if (tokens != null) {
                if (tokens.size() > 0) {
                    JSONArray searchTokens = new JSONArray();
                    for (Token tok : tokens) {
                        JSONObject token = new JSONObject();
                        token.put("id", tok.id);
                        token.put("type", "field");
                        token.put("name", tok.value);
                        token.put("type_full", tok.name);
                        token.put("item_type", "dealer");
                        token.put("term", "");
                        token.put("item_id", "");
                        token.put("tiering_address", false);
                        token.put("tiering_id", tok.tiering_id);
                        searchTokens.put(token);
                    }
                    data.put("searchTokens", searchTokens.toString());
                }
            } else {
                // Type 1 asks the server for the last accessed dealers through a single token of
                // type last_accessed; no paging values are sent.
                if (mSelectedType == 1) {
                    data.put("searchTokens", "[\n" +
                            "  {\n" +
                            "    \"type\" : \"last_accessed\"\n" +
                            "  }\n" +
                            "]");
                } else {
                    // Type 2 always asks for the first 20 results, with skip "0". The search text
                    // is only added when it is set, so a group-only search sends no "search" key.
                    data.put("dashboard", "available");
                    data.put("groupId", mDealerGroupID);
                    data.put("skip", "0");
                    data.put("take", "20");
                    if (Validator.stringIsSet(mSearch)) {
                        data.put("search", mSearch);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both a null response and a body that Gson cannot map lead to the same functional error
        // dialog; in either case the list and the empty-state text stay hidden.
        requestManager.jsonObjectRequest(Request.Method.POST, "contacts/dealer/" + mContactGroup.itemID + "/search", data, responseObj -> {
            if (responseObj == null) {
                mSpinner.setVisibility(View.GONE);
                CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error),
                        mContext.getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();
            DealerMappingObject result = gson.fromJson(responseObj.toString(), DealerMappingObject.class);

            mSpinner.setVisibility(View.GONE);

            if (result == null) {
                CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error),
                        mContext.getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            } else {
                // The offset is stored as text. A missing nextSkip becomes the string "null"
                // through concatenation and would be sent as-is by the next loadMore.
                mNextSkip = result.nextSkip + "";
                mDealersList.clear();
                mDealersList.addAll(result.data);

                // An empty result shows the "nothing found" text, replaced by the server's message
                // when one is supplied and otherwise left as the layout's text.
                if (result.data.isEmpty()) {
                    mLvDealersList.setVisibility(View.GONE);
                    mTxtNoDealers.setVisibility(View.VISIBLE);

                    if (result.message != null) {
                        mTxtNoDealers.setText(result.message);
                    }
                } else {
                    mLvDealersList.setVisibility(View.VISIBLE);
                    mTxtNoDealers.setVisibility(View.GONE);

                    // A new adapter and a new load-more listener are installed on each successful
                    // load. In type 1 the listener only ends the load-more state at once, because
                    // the last-accessed view has no further pages.
                    mAdapter = new DealersListAdapter();
                    mLvDealersList.setAdapter(mAdapter);
                    mLvDealersList.setOnLoadMoreListener(() -> {
                        if (mSelectedType == 1) {
                            mLvDealersList.onLoadMoreComplete();
                        } else {
                            loadMore();
                        }
                    });
                }
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Requests the next page of a type 2 search, using the current group, the search text and
     * mNextSkip with a page size of 20, and appends the results to mDealersList.
     */
    private void loadMore() {
        JSONObject data = new JSONObject();
        try {
            data.put("dashboard", "available");
            data.put("groupId", mDealerGroupID);
            data.put("skip", mNextSkip);
            data.put("take", "20");
            if (Validator.stringIsSet(mSearch)) {
                data.put("search", mSearch);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The generation is captured when the request is sent; if loadData has run since then, the
        // response is ignored and only the load-more state is cleared.
        final int generation = mLoadGeneration;
        requestManager.jsonObjectRequest(Request.Method.POST, "contacts/dealer/" + mContactGroup.itemID + "/search", data, responseObj -> {
            if (generation != mLoadGeneration) {
                mLvDealersList.onLoadMoreComplete();
                return Unit.INSTANCE;
            }
            // Every branch below calls onLoadMoreComplete, so the list's load-more state is always
            // ended whatever the response.
            if (responseObj == null) {
                mLvDealersList.onLoadMoreComplete();
                CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error),
                        mContext.getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            } else {
                Gson gson = new Gson();
                DealerMappingObject result = gson.fromJson(responseObj.toString(), DealerMappingObject.class);

                if (result != null) {
                    // When the position just past the last dealer is on screen, the list is nudged
                    // down by 200 pixels over 1500 ms after the new rows are appended, so they
                    // come into view; otherwise rows are appended without scrolling.
                    if (mLvDealersList.getLastVisiblePosition() == mDealersList.size()) {
                        mDealersList.addAll(result.data);
                        mNextSkip = result.nextSkip + "";
                        mAdapter.notifyDataSetChanged();
                        mLvDealersList.onLoadMoreComplete();
                        mLvDealersList.smoothScrollBy(200, 1500);
                    } else {
                        mDealersList.addAll(result.data);
                        mNextSkip = result.nextSkip + "";
                        mAdapter.notifyDataSetChanged();
                        mLvDealersList.onLoadMoreComplete();
                    }
                } else {
                    mLvDealersList.onLoadMoreComplete();
                    CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error),
                            mContext.getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                }
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Fetches the dealer groups of the contact group for the dropdown. A null response is ignored
     * without a dialog, so the dropdown simply stays unavailable.
     */
    private void loadFilter() {
        requestManager.jsonObjectRequest(Request.Method.GET, "contacts/index/" + mContactGroup.itemID, null, responseObj -> {
            if (responseObj == null) {
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();
            FilterMappingObject result = gson.fromJson(responseObj.toString(), FilterMappingObject.class);

            if (result == null) {
                CustomDialog customDialog = new CustomDialog(mContext, -1, getString(R.string.error),
                        getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            } else {
                // A default "no dealer group" entry with groupID "0" is always placed first,
                // matching the initial mDealerGroupID. The list is therefore never empty after a
                // successful load, and the dropdown arrow is shown.
                mFilters = new ArrayList<>();
                FilterGroup filterDefault = new FilterGroup();
                filterDefault.name = mContext.getString(R.string.no_dealer_group);
                filterDefault.groupID = "0";

                mFilters.add(filterDefault);
                mFilters.addAll(result.groups);

                if (!mFilters.isEmpty())
                    mImgDropdown.setVisibility(View.VISIBLE);
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Loads the dealers held inside an expandable group row. It sends the dealer's field values
     * with the current search and group, and stores the result on the dealer itself so the adapter
     * can draw the inner list.
     */
    private void loadWrappedDealers(final Dealer dealer) {
        hideKeyboard();

        mSpinner.setVisibility(View.VISIBLE);
        JSONObject mappingObject = new JSONObject();
        try {
            mappingObject.put("skip", "0");
            mappingObject.put("search", mSearch);
            mappingObject.put("groupId", mDealerGroupID);

            JSONObject fields = new JSONObject();
            // The fields become one JSON object keyed by field id and sent as a string. Two fields
            // with the same id leave only the later value.
            for (Field field : dealer.fieldsArray) {
                fields.put(field.id, field.value);
            }
            mappingObject.put("fields", fields.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestManager.jsonObjectRequest(Request.Method.POST, "contacts/dealer/" + mContactGroup.itemID + "/wrapper-items", mappingObject, responseObj -> {
            if (responseObj == null) {
                mSpinner.setVisibility(View.GONE);
                CustomDialog customDialog = new CustomDialog(mContext, -1, getString(R.string.error),
                        getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();
            DealerMappingObject mapResult = gson.fromJson(responseObj.toString(), DealerMappingObject.class);

            mSpinner.setVisibility(View.GONE);

            if (mapResult == null) {
                CustomDialog customDialog = new CustomDialog(mContext, -1, getString(R.string.error),
                        getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            } else {
                // Only a non-empty result expands the row. An empty or missing list changes
                // nothing, so the row stays collapsed and the next tap sends the request again.
                if (mapResult.data != null && !mapResult.data.isEmpty()) {
                    mLvDealersList.setVisibility(View.VISIBLE);

                    dealer.wrappedDealers = mapResult.data;
                    dealer.expanded = true;
                    // Refreshing the outer adapter makes getView rebuild the row, which creates
                    // the inner adapter and sizes the inner list for the new wrapped dealers.
                    mAdapter.notifyDataSetChanged();
                }
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Assumes mContext is a FragmentActivity. Focus is cleared before the keyboard is hidden, and
     * nothing happens when no view holds focus.
     */
    private void hideKeyboard() {
        View view = ((FragmentActivity) mContext).getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Opens the group picker only after loadFilter has filled mFilters. Picking a group resets
     * paging, applies the same type 1 or 2 rule as a search, and reloads.
     */
    private void showGroupSelectDialog() {
        if (mFilters != null && !mFilters.isEmpty()) {
            SingleItemSelectDialog dialog = new SingleItemSelectDialog(mContext, getString(R.string.select_group), mFilters, mDealerGroupID);

            dialog.setOnItemClickListener((parent, view, position, id) -> {
                // The dialog position indexes mFilters directly, so the picked row must be in the
                // same order as the list passed to the dialog.
                mDealerGroupID = mFilters.get(position).groupID;
                mTxtDropdown.setText(mFilters.get(position).name);
                dialog.dialogDismiss();

                if (mSearch.equals("") && mDealerGroupID.equals("0")) {
                    mSelectedType = 1;
                    mTxtMessage.setVisibility(View.VISIBLE);
                } else {
                    mSelectedType = 2;
                    mTxtMessage.setVisibility(View.GONE);
                }

                mNextSkip = "0";
                loadData();
            });
        }
    }

    /**
     * Returns the full height the list needs to show every row at once. Each row is built from the
     * adapter and measured without limits, then one divider per row is added. For example, three
     * rows of 100 px with a 2 px divider give 300 + 3 × 2 = 306.
     */
    private static int getItemHeightOfListView(ListView listView) {
        listView.requestLayout();
        ListAdapter mAdapter = listView.getAdapter();

        int numberOfItems = mAdapter.getCount();
        int totalItemsHeight = 0;
        for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {

            // Get item
            View item = mAdapter.getView(itemPos, null, listView);

            // Item measuring
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalItemsHeight += item.getMeasuredHeight();
        }

        return totalItemsHeight + (listView.getDividerHeight() * numberOfItems);
    }

    /**
     * Adapter for mDealersList with two row kinds: plain dealers that can be picked, and group
     * rows that expand to show the dealers they contain.
     */
    private class DealersListAdapter extends BaseAdapter {

        final LayoutInflater mInflater;

        /**
         * Two view types let the list hand a recycled row only to a position of the same kind, so
         * a holder read from the view tag always matches its layout.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        DealersListAdapter() {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mDealersList.size();
        }

        /**
         * Items and ids are both the position, so the stable ids reported below are only as stable
         * as the order of mDealersList.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * A dealer with fieldsArray set is a group row (type 1) drawn as an expandable cell; every
         * other dealer is a plain row (type 0).
         */
        @Override
        public int getItemViewType(int position) {
            if (mDealersList.get(position).fieldsArray != null)
                return 1;
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;

            switch (getItemViewType(position)) {
                case 0:
                    if (view == null) {
                        view = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item_2, parent, false);

                        holder = new ViewHolder();
                        holder.swipeLayout = view.findViewById(R.id.swipeLayout);
                        holder.txtTitle = view.findViewById(R.id.txtTitle);
                        holder.txtPhone = view.findViewById(R.id.txtPhone);
                        holder.imgPhone = view.findViewById(R.id.imgPhone);
                        holder.txtAddress = view.findViewById(R.id.txtAddress);
                        holder.imgAddress = view.findViewById(R.id.imgAddress);
                        holder.imgImage = view.findViewById(R.id.imgImage);
                        holder.swipeBtnCall = view.findViewById(R.id.btnCall);
                        holder.swipeBtnMail = view.findViewById(R.id.btnMail);
                        holder.swipeBtnMessage = view.findViewById(R.id.btnMessage);
                        holder.swipeFrame = view.findViewById(R.id.swipeFrame);
                        holder.linearLayout = view.findViewById(R.id.linearLayout);
                        holder.rowPhone = view.findViewById(R.id.rowPhone);
                        holder.rowAddress = view.findViewById(R.id.rowAddress);

                        view.setTag(holder);
                    } else {
                        holder = (ViewHolder) view.getTag();
                    }

                    final Dealer dealer = mDealersList.get(position);

                    // Swiping is turned off, so the call, mail and message buttons of this layout
                    // are never revealed in this list.
                    holder.swipeLayout.setSwipeEnabled(false);
                    final LoadingWheel imageSpinner = view.findViewById(R.id.spinner);
                    imageSpinner.setBarColor(Settings.getThemeColor(mContext));
                    imageSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                    imageSpinner.setVisibility(View.VISIBLE);
                    imageSpinner.spin();
                    // The wheel is shown and started before the image load; setImage receives it
                    // along with the image view.
                    dealer.setImage(mContext, holder.imgImage, imageSpinner);
                    holder.txtTitle.setText(dealer.name);

                    // The phone row shows the dealer index with a star icon
                    if (Validator.stringIsSet(dealer.dealerIndex)) {
                        holder.rowPhone.setVisibility(View.VISIBLE);
                        holder.txtPhone.setText(dealer.dealerIndex);
                        holder.imgPhone.setColorFilter(Settings.getThemeColor(mContext));
                        holder.imgPhone.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.star));
                    } else {
                        holder.rowPhone.setVisibility(View.GONE);
                    }

                    // Only the first address of the dealer is shown, and the row is hidden when
                    // the list is empty or the first address text is not set.
                    if (Validator.listHasItems(dealer.addresses) && Validator.stringIsSet(dealer.addresses.get(0).address)) {
                        holder.rowAddress.setVisibility(View.VISIBLE);
                        holder.txtAddress.setText(dealer.addresses.get(0).address);
                        holder.imgAddress.setColorFilter(Settings.getThemeColor(mContext));
                    } else {
                        holder.rowAddress.setVisibility(View.GONE);
                    }

                    // Highlight the dealer that is the current receiver
                    if (mReceiver != null && Validator.stringIsSet(mReceiver.targetID)
                            && Validator.stringIsSet(dealer.dealerId)
                            && Integer.valueOf(mReceiver.targetID).equals(Integer.valueOf(dealer.dealerId))) {
                        holder.linearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.lightest_grey));
                    } else {
                        holder.linearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    }

                    // Picking a dealer returns an OK result with type "dealer" and the dealer as
                    // extras, then closes the activity with a push-down animation.
                    holder.linearLayout.setOnClickListener(v -> {
                        final Intent intent = new Intent();
                        intent.putExtra("type", "dealer");
                        intent.putExtra("dealer", dealer);
                        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((Activity) mContext).finish();
                        ((Activity) mContext).overridePendingTransition(R.anim.stay_still, R.anim.push_down);
                    });

                    break;
                case 1:
                    if (view == null) {
                        view = mInflater.inflate(R.layout.cell_dealers_dealer_expandable, parent, false);

                        holder = new ViewHolder();
                        holder.swipeLayout = view.findViewById(R.id.swipeLayout);
                        holder.txtTitle = view.findViewById(R.id.txtTitle);
                        holder.txtPhone = view.findViewById(R.id.txtPhone);
                        holder.imgPhone = view.findViewById(R.id.imgPhone);
                        holder.txtAddress = view.findViewById(R.id.txtAddress);
                        holder.imgAddress = view.findViewById(R.id.imgAddress);
                        holder.imgImage = view.findViewById(R.id.imgImage);
                        holder.swipeBtnCall = view.findViewById(R.id.btnCall);
                        holder.swipeBtnMail = view.findViewById(R.id.btnMail);
                        holder.swipeBtnMessage = view.findViewById(R.id.btnMessage);
                        holder.swipeFrame = view.findViewById(R.id.swipeFrame);
                        holder.linearLayout2 = view.findViewById(R.id.linearLayout2);
                        holder.rowPhone = view.findViewById(R.id.rowPhone);
                        holder.rowAddress = view.findViewById(R.id.rowAddress);
                        holder.lvExpandingListView = view.findViewById(R.id.lvExpandingListView);
                        holder.linearLayout = view.findViewById(R.id.linearLayout);

                        view.setTag(holder);
                    } else {
                        holder = (ViewHolder) view.getTag();
                    }

                    final Dealer exDealer = mDealersList.get(position);

                    // The pull-out mode is set even though swiping is disabled; the swipe buttons
                    // are hidden as well, so only the title and the inner list are visible.
                    holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                    holder.swipeLayout.setSwipeEnabled(false);
                    holder.swipeBtnCall.setVisibility(View.GONE);
                    holder.swipeBtnMail.setVisibility(View.GONE);
                    holder.swipeBtnMessage.setVisibility(View.GONE);
                    holder.swipeFrame.setBackgroundColor(Settings.getThemeColor(mContext));

                    final LoadingWheel exSpinner = view.findViewById(R.id.spinner);
                    exSpinner.setBarColor(Settings.getThemeColor(mContext));
                    exSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                    exSpinner.setVisibility(View.VISIBLE);
                    exSpinner.spin();
                    exDealer.setImage(mContext, holder.imgImage, exSpinner);
                    // Group rows show the dealer name together with its group through a formatted
                    // string, and never show the phone or address rows.
                    holder.txtTitle.setText(getString(R.string.dealer_name_group_name,
                            exDealer.name, exDealer.group));

                    holder.rowPhone.setVisibility(View.GONE);

                    holder.rowAddress.setVisibility(View.GONE);

                    // The inner list gets an explicit height equal to all its rows, so every
                    // wrapped dealer is drawn at full size within the outer row instead of in a
                    // small scrolling area.
                    if (exDealer.wrappedDealers != null && !exDealer.wrappedDealers.isEmpty()) {
                        holder.lvExpandingListView.setAdapter(new InnerDealersListAdapter(exDealer.wrappedDealers));
                        holder.lvExpandingListView.getLayoutParams().height = getItemHeightOfListView(holder.lvExpandingListView);
                    }

                    // Visibility is restored from the dealer's own expanded flag because recycled
                    // rows may have been left in the other state by another dealer.
                    if (exDealer.expanded) {
                        holder.lvExpandingListView.setVisibility(View.VISIBLE);
                        exDealer.expanded = true;
                    } else {
                        holder.lvExpandingListView.setVisibility(View.GONE);
                        exDealer.expanded = false;
                    }

                    final ViewHolder exHolder = holder;
                    // The first tap on a group with no loaded dealers fetches them; later taps
                    // only toggle the inner list and the flag, without a new request.
                    holder.linearLayout2.setOnClickListener(v -> {
                        if (exDealer.wrappedDealers == null || exDealer.wrappedDealers.isEmpty()) {
                            loadWrappedDealers(exDealer);
                        } else {
                            if (exDealer.expanded) {
                                exHolder.lvExpandingListView.setVisibility(View.GONE);
                                exDealer.expanded = false;
                            } else {
                                exHolder.lvExpandingListView.setVisibility(View.VISIBLE);
                                exDealer.expanded = true;
                            }
                        }
                    });
                    break;
            }

            return view;
        }
    }

    /**
     * Adapter for the dealers inside an expanded group row. It draws each one as a plain, pickable
     * dealer row.
     */
    private class InnerDealersListAdapter extends BaseAdapter {

        final List<Dealer> dealersList;
        final LayoutInflater mInflater;

        private InnerDealersListAdapter(List<Dealer> dealersList) {
            this.dealersList = dealersList;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return dealersList.size();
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
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;

            if (view == null) {
                view = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item_2, parent, false);

                holder = new ViewHolder();
                holder.swipeLayout = view.findViewById(R.id.swipeLayout);
                holder.txtTitle = view.findViewById(R.id.txtTitle);
                holder.txtPhone = view.findViewById(R.id.txtPhone);
                holder.imgPhone = view.findViewById(R.id.imgPhone);
                holder.txtAddress = view.findViewById(R.id.txtAddress);
                holder.imgAddress = view.findViewById(R.id.imgAddress);
                holder.imgImage = view.findViewById(R.id.imgImage);
                holder.swipeBtnCall = view.findViewById(R.id.btnCall);
                holder.swipeBtnMail = view.findViewById(R.id.btnMail);
                holder.swipeBtnMessage = view.findViewById(R.id.btnMessage);
                holder.swipeFrame = view.findViewById(R.id.swipeFrame);
                holder.linearLayout = view.findViewById(R.id.linearLayout);
                holder.rowPhone = view.findViewById(R.id.rowPhone);
                holder.rowAddress = view.findViewById(R.id.rowAddress);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final Dealer dealer = dealersList.get(position);

            holder.swipeLayout.setSwipeEnabled(false);
            final LoadingWheel imageSpinner = view.findViewById(R.id.spinner);
            imageSpinner.setBarColor(Settings.getThemeColor(mContext));
            imageSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
            imageSpinner.setVisibility(View.VISIBLE);
            imageSpinner.spin();
            dealer.setImage(mContext, holder.imgImage, imageSpinner);
            holder.txtTitle.setText(dealer.name);

            // Phone and address are hidden when null, empty or equal to the literal text "false",
            // which is treated as absent.
            if (dealer.phone != null && !dealer.phone.equals("") && !dealer.phone.equals("false")) {
                holder.rowPhone.setVisibility(View.VISIBLE);
                holder.txtPhone.setText(dealer.phone);
                holder.imgPhone.setColorFilter(Settings.getThemeColor(mContext));
            } else {
                holder.rowPhone.setVisibility(View.GONE);
            }

            if (dealer.address != null && !dealer.address.equals("") && !dealer.address.equals("false")) {
                holder.rowAddress.setVisibility(View.VISIBLE);
                holder.txtAddress.setText(dealer.address);
                holder.imgAddress.setColorFilter(Settings.getThemeColor(mContext));
            } else {
                holder.rowAddress.setVisibility(View.GONE);
            }

            // Picking a wrapped dealer returns the same kind of result as a plain row: type
            // "dealer" with that dealer, and the activity finishes.
            holder.linearLayout.setOnClickListener(v -> {
                final Intent intent = new Intent();
                intent.putExtra("type", "dealer");
                intent.putExtra("dealer", dealer);
                ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                ((Activity) mContext).finish();
                ((Activity) mContext).overridePendingTransition(R.anim.stay_still, R.anim.push_down);
            });

            return view;
        }
    }

    /**
     * Shared by both adapters and both layouts. linearLayout2 and lvExpandingListView are only
     * looked up for the expandable layout and stay null in plain rows.
     */
    private static final class ViewHolder {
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
        LinearLayout linearLayout2;

        TableRow rowPhone;
        TableRow rowAddress;

        ListViewV2 lvExpandingListView;
    }

    /**
     * Gson target for the contact index response; only groups is read here.
     */
    private static class FilterMappingObject implements Serializable {
        @SuppressWarnings("unused")
        public Country country;
        public List<FilterGroup> groups;
    }

    /**
     * Gson target for the search and wrapper-items responses. data, nextSkip and message are read,
     * and the field names must match the JSON keys for the mapping to fill them.
     */
    private static class DealerMappingObject implements Serializable {
        public List<Dealer> data;
        @SuppressWarnings("unused")
        public Integer nextSkip;
        @SuppressWarnings("unused")
        public String total;
        public String message;
        @SuppressWarnings("unused")
        public Dealer dealer;
    }

}
