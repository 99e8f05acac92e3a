/*
 * Plain enum with no data. Declaration order defines the ordinal values, so reordering the
 * constants changes any use of ordinal().
 */
package com.rendarex.sdk.fragment.eventDetail;

/**
 * Ticket kinds offered by the ticket selection sheet; each one picks its own ticket URL of an
 * event date (alert, general, premium or suite).
 */
public enum TicketType {
  TICKET_ALERT,
  TICKET_NORMAL,
  TICKET_PREMIUM,
  TICKET_SUITE
}
