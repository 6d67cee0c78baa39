/*
 * Main menu. A user whose number is not verified is sent to verification and this screen closes;
 * otherwise it lists six entries and shows where the device is. Each row opens the screen at the
 * same index of menuScreens. The favourite places screen is started for a result with the current
 * address and coordinates, and the favourite it returns replaces the shown location.
 */
package com.ixrerix;

import Adapter.MenuListAdapter;

import Helper.App_Common;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class MenuActivity extends Activity {

	/**
	 * Request code that onActivityResult uses to recognise the favourite places screen's answer.
	 */
	static final int FAV_ADDRESS = 592;

	/**
	 * The three arrays are parallel: a row's position picks its title, icon and target screen, so
	 * they must keep the same length and order.
	 */
	String[] menuTitles = { "Book a Service", "My Bookings", "Rate Card", "Favourite Places", "Change Name",
			"Change Number" };
	Integer[] menuIcons = { R.drawable.book_my_service_icon, R.drawable.my_booking_icon, R.drawable.rate_cards_icon,
			R.drawable.fevrite_icon, R.drawable.user_icon, R.drawable.mobile_no_icon };
	Class<?>[] menuScreens = { WHActivity.class, MyBookingActivity.class, RateCardActivity.class,
			FavAddressActivity.class, ChangeNameActivity.class, ChangeNumberActivity.class };

	TextView currentLocation;
	String myAddress;
	double myLat, myLong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The return skips setContentView and the rest of onCreate, which would otherwise run on
		// an activity that is finishing.
		if (!App_Common.getInstance(this).getNumberVerify()) {
			Intent intent = new Intent(getBaseContext(), NumberVerfyActivity.class);
			intent.putExtra("mobileNo", App_Common.getInstance(this).getUserNumber());
			startActivity(intent);
			finish();
			return;
		}

		setContentView(R.layout.activity_menu);

		Tracker t = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Menu Activity");
		t.send(new HitBuilders.AppViewBuilder().build());

		currentLocation = (TextView) findViewById(R.id.currentLocation);
		// locate() writes into currentLocation, so the view must be found before this call.
		locate();

		ListView menuList = (ListView) findViewById(R.id.left_drawer);
		menuList.setAdapter(new MenuListAdapter(this, menuTitles, menuIcons));
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getBaseContext(), menuScreens[position]);
				// When no location was found, myLat and myLong stay 0.0 and are sent as they are.
				if (menuScreens[position] == FavAddressActivity.class) {
					intent.putExtra("myAddress", myAddress);
					intent.putExtra("myLat", myLat);
					intent.putExtra("myLong", myLong);
					startActivityForResult(intent, FAV_ADDRESS);
				} else
					startActivity(intent);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * Reads the device's last known location and shows its address.
	 */
	void locate() {
		LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Location location = null;
		try {
			// GPS is tried first; the network provider is used only when GPS has no last fix.
			location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null)
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (location == null) {
			myAddress = "Location not available";
		} else {
			myLat = location.getLatitude();
			myLong = location.getLongitude();
			// The coordinates as text, such as "19.13, 72.82", stay as the fallback when geocoding
			// fails or finds nothing.
			myAddress = myLat + ", " + myLong;
			try {
				// Asks for at most one address and shows its first line.
				List<Address> addresses = new Geocoder(this).getFromLocation(myLat, myLong, 1);
				if (addresses != null && !addresses.isEmpty())
					myAddress = addresses.get(0).getAddressLine(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		currentLocation.setText(myAddress);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, including a cancelled pick, leaves the shown location as it was.
		if (requestCode == FAV_ADDRESS && resultCode == RESULT_OK)
			currentLocation.setText(data.getStringExtra("favAdd"));
	}
}
