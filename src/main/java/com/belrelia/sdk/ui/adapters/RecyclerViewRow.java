/*
 * Mutable row model pairing a RecyclerViewRowType with untyped row data and a selection flag that
 * starts false; type and data stay null until they are set.
 */
package com.belrelia.sdk.ui.adapters;

import com.belrelia.sdk.ui.enums.RecyclerViewRowType;

public class RecyclerViewRow {
  private RecyclerViewRowType type;
  private boolean selected = false;
  private Object rowData;

  public Object getRowData() {
    return rowData;
  }

  public RecyclerViewRowType getType() {
    return type;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setRowData(Object rowData) {
    this.rowData = rowData;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public void setType(RecyclerViewRowType type) {
    this.type = type;
  }
}
