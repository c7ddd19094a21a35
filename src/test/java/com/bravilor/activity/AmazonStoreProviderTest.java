/*
 * Checks, under Robolectric, the store that the Amazon build picks. A purchase that
 * PurchasingService answers as failed must reach the store as CANCELED, and an owned receipt must
 * be fulfilled and delivered as PURCHASED. A failed update must show an alert, and resume must
 * leave no progress dialog. Each test starts the real activity and swaps the static store for a
 * Mockito spy so that FinishPurchase calls can be verified.
 */
package com.bravilor.activity;

import static com.bravilor.activity.GoogleStoreProviderTest.alerts;
import static com.bravilor.activity.SBMainActivityTest.idle;
import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Runs in the Amazon build, whose package name ends in ".amzn.full". */
@RunWith(RobolectricTestRunner.class)
public class AmazonStoreProviderTest
{
	ActivityController<SBMainActivity> controller;
	SBStore store;

	@Before
	public void start()
	{
		controller = Robolectric.buildActivity(SBMainActivity.class).setup();
		idle();
		// The spy goes back into the static field, so code that reaches the store through
		// SBMainActivity.m_Store reaches the object that verify inspects.
		store = SBMainActivity.m_Store = spy(SBMainActivity.m_Store);
	}

	@After
	public void forgetPurchases()
	{
		// PurchasingService keeps this state in statics that outlive a test, so a receipt or a
		// FAILED status left here would carry into the next test.
		PurchasingService.ownedReceipts.clear();
		PurchasingService.fulfillments.clear();
		PurchasingService.updatesStatus = PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL;
	}

	@Test
	public void resumeAsksForUpdates() throws Exception
	{
		assertEquals(AmazonStoreProvider.class, SBMainActivityTest.provider(store).getClass());
		// The dialog is shown first so that the final assertion can tell that handling resume's
		// purchase-updates answer cleared it.
		SBMainActivity.ShowProgressDialog("Please wait");
		idle();
		controller.pause().resume();
		idle();
		assertNull(controller.get().m_ProgressDialog);
	}

	@Test
	public void failedPurchaseDeliversNothing()
	{
		// PurchasingService answers every purchase as FAILED with no receipt, posted to the main
		// looper, so idle must run before the verify calls can see the outcome.
		store.BeginPurchase("coins");
		idle();
		verify(store).FinishPurchase("coins", SBStore.PurchaseState.CANCELED);
		verify(store, never()).FinishPurchase(anyString(), eq(SBStore.PurchaseState.PURCHASED));
	}

	@Test
	public void ownedReceiptIsFulfilledAndDelivered()
	{
		PurchasingService.ownedReceipts.add(new Receipt("receipt-1", "coins"));
		store.RestorePurchases();
		idle();
		assertEquals(FulfillmentResult.FULFILLED, PurchasingService.fulfillments.get("receipt-1"));
		verify(store).FinishPurchase("coins", SBStore.PurchaseState.PURCHASED);
	}

	@Test
	public void failedUpdatesShowAnAlert()
	{
		PurchasingService.updatesStatus = PurchaseUpdatesResponse.RequestStatus.FAILED;
		store.RestorePurchases();
		idle();
		assertEquals(Arrays.asList("Unable to complete your purchase"), alerts());
	}

	@Test
	public void fullPackageUnlocks() throws Exception
	{
		assertTrue(SBMainActivityTest.provider(store).BeginUnlockPurchase("full", true));
		verify(store).FinishPurchase("full", SBStore.PurchaseState.PURCHASED);
	}
}
