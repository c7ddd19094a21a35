/*
 * Hosts a native game in a full-screen NativeActivity. onCreate loads the native libraries and
 * installs an SBView as content. It also builds the keyboard handler with its result receiver, the
 * store and the orientation lock, and starts push notifications. Static fields hold the live
 * instance, so the static helpers (keyboard, alerts, dialogs, orientation, settings, paths) work
 * through m_Instance and need onCreate to have run first. Focus, resume, key, keyboard-hidden and
 * system-UI callbacks re-hide the bars through RestoreFullscreenModeDelayed.
 */
package com.bravilor.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NativeActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.onesignal.OneSignal;
import com.savegame.SavesRestoringPortable;

import java.util.Locale;

public class SBMainActivity extends NativeActivity
{
	private static final int HIDE_KEYBOARD = 0;
	private static final int SHOW_KEYBOARD = 1;

	/**
	 * Written only by the result receiver from the state the input method reports; reset to false
	 * in onCreate.
	 */
	protected static boolean m_IsKeyboardActive;
	/**
	 * Passed with every show and hide request so the input method reports back the keyboard state
	 * that resulted.
	 */
	protected static ResultReceiver m_SoftKeyboardStateResultReceiver;
	/**
	 * Created in onCreate on the UI thread; HideKeyboard and ShowKeyboard post to it, so the
	 * input-method calls run there whatever thread asks.
	 */
	protected static Handler m_Handler;
	/**
	 * Assigned in onCreate before new SBStore() and SetOrientation(), both of which read it.
	 */
	protected static SBMainActivity m_Instance;
	protected static SBView m_View; 
	
	protected static SBStore m_Store;

	/**
	 * True from API level 19, where the immersive-sticky flags exist.
	 */
	private static boolean m_IsImmersiveModeAvailable;
	private static Handler m_RestoreFullscreenModeHandler;

	protected ProgressDialog m_ProgressDialog;

	/**
	 * Reads the framework bool config_enableTranslucentDecor; getIdentifier gives 0 when the
	 * platform has no such resource, and any lookup error also leaves the answer false.
	 */
	protected boolean IsTranslucentBarsAvailable()	
	{
		boolean rc = false;
		
		try
		{
			int id = getResources().getIdentifier("config_enableTranslucentDecor", "bool", "android");
			if (id != 0) rc = getResources().getBoolean(id);
		}
		catch (Exception e) 
		{
			// config_enableTranslucentDecor is not available
		}								
		
		return rc;
	}
	
