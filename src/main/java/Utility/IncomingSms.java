/*
 * Joins all parts of an incoming SMS into one text and, when the receiving context is the number
 * verification activity, writes that text into its userVerify field.
 */
package Utility;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.widget.EditText;

import com.ixrerix.NumberVerfyActivity;
import com.ixrerix.R;

/**
 * Receives SMS_RECEIVED; while the number verification screen is open, the message body goes
 * into its code field.
 */
public class IncomingSms extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        StringBuilder body = new StringBuilder();
        // A long SMS arrives as several PDUs; appending each part in order rebuilds the whole
        // body.
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            body.append(message.getMessageBody());
        }
        // In any other context the message is read and dropped.
        if (context instanceof NumberVerfyActivity) {
            ((EditText) ((Activity) context).findViewById(R.id.userVerify)).setText(body.toString());
        }
    }
}
