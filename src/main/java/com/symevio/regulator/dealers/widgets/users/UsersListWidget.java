/*
 * Shows the users of one dealer within one contact group as a paged grid that fetches more rows as
 * the user scrolls. onCreateView sets up the views and calls loadData, which requests the first
 * page, parses it with Gson into UserMappingObject, fills mUsersList and installs UserGridAdapter
 * and the load-more listener. loadMore then requests later pages with the server's nextSkip and
 * appends them to the same list. The adapter draws every row from mUsersList with one of two cell
 * layouts picked by a stored widget-type setting, and the popup built by setMenu flips that
 * setting and the column count at runtime.
 */
package com.symevio.regulator.dealers.widgets.users;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadMoreGridView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.MenuItem;
import com.symevio.regulator.objects.User;
import com.symevio.regulator.other.UserInfo;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Reads "dealerID" and a serializable MenuItem under "contactGroup" from its arguments; both go
 * into the path of every page request.
 */
public class UsersListWidget extends Fragment {

    private Context mContext;
    private LoadingWheel mSpinner;

    /**
     * Paging cursor sent as the skip query parameter; starts at "0" and is replaced by the
     * server's nextSkip after each successfully parsed page.
     */
    private String mNextSkip = "0";
    private String mDealerID;
    private MenuItem mContactGroup;
    private TextView mTxtNothingFound;
    private LoadMoreGridView mGridDealerUsers;
    /**
     * Created only when a first page returns at least one user, so it stays null after an empty or
     * failed first load; setMenu checks for that.
     */
    private UserGridAdapter mGridAdapter;
    private SmoothProgressBar mBottomLoader;

    private boolean mFirstTimeLoading = true;

