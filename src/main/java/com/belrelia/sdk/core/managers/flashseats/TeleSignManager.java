/*
 * Generates a five-digit code, keeps it in the one shared instance and posts it with the phone
 * number to the TeleSign host. isValidCode later compares the user's entry against that kept
 * value. Only the most recently generated code matches, and a successful check does not clear it.
 */
package com.belrelia.sdk.core.managers.flashseats;

import android.net.Uri;

import com.belrelia.sdk.core.Callback;
import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.enums.TargetAPIType;
import com.belrelia.sdk.core.enums.flashseats.PhoneVerificationType;
import com.belrelia.sdk.core.events.HttpClientCallback;
import com.belrelia.sdk.core.exceptions.NetworkException;
import com.belrelia.sdk.core.http.HttpClientFactory;
import com.belrelia.sdk.core.http.HttpUtils;

import java.security.SecureRandom;
import java.util.HashMap;

/**
 * Checks the phone verification code the user types in against the code sent to their phone by
 * text message or voice call. The check runs on the device.
 */
public class TeleSignManager {

    private static final TeleSignManager instance = new TeleSignManager();

    /**
     * The code last sent to the user's phone; null until one is sent.
     */
    private Integer verificationCode;

    private TeleSignManager() {
    }

    public static TeleSignManager getInstance() {
        return instance;
    }

    /**
     * Makes a new five-digit code, keeps it and sends it to the phone through the TeleSign host, by
     * text message or by voice call.
     */
    public void sendCode(String phoneNumber, PhoneVerificationType type, final Callback callback) {
        // 10000 plus 0 to 89999 gives 10000 to 99999, always five digits; the code is stored
        // before the request, so it is the current code even if sending fails.
        verificationCode = 10000 + new SecureRandom().nextInt(90000);
        // Uri.encode escapes the number for the form body, e.g. "+1 555" becomes "%2B1%20555".
        String body = "phone_number=" + Uri.encode(phoneNumber) + "&verify_code=" + verificationCode;
        HashMap<String, Object> headers = new HashMap<String, Object>() {{
            put("Content-Type", "application/x-www-form-urlencoded");
        }};
        String url = HttpUtils.getHost(Settings.getInstance().getApiEnvironment(), TargetAPIType.TargetAPITypeTeleSign);
        // Any type other than VoiceCall, null included, goes to the SMS path.
        HttpClientFactory.create(url).post(type == PhoneVerificationType.VoiceCall ? "v1/verify/call" : "v1/verify/sms",
                null, headers, body, true, Object.class, new HttpClientCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        callback.onSuccess(o);
                    }

                    @Override
                    public void onFailure(NetworkException e) {
                        callback.onFailure(e);
                    }
                });
    }

    /**
     * True only when a code has been sent and the given code is that code.
     */
    public boolean isValidCode(int code) {
        // The null check must come first, since the comparison unboxes verificationCode and would
        // throw on null.
        return verificationCode != null && verificationCode == code;
    }
}
