/*
 * Lists the user's saved favourite addresses and lets them either save the address handed in by
 * the caller or pick one to return. The caller supplies myLat, myLong and myAddress extras;
 * choosing a row returns favAdd, favLat and favLong with RESULT_OK. The FavAddress task reads all
 * FavData through FavDataHelper off the UI thread and binds them to FavDetailAdapter. It switches
 * between the progress bar, the empty label and the list. Adding checks for an identical saved
 * address, asks for a 1–15 character name, stores the record and reloads. When App_Common's flag
 * is false, ModifyTable first rebuilds the FavData table and then sets the flag so later visits
 * skip it.
 */
package com.ixrerix;

import Adapter.FavDetailAdapter;

import DatabaseHelper.DataBaseHelper;
import DatabaseHelper.FavData;
import DatabaseHelper.FavDataHelper;
import DatabaseHelper.ModifiedFavData;

import Helper.App_Common;

import Infrastructure.BounceListView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class FavAddressActivity extends Activity {

	// For view
	BounceListView bookingListView;
	/**
	 * favDatas backs the visible list and the duplicate and click lookups; favDatas1 is the copy
	 * ModifyTable reads before rebuilding the table.
	 */
	List<FavData> favDatas, favDatas1;
	FavDetailAdapter favDetailAdapter;
	ProgressBar bar;
	Typeface type2;

	// for taking extra data from the calling activity.
	String myAddress;
	/**
	 * Filled from the intent extras in onCreate; saveAddress stores exactly these values in a new
	 * record.
	 */
	Double myLat, myLong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fav_address);

		// GoogleAnalytics
		Tracker t = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		t.setScreenName("favorite Address Activity");
		t.send(new HitBuilders.AppViewBuilder().build());

		Boolean fav = App_Common.getInstance(FavAddressActivity.this).getFavData();

		// On API 11 and later, execute() runs tasks one at a time in submission order, so this
		// rebuild finishes before the FavAddress load queued below begins.
		if (!fav)
			new ModifyTable().execute();

		bar = (ProgressBar) findViewById(R.id.progressBarFav);
		bookingListView = (BounceListView) findViewById(R.id.FavData);

		type2 = Typeface.createFromAsset(getAssets(), "HERO.OTF");

		// get needed extra data from the calling activity.
		myLat = getIntent().getExtras().getDouble("myLat");
		// A missing key yields 0.0 from getDouble and null from getString.
		myLong = getIntent().getExtras().getDouble("myLong");
		myAddress = getIntent().getExtras().getString("myAddress");
		System.out.println(myAddress + " @ Lat: " + myLat + ", Long: " + myLong);

		((TextView) findViewById(R.id.addressfav)).setTypeface(type2);
		((TextView) findViewById(R.id.addressfav)).setText(myAddress);

		findViewById(R.id.addFav).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try
				{
				boolean b = false;
				// Exact string equality against each saved address: the first match shows the
				// "already added" alert and stops the loop, while no match opens the naming
				// dialog. Any exception here, including a list not yet loaded, is caught and
				// ignored, so the tap then does nothing.
				if (favDatas.size() > 0)
				
				for (FavData data : favDatas) {
					if (data.getFavAddress().equals(myAddress)) {
						b = true;
						buildAlertMessage();
						break;
					} else
						b = false;
				}

				if (!b)
					saveAddress(FavAddressActivity.this);
			}

				catch (Exception e) {
					
				}
             

			}
		});

		// Initial load; saveAddress runs a new FavAddress after every save to refresh the list.
		new FavAddress().execute();

		bookingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The position indexes favDatas directly because the adapter was built over that
				// same list object.
				index = position;

				Intent returnIntent = new Intent();
				returnIntent.putExtra("favAdd", favDatas.get(position).getFavAddress());
				returnIntent.putExtra("favLat", favDatas.get(position).getFavLat());
				returnIntent.putExtra("favLong", favDatas.get(position).getFavLong());
				setResult(RESULT_OK, returnIntent);
				finish();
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

	private AdapterView<ListAdapter> deleteBtn;

	int index;

	public void buildAlertMessage() {

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(myAddress + " already added as your Favourites.").setCancelable(true)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(final DialogInterface dialog, final int id) {

						dialog.dismiss();

					}
				});

		final AlertDialog alert = builder.create();
		alert.show();
		TextView messageText = (TextView) alert.findViewById(android.R.id.message);
		messageText.setTypeface(type2);
		messageText.setGravity(Gravity.CENTER);
		App_Common.CustomizeAlertBox(alert, getApplicationContext());

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent returnIntent = new Intent();
		setResult(RESULT_CANCELED, returnIntent);
		finish();
	}

	class FavAddress extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The list and empty label are hidden during every load so old content is not shown
			// while the data is re-read.
			bookingListView.setVisibility(View.INVISIBLE);
			findViewById(R.id.NoDataFav).setVisibility(View.INVISIBLE);
			bar.setVisibility(View.VISIBLE);

		}

		@Override
		protected Void doInBackground(Void... params) {

			favDatas = new FavDataHelper().getAllData(getApplicationContext());
			// Reverses the order returned by getAllData; the adapter, the duplicate check and the
			// row clicks all use this reversed order.
			Collections.reverse(favDatas);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// A new adapter is built on every load, so a reload after saving shows the freshly
			// read rows.
			favDetailAdapter = new FavDetailAdapter(FavAddressActivity.this, R.layout.favourite_item, favDatas,
					bookingListView);

			bar.setVisibility(View.GONE);
			favDetailAdapter.notifyDataSetChanged();
			bookingListView.setAdapter(favDetailAdapter);

			// Exactly one of the empty label and the list is left visible, depending on whether
			// any favourites were read.
			if (favDatas.isEmpty()) {
				findViewById(R.id.NoDataFav).setVisibility(View.VISIBLE);
				bookingListView.setVisibility(View.INVISIBLE);
			} else {
				findViewById(R.id.NoDataFav).setVisibility(View.INVISIBLE);
				bookingListView.setVisibility(View.VISIBLE);
			}

		}
	}

	public void saveAddress(final Context context) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

		alertDialog.setTitle("Add Favourites").setMessage(myAddress).setCancelable(true);

		final EditText input = new EditText(context);
		input.setHint("Name your favourite");
		input.setTypeface(type2);
		input.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		input.setLayoutParams(lp);
		input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// This focus check only flags the field; the Save button handler below is what
					// actually blocks invalid names.
					if (input.getText().toString().length() < 1 || input.getText().toString().length() > 15)
						input.setError("Please Enter a Valid Name.");
				}
			}
		});
		alertDialog.setView(input);

		// A null listener here, with the button's own click listener replaced after show(), keeps
		// the dialog open when validation fails; the default handling would dismiss it on any
		// press.
		alertDialog.setPositiveButton("Save", null);

		final AlertDialog alert = alertDialog.create();
		alert.show();
		TextView messageText = (TextView) alert.findViewById(android.R.id.message);
		messageText.setTypeface(type2);
		messageText.setGravity(Gravity.CENTER);
		App_Common.CustomizeAlertBox(alert, context);

		// getButton returns the button only once the dialog has been shown, hence the null check.
		Button BUTTON_POSITIVE = alert.getButton(DialogInterface.BUTTON_POSITIVE);

		if (BUTTON_POSITIVE != null) {

			BUTTON_POSITIVE.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Names of 1 to 15 characters inclusive are accepted: "Home" (4) saves, while
					// an empty or 16-character name shows the error and the dialog stays open.
					if (input.getText().toString().length() < 1 || input.getText().toString().length() > 15) {
						input.setError("Please Enter a Valid Name.");
					} else {

						FavData favData = new FavData(input.getText().toString(), FavAddressActivity.this.myAddress,
								FavAddressActivity.this.myLat, FavAddressActivity.this.myLong);
						new FavDataHelper().addData(getBaseContext(), favData);
						Toast.makeText(getApplicationContext(),
								input.getText() + " has been added successfully to your favourite.", Toast.LENGTH_LONG)
								.show();
						alert.dismiss();
						// Reloads from the database so the new entry appears in the list.
						new FavAddress().execute();
					}
				}
			});
		}
	}

	List<ModifiedFavData> modifiedFavData;

	// Data Base change code
	class ModifyTable extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			DataBaseHelper dbHelper = new DataBaseHelper(getBaseContext());
			ConnectionSource connectionSource = dbHelper.getConnectionSource();
			// Rows are read before the drop because dropping the table discards them; the loop
			// below writes them back.
			favDatas1 = new FavDataHelper().getAllData(getApplicationContext());
			
			try {
				// ignoreErrors is true, so a missing table does not throw; createTable then builds
				// the table from FavData's current field mapping.
				TableUtils.dropTable(connectionSource, FavData.class, true);
				TableUtils.createTable(connectionSource, FavData.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}

			for (FavData list : favDatas1) {
				new FavDataHelper().addData(getApplicationContext(), list);
			}
			// Reverses only the in-memory copy, after the rows were rewritten; neither the stored
			// order nor the displayed list is affected.
			Collections.reverse(favDatas1);
			dbHelper.close();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Setting the flag after the rebuild makes later onCreate calls skip ModifyTable.
			App_Common.getInstance(FavAddressActivity.this).setFavData(true);
		}
	}

}
