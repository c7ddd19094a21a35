/*
 * Connects the app's store to Amazon in-app purchasing. Purchases and update queries go out
 * through PurchasingService, and Amazon answers later on this object's listener callbacks. Each
 * answer becomes PURCHASED or CANCELED, any receipt is marked fulfilled, and the result is handed
 * to the store's FinishPurchase. The request-to-product map lets a purchase answer that has no
 * receipt still be matched to the product it was for.
 */
package com.bravilor.activity;

import android.content.Intent;
import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.HashMap;
import java.util.Map;

public class AmazonStoreProvider implements PurchasingListener, BaseStoreProvider {
	static final String TAG = "amazon_appstore";

	public AmazonStoreProvider()
	{
		// Registers this object with the application context, so Amazon delivers the answers to
		// the requests made below to the callbacks in this class.
		PurchasingService.registerListener( SBMainActivity.GetInstance().getApplicationContext(), this);
	}

	/**
	 * Filled by BeginPurchase, and read only when a purchase response carries no receipt to take
	 * the SKU from.
	 */
	final Map<RequestId, String> m_RequestIdToProductIdMap = new HashMap<RequestId, String>();

	/**
	 * Passing true asks Amazon for the full purchase history, not just the changes since the last
	 * query, so every owned receipt is reported again.
	 */
	@Override public void RestorePurchases() { PurchasingService.getPurchaseUpdates(true); }

	public void destroy() {} // nothing to do here

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, Intent data) {}

	/**
	 * Passing false asks only for purchase changes since the previous query; the answer arrives in
	 * onPurchaseUpdatesResponse.
	 */
	@Override
	public void onResume() { PurchasingService.getPurchaseUpdates(false); }

	// Purchase and in-app item delivery handling -----------------------------------------------------------------------
	@Override
	public void BeginPurchase(String productId) {
		RequestId purchaseRequestId = PurchasingService.purchase(productId);
		// The request id is the only link between this call and its later onPurchaseResponse, so
		// it is stored under the product id.
		m_RequestIdToProductIdMap.put(purchaseRequestId, productId);
	}

	@Override
	public boolean BeginUnlockPurchase(String productId, boolean success) {
		// Only a package name ending in ".amzn.full" unlocks here, at once as PURCHASED, and
		// returns true; any other package returns false and reports nothing.
		boolean isAmazonFull = SBMainActivity.GetInstance().getPackageName().endsWith(".amzn.full");
		if (isAmazonFull)
		{
			SBMainActivity.GetInstance().GetStore().FinishPurchase(productId, SBStore.PurchaseState.PURCHASED);
			return true;
		}

		return false;
	}

	@Override
	public void onProductDataResponse(ProductDataResponse response) {}

	/**
	 * The store's FinishPurchase result is logged as an error only for PURCHASED, when the product
	 * could not be delivered; a CANCELED result is not checked.
	 */
	private void onPurchaseStateChange(SBStore.PurchaseState purchaseState, String productId) {
        boolean deliverProduct = SBMainActivity.GetInstance().GetStore().FinishPurchase(productId, purchaseState);
        if (purchaseState == SBStore.PurchaseState.PURCHASED)
            if (!deliverProduct)
                Log.e(TAG, "[store] can't deliver product: " + productId);
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
		// Every request status other than SUCCESSFUL, such as a failed or already-owned purchase,
		// is reported as CANCELED.
		SBStore.PurchaseState purchaseState = SBStore.PurchaseState.CANCELED;
		switch (purchaseResponse.getRequestStatus()) {
		case SUCCESSFUL:
			purchaseState = SBStore.PurchaseState.PURCHASED; break;
		default:
			purchaseState = SBStore.PurchaseState.CANCELED; break;
		}
		// The SKU on the receipt wins; without a receipt the product id comes from the map entry
		// stored for this request id.
		String productId = (purchaseResponse.getReceipt() != null)?
                purchaseResponse.getReceipt().getSku() : m_RequestIdToProductIdMap.get(purchaseResponse.getRequestId());
		// failed purchases come without a receipt
		if (purchaseResponse.getReceipt() != null)
			PurchasingService.notifyFulfillment(purchaseResponse.getReceipt().getReceiptId(),
                FulfillmentResult.FULFILLED);
		// When neither the receipt nor the map gives a product id, the response is dropped and
		// nothing reaches the store.
		if (productId != null)
			onPurchaseStateChange(purchaseState, productId);
	}

	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
		if (PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL == response.getRequestStatus()) {
			// Each receipt is marked fulfilled and then reported as PURCHASED, so a restore
			// reports every owned SKU once per page.
			for (final Receipt receipt : response.getReceipts()) {
				PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
				onPurchaseStateChange(SBStore.PurchaseState.PURCHASED, receipt.getSku());
			}
		}
		else { SBMainActivity.ShowAlert("Billing system", "Unable to complete your purchase"); }
		// Amazon returns updates in pages; another incremental query fetches the next page, which
		// comes back to this same method.
		if (response.hasMore())
			PurchasingService.getPurchaseUpdates(false);
        // The progress dialog is hidden after every page, whether the query succeeded or not.
        SBMainActivity.HideProgressDialog();
	}

	/**
	 * Getting the user's data also starts an incremental purchase-update query.
	 */
	@Override
	public void onUserDataResponse(UserDataResponse response) { PurchasingService.getPurchaseUpdates(false); }
}
