package com.u1city.module.util;

/**
 * Numbers from text; text that is no number gives the default.
 */
public class c {
    public static int a(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double b(String text) {
        return a(0, text);
    }

    public static double a(double defaultValue, String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
