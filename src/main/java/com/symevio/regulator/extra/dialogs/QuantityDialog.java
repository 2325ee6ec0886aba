/*
 * Shows a list dialog in which each FilterGroup row has a numeric text field, with a Save button
 * below the list. The constructor builds and shows the dialog immediately, and callers then attach
 * listeners. Each edit is written straight into the value field of the same list the caller passed
 * in, through a TextWatcher attached to each bound row. That list is therefore shared mutable
 * state, and a Save handler can read the edited values directly from it.
 */
package com.symevio.regulator.extra.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.objects.FilterGroup;

import java.util.List;

public class QuantityDialog {

    private Context mContext;
    private Dialog mDialog;
    private ListView mLvOptions;
    private Button mBtnOption;
    private DialogListAdapter mAdapter;
    /**
     * This is the same list object the adapter holds, and the text watchers write edits into it by
     * index.
     */
    private List<FilterGroup> filterGroups;

    @SuppressLint("SetTextI18n")
    public QuantityDialog(Context context, String title, List<FilterGroup> dialogList)
    {
        mContext = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        View view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.dialog_list_with_button, null);
        mDialog = new Dialog(mContext, R.style.DialogSlideAnim);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        @SuppressLint("UseCompatLoadingForDrawables") Drawable d = new ColorDrawable(Color.TRANSPARENT);
        // The transparent background leaves only the inflated layout visible.
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(d);
        }

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText(title);

        FrameLayout titleFrame = view.findViewById(R.id.titleFrame);
        titleFrame.setBackgroundColor(Settings.getThemeColor(mContext));
        mBtnOption = view.findViewById(R.id.btnOption);
        mBtnOption.setBackgroundColor(Settings.getThemeColor(mContext));
        mBtnOption.setText(mContext.getString(R.string.save).toUpperCase());
        mLvOptions = view.findViewById(R.id.lvOptions);
        filterGroups = dialogList;
        mAdapter = new DialogListAdapter(dialogList);
        mLvOptions.setAdapter(mAdapter);
        mDialog.show();
    }

    /**
     * The guards make repeated calls harmless once the dialog is gone.
     */
    public void dialogDismiss()
    {
        if (mDialog != null)
        {
            if (mDialog.isShowing())
            {
                mDialog.dismiss();
            }
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        mLvOptions.setOnItemClickListener(listener);
    }

    public void setOnOptionClickListener(View.OnClickListener listener)
    {
        mBtnOption.setOnClickListener(listener);
    }

    public DialogListAdapter getAdapter()
    {
        return mAdapter;
    }

    public class DialogListAdapter extends BaseAdapter {

        final List<FilterGroup> list;
        final LayoutInflater mInflater;

        public DialogListAdapter(List<FilterGroup> dialogList)
        {
            list = dialogList;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // The position stands in for the item, so callers index the list themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextFieldCellHolder holder;
            // Views are recycled, and the tagged holder carries the row's fields, its current
            // position and the watcher attached to its text field.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_quantity_textview_edittext, parent, false);
                holder = new TextFieldCellHolder();
                holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                holder.editInput = convertView.findViewById(R.id.editInput);
                convertView.setTag(holder);
            }
            else {
                holder = (TextFieldCellHolder) convertView.getTag();
            }

            final TextFieldCellHolder finalHolder = holder;
            // The name is parsed as HTML, so any markup in it is interpreted rather than shown
            // literally.
            holder.txtTitle.setText(TextFormatting.fromHtml(list.get(position).name));
            // The position must be updated before setText. The watcher added on the previous bind
            // of this recycled view is still attached here and fires on setText, so it then writes
            // the new row's own value back to that same row instead of overwriting the old row.
            holder.position = position;
            holder.editInput.setText(filterGroups.get(position).value);
            // Selecting all on focus lets a tap replace the existing number instead of appending
            // to it.
            holder.editInput.setSelectAllOnFocus(true);
            // This gives a numeric keyboard, but value still stores whatever string the field
            // holds, including an empty string when the field is cleared.
            holder.editInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            TextWatcher mTextWatcher = new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // The index is read from the holder at each change rather than captured from
                    // this call, so it follows the view to whatever row it is bound to.
                    filterGroups.get(finalHolder.position).value = s.toString();
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }
            };
            // The previous bind's watcher is removed first, so that each field has just one
            // watcher; without this, every rebind would stack another watcher writing into the
            // list.
            if (holder.textWatcher != null) {
                holder.editInput.removeTextChangedListener(holder.textWatcher);
            }
            holder.textWatcher = mTextWatcher;
            holder.editInput.addTextChangedListener(mTextWatcher);

            return convertView;
        }
    }

    private static final class TextFieldCellHolder {
        TextView txtTitle;
        EditText editInput;
        /**
         * Index of the row this view currently shows, used by the watcher to address filterGroups.
         */
        int position;
        /**
         * Kept so that the next bind of this view can detach it.
         */
        TextWatcher textWatcher;
    }
}
