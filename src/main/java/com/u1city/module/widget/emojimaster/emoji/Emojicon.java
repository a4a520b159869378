/*
 * Holds one emoji as the UTF-16 string of its code point.
 */
package com.u1city.module.widget.emojimaster.emoji;

/**
 * An emoji of the panel.
 */
public class Emojicon {
    private String emoji;

    public Emojicon(int codePoint) {
        // toChars gives a surrogate pair for code points above 0xFFFF and throws on an invalid
        // one.
        emoji = new String(Character.toChars(codePoint));
    }

    public String getEmoji() {
        return emoji;
    }
}
