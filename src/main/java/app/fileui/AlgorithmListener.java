/*
 * Saves the cipher chosen in a settings radio group to shared preferences. The chosen button's
 * position among the group's children is stored under "RBIndex". Positions 0, 1 and 2 set
 * "Algorhytm" to "Blowfish", "AES128" or "AES256", which the file menu reads back.
 */
package app.fileui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;

import com.jallevio.privatepad.MainActivity;

public class AlgorithmListener implements RadioGroup.OnCheckedChangeListener {
    public final RadioGroup radioGroup;
    public final SharedPreferences preferences;

    public AlgorithmListener(MainActivity activity, RadioGroup settingsRadioGroup, SharedPreferences getPrefs) {
        radioGroup = settingsRadioGroup;
        preferences = getPrefs;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            View radioButton = radioGroup.findViewById(checkedId);
            // The mapping uses the child position, not the view id, so it follows the order of
            // buttons in the layout. For example, the third button gives index 2 and stores
            // "AES256". Any other index updates only "RBIndex".
            int index = radioGroup.indexOfChild(radioButton);
            preferences.edit().putInt("RBIndex", index).apply();
            switch (index) {
                case 0:
                    preferences.edit().putString("Algorhytm", "Blowfish").apply();
                    break;
                case 1:
                    preferences.edit().putString("Algorhytm", "AES128").apply();
                    break;
                case 2:
                    preferences.edit().putString("Algorhytm", "AES256").apply();
                default:
                    break;
            }
        } catch (Exception ex) {
        }
    }
}
