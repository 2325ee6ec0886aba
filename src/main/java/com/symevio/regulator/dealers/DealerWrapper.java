/*
 * Shows the dealers of one contact group as a paged, searchable list with swipe actions. onCreate
 * reads the intent extras, builds the header and loads the first page, and the search button
 * reloads from offset 0. loadDealers posts skip, search, group, fields and dealerIds to the
 * group's wrapper-items endpoint and replaces the list and adapter, while loadMoreDealers posts
 * the next offset and appends. The shared mNextSkip, mSearch and mDealers tie these calls
 * together: the nextSkip of each response becomes the skip of the following request. Each adapter
 * row shows one dealer and offers call, mail, message and a tap that opens DealerInfo.
 */
package com.symevio.regulator.dealers;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Dealer;
import com.symevio.regulator.objects.MenuItem;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;

public class DealerWrapper extends FragmentActivity {

    /**
     * Passed through unchanged as "fields" in every request body.
     */
    private String mFields;

    /**
     * Sent as "groupId" in every request body.
     */
    private String mGroupID;

    /**
     * Only its dealerIds are read, and only loadDealers sends them.
     */
    private Dealer mDealer;

    /**
     * Supplies the header title and the itemID in the endpoint path, and is forwarded to
     * DealerInfo when a row is tapped.
     */
    private MenuItem mContactGroup;

    /**
     * Starts empty and changes only when the search button is pressed. loadMoreDealers compares it
     * with the search it sent to spot stale pages.
     */
    private String mSearch = "";

    /**
     * Offset of the next page to request. It is 0 for a first page and is replaced by each
     * successful response's nextSkip.
     */
    private Integer mNextSkip = 0;

    private LoadMoreListView mDealerList;

    /**
     * Recreated by each successful loadDealers and appended to by loadMoreDealers. The adapter
     * reads it directly.
     */
    private List<Dealer> mDealers;

    private WrapDealerListAdapter mDealerAdapter;

    private EditText mEditSearch;

    private RelativeLayout loaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealers);
        new SideMenu(this);
        loaderView = findViewById(R.id.loaderView);

        // Extras are read only when the intent carries any.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mFields = bundle.getString("fields");
            mGroupID = bundle.getString("groupID");
            mContactGroup = (MenuItem) bundle.getSerializable("contactGroup");
            mDealer = (Dealer) bundle.getSerializable("dealer");
        }

