/*
 * Picks a day-number suffix strategy by locale language; DateUtil appends the chosen suffix to the
 * day of the month.
 */
package com.rendarex.data.util;

import java.util.Locale;

public abstract class OrdinalUtil {

    public abstract String getSuffix(int day);

    public static OrdinalUtil forLocale(Locale locale) {

        if (locale != null) {
            // Only the language is compared, so every English or French regional locale shares one
            // strategy.
            if (Locale.ENGLISH.getLanguage().equalsIgnoreCase(locale.getLanguage())) {
                return new EnglishOrdinal();
            } else if (Locale.FRENCH.getLanguage().equalsIgnoreCase(locale.getLanguage())) {
                return new FrenchOrdinal();
            }
        }

        // A null locale or any other language gets a SimpleOrdinal with an empty suffix, so days
        // print as bare numbers.
        return new SimpleOrdinal("");
    }

    static class SimpleOrdinal extends OrdinalUtil {

        private final String single;

        public SimpleOrdinal(String single) {

            this.single = single;
        }

        @Override
        public String getSuffix(int day) {
            return single;
        }

    }

    static class EnglishOrdinal extends OrdinalUtil {

        private static final String ST = "st";
        private static final String ND = "nd";
        private static final String RD = "rd";
        private static final String TH = "th";

        @Override
        public String getSuffix(int day) {
            // Teens fall through to default: 11, 12 and 13 give "th", while 21 gives "st" and 22
            // gives "nd".
            switch (day) {
                case 1:
                case 21:
                case 31:
                    return ST;
                case 2:
                case 22:
                    return ND;
                case 3:
                case 23:
                    return RD;
                default:
                    return TH;
            }
        }
    }

    static class FrenchOrdinal extends OrdinalUtil {

        private static final String ER = "er";

        @Override
        public String getSuffix(int day) {
            // Only day 1 gets a suffix ("1er"); every other day returns an empty string.
            if (day == 1) {
                return ER;
            } else {
                return "";
            }
        }
    }

}
