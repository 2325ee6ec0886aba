/*
 * Shows a slide-animated list dialog of FilterGroup rows, where several rows can carry a tick,
 * with Clear and Select buttons below the list. The constructor inflates the layout, colors the
 * title bar and Select button with the theme color, binds the inner adapter to the given list and
 * shows the dialog at once. Callers therefore attach item-click and button listeners afterward. On
 * every bind the adapter reads each item's level, isSelectable, color and checked fields, so the
 * caller's list is the shared state and edits to it appear once the adapter redraws.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.objects.FilterGroup;

import java.util.List;

public class MultipleItemSelectDialog {

    private Context mContext;
    private Dialog mDialog;
    private ListView mLvOptions;
    public Button mBtnOption;
    public Button mBtnClear;
    private DialogListAdapter mAdapter;

    @SuppressLint("SetTextI18n")
    public MultipleItemSelectDialog(Context context, String title, List<FilterGroup> dialogList)
    {
        mContext = context;
        // The context must be an Activity, because any other Context fails this cast with a
        // ClassCastException.
        View view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.dialog_list_view_with_buttons, null);
        mDialog = new Dialog(mContext, R.style.DialogSlideAnim);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        // A transparent window background replaces the dialog's default frame, so only what the
        // inflated layout draws is visible.
        @SuppressLint("UseCompatLoadingForDrawables") Drawable d = new ColorDrawable(Color.TRANSPARENT);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(d);
        }

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText(title);
        FrameLayout titleFrame = view.findViewById(R.id.titleFrame);
        titleFrame.setBackgroundColor(Settings.getThemeColor(mContext));
        mBtnClear = view.findViewById(R.id.btnClear);
        mBtnClear.setBackgroundColor(mContext.getResources().getColor(R.color.grey));
        mBtnClear.setText(mContext.getString(R.string.clear).toUpperCase());

        mBtnOption = view.findViewById(R.id.btnFilter);
        mBtnOption.setBackgroundColor(Settings.getThemeColor(mContext));
        mBtnOption.setText(mContext.getString(R.string.select).toUpperCase());
        mLvOptions = view.findViewById(R.id.lvOptions);


        mAdapter = new DialogListAdapter(dialogList);
        mLvOptions.setAdapter(mAdapter);
        // The dialog is shown before any listener setter can run, so taps that land before the
        // caller attaches listeners do nothing.
        mDialog.show();
    }

    /**
     * Both the null check and the isShowing check are needed so that a repeated call after the
     * dialog has closed does nothing.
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

    public void setOnClearListener(View.OnClickListener listener)
    {
        mBtnClear.setOnClickListener(listener);
    }

    /**
     * Gives callers the adapter, for example so they can call notifyDataSetChanged after changing
     * items' checked flags.
     */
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
            // Returns the position itself, not the FilterGroup, so click handlers must index their
            // own list with it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ColorCellHolder holder;
            // A view is inflated only when the ListView has none to recycle, and the holder kept
            // in the tag avoids repeating findViewById.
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


            // Top-level selectable rows show the plain name, while non-selectable ones are
            // rendered bold through HTML.
            if (list.get(position).level == 0)
            {
                holder.txtTitle.setText(list.get(position).isSelectable ? list.get(position).name : TextFormatting.fromHtml(TextFormatting.boldBlackTitleHtml(list.get(position).name)));
            }
            else
            {
                // Each level adds two tab characters, so level 2 gives four tabs and then the
                // name; non-selectable rows then get the same bold HTML.
                StringBuilder indent = new StringBuilder();
                for (int i = 0; i < list.get(position).level; i++)
                {
                    indent.append("\t\t");
                }
                indent.append(list.get(position).name);
                holder.txtTitle.setText(list.get(position).isSelectable ? indent.toString() : TextFormatting.fromHtml(TextFormatting.boldBlackTitleHtml(indent.toString())));
            }



            // A non-null color must be a string that Color.parseColor accepts, such as "#RRGGBB",
            // or this throws IllegalArgumentException.
            if (list.get(position).color != null){
                holder.imgTick.setColorFilter(Color.parseColor(list.get(position).color));

            }
            else {
                holder.imgTick.setColorFilter(Settings.getThemeColor(mContext));
            }

            // INVISIBLE rather than GONE keeps the tick's space, so row text does not shift as
            // items are checked.
            holder.imgTick.setVisibility(list.get(position).checked ? View.VISIBLE : View.INVISIBLE);

            // Each branch sets both text and color, so a recycled view never keeps a previous
            // row's styling.
            if (list.get(position).isSelectable){
                holder.txtTitle.setTextColor(Color.DKGRAY);
            }
            else
            {
                holder.txtTitle.setTextColor(Color.BLACK);
            }
            return convertView;
        }
    }

    private static final class ColorCellHolder {
        TextView txtTitle;
        ImageView imgTick;
    }
}
