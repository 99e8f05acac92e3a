/*
 * Builds a scan code that changes every minute for the signed-in user. flashIdForMemberId reads
 * the user from UserManager and the clock from DateUtils on each call. signature turns an
 * HMAC-SHA256 over the member id and minute, keyed with the user's mobile id, into six digits that
 * are appended to the payload.
 */
package com.belrelia.sdk.core.managers.flashseats;

import com.belrelia.sdk.core.models.flashseats.User;
import com.belrelia.sdk.core.utils.DateUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes the Mobile ID the venue scans to let the signed-in member in. It changes every minute: the
 * member id and the current minute, signed with the member's mobile id, so a copy of an old code
 * stops working.
 */
public class MobileIdManager {

    /**
     * One minute in ticks of 100 ns, the unit of DateUtils.getTicksForCurrentDate.
     */
    private static final long TICKS_PER_PERIOD = 60L * 1000L * 10000L;

    private static final String ALGORITHM = "HmacSHA256";

    /**
     * The value to encode in the QR code, "memberId:period:code", e.g. "1234:63712345678:042917".
     * Needs a signed-in user.
     */
    public String flashIdForMemberId() {
        User user = UserManager.getInstance().getUser();
        // Integer division floors the ticks to whole minutes, e.g. 637123456789999999 / 600000000
        // = 1061872427, so every call within one minute gives the same period.
        long period = DateUtils.getTicksForCurrentDate() / TICKS_PER_PERIOD;
        String payload = String.format(Locale.ROOT, "%d:%d", user.getMemberId(), period);
        // %06d pads to six digits, e.g. 42917 becomes 042917, and Locale.ROOT keeps ASCII digits
        // whatever the device locale.
        return String.format(Locale.ROOT, "%s:%06d", payload, signature(user.getMobileId(), payload));
    }

    /**
     * Six digits of the HMAC of the payload, keyed with the mobile id.
     */
    private int signature(String mobileId, String payload) {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(mobileId.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            byte[] hash = mac.doFinal(payload.getBytes(StandardCharsets.UTF_8));

            // The low four bits of the last byte pick a start from 0 to 15; a SHA-256 hash has 32
            // bytes, so the four bytes read from there always exist.
            int offset = hash[hash.length - 1] & 0x0f;
            // Masking the first byte with 0x7f clears the sign bit, so binary is never negative
            // and the remainder below lies from 0 to 999999.
            int binary = ((hash[offset] & 0x7f) << 24)
                    | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8)
                    | (hash[offset + 3] & 0xff);
            return binary % 1000000;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(ALGORITHM + " is not available", e);
        }
    }
}
