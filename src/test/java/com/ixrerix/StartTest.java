/*
 * Checks where SplashActivity leads. It opens sign-in when signed out and the menu once signIn()
 * has stored a session. With no active network it shows a notice with a call button instead.
 * waitForSplash() moves the main looper past the splash delay before nextScreen is read.
 */
package com.ixrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import org.junit.Test;

public class StartTest extends ScreenTestBase {

    static void waitForSplash() {
        // Advances the paused main looper's clock so the splash's delayed step runs within the
        // test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    public void signedOutOpensSignIn() {
        SplashActivity splash = launch(SplashActivity.class);
        waitForSplash();
        assertEquals(SignInActivity.class, nextScreen(splash));
    }

    @Test
    public void signedInOpensMenu() {
        signIn(EMAIL, PASSWORD);
        SplashActivity splash = launch(SplashActivity.class);
        waitForSplash();
        assertEquals(MenuActivity.class, nextScreen(splash));
    }

    @Test
    public void noNetworkShowsNoticeAndCallsSupport() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = launch(SplashActivity.class);
        waitForSplash();
        // Without a network the splash opens nothing and swaps its animation for the notice.
        assertNull(nextScreen(splash));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.noNetsplash).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.animationImage).getVisibility());

        click(splash, R.id.callUs);
        // The call intent has no component, so it is read directly; nextScreen would return null
        // for it.
        Intent call = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+915550100200", call.getDataString());
    }
}
