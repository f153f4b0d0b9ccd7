package com.solnorix.plugin.newcar.utils;

public final class CheckUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    private CheckUtils() {
    }

    /**
     * Checks a resident ID card number: 15 digits, or 17 digits and the ISO 7064 MOD 11-2 check
     * character (0-9 or X).
     */
    public static boolean check(String memberCode) {
        if (memberCode.length() == 15) {
            return memberCode.matches("\\d{15}");
        }
        if (memberCode.length() != 18 || !memberCode.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (memberCode.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(memberCode.charAt(17));
    }
}
