/*
 * Lists the user groups from the passed Payer and lets the user re-sort them through an "Order"
 * menu on the host's option button. On first creation each group's load position is saved in
 * defaultOrd, so the "Default" choice can bring back that order after an alphabetical sort. Both
 * sorts work in place on payers.userGroups, the same list the adapter reads, and then refresh the
 * list. Rows show a star for the main group or a "Default" label, the current payer is
 * highlighted, and a tap ends the host activity with a "group" result.
 */
package com.symevio.regulator.menu.checkout.payer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.menu.checkout.CartCheckout;
import com.symevio.regulator.objects.UserGroup;

import java.util.Comparator;

public class PayerUserGroupTab extends Fragment implements SlidingFragmentInterface {

    private Context mContext;
    public CartCheckout.CheckoutMappingObject.Payer payers;
    public String payersId;
    /**
     * Kept so the sort menu can refresh the list; it stays null when the group list is empty,
     * which is why the menu checks it before notifying.
     */
    public UserGroupsListAdapter mAdapter;

    @SuppressLint("InflateParams") @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        mContext = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            payers = (CartCheckout.CheckoutMappingObject.Payer) bundle.getSerializable("payers");
            payersId = (String) bundle.getSerializable("payers_id");
        }

        TextView txtNothingFound = view.findViewById(R.id.txtNothingFound);
        ListView listView = view.findViewById(R.id.listView);

        // An empty group list shows the "nothing found" text, and no adapter or default order is
        // set up.
        if(payers.userGroups.isEmpty()){
            listView.setVisibility(View.GONE);
            txtNothingFound.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            txtNothingFound.setVisibility(View.GONE);

            // Remember the original order so it can be restored later
            if (bundle == null || !bundle.getBoolean("default_ord_stored")) {
                for (int i=0; i<payers.userGroups.size(); i++){
                    // Runs only the first time the view is created, so defaultOrd takes the
                    // list's load order.
                    payers.userGroups.get(i).defaultOrd = i;
                }
                // The flag is written into this fragment's own arguments so that later
                // onCreateView calls skip the renumbering, which would otherwise make an
                // alphabetical order the new default; with no arguments the order is renumbered
                // every time.
                if (bundle != null) bundle.putBoolean("default_ord_stored", true);
            }

            listView.setAdapter(mAdapter = new UserGroupsListAdapter());
        }

        return view;
    }

    @Override public void fragmentBecameVisible(Context context) {
        // Unlike the other tabs, this one checks the context type before casting, and it sets up
        // the button each time the tab is shown, because the user and country tabs hide it.
        if(context instanceof CheckoutPayerSelect) {
            CheckoutPayerSelect customActivity = (CheckoutPayerSelect) context;
            customActivity.customModalActionBar.setOptionBtnTitle("Order");
            customActivity.customModalActionBar.setOptionAction(viewOptions -> {
                PopupMenu popupMenu = new PopupMenu(mContext, viewOptions);
                // Item ids 1 and 2 are the values the switch below matches on.
                popupMenu.getMenu().add(1, 1, 1, "Default");
                popupMenu.getMenu().add(1, 2, 1, "Alphabetically");
                popupMenu.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()){
                        case 1: { // Default order
                            // Example: groups loaded as [C, A, B] get defaultOrd 0, 1, 2;
                            // "Alphabetically" gives [A, B, C], and "Default" sorts by defaultOrd
                            // back to [C, A, B].
                            payers.userGroups.sort(Comparator.comparing(it -> it.defaultOrd));
                            if (mAdapter != null) mAdapter.notifyDataSetChanged();
                            break;
                        }
                        case 2: { // Alphabetical order
                            // Uses String's natural order, which is case-sensitive, so "Zeta"
                            // sorts before "alpha".
                            payers.userGroups.sort(Comparator.comparing(it -> it.name));
                            if (mAdapter != null) mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    // Returning true for any item marks the click as handled.
                    return true;
                });
                popupMenu.show();
            });
            customActivity.customModalActionBar.setOptionBtnVisible();
        }
    }

    private static final class UserGroupHolder {
        TextView txtTitle;
        TextView txtInfo;
        LinearLayout linearLayout;
        /**
         * defaultBackground is read from the row as first inflated, before any highlight, so
         * recycled rows can go back to it.
         */
        Drawable defaultBackground;
    }

    private class UserGroupsListAdapter extends BaseAdapter {
        final LayoutInflater mInflater;

        UserGroupsListAdapter() {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override public int getCount() {
            return payers.userGroups.size();
        }

        @Override public Object getItem(int position) {
            return position;
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override public View getView(final int position, View convertView, ViewGroup parent) {
            UserGroupHolder holder;
            // A ViewHolder keeps references to children views to avoid unnecessary calls to findViewById() on each row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_universal_item_title_info, parent, false);

                // Creates a ViewHolder and store references to the children views
                holder = new UserGroupHolder();
                holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                holder.txtInfo = convertView.findViewById(R.id.txtInfo);
                holder.linearLayout = convertView.findViewById(R.id.linearLayout);
                holder.defaultBackground = holder.linearLayout.getBackground();
                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the child views.
                holder = (UserGroupHolder) convertView.getTag();
            }

            UserGroup userGroup = payers.userGroups.get(position);

            holder.txtTitle.setText(userGroup.name);

            // isMain and isDefault are compared with the string "true"; a group that is both shows
            // only the star, and the GONE branch clears labels left on a recycled row.
            if(userGroup.isMain.equals("true")){
                holder.txtInfo.setVisibility(View.VISIBLE);
                holder.txtInfo.setText(TextFormatting.fromHtml("\t&#9733;"));
            } else if(userGroup.isDefault.equals("true")){
                holder.txtInfo.setVisibility(View.VISIBLE);
                holder.txtInfo.setText("Default");
            } else {
                holder.txtInfo.setVisibility(View.GONE);
            }

            // Matches group ids against the same payersId string passed to every tab, so the row
            // is only highlighted when that id belongs to a group.
            if(userGroup.id.equals(payersId)){
                holder.linearLayout.setBackgroundColor(Settings.getThemeAlphaColor(mContext));
            } else {
                holder.linearLayout.setBackground(holder.defaultBackground);
            }

            holder.linearLayout.setOnClickListener(v -> {
                Intent resultIntent = new Intent();
                // Returns "group" for every group row, and CheckoutPayerSelect opens this same tab
                // for both "group" and "user_group", so either stored type leads back here.
                resultIntent.putExtra("type", "group");
                resultIntent.putExtra("payer", userGroup);
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.stay_still, R.anim.push_down);
            });

            return convertView;
        }
    }
}
