// Plain stand-in for an outside save-restoring helper. This project ships no saved games to
// restore, so it does nothing.
package com.savegame;

import android.app.Activity;

public class SavesRestoringPortable
{
	public static void DoSmth(Activity activity)
	{
	}
}
