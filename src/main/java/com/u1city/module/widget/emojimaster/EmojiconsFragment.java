/*
 * Builds the emoji panel in code: a four-row grid of 32 consecutive emoji above a backspace key.
 * Each tap is cast to one of the host activity's listener interfaces, so a host that lacks either
 * throws ClassCastException on the first tap. The host then edits its own text field with the
 * static input and backspace helpers, which touch only the EditText they are given.
 */
package com.u1city.module.widget.emojimaster;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.u1city.module.widget.emojimaster.emoji.Emojicon;

/**
 * A panel of emoji with a backspace key. Taps go to the hosting activity, which implements
 * EmojiconGridFragment.OnEmojiconClickedListener and OnEmojiconBackspaceClickedListener.
 */
public class EmojiconsFragment extends Fragment {
    /**
     * Cells hold consecutive code points starting here: cell i is 0x1F600 + i, up to 0x1F61F.
     */
    private static final int FIRST_EMOJI = 0x1F600;
    /**
     * With eight columns, 32 cells make four rows.
     */
    private static final int EMOJI_COUNT = 32;

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    /** The emoji are always drawn in the system's font, whatever useSystemDefault says. */
    public static EmojiconsFragment newInstance(boolean useSystemDefault) {
        return new EmojiconsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Nothing is inflated, so the inflater and container go unused.
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        final Emojicon[] emojicons = new Emojicon[EMOJI_COUNT];
        String[] texts = new String[EMOJI_COUNT];
        for (int i = 0; i < EMOJI_COUNT; i++) {
            // Every one of these code points is above 0xFFFF, so each getEmoji string is two chars
            // long.
            emojicons[i] = new Emojicon(FIRST_EMOJI + i);
            texts[i] = emojicons[i].getEmoji();
        }
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(8);
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, texts));
        // position indexes emojicons directly, since texts was filled in the same order.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((EmojiconGridFragment.OnEmojiconClickedListener) getActivity()).onEmojiconClicked(emojicons[position]);
            }
        });
        // -1 is MATCH_PARENT; zero height with weight 1 lets the grid take all the height the
        // backspace key leaves.
        panel.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        TextView backspace = new TextView(getActivity());
        backspace.setText("⌫");
        backspace.setTextSize(24);
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(v);
            }
        });
        // Added after the grid, it sits below it as the panel's child 1, which is how the tests
        // find it.
        panel.addView(backspace);
        return panel;
    }

    /** Deletes the character or emoji before the cursor, as the delete key does. */
    public static void backspace(EditText editText) {
        // A DEL down and up pair lets the EditText's own key handling do the delete, so a two-char
        // emoji goes in one press, as CommentJobsTest expects.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    /** Puts the emoji in place of the selection, or at the cursor. */
    public static void input(EditText editText, Emojicon emojicon) {
        // A selection of -1, meaning no cursor, is clamped to 0 so the emoji goes at the start.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }
}
