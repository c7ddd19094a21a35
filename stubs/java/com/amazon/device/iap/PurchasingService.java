// Stand-in for the Amazon in-app purchasing SDK, which no registry here serves; the Appstore's
// billing service is not rebuilt. It answers as the Appstore would for a user who buys nothing:
// a purchase fails with no receipt, and purchase updates succeed with no receipts. Each request
// is answered as its own response to the registered listener, on the main thread. Only a test's
// own call may set it otherwise, through ownedReceipts and updatesStatus.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PurchasingService
{
	public static final List<Receipt> ownedReceipts = new ArrayList<Receipt>();
	public static PurchaseUpdatesResponse.RequestStatus updatesStatus = PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL;
	public static final Map<String, FulfillmentResult> fulfillments = new LinkedHashMap<String, FulfillmentResult>();

	private static PurchasingListener s_Listener;
	private static int s_SyncedReceipts;

	public static void registerListener(Context context, PurchasingListener listener)
	{
		s_Listener = listener;
	}

	public static RequestId purchase(String sku)
	{
		RequestId requestId = new RequestId();
		final PurchaseResponse response = new PurchaseResponse(requestId, PurchaseResponse.RequestStatus.FAILED, null);
		answer(new Runnable()
		{
			public void run()
			{
				s_Listener.onPurchaseResponse(response);
			}
		});
		return requestId;
	}

	/** With reset, all owned receipts; else only those not handed out before. */
	public static RequestId getPurchaseUpdates(boolean reset)
	{
		RequestId requestId = new RequestId();
		List<Receipt> receipts = new ArrayList<Receipt>();
		if (updatesStatus == PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL)
		{
			receipts.addAll(ownedReceipts.subList(reset ? 0 : Math.min(s_SyncedReceipts, ownedReceipts.size()), ownedReceipts.size()));
			s_SyncedReceipts = ownedReceipts.size();
		}
		final PurchaseUpdatesResponse response = new PurchaseUpdatesResponse(updatesStatus, receipts, false);
		answer(new Runnable()
		{
			public void run()
			{
				s_Listener.onPurchaseUpdatesResponse(response);
			}
		});
		return requestId;
	}

	public static void notifyFulfillment(String receiptId, FulfillmentResult result)
	{
		fulfillments.put(receiptId, result);
	}

	private static void answer(Runnable response)
	{
		new Handler(Looper.getMainLooper()).post(response);
	}
}
