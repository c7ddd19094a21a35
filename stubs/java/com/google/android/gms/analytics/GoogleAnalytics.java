// Stand-in for Google Analytics (play-services-analytics), which no registry here serves. The
// analytics service is not rebuilt: this hands out trackers, with only the members that the
// project calls.
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

public class GoogleAnalytics
{
	private static GoogleAnalytics s_Instance;

	public Application autoActivityReports;

	public static synchronized GoogleAnalytics getInstance(Context context)
	{
		if (s_Instance == null) s_Instance = new GoogleAnalytics();
		return s_Instance;
	}

	public void enableAutoActivityReports(Application application)
	{
		autoActivityReports = application;
	}

	public Tracker newTracker(String trackingId)
	{
		return new Tracker(trackingId);
	}
}
