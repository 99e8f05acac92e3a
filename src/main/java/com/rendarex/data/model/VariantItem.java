/*
 * Pairs a display value with whether it can be chosen.
 */
package com.rendarex.data.model;

import lombok.Data;

@Data
public class VariantItem {

    private String value;
    private boolean available = true;

    public VariantItem(String value, boolean isAvailable) {
        this.value = value;
        this.available = isAvailable;
    }
}
