package com.symevio.regulator.dealers.widgets.pops;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadMoreGridView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.MenuItem;
import com.symevio.regulator.objects.Product;
import com.symevio.regulator.other.ItemInfo;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The POP inventory of a dealer when it is the module's only widget (type 15): the full-screen
 * counterpart of PopsTabWidget, paged by skip 20 at a time, shown as a grid or a list
 * (Settings.getDealerPopWidgetType); a row opens ItemInfo.
 */
public class PopsListWidget extends Fragment {
    private Context mContext;
    private String mDealerID;
    private MenuItem mContactGroup;
    private LoadingWheel mSpinner;
    private LoadMoreGridView mGridView;
    private TextView mTxtNothingFound;
    private String mNextSkip = "0";
    private final List<Product> mPops = new ArrayList<>();
    private final PopsAdapter mAdapter = new PopsAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gridview, container, false);
        mContext = getActivity();
        mDealerID = requireArguments().getString("dealerID");
        mContactGroup = (MenuItem) requireArguments().getSerializable("contactGroup");
        mSpinner = rootView.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        mSpinner.spin();
        mTxtNothingFound = rootView.findViewById(R.id.txtNothingFound);
        mTxtNothingFound.setText(mContext.getString(R.string.no_pop));
        mTxtNothingFound.setVisibility(View.GONE);
        rootView.findViewById(R.id.loader).setVisibility(View.GONE);
        mGridView = rootView.findViewById(R.id.loadMoreGridView);
        mGridView.setAdapter(mAdapter);
        setColumns();
        loadData();
        return rootView;
    }

    private void setColumns() {
        mGridView.setNumColumns(Settings.getDealerPopWidgetType(mContext).equals("1") ? 1 : 2);
    }

    private void loadData() {
        Uri.Builder builder = new Uri.Builder();
        builder.path("contacts/pages/pops/" + mContactGroup.itemID + "/pop-inventory/" + mDealerID + "/large-pop/20");
        builder.appendQueryParameter("skip", mNextSkip);
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
            mSpinner.setVisibility(View.GONE);
            PopsMappingObject pops = response == null ? null : new Gson().fromJson(response.toString(), PopsMappingObject.class);
            if (pops == null || pops.pops == null) {
                CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
                return Unit.INSTANCE;
            }
            mPops.addAll(pops.pops);
            mNextSkip = pops.data.nextSkip;
            mAdapter.notifyDataSetChanged();
            mGridView.onLoadMoreComplete();
            mTxtNothingFound.setVisibility(mPops.isEmpty() ? View.VISIBLE : View.GONE);
            mGridView.setOnLoadMoreListener(mPops.size() < Integer.parseInt(pops.data.total) ? this::loadData : null);
            return Unit.INSTANCE;
        });
    }

    /**
     * The action-bar option: switch between grid and list.
     */
    public View.OnClickListener setMenu() {
        return v -> {
            androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(mContext, v);
            boolean list = Settings.getDealerPopWidgetType(mContext).equals("1");
            popupMenu.getMenu().add(1, 0, 1, mContext.getString(list ? R.string.grid_view : R.string.list_view));
            popupMenu.setOnMenuItemClickListener(item -> {
                Settings.setDealerPopWidgetType(mContext, list ? "0" : "1");
                setColumns();
                mAdapter.notifyDataSetChanged();
                return true;
            });
            popupMenu.show();
        };
    }

    private class PopsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPops.size();
        }

        @Override
        public Object getItem(int position) {
            return mPops.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return Settings.getDealerPopWidgetType(mContext).equals("1") ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(getItemViewType(position) == 1
                        ? R.layout.cell_universal_horizontal_grid_item : R.layout.cell_universal_vertical_grid_item, parent, false);
            }
            Product product = mPops.get(position);
            LoadingWheel spinner = convertView.findViewById(R.id.spinner);
            ImageView imgAvatar = convertView.findViewById(R.id.imgAvatar);
            String key = product.mainImage.tKey();
            if (key.equals("")) {
                imgAvatar.setImageResource(R.drawable.no_image);
                spinner.setVisibility(View.INVISIBLE);
            } else {
                S3FileDownloader.setImage(key, mContext, spinner, imgAvatar);
            }
            ((TextView) convertView.findViewById(R.id.txtTitle)).setText(product.name);
            @SuppressLint("DefaultLocale") String color = String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(mContext)));
            ((TextView) convertView.findViewById(R.id.txtOption1)).setText(TextFormatting.fromHtml("<b><font color=" + color + ">" + mContext.getString(R.string.quantity) + ": </font></b>" + product.quantity));
            ((TextView) convertView.findViewById(R.id.txtOption2)).setText(TextFormatting.fromHtml("<b><font color=" + color + ">" + mContext.getString(R.string.price) + ": </font></b>$" + product.price));
            convertView.findViewById(R.id.txtOption3).setVisibility(View.GONE);
            convertView.findViewById(R.id.linearLayout).setOnClickListener(v -> {
                Intent intent = new Intent(mContext, ItemInfo.class);
                intent.putExtra("itemID", product.productID);
                intent.putExtra("itemType", "pop");
                startActivity(intent);
                ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
            });
            return convertView;
        }
    }

    private static class PopsMappingObject {
        private static class Data {
            @SerializedName("next_skip")
            String nextSkip;
            String total;
        }

        Data data;
        List<Product> pops;
    }
}
