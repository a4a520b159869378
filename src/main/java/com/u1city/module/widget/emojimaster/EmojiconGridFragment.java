/*
 * Only holds the listener interface that EmojiconsFragment casts the hosting activity to when an
 * emoji cell is tapped.
 */
package com.u1city.module.widget.emojimaster;

import com.u1city.module.widget.emojimaster.emoji.Emojicon;

/**
 * The emoji grid of EmojiconsFragment hands its taps to the hosting activity through this.
 */
public class EmojiconGridFragment {
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
