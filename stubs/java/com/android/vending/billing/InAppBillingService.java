// Stand-in for Google Play's in-app billing service, which is not rebuilt. It answers as Play
// would for a user who buys nothing: billing (API 3, in-app items) is supported, nothing is
// owned, and the buy intent opens a purchase that the user does not complete. A test registers
// it for the billing intent, as the host's part.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

public class InAppBillingService extends Service
{
	private final IInAppBillingService.Stub m_Binder = new IInAppBillingService.Stub()
	{
		public int isBillingSupported(int apiVersion, String packageName, String type)
		{
			// 3: billing unavailable
			return (apiVersion == 3 && "inapp".equals(type)) ? 0 : 3;
		}

		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
		{
			Intent purchase = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
			Bundle answer = answer();
			answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
			return answer;
		}

		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
		{
			Bundle answer = answer();
			answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
			answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
			answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
			return answer;
		}

		private Bundle answer()
		{
			Bundle answer = new Bundle();
			answer.putInt("RESPONSE_CODE", 0);
			return answer;
		}
	};

	@Override
	public IBinder onBind(Intent intent)
	{
		return m_Binder;
	}
}
