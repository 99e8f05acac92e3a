/*
 * Holds a section title and a selected flag, and can be cloned.
 */
package com.belrelia.sdk.core.models.flashseats;

public class Section implements Cloneable {
    private Boolean isSelected = false;
    private String sectionTitle;

    /**
     * Object.clone makes a shallow copy. Both fields hold immutable Boolean and String values, so
     * setting them on the copy leaves the original unchanged. Because this class implements
     * Cloneable, the catch branch is not reached.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This is not suppose to happen
            throw new Error("Not able to clone Sections");
        }
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setIsSelected(Boolean selected) {
        isSelected = selected;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }
}
