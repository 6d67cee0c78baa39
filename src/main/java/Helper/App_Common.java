/*
 * Keeps the user's session and profile values in one private SharedPreferences file, named and
 * keyed by the Prefs constants, behind a lazily created singleton. Each setter opens that file,
 * puts one value and commits. Each getter reads the value back with a fixed fallback when the key
 * was never written. Every read and write goes through a static context that each getInstance call
 * replaces, so getInstance must run before any instance method. The class also holds service
 * constants, builds an invite message from the stored referral code, and restyles an AlertDialog's
 * title, divider and buttons.
 */
package Helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrerix.R;

public class App_Common {

    public static final  String WebServiceUrl = "https://service-host.example/service.svc/";
    public static final  String MenuImageUrl = "http://service-host.example/images/category/";
    public static final String TAG = "WorkHorse";

    public static final String WorkHorseNo = "+915550100000";


    /**
     * Puts the stored referral code into the invite text; with no code stored, getUserrCode's
     * fallback "noRcode" appears in the message instead.
     */
    public String getInvtext(){
        return  "Love the Workhorse app. Give it a swirl! Sign up with my referral code " + getUserrCode() + " and earn Rs. 100 \n\nDownload the app from: https://play.google.com/store/apps/details?id=com.ixrerix";
    }


    /**
     * Built on the first getInstance call and then shared by every caller; nothing resets it.
     */
    private static App_Common instance = null;

    /**
     * Static, so it outlives any single caller; it is null until the first getInstance call, and
     * every preference method dereferences it.
     */
    private static Context context;

    public static App_Common getInstance(Context _context) {

        if (instance == null) {
            instance = new App_Common();
        }
        // Runs on every call, not only when the instance is created, so a later caller's context
        // replaces the earlier one for all holders of the singleton.
        context = _context;

        return instance;

    }

    public void setLoginS(boolean chkLogin)
    {


        SharedPreferences myPrefs = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putBoolean(Prefs.login, chkLogin);

        // commit writes synchronously before returning; its boolean success result is not checked
        // here or in the other setters.
        prefsEditor.commit();
    }

    public boolean getLoginS()
    {  SharedPreferences i = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        // Returns false when the key was never written, as every boolean getter here does for its
        // own key.
        return i.getBoolean(Prefs.login, false);
    }

    public void setFavData(boolean favData)
    {
        SharedPreferences myPrefs = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putBoolean(Prefs.favourite, favData);

        prefsEditor.commit();
    }

    public boolean getFavData()
    {  SharedPreferences i = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        return i.getBoolean(Prefs.favourite, false);
    }


    public void setRegistered(boolean Registered)
    {
        SharedPreferences myPrefs = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putBoolean(Prefs.registerd, Registered);

        prefsEditor.commit();
    }

    public boolean getRegistered()
    {  SharedPreferences i = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        return i.getBoolean(Prefs.registerd, false);
    }



    public void setLaunch(boolean Launch)
    {
        SharedPreferences myPrefs = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putBoolean(Prefs.launch, Launch);

        prefsEditor.commit();
    }

    public boolean getLaunch()
    {  SharedPreferences i = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        return i.getBoolean(Prefs.launch, false);
    }


    public void setNumberVerify(boolean verify)
    {
        SharedPreferences myPrefs = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putBoolean(Prefs.noVerify, verify);

        prefsEditor.commit();
    }

    public boolean getNumberVerify()
    {  SharedPreferences i = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        return i.getBoolean(Prefs.noVerify, false);
    }


    public void setUserName(String userName)
    {
            SharedPreferences myPrefs = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            prefsEditor.putString(Prefs.userName, userName);

            prefsEditor.commit();
    }

    public String getUserName()
    {
        SharedPreferences i = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        // With no name stored, the result is a fixed guest text made of two phrases joined by '&'.
        return i.getString(Prefs.userName, "Guest User&You are not Signed-In.");
    }


    public void setRegGCMID(String gcmID)

