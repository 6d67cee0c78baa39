/*
 * Checks the service grid in WHActivity and the rate lookup in RateCardActivity. pick() opens the
 * chooser behind a control and clicks an entry; the screen then shows the rate for the chosen
 * city, service and sub-service. In rateCardFetchesEachPickedPair each assertion depends on the
 * picks made before it.
 */
package com.ixrerix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import Infrastructure.MyTextView;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;

import standin.WebServiceStandIn;

public class ServicesTest extends ScreenTestBase {

    @Test
    public void gridShowsTheSixCategories() {
        WHActivity services = launch(WHActivity.class);
        GridView grid = services.findViewById(R.id.gridMenu);
        assertEquals(6, grid.getAdapter().getCount());
        // Position 3 is expected to be the plumbing cell. getCreatedFromResId checks that the
        // image came from that exact drawable, not merely that an image is present.
        View cell = grid.getAdapter().getView(3, null, grid);
        assertEquals("Plumbing", ((MyTextView) cell.findViewById(R.id.item_text)).getText().toString());
        ImageView image = cell.findViewById(R.id.item_image);
        assertEquals(R.drawable.plumber, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /** Opens the pick dialog behind the control and picks the entry at position. */
    static void pick(RateCardActivity rateCard, int control, int position) {
        // click() already idles; the second idle delivers the rate loaded after the pick.
        click(rateCard, control);
        shadowOf(dialog()).clickOnItem(position);
        idle();
    }

    @Test
    public void rateCardFetchesEachPickedPair() {
        RateCardActivity rateCard = launch(RateCardActivity.class);
        assertEquals("250", text(rateCard, R.id.serRateRs1));

        // Switching the city to index 1 leaves the shown rate at 250.
        pick(rateCard, R.id.rateCardCity, 1);
        assertEquals("Delhi", text(rateCard, R.id.cityNameRate));
        assertEquals("250", text(rateCard, R.id.serRateRs1));

        // Picking a service also resets the sub-service to that service's first entry, whose rate
        // is then shown.
        pick(rateCard, R.id.rateCardService, 1);
        assertEquals("Cleaning", text(rateCard, R.id.servNameRate));
        assertEquals("Sofa", text(rateCard, R.id.subServNameRate));
        assertEquals("699", text(rateCard, R.id.serRateRs1));

        pick(rateCard, R.id.rateCardSubService, 3);
        assertEquals("FLAT-3/4BHK", text(rateCard, R.id.subServNameRate));
        assertEquals("3999", text(rateCard, R.id.serRateRs1));

        // With the service stopped, the lookup fails and the screen shows "No Data Found" where
        // the rate goes.
        WebServiceStandIn.stop();
        pick(rateCard, R.id.rateCardSubService, 0);
        assertEquals("No Data Found", text(rateCard, R.id.serRateRs1));
    }

    @Test
    public void pairWithoutRateShowsNoData() {
        RateCardActivity rateCard = launch(RateCardActivity.class);
        // A pair the service holds no rate for shows the same text as a failed lookup.
        pick(rateCard, R.id.rateCardService, 2);
        assertEquals("150", text(rateCard, R.id.serRateRs1));
        pick(rateCard, R.id.rateCardSubService, 1);
        assertEquals("Outstation", text(rateCard, R.id.subServNameRate));
        assertEquals("No Data Found", text(rateCard, R.id.serRateRs1));
    }
}
