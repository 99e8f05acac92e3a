/*
 * A read-only model: name and selected have getters only, so code outside the class cannot change
 * them through it.
 */
package com.belrelia.sdk.ui.models.flashseats;

import com.belrelia.sdk.core.models.BaseModel;

/**
 * A way to reach the recipient of a transfer, shown as a row with a check mark.
 */
public class ContactMethod extends BaseModel {

    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
