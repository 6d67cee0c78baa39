/*
 * Gson binds a registration reply, with earnings, mobile number, status, user id and verify code
 * held as raw strings and no parsing or checks. Keys missing from the JSON leave their fields
 * null.
 */
package Utility;

import com.google.gson.annotations.SerializedName;

public class Register {


    @SerializedName("earnRs")
    public String earnRs;

    @SerializedName("mobileNo")
    public String mobileNo;

    @SerializedName("status")
    public String status;

    @SerializedName("userID")
    public String userID;

    @SerializedName("verifyCode")
    public String verifyCode;


    public String getEarnRs() {
        return earnRs;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getStatus() {
        return status;
    }

    public String getUserID() {
        return userID;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

}