//Load Header
        CustomActionBar actionBar = new CustomActionBar(this, R.id.frameHeader, 1, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        // The header title is the contact group's name, with an empty second value.
        actionBar.setValues(this.mContactGroup.name, "");
        actionBar.setBackAction(v -> {
            this.finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        //Search
        mEditSearch = findViewById(R.id.editSearch);
        ImageView btnSearch = findViewById(R.id.btnSearch);
        btnSearch.setColorFilter(Settings.getThemeColor(this));

        mDealerList = findViewById(R.id.dealerList);

        // The first page is requested straight away with an empty search and skip 0.
        loadDealers();
        btnSearch.setOnClickListener(v -> {
            // Pressing search restarts paging: the skip goes back to 0 and the field text becomes
            // the search, so loadDealers replaces the list instead of appending to it.
            mNextSkip = 0;
            mSearch = mEditSearch.getText().toString();
            loadDealers();
        });
    }

    /**
     * Fetches the first page for the current mSearch and mNextSkip. A loader overlay stays visible
     * until the response arrives.
     */
    private void loadDealers() {
        this.hideKeyboard();
        loaderView.setVisibility(View.VISIBLE);
        JSONObject jsonData = new JSONObject();
        // Any exception while filling the body is only printed, and the request still goes out
        // with the keys already put.
        try {
            // The skip is sent as a string, for example "0" for the first page.
            jsonData.put("skip", mNextSkip.toString());
            jsonData.put("search", mSearch);
            jsonData.put("groupId", mGroupID);
            jsonData.put("fields", mFields);
            jsonData.put("dealerIds", mDealer.dealerIds);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each callback returns Unit.INSTANCE because the manager takes a Kotlin function that
        // returns Unit.
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(
                Request.Method.POST,
                "contacts/dealer/" + mContactGroup.itemID + "/wrapper-items",
                jsonData,
                (response) -> {
                    // On a null response an error dialog is shown and the loader is hidden, while
                    // the current list and adapter stay as they were.
                    if(response == null) {
                        CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                        this.loaderView.setVisibility(View.GONE);
                        return Unit.INSTANCE;
                    }
                    // Gson maps the JSON onto DealerMappingObject, and only data and nextSkip are
                    // used from it.
                    DealerMappingObject object = new Gson().fromJson(response.toString(), DealerMappingObject.class);
                    if (object == null) {
                        CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    } else {
                        // A fresh list and adapter replace any earlier ones, so a new search shows
                        // only its own results.
                        mDealers = new ArrayList<>();
                        mDealers.addAll(object.data);
                        mNextSkip = object.nextSkip;
                        mDealerAdapter = new WrapDealerListAdapter();
                        mDealerList.setAdapter(mDealerAdapter);

                        // The load-more listener is attached only after a first page has arrived,
                        // so loadMoreDealers always finds mDealers and mDealerAdapter set.
                        mDealerList.setOnLoadMoreListener(this::loadMoreDealers);

                        // Any change in scroll state hides the soft keyboard of the search field.
                        mDealerList.setOnScrollListener(new AbsListView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    imm.hideSoftInputFromWindow(mEditSearch.getWindowToken(), 0);
                                }
                            }

                            @Override
                            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                                // Do nothing here but must implement
                            }
                        });
                    }
                    // Reached after both parse branches, so the loader is hidden even when parsing
                    // gives null.
                    this.loaderView.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                });
    }

    /**
     * Requests the page at mNextSkip for the current search and appends it. No loader is shown,
     * and every path calls onLoadMoreComplete so that the list can ask for another page later.
     */
    private void loadMoreDealers() {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("skip", mNextSkip.toString());
            jsonData.put("search", mSearch);
            jsonData.put("groupId", mGroupID);
            jsonData.put("fields", mFields);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The search is captured at send time so that the response can be matched against mSearch
        // when it arrives.
        final String requestSearch = mSearch;
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(
                Request.Method.POST,
                "contacts/dealer/" + mContactGroup.itemID + "/wrapper-items",
                jsonData,
                (response) -> {
                    // A page requested under an earlier search is dropped.
                    if (!requestSearch.equals(mSearch)) {
                        mDealerList.onLoadMoreComplete();
                        return Unit.INSTANCE;
                    }
                    if(response == null) {
                        CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                        mDealerList.onLoadMoreComplete();
                        return Unit.INSTANCE;
                    }

                    DealerMappingObject object = new Gson().fromJson(response.toString(), DealerMappingObject.class);
                    if(object == null) {
                        CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                        mDealerList.onLoadMoreComplete();
                    } else {
                        // The offset is advanced before appending, so the next load-more asks for
                        // the page after this one.
                        mNextSkip = object.nextSkip;

                        // When the last visible position equals the dealer count before appending,
                        // for example position 20 with 20 dealers, the row just past the last
                        // dealer is on screen. In that case the list then scrolls 200 pixels over
                        // 1500 ms to reveal the new rows. Otherwise the rows are appended without
                        // any scrolling.
                        if(mDealerList.getLastVisiblePosition() == mDealers.size()) {
                            mDealers.addAll(object.data);
                            mDealerAdapter.notifyDataSetChanged();
                            mDealerList.onLoadMoreComplete();
                            mDealerList.smoothScrollBy(200, 1500);
                        } else {
                            mDealers.addAll(object.data);
                            mDealerAdapter.notifyDataSetChanged();
                            mDealerList.onLoadMoreComplete();
                        }
                    }
                    return Unit.INSTANCE;
                });
    }

    /**
     * Hides the soft keyboard only if some view has focus. HIDE_NOT_ALWAYS leaves a keyboard open
     * if it was forced open.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same finish and slide animation as the header's back button.
        this.finish();
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }

    /**
     * Reads the activity's mDealers directly, so it is created only after mDealers is filled.
     * Every change to that list must be followed by notifyDataSetChanged.
     */
    private class WrapDealerListAdapter extends BaseAdapter {


        private final LayoutInflater mInflater;

        private WrapDealerListAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        public int getCount() {
            return mDealers.size();
        }

        public Object getItem(final int position) {
            // getItem and getItemId both return the position itself, and rows look their dealer up
            // in mDealers by that position.
            return position;
        }

        public long getItemId(final int position) {
            return position;
        }

        /**
         * Recycles rows through ViewHolder, then rebinds every text, visibility and listener for
         * the given position. This is needed because a recycled row may still carry another
         * dealer's state.
         */
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (convertView == null) {
                view = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item_2, parent, false);
                holder = new ViewHolder();
                holder.swipeLayout = view.findViewById(R.id.swipeLayout);
                holder.txtTitle = view.findViewById(R.id.txtTitle);
                holder.txtPhone = view.findViewById(R.id.txtPhone);
                holder.imgPhone = view.findViewById(R.id.imgPhone);
                holder.txtAddress = view.findViewById(R.id.txtAddress);
                holder.imgAddress = view.findViewById(R.id.imgAddress);
                holder.imgImage = view.findViewById(R.id.imgImage);
                holder.swipeBtnCall = view.findViewById(R.id.btnCall);
                holder.swipeBtnMail = view.findViewById(R.id.btnMail);
                holder.swipeBtnMessage = view.findViewById(R.id.btnMessage);
                holder.swipeFrame = view.findViewById(R.id.swipeFrame);
                holder.linearLayout = view.findViewById(R.id.linearLayout);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            holder.swipeFrame.setBackgroundColor(Settings.getThemeColor(DealerWrapper.this));

            // The spinner is looked up on each bind rather than kept in the holder. It is started
            // and handed to setImage along with the image view.
            LoadingWheel spinner = view.findViewById(R.id.spinner);
            spinner.setBarColor(Settings.getThemeColor(DealerWrapper.this));
            spinner.setRimColor(Settings.getThemeAlphaColor(DealerWrapper.this));
            spinner.setVisibility(View.VISIBLE);
            spinner.spin();

            mDealers.get(position).setImage(DealerWrapper.this, holder.imgImage, spinner);

            //set the title on the item
            holder.txtTitle.setText(mDealers.get(position).name);

            //set the phone on the item
            if (mDealers.get(position).phone != null && !mDealers.get(position).phone.equals("") && !mDealers.get(position).phone.equals("false") ) {
                holder.txtPhone.setVisibility(View.VISIBLE);
                holder.imgPhone.setVisibility(View.VISIBLE);
                holder.txtPhone.setText(mDealers.get(position).phone);
                holder.imgPhone.setColorFilter(Settings.getThemeColor(DealerWrapper.this));
            } else {
                holder.txtPhone.setVisibility(View.GONE);
                holder.imgPhone.setVisibility(View.GONE);
            }

            //set the address on the item
            if (mDealers.get(position).address != null && !mDealers.get(position).address.equals("") && !mDealers.get(position).address.equals("false")) {
                holder.txtAddress.setVisibility(View.VISIBLE);
                holder.imgAddress.setVisibility(View.VISIBLE);
                holder.txtAddress.setText(mDealers.get(position).address);
                holder.imgAddress.setColorFilter(Settings.getThemeColor(DealerWrapper.this));
            } else {
                holder.txtAddress.setVisibility(View.GONE);
                holder.imgAddress.setVisibility(View.GONE);
            }

            //Set visibility of the swipe buttons
            if (mDealers.get(position).phone != null && !mDealers.get(position).phone.equals("") && !mDealers.get(position).phone.equals("false") ) {
                holder.swipeBtnMessage.setVisibility(View.VISIBLE);
                holder.swipeBtnCall.setVisibility(View.VISIBLE);
            } else {
                holder.swipeBtnMessage.setVisibility(View.GONE);
                holder.swipeBtnCall.setVisibility(View.GONE);
            }

            // Email uses the same null, empty or "false" test to show or hide the mail button.
            if (mDealers.get(position).email != null && !mDealers.get(position).email.equals("") && !mDealers.get(position).email.equals("false") ) {
                holder.swipeBtnMail.setVisibility(View.VISIBLE);
            } else {
                holder.swipeBtnMail.setVisibility(View.GONE);
            }

            holder.swipeBtnCall.setBackgroundColor(Settings.getThemeColor(DealerWrapper.this));
            holder.swipeBtnCall.setOnClickListener(v -> {
                // Calling asks for confirmation first. The second button then requests CALL_PHONE
                // through Dexter before dialling.
                final CustomDialog customDialog = new CustomDialog(
                        DealerWrapper.this,
                        1,
                        getString(R.string.call),
                        getString(R.string.do_you_want_to_call) + " " + mDealers.get(position).phone + "?\n"
                );
                customDialog.setBtnTitle1(getString(R.string.cancel));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                customDialog.setBtnTitle2(getString(R.string.call));
                customDialog.setBtnOption2(v1 -> Dexter.withContext(DealerWrapper.this).withPermission(Manifest.permission.CALL_PHONE).withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse pgr) {
                        customDialog.dismissDialog();
                        // The permission is checked again just before ACTION_CALL, which requires
                        // CALL_PHONE. The number passes through clearPhone before it goes into the
                        // tel: URI.
                        if (ContextCompat.checkSelfPermission(DealerWrapper.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            final Intent openDialer = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + TextFormatting.clearPhone(mDealers.get(position).phone)));
                            startActivity(openDialer);
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse pdr) {
                        customDialog.dismissDialog();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest pr, PermissionToken pt) {
                        // The request continues without showing any rationale to the user.
                        pt.continuePermissionRequest();
                    }
                }).check());
            });

            holder.swipeBtnMail.setBackgroundColor(Settings.getThemeColor(DealerWrapper.this));
            holder.swipeBtnMail.setOnClickListener(v -> {
                // ACTION_SEND with type message/rfc822 and the dealer's address in EXTRA_EMAIL. If
                // no app can handle it, startActivity throws ActivityNotFoundException and a toast
                // is shown instead.
                final Intent emailMe = new Intent(Intent.ACTION_SEND);
                emailMe.setType("message/rfc822");
                emailMe.putExtra(Intent.EXTRA_EMAIL, new String[]{mDealers.get(position).email});
                try {
                    startActivity(emailMe);
                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(DealerWrapper.this, getString(R.string.there_are_no_email_clients_installed), Toast.LENGTH_SHORT).show();
                }
            });

            holder.swipeBtnMessage.setBackgroundColor(Settings.getThemeColor(DealerWrapper.this));
            holder.swipeBtnMessage.setOnClickListener(v -> {
                // Opens an SMS composer with the cleaned phone number in the "address" extra. If
                // no app handles it, a toast is shown.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.putExtra("address", TextFormatting.clearPhone(mDealers.get(position).phone));
                try {
                    startActivity(sendIntent);
                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(DealerWrapper.this, getString(R.string.there_are_no_sms_clients_installed), Toast.LENGTH_SHORT).show();
                }
            });

            // Tapping the row body opens DealerInfo with the dealer's id, name and the contact
            // group.
            holder.linearLayout.setOnClickListener(v -> {
                Intent intent = new Intent(DealerWrapper.this, DealerInfo.class);
                intent.putExtra("dealerID", mDealers.get(position).dealerId);
                intent.putExtra("contactGroup", mContactGroup);
                intent.putExtra("dealerName", mDealers.get(position).name);
                startActivity(intent);
                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
            });

            // Swiping is enabled only when at least one of the three buttons is visible. For
            // example, a dealer with no usable phone and no email gets no swipe.
            boolean swipeEnabled = false;
            if (holder.swipeBtnCall.getVisibility() != View.GONE || holder.swipeBtnMail.getVisibility() != View.GONE || holder.swipeBtnMessage.getVisibility() != View.GONE) {
                swipeEnabled = true;
            }

            holder.swipeLayout.setSwipeEnabled(swipeEnabled);
            return view;
        }

    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById for them.
     */
    private static final class ViewHolder {
        SwipeLayout swipeLayout;
        ImageView swipeBtnCall;
        ImageView swipeBtnMail;
        ImageView swipeBtnMessage;
        FrameLayout swipeFrame;
        ImageView imgImage;
        TextView txtTitle;
        TextView txtPhone;
        ImageView imgPhone;
        TextView txtAddress;
        ImageView imgAddress;
        LinearLayout linearLayout;
    }

    /**
     * Shape of the JSON response that Gson fills by matching field names to keys. The dealer and
     * total fields are not read in this class.
     */
    private static class DealerMappingObject implements Serializable {
        public List<Dealer> data;
        public Dealer dealer;
        public String total;
        public Integer nextSkip;
    }
}
