/*
 * Dialog button handler that restarts the main screen. It starts a 500 ms timer, closes the
 * current task and dismisses the dialog. When the timer finishes it launches MainActivity again
 * with the extra "rst" set to "itself". The context comes from source.buyListener.activity.
 */
package app.fileui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;

import com.jallevio.privatepad.MainActivity;
import com.jallevio.privatepad.PurchaseListener;

public class RestartDialogListener implements DialogInterface.OnClickListener {
    public final PurchaseListener source;

    public RestartDialogListener(PurchaseListener source) {
        this.source = source;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            new CountDownTimer(500, 100) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    Intent intent = new Intent(source.buyListener.activity, MainActivity.class);
                    intent.putExtra("rst", "itself");
                    source.buyListener.activity.startActivity(intent);
                }
            }.start();
            // This runs right after the timer starts, so the old task is removed about half a
            // second before the new launch.
            source.buyListener.activity.finishAndRemoveTask();
            dialog.dismiss();
        } catch (Exception ex) {
        }
    }
}
