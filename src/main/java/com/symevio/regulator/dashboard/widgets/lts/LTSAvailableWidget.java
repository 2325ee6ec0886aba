/*
 * Shows a fragment widget with an "Available Funds" percentage and budget figures for one cost
 * center and period, built from settings passed in the fragment arguments. onCreateView reads the
 * DashboardSettings, binds the views and calls loadData. loadData builds a GET query from those
 * settings and fills the views from the JSON reply. The period, month and cost-center controls
 * edit the same shared settings object in place and then call loadData again, so each later
 * request carries the changed values.
 */
package com.symevio.regulator.dashboard.widgets.lts;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.DashboardSettings;
import com.google.gson.Gson;

import java.io.Serializable;

import kotlin.Unit;

public class LTSAvailableWidget extends Fragment {

    /**
     * Read from the "settings" argument and changed in place by the year, month and cost-center
     * click handlers, so every reload builds its query from the latest values.
     */
    private DashboardSettings mSettings;
    private LoadingWheel mSpinner;
    private Context mContext;
    /**
     * mTxtNothingFound is shown only when Gson yields no object; mTxtNoData is shown when the
     * reply is null or its success flag is false.
     */
    private TextView mTxtNothingFound, mTxtNoData, txtCount;
    private View mView;
    /**
     * mLinearLayout starts hidden and is shown on the first parsed reply; mLinearLayoutData holds
     * the figures and is hidden again on each reload; mLinearLayoutMonth holds the month controls
     * and is hidden for yearly widgets.
     */
    private LinearLayout mLinearLayout, mLinearLayoutData, mLinearLayoutMonth;

