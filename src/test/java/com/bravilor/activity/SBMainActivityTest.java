/*
 * Drives SBMainActivity under Robolectric and checks what the game relies on: start-up state,
 * immersive full-screen flags kept through keys, focus and visibility changes, and the soft
 * keyboard and its result codes. It also covers SBView's input connection, dialogs shown from any
 * thread, URL opening, the choice of orientation, device facts, push tags and the analytics
 * tracker. idle and provider are shared with the store tests.
 */
package com.bravilor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.analytics.Tracker;
import com.onesignal.OneSignal;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SBMainActivityTest
{
	/**
	 * The immersive flags the activity is expected to keep. Tests mask the decor visibility with
	 * them so that other flags do not affect the comparison.
	 */
	static final int FULLSCREEN = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	SBMainActivity activity;

	@Before
	public void start()
	{
		activity = Robolectric.setupActivity(SBMainActivity.class);
	}

	static void idle()
	{
		// Runnables posted to Robolectric's main looper run only when it is idled, so any call
		// that posts to the UI thread needs this before its effect can be asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static BaseStoreProvider provider(SBStore store) throws Exception
	{
		// The store keeps its provider in a private field. field.get also works on a Mockito spy,
		// since the spy is a subclass instance carrying the spied object's field values.
		Field field = SBStore.class.getDeclaredField("m_StoreProvider");
		field.setAccessible(true);
		return (BaseStoreProvider) field.get(store);
	}

	@Test
	public void startsTheGame() throws Exception
	{
		// The build is told apart by package name: one containing ".amzn" must use
		// AmazonStoreProvider, any other GoogleStoreProvider.
		boolean amazon = activity.getPackageName().contains(".amzn");
		System.out.println("Started " + activity.getPackageName() + " with " + provider(activity.GetStore()).getClass().getSimpleName());
		assertSame(activity, SBMainActivity.GetInstance());
		assertTrue(RuntimeEnvironment.getApplication() instanceof SBApplication);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(SBStore.StoreEndPurchase("native", 0));
		assertSame(SBMainActivity.m_View, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(amazon ? AmazonStoreProvider.class : GoogleStoreProvider.class, provider(activity.GetStore()).getClass());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(FULLSCREEN, activity.getWindow().getDecorView().getSystemUiVisibility() & FULLSCREEN);
		assertEquals("YOUR_ONESIGNAL_APP_ID", OneSignal.appId);
		assertTrue(OneSignal.notificationsWhenActive);
	}

	@Test
	public void keepsFullscreen()
	{
		View decor = activity.getWindow().getDecorView();
		int[] keys = { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP };
		// Back and both volume keys are each expected to bring the flags back after they have been
		// cleared.
		for (int key : keys)
		{
			decor.setSystemUiVisibility(0);
			activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
			assertEquals(FULLSCREEN, decor.getSystemUiVisibility() & FULLSCREEN);
		}
		decor.setSystemUiVisibility(0);
		// An ordinary key, losing focus and a visibility change to 0 are each expected to leave
		// the flags cleared. The check runs before the looper does, so only an immediate change
		// would show.
		activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.onWindowFocusChanged(false);
		decor.dispatchSystemUiVisibilityChanged(0);
		assertEquals(0, decor.getSystemUiVisibility());

		decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
		assertEquals(FULLSCREEN, decor.getSystemUiVisibility() & FULLSCREEN);
		decor.setSystemUiVisibility(0);
		// idleFor moves the clock 1.5 s ahead and runs the tasks that fall due, and the flags are
		// expected back by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(FULLSCREEN, decor.getSystemUiVisibility() & FULLSCREEN);

		decor.setSystemUiVisibility(0);
		// Regaining window focus is expected to restore the flags at once, without any looper run.
		activity.onWindowFocusChanged(true);
		assertEquals(FULLSCREEN, decor.getSystemUiVisibility() & FULLSCREEN);
	}

	@Test
	public void showsAndHidesTheKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		SBMainActivity.ShowKeyboard();
		idle();
		assertTrue(shadowOf(imm).isSoftInputVisible());
		assertTrue(SBMainActivity.m_View.isFocused());

		SBMainActivity.HideKeyboard();
		idle();
		assertFalse(shadowOf(imm).isSoftInputVisible());
		assertFalse(SBMainActivity.m_View.isFocusable());
		assertFalse(SBMainActivity.m_View.isEnabled());
	}

	@Test
	public void keyboardResultCodes()
	{
		int[] codes = { InputMethodManager.RESULT_SHOWN, InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.RESULT_HIDDEN, InputMethodManager.RESULT_UNCHANGED_HIDDEN, 99 };
		boolean[] active = { true, true, false, false, false };
		View decor = activity.getWindow().getDecorView();
		// The decor's visibility listener is removed so that it cannot restore the flags, leaving
		// only the receiver's own effect to be seen.
		decor.setOnSystemUiVisibilityChangeListener(null);
		// Both SHOWN codes must mark the keyboard active and leave full screen off. HIDDEN,
		// UNCHANGED_HIDDEN and the unknown 99 must mark it inactive and restore full screen.
		for (int i = 0; i < codes.length; i++)
		{
			decor.setSystemUiVisibility(0);
			SBMainActivity.m_SoftKeyboardStateResultReceiver.send(codes[i], null);
			idle();
			assertEquals(active[i], SBMainActivity.IsKeyboardActive());
			assertEquals(active[i] ? 0 : FULLSCREEN, decor.getSystemUiVisibility() & FULLSCREEN);
		}
	}

	@Test
	public void viewIsATextEditor()
	{
		SBView fresh = new SBView(activity);
		// The same fresh view is expected to answer false on the first call and true on the
		// second, so the answer depends on call order.
		assertFalse(fresh.onCheckIsTextEditor());
		assertTrue(fresh.onCheckIsTextEditor());
		SBView view = SBMainActivity.m_View;
		final List<Integer> keys = new ArrayList<Integer>();
		view.setOnKeyListener(new View.OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Encodes each event as action * 1000 + keyCode: a DEL press (ACTION_DOWN 0,
				// KEYCODE_DEL 67) gives 67, and its release (ACTION_UP 1) gives 1067.
				keys.add(event.getAction() * 1000 + keyCode);
				return true;
			}
		});
		SBMainActivity.ShowKeyboard();
		// Gives the view's window focus before the input connection is created, as the soft
		// keyboard would find on a device.
		view.getViewRootImpl().windowFocusChanged(true);
		idle();

		EditorInfo info = new EditorInfo();
		InputConnection connection = view.onCreateInputConnection(info);
		assertEquals(EditorInfo.TYPE_NULL, info.inputType);
		assertEquals(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_FLAG_NO_EXTRACT_UI, info.imeOptions);
		// Deleting two characters is expected to send no keys, while deleting one must send
		// exactly a DEL down and a DEL up.
		connection.deleteSurroundingText(2, 0);
		idle();
		assertTrue(keys.isEmpty());
		connection.deleteSurroundingText(1, 0);
		idle();
		assertEquals(2, keys.size());
		assertEquals(Integer.valueOf(KeyEvent.KEYCODE_DEL), keys.get(0));
		assertEquals(Integer.valueOf(1000 + KeyEvent.KEYCODE_DEL), keys.get(1));
		// Text before the cursor is expected to be 1024 characters of whitespace, and text after
		// it a single space; extracted text carries no text.
		assertEquals(1024, connection.getTextBeforeCursor(5, 0).length());
		assertEquals("", connection.getTextBeforeCursor(5, 0).toString().trim());
		assertEquals(" ", connection.getTextAfterCursor(5, 0));
		assertNull(connection.getExtractedText(null, 0).text);
	}

	@Test
	public void showsDialogs() throws InterruptedException
	{
		SBMainActivity.ShowAlert("Title", "Text");
		idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", shadowOf(alert).getTitle());
		assertEquals("Text", shadowOf(alert).getMessage());

		SBMainActivity.ShowAlert2("Only text");
		idle();
		assertEquals("Only text", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		SBMainActivity.ShowProgressDialog("Please wait");
		idle();
		assertTrue(activity.m_ProgressDialog.isShowing());
		android.app.ProgressDialog progress = activity.m_ProgressDialog;
		SBMainActivity.HideProgressDialog();
		idle();
		assertFalse(progress.isShowing());
		assertNull(activity.m_ProgressDialog);
		// A second hide with no dialog showing is expected to pass without error.
		SBMainActivity.HideProgressDialog();

		// The game thread hides the dialog before the UI thread has shown it.
		Thread game = new Thread(() -> { SBMainActivity.ShowProgressDialog("Please wait"); SBMainActivity.HideProgressDialog(); });
		game.start();
		game.join();
		idle();
		assertNull(activity.m_ProgressDialog);
	}

	@Test
	public void opensUrl()
	{
		SBMainActivity.OpenURL("https://example.org/game");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.org/game", intent.getDataString());
	}

	@Test
	public void orientationWithAutoRotateOff()
	{
		// With auto-rotate off and no orientation requested, the portrait default screen reads as
		// PORTRAIT, and SetOrientation is expected to request LANDSCAPE. A reverse-landscape
		// request already set must be kept.
		Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, SBMainActivity.GetDeviceScreenOrientation());
		SBMainActivity.SetOrientation();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		SBMainActivity.SetOrientation();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());

		// A landscape configuration rotated 270 degrees is expected to read as REVERSE_LANDSCAPE
		// and to be kept by SetOrientation.
		RuntimeEnvironment.setQualifiers("+land");
		shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(android.view.Surface.ROTATION_270);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, SBMainActivity.GetDeviceScreenOrientation());
		SBMainActivity.SetOrientation();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void naturalLandscapeDeviceOrientation()
	{
		// A portrait configuration rotated 90 degrees, as on a device whose natural orientation is
		// landscape, must still read as PORTRAIT.
		shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(android.view.Surface.ROTATION_90);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, SBMainActivity.GetDeviceScreenOrientation());
	}

	@Test
	public void deviceFacts()
	{
		SBMainActivity.SetScreenOffTimeout(45000);
		assertEquals(45000, SBMainActivity.GetScreenOffTimeout());
		// The OBB path is expected to end in the package's main expansion file under Android/obb,
		// while the APK path must be the application's sourceDir.
		assertTrue(SBMainActivity.GetObbPath().endsWith("/Android/obb/com.bravilor.activity/main.1.com.bravilor.activity.obb"));
		assertEquals(activity.getApplicationInfo().sourceDir, SBMainActivity.GetApkPath());
		assertEquals("en_US", SBMainActivity.GetLocale());
		assertFalse(SBMainActivity.IsTablet());
	}

	/**
	 * A 1280x800 dp screen at mdpi is expected to count as a tablet, where the default test screen
	 * does not.
	 */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-mdpi")
	public void largeScreenIsTablet()
	{
		assertTrue(SBMainActivity.IsTablet());
	}

	@Test
	public void sendsPushTags()
	{
		SBMainActivity.SendPushNotificationsTag("level", "3");
		assertEquals("3", OneSignal.tags.get("level"));
	}

	@Test
	public void analyticsTracker()
	{
		SBApplication application = (SBApplication) activity.getApplication();
		Tracker tracker = application.GetTracker();
		assertEquals("YOUR_GOOGLE_ANALYTICS_TRACKER_ID", tracker.trackingId);
		assertTrue(tracker.autoActivityTracking && tracker.exceptionReporting);
		// The tracker is expected to be built once and handed back on later calls, while a missing
		// metadata key must yield the caller's fallback.
		assertSame(tracker, application.GetTracker());
		assertEquals("fallback", application.GetMetadataString("missing_key", "fallback"));
	}
}
