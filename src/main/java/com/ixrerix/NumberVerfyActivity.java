/*
 * Verifies the user's phone number by posting the typed code and the number to a verification
 * service. On a Success status the number-verified and login flags are saved, the menu opens and
 * this screen closes. A non-Success status shows a toast, while a failed request shows an alert
 * offering a retry. While the activity exists, a receiver is registered for incoming SMS
 * broadcasts.
 */
package com.ixrerix;

import Helper.App_Common;

import Utility.IncomingSms;
import Utility.WebService;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONObject;

public class NumberVerfyActivity extends Activity {

	EditText codeVerification;
	String Number;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so registration and removal stay
	 * paired over the activity's life.
	 */
	private BroadcastReceiver smsReceiver = new IncomingSms();
	private IntentFilter filter = new IntentFilter(
			"android.provider.Telephony.SMS_RECEIVED");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_number_verfy);
		
		Tracker t = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Number Verfy Activity");
		t.send(new HitBuilders.AppViewBuilder().build());

		// set custom font to views
		Typeface type2 = Typeface.createFromAsset(getAssets(), "HERO.OTF");

		try { 
			// If the activity is started without extras, getExtras() returns null, the call
			// throws, and the stored user number is used instead.
			Number = getIntent().getExtras().getString("mobileNo");
		} catch (NullPointerException e) {
			Number = App_Common.getInstance(this).getUserNumber();
		}

		TextView numberInfo = (TextView) findViewById(R.id.numberInfo);
		numberInfo.setText("A verification code has been sent to " + Number);

		codeVerification = (EditText) findViewById(R.id.userVerify);
		codeVerification.setTypeface(type2);
		registerReceiver(smsReceiver, filter);

		Button register = (Button) findViewById(R.id.register);
		register.setTypeface(type2);

		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty code is rejected on the device, and no request is sent.
				if (codeVerification.getText().toString().length() < 1) {
					codeVerification.setError("Code is Invalid.");
				} else {

					new NumberVerification().execute();

				}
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
	protected void onDestroy() { 
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(smsReceiver);
		super.onDestroy();
	}

	/**
	 * Called only after the server reports Success; both flags are saved before the menu opens,
	 * and finish() removes this screen so Back does not return to it.
	 */
	void userDefault() {

		App_Common.getInstance(this).setNumberVerify(true);

		App_Common.getInstance(this).setLoginS(true);

		Intent intent = new Intent(getBaseContext(), MenuActivity.class);
		startActivity(intent);
		finish();
	}

	public void buildAlertMessage() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("There is some problem during Number Verification.")
				.setCancelable(true)
				.setPositiveButton("Try Again",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									@SuppressWarnings("unused") final DialogInterface dialog,
									@SuppressWarnings("unused") final int id) {

								// Retry starts a new task, which reads the number and the field's
								// current text again.
								new NumberVerification().execute();
							}
						});

		AlertDialog alert = builder.create();

		alert.show();

		TextView messageText = (TextView) alert
				.findViewById(android.R.id.message);
		// The message view is looked up after show(), once the dialog has created its views.
		messageText.setGravity(Gravity.CENTER);

		App_Common.CustomizeAlertBox(alert, getApplicationContext());
	}

	public class NumberVerification extends AsyncTask<String, Void, Boolean> {

		protected ProgressDialog ringProgressDialog;
		/**
		 * Status value from the server; it is set only when a response arrives and parses, and
		 * onPostExecute reads it only when the task returns true.
		 */
		String status;

		@Override
		protected void onPreExecute() {
			ringProgressDialog = ProgressDialog.show(
					NumberVerfyActivity.this, null, "Processing ... ", true);
			// Not cancelable, so the user cannot send a second request while one is running;
			// onPostExecute dismisses it.
			ringProgressDialog.setCancelable(false);

			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				// Added parameters
				JSONObject jsonObject = new JSONObject();

				// The request body is a JSON object with mobileNo and verifyCode keys.
				jsonObject.accumulate("mobileNo", Number);

				jsonObject.accumulate("verifyCode", codeVerification.getText()
						.toString());

				String json = jsonObject.toString();

				// Set Response
				String response = WebService.POST(
						"https://service.example/service.svc/numberVerification"
						, json);

				Log.i("WorkHorse", response);

				// A null or empty response, or any exception including a missing status key,
				// returns false and leads to the retry alert.
				if (response == null || response.equals("")) {
					return false;
				}
				status = new JSONObject(response).getString("status");
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			ringProgressDialog.dismiss();

			if (result) {

				// Only the exact status Success counts; any other status means the server answered
				// but rejected the code, so a toast is shown instead of the retry alert.
				if (status.equals("Success")) {
					userDefault();
				} else {
					Toast.makeText(NumberVerfyActivity.this,
							"Code Does Not Match.", Toast.LENGTH_LONG)
							.show();
				}

			} else {
				buildAlertMessage();
			}

		}
	}
}
