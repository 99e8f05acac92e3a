/*
 * Pairs an Integer row type code with an untyped content object for one list row.
 */
package com.belrelia.sdk.ui.adapters;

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
