/*
 * Checks the on-device ORMLite stores through their helpers under Robolectric: bookings split into
 * completed and upcoming by their two flags, and modified favourites can be renamed and then
 * deleted by address.
 */
package DatabaseHelper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bookingStoreSplitsCompletedAndUpcoming() {
        BookingDataHelper helper = new BookingDataHelper();
        BookingData pending = new BookingData(false, false);
        helper.addData(context, pending);
        // The four rows cover every flag pair; the completed count of 1 shows that a row with both
        // flags set is not counted as completed.
        helper.addData(context, new BookingData(true, false));
        helper.addData(context, new BookingData(false, true));
        helper.addData(context, new BookingData(true, true));
        assertEquals(4, helper.getAllData(context).size());
        assertEquals(1, helper.getCompletedData(context).size());
        // addData must fill pending.id with the generated key, or this would compare against 0.
        assertEquals(pending.id, helper.getUpcomingData(context).get(0).id);

        BookingData done = new BookingData(true, false);
        // Sharing the id makes updateData overwrite the pending row instead of adding one;
        // upcoming then drops to 0, so a canceled-only row is not upcoming either.
        done.id = pending.id;
        helper.updateData(context, done);
        assertEquals(2, helper.getCompletedData(context).size());
        assertEquals(0, helper.getUpcomingData(context).size());
    }

    @Test
    public void modifiedFavouritesAreAddedUpdatedAndDeletedByAddress() {
        ModifiedFavDataHelper helper = new ModifiedFavDataHelper();
        helper.addData(context, new ModifiedFavData("Home", "12 Palm Court", 19.13, 72.82));
        // Two entries share an address, so the delete below must remove both and leave only the
        // third.
        helper.addData(context, new ModifiedFavData("Gym", "12 Palm Court", 19.13, 72.82));
        helper.addData(context, new ModifiedFavData("Office", "9 Link Road", 19.18, 72.84));

        // Index 2 depends on getAllData returning rows in insertion order.
        ModifiedFavData office = helper.getAllData(context).get(2);
        office.setFavName("Work");
        helper.updateModifiedData(context, office);
        assertEquals("Work", helper.getAllData(context).get(2).getFavName());

        helper.deleteModifiedFavData(context, "12 Palm Court");
        List<ModifiedFavData> left = helper.getAllData(context);
        assertEquals(1, left.size());
        assertEquals("Work", left.get(0).getFavName());
    }
}
