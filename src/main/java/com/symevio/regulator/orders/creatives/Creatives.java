/*
 * Shows the steps of a creative order as a list: recipient, size, areas, creative, print options,
 * extra costs and a review button. processData reads the static selections in
 * CustomOrderedArtSingleton and turns them into row maps in mCreativeItems.
 * CreativeOrderListAdapter draws these rows, colours each finished step and decides which rows can
 * be tapped. A row tap opens that step's screen, and onRestart rebuilds the rows so changes made
 * there show on return. Building the rows also writes CustomOrderedArtSingleton.selectedPublishing
 * when a digital size is chosen.
 */
package com.symevio.regulator.orders.creatives;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.objects.Control;
import com.symevio.regulator.objects.Event;
import com.symevio.regulator.objects.Product;
import com.symevio.regulator.objects.Publishing;
import com.symevio.regulator.objects.User;
import com.symevio.regulator.orders.creatives.recipients.CreativeRecipients;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Creatives extends FragmentActivity {
    /**
     * One map per visible row, with the keys "title", "value" and "type"; the adapter reads it by
     * position, so the list order here is the order on screen.
     */
    private final ArrayList<Map<String, Object>> mCreativeItems  = new ArrayList<>();
    private CreativeOrderListAdapter mAdapter;
    private SideMenu mSideMenu;

    //
    // LIFECYCLE METHODS
    //

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);

        mSideMenu = new SideMenu(this);
        String stringToShow;
        // The header shows the order group name when one is set, otherwise the generic
        // creative-order title.
        if (Validator.stringIsSet(CustomOrderedArtSingleton.orderGroupName)) {
            stringToShow = CustomOrderedArtSingleton.orderGroupName;
        } else {
            stringToShow = getString(R.string.order_creative);
        }

        CustomActionBar customActionBar = new CustomActionBar(
                this,
                R.id.frameHeader,
                0,
                R.id.btnBack,
                R.id.txtLayoutName,
                R.id.btnOption,
                R.id.btnExtra
        );
        customActionBar.setValues(stringToShow, getString(R.string.review));
        // The header back button opens the side menu instead of finishing the activity.
        customActionBar.setBackAction(v -> mSideMenu.showSlidingMenu());

        TextView txtNoResults = findViewById(R.id.txtNothingFound);
        // The list always has rows here, since processData always adds the recipient, size,
        // creative and extra-costs rows.
        txtNoResults.setVisibility(View.GONE);

        // The option button opens the review only once the extra costs are complete; otherwise it
        // shows a toast and stays put.
        customActionBar.setOptionAction(v -> {
            if (CustomOrderedArtSingleton.extraCostsCompleted()) {
                Intent i = new Intent(this, com.symevio.regulator.orders.creatives.CreativeReview.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
            } else {
                Toast.makeText(this, "Please complete all fields to access review section", Toast.LENGTH_SHORT).show();
            }
        });

        // The field is new for each activity instance, so this is always true on create and fills
        // the rows before the adapter is attached.
        if (mCreativeItems.isEmpty()) {
            processData();
        }

        mAdapter = new CreativeOrderListAdapter();
        ListView listview = findViewById(R.id.listView);
        listview.setAdapter(mAdapter);
        // Rows that isEnabled reports as disabled receive no item clicks. The "review" row has no
        // branch because its button handles its own clicks.
        listview.setOnItemClickListener((parent, view, position, id) -> {
            // Every row map gets a "type" from processData, so calling equals on it here is safe.
            if (mCreativeItems.get(position).get("type").equals("recipient")) {
                Intent i = new Intent(this, CreativeRecipients.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
            } else if (mCreativeItems.get(position).get("type").equals("size")) {
                Intent i = new Intent(this, com.symevio.regulator.orders.creatives.CreativesSizes.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
            } else if (mCreativeItems.get(position).get("type").equals("areas")) {
                Intent i = new Intent(this, com.symevio.regulator.orders.creatives.CreativesSizesAreas.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
            } else if (mCreativeItems.get(position).get("type").equals("creative")) {
                Intent i = new Intent(this, CreativesCreativesList.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
            } else if (mCreativeItems.get(position).get("type").equals("printOptions")) {
                Intent i = new Intent(this, CreativesPrintOptions.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
            } else if (mCreativeItems.get(position).get("type").equals("extraCosts")) {
                Intent i = new Intent(this, CreativesExtraCosts.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Shows the side menu instead of the default back handling, as the header back button does.
        mSideMenu.showSlidingMenu();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // processData only appends, so the old rows must be cleared first or every restart would
        // add a second copy of each step.
        mCreativeItems.clear();
        processData();
        mAdapter.notifyDataSetChanged();
    }

    private void processData () {
        // The three arrays run in parallel and index i describes one row; all three must keep the
        // same length and order.
        String[] titles =  { getString(R.string.recipient), getString(R.string.size), getString(R.string.areas), getString(R.string.creative), getString(R.string.print_options), getString(R.string.extra_costs), getString(R.string.review) };
        String[] type =    { "recipient", "size", "areas", "creative", "printOptions", "extraCosts", "review" };
        // Every row's value is computed, even for rows skipped below, so the selectedPublishing
        // update in addCreativeName runs on each rebuild whether or not a row shows. The review
        // row needs no value because it is drawn as a button.
        String[] numbers = { this.addRecipientNames(), this.addSizeName(), this.addAreasName(), this.addCreativeName(), this.addPublishingOptionsName(), this.addExtraCostsName(), ""};

        // The bound 7 equals the length of the three arrays above.
        for(int i = 0; i < 7; i++){
            HashMap<String, Object> hashMap = new HashMap<>();

            // continue drops a row. Print options are dropped for digital sizes, review is dropped
            // until the extra costs are complete, and areas are dropped unless the chosen size has
            // at least two areas. For example, a printable size with one area and incomplete extra
            // costs gives recipient, size, creative, print options and extra costs.
            switch (type[i]) {
                case "printOptions":
                    if (CustomOrderedArtSingleton.selectedSize != null && CustomOrderedArtSingleton.selectedSize.type.equalsIgnoreCase("digital")) {
                        continue;
                    }
                    break;
                case "review":
                    if (!CustomOrderedArtSingleton.extraCostsCompleted()) {
                        continue;
                    }
                    break;
                case "areas":
                    if (CustomOrderedArtSingleton.selectedSize == null || CustomOrderedArtSingleton.selectedSize.areas.size() < 2) {
                        continue;
                    }
                    break;
            }

            hashMap.put("title", titles[i]);
            hashMap.put("value", numbers[i]);
            hashMap.put("type", type[i]);
            mCreativeItems.add(hashMap);
        }
    }

    private String addRecipientNames() {
        // Recipient type 0 gives the dealer name, 1 gives event names, 2 gives user names and 3
        // gives events followed by users. Any other value, such as -1, gives the select-recipient
        // prompt. Names are joined by newlines, so type 3 with events A and B and user C gives
        // "A\nB\nC".
        if (CustomOrderedArtSingleton.getRecipientType() == 0) {
            return CustomOrderedArtSingleton.selectedDealer.name;
        } else if (CustomOrderedArtSingleton.getRecipientType() == 1) {
            String recipientNames = "";

            for (Event event : CustomOrderedArtSingleton.selectedEvents) {
                if (recipientNames.equals("")) {
                    recipientNames = event.name;
                } else {
                    recipientNames += "\n" + event.name;
                }
            }
            // With no events selected this returns an empty string, and getView then hides the
            // value text.
            return recipientNames;
        } else if (CustomOrderedArtSingleton.getRecipientType() == 2) {
            String recipientNames = "";

            for (User user : CustomOrderedArtSingleton.selectedUsers) {
                if (recipientNames.equals("")) {
                    recipientNames = user.name;
                } else {
                    recipientNames += "\n" + user.name;
                }
            }
            return recipientNames;
        } else if (CustomOrderedArtSingleton.getRecipientType() == 3) {
            String recipientNames = "";

            for (Event event : CustomOrderedArtSingleton.selectedEvents) {
                if (recipientNames.equals("")) {
                    recipientNames = event.name;
                } else {
                    recipientNames += "\n" + event.name;
                }
            }

            for (User user : CustomOrderedArtSingleton.selectedUsers) {
                if (recipientNames.equals("")) {
                    recipientNames = user.name;
                } else {
                    recipientNames += "\n" + user.name;
                }
            }
            return recipientNames;
        } else {
            return getString(R.string.select_recipient);
        }
    }

    private String addSizeName() {
        // Without a chosen size the row shows the select-size prompt.
        if (CustomOrderedArtSingleton.selectedSize != null) {
            return CustomOrderedArtSingleton.selectedSize.name;
        } else {
            return getString(R.string.select_size);
        }
    }

    private String addAreasName() {
        // A null list means no area choice yet. One area gives the singular label; any other
        // count, including 0, gives the count followed by the plural label, e.g. "3 " plus the
        // plural string.
        if (CustomOrderedArtSingleton.areas != null) {
            if (CustomOrderedArtSingleton.areas.size() == 1) {
                return "1 " + getString(R.string.area_selected);
            } else {
                return CustomOrderedArtSingleton.areas.size() + " " + getString(R.string.areas_selected);
            }
        } else {
            return getString(R.string.select_area);
        }
    }

    private String addCreativeName() {
        if (CustomOrderedArtSingleton.selectedCreative != null) {
            // This reads selectedSize whenever a creative is set, so a creative must never be
            // chosen without a size; the creative row is only enabled once a size is chosen.
            if (CustomOrderedArtSingleton.selectedSize.type.toLowerCase().equals("digital")) {
                // Pick the most recently created digital publishing
                for (Publishing publishing : CustomOrderedArtSingleton.selectedCreative.publishings) {
                    // Only publishings whose digitalDelivery is exactly "1" are considered.
                    if (publishing.digitalDelivery.equals("1")) {
                        // The first match is taken when nothing is selected yet. A selection kept
                        // from an earlier call also competes, because selectedPublishing persists
                        // across rebuilds.
                        if (CustomOrderedArtSingleton.selectedPublishing == null) {
                            CustomOrderedArtSingleton.selectedPublishing = publishing;
                        } else {
                            // createdAt is parsed as "yyyy-MM-dd HH:mm:ss" with a fixed US locale,
                            // so parsing does not depend on the device language.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                            try {
                                // Only a strictly later createdAt replaces the current choice; on
                                // equal times the earlier-kept publishing stays.
                                if (simpleDateFormat.parse(CustomOrderedArtSingleton.selectedPublishing.createdAt).getTime() < simpleDateFormat.parse(publishing.createdAt).getTime()) {
                                    CustomOrderedArtSingleton.selectedPublishing = publishing;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // The row shows the creative's name, not the chosen publishing.
            return CustomOrderedArtSingleton.selectedCreative.name;
        } else {
            return getString(R.string.select_creative);
        }
    }

    private String addPublishingOptionsName() {
        // Print options count as done when either delivery type equals 1 or at least one
        // publishing option is chosen. A non-null but empty options list still counts as not
        // completed.
        if (CustomOrderedArtSingleton.getDeliveryType() == 1 || CustomOrderedArtSingleton.optionDeliveryType == 1) {
            return getString(R.string.done);
        } else {
            if (CustomOrderedArtSingleton.selectedPublishingOptions != null && !CustomOrderedArtSingleton.selectedPublishingOptions.isEmpty()) {
                return getString(R.string.done);
            } else {
                return getString(R.string.not_completed);
            }
        }
    }

    private String addExtraCostsName() {
        // This uses the same extraCostsCompleted check that gates the review row and the header
        // review button.
        if (CustomOrderedArtSingleton.extraCostsCompleted()) {
            return getString(R.string.done);
        } else {
            return getString(R.string.not_completed);
        }
    }

    /**
     * Caches the title, value and chevron views of a normal step row, so rebinding avoids repeated
     * findViewById calls.
     */
    private static final class ViewHolder {
        TextView txtTitle;
        TextView txtValue;
        ImageView imgTick;
    }

    /**
     * Caches the single button of the review row, which uses a different layout from the other
     * steps.
     */
    private static final class ButtonHolder {
        Button btnSave;
    }

    private class CreativeOrderListAdapter extends BaseAdapter {
        /**
         * Created when the adapter is built in onCreate, after setContentView.
         */
        final LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public CreativeOrderListAdapter() {

        }

        public boolean hasStableIds()
        {
            return true;
        }

        @Override
        public int getViewTypeCount() {
            // Two layouts: type 0 is the review button and type 1 is a normal step row. The count
            // must cover every value getItemViewType returns, so recycled views come back with the
            // matching holder.
            return 2;
        }

        @Override
        public boolean isEnabled(int position) {
            // Sets which steps can be tapped. Print options need a printable size and a creative.
            // Areas need a size. Creative needs a size plus one of these: selectedSizeType 0 or 2,
            // exactly one area on the size, or several areas with an area choice made. For
            // example, selectedSizeType 1, three areas and areas null leave creative disabled.
            switch (mCreativeItems.get(position).get("type").toString()) {
                case "printOptions":
                    return CustomOrderedArtSingleton.selectedSize != null && CustomOrderedArtSingleton.selectedSize.type.equalsIgnoreCase("printable") && CustomOrderedArtSingleton.selectedCreative != null;
                case "areas":
                    return CustomOrderedArtSingleton.selectedSize != null;
                case "creative":
                    return CustomOrderedArtSingleton.selectedSize != null && (CustomOrderedArtSingleton.selectedSizeType == 0 || CustomOrderedArtSingleton.selectedSizeType == 2 || CustomOrderedArtSingleton.selectedSize.areas.size() == 1 || (CustomOrderedArtSingleton.selectedSize.areas.size() > 1 && CustomOrderedArtSingleton.areas != null));
                case "extraCosts":
                    // Without a printable size, extra costs only need a chosen creative. With one,
                    // either delivery type must equal 1, or publishing options and a selected
                    // publishing must both be set.
                    if (CustomOrderedArtSingleton.selectedSize == null || !CustomOrderedArtSingleton.selectedSize.type.equalsIgnoreCase("printable")) {
                        return CustomOrderedArtSingleton.selectedCreative != null;
                    }
                    return (CustomOrderedArtSingleton.getDeliveryType() == 1 || CustomOrderedArtSingleton.optionDeliveryType == 1 || (CustomOrderedArtSingleton.selectedPublishingOptions != null && CustomOrderedArtSingleton.selectedPublishing != null));
                case "review":
                case "recipient":
                    return true;
                case "size":
                    // Size is locked until some recipient type other than -1 is set.
                    return CustomOrderedArtSingleton.getRecipientType() != -1;
                default:
                    return false;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only the review row uses the button layout; all other types use the normal row
            // layout.
            if(mCreativeItems.get(position).get("type").equals("review")){
                return 0;
            } else {
                return 1;
            }
        }

        public int getCount() {
            return mCreativeItems.size();
        }

        public Object getItem(int position) {
            // Returns the position itself rather than the row map; callers in this activity read
            // mCreativeItems directly.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);
            ViewHolder holder = null;
            ButtonHolder buttonHolder = null;

            // A new view is inflated for its type and its holder stored as the tag. A recycled
            // view reuses its tag, and the cast matches because recycling keeps view types apart.
            if (convertView == null) {
                if (type == 0) {
                    convertView = mInflater.inflate(R.layout.cell_universal_large_button, parent, false);
                    buttonHolder = new ButtonHolder();
                    buttonHolder.btnSave = convertView.findViewById(R.id.btnSave);
                    convertView.setTag(buttonHolder);
                } else {
                    convertView = mInflater.inflate(R.layout.cell_universal_items_with_image, parent, false);
                    holder = new ViewHolder();
                    holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                    holder.txtValue = convertView.findViewById(R.id.txtValue);
                    holder.imgTick = convertView.findViewById(R.id.imgTick);
                    convertView.setTag(holder);
                }
            } else {
                if (type == 0) {
                    buttonHolder = (ButtonHolder) convertView.getTag();
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
            }

            if(type == 0){
                // The review row is only added when extraCostsCompleted held at the last rebuild,
                // so this button needs no check of its own.
                buttonHolder.btnSave.setText(getString(R.string.review));
                buttonHolder.btnSave.setBackgroundColor(Settings.getThemeColor(com.symevio.regulator.orders.creatives.Creatives.this));
                buttonHolder.btnSave.setOnClickListener(
                    new View.OnClickListener() {

                        public void onClick(View v) {
                            Intent i = new Intent(com.symevio.regulator.orders.creatives.Creatives.this, com.symevio.regulator.orders.creatives.CreativeReview.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        }
                    }
                );
            } else {
                holder.txtTitle.setText(mCreativeItems.get(position).get("title").toString());
                // Empty values, such as a recipient list with no names, hide the value text so the
                // title stands alone.
                if(Validator.stringIsSet((String) mCreativeItems.get(position).get("value"))){
                    holder.txtValue.setVisibility(View.VISIBLE);
                    holder.txtValue.setText(mCreativeItems.get(position).get("value").toString());
                } else {
                    holder.txtValue.setVisibility(View.GONE);
                }

                // The chevron is reset on every bind because recycled views keep their old
                // drawable and tint.
                holder.imgTick.setImageDrawable(ContextCompat.getDrawable(com.symevio.regulator.orders.creatives.Creatives.this, R.drawable.zzz_chevron_right));

                // A finished step shows its value and chevron in the theme colour, and an
                // unfinished one in black. The completion tests match the ones used to build each
                // row's value.
                switch (mCreativeItems.get(position).get("type").toString()) {
                    case "size":
                        if (CustomOrderedArtSingleton.getRecipientType() != -1) {
                            holder.txtValue.setTextColor(Settings.getThemeColor(com.symevio.regulator.orders.creatives.Creatives.this));
                            holder.imgTick.setColorFilter(Settings.getThemeColor(com.symevio.regulator.orders.creatives.Creatives.this));
                        } else {
                            holder.txtValue.setTextColor(ContextCompat.getColor(com.symevio.regulator.orders.creatives.Creatives.this, R.color.black));
                            holder.imgTick.setColorFilter(ContextCompat.getColor(com.symevio.regulator.orders.creatives.Creatives.this, R.color.black));
                        }
                        break;
                    case "creative":
                        if (CustomOrderedArtSingleton.selectedCreative != null) {
                            holder.txtValue.setTextColor(Settings.getThemeColor(com.symevio.regulator.orders.creatives.Creatives.this));
                            holder.imgTick.setColorFilter(Settings.getThemeColor(com.symevio.regulator.orders.creatives.Creatives.this));
                        } else {
                            holder.txtValue.setTextColor(ContextCompat.getColor(com.symevio.regulator.orders.creatives.Creatives.this, R.color.black));
                            holder.imgTick.setColorFilter(ContextCompat.getColor(com.symevio.regulator.orders.creatives.Creatives.this, R.color.black));
                        }
                        break;
                    case "printOptions":
                        if (CustomOrderedArtSingleton.getDeliveryType() == 1 || CustomOrderedArtSingleton.optionDeliveryType == 1 || (CustomOrderedArtSingleton.selectedPublishingOptions != null && !CustomOrderedArtSingleton.selectedPublishingOptions.isEmpty())) {
                            holder.txtValue.setTextColor(Settings.getThemeColor(com.symevio.regulator.orders.creatives.Creatives.this));
                            holder.imgTick.setColorFilter(Settings.getThemeColor(com.symevio.regulator.orders.creatives.Creatives.this));
                        } else {
                            holder.txtValue.setTextColor(ContextCompat.getColor(com.symevio.regulator.orders.creatives.Creatives.this, R.color.black));
                            holder.imgTick.setColorFilter(ContextCompat.getColor(com.symevio.regulator.orders.creatives.Creatives.this, R.color.black));
                        }
                        break;
                    case "extraCosts":
                        if (CustomOrderedArtSingleton.extraCostsCompleted()) {
                            holder.txtValue.setTextColor(Settings.getThemeColor(com.symevio.regulator.orders.creatives.Creatives.this));
                            holder.imgTick.setColorFilter(Settings.getThemeColor(com.symevio.regulator.orders.creatives.Creatives.this));
                        } else {
                            holder.txtValue.setTextColor(ContextCompat.getColor(com.symevio.regulator.orders.creatives.Creatives.this, R.color.black));
                            holder.imgTick.setColorFilter(ContextCompat.getColor(com.symevio.regulator.orders.creatives.Creatives.this, R.color.black));
                        }
                        break;
                    default:
                        // Recipient and areas rows keep the value in the theme colour and tint the
                        // chevron by isEnabled. Recipient is always enabled, and areas only once a
                        // size is chosen.
                        holder.txtValue.setTextColor(Settings.getThemeColor(com.symevio.regulator.orders.creatives.Creatives.this));
                        if (isEnabled(position)) {
                            holder.imgTick.setColorFilter(Settings.getThemeColor(com.symevio.regulator.orders.creatives.Creatives.this));
                        } else {
                            holder.imgTick.setColorFilter(ContextCompat.getColor(com.symevio.regulator.orders.creatives.Creatives.this, R.color.black));
                        }
                        break;
                }
            }

            return convertView;
        }
    }

    /**
     * Groups a Control record with three product lists and id, sku, result and success strings,
     * and is marked Serializable.
     */
    private class ProductMappingObject implements Serializable {
        public Control data;
        public List<Product> products;
        public List<Product> fixtures;
        public List<Product> pop;
        public String id;
        public String sku;
        public String result;
        public String success;
    }
}
