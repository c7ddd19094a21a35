/*
 * Lazily builds and caches one Google Analytics tracker from a tracking id kept in the manifest's
 * application meta-data, read through GetMetadataString.
 */
package com.bravilor.activity;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class SBApplication extends Application {
	
	
	private Tracker m_Tracker = null;
	
	/**
	 * Synchronized so that concurrent first calls create just one tracker; later calls return the
	 * cached one.
	 */
	synchronized public Tracker GetTracker() {
		if (m_Tracker == null) {
			//Get the TrackingId from the manifest metadata:
			String TrackingId = GetMetadataString("google_analytics_tracker_id", "");
			// A missing id is only logged; the tracker is still created with it.
			if(TrackingId.length() == 0) {
				Log.e("GoogleAnalytics", "failed to obtain TrackerID from the meta-data key: \"google_analytics_tracker_id\"");
			}
			
			GoogleAnalytics Analytics = GoogleAnalytics.getInstance(this);
			Analytics.enableAutoActivityReports(this);
			m_Tracker = Analytics.newTracker(TrackingId);
			m_Tracker.enableAutoActivityTracking(true);
			m_Tracker.enableExceptionReporting(true);
		}
		return m_Tracker;
	}

	public String GetMetadataString(String MetadataKey, String DefaultValue) {
		ApplicationInfo ai = null;
		String Value = null;
		try {
			ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Value = ai.metaData.getString(MetadataKey, DefaultValue);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch(NullPointerException e) {
			e.printStackTrace();
		}
		// Value stays null after either caught failure, so DefaultValue is returned then.
		if(Value == null) {
			Value = DefaultValue;
		}
		return Value;
	}

}
