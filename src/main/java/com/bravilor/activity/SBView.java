package com.bravilor.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public class SBView extends View
{
	private boolean m_IsFirstRun;

	public SBView(Context context)
	{
		super(context);

		// Initialize member variables
		m_IsFirstRun = true;

		// Set properties that will help us receive a keypad input (!important, because view must support keyboard events)
		setFocusable(true);
		setEnabled(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Returns false on the first call only and true after that.
	 */
	@Override
	public boolean onCheckIsTextEditor()
	{
		// Not a text editor on the first call only
		if (m_IsFirstRun)
		{
			m_IsFirstRun = false;
			return false;
		}

		return true;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs)
	{
	    outAttrs.actionId = EditorInfo.IME_ACTION_DONE;
	    outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
	    // TYPE_NULL asks the keyboard for plain key events. The flags stop it from covering the
	    // view with a fullscreen editor.
	    outAttrs.inputType = EditorInfo.TYPE_NULL;

	    return new SBInputConnection(this, false);
	}
}
