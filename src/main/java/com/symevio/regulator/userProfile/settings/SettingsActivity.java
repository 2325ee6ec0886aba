/*
 * Shows the settings menu as a four-row list and opens the screen or dialog that matches the
 * tapped row. processData builds mMenuItems as maps with "title" and "type" keys; the adapter
 * draws rows from them, and the click listener switches on "type". The theme row shows a colour
 * swatch, and the other rows show a chevron tinted with the theme colour. When a new colour is
 * confirmed, or the slide-menu screen comes back with RESULT_OK, the side menu is refreshed and
 * makeView rebuilds the list so the rows show the current colour. Leaving this screen always
 * reports RESULT_CANCELED.
 */
package com.symevio.regulator.userProfile.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SettingsActivity extends FragmentActivity {

    /**
     * Rebuilt from scratch on every processData call. Each map holds "title", the localized text,
     * and "type", a fixed key used by both the click switch and getItemViewType.
     */
    private ArrayList<Map<String, String>> mMenuItems;
    private Context settingsContext;
    /**
     * Kept in a field so the colour dialog and onActivityResult can refresh the same side menu
     * that onCreate built.
     */
    private SideMenu mSideMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsContext = this;
        setContentView(R.layout.activity_listview);
        // Built once per onCreate; makeView can run many times but reuses this instance.
        mSideMenu = new SideMenu(SettingsActivity.this);
        makeView();
    }

    /**
     * Runs from onCreate and again after a theme or slide-menu change. Each call rebuilds the
     * header, the data and a new adapter, and registers the click listener again.
     */
    private void makeView() {

        CustomActionBar topBar = new CustomActionBar(this, R.id.frameHeader, 1, R.id.btnBack,
                R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        topBar.setValues(getString(R.string.settings).toUpperCase(), "");
        topBar.setBackAction(view -> {
            // The header back button reports RESULT_CANCELED with an empty intent, the same as the
            // system back key.
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        TextView txtNothingFound = findViewById(R.id.txtNothingFound);
        // The menu always has four rows, so the empty-list message stays hidden.
        txtNothingFound.setVisibility(View.GONE);

        // Must run before the adapter is set, because getCount reads mMenuItems.
        processData();
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new SettingsAdapter());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // requireNonNull throws only if a map lacks "type", and every map from processData has
            // one. A type with no case below does nothing.
            switch (Objects.requireNonNull(mMenuItems.get(position).get("type"))) {
                case "theme":
                    // The picker starts at the stored theme colour. Only the positive button saves
                    // anything; selecting a colour or pressing cancel leaves the setting
                    // unchanged.
                    ColorPickerDialogBuilder
                            .with(this)
                            .setTitle(getString(R.string.choose_color))
                            .initialColor(Settings.getThemeColor(this))
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .density(12)
                            .lightnessSliderOnly()
                            .setOnColorSelectedListener(selectedColor -> {
                                //Nothing
                            })
                            .setPositiveButton(getString(R.string.ok), (dialog, selectedColor, allColors) -> {
                                // The colour is saved first. The side menu is then recoloured, and
                                // makeView rebuilds the list so the chevron tint and swatch pick
                                // up the new colour.
                                Settings.setThemeColor(SettingsActivity.this, selectedColor);
                                mSideMenu.changeColors();
                                makeView();
                            })
                            .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                                // do nothing.
                            })
                            .build()
                            .show();
                    break;
                case "slide_menu":
                    // Request code 1 is the one onActivityResult checks when this screen returns.
                    startActivityForResult(new Intent(this, SlideMenuSettings.class), 1);
                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                    break;
                case "privacy_policy":
                    // Privacy policy and about are started without a result, so returning from
                    // them refreshes nothing.
                    startActivity(new Intent(this, PrivacyPolicy.class));
                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                    break;
                case "about":
                    startActivity(new Intent(this, About.class));
                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                    break;
            }
        });
    }

    /**
     * Titles and types are parallel lists. Index i of each forms one map, so the order here sets
     * the row order: theme, slide menu, privacy policy, about.
     */
    private void processData() {
        mMenuItems = new ArrayList<>();
        List<String> mTitle = new ArrayList<>();
        List<String> mType = new ArrayList<>();

        mTitle.add(getString(R.string.regulator_theme));
        mType.add("theme");

        mTitle.add(getString(R.string.slide_menu));
        mType.add("slide_menu");

        mTitle.add(getString(R.string.privacy_policy));
        mType.add("privacy_policy");

        mTitle.add(getString(R.string.about));
        mType.add("about");

        // The loop runs to mTitle's size, so mType must have at least as many entries.
        for (int i = 0; i < mTitle.size(); i++) {
            Map<String, String> mapValues = new HashMap<>();
            mapValues.put("title", mTitle.get(i));
            mapValues.put("type", mType.get(i));
            mMenuItems.add(mapValues);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with RESULT_OK triggers a refresh. SlideMenuSettings returns RESULT_OK on
        // both of its exits, so coming back from it always reloads the side menu and rebuilds this
        // list.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mSideMenu.reloadSideMenu();
            mSideMenu.changeColors();
            makeView();
        }
    }

    @Override
    public void onBackPressed() {
        // Matches the header back action: cancelled result, finish, reverse animation.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }

    /**
     * Draws two row kinds from mMenuItems: a colour swatch for the theme row and a chevron for
     * every other row.
     */
    public class SettingsAdapter extends BaseAdapter {

        final LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        private SettingsAdapter() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mMenuItems.size();
        }

        public Object getItem(int position) {
            // Returns the position rather than the map; the click listener reads mMenuItems
            // directly.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // The theme row gets type 1 and every other row gets 0; these values select the branch
            // in getView.
            if (Objects.equals(mMenuItems.get(position).get("type"), "theme")) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType returns. The ListView then
            // recycles a view only into a row of the same type, which keeps the holder cast in
            // each branch valid.
            return 2;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int rowType = getItemViewType(position);

            switch (rowType) {
                case 0:
                    cellHolder viewHolder;
                    if (convertView == null) {
                        // Chevron row: the ImageView with id imgTick is used as the arrow and
                        // stored as imgMore.
                        convertView = mInflater.inflate(R.layout.cell_universal_item_with_image, parent, false);
                        viewHolder = new cellHolder();
                        viewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        viewHolder.imgMore = convertView.findViewById(R.id.imgTick);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (cellHolder) convertView.getTag();
                    }

                    viewHolder.txtTitle.setText(mMenuItems.get(position).get("title"));
                    // The tint and image are applied on every bind, so a recycled row also shows
                    // the current theme colour.
                    viewHolder.imgMore.setColorFilter(Settings.getThemeColor(SettingsActivity.this));
                    viewHolder.imgMore.setImageDrawable(ContextCompat.getDrawable(settingsContext, R.drawable.zzz_chevron_right));
                    break;

                case 1:
                    cellHolder viewHolder2;
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_color_select, parent, false);
                        viewHolder2 = new cellHolder();
                        viewHolder2.txtTitle = convertView.findViewById(R.id.txtTitle);
                        viewHolder2.frameColor = convertView.findViewById(R.id.frameColor);
                        convertView.setTag(viewHolder2);
                    } else {
                        viewHolder2 = (cellHolder) convertView.getTag();
                    }

                    viewHolder2.txtTitle.setText(mMenuItems.get(position).get("title"));

                    // A new drawable is made for each bind: theme-colour fill, corner radius 5 and
                    // a grey stroke 2 wide.
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(Settings.getThemeColor(SettingsActivity.this));
                    shape.setCornerRadius(5);
                    shape.setStroke(2, ContextCompat.getColor(settingsContext, R.color.grey));
                    viewHolder2.frameColor.setBackground(shape);
                    break;
            }
            return convertView;
        }
    }

    /**
     * One holder class serves both layouts and only the fields of its own layout are set: imgMore
     * for type 0 and frameColor for type 1.
     */
    private static final class cellHolder {
        TextView txtTitle;
        ImageView imgMore;
        FrameLayout frameColor;
    }

}
