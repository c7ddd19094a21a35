/*
 * Stands in for a billing service by asking the user. Each purchase or restore opens a two-button
 * dialog on the UI thread, and the button pressed decides whether PURCHASED or CANCELED reaches
 * the store's FinishPurchase. Purchases report the last product requested, and restores always
 * report the package name as the product id. The lifecycle hooks do nothing.
 */
package com.bravilor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

class SBDummyStoreProvider implements BaseStoreProvider {
    /**
     * Set from the package name when the object is built, so SBMainActivity's instance must
     * already exist; restores always report this id.
     */
    String m_ProductId = SBMainActivity.GetInstance().getPackageName();
    String m_PurchaseId = m_ProductId;

    @Override
    public void BeginPurchase(String product_id) {
        // The dialog answers later, so the id is kept for its listener to read; a second
        // BeginPurchase before the first dialog is answered overwrites it, and both dialogs then
        // report the newer id.
        m_PurchaseId = product_id;

        ShowDialog(
            "SBDummyStoreProvider",
            "Begin purchase: " + product_id,
            "Buy",
            "Cancel",
            purchaseDialogClickListener
        );
    }

    @Override
    public boolean BeginUnlockPurchase(String productId, boolean success) {
        // The success argument is ignored; the product is always reported as PURCHASED and true is
        // returned.
        SBMainActivity.GetInstance().GetStore().FinishPurchase(productId, SBStore.PurchaseState.PURCHASED);
        return true;
    }

    @Override
    public void RestorePurchases() {
        ShowDialog(
            "SBDummyStoreProvider",
            "Restore purchase",
            "Restore",
            "Cancel",
            restoreDialogClickListener
        );
    }

    /**
     * The same listener serves both buttons and tells them apart by the which value; any other
     * value reports nothing.
     */
    private DialogInterface.OnClickListener purchaseDialogClickListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            Log.d("[SBDummyStoreProvider]", "FinishPurchase PURCHASED");
                            SBMainActivity.GetInstance().GetStore().FinishPurchase(
                                m_PurchaseId, SBStore.PurchaseState.PURCHASED);
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            Log.d("[SBDummyStoreProvider]", "FinishPurchase CANCELED");
                            SBMainActivity.GetInstance().GetStore().FinishPurchase(m_PurchaseId, SBStore.PurchaseState.CANCELED);
                            break;
                    }
                }
            };

    /**
     * Reports m_ProductId, the package name, rather than the last purchase id.
     */
    private  DialogInterface.OnClickListener restoreDialogClickListener =
        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Log.d("[SBDummyStoreProvider]", "FinishRestore PURCHASED");
                        SBMainActivity.GetInstance().GetStore().FinishPurchase(m_ProductId, SBStore.PurchaseState.PURCHASED);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        Log.d("[SBDummyStoreProvider]", "FinishRestore CANCELED");
                        SBMainActivity.GetInstance().GetStore().FinishPurchase(m_ProductId, SBStore.PurchaseState.CANCELED);
                        break;
                }
            }
        };

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void destroy() {
    }

    private void ShowDialog(final String title,
                            final String text,
                            final String yesBtnText,
                            final String noBtnText,
                            final DialogInterface.OnClickListener listener) {
        // The dialog is built and shown on the UI thread, so these methods can be called from any
        // thread.
        SBMainActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(SBMainActivity.GetInstance());
                builder.setTitle(title);
                builder.setMessage(text);
                builder.setPositiveButton(yesBtnText, listener);
                builder.setNegativeButton(noBtnText, listener);
                builder.create().show();
            }
        });
    }
}
