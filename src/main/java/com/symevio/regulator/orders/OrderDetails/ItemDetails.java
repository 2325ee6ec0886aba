/*
 * Shows the line items of one order group as a scrolling list. onCreateView reads two ids from the
 * fragment arguments, shows the loader and calls loadData, which issues a GET through
 * NetworkRequestManager and, in its callback, parses the body with Gson into the shared mOrders
 * field. Item elements go through CustomItemDeserializer, so an imageAttributes object becomes the
 * item's Image. When the status is "success" and groupItems has entries, an ItemListAdapter is
 * attached and draws each row straight from mOrders. Otherwise the nothing-found text or an error
 * CustomDialog appears.
 */
package com.symevio.regulator.orders.OrderDetails;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Image;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import kotlin.Unit;

public class ItemDetails extends Fragment implements SlidingFragmentInterface {
    private ListView lvDetails;
    private Context mContext;

    /**
     * Set inside the network callback and read by ItemListAdapter on every getCount and getView
     * call, so the adapter is created only after this holds a list with entries.
     */
    private ItemResult mOrders;
    private TextView txtNothingFound;
    private RelativeLayout loaderView;
    /**
     * Filled from the "id" and "group_id" arguments respectively; both stay null when the fragment
     * has no arguments.
     */
    private String mGroupID, mGroupOrderID;

