package com.bravilor.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Google Play's in-app billing service (API 3): binds it, reads the purchases that the
 * user owns, starts a purchase and reads its result. Each purchase's data must pass the check
 * against its signature with the app's public key, or it is refused.
 */
public class IabHelper
{
	public static final int RESPONSE_OK = 0;
	// The helper's own codes. -1005 is the one the store provider knows as a cancelled purchase.
	public static final int RESPONSE_USER_CANCELLED = -1005;
	public static final int RESPONSE_SERVICE_UNAVAILABLE = -1010;
	public static final int RESPONSE_REMOTE_ERROR = -1011;
	public static final int RESPONSE_BAD_RESPONSE = -1012;
	public static final int RESPONSE_VERIFICATION_FAILED = -1013;
	public static final int RESPONSE_PURCHASE_NOT_STARTED = -1014;

	static final String TAG = "IabHelper";
	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";
	static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	static final String VENDING_PACKAGE = "com.android.vending";

	private final Context m_Context;
	private final String m_PublicKey;
	private boolean m_DebugLogging;
	private IInAppBillingService m_Service;
	private ServiceConnection m_Connection;
	private int m_RequestCode;
	private OnIabPurchaseFinishedListener m_PurchaseListener;

	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public IabHelper(Context context, String base64PublicKey)
	{
		m_Context = context;
		m_PublicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable)
	{
		m_DebugLogging = enable;
	}

	/**
	 * Binds the billing service and asks it whether in-app items are supported. Where no billing
	 * service is installed, the listener gets a failed result at once.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener)
	{
		Intent intent = new Intent(BIND_ACTION).setPackage(VENDING_PACKAGE);
		m_Connection = new ServiceConnection()
		{
			public void onServiceConnected(ComponentName name, IBinder binder)
			{
				m_Service = IInAppBillingService.Stub.asInterface(binder);
				IabResult result;
				try
				{
					int response = m_Service.isBillingSupported(API_VERSION, m_Context.getPackageName(), ITEM_TYPE_INAPP);
					result = new IabResult(response, (response == RESPONSE_OK) ? "Setup successful" : "In-app billing is not supported");
				}
				catch (RemoteException e)
				{
					result = new IabResult(RESPONSE_REMOTE_ERROR, "Billing service failed during setup");
				}
				log("Setup: " + result);
				listener.onIabSetupFinished(result);
			}

			public void onServiceDisconnected(ComponentName name)
			{
				m_Service = null;
			}
		};

		if (m_Context.getPackageManager().queryIntentServices(intent, 0).isEmpty() || !m_Context.bindService(intent, m_Connection, Context.BIND_AUTO_CREATE))
		{
			m_Connection = null;
			listener.onIabSetupFinished(new IabResult(RESPONSE_SERVICE_UNAVAILABLE, "Billing service unavailable on device"));
		}
	}

	/**
	 * Reads every owned in-app purchase, following the service's continuation token. Product
	 * details are not asked for, whatever querySkuDetails says: nothing here reads them.
	 */
	public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException
	{
		if (m_Service == null) throw new IabException(new IabResult(RESPONSE_SERVICE_UNAVAILABLE, "Billing service not connected"));

		Inventory inventory = new Inventory();
		String continuationToken = null;
		do
		{
			Bundle owned;
			try
			{
				owned = m_Service.getPurchases(API_VERSION, m_Context.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
			}
			catch (RemoteException e)
			{
				throw new IabException(new IabResult(RESPONSE_REMOTE_ERROR, "Billing service failed reading purchases"));
			}
			int response = getResponseCode(owned);
			if (response != RESPONSE_OK) throw new IabException(new IabResult(response, "Error reading purchases"));

			ArrayList<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			if (purchases == null || signatures == null || purchases.size() != signatures.size())
				throw new IabException(new IabResult(RESPONSE_BAD_RESPONSE, "Purchase list without its signatures"));

			for (int i = 0; i < purchases.size(); i++) inventory.addPurchase(verifiedPurchase(purchases.get(i), signatures.get(i)));
			continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
		}
		while (continuationToken != null && continuationToken.length() > 0);

		return inventory;
	}

	/**
	 * Asks the service for a buy intent and starts it for requestCode. The listener hears the
	 * outcome from handleActivityResult, or at once when the purchase can't be started.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String developerPayload)
	{
		try
		{
			Bundle buy = m_Service.getBuyIntent(API_VERSION, m_Context.getPackageName(), sku, ITEM_TYPE_INAPP, developerPayload);
			int response = getResponseCode(buy);
			if (response != RESPONSE_OK)
			{
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy " + sku), null);
				return;
			}
			m_RequestCode = requestCode;
			m_PurchaseListener = listener;
			PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
			activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		}
		catch (RemoteException | IntentSender.SendIntentException e)
		{
			m_PurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(RESPONSE_PURCHASE_NOT_STARTED, "Purchase not started: " + e), null);
		}
	}

	/**
	 * Ends the purchase started for requestCode: cancelled, failed, or a purchase whose data has
	 * passed the signature check.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != m_RequestCode || m_PurchaseListener == null) return;

		OnIabPurchaseFinishedListener listener = m_PurchaseListener;
		m_PurchaseListener = null;

		int response = getResponseCode((data == null) ? null : data.getExtras());
		Purchase purchase = null;
		IabResult result;
		if (resultCode == Activity.RESULT_CANCELED)
		{
			result = new IabResult(RESPONSE_USER_CANCELLED, "User cancelled the purchase");
		}
		else if (resultCode != Activity.RESULT_OK || data == null || response != RESPONSE_OK)
		{
			result = new IabResult((response != RESPONSE_OK) ? response : RESPONSE_BAD_RESPONSE, "Purchase failed");
		}
		else
		{
			try
			{
				purchase = verifiedPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
				result = new IabResult(RESPONSE_OK, "Purchase successful");
			}
			catch (IabException e)
			{
				result = e.getResult();
			}
		}
		log("Purchase: " + result);
		listener.onIabPurchaseFinished(result, purchase);
	}

	public void dispose()
	{
		if (m_Connection != null) m_Context.unbindService(m_Connection);
		m_Connection = null;
		m_Service = null;
		m_PurchaseListener = null;
	}

	private Purchase verifiedPurchase(String purchaseData, String signature) throws IabException
	{
		if (!isSignatureValid(purchaseData, signature))
			throw new IabException(new IabResult(RESPONSE_VERIFICATION_FAILED, "Purchase signature not verified"));
		try
		{
			return new Purchase(purchaseData);
		}
		catch (JSONException e)
		{
			throw new IabException(new IabResult(RESPONSE_BAD_RESPONSE, "Purchase data unreadable"));
		}
	}

	/**
	 * Checks the purchase data against its SHA1withRSA signature with the app's public key. A key
	 * or signature that does not decode refuses the purchase.
	 */
	private boolean isSignatureValid(String purchaseData, String signature)
	{
		try
		{
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(m_PublicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(purchaseData.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		}
		catch (Exception e)
		{
			Log.e(TAG, "Purchase refused: " + e);
			return false;
		}
	}

	private static int getResponseCode(Bundle bundle)
	{
		// The service sends the code as an Integer or a Long, and may leave it out on success.
		Object code = (bundle == null) ? null : bundle.get("RESPONSE_CODE");
		return (code == null) ? RESPONSE_OK : ((Number) code).intValue();
	}

	private void log(String message)
	{
		if (m_DebugLogging) Log.d(TAG, message);
	}
}
