/*
 * Edits one image of a Size passed in the intent and returns the whole Size as the activity
 * result. onCreate picks the image by index, binds the name and notes fields so that typing writes
 * straight into that image, loads a preview, and wires four rows that set the image's function
 * (mediumId). selectFunction redraws those rows from the image's state after every change, and the
 * area dialog and its adapter feed back into it. Cancel, Back, Delete and Done all finish the
 * activity. Only Done requires a function, and a new image (index -1) is removed again on Cancel
 * or Back.
 */
package com.symevio.regulator.customSizes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.CustomFileHandler;
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar;
import com.symevio.regulator.extra.utils.Formatter;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Area;
import com.symevio.regulator.objects.Image;
import com.symevio.regulator.objects.Size;

import java.io.File;
import java.util.List;

public class EditCustomSizeImage extends FragmentActivity {
    /**
     * Created when the activity instance is constructed, with the activity itself as context.
     */
    private final NetworkRequestManager requestManager = NetworkRequestManager.Companion.getInstance(this);
    /**
     * The Size being edited. Changes to the image land in its images list, so returning this
     * object returns every edit.
     */
    private Size mSize;
    /**
     * An element taken from mSize.images, so the listeners below change the list entry itself.
     */
    private Image image;
    /**
     * Position of the image in mSize.images, or -1 for a new image that sits at the end of the
     * list and is removed again if the user cancels.
     */
    private int index;
    /**
     * Labels of the four function rows: technical, size, area, art. selectFunction rewrites the
     * area label and recolours the area and art labels.
     */
    TextView txtSelect1;
    TextView txtSelect2;
    TextView txtSelect3;
    TextView txtSelect4;
    /**
     * Tick marks of the four function rows. At most one is visible after selectFunction runs.
     */
    ImageView imgCheck1;
    ImageView imgCheck2;
    ImageView imgCheck3;
    ImageView imgCheck4;
    /**
     * The four tappable function rows. Each click handler changes image.mediumId and then calls
     * selectFunction.
     */
    RelativeLayout lSelect1;
    RelativeLayout lSelect2;
    RelativeLayout lSelect3;
    RelativeLayout lSelect4;
    /**
     * Parent used only to inflate the area dialog layout with correct layout parameters.
     */
    private ViewGroup parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_custom_size_image);
        parent = findViewById(R.id.linearLayout);
        CustomModalActionBar mActionBar = new CustomModalActionBar(this, R.id.frameHeader,1, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption);
        mActionBar.setValues(getString(R.string.edit_image), getString(R.string.cancel), getString(R.string.done));

        Bundle extras = getIntent().getExtras();
        // The caller must supply both extras. A missing bundle or Size fails here before any view
        // is usable.
        mSize = (Size) extras.getSerializable("mSize");
        index = extras.getInt("mSize_id");

        // Any index of -1 or lower falls back to the last image, but Cancel, Back and Delete treat
        // only exactly -1 as the new-image case.
        if (index > -1) {
            image = mSize.images.get(index);
        } else {
            image = mSize.images.get(mSize.images.size() - 1);
        }

        EditText name = findViewById(R.id.editName);
        // With no alias set, the field shows the original name with its extension text removed,
        // e.g. "photo.jpg" with extension ".jpg" shows "photo".
        if (!Validator.stringIsSet(image.alias)) {
            name.setText(image.originalName.replace(image.extension, ""));
        } else {
            name.setText(image.alias);
        }

        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field does not leave the alias empty. It resets it to the
                // extension-stripped original name, so a saved image always has a display name.
                if (s.length() == 0) {
                    image.alias = image.originalName.replace(image.extension, "");
                } else {
                    image.alias = s.toString();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        EditText notes = findViewById(R.id.editNotes);
        notes.setText(image.notes);

        notes.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Notes are stored as typed, including the empty string when the field is cleared.
                image.notes = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        LoadingWheel spinner = findViewById(R.id.spinner);
        spinner.setBarColor(Settings.getThemeColor(this));
        spinner.setRimColor(Settings.getThemeAlphaColor(this));
        spinner.setVisibility(View.VISIBLE);
        spinner.spin();

        // The spinner starts visible. It is hidden here for images loaded from a local path; the S3
        // download hides it itself.
        ImageView imageView = findViewById(R.id.imageView);
        if (!image.aws) {
            spinner.setVisibility(View.GONE);
            GlideLoader.setImage(this, new File(image.path), imageView);
        } else {
            // S3 download needs name, hash and path all set. If any is missing, the local-path
            // Glide load is used instead, even for an image flagged aws.
            if (Validator.stringIsSet(image.name) && Validator.stringIsSet(image.hash) && Validator.stringIsSet(image.path)) {
                S3FileDownloader.setImage(image.sKey(), this, spinner, imageView);
            } else {
                spinner.setVisibility(View.GONE);
                GlideLoader.setImage(this, new File(image.path), imageView);
            }
        }

        imageView.setOnClickListener(v -> {
            // The large-size URL is preferred when present. Otherwise the file at path is opened.
            if (Validator.stringIsSet(image.large)) {
                CustomFileHandler.openFileFromUrl(image.large, this);
            } else {
                CustomFileHandler.openFileFromUrl(image.path, this);
            }
        });

        // Registered before the check views are looked up. That works because clicks only arrive
        // after onCreate has assigned them.
        mActionBar.setCancelAction(v -> {
            hideKeyboard();
            // Only a brand-new image is undone, and the caller receives the Size without it. An
            // existing image's edits are simply not returned, since no result is set.
            if (index == -1) {
                mSize.images.remove(mSize.images.size() - 1);
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                returnIntent.putExtra("mSize", mSize);
            }
            finish();
            overridePendingTransition(R.anim.stay_still, R.anim.push_down);
        });

        Button btnDeleteItem = findViewById(R.id.btnDelete);
        btnDeleteItem.setOnClickListener(v -> {
            CustomDialog dialog = new CustomDialog(this, 0, getString(R.string.remove_image), getString(R.string.are_you_sure_you_want_to_remove_this_image));
            dialog.setBtnTitle1(getString(R.string.remove_image));
            // Removing by index for an existing image, or the last element for a new one, drops
            // exactly the image shown here before returning the Size.
            dialog.setBtnOption1(view -> {
                hideKeyboard();
                if (index == -1) {
                    mSize.images.remove(mSize.images.size() - 1);
                } else {
                    mSize.images.remove(index);
                }
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                returnIntent.putExtra("mSize", mSize);
                finish();
                overridePendingTransition(R.anim.stay_still, R.anim.push_down);
            });
            dialog.setBtnTitle2(getString(R.string.cancel));
            dialog.setBtnOption2(dialog.simpleDismiss());
        });

        mActionBar.setOptionAction(v -> {
            // Done is refused until a function is chosen. Name, notes and area are not checked.
            if (!Validator.stringIsSet(image.mediumId)) {
                CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.required_fields_not_set), getString(R.string.file_function_is_required));
                dialog.setBtnOption1(dialog.simpleDismiss());
            } else {
                actionSave();
            }
        });

        lSelect1 = findViewById(R.id.lSelect1);
        lSelect1.setOnClickListener(v -> {
            // A click on the row that is already selected returns early, so selectFunction is not
            // re-run.
            if (image.mediumId.equals("technical")) {
                return;
            }
            image.mediumId = "technical";
            imgCheck1.setVisibility(View.VISIBLE);
            selectFunction();
        });

        lSelect2 = findViewById(R.id.lSelect2);
        lSelect2.setOnClickListener(v -> {
            if (image.mediumId.equals("size")) {
                return;
            }
            image.mediumId = "size";
            // Choosing "size" makes this image the single primary one. With images A (yes) and B
            // (no), picking size on B sets A to no and B to yes. If this image is already primary,
            // the others are left untouched.
            if (image.primary.equals("no")) {
                for (Image i : mSize.images) {
                    i.primary = "no";
                }
                image.primary = "yes";
            }
            imgCheck2.setVisibility(View.VISIBLE);
            selectFunction();
        });

        lSelect3 = findViewById(R.id.lSelect3);
        lSelect3.setOnClickListener(v -> {
            // One area is assigned without asking. Several open the picker. With none, the click
            // does nothing and the label stays grey.
            if (mSize.areas.size() == 1) {
                image.area = mSize.areas.get(0);
                image.mediumId = "area";
                selectFunction();
            } else if (mSize.areas.size() > 0) {
                showAreaDialog();
            }
        });

        lSelect4 = findViewById(R.id.lSelect4);
        // Art is offered only when the Size has art orders.
        if (mSize.artOrders.size() == 0) {
            lSelect4.setVisibility(View.GONE);
        }
        lSelect4.setOnClickListener(v -> {
            if (image.mediumId.equals("art")) {
                return;
            }
            image.mediumId = "art";
            imgCheck4.setVisibility(View.VISIBLE);
            selectFunction();
        });

        txtSelect1 = findViewById(R.id.txtSelect1);
        txtSelect2 = findViewById(R.id.txtSelect2);
        txtSelect3 = findViewById(R.id.txtSelect3);
        txtSelect4 = findViewById(R.id.txtSelect4);

        imgCheck1 = findViewById(R.id.imgCheck1);
        imgCheck1.setColorFilter(Settings.getThemeColor(this));
        imgCheck2 = findViewById(R.id.imgCheck2);
        imgCheck2.setColorFilter(Settings.getThemeColor(this));
        imgCheck3 = findViewById(R.id.imgCheck3);
        imgCheck3.setColorFilter(Settings.getThemeColor(this));
        imgCheck4 = findViewById(R.id.imgCheck4);
        imgCheck4.setColorFilter(Settings.getThemeColor(this));

        // Must run last, since it reads the label and tick fields assigned just above.
        selectFunction();
    }

    @Override
    public void onBackPressed() {
        // Back, like Cancel, drops a new image (index -1) and returns the Size without it; for an
        // existing image it finishes without setting a result.
        if (index == -1) {
            mSize.images.remove(mSize.images.size() - 1);
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            returnIntent.putExtra("mSize", mSize);
        }
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.push_down);
    }

    //--------------------------------------------------------------------
    // HELPER FUNCTIONS
    //--------------------------------------------------------------------

    private void hideKeyboard() {
        // Focus is cleared before hiding so the edit field stops holding the cursor. Nothing
        // happens when no view has focus.
        View view = this.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Redraws the function rows from image.mediumId and image.area. Called once at start and after
     * every selection so labels and ticks always match the image.
     */
    private void selectFunction() {
        String lengthMeasureSystem = Settings.getLengthMeasureSystem();
        // The area label shows details only when the function is "area" and an area is attached.
        // Otherwise it shows the generic area or space prompt.
        if (image.mediumId.equals("area") && image.area != null) {
            if (mSize.type.equals("printable")) {
                String width = Formatter.formatMeasurement(image.area.width);
                String height = Formatter.formatMeasurement(image.area.height);
                // An empty formatted width or height shows as "0", so an area named Front whose
                // height formats empty reads "Front(10 x 0)" followed by the unit.
                txtSelect3.setText(getString(R.string.area) + ": " + image.area.name + "(" + (!Validator.stringIsSet(width) ? "0" : width) + " x " + (!Validator.stringIsSet(height) ? "0" : height) + ")" + lengthMeasureSystem);
            } else {
                txtSelect3.setText(getString(R.string.space) + ": " + image.area.name + " (" + image.area.width + " px x " + image.area.height + " px x " + image.area.depth + "dpi)");
            }
        } else {
            if (mSize.type.equals("printable")) {
                txtSelect3.setText(R.string.area_photo);
            } else {
                txtSelect3.setText(R.string.space_photo);
            }
        }

        // The area row looks enabled only when the Size has at least one area, which matches the
        // click handler doing nothing otherwise.
        if (mSize.areas.size() > 0) {
            txtSelect3.setTextColor(Color.BLACK);
        } else {
            txtSelect3.setTextColor(Color.LTGRAY);
        }

        // The art label is grey unless art is the current function.
        if (!image.mediumId.equals("art")) {
            txtSelect4.setTextColor(Color.LTGRAY);
        } else {
            txtSelect4.setTextColor(Color.BLACK);
        }

        // Lower-cased before matching, so any case of the four names selects its tick. An unknown
        // value leaves the ticks as they were.
        switch (image.mediumId.toLowerCase()) {
            case "technical":
                imgCheck1.setVisibility(View.VISIBLE);
                imgCheck2.setVisibility(View.GONE);
                imgCheck3.setVisibility(View.GONE);
                imgCheck4.setVisibility(View.GONE);
                break;
            case "size":
                imgCheck1.setVisibility(View.GONE);
                imgCheck2.setVisibility(View.VISIBLE);
                imgCheck3.setVisibility(View.GONE);
                imgCheck4.setVisibility(View.GONE);
                break;
            case "area":
                imgCheck1.setVisibility(View.GONE);
                imgCheck2.setVisibility(View.GONE);
                imgCheck3.setVisibility(View.VISIBLE);
                imgCheck4.setVisibility(View.GONE);
                break;
            case "art":
                imgCheck1.setVisibility(View.GONE);
                imgCheck2.setVisibility(View.GONE);
                imgCheck3.setVisibility(View.GONE);
                imgCheck4.setVisibility(View.VISIBLE);
                break;
            // No function yet, so every tick is hidden.
            case "":
                imgCheck1.setVisibility(View.GONE);
                imgCheck2.setVisibility(View.GONE);
                imgCheck3.setVisibility(View.GONE);
                imgCheck4.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Lists the Size's areas in a titleless slide-in dialog. Picking one sets both the area and
     * the "area" function, then redraws the rows.
     */
    private void showAreaDialog() {
        hideKeyboard();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_list, parent, false);
        final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView textView = dialogView.findViewById(R.id.txtTitle);
        textView.setText(R.string.area);

        FrameLayout frameLayout = dialogView.findViewById(R.id.titleFrame);
        frameLayout.setBackgroundColor(Settings.getThemeColor(this));

        ListView areasListView = dialogView.findViewById(R.id.lvOptions);
        // The adapter marks the currently attached area with a tick, so the user sees the current
        // choice.
        DialogListAdapter imageAdapter = new DialogListAdapter(mSize.areas, image.area);
        areasListView.setAdapter(imageAdapter);
        dialog.show();

        // Positions match mSize.areas because the adapter counts and draws from that same list.
        areasListView.setOnItemClickListener((parent, view, position, id) -> {
            image.area = mSize.areas.get(position);
            image.mediumId = "area";
            dialog.dismiss();
            selectFunction();
        });
    }

    /**
     * Caches a cell's title and tick views in the cell's tag so recycled cells skip findViewById.
     */
    private static final class CellHolder {
        TextView txtTitle;
        ImageView imgTick;
    }

    /**
     * Adapter for the area picker. getItem returns the position, and callers index mSize.areas
     * themselves.
     */
    public class DialogListAdapter extends BaseAdapter {
        final LayoutInflater mInflater;
        final List<Area> areas;
        final Area oldArea;

        public DialogListAdapter(List<Area> areas, Area oldArea) {
            this.areas = areas;
            this.oldArea = oldArea;
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        public int getCount() {
            return areas.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled cell when given one and fills it for the area at this position.
         */
        public View getView(int position, View cell, ViewGroup parent) {
            String lengthMeasureSystem = Settings.getLengthMeasureSystem();
            CellHolder holder;
            // The grey title colour is set only when a cell is first inflated, since recycled
            // cells keep it.
            if (cell == null) {
                cell = mInflater.inflate(R.layout.cell_universal_item_with_image, parent, false);
                holder = new CellHolder();
                holder.txtTitle = cell.findViewById(R.id.txtTitle);
                holder.txtTitle.setTextColor(Color.GRAY);
                holder.imgTick = cell.findViewById(R.id.imgTick);
                cell.setTag(holder);
            } else {
                holder = (CellHolder) cell.getTag();
            }

            // Digital sizes show pixels and dpi. Every other type shows formatted lengths with the
            // user's unit after each value.
            if (mSize.type.equals("digital")) {
                holder.txtTitle.setText(getString(R.string.area) + ": " +
                        mSize.areas.get(position).name + " (" +
                        mSize.areas.get(position).width + " px x " +
                        mSize.areas.get(position).height + " px x " +
                        mSize.areas.get(position).depth + "dpi)");
            } else {
                holder.txtTitle.setText(getString(R.string.area) + ": " +
                        mSize.areas.get(position).name + " (" +
                        Formatter.formatMeasurement(mSize.areas.get(position).width) + lengthMeasureSystem + " x " +
                        Formatter.formatMeasurement(mSize.areas.get(position).height) + lengthMeasureSystem + " X " +
                        Formatter.formatMeasurement(mSize.areas.get(position).depth) + lengthMeasureSystem + ")");
            }
            holder.imgTick.setColorFilter(Settings.getThemeColor(EditCustomSizeImage.this));

            // Compared by reference, so the tick shows only for the very Area object attached to
            // the image, and only while its function is "area".
            if (image.area != null && mSize.areas.get(position) == image.area && image.mediumId.equals("area")) {
                holder.imgTick.setVisibility(View.VISIBLE);
            } else {
                holder.imgTick.setVisibility(View.INVISIBLE);
            }
            return cell;
        }
    }

    //--------------------------------------------------------------------
    // TRANSACTION FUNCTIONS
    //--------------------------------------------------------------------

    private void actionSave() {
        // Done returns the Size with all edits made in place on the image, for both new and
        // existing images.
        hideKeyboard();

        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        returnIntent.putExtra("mSize", mSize);
        finish();

        overridePendingTransition(R.anim.stay_still, R.anim.push_down);
    }
}
