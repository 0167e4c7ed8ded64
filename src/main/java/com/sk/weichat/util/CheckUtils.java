package com.sk.weichat.util;

/** Checks of what users type. */
public class CheckUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /** A mainland resident ID number: 18 characters, whose last is the checksum of the 17 digits before it. */
    public static boolean isIdCard(String number) {
        // matches() tests the whole string: exactly 17 ASCII digits, then a digit or X in either
        // case.
        if (number == null || !number.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * WEIGHTS[i];
        }
        // The remainder 0 to 10 indexes CHECK_CODES; for example, a remainder of 2 requires X as
        // the last character.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
    }
}
