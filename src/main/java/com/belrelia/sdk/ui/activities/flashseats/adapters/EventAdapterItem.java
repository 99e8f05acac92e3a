/*
 * Pairs a view-type code with untyped content; adapters cast the content back according to the
 * type they stored.
 */
package com.belrelia.sdk.ui.activities.flashseats.adapters;

public class EventAdapterItem {
    private Object content;
    private Integer type;

    public EventAdapterItem(Integer type, Object content) {
        this.content = content;
        this.type = type;
    }

    public Object getContent() {
        return content;
    }

    public Integer getType() {
        return type;
    }
}
