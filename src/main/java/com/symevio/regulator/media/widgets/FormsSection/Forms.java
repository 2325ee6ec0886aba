/*
 * Lists the forms of one media section as cards in a two-column grid and opens form actions from
 * each card. onCreateView reads the section from the fragment arguments, sets up the empty text,
 * spinner, grid and bottom loader, and starts loadData. loadData fetches the section's forms into
 * mForms and, only when the list is non-empty, attaches a new GridAdapter that reads mForms.data
 * directly. Cards open the submission list, and each card's menu can start a new submission
 * (request code 1), open the list, or show an info dialog. Returning from request code 1 reloads
 * the data, and clearUnseenContent marks forms as seen locally.
 */
package com.symevio.regulator.media.widgets.FormsSection;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.media.MediaPage;
import com.symevio.regulator.objects.Form;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.Unit;

public class Forms extends Fragment {
    private TextView                        mTxtNothingFound;
    private LoadingWheel                    mSpinner;
    private SmoothProgressBar               mBottomLoader;
    private RecyclerView                    mGridView;
    private GridAdapter                     mGridAdapter;
    private Context                         mContext;
    /**
     * The last parsed response. It is null before the first load, and each load replaces it.
     */
    private FormsMappingObject              mForms;
    /**
     * The section whose id builds the request path; it must come from the "section" argument
     * before loadData runs.
     */
    private MediaPage.Page.Section          mSection;
    private                 String mPageId;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.section_gridview, container, false);
            // The host activity; it supplies strings and theme colors, and the adapter casts it to
            // FragmentActivity to set transitions.
            mContext = getActivity();
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                mSection = (MediaPage.Page.Section) bundle.getSerializable("section");
                mPageId = bundle.getString("pageId");
            }
    //region Loading Spinner
            mTxtNothingFound = view.findViewById(R.id.txtNothingFound);
            mTxtNothingFound.setText(mContext.getString(R.string.no_forms_created_yet_in_this_section));
            mTxtNothingFound.setVisibility(View.GONE);

            mSpinner = view.findViewById(R.id.spinner);
            mSpinner.setBarColor(Settings.getThemeColor(mContext));
            mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
            // The wheel is started but hidden; loadData only toggles its visibility.
            mSpinner.spin();
            mSpinner.setVisibility(View.GONE);
    //endregion

    //region GridView
            mGridView = view.findViewById(R.id.GridView);
            mGridView.setVisibility(View.GONE);

            // Two columns stacked vertically, so cards of different heights pack without gaps.
            StaggeredGridLayoutManager layout = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mGridView.setLayoutManager(layout);
            // With nested scrolling off, an enclosing scroll container does the scrolling instead
            // of the grid.
            mGridView.setNestedScrollingEnabled(false);
    //endregion

    //region Bottom Spinner to indicate data loading
            mBottomLoader = view.findViewById(R.id.loader);
            // The bottom loader gets a themed, accelerating indeterminate bar with a 15-pixel
            // stroke, and stays hidden.
            mBottomLoader.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(mContext).interpolator(new AccelerateInterpolator()).build());
            mBottomLoader.setSmoothProgressDrawableColor(Settings.getThemeColor(mContext));
            mBottomLoader.setSmoothProgressDrawableStrokeWidth(15);
            mBottomLoader.setVisibility(View.GONE);
    //endregion

            loadData();

            return view;
        }

