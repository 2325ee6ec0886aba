/*
 * Shows one dealer's production projects for a contact group as a paged list, fetched as JSON and
 * parsed with Gson. onCreateView reads the dealer id and contact group from the fragment
 * arguments, sets up the views and calls loadData, which requests the first page and replaces the
 * shared list. Only a non-empty first page gets an adapter, a load-more listener and a click
 * handler. loadMore then requests further pages with the skip offset returned by the previous
 * response and appends them. The adapter reads mProductionList directly, so the list is always
 * changed before notifyDataSetChanged.
 */
package com.symevio.regulator.dealers.widgets.production;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.MenuItem;
import com.symevio.regulator.objects.Production;
import com.symevio.regulator.production.ProjectTabs;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class ProductionListWidget extends Fragment
{
    private Context mContext;
    private MenuItem mContactGroup;
    private String mDealerID;
    /**
     * Offset sent as the skip parameter by the next loadMore call; starts at "0" and is replaced
     * by next_skip from each successfully parsed page.
     */
    private String mNextSkip = "0";
    /**
     * Shared by both loaders and the adapter: loadData clears and refills it, loadMore appends to
     * it, and getView and the click handler index it by list position.
     */
    private final List<Production> mProductionList = new ArrayList<>();
    private LoadMoreListView mLvDealerProduction;
    /**
     * Created only when the first page has items; loadMore calls notifyDataSetChanged on it, and
     * loadMore is registered only in that same branch.
     */
    private ProductionListAdapter mAdapter;
    private TextView mTxtProduction;
    private LoadingWheel mSpinner;

    /**
     * Expects arguments carrying "dealerID" and a Serializable MenuItem under "contactGroup"; both
     * are used to build every request path.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_loadmore_listview, container, false);
        // The hosting activity, which the item click later casts to FragmentActivity to set the
        // transition animation.
        mContext = getActivity();
        mDealerID = getArguments().getString("dealerID");
        mContactGroup = (MenuItem) getArguments().getSerializable("contactGroup");

        mTxtProduction = rootView.findViewById(R.id.txtNothingFound);
        mTxtProduction.setVisibility(View.GONE);

        mLvDealerProduction = rootView.findViewById(R.id.listView);
        mLvDealerProduction.setVisibility(View.GONE);

        mSpinner = rootView.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        mSpinner.spin();
        // The wheel is started but hidden here; loadData makes it visible while the request is in
        // flight.
        mSpinner.setVisibility(View.GONE);

        // Runs each time the view is created, so the list always restarts from skip 0.
        loadData();

        return rootView;
    }

    public class ProductionListAdapter extends BaseAdapter
    {
        /**
         * Built from mContext, so an adapter can only be constructed after onCreateView has set
         * it.
         */
        final LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public int getCount()
        {
            return mProductionList.size();
        }

        public Object getItem(int position)
        {
            // Returns the position rather than a Production; row data is read from mProductionList
            // instead.
            return position;
        }

        public long getItemId(int position)
        {
            return position;
        }

        public boolean hasStableIds()
        {
            // Ids are positions, and existing positions keep their rows because loadMore only
            // appends while loadData installs a new adapter.
            return true;
        }

        /**
         * Inflates a row and caches its child views in a ViewHolder stored as the view tag only
         * when no recycled view is passed in; recycled rows reuse the cached lookups and are fully
         * rebound.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;

            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.cell_production_project, parent, false);
                holder = new ViewHolder();
                holder.txtID = convertView.findViewById(R.id.txtID);
                holder.frameBox = convertView.findViewById(R.id.frameBox);
                holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                holder.imgAttachment = convertView.findViewById(R.id.imgAttachment);
                holder.txtAttachmentsCount = convertView.findViewById(R.id.txtAttachmentsCount);
                holder.imgMessages = convertView.findViewById(R.id.imgMessages);
                holder.txtMessagesCount = convertView.findViewById(R.id.txtMessagesCount);
                holder.txtName = convertView.findViewById(R.id.txtName);
                holder.txtStatus = convertView.findViewById(R.id.txtStatus);
                holder.txtPriority = convertView.findViewById(R.id.txtPriority);
                holder.progressBar = convertView.findViewById(R.id.progressBar);
                holder.txtDate = convertView.findViewById(R.id.txtDate);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            Production production = mProductionList.get(position);

            holder.txtID.setText("#" + production.productionID);

            GradientDrawable gd = new GradientDrawable();
            // A colorCode of "0" or "" means black; anything else goes to Color.parseColor, e.g.
            // "#3F51B5". The progress bar below uses the same rule.
            if (production.colorCode.equals("0") || production.colorCode.isEmpty())
                gd.setColor(ContextCompat.getColor(mContext, R.color.black));
            else
                gd.setColor(Color.parseColor(production.colorCode));
            // Radius is in pixels, applied to the rounded colored box.
            gd.setCornerRadius(10);
            holder.frameBox.setBackground(gd);

            holder.txtTitle.setText(TextFormatting.clearText(production.name));
            holder.txtName.setText(production.recipient);
            // The status line is filled only when statusId matches the id of the embedded status
            // object, and cleared otherwise. The priority line below follows the same rule.
            if (production.statusId.equals(production.status.id))
            {
                // The label is wrapped in a grey font tag and rendered as HTML, leaving the status
                // name in the default text color.
                holder.txtStatus.setText(TextFormatting.fromHtml("<font color=#808080>" + mContext.getString(R.string.status) + ": </font>" + production.status.name));
            }
            else
            {
                holder.txtStatus.setText("");
            }
            if (production.priorityId.equals(production.priority.id))
            {
                holder.txtPriority.setText(TextFormatting.fromHtml("<font color=#808080>" + mContext.getString(R.string.priority) + ": </font>" + production.priority.name));
            }
            else
            {
                holder.txtPriority.setText("");
            }
            // completed arrives as a string and is parsed as an int, e.g. "45" sets progress to
            // 45.
            holder.progressBar.setProgress(Integer.parseInt(production.completed));
            if (production.colorCode.equals("0") || production.colorCode.isEmpty())
                holder.progressBar.getProgressDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            else
                holder.progressBar.getProgressDrawable().setColorFilter(Color.parseColor(production.colorCode), PorterDuff.Mode.SRC_IN);
            holder.txtDate.setText(TextFormatting.fromHtml("<font color=#808080>" + mContext.getString(R.string.added_in) + ": </font>" + production.created));

            // The message and attachment indicators are hidden for every row in this list.
            holder.imgMessages.setVisibility(View.GONE);
            holder.txtMessagesCount.setVisibility(View.GONE);
            holder.imgAttachment.setVisibility(View.GONE);
            holder.txtAttachmentsCount.setVisibility(View.GONE);

            return convertView;
        }
    }

    /**
     * Static holder kept in each row's tag so findViewById runs once per inflated row.
     */
    private static final class ViewHolder
    {
        TextView txtID;
        FrameLayout frameBox;
        TextView txtTitle;
        ImageView imgAttachment;
        TextView txtAttachmentsCount;
        ImageView imgMessages;
        TextView txtMessagesCount;
        TextView txtName;
        TextView txtStatus;
        TextView txtPriority;
        ProgressBar progressBar;
        TextView txtDate;
    }

    /**
     * Shows only the spinner, then sends a GET request for the first page. The callback hides the
     * spinner before checking the result, so the spinner is cleared whether the request succeeds
     * or fails.
     */
    private void loadData()
    {
        mSpinner.setVisibility(View.VISIBLE);
        mLvDealerProduction.setVisibility(View.GONE);
        mTxtProduction.setVisibility(View.GONE);

        Uri.Builder builder = new Uri.Builder();
        // For itemID "3" and dealerID "17" this yields the relative string
        // "contacts/pages/production/3/projects/17?skip=0", passed to the request manager as is.
        builder.path("contacts/pages/production/" + mContactGroup.itemID + "/projects/" + mDealerID);
        builder.appendQueryParameter("skip", "0");

        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response ->
        {
            mSpinner.setVisibility(View.GONE);

            // A null response is reported as a functional error and leaves the list and the empty
            // text hidden.
            if (response == null)
            {
                CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                return Unit.INSTANCE;
            }
            else
            {
                Gson gson = new Gson();
                ProductionMappingObject productionList = gson.fromJson(response.toString(), ProductionMappingObject.class);

                if (productionList == null)
                {
                    CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                }
                else
                {
                    // Stored before the list is replaced so the first loadMore continues right
                    // after this page.
                    mNextSkip = productionList.data.nextSkip;

                    mProductionList.clear();
                    mProductionList.addAll(productionList.projects);

                    // An empty page shows the nothing-found text and attaches no listeners, so
                    // loadMore can never fire for it.
                    if (productionList.projects.isEmpty())
                    {
                        mLvDealerProduction.setVisibility(View.GONE);
                        mTxtProduction.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mLvDealerProduction.setVisibility(View.VISIBLE);
                        mTxtProduction.setVisibility(View.GONE);

                        mAdapter = new ProductionListAdapter();
                        mLvDealerProduction.setAdapter(mAdapter);

                        // Inside this lambda, this is the fragment, so the reference binds to the
                        // fragment's loadMore.
                        mLvDealerProduction.setOnLoadMoreListener(this::loadMore);

                        mLvDealerProduction.setOnItemClickListener((parent, view, position, id) ->
                        {
                            Intent intent = new Intent(mContext, ProjectTabs.class);
                            // position indexes mProductionList, which matches the adapter because
                            // getView binds rows by the same index.
                            intent.putExtra("project_id", mProductionList.get(position).productionID);
                            intent.putExtra("project_name", mProductionList.get(position).name);
                            startActivity(intent);
                            ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        });
                    }
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Requests the page at mNextSkip with the same path as loadData. Every branch calls
     * onLoadMoreComplete, so the list can ask for another page even after a failure.
     */
    private void loadMore()
    {
        Uri.Builder builder = new Uri.Builder();
        builder.path("contacts/pages/production/" + mContactGroup.itemID + "/projects/" + mDealerID);
        builder.appendQueryParameter("skip", mNextSkip);

        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response ->
        {
            if (response == null)
            {
                mLvDealerProduction.onLoadMoreComplete();
                CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                return Unit.INSTANCE;
            }
            else
            {
                Gson gson = new Gson();
                ProductionMappingObject productions = gson.fromJson(response.toString(), ProductionMappingObject.class);
                if (productions != null)
                {
                    // When the list was scrolled to its end, scroll on to reveal the new items
                    if (mLvDealerProduction.getLastVisiblePosition() == mProductionList.size())
                    {
                        mProductionList.addAll(productions.projects);

                        mNextSkip = productions.data.nextSkip;

                        mAdapter.notifyDataSetChanged();
                        mLvDealerProduction.onLoadMoreComplete();

                        mLvDealerProduction.smoothScrollBy(200, 1500);

                    }
                    else
                    {
                        mProductionList.addAll(productions.projects);

                        mNextSkip = productions.data.nextSkip;

                        mAdapter.notifyDataSetChanged();
                        mLvDealerProduction.onLoadMoreComplete();
                    }
                }
                else
                {
                    mLvDealerProduction.onLoadMoreComplete();
                    CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Expected response shape: an object with a "data" object holding "total" and "next_skip", and
     * a "projects" array of Production entries.
     */
    private static class ProductionMappingObject implements Serializable
    {
        private static class Data implements Serializable
        {
            public String total;
            /**
             * Maps the JSON key next_skip onto this field, since the Java name differs.
             */
            @SerializedName("next_skip")
            public String nextSkip;
        }

        public Data data;
        public List<Production> projects;
    }
}
