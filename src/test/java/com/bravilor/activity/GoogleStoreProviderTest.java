/*
 * Drives GoogleStoreProvider through IabHelper's billing flow under Robolectric, with or without a
 * Google Play billing service registered in the shadow package manager. Store calls run on a
 * separate thread, as the game makes them, while the test keeps the main looper turning. Outcomes
 * are read from the alerts shown, the activity's progress dialog, the provider's helper and a
 * spied SBStore.
 */
package com.bravilor.activity;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.vending.billing.InAppBillingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleStoreProviderTest
{
	SBMainActivity activity;
	SBStore store;
	GoogleStoreProvider provider;

	@Before
	public void start()
	{
		activity = Robolectric.setupActivity(SBMainActivity.class);
		store = SBMainActivity.m_Store = spy(SBMainActivity.m_Store);
		provider = GoogleStoreProvider.m_Instance;
	}

	/** The host's part: Google Play's billing service, installed and bound for its intent. */
	void installPlay()
	{
		// This must match the intent IabHelper.startSetup builds, the same action and package;
		// otherwise queryIntentServices finds nothing and setup ends at once with
		// RESPONSE_SERVICE_UNAVAILABLE (-1010).
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ComponentName play = new ComponentName("com.android.vending", InAppBillingService.class.getName());
		// Both the service entry and its intent filter are needed before
		// queryIntentServices(intent, 0) returns a non-empty list.
		shadowOf(activity.getPackageManager()).addServiceIfNotPresent(play);
		shadowOf(activity.getPackageManager()).addIntentFilterForService(play, new IntentFilter(bind.getAction()));
		// bindService for this intent then hands the InAppBillingService binder to the helper's
		// ServiceConnection.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, play, Robolectric.setupService(InAppBillingService.class).onBind(bind));
	}

	/** The game calls the store from its own thread while the main looper runs. */
	static void fromGameThread(Runnable call) throws InterruptedException
	{
		Thread game = new Thread(call);
		game.start();
		// The looper is idled between 5 ms joins because a store call that waits on the main
		// thread would never finish under a plain join, since nothing else runs the looper here.
		// The last idle runs anything posted just before the thread ended.
		while (game.isAlive())
		{
			SBMainActivityTest.idle();
			game.join(5);
		}
		SBMainActivityTest.idle();
	}

	static List<String> alerts()
	{
		List<String> messages = new ArrayList<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (!(dialog instanceof ProgressDialog)) messages.add(shadowOf((AlertDialog) dialog).getMessage().toString());
		return messages;
	}

	@Test
	public void noPlayServiceAsksToCheckLogin() throws Exception
	{
		// No service was installed, so startSetup reports -1010 at once. The test expects that to
		// end as one login alert, with no progress dialog and no delivery.
		fromGameThread(() -> store.BeginPurchase("coins"));
		assertEquals(Arrays.asList("Problem setting up in-app billing: check login"), alerts());
		assertNull(activity.m_ProgressDialog);
		verify(store, never()).FinishPurchase(anyString(), any());
	}

	@Test
	public void restoreWithNothingOwned() throws Exception
	{
		installPlay();
		fromGameThread(() -> store.RestorePurchases());
		// The test expects an empty restore to end with this alert and with the helper already
		// released.
		assertEquals(Arrays.asList("No records found"), alerts());
		assertNull(provider.mHelper);
		assertNull(activity.m_ProgressDialog);
	}

	@Test
	public void cancelledPurchaseShowsNoAlert() throws Exception
	{
		installPlay();
		fromGameThread(() -> store.BeginPurchase("coins"));
		// Robolectric records the started buy intent instead of running it, so the test plays back
		// its result itself.
		assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
		// handleActivityResult turns RESULT_CANCELED into RESPONSE_USER_CANCELLED (-1005), which
		// the test expects to end without any alert and with the helper released.
		activity.onActivityResult(GoogleStoreProvider.RC_REQUEST, Activity.RESULT_CANCELED, null);
		assertEquals(Collections.emptyList(), alerts());
		verify(store, never()).FinishPurchase(anyString(), any());
		assertNull(provider.mHelper);
	}

	@Test
	public void unverifiedPurchaseIsRefused() throws Exception
	{
		installPlay();
		fromGameThread(() -> store.BeginPurchase("coins"));
		Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
			.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"coins\",\"developerPayload\":\"SBSTOREPAYLOAD\"}")
			.putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
		// RESULT_OK with RESPONSE_CODE 0 passes the first checks in handleActivityResult, so the
		// data reaches isSignatureValid. The test expects that check to land in its catch, which
		// logs "Purchase refused" and returns false. verifiedPurchase then fails with
		// RESPONSE_VERIFICATION_FAILED (-1013), and the purchase is never delivered.
		activity.onActivityResult(GoogleStoreProvider.RC_REQUEST, Activity.RESULT_OK, data);
		assertEquals(Arrays.asList("Error purchasing: check your internet connection"), alerts());
		assertTrue(ShadowLog.getLogsForTag("IabHelper").get(0).msg.startsWith("Purchase refused"));
		verify(store, never()).FinishPurchase(anyString(), any());
	}

	@Test
	public void unlockDelivers()
	{
		assertTrue(provider.BeginUnlockPurchase("full", true));
		verify(store).FinishPurchase("full", SBStore.PurchaseState.PURCHASED);
		// A fresh AmazonStoreProvider is expected to refuse the same unlock in this build.
		assertFalse(new AmazonStoreProvider().BeginUnlockPurchase("full", true));
	}

	@Test
	public void storeLifecycle()
	{
		assertSame(activity.GetStore(), activity.CreateStore());
		store.DestroyStore();
		assertNull(provider.mHelper);
		assertNull(GoogleStoreProvider.m_Instance);
	}

	@Test
	public void activityResultsReachTheStore()
	{
		Intent data = new Intent();
		// The activity is expected to pass any request code on to the store unchanged, with the
		// very same Intent object.
		activity.onActivityResult(7, Activity.RESULT_OK, data);
		verify(store).onActivityResult(7, Activity.RESULT_OK, data);
	}
}
