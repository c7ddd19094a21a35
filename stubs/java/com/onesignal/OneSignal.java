// Stand-in for the OneSignal push SDK, which no registry here serves. The push service is not
// rebuilt: this keeps what the game hands it, with only the members that the project calls.
package com.onesignal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OneSignal
{
	public enum LOG_LEVEL { NONE, FATAL }

	public static LOG_LEVEL logLevel;
	public static LOG_LEVEL visualLogLevel;
	public static Context context;
	public static String googleProjectNumber;
	public static String appId;
	public static boolean inAppAlertNotification;
	public static boolean notificationsWhenActive;
	public static final Map<String, String> tags = new HashMap<String, String>();

	public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel)
	{
		logLevel = logCatLevel;
		visualLogLevel = visualLevel;
	}

	public static void init(Context appContext, String projectNumber, String oneSignalAppId)
	{
		context = appContext;
		googleProjectNumber = projectNumber;
		appId = oneSignalAppId;
	}

	public static void enableInAppAlertNotification(boolean enable)
	{
		inAppAlertNotification = enable;
	}

	public static void enableNotificationsWhenActive(boolean enable)
	{
		notificationsWhenActive = enable;
	}

	public static void sendTag(String key, String value)
	{
		tags.put(key, value);
	}
}
