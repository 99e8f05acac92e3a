/*
 * Expiry choices for a listing, each carrying its spinner label, so an ArrayAdapter of the values
 * shows that text.
 */
package com.belrelia.sdk.ui.enums;

/**
 * When a listing expires; toString gives the text of the sell form's spinner.
 */
public enum ListExpireOption {
    ONEDAYFROMNOW("One day from now"),
    ONEWEEKFROMNOW("One week from now"),
    ONEDAYBEFOREEVENT("One day before the event"),
    ONEHOURBEFOREEVENT("One hour before the event"),
    ATEVENTSTARTTIME("At the event start time"),
    ONEHOURAFTEREVENTSTARTTIME("One hour after the event starts");

    /**
     * Returned by toString; for example, ONEWEEKFROMNOW shows as "One week from now".
     */
    private final String text;

    ListExpireOption(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