    public LTSAvailableWidget() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_ltsavailable_widget, container, false);
        // Stored once here and used later by the response and click callbacks for colours and
        // resources.
        mContext = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            mSettings = (DashboardSettings) bundle.getSerializable("settings");
        }

        mTxtNothingFound = mView.findViewById(R.id.txtNothingFound);
        mTxtNothingFound.setText(getString(R.string.no_information_found));
        mTxtNothingFound.setVisibility(View.GONE);

        mTxtNoData = mView.findViewById(R.id.txtDataAvailable);
        mTxtNoData.setText(getString(R.string.no_data_available));
        mTxtNoData.setVisibility(View.GONE);

        mSpinner = mView.findViewById(R.id.spinnerGlobal);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        // The wheel is started here but kept hidden; loadData makes it visible for the time a
        // request is running.
        mSpinner.spin();
        mSpinner.setVisibility(View.GONE);

        txtCount = mView.findViewById(R.id.txtCount);

        mLinearLayout = mView.findViewById(R.id.linearLayout);
        mLinearLayout.setVisibility(View.GONE);

        mLinearLayoutData = mView.findViewById(R.id.linearLayoutData);
        mLinearLayoutMonth = mView.findViewById(R.id.linearLayoutMonth);

        // This gives the first visibility of the month row before any data arrives; the success
        // branch in loadData sets it again the same way after each reply.
        if (mSettings.widgetType.equals("yearly")) {
            mLinearLayoutMonth.setVisibility(View.GONE);
        } else {
            mLinearLayoutMonth.setVisibility(View.VISIBLE);
        }

        loadData();

        return mView;
    }

    /**
     * Each call sends a new request and rebinds every click listener from the reply. The listeners
     * capture that reply, so the period labels always carry the years of the last loaded response.
     */
    private void loadData() {
        // No request is sent while the fragment has no activity, because the request manager is
        // obtained from that activity.
        if (getActivity() != null) {
            mSpinner.setVisibility(View.VISIBLE);
            // INVISIBLE, not GONE, keeps the data area's space in the layout while loading, so the
            // card does not collapse and jump.
            mLinearLayoutData.setVisibility(View.INVISIBLE);
            txtCount.setVisibility(View.INVISIBLE);
            mTxtNoData.setVisibility(View.GONE);

            Uri.Builder uri = new Uri.Builder();
            uri.path("widget/lts/this-period-percent");
            uri.appendQueryParameter("name", "Available Funds");
            uri.appendQueryParameter("costCenterID", mSettings.costCenterID);
            uri.appendQueryParameter("year", mSettings.year);
            uri.appendQueryParameter("month", mSettings.month);
            uri.appendQueryParameter("payerName", mSettings.payerName);
            uri.appendQueryParameter("widgetType", mSettings.widgetType);

            // Categories are sent as indexed keys, for example two entries give "categories[0]"
            // and "categories[1]".
            for (int i = 0; i < mSettings.categories.size(); i++) {
                uri.appendQueryParameter("categories[" + i + "]", mSettings.categories.get(i));
            }

            // The object filter is optional; when present its type and each id are sent, the ids
            // as "object[ids][0]", "object[ids][1]" and so on.
            if (mSettings.object != null) {
                uri.appendQueryParameter("object[type]", mSettings.object.type);

                for (int j = 0; j < mSettings.object.ids.size(); j++) {
                    uri.appendQueryParameter("object[ids][" + j + "]", mSettings.object.ids.get(j));
                }
            }

            // category_id is always sent as "0", whatever the settings hold.
            uri.appendQueryParameter("category_id", "0");

            // The three flags below turn the string "true" into "1"; any other value, including
            // "false", is sent as "0".
            if (mSettings.subusers.equals("true")) {
                uri.appendQueryParameter("subusers", "1");
            } else {
                uri.appendQueryParameter("subusers", "0");
            }

            if (mSettings.subgroups.equals("true")) {
                uri.appendQueryParameter("subgroups", "1");
            } else {
                uri.appendQueryParameter("subgroups", "0");
            }

            if (mSettings.userBudgets.equals("true")) {
                uri.appendQueryParameter("userBudgets", "1");
            } else {
                uri.appendQueryParameter("userBudgets", "0");
            }

            // The callback runs with the parsed JSON object, or null when the request failed, and
            // must return Unit.INSTANCE for the Kotlin request manager.
            NetworkRequestManager.Companion.getInstance(getActivity()).jsonObjectRequest(
                    Request.Method.GET,
                    uri.build().toString(), null,
                    (request) -> {
                        // A null reply shows the no-data text and still shows the count view,
                        // which keeps whatever text it held before.
                        if (request == null) {
                            mSpinner.setVisibility(View.GONE);
                            txtCount.setVisibility(View.VISIBLE);
                            mTxtNoData.setVisibility(View.VISIBLE);
                            mLinearLayoutData.setVisibility(View.GONE);
                        } else {
                            // Gson fills the public fields by matching JSON keys to field names,
                            // so field names in the mapping classes must match the server keys
                            // exactly.
                            LTSAvailableMappingObject availableMappingObject = new Gson().fromJson(request.toString(), LTSAvailableMappingObject.class);
                            mSpinner.setVisibility(View.GONE);
                            txtCount.setVisibility(View.VISIBLE);

                            // When mapping yields no object, only the nothing-found text is shown
                            // and no listeners are bound.
                            if (availableMappingObject == null) {
                                mTxtNothingFound.setVisibility(View.VISIBLE);
                            } else {
                                mLinearLayout.setVisibility(View.VISIBLE);
                                mLinearLayoutData.setVisibility(View.VISIBLE);
                                mTxtNoData.setVisibility(View.GONE);

                                TextView txtPreviousYear = mView.findViewById(R.id.txtPreviousYear);
                                TextView txtYear = mView.findViewById(R.id.txtYear);
                                TextView txtNextYear = mView.findViewById(R.id.txtNextYear);

                                //Set Previous Period
                                txtPreviousYear.setText(availableMappingObject.data.previousYear);
                                // Choosing a period writes that year into the settings and
                                // reloads. The highlight colours are set right after the request
                                // is sent, before its reply arrives.
                                txtPreviousYear.setOnClickListener(v -> {
                                    mSettings.year = availableMappingObject.data.previousYear;
                                    loadData();
                                    txtPreviousYear.setTextColor(Settings.getThemeColor(mContext));
                                    txtYear.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
                                    txtNextYear.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
                                });
                                //Set Period
                                txtYear.setText(availableMappingObject.data.year);
                                // On first load the current year label is highlighted only when
                                // the requested year equals the year the server returned; the
                                // other two labels keep their layout colour.
                                if (mSettings.year.equals(availableMappingObject.data.year)) txtYear.setTextColor(Settings.getThemeColor(mContext));
                                txtYear.setOnClickListener(v -> {
                                    mSettings.year = availableMappingObject.data.year;
                                    loadData();
                                    txtYear.setTextColor(Settings.getThemeColor(mContext));
                                    txtPreviousYear.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
                                    txtNextYear.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
                                });
                                //Set Next Period
                                txtNextYear.setText(availableMappingObject.data.nextYear);
                                txtNextYear.setOnClickListener(v -> {
                                    mSettings.year = availableMappingObject.data.nextYear;
                                    loadData();
                                    txtNextYear.setTextColor(Settings.getThemeColor(mContext));
                                    txtPreviousYear.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
                                    txtYear.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
                                });

                                FragmentActivity activity = getActivity();

                                // success defaults to false, so a reply that lacks the field falls
                                // to the no-data branch. The activity check skips binding when the
                                // fragment has been detached while the request ran.
                                if (availableMappingObject.data.success && activity != null) {
                                    TextView txtMonth = mView.findViewById(R.id.txtMonth);
                                    txtMonth.setText(availableMappingObject.data.continuityPeriod);

                                    // The percent is shown in bold with a percent sign, for
                                    // example "45.7" becomes "45.7%".
                                    txtCount.setText(TextFormatting.fromHtml("<b>" + availableMappingObject.data.percent + "%</b>"));

                                    TextView txtBudgetName = mView.findViewById(R.id.txtBudgetName);
                                    txtBudgetName.setText(availableMappingObject.data.name);

                                    TextView txtBudget = mView.findViewById(R.id.txtBudget);
                                    txtBudget.setText(TextFormatting.fromHtml("<b>" + getString(R.string.cost_center) + ":</b> " + availableMappingObject.data.budget));

                                    TextView txtSpent = mView.findViewById(R.id.txtSpent);
                                    txtSpent.setText(TextFormatting.fromHtml("<b>" + getString(R.string.spent) + ":</b> " + availableMappingObject.data.spent));

                                    // The raw spent value is compared as a string, so only exactly
                                    // "0" turns the text green; a value such as "0.00" does not.
                                    if (availableMappingObject.data.spent_raw.equals("0")) {
                                        txtSpent.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                                    }

                                    TextView txtRollover = mView.findViewById(R.id.txtRollover);

                                    // Yearly widgets hide rollover and the month row; other types
                                    // show the rollover amount and the month controls.
                                    if (mSettings.widgetType.equals("yearly")) {
                                        txtRollover.setVisibility(View.GONE);
                                        mLinearLayoutMonth.setVisibility(View.GONE);
                                    } else {
                                        txtRollover.setText(TextFormatting.fromHtml("<b>" + getString(R.string.roll_over) + ":</b> " + availableMappingObject.data.rollover));
                                        mLinearLayoutMonth.setVisibility(View.VISIBLE);

                                        // A minus sign anywhere in the raw rollover string marks
                                        // it as negative and colours it red.
                                        if (availableMappingObject.data.rollover_raw.contains("-")) {
                                            txtRollover.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                                        }
                                    }

                                    TextView txtLeftToSpend = mView.findViewById(R.id.txtLeftToSpend);
                                    txtLeftToSpend.setText(TextFormatting.fromHtml("<b>" + getString(R.string.left_to_spend) + ":</b> " + availableMappingObject.data.lts));

                                    // Same rule as rollover: a minus sign in the raw left-to-spend
                                    // value colours the text red.
                                    if (availableMappingObject.data.lts_raw.contains("-")) {
                                        txtLeftToSpend.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                                    }
                                    TextView txtAvarage = mView.findViewById(R.id.txtAvarage);
                                    txtAvarage.setText(TextFormatting.fromHtml("<b>" + getString(R.string.average_number_of_orders_remaining) + ":</b> " + availableMappingObject.data.avgOrdersCount));

                                    ProgressBar wheelIndicator = mView.findViewById(R.id.wheelIndicator);
                                    // The wheel takes an int, so the parsed percent is cut toward
                                    // zero: "45.7" gives 45. percent must be a numeric string here
                                    // or the parse throws.
                                    wheelIndicator.setProgress((int) Float.parseFloat(availableMappingObject.data.percent));

                                    ImageView previousMonth = mView.findViewById(R.id.previousMonth);
                                    previousMonth.setOnClickListener(v -> {
                                        // Months run 1 to 12 and wrap: from "1" the previous month
                                        // is "12", from "5" it is "4". month must be a numeric
                                        // string.
                                        if (Integer.parseInt(mSettings.month) == 1) {
                                            mSettings.month = "12";
                                        } else {
                                            mSettings.month = String.valueOf(Integer.parseInt(mSettings.month) - 1);
                                        }
                                        loadData();
                                    });
                                    ImageView nextMonth = mView.findViewById(R.id.nextMonth);
                                    nextMonth.setOnClickListener(v -> {
                                        // From "12" the next month wraps to "1"; otherwise it adds
                                        // one, for example "7" becomes "8".
                                        if (Integer.parseInt(mSettings.month) == 12) {
                                            mSettings.month = "1";
                                        } else {
                                            mSettings.month = String.valueOf(Integer.parseInt(mSettings.month) + 1);
                                        }
                                        loadData();
                                    });

                                    ImageView previousCostCenter = mView.findViewById(R.id.previousCostCenter);
                                    ImageView nextCostCenter = mView.findViewById(R.id.nextCostCenter);

                                    // The cost-center arrows work only when there is a list with
                                    // at least two entries; otherwise both arrows are hidden.
                                    if (mSettings.costCenters != null && mSettings.costCenters.size() > 1) {
                                        previousCostCenter.setOnClickListener(v -> {
                                            for (int i = 0; i < mSettings.costCenters.size(); i++) {
                                                // The current id is matched by string equality. The
                                                // first match moves one step back, and index 0 wraps
                                                // to the last entry. If no entry matches, the id
                                                // stays the same and the data is only reloaded.
                                                if (mSettings.costCenterID.equals(mSettings.costCenters.get(i))) {
                                                    if (i == 0) {
                                                        mSettings.costCenterID = mSettings.costCenters.get(mSettings.costCenters.size() - 1);
                                                    } else {
                                                        mSettings.costCenterID = mSettings.costCenters.get(i - 1);
                                                    }
                                                    break;
                                                }
                                            }
                                            loadData();
                                        });
                                        nextCostCenter.setOnClickListener(v -> {
                                            for (int i = 0; i < mSettings.costCenters.size(); i++) {
                                                if (mSettings.costCenterID.equals(mSettings.costCenters.get(i))) {
                                                    // size < i + 2 holds only when i is the last index:
                                                    // with three entries, i = 2 gives 3 < 4, so it wraps
                                                    // to index 0; i = 1 gives 3 < 3, false, so it moves
                                                    // to index 2.
                                                    if (mSettings.costCenters.size() < i + 2) {
                                                        mSettings.costCenterID = mSettings.costCenters.get(0);
                                                    } else {
                                                        mSettings.costCenterID = mSettings.costCenters.get(i + 1);
                                                    }
                                                    break;
                                                }
                                            }
                                            loadData();
                                        });
                                    } else {
                                        previousCostCenter.setVisibility(View.GONE);
                                        nextCostCenter.setVisibility(View.GONE);
                                    }
                                } else {
                                    mTxtNoData.setVisibility(View.VISIBLE);
                                    mLinearLayoutData.setVisibility(View.GONE);
                                }
                            }
                        }

                        return Unit.INSTANCE;
                    });
        }
    }

    /**
     * Gson target for the reply. Only data is read; status is mapped but never used. All values
     * except success arrive as strings.
     */
    private static class LTSAvailableMappingObject implements Serializable {
        @SuppressWarnings("unused")
        public String status;
        public Data data;

        @SuppressWarnings("unused")
        private static class Data implements Serializable {
            /**
             * Initialised to false so a reply without this key is treated as unsuccessful.
             */
            public boolean success = false;
            public String name;
            public String percent;
            public String budget;
            public String rollover;
            public String rollover_raw;
            public String lts;
            public String lts_raw;
            public String avgOrdersCount;
            public String continuityPeriod;
            public String spent;
            public String spent_raw;
            public String year;
            public String previousYear;
            public String nextYear;
        }
    }

}
