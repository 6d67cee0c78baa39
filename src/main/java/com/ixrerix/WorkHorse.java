/*
 * Starts a Mint session and, if a login flag is already stored, re-checks the saved email and
 * password against a remote login endpoint in the background. AppLogin builds the request URL from
 * the stored credentials and parses the JSON reply with Gson. It accepts the login only when the
 * first sign-in record's email equals the stored email and its status is "Success". On acceptance,
 * userDefault rewrites the stored profile fields and flags; on rejection, the stored values are
 * left as they were.
 */
package com.ixrerix;

import Helper.App_Common;

import Utility.CustomerList;
import Utility.RequestMethod;
import Utility.RestWebServiceClient;
import Utility.UserSignIn;

import android.app.Application;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.splunk.mint.Mint;

public class WorkHorse extends Application {

    @Override
    public void onCreate() {
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
        super.onCreate();

        if (App_Common.getInstance(this).getLoginS()){
            AppLogin appLogin = new AppLogin();
            appLogin.execute();
        }
    }

    void userDefault(UserSignIn userSignIn) {
        App_Common.getInstance(this).setUserName(userSignIn.getUserName());
        App_Common.getInstance(this).setUserEmailId(userSignIn.getEmailID());
        App_Common.getInstance(this).setUserNumber(userSignIn.getMobileNo());
        // parseInt throws NumberFormatException for a non-numeric user ID, and this runs from
        // onPostExecute, outside any try block.
        App_Common.getInstance(this).setUserWHCode(Integer.parseInt(userSignIn.getUserID()));
        App_Common.getInstance(this).setRegistered(true);
        App_Common.getInstance(this).setNumberVerify(true);
        App_Common.getInstance(this).setLoginS(true);
    }

    public class AppLogin extends AsyncTask<String, Void, Boolean> {
        RestWebServiceClient client;
        /**
         * Field initializers run when the task is constructed, so the credentials are read at that
         * moment. Both parts are URI-encoded, and the trailing slash separates the email and
         * password path segments.
         */
        String Id = Uri.encode(App_Common.getInstance(getApplicationContext()).getUserEmailId()) + "/";
        String Pwd = Uri.encode(App_Common.getInstance(getApplicationContext()).getUserPwd());
        UserSignIn userSignIn;
        CustomerList customerList;

        @Override
        protected void onPreExecute() {
            client = new RestWebServiceClient("https://workhorse.example/service.svc/userLogin/" + Id + Pwd);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            Boolean check = false;
            try {
                Gson gson = new Gson();
                String response;

                client.Execute(RequestMethod.GET);
                response = client.getResponse();
                Log.i("WorkHorse", response);

                if (response != null) {
                    customerList = gson.fromJson(response, CustomerList.class);

                    // An empty sign-in list means the login is rejected, and get(0) below needs at
                    // least one element.
                    if (customerList.getSignIns().size() < 1) {
                        return false;
                    }
                    userSignIn = customerList.getSignIns().get(0);

                    if (userSignIn.getEmailID().equals(App_Common.getInstance(getApplicationContext()).getUserEmailId()) && userSignIn.getStatus().equals("Success"))
                        check = true;
                    else
                        check = false;

                }
            } catch (Exception e) {
                e.printStackTrace();
                check = false;
            }

            return check;
        }

        @Override
        protected void onPostExecute(Boolean check) {
            if (check) {
                userDefault(userSignIn);
            }
        }
    }
}
