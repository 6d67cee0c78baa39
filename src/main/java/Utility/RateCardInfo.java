/*
 * Gson binds one rate entry: category and sub-category ids, a rate and a time estimate, each kept
 * as the raw string received. The getters return them unchanged.
 */
package Utility;

import com.google.gson.annotations.SerializedName;

public class RateCardInfo {

    @SerializedName("catID")
    public String catID;

    @SerializedName("rate")
    public String rate;

    @SerializedName("subCatID")
    public String subCatID;

    @SerializedName("timeEstimate")
    public String timeEstimate;


    public String getCatID() {
        return catID;
    }

    public String getRate() {
        return rate;
    }

    public String getSubCatID() {
        return subCatID;
    }

    public String getTimeEstimate() {
        return timeEstimate;
    }





}
