/*
 * Holds the find-tickets state in one eagerly created instance shared by every caller, so any
 * screen that reads it sees what another one set. The constructor calls reset, so a fresh instance
 * and a reset one look alike. The ranges and lists change only through their setters, and the
 * buyer's choices through theirs.
 */
package com.belrelia.sdk.core.models.flashseats;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of the find-tickets wizard for the event being bought: the ranges the offer
 * listings allow, what the buyer picked, and the listing and total price of the purchase. One
 * shared instance; reset() starts a new search.
 */
public class FindTicketOptions {

    private static final FindTicketOptions instance = new FindTicketOptions();

    private List<OfferList> offerLists;
    private float maxQuantity;
    private float minPrice;
    private float maxPrice;
    private List<Section> sections;

    private int selectedQuantity;
    private float selectedPrice;
    private OfferList selectedOfferList;
    private float totalPrice;

    private FindTicketOptions() {
        reset();
    }

    public static FindTicketOptions getInstance() {
        return instance;
    }

    /**
     * Clears the ranges and choices; the quantity starts at one ticket.
     */
    public void reset() {
        offerLists = new ArrayList<>();
        maxQuantity = 0;
        minPrice = 0;
        maxPrice = 0;
        sections = new ArrayList<>();
        // The quantity starts at 1 while every price and range starts at 0.
        selectedQuantity = 1;
        selectedPrice = 0;
        selectedOfferList = null;
        totalPrice = 0;
    }

    public List<OfferList> getOfferLists() {
        return offerLists;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show here;
     * setSections does the same.
     */
    public void setOfferLists(List<OfferList> offerLists) {
        this.offerLists = offerLists;
    }

    public float getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(float maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }

    /**
     * All sections of the event's listings; the first entry stands for "all sections".
     */
    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    /**
     * The sections the buyer ticked, in list order.
     */
    public List<Section> getSelectedSections() {
        // A new list on every call, so changing it does not change the sections.
        List<Section> selectedSections = new ArrayList<>();
        // Needs sections to be non-null; reset leaves an empty list, which gives an empty result.
        for (Section section : sections) {
            // Boolean.TRUE.equals treats a null isSelected as not ticked, so sections never marked
            // are skipped rather than throwing.
            if (Boolean.TRUE.equals(section.getIsSelected())) {
                selectedSections.add(section);
            }
        }
        return selectedSections;
    }

    public int getSelectedQuantity() {
        return selectedQuantity;
    }

    public void setSelectedQuantity(int selectedQuantity) {
        this.selectedQuantity = selectedQuantity;
    }

    /**
     * The highest price per ticket the buyer accepts.
     */
    public float getSelectedPrice() {
        return selectedPrice;
    }

    public void setSelectedPrice(float selectedPrice) {
        this.selectedPrice = selectedPrice;
    }

    public OfferList getSelectedOfferList() {
        return selectedOfferList;
    }

    public void setSelectedOfferList(OfferList selectedOfferList) {
        this.selectedOfferList = selectedOfferList;
    }

    /**
     * The purchase total with fees and tax, from the buyer fee reply.
     */
    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }
}
