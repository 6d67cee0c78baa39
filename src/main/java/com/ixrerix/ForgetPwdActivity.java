/*
 * Lets a user set a new password for an email address. The button checks the form, then a
 * background task posts the email and password as JSON and reads a status from the answer. Success
 * shows a toast and closes the screen; any failure opens a dialog whose Try Again button runs the
 * task once more. The screen also reports its view, start and stop to Google Analytics.
 */
package com.ixrerix;

import Helper.App_Common;
import Helper.Validation;

import Utility.WebService;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class ForgetPwdActivity extends Activity {

	/**
	 * Read both by the checks in onClick and by the background task, which builds its request from
	 * their current text.
	 */
	EditText email, pwd, cPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);

		Tracker t = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Forget Password Activity");
		t.send(new HitBuilders.AppViewBuilder().build());

		email = (EditText) findViewById(R.id.forgetEmailID);
		pwd = (EditText) findViewById(R.id.forgetNewpassword);
		cPwd = (EditText) findViewById(R.id.forgetCNewpassword);

		findViewById(R.id.updatePwd).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order and stop at the first failure, so only one field shows
				// an error at a time; the password must be non-empty and match the confirmation
				// exactly.
				if (!Validation.isValidEmail(email.getText().toString()))
					email.setError("Please Provide a Valid Email-Id.");
				else if (pwd.getText().toString().length() < 1)
					pwd.setError("Please Provide a Valid Password.");
				else if (!pwd.getText().toString().equals(cPwd.getText().toString()))
					cPwd.setError("Please Confirm Password Correctly.");
				else
					new ForgetPassword().execute();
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
	 * A retry sends whatever the fields hold at that moment, since the task reads them again.
	 */
	public void buildTryAgainAlertMessage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("There is some problem during password updating.").setCancelable(true)
				.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						new ForgetPassword().execute();
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
		// The message view exists only after show(), so centring it has to come after that call.
		TextView messageText = (TextView) alert.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		App_Common.CustomizeAlertBox(alert, getApplicationContext());
	}

	/**
	 * An AsyncTask runs only once, so the button and the retry each create a new instance.
	 */
	public class ForgetPassword extends AsyncTask<String, Void, Boolean> {

		protected ProgressDialog ringProgressDialog;

		@Override
		protected void onPreExecute() {
			ringProgressDialog = ProgressDialog.show(ForgetPwdActivity.this, null, "Processing ... ", true);
			// Not cancelable, so the dialog stays up until onPostExecute dismisses it.
			ringProgressDialog.setCancelable(false);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				JSONObject jsonObject = new JSONObject();
				// Builds {"emailID": ..., "password": ...}; on a new object accumulate acts like
				// put.
				jsonObject.accumulate("emailID", email.getText().toString());
				jsonObject.accumulate("password", pwd.getText().toString());
				String response = WebService.POST("https://appservice.example/service.svc/forgetPassword",
						jsonObject.toString());
				Log.v("WorkHorse", response);

				// POST reports failure as an empty string, so an empty answer means the request
				// did not succeed.
				if (response == null || response.equals(""))
					return false;
				forgetPwdStatus status = new Gson().fromJson(response, forgetPwdStatus.class);
				// Only an exact "Success" counts; a missing status or any other text gives false,
				// and malformed JSON throws into the catch, which also gives false.
				return "Success".equals(status.status);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			ringProgressDialog.dismiss();
			if (result) {
				Toast.makeText(getApplicationContext(), "Password Updated Successfully!", Toast.LENGTH_SHORT).show();
				finish();
			} else
				buildTryAgainAlertMessage();
		}
	}

	/**
	 * Gson target for the answer; only its status field is read.
	 */
	public class forgetPwdStatus {

		@SerializedName("status")
		public String status;
	}
}
