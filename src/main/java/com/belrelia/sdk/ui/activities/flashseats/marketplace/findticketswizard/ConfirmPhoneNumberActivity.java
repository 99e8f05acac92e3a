/*
 * Sends a verification code to the entered phone number, then opens the code entry screen. Both
 * buttons go through showCodeVerification and differ only in the delivery type passed to
 * TeleSignManager.sendCode. The offer extra is carried forward so the next screen can continue the
 * purchase.
 */
package com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belrelia.sdk.core.Callback;
import com.belrelia.sdk.core.enums.flashseats.PhoneVerificationType;
import com.belrelia.sdk.core.managers.flashseats.TeleSignManager;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.FlashSeatsActivity;

/**
 * Asks for the phone number to verify before a purchase and how the code should come: by text
 * message or by voice call. The code is then typed in on the verification screen.
 */
public class ConfirmPhoneNumberActivity extends FlashSeatsActivity {

    private EditText txtPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_phone_number);
        txtPhoneNumber = (EditText) findViewById(R.id.txtPhoneNumber);

        findViewById(R.id.btnTextMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodeVerification(PhoneVerificationType.TextMessage);
            }
        });
        findViewById(R.id.btnVoiceCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodeVerification(PhoneVerificationType.VoiceCall);
            }
        });

        setTrackPageName("fs phone confirm");
        setTrackPageType("fs purchase flow");
    }

    private void showCodeVerification(final PhoneVerificationType type) {
        // An empty or spaces-only number is marked on the field, and no code is requested.
        if (txtPhoneNumber.getText().toString().trim().isEmpty()) {
            txtPhoneNumber.setError(getString(R.string.error_phone_number));
            return;
        }
        // The trimmed number is sent, so leading or trailing spaces never reach the request.
        TeleSignManager.getInstance().sendCode(txtPhoneNumber.getText().toString().trim(), type, new Callback() {
            @Override
            public void onSuccess(Object result) {
                Intent intent = new Intent(ConfirmPhoneNumberActivity.this, PhoneCodeVerificationActivity.class);
                // Passes the "selectedOffer" extra on unchanged, together with the value of the
                // delivery type, to the code screen.
                intent.putExtra("selectedOffer", getIntent().getStringExtra("selectedOffer"));
                intent.putExtra("phoneCodeVerificationType", type.getVal());
                startActivity(intent);
                // Finished, so Back from the code screen skips this one.
                finish();
            }

            @Override
            public void onFailure(Exception exception) {
                // On failure the user stays here and may try again or pick the other delivery
                // type.
                Toast.makeText(ConfirmPhoneNumberActivity.this, R.string.generic_message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
