/*
 * Shows a buttonless list dialog of FilterGroup rows in which the tick marks each row whose
 * groupID equals the oldValue given to the constructor. The constructor builds, styles and shows
 * the dialog at once, and the caller then sets an item-click listener to react to a choice and can
 * close the dialog with dialogDismiss. Because the adapter keeps oldValue in a final field, the
 * tick stays where it was at construction, and clicking a row does not move it.
 */
package com.symevio.regulator.extra.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.objects.FilterGroup;

import java.util.List;

public class SingleItemSelectDialog {

    private Context mContext;
    private Dialog mDialog;
    private ListView mLvOptions;
    private DialogListAdapter mAdapter;

    @SuppressLint("SetTextI18n")
    public SingleItemSelectDialog(Context context, String title, List<FilterGroup> dialogList, String oldValue)
    {
        mContext = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        View view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.dialog_list, null);
        mDialog = new Dialog(mContext, R.style.DialogSlideAnim);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        @SuppressLint("UseCompatLoadingForDrawables") Drawable d = new ColorDrawable(Color.TRANSPARENT);
        // The transparent background leaves only the inflated layout visible.
        mDialog.getWindow().setBackgroundDrawable(d);

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText(title);
        FrameLayout titleFrame = view.findViewById(R.id.titleFrame);
        titleFrame.setBackgroundColor(Settings.getThemeColor(mContext));


        mLvOptions = view.findViewById(R.id.lvOptions);


        mAdapter = new DialogListAdapter(dialogList, oldValue);
        mLvOptions.setAdapter(mAdapter);
        mDialog.show();
    }

    /**
     * Does nothing if the dialog is already gone.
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

    public DialogListAdapter getAdapter()
    {
        return mAdapter;
    }

    public class DialogListAdapter extends BaseAdapter {

        final List<FilterGroup> list;
        final LayoutInflater mInflater;
        /**
         * This value is compared with each row's groupID to place the tick, and a value that
         * matches no row leaves every tick hidden.
         */
        final String oldValue;
        public DialogListAdapter(List<FilterGroup> dialogList, String oldValue)
        {
            list = dialogList;
            this.oldValue = oldValue;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the FilterGroup.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ColorCellHolder holder;
            // Views are recycled, and the holder in the tag skips repeated findViewById calls.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_universal_item_with_image, parent, false);
                holder = new ColorCellHolder();
                holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                holder.imgTick = convertView.findViewById(R.id.imgTick);
                convertView.setTag(holder);
            }
            else {
                holder = (ColorCellHolder) convertView.getTag();
            }


            // Every row's text goes through HTML parsing, and isSelectable plays no part in how a
            // row is styled here.
            if (list.get(position).level == 0)
            {
                holder.txtTitle.setText(TextFormatting.fromHtml(list.get(position).name));
            }
            else
            {
                StringBuilder indent = new StringBuilder();
                // Two tabs are added per level, so level 1 gives two tabs and then the name.
                for (int i = 0; i < list.get(position).level; i++)
                {
                    indent.append("\t\t");
                }
                indent.append(list.get(position).name);
                holder.txtTitle.setText(TextFormatting.fromHtml(indent.toString()));
            }

            holder.imgTick.setColorFilter(Settings.getThemeColor(mContext));

            // Both branches set visibility, so a recycled view never keeps an earlier row's tick,
            // and if several rows match, each of them is ticked.
            if (list.get(position).groupID.equals(oldValue)) {
                holder.imgTick.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.imgTick.setVisibility(View.INVISIBLE);
            }


            return convertView;
        }
    }

    private static final class ColorCellHolder {
        TextView txtTitle;
        ImageView imgTick;
    }
}
