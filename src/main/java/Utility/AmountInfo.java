/*
 * Gson maps the JSON fields userAmount and friendAmount onto two strings, which the getters return
 * unchanged.
 */
package Utility;

import com.google.gson.annotations.SerializedName;

public class AmountInfo {

    @SerializedName("userAmount")
    public String userAmount;

    @SerializedName("friendAmount")
    public String friendAmount;


    public String getUsersAmount(){
      return  userAmount;
    }

    public String getFriendsAmount(){
      return friendAmount;
    }



}
