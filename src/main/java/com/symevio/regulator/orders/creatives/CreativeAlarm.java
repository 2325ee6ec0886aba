/*
 * Lets the user fill in a new alarm through a four-row form and returns it to the caller on Done,
 * or returns a cancelled result. The rows are map descriptors in mItems, and ListAdapter draws
 * each one from its "type" key. Every row, the switch and both pop-up pick lists write into the
 * single shared alarm object, then call notifyDataSetChanged on mAdapter so the form redraws from
 * that object. Alarm types come from CustomOrderedArtSingleton.artAlarms, and period labels come
 * from reoccurItems. The Done action only finishes after validate finds every required field set.
 */
package com.symevio.regulator.orders.creatives;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBarUpdated;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.CellHolders;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.widgetClasses.dateTimePicker.popwindow.DatePickerPopWin;
import com.symevio.regulator.objects.Alarm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CreativeAlarm  extends FragmentActivity {

    /**
     * The one record edited by all rows and dialogs and sent back as the "alarm" extra; putExtra
     * compiles with it, so Alarm must be Serializable or Parcelable.
     */
    private final Alarm alarm = new Alarm();
    /**
     * Row descriptors in display order; each map carries a "title" for the label and a "type" that
     * getItemViewType turns into a layout choice.
     */
    private final ArrayList<Map<String, Object>> mItems = new ArrayList<>();

    /**
     * Assigned in onCreate when the list is set up; the dialogs and the switch call
     * notifyDataSetChanged on it so edits to alarm reach the screen.
     */
    private ListAdapter mAdapter;

    /**
     * Labels for the period pick list; the dialog's tapped position indexes this list, and the
     * label itself is stored in alarm.reoccurPeriod.
     */
    private final List<String> reoccurItems = new ArrayList<>();

    /**
     * Used only as the inflate root for dialog layouts, passed with attachToRoot false so layout
     * params resolve without adding the view.
     */
    private LinearLayout parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview_universal);

        parent = findViewById(R.id.linearLayout);

        final CustomActionBarUpdated customActionBarUpdated;
        {
            customActionBarUpdated = new CustomActionBarUpdated(this, R.id.frameHeader, 6, R.id.btnCancel, R.id.btnMenu, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra, R.id.btnExtra2);
            customActionBarUpdated.setValues("Add Alarm", getString(R.string.cancel), getString(R.string.done));
            // Cancel returns RESULT_CANCELED with an empty intent, so the caller gets no alarm.
            customActionBarUpdated.setCancelAction(v -> {
                setResult(RESULT_CANCELED, new Intent());
                finish();
                overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
            });
            // Done finishes only when validate returns true; otherwise the activity stays open
            // with the user's entries intact.
            customActionBarUpdated.setOptionAction(v -> {
                if(validate()) {
                    Intent intent = new Intent();
                    intent.putExtra("alarm", alarm);
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
                }
            });

        }

        final ListView mListView = findViewById(R.id.listView);
        ((TextView) findViewById(R.id.txtNothingFound)).setVisibility(View.GONE);
        // Rows are added to mItems after the adapter is set; they still appear because the
        // ListView asks for getCount when it lays out, after onCreate returns.
        mListView.setAdapter(mAdapter = new ListAdapter());

        // Alarm type
        Map<String, Object> item = new HashMap<>();
        item.put("title", "Alarm type");
        item.put("list", "");
        item.put("type", "alarmType");
        mItems.add(item);

        // Alarm date
        item = new HashMap<>();
        item.put("title", "Date");
        item.put("type", "date");
        mItems.add(item);

        // Toggling this row decides whether the "Reoccur period" row below it is visible and
        // whether validate requires it.
        item = new HashMap<>();
        item.put("title", "This is reoccurring event");
        item.put("type", "switch");
        mItems.add(item);

        item = new HashMap<>();
        item.put("title", "Reoccur period");
        item.put("type", "reoccur");
        mItems.add(item);

        // Init alarm values
        this.alarm.date = DateFormat.format("dd/MM/yyyy", System.currentTimeMillis()).toString();
        // The not_selected string works as a sentinel; the rows, the tick marks and validate all
        // compare against it to tell "unset" from a real choice.
        this.alarm.alarmTypeName = getString(R.string.not_selected);
        this.alarm.reoccurPeriod = getString(R.string.not_selected);
        // The reoccur flag is a string, "1" for on and "0" for off; all readers test equals("1").
        this.alarm.reoccur = "0";

        // Order matters: the period dialog maps the tapped position straight to this index.
        reoccurItems.add("Monthly");
        reoccurItems.add("Quarterly");
        reoccurItems.add("Yearly");
    }

    /**
     * Builds a pick list of alarm types from artAlarms; a tap stores both the name and the id of
     * that entry, refreshes the form and closes the dialog.
     */
    private void showTypeSelectDialog() { // show dialog of select options
        final View inflatedView = getLayoutInflater().inflate(R.layout.dialog_list, parent, false);
        final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
        // Android rejects a window feature request once content is set, so this must come before
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// before
        dialog.setContentView(inflatedView);
        dialog.setCanceledOnTouchOutside(true);

        final Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ((TextView) inflatedView.findViewById(R.id.txtTitle)).setText(getText(R.string.not_selected));
        ((FrameLayout) inflatedView.findViewById(R.id.titleFrame)).setBackgroundColor(Settings.getThemeColor(this));

        final ListView lvOptions = inflatedView.findViewById(R.id.lvOptions);

        lvOptions.setAdapter(new TypeSelectListAdapter());
        dialog.show();

        // The position indexes artAlarms directly, so the adapter's rows and this lookup must read
        // the same list in the same order.
        lvOptions.setOnItemClickListener((parent, view, position, id) -> {
            alarm.alarmTypeName = CustomOrderedArtSingleton.artAlarms.get(position).name;
            alarm.alarmTypeId = CustomOrderedArtSingleton.artAlarms.get(position).id;
            mAdapter.notifyDataSetChanged();
            dialog.dismiss();
        });
    }

    /**
     * Same dialog layout as the type picker, but it lists reoccurItems and writes the chosen label
     * into alarm.reoccurPeriod.
     */
    private void showSelectDialog() { // show dialog of select options
        final View inflatedView = getLayoutInflater().inflate(R.layout.dialog_list, parent, false);
        final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// before
        dialog.setContentView(inflatedView);
        dialog.setCanceledOnTouchOutside(true);

        final Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ((TextView) inflatedView.findViewById(R.id.txtTitle)).setText(getText(R.string.not_selected));
        ((FrameLayout) inflatedView.findViewById(R.id.titleFrame)).setBackgroundColor(Settings.getThemeColor(this));

        final ListView lvOptions = inflatedView.findViewById(R.id.lvOptions);

        lvOptions.setAdapter(new SelectListAdapter());
        dialog.show();

        lvOptions.setOnItemClickListener((parent, view, position, id) -> {
            alarm.reoccurPeriod = reoccurItems.get(position);
            mAdapter.notifyDataSetChanged();
            dialog.dismiss();
        });
    }

    /**
     * Caches a dialog cell's title and tick views in the row's tag so recycled rows skip
     * findViewById.
     */
    private static final class CellHolder
    {
        TextView txtTitle;
        ImageView imgTick;
    }

    /**
     * Lists artAlarms names and shows a tick on any entry whose name equals the alarm's current
     * type name.
     */
    public class TypeSelectListAdapter extends BaseAdapter {
        final LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public TypeSelectListAdapter() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return CustomOrderedArtSingleton.artAlarms.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the entry; callers index artAlarms themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CellHolder cellHolder;
            if (convertView == null) {
                cellHolder = new CellHolder();
                convertView = mInflater.inflate(R.layout.cell_universal_item_with_image, parent, false);
                cellHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                cellHolder.imgTick = convertView.findViewById(R.id.imgTick);
                convertView.setTag(cellHolder);
            } else {
                cellHolder = (CellHolder) convertView.getTag();
            }
            cellHolder.txtTitle.setText(CustomOrderedArtSingleton.artAlarms.get(position).name);

            // The match is by name, not id, so two types sharing a name would both show the tick.
            if(CustomOrderedArtSingleton.artAlarms.get(position).name.equals(alarm.alarmTypeName))
                cellHolder.imgTick.setVisibility(View.VISIBLE);
            else cellHolder.imgTick.setVisibility(View.INVISIBLE);

            return convertView;
        }
    }

    /**
     * Lists the period labels and ticks the one equal to alarm.reoccurPeriod; before any pick the
     * value is the sentinel, so nothing is ticked.
     */
    public class SelectListAdapter extends BaseAdapter {
        final LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public SelectListAdapter() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return reoccurItems.size();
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
            CellHolder cellHolder;
            if (convertView == null) {
                cellHolder = new CellHolder();
                convertView = mInflater.inflate(R.layout.cell_universal_item_with_image, parent, false);
                cellHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                cellHolder.imgTick = convertView.findViewById(R.id.imgTick);
                convertView.setTag(cellHolder);
            } else {
                cellHolder = (CellHolder) convertView.getTag();
            }
            cellHolder.txtTitle.setText(reoccurItems.get(position));

            if(reoccurItems.get(position).equals(alarm.reoccurPeriod))
                cellHolder.imgTick.setVisibility(View.VISIBLE);
            else cellHolder.imgTick.setVisibility(View.INVISIBLE);

            return convertView;
        }
    }

    /**
     * Draws the main form, choosing a layout and a binding for each row from its type.
     */
    private class ListAdapter extends BaseAdapter {

        final LayoutInflater mInflater;

        ListAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Maps "alarmType" to 1, "reoccur" to 2, "date" to 3 and "switch" to 4; a missing or
         * unknown type gives 0. Every value must stay below getViewTypeCount, which ListView
         * requires.
         */
        @Override
        public int getItemViewType(int position) {
            Object obj;
            obj = mItems.get(position).get("type");
            if (obj == null) return 0;//simple

            String sType = obj.toString();
            switch (sType) {
                case "alarmType":
                    return 1;
                case "date":
                    return 3;
                case "reoccur":
                    return 2;
                case "switch":
                    return 4;
                default:
                    return 0;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 5;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, which holds because mItems is filled once and never reordered.
            return true;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // ListView only recycles a view into a row of the same type, so each case's getTag
            // cast matches the holder created for that layout.
            final int type = getItemViewType(position);
            switch (type) {
                case 1://select
                {
                    final CellHolders.SelectCustomFieldHolder cellHolder;
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_custom_field_select, parent, false);
                        cellHolder = new CellHolders.SelectCustomFieldHolder(convertView);
                        convertView.setTag(cellHolder);
                    } else {
                        cellHolder = (CellHolders.SelectCustomFieldHolder) convertView.getTag();
                    }

                    {
                        Object obj = mItems.get(position).get("title");
                        // The red asterisk after the title marks the field as required.
                        if (obj != null) cellHolder.txtTitle.setText(TextFormatting.fromHtml(obj.toString() + "<font color=\"#FF0505\">*</font>"));
                    }

                    // The sentinel shows in black; a chosen type shows in the theme colour.
                    if(alarm.alarmTypeName.equals(getString(R.string.not_selected))){
                        cellHolder.txtValue.setText(getString(R.string.not_selected));
                        cellHolder.txtValue.setTextColor(ContextCompat.getColor(CreativeAlarm.this, R.color.black));
                    }
                    else {
                        cellHolder.txtValue.setText(alarm.alarmTypeName);
                        cellHolder.txtValue.setTextColor(Settings.getThemeColor(CreativeAlarm.this));
                    }

                    // The listener is set again on each bind, so a recycled view always opens the
                    // type dialog for this row.
                    cellHolder.linearLayout.setOnClickListener(v -> showTypeSelectDialog());
                    return convertView;
                }
                case 2://select
                {
                    final CellHolders.SelectCustomFieldHolder cellHolder;
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_custom_field_select, parent, false);
                        cellHolder = new CellHolders.SelectCustomFieldHolder(convertView);
                        convertView.setTag(cellHolder);
                    } else {
                        cellHolder = (CellHolders.SelectCustomFieldHolder) convertView.getTag();
                    }

                    // The period row is laid out but hidden (GONE) unless reoccur is "1". For
                    // example, with the switch off the row takes no space, and with it on the row
                    // shows the current period or the sentinel.
                    if (Validator.stringIsSet(alarm.reoccur) && alarm.reoccur.equals("1")) {
                        cellHolder.linearLayout.setVisibility(View.VISIBLE);
                        {
                            Object obj = mItems.get(position).get("title");
                            if (obj != null) cellHolder.txtTitle.setText(TextFormatting.fromHtml(obj.toString() + "<font color=\"#FF0505\">*</font>"));
                        }

                        if(alarm.reoccurPeriod.equals(getString(R.string.not_selected))){
                            cellHolder.txtValue.setText(getString(R.string.not_selected));
                            cellHolder.txtValue.setTextColor(ContextCompat.getColor(CreativeAlarm.this, R.color.black));
                        }
                        else {
                            cellHolder.txtValue.setText(alarm.reoccurPeriod);
                            cellHolder.txtValue.setTextColor(Settings.getThemeColor(CreativeAlarm.this));
                        }

                        cellHolder.linearLayout.setOnClickListener(v -> showSelectDialog());
                    } else {
                        cellHolder.linearLayout.setVisibility(View.GONE);
                    }

                    return convertView;
                }
                case 3://date/time
                {
                    final CellHolders.DateCustomFieldHolder cellHolder;
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_field_datetime, parent, false);
                        cellHolder = new CellHolders.DateCustomFieldHolder(convertView);
                        convertView.setTag(cellHolder);
                    } else {
                        cellHolder = (CellHolders.DateCustomFieldHolder) convertView.getTag();
                    }
                    {
                        Object obj = mItems.get(position).get("title");
                        if (obj != null) cellHolder.txtTitle.setText(TextFormatting.fromHtml(obj.toString() + "<font color=\"#FF0505\">*</font>"));
                    }
                    // The date layout's caption line is not used in this form.
                    cellHolder.txtCaption.setVisibility(View.GONE);

                    if (Validator.stringIsSet(alarm.date)) {
                        cellHolder.txtValue.setText(alarm.date);
                        cellHolder.txtValue.setTextColor(Settings.getThemeColor(CreativeAlarm.this));
                    } else {
                        cellHolder.txtValue.setTextColor(ContextCompat.getColor(CreativeAlarm.this, R.color.black));
                    }

                    cellHolder.linearLayout.setOnClickListener(v -> {
                        // The picker's callback gets the date as text; it is parsed as dd/MM/yyyy
                        // and formatted again into alarm.date. If parsing fails, alarm.date keeps
                        // its old value and only the stack trace is printed, but the cell text is
                        // still set to the picker's string.
                        final DatePickerPopWin pickerPopWin = new DatePickerPopWin(CreativeAlarm.this, (first, middle, last, dateDesc) -> {
                            try
                            {
                                final Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(dateDesc);
                                if(date!=null) alarm.date = DateFormat.format("dd/MM/yyyy", date.getTime()).toString();

                                cellHolder.txtValue.setTextColor(Settings.getThemeColor(CreativeAlarm.this));
                            }
                            catch (ParseException e) {
                                e.printStackTrace();
                            }
                            cellHolder.txtValue.setText(dateDesc);
                        });

                        // The picker opens on the date shown in the cell, unless that text is
                        // empty or the literal "Not Selected", in which case it opens on today.
                        if(Validator.stringIsSet(cellHolder.txtValue.getText().toString()) && !cellHolder.txtValue.getText().toString().equals("Not Selected"))
                            pickerPopWin.setSelectedDate(cellHolder.txtValue.getText().toString());
                        else pickerPopWin.setSelectedDate(DateFormat.format("dd/MM/yyyy", System.currentTimeMillis()).toString());

                        pickerPopWin.showPopWin(CreativeAlarm.this);
                    });
                    return convertView;
                }
                case 4://boolean
                {
                    // Binds the reoccurring on/off switch to the alarm's reoccur flag.
                    final CellHolders.NotificationSwichHolder cellHolder;
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_title_with_switch, parent, false);
                        cellHolder = new CellHolders.NotificationSwichHolder(convertView);
                        convertView.setTag(cellHolder);
                    } else {
                        cellHolder = (CellHolders.NotificationSwichHolder) convertView.getTag();
                    }

                    {
                        Object obj = mItems.get(position).get("title");
                        if (obj != null) cellHolder.txtItemTitle.setText(TextFormatting.fromHtml(obj.toString()));
                    }

                    // The old listener is cleared before setting the checked state, so a listener
                    // left on a recycled view can't fire and overwrite alarm.reoccur during
                    // binding.
                    cellHolder.switchState.setOnCheckedChangeListener(null);
                    cellHolder.switchState.setCheckedImmediately(alarm.reoccur.equals("1"));
                    cellHolder.switchState.setTintColor(Settings.getThemeColor(CreativeAlarm.this));

                    // Each toggle writes "1" or "0" and redraws the list, which shows or hides the
                    // period row.
                    cellHolder.switchState.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                        if(isChecked) alarm.reoccur = "1";
                        else alarm.reoccur = "0";
                        mAdapter.notifyDataSetChanged();
                    });

                    return convertView;
                }
                default://title
            }

            return convertView;
        }
    }

    /**
     * Collects a newline-separated list of labels for the missing required fields; if the list is
     * not empty it builds an error dialog from it and returns false. For example, with the type
     * unset and reoccur on but no period, the message has two lines: "Alarm type" and "Alarm
     * reoccur period".
     */
    public boolean validate(){
        String strFIelds = "";

        // Check alarm type
        if (!Validator.stringIsSet(alarm.alarmTypeName) || alarm.alarmTypeName.equals(getString(R.string.not_selected)))
            strFIelds += "Alarm type" + '\n';

        // Check alarm date
        if (!Validator.stringIsSet(alarm.date)) strFIelds += "Alarm date" + '\n';

        // Check alarm reoccur period
        if (alarm.reoccur.equals("1")){
            // The period is required only while reoccur is on; with the switch off, a sentinel
            // period is accepted.
            if (!Validator.stringIsSet(alarm.reoccurPeriod) || alarm.reoccurPeriod.equals(getString(R.string.not_selected)))
                strFIelds += "Alarm reoccur period" + '\n';
        }

        // Show error
        if (!strFIelds.equals("")) {
            final CustomDialog dialog;
            // The collected labels become the dialog's message under the fields_required title,
            // and its first button is set to just dismiss.
            dialog = new CustomDialog(CreativeAlarm.this, -1, getString(R.string.fields_required), strFIelds);
            dialog.setBtnOption1(dialog.simpleDismiss());
            return false;
        }

        return true;
    }
}
