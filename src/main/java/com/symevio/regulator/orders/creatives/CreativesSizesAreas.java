/*
 * Shows the areas of the size held in CustomOrderedArtSingleton.selectedSize as a checkable list
 * and writes the checked areas back to the singleton when the user leaves. On create, areas
 * already stored in CustomOrderedArtSingleton.areas are matched by areaID to pre-check rows, and
 * tapping a row flips that area's selected flag and redraws. The back button, the option button
 * and the system back key each collect the checked areas, call onAreasEdit, store the list (or
 * null when nothing is checked) and open another screen. One popup, shared by all rows, lets the
 * user store a length unit in Settings, after which every row is redrawn.
 */
package com.symevio.regulator.orders.creatives;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.Formatter;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Area;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

public class CreativesSizesAreas extends FragmentActivity {

    /**
     * Used only as the layout parent when the popup view is inflated; it must be found before
     * initPopupWindow runs.
     */
    private LinearLayout parent;
    /**
     * A single popup shared by every row; scrolling, a unit choice and every exit path dismiss it
     * if it is showing.
     */
    private PopupWindow mPop;
    /**
     * Refers to the selected size's own list, not a copy, so toggling selected changes the Area
     * objects held by selectedSize itself.
     */
    private List<Area> mAreas;

    private AreasListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);

        SideMenu sideMenu = new SideMenu(this);

        parent = findViewById(R.id.linearLayout);
        mAreas = CustomOrderedArtSingleton.selectedSize.areas;
        // Pre-checking runs only when stored areas are non-null and non-empty. For size areas with
        // IDs A, B and C and stored [B], only B becomes selected. Flags that are already true are
        // never cleared here, and each areaID must be non-null for equals to be called.
        if(CustomOrderedArtSingleton.areas != null)
            if(!CustomOrderedArtSingleton.areas.isEmpty()) {
                for(Area area : mAreas) {
                    for(Area selectedArea : CustomOrderedArtSingleton.areas) {
                        if(area.areaID.equals(selectedArea.areaID))
                            area.selected = true;
                    }
                }
            }


        CustomActionBar actionBar = new CustomActionBar(this, R.id.frameHeader, 1,
                R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        actionBar.setValues(getString(R.string.areas).toUpperCase(), getString(R.string.next));
        // The back button saves the selection and returns to Creatives. onAreasEdit runs before
        // the new list is assigned, so at that point areas still holds the previous value.
        actionBar.setBackAction(view -> {

            List<Area> selectedAreas = new ArrayList<>();
            for(Area area : mAreas)
                if(area.selected)
                    selectedAreas.add(area);
            CustomOrderedArtSingleton.onAreasEdit();
            CustomOrderedArtSingleton.areas = selectedAreas;
            // An empty selection is stored as null, so the check in onCreate treats "nothing
            // checked" the same as "never set".
            if(CustomOrderedArtSingleton.areas.isEmpty())
                CustomOrderedArtSingleton.areas = null;

            if(mPop.isShowing())
                mPop.dismiss();

            Intent intent = new Intent(CreativesSizesAreas.this, Creatives.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });
        // The option button saves the selection exactly as the back button does, then moves
        // forward to CreativesCreativesList with the opposite slide animation.
        actionBar.setOptionAction(view -> {

            List<Area> selectedAreas = new ArrayList<>();
            for(Area area : mAreas)
                if(area.selected)
                    selectedAreas.add(area);
            CustomOrderedArtSingleton.onAreasEdit();
            CustomOrderedArtSingleton.areas = selectedAreas;
            if(CustomOrderedArtSingleton.areas.isEmpty())
                CustomOrderedArtSingleton.areas = null;

            if(mPop.isShowing())
                mPop.dismiss();

            Intent intent = new Intent(CreativesSizesAreas.this, CreativesCreativesList.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
        });

        // The empty-state text is always hidden here, even when the size has no areas.
        TextView txtNothingFound = findViewById(R.id.txtNothingFound);
        txtNothingFound.setVisibility(View.GONE);

        // Must run before the list is attached, because the scroll listener and the row click
        // listeners dereference mPop.
        initPopupWindow();

        ListView mListView = findViewById(R.id.listView);
        mAdapter = new AreasListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                // Dismissing on scroll keeps the popup from staying anchored to a row that has
                // moved off screen.
                if(mPop.isShowing())
                    mPop.dismiss();
            }
        });
        mListView.setOnItemClickListener((adapterView, view, i, l) -> {
            // The clicked position indexes mAreas directly; redrawing swaps the checkbox icon for
            // the new state.
            mAreas.get(i).selected = !mAreas.get(i).selected;
            mAdapter.notifyDataSetChanged();
        });
    }

    private void initPopupWindow() {
        // Passing parent with attachToRoot false gives the popup view layout params without adding
        // it to the screen.
        View popupView = getLayoutInflater().inflate(R.layout.dialog_metrics, parent,false );

        mPop = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Being outside-touchable and focusable with a background set lets a tap outside the popup
        // close it.
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtMM = popupView.findViewById(R.id.txtMM);
        txtMM.setOnClickListener(view -> {
            // Each unit option stores a string in Settings, closes the popup and redraws the rows.
            // Feet and inches are stored as the ' and " symbols rather than resource strings.
            Settings.setLengthMeasureSystem(getString(R.string.mm));
            mPop.dismiss();
            mAdapter.notifyDataSetChanged();
        });
        TextView txtCM = popupView.findViewById(R.id.txtCM);
        txtCM.setOnClickListener(view -> {
            Settings.setLengthMeasureSystem(getString(R.string.cm));
            mPop.dismiss();
            mAdapter.notifyDataSetChanged();
        });
        TextView txtM = popupView.findViewById(R.id.txtM);
        txtM.setOnClickListener(view -> {
            Settings.setLengthMeasureSystem(getString(R.string.m));
            mPop.dismiss();
            mAdapter.notifyDataSetChanged();
        });
        TextView txtFeet = popupView.findViewById(R.id.txtFeet);
        txtFeet.setOnClickListener(view -> {
            Settings.setLengthMeasureSystem("'");
            mPop.dismiss();
            mAdapter.notifyDataSetChanged();
        });
        TextView txtInch = popupView.findViewById(R.id.txtInch);
        txtInch.setOnClickListener(view -> {
            Settings.setLengthMeasureSystem("\"");
            mPop.dismiss();
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity, so, unlike the buttons, no explicit
        // finish call follows. The selection is still saved and Creatives started afterwards.
        super.onBackPressed();

        List<Area> selectedAreas = new ArrayList<>();
        for(Area area : mAreas)
            if(area.selected)
                selectedAreas.add(area);
        CustomOrderedArtSingleton.onAreasEdit();
        CustomOrderedArtSingleton.areas = selectedAreas;
        if(CustomOrderedArtSingleton.areas.isEmpty())
            CustomOrderedArtSingleton.areas = null;

        if(mPop.isShowing())
            mPop.dismiss();

        Intent intent = new Intent(CreativesSizesAreas.this, Creatives.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }

    //LIST ADAPTER
    private class AreasListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;

        private AreasListAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // No observers are registered yet during construction, so this notification has no
            // visible effect.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mAreas.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the Area; callers must look in mAreas for the data.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            // A newly inflated row caches its child views in a ViewHolder tag, while a recycled
            // row reuses them, so every field below must be reset on each bind.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, viewGroup, false);
                holder.baseLayout = view.findViewById(R.id.baseLayout);
                holder.txtTitle = view.findViewById(R.id.txtTitle);
                holder.txtOption1 = view.findViewById(R.id.txtOption1);
                holder.txtOption2 = view.findViewById(R.id.txtOption2);
                holder.txtOption3 = view.findViewById(R.id.txtOption3);
                holder.txtOption4 = view.findViewById(R.id.txtOption4);
                holder.imgAvatar = view.findViewById(R.id.imgAvatar);
                holder.imgCheckBox = view.findViewById(R.id.imgCheckBox);
                holder.frameLayout = view.findViewById(R.id.frameLayout);
                holder.baseLayout = view.findViewById(R.id.baseLayout);
                holder.swipeLayout = view.findViewById(R.id.swipeLayout);
                holder.linearLayout = view.findViewById(R.id.linearLayout);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Swiping is disabled on every bind because rows are recycled.
            holder.swipeLayout.setSwipeEnabled(false);

            // The spinner is looked up on each bind rather than cached, and is always shown
            // spinning before the image source is chosen.
            LoadingWheel loadingWheel = view.findViewById(R.id.spinner);
            loadingWheel.setBarColor(Settings.getThemeColor(CreativesSizesAreas.this));
            loadingWheel.setRimColor(Settings.getThemeAlphaColor(CreativesSizesAreas.this));
            loadingWheel.setVisibility(View.VISIBLE);
            loadingWheel.spin();

            Area area = mAreas.get(i);

            // When area.images is non-null, the row uses area.image, but only if it has an id: an
            // empty tKey shows the no_image placeholder and hides the spinner, and any other key
            // is loaded through S3FileDownloader. Otherwise mainImage is loaded with Glide, unless
            // it is unset or names s_no-image.png, in which case the image frame is hidden.
            if(area.images != null) {
                if(area.image != null) {
                    if (area.image.id != null) {
                        holder.frameLayout.setVisibility(View.VISIBLE);
                        String imageName = area.image.tKey();
                        if(imageName.equals("")) {
                            holder.imgAvatar.setImageResource(R.drawable.no_image);
                            loadingWheel.setVisibility(View.GONE);
                        } else
                            S3FileDownloader.setImage(imageName, CreativesSizesAreas.this, loadingWheel, holder.imgAvatar);
                    } else
                        holder.frameLayout.setVisibility(View.GONE);
                } else
                    holder.frameLayout.setVisibility(View.GONE);
            } else {
                if(!Validator.stringIsSet(area.mainImage) || area.mainImage.contains("s_no-image.png")) {
                    holder.frameLayout.setVisibility(View.GONE);
                } else {
                    GlideLoader.setImage(CreativesSizesAreas.this, loadingWheel, area.mainImage, holder.imgAvatar);
                    holder.frameLayout.setVisibility(View.VISIBLE);
                }
            }

            holder.txtTitle.setText(area.name);

            holder.imgCheckBox.setVisibility(View.VISIBLE);
            // Both branches apply the same theme tint; only the drawable differs between checked
            // and unchecked.
            if(area.selected) {
                holder.imgCheckBox.setColorFilter(Settings.getThemeColor(CreativesSizesAreas.this));
                holder.imgCheckBox.setImageDrawable(ContextCompat.getDrawable(CreativesSizesAreas.this, R.drawable.ic_baseline_check_box_24));
            } else {
                holder.imgCheckBox.setColorFilter(Settings.getThemeColor(CreativesSizesAreas.this));
                holder.imgCheckBox.setImageDrawable(ContextCompat.getDrawable(CreativesSizesAreas.this, R.drawable.ic_baseline_check_box_outline_blank_24));
            }

            // txtOption1 is always hidden; txtOption2 shows the notes only when they are set.
            holder.txtOption1.setVisibility(View.GONE);
            if(Validator.stringIsSet(area.notes)) {
                holder.txtOption2.setVisibility(View.VISIBLE);
                holder.txtOption2.setText(area.notes);
            } else
                holder.txtOption2.setVisibility(View.GONE);
            // Printable areas show width, height and depth through formattedMeasurement, and
            // tapping those texts toggles the unit popup. area.type must be non-null for this
            // comparison.
            if(area.type.equals("printable")) {
                holder.txtOption3.setText(TextFormatting.fromHtml(
                        TextFormatting.boldThemeColorTitleHtml(CreativesSizesAreas.this, getString(R.string.size))
                                +Formatter.formattedMeasurement(area.width) +" x " +
                                Formatter.formattedMeasurement(area.height)));
                holder.txtOption3.setOnClickListener(v -> {
                    if(mPop.isShowing())
                        mPop.dismiss();
                    else
                        mPop.showAsDropDown(v);
                });
                // Depth appears only when it is set and is not the exact string "0". For example,
                // "0.0" still fails the equals test and is shown.
                if(Validator.stringIsSet(area.depth) && !area.depth.equals("0")) {
                    holder.txtOption4.setVisibility(View.VISIBLE);
                    holder.txtOption4.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizesAreas.this, getString(R.string.depth)) +
                            Formatter.formattedMeasurement(area.depth)));
                    holder.txtOption4.setOnClickListener(v -> {
                        if(mPop.isShowing())
                            mPop.dismiss();
                        else
                            mPop.showAsDropDown(v);
                    });
                } else
                    holder.txtOption4.setVisibility(View.GONE);
            } else {
                // Other areas show raw width and height with a px suffix and label depth as DPI.
                // Their listeners are cleared because a recycled row may still carry listeners
                // bound for a printable area.
                holder.txtOption3.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizesAreas.this, getString(R.string.size))
                        +area.width +" x " +
                        area.height +"px"));
                holder.txtOption3.setOnClickListener(null);
                holder.txtOption4.setOnClickListener(null);
                if(Validator.stringIsSet(area.depth) && !area.depth.equals("0")) {
                    holder.txtOption4.setVisibility(View.VISIBLE);
                    holder.txtOption4.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizesAreas.this, getString(R.string.dpi))
                            +area.depth));
                } else
                    holder.txtOption4.setVisibility(View.GONE);
            }

            return view;
        }
    }
    /**
     * Caches the child views of one row; it is created once per inflated view and stored as that
     * view's tag.
     */
    private static class ViewHolder {
        LinearLayout baseLayout;
        TextView txtTitle, txtOption1, txtOption2, txtOption3, txtOption4;
        ImageView imgAvatar, imgCheckBox;
        LinearLayout linearLayout;
        SwipeLayout swipeLayout;
        FrameLayout frameLayout;
    }
}
