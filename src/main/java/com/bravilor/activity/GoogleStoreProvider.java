/*
 * Runs Google Play billing through IabHelper, building a fresh helper for each purchase or
 * restore. PrepareHelper starts the helper's setup and blocks the calling thread until the setup
 * callback sets the ready or the failed flag. The owned inventory is then queried synchronously,
 * and DropHelper disposes of the helper when the work ends. A purchase flow keeps its helper
 * alive: the activity result is forwarded through onActivityResult to the helper, and the helper
 * reports back to mPurchaseFinishedListener, which finishes the purchase and drops the helper. A
 * progress dialog is shown at each start and hidden on each exit path.
 */
package com.bravilor.activity;

import android.content.Intent;
import android.util.Log;

import com.bravilor.util.IabException;
import com.bravilor.util.IabHelper;
import com.bravilor.util.IabResult;
import com.bravilor.util.Inventory;
import com.bravilor.util.Purchase;

import java.util.ArrayList;

class GoogleStoreProvider implements BaseStoreProvider {
	/**
	 * Set to the most recently built provider and cleared by destroy.
	 */
	protected static GoogleStoreProvider m_Instance;
	IabHelper mHelper;

	boolean m_IsHelperReady;
	boolean m_IsHelperFailed;

	static final String TAG = "Google Store";
	static final String DEVELOPER_PAYLOAD = "SBSTOREPAYLOAD";

	static final String STORE_PUBLIC_KEY = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";

	static final String STORE_PUBLIC_KEY_GIVE = "";

	public GoogleStoreProvider() {
		m_Instance = this;

		// The signing key is chosen by package name: a package ending in ".giveaway.full" gets the
		// giveaway key and every other package gets the standard key.
		String key = SBMainActivity.GetInstance().getPackageName().endsWith(".giveaway.full") ?
			STORE_PUBLIC_KEY_GIVE : STORE_PUBLIC_KEY;

        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(SBMainActivity.GetInstance(), key);

        // debug logging stays off
        mHelper.enableDebugLogging(false);
    }

    @Override
    public void BeginPurchase(String product_id) {
    	SBMainActivity.ShowProgressDialog("Please wait");

    	// False means the helper's setup reported failure; the dialog is closed before the alert
    	// is shown.
    	if (!PrepareHelper()) {
    		SBMainActivity.HideProgressDialog();
    		SBMainActivity.ShowAlert("Billing", "Problem setting up in-app billing: check login");
    		return;
    	}

        if (mHelper == null) {
        	SBMainActivity.HideProgressDialog();
        	return;
        }

        Inventory inventory;
        try {
			inventory = mHelper.queryInventory(true, null);
		} catch (IabException e) {
			SBMainActivity.HideProgressDialog();
			SBMainActivity.ShowAlert("Billing", "Error purchasing: check your internet connection");
			DropHelper();
    		return;
		}
		// The inventory query is synchronous, so the wait dialog can close as soon as it returns.
		SBMainActivity.HideProgressDialog();

    	if (inventory == null) {
    		DropHelper();
    		return;
    	}

    	// Owning any SKU at all blocks the purchase, not only owning product_id: with one other
    	// item owned, the size is 1 and the user sees "You already own this item".
    	int s = inventory.getAllOwnedSkus().size();
    	if (s != 0) {
    		SBMainActivity.ShowAlert("Billing", "You already own this item");
    		DropHelper();
    		return;
    	}

		// The purchase result arrives later, through onActivityResult and then
		// mPurchaseFinishedListener, so the helper is not dropped here.
		mHelper.launchPurchaseFlow(SBMainActivity.GetInstance(), product_id, RC_REQUEST,
								   mPurchaseFinishedListener, DEVELOPER_PAYLOAD);
	}

	/**
	 * The success argument is ignored; the product is always reported as PURCHASED and true is
	 * returned.
	 */
	@Override
	public boolean BeginUnlockPurchase(String productId, boolean success) {
		SBMainActivity.GetInstance().GetStore().FinishPurchase(productId, SBStore.PurchaseState.PURCHASED);
		return true;
	}

