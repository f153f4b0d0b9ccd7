package com.solnorix.plugin.newcar.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.List;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * Index of the first entry whose value equals the given one (by equals, not identity), or -1.
     */
    public static int indexOfValue(SparseArray<String> array, String value) {
        for (int i = 0; i < array.size(); i++) {
            if (TextUtils.equals(array.valueAt(i), value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The values in key order.
     */
    public static String[] sparseArrayToArray(SparseArray<String> array) {
        String[] values = new String[array.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.valueAt(i);
        }
        return values;
    }

    public static String join(List<Integer> list, String separator) {
        return TextUtils.join(separator, list);
    }

    public static String join4Long(List<Long> list, String separator) {
        return TextUtils.join(separator, list);
    }
}
