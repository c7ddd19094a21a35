// Stand-in for Google Analytics' Tracker: it keeps its id and settings; nothing is sent.
package com.google.android.gms.analytics;

public class Tracker
{
	public final String trackingId;
	public boolean autoActivityTracking;
	public boolean exceptionReporting;

	Tracker(String trackingId)
	{
		this.trackingId = trackingId;
	}

	public void enableAutoActivityTracking(boolean enabled)
	{
		autoActivityTracking = enabled;
	}

	public void enableExceptionReporting(boolean enable)
	{
		exceptionReporting = enable;
	}
}
