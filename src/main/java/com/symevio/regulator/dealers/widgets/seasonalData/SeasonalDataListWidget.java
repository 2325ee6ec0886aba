/*
 * Fetches one contact group's seasonal data for a dealer widget with a GET request, lists the
 * options of the selected category, and lets the user assign seasons to each option through a
 * dialog whose kind depends on mobileSettings.seasonType. The parsed response in
 * seasonalDataMappingObject is the shared state: the category index picks which of its options go
 * into seasonalDataOptions, and the adapter, dialogs and summary text all read from it. Nothing
 * that dereferences it may run before loadData's response has arrived, which is why the adapter
 * and dropdown listener are only attached inside that callback. Each dialog edit replaces the
 * chosen option's values in place, then saveData posts every option back to the same path.
 */
package com.symevio.regulator.dealers.widgets.seasonalData;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.dialogs.MultipleItemSelectDialog;
import com.symevio.regulator.extra.dialogs.QuantityDialog;
import com.symevio.regulator.extra.dialogs.SingleItemSelectDialog;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.DealerWidget;
import com.symevio.regulator.objects.FilterGroup;
import com.symevio.regulator.objects.MenuItem;
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.objects.SeasonalDataCategory;
import com.symevio.regulator.objects.SeasonalDataOption;
import com.symevio.regulator.objects.SeasonalDataOptionValue;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Arguments are read in onCreateView; dealerId, contactGroup and dealerWidget feed both network
 * calls, so the fragment must be created with all three in its arguments.
 */
public class SeasonalDataListWidget extends Fragment {
    private Context context;
    private String dealerId;
    /**
     * Its itemID is the segment after "seasonal/" in both the GET and the POST path.
     */
    private MenuItem contactGroup;
    /**
     * Supplies the widget id sent with each request and the seasonType that chooses the edit
     * dialog, the POST payload shape and the summary format.
     */
    private DealerWidget dealerWidget;

    private LoadingWheel spinner;
    private TextView txtNothingFound;
    private ListView seasonalDataListView;
    LinearLayout rowDropdown;
    TextView txtDropdown;
    /**
     * An index into categories, not a category id; set to 0 every time the view is created.
     */
    private Integer selectedSeasonDataCategory;

    /**
     * Stays null until loadData's response is parsed.
     */
    private SeasonalDataMappingObject seasonalDataMappingObject;
    /**
     * Holds the same option objects as seasonalDataMappingObject.options, so edits made from a
     * list row change what saveData serializes.
     */
    private List<SeasonalDataOption> seasonalDataOptions;

