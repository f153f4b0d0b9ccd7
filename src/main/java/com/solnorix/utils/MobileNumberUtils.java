package com.solnorix.utils;

import java.util.regex.Pattern;

public final class MobileNumberUtils {

    /**
     * A mainland mobile number: 11 digits, a 1 and then 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    private MobileNumberUtils() {
    }

    public static boolean isMobileNumber(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }
}