//region Data Handling
    private void loadData() {
            // Each load starts with only the spinner visible.
            mSpinner.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
            mTxtNothingFound.setVisibility(View.GONE);

            Uri.Builder   builder = new Uri.Builder();
            // A path-only URI, so section id 7 becomes "media-and-news/forms/data/7".
            builder.path("media-and-news/forms/data/" + mSection.id);

            NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(
                    Request.Method.GET,
                    builder.build().toString(),
                    null,
                    response -> {
                        // A null response shows the generic error, hides the spinner and leaves
                        // the data as it was, showing the grid again when it holds forms.
                        if (response == null){
                            CustomDialog dialog = new CustomDialog(mContext,
                                    -1,
                                    mContext.getString(R.string.error),
                                    mContext.getString(R.string.functional_error));
                            dialog.setBtnOption1(dialog.simpleDismiss());
                            mSpinner.setVisibility(View.GONE);
                            if (mForms != null && Validator.listHasItems(mForms.data)) mGridView.setVisibility(View.VISIBLE);
                            return Unit.INSTANCE;
                        }
                        Gson gson = new Gson();
                        try {
                            // If parsing throws, mForms keeps its previous value, and the grid
                            // stays hidden because loading hid it.
                            mForms = gson.fromJson(response.toString(), FormsMappingObject.class);
                            // A null parse shows the generic error and leaves both the grid and
                            // the empty text hidden.
                            if (mForms == null){
                                CustomDialog dialog = new CustomDialog(mContext,
                                        -1,
                                        mContext.getString(R.string.error),
                                        mContext.getString(R.string.functional_error));
                                dialog.setBtnOption1(dialog.simpleDismiss());
                            }
                            else if (mForms.data == null || mForms.data.isEmpty()) {
                                mGridView.setVisibility(View.GONE);
                                mTxtNothingFound.setVisibility(View.VISIBLE);
                            } else {
                                mGridView.setVisibility(View.VISIBLE);
                                mTxtNothingFound.setVisibility(View.GONE);
                                // A new adapter is created on each successful load, so the grid
                                // always binds the freshly parsed list.
                                mGridAdapter = new GridAdapter();
                                mGridView.setAdapter(mGridAdapter);
                            }
                        } catch (JsonSyntaxException e) {
                            CustomDialog dialog = new CustomDialog(mContext,
                                    -1,
                                    mContext.getString(R.string.error),
                                    e.toString());
                            dialog.setBtnOption1(dialog.simpleDismiss());
                            e.printStackTrace();
                        }
                        // Reached on every path except the null-response one, which hides the
                        // spinner itself.
                        mSpinner.setVisibility(View.GONE);
                        return Unit.INSTANCE;
                    });
        }
//endregion

//region Form Content Handling
    public void clearUnseenContent() {
            // Sets each unseen form to seen with an item count of "0" and refreshes only that
            // cell, which hides its badge and unseen marker. No request is sent, so the server's
            // state does not change.
            if (mForms != null && Validator.listHasItems(mForms.data)) {
                for (int a = 0; a < mForms.data.size(); a++) {
                    if (!mForms.data.get(a).seen) {
                        mForms.data.get(a).seen = true;
                        mForms.data.get(a).itemCount = "0";
                        mGridAdapter.notifyItemChanged(a);
                    }
                }
            }
        }
//endregion

//region Activity Results Handling
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Request code 1 comes from the "+ Submission" menu item; any result code, including a
            // cancel, triggers a full reload.
            if (requestCode == 1) {
                loadData();
            }
        }
//endregion

