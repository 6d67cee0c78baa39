/*
 * Holds the preferences file name and the key strings that App_Common uses to read and write each
 * stored value. Changing a key's text here leaves values already saved under the old key
 * unreachable.
 */
package Helper;

public class Prefs {

    public static final String PREFS_NAME = "UserDefault";

    public static final String  userName = "UserName";
    public static final String  userWHCode = "userWHCode";
    public static final String  userNo = "UserNo";
    public static final String  rCode = "rCode";

    public static final String  registerd = "registerd";
    public static final String  userId = "UserId";
    public static final String  login = "LoginS";
    public static final String  password = "password";
    public static final String  noVerify = "noVerify";
    public static final String  favourite = "favourite";
    public static final String launch = "Launch";

    public static final String GCM_ID = "reg_gcm_id";

    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

}