	/**
	 * Follows the same setup and inventory steps as BeginPurchase, then reports every owned SKU to
	 * the store as PURCHASED.
	 */
	@Override
	public void RestorePurchases() {
		SBMainActivity.ShowProgressDialog("Please wait");

		if (!PrepareHelper()) {
			SBMainActivity.ShowAlert("Billing", "Problem setting up in-app billing: check login");
			SBMainActivity.HideProgressDialog();
			return;
		}

		if (mHelper== null) {
			SBMainActivity.HideProgressDialog();
			return;
		}

		Inventory inventory;
		try {
			inventory = mHelper.queryInventory(true, null);
		} catch (IabException e) {
			SBMainActivity.HideProgressDialog();
			SBMainActivity.ShowAlert("Billing", "Purchase failed: " + e.getResult());
			DropHelper();
			return;
		}
		SBMainActivity.HideProgressDialog();

		if (inventory== null)
			return;

        ArrayList<String> skus = inventory.getAllOwnedSkus();
        // An empty inventory shows "No records found" and reports nothing to the store.
        if (skus.size() == 0) {
        	SBMainActivity.ShowAlert("Billing", "No records found");
        	DropHelper();
			return;
        }

		for(String s: skus) {
			SBMainActivity.GetInstance().GetStore().FinishPurchase(s, SBStore.PurchaseState.PURCHASED);
		}

		DropHelper();
	}

	/**
	 * The request code sent with the purchase flow, which the helper matches when the activity
	 * result is forwarded to it.
	 */
	static final int RC_REQUEST = 10001;

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			SBMainActivity.HideProgressDialog();

			// A null helper means it was dropped, for example by destroy, before the result
			// arrived, so the result is ignored.
			if (mHelper== null) return;

			if (result.isFailure()) {
				int r = result.getResponse();
				// -1005: the user cancelled the purchase
				if (r != -1005)
					SBMainActivity.ShowAlert("Billing", "Error purchasing: check your internet connection");

				DropHelper();
				return;
			}

			if (!verifyDeveloperPayload(purchase)) {
				SBMainActivity.ShowAlert("Billing", "Error purchasing. Authenticity verification failed.");
				DropHelper();
				return;
			}

			SBMainActivity.ShowAlert("Billing", "Your purchase was successfull");
			SBMainActivity.GetInstance().GetStore().FinishPurchase(
					purchase.getSku(), SBStore.PurchaseState.PURCHASED);
			DropHelper();
		}
	};

	/**
	 * The payload returned with the purchase must equal the one sent in launchPurchaseFlow, or the
	 * purchase is refused.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		return payload.equals(DEVELOPER_PAYLOAD);
	}

	/**
	 * After disposing, the field is cleared so that the null checks elsewhere treat billing as
	 * stopped; a second call finds null and only clears it again.
	 */
	public void DropHelper() {
        if (mHelper!= null) mHelper.dispose();
        mHelper = null;
	}

	@Override
	public void onResume() {}

	public void destroy() {
	    DropHelper();
		m_Instance = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Results only reach the helper while one exists; once it has been dropped, the result is
	    // ignored.
	    if (mHelper!= null) {
            // pass on the activity result to the helper for handling
            mHelper.handleActivityResult(requestCode, resultCode, data);
        }
	}

	/**
	 * Resets both flags before setup, because their values left over from an earlier call would
	 * otherwise end the wait loop at once.
	 */
	public boolean PrepareHelper() {
		m_IsHelperReady = false;
		m_IsHelperFailed = false;

		String key = SBMainActivity.GetInstance().getPackageName().endsWith(".giveaway.full") ?
			STORE_PUBLIC_KEY_GIVE : STORE_PUBLIC_KEY;

		// Create the helper, passing it our context and the public key to verify signatures with
		mHelper = new IabHelper(SBMainActivity.GetInstance(), key);

		// debug logging stays off
		mHelper.enableDebugLogging(false);

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
		public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					m_IsHelperFailed = true;
					return;
				}

				m_IsHelperReady = true;
			}
		});

		// wait until the setup has either succeeded or failed
		while (!m_IsHelperReady) {
			// The failed flag is checked on each pass, so a failed setup ends the wait with false
			// instead of looping forever.
			if (m_IsHelperFailed) return false;
			try {
				// A zero sleep only yields the thread; an interruption is logged and the wait goes
				// on.
				Thread.sleep(0);
			} catch (InterruptedException e) {
				Log.e("BILLING_DEBUG", "speep interrupted");
			}
		}

		return true;
	}
}
