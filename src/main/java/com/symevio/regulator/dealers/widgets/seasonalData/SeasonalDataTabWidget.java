/*
 * A Fragment that loads a dealer's seasonal data with a GET request, filters its options by the
 * chosen category, and shows them as pages of up to six rows in a view pager. Tapping a row opens
 * a dialog whose kind depends on the widget's seasonType: 1 edits a quantity per season, 2 picks
 * several seasons, and 3 picks one season. The dialog writes the result into that option's values,
 * refreshes the visible page and POSTs all options back. seasonalDataMappingObject holds the
 * parsed categories, options and seasons. seasonalDataOptions is the filtered list, and each
 * ListView in pages shows a slice of it. processSeasonalDataOptions must run before
 * resetPagesAfterCategoryChange, because the pages are cut from the list it builds.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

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
import com.symevio.regulator.extra.widgetClasses.CustomViewPager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.DealerWidget;
import com.symevio.regulator.objects.FilterGroup;
import com.symevio.regulator.objects.MenuItem;
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.objects.SeasonalDataCategory;
import com.symevio.regulator.objects.SeasonalDataOption;
import com.symevio.regulator.objects.SeasonalDataOptionValue;
import com.google.gson.Gson;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads its inputs from the "dealerId", "contactGroup" and "dealerWidget" arguments. loadData and
 * saveData dereference contactGroup and dealerWidget, so both must be supplied.
 */
public class SeasonalDataTabWidget extends Fragment {

    private Context context;
    private CustomViewPager viewPager;
    private UnderlinePageIndicator indicator;
    /**
     * Holds one ListView per page of at most six options. The same Vector is handed to PageAdapter
     * by reference, so clearing it also changes what the adapter counts.
     */
    private final Vector<ListView> pages = new Vector<>();
    private LoadingWheel spinner;
    private TextView txtNothingFound;
    private LinearLayout rowDropdown;
    private TextView txtDropdown;

    private String dealerId;
    private MenuItem contactGroup;
    private DealerWidget dealerWidget;

