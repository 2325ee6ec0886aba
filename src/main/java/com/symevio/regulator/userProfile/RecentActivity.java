/*
 * Shows a paged activity log for a user, with a filter for the kind of action, using Volley
 * through NetworkRequestManager and Gson to read each page. onCreate sets up the action bar,
 * builds the five filter choices and starts the first load. loadData either replaces the whole
 * list (first load or new filter) or appends a page (load more), and both paths share
 * mRecentActivity, mNextSkip and mSelectedFilter with the adapter and the filter dialog. The
 * adapter and load-more listener are set up only after a non-empty first page, so load-more cannot
 * run before mRecentActivity and mAdapter exist.
 */
package com.symevio.regulator.userProfile;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.dialogs.SingleItemSelectDialog;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.objects.FilterGroup;
import com.symevio.regulator.objects.TimeLine;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class RecentActivity extends FragmentActivity {
    private LoadMoreListView mLvRecentActivity;
    private List<TimeLine> mRecentActivity;
    private List<FilterGroup> mFilterList;
    /**
     * Offset sent as "skip"; it starts at 0, is reset to 0 on a filter change, and is otherwise
     * replaced by the server's nextSkip after each page (for example 0, then 20 if the server
     * returns 20).
     */
    private Integer mNextSkip = 0;
    private TextView mTxtNoRecentActivity;
    private RecentActivityListAdapter mAdapter;
    private RelativeLayout loaderView;
    /**
     * Group ID of the selected filter; "0" means all kinds and leaves out the type parameter.
     */
    private String mSelectedFilter = "0";
    /**
     * Taken from the "userID" extra; when it is null or empty the logged-in user's ID is used
     * instead.
     */
    private String mUserID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadmore_listview);

        //Instantiate side menu
        new SideMenu(this);
        // Full-screen loader, shown only during a first or filtered load; load-more uses the
        // list's own indicator.
        loaderView = findViewById(R.id.loaderView);

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            mUserID = extras.getString("userID");
        }

        //Instantiate a custom actionbar on top of the application
        final CustomActionBar customActionBar = new CustomActionBar(this
                , R.id.frameHeader
                , 1
                , R.id.btnBack
                , R.id.txtLayoutName
                , R.id.btnOption
                , R.id.btnExtra);
        customActionBar.setValues(getString(R.string.recent_activity).toUpperCase(), getString(R.string.filter));
        //Set the back button's action
        customActionBar.setBackAction(v -> onBackPressed());
        // The option button opens the filter dialog; its label is the filter string set just
        // above.
        customActionBar.setOptionAction(v -> showFilterDialog());

        mLvRecentActivity = findViewById(R.id.loadMoreListView);
        mTxtNoRecentActivity = findViewById(R.id.txtNothingFound);

        // The filter list must exist before any dialog is opened, and the first load uses the
        // default "0" filter.
        makeFilterList();
        loadData(false);
    }

    /**
     * isLoadMore selects append mode and the matching way to end the loading state; false replaces
     * the list and shows the full-screen loader.
     */
    private void loadData(boolean isLoadMore) {
        if (!isLoadMore) {
            loaderView.setVisibility(View.VISIBLE);
        }

        final Uri.Builder retURL = new Uri.Builder();
        retURL.path("users/logs");
        // For user "u" on page one with filter "3", the path becomes
        // users/logs?id=u&skip=0&type=3.
        if (mUserID == null || mUserID.equals("")) {
            retURL.appendQueryParameter("id", Settings.loginResult.user.userID);
        } else {
            retURL.appendQueryParameter("id", mUserID);
        }
        retURL.appendQueryParameter("skip", mNextSkip.toString());
        if (!mSelectedFilter.equals("0")) {
            retURL.appendQueryParameter("type", mSelectedFilter);
        }

        //Request data from the server
        final String requestFilter = mSelectedFilter;
        // The filter is copied into requestFilter before the async call so the response can tell
        // whether the user changed the filter while the page was in flight.
        NetworkRequestManager mNetworkManager = NetworkRequestManager.Companion.getInstance(this);
        mNetworkManager.jsonObjectRequest(
                Request.Method.GET,
                retURL.build().toString(),
                null,
                response -> {
                    // Each failure branch hides the loader for a first load, or ends load-more for
                    // an append, so neither state stays active after an error.
                    if (response == null) {
                        final CustomDialog cd = new CustomDialog(RecentActivity.this,
                                -1,
                                getString(R.string.error), getString(R.string.functional_error));
                        // The only button on the error dialog dismisses it.
                        cd.setBtnOption1(cd.simpleDismiss());
                        if (!isLoadMore) {
                            loaderView.setVisibility(View.GONE);
                        } else {
                            mLvRecentActivity.onLoadMoreComplete();
                        }
                        return Unit.INSTANCE;
                    }

                    final Gson gson = new Gson();
                    try {
                        // Gson fills data and nextSkip from the response JSON; bad JSON throws
                        // JsonSyntaxException, which is handled below.
                        final RecentActivityMappingObject mappingObject = gson.fromJson(response.toString(), RecentActivityMappingObject.class);
                        if (mappingObject == null) {
                            final CustomDialog cd = new CustomDialog(RecentActivity.this,
                                    -1,
                                    getString(R.string.error), getString(R.string.functional_error));
                            cd.setBtnOption1(cd.simpleDismiss());
                            if (!isLoadMore) {
                                loaderView.setVisibility(View.GONE);
                            } else {
                                mLvRecentActivity.onLoadMoreComplete();
                            }
                            return Unit.INSTANCE;
                        }
                        // Append mode adds to the existing list and adapter, which exist only
                        // because a non-empty first load set them up.
                        if (isLoadMore) {
                            // A page requested under an earlier filter is discarded.
                            if (!requestFilter.equals(mSelectedFilter)) {
                                mLvRecentActivity.onLoadMoreComplete();
                                return Unit.INSTANCE;
                            }
                            // When the last visible position equals the old item count, the row
                            // just past the last item is on screen, so after appending the list
                            // scrolls 200 pixels over 1500 ms to bring the new rows into view.
                            if (mLvRecentActivity.getLastVisiblePosition() == mRecentActivity.size()) {
                                mRecentActivity.addAll(mappingObject.data);
                                mNextSkip = mappingObject.nextSkip;

                                mAdapter.notifyDataSetChanged();

                                mLvRecentActivity.onLoadMoreComplete();
                                mLvRecentActivity.smoothScrollBy(200, 1500);
                            } else {
                                mRecentActivity.addAll(mappingObject.data);
                                mNextSkip = mappingObject.nextSkip;

                                mAdapter.notifyDataSetChanged();

                                mLvRecentActivity.onLoadMoreComplete();
                            }
                        } else {
                            // Replace mode swaps in a new list, so rows from an earlier filter or
                            // page never mix with the new result.
                            mNextSkip = mappingObject.nextSkip;
                            mRecentActivity = new ArrayList<>(mappingObject.data);

                            // An empty result hides the list and shows the "nothing found" text
                            // instead.
                            if (mRecentActivity.isEmpty()) {
                                mLvRecentActivity.setVisibility(View.GONE);
                                mTxtNoRecentActivity.setVisibility(View.VISIBLE);
                            } else {
                                mLvRecentActivity.setVisibility(View.VISIBLE);
                                mTxtNoRecentActivity.setVisibility(View.GONE);

                                //Now build the list view adapter
                                mAdapter = new RecentActivityListAdapter();
                                // A fresh adapter is set each time a non-empty replace load
                                // finishes.
                                mLvRecentActivity.setAdapter(mAdapter);

                                // Each load-more call fetches the next page in append mode, using
                                // the offset saved from the previous response.
                                mLvRecentActivity.setOnLoadMoreListener(() -> {
                                    loadData(true);
                                });
                            }
                            // The loader is hidden in both the empty and non-empty cases of a
                            // replace load.
                            loaderView.setVisibility(View.GONE);
                        }
                    } catch (JsonSyntaxException e) {
                        // The parse exception's text is shown as the dialog message.
                        final CustomDialog cd = new CustomDialog(RecentActivity.this,
                                -1,
                                getString(R.string.error), e.toString());
                        cd.setBtnOption1(cd.simpleDismiss());
                        if (!isLoadMore) {
                            loaderView.setVisibility(View.GONE);
                        } else {
                            mLvRecentActivity.onLoadMoreComplete();
                        }
                        return Unit.INSTANCE;
                    }

                    // The callback is a Kotlin function type, so every path returns Unit.INSTANCE.
                    return Unit.INSTANCE;
                });
    }

    /**
     * The IDs "1" to "4" match the type codes the adapter maps to icons, and "0" stands for all
     * types.
     */
    private void makeFilterList() {
        mFilterList = new ArrayList<>();

        String[] nameArr = {getString(R.string.all), getString(R.string.viewed), getString(R.string.added),
                getString(R.string.deleted), getString(R.string.edited)};
        String[] idArr = {"0", "1", "2", "3", "4"};

        // The count of 5 matches the length of both arrays, pairing each name with the ID at the
        // same index.
        for (int i = 0; i < 5; i++) {
            FilterGroup fg = new FilterGroup();
            fg.name = nameArr[i];
            fg.groupID = idArr[i];

            mFilterList.add(fg);
        }
    }

    private void showFilterDialog() {
        final SingleItemSelectDialog filterD = new SingleItemSelectDialog(RecentActivity.this, getString(R.string.set_filter), mFilterList, mSelectedFilter);
        filterD.setOnItemClickListener((arg0, v, position, arg3) -> {
            // Choosing a filter resets the offset and reloads from the start in replace mode.
            mSelectedFilter = mFilterList.get(position).groupID;
            filterD.dialogDismiss();
            mNextSkip = 0;
            loadData(false);
        });
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition is called right after finish so the closing animation is used
        // for this exit.
        finish();
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }

    // static to save the reference to the outer class and to avoid access to
    // any members of the containing class
    private static final class ViewHolder {
        RelativeLayout lineTop;
        RelativeLayout lineBottom;
        ImageView imgType;
        TextView txtTitle;
        ImageView imgClock;
        TextView txtDate;
        ImageView imgUser;
        TextView txtUser;
    }

    public class RecentActivityListAdapter extends BaseAdapter {
        final LayoutInflater mInflater;

        /**
         * Uses the activity's inflater service, so it needs the activity to exist, which it always
         * does since it is an inner class.
         */
        private RecentActivityListAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mRecentActivity.size();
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
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unnecessary calls
            // to findViewById() on each row.
            final ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is no need to re-inflate it.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_dealer_history, parent, false);
                holder = new ViewHolder();
                holder.lineTop = convertView.findViewById(R.id.lineTop);
                holder.lineBottom = convertView.findViewById(R.id.lineBottom);
                holder.imgType = convertView.findViewById(R.id.imgType);
                holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                holder.imgClock = convertView.findViewById(R.id.imgClock);
                holder.txtDate = convertView.findViewById(R.id.txtDate);
                holder.imgUser = convertView.findViewById(R.id.imgUser);
                holder.txtUser = convertView.findViewById(R.id.txtUser);
                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView and the ImageView.
                holder = (ViewHolder) convertView.getTag();
            }

            // The user icon and name in this shared row layout are always hidden, because every
            // entry belongs to the same user.
            holder.imgUser.setVisibility(View.GONE);
            holder.txtUser.setVisibility(View.GONE);

            holder.lineTop.setBackgroundColor(Settings.getThemeColor(RecentActivity.this));
            holder.lineBottom.setBackgroundColor(Settings.getThemeColor(RecentActivity.this));
            holder.imgType.setColorFilter(Settings.getThemeColor(RecentActivity.this));
            holder.imgClock.setColorFilter(Settings.getThemeColor(RecentActivity.this));

            // Types "1" to "4" pick the info, save, delete and edit icons; any other type sets no
            // image here.
            switch (mRecentActivity.get(position).type) {
                case "1":
                    holder.imgType.setImageResource(R.drawable.round_info);
                    break;
                case "2":
                    holder.imgType.setImageResource(R.drawable.round_save);
                    break;
                case "3":
                    holder.imgType.setImageResource(R.drawable.round_delete);
                    break;
                case "4":
                    holder.imgType.setImageResource(R.drawable.round_edit);
                    break;
                default:
                    break;
            }

            // The entry's lang text goes through TextFormatting.clearText and then html2text
            // before it is shown as the title.
            holder.txtTitle.setText(TextFormatting.html2text(TextFormatting.clearText(mRecentActivity.get(position).lang)));
            holder.txtDate.setText(mRecentActivity.get(position).date);

            return convertView;
        }
    }

    /**
     * Gson target for one page: the entries in data and the offset for the next request in
     * nextSkip.
     */
    private static class RecentActivityMappingObject implements Serializable {
        public List<TimeLine> data;
        /**
         * As an int, nextSkip stays 0 when the field is missing from the response.
         */
        public int nextSkip;
    }
}
