/*
 * Shows the signed-in user's service bookings under three tabs: all bookings, upcoming pending
 * ones, and completed ones. BookingsListDownload fetches the list on a background thread, keyed by
 * the stored user email, and parses it with Gson into bookingLists in reversed order. It then
 * hands the list to showBookings, which filters it by the tab recorded in SelctedId into
 * filteredList and binds that to the list view. Tab clicks reuse the cached bookingLists and only
 * download when nothing has been cached yet. Tapping a row opens BookingActivity for a result, and
 * an OK result resets to the all tab and downloads again.
 */
package com.ixrerix;

import Adapter.BookingDetailAdapter;

import Helper.App_Common;

import Infrastructure.BounceListView;

import Utility.BookingList;
import Utility.RequestMethod;
import Utility.RestWebServiceClient;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyBookingActivity extends Activity {

	ProgressBar bar;
	BounceListView bookingListView;
	BookingDetailAdapter bookingDetailAdapter;
	/**
	 * Request code that onActivityResult checks to recognise the reply from the booking detail
	 * screen.
	 */
	static final int BOOK_DETAIL = 591;
	/**
	 * Full list from the last successful download, in reversed server order; it stays null until
	 * then, and the tab handlers use that null to decide whether to download.
	 */
	List<BookingList> bookingLists;
	/**
	 * Subset currently bound to the list view; showBookings writes it on the background thread and
	 * reads it back in its onPostExecute.
	 */
	List<BookingList> filteredList;
	/**
	 * Id of the visible tab indicator, set only through switchSel; -1 before the first call, which
	 * matches none of the checks in showBookings.
	 */
	int SelctedId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_booking);
		
		Tracker t = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Booking Details Activity");
		t.send(new HitBuilders.AppViewBuilder().build()); 
		 
		bar = (ProgressBar) findViewById(R.id.progressBarBooking);

		bookingListView = (BounceListView) findViewById(R.id.BookingData);

		// The tab must be chosen before the download starts, because showBookings reads SelctedId
		// when it filters the downloaded list.
		switchSel(R.id.sel1);
		new BookingsListDownload().execute();

		findViewById(R.id.allBooking).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switchSel(R.id.sel1);

						// Reuses the cached list so switching tabs only refilters; a download
						// happens only if no list has arrived yet, and the other two tabs follow
						// the same rule.
						if (bookingLists != null)
							new showBookings(bookingLists).execute();
						else
							new BookingsListDownload().execute();
					}
				});

		findViewById(R.id.UpBooking).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switchSel(R.id.sel2);
						if (bookingLists != null)
							new showBookings(bookingLists).execute();
						else
							new BookingsListDownload().execute();
					}
				});

		findViewById(R.id.CompBooking).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switchSel(R.id.sel3);
						if (bookingLists != null)
							new showBookings(bookingLists).execute();
						else
							new BookingsListDownload().execute();
					}
				});

		bookingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The adapter item is the BookingList itself, so its fields are copied into extras
				// for the detail screen.
				BookingList data = (BookingList) parent.getItemAtPosition(position);
				Log.v("latitude" , " " + data.getLatitude());
				Log.v("longitude" , " " + data.getLongitude());
				Intent intent = new Intent(getBaseContext(),
						BookingActivity.class);
				intent.putExtra("sLat", data.getLatitude());
				intent.putExtra("sID", data.getBookID());
				intent.putExtra("sLong", data.getLongitude());
				intent.putExtra("sAddress", data.getAddress());
				intent.putExtra("sName", data.getCatName());
				intent.putExtra("catId", data.getCatID());
				// Joins the two slots into one string, such as "10:30AM on " followed by the date
				// slot.
				intent.putExtra("sDateTime",
						data.getTimeSlot() + " on " + data.getDateSlot());
				intent.putExtra("sResStatus", data.getResStatus());
				intent.putExtra("subCatName", data.getSubCatName());				

				// Started for a result so that a RESULT_OK reply can trigger a refresh in
				// onActivityResult.
				startActivityForResult(intent, BOOK_DETAIL);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.i("WorkHorse", "onActivityResult : " + requestCode + ","
				+ resultCode + "," + intent);
		// Only an OK result from the detail screen refreshes; the selection goes back to the all
		// tab and the list is downloaded again rather than refiltered from the cache.
		if (requestCode == BOOK_DETAIL && resultCode == RESULT_OK) {
			switchSel(R.id.sel1);
			new BookingsListDownload().execute();
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * Indicator views for the three tabs, in the same order as the all, upcoming and completed
	 * buttons.
	 */
	protected static final int[] BUTTONS = new int[] { R.id.sel1, R.id.sel2,
        R.id.sel3 };

	/**
	 * Makes only the chosen indicator visible and records its id, so the visible tab and the
	 * filter in showBookings stay in step.
	 */
	void switchSel(int buttonsId) {
		for (int id : BUTTONS) {
			findViewById(id).setVisibility(
					buttonsId == id ? View.VISIBLE : View.INVISIBLE);
		}
		SelctedId = buttonsId;
	}

	/**
	 * Gson target for the download response; the JSON array under the "BookService" key becomes
	 * bookingLists.
	 */
	public class BookingsInfo {

		@SerializedName("BookService")
		List<BookingList> bookingLists = new ArrayList<BookingList>();

		public List<BookingList> getBookingLists() {
			return bookingLists;
		}

		public void setBookingLists(List<BookingList> bookingLists) {
			this.bookingLists = bookingLists;
		}
	}

	public class BookingsListDownload extends
			AsyncTask<String, Void, Boolean> {
		RestWebServiceClient client;

		BookingsInfo info;

		String Id;
		
		Integer WHCode;

		/**
		 * The user's email is read when the task is built, and onPreExecute appends it to the
		 * request path.
		 */
		public BookingsListDownload() {
			Id = App_Common.getInstance(MyBookingActivity.this).getUserEmailId();
			WHCode = App_Common.getInstance(MyBookingActivity.this).getUserWHCode();
		}

		@Override
		protected void onPreExecute() {
			// Display proBar
			findViewById(R.id.BookingData).setVisibility(View.INVISIBLE);
			findViewById(R.id.NoData).setVisibility(View.INVISIBLE);
			bar.setVisibility(View.VISIBLE);

			client = new RestWebServiceClient(
					 "https://service.example/service.svc/getserviceBookings/" + Id);

			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				Gson gson = new Gson();

				// Runs on the background thread; a null response, or any exception from the
				// request or from parsing, makes the task report false.
				client.Execute(RequestMethod.GET);

				String response = client.getResponse();

				Log.v("WorkHorse", response);

				if (response == null) {
					return false;
				}

				info = gson.fromJson(response, BookingsInfo.class);

				bookingLists = info.getBookingLists();
				// Reverses the list in place before any filtering, so every tab shows bookings in
				// that reversed order.
				Collections.reverse(bookingLists);
				return true;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On success a second task filters the list and hides the progress bar; on failure the
			// bar is hidden here and the no-data view is shown.
			if (result) {
				new showBookings(bookingLists).execute();

			} else {// Hide Progress Bar and Show No Data
				bar.setVisibility(View.GONE);
				findViewById(R.id.NoData).setVisibility(View.VISIBLE);
				findViewById(R.id.BookingData).setVisibility(View.INVISIBLE);
			}
		}
	}

	public class showBookings extends AsyncTask<String, Void, Boolean> {

		List<BookingList> fullist;

		public showBookings(List<BookingList> fullist) {
			this.fullist = fullist;
		}

		@Override
		protected Boolean doInBackground(String... params) {

			// The all tab shares the full list itself rather than a copy, so filteredList and
			// bookingLists point to the same list.
			if (SelctedId == R.id.sel1) {
				filteredList = fullist;
			}

			// The upcoming tab keeps only Pending bookings whose slot time still lies after the
			// current time.
			if (SelctedId == R.id.sel2) {
				filteredList = new ArrayList<BookingList>();
				for (BookingList list : fullist) {
					if (list.resStatus.equals("Pending")) {
						
						Calendar cal  = Calendar.getInstance(); 
						// Locale.ENGLISH lets the day and month names and the AM/PM marker parse
						// whatever the device language is.
						SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE,dd MMM yyyy hh:mmaa", Locale.ENGLISH);  
						String date ;
						// A time slot such as "9:30PM" splits into "9" and "30PM"; hour 9 is
						// padded to "09" to fill the two-digit hh field, so the date slot is
						// followed by " 09:30PM" to match the pattern.
						String separated[] = list.getTimeSlot().split(":");
						int hour = Integer.parseInt(separated[0]);
						if(hour<10)
						{
							date = list.getDateSlot()+" " + "0"+hour +":" + separated[1];
						}else{
							date = list.getDateSlot()+" " + hour +":" + separated[1];
						}
						Log.v("date" , date);
						Date datetime = new Date();
						Date currentDate = cal.getTime();
						try {
							datetime = dateFormatter.parse(date);
							Log.v("datetime" , " " + datetime);
							Log.v("hour" , " " + hour);
							Log.v("currentDate" , " " + currentDate);
							
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
						if(currentDate.compareTo(datetime) < 0){ // booking time is still ahead
							filteredList.add(list);
						}
						 
					}
				}
			}

			if (SelctedId == R.id.sel3) {
				filteredList = new ArrayList<BookingList>();
				for (BookingList list : fullist) {
					// The completed tab keeps bookings whose status is Success, with no time
					// check.
					if (list.resStatus.equals("Success")) {
						filteredList.add(list);
					}
				}
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// A new adapter is built after every filter, so the list always shows the current
			// tab's subset.
			bookingDetailAdapter = new BookingDetailAdapter(
					MyBookingActivity.this, R.layout.booking_item, filteredList);

			bar.setVisibility(View.GONE);

			bookingListView.setAdapter(bookingDetailAdapter);

			// An empty subset shows the no-data view instead of an empty list.
			if (filteredList.size() == 0) {
				findViewById(R.id.NoData).setVisibility(View.VISIBLE);
				findViewById(R.id.BookingData).setVisibility(View.INVISIBLE);
			} else {
				findViewById(R.id.NoData).setVisibility(View.INVISIBLE);
				findViewById(R.id.BookingData).setVisibility(View.VISIBLE);
			}
		}
	}

}
