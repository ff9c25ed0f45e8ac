/*
 * Shows shop addresses as map markers: either every address of one club, ordered by distance, or a
 * single address, plus the user's own location when it is known. onCreate resolves the club and
 * address ids from the intent and puts a SupportMapFragment into flBody. onResume then waits 500
 * ms, fetches the map from that fragment, adds one marker per cursor row while collecting each
 * point in locationHolder, and fits the camera to those bounds. onPause cancels the pending task,
 * and after the first camera move the own-location marker's info window is opened once.
 */
package ru.cynevan.android.ui.club.address.children.map;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import ru.cynevan.android.R;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.dao.ShopAddressDao;
import ru.cynevan.android.db.model.Club;
import ru.cynevan.android.db.model.ShopAddress;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.BaseActivity;

public class BaseMapActivity extends BaseActivity implements DialogInterface.OnCancelListener {
	private static final String className = BaseMapActivity.class.getCanonicalName();

	/**
	 * Keys are prefixed with the canonical class name, so they cannot clash with other activities'
	 * extras.
	 */
	public static final String extraClubId = new StringBuilder(className).append(".extra.club.id").toString();
	public static final String extraAddressId = new StringBuilder(className).append(".extra.address.id").toString();

	/**
	 * Zero means unset for both ids; a non-zero addressId takes priority and also decides clubId.
	 */
	int clubId, addressId;
	GoogleMap map;
	Marker locationMarker;
	/**
	 * Accumulates each marker position so the camera can be fitted to all of them at once.
	 */
	LatLngBounds.Builder locationHolder = new LatLngBounds.Builder();
	Handler handler = new Handler();

	@Override
	public Bundle configureToolbar(Bundle configuration) {
		Club club = ClubDao.getById(clubId);
		StringBuilder caption = new StringBuilder(getString(R.string.action_bar_shop_addresses_map_new));
		caption.append(" ");
		caption.append(club.getString("dispname"));

		configuration.putString(ActionBarKeys.TITLE, caption.toString());
		configuration.putInt(ActionBarKeys.ACTION_TYPE, 1);
		configuration.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
		return configuration;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (getIntent() != null) {
			clubId = getIntent().getIntExtra(extraClubId, 0);
			addressId = getIntent().getIntExtra(extraAddressId, 0);
			// When an address is given, its club_id replaces the club extra, so the toolbar title
			// names the club that owns that address.
			if (addressId != 0) {
				ShopAddress shopAddress = ShopAddressDao.getById(addressId);
				clubId = shopAddress.getInt("club_id");
			}
		}
		super.onCreate(savedInstanceState);

		replaceFragment(R.id.flBody, SupportMapFragment.class, new Bundle(), false);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Populate the map shortly after the map fragment has been shown
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.flBody);
				map = mapFragment != null ? mapFragment.getMap() : null;
				Cursor cursor = null;
				if (map != null) {
					if (clubId != 0) {
						cursor = ShopAddressDao.queryByClubSortedByDistance(clubId);
					}
					// Checked after the club query, so with addressId 7 only that one row is shown
					// even though clubId is also set.
					if (addressId != 0) {
						cursor = ShopAddressDao.queryById(addressId);
					}
					// moveToFirst reads the first row and moveToNext walks the rest; an empty
					// cursor adds no markers.
					if (cursor.moveToFirst()) {
						ShopAddress shopAddress = new ShopAddress(cursor);
						addMarkerForAddress(shopAddress);
						for (; cursor.moveToNext(); ) {
							shopAddress = new ShopAddress(cursor);
							addMarkerForAddress(shopAddress);
						}
					}
					cursor.close();

					if (getUserManager().getLocation() != null) {
						showMyLocation(getUserManager().getLocation());
					}

					// The 150-pixel padding keeps edge markers clear of the map border, and the
					// user's location is already in the bounds.
					CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(locationHolder.build(), 150);
					map.moveCamera(cameraUpdate);

					// Once the camera has settled, act on the own location marker and stop listening
					map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
						@Override
						public void onCameraChange(CameraPosition cameraPosition) {
							if (locationMarker != null) {
								locationMarker.showInfoWindow();
							}

							// Unregistering inside the callback means the info window opens only
							// on the first camera change.
							map.setOnCameraChangeListener((GoogleMap.OnCameraChangeListener) null);
						}
					});
				}
			}
		}, 500);
	}

	@Override
	public void onPause() {
		// Drops the delayed map setup if the activity pauses within 500 ms.
		handler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(extraClubId, clubId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		clubId = savedInstanceState.getInt(extraClubId);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		finish();
	}

	private void addMarkerForAddress(ShopAddress shopAddress) {
		if (!shopAddress.isEmpty() && map != null) {
			// Coordinates are stored as integer microdegrees
			double lat = (double) shopAddress.getLong("latitude") / 1E6D;
			double lng = (double) shopAddress.getLong("longtitude") / 1E6D;
			com.google.android.gms.maps.model.LatLng txtLng = new com.google.android.gms.maps.model.LatLng(lat, lng);
			locationHolder.include(txtLng);
			MarkerOptions markerOptions = new MarkerOptions()
					.position(txtLng)
					.draggable(false)
					.title(shopAddress.getString("name"))
					.snippet(new StringBuilder(shopAddress.getString("address")).toString());
			map.addMarker(markerOptions);
		}
	}

	private void showMyLocation(LatLng location) {
		locationHolder.include(location);
		MarkerOptions markerOptions = new MarkerOptions()
				.position(location)
				.draggable(false)
				.title(getString(R.string.i_am))
				.icon(BitmapDescriptorFactory.defaultMarker(120.0F));
		// Kept so the camera listener can open its info window.
		locationMarker = map.addMarker(markerOptions);
	}
}
