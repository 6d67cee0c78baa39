/*
 * Dumps the visible text of the splash screen, and then of the screen it opens, for reading by
 * eye; it asserts nothing. print(View) walks the view tree depth first, printing text views and
 * other views that carry an id.
 */
package com.ixrerix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.WebServiceStandIn;

/**
 * Starts the app as Android starts its launcher: SplashActivity under Robolectric, with the web
 * service stand-in; after the splash's timer, the screen it opens. Prints what each screen shows.
 * Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        WebServiceStandIn.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        // Six seconds of main-looper time lets the splash timer fire. Any intent it started is
        // then launched with that intent's own extras.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // No intent means the splash opened nothing, as when it shows its no-network notice.
        if (next != null) {
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            print(screen);
        }
    }

    /**
     * Heads the output with the activity's simple class name, then walks from the decor view.
     */
    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    static void print(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView prints its text, or its hint in brackets when the text is empty; for example,
        // empty text with hint "Email" prints "[Email]". Its children are never visited.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            System.out.println("  " + view.getClass().getSimpleName() + ": "
                    + (text.length() > 0 || hint == null ? text : "[" + hint + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view.getId() != View.NO_ID) {
            System.out.println("  " + view.getClass().getSimpleName() + " "
                    + view.getResources().getResourceEntryName(view.getId()));
        }
    }
}
