/*
 * Groups string keys and values shared by the SDK screens into nested constant classes, so the
 * sender and the receiver of an extra use the same text.
 */
package com.belrelia.sdk.ui;

/**
 * Keys and values shared by the SDK screens.
 */
public final class UIConstants {

    /**
     * Private, so this holder class is never instantiated.
     */
    private UIConstants() {
    }

    /**
     * Intent extras that carry tickets between the marketplace screens.
     */
    public static final class ticket {
        /**
         * The same constant is used both to put and to read an extra, so changing its text changes
         * both sides together.
         */
        public static final String SELECTED_TICKET_IDS = "selectedTicketIds";
        public static final String TICKET_LISTING = "ticketListing";
    }

    /**
     * Keys of the recipient details form.
     */
    public static final class UserDetails {
        public static final String FIRST_NAME = "firstName";
        public static final String LAST_NAME = "lastName";
        public static final String EMAIL_ADDRESS = "emailAddress";
        public static final String ADDITIONAL_INFO = "additionalInfo";
    }

    public static final class ButtonSettings {
        /** Alpha of a button that can't be pressed yet. */
        public static final float BUTTON_DISABLED_ALPHA = 0.5f;
    }
}
