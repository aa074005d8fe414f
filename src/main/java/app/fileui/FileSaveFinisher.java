/*
 * Finishes a background encrypt or decrypt. It refreshes the activity's file list, clears the
 * activity's busy flag and reports the result. After encryption it shows an alert with the new
 * file name and deletes the temporary file. After decryption it shows a toast and opens the file
 * in the viewer after a one-second delay.
 */
package app.fileui;

import android.os.CountDownTimer;
import android.widget.Toast;

import com.jallevio.privatepad.MainActivity;
import com.jallevio.privatepad.R;

import java.io.File;

import javax.crypto.Cipher;

public class FileSaveFinisher implements Runnable {
	public final int mode;
	public final MainActivity activity;
	public final File file;
	public final File tempFile;

	@Override
	public void run() {
		activity.refreshFileList(activity.currentDir);
		// Any mode other than these two only refreshes the list and leaves busy set.
		if (mode == Cipher.ENCRYPT_MODE) {
			activity.busy = false;
			activity.showAlert("Note", "File encrypted in your default folder by name " + file.getName() + ".\n\nPlease rename it if you want, for easier access later.");
			try {
				// The boolean result of delete is ignored, and any exception is swallowed, so the
				// alert is already shown whatever happens here.
				tempFile.delete();
			}
			catch (Exception ignored) {

			}
		}
		if (mode == Cipher.DECRYPT_MODE) {
			activity.busy = false;
			Toast.makeText(activity, activity.getResources().getString(R.string.main_activ66), Toast.LENGTH_SHORT).show();
			// The 1000 ms timer ticks every 100 ms, but onTick does nothing, so the only effect is
			// opening the file once the second has passed.
			new CountDownTimer(1000L, 100L) {
				public void onFinish() {
					activity.viewFile(file.getAbsolutePath());
				}

				public void onTick(long millisUntilFinished) {
				}
			}.start();
		}
	}

	public FileSaveFinisher(MainActivity activity, int mode, File file, File tempFile) {
		this.activity = activity;
		this.mode = mode;
		this.file = file;
		this.tempFile = tempFile;
	}
}
