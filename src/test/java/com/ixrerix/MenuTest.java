/*
 * Checks MenuActivity for a signed-in user. It covers the target of each drawer entry, the
 * current-location label and its round trip through the favourites screen, and the redirect that
 * an unverified number causes. The location comes from a GPS last-known fix planted on the shadow
 * LocationManager before launch, because the screen reads it while starting. Each test calls
 * signIn() first so the menu finds a session in the prefs.
 */
package com.ixrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class MenuTest extends ScreenTestBase {

    @Test
    public void eachEntryOpensItsScreen() {
        signIn(EMAIL, PASSWORD);
        MenuActivity menu = launch(MenuActivity.class);
        ListView list = menu.findViewById(R.id.left_drawer);
        // Order matters: entry i must open screens[i]. The count check makes an added or removed
        // entry fail the test.
        Class<?>[] screens = { WHActivity.class, MyBookingActivity.class, RateCardActivity.class,
                FavAddressActivity.class, ChangeNameActivity.class, ChangeNumberActivity.class };
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // nextScreen pops the started intent, so each pass sees only the screen its own click
            // opened.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            assertEquals(screens[i], nextScreen(menu));
        }
    }

    @Test
    public void showsCurrentAddressAndPassesItToFavourites() {
        signIn(EMAIL, PASSWORD);
        Context context = RuntimeEnvironment.getApplication();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(19.1364);
        location.setLongitude(72.8296);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        MenuActivity menu = launch(MenuActivity.class);
        // Robolectric's Geocoder finds no address, so the coordinates stand for it.
        assertEquals("19.1364, 72.8296", text(menu, R.id.currentLocation));

        ListView list = menu.findViewById(R.id.left_drawer);
        // Entry 3 opens favourites for a result, passing the shown text and coordinates as extras.
        list.performItemClick(null, 3, 3);
        ShadowActivity.IntentForResult favourites = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals("19.1364, 72.8296", favourites.intent.getStringExtra("myAddress"));
        assertEquals(19.1364, favourites.intent.getDoubleExtra("myLat", 0), 1e-9);

        // Feeding back a RESULT_OK intent with "favAdd" replaces the label with the picked place.
        shadowOf(menu).receiveResult(favourites.intent, Activity.RESULT_OK,
                new Intent().putExtra("favAdd", "Home, 4 Hill Road"));
        assertEquals("Home, 4 Hill Road", text(menu, R.id.currentLocation));
    }

    @Test
    public void newSignUpVerifiesItsNumberFirst() {
        signIn(EMAIL, PASSWORD);
        // signIn() sets the number as verified, so it is cleared afterwards. Launching then goes
        // straight to NumberVerfyActivity with the stored number and finishes the menu.
        prefs().setNumberVerify(false);
        MenuActivity menu = launch(MenuActivity.class);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(NumberVerfyActivity.class, classOf(next));
        assertEquals("9876543210", next.getStringExtra("mobileNo"));
        assertTrue(menu.isFinishing());
    }
}
