/*
 * Gson binds one user record: email, gender, mobile number, password, referral code, status, user
 * code, id and name, all kept as strings. CustomerList holds a list of these records. Each getter
 * returns its field unchanged, and keys absent from the JSON leave the matching field null.
 */
package Utility;

import com.google.gson.annotations.SerializedName;

public class UserSignIn {

    @SerializedName("emailID")
    public String emailID;

    @SerializedName("gender")
    public String gender;

    @SerializedName("mobileNo")
    public String mobileNo;

    @SerializedName("password")
    public String password;

    @SerializedName("refrealCode")
    public String refrealCode;

    @SerializedName("status")
    public String status;

    @SerializedName("userCode")
    public String userCode;

    @SerializedName("userID")
    public String userID;

    @SerializedName("userName")
    public String userName;


    public String getEmailID() {
        return emailID;
    }

    public String getGender() {
        return gender;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getPassword() {
        return password;
    }

    public String getRefrealCode() {
        return refrealCode;
    }

    public String getStatus() {
        return status;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }





}