    {
        SharedPreferences myPrefs = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString(Prefs.GCM_ID, gcmID);

        prefsEditor.commit();

    }
    public String getRegGCMID(){
        SharedPreferences i = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        // Returns an empty string until a value has been stored under Prefs.GCM_ID.
        return i.getString(Prefs.GCM_ID, "");
    }




    public void setUserNumber(String userNumber)

    {
        SharedPreferences myPrefs = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString(Prefs.userNo, userNumber);

        prefsEditor.commit();

    }
    public String getUserNumber(){
        SharedPreferences i = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        // The fallback is the same fixed string that getUserPwd returns, so an unset number and an
        // unset password read back as equal text.
        return i.getString(Prefs.userNo, "#17@07!");
    }

    public void setUserWHCode(Integer WHCode)

    {
        SharedPreferences myPrefs = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        // putInt takes an int, so a null WHCode throws NullPointerException when unboxed.
        prefsEditor.putInt(Prefs.userWHCode, WHCode);

        prefsEditor.commit();

    }
    public Integer getUserWHCode(){
        SharedPreferences i = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        // Yields 0 when the key is absent; the int is boxed, so the result is never null.
        return i.getInt(Prefs.userWHCode, 0);
    }


    public void setUserEmailId(String userId)
    {
        SharedPreferences myPrefs = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString(Prefs.userId, userId);

        prefsEditor.commit();
    }
    public String getUserEmailId() {
        SharedPreferences i = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        // "NotRegistered" comes back whenever no email id has been saved.
        return i.getString(Prefs.userId, "NotRegistered");
    }

    public void setUserrCode(String rCode)
    {
        SharedPreferences myPrefs = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString(Prefs.rCode, rCode);

        prefsEditor.commit();
    }
    public String getUserrCode() {
        SharedPreferences i = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        return i.getString(Prefs.rCode, "noRcode");
    }

    public void setUserPwd(String userPwd)
    {
        SharedPreferences myPrefs = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString(Prefs.password, userPwd);

        prefsEditor.commit();
    }
    public String getUserPwd() {
        SharedPreferences i = context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        return i.getString(Prefs.password, "#17@07!");
    }




    /**
     * Only changes views that already exist, so it has effect once the dialog has been created or
     * shown; before that getButton returns null and the lookups may find nothing, and each null
     * check skips that step. Platform view ids are resolved through the dialog's own context,
     * while the colours, font asset and drawable come from the context passed in.
     */
    public static void CustomizeAlertBox(AlertDialog alert, Context context) {

        // getIdentifier resolves the platform title id by name and returns 0 when no such id
        // exists, which makes findViewById return null.
        int textViewId = alert.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView tv = (TextView) alert.findViewById(textViewId);

        if (tv != null) {
            tv.setTextColor(context.getResources().getColor(android.R.color.black));

            // The font is loaded from assets on every call, and createFromAsset throws if HERO.OTF
            // is missing.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "HERO.OTF");
            tv.setTypeface(font);
            // The one-argument setTextSize uses scaled-pixel units, so 17 means 17sp.
            tv.setTextSize(17);
            tv.setGravity(Gravity.CENTER);
        }

        int dividerId = alert.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = alert.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(context.getResources().getColor(android.R.color.holo_blue_bright));
        }

        // All three button kinds get the same selector background; a button the dialog never
        // defined comes back null and is skipped.
        Button BUTTON_NEGATIVE = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (BUTTON_NEGATIVE != null) {
            BUTTON_NEGATIVE.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_selectoras));
        }
        Button BUTTON_POSITIVE = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        if (BUTTON_POSITIVE != null) {
            BUTTON_POSITIVE.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_selectoras));
        }
        Button BUTTON_NEUTRAL = alert.getButton(DialogInterface.BUTTON_NEUTRAL);
        if (BUTTON_NEUTRAL != null) {
            BUTTON_NEUTRAL.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_selectoras));

        }


    }


}
