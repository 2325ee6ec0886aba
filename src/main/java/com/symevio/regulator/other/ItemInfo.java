/*
 * Fetches one item by its type and ID, turns the JSON into an OrderItem with Gson, and shows it as
 * a list of rows. loadData starts the request, and its callback calls processData, which must run
 * before the adapter is built because it fills the list the adapter holds. processData flattens
 * the item into row maps whose "type" key picks one of four cell layouts in the adapter. A null
 * response, a null item or malformed JSON shows an error dialog instead of the list.
 */
package com.symevio.regulator.other;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.CustomModalCloseActionBar;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Image;
import com.symevio.regulator.objects.OrderItem;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;

public class ItemInfo extends FragmentActivity {

    /**
     * Rows in display order. Each map has a "type" key plus keys for that type: "header" and
     * "description" use "text", "images" uses "image", and "other" uses "title" and "value".
     */
    private ArrayList<HashMap<String, Object>> mOrderItemList;
    private ListView mListView;
    private RelativeLayout loaderView;
    private String mItemID;
    /**
     * Used both as the header title, upper-cased, and as a path segment, lower-cased, so the extra
     * has to be present.
     */
    private String mItemType;
    private OrderItem mOrderItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);

        loaderView = findViewById(R.id.loaderView);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mItemID = bundle.getString("itemID");
            mItemType = bundle.getString("itemType");
        }
        CustomModalCloseActionBar customModalActionBar = new CustomModalCloseActionBar(this, R.id.frameHeader, R.id.btnClose, R.id.txtLayoutName, R.id.btnOption);
        customModalActionBar.setValues(mItemType.toUpperCase(), "");
        customModalActionBar.setCloseAction(v -> {
            finish();
            overridePendingTransition(0, R.anim.push_down);
        });

        mListView = findViewById(R.id.lvItemInfo);

        loadData();
    }

    private void loadData() {
        loaderView.setVisibility(View.VISIBLE);
        NetworkRequestManager networkRequestManager = NetworkRequestManager.Companion.getInstance(this);
        // For itemType "Product" and itemID "42" the path is "app/discussions/product/42". The
        // callback is a Kotlin function type, so it ends by returning Unit.INSTANCE.
        networkRequestManager.jsonObjectRequest(Request.Method.GET, "app/discussions/" + mItemType.toLowerCase() + "/" + mItemID, null, jsonObject -> {
            // A null object is how the request manager reports a failed request here.
            if (jsonObject == null) {
                final CustomDialog customDialog = new CustomDialog(ItemInfo.this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            } else {
                Gson gson = new Gson();
                try {
                    mOrderItem = gson.fromJson(jsonObject.toString(), OrderItem.class);
                    if (mOrderItem == null) {
                        final CustomDialog customDialog = new CustomDialog(ItemInfo.this, -1, getString(R.string.error), getString(R.string.functional_error));
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                    } else {
                        processData();

                        ItemListAdapter itemListAdapter = new ItemListAdapter(mOrderItemList);
                        mListView.setAdapter(itemListAdapter);
                    }
                    // Reached both after the list is built and after a null item; a
                    // JsonSyntaxException skips it and shows the exception text in the dialog.
                    loaderView.setVisibility(View.GONE);
                } catch (JsonSyntaxException e) {
                    final CustomDialog customDialog = new CustomDialog(ItemInfo.this, -1, getString(R.string.error), e.toString());
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                    e.printStackTrace();
                }
            }
            return Unit.INSTANCE;
        });

    }

    /**
     * Rebuilds the row list from mOrderItem. A header with the name always comes first. The first
     * image follows, if any; later images are not shown. Quantity, price and SKU each add a row
     * when non-null, and a non-empty description adds a last row. For example, an item with two
     * images, price "9.99", no quantity or SKU and an empty description gives three rows: header,
     * first image and "$9.99". The images list and fullDescription are expected to be non-null.
     */
    private void processData() {
        mOrderItemList = new ArrayList<>();

        HashMap<String, Object> hashMap1 = new HashMap<>();
        hashMap1.put("text", mOrderItem.name);
        hashMap1.put("type", "header");
        mOrderItemList.add(hashMap1);


        if (!mOrderItem.images.isEmpty()) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("image", mOrderItem.images.get(0));
            hashMap.put("type", "images");
            mOrderItemList.add(hashMap);
        }

        if (mOrderItem.quantity != null) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("title", getString(R.string.quantity));
            hashMap.put("value", mOrderItem.quantity);
            hashMap.put("type", "other");
            mOrderItemList.add(hashMap);
        }

        if (mOrderItem.price != null) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("title", getString(R.string.price));
            // The value is stored as display text, so a price of "9.99" becomes "$9.99".
            hashMap.put("value", "$" + mOrderItem.price);
            hashMap.put("type", "other");
            mOrderItemList.add(hashMap);
        }

        if (mOrderItem.sku != null) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("title", getString(R.string.sku));
            hashMap.put("value", mOrderItem.sku);
            hashMap.put("type", "other");
            mOrderItemList.add(hashMap);
        }

        if (!mOrderItem.fullDescription.equals("")) {
            HashMap<String, Object> hashMap2 = new HashMap<>();
            // Entities in the description are decoded before display; see clearText for which
            // ones.
            hashMap2.put("text", clearText(mOrderItem.fullDescription));
            hashMap2.put("type", "description");
            mOrderItemList.add(hashMap2);
        }


    }

    /**
     * Holds the list it was given, not a copy, so the row order and content are those processData
     * produced.
     */
    private class ItemListAdapter extends BaseAdapter {
        private final ArrayList<HashMap<String, Object>> orderItems;
        final LayoutInflater mInflater;

        private ItemListAdapter(ArrayList<HashMap<String, Object>> orderItems) {
            mInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            this.orderItems = orderItems;
            notifyDataSetChanged();

        }

        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType returns, 0 to 3, so the
            // ListView keeps one recycling pool per layout and each convertView comes back with
            // the CellHolder of its own layout.
            return 4;
        }

        public int getItemViewType(int position) {

            String type = (String) orderItems.get(position).get("type");
            // A missing type, like any unrecognised one, is shown as a header row.
            if (type == null) {
                return 0;
            }
            switch (type) {
                case "header":
                    return 0;
                case "images":
                    return 1;
                case "other":
                    return 2;
                case "description":
                    return 3;
            }
            return 0;
        }

        @Override
        public int getCount() {
            return orderItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row map; rows are read straight from orderItems in
            // getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            View view = convertView;
            CellHolder cellHolder;
            switch (getItemViewType(position)) {

                // Header row: a single title cell showing the item name.
                case 0:
                    if (view == null) {
                        view = mInflater.inflate(R.layout.cell_universal_item_title, viewGroup, false);
                        cellHolder = new CellHolder();
                        cellHolder.txtTitle = view.findViewById(R.id.txtTitle);
                        view.setTag(cellHolder);
                    } else {
                        cellHolder = (CellHolder) view.getTag();
                    }

                    cellHolder.txtTitle.setText(((String) orderItems.get(position).get("text")));

                    break;
                // Image row: the spinner is looked up and restarted on every bind and stays
                // visible until setImage handles it, or is hidden at once when there is no image
                // or key.
                case 1:
                    if (view == null) {
                        view = mInflater.inflate(R.layout.cell_universal_image, viewGroup, false);
                        cellHolder = new CellHolder();
                        cellHolder.imgImg = view.findViewById(R.id.imgImg);

                        view.setTag(cellHolder);
                    } else {
                        cellHolder = (CellHolder) view.getTag();
                    }
                    LoadingWheel loadingWheel = view.findViewById(R.id.spinner);
                    loadingWheel.setBarColor(Settings.getThemeColor(ItemInfo.this));
                    loadingWheel.setRimColor(Settings.getThemeAlphaColor(ItemInfo.this));
                    loadingWheel.setVisibility(View.VISIBLE);
                    loadingWheel.spin();

                    Image image = (Image) orderItems.get(position).get("image");

                    if (image == null) {
                        cellHolder.imgImg.setImageResource(R.drawable.no_image);
                        loadingWheel.setVisibility(View.INVISIBLE);
                    } else {
                        String imageKey = image.tKey();
                        if (imageKey.equals("")) {
                            cellHolder.imgImg.setImageResource(R.drawable.no_image);
                            loadingWheel.setVisibility(View.INVISIBLE);
                        } else {
                            S3FileDownloader.setImage(imageKey, ItemInfo.this, loadingWheel, cellHolder.imgImg);
                        }
                    }
                    break;

                // Label-and-value row used for quantity, price and SKU, with the value drawn in
                // the theme colour.
                case 2:
                    if (view == null) {
                        view = mInflater.inflate(R.layout.cell_universal_two_text_views, viewGroup, false);
                        cellHolder = new CellHolder();
                        cellHolder.txtTitle = view.findViewById(R.id.txtTitle);
                        cellHolder.txtValue = view.findViewById(R.id.txtValue);

                        view.setTag(cellHolder);
                    } else {
                        cellHolder = (CellHolder) view.getTag();
                    }

                    cellHolder.txtTitle.setText((String) orderItems.get(position).get("title"));
                    cellHolder.txtValue.setText((String) orderItems.get(position).get("value"));
                    cellHolder.txtValue.setTextColor(Settings.getThemeColor(ItemInfo.this));


                    break;

                // Description row showing the decoded full description.
                case 3:
                    if (view == null) {
                        view = mInflater.inflate(R.layout.cell_universal_text_view, viewGroup, false);
                        cellHolder = new CellHolder();
                        cellHolder.txtAbout = view.findViewById(R.id.txtAbout);

                        view.setTag(cellHolder);
                    } else {
                        cellHolder = (CellHolder) view.getTag();
                    }

                    cellHolder.txtAbout.setText((String) orderItems.get(position).get("text"));


                    break;
                default:
                    break;
            }

            return view;
        }

        /**
         * Each cell sets only the fields its own layout has; the others stay null for that view.
         */
        private final class CellHolder {
            ImageView imgImg;
            TextView txtTitle;
            TextView txtValue;
            TextView txtAbout;

        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.push_down);
    }

    /**
     * Decodes only these entities and leaves all others as they are. &quot; is handled before
     * &amp;, so "&amp;quot;" becomes "&quot;", not a quote.
     */
    private String clearText(String text) {

        text = text.replace("&quot;", "\"");
        text = text.replace("&amp;", "&");
        text = text.replace("&nbsp;", " ");
        text = text.replace("&rsquo;", "'");
        text = text.replace("&#039;", "'");
        text = text.replace("&scaron;", "š");

        return text;
    }

}
