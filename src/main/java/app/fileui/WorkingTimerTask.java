/*
 * Shows a "please wait" toast and checks the activity's busy flag 1.8 seconds later. If work is
 * still running, it calls MainActivity.showEditor; otherwise it cancels the toast and rebuilds the
 * options menu.
 */
package app.fileui;

import android.os.CountDownTimer;
import android.widget.Toast;

import com.jallevio.privatepad.MainActivity;

public class WorkingTimerTask implements Runnable {
	public final MainActivity activity;

	public WorkingTimerTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final Toast toast = Toast.makeText(activity, "Working... Please wait...", Toast.LENGTH_SHORT);
		toast.show();
		try {
			new CountDownTimer(1800L, 300L) {
				public void onFinish() {
					// busy is cleared by FileSaveFinisher and WrongPasswordTask, so their timing
					// decides which branch runs.
					if (activity.busy)
						MainActivity.showEditor(activity);
					else {
						toast.cancel();
						activity.invalidateOptionsMenu();
					}
				}

				public void onTick(long millisUntilFinished) {
				}
			}.start();
		}
		catch (Exception ignored) {
		}
	}
}
