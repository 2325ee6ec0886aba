/*
 * Shows the users of one contact group for one dealer as a swipeable set of pages, each holding up
 * to four users as a two-column grid or a single-column list, as chosen by a stored setting.
 * onCreateView sizes the pager from a measured sample cell and then calls loadData. loadData
 * fetches the first four users, creates one empty PagerView per page of the reported total, and
 * fills only page 0. Selecting a page that is still empty triggers loadMore, which fetches the
 * next batch using the server's nextSkip and puts it into that page. The pop-up menu flips the
 * setting, animates the pager height and asks the pager to rebuild its pages.
 */
package com.symevio.regulator.dealers.widgets.users;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.HeightResizeAnimation;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.CustomViewPager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.DealerWidget;
import com.symevio.regulator.objects.MenuItem;
import com.symevio.regulator.objects.User;
import com.symevio.regulator.other.UserInfo;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import kotlin.Unit;

public class UsersTabWidget extends Fragment {
    private Context mContext;
    /**
     * Sent as the skip query parameter. It starts at "0" and is replaced by the server's nextSkip
     * after every parsed response, so each request continues where the previous one stopped.
     */
    private String mNextSkip = "0";
    private MenuItem mContactGroup;
    private String mDealerID;
    private DealerWidget mDealerWidget;
    private TextView mTxtNothingFound;
    private CustomViewPager mViewPager;
    private UnderlinePageIndicator mIndicator;
    /**
     * Holds only the batch from the latest loadData response. It is copied into page 0, and later
     * batches go straight into their own pages.
     */
    private final List<User> mUsersList = new ArrayList<>();
    private LoadingWheel mSpinner;
    /**
     * One entry per pager page, shared by reference with PagerAdapter, so clearing or refilling it
     * changes what the adapter reports.
     */
    private final Vector<PagerView> mViewPagerPages = new Vector<>();
    private boolean mFirstTimeLoading = true;
    /**
     * The page index to fill when the loadMore response arrives. It is recorded on every page
     * selection, before the request starts.
     */
    private int mViewPagerCurrentItem = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_card_pager_with_header, container, false);
        mContext = getActivity();
        // loadData dereferences mContactGroup.itemID, so the contactGroup argument must be
        // present, or the first load fails with a null dereference.
        if (getArguments() != null) {
            mDealerID = getArguments().getString("dealerID");
            mContactGroup = (MenuItem) getArguments().getSerializable("contactGroup");
            mDealerWidget = (DealerWidget) getArguments().getSerializable("dealerWidget");
        }
        mTxtNothingFound = rootView.findViewById(R.id.txtNothingFound);
        mTxtNothingFound.setText(mContext.getString(R.string.no_users_found));
        mViewPager = rootView.findViewById(R.id.viewPager);
        mIndicator = rootView.findViewById(R.id.indicator);
        // The pager height is fixed to four users. With setting "0" (grid), a vertical cell is
        // measured and doubled for two rows of two columns. With any other setting (list), a
        // horizontal cell is measured and multiplied by four rows.
        if (Settings.getDealerUserWidgetType(mContext).equals("0")) {
            View view = inflater.inflate(R.layout.cell_universal_vertical_grid_item, null);
            view.findViewById(R.id.txtOption3).setVisibility(View.GONE);
            // The avatar is resized before measuring so the sample matches the size getView gives
            // real cells; otherwise the measured height could differ from the rendered one.
            view.findViewById(R.id.imgAvatar).getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.image_normal);
            view.findViewById(R.id.imgAvatar).getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.image_normal);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // For example, a vertical cell measuring 150 px gives a 300 px pager, which fits two
            // grid rows.
            mViewPager.getLayoutParams().height = view.getMeasuredHeight() * 2;
        } else {
            View view = inflater.inflate(R.layout.cell_universal_horizontal_grid_item, null);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // For example, a horizontal cell measuring 90 px gives a 360 px pager, which fits four
            // list rows.
            mViewPager.getLayoutParams().height = view.getMeasuredHeight() * 4;
        }

        mSpinner = rootView.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        // The spinner runs while loadData's request is pending; loadData also makes it visible.
        mSpinner.spin();

        TextView txtWidgetTitle = rootView.findViewById(R.id.txtWidgetTitle);
        if (mDealerWidget != null) {
            txtWidgetTitle.setText(mDealerWidget.name);
        }
        ImageView imgMenu = rootView.findViewById(R.id.imgMenu);
        imgMenu.setColorFilter(Settings.getThemeColor(mContext));
        // The menu is built anew on every tap, so it always reflects the current setting.
        imgMenu.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(mContext, imgMenu);
            // Only the mode that is not active is offered: item id 1 switches to grid ("0"), item
            // id 2 switches to list ("1").
            if (Settings.getDealerUserWidgetType(mContext).equals("1")) {
                popup.getMenu().add(1, 1, 1, mContext.getString(R.string.grid_view));
            } else {
                popup.getMenu().add(1, 2, 1, mContext.getString(R.string.list_view));
            }
            popup.setOnMenuItemClickListener(item -> {
                HeightResizeAnimation resizeAnimation;
                switch (item.getItemId()) {
                    // Stores grid mode, then measures a vertical cell the same way onCreateView
                    // does, so the animated height matches two grid rows.
                    case 1: {
                        Settings.setDealerUserWidgetType(mContext, "0");
                        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = layoutInflater.inflate(R.layout.cell_universal_vertical_grid_item, null);
                        view.findViewById(R.id.txtOption3).setVisibility(View.GONE);
                        view.findViewById(R.id.imgAvatar).getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.image_normal);
                        view.findViewById(R.id.imgAvatar).getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.image_normal);
                        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        // Animates the pager from its current height to the new one over 50 ms,
                        // instead of jumping straight to it.
                        resizeAnimation = new HeightResizeAnimation(mViewPager, view.getMeasuredHeight() * 2, mViewPager.getLayoutParams().height);
                        resizeAnimation.setDuration(50);
                        mViewPager.startAnimation(resizeAnimation);
                        // The adapter is null until a non-empty first load. Before that, only the
                        // setting and the height change. After it, notifyDataSetChanged makes the
                        // pager call instantiateItem again, which picks gridView or listView from
                        // the new setting.
                        if(mViewPager.getAdapter() != null) {
                            mViewPager.getAdapter().notifyDataSetChanged();
                        }
                        return true;
                    }
                    // Stores list mode and resizes the pager to four horizontal rows, mirroring
                    // the grid case.
                    case 2: {
                        Settings.setDealerUserWidgetType(mContext, "1");
                        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = layoutInflater.inflate(R.layout.cell_universal_horizontal_grid_item, null);
                        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        resizeAnimation = new HeightResizeAnimation(mViewPager, view.getMeasuredHeight() * 4, mViewPager.getLayoutParams().height);
                        resizeAnimation.setDuration(50);
                        mViewPager.startAnimation(resizeAnimation);
                        if(mViewPager.getAdapter() != null) {
                            mViewPager.getAdapter().notifyDataSetChanged();
                        }
                        return true;
                    }
                    default: {
                        return true;
                    }
                }

            });
            popup.show();
        });
        // Starts the first fetch once the views are bound, because the response handlers touch
        // mTxtNothingFound, mViewPager, mIndicator and mSpinner.
        loadData();
        return rootView;
    }

    /**
     * Fetches the first batch and builds every page from it. All content views are hidden behind
     * the spinner until the response decides between the pager and the "nothing found" text. Each
     * call discards the previous pages and creates a new PagerAdapter.
     */
    private void loadData() {
        mTxtNothingFound.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mIndicator.setVisibility(View.GONE);
        mSpinner.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        // The path combines the contact group's itemID and the dealer ID. The same path is rebuilt
        // in loadMore, so the two must stay in step.
        builder.path("contacts/pages/users/" + mContactGroup.itemID + "/users/" + mDealerID);
        builder.appendQueryParameter("skip", mNextSkip);
        // take is 4 because each page shows exactly four users; changing it also requires changing
        // the page count and the pager height.
        builder.appendQueryParameter("take", "4");

        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.POST, builder.build().toString(), null, response -> {
            // A null response leaves "nothing found" visible and builds an error dialog whose
            // first button dismisses it.
            if (response == null) {
                mSpinner.setVisibility(View.GONE);
                mTxtNothingFound.setVisibility(View.VISIBLE);
                final CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            } else {
                Gson gson = new Gson();
                // Gson maps the JSON fields onto UserMappingObject by name.
                UserMappingObject webObject = gson.fromJson(response.toString(), UserMappingObject.class);
                if (webObject == null) {
                    mSpinner.setVisibility(View.GONE);
                    mTxtNothingFound.setVisibility(View.VISIBLE);
                    final CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                } else {
                    // The batch is copied into mUsersList rather than kept by reference, so a
                    // later response cannot change what page 0 holds.
                    mNextSkip = webObject.nextSkip;
                    mUsersList.clear();
                    mUsersList.addAll(webObject.data);
                    if (mFirstTimeLoading) {
                        mFirstTimeLoading = false;
                    }

                    // An empty data list shows "nothing found" and leaves the existing pages and
                    // adapter untouched.
                    if (webObject.data.isEmpty()) {
                        mSpinner.setVisibility(View.GONE);
                        mViewPager.setVisibility(View.GONE);
                        mIndicator.setVisibility(View.GONE);
                        mTxtNothingFound.setVisibility(View.VISIBLE);
                    } else {
                        mViewPager.setVisibility(View.VISIBLE);
                        mIndicator.setVisibility(View.VISIBLE);
                        mSpinner.setVisibility(View.GONE);
                        mTxtNothingFound.setVisibility(View.GONE);

                        // Old pages are dropped and recreated, each with a new ListView and
                        // GridView, so views from an earlier load are never reused.
                        mViewPagerPages.clear();
                        // total arrives as a string and must parse as a number. For example, total
                        // "10" gives ceil(10 / 4.0) = ceil(2.5) = 3 pages; the last page will hold
                        // two users once it is loaded.
                        int totalPages = (int) Math.ceil(Double.parseDouble(webObject.total) / 4.0);
                        for (int i = 0; i < totalPages; i++) {
                            ListView listView = new ListView(mContext);
                            listView.setDivider(null);
                            GridView gridView = new GridView(mContext);
                            // Two columns times the two rows the pager height allows gives the
                            // four users per page.
                            gridView.setNumColumns(2);
                            PagerView pagerView = new PagerView();
                            pagerView.listView = listView;
                            pagerView.gridView = gridView;
                            pagerView.users = new ArrayList<>();
                            mViewPagerPages.add(pagerView);
                        }
                        PagerAdapter pagerAdapter = new PagerAdapter(mViewPagerPages);
                        mViewPager.setAdapter(pagerAdapter);
                        mViewPager.setCurrentItem(0);
                        // Only page 0 is filled now; the remaining pages keep empty lists until
                        // they are selected.
                        mViewPagerPages.get(mViewPager.getCurrentItem()).users = new ArrayList<>(mUsersList);
                        mViewPagerPages.get(mViewPager.getCurrentItem()).setAdapter();

                        // The indicator is bound to the pager and coloured with the theme colours,
                        // with fading turned off so the underline stays visible.
                        mIndicator.setViewPager(mViewPager, 0);
                        mIndicator.setBackgroundColor(Settings.getThemeAlphaColor(mContext));
                        mIndicator.setSelectedColor(Settings.getThemeColor(mContext));
                        mIndicator.setFades(false);
                        // The indicator becomes the pager's page-change listener and passes the
                        // events on, so this listener must be set on the indicator and not on the
                        // pager.
                        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                // An empty user list marks a page that has not been fetched yet.
                                // Any page that already has users is not fetched again when
                                // revisited.
                                if (mViewPagerPages.get(position).users.isEmpty()) {
                                    mViewPagerCurrentItem = mViewPager.getCurrentItem();
                                    loadMore();
                                } else {
                                    mViewPagerCurrentItem = mViewPager.getCurrentItem();
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                    }
                }
            }
            return Unit.INSTANCE;
        });

    }

    /**
     * Fetches the next batch for the page recorded in mViewPagerCurrentItem, with the same path
     * and take as loadData and the current mNextSkip. The batch goes to whichever page was
     * selected, so pages only match their server order when they are visited one step at a time.
     */
    private void loadMore() {
        // Paging is disabled so the user cannot leave the page before its response arrives;
        // otherwise the users would land on a page the user has already left. It is re-enabled
        // once the response arrives.
        mViewPager.setPagingEnabled(false);
        mTxtNothingFound.setVisibility(View.GONE);
        mSpinner.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("contacts/pages/users/" + mContactGroup.itemID + "/users/" + mDealerID);
        builder.appendQueryParameter("skip", mNextSkip);
        builder.appendQueryParameter("take", "4");

        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.POST, builder.build().toString(), null, response -> {
            // The spinner is hidden and paging is re-enabled on every response, including null, so
            // a failed request never leaves the pager locked.
            mSpinner.setVisibility(View.GONE);
            mViewPager.setPagingEnabled(true);
            // On a null response the page keeps its empty list, so selecting it again later
            // retries the fetch.
            if (response == null) {
                final CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            } else {
                Gson gson = new Gson();
                UserMappingObject webObject = gson.fromJson(response.toString(), UserMappingObject.class);
                mViewPager.setPagingEnabled(true);
                mTxtNothingFound.setVisibility(View.GONE);
                if (webObject != null) {
                    mNextSkip = webObject.nextSkip;
                    // The page gets its own copy of the batch, and setAdapter then rebinds both of
                    // its views, so the grid and the list show the new users.
                    mViewPagerPages.get(mViewPagerCurrentItem).users = new ArrayList<>(webObject.data);
                    mViewPagerPages.get(mViewPagerCurrentItem).setAdapter();
                } else {
                    final CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                }
            }
            return Unit.INSTANCE;
        });

    }


    /**
     * Binds one page's users to cells. Each PagerView creates two of these, one for its grid and
     * one for its list, over the same list.
     */
    public class WidgetAdapter extends BaseAdapter {

        private final List<User> users;
        /**
         * Created when the adapter is constructed, from the fragment's context, which must already
         * be set by onCreateView.
         */
        final LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public WidgetAdapter(List<User> users) {
            this.users = users;
        }

        @Override
        public int getCount() {
            return users.size();
        }

        /**
         * Returns the position itself rather than the User; callers wanting the user must index
         * the list.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * The view type follows the current setting on each call, so after a mode switch recycled
         * cells of the other layout are not reused.
         */
        @Override
        public int getItemViewType(int position) {
            if (Settings.getDealerUserWidgetType(mContext).equals("0")) {
                return 0;
            }
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Ids are the positions, which stay stable because an adapter's list is replaced only by
         * creating a new adapter.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Both cases reuse a cached ViewHolder from the convertView tag, then rebind every field,
         * because a recycled cell may still show another user.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            int type = getItemViewType(position);
            View result = convertView;
            switch (type) {
                case 0: {
                    // convertView is created with this same layout only, because getViewTypeCount
                    // and getItemViewType keep the types apart.
                    if (convertView == null) {
                        result = mInflater.inflate(R.layout.cell_universal_vertical_grid_item, parent, false);
                        holder = new ViewHolder();
                        holder.swipeLayout = result.findViewById(R.id.swipeLayout);
                        holder.linearLayout = result.findViewById(R.id.linearLayout);
                        holder.imgAvatar = result.findViewById(R.id.imgAvatar);
                        holder.spinner = result.findViewById(R.id.spinner);
                        holder.frameLayout = result.findViewById(R.id.frameLayout);
                        holder.txtTitle = result.findViewById(R.id.txtTitle);
                        holder.txtOption1 = result.findViewById(R.id.txtOption1);
                        holder.txtOption2 = result.findViewById(R.id.txtOption2);
                        holder.txtOption3 = result.findViewById(R.id.txtOption3);
                        result.setTag(holder);
                    } else {
                        holder = (ViewHolder) result.getTag();
                    }
                    User user = users.get(position);
                    holder.swipeLayout.setSwipeEnabled(false);
                    holder.spinner.setBarColor(Settings.getThemeColor(mContext));
                    holder.spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                    holder.spinner.spin();
                    // Set on every bind, matching the size used when onCreateView measured the
                    // sample cell for the pager height.
                    holder.imgAvatar.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.image_normal);
                    holder.imgAvatar.getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.image_normal);
                    // A stockAvatar of "0" means the avatar is loaded through S3FileDownloader by
                    // key. Any other value loads a stock image URL through Glide. Both loaders
                    // receive the cell's spinner.
                    if (user.stockAvatar.equals("0")) {
                        S3FileDownloader.setImage(user.avatarKey(), mContext, holder.spinner, holder.imgAvatar);
                    } else {
                        GlideLoader.setImage(mContext, holder.spinner, user.stockAvatarUrlString(), holder.imgAvatar);
                    }
                    holder.txtTitle.setText(user.name);

                    if (user.email != null && !user.email.equals("")) {
                        // The theme colour is masked to its low 24 bits to drop the alpha channel.
                        // For example, 0xFF3366CC formats as "#3366CC" in the font tag, so the
                        // label is drawn in the theme colour.
                        holder.txtOption1.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(mContext))) + ">" + mContext.getString(R.string.email) + ": </font></b>" + user.email));
                    } else {
                        // A null or empty email still shows the label, followed by the
                        // not_indicated text in a fixed red, so the cell keeps the same number of
                        // lines.
                        holder.txtOption1.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(mContext))) + ">" + mContext.getString(R.string.email) + ": </font></b>" + "<font color=#EC5659>" + getString(R.string.not_indicated) + "</font>"));
                    }

                    if (user.phone != null && !user.phone.equals("")) {
                        holder.txtOption2.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(mContext))) + ">" + mContext.getString(R.string.phone) + ": </font></b>" + user.phone));
                    } else {
                        holder.txtOption2.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(mContext))) + ">" + mContext.getString(R.string.phone) + ": </font></b>" + "<font color=#EC5659>" + getString(R.string.not_indicated) + "</font>"));
                    }

                    // The grid cell hides the third line, which keeps it at the height measured
                    // for the pager.
                    holder.txtOption3.setVisibility(View.GONE);

                    // The listener captures this position's user, so it is rebound on every
                    // getView call; otherwise a recycled cell would open the previous user.
                    holder.linearLayout.setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, UserInfo.class);
                        intent.putExtra("user", user.userID);
                        startActivity(intent);
                        ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                    });

                    return result;
                }

                // The list cell shows the same fields as the grid cell plus the address line, and
                // keeps its avatar at the layout's size.
                case 1: {
                    if (convertView == null) {
                        result = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, parent, false);
                        holder = new ViewHolder();
                        holder.swipeLayout = result.findViewById(R.id.swipeLayout);
                        holder.linearLayout = result.findViewById(R.id.linearLayout);
                        holder.imgAvatar = result.findViewById(R.id.imgAvatar);
                        holder.spinner = result.findViewById(R.id.spinner);
                        holder.frameLayout = result.findViewById(R.id.frameLayout);
                        holder.txtTitle = result.findViewById(R.id.txtTitle);
                        holder.txtOption1 = result.findViewById(R.id.txtOption1);
                        holder.txtOption2 = result.findViewById(R.id.txtOption2);
                        holder.txtOption3 = result.findViewById(R.id.txtOption3);
                        result.setTag(holder);
                    } else {
                        holder = (ViewHolder) result.getTag();
                    }
                    User user = users.get(position);
                    holder.swipeLayout.setSwipeEnabled(false);
                    holder.spinner.setBarColor(Settings.getThemeColor(mContext));
                    holder.spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                    holder.spinner.spin();
                    if (user.stockAvatar.equals("0")) {
                        S3FileDownloader.setImage(user.avatarKey(), mContext, holder.spinner, holder.imgAvatar);
                    } else {
                        GlideLoader.setImage(mContext, holder.spinner, user.stockAvatarUrlString(), holder.imgAvatar);
                    }
                    holder.txtTitle.setText(user.name);

                    if (user.email != null && !user.email.equals("")) {
                        holder.txtOption1.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(mContext))) + ">" + mContext.getString(R.string.email) + ": </font></b>" + user.email));
                    } else {
                        holder.txtOption1.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(mContext))) + ">" + mContext.getString(R.string.email) + ": </font></b>" + "<font color=#EC5659>" + getString(R.string.not_indicated) + "</font>"));
                    }

                    if (user.phone != null && !user.phone.equals("")) {
                        holder.txtOption2.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(mContext))) + ">" + mContext.getString(R.string.phone) + ": </font></b>" + user.phone));
                    } else {
                        holder.txtOption2.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(mContext))) + ">" + mContext.getString(R.string.phone) + ": </font></b>" + "<font color=#EC5659>" + getString(R.string.not_indicated) + "</font>"));
                    }

                    // Address follows the same rule as email and phone: a label in the theme
                    // colour, with the not_indicated text in red when the value is null or empty.
                    if (user.address != null && !user.address.equals("")) {
                        holder.txtOption3.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(mContext))) + ">" + mContext.getString(R.string.address) + ": </font></b>" + user.address));
                    } else {
                        holder.txtOption3.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(mContext))) + ">" + mContext.getString(R.string.address) + ": </font></b>" + "<font color=#EC5659>" + getString(R.string.not_indicated) + "</font>"));
                    }

                    holder.linearLayout.setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, UserInfo.class);
                        intent.putExtra("user", user.userID);
                        startActivity(intent);
                        ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                    });
                    return result;
                }
            }
            // Reached only if getItemViewType returned a type other than 0 or 1, which it cannot,
            // so convertView is returned unchanged.
            return result;
        }
    }

    /**
     * Caches the cell's child views in the view tag, so recycled cells skip the findViewById
     * lookups.
     */
    private static final class ViewHolder {
        SwipeLayout swipeLayout;
        LinearLayout linearLayout;
        ImageView imgAvatar;
        LoadingWheel spinner;
        FrameLayout frameLayout;
        TextView txtTitle;
        TextView txtOption1;
        TextView txtOption2;
        TextView txtOption3;
    }

    /**
     * Gson target for both requests. loadData reads data, total and nextSkip, and loadMore reads
     * data and nextSkip. total and nextSkip are kept as strings exactly as received.
     */
    private static class UserMappingObject implements Serializable {
        public List<User> users;
        public List<User> data;

        public String total;
        public String nextSkip;
    }

    /**
     * Serves each page's grid or list view directly as the page object. The current setting
     * decides which of the two is shown, and the existing getItemPosition comment explains why
     * pages are rebuilt.
     */
    public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        private final Vector<PagerView> pages;

        public PagerAdapter(Vector<PagerView> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the key, so the page view and its key are
            // the same object.
            return arg0.equals(arg1);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager. The view remains in its PagerView with its
            // adapter attached, so it can be added again later without rebinding.
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AbsListView view;
            // "0" shows the two-column grid and any other value shows the list. Both views of a
            // page already hold adapters over the same users, so switching needs no fetch.
            if (Settings.getDealerUserWidgetType(mContext).equals("0")) {
                view = pages.get(position).gridView;
            } else {
                view = pages.get(position).listView;
            }
            container.addView(view);
            return view;
        }

        // Pages are rebuilt on every data change so the grid/list switch takes effect
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Holds one page's two alternative views and the users they show. An empty users list marks
     * the page as not yet loaded.
     */
    private class PagerView implements Serializable {
        public GridView gridView;
        public ListView listView;
        public List<User> users;

        /**
         * Must be called after users is assigned, because each new WidgetAdapter keeps the list it
         * is given; assigning a different list later does not reach adapters that already exist.
         */
        public void setAdapter() {
            listView.setAdapter(new WidgetAdapter(users));
            gridView.setAdapter(new WidgetAdapter(users));
        }
    }
}
