// Stand-in for the app's backend server, for tests and the start command: the payment provider.
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The card/PayPal processor behind the purchase endpoints. It refuses every charge unless a test
 * switches it on with setApproved(true); BackendServer.reset() switches it off again and forgets
 * the recorded charges.
 */
public final class Billing {
    /** One attempted charge, as the purchase endpoints passed it. */
    public static final class Charge {
        public final int orderId;
        public final BigDecimal amount;
        public final String currency;
        public final String method;
        public final boolean approved;

        Charge(int orderId, BigDecimal amount, String currency, String method, boolean approved) {
            this.orderId = orderId;
            this.amount = amount;
            this.currency = currency;
            this.method = method;
            this.approved = approved;
        }

        @Override
        public String toString() {
            return method + " " + amount + " " + currency + " for order " + orderId + (approved ? " approved" : " refused");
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

    public static boolean isApproved() {
        return approved;
    }

    /** Every charge attempted since the last reset, approved or not. */
    public static List<Charge> charges() {
        synchronized (CHARGES) {
            return new ArrayList<>(CHARGES);
        }
    }

    public static void reset() {
        approved = false;
        CHARGES.clear();
    }

    /** Records the attempt and answers whether the money was taken. */
    static boolean charge(int orderId, BigDecimal amount, String currency, String method) {
        boolean ok = approved;
        CHARGES.add(new Charge(orderId, amount, currency, method, ok));
        return ok;
    }
}
