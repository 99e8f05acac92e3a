package com.belrelia.sdk.core.managers.flashseats;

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
     * True only when a code has been sent and the given code is that code.
     */
    public boolean isValidCode(int code) {
        return verificationCode != null && verificationCode == code;
    }
}
