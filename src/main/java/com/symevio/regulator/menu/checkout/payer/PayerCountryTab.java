/*
 * Shows the countries from the passed Payer as a list, one flag and name per row, and highlights
 * the row whose id matches the current payer id. Tapping a row ends the host activity with
 * RESULT_OK, a "country" type and the chosen Country. When the tab comes into view it hides the
 * host's option button, because this list offers no sorting.
 */
package com.symevio.regulator.menu.checkout.payer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.menu.checkout.CartCheckout;
import com.symevio.regulator.objects.Country;

public class PayerCountryTab extends Fragment implements SlidingFragmentInterface {

    /**
     * Set in onCreateView before the adapter is built, because the adapter constructor takes its
     * inflater from this context.
     */
    private Context mContext;
    public CartCheckout.CheckoutMappingObject.Payer payers;
    public String payersId;

    @SuppressLint("InflateParams")
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        mContext = getActivity();

        // The arguments come from CheckoutPayerSelect's pager adapter, and payers must be present,
        // because the empty check below reads payers.countries directly.
        Bundle bundle = getArguments();
        if (bundle != null) {
            payers = (CartCheckout.CheckoutMappingObject.Payer) bundle.getSerializable("payers");
            payersId = (String) bundle.getSerializable("payers_id");
        }

        TextView txtNothingFound = view.findViewById(R.id.txtNothingFound);
        ListView listView = view.findViewById(R.id.listView);
        // An empty country list shows the "nothing found" text in place of the list, and no
        // adapter is attached.
        if(payers.countries.isEmpty()){
            listView.setVisibility(View.GONE);
            txtNothingFound.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            txtNothingFound.setVisibility(View.GONE);
            listView.setAdapter(new CountryListAdapter());
        }

        return view;
    }

    @Override public void fragmentBecameVisible(Context context) {
        ((CheckoutPayerSelect) context).customModalActionBar.setOptionBtnGone();
    }

    private static final class CountryHolder {
        TextView txtTitle;
        ImageView imgIcon;
        LinearLayout linearLayout;
        /**
         * Taken from the freshly inflated row before any highlight is applied, so a recycled row
         * can get its original look back.
         */
        Drawable defaultBackground;
    }

    /**
     * Reads payers.countries directly by position; getItem and getItemId both return the position
     * itself, so the ids follow list order.
     */
    private class CountryListAdapter extends BaseAdapter {
        final LayoutInflater mInflater;

        CountryListAdapter() {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override public int getCount() {
            return payers.countries.size();
        }

        @Override public Object getItem(int position) {
            return position;
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override public View getView(final int position, View convertView, ViewGroup parent) {
            CountryHolder holder;
            // A ViewHolder keeps references to children views to avoid unnecessary calls to findViewById() on each row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_universal_item_icon_title, parent, false);

                // Creates a ViewHolder and store references to the children views
                holder = new CountryHolder();
                holder.imgIcon = convertView.findViewById(R.id.imgIcon);
                holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                holder.linearLayout = convertView.findViewById(R.id.linearLayout);
                holder.defaultBackground = holder.linearLayout.getBackground();
                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView and the ImageView.
                holder = (CountryHolder) convertView.getTag();
            }

            Country country = payers.countries.get(position);

            holder.txtTitle.setText(country.name);

            // The flag is found by resource name: an abbreviation such as "FR" looks up a drawable
            // named "fr" in this package; getIdentifier returns 0 when no such drawable exists.
            int resID = mContext.getResources().getIdentifier(country.abbr.toLowerCase(), "drawable", mContext.getPackageName());
            holder.imgIcon.setImageResource(resID);

            // Highlights the row whose id equals the payer id passed in. Other rows get their
            // original background back.
            if(country.id.equals(payersId)){
                // equals(null) is false, so when no payer id was passed no row is highlighted.
                holder.linearLayout.setBackground(new ColorDrawable(Settings.getThemeAlphaColor(mContext)));
            } else {
                holder.linearLayout.setBackground(holder.defaultBackground);
            }

            // A new listener is set on every bind, so a recycled row always returns the country
            // now shown in it, not the one it was first inflated for.
            holder.linearLayout.setOnClickListener(v -> {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("type", "country");
                resultIntent.putExtra("payer", country);
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.stay_still, R.anim.push_down);
            });

            return convertView;
        }
    }
}
