/*
 * Lets the user change their display name. Tapping the button starts an UpdateName background
 * task, but only when the field holds at least one character. The task posts the stored email id
 * and the typed name as JSON to a web service and parses the reply with Gson into
 * updateNameStatus. It counts as success only when that reply's status is "Success". On success
 * the name is saved locally through App_Common and the screen closes; on any failure a dialog
 * offers a retry that runs a fresh task.
 */
package com.ixrerix;

import Helper.App_Common;

import Utility.WebService;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class ChangeNameActivity extends Activity {

	EditText name;
	Typeface type2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_name);

		// GoogleAnalytics
		Tracker t = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Change Name Activity");
		t.send(new HitBuilders.AppViewBuilder().build());

		// Kept in a field rather than a local because the retry dialog reuses this font for its
		// message text.
		type2 = Typeface.createFromAsset(getAssets(), "HERO.OTF");

		name = (EditText) findViewById(R.id.upName);
		name.setTypeface(type2);

		Button update = (Button) findViewById(R.id.updateName);
		update.setTypeface(type2);
		update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Any non-empty text is accepted; with an empty field the tap does nothing and
				// shows no message.
				if (name.getText().length() >= 1) {

					new UpdateName().execute();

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

	public void buildTryAgainAlertMessage() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("There is some problem during name updating.").setCancelable(true)
				.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// An AsyncTask instance can execute only once, so each retry builds a new
						// UpdateName instead of re-running the old one.
						new UpdateName().execute();

						dialog.dismiss();
					}
				});

		final AlertDialog alert = builder.create();
		alert.show();
		// The dialog's message view exists only after show(), so this lookup must come after it.
		TextView messageText = (TextView) alert.findViewById(android.R.id.message);
		messageText.setTypeface(type2);
		messageText.setGravity(Gravity.CENTER);
		App_Common.CustomizeAlertBox(alert, getApplicationContext());
	}

	public class UpdateName extends AsyncTask<String, Void, Boolean> {

		protected ProgressDialog ringProgressDialog;
		updateNameStatus status;
		/**
		 * Read when the task object is built on the UI thread, so every retry picks up the email
		 * id stored at that moment.
		 */
		String Id = App_Common.getInstance(ChangeNameActivity.this).getUserEmailId();

		@Override
		protected void onPreExecute() {

			// Made non-cancelable so the user cannot act while the request is in flight;
			// onPostExecute dismisses it on both outcomes.
			ringProgressDialog = ProgressDialog.show(ChangeNameActivity.this, null, "Processing ... ", true);

			ringProgressDialog.setCancelable(false);

			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			try {

				Gson gson = new Gson();

				JSONObject jsonObject = new JSONObject();
				jsonObject.accumulate("emailID", Id);
				jsonObject.accumulate("userName", name.getText().toString());
				Log.v("CrewApp", jsonObject.toString());
				String response = WebService.POST("https://api.crewapp.example/service.svc/updateName",
						jsonObject.toString());
				Log.v("CrewApp", response);

				// A null or empty reply counts as failure without attempting to parse it.
				if (response == null || response.equals(""))
					return false;
				status = gson.fromJson(response, updateNameStatus.class);

				// The comparison is case-sensitive, so "success" counts as failure. Any exception
				// from building the JSON, posting or parsing lands in the catch and also yields
				// false.
				return status.status.equals("Success");

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {

			ringProgressDialog.dismiss();

			// Every path in doInBackground returns true or false, so this unboxing always sees a
			// value.
			if (result) {

				// The local copy changes only after the server confirms, so a failed call leaves
				// the stored name as it was.
				App_Common.getInstance(ChangeNameActivity.this).setUserName(name.getText().toString());

				// Toast to show update success.
				Toast.makeText(getApplicationContext(), "Name Updated Successfully!", Toast.LENGTH_SHORT).show();

				ChangeNameActivity.this.finish();
			}

			else {
				// Alert User to try again.
				buildTryAgainAlertMessage();
			}
		}
	}

	/**
	 * Gson target for the reply: only the "status" key is read, and any other keys are ignored.
	 */
	public class updateNameStatus {

		@SerializedName("status")
		public String status;
	}
}
