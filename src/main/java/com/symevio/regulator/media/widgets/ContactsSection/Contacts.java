/*
 * Shows the contacts of one media section in a paged list and opens an action sheet for any
 * contact, from which the user can email, call or direct-message them. onCreateView sets up the
 * views and calls loadData, which fetches the first page, parses it with Gson into
 * ContactMappingObject and builds a ListAdapter that reads the fragment's mContacts list directly.
 * loadMore appends later pages, using mSkip as the offset in the request path and the page's next
 * field to decide whether the load-more button stays visible. open and loadMore share the search
 * and searchId fields, so a contact not yet held can be found as more pages arrive. Because
 * mContacts and mAdapter are first set by loadData's response, clearUnseenContent, open and
 * loadMore only do useful work after a first non-empty page.
 */
package com.symevio.regulator.media.widgets.ContactsSection;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.media.MediaPage;
import com.symevio.regulator.menu.directMessages.DMConversation;
import com.symevio.regulator.objects.User;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public class Contacts extends Fragment {
    private Context mContext;
    private MediaPage.Page.Section mSection;
    private FrameLayout parent;
    private TextView txtNothingFound;
    private List<User> mContacts;
    private RecyclerView mRecyclerView;
    private ListAdapter mAdapter;
    private LoadingWheel mSpinner;
    private ContactMappingObject mContactMappingObject;
    private Button btnLoadMore;
    private Integer mSkip = 0;
    private Boolean search = false;
    private String searchId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view_load_more, container, false);
        // The hosting activity serves as the context for every string, color, dialog and request
        // below, so the fragment must be attached when these run.
        mContext = getActivity();

        Bundle args = getArguments();
        // Without a "section" argument mSection stays null, and loadData then dereferences
        // mSection.id, so callers must always supply it.
        if (args != null) {
            mSection = (MediaPage.Page.Section) args.getSerializable("section");
        }

        parent = view.findViewById(R.id.frameLayout);

        txtNothingFound = view.findViewById(R.id.txtNothingFound);
        txtNothingFound.setText(mContext.getString(R.string.no_contacts_added_yet));
        txtNothingFound.setVisibility(View.GONE);

        mSpinner = view.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        // The wheel starts spinning while hidden, so it is already animating whenever a request
        // makes it visible.
        mSpinner.spin();
        mSpinner.setVisibility(View.GONE);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(llm);

        btnLoadMore = view.findViewById(R.id.btnLoadMore);
        final SmoothProgressBar loaderLoadMore = view.findViewById(R.id.loaderLoadMore);
        btnLoadMore.setVisibility(View.GONE);

        Interpolator interpolator = new AccelerateInterpolator();
        loaderLoadMore.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(mContext).interpolator(interpolator).build());
        loaderLoadMore.setSmoothProgressDrawableColor(Settings.getThemeColor(mContext));
        loaderLoadMore.setSmoothProgressDrawableStrokeWidth(15);
        loaderLoadMore.setVisibility(View.GONE);

        // The first fetch starts straight away. Its callback is the only place that creates the
        // adapter and the contacts list.
        loadData();
        return view;
    }

    private void loadData() {
        mSpinner.setVisibility(View.VISIBLE);

        Uri.Builder requestPath = new Uri.Builder();
        // Builds a relative path plus an appDiscussions=1 query and hands it to
        // NetworkRequestManager, for example "media-and-news/contacts/data/42?appDiscussions=1"
        // for a section id of 42.
        requestPath.path("media-and-news/contacts/data/" + mSection.id);
        requestPath.appendQueryParameter("appDiscussions", "1");

        NetworkRequestManager
                .Companion
                .getInstance(mContext)
                .jsonObjectRequest(
                        Request.Method.GET,
                        requestPath.build().toString(),
                        null,
                        response -> {
                            // A null response gets a generic error dialog and an early return, so
                            // no state below changes.
                            if (response == null) {
                                CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                                dialog.setBtnOption1(dialog.simpleDismiss());
                                mSpinner.setVisibility(View.GONE);
                                return Unit.INSTANCE;
                            }
                            Gson gson = new Gson();
                            try {
                                mContactMappingObject = gson.fromJson(response.toString(), ContactMappingObject.class);

                                // The views are only touched while the fragment still has a
                                // context. When it has none, the parsed object is kept and only
                                // the spinner is hidden below.
                                if (getContext() != null) {
                                    if (mContactMappingObject != null) {
                                        // An empty or missing data list shows the "no contacts"
                                        // text instead of building an adapter, which leaves
                                        // mContacts and mAdapter unset.
                                        if (Validator.listHasItems(mContactMappingObject.data)) {
                                            txtNothingFound.setVisibility(View.GONE);

                                            mContacts = mContactMappingObject.data;

                                            mAdapter = new ListAdapter();
                                            mRecyclerView.setAdapter(mAdapter);
                                            // A first page is treated as full at 5 items. With 3
                                            // contacts, 3 < 5 hides the button; with 5 or more it
                                            // is shown and wired to loadMore.
                                            mSkip = 5;
                                            if (mContacts.size() < mSkip) {
                                                btnLoadMore.setVisibility(View.GONE);
                                            } else {
                                                btnLoadMore.setVisibility(View.VISIBLE);
                                                btnLoadMore.setText(getText(R.string.load_more));
                                                btnLoadMore.setOnClickListener(v -> loadMore());
                                            }
                                        } else {
                                            txtNothingFound.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                                        dialog.setBtnOption1(dialog.simpleDismiss());
                                    }
                                    mSpinner.setVisibility(View.GONE);
                                }
                            } catch (JsonSyntaxException e) {
                                // A malformed body shows the parser's exception text in the error
                                // dialog instead of the generic message.
                                CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), e.toString());
                                dialog.setBtnOption1(dialog.simpleDismiss());
                                e.printStackTrace();
                            }
                            // Runs on every path that reaches here, including a detached fragment
                            // or a parse error, so the spinner never stays on after a response.
                            mSpinner.setVisibility(View.GONE);
                            return Unit.INSTANCE;
                        });
    }

    private void loadMore() {
        mSpinner.setVisibility(View.VISIBLE);

        Uri.Builder requestPath = new Uri.Builder();
        // The offset travels as the last path segment. After the first page it is 5, so the
        // request is ".../data/42/5".
        requestPath.path("media-and-news/contacts/data/" + mSection.id + "/" + mSkip);

        NetworkRequestManager
                .Companion
                .getInstance(mContext)
                .jsonObjectRequest(
                        Request.Method.GET,
                        requestPath.build().toString(),
                        null,
                        response -> {
                            if (response == null) {
                                CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                                dialog.setBtnOption1(dialog.simpleDismiss());
                                mSpinner.setVisibility(View.GONE);
                                return Unit.INSTANCE;
                            }
                            Gson gson = new Gson();
                            try {
                                mContactMappingObject = gson.fromJson(response.toString(), ContactMappingObject.class);

                                if (getContext() != null) {
                                    if (mContactMappingObject != null) {
                                        if (Validator.listHasItems(mContactMappingObject.data)) {
                                            // Computed from the size held before this page is
                                            // appended. With 5 held, mSkip becomes 10; if 5 more
                                            // arrive, the size of 10 is not below 10, so the
                                            // button stays unless next is null; if only 3 arrive,
                                            // 8 < 10 hides it.
                                            mSkip = mContacts.size() + 5;

                                            txtNothingFound.setVisibility(View.GONE);

                                            // Appends to the same list object the adapter reads,
                                            // so a full notifyDataSetChanged is enough to show the
                                            // new rows.
                                            mContacts.addAll(mContactMappingObject.data);
                                            mAdapter.notifyDataSetChanged();

                                            if (mContacts.size() < mSkip || mContactMappingObject.next == null) {
                                                btnLoadMore.setVisibility(View.GONE);
                                            } else {
                                                btnLoadMore.setVisibility(View.VISIBLE);
                                            }

                                            // The search resumes only after a non-empty page. The
                                            // whole list is scanned, including earlier pages,
                                            // while search is true.
                                            if (Validator.listHasItems(mContactMappingObject.data) && search) {
                                                for (User user : mContacts) {
                                                    if (user.userID.equals(searchId)) {
                                                        openUserDialog(user);
                                                        search = false;
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // A null parse result re-shows the load-more button so the
                                        // user can retry the same offset. An empty page falls
                                        // through with no change to the button.
                                        CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                                        dialog.setBtnOption1(dialog.simpleDismiss());
                                        btnLoadMore.setVisibility(View.VISIBLE);
                                    }
                                    mSpinner.setVisibility(View.GONE);
                                }
                            } catch (JsonSyntaxException e) {
                                CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), e.toString());
                                dialog.setBtnOption1(dialog.simpleDismiss());
                                e.printStackTrace();
                            }
                            mSpinner.setVisibility(View.GONE);
                            return Unit.INSTANCE;
                        });
    }

    public void clearUnseenContent() {
        // mContacts is filled in the same callback that creates mAdapter, so the adapter exists
        // whenever this loop runs.
        if (Validator.listHasItems(mContacts)) {
            for (int i = 0; i < mContacts.size(); ++i) {
                if (!mContacts.get(i).seen) {
                    mContacts.get(i).seen = true;
                    // Refreshes only the rows that changed, so their unseen badges hide without
                    // rebinding the rest of the list.
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Does nothing until a first page with contacts has loaded. It checks the contacts already
     * held, then fetches the next page so loadMore can keep looking for the ID.
     */
    public void open(String id) {
        if (!Validator.listHasItems(mContacts)) return;
        // The ID is stored before the local scan so that loadMore can carry on the search if no
        // held contact matches.
        search = true;
        searchId = id;
        for (User user : mContacts) {
            if (user.userID.equals(id)) {
                openUserDialog(user);
                search = false;
            }
        }
        // The next page is always requested, even after a match. On a match, search is already
        // false, so loadMore only appends and does not open a second dialog.
        loadMore();
    }

    /**
     * Builds a sheet with up to three actions for the given user. Each row is shown only when the
     * user has the matching data, and each action starts another activity with the same slide
     * animation.
     */
    public void openUserDialog(User user) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_user_actions, parent, false);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();

        TextView txtTitle = dialogView.findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.first_name_last_name, user.firstName, user.lastName));

        TextView txtTitle2 = dialogView.findViewById(R.id.txtTitle2);
        txtTitle2.setTextColor(Settings.getThemeColor(mContext));
        if (Validator.stringIsSet(user.username)) {
            txtTitle2.setText(user.username);
            // Offers any email app through ACTION_SEND with the username as the recipient. When no
            // app can handle it, ActivityNotFoundException is caught and a toast is shown instead.
            txtTitle2.setOnClickListener(v -> {
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{user.username});
                try {
                    startActivity(email);
                    getActivity().overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(mContext, getString(R.string.there_are_no_email_clients_installed), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            txtTitle2.setVisibility(View.GONE);
        }

        LinearLayout linearTitle3 = dialogView.findViewById(R.id.linearTitle3);
        final TextView txtTitle3 = dialogView.findViewById(R.id.txtTitle3);
        txtTitle3.setTextColor(Settings.getThemeColor(mContext));
        if (Validator.stringIsSet(user.phonePersonal)) {
            txtTitle3.setText(user.phonePersonal);
            txtTitle3.setOnClickListener(v -> {
                // Tapping the number opens a confirmation first. The actual call happens only
                // through the second button, after the CALL_PHONE permission flow below.
                final CustomDialog customDialog = new CustomDialog(mContext, 1, getString(R.string.call), getString(R.string.do_you_want_to_call) + " " + user.phonePersonal + "?\n");
                customDialog.setBtnTitle1(getString(R.string.cancel));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                customDialog.setBtnTitle2(getString(R.string.call));
                customDialog.setBtnOption2(v1 ->
                        Dexter
                                .withContext(getActivity())
                                .withPermission(Manifest.permission.CALL_PHONE)
                                .withListener(new PermissionListener() {
                                    @Override
                                    public void onPermissionGranted(PermissionGrantedResponse response) {
                                        customDialog.dismissDialog();

                                        // The permission is checked again before placing the call,
                                        // so ACTION_CALL is only started while CALL_PHONE is
                                        // granted.
                                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + user.phonePersonal));
                                            startActivity(intent);
                                            getActivity().overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                        }
                                    }

                                    @Override
                                    public void onPermissionDenied(PermissionDeniedResponse response) {
                                        customDialog.dismissDialog();
                                    }

                                    @Override
                                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                        // Continues straight to the system prompt without showing
                                        // any rationale.
                                        token.continuePermissionRequest();
                                    }
                                })
                                .check()
                );
            });
        } else {
            linearTitle3.setVisibility(View.GONE);
        }

        TextView txtTitle4 = dialogView.findViewById(R.id.txtTitle4);
        // Direct messaging is offered only when createdByMedia is the string "0". The user object
        // is passed as the "user" extra together with a new-conversation flag.
        if (user.createdByMedia.equals("0")) {
            txtTitle4.setTextColor(Settings.getThemeColor(mContext));
            txtTitle4.setText(getString(R.string.send_a_direct_messages));
            txtTitle4.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, DMConversation.class);
                intent.putExtra("user", user);
                intent.putExtra("new_conversation", true);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
            });
        } else {
            txtTitle4.setVisibility(View.GONE);
        }

        dialog.show();
    }

    /**
     * Gson target for one page: data holds that page's users and next is read by loadMore, which
     * hides the load-more button when it is null.
     */
    private static class ContactMappingObject implements Serializable {
        public ArrayList<User> data;
        public String next;
    }

    /**
     * Has no list of its own. It reads the fragment's mContacts, which must be non-null before it
     * is attached, as loadData ensures.
     */
    class ListAdapter extends RecyclerView.Adapter {

        @NotNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_universal_horizontal_grid_item_2, viewGroup, false);
            return new ContactHolder(v);
        }

        @Override
        public void onBindViewHolder(@NotNull RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof ContactHolder) {
                ContactHolder holder = (ContactHolder) viewHolder;
                final User user = mContacts.get(position);

                // Swiping is turned off for these rows. The mail and message swipe buttons are
                // also hidden further down.
                holder.swipeLayout.setSwipeEnabled(false);

                holder.spinner.setBarColor(Settings.getThemeColor(mContext));
                holder.spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                holder.spinner.setVisibility(View.VISIBLE);
                holder.spinner.spin();

                // A stockAvatar of "0" loads the image through S3FileDownloader by the user's
                // avatar key. Any other value loads the stock avatar URL through Glide. Both are
                // given the row's spinner along with the image view.
                if (user.stockAvatar.equals("0")) {
                    S3FileDownloader.setImage(user.avatarKey(), mContext, holder.spinner, holder.imgImage);
                } else {
                    GlideLoader.setImage(mContext, holder.spinner, user.stockAvatarUrlString(), holder.imgImage);
                }

                holder.txtTitle.setText(getString(R.string.first_name_last_name, user.firstName, user.lastName));

                holder.imgAddress.setVisibility(View.GONE);
                holder.imgPhone.setVisibility(View.GONE);

                // The username is shown in the row with ids rowPhone and txtPhone. Both branches
                // set visibility because holders are recycled and would otherwise keep the
                // previous contact's state.
                if (user.username != null && !user.username.equals("")) {
                    holder.rowPhone.setVisibility(View.VISIBLE);
                    holder.txtPhone.setText(user.username);
                    holder.txtPhone.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                } else {
                    holder.rowPhone.setVisibility(View.GONE);
                }

                // The description goes into the address row under the same rule: it is shown when
                // non-empty and hidden otherwise.
                if (user.userDescription != null && !user.userDescription.equals("")) {
                    holder.rowAddress.setVisibility(View.VISIBLE);
                    holder.txtAddress.setText(user.userDescription);
                } else {
                    holder.rowAddress.setVisibility(View.GONE);
                }

                holder.swipeBtnMail.setVisibility(View.GONE);
                holder.swipeBtnMessage.setVisibility(View.GONE);

                // A tap on the row opens the same action sheet that open() uses.
                holder.linearLayout.setOnClickListener(v -> openUserDialog(user));

                // The unseen badge follows the seen flag, which clearUnseenContent sets to true
                // before it refreshes the row.
                if (user.seen) {
                    holder.txtUnseen.setVisibility(View.GONE);
                } else {
                    holder.txtUnseen.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mContacts.size();
        }

        /**
         * Looks up each child view once when the holder is created, so that binding only sets
         * values on fields that are already resolved.
         */
        private class ContactHolder extends RecyclerView.ViewHolder {
            public LinearLayout linearLayout;
            public LoadingWheel spinner;
            public TextView txtTitle, txtPhone, txtAddress, txtUnseen;
            public TableRow rowPhone, rowAddress;
            public ImageView imgImage, imgPhone, imgAddress;

            public FrameLayout swipeFrame;
            public SwipeLayout swipeLayout;
            public ImageView swipeBtnMessage, swipeBtnMail, swipeBtnCall;

            private ContactHolder(View itemView) {
                super(itemView);

                txtTitle = itemView.findViewById(R.id.txtTitle);
                txtPhone = itemView.findViewById(R.id.txtPhone);
                txtAddress = itemView.findViewById(R.id.txtAddress);

                swipeLayout = itemView.findViewById(R.id.swipeLayout);
                imgImage = itemView.findViewById(R.id.imgImage);
                swipeBtnCall = itemView.findViewById(R.id.btnCall);
                swipeBtnMail = itemView.findViewById(R.id.btnMail);
                swipeBtnMessage = itemView.findViewById(R.id.btnMessage);

                swipeFrame = itemView.findViewById(R.id.swipeFrame);

                imgPhone = itemView.findViewById(R.id.imgPhone);
                imgAddress = itemView.findViewById(R.id.imgAddress);

                rowPhone = itemView.findViewById(R.id.rowPhone);
                rowAddress = itemView.findViewById(R.id.rowAddress);

                linearLayout = itemView.findViewById(R.id.linearLayout);
                spinner = itemView.findViewById(R.id.spinner);

                txtUnseen = itemView.findViewById(R.id.unseen);
            }
        }
    }
}
