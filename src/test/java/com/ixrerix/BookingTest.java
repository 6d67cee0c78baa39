/*
 * Drives the booking screens from start to finish: the bookings list with its All, Upcoming and
 * Completed tabs, opening a row's detail, and cancelling and rescheduling through the detail's
 * dialogs. A test signs in, launches the list and reaches a detail the way a row click does. After
 * a change on the server, bookings() reads the user's bookings back from the service so the stored
 * JSON can be checked.
 */
package com.ixrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Utility.BookingList;
import Utility.RequestMethod;
import Utility.RestWebServiceClient;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class BookingTest extends ScreenTestBase {

    /**
     * Reduces bookings to their ids in list order, so a whole tab is compared in one assertion.
     */
    static List<String> ids(List<BookingList> bookings) {
        List<String> ids = new ArrayList<>();
        for (BookingList booking : bookings) {
            ids.add(booking.getBookID());
        }
        return ids;
    }

    /**
     * Fetches the signed-in test user's bookings as raw JSON, or null if the GET fails; tests
     * search it for exact runs of fields.
     */
    static String bookings() {
        RestWebServiceClient client = new RestWebServiceClient(
                "https://service.example/service.svc/getserviceBookings/" + EMAIL);
        client.Execute(RequestMethod.GET);
        return client.getResponse();
    }

    /** Opens the detail of the booking at position of the All tab, as its row does. */
    static BookingActivity openDetail(int position) {
        signIn(EMAIL, PASSWORD);
        MyBookingActivity list = launch(MyBookingActivity.class);
        ListView rows = list.findViewById(R.id.BookingData);
        // Position doubles as the row id; the list starts the detail for a result, and that intent
        // is taken from the shadow and launched so the detail gets the same extras.
        rows.performItemClick(null, position, position);
        Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
        return launch(BookingActivity.class, detail);
    }

    @Test
    public void myBookingsTabs() {
        signIn(EMAIL, PASSWORD);
        MyBookingActivity list = launch(MyBookingActivity.class);
        // The All tab holds all six bookings, ids in descending order.
        assertEquals(List.of("1006", "1005", "1004", "1003", "1002", "1001"), ids(list.filteredList));
        ListView rows = list.findViewById(R.id.BookingData);
        View row = rows.getAdapter().getView(0, null, rows);
        // A row joins time, category, subcategory and date in one line.
        assertEquals("6:30PM, Services, Pest control Service Mon,01 Dec 2025",
                ((android.widget.TextView) row.findViewById(R.id.txtbook)).getText().toString());

        click(list, R.id.UpBooking);
        // Upcoming keeps only 1005 and 1002, and the selector marker moves from the first tab to
        // the second.
        assertEquals(List.of("1005", "1002"), ids(list.filteredList));
        assertEquals(View.VISIBLE, list.findViewById(R.id.sel2).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.sel1).getVisibility());

        click(list, R.id.CompBooking);
        // Completed holds 1006 and 1001, so 1004 and 1003 appear in neither tab.
        assertEquals(List.of("1006", "1001"), ids(list.filteredList));
        assertEquals(View.INVISIBLE, list.findViewById(R.id.NoData).getVisibility());

        // Checks that the upcoming filter gives the same two bookings under a French default
        // locale.
        Locale.setDefault(Locale.FRENCH);
        click(list, R.id.UpBooking);
        assertEquals(List.of("1005", "1002"), ids(list.filteredList));
    }

    @Test
    public void emptyListShowsNoData() {
        // This account has no bookings, so the empty-state view shows and the list is hidden.
        signIn("ravi@example.com", "secret2");
        MyBookingActivity list = launch(MyBookingActivity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.NoData).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.BookingData).getVisibility());
    }

    @Test
    public void rowOpensDetailAndACancelReloadsTheList() {
        signIn(EMAIL, PASSWORD);
        MyBookingActivity list = launch(MyBookingActivity.class);
        click(list, R.id.UpBooking);
        ListView rows = list.findViewById(R.id.BookingData);
        // Row 1 of the Upcoming tab is booking 1002.
        rows.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult detail = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(BookingActivity.class, classOf(detail.intent));
        assertEquals("1002", detail.intent.getStringExtra("sID"));
        // The detail receives time and date joined as "time on date", plus the status text.
        assertEquals("4:30PM on Fri,15 Mar 2030", detail.intent.getStringExtra("sDateTime"));
        assertEquals("Pending", detail.intent.getStringExtra("sResStatus"));

        // The cancel is made straight on the service; returning RESULT_OK from the detail must
        // make the list fetch again and show it.
        Utility.WebService.POST("https://serviceapp.example/service.svc/cancelBooking",
                "{\"bookID\":\"1002\",\"cancelComment\":\"Changed my mind\"}");
        shadowOf(list).receiveResult(detail.intent, Activity.RESULT_OK, new Intent());
        idle();
        // After the reload the All tab is selected again, and 1002, fifth in it, reads Cancel.
        assertEquals(View.VISIBLE, list.findViewById(R.id.sel1).getVisibility());
        assertEquals("Cancel", list.filteredList.get(4).getResStatus());
    }

    @Test
    public void detailShowsBookingAndMap() {
        // All-tab position 4 is booking 1002, a pending Cleaning / Sofa booking.
        BookingActivity detail = openDetail(4);
        // The stored address "12 Palm Court, Andheri West, Mumbai" splits after its first comma
        // over the two lines.
        assertEquals("12 Palm Court", text(detail, R.id.location_txt1));
        assertEquals("Andheri West, Mumbai", text(detail, R.id.location_txt2));
        assertEquals("Cleaning", text(detail, R.id.dName));
        assertEquals("Sofa", text(detail, R.id.subCatName));
        ImageView category = detail.findViewById(R.id.catImage);
        // The category picks the icon; Cleaning shows cleaning_icon.
        assertEquals(R.drawable.cleaning_icon, shadowOf(category.getDrawable()).getCreatedFromResId());
        Bitmap map = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.mapBooking)).getDrawable()).getBitmap();
        // The map image is a 550 × 300 bitmap.
        assertEquals(550, map.getWidth());
        assertEquals(300, map.getHeight());

        // Position 0 (1006) is completed and position 2 (1004) cancelled; their cancel button
        // shows that state instead.
        assertEquals("Completed", text(openDetail(0), R.id.dCancel));
        BookingActivity cancelled = openDetail(2);
        assertEquals("Cancelled", text(cancelled, R.id.dCancel));
        click(cancelled, R.id.dCancel);
        // On a cancelled booking the button opens no dialog.
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void pendingBookingIsCancelled() {
        BookingActivity detail = openDetail(4);
        click(detail, R.id.dCancel);
        // Cancelling first asks for a reason from four choices; picking index 2 sends the cancel.
        assertEquals(4, dialog().getListView().getAdapter().getCount());
        shadowOf(dialog()).clickOnItem(2);
        idle();
        assertEquals("Your booking is cancelled", dialogMessage());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Cancelled", text(detail, R.id.dCancel));
        // The stored booking keeps all its other fields and only its status becomes Cancel.
        assertTrue(bookings().contains("\"bookID\":\"1002\",\"catID\":\"2\",\"catName\":\"Cleaning\",\"subCatName\":\"Sofa\","
                + "\"address\":\"12 Palm Court, Andheri West, Mumbai\",\"latitude\":\"19.1364\",\"longitude\":\"72.8296\","
                + "\"dateSlot\":\"Fri,15 Mar 2030\",\"timeSlot\":\"4:30PM\",\"resStatus\":\"Cancel\""));

        // Leaving after a change returns RESULT_OK, which the list test above uses to trigger a
        // reload.
        detail.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    /** Opens the reschedule picker on detail, sets the slot and presses Done. */
    static void reschedule(BookingActivity detail, int year, int month, int day, int hour, int minute) {
        click(detail, R.id.reSchedule);
        // The dialog's view holds a DatePicker and then a TimePicker as its first two children;
        // the month is zero-based as in Calendar.
        LinearLayout pickers = (LinearLayout) shadowOf(dialog()).getView();
        ((DatePicker) pickers.getChildAt(0)).updateDate(year, month, day);
        TimePicker time = (TimePicker) pickers.getChildAt(1);
        time.setCurrentHour(hour);
        time.setCurrentMinute(minute);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void bookingIsRescheduled() {
        BookingActivity detail = openDetail(4);
        // Next year keeps the chosen date in the future whenever the test runs.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        reschedule(detail, nextYear, Calendar.MARCH, 18, 15, 30);
        assertEquals("Booking Confirmed", shadowOf(dialog()).getTitle().toString());
        // The detail shows 12-hour time then day and month, so 15:30 on 18 March reads "3:30PM,18
        // Mar".
        assertEquals("3:30PM,18 Mar", text(detail, R.id.time_txt1));
        Calendar picked = Calendar.getInstance();
        picked.set(nextYear, Calendar.MARCH, 18);
        // The service stores the new date as weekday, comma, space, day, month and year, so the
        // weekday is worked out with the same default locale.
        String weekday = new java.text.SimpleDateFormat("EEE").format(picked.getTime());
        assertTrue(bookings().contains("\"dateSlot\":\"" + weekday + ", 18 Mar " + nextYear + "\",\"timeSlot\":\"3:30PM\""));

        // Hour 12 prints as 12:30PM and, below, hour 0 as 12:30AM: the two edges of 12-hour time.
        reschedule(detail, nextYear, Calendar.MARCH, 10, 12, 30);
        assertEquals("12:30PM,10 Mar", text(detail, R.id.time_txt1));
        assertTrue(bookings().contains("\"timeSlot\":\"12:30PM\""));

        reschedule(detail, nextYear, Calendar.MARCH, 11, 0, 30);
        assertEquals("12:30AM,11 Mar", text(detail, R.id.time_txt1));
    }

    @Test
    public void rescheduleTooSoonOrFailing() {
        BookingActivity detail = openDetail(4);
        Calendar now = Calendar.getInstance();
        // The start of the current hour is less than two hours away, so that slot is refused with
        // a message.
        reschedule(detail, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE),
                now.get(Calendar.HOUR_OF_DAY), 0);
        assertTrue(dialogMessage().startsWith("we will need minimum 2 hrs"));
        // The first half-hour slot at least two hours ahead is taken.
        Calendar slot = Calendar.getInstance();
        // Adding 149 minutes and then rounding the minute down to 0 or 30 gives the earliest
        // half-hour slot at least 120 minutes ahead: at 10:07 it is 12:36, rounded to 12:30, 143
        // minutes away; at 10:00 it is 12:29, rounded to 12:00, exactly 120.
        slot.add(Calendar.MINUTE, 120 + 29);
        reschedule(detail, slot.get(Calendar.YEAR), slot.get(Calendar.MONTH), slot.get(Calendar.DATE),
                slot.get(Calendar.HOUR_OF_DAY), slot.get(Calendar.MINUTE) / 30 * 30);
        assertEquals("Booking Confirmed", shadowOf(dialog()).getTitle().toString());

        // A copy of the detail's intent with an id the service does not know makes the reschedule
        // fail on the server.
        Intent unknown = new Intent(detail.getIntent()).putExtra("sID", "9999");
        BookingActivity missing = launch(BookingActivity.class, unknown);
        reschedule(missing, now.get(Calendar.YEAR) + 1, Calendar.MARCH, 18, 15, 30);
        assertEquals("Oops! Looks like something went wrong.", dialogMessage());
        // The failed call must not have created a booking under that id.
        assertFalse(bookings().contains("9999"));
    }
}
