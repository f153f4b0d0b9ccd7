/*
 * Pins how the shared helpers treat edge input. A date must survive a format-then-parse round
 * trip, and bad text must throw ParseException. The emptiness, digit and Chinese checks meet null,
 * blank and mixed text. Mobile numbers must be exactly eleven digits, and null and empty
 * collections count as empty.
 */
package com.solnorix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.date.DateFormatter;
import com.solnorix.utils.string.StringUtils;

import org.junit.Test;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

/**
 * The rules of the shared utils that order entry, lists and validation rest on.
 */
public class UtilsRulesTest {

    @Test
    public void dateFormatterRoundTripsAndRejectsBadText() throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds that getInstance carries, so millis holds
        // exactly 14:07:00.000 and can equal what the minute-precision parse gives back.
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, 5, 14, 7);
        long millis = calendar.getTimeInMillis();
        assertEquals("2024-03-05", DateFormatter.format(millis, "yyyy-MM-dd"));
        assertEquals("2024-03-05 14:07", DateFormatter.format(calendar.getTime(), "yyyy-MM-dd HH:mm"));
        assertEquals(millis, DateFormatter.parse("2024-03-05 14:07", "yyyy-MM-dd HH:mm").getTime());
        // The last two are well-formed but out of range. They pass only if parsing refuses to roll
        // 2024-02-30 over to March 1, or month 13 into the next year.
        for (String bad : new String[]{"", "abc", "2024/03/05", "2024-02-30", "2024-13-01"}) {
            try {
                DateFormatter.parse(bad, "yyyy-MM-dd");
                fail("parsed " + bad);
            } catch (ParseException expected) {
                // rejected
            }
        }
    }

    @Test
    public void stringUtilsEdges() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // A lone space counts as not empty, so the check is on length, not on blank text.
        assertFalse(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.isNotEmpty(new StringBuilder("a")));

        assertTrue(StringUtils.isNumeric("30"));
        assertTrue(StringUtils.isNumeric("007"));
        // Only ASCII digits pass, and leading zeros are allowed. A sign, a point, a leading space,
        // a letter or full-width digits all fail.
        for (String text : new String[]{null, "", " 3", "-5", "1.5", "3a", "３０"}) {
            assertFalse(text, StringUtils.isNumeric(text));
        }

        assertTrue(StringUtils.isChinese("张三"));
        for (String text : new String[]{null, "", "Zhang", "张 三", "张3", "张三a"}) {
            assertFalse(text, StringUtils.isChinese(text));
        }
    }

    @Test
    public void mobileNumbers() {
        for (String number : new String[]{"13812345678", "15900000000", "19912345678"}) {
            assertTrue(number, MobileNumberUtils.isMobileNumber(number));
        }
        // Rejected here are ten and twelve digits, a second digit of 2, a first digit of 2, a
        // letter and spaced groups.
        for (String number : new String[]{null, "", "1381234567", "138123456789", "12812345678",
                "23812345678", "1381234567a", "138 1234 5678"}) {
            assertFalse(number, MobileNumberUtils.isMobileNumber(number));
        }
    }

    @Test
    public void collectionUtilsNullAndEmpty() {
        assertTrue(CollectionUtils.isEmpty(null));
        assertTrue(CollectionUtils.isEmpty(new ArrayList<String>()));
        assertTrue(CollectionUtils.isEmpty(Collections.emptySet()));
        assertFalse(CollectionUtils.isEmpty(Arrays.asList(1L)));
    }
}