    /**
     * Backing list the adapter reads directly: replaced whole by loadData and appended to by
     * loadMore, so each change needs notifyDataSetChanged.
     */
    private List<User> mUsersList;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_gridview, container, false);

        // The host activity; getView later casts it to FragmentActivity to set the screen
        // transition.
        mContext = getActivity();
        if(getArguments() != null) {
            this.mDealerID = getArguments().getString("dealerID");
            this.mContactGroup = (MenuItem) getArguments().getSerializable("contactGroup");
        }

        mTxtNothingFound = (TextView) view.findViewById(R.id.txtNothingFound);
        mTxtNothingFound.setText(mContext.getString(R.string.no_users_found));
        mTxtNothingFound.setVisibility(View.GONE);

        mSpinner = (LoadingWheel) view.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        // The wheel is set spinning now but stays hidden until loadData shows it for the request.
        mSpinner.spin();
        mSpinner.setVisibility(View.GONE);

        mGridDealerUsers = (LoadMoreGridView) view.findViewById(R.id.loadMoreGridView);
        mGridDealerUsers.setVisibility(View.GONE);

        mBottomLoader = (SmoothProgressBar) view.findViewById(R.id.loader);
        // Thin bar shown only while loadMore waits for a page, so the grid stays visible during
        // paging.
        mBottomLoader.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(mContext)
                .interpolator(new AccelerateInterpolator()).build());
        mBottomLoader.setSmoothProgressDrawableColor(Settings.getThemeColor(mContext));
        mBottomLoader.setSmoothProgressDrawableStrokeWidth(15f);
        mBottomLoader.setVisibility(View.GONE);

        // The first page is requested as soon as the view exists.
        loadData();

        return view;
    }

    private void loadData() {
        // Only the spinner is visible while the request runs; the response decides whether the
        // grid or the empty text appears.
        mSpinner.setVisibility(View.VISIBLE);
        mGridDealerUsers.setVisibility(View.GONE);
        mTxtNothingFound.setVisibility(View.GONE);

        Uri.Builder builder = new Uri.Builder();
        // The result is a relative string with no scheme or host, e.g. itemID 5, dealer "12" and
        // skip "0" give contacts/pages/users/5/users/12?skip=0.
        builder.path("contacts/pages/users/" + mContactGroup.itemID + "/users/" + mDealerID);
        builder.appendQueryParameter("skip", mNextSkip);

        // POST with a null body; the callback is a Kotlin function returning Unit, so the Java
        // lambda must return Unit.INSTANCE.
        NetworkRequestManager
                .Companion
                .getInstance(mContext).jsonObjectRequest(Request.Method.POST, builder.build().toString(), null, response -> {
                    mSpinner.setVisibility(View.GONE);

                    // On a null response the spinner is hidden but the grid and empty text stay
                    // hidden, leaving only the error dialog.
                    if (response == null) {
                        CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    } else {
                        UserMappingObject data = new Gson().fromJson(response.toString(), UserMappingObject.class);
                        if (data == null) {
                            CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                            dialog.setBtnOption1(dialog.simpleDismiss());
                        } else {
                            // The list is copied from data.data, so later appends in loadMore
                            // don't touch the parsed object.
                            mNextSkip = data.nextSkip;

                            // Update the cached copy of the items in the adapter.
                            mUsersList = new ArrayList<>(data.data);

                            if (mFirstTimeLoading)
                                mFirstTimeLoading = false;

                            // An empty first page shows the no-users text and installs neither
                            // adapter nor load-more listener.
                            if (data.data.isEmpty()) {
                                mGridDealerUsers.setVisibility(View.GONE);
                                mTxtNothingFound.setVisibility(View.VISIBLE);
                            } else {
                                mGridDealerUsers.setVisibility(View.VISIBLE);
                                mTxtNothingFound.setVisibility(View.GONE);

                                // A fresh adapter is set on every successful load; it reads
                                // mUsersList, so it sees the list assigned above.
                                mGridAdapter = new UserGridAdapter();
                                mGridDealerUsers.setAdapter(mGridAdapter);

                                // Setting "1" means one column; any other value gives two,
                                // matching the popup in setMenu.
                                if(Settings.getDealerUserWidgetType(mContext).equals("1"))
                                    mGridDealerUsers.setNumColumns(1);
                                else
                                    mGridDealerUsers.setNumColumns(2);


                                // Paging is wired only after a non-empty first page, so loadMore
                                // can rely on mUsersList and mGridAdapter being set.
                                mGridDealerUsers.setOnLoadMoreListener(UsersListWidget.this::loadMore);
                            }

                        }
                    }

                    return Unit.INSTANCE;

        });
    }

    /**
     * Requests the next page with the current mNextSkip and appends its users, keeping the rows
     * already loaded.
     */
    private void loadMore() {
        mBottomLoader.setVisibility(View.VISIBLE);
        Uri.Builder builder = new Uri.Builder();
        builder.path("contacts/pages/users/" + mContactGroup.itemID + "/users/" + mDealerID);
        builder.appendQueryParameter("skip", mNextSkip);

        NetworkRequestManager
                .Companion
                .getInstance(mContext).jsonObjectRequest(Request.Method.POST, builder.build().toString(), null, response -> {
                    mBottomLoader.setVisibility(View.GONE);

                    if (response == null) {
                        // Every outcome, error paths included, calls onLoadMoreComplete so the
                        // grid is told this load has ended.
                        mGridDealerUsers.onLoadMoreComplete();
                        CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    } else {
                        UserMappingObject data = new Gson().fromJson(response.toString(), UserMappingObject.class);

                        if (data != null) {
                            // Checked before the append, so it compares against the old size: with
                            // 20 users and last visible position 19, 19 + 1 == 20 means the user
                            // is at the end, and the grid scrolls to reveal the new rows.
                            if ((mGridDealerUsers.getLastVisiblePosition() + 1) == mUsersList.size()) {
                                mUsersList.addAll(data.data);
                                mNextSkip = data.nextSkip;

                                mGridAdapter.notifyDataSetChanged();
                                mGridDealerUsers.onLoadMoreComplete();
                                // Scrolls 200 pixels over 1500 milliseconds so the appended rows
                                // come into view.
                                mGridDealerUsers.smoothScrollBy(200, 1500);
                            } else {
                                // When the user has scrolled away from the end, the rows are
                                // appended without moving the grid.
                                mUsersList.addAll(data.data);
                                mNextSkip = data.nextSkip;

                                mGridAdapter.notifyDataSetChanged();
                                mGridDealerUsers.onLoadMoreComplete();
                            }
                        } else {
                            // A response that Gson parses to null keeps the loaded rows and the
                            // cursor unchanged and shows the error dialog.
                            mGridDealerUsers.onLoadMoreComplete();
                            CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                            dialog.setBtnOption1(dialog.simpleDismiss());
                        }
                    }

                    return Unit.INSTANCE;

        });
    }

    /**
     * Binds each User in mUsersList to a vertical or horizontal cell, chosen for all rows at once
     * by the stored widget type.
     */
    public class UserGridAdapter extends BaseAdapter {

        final LayoutInflater mInflater;

        public UserGridAdapter() {
            super();
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The row count follows mUsersList, which is only read here after loadData has
            // assigned it.
            return mUsersList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the User; getView reads mUsersList itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two types let the grid recycle each cell layout apart, so a convertView handed to
            // getView was inflated for the same type and its ViewHolder tag matches.
            return 2; // How many types you have.
        }

        @Override
        public int getItemViewType(int position) {

            // Setting "0" gives the vertical cell (type 0); any other value, "1" included, gives
            // the horizontal cell (type 1). Every row gets the same type.
            if (Settings.getDealerUserWidgetType(mContext).equals("0"))
                return 0;
            else
                return 1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            // getItemViewType returns only 0 or 1, so one of the two cases below always runs.
            final int type = getItemViewType(position);

            switch (type) {
                case 0: {
                    ViewHolder holder;

                    // Cells are inflated and searched with findViewById once; recycled cells reuse
                    // the ViewHolder stored in their tag.
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_vertical_grid_item, parent, false);
                        holder = new ViewHolder();

                        holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);
                        holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
                        holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
                        holder.spinner = (LoadingWheel) convertView.findViewById(R.id.spinner);
                        holder.frameLayout = (FrameLayout) convertView.findViewById(R.id.frameLayout);
                        holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
                        holder.txtOption1 = (TextView) convertView.findViewById(R.id.txtOption1);
                        holder.txtOption2 = (TextView) convertView.findViewById(R.id.txtOption2);
                        holder.txtOption3 = (TextView) convertView.findViewById(R.id.txtOption3);

                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }

                    //Bind data to views
                    User user = mUsersList.get(position);

                    // Swiping is turned off for these cells, so the SwipeLayout only wraps the
                    // content.
                    holder.swipeLayout.setSwipeEnabled(false);

                    // The theme colors are applied again on each bind, since a recycled cell may
                    // have been set up earlier.
                    holder.spinner.setBarColor(Settings.getThemeColor(mContext));
                    holder.spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                    holder.spinner.spin();

                    // Width and height are forced to the image_normal dimension in the vertical
                    // cell; the horizontal cell keeps its layout's size.
                    holder.imgAvatar.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.image_normal);

                    holder.imgAvatar.getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.image_normal);

                    // stockAvatar "0" loads the user's own image by key through S3FileDownloader;
                    // any other value loads a stock avatar URL with Glide. Both receive the cell's
                    // spinner along with the image view.
                    if (user.stockAvatar.equals("0"))
                        S3FileDownloader.setImage(user.avatarKey(), mContext, holder.spinner, holder.imgAvatar);
                    else
                        GlideLoader.setImage(mContext, holder.spinner, user.stockAvatarUrlString(), holder.imgAvatar);

                    holder.txtTitle.setText(user.name);

                    // The label color drops the alpha byte of the theme color: 0xFF3366CC masked
                    // with 0xFFFFFF formats as #3366CC. An empty or null email shows the
                    // not-indicated text in a fixed red instead.
                    if (user.email != null && !user.email.equals(""))
                        holder.txtOption1.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", 0xFFFFFF & Settings.getThemeColor(mContext)) + ">" + mContext.getString(R.string.email) + ": </font></b>" + user.email));
                    else
                        holder.txtOption1.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", 0xFFFFFF & Settings.getThemeColor(mContext)) + ">" + mContext.getString(R.string.email) + ": </font></b><font color=#EC5659>" + getString(R.string.not_indicated) + "</font>"));

                    if (user.phone != null && !user.phone.equals(""))
                        holder.txtOption2.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", 0xFFFFFF & Settings.getThemeColor(mContext)) + ">" + mContext.getString(R.string.phone) + ": </font></b>" + user.phone));
                    else
                        holder.txtOption2.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", 0xFFFFFF & Settings.getThemeColor(mContext)) + ">" + mContext.getString(R.string.phone) + ": </font></b><font color=#EC5659>" + getString(R.string.not_indicated) + "</font>"));


                    // The vertical cell shows no third line, so the address is hidden here.
                    holder.txtOption3.setVisibility(View.GONE);

                    // The listener is set again on each bind and captures this row's user, so a
                    // recycled cell opens the right user; UserInfo receives the userID under the
                    // "user" extra.
                    holder.linearLayout.setOnClickListener(v -> {
                        //Go to detail view

                        final Intent intent = new Intent(mContext, UserInfo.class);
                        intent.putExtra("user", user.userID);
                        startActivity(intent);
                        ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);

                    });

                    return convertView;
                }
                case 1: {
                    ViewHolder holder;

                    if (convertView == null) {
                        // Same binding as the vertical cell, except the avatar keeps its layout
                        // size and the third line shows the address.
                        convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, parent, false);
                        holder = new ViewHolder();

                        holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);
                        holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
                        holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
                        holder.spinner = (LoadingWheel) convertView.findViewById(R.id.spinner);
                        holder.frameLayout = (FrameLayout) convertView.findViewById(R.id.frameLayout);
                        holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
                        holder.txtOption1 = (TextView) convertView.findViewById(R.id.txtOption1);
                        holder.txtOption2 = (TextView) convertView.findViewById(R.id.txtOption2);
                        holder.txtOption3 = (TextView) convertView.findViewById(R.id.txtOption3);

                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }

                    //Bind data to views
                    User user = mUsersList.get(position);

                    holder.swipeLayout.setSwipeEnabled(false);

                    holder.spinner.setBarColor(Settings.getThemeColor(mContext));
                    holder.spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                    holder.spinner.spin();

                    // Same avatar source rule as in the vertical cell.
                    if (user.stockAvatar.equals("0"))
                        S3FileDownloader.setImage(user.avatarKey(), mContext, holder.spinner, holder.imgAvatar);
                    else
                        GlideLoader.setImage(mContext, holder.spinner, user.stockAvatarUrlString(), holder.imgAvatar);

                    holder.txtTitle.setText(user.name);

                    if (user.email != null && !user.email.equals(""))
                        holder.txtOption1.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", 0xFFFFFF & Settings.getThemeColor(mContext)) + ">" + mContext.getString(R.string.email) + ": </font></b>" + user.email));
                    else
                        holder.txtOption1.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", 0xFFFFFF & Settings.getThemeColor(mContext)) + ">" + mContext.getString(R.string.email) + ": </font></b><font color=#EC5659>" + getString(R.string.not_indicated) + "</font>"));

                    if (user.phone != null && !user.phone.equals(""))
                        holder.txtOption2.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", 0xFFFFFF & Settings.getThemeColor(mContext)) + ">" + mContext.getString(R.string.phone) + ": </font></b>" + user.phone));
                    else
                        holder.txtOption2.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", 0xFFFFFF & Settings.getThemeColor(mContext)) + ">" + mContext.getString(R.string.phone) + ": </font></b><font color=#EC5659>" + getString(R.string.not_indicated) + "</font>"));

                    // Null or empty addresses show the red not-indicated text, as for email and
                    // phone.
                    if (user.address != null && !user.address.equals(""))
                        holder.txtOption3.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", 0xFFFFFF & Settings.getThemeColor(mContext)) + ">" + mContext.getString(R.string.address) + ": </font></b>" + user.address));
                    else
                        holder.txtOption3.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", 0xFFFFFF & Settings.getThemeColor(mContext)) + ">" + mContext.getString(R.string.address) + ": </font></b><font color=#EC5659>" + getString(R.string.not_indicated) + "</font>"));

                    holder.linearLayout.setOnClickListener(v -> {
                        //Go to detail view

                        final Intent intent = new Intent(mContext, UserInfo.class);
                        intent.putExtra("user", user.userID);
                        startActivity(intent);
                        ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);

                    });
                    return convertView;
                }
            }

            // Reached only if a type other than 0 or 1 appeared, which getItemViewType does not
            // return.
            return convertView;
        }




    }

    /**
     * Holds the views of one inflated cell so rebinding skips findViewById.
     */
    private static final class ViewHolder {

        public ImageView imgAvatar;
        public LoadingWheel spinner;
        public FrameLayout frameLayout;

        public TextView txtTitle;
        public TextView txtOption1;
        public TextView txtOption2;
        public TextView txtOption3;

        public LinearLayout linearLayout;
        public SwipeLayout swipeLayout;

    }

    /**
     * Returns a listener for the host to attach to a view; each click builds a popup anchored on
     * the clicked view.
     */
    public View.OnClickListener setMenu() {
        return view -> {
            // Skipped when the fragment is not attached to an activity.
            if (isAdded()) {
                final PopupMenu popup = new PopupMenu(mContext, view);
                final Menu menu = popup.getMenu();

                // Only the opposite layout is offered: in one-column list mode the item is "grid
                // view" with id 1, otherwise "list view" with id 2.
                if(Settings.getDealerUserWidgetType(mContext).equals("1"))
                    menu.add(1, 1, 1, mContext.getString(R.string.grid_view));
                else
                    menu.add(1, 2, 1, mContext.getString(R.string.list_view));

                // Set an OnMenuItemClickListener to handle menu item clicks
                popup.setOnMenuItemClickListener(item -> {
                    // Handle the menu item
                    switch (item.getItemId()) {

                        case 1:

                            // Switches to the two-column vertical cells; notifyDataSetChanged
                            // makes the adapter rebind with getItemViewType now returning 0. If no
                            // adapter exists yet, only the setting and column count change.
                            Settings.setDealerUserWidgetType(mContext, "0");
                            mGridDealerUsers.setNumColumns(2);
                            if (mGridAdapter != null)
                                mGridAdapter.notifyDataSetChanged();
                            break;

                        case 2:

                            // Switches to the one-column horizontal cells, the reverse of the case
                            // above.
                            Settings.setDealerUserWidgetType(mContext, "1");
                            mGridDealerUsers.setNumColumns(1);
                            if (mGridAdapter != null)
                                mGridAdapter.notifyDataSetChanged();
                            break;
                    }

                    // Returning true marks the click as handled.
                    return true;
                });

                // Finally show the menu
                popup.show();
            }
        };
    }
    /**
     * Gson target for each page response. This fragment reads only nextSkip and data; nextSkip
     * becomes the skip value of the next request.
     */
    private static class UserMappingObject implements Serializable {
        public String total;
        public String nextSkip;

        public List<User> users;
        public List<User> data;
    }
}