	/**
	 * With immersive mode it sets the layout and hide flags, then sets them again with
	 * IMMERSIVE_STICKY added, so a swipe shows the bars only briefly; older systems fall back to
	 * low-profile full screen.
	 */
	protected void RestoreFullscreenMode()
	{
		if (m_IsImmersiveModeAvailable)
		{
			try
			{
				View decorView = getWindow().getDecorView();
				
				int immersiveModeFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
				decorView.setSystemUiVisibility(immersiveModeFlags);
				
				immersiveModeFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
				decorView.setSystemUiVisibility(immersiveModeFlags);
			}
			catch (Exception e)
			{
				// Unexpected behavior, immersive mode is not available
			}
		}
		else
		{
			try 
			{
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN);
			}
			catch (Exception e) 
			{
				// Unexpected behavior, fullscreen is not available
			}
		}
	}

	/**
	 * Re-hides the bars at once when immersive mode exists, and always again 1500 ms later,
	 * catching bars that came back after a keyboard, key press or focus change. Earlier posts are
	 * not cancelled, so each call adds its own pending restore; onCreate must have created the
	 * handler first.
	 */
	protected void RestoreFullscreenModeDelayed()
	{
		if (m_IsImmersiveModeAvailable) RestoreFullscreenMode(); // Activate fullscreen mode ASAP
		
		m_RestoreFullscreenModeHandler.postDelayed(new Runnable()
		{
			public void run()
			{
				RestoreFullscreenMode();
			}
		}, 1500);
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		SavesRestoringPortable.DoSmth(this);
		
		// Disable title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Set format
		getWindow().setFormat(PixelFormat.RGBA_8888);

		// Set fullscreen
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Is immersive mode available?
		m_IsImmersiveModeAvailable = (Build.VERSION.SDK_INT >= 19);
		// Made here on the UI thread, so the delayed restores run there.
		m_RestoreFullscreenModeHandler = new Handler();

		// Make status and navigation bars translucent
		if (IsTranslucentBarsAvailable())
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		// Load native libraries 
		try 
		{
			// Both libraries load before super.onCreate; a missing one only prints its stack trace
			// and startup goes on, so later native calls would throw UnsatisfiedLinkError.
			System.loadLibrary("bass");
			System.loadLibrary("game");
			System.out.println("");
		}
		catch(UnsatisfiedLinkError e)
		{
			e.printStackTrace();
		}
		
		// Create view
		m_View = new SBView(this);
		// Fills the window; this view is the focus target the soft keyboard types into.
		m_View.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Set content view
		super.onCreate(savedInstanceState);
		// Content is set after super.onCreate, replacing NativeActivity's own content with SBView;
		// the title feature was requested earlier because window features must be requested before
		// content exists.
		getWindow().setContentView(m_View);

		// Create handler
		m_Handler = new Handler()
		{
		    // SHOW_KEYBOARD makes the view enabled and focusable before forcing the keyboard; any
		    // other message hides it and then drops focusability, so the view accepts text focus
		    // only while the keyboard is wanted.
		    public void handleMessage(Message message)
		    {
		    	// Keyboard is shown or hidden from the ui thread
		    	InputMethodManager mgr = (InputMethodManager)m_Instance.getSystemService(Context.INPUT_METHOD_SERVICE);
		    	
		        if (message.what == SHOW_KEYBOARD)
		        {
		        	m_View.setEnabled(true);
		        	m_View.setFocusable(true);
		        	m_View.setFocusableInTouchMode(true);
		        	m_View.requestFocus();

		        	mgr.showSoftInput(m_View, InputMethodManager.SHOW_FORCED, m_SoftKeyboardStateResultReceiver);
		        }
		        else
		        {
		        	mgr.hideSoftInputFromWindow(m_View.getWindowToken(), 0, m_SoftKeyboardStateResultReceiver);

	        		m_View.setFocusable(false);
		        	m_View.setFocusableInTouchMode(false);
		        	m_View.setEnabled(false);
		        }
		    }
		};
		
		// Create SoftKeyboardStateResultReceiver
		m_SoftKeyboardStateResultReceiver = new ResultReceiver(m_Handler)
		{
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) 
			{
				// Runs on m_Handler; both shown codes count as active, and any hidden or unknown
				// result re-hides the bars.
				m_IsKeyboardActive = (resultCode == InputMethodManager.RESULT_SHOWN) || (resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN);
				if (!m_IsKeyboardActive) RestoreFullscreenModeDelayed();
				// Used only to name the result in the log line.
				String rc;
				switch (resultCode) 
				{
					case InputMethodManager.RESULT_SHOWN:
						rc = "RESULT_SHOWN";
						break;
					case InputMethodManager.RESULT_HIDDEN:
						rc = "RESULT_HIDDEN";
						break;
					case InputMethodManager.RESULT_UNCHANGED_HIDDEN:
						rc = "RESULT_UNCHANGED_HIDDEN";
						break;
					case InputMethodManager.RESULT_UNCHANGED_SHOWN:
						rc = "RESULT_UNCHANGED_SHOWN";
						break;
					default:
						rc = "Unknown";
						break;
				}
				Log.i("SoftKeyboardStateResultReceiver", "onReceiveResult(" + rc + ")");
			}
		};
		
		// Set instance
		m_Instance = this;
		// The instance set on the line above must come before new SBStore() and SetOrientation(),
		// which read it through GetInstance and m_Instance.
		m_IsKeyboardActive = false;

		// Store
		m_Store = new SBStore();

		// Set orientation
		SetOrientation();

		// Create status/navigation bar change listener
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
		{
		    @Override
		    public void onSystemUiVisibilityChange(int visibility) 
		    {
		    	// Without immersive mode any change re-hides the bars. With it, a cleared
		    	// FULLSCREEN bit means the bars are visible, so the action bar is shown to match;
		    	// otherwise fullscreen is reapplied and the action bar hidden.
		    	if (!m_IsImmersiveModeAvailable) 
		    	{
		    		RestoreFullscreenModeDelayed();
					Log.i("onSystemUiVisibilityChange(" + visibility + ")", "Immersive mode is not available");
		    	}
		    	else 
		    	{
		    		final ActionBar actionBar = SBMainActivity.this.getActionBar();
			    	if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) 
			    	{
			    		if (actionBar != null) actionBar.show();
						Log.i("onSystemUiVisibilityChange(" + visibility + ")", "FULLSCREEN OFF");
			        }
			    	else
			    	{
			    		RestoreFullscreenModeDelayed();
			        	if (actionBar != null) actionBar.hide();
						Log.i("onSystemUiVisibilityChange(" + visibility + ")", "FULLSCREEN ON");
					}
		    	}
		    }
		});

		getWindow().getDecorView().setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{	
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{
				if (hasFocus) RestoreFullscreenModeDelayed();
			}
		});

		// Applies at once the combined flags that RestoreFullscreenMode sets in two steps, or the
		// low-profile fallback on older systems.
		int immersiveModeFlags = m_IsImmersiveModeAvailable ? (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) : (View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN);
		getWindow().getDecorView().setSystemUiVisibility(immersiveModeFlags);

		// Logcat gets only fatal messages from the push library, and no visual log alerts are
		// shown.
		OneSignal.setLogLevel(OneSignal.LOG_LEVEL.FATAL, OneSignal.LOG_LEVEL.NONE);

		OneSignal.init(this, "YOUR_GOOGLE_PROJECT_NUMBER", "YOUR_ONESIGNAL_APP_ID");
		// In-app alerts are off, while notifications still appear when the game is in the
		// foreground.
		OneSignal.enableInAppAlertNotification(false);
		OneSignal.enableNotificationsWhenActive(true);
	}

	protected void onDestroy()
	{
		super.onDestroy();
		// Ends the whole process once the activity is torn down, so static fields and native state
		// start fresh on the next launch.
		System.runFinalizersOnExit(true);
		System.exit(0);
	}	

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back and volume keys can bring the system bars back, so they trigger a re-hide; the key
		// still goes on to NativeActivity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) RestoreFullscreenModeDelayed();

		// Return statement
		return super.onKeyDown(keyCode, event);
	}

	protected void onResume()
	{
		// Call inherited
		super.onResume();

		// Resume store
		if (m_Store != null) m_Store.onResume();
		
		RestoreFullscreenModeDelayed(); // Activate fullscreen mode ASAP
	}

	/**
	 * The store sees purchase results first, then native code, then the framework.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (m_Store != null) m_Store.onActivityResult(requestCode, resultCode, data);
		nativeOnActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) RestoreFullscreenModeDelayed();
	}

	public static SBMainActivity GetInstance()
	{
		return m_Instance;
	}

	/**
	 * Returns the store already built in onCreate; nothing is created here.
	 */
	public SBStore CreateStore()
	{
		Log.d("[SBMainActivity]", "CreateStore");

		return m_Store;
	}

	public SBStore GetStore()
	{
		return m_Store;
	}

	// Native methods
	public static native void nativeOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	/**
	 * Reflects the last state the input method reported, so it lags a Show or Hide request until
	 * the receiver has run.
	 */
	static boolean IsKeyboardActive()
	{
		return m_IsKeyboardActive;
	}

	/**
	 * Callable from any thread; the request is posted to m_Handler and carried out on the UI
	 * thread.
	 */
	static void HideKeyboard()
	{
		m_Handler.sendEmptyMessage(HIDE_KEYBOARD);
	}

	static void ShowKeyboard()
	{
		m_Handler.sendEmptyMessage(SHOW_KEYBOARD);
	}

	static void OpenURL(String url)
	{
		// With no app to handle ACTION_VIEW for this URI, startActivity throws
		// ActivityNotFoundException.
		m_Instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Built on the UI thread; the OK button has no listener, so it only closes the dialog.
	 */
	public static void ShowAlert(final String title, final String text)
	{
		m_Instance.runOnUiThread(new Runnable()
		{
			public void run()
			{
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(m_Instance);
				alertDialog.setTitle(title); 
				alertDialog.setMessage(text);
				alertDialog.setNeutralButton("OK", null);
				alertDialog.create().show();
			}
		});
	}
	/**
	 * Same as ShowAlert but without a title.
	 */
	public static void ShowAlert2(final String message)
	{
		m_Instance.runOnUiThread(new Runnable()
		{
			public void run()
			{
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(SBMainActivity.GetInstance());
				alertDialog.setMessage(message);
				alertDialog.setNeutralButton("OK", null);
				alertDialog.create().show();
			}
		});
	}

	/**
	 * A missing ACCELEROMETER_ROTATION setting counts as enabled, because the default is 1. With
	 * auto-rotate on, the activity follows the sensor between both landscapes. With it off, an
	 * existing landscape or reverse-landscape lock is kept. Otherwise the lock follows the device
	 * when it is held in either landscape, and falls back to plain LANDSCAPE otherwise; a phone
	 * held upright gets LANDSCAPE.
	 */
	static void SetOrientation()
	{
		int actualOrientation = m_Instance.getRequestedOrientation();
		int deviceOrientation = GetDeviceScreenOrientation();

		// Check is accelerometer enabled or not
		boolean isAccelerometerEnabled = (Settings.System.getInt(m_Instance.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1) != 0);

		if (isAccelerometerEnabled)
		{
			if (actualOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) m_Instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		else
		{
			// Check is we in the landscape mode?
			if ((actualOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) || (actualOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE))
			{
				// Ok, nothing to do
			}
			else 
			{
				// Check is device in the landscape orientation?
				if ((deviceOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) && (deviceOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE))
				{
					m_Instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				else
				{
					m_Instance.setRequestedOrientation(deviceOrientation);
				}
			}
		}
	}

	/**
	 * Infers the natural orientation first, then maps rotation through one of two tables. Example:
	 * a 1920x1200 tablet at ROTATION_90 reports 1200 wide and 1920 tall, fails both tests and uses
	 * the second table, giving PORTRAIT. An unlisted rotation leaves LANDSCAPE.
	 */
	static int GetDeviceScreenOrientation()
	{
		Display display = m_Instance.getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();

		int deviceRotation = display.getRotation();
		int deviceOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		
	    display.getMetrics(displayMetrics);
	    int displayWidth = displayMetrics.widthPixels;
	    int displayHeight = displayMetrics.heightPixels;

		// && binds tighter than ||: rotation 0 or 180 with a tall screen, or 90 or 270 with a wide
		// one, means a portrait-natural device.
		if (((deviceRotation == Surface.ROTATION_0) || (deviceRotation == Surface.ROTATION_180)) && (displayHeight > displayWidth) || 
			((deviceRotation == Surface.ROTATION_90) || (deviceRotation == Surface.ROTATION_270)) && (displayWidth > displayHeight))
	    {
	    	switch (deviceRotation)
	        {
	            case Surface.ROTATION_0:
	               	deviceOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	                break;

	            case Surface.ROTATION_90:
	               	deviceOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	                break;

	            case Surface.ROTATION_180:
	               	deviceOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
	                break;

	            case Surface.ROTATION_270:
	               	deviceOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
	                break;
	        }
	    }
	    else
	    {
	        switch (deviceRotation)
	        {
	            case Surface.ROTATION_0:
	               	deviceOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	                break;

	            case Surface.ROTATION_90:
	               	deviceOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	                break;

	            case Surface.ROTATION_180:
	               	deviceOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
	                break;

	            case Surface.ROTATION_270:
	               	deviceOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
	                
	                break;
	        }
	    }

		return deviceOrientation;
	}

	static int GetScreenOffTimeout()
	{
		// Returns -1 when the setting is absent.
		return (Settings.System.getInt(m_Instance.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
	}

	static void SetScreenOffTimeout(int timeout)
	{
		// Writes the device-wide setting, so it outlasts the game unless the value from
		// GetScreenOffTimeout is written back.
		Settings.System.putInt(m_Instance.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
	}

	static String GetObbPath()
	{
		final PackageManager packageManager = m_Instance.getPackageManager();

		String version = "";
		try 
		{
		    PackageInfo packageInfo = packageManager.getPackageInfo(m_Instance.getPackageName(), 0);
		    version = Integer.toString(packageInfo.versionCode);
		} 
		catch (Exception e) 
		{
		    e.printStackTrace();
		}
	    // For package pkg with versionCode 12 this yields <external
	    // storage>/Android/obb/pkg/main.12.pkg.obb; if the package lookup threw, the version part
	    // is empty.
	    return Environment.getExternalStorageDirectory() + "/Android/obb/"+ m_Instance.getPackageName() + "/main." + version + "." + m_Instance.getPackageName() + ".obb";  
	}

	static String GetApkPath()
	{
		return m_Instance.getApplicationInfo().sourceDir;
	}

	static String GetLocale()
	{
		return Locale.getDefault().toString();
	}

	public static boolean IsTablet()
	{
		// Compute screen size
	    DisplayMetrics metrics = new DisplayMetrics();
	    ((WindowManager)m_Instance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
	    // Diagonal in inches from pixels and dpi; e.g. 1920x1200 at 240 dpi gives sqrt(5126400 /
	    // 57600) = sqrt(89), about 9.43.
	    double screenDiagonal = Math.sqrt((metrics.widthPixels*metrics.widthPixels + metrics.heightPixels*metrics.heightPixels) / (metrics.xdpi*metrics.ydpi));
	    // Rounds to the nearest inch, so 6.5 inches or more counts as a tablet.
	    int maxDiagonal = (int) Math.floor(0.5 + screenDiagonal);

	    // Return rc 
	    return (maxDiagonal >= 7);
	}

	private static SBMainActivity m_PushwooshContext = null;
	
	/**
	 * Replaces m_ProgressDialog without dismissing an earlier dialog, so pair each show with one
	 * HideProgressDialog.
	 */
	public static void ShowProgressDialog(final String message) {
		m_Instance.runOnUiThread(new Runnable() {
			public void run() {
				m_Instance.m_ProgressDialog = new ProgressDialog(m_Instance);
				m_Instance.m_ProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				m_Instance.m_ProgressDialog.setMessage(message);
				m_Instance.m_ProgressDialog.show();
			}
		});
	}
	public static void HideProgressDialog() {
		// On the UI thread, so a ShowProgressDialog posted before this call is hidden too.
		m_Instance.runOnUiThread(new Runnable() {
			public void run() {
				if (m_Instance.m_ProgressDialog != null) {
					m_Instance.m_ProgressDialog.dismiss();
					m_Instance.m_ProgressDialog = null;
				}
			}
		});
	}
	/**
	 * Attaches a key/value tag to this device's push-notification subscription.
	 */
	public static void SendPushNotificationsTag(final String tag, final String value)
	{
		OneSignal.sendTag(tag, value);
	}
}
