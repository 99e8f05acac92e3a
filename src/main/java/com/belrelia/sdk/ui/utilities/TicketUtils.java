/*
 * Builds display strings for a group of tickets: a shared row, a shared section, or a seat range.
 * Row and section scan the list and fall back to a localized word once two values differ. The seat
 * range sorts a copy with compareSeats and joins the first and last seats.
 */
package com.belrelia.sdk.ui.utilities;

import android.content.Context;

import com.belrelia.sdk.core.models.flashseats.Ticket;
import com.belrelia.sdk.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Ticket Utilities
 */
public class TicketUtils {

    /**
     * Get row
     *
     * @param ticketList ticket list
     * @param context    context
     * @return row
     */
    public static String getRow(List<Ticket> ticketList, Context context) {
        String row = "";
        String nextRow;
        Boolean hasMultipleRows = false;

        for (Ticket ticket : ticketList) {
            nextRow = String.valueOf(ticket.getRow());

            // The empty-string start skips the first comparison. Example: rows A, A, B give the
            // "multiple" string, A, A give "A", and an empty list gives "".
            if (!row.isEmpty() && !row.equals(nextRow)) {
                hasMultipleRows = true;
            }

            row = nextRow;
        }

        if (hasMultipleRows) {
            row = context.getString(R.string.multiple);
        }

        return row;
    }

    /**
     * Gets the seat range
     */
    public static String getSeatRange(List<Ticket> ticketList) {
        String range;

        ticketList = new ArrayList<>(ticketList);
        Collections.sort(ticketList, new Comparator<Ticket>() {
            @Override
            public int compare(Ticket ticket1, Ticket ticket2) {
                // Numeric seats compare by value, so "9" sorts before "10"; a copy is sorted,
                // leaving the caller's list in its order.
                return compareSeats(ticket1.getSeat(), ticket2.getSeat());
            }
        });

        // An empty list has no element 0, so at least one ticket is required.
        range = ticketList.get(0).getSeat();

        if (ticketList.size() > 1) {
            // Only the ends are shown, so seats 1 and 5 give "1-5" even with nothing between them.
            range += "-" + ticketList.get(ticketList.size() - 1).getSeat();
        }

        return range;
    }

    private static int compareSeats(String seat1, String seat2) {
        // The 18-digit limit keeps every numeric seat within long range.
        boolean numeric1 = seat1.matches("\\d{1,18}");
        boolean numeric2 = seat2.matches("\\d{1,18}");
        if (numeric1 && numeric2) {
            return Long.valueOf(seat1).compareTo(Long.valueOf(seat2));
        }
        if (numeric1 != numeric2) {
            // Numeric seats sort before others, so "7" comes before "A". Two non-numeric seats
            // compare as plain strings.
            return numeric1 ? -1 : 1;
        }
        return seat1.compareTo(seat2);
    }

    /**
     * Get section
     *
     * @param ticketList ticket list
     * @param context    context
     * @return section
     */
    public static String getSection(List<Ticket> ticketList, Context context) {
        String section = "";
        String nextSection;
        Boolean hasMultipleSections = false;

        for (Ticket testTicket : ticketList) {
            nextSection = String.valueOf(testTicket.getSection());

            if (!section.isEmpty() && !section.equals(nextSection)) {
                hasMultipleSections = true;
            }

            section = nextSection;
        }

        if (hasMultipleSections) {
            // Works like getRow, with the split-sections string as the fallback.
            section = context.getString(R.string.split_sections);
        }

        return section;
    }
}