//region GridView Adapter
    public class GridAdapter extends RecyclerView.Adapter {
            final LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new CardItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.section_forms_item, parent, false));
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int layoutPosition) {
                if (holder instanceof CardItem) {
                    int position = layoutPosition;

                    final Form form = mForms.data.get(position);
                    CardItem item = ((CardItem) holder);
                    item.txtTitle.setText(form.name);
                    // itemCount is text, so only the exact string "0" hides the badge. For
                    // example, "3" shows a badge reading 3.
                    if (form.itemCount.equals("0")) {
                        item.txtCount.setVisibility(View.GONE);
                    } else {
                        item.txtCount.setVisibility(View.VISIBLE);
                        item.txtCount.setText(form.itemCount);
                        // The badge background must be a GradientDrawable so it can be repainted
                        // in the theme color.
                        GradientDrawable back = (GradientDrawable) item.txtCount.getBackground();
                        back.setColor(Settings.getThemeColor(mContext));
                    }
                    // Shows the posted-before text, "by", and the author's first and last names.
                    item.txtAuthor.setText(form.postedBefore + " by " + form.user.first_name + " " + form.user.last_name);
                    // Descriptions are HTML, rendered through TextFormatting.
                    item.txtDescription.setText(TextFormatting.fromHtml(form.shortDescription));
                    // Tapping the card opens the form's submission list with a slide-up
                    // transition.
                    item.cardView.setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, SubmissionList.class);
                        intent.putExtra("form", form);
                        startActivity(intent);
                        ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);

                    });

                    if (form.seen) {
                        item.txtUnseen.setVisibility(View.GONE);
                    } else {
                        item.txtUnseen.setVisibility(View.VISIBLE);
                    }

                    item.imgMenu.setOnClickListener(view -> {
                        PopupMenu popup = new PopupMenu(mContext, view);
                        // The menu item ids 1, 2 and 3 match the switch cases below.
                        popup.getMenu().add(1, 1, 1, "+ Submission");
                        popup.getMenu().add(1, 2, 2, "Submissions");
                        popup.getMenu().add(1, 3, 3, "View Info");
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case 1:
                                        Intent intent = new Intent(mContext, SubmissionActions.class);
                                        intent.putExtra("form", form);
                                        intent.putExtra("action", "new");
                                        // Started for a result, so onActivityResult reloads the
                                        // forms when the submission screen returns.
                                        startActivityForResult(intent, 1);
                                        ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                                        break;
                                    case 2:
                                        Intent intent2 = new Intent(mContext, SubmissionList.class);
                                        intent2.putExtra("form", form);
                                        startActivity(intent2);
                                        ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                                        break;
                                    case 3:
                                        // A title-less dialog showing the form's name and its HTML
                                        // long description.
                                        Dialog dialog = new Dialog(mContext);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.dialog_form_info);

                                        ((TextView) dialog.findViewById(R.id.txtTitle)).setText(form.name);
                                        ((TextView) dialog.findViewById(R.id.txtDescription)).setText(TextFormatting.fromHtml(form.longDescription));
                                        dialog.show();
                                }
                                // Returns true for every item, so the click always counts as
                                // handled.
                                return true;
                            }
                        });
                        popup.show();
                    });
                }
            }

    @Override
    public int getItemCount() {
        // mForms is set before any adapter is created, and an adapter is only attached when its
        // data list is non-empty.
        return mForms.data.size();
    }

    @Override
    public long getItemId(int position) {
        // Each item's id is its position in the list.
        return position;
    }

    }
//endregion

//region FormsMappingObject
    public class FormsMappingObject implements Serializable {
        /**
         * Gson fills this from the response's "data" array. It may be null when the key is absent
         * or holds null.
         */
        public ArrayList<Form>          data = new ArrayList<>();

    }
//endregion

//region Grid Cell Holder
    public class CardItem extends RecyclerView.ViewHolder {
        /**
         * Views of one form card, looked up once per holder and reused when the adapter binds it
         * again.
         */
        private CardView cardView;
        private TextView txtTitle;
        private TextView txtCount;
        private TextView txtAuthor;
        private TextView txtDescription;
        private TextView txtUnseen;
        private ImageView imgMenu;

        private CardItem(View view) {
            super(view);

            txtTitle = view.findViewById(R.id.txtTitle);
            txtCount = view.findViewById(R.id.txtCount);
            txtAuthor = view.findViewById(R.id.txtAuthor);
            txtDescription = view.findViewById(R.id.txtDescription);
            cardView = view.findViewById(R.id.cardView);
            txtUnseen = view.findViewById(R.id.unseen);
            imgMenu = view.findViewById(R.id.popupMenu);
        }
    }
//endregion
}
