/*
 * Drives the login form in SignInActivity, ForgetPwdActivity, and the re-login that
 * MyApplication.onCreate runs at start. loginForm() reveals the hidden form, and login() fills it
 * and submits it. Other tests reuse login() to see which passwords the service accepts after a
 * change. Network loss is simulated by clearing the active network info on the shadow
 * ConnectivityManager.
 */
package com.ixrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends ScreenTestBase {

    /**
     * The form starts GONE and appears only after selectLogin is clicked. The asserts on both
     * sides make any change to that fail here.
     */
    static SignInActivity loginForm() {
        SignInActivity signIn = launch(SignInActivity.class);
        assertEquals(View.GONE, signIn.findViewById(R.id.alreadyUser).getVisibility());
        click(signIn, R.id.selectLogin);
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.alreadyUser).getVisibility());
        return signIn;
    }

    static SignInActivity login(String email, String password) {
        SignInActivity signIn = loginForm();
        type(signIn, R.id.email, email);
        type(signIn, R.id.password, password);
        click(signIn, R.id.login);
        return signIn;
    }

    @Test
    public void storedUserSignsIn() {
        SignInActivity signIn = login(EMAIL, PASSWORD);
        assertEquals(MenuActivity.class, nextScreen(signIn));
        assertEquals("Welcome Asha Rao", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getLoginS());
        assertEquals("Asha Rao", prefs().getUserName());
        assertEquals(Integer.valueOf(101), prefs().getUserWHCode());
    }

    @Test
    public void inputChecksAndErrors() {
        // Errors come one submit at a time. "a@" gets the missing-email message,
        // "asha.example.com" gets the invalid-email message, and an empty password is flagged only
        // once the email passes.
        SignInActivity signIn = login("a@", "x");
        assertEquals("Please Provide Email-Id.", error(signIn, R.id.email));
        type(signIn, R.id.email, "asha.example.com");
        click(signIn, R.id.login);
        assertEquals("Please Provide a Valid Email-Id.", error(signIn, R.id.email));
        type(signIn, R.id.email, EMAIL);
        type(signIn, R.id.password, "");
        click(signIn, R.id.login);
        assertEquals("Please Provide a Valid Password.", error(signIn, R.id.password));

        // A valid email with a wrong password opens nothing and sets errors on both fields.
        type(signIn, R.id.password, "wrong");
        click(signIn, R.id.login);
        assertNull(nextScreen(signIn));
        assertEquals("Please Provide a Valid Email-Id.", error(signIn, R.id.email));
        assertEquals("Please Provide a Valid Password.", error(signIn, R.id.password));

        // With no active network, the next submit shows a network dialog instead of signing in.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(signIn, R.id.login);
        assertEquals("Network not available", dialogMessage());
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        SignInActivity signIn = loginForm();
        click(signIn, R.id.forgetPwd);
        assertEquals(ForgetPwdActivity.class, nextScreen(signIn));

        ForgetPwdActivity forget = launch(ForgetPwdActivity.class);
        type(forget, R.id.forgetEmailID, EMAIL);
        // The new password contains a slash, spaces and a '#'; the later login with it shows that
        // it survives the round trip.
        type(forget, R.id.forgetNewpassword, "fresh/9 ?#");
        type(forget, R.id.forgetCNewpassword, "fresh/9 ?#");
        click(forget, R.id.updatePwd);
        assertEquals("Password Updated Successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());

        // After the change, the old password no longer gets past login and the new one reaches the
        // menu.
        assertNull(nextScreen(login(EMAIL, PASSWORD)));
        assertEquals(MenuActivity.class, nextScreen(login(EMAIL, "fresh/9 ?#")));
    }

    @Test
    public void forgetPasswordChecksAndUnknownEmail() {
        ForgetPwdActivity forget = launch(ForgetPwdActivity.class);
        type(forget, R.id.forgetEmailID, "nobody");
        click(forget, R.id.updatePwd);
        assertEquals("Please Provide a Valid Email-Id.", error(forget, R.id.forgetEmailID));
        type(forget, R.id.forgetEmailID, "nobody@example.com");
        click(forget, R.id.updatePwd);
        assertEquals("Please Provide a Valid Password.", error(forget, R.id.forgetNewpassword));
        type(forget, R.id.forgetNewpassword, "fresh9");
        type(forget, R.id.forgetCNewpassword, "fresh8");
        click(forget, R.id.updatePwd);
        assertEquals("Please Confirm Password Correctly.", error(forget, R.id.forgetCNewpassword));

        type(forget, R.id.forgetCNewpassword, "fresh9");
        click(forget, R.id.updatePwd);
        // All local checks pass here, but the update fails for this email and a dialog reports it.
        assertEquals("There is some problem during password updating.", dialogMessage());
    }

    @Test
    public void reLoginAtStartRefreshesStoredDetails() {
        signIn(EMAIL, PASSWORD);
        prefs().setUserName("Old Name");
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        idle();
        assertEquals("Asha Rao", prefs().getUserName());
        assertEquals(Integer.valueOf(101), prefs().getUserWHCode());

        // With a password the service refuses, the stored details are left as they were.
        signIn(EMAIL, "stale");
        prefs().setUserName("Old Name");
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        idle();
        assertEquals("Old Name", prefs().getUserName());
    }
}
