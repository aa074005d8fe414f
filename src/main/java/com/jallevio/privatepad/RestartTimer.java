/*
 * Countdown started by RestartClickListener. When it ends, it starts MainActivity again with the
 * extra rst set to "itself". Ticks are ignored, so only the end of the interval matters.
 */
package com.jallevio.privatepad;

import android.content.Intent;
import android.os.CountDownTimer;

public class RestartTimer extends CountDownTimer {
	public final RestartClickListener restartListener;

	@Override
	public void onFinish() {
		final Intent intent = new Intent(restartListener.purchaseListener.buyListener.activity, MainActivity.class);
		intent.putExtra("rst", "itself");
		restartListener.purchaseListener.buyListener.activity.startActivity(intent);
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	public RestartTimer(RestartClickListener restartListener, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.restartListener = restartListener;
	}
}
