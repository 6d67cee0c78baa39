/*
 * Collects a new user's name, email, 10-digit mobile number, password with confirmation, optional
 * referral code and gender, and registers the user with a remote JSON service. Focus listeners
 * flag bad fields with setError as the user leaves each one, and the submit handler relies on
 * those flags. It checks the network, the terms checkbox and chkInputs before it starts
 * UserRegistration. That task posts the form as JSON off the UI thread and parses the reply with
 * Gson into userVerify. On success userDefault stores the profile in App_Common and moves to
 * MenuActivity; on failure the user gets a retry or sign-in dialog.
 */
package com.ixrerix;

import Helper.App_Common;
import Helper.Validation;

import Utility.Register;
import Utility.WebService;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Registration_Activity extends Activity {

	EditText userName, userEmail, userNumber, uPwd, cPwd, rCode;
	RadioButton Gender;
	RadioGroup userGender;
	CheckBox appTnC;
	TextView TnC;
	Button Submit;
	/**
	 * The fields that chkInputs scans, in order. The list stays empty here and is filled on its
	 * first call.
	 */
	List<EditText> lisEditTexts;

	/**
	 * Request code matched in onActivityResult; a RESULT_OK result for it closes this screen.
	 */
	public static final int SIGNUP = 786;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		// Get tracker.
		Tracker t = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		// Set screen name.
		t.setScreenName("SignUp Activity");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());

		// Custom font loaded from the app's assets and applied below to the text fields, the
		// gender radio buttons and the submit button.
		Typeface tf = Typeface.createFromAsset(getAssets(), "HERO.OTF");

		lisEditTexts = new ArrayList<EditText>();

		// Matches any input that contains a non-digit character.
		final Pattern pattern = Pattern.compile(".*[^0-9].*");

		userName = (EditText)findViewById(R.id.userName);
		userEmail = (EditText)findViewById(R.id.userEmail);
		userNumber = (EditText)findViewById(R.id.userNumber);
		RadioButton male = (RadioButton)findViewById(R.id.male);
		RadioButton female = (RadioButton)findViewById(R.id.female);
		male.setTypeface(tf);
		female.setTypeface(tf);
		uPwd = (EditText)findViewById(R.id.userPwd);
		cPwd = (EditText)findViewById(R.id.confirmPwd);
		rCode = (EditText)findViewById(R.id.refCode);
		userGender = (RadioGroup)findViewById(R.id.gender);
		appTnC = (CheckBox)findViewById(R.id.TandC);
		TnC = (TextView)findViewById(R.id.TClink);
		Submit = (Button)findViewById(R.id.submit);

		userName.setTypeface(tf);
		userEmail.setTypeface(tf);
		userNumber.setTypeface(tf);
		uPwd.setTypeface(tf);
		cPwd.setTypeface(tf);
		rCode.setTypeface(tf);
		Submit.setTypeface(tf);

		final SpannableString ss = new SpannableString("I agree to the terms & conditions of workhorse");
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View textView){
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appservice.example"));
				startActivity(browserIntent);
			}
		};

		ss.setSpan(clickableSpan, 15, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		TnC.setText(ss);
		// Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
		TnC.setMovementMethod(LinkMovementMethod.getInstance());

		Submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The checks run in order: network first, then the terms checkbox, then field
				// validation. The gender button is looked up and the task started only when all of
				// them pass.
				if (!Validation.networkChk(Registration_Activity.this))
					serverNotConnectedDialog();

				else
				{	if(appTnC.isChecked())
				{
					if(chkInputs())
					{
						int id = userGender.getCheckedRadioButtonId();
						// The checked gender button is kept in a field because doInBackground
						// reads its label for the request.
						Gender = (RadioButton)findViewById(id);
						new UserRegistration().execute();
					}
					else
						Toast.makeText(getApplicationContext(), "Please Provide Valid Inputs.",
								Toast.LENGTH_SHORT).show();
				}	
				else
					Toast.makeText(getApplicationContext(), "Please Agree Terms & Conditions.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});


		userName.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Errors are set only when focus leaves a field. A field the user never visited
				// keeps no error until chkInputs catches it as empty.
				if(!hasFocus)
				{
					if(userName.getText().toString().length()<1)		
						userName.setError("Please Provide Your Full Name.");

				}

			}
		});
		userEmail.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus)
				{
					if(!Validation.isValidEmail(userEmail.getText().toString()))
						userEmail.setError("Please Provide a Valid Email-Id.");

				}

			}
		});

		userNumber.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus)
				{	if(userNumber.getText().toString().length() != 10 || pattern.matcher(userNumber.getText()).matches())
				{
					if(userNumber.getText().toString().length() != 10 && pattern.matcher(userNumber.getText()).matches())
						userNumber.setError("Please Put Only Digits And Provide 10 Digit Number.");

					else if(pattern.matcher(userNumber.getText()).matches())
						userNumber.setError("Please Put Only Digits.");
					else if(userNumber.getText().toString().length() != 10)
						userNumber.setError("Please Provide 10 Digit Number.");

				}

				}

			}
		});


		uPwd.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus)
				{	if(uPwd.getText().toString().length()<2)
					uPwd.setError("Password Length Should Be Atleast 2");
				}

			}
		});


		cPwd.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus)
				{	
					// Depends on the error state that uPwd's own focus listener leaves behind.
					// While the password is flagged, the confirm field is told to set the password
					// first instead of being compared.
					if(uPwd.getError() == null)
					{
						if(!uPwd.getText().toString().equals(cPwd.getText().toString()))
							cPwd.setError("Please Confirm Password Correctly.");
					}
					else
						cPwd.setError("First Set Password.");

				}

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

	/**
	 * Modal notice with a single Ok button; its click does nothing beyond the default dismiss.
	 */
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
		// The message view is looked up after show() because the dialog builds its views only when
		// it is shown. It is then centred.
		TextView messageView = (TextView)alert.findViewById(android.R.id.message);
		messageView.setGravity(Gravity.CENTER);
		App_Common.CustomizeAlertBox(alert,getApplicationContext());
	}


	/**
	 * Returns false at the first field in the list that is empty or still carries an error, and
	 * replaces that field's error with a generic one, so only one field is flagged per tap.
	 * Non-empty text with no error is not validated again here. When every field passes, the two
	 * passwords are compared again, because the confirm field's listener runs only on focus loss.
	 */
	boolean chkInputs()
	{
		boolean valid = true;
		// Filled once, on first use, which fixes the check order: email, password, confirm, name,
		// number.
		if(lisEditTexts.isEmpty())
		{
			lisEditTexts.add(userEmail);
			lisEditTexts.add(uPwd);
			lisEditTexts.add(cPwd);
			lisEditTexts.add(userName);
			lisEditTexts.add(userNumber);

		}

		for (EditText editText : lisEditTexts) 
		{
			if(editText.getError() != null || editText.getText().toString().length() == 0)
			{
				editText.setError("Please Provide Valid Input.");
				valid = false;
				break;
			}
		}
		if(valid && !uPwd.getText().toString().equals(cPwd.getText().toString()))
		{
			cPwd.setError("Please Confirm Password Correctly.");
			valid = false;
		}
		return valid;
	}



	/**
	 * Runs one registration request. A blocking progress dialog is shown while the form is posted
	 * off the UI thread, then the result is handled on the UI thread. The register field carries
	 * the first reply entry from doInBackground to onPostExecute so that failures can be told
	 * apart.
	 */
	public class UserRegistration extends AsyncTask<String, Void, Boolean>
	{
		protected ProgressDialog ringProgressDialog;
		userVerify verify;
		Register register;
		@Override
		protected void onPreExecute()
		{
			// Not cancelable, so the user cannot touch the form until onPostExecute dismisses the
			// dialog.
			ringProgressDialog = ProgressDialog.show(Registration_Activity.this, null, "Processing ... ", true);
			ringProgressDialog.setCancelable(false);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) 
		{
			Boolean successfullyLogin =false;

			try
			{

				Gson gson = new Gson();
				JSONObject jsonObject=new JSONObject();

				// Each key is put once on a fresh object; the key names are the ones the service
				// reads. The referral code is sent even when empty.
				jsonObject.accumulate("userName", userName.getText().toString());
				jsonObject.accumulate("emailID", userEmail.getText().toString());
				jsonObject.accumulate("mobileNo", userNumber.getText().toString());
				jsonObject.accumulate("password", uPwd.getText().toString());
				jsonObject.accumulate("refrealCode",rCode.getText().toString());
				jsonObject.accumulate("gender", Gender.getText().toString());

				String response = WebService.POST("https://appservice.example/service.svc/userRegistration",jsonObject.toString());
				Log.v("WorkHorse", response);
				// A null or empty reply counts as failure and leaves register null, which
				// onPostExecute treats as a generic error.
				if(response == null || response.equals(""))
				{
					successfullyLogin = false;
				}
				else
				{
					// The reply is expected to be an object whose userVerify array holds Register
					// entries; only the first entry is read.
					verify=gson.fromJson(response, userVerify.class);
					if(verify.getRegisters().size()<1)
						successfullyLogin = false;
					else
					{
						register = verify.getRegisters().get(0);
						// Only the exact status "Success" counts. Any other status stays in
						// register for onPostExecute to inspect.
						if(register.getStatus().equals("Success"))

							successfullyLogin = true;
						else
							successfullyLogin = false;

					}
				}
			}
			catch (Exception e) 
			{
				// Any failure while building, sending or parsing, including a malformed reply, is
				// logged and reported as false.
				e.printStackTrace();
				successfullyLogin = false;
			}				

			return successfullyLogin;
		}

		protected void onPostExecute(Boolean result) 
		{
			ringProgressDialog.dismiss();

			if(result)
			{
				Toast.makeText(Registration_Activity.this, "Welcome " + userName.getText().toString(),Toast.LENGTH_LONG).show();

				userDefault(register);

			}

			else
			{	if(register != null)
			{
				// A status matching this exact text means the email is already taken, so the user
				// is offered sign-in. Other statuses, and a null register, fall back to the retry
				// dialog.
				if(register.getStatus().equals("This Email Allready Exist.."))
					buildAlertMessage();
				else
					buildTryAgainAlertMessage();	

			}
			else
			{
				buildTryAgainAlertMessage();	
			}
			}
		}

	}

	/**
	 * Saves the form values and the server's user id in App_Common and marks the user registered
	 * and logged in. It then opens MenuActivity and closes this screen. The user id must be a
	 * decimal integer string, since Integer.parseInt is applied to it.
	 */
	void userDefault(Register register)
	{
		App_Common.getInstance(Registration_Activity.this).setUserName(userName.getText().toString());
		App_Common.getInstance(Registration_Activity.this).setUserEmailId(userEmail.getText().toString());
		App_Common.getInstance(Registration_Activity.this).setUserNumber(userNumber.getText().toString());
		App_Common.getInstance(Registration_Activity.this).setUserWHCode(Integer.parseInt(register.getUserID()));
		App_Common.getInstance(Registration_Activity.this).setUserPwd(uPwd.getText().toString());

		App_Common.getInstance(Registration_Activity.this).setRegistered(true);
		App_Common.getInstance(Registration_Activity.this).setLoginS(true);
		App_Common.getInstance(Registration_Activity.this).setFavData(true);
		Intent intent = new Intent(getBaseContext(),
				MenuActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Gson target for the registration reply; the JSON key userVerify maps onto registers.
	 */
	public class userVerify {

		@SerializedName("userVerify")
		List<Register> registers;

		public userVerify()
		{
			registers = new ArrayList<Register>();
		}

		public List<Register> getRegisters() {
			return registers;
		}

		public void setRegisters(List<Register> registers) {
			this.registers = registers;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Log.i("WorkHorse", "onActivityResult : " + requestCode + "," + resultCode +"," + data.toString());
		super.onActivityResult(requestCode, resultCode, data);               

		switch(requestCode){

		case SIGNUP:
			if(resultCode == RESULT_OK)
				finish();
			break;

		}
	}

	/**
	 * Try Again builds a new UserRegistration, which reads the current field values again. An
	 * AsyncTask instance can run only once, so the earlier one cannot be reused.
	 */
	public void buildTryAgainAlertMessage()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("There is some problem during SIGN UP.")
		.setCancelable(true)
		.setPositiveButton("Try Again",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				new UserRegistration().execute();
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
		TextView messageView = (TextView)alert.findViewById(android.R.id.message);
		messageView.setGravity(Gravity.CENTER);
		App_Common.CustomizeAlertBox(alert,getApplicationContext());
	}

	/**
	 * Shown when the email is already registered. Sign-In opens SignInActivity and closes this
	 * screen, while Cancel only closes the dialog.
	 */
	public void buildAlertMessage()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(userEmail.getText() +" is already registerd")
		.setCancelable(false)
		.setPositiveButton("Sign-In",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				Intent intent = new Intent(getBaseContext(),
						SignInActivity.class);
				startActivity(intent);
				dialog.dismiss();
				finish();
			}
		})
		.setNegativeButton("Cancel",null);
		AlertDialog alert = builder.create();
		alert.show();
		TextView messageView = (TextView)alert.findViewById(android.R.id.message);
		messageView.setGravity(Gravity.CENTER);
		App_Common.CustomizeAlertBox(alert,getApplicationContext());
	}
}
