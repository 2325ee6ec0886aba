/*
 * Lists the receiver's saved addresses above a map marker at the receiver's coordinates. Tapping a
 * row copies that address into the receiver: its text, its coordinates, and its address parts,
 * which come either from a reverse geocode or from the row itself. The tap then ticks the row,
 * moves the marker and asks the activity's custom-address tab to refresh. onCreateView reads
 * "receiver" and "addresses" from the arguments before the list adapter and map callbacks use
 * them. notifyOtherFragmentChanged is the matching hook that redraws the list and the marker from
 * the receiver's current coordinates.
 */
package com.symevio.regulator.menu.checkout.address;

import android.content.Context;
import android.location.Geocoder;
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
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.objects.Address;
import com.symevio.regulator.objects.Receiver;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("Convert2Lambda")
public class ExistingAddressSelectTab extends Fragment implements OnMapReadyCallback
{
	/**
	 * Set to the host activity in onCreateView. The click handler casts it to
	 * CartRecipientAddressSelect, so this fragment only works inside that activity.
	 */
	private Context mContext;

	private Receiver	mReceiver;
	/**
	 * Row positions in the list are indices into this list.
	 */
	private List<Address>	mAddresses;

	private SupportMapFragment mMapFragment;
	private AddressListAdapter	mAdapter;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_existing_address_select_tab, container, false);
		this.mContext = getActivity();

		Bundle bundle = getArguments();
		if (bundle != null)
		{
			mReceiver = (Receiver) bundle.getSerializable("receiver");
			mAddresses = (List<Address>) bundle.getSerializable("addresses");
		}

		// The map is a child fragment declared in the layout with the id map, and getMapAsync
		// later calls onMapReady on this fragment.
		mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
		mMapFragment.getMapAsync(this);

		ListView mListView = rootView.findViewById(R.id.listView);
		// Created after mAddresses is read, because getCount reads that list.
		mAdapter = new AddressListAdapter();
		mListView.setAdapter(mAdapter);

		return rootView;
	}

	@Override
	public void onMapReady(GoogleMap googleMap)
	{
		// A latitude that is null, the text "null" or empty becomes "0.00", and the same holds for
		// longitude. The value is written back into the receiver, so later parses of it succeed.
		// For example, lat "null" with lng "12.5" puts the marker at (0.0, 12.5).
		if (mReceiver.lat == null || mReceiver.lat.equals("null") || mReceiver.lat.equals(""))
		{
			mReceiver.lat = "0.00";
		}
		if (mReceiver.lng == null || mReceiver.lng.equals("null") || mReceiver.lng.equals(""))
		{
			mReceiver.lng = "0.00";
		}

		LatLng location = new LatLng(Double.parseDouble(mReceiver.lat), Double.parseDouble(mReceiver.lng));
		googleMap.addMarker(new MarkerOptions().position(location));
		// The camera jumps to the point first, then animates to zoom level 15 on the same point.
		googleMap.moveCamera(CameraUpdateFactory.newLatLng(location));
		googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
				new LatLng(Double.parseDouble(mReceiver.lat), Double.parseDouble(mReceiver.lng)),
				15
		));
	}

	/**
	 * Called from the other tab to redraw the ticks and replace the marker. It parses the
	 * receiver's lat and lng directly, so both must already be numeric strings.
	 */
	public void notifyOtherFragmentChanged()
	{
		mAdapter.notifyDataSetChanged();
		mMapFragment.getMapAsync(new OnMapReadyCallback()
		{
			@Override
			public void onMapReady(GoogleMap googleMap)
			{
				// Clearing first removes the old marker, so only one is shown.
				googleMap.clear();
				LatLng location = new LatLng(Double.parseDouble(mReceiver.lat), Double.parseDouble(mReceiver.lng));
				googleMap.addMarker(new MarkerOptions().position(location));
				googleMap.moveCamera(CameraUpdateFactory.newLatLng(location));
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(Double.parseDouble(mReceiver.lat), Double.parseDouble(mReceiver.lng)),
						15
				));
			}
		});
	}

	//ADAPTERS
	private class AddressListAdapter extends BaseAdapter
	{
		final LayoutInflater mInflater;

		public AddressListAdapter()
		{
			super();

			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return mAddresses.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself. Ids are positions too, which hasStableIds declares
			// stable.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public boolean hasStableIds()
		{
			return true;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			View view;

			// General ListView optimization code.
			if (convertView == null)
			{
				holder = new ViewHolder();

				view = mInflater.inflate(R.layout.cell_universal_item_with_image, parent, false);
				holder.imgTick = view.findViewById(R.id.imgTick);
				holder.txtTitle = view.findViewById(R.id.txtTitle);
				holder.linearLayout = view.findViewById(R.id.linearLayout);
				view.setTag(holder);
			}
			else
			{
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			//Reset other views here
			holder.imgTick.setColorFilter(Settings.getThemeColor(mContext));
			holder.txtTitle.setText(mAddresses.get(position).address);
			// The tick shows only on the row whose addressID equals the receiver's. equals is
			// called on the row's id, so that id must not be null.
			if (mAddresses.get(position).addressID.equals(mReceiver.addressID))
			{
				holder.imgTick.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.imgTick.setVisibility(View.GONE);
			}

			// The listener is replaced on every bind so that it captures this row's position.
			holder.linearLayout.setOnClickListener((v) -> {
				mReceiver.address = mAddresses.get(position).address;
				// Saved coordinates come in two field pairs. The lat/lng pair is used when both
				// are set, otherwise latitude/longitude when both of those are set.
				if ((Validator.stringIsSet(mAddresses.get(position).lat) && Validator.stringIsSet(mAddresses.get(position).lng)) || (Validator.stringIsSet(mAddresses.get(position).latitude) && Validator.stringIsSet(mAddresses.get(position).longitude)))
				{
					// For example, a row with lat and lng both set uses that pair even if latitude
					// and longitude are also set.
					if (Validator.stringIsSet(mAddresses.get(position).lat) && Validator.stringIsSet(mAddresses.get(position).lng))
					{
						mReceiver.lat = mAddresses.get(position).lat;
						mReceiver.lng = mAddresses.get(position).lng;
					}
					else
					{
						mReceiver.lat = mAddresses.get(position).latitude;
						mReceiver.lng = mAddresses.get(position).longitude;
					}

					// The reverse lookup is a network request, so it runs on its own thread and its answer
					// is read back on the main thread, where it is taken only while this row is still
					// the one chosen.
					final String addressID = mAddresses.get(position).addressID, lat = mReceiver.lat, lng = mReceiver.lng;
					new Thread(() -> {
					try
					{
						Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
						// At most one result is requested, and only the first is used.
						List<android.location.Address> addressesTemp = geocoder.getFromLocation(Double.parseDouble(lat), Double.parseDouble(lng), 1);

						((CartRecipientAddressSelect) mContext).runOnUiThread(() -> {
						// The geocoder may find no address for the coordinates
						if (addressesTemp != null && !addressesTemp.isEmpty() && addressID.equals(mReceiver.addressID))
						{
							// The first match fills the receiver: feature name becomes
							// streetNumber, locality, country name, admin area becomes state, and
							// postal code.
							mReceiver.streetNumber = addressesTemp.get(0).getFeatureName();
							mReceiver.locality = addressesTemp.get(0).getLocality();
							mReceiver.country = addressesTemp.get(0).getCountryName();
							mReceiver.state = addressesTemp.get(0).getAdminArea();
							mReceiver.postalCode = addressesTemp.get(0).getPostalCode();
							((CartRecipientAddressSelect) mContext).customAddressSelectTab.notifyOtherFragmentChanged();
						}
						});
					}
					catch (IOException e)
					{
						// On failure the receiver keeps the street, locality, country, state and
						// postal code it held before the tap.
						e.printStackTrace();
					}
					}).start();
				}
				else
				{
					// Without coordinates the parts come straight from the row, with city mapped
					// to locality. The receiver's lat and lng stay unchanged, so the map below
					// re-centres on the previous point.
					mReceiver.streetNumber = mAddresses.get(position).streetNumber;
					mReceiver.locality = mAddresses.get(position).city;
					mReceiver.country = mAddresses.get(position).country;
					mReceiver.state = mAddresses.get(position).state;
					mReceiver.postalCode = mAddresses.get(position).postalCode;
				}
				((CartRecipientAddressSelect) mContext).customAddressSelectTab.notifyOtherFragmentChanged();
				mMapFragment.getMapAsync(new OnMapReadyCallback()
				{
					@Override
					public void onMapReady(GoogleMap googleMap)
					{
						googleMap.clear();
						LatLng location = new LatLng(Double.parseDouble(mReceiver.lat), Double.parseDouble(mReceiver.lng));
						googleMap.addMarker(new MarkerOptions().position(location));
						googleMap.moveCamera(CameraUpdateFactory.newLatLng(location));
						googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
								new LatLng(Double.parseDouble(mReceiver.lat), Double.parseDouble(mReceiver.lng)),
								15
						));
					}
				});
				// This runs on the main thread before any callback posted by the geocoder thread,
				// so that callback compares against the newly chosen id. notifyDataSetChanged then
				// moves the tick.
				mReceiver.addressID = mAddresses.get(position).addressID;
				notifyDataSetChanged();
			});
			return view;
		}
	}

	/**
	 * Cached in each row view's tag so that recycled rows skip findViewById.
	 */
	private static final class ViewHolder
	{
		ImageView		imgTick;
		TextView		txtTitle;
		LinearLayout	linearLayout;
	}
}
