/*
 * Small text checks and formatting: empty and blank tests, a mobile-number pattern, distance
 * labels, a partly coloured span and sized picture addresses, the last relying on isBlank.
 */
package com.u1city.module.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Text helpers.
 */
public class StringUtil {
    /** Sets the text, or nothing for null. */
    public static void setText(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        // Besides null and whitespace, the literal text "null" counts as blank; " null " does not,
        // since only the untrimmed text is compared.
        return text == null || text.trim().length() == 0 || "null".equals(text);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobile(String text) {
        // matches needs the whole string to fit: "13800000001" passes, while "1380000000" and
        // "+8613800000001" fail.
        return text != null && text.matches("1\\d{10}");
    }

    /** A distance in metres as text: "850m", "1.2km". */
    public static String formatDistance(double metres) {
        if (metres < 1000) {
            // Below 1000 the cast truncates, so 999.9 gives "999m".
            return (int) metres + "m";
        }
        // The "0.0" pattern keeps one decimal: 1234 becomes 1.234 and then "1.2km".
        return new DecimalFormat("0.0").format(metres / 1000) + "km";
    }

    /** The text with the part from the given index on in the given colour. */
    public static SpannableString getColoredText(String text, String colour, int from) {
        SpannableString span = new SpannableString(text);
        // Colours from index from to the end; a start past the text length or a colour
        // Color.parseColor cannot read throws.
        span.setSpan(new ForegroundColorSpan(Color.parseColor(colour)), from, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The address of the picture scaled to size x size by the picture server. */
    public static String getSizedPicUrl(String picUrl, int size) {
        // Blank input, null and "null" included, comes back unchanged; otherwise "a.jpg" with size
        // 200 becomes "a.jpg_200x200.jpg".
        return isBlank(picUrl) ? picUrl : picUrl + "_" + size + "x" + size + ".jpg";
    }
}
