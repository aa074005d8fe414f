/*
 * Ends a failed password operation: it clears the activity's busy flag, so waiting code sees the
 * work as done, then shows a short error toast.
 */
package app.fileui;

import android.widget.Toast;

import com.jallevio.privatepad.MainActivity;

public class WrongPasswordTask implements Runnable {
	public final MainActivity activity;

	@Override
	public void run() {
		activity.busy = false;
		Toast.makeText(activity, "Error, probably invalid password, please try again!", Toast.LENGTH_SHORT).show();
	}

	public WrongPasswordTask(MainActivity activity) {
		this.activity = activity;
	}
}
