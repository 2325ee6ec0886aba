/*
 * Lists the users from the passed Payer, each row with an avatar, name, and phone and email rows
 * when these are filled in, and highlights the row whose user id matches the current payer id.
 * Each row shows a spinning loader while the avatar loads, either from S3 by key or from a stock
 * avatar URL through Glide. Swiping is turned off and the mail and message swipe buttons are
 * hidden. Tapping a row ends the host activity with RESULT_OK, a "user" type and the chosen User;
 * when the tab is shown it hides the host's option button.
 */
package com.symevio.regulator.menu.checkout.payer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.menu.checkout.CartCheckout;
import com.symevio.regulator.objects.User;
import com.daimajia.swipe.SwipeLayout;

public class PayerUserTab extends Fragment implements SlidingFragmentInterface {

    /**
     * Set in onCreateView before the adapter is built, because the adapter constructor gets its
     * inflater from this context.
     */
    private Context mContext;
    public CartCheckout.CheckoutMappingObject.Payer payers;
    public String payersId;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        mContext = getActivity();

        // The arguments come from CheckoutPayerSelect's pager adapter; payers must be present,
        // because payers.users is read without a null check.
        Bundle bundle = getArguments();
        if (bundle != null) {
            payers = (CartCheckout.CheckoutMappingObject.Payer) bundle.getSerializable("payers");
            payersId = (String) bundle.getSerializable("payers_id");
        }

        TextView txtNothingFound = view.findViewById(R.id.txtNothingFound);
        ListView listView = view.findViewById(R.id.listView);
        // An empty user list shows the "nothing found" text, and no adapter is attached.
        if(payers.users.isEmpty()){
            listView.setVisibility(View.GONE);
            txtNothingFound.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            txtNothingFound.setVisibility(View.GONE);
            listView.setAdapter(new UsersListAdapter());
        }

        return view;
    }

    @Override public void fragmentBecameVisible(Context context) {
        ((CheckoutPayerSelect) context).customModalActionBar.setOptionBtnGone();
    }

    /**
     * Holds the row's child views, and defaultBackground is taken before any highlight so recycled
     * rows can get it back; the loading wheel is not held here and is looked up on each bind.
     */
    private static final class UserHolder {
        SwipeLayout swipeLayout;
        ImageView imgImage;
        TextView txtTitle;
        TextView txtPhone, txtAddress;
        ImageView imgPhone, imgAddress;

        ImageView swipeBtnCall;
        ImageView swipeBtnMail;
        ImageView swipeBtnMessage;
        FrameLayout swipeFrame;
        LinearLayout linearLayout;
        TableRow rowPhone, rowAddress;
        Drawable defaultBackground;
    }

    private class UsersListAdapter extends BaseAdapter {
        final LayoutInflater mInflater;

        UsersListAdapter() {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override public int getCount() {
            // Reads payers.users directly by position; getItem and getItemId both return the
            // position, so the ids follow list order.
            return payers.users.size();
        }

        @Override public Object getItem(int position) {
            return position;
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(final int position, View convertView, ViewGroup parent) {
            UserHolder holder;
            // A ViewHolder keeps references to children views to avoid unnecessary calls to findViewById() on each row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item_2, parent, false);

                // Creates a ViewHolder and store references to the children views
                holder = new UserHolder();
                holder.swipeLayout = convertView.findViewById(R.id.swipeLayout);
                holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                holder.txtPhone = convertView.findViewById(R.id.txtPhone);
                holder.imgPhone = convertView.findViewById(R.id.imgPhone);
                holder.txtAddress = convertView.findViewById(R.id.txtAddress);
                holder.imgAddress = convertView.findViewById(R.id.imgAddress);
                holder.imgImage = convertView.findViewById(R.id.imgImage);
                holder.swipeBtnCall = convertView.findViewById(R.id.btnCall);
                holder.swipeBtnMail= convertView.findViewById(R.id.btnMail);
                holder.swipeBtnMessage = convertView.findViewById(R.id.btnMessage);
                holder.swipeFrame = convertView.findViewById(R.id.swipeFrame);
                holder.linearLayout = convertView.findViewById(R.id.linearLayout);
                holder.defaultBackground = holder.linearLayout.getBackground();
                holder.rowPhone = convertView.findViewById(R.id.rowPhone);
                holder.rowAddress= convertView.findViewById(R.id.rowAddress);
                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the child views.
                holder = (UserHolder) convertView.getTag();
            }

            User user = payers.users.get(position);

            // Swiping is turned off on every bind, so the swipe buttons below can't be shown by a
            // gesture.
            holder.swipeLayout.setSwipeEnabled(false);

            // The wheel is recolored and started on every bind, before the avatar request, and is
            // passed to the loader along with the image view.
            LoadingWheel loadingWheel = convertView.findViewById(R.id.spinner);
            loadingWheel.setBarColor(Settings.getThemeColor(mContext));
            loadingWheel.setRimColor(Settings.getThemeAlphaColor(mContext));
            loadingWheel.setVisibility(View.VISIBLE);
            loadingWheel.spin();

            // A stockAvatar value of exactly "0" loads the user's own avatar from S3 using
            // avatarKey(); any other value loads the stock avatar URL through Glide.
            if (user.stockAvatar.equals("0")) {
                S3FileDownloader.setImage(user.avatarKey(), mContext, loadingWheel, holder.imgImage);
            } else {
                GlideLoader.setImage(mContext, loadingWheel, user.stockAvatarUrlString(), holder.imgImage);
            }

            holder.txtTitle.setText(user.name);

            // The phone row shows only for a non-null, non-empty phone; the GONE branch hides a
            // number left on a recycled row.
            if(user.phone != null && !user.phone.equals("")){
                holder.rowPhone.setVisibility(View.VISIBLE);
                holder.txtPhone.setText(user.phone);
                holder.imgPhone.setColorFilter(Settings.getThemeColor(mContext));
            } else {
                holder.rowPhone.setVisibility(View.GONE);
            }

            // The email goes in the row named address, with the zzz_telegram icon tinted in the
            // theme color, and the row is hidden when the email is null or empty.
            if(user.email != null && !user.email.equals("")){
                holder.rowAddress.setVisibility(View.VISIBLE);
                holder.txtAddress.setText(user.email);
                holder.imgAddress.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_telegram));
                holder.imgAddress.setColorFilter(Settings.getThemeColor(mContext));
            } else {
                holder.rowAddress.setVisibility(View.GONE);
            }

            // Only the mail and message buttons are hidden; the call button keeps whatever
            // visibility the layout gives it.
            holder.swipeBtnMail.setVisibility(View.GONE);
            holder.swipeBtnMessage.setVisibility(View.GONE);

            // Matches userID against the same payersId string passed to every tab; a row that
            // isn't highlighted gets its saved default background back, since the view may be
            // recycled.
            if(user.userID.equals(payersId)){
                holder.linearLayout.setBackgroundColor(Settings.getThemeAlphaColor(mContext));
            } else {
                holder.linearLayout.setBackground(holder.defaultBackground);
            }

            // The listener is set again on every bind, so a recycled row returns the user now
            // shown in it, with type "user", which CheckoutPayerSelect maps back to tab 0.
            holder.linearLayout.setOnClickListener(v -> {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("type", "user");
                resultIntent.putExtra("payer", user);
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.stay_still, R.anim.push_down);
            });

            return convertView;
        }
    }
}
