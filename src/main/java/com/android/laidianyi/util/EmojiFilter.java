package com.android.laidianyi.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps emoji and other symbols out of a text field.
 */
public class EmojiFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char ch = source.charAt(i);
            if (!Character.isSurrogate(ch) && Character.getType(ch) != Character.OTHER_SYMBOL) {
                kept.append(ch);
            }
        }
        return kept.length() == end - start ? null : kept;
    }
}
