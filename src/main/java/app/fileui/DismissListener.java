/*
 * Click handler that dismisses the alert dialog passed to its constructor, whichever view was
 * clicked.
 */
package app.fileui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jallevio.privatepad.MainActivity;

public class DismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissListener(MainActivity activity, AlertDialog alertDialog) {
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
