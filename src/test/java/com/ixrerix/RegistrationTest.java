/*
 * Drives the sign-up form of Registration_Activity. fill() launches a new screen with valid
 * entries and the terms box ticked; each test then breaks one input or submits the form as it is.
 * A successful sign-up is checked end to end, down to the new account signing in through
 * SignInTest.login.
 */
package com.ixrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends ScreenTestBase {

    /**
     * Every field is valid here, so when a test changes one input, any refusal can be put down to
     * that input.
     */
    static Registration_Activity fill(String email) {
        Registration_Activity signUp = launch(Registration_Activity.class);
        type(signUp, R.id.userName, "Meena Shah");
        type(signUp, R.id.userEmail, email);
        type(signUp, R.id.userNumber, "9988776655");
        type(signUp, R.id.userPwd, "pass12");
        type(signUp, R.id.confirmPwd, "pass12");
        ((CheckBox) signUp.findViewById(R.id.TandC)).setChecked(true);
        return signUp;
    }

    @Test
    public void newUserIsRegistered() {
        Registration_Activity signUp = fill("meena@example.com");
        click(signUp, R.id.submit);
        assertEquals(MenuActivity.class, nextScreen(signUp));
        assertEquals("Welcome Meena Shah", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(103), prefs().getUserWHCode());
        assertFalse(prefs().getNumberVerify());
        // Signing in with the new credentials must reach the menu. That shows the account reached
        // the service and not just the prefs.
        assertEquals(MenuActivity.class, nextScreen(SignInTest.login("meena@example.com", "pass12")));
    }

    @Test
    public void emailAlreadyStoredOffersSignIn() {
        // EMAIL belongs to the user the service already holds, so the sign-up is refused. A dialog
        // offers sign-in, and its positive button opens SignInActivity.
        Registration_Activity signUp = fill(EMAIL);
        click(signUp, R.id.submit);
        assertEquals(EMAIL + " is already registerd", dialogMessage());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(SignInActivity.class, nextScreen(signUp));
    }

    @Test
    public void inputChecksAndTermsLink() {
        Registration_Activity signUp = fill("meena@example.com");
        ((CheckBox) signUp.findViewById(R.id.TandC)).setChecked(false);
        click(signUp, R.id.submit);
        assertEquals("Please Agree Terms & Conditions.", ShadowToast.getTextOfLatestToast());

        ((CheckBox) signUp.findViewById(R.id.TandC)).setChecked(true);
        // An empty password gives a general toast and also an error on the field itself, and no
        // screen opens.
        type(signUp, R.id.userPwd, "");
        click(signUp, R.id.submit);
        assertEquals("Please Provide Valid Inputs.", ShadowToast.getTextOfLatestToast());
        assertEquals("Please Provide Valid Input.", error(signUp, R.id.userPwd));
        assertNull(nextScreen(signUp));

        Registration_Activity mismatch = fill("meena@example.com");
        type(mismatch, R.id.confirmPwd, "pass13");
        click(mismatch, R.id.submit);
        assertEquals("Please Confirm Password Correctly.", error(mismatch, R.id.confirmPwd));
        assertNull(nextScreen(mismatch));

        // The number and email fields validate when they lose focus, so their listeners are called
        // directly with hasFocus false. "12ab" fails both on its letters and on its length.
        TextView number = signUp.findViewById(R.id.userNumber);
        number.setText("12ab");
        number.getOnFocusChangeListener().onFocusChange(number, false);
        assertEquals("Please Put Only Digits And Provide 10 Digit Number.", number.getError());
        TextView email = signUp.findViewById(R.id.userEmail);
        email.setText("meena");
        email.getOnFocusChangeListener().onFocusChange(email, false);
        assertEquals("Please Provide a Valid Email-Id.", email.getError());

        // The link text is a Spanned holding a ClickableSpan. Clicking its first span starts an
        // ACTION_VIEW intent for the terms page.
        TextView terms = signUp.findViewById(R.id.TClink);
        Spanned text = (Spanned) terms.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);
        Intent browser = shadowOf(signUp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.appservice.example", browser.getDataString());
    }
}
