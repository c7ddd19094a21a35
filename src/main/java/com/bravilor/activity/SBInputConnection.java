/*
 * Wraps the view's input connection so the soft keyboard keeps working for a view with no text of
 * its own. A backspace of one character is also sent as DEL key down and up events. The text
 * queries return fixed filler, so the keyboard always sees text it can delete.
 */
package com.bravilor.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

public class SBInputConnection extends BaseInputConnection {
	/**
	 * These two events are built once and reused for every backspace.
	 */
	private final KeyEvent m_DelKeyDownEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
	private final KeyEvent m_DelKeyUpEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);

    public SBInputConnection(View targetView, boolean fullEditor) {
        super(targetView, fullEditor);
    }

    // deleting a single char before the cursor is also sent as DEL key events
    @Override
    public boolean deleteSurroundingText(int before, int after) {
        // Only the one-character case sends key events: deleting a word with before = 5 sends
        // none, and both cases still reach the base deleteSurroundingText.
        if (before == 1 && after == 0) {
            super.sendKeyEvent(m_DelKeyDownEvent);
            super.sendKeyEvent(m_DelKeyUpEvent);
        }
        return super.deleteSurroundingText(before, after);
    }

    // always report empty extracted text
    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        return new ExtractedText();
    }
    @Override
    public CharSequence getTextAfterCursor(int length, int flags) {
        // A single space is returned whatever length is asked for.
        return " ";
    }
    // always report 1024 spaces before the cursor
    @Override
    public CharSequence getTextBeforeCursor(int length, int flags) {
        // The requested length is ignored: a request for 10 characters still gets all 1024.
        return new String(new char[1024]).replace("\0", " ");
    }
}
