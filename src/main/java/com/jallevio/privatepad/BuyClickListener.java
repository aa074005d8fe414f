/*
 * Dialog click handler that builds a k0 from the activity and activity.decodedSecond and gives it
 * a one-item list holding activity.decodedFirst. It sets two flags, calls e(), then attaches a
 * PurchaseListener. Any exception is swallowed before dismiss runs, so the dialog then stays open.
 */
package com.jallevio.privatepad;

import android.content.DialogInterface;

import d.a.a.k0;

import java.util.ArrayList;
import java.util.List;

public class BuyClickListener implements DialogInterface.OnClickListener {
	public final MainActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int i) {
		try {
			List<String> nonConsumableItemIds = new ArrayList<>();
			List<String> extraItems = new ArrayList<>();
			List<String> items = new ArrayList<>();
			nonConsumableItemIds.add(activity.decodedFirst);
			k0 processor = new k0(activity, activity.decodedSecond);
			processor.e = nonConsumableItemIds;
			processor.i = true;
			processor.j = true;
			processor.e();
			processor.d_4 = new PurchaseListener(this, processor, items, extraItems);
			dialog.dismiss();
		}
		catch (Exception ignored) {
		}
	}

	public BuyClickListener(MainActivity activity) {
		this.activity = activity;
	}
}
