/*
 * Clears busy on the activity and shows a short toast saying the password was probably wrong, so
 * the user can retry.
 */
package app.fileui;

import android.widget.Toast;

import com.jallevio.privatepad.MainActivity;

public class PasswordErrorTask implements Runnable {
    public final MainActivity activity;

    public PasswordErrorTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.busy = false;
        Toast.makeText(activity, "Error, probably invalid password, please try again!", Toast.LENGTH_SHORT).show();
    }
}
