/*
 * Shows one booking passed in through Intent extras and lets the user cancel it or move it to a
 * new slot. onCreate fills the views from the extras, picks the category icon and status styling,
 * and starts a background download of a static map image. Cancelling runs tellusWhy, then
 * CancelAService, then buildAlertMessage. Rescheduling runs showDateTimePickerDialog, which fills
 * bookingDate, bookingTime and bookingSlot and then starts RescheduleBooking; that task reads
 * those fields in the background. The cancel flag set on a confirmed cancel becomes the result
 * code handed back to the caller on back press.
 */
package com.ixrerix;

import Helper.App_Common;

import Utility.WebService;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class BookingActivity extends Activity {

	/**
	 * sbookID and sResStatus come from the Intent. The three booking fields are written by the
	 * picker's Done handler, and sWhyCancel by the reason list, before the matching AsyncTask
	 * reads them.
	 */
	String sbookID,bookingDate,bookingTime,bookingSlot,sWhyCancel,sResStatus;
	ImageView img_map,imgCat;
	TextView timeTxt;
	boolean cancel=false;
	Button sStatus;
	/**
	 * Indexed by catId minus one, so category "1" maps to index 0 through "6" to index 5.
	 */
	int[] img={R.drawable.maid_icon,R.drawable.cleaning_icon,R.drawable.driver_icon,
		R.drawable.beautician_icon,R.drawable.repair_icon,R.drawable.services_icon};
	/**
	 * Slot length in minutes that the time picker's minute value is snapped to.
	 */
	final int TIME_PICKER_INTERVAL=30;
	/**
	 * Set around the listener's own setCurrentMinute call so the change it makes does not run the
	 * snapping logic again.
	 */
	boolean mIgnoreEvent=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking);
		Tracker t = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Booking Activity");
		t.send(new HitBuilders.AppViewBuilder().build());
		img_map=(ImageView) findViewById(R.id.mapBooking);
		Intent intent = getIntent();
		sbookID = intent.getStringExtra("sID");
		// The extras sLat, sLong, sAddress, catId and sResStatus must be present, and the
		// coordinates must parse as numbers, or onCreate throws before the screen is shown.
		double sLat = Double.parseDouble(intent.getStringExtra("sLat"));
		double sLong = Double.parseDouble(intent.getStringExtra("sLong"));
		String sAddress = intent.getStringExtra("sAddress");
		String sName = intent.getStringExtra("sName");
		String sDateTime = intent.getStringExtra("sDateTime");
		String subCatName = intent.getStringExtra("subCatName");
		String catId = intent.getStringExtra("catId");
		sResStatus = intent.getStringExtra("sResStatus");
		Log.v("imagesrc", catId);
		
		TextView location1 = (TextView) findViewById(R.id.location_txt1);
		TextView location2 = (TextView) findViewById(R.id.location_txt2);
		timeTxt=(TextView) findViewById(R.id.time_txt1);		
		sStatus=(Button)findViewById(R.id.dCancel);
		Typeface type2 = Typeface.createFromAsset(getAssets(), "HERO.OTF");
		
		sStatus.setTypeface(type2);
		// The first comma-separated part goes on the first line and the rest on the second, so "A,
		// B, C" shows "A" and "B, C". With no ", " in the address, both lines show the whole
		// string.
		String[] adds = sAddress.split(", ");
		location1.setText(adds[0]);
		sAddress = sAddress.replace(adds[0] + ", ", "");
		location2.setText(sAddress);
		timeTxt.setText(sDateTime);
		((Button) findViewById(R.id.dName)).setTypeface(type2);
		((Button) findViewById(R.id.dName)).setText(sName);
		((Button) findViewById(R.id.subCatName)).setTypeface(type2);
		((Button) findViewById(R.id.subCatName)).setText(subCatName);
		((Button) findViewById(R.id.reSchedule)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDateTimePickerDialog();
			}
		});
		imgCat=(ImageView)findViewById(R.id.catImage);
		// Any catId outside "1" to "6" leaves the icon the layout already has.
		if(catId.equals("1")){
			imgCat.setImageResource(img[0]);
		}else if(catId.equals("2")){
			imgCat.setImageResource(img[1]);
		}else if(catId.equals("3")){
			imgCat.setImageResource(img[2]);
		}else if(catId.equals("4")){
			imgCat.setImageResource(img[3]);
		}else if(catId.equals("5")){
			imgCat.setImageResource(img[4]);
		}else if(catId.equals("6")){
			imgCat.setImageResource(img[5]);
		}
		// Only "Cancel" and "Success" get a label and colour here. Any other status keeps the
		// button's layout text and uses the app's background colour.
		if (sResStatus.equals("Cancel")) {
			sStatus.setText("Cancelled");
			sStatus.setTextColor(getResources().getColor(
					android.R.color.holo_orange_light));
		} else if (sResStatus.equals("Success")) {
			sStatus.setText("Completed");
			sStatus.setTextColor(getResources().getColor(
					android.R.color.holo_green_light));
		} else{
			sStatus.setTextColor(getResources().getColor(
					R.color.bg_color));
		}
		sStatus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping does nothing unless the booking is still "Pending". Once a cancel is
				// confirmed, sResStatus becomes "Cancel", so later taps are ignored too.
				if(sResStatus.equals("Pending")){
					tellusWhy();
				}
			
			}
		});
		// Runs off the main thread. img_map is only updated in onPostExecute.
		new DownloadImageTask(sLat,sLong)
        .execute();
		
	}
	
	@Override
	protected void onStart()
	{
	    super.onStart();
	    // Pairs with reportActivityStop in onStop so analytics can record how long this screen is
	    // visible.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop()
	{
	    super.onStop();
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
	@Override
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		// RESULT_OK tells the launching activity that the booking was cancelled here. Every other
		// exit reports RESULT_CANCELED.
		if(cancel)
			setResult(RESULT_OK, returnIntent);
		else setResult(RESULT_CANCELED, returnIntent);
		finish();
		super.onBackPressed();
	}
	
	/**
	 * Lists fixed cancellation reasons. Choosing one starts the cancel request right away, with no
	 * extra confirmation step.
	 */
	void tellusWhy(){
		final List<String> list=new ArrayList<String>();
		list.add("Service man is late");
		list.add("Service man denied duty");
		list.add("Changed my mind");
		list.add("Booked another service");
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice,list);
		builderSingle.setTitle("Tell Us Why ?");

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
						// Must be stored before execute, because doInBackground reads sWhyCancel
						// from the field.
						sWhyCancel=list.get(which);
						new CancelAService().execute();
					}
				});

		AlertDialog alert = builderSingle.create();
		alert.show();
		App_Common.CustomizeAlertBox( alert,this.getApplicationContext());
	}

	/**
	 * Screen state changes only when OK is tapped: the cancel flag, the status string and the
	 * button. A dialog closed by back or an outside touch leaves them as they were, even though
	 * the server accepted the cancel.
	 */
	public void buildAlertMessage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Your booking is cancelled")
				.setCancelable(true)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						cancel=true;
						sResStatus="Cancel";
						sStatus.setText("Cancelled");
						sStatus.setTextColor(getResources().getColor(
								android.R.color.holo_orange_light));
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
		// The message view exists only after show(), so centring has to come after it.
		TextView messageText = (TextView) alert.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		App_Common.CustomizeAlertBox(alert,this.getApplicationContext());
	} 
	
	/**
	 * Posts the cancel request. The result is true only when the server replies with a non-empty
	 * body whose resStatus is "Success".
	 */
	public class CancelAService extends  AsyncTask<String, Void, Boolean>
	{
		protected ProgressDialog ringProgressDialog;
		cancelServiceStatus status;
		@Override
		protected void onPreExecute() 
		{
			ringProgressDialog = ProgressDialog.show(BookingActivity.this, null, "Processing ... ", true);
			// Blocks dismissal so the user cannot start a second request while this one is
			// running.
			ringProgressDialog.setCancelable(false);
			
			super.onPreExecute();
			}
		@Override
		protected Boolean doInBackground(String... params)
		{
			Boolean b=false;
			try
			{
				Gson gson = new Gson();
				JSONObject jsonObject = new JSONObject();
				// The request body is {"bookID": ..., "cancelComment": ...}. accumulate acts like
				// put here because each key is added once.
				jsonObject.accumulate("bookID", sbookID);
				jsonObject.accumulate("cancelComment", sWhyCancel);
				Log.i("ServiceApp", jsonObject.toString());
				String response=	WebService.POST("https://serviceapp.example/service.svc/cancelBooking", jsonObject.toString());
				Log.v("ServiceApp", response);
				if(response!=null &&!response.equals(""))
				{
					status= gson.fromJson(response,  cancelServiceStatus.class); 
					if(status.resStatus.equals("Success"))
						b=true;
					else
						b=false;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return b;
			
		}
		@Override
		protected void onPostExecute(Boolean result)
		{
			ringProgressDialog.dismiss();
			if(result)
				buildAlertMessage();
			else
				Toast.makeText(BookingActivity.this, "Oops! Looks like something went wrong.", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Gson target for the cancel reply. Only resStatus is read.
	 */
	public class cancelServiceStatus
	{
		@SerializedName("bookID")
		public String bookID;
		@SerializedName("resStatus")
		public String resStatus;
		@SerializedName("cancelComment")
		public String cancelComment;
	}
	
	
	//Set image Map
	
	
	class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {	 	      
		Bitmap bmImage;
		double lati,longi;
		public DownloadImageTask(double lati, double longi){
			this.lati = lati;
			this.longi = longi;
		}
	 
		protected void onPreExecute() {		     
	       super.onPreExecute();
		}

		protected Bitmap doInBackground(String... urls) {		   	    
			// Builds a static map request with a green marker labelled S at the booking
			// coordinates, at zoom 15 and 550x300 pixels.
			String URL = "http://maps.google.com/maps/api/staticmap?center=" + "&markers=color:green%7Clabel:"
					+ "S" + "%7C" +lati+ "," +longi+ "&zoom=15&size=550x300&sensor=false";	
				
        	HttpClient httpclient = new DefaultHttpClient();
			HttpGet request = new HttpGet(URL);
			InputStream in;
			try {
				in = httpclient.execute(request).getEntity().getContent();
				// On any caught exception bmImage stays null, and onPostExecute then shows no map
				// image.
				bmImage = BitmapFactory.decodeStream(in);
				in.close();	
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 
			    
			return bmImage;
		    	    
		}

		protected void onPostExecute(Bitmap result) {
		     // Uses the field rather than the parameter. Both hold the same bitmap because
		     // doInBackground returns bmImage.
		     img_map.setImageBitmap(bmImage);
		}
	}
	
	//Reschedule Booking method
	
	public class RescheduleBooking extends  AsyncTask<String, Void, Boolean>
	{
		protected ProgressDialog ringProgressDialog;
		RescheduleBookingStatus serviceStatus;
		@Override
		protected void onPreExecute() 
		{
			ringProgressDialog = ProgressDialog.show(BookingActivity.this, null, "Processing ... ", true);
			ringProgressDialog.setCancelable(false);
			
			super.onPreExecute();
			}
		@Override
		protected Boolean doInBackground(String... params)
		{
			Boolean b=false;
			try
			{
				Gson gson = new Gson();
				JSONObject jsonObject = new JSONObject();
				jsonObject.accumulate("bookID", sbookID);
				// dateSlot and timeSlot carry the strings built in the Done handler, for example
				// "1:05PM" for timeSlot.
				jsonObject.accumulate("dateSlot", bookingDate);
				jsonObject.accumulate("timeSlot", bookingTime);
				Log.v("ServiceApp",  jsonObject.toString());
				String response=	WebService.POST("https://serviceapp.example/service.svc/rescheduleBooking", jsonObject.toString());
				Log.v("ServiceApp", response);
				if(response!=null &&!response.equals(""))
				{
					serviceStatus= gson.fromJson(response, RescheduleBookingStatus.class);
					if(serviceStatus.Status.equals("Success"))
						b=true;
					else
						b=false;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return b;
			
		}
		@Override
		protected void onPostExecute(Boolean result)
		{
			ringProgressDialog.dismiss();
			if(result) {
				// The displayed time changes only after the server confirms the new slot.
				timeTxt.setText(bookingSlot);
				buildSuccessAlertMessage();
			} else
				buildTryAgainAlertMessage();
		}
	}
	
	public void buildSuccessAlertMessage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Cannot be dismissed by back or an outside touch; only OK closes it.
		builder.setTitle("Booking Confirmed")
		.setMessage("Thank You! You will receive the serviceman details one hour prior to your call time.")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {

					}
				});
		AlertDialog alert = builder.create();
		alert.show();
		TextView messageText = (TextView) alert
				.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		App_Common.CustomizeAlertBox(alert,this.getApplicationContext());
	}
	public void buildTryAgainAlertMessage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Oops! Looks like something went wrong.")
				.setCancelable(true)
				.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						// The retry sends the same bookingDate and bookingTime, because those
						// fields are not reset after a failure.
						new RescheduleBooking().execute();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
		TextView messageText = (TextView) alert
				.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		App_Common.CustomizeAlertBox(alert,this.getApplicationContext());
		}
	
	/**
	 * Shown when a same-day slot is less than two hours after the moment the picker was opened.
	 */
	public void timeDelayMessage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("we will need minimum 2 hrs to ensure that we send you best of our taskers to your service location.")
				.setCancelable(true)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
		TextView messageText = (TextView) alert
				.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		App_Common.CustomizeAlertBox(alert,this.getApplicationContext());
	}
	/**
	 * Gson target for the reschedule reply, which uses the key "Status" rather than "resStatus".
	 */
	public class RescheduleBookingStatus
	{
		@SerializedName("Status")
		public String Status;
			
	}
	
	
	
			public void showDateTimePickerDialog(){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Book your Service Slot");
				Calendar cal=Calendar.getInstance();
				final DatePicker datePicker = new DatePicker(this); 
				datePicker.setCalendarViewShown(false);
				// Past days cannot be chosen. The time of day is checked separately in the Done
				// handler.
				datePicker.setMinDate(cal.getTimeInMillis());
				final TimePicker timePicker = new TimePicker(this);
				
				
				// snaps the picked minute to the slot interval
				timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				    @Override
				    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				        if (!mIgnoreEvent) {
				            // Snaps to a multiple of 30. A value just one past a slot rounds up,
				            // and any other value rounds down. Stepping from 0 to 1 gives 30.
				            // Stepping from 30 to 31 gives 60, which wraps to 0. Wrapping back
				            // from 0 to 59 gives 30, and stepping from 30 to 29 gives 0.
				            if (minute % TIME_PICKER_INTERVAL != 0) {
				                int minuteFloor = minute - (minute % TIME_PICKER_INTERVAL);
				                minute = minuteFloor + (minute == minuteFloor + 1 ? TIME_PICKER_INTERVAL : 0);
				                if (minute == 60) minute = 0;
				                mIgnoreEvent = true;
				                timePicker.setCurrentMinute(minute);
				                mIgnoreEvent = false;
				            }
				        }
				    }
				});
				
				Calendar calendar=Calendar.getInstance();
				
				final int curM=calendar.get(Calendar.MONTH);
				final int curD=calendar.get(Calendar.DATE);
				final int curY=calendar.get(Calendar.YEAR);
				final int curH=calendar.get(Calendar.HOUR_OF_DAY);
				final int curMin=calendar.get(Calendar.MINUTE);
				
				// The starting time is the next half-hour slot: at minute 5 the picker shows 30 in
				// the same hour, and at 14:25 it shows 15:00. The (curH+1)%24 turns 23 into 0.
				if(curMin<10){
					timePicker.setCurrentMinute(30);
				}else {
					timePicker.setCurrentMinute(0);
					timePicker.setCurrentHour((curH+1)%24);
				}
				
				LinearLayout layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.addView(datePicker);
				layout.addView(timePicker);
				builder.setView(layout);
				builder.setCancelable(true)
					.setNegativeButton("Cancel",null)
					.setPositiveButton("Done", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {
							String am_pm;
							int m=datePicker.getMonth();
							int d=datePicker.getDayOfMonth();
							int y=datePicker.getYear();
							int h=timePicker.getCurrentHour();
							int min=timePicker.getCurrentMinute();
							if(curD==d && curM==m && curY==y){
								// Compares minutes since midnight against now plus two hours.
								// Opened at 14:25, a pick of 16:30 passes because 990 >= 985,
								// while 16:00 fails because 960 < 985. Days after today skip this
								// check.
								if(h*60+min>=(curH+2)*60+curMin){
									Date date= new Date(y,m,d-1);
									Calendar calendar=Calendar.getInstance();
									calendar.setTime(date);
									int day=calendar.get(Calendar.DAY_OF_WEEK);
									String strm=String.valueOf(min);
									// Zero-pads the minute so 5 becomes "05".
									if(strm.length()==1){
										strm="0"+strm;
									}
									// Converts to 12-hour form: 0 becomes 12 AM, 12 stays 12 PM,
									// and 13 becomes 1 PM.
									if(h>=12){
										am_pm="PM";
										if(h>12) h=h-12;
									}else{
										am_pm="AM";
										if(h==0) h=12;
									}
									// Gives "weekday, day month year". bookingSlot is the time, a
									// comma, then the day and short month, such as "1:05PM,7 "
									// followed by the month.
									bookingDate=getDayForInt(day)+", "+d+" "+getMonthForInt(m)+" "+y;
									bookingTime=h+":"+strm+am_pm;
									bookingSlot=bookingTime+","+d+" "+getMonthForInt(m);
									System.out.println("Date: "+bookingDate+"   Time: "+bookingTime);
									new RescheduleBooking().execute();
								}
								else {
									timeDelayMessage();
								}
							}else{
								// Builds the same strings as the same-day branch, without the
								// two-hour check.
								Date date= new Date(y,m,d-1);
								Calendar calendar=Calendar.getInstance();
								calendar.setTime(date);
								int day=calendar.get(Calendar.DAY_OF_WEEK);
								String strm=String.valueOf(min);
								if(strm.length()==1){
									strm="0"+strm;
								}
								if(h>=12){
									am_pm="PM";
									if(h>12) h=h-12;
								}else{
									am_pm="AM";
									if(h==0) h=12;
								}
								bookingDate=getDayForInt(day)+", "+d+" "+getMonthForInt(m)+" "+y;
								bookingTime=h+":"+strm+am_pm;
								bookingSlot=bookingTime+","+d+" "+getMonthForInt(m);
								System.out.println("Date: "+bookingDate+"   Time: "+bookingTime);
								new RescheduleBooking().execute();
							}
							
						}
					});
				AlertDialog alert = builder.create();
				alert.show();
				App_Common.CustomizeAlertBox(alert, this.getApplicationContext());
			}

			/**
			 * Takes a zero-based month, as DatePicker.getMonth returns, and gives the English
			 * short name, so 0 gives "Jan". Values outside 0 to 11 return "wrong".
			 */
			protected String getMonthForInt(int num) {
				String month = "wrong";
				DateFormatSymbols dfs = new DateFormatSymbols(Locale.ENGLISH);
				String[] months = dfs.getShortMonths();
				if (num >= 0 && num <= 11 ) {
					month = months[num];
				}
				return month;
				}
		
			/**
			 * Indexed by Calendar's DAY_OF_WEEK value, where 1 gives "Sun" and 7 gives "Sat",
			 * using English names. Arguments below 0 or above 11 return "wrong".
			 */
			protected String getDayForInt(int num) {
				String day = "wrong";
				DateFormatSymbols dfs = new DateFormatSymbols(Locale.ENGLISH);
				String[] days = dfs.getShortWeekdays();
				if (num >= 0 && num <= 11 ) {
					day = days[num];
				}
				return day;
				}
}
