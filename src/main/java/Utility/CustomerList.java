/*
 * Gson fills signIns from the JSON array keyed CustomerList; the list starts empty and stays empty
 * when that key is absent.
 */
package Utility;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CustomerList {

    @SerializedName("CustomerList")
    List<UserSignIn> signIns = new ArrayList<UserSignIn>();

    public List<UserSignIn> getSignIns() {
        return signIns;
    }

    public void setSignIns(List<UserSignIn> signIns) {
        this.signIns = signIns;
    }


}