    public SeasonalDataListWidget() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_listview_with_select_header, container, false);

        context = getActivity();
        if (getArguments() != null) {
            dealerId = getArguments().getString("dealerID");
            contactGroup = (MenuItem) getArguments().getSerializable("contactGroup");
            dealerWidget = (DealerWidget) getArguments().getSerializable("dealerWidget");
        }

        txtNothingFound = rootView.findViewById(R.id.txtNothingFound);
        txtNothingFound.setText(context.getString(R.string.no_seasonal_data_found));
        txtNothingFound.setVisibility(View.GONE);
        seasonalDataListView = rootView.findViewById(R.id.listView);
        seasonalDataListView.setVisibility(View.GONE);

        spinner = rootView.findViewById(R.id.spinner);
        spinner.setBarColor(Settings.getThemeColor(context));
        spinner.setRimColor(Settings.getThemeAlphaColor(context));
        // Started spinning but hidden; loadData makes it visible while the request runs.
        spinner.spin();
        spinner.setVisibility(View.GONE);

        rowDropdown = rootView.findViewById(R.id.rowDropdown);
        rowDropdown.setVisibility(View.GONE);
        txtDropdown = rootView.findViewById(R.id.txtDropdown);
        ImageView imgDropdown = rootView.findViewById(R.id.imgDropdown);
        imgDropdown.setColorFilter(Settings.getThemeColor(context));

        // The first category is preselected before loading, because loadData reads this index when
        // it fills the dropdown text.
        selectedSeasonDataCategory = 0;
        loadData();

        return rootView;
    }

    /**
     * Filter groups are built in category order, so a dialog position equals a category index.
     * Only reachable when there are at least two categories, because loadData attaches the row
     * listener only then.
     */
    private void showCategorySelectDialog() {
        List<FilterGroup> seasonalDataCategoryFilter = new ArrayList<>();
        for (SeasonalDataCategory category : seasonalDataMappingObject.categories) {
            FilterGroup filterGroup = new FilterGroup();
            filterGroup.groupID = category.categoryId;
            filterGroup.name = category.name;
            seasonalDataCategoryFilter.add(filterGroup);
        }

        SingleItemSelectDialog singleItemSelectDialog = new SingleItemSelectDialog(context, getString(R.string.categories), seasonalDataCategoryFilter, seasonalDataCategoryFilter.get(selectedSeasonDataCategory).groupID);

        // The adapter reads the seasonalDataOptions field on each call, so rebuilding the list and
        // notifying is enough to show the new category's options.
        singleItemSelectDialog.setOnItemClickListener((parent, view, position, id) -> {
            selectedSeasonDataCategory = position;
            txtDropdown.setText(seasonalDataMappingObject.categories.get(position).name);
            processSeasonalDataOptions();
            ((BaseAdapter) seasonalDataListView.getAdapter()).notifyDataSetChanged();

            singleItemSelectDialog.dialogDismiss();
        });
    }

    /**
     * Each branch builds one entry per season in seasons order, so dialog position i always maps
     * to seasons.get(i). A seasonType other than 1, 2 or 3 builds nothing and shows no dialog.
     */
    private void showOptionSeasonUpdateDialog(SeasonalDataOption option) {
        List<FilterGroup> seasonalDataSeasonFilter = new ArrayList<>();
        switch (dealerWidget.mobileSettings.seasonType) {
            case 1: // Quantity
                for (SeasonalDataOption season : seasonalDataMappingObject.seasons) {
                    FilterGroup filterGroup = new FilterGroup();
                    filterGroup.groupID = season.optionId;
                    filterGroup.name = season.name;

                    // Prefills each season with the option's stored quantity; seasons without a
                    // stored value keep whatever value FilterGroup starts with.
                    for (SeasonalDataOptionValue value : option.values) {
                        if (value.seasonId.equals(season.optionId)) {
                            filterGroup.value = Integer.toString(value.value);
                        }
                    }

                    seasonalDataSeasonFilter.add(filterGroup);
                }

                QuantityDialog quantityDialog = new QuantityDialog(context, option.name, seasonalDataSeasonFilter);
                quantityDialog.setOnOptionClickListener(v -> {
                    List<SeasonalDataOptionValue> seasonalDataOptionValues = new ArrayList<>();
                    // The fresh list is assigned before it is filled; because it is the same
                    // reference, the loop's additions land in option.values.
                    option.values = seasonalDataOptionValues;
                    for (int i = 0; i < seasonalDataSeasonFilter.size(); i++) {
                        SeasonalDataOptionValue seasonalDataOptionValue = new SeasonalDataOptionValue();

                        seasonalDataOptionValue.seasonId = seasonalDataMappingObject.seasons.get(i).optionId;
                        // One value is written for every season, in season order; for example
                        // quantities 3 and 0 for two seasons become [s1=3, s2=0], zeros included.
                        seasonalDataOptionValue.value = Integer.valueOf(seasonalDataSeasonFilter.get(i).value);
                        seasonalDataOptionValues.add(seasonalDataOptionValue);
                    }

                    ((BaseAdapter) seasonalDataListView.getAdapter()).notifyDataSetChanged();
                    quantityDialog.dialogDismiss();
                    // Posts every option, not only the one just edited.
                    saveData();
                });
                break;
            case 2: // Select multiple
                for (SeasonalDataOption season : seasonalDataMappingObject.seasons) {
                    FilterGroup filterGroup = new FilterGroup();
                    filterGroup.groupID = season.optionId;
                    filterGroup.name = season.name;
                    // A season is checked if the option has any value with its id; the break stops
                    // at the first match.
                    filterGroup.checked = false;

                    for (SeasonalDataOptionValue value : option.values) {
                        if (value.seasonId.equals(season.optionId)) {
                            filterGroup.checked = true;
                            break;
                        }
                    }

                    seasonalDataSeasonFilter.add(filterGroup);
                }

                MultipleItemSelectDialog multipleItemSelectDialog = new MultipleItemSelectDialog(context, option.name, seasonalDataSeasonFilter);
                multipleItemSelectDialog.setOnItemClickListener((parent, v, position, id) -> {
                    // Only flips the dialog flag; option.values is not touched until the confirm
                    // button is pressed.
                    seasonalDataSeasonFilter.get(position).checked = !seasonalDataSeasonFilter.get(position).checked;
                    multipleItemSelectDialog.getAdapter().notifyDataSetChanged();
                });
                // Each checked season becomes a value of 1; with seasons A, B, C and B and C
                // checked, option.values becomes [B=1, C=1].
                multipleItemSelectDialog.setOnOptionClickListener(v -> {
                    List<SeasonalDataOptionValue> seasonalDataOptionValues = new ArrayList<>();
                    for (int i = 0; i < seasonalDataSeasonFilter.size(); i++) {
                        if (seasonalDataSeasonFilter.get(i).checked) {
                            SeasonalDataOptionValue seasonalDataOptionValue = new SeasonalDataOptionValue();

                            seasonalDataOptionValue.seasonId = seasonalDataMappingObject.seasons.get(i).optionId;
                            seasonalDataOptionValue.value = 1;
                            seasonalDataOptionValues.add(seasonalDataOptionValue);
                        }
                    }

                    option.values = seasonalDataOptionValues;
                    ((BaseAdapter) seasonalDataListView.getAdapter()).notifyDataSetChanged();
                    multipleItemSelectDialog.dialogDismiss();
                    saveData();
                });
                // Clearing empties both the dialog checks and option.values, then saves at once
                // without waiting for a confirm.
                multipleItemSelectDialog.setOnClearListener(v -> {
                    for (FilterGroup filterGroup : seasonalDataSeasonFilter) {
                        filterGroup.checked = false;
                    }
                    multipleItemSelectDialog.getAdapter().notifyDataSetChanged();

                    List<SeasonalDataOptionValue> seasonalDataOptionValues = new ArrayList<>();
                    option.values = seasonalDataOptionValues;
                    ((BaseAdapter) seasonalDataListView.getAdapter()).notifyDataSetChanged();
                    multipleItemSelectDialog.dialogDismiss();
                    saveData();
                });
                break;
            case 3: // Select One
                for (SeasonalDataOption season : seasonalDataMappingObject.seasons) {
                    FilterGroup filterGroup = new FilterGroup();
                    filterGroup.groupID = season.optionId;
                    filterGroup.name = season.name;

                    seasonalDataSeasonFilter.add(filterGroup);
                }

                // "0" is passed as the preselected id when the option has no value; otherwise only
                // the first stored value counts.
                String seasonId = "0";
                if (option.values.size() > 0) {
                    seasonId = option.values.get(0).seasonId;
                }

                SingleItemSelectDialog singleItemSelectDialog = new SingleItemSelectDialog(context, option.name, seasonalDataSeasonFilter, seasonId);

                singleItemSelectDialog.setOnItemClickListener((parent, v, position, id) -> {
                    SeasonalDataOptionValue seasonalDataOptionValue = new SeasonalDataOptionValue();
                    seasonalDataOptionValue.seasonId = seasonalDataMappingObject.seasons.get(position).optionId;
                    seasonalDataOptionValue.value = 1;

                    // The new singleton replaces any previous selection, so exactly one season
                    // remains after a pick. The other branches assign a new list rather than
                    // adding to this one.
                    option.values = Collections.singletonList(seasonalDataOptionValue);
                    ((BaseAdapter) seasonalDataListView.getAdapter()).notifyDataSetChanged();
                    singleItemSelectDialog.dialogDismiss();
                    saveData();
                });
                break;
        }
    }

    /**
     * Shows only the spinner while the request is in flight. The path is relative, with the widget
     * id as a query parameter. The callback returns Unit.INSTANCE because the listener is a Kotlin
     * function type that returns Unit.
     */
    private void loadData() {
        spinner.setVisibility(View.VISIBLE);
        seasonalDataListView.setVisibility(View.GONE);
        txtNothingFound.setVisibility(View.GONE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("contacts/pages/seasonal/" + contactGroup.itemID + "/data/" + dealerId);
        builder.appendQueryParameter("widget_id", dealerWidget.dealerWidgetID);

        NetworkRequestManager.Companion.getInstance(context).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
            spinner.setVisibility(View.GONE);
            if (response != null) {
                // Gson fills categories, options and seasons by matching JSON field names.
                seasonalDataMappingObject = new Gson().fromJson(response.toString(), SeasonalDataMappingObject.class);
                if (seasonalDataMappingObject != null) {
                    processSeasonalDataOptions();
                    // Emptiness is judged on the filtered list for category index 0; in that case
                    // the dropdown row stays hidden.
                    if (seasonalDataOptions.isEmpty()) {
                        seasonalDataListView.setVisibility(View.GONE);
                        txtNothingFound.setVisibility(View.VISIBLE);
                    } else {
                        if (seasonalDataMappingObject.categories.size() > 0) {
                            // With exactly one category the row shows its name but has no click
                            // listener, so the category cannot be changed.
                            if (seasonalDataMappingObject.categories.size() > 1) {
                                rowDropdown.setOnClickListener(v -> showCategorySelectDialog());
                            }
                            txtDropdown.setText(seasonalDataMappingObject.categories.get(selectedSeasonDataCategory).name);
                            rowDropdown.setVisibility(View.VISIBLE);
                        }

                        seasonalDataListView.setVisibility(View.VISIBLE);
                        txtNothingFound.setVisibility(View.GONE);

                        // Created once per load; later edits and category changes refresh it with
                        // notifyDataSetChanged instead of replacing it.
                        SeasonalDataOptionAdapter seasonalDataOptionAdapter = new SeasonalDataOptionAdapter();
                        seasonalDataListView.setAdapter(seasonalDataOptionAdapter);
                    }
                } else {
                    CustomDialog customDialog = new CustomDialog(context, -1, context.getString(R.string.error), context.getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                }
            } else {
                CustomDialog customDialog = new CustomDialog(context, -1, context.getString(R.string.error), context.getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * The payload shape under "seasons" depends on seasonType, keyed by option id. For quantities
     * it is {"o7":{"s1":3,"s2":0}}, for multiple selection {"o7":["s1","s3"]}, and for single
     * selection {"o7":"s2"}. In the last case options with no value are left out. It walks the
     * full options list, so options from other categories are sent as well.
     */
    private void saveData() {
        JSONObject json = new JSONObject();
        try {
            json.put("widget_id", dealerWidget.dealerWidgetID);
            json.put("season_type", dealerWidget.mobileSettings.seasonType);

            JSONObject seasons = new JSONObject();
            switch (dealerWidget.mobileSettings.seasonType) {
                case 1: // Quantity
                    for (SeasonalDataOption option : seasonalDataMappingObject.options) {
                        JSONObject seasonList = new JSONObject();
                        for (SeasonalDataOptionValue value : option.values) {
                            seasonList.put(value.seasonId, value.value);
                        }

                        seasons.put(option.optionId, seasonList);
                    }

                    break;
                case 2: // Select multiple
                    for (SeasonalDataOption option : seasonalDataMappingObject.options) {
                        JSONArray seasonList = new JSONArray();
                        for (SeasonalDataOptionValue value : option.values) {
                            seasonList.put(value.seasonId);
                        }

                        seasons.put(option.optionId, seasonList);
                    }

                    break;
                case 3: // Select One
                    for (SeasonalDataOption option : seasonalDataMappingObject.options) {
                        if (option.values.size() > 0) {
                            SeasonalDataOptionValue optionValue = option.values.get(0);
                            seasons.put(option.optionId, optionValue.seasonId);
                        }
                    }

                    break;
            }

            json.put("seasons", seasons);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The POST uses the same path as the load but sends widget_id in the body rather than as a
        // query parameter.
        NetworkRequestManager.Companion.getInstance(context).jsonObjectRequest(Request.Method.POST, "contacts/pages/seasonal/" + contactGroup.itemID + "/data/" + dealerId, json, response -> {
            if (response != null) {
                Result result = new Gson().fromJson(response.toString(), Result.class);
                // Any status other than "success", or an unparsable body, shows the generic error
                // dialog; success shows nothing.
                if (result == null || !result.status.equals("success")) {
                    CustomDialog customDialog = new CustomDialog(context, -1, context.getString(R.string.error), context.getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                }
            } else {
                CustomDialog customDialog = new CustomDialog(context, -1, context.getString(R.string.error), context.getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * An option with categoryId "0" appears under every category. For example, with categories
     * [c5, c9], index 1, and options in categories 0, 5 and 9, the options in 0 and 9 are kept.
     * When there are no categories, only "0" options are shown.
     */
    private void processSeasonalDataOptions() {
        seasonalDataOptions = new ArrayList<>();
        if (seasonalDataMappingObject.categories.size() > 0) {
            for (SeasonalDataOption option : seasonalDataMappingObject.options) {
                if (option.categoryId.equals("0") || option.categoryId.equals(seasonalDataMappingObject.categories.get(selectedSeasonDataCategory).categoryId)) {
                    seasonalDataOptions.add(option);
                }
            }
        } else {
            for (SeasonalDataOption option : seasonalDataMappingObject.options) {
                if (option.categoryId.equals("0")) {
                    seasonalDataOptions.add(option);
                }
            }
        }
    }

    /**
     * Joins season names with ", " in the order of option.values, skipping any name that fails
     * Validator.stringIsSet. For quantities only positive counts are listed, each with its count
     * in parentheses; for example [Summer=3, Spring=0, Winter=1] gives "Summer(3), Winter(1)".
     */
    private String seasonsForOption(SeasonalDataOption option) {
        StringBuilder builder = new StringBuilder();

        String seasonName;
        for (SeasonalDataOptionValue value : option.values) {
            seasonName = seasonNameForId(value.seasonId);
            if (Validator.stringIsSet(seasonName)) {
                if (dealerWidget.mobileSettings.seasonType == 1) {
                    if (value.value > 0) {
                        if (builder.length() > 0) {
                            builder.append(", ").append(seasonName).append("(").append(value.value).append(")");
                        } else {
                            builder.append(seasonName).append("(").append(value.value).append(")");
                        }
                    }
                } else {
                    if (builder.length() > 0) {
                        builder.append(", ").append(seasonName);
                    } else {
                        builder.append(seasonName);
                    }
                }
            }
        }

        return builder.toString();
    }

    /**
     * A linear search that returns the first matching season's cleaned name, or an empty string
     * when no season has that id.
     */
    private String seasonNameForId(String seasonId) {
        for (SeasonalDataOption season : seasonalDataMappingObject.seasons) {
            if (season.optionId.equals(seasonId)) {
                return TextFormatting.clearText(season.name);
            }
        }

        return "";
    }

    /**
     * Gson target for the load response; seasons reuses the option type, using its optionId as the
     * season id.
     */
    private static class SeasonalDataMappingObject implements Serializable {
        public List<SeasonalDataCategory> categories;
        public List<SeasonalDataOption> options;
        public List<SeasonalDataOption> seasons;
    }

    /**
     * Cached child views of one recycled row, stored as the row view's tag.
     */
    private static final class SeasonalDataHolder {
        RelativeLayout relativeLayout;
        TextView txtOption;
        TextView txtSeasons;
    }

    /**
     * Reads the outer seasonalDataOptions on every call, so it always reflects the current
     * filtered list.
     */
    private class SeasonalDataOptionAdapter extends BaseAdapter {
        final LayoutInflater mInflater;

        SeasonalDataOptionAdapter() {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return seasonalDataOptions.size();
        }

        /**
         * Returns the position itself rather than the option; rows fetch the option directly from
         * seasonalDataOptions.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * The ids are positions, which change whenever the category filter rebuilds the list.
         */
        public boolean hasStableIds() {
            return true;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unnecessary findViewById calls
            SeasonalDataHolder holder;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_seasonal_data_option, parent, false);
                holder = new SeasonalDataHolder();
                holder.relativeLayout = convertView.findViewById(R.id.relativeLayout);
                holder.txtOption = convertView.findViewById(R.id.txtOption);
                holder.txtSeasons = convertView.findViewById(R.id.txtSeasons);

                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView
                holder = (SeasonalDataHolder) convertView.getTag();
            }

            final SeasonalDataOption option = seasonalDataOptions.get(position);

            // Rebound on every call because recycled rows would otherwise keep the listener of the
            // option they last showed.
            holder.relativeLayout.setOnClickListener(v -> showOptionSeasonUpdateDialog(option));
            holder.txtOption.setText(TextFormatting.clearText(option.name));
            // The theme color is applied on every bind so that reused rows also get it.
            holder.txtSeasons.setTextColor(Settings.getThemeColor(context));
            // The summary is recomputed from option.values each time, so a dialog edit followed by
            // notifyDataSetChanged updates the text.
            holder.txtSeasons.setText(seasonsForOption(option));

            return convertView;
        }
    }
}
