/*
 * A mutable bean filled field by field through setters. No setter checks or converts its value, so
 * whatever is set is kept exactly as given.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.belrelia.sdk.core.enums.flashseats.CardType;

/**
 * A payment card with its billing address, as added to the marketplace account. The state and
 * country are the ids from the marketplace's state and country lists.
 */
public class CreditCard {

    private String fullName;
    private CardType cardType;
    /**
     * Kept as text, so leading zeros and spacing survive as entered.
     */
    private String cardNumber;
    /**
     * Month and year are plain ints with no range check, and both stay 0 until set.
     */
    private int expMonth;
    private int expYear;
    /**
     * Text rather than a number, so a code like 012 keeps its leading zero.
     */
    private String securityCode;
    private String addressLineOne;
    private String addressLineTwo;
    private String city;
    private String zipCode;
    /**
     * Both ids stay 0 until set, and each refers to an entry of the marketplace lists, not to a
     * name.
     */
    private long stateId;
    private long countryId;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public int getExpMonth() {
        return expMonth;
    }

    public void setExpMonth(int expMonth) {
        this.expMonth = expMonth;
    }

    public int getExpYear() {
        return expYear;
    }

    public void setExpYear(int expYear) {
        this.expYear = expYear;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getAddressLineOne() {
        return addressLineOne;
    }

    public void setAddressLineOne(String addressLineOne) {
        this.addressLineOne = addressLineOne;
    }

    public String getAddressLineTwo() {
        return addressLineTwo;
    }

    public void setAddressLineTwo(String addressLineTwo) {
        this.addressLineTwo = addressLineTwo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public long getStateId() {
        return stateId;
    }

    public void setStateId(long stateId) {
        this.stateId = stateId;
    }

    public long getCountryId() {
        return countryId;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }
}
