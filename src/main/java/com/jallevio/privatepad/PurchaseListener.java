/*
 * Receives calls to a with the k0 built in BuyClickListener and switches on the ordinal of
 * params.a. One ordinal shows a toast only the first time, remembered by BILL_SHOWN in the
 * myOptions preferences. Another stores PURCHASED and shows a non-cancelable thank-you dialog
 * whose button restarts the app. All other ordinals do nothing.
 */
package com.jallevio.privatepad;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import d.a.a.k0;
import d.a.a.l0;
import d.a.a.n0.a_2;

import java.util.List;

public class PurchaseListener implements l0 {
	public final BuyClickListener buyListener;
	public final k0 processor;
	public final List items;
	public final List extraItems;

	@Override
	public void a(k0 billingProcessor, a_2 params) {
		// Ordinals of the billing library's event type
		switch (params.a.ordinal()) {
			case 10:
				SharedPreferences preferences = buyListener.activity.getSharedPreferences("myOptions", 0);
				if (!preferences.getBoolean("BILL_SHOWN", false)) {
					// The flag is set before the toast, so the toast appears only while BILL_SHOWN
					// is still unset.
					preferences.edit().putBoolean("BILL_SHOWN", true).apply();
					Toast.makeText(buyListener.activity.getApplicationContext(), buyListener.activity.getResources().getString(R.string.main_activ29), Toast.LENGTH_LONG).show();
				}
				break;
			case 14:
				// commit writes synchronously, so the flag is stored before the dialog's button
				// can end the task and restart the activity.
				buyListener.activity.getSharedPreferences("myOptions", 0).edit().putBoolean("PURCHASED", true).commit();
				try {
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(buyListener.activity, R.style.alertDialog);
					String title = buyListener.activity.getResources().getString(R.string.thankspurchase_1);
					String message = buyListener.activity.getResources().getString(R.string.thankspurchase_2);
					alertBuilder.setTitle(title);
					alertBuilder.setMessage(message);
					alertBuilder.setPositiveButton(buyListener.activity.getResources().getString(R.string.thankspurchase_3), new RestartClickListener(this));
					Dialog dialog = alertBuilder.create();
					// Non-cancelable, so the dialog can only be left through its restart button.
					dialog.setCancelable(false);
					dialog.show();
				}
				catch (Exception ignored) {
				}
				break;
		}
	}

	public PurchaseListener(BuyClickListener buyListener, k0 processor, List items, List extraItems) {
		this.buyListener = buyListener;
		this.processor = processor;
		this.items = items;
		this.extraItems = extraItems;
	}
}
