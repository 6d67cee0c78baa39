/*
 * Signs an existing user in by email and password against a remote service, or sends the user on
 * to registration or password reset. The screen has two panels, a chooser and the login form,
 * swapped with setVisibility; the log flag records which one is shown so Back can return to the
 * chooser. The login button validates the inputs, checks the network and runs AppLogin, which
 * sends a GET with the credentials in the URL path and parses the reply with Gson. The shared
 * error flag separates a failed request, which brings up a retry dialog, from rejected
 * credentials, which flag both fields.
 */
package com.ixrerix;

import Helper.App_Common;
import Helper.Validation;

import Utility.CustomerList;
import Utility.RequestMethod;
import Utility.RestWebServiceClient;
import Utility.UserSignIn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

public class SignInActivity extends Activity {

	/**
	 * error is reset in onPreExecute and set in doInBackground only when no reply arrives or an
	 * exception occurs. log is true while the login panel is visible.
	 */
	boolean error = false , log = false;
	EditText liEmail, liPwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in);
		// Get tracker.
		Tracker t = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		// Set screen name.
		t.setScreenName("SignIn Activity");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());


		Typeface tf = Typeface.createFromAsset(getAssets(), "HERO.OTF");

		liEmail =(EditText)findViewById(R.id.email);
		liPwd = (EditText)findViewById(R.id.password);

		liEmail.setTypeface(tf);
		liPwd.setTypeface(tf);

		// The chooser panel is shown first; selectLogin swaps it for the login form.
		findViewById(R.id.selectUser).setVisibility(View.VISIBLE);
		findViewById(R.id.alreadyUser).setVisibility(View.GONE);
		Button selectLogin = (Button)findViewById(R.id.selectLogin);
		Button login = (Button)findViewById(R.id.login);
		Button signUp = (Button)findViewById(R.id.Signup);
		selectLogin.setTypeface(tf);
		login.setTypeface(tf);
		signUp.setTypeface(tf);

		selectLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				log=true;
				findViewById(R.id.selectUser).setVisibility(View.GONE);
				findViewById(R.id.alreadyUser).setVisibility(View.VISIBLE);
			}
		});

		findViewById(R.id.login).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if(chkLoginInputs())
				{
					if (!Validation.networkChk(SignInActivity.this))

						serverNotConnectedDialog();

					else
					{
						new AppLogin().execute();

					}
				}
			}
		});

		// Sign-up opens the registration screen and closes this one, whereas forgot-password keeps
		// this screen on the back stack.
		findViewById(R.id.Signup).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(),
						Registration_Activity.class);
				startActivity(intent);
				finish();
			}
		});
		findViewById(R.id.forgetPwd).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(),
						ForgetPwdActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Google Analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Google Analytics
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	public void onBackPressed() {
		// Back first returns from the login form to the chooser, and closes the screen only from
		// the chooser.
		if(log)
		{
			findViewById(R.id.selectUser).setVisibility(View.VISIBLE);
			findViewById(R.id.alreadyUser).setVisibility(View.GONE);
			log = false;
		}
		else
			finish();
	}

	private void serverNotConnectedDialog() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog alert;
		builder.setTitle("Network Error")
		.setMessage("Network not available")    
		.setCancelable(false)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id) 
			{
			}
		});

		alert = builder.create();
		alert.show();
		TextView messageView = (TextView)alert.findViewById(android.R.id.message);
		messageView.setGravity(Gravity.CENTER);
		App_Common.CustomizeAlertBox(alert,getApplicationContext());
	}

	/**
	 * Stops at the first failing check, so only one field is flagged per attempt. "ab" is shorter
	 * than 3 characters and gets the missing-email message before the format check runs. A valid
	 * email with an empty password gets the password message.
	 */
	boolean chkLoginInputs()
	{
		boolean result = false ;
		if(liEmail.getText().toString().length()<3)
			liEmail.setError("Please Provide Email-Id.");

		else if(!Validation.isValidEmail(liEmail.getText().toString()))
			liEmail.setError("Please Provide a Valid Email-Id.");
		else if(liPwd.getText().toString().length() < 1)
			liPwd.setError("Please Provide a Valid Password.");
		else
			result = true;
		return result;

	}


	public class AppLogin extends AsyncTask<String, Void, Boolean>
	{
		protected ProgressDialog ringProgressDialog;
		String Id = Uri.encode(liEmail.getText().toString()) + "/";
		String Pwd = Uri.encode(liPwd.getText().toString());
		CustomerList customerList;
		UserSignIn userSignIn;
		RestWebServiceClient client;

		@Override
		protected void onPreExecute()
		{
			ringProgressDialog = ProgressDialog.show(SignInActivity.this, null, "Processing ... ", true);
			ringProgressDialog.setCancelable(false);
			error = false;
			// The request path ends in userLogin/<encoded email>/<encoded password> and is sent as
			// a GET from doInBackground.
			client = new RestWebServiceClient("https://appservice.example/service.svc/userLogin/"+Id+Pwd);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) 
		{
			Boolean successfullyLogin =false;

			try
			{	
				Gson gson = new Gson();
				client.Execute(RequestMethod.GET);
				String response = client.getResponse();
				Log.v("WorkHorse", response);
				// A null reply is a request failure and sets error. A reply that parses but has no
				// entry, or has the wrong email or status, leaves error false and is treated as
				// rejected credentials.
				if(response == null )
				{
					successfullyLogin = false;
					error = true;
				}
				else
				{

					customerList = gson.fromJson(response, CustomerList.class);

					if(customerList.getSignIns().size()<1)
						successfullyLogin = false;
					else
					{
						userSignIn = customerList.getSignIns().get(0);
						// Success needs the returned email to equal the typed one exactly and the
						// status to be "Success".
						if(userSignIn.getEmailID().equals(liEmail.getText().toString()) && userSignIn.getStatus().equals("Success"))
							successfullyLogin = true;
					}	
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				successfullyLogin = false;
				error = true;
			}	
			return successfullyLogin;
		}

		protected void onPostExecute(Boolean result) 
		{
			ringProgressDialog.dismiss();

			if(result)
			{
				Toast.makeText(SignInActivity.this, "Welcome " + userSignIn.getUserName() ,Toast.LENGTH_LONG).show();
				userDefault(userSignIn);

			}

			else{
				// error true means the request itself failed, so a retry dialog is offered.
				// Otherwise the credentials were rejected and both fields are flagged.
				if(error)
					buildAlertMessage();
				else
				{
					liEmail.setError("Please Provide a Valid Email-Id.");
					liPwd.setError("Please Provide a Valid Password.");

				}	


			}

		}

	}

	/**
	 * Stores the server's profile and the typed password in App_Common and marks the user
	 * registered, number-verified and logged in. It then opens MenuActivity and closes this
	 * screen. The user id must be a decimal integer string for Integer.parseInt.
	 */
	void userDefault(UserSignIn userSignIn)
	{
		App_Common.getInstance(SignInActivity.this).setUserName(userSignIn.getUserName());
		App_Common.getInstance(SignInActivity.this).setUserEmailId(userSignIn.getEmailID());
		App_Common.getInstance(SignInActivity.this).setUserNumber(userSignIn.getMobileNo());
		App_Common.getInstance(SignInActivity.this).setUserPwd(liPwd.getText().toString());
		App_Common.getInstance(SignInActivity.this).setUserWHCode(Integer.parseInt(userSignIn.getUserID()));
		App_Common.getInstance(SignInActivity.this).setRegistered(true);
		App_Common.getInstance(SignInActivity.this).setNumberVerify(true);
		App_Common.getInstance(SignInActivity.this).setLoginS(true);

		Intent intent = new Intent(getBaseContext(),
				MenuActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Try Again starts a new AppLogin, which encodes the current fields afresh; the dialog closes
	 * through the default button handling.
	 */
	public void buildAlertMessage()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("There is some problem during Login.")
		.setCancelable(true)
		.setPositiveButton("Try Again",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				new AppLogin().execute();
			}});
		AlertDialog alert = builder.create();
		alert.show();
		TextView messageView = (TextView)alert.findViewById(android.R.id.message);
		messageView.setGravity(Gravity.CENTER);
		App_Common.CustomizeAlertBox(alert,getApplicationContext());

	}
}