    public ItemDetails() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_listview, container, false);
        mContext = getActivity();
        loaderView = rootview.findViewById(R.id.loaderView);
        // The loader stays visible, and the list and nothing-found text stay hidden, until
        // loadData's callback decides which of them to show.
        loaderView.setVisibility(View.VISIBLE);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mGroupID = bundle.getString("id");
            mGroupOrderID = bundle.getString("group_id");
        }


        txtNothingFound = rootview.findViewById(R.id.txtNothingFound);
        txtNothingFound.setVisibility(View.GONE);
        lvDetails = rootview.findViewById(R.id.listView);
        lvDetails.setVisibility(View.GONE);
        lvDetails.setDividerHeight(2);

        loadData();


        return rootview;
    }

    @Override
    public void fragmentBecameVisible(Context context) {

    }

    private void loadData() {
        // The path puts mGroupOrderID before mGroupID, e.g. group_id "7" and id "12" request
        // "approvals/orders/order-details-app/7/12". The lambda returns Unit.INSTANCE as its
        // result, as the Kotlin function type of the listener requires.
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, "approvals/orders/order-details-app/" + mGroupOrderID + "/" + mGroupID, null, response -> {
            // Hidden first so that the null, error and success branches all leave the loader gone.
            loaderView.setVisibility(View.GONE);
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                return Unit.INSTANCE;
            }

            // Registering the deserializer for Item makes Gson send each element of groupItems
            // through CustomItemDeserializer, while status and the list itself use default
            // mapping.
            Gson gson = new GsonBuilder().registerTypeAdapter(ItemResult.Item.class, new ItemResult.Item.CustomItemDeserializer()).create();
            try {
                mOrders = gson.fromJson(response.toString(), ItemResult.class);

                // A null parse result, or any status other than exactly "success", is treated as a
                // functional error.
                if (mOrders != null && "success".equals(mOrders.status)) {
                    if (Validator.listHasItems(mOrders.groupItems)) {
                        ItemListAdapter adapter = new ItemListAdapter();
                        lvDetails.setAdapter(adapter);
                        lvDetails.setVisibility(View.VISIBLE);
                        txtNothingFound.setVisibility(View.GONE);
                    } else {
                        lvDetails.setVisibility(View.GONE);
                        txtNothingFound.setVisibility(View.VISIBLE);
                    }
                } else {
                    CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                }
            } catch (JsonSyntaxException exception) {
                // Malformed JSON shows the exception text itself in the dialog rather than the
                // generic functional error message.
                CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), exception.toString());
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                exception.printStackTrace();
            }

            return Unit.INSTANCE;
        });
    }


    /**
     * Gson target for the response body; field names must match the JSON keys status and
     * groupItems.
     */
    private static class ItemResult implements Serializable {
        public String status;
        public List<Item> groupItems;

        @SuppressWarnings("unused")
        private static class Item implements Serializable {
            /**
             * Numeric values such as price, totalSum and quantity arrive as strings and are
             * converted only when a row is drawn.
             */
            public String id, name, price, sku, totalSum, quantity, reference, type;
            public Image image;

            @SuppressWarnings("unused")
            public static class CustomItemDeserializer implements JsonDeserializer<Item> {
                @Override
                public Item deserialize(JsonElement element, Type arg1, JsonDeserializationContext arg2) throws JsonParseException {
                    // A fresh Gson has no adapter registered, so this maps the element by
                    // reflection instead of re-entering this deserializer, which delegating
                    // through the context for Item would do. Any "image" key is mapped here;
                    // "imageAttributes" has no matching field and is handled below.
                    Item item = new Gson().fromJson(element, Item.class);
                    JsonObject jsonObject = element.getAsJsonObject();
                    if (jsonObject.has("imageAttributes")) {
                        JsonElement images = jsonObject.get("imageAttributes");
                        // Only a JSON object replaces image; an array, primitive or null value
                        // leaves whatever the default mapping produced. A parse failure here is
                        // logged, and the item is still returned without the image.
                        if (images != null && !images.isJsonNull() && images.isJsonObject()) {
                            try {
                                item.image = new Gson().fromJson(images, Image.class);
                            } catch (JsonSyntaxException exception) {
                                exception.printStackTrace();
                            }
                        }
                    }


                    return item;
                }
            }
        }
    }

    /**
     * Draws one row per entry of mOrders.groupItems, in list order.
     */
    private class ItemListAdapter extends BaseAdapter
    {
        final LayoutInflater mInflater;


        ItemListAdapter(){
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mOrders.groupItems.size();
        }

        /**
         * Returns the position itself, not the item; with hasStableIds true, row ids also equal
         * positions.
         */
        @Override
        public Object getItem(int i) {

            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup viewGroup) {

            ItemHolder holder;

            // Views are recycled with an ItemHolder cached in the tag, so each optional view below
            // is set to visible or gone on every bind; skipping a branch would keep the state of
            // whichever row last used this view.
            if (view == null) {
                view = mInflater.inflate(R.layout.cell_order_detail_item, viewGroup, false);
                holder = new ItemHolder();
                holder.txtTitle = view.findViewById(R.id.txtTitle);
                holder.txtPrice = view.findViewById(R.id.txtPrice);
                holder.txtQuantity = view.findViewById(R.id.txtQuantity);
                holder.txtTotal = view.findViewById(R.id.txtTotal);
                holder.spinner = view.findViewById(R.id.spinner);
                holder.imgAvatar = view.findViewById(R.id.imgImage);
                holder.imgFrame = view.findViewById(R.id.frameLayout3);
                holder.txtSKU = view.findViewById(R.id.txtSKU);
                holder.txtReference = view.findViewById(R.id.txtReference);

                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }



            holder.txtTitle.setText(mOrders.groupItems.get(pos).name);
            holder.txtPrice.setText(TextFormatting.fromHtml("<b>Price: </b>$ " + TextFormatting.convertToDouble(mOrders.groupItems.get(pos).price)));
            // The quantity string is parsed as a double and truncated, so "2.0" shows as 2 and
            // "2.9" also shows as 2.
            int quantity = Double.valueOf(mOrders.groupItems.get(pos).quantity).intValue();
            holder.txtQuantity.setText(TextFormatting.fromHtml("<b>Quantity: </b> " + quantity));
            holder.txtTotal.setText(TextFormatting.fromHtml("<b>Total: </b>$ " + TextFormatting.convertToDouble(mOrders.groupItems.get(pos).totalSum)));

            // The SKU line appears only when Validator.stringIsSet accepts the value.
            if (Validator.stringIsSet(mOrders.groupItems.get(pos).sku)){
                holder.txtSKU.setVisibility(View.VISIBLE);
                holder.txtSKU.setText(TextFormatting.fromHtml("<b>SKU: </b> " + mOrders.groupItems.get(pos).sku));
            } else {
                holder.txtSKU.setVisibility(View.GONE);
            }

            // Items of type "custom" show a reference line instead of an image; every other type
            // shows the image frame and hides the reference.
            if (mOrders.groupItems.get(pos).type.equals("custom")) {
                holder.imgFrame.setVisibility(View.GONE);
                if (Validator.stringIsSet(mOrders.groupItems.get(pos).reference)) {
                    holder.txtReference.setVisibility(View.VISIBLE);
                    holder.txtReference.setText(TextFormatting.fromHtml("<b>Reference: </b># " + mOrders.groupItems.get(pos).reference));
                } else {
                    holder.txtReference.setVisibility(View.GONE);
                }
            } else {
                holder.imgFrame.setVisibility(View.VISIBLE);
                holder.txtReference.setVisibility(View.GONE);
                Image image = mOrders.groupItems.get(pos).image;

                // A missing Image or an empty tKey shows the no_image drawable and hides the
                // spinner; otherwise S3FileDownloader receives the key together with the spinner
                // and image view to fill.
                if (image != null) {
                    String tKey = image.tKey();
                    if (tKey.equals("")) {
                        holder.imgAvatar.setImageResource(R.drawable.no_image);
                        holder.spinner.setVisibility(View.INVISIBLE);
                    } else {
                        S3FileDownloader.setImage(tKey, mContext, holder.spinner, holder.imgAvatar);
                    }
                } else {
                    holder.imgAvatar.setImageResource(R.drawable.no_image);
                    holder.spinner.setVisibility(View.INVISIBLE);
                }
            }

            return view;
        }
    }

    /**
     * Caches one row's child views so findViewById runs once per inflated view.
     */
    private static final class ItemHolder
    {
        TextView txtTitle, txtPrice, txtQuantity, txtTotal, txtSKU, txtReference;
        LoadingWheel spinner;
        ImageView imgAvatar;
        FrameLayout imgFrame;

    }
}
