/*
 * Copies the exit-on-pause check box into the boolean preference "ExitOnPause" each time its
 * checked state changes.
 */
package app.fileui;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jallevio.privatepad.MainActivity;

public class ExitOnPauseListener implements CompoundButton.OnCheckedChangeListener {
    public final CheckBox checkBox;
    public final SharedPreferences preferences;

    public ExitOnPauseListener(MainActivity activity, CheckBox exitOnPause, SharedPreferences getPrefs) {
        checkBox = exitOnPause;
        preferences = getPrefs;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The state comes from the stored check box rather than the isChecked argument, so the
        // value written is whatever that box shows at the moment of the callback.
        if (checkBox.isChecked())
            preferences.edit().putBoolean("ExitOnPause", true).apply();
        else preferences.edit().putBoolean("ExitOnPause", false).apply();
    }
}
