// Stand-in for the ticketing servers, for tests and the start command: the payment processor.
package ticketserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Takes the money for marketplace purchases. It refuses every charge unless a test switches it on
 * with setApproved(true); TicketServer.reset() switches it off again and forgets the charges.
 */
public final class Billing {
    /** One attempted charge. */
    public static final class Charge {
        public final long memberId;
        public final long settlementMethodId;
        public final BigDecimal amount;
        public final boolean approved;

        Charge(long memberId, long settlementMethodId, BigDecimal amount, boolean approved) {
            this.memberId = memberId;
            this.settlementMethodId = settlementMethodId;
            this.amount = amount;
            this.approved = approved;
        }

        @Override
        public String toString() {
            return amount + " from member " + memberId + " (method " + settlementMethodId + ")" + (approved ? " approved" : " refused");
        }
    }

    private static volatile boolean approved;
    private static final List<Charge> CHARGES = Collections.synchronizedList(new ArrayList<>());

    private Billing() {
    }

    /** true: charges go through; false (the default): every charge is refused. */
    public static void setApproved(boolean value) {
        approved = value;
    }

    /** Every charge attempted since the last reset, approved or not. */
    public static List<Charge> charges() {
        synchronized (CHARGES) {
            return new ArrayList<>(CHARGES);
        }
    }

    static void reset() {
        approved = false;
        CHARGES.clear();
    }

    static boolean charge(long memberId, long settlementMethodId, BigDecimal amount) {
        // No money moves: the answer is just the switch that setApproved set, whatever the member,
        // method or amount, and the attempt is recorded either way, unlike a real processor, which
        // decides by the card or account being charged.
        boolean ok = approved;
        CHARGES.add(new Charge(memberId, settlementMethodId, amount, ok));
        return ok;
    }
}
