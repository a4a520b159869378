/*
 * Parses trimmed text to an int or a double, turning any failure into a fallback value instead of
 * an exception.
 */
package com.u1city.module.util;

/**
 * Numbers from text; text that is no number gives the default.
 */
public class NumberUtil {
    public static int toInt(String text) {
        try {
            // Null text throws on trim and lands in the catch as well, so null, "" and "12a" all
            // give 0, while " 42 " gives 42.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double toDouble(String text) {
        return toDouble(0, text);
    }

    public static double toDouble(double defaultValue, String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
