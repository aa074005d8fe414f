/*
 * Reports the end of a file encryption or decryption back on the activity. resultCode carries a
 * Cipher mode constant. Any result first refreshes the file list. ENCRYPT_MODE clears busy, names
 * the encrypted file and deletes tempFile. DECRYPT_MODE clears busy, shows a toast and opens the
 * file about one second later. Any other code only refreshes.
 */
package app.fileui;

import android.os.CountDownTimer;
import android.widget.Toast;

import com.jallevio.privatepad.MainActivity;
import com.jallevio.privatepad.R;

import java.io.File;

import javax.crypto.Cipher;

public class FileResultNotifier implements Runnable {
    public final MainActivity activity;
    public final int resultCode;
    public final File file;
    public final File tempFile;

    public FileResultNotifier(MainActivity activity, int resultCode, File file, File tempFile) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.file = file;
        this.tempFile = tempFile;
    }

    @Override
    public void run() {
        activity.refreshFileList(activity.currentDir);
        if (resultCode == Cipher.ENCRYPT_MODE) {
            activity.busy = false;
            activity.showAlert("Note", "File encrypted in your default folder by name " + file.getName() + ".\n\nPlease rename it if you want, for easier access later.");
            try {
                tempFile.delete();
            } catch (Exception ex) {
            }
        }
        if (resultCode == Cipher.DECRYPT_MODE) {
            activity.busy = false;
            Toast.makeText(activity, activity.getResources().getString(R.string.main_activ66), Toast.LENGTH_SHORT).show();
            // The 100 ms ticks do nothing; the timer only delays viewFile by about 1000 ms after
            // the toast appears.
            new CountDownTimer(1000, 100) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    activity.viewFile(file.getAbsolutePath());
                }
            }.start();
        }
    }
}
