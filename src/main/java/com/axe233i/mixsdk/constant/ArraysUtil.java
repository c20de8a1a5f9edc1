/*
 * Membership test by equals; a null array gives false rather than throwing.
 */
package com.axe233i.mixsdk.constant;

import java.util.Arrays;

public class ArraysUtil {
    public static boolean contain(String[] array, String value) {
        return array != null && Arrays.asList(array).contains(value);
    }
}
