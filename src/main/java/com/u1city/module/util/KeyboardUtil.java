/*
 * Keeps the typed code in a StringBuilder and mirrors it into the boxes: onKey changes the code,
 * show rewrites every box from it, and the listener hears the result. The activity's layout must
 * hold keyboard_view, every child of the boxes layout must be a TextView, and the number of boxes
 * caps the code's length. clear and setCode change the code without telling the listener.
 */
package com.u1city.module.util;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15454.R;

/**
 * An on-screen keyboard (the layout's keyboard_view) that types a code into the boxes, one
 * character in each TextView of the given layout.
 */
public class KeyboardUtil implements KeyboardView.OnKeyboardActionListener {

    public interface InputListener {
        /** The code so far, while boxes are still empty. */
        void inputIng(String inputStr);

        /** Every box is filled. */
        void inputHasOver(String inputStr);
    }

    private KeyboardView keyboardView;
    private LinearLayout boxes;
    private InputListener listener;
    private StringBuilder code = new StringBuilder();

    public KeyboardUtil(Activity activity, LinearLayout boxes, InputListener listener) {
        this.boxes = boxes;
        this.listener = listener;
        keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(new Keyboard(activity, R.xml.keyboard_code));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
    }

    /** Shows the keyboard. */
    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    /** Empties the boxes. */
    public void clear() {
        code.setLength(0);
        show();
    }

    /** The code in the boxes. */
    public String getCode() {
        return code.toString();
    }

    /** Fills the boxes with the given code. */
    public void setCode(String text) {
        code.setLength(0);
        // Longer text is cut to the number of boxes; for example, "1234567" put into six boxes
        // gives "123456".
        code.append(text, 0, Math.min(text.length(), boxes.getChildCount()));
        show();
    }

    private void show() {
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((TextView) boxes.getChildAt(i)).setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // Deleting from an empty code does nothing and calls no listener.
            if (code.length() == 0) {
                return;
            }
            code.setLength(code.length() - 1);
        } else {
            // A key pressed when every box is full is dropped without a callback.
            if (code.length() == boxes.getChildCount()) {
                return;
            }
            // The key code from the keyboard XML becomes the typed character.
            code.append((char) primaryCode);
        }
        show();
        // Example: with six boxes the sixth key gives inputHasOver, and a delete after that gives
        // inputIng with five characters.
        if (code.length() == boxes.getChildCount()) {
            listener.inputHasOver(getCode());
        } else {
            listener.inputIng(getCode());
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
