/*
 * Lists the people attached to either the current project or the current task, chosen by the
 * "type" argument, in a ListView of mixed rows. For "project" it shows the project's users and
 * then its groups. For "task" it adds a header Field before the personnel users and groups, and
 * another before the approval users and groups, each only when that pair is non-empty.
 * PersonnelListAdapter picks a row layout from each entry's runtime class. Tapping a User row
 * opens UserInfo with that user's ID; header and group rows do nothing on tap.
 */
package com.symevio.regulator.production.tabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Field;
import com.symevio.regulator.objects.Project;
import com.symevio.regulator.objects.Task;
import com.symevio.regulator.objects.User;
import com.symevio.regulator.objects.UserGroup;
import com.symevio.regulator.other.UserInfo;
import com.symevio.regulator.production.ProjectTabs;
import com.symevio.regulator.production.TaskTabs;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

public class PersonnelTab extends Fragment implements SlidingFragmentInterface {

    private Context mContext;
    private Project mProject;
    private Task mTask;
    /**
     * Holds Field headers, User and UserGroup objects together. The adapter and the click listener
     * branch on each element's exact class.
     */
    private List<Object> mPersonnelList;

    public PersonnelTab() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
        mContext = getActivity();

        // A missing or unknown type loads nothing, so the list is empty and the not-found text is
        // shown.
        String tabType = null;
        final Bundle args = getArguments();
        if (args != null) {
            tabType = args.getString("type");
        }

        // Only one of mProject and mTask is set, depending on the type.
        if (tabType != null) {
            if (tabType.equals("project")) {
                mProject = Settings.getProject();
            } else if (tabType.equals("task")) {
                mTask = Settings.getProjectTask();
            }
        }

        TextView txtNotFound = rootView.findViewById(R.id.txtNothingFound);
        txtNotFound.setVisibility(View.GONE);

        mPersonnelList = new ArrayList<>();
        if (tabType != null) {
            if (tabType.equals("project")) {
                // A null project leaves the list empty.
                if (mProject != null) {
                    mPersonnelList.addAll(mProject.users);
                    mPersonnelList.addAll(mProject.groups);
                }
            } else if (tabType.equals("task")) { // Must add fields since this can have approval and normal users
                // A header is added only for a non-empty section. A task with one approval group
                // and no personnel gets only the Approvals header followed by that group.
                if (mTask.personnelUsers.size() > 0 || mTask.personnelGroups.size() > 0) {
                    Field tempField = new Field();
                    tempField.name = getString(R.string.personnel);
                    mPersonnelList.add(tempField);
                    mPersonnelList.addAll(mTask.personnelUsers);
                    mPersonnelList.addAll(mTask.personnelGroups);
                }
                if (mTask.approvalUsers.size() > 0 || mTask.approvalGroups.size() > 0) {
                    Field tempField = new Field();
                    tempField.name = getString(R.string.approvals);
                    mPersonnelList.add(tempField);
                    mPersonnelList.addAll(mTask.approvalUsers);
                    mPersonnelList.addAll(mTask.approvalGroups);
                }
            }
        }

        ListView lvPersonnel = rootView.findViewById(R.id.listView);
        // Exactly one of the not-found text and the list is visible, and the adapter is attached
        // only when there are entries.
        if (mPersonnelList.isEmpty()) {
            txtNotFound.setVisibility(View.VISIBLE);
            lvPersonnel.setVisibility(View.GONE);
        } else {
            txtNotFound.setVisibility(View.GONE);
            lvPersonnel.setVisibility(View.VISIBLE);

            PersonnelListAdapter mPersonnelListAdapter = new PersonnelListAdapter();
            lvPersonnel.setAdapter(mPersonnelListAdapter);

            // arg2 is the row position, which equals the index in mPersonnelList because the
            // ListView has no header views added.
            lvPersonnel.setOnItemClickListener((AdapterView<?> arg0, View itemView, int arg2, long arg3) -> {
                Object object = mPersonnelList.get(arg2);
                // getClass().equals matches User itself, not subclasses; header and group rows
                // fall through without action.
                if (object.getClass().equals(User.class)) { // This will just be a user
                    User mUser = (User) object;
                    Intent intent = new Intent(mContext, UserInfo.class);
                    // Only the user's ID travels, under the "user" key.
                    intent.putExtra("user", mUser.userID);
                    startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                }
            });
        }

