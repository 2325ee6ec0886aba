/*
 * Shows a user's budget overview as a scrollable table with a fixed header row and a fixed label
 * column, and lets the user step between years. onCreateView binds the views and calls loadData,
 * which POSTs to the basic-overview endpoint and parses the reply with Gson into a BudgetObject.
 * makePeriodArrays turns the month fields into ordered lists, and a new TableAdapter then reads
 * mBudgetObject and mTitles to draw the cells. The previous and next year buttons store a period
 * code in mYearToSwitch and call switchYear, which repeats the request for that period and swaps
 * in a fresh adapter.
 */
package com.symevio.regulator.dashboard.widgets.lts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.dashboard.DashboardActivity;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.extra.widgetClasses.slidingTable.TableFixHeaders;
import com.symevio.regulator.extra.widgetClasses.slidingTable.adapters.BaseTableAdapter;
import com.symevio.regulator.objects.BudgetObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose host activity must be a DashboardActivity, because the table's touch listener
 * casts mContext to it.
 */
public class LTSTableWidget extends Fragment {
    private Context mContext;
	private View mView;
	/**
	 * Optional value taken from the fragment arguments; when present it is added to every overview
	 * request as "showCalculations".
	 */
	private String mShowCalculations;

    private LinearLayout mLinearLayout;
    private LoadingWheel mSpinner;
    private TableFixHeaders mTable;
    private TableRow mRowControl;
    private ImageView mBtnPreviousYear,mBtnNextYear;

    private BudgetObject mBudgetObject;
    /**
     * Period code sent as "period_code" by switchYear; only the year button listeners set it,
     * right before they call switchYear.
     */
    private String mYearToSwitch;
    /**
     * Header titles: slot 0 is an empty string for the corner cell, and slots 1 onward hold the
     * short period names in month order.
     */
    private String[] mTitles;

    private TextView mTxtYear;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.mView = inflater.inflate(R.layout.fragment_ltstable_widget, container, false);
        // The host activity serves as the context for resources, dialogs, the network manager and
        // the scroll-view cast in the touch listener.
        this.mContext = getActivity();

	    Bundle bundle = getArguments();
	    // Without arguments, mShowCalculations stays null and the request omits that key.
	    if (bundle!=null) {
            this.mShowCalculations = bundle.getString("showCalculations");
        }

        this.mLinearLayout = this.mView.findViewById(R.id.linearLayout);
        // Content and year controls stay hidden until a parsed response arrives.
        this.mLinearLayout.setVisibility(View.GONE);

        this.mSpinner = this.mView.findViewById(R.id.spinner);
        this.mSpinner.setBarColor(Settings.getThemeColor(this.mContext));
        this.mSpinner.setRimColor(Settings.getThemeAlphaColor(this.mContext));
        this.mSpinner.spin();
        // The wheel is started but hidden; loadData and switchYear only toggle its visibility
        // while a request runs.
        this.mSpinner.setVisibility(View.GONE);

        this.mTable = this.mView.findViewById(R.id.table);
        // Arbitrates horizontal drags between the table and the dashboard's outer scroll view.
        this.mTable.setOnTouchListener(new View.OnTouchListener() {
            // Last raw pointer position, updated on down and on every move so that each delta
            // covers one move step only.
            int currentX = 0,currentY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        currentX = (int)event.getRawX();
                        currentY = (int)event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int newX = (int)event.getRawX();
                        int newY= (int)event.getRawY();
                        // Positive deltas mean the finger moved left or up since the previous
                        // event, for example 300 to 280 gives deltaX 20.
                        int deltaX = currentX - newX;
                        int deltaY = currentY  - newY;
                        currentX = newX;
                        currentY = newY;
                        // A step that is more sideways than vertical stops the parent scroll view
                        // from taking over the gesture, so the table can scroll sideways; vertical
                        // steps leave the parent free to scroll the page.
                        if (Math.abs(deltaX) > Math.abs(deltaY)) {
                            // horizontal
                            ((DashboardActivity) mContext).mScrollView.requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the table still receives it and
                // scrolls.
                return false;
            }
        });

