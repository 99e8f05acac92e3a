package com.belrelia.sdk.ui.enums;

/**
 * Kind of a list row: a header, a data row or a footer.
 */
public enum RecyclerViewRowType {
    HEADER,
    ROW,
    FOOTER
}
