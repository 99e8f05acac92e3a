/*
 * Takes the phone verification code the user enters before an offer purchase. onCreate decodes the
 * offer from intent JSON and reads the verification type from an int extra, which picks the banner
 * text. Next checks that the field is not empty, asks TeleSignManager whether the code is valid,
 * and on a match marks the current user as phone-verified and opens PurchaseTicketsActivity. The
 * different-phone link returns to ConfirmPhoneNumberActivity. Both exits pass the offer on as
 * JSON, finish this screen and start the next with FLAG_ACTIVITY_NO_HISTORY.
 */
package com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelia.sdk.core.analytics.AnalyticsUtils;
import com.belrelia.sdk.core.enums.flashseats.PhoneVerificationType;
import com.belrelia.sdk.core.managers.flashseats.TeleSignManager;
import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.core.models.flashseats.Event;
import com.belrelia.sdk.core.models.flashseats.Offer;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.FlashSeatsActivity;
import com.belrelia.sdk.ui.fragments.EventDetailsFragment;
import com.google.gson.Gson;

public class PhoneCodeVerificationActivity extends FlashSeatsActivity {

    private EditText txtVerificationCode;
    private Offer offer;
    private PhoneVerificationType selectedVerificationType;

    final View.OnClickListener btnNextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!validateFormData())
                return;

            // Only emptiness is checked beforehand; parseInt needs a plain integer, and "0421"
            // becomes 421, so leading zeros are lost before the check.
            String code = txtVerificationCode.getText().toString();
            TeleSignManager teleSignManager = TeleSignManager.getInstance();

            if(teleSignManager.isValidCode(Integer.parseInt(code)))
                showPurchaseTicketsActivity();
            else
                Toast.makeText(PhoneCodeVerificationActivity.this, getString(R.string.err_invalid_error_code), Toast.LENGTH_LONG).show();
        }
    };

    final View.OnClickListener txtUserDifferentPhoneListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent phoneVerificationIntent = new Intent(PhoneCodeVerificationActivity.this, ConfirmPhoneNumberActivity.class);
            Gson gson = new Gson();
            phoneVerificationIntent.putExtra("selectedOffer", gson.toJson(offer));
            phoneVerificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(phoneVerificationIntent);
            PhoneCodeVerificationActivity.this.finish();
        }
    };

    private void prepareForTracking() {
        setTrackPageName("fs phone verify");
        setTrackPageType("fs purchase flow");
        getTrackContextDataOnLoad().putAll(AnalyticsUtils.contextDataForEvent(offer.getEvent()));

        // Adds the step's event marker to the event context data already merged above.
        getTrackContextDataOnLoad().put("events", "event152");
    }

    private void setUpTopBannerText() {
        TextView tvTopBannerText = (TextView) findViewById(R.id.txtTopBanner);

        if(tvTopBannerText!=null)
        {
            // Stays empty when the type is neither text message nor voice call.
            String bannerText = "";

            switch (selectedVerificationType)
            {
                case TextMessage:
                    bannerText = getResources().getString(R.string.txt_banner_sms);
                    break;
                case VoiceCall:
                    bannerText = getResources().getString(R.string.txt_banner_voice_call);
                    break;
                default:
                    break;

            }

            tvTopBannerText.setText(bannerText);
        }
    }

    private void showPurchaseTicketsActivity() {

        // Sets the flag on the shared user object before moving on, and only after a code passes
        // the check.
        UserManager.getInstance().getUser().setPhoneVerified(true);
        Intent phoneVerificationIntent = new Intent(PhoneCodeVerificationActivity.this, PurchaseTicketsActivity.class);
        Gson gson = new Gson();
        phoneVerificationIntent.putExtra("selectedOffer", gson.toJson(offer));
        // Tells the purchase screen that it was reached through phone verification.
        phoneVerificationIntent.putExtra("showPhoneNumberVerificationBanner", true);
        phoneVerificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(phoneVerificationIntent);
        PhoneCodeVerificationActivity.this.finish();
    }

    private boolean validateFormData() {
        // Empty input puts an error on the field and stops the click handler, with no service
        // check.
        if (txtVerificationCode.getText().toString().length() == 0) {
            txtVerificationCode.setError(getString(R.string.error_phone_number));
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_code_verification);

        Gson gson = new Gson();
        // Requires the extra; Gson returns null for a null string, and the getEvent call below
        // would then throw.
        offer = gson.fromJson(getIntent().getStringExtra("selectedOffer"), Offer.class);
        // A missing extra falls back to 0 before getValue maps it.
        selectedVerificationType = PhoneVerificationType.getValue(getIntent().getIntExtra("phoneCodeVerificationType",0));
        // Must run after selectedVerificationType is set, because it switches on that value and a
        // null enum throws.
        setUpTopBannerText();

        Event event = offer.getEvent();

        // Update Event details
        EventDetailsFragment eventDetailsFragment = (EventDetailsFragment)getSupportFragmentManager().findFragmentById(R.id.event_details_fragment);

        if(eventDetailsFragment!=null)
            eventDetailsFragment.setEventData(event.getName(), event.getVenueName(), event.getLocalStartDateTime(), event.getTimeZoneAbbr(), false);

        txtVerificationCode = (EditText) findViewById(R.id.txtVerificationCode);

        Button btnNext = (Button)findViewById(R.id.btnNext);
        if(btnNext!=null)
            btnNext.setOnClickListener(btnNextClickListener);

        TextView txtUserDifferentPhone = (TextView) findViewById(R.id.txtUserDifferentPhone);
        if(txtUserDifferentPhone!=null)
            txtUserDifferentPhone.setOnClickListener(txtUserDifferentPhoneListener);

        prepareForTracking();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_fsmy_events, menu);
        return true;
    }
}
