package com.belrelia.sdk.core.enums.flashseats;

/**
 * The mode of phone verification
 */
public enum PhoneVerificationType {


    /**
     * None, phone verification is not applicable
     */

    None(0),

    /**
     * The phone is verified using a text message
     */

    TextMessage(1),

    /**
     * The phone is verified using a voice call   
     */

    VoiceCall(2);

    private int val;

    PhoneVerificationType(int val) {
        this.val = val;
    }

    /**
     * Returns the constant whose code equals val; unknown codes fall back to None, so callers
     * cannot tell "unknown" from an explicit 0.
     */
    public static PhoneVerificationType getValue(int val) {
        for (int e = 0; e < PhoneVerificationType.values().length; e++) {
            if (PhoneVerificationType.values()[e].Compare(val)) {
                return PhoneVerificationType.values()[e];
            }
        }

        // default
        return PhoneVerificationType.None;
    }

    /**
     * Compares the wire code, which is independent of declaration order.
     */
    public boolean Compare(int val) {
        return this.val == val;
    }

    /**
     * Numeric code sent to or read from the service, e.g. VoiceCall gives 2.
     */
    public int getVal() {
        return this.val;
    }

}
