/*
 * Shows the offer chosen in the find-tickets wizard and starts its purchase. onCreate reads the
 * offer as JSON from the "selectedOffer" extra, but only for the event header. Section, row,
 * quantity and price come from the FindTicketOptions singleton. Buy passes the same JSON on: first
 * through authenticateRedirectIntent for the marketplace account, then to the purchase screen if
 * the phone is verified, otherwise to phone confirmation.
 */
package com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.core.models.flashseats.Event;
import com.belrelia.sdk.core.models.flashseats.FindTicketOptions;
import com.belrelia.sdk.core.models.flashseats.Offer;
import com.belrelia.sdk.core.models.flashseats.OfferList;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.FlashSeatsActivity;
import com.belrelia.sdk.ui.enums.AuthType;
import com.belrelia.sdk.ui.fragments.EventDetailsFragment;
import com.google.gson.Gson;

/**
 * The chosen listing before buying: section, row, quantity and price per ticket. Buy needs the
 * marketplace sign-in and a verified phone number.
 */
public class ReviewSeatsActivity extends FlashSeatsActivity {

    /**
     * The selected offer as Gson JSON, kept unchanged so it can be forwarded as the
     * "selectedOffer" extra; null when the extra is missing.
     */
    private String offerJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_seats);

        offerJson = getIntent().getStringExtra("selectedOffer");
        FindTicketOptions options = FindTicketOptions.getInstance();
        // The wizard must already hold a selected offer list, since its section, row and ask price
        // fill the fields below; a price of 12.5 shows as $12.50.
        OfferList offerList = options.getSelectedOfferList();

        if (offerJson != null) {
            // Only the offer's event is used from this JSON; the listing fields shown below do not
            // come from it.
            Event event = new Gson().fromJson(offerJson, Offer.class).getEvent();
            EventDetailsFragment eventDetailsFragment = (EventDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.event_details_fragment);
            if (eventDetailsFragment != null) {
                eventDetailsFragment.setEventData(event.getName(), event.getVenueName(), event.getLocalStartDateTime(), event.getTimeZoneAbbr(), false);
            }
        }

        ((TextView) findViewById(R.id.txtSection)).setText(offerList.sectionName);
        ((TextView) findViewById(R.id.txtRow)).setText(offerList.rowName);
        ((TextView) findViewById(R.id.txtQuantity)).setText(String.valueOf(options.getSelectedQuantity()));
        ((TextView) findViewById(R.id.txtPricePerTicket)).setText(String.format("$%.2f", offerList.askPrice));

        findViewById(R.id.btnBuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });

        setTrackPageName("fs review seats");
        setTrackPageType("fs purchase flow");
    }

    private void buy() {
        Intent purchaseIntent = new Intent(this, PurchaseTicketsActivity.class);
        purchaseIntent.putExtra("selectedOffer", offerJson);
        // On false the method stops without starting either screen.
        if (!authenticateRedirectIntent(AuthType.FLASHSEATS, purchaseIntent)) {
            return;
        }
        // Read only after the auth check passes; both branches carry the same offer JSON.
        if (UserManager.getInstance().getUser().isPhoneVerified()) {
            startActivity(purchaseIntent);
        } else {
            Intent confirmPhoneIntent = new Intent(this, ConfirmPhoneNumberActivity.class);
            confirmPhoneIntent.putExtra("selectedOffer", offerJson);
            startActivity(confirmPhoneIntent);
        }
    }
}
