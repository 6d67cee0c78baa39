/*
 * Holds one booking as Gson reads it from the service's JSON, each field matched by its
 * @SerializedName key, with one getter per field. Every value stays text as sent, for example
 * dateSlot "Fri,15 Mar 2030" and timeSlot "4:30PM" in the test data.
 */
package Utility;

import com.google.gson.annotations.SerializedName;

public class BookingList {

    @SerializedName("bookID")
    public String bookID;

    @SerializedName("catID")
    public String catID;

    @SerializedName("catName")
    public String catName;

    @SerializedName("subCatName")
    public String subCatName;

    @SerializedName("address")
    public String address;

    /**
     * Coordinates arrive as text, such as "19.1364" and "72.8296", and are not converted here.
     */
    @SerializedName("latitude")
    public String latitude;

    @SerializedName("longitude")
    public String longitude;

    @SerializedName("dateSlot")
    public String dateSlot;

    @SerializedName("timeSlot")
    public String timeSlot;

    /**
     * Status text; in the tests an open booking reads "Pending" and a cancelled one "Cancel".
     */
    @SerializedName("resStatus")
    public String resStatus;


    public String getBookID() {
        return bookID;
    }

    public String getCatID() {
        return catID;
    }

    public String getCatName() {
        return catName;
    }

    public String getSubCatName() {
        return subCatName;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDateSlot() {
        return dateSlot;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public String getResStatus() {
        return resStatus;
    }
}
