/*
 * Shows the current project as a scrolling summary list. When the view is created, the project is
 * read from Settings and flattened into a list of maps, each tagged with a row type, a title and a
 * value. That list is shared with the inner adapter. The adapter turns the tags "mainWithDrop",
 * "main" and "custom" into view types 0, 1 and 2. It inflates a two-text row for types 0 and 2 and
 * a WebView row that renders the HTML description for type 1. When the fragment becomes visible
 * inside a ProjectTabs host, the action bar's option button is hidden.
 */
package com.symevio.regulator.production.tabs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDateFormat;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.objects.Field;
import com.symevio.regulator.objects.Option;
import com.symevio.regulator.objects.Project;
import com.symevio.regulator.objects.Value;
import com.symevio.regulator.production.ProjectTabs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SummaryTab extends Fragment implements SlidingFragmentInterface {

    /**
     * Set in onCreateView before the adapter is built, because the adapter constructor gets its
     * inflater from this context.
     */
    private Context mContext;
    /**
     * One map per row with the keys "type", "title" and "value"; "main" rows have no "title". It
     * starts empty, so getCount returns 0 when there is no project.
     */
    private ArrayList<Map<String, Object>> mSummaryList = new ArrayList<>();
    private Project mProject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        mContext = getActivity();

        // With no project, processData is skipped and the list stays empty, yet the "nothing
        // found" text is still hidden.
        mProject = Settings.getProject();
        ((TextView)view.findViewById(R.id.txtNothingFound)).setVisibility(View.GONE);
        if (mProject != null) {
            processData();
        }

        ListView listView = (ListView) view.findViewById(R.id.listView);
        // The adapter reads mSummaryList directly, so it sees the rows that processData has just
        // built.
        listView.setAdapter(new SummaryListAdapter());
        return view;
    }

    @Override
    public void fragmentBecameVisible(Context context) {
        // Only a ProjectTabs host exposes the custom action bar; any other context is left alone.
        if (context instanceof ProjectTabs) {
            ((ProjectTabs) context).mCustomActionBar.setOptionBtnGone();
        }
    }

    /**
     * Rows are built in a fixed order: status, priority, optional start date, end date, optional
     * description, then custom fields. The list is replaced rather than cleared. Status and
     * priority names are trimmed, so both objects and their names must be non-null.
     */
    private void processData() {
        mSummaryList = new ArrayList<>();

        Map<String, Object> map = new HashMap<>();
        map.put("type", "mainWithDrop");
        map.put("title", getString(R.string.status) + ":");
        map.put("value", mProject.status.name.trim());
        mSummaryList.add(map);

        map = new HashMap<>();
        map.put("type", "mainWithDrop");
        map.put("title", getString(R.string.priority) + ":");
        map.put("value", mProject.priority.name.trim());
        mSummaryList.add(map);

        // The start date row is added only for a non-null, non-empty date, while the end date row
        // is always added.
        if (mProject.startDate != null && !mProject.startDate.equals("")) {
            map = new HashMap<>();
            map.put("type", "mainWithDrop");
            map.put("title", getString(R.string.start_date) + ":");
            map.put("value", CustomDateFormat.formatWithOrder(mProject.startDate));
            mSummaryList.add(map);
        }

        map = new HashMap<>();
        map.put("type", "mainWithDrop");
        map.put("title", getString(R.string.end_date) + ":");
        map.put("value", CustomDateFormat.formatWithOrder(mProject.endDate));
        mSummaryList.add(map);

        // The lookbehind rewrites only a bare "width:" that is not preceded by a word character or
        // hyphen. For example, "style=\"width:300px\"" becomes "max-width:300px", but "max-width:"
        // and "line-width:" stay as they are. A fixed "height: 80px;" or "height:80px;" becomes
        // "max-height:auto;".
        if (Validator.stringIsSet(mProject.projectDescription)) {
            map = new HashMap<>();
            map.put("type", "main");
            map.put("value", mProject.projectDescription
                    .replaceAll("(?<![\\w-])width:", "max-width:")
                    .replace("height: 80px;", "max-height:auto;")
                    .replace("height:80px;", "max-height:auto;"));
            mSummaryList.add(map);
        }

        // A custom field whose type is in neither group below adds no row at all.
        if (mProject.customFields != null && !mProject.customFields.isEmpty()) {
            for (Field field : mProject.customFields) {
                map = new HashMap<>();
                map.put("type", "custom");
                map.put("title", field.name);

                // Choice fields store option IDs, so each stored value is matched against the
                // options by optionID, and the matching labels are joined with ", " in value
                // order. With values ["2","5"] and options 2 to "Red" and 5 to "Blue", the row
                // shows "Red, Blue". Values with no matching option add nothing, and the result
                // can be "".
                if (field.type.equals("select") || field.type.equals("checkbox") || field.type.equals("radio") || field.type.equals("multiselect")) {
                    String value = "";
                    for (Value valueCheck : field.values) {
                        for (Option option : field.options) {
                            if (valueCheck.value.equals(option.optionID)) {
                                if (value.equals("")) {
                                    value = option.option;
                                } else {
                                    value += ", " + option.option;
                                }
                            }
                        }
                    }
                    map.put("value", value);
                    mSummaryList.add(map);

                } else if (field.type.equals("text") || field.type.equals("textarea") || field.type.equals("date") || field.type.equals("file")) {
                    String value = "";
                    for (Value valueCheck : field.values) {
                        if (value.equals("")) {
                            value = valueCheck.value;
                        } else {
                            value += ", " + valueCheck.value;
                        }
                    }
                    map.put("value", value);
                    mSummaryList.add(map);
                }
            }
        }
    }


    /**
     * Binds mSummaryList rows to three layouts. The view type comes from each row's "type" tag and
     * decides which layout and holder fields are used.
     */
    private class SummaryListAdapter extends BaseAdapter {
        final LayoutInflater mInflater;

        private SummaryListAdapter() {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mSummaryList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the row map, so callers needing row data must index
            // mSummaryList themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // An unrecognised type falls back to 0, a two-text row. Each row must have a "type"
            // key, or toString fails.
            switch(mSummaryList.get(position).get("type").toString()) {
                case "mainWithDrop":
                    return 0;
                case "main":
                    return 1;
                case "custom":
                    return 2;
            }
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the three values that getItemViewType can return. ListView therefore hands
            // back a convertView only for the same type, and its tag holds the holder fields that
            // this case filled.
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CellHolder holder;

            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_two_text_views, parent, false);
                        holder = new CellHolder();
                        holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
                        holder.txtValue = (TextView) convertView.findViewById(R.id.txtValue);
                        convertView.setTag(holder);
                    } else {
                        holder = (CellHolder) convertView.getTag();
                    }
                    holder.txtTitle.setText(mSummaryList.get(position).get("title").toString());
                    // Only type 0 greys the title; type 2 keeps the layout's own title colour.
                    holder.txtTitle.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
                    holder.txtValue.setText(mSummaryList.get(position).get("value").toString());

                    // Both text row types colour the value with the theme colour, looked up on
                    // every bind.
                    holder.txtValue.setTextColor(Settings.getThemeColor(mContext));
                    break;

                case 1:
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_web_view, parent, false);
                        holder = new CellHolder();
                        holder.webAbout = (WebView) convertView.findViewById(R.id.webAbout);
                        convertView.setTag(holder);
                    } else {
                        holder = (CellHolder) convertView.getTag();
                    }

                    // The description is passed through clearText and loaded as inline HTML with
                    // no base URL, so relative links and resources have nothing to resolve
                    // against.
                    String content = TextFormatting.clearText(mSummaryList.get(position).get("value").toString());
                    holder.webAbout.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                    holder.webAbout = (WebView) convertView.findViewById(R.id.webAbout);
                    // Links inside the description are not followed
                    holder.webAbout.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return true;
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            return true;
                        }
                    });
                    break;

                case 2:
                    if (convertView == null) {
                        // Type 2 inflates the same two-text layout as type 0, but it is recycled
                        // separately because its view type differs.
                        convertView = mInflater.inflate(R.layout.cell_universal_two_text_views, parent, false);
                        holder = new CellHolder();
                        holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
                        holder.txtValue = (TextView) convertView.findViewById(R.id.txtValue);
                        convertView.setTag(holder);
                    } else {
                        holder = (CellHolder) convertView.getTag();
                    }
                    holder.txtTitle.setText(mSummaryList.get(position).get("title").toString());
                    holder.txtValue.setText(mSummaryList.get(position).get("value").toString());

                    holder.txtValue.setTextColor(Settings.getThemeColor(mContext));
                    break;
            }

            return convertView;
        }
    }

    /**
     * Caches a row's views in the convertView tag so that recycled rows skip findViewById. Text
     * rows fill txtTitle and txtValue, and description rows fill only webAbout.
     */
    private static class CellHolder {
        TextView txtTitle;
        TextView txtValue;
        WebView webAbout;
    }
}
