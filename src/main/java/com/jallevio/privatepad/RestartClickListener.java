/*
 * Restart button of the purchase thank-you dialog. It starts a 500 ms RestartTimer, then finishes
 * the task and dismisses the dialog, swallowing any exception.
 */
package com.jallevio.privatepad;

import android.content.DialogInterface;

public class RestartClickListener implements DialogInterface.OnClickListener {
	public final PurchaseListener purchaseListener;

	@Override
	public void onClick(DialogInterface dialog, int i) {
		try {
			new RestartTimer(this, 500L, 100L).start();
			purchaseListener.buyListener.activity.finishAndRemoveTask();
			dialog.dismiss();
		}
		catch (Exception ignored) {

		}
	}

	public RestartClickListener(PurchaseListener purchaseListener) {
		this.purchaseListener = purchaseListener;
	}
}
