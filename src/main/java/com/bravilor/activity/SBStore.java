/*
 * Routes purchase and restore requests to one store provider chosen at construction, and reports
 * finished purchases to native code as a state number.
 */
package com.bravilor.activity;

import android.content.Intent;
import android.util.Log;

class SBStore
{
	private BaseStoreProvider m_StoreProvider;
	
	enum PurchaseState 
	{ 
		PURCHASED, 
		CANCELED, 
		REFUNDED; 
	}

	SBStore()
	{
		// A package name containing ".amzn" selects AmazonStoreProvider, and any other selects
		// GoogleStoreProvider; needs SBMainActivity's instance set first.
		if (SBMainActivity.GetInstance().getPackageName().contains(".amzn"))
		{
			m_StoreProvider = new AmazonStoreProvider();
		}
		else
		{
			m_StoreProvider = new GoogleStoreProvider();			
		}
	}

	public void DestroyStore()
	{
		m_StoreProvider.destroy();
	}
	
	public void BeginPurchase(String id)
	{
		m_StoreProvider.BeginPurchase(id);
	}

	public boolean FinishPurchase(String id, PurchaseState state)
	{
		// Passes the ordinal, PURCHASED 0, CANCELED 1 and REFUNDED 2, so reordering the enum
		// changes what native code receives.
		return StoreEndPurchase(id, state.ordinal());
	}

	public void RestorePurchases()
	{
		m_StoreProvider.RestorePurchases();
	}

	static native boolean StoreEndPurchase(String id, int state);

	public void onResume()
	{
		if (m_StoreProvider != null) m_StoreProvider.onResume();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		m_StoreProvider.onActivityResult(requestCode, resultCode, data);
	}
}
