/*
 * Shows the rate for one chosen service and sub-service. onCreate builds a fixed list of six
 * services, starts with service 1 and sub-service 36, and fetches that rate at once. The three
 * dialog pickers (city, service, sub-service) list names from in-memory lists and write the choice
 * into the labels and into the shared selectServiceID and subServiceID fields. Picking a service
 * or sub-service starts a new RateDetail task, which reads those two IDs when it begins, fetches
 * and parses the rate off the main thread, and puts the result or a no-data message in rs.
 */
package com.ixrerix;

import Adapter.AlertDialogAdapter;

import Helper.App_Common;

import Infrastructure.MyTextView;

import Utility.ChildItems;
import Utility.GroupItems;
import Utility.RateCardInfo;
import Utility.RequestMethod;
import Utility.RestWebServiceClient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RateCardActivity extends Activity {

	MyTextView cityName, servName, subServName;
	ImageView serviceImage, subServiceImage;
	/**
	 * The current selection. RateDetail builds its request path from these two values, so they
	 * must stay in step with the labels and images on screen.
	 */
	int selectServiceID, subServiceID;
	String subServiceName;

	/**
	 * Holds the six services built by prepareListData. A dialog row index equals the list index.
	 */
	List<GroupItems> listDataHeader;
	/**
	 * Holds the sub-services of the current service and is rebuilt whole by prepareSubCategoryData
	 * each time the service changes. changeSubCatagory reads it by dialog index.
	 */
	List<ChildItems> subCategory;

	Typeface face;
	/**
	 * Shows either the fetched rate text or the no-data message.
	 */
	TextView rs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rate_card);

		// Obtain the shared Tracker instance.
		Tracker t = ((MyApplication) getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Rate Card Activity");
		t.send(new HitBuilders.AppViewBuilder().build());

		face = Typeface.createFromAsset(getAssets(), "Rupee.ttf");

		serviceImage = (ImageView) findViewById(R.id.serviceImage);
		rs = (TextView) findViewById(R.id.serRateRs1); 

		subServiceImage = (ImageView) findViewById(R.id.subServiceImage);
		subServName = (MyTextView) findViewById(R.id.subServNameRate);

		servName = (MyTextView) findViewById(R.id.servNameRate);

		cityName = (MyTextView) findViewById(R.id.cityNameRate);
		cityName.setText("Mumbai");

		// These defaults match the first entry of service 1 (Maid, sub-service 36), so the first
		// fetch agrees with the icons set below.
		selectServiceID = 1;
		subServiceID = 36;

		// execute runs onPreExecute at once on this thread, so the request path is fixed to 1/36
		// here. The network call itself happens in the background.
		new RateDetail().execute();

		serviceImage.setImageResource(R.drawable.maid_icon);
		subServiceImage.setImageResource(R.drawable.hrs_2_icon);

		// Both lists must exist before any picker opens, because the dialogs index into them.
		prepareListData();
		prepareSubCategoryData(1);

		findViewById(R.id.rateCardCity).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						changeCity();
					}
				});

		findViewById(R.id.rateCardService).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						changeCatagory();
					}
				});

		findViewById(R.id.rateCardSubService).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						changeSubCatagory();
					}
				});
	}

	@Override
	protected void onStart() {
	    super.onStart();
	    // Paired with reportActivityStop in onStop so the analytics library records when this
	    // screen is visible.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
	/**
	 * Builds the dialog rows from subCategory in the same order, so the clicked index which
	 * selects the matching ChildItems.
	 */
	void changeSubCatagory() {

		List<String> list = new ArrayList<>();
		for (ChildItems items : subCategory) {
			list.add(items.getcName());
		}

		AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
		AlertDialogAdapter arrayAdapter = new AlertDialogAdapter(this, list);

		builderSingle.setTitle("Select SubService");
		builderSingle.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builderSingle.setAdapter(arrayAdapter,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						subServName
								.setText(subCategory.get(which).getcName());
						subServiceID = subCategory.get(which).getcId();
						subServiceImage.setImageResource(subCategory.get(which)
								.getcImage());
						// Starts a new task for each choice, and it reads the IDs set just above.
						// For example, choosing Nurse under Maid requests path 1/27.
						new RateDetail().execute();
						dialog.dismiss();
					}
				});

		AlertDialog alert = builderSingle.create();
		alert.show();

		App_Common.CustomizeAlertBox(alert, getApplicationContext());
	}

	void changeCatagory() {

		List<String> list = new ArrayList<>();
		for (GroupItems items : listDataHeader) {
			list.add(items.getgName());
		}

		AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
		AlertDialogAdapter arrayAdapter = new AlertDialogAdapter(this, list);

		builderSingle.setTitle("Select Service");
		builderSingle.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builderSingle.setAdapter(arrayAdapter,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						servName.setText(listDataHeader.get(which).getgName());
						selectServiceID = listDataHeader.get(which).getgId();
						Log.v("service id", " " + selectServiceID);
						serviceImage.setImageResource(listDataHeader
								.get(which).getgImage());

						// Rebuilds subCategory for the new ID before it is read. Picking Driver
						// (3) leaves two items: "<Per  hrs" (34) and Outstation (14).
						prepareSubCategoryData(selectServiceID);

						// Default to the first sub service of the new category
						subServiceID = subCategory.get(0).getcId();
						subServName.setText(subCategory.get(0).getcName());
						subServiceImage.setImageResource(subCategory.get(0)
								.getcImage());

						// Fetches only after both IDs are updated, so the path pairs the new
						// service with its first sub-service. For example, Cleaning gives 2/2.
						new RateDetail().execute();

						dialog.dismiss();
					}
				});

		AlertDialog alert = builderSingle.create();
		alert.show();

		App_Common.CustomizeAlertBox(alert, getApplicationContext());
	}

	/**
	 * The city names are fixed. The list is final so the click listener can read it.
	 */
	void changeCity() {

		final List<String> list = new ArrayList<>();

		list.add("Mumbai");
		list.add("Delhi");
		list.add("Gurgaon");
		list.add("Faridabad");
		list.add("Noida");
		list.add("Ghaziabad");

		AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
		AlertDialogAdapter arrayAdapter = new AlertDialogAdapter(this, list);

		builderSingle.setTitle("Select City");
		builderSingle.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builderSingle.setAdapter(arrayAdapter,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Only the label changes here. No fetch is started, and the city is not
						// part of the request path.
						cityName.setText(list.get(which));
						dialog.dismiss();
					}
				});
		AlertDialog alert = builderSingle.create();
		alert.show();

		App_Common.CustomizeAlertBox(alert, getApplicationContext());
	}

	/**
	 * The order here sets the dialog order. Each GroupItems carries an icon, a name and the
	 * service ID that prepareSubCategoryData and the request use.
	 */
	private void prepareListData() {

		listDataHeader = new ArrayList<>();

		listDataHeader.add(new GroupItems(R.drawable.maid_icon, "Maid", 1));
		listDataHeader.add(new GroupItems(R.drawable.cleaning_icon,
				"Cleaning", 2));
		listDataHeader.add(new GroupItems(R.drawable.driver_icon, "Driver", 3));
		listDataHeader.add(new GroupItems(R.drawable.beautician_icon,
				"Beautician", 4));
		listDataHeader.add(new GroupItems(R.drawable.repair_icon, "Repair", 5));
		listDataHeader
				.add(new GroupItems(R.drawable.services_icon, "Services", 6));
	}

	/**
	 * Maps a service ID to its fixed sub-services. The first item added in each case is the
	 * default that changeCatagory picks. An ID outside 1 to 6 matches no case and leaves the list
	 * empty, so callers that read index 0 need an ID from prepareListData.
	 */
	private void prepareSubCategoryData(int catId) {

		subCategory = new ArrayList<>();

		switch (catId) {
		case 1:
			subCategory.add(new ChildItems(R.drawable.full_day_icon,
					"Maid - Per hrs", 36));
			subCategory.add(new ChildItems(R.drawable.caretaker_icon,
					"Caretaker", 9));
			subCategory
					.add(new ChildItems(R.drawable.nurse_icon, "Nurse", 27));
			break;
		case 2:
			subCategory.add(new ChildItems(R.drawable.sofa_icon, "Sofa", 2));
			subCategory.add(new ChildItems(R.drawable.car_icon, "CAR interior",
					10));
			subCategory.add(new ChildItems(R.drawable.flat_1_2bhk,
					"FLAT-1/2BHK", 11));
			subCategory.add(new ChildItems(R.drawable.flat_3_4bhk,
					"FLAT-3/4BHK", 24));
			subCategory.add(new ChildItems(R.drawable.carpet, "CARPET", 28));
			break;
		case 3:
			subCategory.add(new ChildItems(R.drawable.hrs_8_icon_png,
					"<Per  hrs", 34));
			subCategory
					.add(new ChildItems(R.drawable.outstation_icon, "Outstation", 14));
			break;
		case 4:
			subCategory.add(new ChildItems(R.drawable.waxing, "Waxing", 4));
			subCategory.add(new ChildItems(R.drawable.manicure_pedicure_icon,
					"Manicure & Pedicure", 15));
			subCategory.add(new ChildItems(R.drawable.threading_icon,
					"Threading", 16));
			subCategory.add(new ChildItems(R.drawable.facial_icon, "Facial", 17));
			break;
		case 5:
			subCategory.add(new ChildItems(R.drawable.gadget_icon, "Gadget", 5));
			subCategory
					.add(new ChildItems(R.drawable.plumber_icon, "Plumber", 18));
			subCategory.add(new ChildItems(R.drawable.electrician_icon,
					"Electrician", 19));
			subCategory.add(new ChildItems(R.drawable.carpenter_icon,
					"Carpenter", 20));

			break;
		case 6:

			subCategory.add(new ChildItems(R.drawable.pest_cantrol_icon,
					"Pest control", 6));
			subCategory.add(new ChildItems(R.drawable.ac_service_icon,
					"AC service", 21));
			subCategory
					.add(new ChildItems(R.drawable.painting_icon, "Painting", 22));
			subCategory.add(new ChildItems(R.drawable.amc_icon, "Amc", 32));

			break;

		}
	}

	/**
	 * An inner, non-static class, so it reads the activity's current IDs and writes into rs.
	 */
	public class RateDetail extends AsyncTask<String, Void, Boolean> {

		RestWebServiceClient client;
		RateCardInfo rateInfo;

		@Override
		protected void onPreExecute() {
			
			// Built on the UI thread before the background work starts, so later changes to the
			// IDs do not alter a task that is already running.
			client = new 
					RestWebServiceClient("https://service-host.example/service.svc/getRateCard/" +
							   selectServiceID + "/" + subServiceID);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			// The task returns false for a null or empty response or any exception, and true only
			// after the JSON has been parsed into rateInfo.
			Boolean b = false;

			try {
				Gson gson = new Gson();
				client.Execute(RequestMethod.GET);

				final String response = client.getResponse();
				Log.v("AppService", response);

				if (response == null)
					b = false;
				else {
					// Gson maps the JSON fields onto RateCardInfo. Malformed JSON throws and falls
					// into the catch below.
					rateInfo = gson.fromJson(response, RateCardInfo.class);
					b = rateInfo != null;
				}

			} catch (Exception e) {
				e.printStackTrace();
				b = false;
			}
			return b;
		}

		/**
		 * Runs on the UI thread, so rs can be updated directly. A parsed result with a null or
		 * empty rate is treated the same as a failed fetch.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On false, rs shows the no-data message, not the previous selection's rate.
			if (result) {
				String rate = rateInfo.getRate();
				if (rate == null || rate.equals("")) {
					rs.setText("No Data Found");
				} else{
					rs.setText(rate);
				}
			} else {
				rs.setText("No Data Found");
			}
		}

	}

}
