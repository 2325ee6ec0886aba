/*
 * Dashboard card that fetches the first page of orders, shows only the first order and offers a
 * link to the full list. onCreateView reads the title and type arguments and calls loadData.
 * loadData requests page 1 of widget/order or widget/order-waiting, parses it with Gson into
 * OrdersMappingObject and fills the card. When the page holds more than one order, the show-more
 * link starts AllOrdersWidget with the whole parsed object, title and type, and that activity
 * continues paging from nextPage. OrdersMappingObject and its nested types are Serializable so
 * they can travel as an intent extra.
 */
package com.symevio.regulator.dashboard.widgets.orders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import kotlin.Unit;

public class OrdersWidget extends Fragment {
    private View mView;
    /**
     * The hosting activity, used for resources, the request manager, window metrics and the
     * transition call, for which it is cast to Activity.
     */
    private Context mContext;
    private String mTitle;
    private String mType;
    private LinearLayout mLinearLayout;
    private TextView mTxtNothingFound;
    private LoadingWheel mSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_orders_widget, container, false);
        mContext = getActivity();

        //Get info from previous Fragment
        Bundle bundle = getArguments();
        // The type selects the endpoint and the title is passed on to the full-list screen.
        // loadData reads mType without a null check, so the arguments must carry a type.
        if (bundle != null) {
            mTitle = bundle.getString("title");
            mType = bundle.getString("type");
        }

        mTxtNothingFound = (TextView) mView.findViewById(R.id.txtNothingFound);
        mTxtNothingFound.setText(getString(R.string.no_orders_found));
        mTxtNothingFound.setVisibility(View.GONE);

        // The spinner gets theme colors and starts spinning while hidden. loadData makes it
        // visible during the request.
        mSpinner = (LoadingWheel) mView.findViewById(R.id.spinnerGlobal);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        mSpinner.spin();
        mSpinner.setVisibility(View.GONE);

        //Main LinearLayout
        mLinearLayout = (LinearLayout) mView.findViewById(R.id.linearLayout);
        // The card content stays hidden until a non-empty page arrives.
        mLinearLayout.setVisibility(View.GONE);

        loadData();

        return mView;
    }

    /**
     * Shows the spinner and requests page 1 with 10 orders per page. A null response or a parse
     * error only hides the spinner, leaving both the card and the empty text hidden.
     */
    private void loadData() {
        mSpinner.setVisibility(View.VISIBLE);
        Uri.Builder builder = new Uri.Builder();
        if (mType.equals("myOrders")) builder.path("widget/order");
        else builder.path("widget/order-waiting");
        builder.appendQueryParameter("page", "1");
        builder.appendQueryParameter("iDisplayLength", "10");
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
            if (response == null) {
                mSpinner.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            Gson gson = new Gson();
            try {
                OrdersMappingObject ordersMappingObject = gson.fromJson(response.toString(), OrdersMappingObject.class);
                // A null context means the fragment was detached before the response came back.
                // All view updates and getString calls are skipped then, because getString needs
                // an attached fragment.
                if (getContext() != null) {
                    mSpinner.setVisibility(View.GONE);
                    // A null parse result and an empty data list both show the no-orders text.
                    if (ordersMappingObject == null) {
                        mTxtNothingFound.setVisibility(View.VISIBLE);
                        mLinearLayout.setVisibility(View.GONE);
                    } else if (ordersMappingObject.data != null && !ordersMappingObject.data.isEmpty()) {
                        mTxtNothingFound.setVisibility(View.GONE);
                        mLinearLayout.setVisibility(View.VISIBLE);
                        TextView txtName = (TextView) mView.findViewById(R.id.txtName);
                        ImageView imgDate = (ImageView) mView.findViewById(R.id.imgDate);
                        TextView txtDate = (TextView) mView.findViewById(R.id.txtDate);
                        ListView lvItems = (ListView) mView.findViewById(R.id.lvItems);
                        TextView txtShowMore = (TextView) mView.findViewById(R.id.txtShowMore);
                        // The card renders only the first order of the page.
                        txtName.setText(getString(R.string.order_id) + " #" + ordersMappingObject.data.get(0).dataID + " " + ordersMappingObject.data.get(0).name);
                        imgDate.setColorFilter(Settings.getThemeColor(mContext));
                        txtDate.setText(ordersMappingObject.data.get(0).date);

                        if (ordersMappingObject.data.get(0).orders != null && !ordersMappingObject.data.get(0).orders.isEmpty()) {
                            lvItems.setAdapter(new ItemListAdapter(ordersMappingObject.data.get(0).orders));
                            // The nested list's height is fixed to the measured total of its rows,
                            // so every group of the first order shows at once.
                            lvItems.getLayoutParams().height = getItemHeightOfListView(lvItems);
                            lvItems.setVisibility(View.VISIBLE);
                        } else {
                            lvItems.setVisibility(View.GONE);
                        }

                        // With more than one order the show-more link appears, and a single order
                        // hides it. For example, a page with 3 orders shows the first here, and
                        // the link opens all 3 plus any further pages.
                        if (ordersMappingObject.data.size() > 1) {
                            txtShowMore.setVisibility(View.VISIBLE);
                            txtShowMore.setText(getString(R.string.show_more));
                            txtShowMore.setTextColor(Settings.getThemeColor(mContext));
                            txtShowMore.setOnClickListener(v -> {
                                Intent intent = new Intent(mContext, AllOrdersWidget.class);
                                // The whole parsed page is passed along, including nextPage and
                                // loadMore, so the activity starts from this page's orders and
                                // paging state.
                                intent.putExtra("object", ordersMappingObject);
                                intent.putExtra("title", mTitle);
                                intent.putExtra("type", mType);
                                startActivity(intent);
                                ((Activity) mContext).overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                            });
                        } else txtShowMore.setVisibility(View.GONE);
                    } else {
                        mTxtNothingFound.setVisibility(View.VISIBLE);
                        mLinearLayout.setVisibility(View.GONE);
                    }
                }
            } catch (JsonSyntaxException e) {
                mSpinner.setVisibility(View.GONE);
                e.printStackTrace();
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Gson target for the response. AllOrdersWidget.loadMore sends nextPage back as the page
     * parameter, loadMore tells whether another page may be fetched, and data holds the page's
     * orders.
     */
    public static class OrdersMappingObject implements Serializable {
        public String nextPage, nextSkip, status;
        public boolean loadMore;
        public List<Data> data;

        public static class Data implements Serializable {
            /**
             * The JSON key "id" maps to dataID, and Group maps it to groupID the same way.
             */
            @SerializedName("id")
            public String dataID;
            public String name, date;
            public List<Group> orders;
        }

        /**
         * One line item of an order. All fields are strings: progress is parsed as a number only
         * when displayed, and a null status is rendered as denied.
         */
        public static class Group implements Serializable {
            @SerializedName("id")
            public String groupID;
            public String title, price, progress, status, waiting, step, steps;
        }
    }

    /**
     * Renders group cells the same way as the adapter in AllOrdersWidget, but resolves the
     * inflater and colors through mContext.
     */
    public class ItemListAdapter extends BaseAdapter {
        final LayoutInflater mInflater;
        private final List<OrdersMappingObject.Group> list;

        public ItemListAdapter(List<OrdersMappingObject.Group> list) {
            this.list = list;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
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
        public View getView(int position, View convertView, final ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.cell_universal_text_progress, parent, false);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                holder.txtText = (TextView) convertView.findViewById(R.id.txtText);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // With a status, the text shows title, price, status, the party being waited on and
            // "step x of y". Without one, it shows title, price and the lowercased denied label.
            if (list.get(position).status != null)
                holder.txtText.setText(list.get(position).title + " " + list.get(position).price + " " + list.get(position).status + " - " + getString(R.string.waiting_on) + " " + list.get(position).waiting + " (" + getString(R.string.step) + " " + list.get(position).step + " " + getString(R.string.of) + " " + list.get(position).steps + ")");
            else
                holder.txtText.setText(list.get(position).title + " " + list.get(position).price + " " + getString(R.string.denied).toLowerCase());

            // Truncates the parsed progress, so "42.7" becomes 42. A null value resets a recycled
            // bar to 0.
            if (list.get(position).progress != null)
                holder.progressBar.setProgress((int) Double.parseDouble(list.get(position).progress));
            else holder.progressBar.setProgress(0);

            holder.progressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(mContext, R.color.dark_grey), PorterDuff.Mode.SRC_IN);

            return convertView;
        }
    }

    /**
     * Sums the row heights, measured at the full screen width, plus the dividers between rows. The
     * screen metrics come from the host activity.
     */
    private int getItemHeightOfListView(ListView listView) {
        listView.requestLayout();
        ListAdapter mAdapter = listView.getAdapter();
        int totalHeight = 0;
        int mCount = mAdapter.getCount();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int mWidth = displayMetrics.widthPixels;

        for (int i = 0; i < mCount; i++) {
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
        }
        return totalHeight + (listView.getDividerHeight() * (mCount - 1));
    }

    /**
     * Holder for the group cells, the only cell type this fragment inflates.
     */
    private static final class ViewHolder {
        TextView txtText;
        ProgressBar progressBar;
    }
}
