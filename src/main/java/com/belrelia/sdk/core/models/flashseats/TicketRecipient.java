/*
 * Holds the recipient of a ticket transfer: email address, first and last name, and the message
 * sent with the tickets. Each setter stores its value as given, with no check, so any field can be
 * null or empty until it is set.
 */
package com.belrelia.sdk.core.models.flashseats;

/**
 * The person tickets are transferred to, with the message sent along.
 */
public class TicketRecipient {

    private String emailAddress;
    private String firstName;
    private String lastName;
    private String message;

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
