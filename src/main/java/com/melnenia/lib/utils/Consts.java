/*
 * Holds the constants the library shares: sender and key strings and the server address for the
 * REST tasks, two timeout limits, a currency code and its symbol, and small integer or string
 * codes. The codes are grouped into inner classes by purpose.
 */
package com.melnenia.lib.utils;

public class Consts {

    public static final String SENDER_ID = "YOUR_SENDER_ID";

    public static final String PRIVAT_KEY = "YOUR_PRIVATE_KEY";

    /**
     * The processing server that the REST tasks post to; by default the stand-in on this machine.
     */
    public static String SERVER_URL = "http://localhost:8080/";

    /**
     * Two limits: TIME_OUT_PAY, at 130000, is nearly four times TIME_OUT's 35000.
     */
    public static final int TIME_OUT = 35000;
    public static final int TIME_OUT_PAY = 130000;

    public static final String CODE_CONTRY = "7";

    /**
     * Marks an unset integer; ConvertUtils.objToString turns an Integer equal to it into an empty
     * string.
     */
    public static final int Invalid = -1;

    /**
     * The inner classes only group names; their fields are compile-time constants, so they are
     * read as Consts.Currency.RUB without any instance.
     */
    public class Currency {

        public static final int RUB = 643;

    }

    public class CurrencyString {

        public static final String RUB = "руб.";

    }

    public class ServerPaymentMethodNames {

        public static final String CASH = "cash";

        public static final String CARD = "card";

        public static final String MC = "mobileCommerce";

        public static final String IA_MOBILE = "mobileInternetAcquiring";

    }

    /**
     * Log severity rises from 0 to 2.
     */
    public class TypeLogMessage{

        public static final int DEBUG = 0;

        public static final int WARNING = 1;

        public static final int ERROR = 2;

    }

    public class TypeOperation{

        public static final int ALL = 0;

        public static final int PAYMENT = 1;

        public static final int REFUND = 2;

    }

    /**
     * Request kinds: 0 for GET, 1 for POST.
     */
    public class OperationType{

        public static final int GET = 0;

        public static final int POST = 1;

    }

}
