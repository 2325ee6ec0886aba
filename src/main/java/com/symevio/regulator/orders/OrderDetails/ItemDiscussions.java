/*
 * Lists the discussion topics of an order group or of a fixture report, and opens the comments
 * screen for a tapped topic. onCreateView reads the type and two ids from the arguments and calls
 * loadData, which picks the endpoint from mType, fetches it through NetworkRequestManager and
 * parses the body into mDiscussions. On success processData flattens the parsed topics into
 * mDiscussionFullList, a list of string-keyed maps that UsersListAdapter renders, so processData
 * must run before the adapter is set. reload repeats the whole fetch, rebuilding the rows and
 * attaching a new adapter. Each row starts OrderDiscussionComments with its map and the fragment's
 * ids.
 */
package com.symevio.regulator.orders.OrderDetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

public class ItemDiscussions extends Fragment implements SlidingFragmentInterface {
    private Context mContext;
    /**
     * Taken from the "group_id", "type" and "id" arguments; mType selects between the order and
     * fixture endpoints.
     */
    private String mGroupOrderID, mType, mGroupID;
    private Discussions mDiscussions;
    /**
     * One map per row, each holding the keys name, id, comments, files, item_type, reference_type,
     * reference_id and type.
     */
    private ArrayList<HashMap<String,Object>> mDiscussionFullList;
    /**
     * Author id of the overall group topic, passed to every opened comments screen as "author_id";
     * set only when group discussions are present.
     */
    private String mOrderUserID;

    private RelativeLayout loaderView;
    private ListView lvDetails;

