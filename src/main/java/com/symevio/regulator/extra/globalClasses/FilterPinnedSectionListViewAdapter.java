/*
 * Feeds a pinned-section list with filter form rows, each row a map whose "type" entry picks one
 * of six cell layouts: header, sub-header, text input, tick box, user picker and date range.
 * getItemViewType maps the type string to a number, and getView inflates or reuses a cell for that
 * number and binds its "title", "value", "startDate" and "endDate" entries. The list passed in is
 * held as is, so the caller sees every edit the cells write back: typed text on focus loss, users
 * chosen in the dialog, and dates chosen in the picker. Only rows typed "header" are reported as
 * pinned.
 */
package com.symevio.regulator.extra.globalClasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.dialogs.UsersSelectDialog;
import com.symevio.regulator.extra.widgetClasses.PinnedSectionListView;
import com.symevio.regulator.extra.widgetClasses.dateTimePicker.popwindow.DatePickerPopWin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FilterPinnedSectionListViewAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Rows read by position; each map needs a "type" entry and, depending on type, "title",
     * "value", "startDate" and "endDate". Listeners in getView put new values into these maps, so
     * the list doubles as the filter's result.
     */
    private ArrayList<HashMap<String, Object>> mFilterList;
    /**
     * Used for resources, the theme color and as the host of dialogs; date rows cast it to
     * FragmentActivity, so it must be one when date rows are shown.
     */
    private Context mContext;
    final LayoutInflater mInflater;


    // constructor
    public FilterPinnedSectionListViewAdapter(Context context, ArrayList<HashMap<String, Object>> filterList) {
        super();
        mFilterList = filterList;
        mContext = context;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return mFilterList.size();
    }

    @Override
    public Object getItem(int i) {

        // Returns the position itself rather than the row map; callers needing the row must read
        // the list they passed in.
        return i;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 to 5, since the list keeps a separate
        // pool of recycled cells per type.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Compares the type string in order; a missing "type" entry throws here, and any unknown
        // type falls back to 0 and is drawn as a header.
        if (mFilterList.get(position).get("type").equals("header")){
            return 0;
        }else if (mFilterList.get(position).get("type").equals("subHeader")){
            return 1;
        }else if (mFilterList.get(position).get("type").equals("textInput")){
            return 2;
        }else if (mFilterList.get(position).get("type").equals("checkBox")){
            return 3;
        }else if (mFilterList.get(position).get("type").equals("modal_user_select")){
            return 4;
        }else if (mFilterList.get(position).get("type").equals("date")){
            return 5;
        }else {
            return 0;
        }
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        boolean isPinned;
        // Sub-headers share the header layout but are not pinned; only rows typed "header" return
        // true.
        if (mFilterList.get(position).get("type").equals("header")){
            isPinned = true;
        }else {
            isPinned = false;
        }

        return isPinned;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When given, convertView is a recycled cell of the same view type, so its tag holds a
        // CellHolder filled for that type.
        View v = convertView;

        switch (getItemViewType(position)) {
            case 0:
                // Header
                CellHolder holder;
                // we need to create a new one
                if (v == null) {
                    // Inflate the layout
                    v = mInflater.inflate(R.layout.cell_universal_item_title_3, parent, false);

                    // well set up the Holder
                    holder = new CellHolder();

                    holder.txtTitle = v.findViewById(R.id.txtTitle);
                    holder.lLayout = v.findViewById(R.id.linearLayout);

                    // store the holder with the view
                    v.setTag(holder);
                }
                // we've just avoided calling findViewById() on resource
                // everytime just use the viewHolder
                else {
                    holder = (CellHolder) v.getTag();
                }

                // Masks off the alpha byte and formats the color as six hex digits; for example
                // theme color 0xFF1E88E5 gives "#1E88E5", and the next line turns it into
                // "#991E88E5", the same color at alpha 0x99 out of 0xFF.
                String colorCode = String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(mContext)));

                holder.lLayout.setBackgroundColor(Color.parseColor(colorCode.replace("#", "#99")));


                holder.txtTitle.setText(mFilterList.get(position).get("title").toString());
                holder.txtTitle.setTextColor(mContext.getResources().getColor(R.color.white));
                break;
            case 1:
                // SubHeader
                // we need to create a new one
                if (v == null) {
                    // Inflate the layout
                    v = mInflater.inflate(R.layout.cell_universal_item_title_3, parent, false);

                    // well set up the Holder
                    holder = new CellHolder();

                    holder.txtTitle = v.findViewById(R.id.txtTitle);
                    holder.lLayout = v.findViewById(R.id.linearLayout);

                    // store the holder with the view
                    v.setTag(holder);
                }
                // we've just avoided calling findViewById() on resource
                // everytime just use the viewHolder
                else {
                    holder = (CellHolder) v.getTag();
                }
                // Sub-headers use the same layout as headers, told apart only by this grey
                // background instead of the theme color.
                holder.lLayout.setBackgroundColor(mContext.getResources().getColor(R.color.lightest_grey));

                holder.txtTitle.setText(mFilterList.get(position).get("title").toString());
                holder.txtTitle.setTextColor(mContext.getResources().getColor(R.color.white));
                break;
            case 2:
                // textInput
                // we need to create a new one
                if (v == null) {
                    // Inflate the layout
                    v = mInflater.inflate(R.layout.cell_universal_edit_text_2, parent, false);

                    // well set up the Holder
                    holder = new CellHolder();

                    holder.editInput = v.findViewById(R.id.editInput);

                    // store the holder with the view
                    v.setTag(holder);
                }
                // we've just avoided calling findViewById() on resource
                // everytime just use the viewHolder
                else {
                    holder = (CellHolder) v.getTag();
                }

                if (holder.editInput != null) {
                    // The "value" entry must be non-null; its text is shown again each time the
                    // cell is bound, so the stored value, not the widget, decides what the field
                    // shows.
                    holder.editInput.setText(mFilterList.get(position).get("value").toString());

                    CellHolder finalHolder= holder;
                    // Set on every bind so a recycled cell saves into the row it now shows; the
                    // new listener replaces the one left from the cell's old position. Text is
                    // copied into the row only when focus leaves the field.
                    holder.editInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (!b) {
                                mFilterList.get(position).put("value", finalHolder.editInput.getText().toString());
                            }
                        }
                    });
                }
                break;
            case 3:
                // checkBox
                // we need to create a new one
                if (v == null) {
                    // Inflate the layout
                    v = mInflater.inflate(R.layout.cell_universal_item_with_image, parent, false);

                    // well set up the Holder
                    holder = new CellHolder();

                    holder.txtTitle = v.findViewById(R.id.txtTitle);
                    holder.imgTick = v.findViewById(R.id.imgTick);

                    // store the holder with the view
                    v.setTag(holder);
                }
                // we've just avoided calling findViewById() on resource
                // everytime just use the viewHolder
                else {
                    holder = (CellHolder) v.getTag();
                }

                holder.txtTitle.setText(mFilterList.get(position).get("title").toString());

                holder.imgTick.setColorFilter(Settings.getThemeColor(mContext));

                // Only the exact string "1" counts as ticked; any other value, including a number
                // 1 stored as an Integer, hides the tick.
                if (mFilterList.get(position).get("value").equals("1")){
                    holder.imgTick.setVisibility(View.VISIBLE);
                }else {
                    holder.imgTick.setVisibility(View.GONE);
                }
                break;
            case 4:
                if (v == null) {
                    // Inflate the layout
                    v = mInflater.inflate(R.layout.cell_universal_select, parent, false);

                    // well set up the Holder
                    holder = new CellHolder();

                    holder.txtTitle = v.findViewById(R.id.txtTitle);
                    holder.txtValue = v.findViewById(R.id.txtValue);
                    holder.imgMore = v.findViewById(R.id.imgMore);

                    // store the holder with the view
                    v.setTag(holder);
                }
                // we've just avoided calling findViewById() on resource
                // everytime just use the viewHolder
                else {
                    holder = (CellHolder) v.getTag();
                }

                // The more arrow is hidden for this row type; only the title reacts to taps.
                holder.imgMore.setVisibility(View.GONE);

                holder.txtTitle.setText(mFilterList.get(position).get("title").toString());
                holder.txtTitle.setTextColor(Settings.getThemeColor(mContext));
                holder.txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
                holder.txtTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts the dialog from the row's current "value", which must be a List
                        // of User.
                        UsersSelectDialog usersSelectDialog = new UsersSelectDialog(mContext, (List<com.symevio.regulator.objects.User>) mFilterList.get(position).get("value"));

                        usersSelectDialog.setOnSaveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Save replaces the row's value with the dialog's selection, then
                                // notifyDataSetChanged rebinds the cells so the count below
                                // updates.
                                mFilterList.get(position).put("value", usersSelectDialog.getSelectedUsers());

                                usersSelectDialog.dismissDialog();

                                notifyDataSetChanged();
                            }
                        });
                    }
                });

                // Shows how many users the row holds, e.g. a list of 3 reads "3 users selected";
                // the value must be a List, never null.
                holder.txtValue.setText(((List) mFilterList.get(position).get("value")).size() + " users selected");


                break;
            case 5:
                // Declared final so the date picker lambdas below can capture it.
                final CellHolder dateHolder;

                if (v == null) {
                    // Inflate the layout
                    v = mInflater.inflate(R.layout.cell_universal_item_with_image_datetime, parent, false);

                    // well set up the Holder
                    dateHolder = new CellHolder();

                    dateHolder.txtTitle = v.findViewById(R.id.txtTitle);
                    dateHolder.imgTick = v.findViewById(R.id.imgTick);
                    dateHolder.linearDate = v.findViewById(R.id.linearDate);
                    dateHolder.txtDateStart = v.findViewById(R.id.txtDateStart);
                    dateHolder.txtDateEnd = v.findViewById(R.id.txtDateEnd);



                    // store the holder with the view
                    v.setTag(dateHolder);
                }
                // we've just avoided calling findViewById() on resource
                // everytime just use the viewHolder
                else {
                    dateHolder = (CellHolder) v.getTag();
                }

                dateHolder.txtTitle.setText(mFilterList.get(position).get("title").toString());

                dateHolder.imgTick.setColorFilter(Settings.getThemeColor(mContext));

                // As with tick rows, "1" marks the range as active and reveals the start and end
                // date fields.
                if (mFilterList.get(position).get("value").equals("1")){
                    dateHolder.imgTick.setVisibility(View.VISIBLE);
                    dateHolder.linearDate.setVisibility(View.VISIBLE);
                }else {
                    dateHolder.imgTick.setVisibility(View.GONE);
                    dateHolder.linearDate.setVisibility(View.GONE);
                }

                // Stored dates are day/month/year with slashes; they are shown as two-digit day,
                // dot, short month name, dot, space and four-digit year, with the month name in
                // the device language.
                final SimpleDateFormat dateFormatInput = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                try {
                    dateHolder.txtDateStart.setText(DateFormat.format("dd.MMM. yyyy", dateFormatInput.parse(mFilterList.get(position).get("startDate").toString()).getTime()).toString());
                } catch (ParseException e) {
                    // A start date not in dd/MM/yyyy form fails binding here with an unchecked
                    // exception, so date rows must be seeded with valid strings.
                    throw new RuntimeException(e);
                }

                dateHolder.txtDateStart.setOnClickListener(view -> {
                    DatePickerPopWin pickerPopWin = new DatePickerPopWin(mContext, (year, month, day, dateDesc) -> {
                        // The picker's date text is stored before it is parsed, so the row keeps
                        // the new value even if the display update below fails; the parse expects
                        // the picker to report dates as dd/MM/yyyy.
                        mFilterList.get(position).put("startDate", dateDesc);

                        try {
                            dateHolder.txtDateStart.setText(DateFormat.format("dd.MMM. yyyy", dateFormatInput.parse(dateDesc).getTime()).toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    });

                    // Opens the picker on the currently stored start date; showing it needs the
                    // context to be a FragmentActivity.
                    pickerPopWin.setSelectedDate((String)mFilterList.get(position).get("startDate"));
                    pickerPopWin.showPopWin((FragmentActivity) mContext);
                });

                try {
                    // The end date follows the same rules as the start date above.
                    dateHolder.txtDateEnd.setText(DateFormat.format("dd.MMM. yyyy", dateFormatInput.parse(mFilterList.get(position).get("endDate").toString()).getTime()).toString());
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }

                dateHolder.txtDateEnd.setOnClickListener(view -> {
                    DatePickerPopWin pickerPopWin = new DatePickerPopWin(mContext, (year, month, day, dateDesc) -> {
                        mFilterList.get(position).put("endDate", dateDesc);

                        try {
                            dateHolder.txtDateEnd.setText(DateFormat.format("dd.MMM. yyyy", dateFormatInput.parse(dateDesc).getTime()).toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    });

                    pickerPopWin.setSelectedDate((String)mFilterList.get(position).get("endDate"));
                    pickerPopWin.showPopWin((FragmentActivity) mContext);
                });
                break;

        }

        return v;
    }

    /**
     * One holder type serves all six layouts; each view type fills only the fields its layout has,
     * and the rest stay null.
     */
    private static final class CellHolder {

        TextView txtTitle;
        TextView txtValue;
        TextView txtDateStart;
        TextView txtDateEnd;
        LinearLayout linearDate;
        EditText editInput;
        LinearLayout lLayout;
        ImageView imgTick;
        ImageView imgMore;
    }
}
