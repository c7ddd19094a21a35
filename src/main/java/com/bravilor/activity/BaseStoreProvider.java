package com.bravilor.activity;

import android.content.Intent;

/**
 * A store behind SBStore. SBStore picks one from the package name and hands each call on to it.
 */
interface BaseStoreProvider
{
	void BeginPurchase(String productId);

	boolean BeginUnlockPurchase(String productId, boolean success);

	void RestorePurchases();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onResume();

	void destroy();
}
