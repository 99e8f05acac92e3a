/*
 * Split rules a seller can pick, each carrying the label its toString returns for a spinner; for
 * example, SELLALLTICKETSTOGETHER shows "Sell all tickets together".
 */
package com.belrelia.sdk.ui.enums;

/**
 * How a listing may be split when sold; toString gives the text of the sell form's spinner.
 */
public enum SplitTicketOption {
    SELLANYNUMBEROFTICKETS("Sell any number of tickets"),
    SELLALLTICKETSTOGETHER("Sell all tickets together"),
    SELLONLYEVENNUMBEROFTICKETS("Sell only an even number of tickets");

    private final String text;

    SplitTicketOption(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