    /**
     * Stays null until the first GET response parses; saveData, the dialogs and seasonNameForId
     * all read from it.
     */
    private SeasonalDataMappingObject seasonalDataMappingObject;
    /**
     * Holds the options of the selected category plus those with categoryId "0". It holds the same
     * objects as the mapping object's options, so an edit made through this list is also seen by
     * saveData.
     */
    private List<SeasonalDataOption> seasonalDataOptions;
    /**
     * This is an index into the categories list, not a category id.
     */
    private Integer selectedSeasonDataCategory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_pager_with_select_header, container, false);
        // The hosting activity is kept here, because the network callbacks, dialogs and adapters
        // created later use it.
        context = getActivity();
        Bundle arguments = getArguments();
        if(arguments != null) {
            dealerId = arguments.getString("dealerId");
            contactGroup = (MenuItem)arguments.getSerializable("contactGroup");
            dealerWidget = (DealerWidget)arguments.getSerializable("dealerWidget");
        }

        LinearLayout linearLayout = view.findViewById(R.id.linearLayout);
        ImageView imgMenu = view.findViewById(R.id.imgMenu);
        imgMenu.setVisibility(View.GONE);
        txtNothingFound = view.findViewById(R.id.txtNothingFound);
        txtNothingFound.setText(context.getString(R.string.no_seasonal_data_found));
        viewPager = view.findViewById(R.id.viewPager);
        indicator = view.findViewById(R.id.indicator);
        // One option cell is inflated and measured with no size limit to get its natural height.
        // The pager is then made six cells tall, matching the six options per page in
        // resetPagesAfterCategoryChange; for example, a 48px cell gives a 288px pager.
        View v = inflater.inflate(R.layout.cell_seasonal_data_option, linearLayout, false);
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        viewPager.getLayoutParams().height = (v.getMeasuredHeight() * 6);
        spinner = view.findViewById(R.id.spinner);
        spinner.setBarColor(Settings.getThemeColor(context));
        spinner.setRimColor(Settings.getThemeAlphaColor(context));
        // The spinner keeps turning until the GET callback hides it.
        spinner.spin();

        TextView txtWidgetTitle = view.findViewById(R.id.txtWidgetTitle);
        if(dealerWidget != null) {
            txtWidgetTitle.setText(dealerWidget.name);
        }
        rowDropdown = view.findViewById(R.id.rowDropdown);
        // The category row stays hidden until a response arrives with at least one category.
        rowDropdown.setVisibility(View.GONE);
        txtDropdown = view.findViewById(R.id.txtDropdown);
        ImageView imgDropdown = view.findViewById(R.id.imgDropdown);
        imgDropdown.setColorFilter(Settings.getThemeColor(context));

        // Loading always starts on the first category.
        selectedSeasonDataCategory = 0;
        loadData();

        return view;
    }

    private void loadData() {
        spinner.setVisibility(View.VISIBLE);
        txtNothingFound.setVisibility(View.GONE);

        Uri.Builder builder = new Uri.Builder();
        // The path joins the contact group's item id and the dealer id, and the widget id is added
        // as a query parameter. saveData POSTs to the same path but without the query parameter.
        builder.path("contacts/pages/seasonal/" + contactGroup.itemID + "/data/" + dealerId);
        builder.appendQueryParameter("widget_id", dealerWidget.dealerWidgetID);
        NetworkRequestManager networkRequestManager = NetworkRequestManager.Companion.getInstance(context);
        // The callback returns Unit.INSTANCE because the request manager takes a Kotlin function.
        networkRequestManager.jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, (response) -> {
            spinner.setVisibility(View.GONE);
            // A null response is treated as a failed request and gets an error dialog with a
            // dismiss button.
            if(response == null) {
                CustomDialog dialog = new CustomDialog(context, -1, context.getString(R.string.error), context.getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
            } else {
                Gson gson = new Gson();
                // Gson fills categories, options and seasons by matching JSON fields to the field
                // names of SeasonalDataMappingObject.
                seasonalDataMappingObject = gson.fromJson(response.toString(), SeasonalDataMappingObject.class);
                if(seasonalDataMappingObject == null) {
                    CustomDialog dialog = new CustomDialog(context, -1, context.getString(R.string.error), context.getString(R.string.functional_error));
                    dialog.setBtnOption1(dialog.simpleDismiss());
                } else {
                    // The filter has to run first, because both the dropdown text and the empty
                    // check below read seasonalDataOptions.
                    processSeasonalDataOptions();
                    if (seasonalDataMappingObject.categories.size() > 0) {
                        // With exactly one category, no click listener is set, so the row shows
                        // the name but opens no chooser.
                        if (seasonalDataMappingObject.categories.size() > 1) {
                            rowDropdown.setOnClickListener((v) -> showCategorySelectDialog());
                        }
                        txtDropdown.setText(seasonalDataMappingObject.categories.get(selectedSeasonDataCategory).name);
                        rowDropdown.setVisibility(View.VISIBLE);
                    }
                    // When nothing matches, the indicator is hidden along with the pager;
                    // otherwise resetPagesAfterCategoryChange decides whether the indicator shows.
                    if(seasonalDataOptions.isEmpty()) {
                        viewPager.setVisibility(View.GONE);
                        indicator.setVisibility(View.GONE);
                        txtNothingFound.setVisibility(View.VISIBLE);
                    } else {
                        viewPager.setVisibility(View.VISIBLE);
                        txtNothingFound.setVisibility(View.GONE);
                        resetPagesAfterCategoryChange();
                    }
                }
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Sends every option in the mapping object, not only the filtered ones, so edits made under
     * other categories are saved too. The "seasons" shape depends on seasonType: 1 gives
     * {optionId: {seasonId: value}}, 2 gives {optionId: [seasonId, ...]}, and 3 gives {optionId:
     * seasonId}. Any other type sends an empty object.
     */
    private void saveData() {
        JSONObject mainJsonObject = new JSONObject();
        // JSONObject.put declares JSONException. On any exception the stack trace is printed and
        // the POST below still runs with the object as built so far.
        try {
            mainJsonObject.put("widget_id", dealerWidget.dealerWidgetID);
            mainJsonObject.put("season_type", dealerWidget.mobileSettings.seasonType);
            JSONObject seasonsJsonObject = new JSONObject();
            switch(dealerWidget.mobileSettings.seasonType) {
                case 1:
                    for(SeasonalDataOption option : seasonalDataMappingObject.options) {
                        JSONObject optionJsonObject = new JSONObject();
                        for(SeasonalDataOptionValue optionValue : option.values) {
                            optionJsonObject.put(optionValue.seasonId, optionValue.value);
                        }
                        seasonsJsonObject.put(option.optionId, optionJsonObject);
                    }
                    break;
                case 2:
                    for(SeasonalDataOption option : seasonalDataMappingObject.options) {
                        JSONArray seasonsArray = new JSONArray();
                        for(SeasonalDataOptionValue optionValue : option.values) {
                            seasonsArray.put(optionValue.seasonId);
                        }
                        seasonsJsonObject.put(option.optionId, seasonsArray);
                    }
                    break;
                case 3:
                    for(SeasonalDataOption option : seasonalDataMappingObject.options) {
                        // Under type 3, an option with no values is left out of the payload;
                        // otherwise only its first value's season is sent.
                        if(option.values.size() > 0) {
                            seasonsJsonObject.put(option.optionId, option.values.get(0).seasonId);
                        }
                    }
                    break;
            }
            mainJsonObject.put("seasons", seasonsJsonObject);
        } catch(Exception e) {
            e.printStackTrace();
        }

        NetworkRequestManager networkRequestManager = NetworkRequestManager.Companion.getInstance(context);
        // Unlike the GET, the widget id travels in the body rather than in the query string.
        networkRequestManager.jsonObjectRequest(Request.Method.POST, "contacts/pages/seasonal/" + contactGroup.itemID + "/data/" + dealerId, mainJsonObject, (response) -> {
            if(response == null) {
                CustomDialog dialog = new CustomDialog(context, -1, context.getString(R.string.error), context.getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
            } else {
                Gson gson = new Gson();
                Result result = gson.fromJson(response.toString(), Result.class);
                // A request counts as successful only when status equals "success". Success shows
                // no message; any other outcome gets the same error dialog.
                if(result == null || !result.status.equals("success")) {
                    CustomDialog dialog = new CustomDialog(context, -1, context.getString(R.string.error), context.getString(R.string.functional_error));
                    dialog.setBtnOption1(dialog.simpleDismiss());
                }
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Keeps each option whose categoryId is "0" or equals the selected category's id, and keeps
     * the original order. For example, with categories A (id "5") and B (id "7") and index 1
     * selected, options in "0" and "7" are kept. With no categories, only "0" options are kept. A
     * new list is built each time instead of editing the old one, which the subList pages rely on.
     */
    private void processSeasonalDataOptions() {
        seasonalDataOptions = new ArrayList<>();
        if(seasonalDataMappingObject.categories.size() > 0) {
            for(SeasonalDataOption option : seasonalDataMappingObject.options) {
                if(option.categoryId.equals("0") || option.categoryId.equals(seasonalDataMappingObject.categories.get(selectedSeasonDataCategory).categoryId)) {
                    seasonalDataOptions.add(option);
                }
            }
        } else {
            for(SeasonalDataOption option : seasonalDataMappingObject.options) {
                if(option.categoryId.equals("0")) {
                    seasonalDataOptions.add(option);
                }
            }
        }
    }

    /**
     * One FilterGroup is built per category, in list order, so the position the dialog reports
     * indexes categories directly. The current choice is passed as the groupID at
     * selectedSeasonDataCategory.
     */
    private void showCategorySelectDialog() {
        List<FilterGroup> filterGroupList = new ArrayList<>();
        for(SeasonalDataCategory category : seasonalDataMappingObject.categories) {
            FilterGroup filterGroup = new FilterGroup();
            filterGroup.groupID = category.categoryId;
            filterGroup.name = category.name;
            filterGroupList.add(filterGroup);
        }

        SingleItemSelectDialog filterSelectDialog = new SingleItemSelectDialog(context, getString(R.string.categories), filterGroupList, filterGroupList.get(selectedSeasonDataCategory).groupID);
        filterSelectDialog.setOnItemClickListener((parent, view, position, id) -> {
            selectedSeasonDataCategory = position;
            txtDropdown.setText(seasonalDataMappingObject.categories.get(position).name);
            processSeasonalDataOptions();
            resetPagesAfterCategoryChange();
            // Visibility is set after the rebuild; the indicator is already handled inside
            // resetPagesAfterCategoryChange.
            viewPager.setVisibility(seasonalDataOptions.isEmpty() ? View.GONE : View.VISIBLE);
            txtNothingFound.setVisibility(seasonalDataOptions.isEmpty() ? View.VISIBLE : View.GONE);

            filterSelectDialog.dialogDismiss();
        });
    }

    /**
     * Every branch builds one FilterGroup per season in the order of seasons, so index i in
     * filterGroupList matches seasons.get(i) when the result is written back. Confirming replaces
     * option.values, refreshes the visible page through updateOptions, and then saves.
     */
    private void showOptionSeasonUpdateDialog(SeasonalDataOption option) {
        List<FilterGroup> filterGroupList = new ArrayList<>();
        switch(dealerWidget.mobileSettings.seasonType) {
            // For quantities, each season's group is prefilled with the option's stored value for
            // that season. Seasons with no stored value keep whatever value FilterGroup starts
            // with.
            case 1:
                for(SeasonalDataOption mappingOption : seasonalDataMappingObject.seasons) {
                    FilterGroup filterGroup = new FilterGroup();
                    filterGroup.groupID = mappingOption.optionId;
                    filterGroup.name = mappingOption.name;
                    for(SeasonalDataOptionValue optionValue : option.values) {
                        if(optionValue.seasonId.equals(mappingOption.optionId)) {
                            filterGroup.value = Integer.toString(optionValue.value);
                        }
                    }
                    filterGroupList.add(filterGroup);
                }

                QuantityDialog filterSelectDialog = new QuantityDialog(context, option.name, filterGroupList);
                filterSelectDialog.setOnOptionClickListener((view) -> {
                    // Rebuilds the values with one entry per season in season order, parsing each
                    // group's text value as an integer.
                    option.values = new ArrayList<>();
                    for(int i = 0; i < filterGroupList.size(); i++) {
                        SeasonalDataOptionValue value = new SeasonalDataOptionValue();
                        value.seasonId = seasonalDataMappingObject.seasons.get(i).optionId;
                        value.value = Integer.valueOf(filterGroupList.get(i).value);
                        option.values.add(value);
                    }
                    // The list refreshes before the dialog closes, and saveData runs last so the
                    // new values are already in place.
                    updateOptions();

                    filterSelectDialog.dialogDismiss();
                    saveData();
                });
                break;
            case 2:
                for(SeasonalDataOption mappingOption : seasonalDataMappingObject.seasons) {
                    FilterGroup filterGroup = new FilterGroup();
                    filterGroup.groupID = mappingOption.optionId;
                    filterGroup.name = mappingOption.name;
                    // A season starts checked only if the option already has a value for it; the
                    // inner loop stops at the first match.
                    filterGroup.checked = false;
                    for(SeasonalDataOptionValue optionValue : option.values) {
                        if(optionValue.seasonId.equals(mappingOption.optionId)) {
                            filterGroup.checked = true;
                            break;
                        }
                    }
                    filterGroupList.add(filterGroup);
                }

                MultipleItemSelectDialog filterSelectDialogMutABC = new MultipleItemSelectDialog(context, option.name, filterGroupList);
                filterSelectDialogMutABC.setOnItemClickListener((parent, view, position, id) -> {
                    // A tap only toggles the check mark and redraws the list; nothing is saved
                    // until the option button is pressed.
                    filterGroupList.get(position).checked = !filterGroupList.get(position).checked;
                    filterSelectDialogMutABC.getAdapter().notifyDataSetChanged();
                });
                filterSelectDialogMutABC.setOnOptionClickListener((view) -> {
                    // Only checked seasons are stored, each with value 1; for example, checking
                    // the first and third seasons gives two values.
                    option.values = new ArrayList<>();
                    for(int i = 0; i < filterGroupList.size(); i++) {
                        if(filterGroupList.get(i).checked) {
                            SeasonalDataOptionValue value = new SeasonalDataOptionValue();
                            value.seasonId = seasonalDataMappingObject.seasons.get(i).optionId;
                            value.value = 1;
                            option.values.add(value);
                        }
                    }
                    updateOptions();

                    filterSelectDialogMutABC.dialogDismiss();
                    saveData();
                });
                // Clear unchecks every season, empties the option's values and saves at once, with
                // no separate confirm.
                filterSelectDialogMutABC.setOnClearListener((view) -> {
                    for(FilterGroup filterGroup : filterGroupList) {
                        filterGroup.checked = false;
                    }
                    filterSelectDialogMutABC.getAdapter().notifyDataSetChanged();

                    option.values = new ArrayList<>();
                    updateOptions();

                    filterSelectDialogMutABC.dialogDismiss();
                    saveData();
                });
                break;
            case 3:
                for(SeasonalDataOption mappingOption : seasonalDataMappingObject.seasons) {
                    FilterGroup filterGroup = new FilterGroup();
                    filterGroup.groupID = mappingOption.optionId;
                    filterGroup.name = mappingOption.name;
                    filterGroupList.add(filterGroup);
                }

                // The current selection is the first value's seasonId, or "0" when the option has
                // no values.
                SingleItemSelectDialog filterSelectDialogSngABC = new SingleItemSelectDialog(context, option.name, filterGroupList, option.values.size() > 0 ? option.values.get(0).seasonId : "0");
                filterSelectDialogSngABC.setOnItemClickListener((parent, view, position, id) -> {
                    SeasonalDataOptionValue value = new SeasonalDataOptionValue();
                    value.seasonId = seasonalDataMappingObject.seasons.get(position).optionId;
                    value.value = 1;
                    // A single tap replaces the values and saves at once. singletonList cannot be
                    // changed, but every branch here assigns a new list to option.values instead
                    // of adding to the old one.
                    option.values = Collections.singletonList(value);
                    updateOptions();

                    filterSelectDialogSngABC.dialogDismiss();
                    saveData();
                });
                break;
            // Any other seasonType opens no dialog.
            default:
                break;
        }
    }

    /**
     * Splits seasonalDataOptions into pages of six. For example, 14 options give ceil(14 / 6.0) =
     * 3 pages covering [0,6), [6,12) and [12,14). Each adapter gets a subList view over
     * seasonalDataOptions, so that list must not be changed in structure while these pages are in
     * use. The indicator shows only when there are more than six options.
     */
    private void resetPagesAfterCategoryChange() {
        pages.clear();
        indicator.setVisibility(seasonalDataOptions.size() > 6 ? View.VISIBLE : View.GONE);
        int numPages = (int)Math.ceil(seasonalDataOptions.size() / 6.0);
        for(int i = 0; i < numPages; i++) {
            ListView newListView = new ListView(context);
            newListView.setDivider(null);
            SeasonalDataOptionAdapter adapter;
            // On the last, partial page, the slice ends at the list size instead of at (i + 1) *
            // 6.
            if(seasonalDataOptions.size() < (i + 1) * 6) {
                adapter  = new SeasonalDataOptionAdapter(seasonalDataOptions.subList(i * 6, seasonalDataOptions.size()));
            } else {
                adapter = new SeasonalDataOptionAdapter(seasonalDataOptions.subList(i * 6, (i + 1) * 6));
            }
            newListView.setAdapter(adapter);
            pages.add(newListView);
        }

        // A new adapter is set because the page set was rebuilt, and the pager and indicator go
        // back to the first page.
        PageAdapter pageAdapter = new PageAdapter(pages);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setPagingEnabled(true);
        indicator.setViewPager(viewPager, 0);
        indicator.setBackgroundColor(Settings.getThemeAlphaColor(context));
        indicator.setSelectedColor(Settings.getThemeColor(context));
        indicator.setFades(false);
    }

    /**
     * Only the current page's adapter is refreshed. The edited option is on that page, because its
     * dialog was opened from a row there.
     */
    private void updateOptions() {
        ((SeasonalDataOptionAdapter)pages.get(viewPager.getCurrentItem()).getAdapter()).notifyDataSetChanged();
    }

    /**
     * The pages are ListViews built in advance. Each ListView is itself the key object, so
     * isViewFromObject compares the view with the returned page directly.
     */
    private static class PageAdapter extends PagerAdapter {
        private final Vector<ListView> pages;
        private PageAdapter(Vector<ListView> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            return arg0.equals(arg1);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The same ListView instance is added each time. destroyItem removes it from the
            // container, so it can be added again later.
            ListView page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((ListView)object);
        }
    }

    /**
     * An inner class, so that it can reach context, dealerWidget, seasonsForOption and
     * showOptionSeasonUpdateDialog.
     */
    private class SeasonalDataOptionAdapter extends BaseAdapter {

        final LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        public List<SeasonalDataOption> options;

        private SeasonalDataOptionAdapter(List<SeasonalDataOption> options) {
            this.options = options;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the option; getItemId likewise uses the position, and
            // hasStableIds reports it as stable.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            SeasonalDataHolder holder;
            // A view holder: the child views are looked up once when the cell is inflated and are
            // cached in the view's tag for recycled cells.
            if(view == null) {
                view = mInflater.inflate(R.layout.cell_seasonal_data_option, viewGroup, false);
                holder = new SeasonalDataHolder();
                holder.relativeLayout = view.findViewById(R.id.relativeLayout);
                holder.txtOption = view.findViewById(R.id.txtOption);
                holder.txtSeasons = view.findViewById(R.id.txtSeasons);
                view.setTag(holder);
            } else {
                holder = (SeasonalDataHolder) view.getTag();
            }
            SeasonalDataOption option = options.get(i);

            holder.txtOption.setText(TextFormatting.clearText(option.name));
            holder.txtSeasons.setTextColor(Settings.getThemeColor(context));
            holder.txtSeasons.setText(seasonsForOption(option));

            // The listener is set again on every bind, so a recycled cell opens the dialog for the
            // option it now shows.
            holder.relativeLayout.setOnClickListener((v) -> showOptionSeasonUpdateDialog(option));

            return view;
        }
    }

    private static final class SeasonalDataHolder {
        RelativeLayout relativeLayout;
        TextView txtOption;
        TextView txtSeasons;
    }

    /**
     * Joins season names with ", ", skipping any value whose name fails Validator.stringIsSet;
     * seasonNameForId gives an empty string for unknown ids. Type 1 appends the count in
     * parentheses and skips counts of 0 or less. For example, values Spring=2, Summer=0, Autumn=1
     * give "Spring(2), Autumn(1)". Case 3 and the default branch both list plain names.
     */
    private String seasonsForOption(SeasonalDataOption option) {
        StringBuilder sb = new StringBuilder();
        for(SeasonalDataOptionValue optionValue : option.values) {
            String optionName = seasonNameForId(optionValue.seasonId);
            if(Validator.stringIsSet(optionName)) {
                switch (dealerWidget.mobileSettings.seasonType) {
                    case 1:
                        if (optionValue.value > 0) {
                            if (sb.length() > 0) {
                                sb.append(", ").append(optionName).append("(").append(optionValue.value).append(")");
                            } else {
                                sb.append(optionName).append("(").append(optionValue.value).append(")");
                            }
                        }
                        break;
                    case 3:
                        if (sb.length() > 0) {
                            sb.append(", ").append(optionName);
                        } else {
                            sb.append(optionName);
                        }
                        break;
                    default:
                        if (sb.length() > 0) {
                            sb.append(", ").append(optionName);
                        } else {
                            sb.append(optionName);
                        }
                        break;
                }
            }
        }
        return sb.toString();
    }

    /**
     * A linear search over seasons that returns the cleaned name of the first season whose
     * optionId matches, or an empty string when none does.
     */
    private String seasonNameForId(String id) {
        for(SeasonalDataOption option : seasonalDataMappingObject.seasons) {
            if(option.optionId.equals(id)) {
                return TextFormatting.clearText(option.name);
            }
        }
        return "";
    }

    /**
     * seasons reuses SeasonalDataOption: optionId holds the season id and name holds the season
     * name, as the dialogs and seasonNameForId read them.
     */
    private static class SeasonalDataMappingObject implements Serializable {
        public List<SeasonalDataCategory> categories;
        public List<SeasonalDataOption> options;
        public List<SeasonalDataOption> seasons;
    }

}
