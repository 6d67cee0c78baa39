/*
 * Covers the profile screens: changing the name and the mobile number, verifying the number by
 * code, and filling the code from an incoming SMS. Each change is checked on both sides: in the
 * local prefs and in what storedUser() reads back from the web service through a new login
 * request. signIn() seeds the prefs the screens read, so it comes before launch in every test that
 * needs a user.
 */
package com.ixrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Utility.RequestMethod;
import Utility.RestWebServiceClient;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.telephony.SmsMessage;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends ScreenTestBase {

    /** What the web service now holds for the signed-in user. */
    static String storedUser(String password) {
        // Sends the user-login GET for EMAIL and the given password and returns the raw response
        // body. Callers search that body for JSON fragments, so the key names and quoting in their
        // strings must match exactly.
        RestWebServiceClient client = new RestWebServiceClient(
                "https://appservice.example/service.svc/userLogin/" + EMAIL + "/" + password);
        client.Execute(RequestMethod.GET);
        return client.getResponse();
    }

    @Test
    public void nameIsChanged() {
        signIn(EMAIL, PASSWORD);
        ChangeNameActivity change = launch(ChangeNameActivity.class);
        type(change, R.id.upName, "Asha R. Rao");
        click(change, R.id.updateName);
        assertEquals("Name Updated Successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("Asha R. Rao", prefs().getUserName());
        assertTrue(storedUser(PASSWORD).contains("\"userName\":\"Asha R. Rao\""));
        assertTrue(change.isFinishing());
    }

    @Test
    public void nameChangeForUnknownUserOffersRetry() {
        // The update fails for this email, and the screen reports it in a dialog rather than a
        // toast.
        signIn("nobody@example.com", PASSWORD);
        ChangeNameActivity change = launch(ChangeNameActivity.class);
        type(change, R.id.upName, "Nobody");
        click(change, R.id.updateName);
        assertEquals("There is some problem during name updating.", dialogMessage());
    }

    @Test
    public void numberIsChangedWhenTenDigits() {
        signIn(EMAIL, PASSWORD);
        ChangeNumberActivity change = launch(ChangeNumberActivity.class);
        // Nine digits are refused with a toast. Ten digits pass and change both the prefs and the
        // service record.
        type(change, R.id.upNumber, "987654321");
        click(change, R.id.updateNumber);
        assertEquals("Please Provide 10 Digit Number.", ShadowToast.getTextOfLatestToast());

        type(change, R.id.upNumber, "9000011111");
        click(change, R.id.updateNumber);
        assertEquals("Number Updated Successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("9000011111", prefs().getUserNumber());
        assertTrue(storedUser(PASSWORD).contains("\"mobileNo\":\"9000011111\""));
    }

    @Test
    public void numberIsVerified() {
        signIn(EMAIL, PASSWORD);
        prefs().setNumberVerify(false);
        NumberVerfyActivity verify = launch(NumberVerfyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NumberVerfyActivity.class)
                        .putExtra("mobileNo", "9876543210"));
        assertEquals("A verification code has been sent to 9876543210", text(verify, R.id.numberInfo));

        // An empty code puts an error on the field. A wrong code gives a toast and opens nothing.
        click(verify, R.id.register);
        assertEquals("Code is Invalid.", error(verify, R.id.userVerify));
        type(verify, R.id.userVerify, "69i4");
        click(verify, R.id.register);
        assertEquals("Code Does Not Match.", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(verify));

        // Only a matching code opens the menu and marks the number verified in the prefs.
        type(verify, R.id.userVerify, "4821");
        click(verify, R.id.register);
        assertEquals(MenuActivity.class, nextScreen(verify));
        assertTrue(prefs().getNumberVerify());
    }

    @Test
    public void receivedSmsFillsTheCodeWhileOpen() {
        // setup() takes the activity through to resume, by which point the test expects exactly
        // one SMS receiver to be registered.
        ActivityController<NumberVerfyActivity> controller = Robolectric.buildActivity(NumberVerfyActivity.class).setup();
        // An SMS-DELIVER PDU from 5550100200 whose body is "Your WorkHorse code is 69i4".
        byte[] pdu = hex("00040A8155050120000000622181010000001BD9775D0EBABEE56BE45B3E2F83C66F7219949E836CB9340D");
        // The PDU goes in "pdus" as an Object array with the 3GPP format, the shape the platform's
        // SMS_RECEIVED broadcast carries.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] { pdu }).putExtra("format", SmsMessage.FORMAT_3GPP);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        List<BroadcastReceiver> receivers = app.getReceiversForIntent(sms);
        assertEquals(1, receivers.size());
        // Android hands a receiver that an activity registered that activity as its context, where
        // Robolectric would hand it the base context: so it is called as Android calls it.
        receivers.get(0).onReceive(controller.get(), sms);
        assertEquals("Your WorkHorse code is 69i4", text(controller.get(), R.id.userVerify));

        // Destroying the activity must unregister its receiver, leaving none for the same intent.
        controller.destroy();
        assertEquals(0, app.getReceiversForIntent(sms).size());
    }

    /**
     * Parses two hex digits per byte: "1B" parses to 27 and stays 27, while "D9" parses to 217 and
     * casts to -39. An odd-length string drops its last digit, and a non-hex pair throws
     * NumberFormatException.
     */
    static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
