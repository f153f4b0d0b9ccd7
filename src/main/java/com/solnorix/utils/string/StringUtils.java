package com.solnorix.utils.string;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and for text of length 0; blanks count as text.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * True when the text is one or more ASCII digits, with no sign, point or blank.
     */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("[0-9]+");
    }

    /**
     * True when every character is a common Chinese character (U+4E00 to U+9FA5).
     */
    public static boolean isChinese(String text) {
        return text != null && text.matches("[\\u4e00-\\u9fa5]+");
    }
}
