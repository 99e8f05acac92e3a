package com.belrelia.sdk.ui.models.flashseats;

import com.belrelia.sdk.core.models.BaseModel;

/**
 * Recipient Details model
 */
public class RecipientDetails extends BaseModel {

    /**
     * Holds the person a transfer is addressed to; no field is checked or trimmed here, so any may
     * be null or empty.
     */
    private String firstname;
    private String lastName;
    private String email;
    private String message;

    /**
     * Constructor
     *
     * @param firstname  first name
     * @param lastName   last name
     * @param email      email
     * @param message    message
     */
    public RecipientDetails(String firstname, String lastName, String email, String message) {
        // Stored exactly as passed; validation, such as FormValidator.isValidEmail, has to happen
        // before construction.
        this.firstname = firstname;
        this.lastName = lastName;
        this.email = email;
        this.message = message;
    }

    /**
     * Get email
     *
     * @return email
     */
    public String getEmail() {
        return email;
    }

    /**
     * Get first name
     *
     * @return first name
     */
    public String getFirstname() {
        return firstname;
    }

    /**
     * Get last name
     *
     * @return last name
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Get Message
     *
     * @return message
     */
    public String getMessage() {
        return message;
    }
}
