/*
 * Gson maps the JSON array keyed TasterList into a list of inner Tasters records. Each record
 * holds gender, coordinates, user code, id, name, status, email and mobile number. The list starts
 * empty, and setTasters replaces it as a whole rather than merging.
 */
package Utility;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class TaskerList {

    @SerializedName("TasterList")
    List<Tasters> tasters = new ArrayList<Tasters>();



    public TaskerList() {

    }

    public List<Tasters> getTasters() {
        return tasters;
    }

    public void setTasters(List<Tasters> tasters) {
        this.tasters = tasters;
    }


    public class Tasters{


        @SerializedName("gender")
        public String gender;

        /**
         * Latitude and longitude are boxed Doubles, so a missing coordinate reads as null rather
         * than 0.0.
         */
        @SerializedName("latitude")
        public Double latitude;

        @SerializedName("longitude")
        public Double longitude;

        @SerializedName("userCode")
        public String userCode;

        @SerializedName("userID")
        public String userID;

        @SerializedName("userName")
        public String userName;

        @SerializedName("status")
        public String status;


        @SerializedName("emailID")
        public String emailID;


        @SerializedName("mobileNo")
        public String mobileNo;


    }







}