    public ItemDiscussions() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_listview, container, false);
        mContext = getActivity();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mType = bundle.getString("type");
            mGroupID = bundle.getString("id");
            mGroupOrderID = bundle.getString("group_id");
        }

        loaderView = rootview.findViewById(R.id.loaderView);
        loaderView.setVisibility(View.VISIBLE);

        TextView txtNothingFound = rootview.findViewById(R.id.txtNothingFound);
        txtNothingFound.setVisibility(View.GONE);
        lvDetails = rootview.findViewById(R.id.listView);
        lvDetails.setVisibility(View.GONE);
        lvDetails.setDividerHeight(2);

        loadData();


        return rootview;
    }

    private void loadData(){
        loaderView.setVisibility(View.VISIBLE);
        Uri.Builder url = new Uri.Builder();

        // Any type other than "orders" uses the fixture report path, which takes only mGroupID,
        // e.g. "approvals/fixtures/report-discussions-app/42"; the order path puts mGroupOrderID
        // before mGroupID.
        if (mType.equals("orders")){
            url.path("approvals/orders/order-item-discussions-app/" + mGroupOrderID + "/" + mGroupID);
        } else {
            url.path("approvals/fixtures/report-discussions-app/" + mGroupID);
        }
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, url.build().toString(), null, response -> {
            // This branch hides the loader itself because it returns before the shared hide below.
            if (response == null) {
                CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            } else {

                // Plain Gson fills the private fields by reflection, so field names must match the
                // JSON keys exactly, including author_id and overallDiscussionItemForGroup.
                mDiscussions = new Gson().fromJson(response.toString(), Discussions.class);

                // A body without status, or with any other status, shows the error dialog.
                if ("success".equals(mDiscussions.status)) {
                    // processData fills mDiscussionFullList before the adapter exists, since
                    // getCount reads it. An empty result still shows the list with no rows, and
                    // the nothing-found text stays hidden.
                    processData();
                    UsersListAdapter adapter = new UsersListAdapter();
                    lvDetails.setAdapter(adapter);
                    lvDetails.setVisibility(View.VISIBLE);

                } else {
                    CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());

                }
            }

            // Reached by the success and error branches alike.
            loaderView.setVisibility(View.GONE);

            return Unit.INSTANCE;
        });
    }

    /**
     * Gson target for the discussions response; in processData discussionItemsForGroup takes
     * precedence over discussionItems.
     */
    @SuppressWarnings("unused")
    public static class Discussions implements Serializable {
        private String status;
        private List<Discussion> discussionItems;
        private List<Discussion> discussionItemsForGroup;
        private overallDiscussion overallDiscussionItemForGroup;

        @SuppressWarnings("unused")
        public static class overallDiscussion implements Serializable {
            private String id;
            private Topic topic;

            @SuppressWarnings("unused")
            public static class Topic implements Serializable {
                private String id, author_id, type, comments_count, files_count;
            }
        }

        @SuppressWarnings("unused")
        public static class Discussion implements Serializable {
            private String id, name;
            private Project project;

            @SuppressWarnings("unused")
            public static class Project implements Serializable {
                private String id, type, type_id, files_count, comments_count;
            }
        }
    }

    /**
     * Builds a fresh list on each call, so a reload replaces rows rather than appending. Group
     * discussions win when non-empty: with more than one, an "Overall Order Comments" row built
     * from the overall topic comes first, e.g. three group discussions give four rows while one
     * gives a single row. Only when the group list is null or empty are discussionItems used, with
     * no overall row; if both are empty the list stays empty.
     */
    private void processData(){
        mDiscussionFullList = new ArrayList<>();

        if (mDiscussions.discussionItemsForGroup != null && !mDiscussions.discussionItemsForGroup.isEmpty()) {
            // Read whenever group discussions exist, even when the overall row is not added.
            mOrderUserID = mDiscussions.overallDiscussionItemForGroup.topic.author_id;

            if (mDiscussions.discussionItemsForGroup.size() > 1){
                HashMap<String,Object> dataObj = new HashMap<>();
                dataObj.put("name", "Overall Order Comments");
                dataObj.put("id", mDiscussions.overallDiscussionItemForGroup.topic.id);
                dataObj.put("comments", mDiscussions.overallDiscussionItemForGroup.topic.comments_count);
                dataObj.put("files", mDiscussions.overallDiscussionItemForGroup.topic.files_count);
                dataObj.put("item_type", mDiscussions.overallDiscussionItemForGroup.topic.type);
                // The overall row is the only one marked "group", and its reference_id is the
                // fragment's mGroupID rather than a topic value.
                dataObj.put("reference_type", "group");
                dataObj.put("reference_id", mGroupID);
                dataObj.put("type", "Discussion");
                mDiscussionFullList.add(dataObj);
            }

            for (Discussions.Discussion discussion : mDiscussions.discussionItemsForGroup) {
                HashMap<String,Object> dataObj = new HashMap<>();
                dataObj.put("name", discussion.name);
                dataObj.put("id", discussion.id);
                dataObj.put("comments", discussion.project.comments_count);
                dataObj.put("files", discussion.project.files_count);
                dataObj.put("item_type", discussion.project.type);
                // Item rows refer to the project's type_id and copy its comment and file counts.
                dataObj.put("reference_type", "item");
                dataObj.put("reference_id", discussion.project.type_id);
                dataObj.put("type", "Discussion");
                mDiscussionFullList.add(dataObj);
            }

        } else if (mDiscussions.discussionItems != null && !mDiscussions.discussionItems.isEmpty()) {
            // Same row shape as the group items; mOrderUserID keeps whatever value an earlier load
            // left.
            for (Discussions.Discussion discussion : mDiscussions.discussionItems) {
                HashMap<String,Object> dataObj = new HashMap<>();
                dataObj.put("name", discussion.name);
                dataObj.put("id", discussion.id);
                dataObj.put("comments", discussion.project.comments_count);
                dataObj.put("files", discussion.project.files_count);
                dataObj.put("item_type", discussion.project.type);
                dataObj.put("reference_type", "item");
                dataObj.put("reference_id", discussion.project.type_id);
                dataObj.put("type", "Discussion");
                mDiscussionFullList.add(dataObj);
            }
        }
    }


    /**
     * Refreshes from outside: loadData shows the loader again and, on success, rebuilds the rows
     * and replaces the adapter.
     */
    public void reload(){
        loadData();
    }

    /**
     * Draws mDiscussionFullList in list order; getItem and getItemId both return the position.
     */
    private class UsersListAdapter extends BaseAdapter
    {
        private final LayoutInflater mInflater;

        UsersListAdapter(){
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mDiscussionFullList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup viewGroup) {
            ItemHolder holder;
            // Recycled views keep an ItemHolder in their tag; every text and the click listener
            // are reset on each bind, so a reused view shows the current row.
            if (view == null) {
                view = mInflater.inflate(R.layout.cell_order_topic_item, viewGroup, false);
                holder = new ItemHolder();
                holder.txtTitle = view.findViewById(R.id.txtTitle);
                holder.txtFileCount = view.findViewById(R.id.txtFileCount);
                holder.txtCommentCount = view.findViewById(R.id.txtCommentCount);
                holder.card_view = view.findViewById(R.id.card_view);

                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }

            // Group rows show the name alone, while item rows append the id, e.g. name "Shelf"
            // with id "17" reads "Shelf #17".
            if (mDiscussionFullList.get(pos).get("reference_type").toString().equals("group")){
                holder.txtTitle.setText(mDiscussionFullList.get(pos).get("name").toString());
            } else {
                holder.txtTitle.setText(mDiscussionFullList.get(pos).get("name").toString() + " #" + mDiscussionFullList.get(pos).get("id").toString());
            }


            holder.txtFileCount.setText(mDiscussionFullList.get(pos).get("files").toString());
            holder.txtCommentCount.setText(mDiscussionFullList.get(pos).get("comments").toString());


            // The lambda captures pos, so the listener set on this bind opens the row currently
            // shown.
            holder.card_view.setOnClickListener(view1 -> {
                Intent intent = new Intent(mContext, OrderDiscussionComments.class);
                intent.putExtra("type", mType);
                intent.putExtra("title", mDiscussionFullList.get(pos).get("name").toString());
                intent.putExtra("order_id", mGroupID);
                intent.putExtra("order_group_id", mGroupOrderID);
                intent.putExtra("item_type", mDiscussionFullList.get(pos).get("item_type").toString());
                intent.putExtra("reference_type", mDiscussionFullList.get(pos).get("reference_type").toString());
                intent.putExtra("reference_id", mDiscussionFullList.get(pos).get("reference_id").toString());
                intent.putExtra("id", mDiscussionFullList.get(pos).get("id").toString());
                intent.putExtra("author_id", mOrderUserID);
                // The row's whole HashMap travels as a Serializable extra alongside the separate
                // string extras.
                intent.putExtra("fullList", mDiscussionFullList.get(pos));
                // Launched with request code 3; the slide transition is applied only while the
                // fragment is attached to an activity.
                startActivityForResult(intent, 3);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                }
            });

            return view;
        }
    }

    /**
     * Caches one row's child views so findViewById runs once per inflated view.
     */
    private static final class ItemHolder
    {
        TextView txtTitle, txtFileCount, txtCommentCount;
        CardView card_view;
    }

    @Override
    public void fragmentBecameVisible(Context context) {

    }
}
