/*
 * Exercises the favourite-places screen against the FavDataHelper store. Tests seed rows through
 * FavDataHelper, then open FavAddressActivity with the current place passed as intent extras. They
 * drive its add, edit, delete and pick actions, then read the store back through stored() to check
 * what was written. save() fills and confirms whichever dialog is latest, so it relies on a click
 * having just shown the add dialog.
 */
package com.ixrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DatabaseHelper.FavData;
import DatabaseHelper.FavDataHelper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FavouriteTest extends ScreenTestBase {

    static final String HERE = "12 Palm Court, Andheri West, Mumbai";

    /**
     * Extras "myAddress", "myLat" and "myLong" carry the current place, in the shape MenuActivity
     * sends them, as MenuTest checks.
     */
    static FavAddressActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavAddressActivity.class)
                .putExtra("myAddress", HERE).putExtra("myLat", 19.1364).putExtra("myLong", 72.8296);
        return launch(FavAddressActivity.class, intent);
    }

    /**
     * Reads every row back through a new helper on the application context, so assertions see what
     * the store holds, not the screen's own list.
     */
    static List<FavData> stored() {
        return new FavDataHelper().getAllData(RuntimeEnvironment.getApplication());
    }

    /**
     * The add dialog's view is itself the EditText, so the name goes straight into it; idle() then
     * runs whatever the confirm posted before the caller asserts.
     */
    static void save(String name) {
        ((EditText) shadowOf(dialog()).getView()).setText(name);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Builds a row view from the list's adapter rather than reading an attached child, so a row's
     * buttons can be clicked without the list having laid that position out.
     */
    static View row(FavAddressActivity favourites, int position) {
        ListView list = favourites.findViewById(R.id.FavData);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void placeIsAddedAndListedNewestFirst() {
        prefs().setFavData(true);
        new FavDataHelper().addData(RuntimeEnvironment.getApplication(),
                new FavData("Office", "9 Link Road, Malad, Mumbai", 19.18, 72.84));
        FavAddressActivity favourites = open();
        assertEquals(HERE, text(favourites, R.id.addressfav));

        click(favourites, R.id.addFav);
        // An empty name keeps the dialog open with an error on its field.
        save("");
        assertEquals("Please Enter a Valid Name.", ((EditText) shadowOf(dialog()).getView()).getError());
        // A name over fifteen characters is refused too, so the store still holds only the seeded
        // row.
        save("A name far longer than fifteen");
        assertEquals(1, stored().size());
        save("Home");
        assertEquals("Home has been added successfully to your favourite.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored().size());
        // The new entry heads favDatas, so the screen's list runs newest first.
        assertEquals("Home", favourites.favDatas.get(0).getFavName());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.FavData).getVisibility());

        // Adding again from the same place shows a notice in place of the name dialog, and nothing
        // more is stored.
        click(favourites, R.id.addFav);
        assertEquals(HERE + " already added as your Favourites.", dialogMessage());
        assertEquals(2, stored().size());
    }

    @Test
    public void placeIsEditedDeletedAndPicked() {
        prefs().setFavData(true);
        new FavDataHelper().addData(RuntimeEnvironment.getApplication(), new FavData("Home", HERE, 19.1364, 72.8296));
        new FavDataHelper().addData(RuntimeEnvironment.getApplication(),
                new FavData("Office", "9 Link Road, Malad, Mumbai", 19.18, 72.84));
        FavAddressActivity favourites = open();

        // Office was added after Home, so row 0 of the newest-first list is Office, which the
        // store holds at index 1. Editing row 0 therefore renames Office to Work and keeps its
        // address.
        row(favourites, 0).findViewById(R.id.editBtn).performClick();
        ((EditText) shadowOf(dialog()).getView().findViewById(R.id.editName)).setText("Work");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Work", stored().get(1).getFavName());
        assertEquals("9 Link Road, Malad, Mumbai", stored().get(1).getFavAddress());

        // Row 1 is Home, so deleting it leaves only Work in the store, now at index 0.
        row(favourites, 1).findViewById(R.id.DeleteBtn).performClick();
        assertEquals(1, stored().size());
        assertEquals("Work", stored().get(0).getFavName());

        ListView list = favourites.findViewById(R.id.FavData);
        // Picking row 0 sets RESULT_OK with the row's address under "favAdd" and finishes the
        // screen.
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(favourites).getResultCode());
        Intent picked = shadowOf(favourites).getResultIntent();
        assertEquals("9 Link Road, Malad, Mumbai", picked.getStringExtra("favAdd"));
        assertTrue(favourites.isFinishing());
    }

    @Test
    public void firstOpenRebuildsTheTable() {
        // No setFavData(true) here. The row is seeded before the first open, and the test expects
        // the flag to be set afterwards with the seeded row still listed.
        new FavDataHelper().addData(RuntimeEnvironment.getApplication(), new FavData("Home", HERE, 19.1364, 72.8296));
        FavAddressActivity favourites = open();
        assertTrue(prefs().getFavData());
        assertEquals(1, stored().size());
        assertEquals("Home", favourites.favDatas.get(0).getFavName());
    }
}
