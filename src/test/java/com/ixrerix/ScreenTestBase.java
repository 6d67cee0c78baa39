/*
 * Gives the screen tests one setup and a set of static helpers. The helpers launch activities,
 * type and click by view id, and read back text, field errors, the latest dialog and the next
 * started screen. prefs() and signIn() write the same App_Common store that the screens read.
 * launch() and click() both end in idle(), so tests can assert right after them.
 */
package com.ixrerix;

import static org.robolectric.Shadows.shadowOf;

import Helper.App_Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.WebServiceStandIn;

/**
 * Screens run against the web service stand-in, laid anew for each test; AsyncTasks run their
 * background part at once, and idle() delivers their results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    /**
     * The account the tests expect the service to know; signing in with these reaches the menu.
     */
    static final String EMAIL = "asha@example.com";
    static final String PASSWORD = "secret1";

    @Before
    public void startService() throws Exception {
        WebServiceStandIn.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static App_Common prefs() {
        return App_Common.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Writes the prefs of a signed-in user without sending any request: logged in, number stored
     * and verified. Tests that need an unverified number reset setNumberVerify afterwards.
     */
    static void signIn(String email, String password) {
        prefs().setUserEmailId(email);
        prefs().setUserPwd(password);
        prefs().setUserNumber("9876543210");
        prefs().setNumberVerify(true);
        prefs().setLoginS(true);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup() runs create, start, resume and visible. The idle that follows delivers any task
        // those steps started.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Sets the text only. No focus change happens, so listeners that validate on focus loss are
     * not run.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    /**
     * Pops the next started intent from the shadow, so each call sees a different one. Returns
     * null when nothing was started, or when the intent has no component, as with an implicit view
     * or call intent.
     */
    static Class<?> nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : classOf(next);
    }

    /**
     * A class name that cannot be loaded fails the test as an AssertionError instead of a checked
     * exception.
     */
    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The latest dialog shown in this test by any screen; the cast fails if that dialog is not an
     * AlertDialog.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Reads the message view through the framework id android.R.id.message.
     */
    static String dialogMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }
}
