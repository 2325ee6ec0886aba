/*
 * Shows one list of documents in a ListView, with an empty-state text instead when the list has no
 * items. Entries whose cellType is "title" render as a themed header naming a task and its file
 * count; all others render as a file row with thumbnail, name, creation time and size, tinted when
 * showBorder is set. Tapping a file row opens an image slider over a copy of the whole list. The
 * host calls fragmentBecameVisible to hide its option button and redraw the rows.
 */
package com.symevio.regulator.production.tabs.files;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDateFormat;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.CustomFileHandler;
import com.symevio.regulator.extra.utils.Formatter;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Document;
import com.symevio.regulator.production.ProjectTabs;
import com.symevio.regulator.production.TaskTabs;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

public class FileTab extends Fragment implements SlidingFragmentInterface {
    private Context mContext;
    /**
     * Read in place rather than copied, so flags such as showBorder set by whoever built the list
     * appear on the next redraw.
     */
    private List<Document> mAttachments;
    private AttachmentListAdapter mAdapter;

    /**
     * Each page takes the list stored in Settings just before its arguments are set: FileTabs
     * builds both pages before either view, so a later read would show the other page's list.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        mAttachments = Settings.getProjectFiles();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_listview, container, false);
        mContext = getActivity();

        ListView listView = v.findViewById(R.id.listView);
        TextView txtNothingFound = v.findViewById(R.id.txtNothingFound);

        // The adapter is only created when the list has items, so mAdapter stays null for an empty
        // list and fragmentBecameVisible then skips the redraw.
        if (Validator.listHasItems(mAttachments)) {
            mAdapter = new AttachmentListAdapter();
            listView.setAdapter(mAdapter);

            listView.setVisibility(View.VISIBLE);
            txtNothingFound.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            txtNothingFound.setVisibility(View.VISIBLE);
        }


        return v;
    }

    /**
     * Both host activity types get the same treatment; any other context leaves the action bar and
     * the list untouched.
     */
    public void fragmentBecameVisible(Context context) {
        if (context instanceof ProjectTabs) {
            ((ProjectTabs)context).mCustomActionBar.setOptionBtnGone();

            // Redrawing picks up changes made to the shared Document objects since this fragment
            // was last shown, such as a newly set showBorder.
            if (mAdapter!=null) {
                mAdapter.notifyDataSetChanged();
            }
        } else if (context instanceof TaskTabs) {
            ((TaskTabs)context).mCustomActionBar.setOptionBtnGone();

            if (mAdapter!=null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private class AttachmentListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;

        private AttachmentListAdapter() {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        public int getCount() {
            return mAttachments.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Two view types make ListView recycle file rows and title rows separately, so each branch
         * of getView only receives a convertView built by that same branch and its ViewHolder has
         * the fields it reads.
         */
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * A missing cellType counts as a file row; only the exact value "title" selects the header
         * layout.
         */
        public int getItemViewType(int position) {
            if (mAttachments.get(position).cellType==null) {
                return 0;
            } else {
                if (mAttachments.get(position).cellType.equals("title")) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }

        public View getView(final int int_position, View view, ViewGroup parent) {
            ViewHolder holder;
            int type = getItemViewType(int_position);

            switch (type) {
                case 0:
                    // A new row caches its child views in a ViewHolder stored as the view's tag;
                    // recycled rows take it back from the tag instead of searching the layout
                    // again.
                    if (view == null) {
                        view = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, parent, false);
                        holder = new ViewHolder();

                        holder.swipeLayout = view.findViewById(R.id.swipeLayout);
                        holder.btnDelete = view.findViewById(R.id.btnDelete);
                        holder.bottomWrapper = view.findViewById(R.id.bottom_wrapper);
                        holder.linearLayout = view.findViewById(R.id.linearLayout);
                        holder.imgAvatar = view.findViewById(R.id.imgAvatar);
                        holder.spinner = view.findViewById(R.id.spinner);
                        holder.txtTitle = view.findViewById(R.id.txtTitle);
                        holder.txtOption1 = view.findViewById(R.id.txtOption1);
                        holder.txtOption2 = view.findViewById(R.id.txtOption2);
                        holder.txtOption3 = view.findViewById(R.id.txtOption3);

                        view.setTag(holder);
                    } else {
                        holder = (ViewHolder) view.getTag();
                    }

                    final Document document = mAttachments.get(int_position);

                    // Colours, icons and images are set on every bind, because a recycled row may
                    // still show those of another document.
                    if (document.showBorder) {
                        holder.linearLayout.setBackgroundColor(Settings.getThemeAlphaColor(mContext));
                    } else {
                        holder.linearLayout.setBackgroundColor(Color.WHITE);
                    }


                    holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
                    // With swiping off, the bottom wrapper holding btnDelete cannot be revealed by
                    // a swipe.
                    holder.swipeLayout.setSwipeEnabled(false);

                    // A commentID of "0" gets the trash icon on red; any other ID gets the eye
                    // icon on the theme colour.
                    if (document.commentID.equals("0")) {
                        holder.btnDelete.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_trash));
                        holder.bottomWrapper.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red));
                    } else {
                        holder.btnDelete.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_eye));
                        holder.bottomWrapper.setBackgroundColor(Settings.getThemeColor(mContext));
                    }

                    holder.btnDelete.setColorFilter(Color.WHITE);

                    holder.spinner.setBarColor(Settings.getThemeColor(mContext));
                    holder.spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                    // The wheel spins on every bind and is hidden here only when there is no key;
                    // otherwise S3FileDownloader receives the wheel along with the image view.
                    holder.spinner.spin();

                    String key = document.tKey();
                    // An empty key means there is no thumbnail to fetch, so the placeholder image
                    // shows and the wheel is hidden.
                    if (key.equals("")) {
                        holder.imgAvatar.setImageResource(R.drawable.no_image);
                        holder.spinner.setVisibility(View.INVISIBLE);
                    } else {
                        S3FileDownloader.setImage(key, mContext, holder.spinner, holder.imgAvatar);
                    }

                    holder.txtTitle.setText(document.name);
                    holder.txtOption1.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(mContext, getString(R.string.created)) + CustomDateFormat.formatDateTimeToMinutes(document.createdAt)));
                    // size is a decimal string parsed to a long before formatting; text that is
                    // not a valid long makes parseLong throw NumberFormatException.
                    holder.txtOption2.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(mContext, getString(R.string.size)) + Formatter.formatFileSize(Long.parseLong(document.size))));
                    holder.txtOption3.setVisibility(View.GONE);

                    // The slider gets a new ArrayList holding the whole list, title entries
                    // included, together with the tapped document.
                    holder.linearLayout.setOnClickListener(view1 -> CustomFileHandler.openImageSlider(document, new ArrayList<>(mAttachments), mContext));

                    holder.btnDelete.setOnClickListener(view12 -> {
                        // Only rows with commentID "0" build the delete dialog, and isAdded guards
                        // the getString calls, which need the fragment to be attached.
                        if (document.commentID.equals("0") && isAdded()) {
                            CustomDialog dialog = new CustomDialog(mContext, 0, getString(R.string.delete), getString(R.string.do_you_want_to_delete) + " \"" + document.name + "\"?" + "\n");
                            dialog.setBtnTitle1(getString(R.string.yes));
                            dialog.setBtnTitle2(getString(R.string.no));

                            // The second button, titled no, is wired to the dialog's simpleDismiss
                            // handler.
                            dialog.setBtnOption2(dialog.simpleDismiss());
                        }
                    });

                    return view;
                case 1:
                    if (view == null) {
                        view = mInflater.inflate(R.layout.cell_universal_item_title_6, parent, false);
                        holder = new ViewHolder();

                        holder.txtTitle = view.findViewById(R.id.txtTitle);

                        view.setTag(holder);
                    } else {
                        holder = (ViewHolder) view.getTag();
                    }

                    final Document jobDialog = mAttachments.get(int_position);

                    // Title entries built by FileTabs carry the task's file count in id, so a task
                    // with 3 files reads as the task label, its name and " (3)".
                    String formattedName = getString(R.string.task) + ": " + jobDialog.name + " (" + jobDialog.id + ")";
                    holder.txtTitle.setText(formattedName);
                    holder.txtTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.txtTitle.setBackgroundColor(Settings.getThemeColor(mContext));

                    return view;
                // Unreachable, since getItemViewType only returns 0 or 1.
                default:
                    return view;
            }
        }
    }

    /**
     * Shared by both row types; title rows fill only txtTitle, so the other fields stay null on
     * those holders.
     */
    private static final class ViewHolder {
        SwipeLayout swipeLayout;
        ImageView btnDelete, imgAvatar;
        FrameLayout bottomWrapper;
        LoadingWheel spinner;
        LinearLayout linearLayout;
        TextView txtTitle, txtOption1, txtOption2, txtOption3;
    }
}