        this.mRowControl = this.mView.findViewById(R.id.rowControl);
        this.mRowControl.setVisibility(View.GONE);

        // Every view that loadData and its callback touch is looked up above, so the request can
        // start before the view is returned.
        loadData();

        return this.mView;
    }

    /**
     * Fetches the overview for the logged-in user and builds the year controls and the table when
     * the reply parses. Only this path binds the year buttons and builds mTitles, so switchYear
     * depends on it having succeeded once.
     */
    private void loadData() {
        this.mSpinner.setVisibility(View.VISIBLE);

        JSONObject postingRequest = new JSONObject();
        try {
            // The user id comes from the shared login result, so a user must be logged in before
            // this fragment is created.
            postingRequest.put("object_id", Settings.loginResult.user.userID);
            postingRequest.put("object_type", "user");
	        if (this.mShowCalculations!=null) {
		        postingRequest.put("showCalculations",this.mShowCalculations);
	        }
        } catch (JSONException e) {
            // If the request body can't be built, the spinner is hidden and no request is sent;
            // the content stays hidden.
            this.mSpinner.setVisibility(View.GONE);
            e.printStackTrace();
            return;
        }

        NetworkRequestManager networkRequestManager = NetworkRequestManager.Companion.getInstance(this.mContext);
        networkRequestManager.jsonObjectRequest(
                Request.Method.POST, "accounting/budget-info/basic-overview", postingRequest,
                (result) -> {
                    // A null result is treated as a failure: an error dialog is shown and the
                    // content stays hidden.
                    if (result==null) {
                        CustomDialog dialog = new CustomDialog(this.mContext, -1, this.mContext.getString(R.string.error), this.mContext.getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());

                        this.mSpinner.setVisibility(View.GONE);
                        return Unit.INSTANCE;
                    }

                    Gson gson = new Gson();
                    try {
                        // The callback reassigns the shared mBudgetObject, which the adapter reads
                        // on every getView call.
                        this.mBudgetObject = gson.fromJson(result.toString(), BudgetObject.class);
                        this.mSpinner.setVisibility(View.GONE);

                        // Gson can return null here, for example on an empty body, so this gets
                        // the same error dialog as a null result.
                        if (this.mBudgetObject==null) {
                            CustomDialog dialog = new CustomDialog(this.mContext, -1, this.mContext.getString(R.string.error), this.mContext.getString(R.string.functional_error));
                            dialog.setBtnOption1(dialog.simpleDismiss());
                        } else {
                            this.mRowControl.setVisibility(View.VISIBLE);
                            this.mLinearLayout.setVisibility(View.VISIBLE);

                            // Must run before mTitles is filled, because it builds
                            // periodNamesShortArray from the individual month fields.
                            makePeriodArrays();

                            // The buttons and the year label are bound here and not in
                            // onCreateView; switchYear reuses these references.
                            this.mBtnPreviousYear = this.mView.findViewById(R.id.btnPreviousYear);
                            this.mBtnNextYear = this.mView.findViewById(R.id.btnNextYear);

                            this.mTxtYear = this.mView.findViewById(R.id.txtYear);
                            this.mTxtYear.setText(this.mBudgetObject.thisYear);

                            this.mBtnPreviousYear.setColorFilter(Settings.getThemeColor(this.mContext));
                            this.mBtnNextYear.setColorFilter(Settings.getThemeColor(this.mContext));
                            // As in switchYear, "false" marks a year that cannot be reached.
                            if (this.mBudgetObject.previousYear.equals("false")) {
                                this.mBtnPreviousYear.setVisibility(View.GONE);
                            }
                            if (this.mBudgetObject.nextYear.equals("false")) {
                                this.mBtnNextYear.setVisibility(View.GONE);
                            }

                            // Each listener reads the year from mBudgetObject when clicked, so
                            // after a switch it follows the newest response.
                            this.mBtnPreviousYear.setOnClickListener(view -> {
                                this.mYearToSwitch = this.mBudgetObject.previousYear;
                                switchYear();
                            });
                            this.mBtnNextYear.setOnClickListener(view -> {
                                this.mYearToSwitch = this.mBudgetObject.nextYear;
                                switchYear();
                            });

                            // One extra slot for the corner cell, so 12 short names give a length
                            // of 13, and getColumnCount then reports 12.
                            this.mTitles = new String[this.mBudgetObject.periodNamesShortArray.size()+1];
                            this.mTitles[0] = "";
                            for (int i=0;i<this.mBudgetObject.periodNamesShortArray.size();i++) {
                                this.mTitles[i+1] = this.mBudgetObject.periodNamesShortArray.get(i);
                            }

                            // A new adapter drops any cached header and row heights and makes the
                            // table redraw from the new data.
                            this.mTable.setAdapter(new TableAdapter());
                        }
                    } catch (JsonSyntaxException e) {
                        CustomDialog dialog = new CustomDialog(this.mContext, -1, this.mContext.getString(R.string.error), e.toString());
                        dialog.setBtnOption1(dialog.simpleDismiss());

                        this.mSpinner.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Reloads the overview for the period in mYearToSwitch. The callback restores the content and
     * controls on every path, so a failed reply leaves the previous table visible and usable.
     */
    private void switchYear() {
        this.mSpinner.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the layout's space, so the page doesn't jump while the
        // spinner runs.
        this.mLinearLayout.setVisibility(View.INVISIBLE);
        this.mRowControl.setVisibility(View.INVISIBLE);

        JSONObject postingRequest = new JSONObject();
        try {
            postingRequest.put("object_id", Settings.loginResult.user.userID);
            postingRequest.put("object_type", "user");
            // Same body as loadData plus the target period.
            postingRequest.put("period_code", this.mYearToSwitch);
	        if (this.mShowCalculations!=null) {
		        postingRequest.put("showCalculations",this.mShowCalculations);
	        }
        } catch (Exception e) {
            this.mSpinner.setVisibility(View.GONE);
            this.mLinearLayout.setVisibility(View.GONE);
            e.printStackTrace();
            return;
        }

        NetworkRequestManager networkRequestManager = NetworkRequestManager.Companion.getInstance(this.mContext);
        networkRequestManager.jsonObjectRequest(
                Request.Method.POST, "accounting/budget-info/basic-overview", postingRequest,
                (result)->{
                    // The table and controls become visible again, so the user can retry with the
                    // same buttons.
                    if (result==null) {
                        CustomDialog dialog = new CustomDialog(this.mContext, -1, this.mContext.getString(R.string.error), this.mContext.getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());

                        this.mSpinner.setVisibility(View.GONE);
                        this.mLinearLayout.setVisibility(View.VISIBLE);
                        this.mRowControl.setVisibility(View.VISIBLE);
                        return Unit.INSTANCE;
                    }

                    Gson gson = new Gson();
                    try {
                        // The old mBudgetObject is replaced even when the parse result is null; in
                        // that case the table isn't given a new adapter.
                        this.mBudgetObject = gson.fromJson(result.toString(), BudgetObject.class);
                        this.mSpinner.setVisibility(View.GONE);
                        this.mLinearLayout.setVisibility(View.VISIBLE);
                        this.mRowControl.setVisibility(View.VISIBLE);

                        if (this.mBudgetObject==null) {
                            CustomDialog dialog = new CustomDialog(this.mContext, -1, this.mContext.getString(R.string.error), this.mContext.getString(R.string.functional_error));
                            dialog.setBtnOption1(dialog.simpleDismiss());
                        } else {
                            // Column titles are not rebuilt here; the adapter keeps using the
                            // mTitles array that loadData built.
                            makePeriodArrays();

                            this.mTxtYear.setText(this.mBudgetObject.thisYear);
                            // Unlike loadData, this branch also shows a button again, because an
                            // earlier year may have hidden it.
                            if (this.mBudgetObject.previousYear.equals("false")) {
                                this.mBtnPreviousYear.setVisibility(View.GONE);
                            } else {
                                this.mBtnPreviousYear.setVisibility(View.VISIBLE);
                            }
                            if (this.mBudgetObject.nextYear.equals("false")) {
                                this.mBtnNextYear.setVisibility(View.GONE);
                            } else {
                                this.mBtnNextYear.setVisibility(View.VISIBLE);
                            }

                            // Reading mTitles from the first load, the new adapter draws this
                            // period's values.
                            this.mTable.setAdapter(new TableAdapter());
                        }
                    } catch (JsonSyntaxException e) {
                        CustomDialog dialog = new CustomDialog(this.mContext, -1, this.mContext.getString(R.string.error), this.mContext.getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());

                        this.mSpinner.setVisibility(View.GONE);
                        this.mLinearLayout.setVisibility(View.VISIBLE);
                        this.mRowControl.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }

                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Replaces both list fields with new lists of the non-null month names, January through
     * December, so earlier contents never carry over. A null month is skipped and later months
     * move left: if only march and april are set, the list is [march, april]. The short and long
     * lists are filled independently, so their lengths can differ.
     */
    private void makePeriodArrays() {
        this.mBudgetObject.periodNamesShortArray = new ArrayList<>();
        this.mBudgetObject.periodNamesArray = new ArrayList<>();

        // The short names become the table column headers through mTitles.
        if (this.mBudgetObject.periodNamesShort.january!=null) {
            this.mBudgetObject.periodNamesShortArray.add(this.mBudgetObject.periodNamesShort.january);
        }
        if (this.mBudgetObject.periodNamesShort.february!=null) {
            this.mBudgetObject.periodNamesShortArray.add(this.mBudgetObject.periodNamesShort.february);
        }
        if (this.mBudgetObject.periodNamesShort.march!=null) {
            this.mBudgetObject.periodNamesShortArray.add(this.mBudgetObject.periodNamesShort.march);
        }
        if (this.mBudgetObject.periodNamesShort.april!=null) {
            this.mBudgetObject.periodNamesShortArray.add(this.mBudgetObject.periodNamesShort.april);
        }
        if (this.mBudgetObject.periodNamesShort.may!=null) {
            this.mBudgetObject.periodNamesShortArray.add(this.mBudgetObject.periodNamesShort.may);
        }
        if (this.mBudgetObject.periodNamesShort.june!=null) {
            this.mBudgetObject.periodNamesShortArray.add(this.mBudgetObject.periodNamesShort.june);
        }
        if (this.mBudgetObject.periodNamesShort.july!=null) {
            this.mBudgetObject.periodNamesShortArray.add(this.mBudgetObject.periodNamesShort.july);
        }
        if (this.mBudgetObject.periodNamesShort.august!=null) {
            this.mBudgetObject.periodNamesShortArray.add(this.mBudgetObject.periodNamesShort.august);
        }
        if (this.mBudgetObject.periodNamesShort.september!=null) {
            this.mBudgetObject.periodNamesShortArray.add(this.mBudgetObject.periodNamesShort.september);
        }
        if (this.mBudgetObject.periodNamesShort.october!=null) {
            this.mBudgetObject.periodNamesShortArray.add(this.mBudgetObject.periodNamesShort.october);
        }
        if (this.mBudgetObject.periodNamesShort.november!=null) {
            this.mBudgetObject.periodNamesShortArray.add(this.mBudgetObject.periodNamesShort.november);
        }
        if (this.mBudgetObject.periodNamesShort.december!=null) {
            this.mBudgetObject.periodNamesShortArray.add(this.mBudgetObject.periodNamesShort.december);
        }

        // The long names go into periodNamesArray, which the adapter in this file doesn't read.
        if (this.mBudgetObject.periodNames.january!=null) {
            this.mBudgetObject.periodNamesArray.add(this.mBudgetObject.periodNames.january);
        }
        if (this.mBudgetObject.periodNames.february!=null) {
            this.mBudgetObject.periodNamesArray.add(this.mBudgetObject.periodNames.february);
        }
        if (this.mBudgetObject.periodNames.march!=null) {
            this.mBudgetObject.periodNamesArray.add(this.mBudgetObject.periodNames.march);
        }
        if (this.mBudgetObject.periodNames.april!=null) {
            this.mBudgetObject.periodNamesArray.add(this.mBudgetObject.periodNames.april);
        }
        if (this.mBudgetObject.periodNames.may!=null) {
            this.mBudgetObject.periodNamesArray.add(this.mBudgetObject.periodNames.may);
        }
        if (this.mBudgetObject.periodNames.june!=null) {
            this.mBudgetObject.periodNamesArray.add(this.mBudgetObject.periodNames.june);
        }
        if (this.mBudgetObject.periodNames.july!=null) {
            this.mBudgetObject.periodNamesArray.add(this.mBudgetObject.periodNames.july);
        }
        if (this.mBudgetObject.periodNames.august!=null) {
            this.mBudgetObject.periodNamesArray.add(this.mBudgetObject.periodNames.august);
        }
        if (this.mBudgetObject.periodNames.september!=null) {
            this.mBudgetObject.periodNamesArray.add(this.mBudgetObject.periodNames.september);
        }
        if (this.mBudgetObject.periodNames.october!=null) {
            this.mBudgetObject.periodNamesArray.add(this.mBudgetObject.periodNames.october);
        }
        if (this.mBudgetObject.periodNames.november!=null) {
            this.mBudgetObject.periodNamesArray.add(this.mBudgetObject.periodNames.november);
        }
        if (this.mBudgetObject.periodNames.december!=null) {
            this.mBudgetObject.periodNamesArray.add(this.mBudgetObject.periodNames.december);
        }
    }

    /**
     * Views cached in a recycled cell's tag, so that reusing a cell skips findViewById; header
     * cells only fill txtText.
     */
    private static final class ViewHolder {
        TextView txtText;
        FrameLayout frameLayout;
    }

    /**
     * Draws six data rows from mBudgetObject.objectGraphs with one column per short period name.
     * Row and column -1 are the fixed header row and label column, following the indices the table
     * passes in.
     */
    public class TableAdapter extends BaseTableAdapter {
        private int headerHeight = 0;
        private int contentHeight = 0;
        final LayoutInflater mInflater;

        {
            // Runs at construction, so mContext must already be set when the adapter is created.
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Measures a header cell once and caches the result; 0 means not measured yet, so a new
         * adapter measures again.
         */
        private int getHeaderHeight() {
            if (this.headerHeight==0) {
                View cell = this.mInflater.inflate(R.layout.cell_universal_table_header, null);

                TextView txtText = cell.findViewById(R.id.txtText);
                txtText.setText("A");
                // Measuring with 0,0 means unspecified width and height, so the one-line sample
                // "A" gets its natural height.
                txtText.measure(0,0);

                // Text height plus larger padding above and below plus one dp; for example a 40px
                // text with 16px padding and 1px gives 40 + 32 + 1 = 73px.
                this.headerHeight = txtText.getMeasuredHeight() + (2 * (int)mContext.getResources().getDimension(R.dimen.padding_larger)) + (int)mContext.getResources().getDimension(R.dimen.one_dp);
            }

            return this.headerHeight;
        }

        /**
         * Same caching and formula as getHeaderHeight, measured on the body text cell layout.
         */
        private int getContentHeight() {
            if (this.contentHeight==0) {
                View cell = this.mInflater.inflate(R.layout.cell_universal_table_text, null);

                TextView txtText = cell.findViewById(R.id.txtText);
                txtText.setText("A");
                txtText.measure(0,0);

                this.contentHeight = txtText.getMeasuredHeight() + (2 * (int)mContext.getResources().getDimension(R.dimen.padding_larger)) + (int)mContext.getResources().getDimension(R.dimen.one_dp);
            }

            return this.contentHeight;
        }

        @Override
        public int getRowCount() {
            // Always six data rows, so objectGraphs must hold at least six entries or getView
            // fails on a missing index.
            return 6;
        }

        @Override
        public int getColumnCount() {
            // Leaves out the blank corner title, so only data columns are counted.
            return mTitles.length-1;
        }

        @Override
        public int getWidth(int column) {
            // The label column is sized with col_width_12 and every data column with col_width_15.
            if (column==-1) {
                return (int)mContext.getResources().getDimension(R.dimen.col_width_12);
            }
            return (int)mContext.getResources().getDimension(R.dimen.col_width_15);
        }

        @Override
        public int getHeight(int row) {
            if (row==-1) {
                return getHeaderHeight();
            }
            return getContentHeight();
        }

        @Override
        public int getItemViewType(int row, int column) {
            // The whole header row, corner cell included, shares type 0.
            if (row==-1) {
                return 0;
            }
            // Shifts by two so the label column (-1) gets type 1 and data column 0 gets type 2;
            // each data column has its own type.
            return column+2;
        }

        @Override
        public int getViewTypeCount() {
            // With data column types of column+2, a count of 100 covers data columns 0 through 97.
            return 100;
        }

        @Override
        public View getView(int row, int column, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Switches on the view type, so row -1 draws headers, column -1 draws row labels and
            // every other cell draws a value.
            switch (getItemViewType(row, column)) {
                case 0:
                    if (convertView==null) {
                        holder = new ViewHolder();
                        convertView = this.mInflater.inflate(R.layout.cell_universal_table_header, null);
                        holder.txtText = convertView.findViewById(R.id.txtText);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }

                    // column+1 maps the corner (-1) to the blank mTitles[0] and data column 0 to
                    // the first period name, which is rendered as HTML.
                    holder.txtText.setText(TextFormatting.fromHtml(mTitles[column+1]));

                    break;
                case 1:
                    if (convertView==null) {
                        holder = new ViewHolder();
                        convertView = this.mInflater.inflate(R.layout.cell_universal_table_text, null);
                        holder.txtText = convertView.findViewById(R.id.txtText);
	                    holder.frameLayout = convertView.findViewById(R.id.frameLayout);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }

                    // Capitalises the first letter only, so "income" shows as "Income"; the label
                    // must be non-empty for substring(0, 1).
                    holder.txtText.setText(mBudgetObject.objectGraphs.get(row).label.substring(0, 1).toUpperCase() + mBudgetObject.objectGraphs.get(row).label.substring(1));

                    // Even rows are white and odd rows light grey, matching the data cells in the
                    // same row.
                    if (row%2==0) {
                        holder.frameLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    } else {
                        holder.frameLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ultra_light_grey));
                    }

                    break;
                default:
                    if (convertView==null) {
                        holder = new ViewHolder();
                        convertView = this.mInflater.inflate(R.layout.cell_universal_table_text, null);
                        holder.txtText = convertView.findViewById(R.id.txtText);
	                    holder.frameLayout = convertView.findViewById(R.id.frameLayout);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }

                    // Each data entry is a list whose index 1 holds the value as a string; it is
                    // parsed and formatted to two decimals with a "$ " prefix, and a non-numeric
                    // string throws NumberFormatException.
                    holder.txtText.setText("$ " + TextFormatting.formatNumber(Float.parseFloat((String) mBudgetObject.objectGraphs.get(row).data.get(column).get(1)), 2, true));

                    // The text colour follows the sign of the value: "-12.5" is red, "3" is green
                    // and "0" or "0.00" is grey.
                    if (Double.parseDouble((String) mBudgetObject.objectGraphs.get(row).data.get(column).get(1))>0) {
                        holder.txtText.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                    } else if (Double.parseDouble((String) mBudgetObject.objectGraphs.get(row).data.get(column).get(1))<0) {
                        holder.txtText.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                    } else {
                        holder.txtText.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
                    }

                    if (row%2==0) {
                        holder.frameLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    } else {
                        holder.frameLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ultra_light_grey));
                    }

                    break;
            }

            return convertView;
        }
    }
}