        return rootView;
    }

    /**
     * Hides the option button for either host type and does nothing for any other context.
     */
    @Override
    public void fragmentBecameVisible(Context context) {
        if (context instanceof ProjectTabs) {
            ((ProjectTabs)context).mCustomActionBar.setOptionBtnGone();
        } else if (context instanceof TaskTabs) {
            ((TaskTabs)context).mCustomActionBar.setOptionBtnGone();
        }
    }

    private class PersonnelListAdapter extends BaseAdapter {
        /**
         * View type codes. Any other class maps to 0, and getView then builds nothing and returns
         * the view it was passed.
         */
        private static final int FIELD = 1;
        private static final int USER = 2;
        private static final int USER_GROUP = 3;
        private final LayoutInflater mInflater;

        private PersonnelListAdapter() {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mPersonnelList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the entry; the other methods read mPersonnelList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            Object object = mPersonnelList.get(position);
            if (object.getClass().equals(Field.class)) {
                return FIELD;
            } else if (object.getClass().equals(User.class)) {
                return USER;
            } else if (object.getClass().equals(UserGroup.class)) {
                return USER_GROUP;
            }
            return 0;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            int type = getItemViewType(arg0);
            if (type == FIELD) {
                Field tempField = (Field) mPersonnelList.get(arg0);
                TitleViewHolder holder;
                // A new row is inflated on every call. The holder is attached as the tag but is
                // not read back here.
                arg1 = mInflater.inflate(R.layout.cell_universal_item_title_3, arg2, false);
                holder = new TitleViewHolder();
                holder.txtTitle = arg1.findViewById(R.id.txtTitle);
                arg1.setTag(holder);
                holder.txtTitle.setText(tempField.name);

            } else if (type == USER || type == USER_GROUP) {
                UserViewHolder holder;
                arg1 = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item_2, arg2, false);
                holder = new UserViewHolder();
                holder.swipeLayout = arg1.findViewById(R.id.swipeLayout);
                holder.imgImage = arg1.findViewById(R.id.imgImage);
                holder.spinner = arg1.findViewById(R.id.spinner);
                holder.txtTitle = arg1.findViewById(R.id.txtTitle);
                holder.txtDistance = arg1.findViewById(R.id.txtDistance);
                holder.txtPhone = arg1.findViewById(R.id.txtPhone);
                holder.rowPhone = arg1.findViewById(R.id.rowPhone);
                holder.imgPhone = arg1.findViewById(R.id.imgPhone);
                holder.txtAddress = arg1.findViewById(R.id.txtAddress);
                holder.rowAddress = arg1.findViewById(R.id.rowAddress);
                holder.imgAddress = arg1.findViewById(R.id.imgAddress);
                holder.txtEmail = arg1.findViewById(R.id.txtEmail);
                holder.rowEmail = arg1.findViewById(R.id.rowEmail);
                holder.imgEmail = arg1.findViewById(R.id.imgEmail);
                arg1.setTag(holder);

                // Swiping is switched off, so rows stay static.
                holder.swipeLayout.setSwipeEnabled(false);

                if (type == USER) {
                    User mUser = (User) mPersonnelList.get(arg0);

                    // The spinner takes the theme colors and runs; it is passed to whichever
                    // loader fetches the avatar.
                    holder.spinner.setBarColor(Settings.getThemeColor(mContext));
                    holder.spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                    holder.spinner.setVisibility(View.VISIBLE);
                    holder.spinner.spin();

                    // A stockAvatar of "0" means the avatar is fetched from S3 by its key; any
                    // other value loads the stock image URL through Glide.
                    if (mUser.stockAvatar.equals("0")) {
                        // Image from AWS
                        S3FileDownloader.setImage(mUser.avatarKey(), mContext, holder.spinner, holder.imgImage);
                    } else {
                        // Image is from stock. Load using Glide
                        GlideLoader.setImage(mContext, holder.spinner, mUser.stockAvatarUrlString(), holder.imgImage);
                    }

                    String name = mUser.firstName + " " + mUser.lastName;
                    holder.txtTitle.setText(name);
                    holder.txtDistance.setVisibility(View.GONE);

                    // The rows hold other data than their ids suggest: the phone row shows the
                    // username with the telegram icon, the address row shows the personal phone,
                    // and the email row shows the address. Each row is hidden when its value is
                    // not set.
                    if (Validator.stringIsSet(mUser.username)) {
                        holder.rowPhone.setVisibility(View.VISIBLE);
                        holder.txtPhone.setText(mUser.username);
                        holder.imgPhone.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_telegram));
                        holder.imgPhone.setColorFilter(Settings.getThemeColor(mContext));
                    } else {
                        holder.rowPhone.setVisibility(View.GONE);
                    }

                    if (Validator.stringIsSet(mUser.phonePersonal)) {
                        holder.rowAddress.setVisibility(View.VISIBLE);
                        holder.txtAddress.setText(mUser.phonePersonal);
                        holder.imgAddress.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_phone));
                        holder.imgAddress.setColorFilter(Settings.getThemeColor(mContext));
                    } else {
                        holder.rowAddress.setVisibility(View.GONE);
                    }

                    if (Validator.stringIsSet(mUser.address)) {
                        holder.rowEmail.setVisibility(View.VISIBLE);
                        holder.txtEmail.setText(mUser.address);
                        holder.imgEmail.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_map_marker_radius));
                        holder.imgEmail.setColorFilter(Settings.getThemeColor(mContext));
                    } else {
                        holder.rowEmail.setVisibility(View.GONE);
                    }

                } else {
                    // Groups get the static group icon, no spinner, and all three detail rows
                    // hidden.
                    UserGroup tempUserGroup = (UserGroup) mPersonnelList.get(arg0);

                    holder.txtTitle.setText(tempUserGroup.name);
                    holder.spinner.setVisibility(View.GONE);
                    holder.imgImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.group));
                    holder.txtDistance.setVisibility(View.GONE);
                    holder.rowPhone.setVisibility(View.GONE);
                    holder.rowAddress.setVisibility(View.GONE);
                    holder.rowEmail.setVisibility(View.GONE);
                }
            }
            return arg1;
        }
    }

    /**
     * View references for a user or group row, filled once per inflate in getView.
     */
    private static class UserViewHolder {
        SwipeLayout swipeLayout;
        ImageView imgImage;
        LoadingWheel spinner;
        TextView txtTitle;
        TextView txtDistance;
        TableRow rowPhone;
        TextView txtPhone;
        ImageView imgPhone;
        TableRow rowAddress;
        TextView txtAddress;
        ImageView imgAddress;
        TableRow rowEmail;
        TextView txtEmail;
        ImageView imgEmail;
    }

    /**
     * Holds the single title view of a section header row.
     */
    private static class TitleViewHolder {
        TextView txtTitle;
    }
}
