/*
 * Robolectric tests for the options menu: the setup dialog's stored settings, the help screen and
 * mail link, sharing, the rate dialog's three answers and its timed return, and buying ad removal.
 * Each test opens a menu item through the harness, acts on the dialog or intent it produces, then
 * checks the myOptions preferences or the intent that was started. Purchases are simulated by
 * adding an entry to k0.owned, which is reached through the class and outlives a test, so it is
 * cleared after each one.
 */
package com.jallevio.privatepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import d.a.a.k0;

/** Setup, help, share, rate and remove ads. */
public class MenuTest extends AppHarness {
    private SharedPreferences prefs() {
        return activity.getSharedPreferences("myOptions", 0);
    }

    @After
    public void forgetPurchases() {
        // Without this, a product added in one test would still count as owned in the next test.
        k0.owned.clear();
    }

    @Test
    public void setupStoresTheAlgorithmAndExitOnPause() {
        start(true);
        menu(R.id.setup);
        ((RadioButton) dialog().findViewById(R.id.radioButton2)).performClick();
        // The key is spelled "Algorhytm" exactly as the activity stores it. Each radio click is
        // saved at once, without pressing OK.
        assertEquals("AES128", prefs().getString("Algorhytm", ""));
        ((RadioButton) dialog().findViewById(R.id.radioButton3)).performClick();
        assertEquals("AES256", prefs().getString("Algorhytm", ""));
        // RBIndex is zero-based, so the third button is stored as 2; reopening the dialog reads it
        // back to check radioButton3.
        assertEquals(2, prefs().getInt("RBIndex", -1));
        ((CheckBox) dialog().findViewById(R.id.checkBoxExit)).performClick();
        assertTrue(prefs().getBoolean("ExitOnPause", false));
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(dialog());

        menu(R.id.setup);
        assertTrue(((RadioButton) dialog().findViewById(R.id.radioButton3)).isChecked());
        ((RadioButton) dialog().findViewById(R.id.radioButton1)).performClick();
        ((CheckBox) dialog().findViewById(R.id.checkBoxExit)).performClick();
        assertEquals("Blowfish", prefs().getString("Algorhytm", ""));
        // The second click on the checkbox clears ExitOnPause; the default of true makes the
        // assert prove that false was actually stored.
        assertFalse(prefs().getBoolean("ExitOnPause", true));
    }

    @Test
    public void helpShowsItsTopicsAndMails() {
        start(true);
        menu(R.id.help);
        assertTrue(activity.findViewById(R.id.layouthelp).isShown());
        TextView text = activity.findViewById(R.id.helpTextView);
        assertEquals(string(R.string.help_1), text.getText().toString());
        int[] buttons = {R.id.helpBtn2, R.id.helpBtn3, R.id.helpBtn4};
        // The buttons do not map to topics in numeric order: button 2 shows help_6, button 3 shows
        // help_7 and button 4 shows help_5.
        int[] topics = {R.string.help_6, R.string.help_7, R.string.help_5};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(string(topics[i]), text.getText().toString());
        }
        activity.findViewById(R.id.helpBtn5).performClick();
        Uri mail = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("mailto", mail.getScheme());
        // The subject is help_3 followed by " Notepad", URI-encoded after the literal
        // "?&subject=".
        assertTrue(mail.toString().startsWith("mailto:" + string(R.string.help_2) + "?&subject=" + Uri.encode(string(R.string.help_3) + " Notepad")));
    }

    @Test
    public void shareAppOffersTheTextWithTheStoreLink() {
        start(true);
        menu(R.id.shareapp);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(string(R.string.main_activ26), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The share intent travels inside the chooser's EXTRA_INTENT; its text is main_activ25,
        // then the store link, then two newlines.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(string(R.string.main_activ25) + "https://play.google.com/store/apps/details?id=com.jallevio.privatepad\n\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreLaterResetsTheDateNeverStopsAsking() {
        start(true);
        menu(R.id.rateapp);
        assertEquals(string(R.string.rateapp_1), title());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=com.jallevio.privatepad", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(prefs().getBoolean("RATED", false));

        // Setting the date to 0 first makes the neutral button's reset to the current time
        // visible, within one minute.
        prefs().edit().putLong("FIRST_HIT_DATE", 0).commit();
        menu(R.id.rateapp);
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(System.currentTimeMillis() - prefs().getLong("FIRST_HIT_DATE", 0) < 60000);

        menu(R.id.rateapp);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs().getBoolean("NEVER_RATE", false));
    }

    @Test
    public void rateDialogComesByItselfAfterThirtyDays() {
        start(true);
        // 31 days is 2,678,400,000 ms, which is more than an int can hold (2,147,483,647), so 31L
        // keeps the product in long arithmetic.
        prefs().edit().putLong("FIRST_HIT_DATE", System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000).commit();
        controller.pause().stop().destroy();
        // A fresh MAIN start past the thirty-day mark must open the rate dialog unasked and reset
        // the first-hit date.
        start(new Intent(Intent.ACTION_MAIN), true);
        assertEquals(string(R.string.rateapp_1), title());
        assertTrue(System.currentTimeMillis() - prefs().getLong("FIRST_HIT_DATE", 0) < 60000);
    }

    @Test
    public void buyingWithoutAStoreShowsTheBillingNoteOnce() {
        start(true);
        // Buying twice gives the same dialog each time, but the toast appears only once;
        // BILL_SHOWN records that it has been shown.
        for (int i = 0; i < 2; i++) {
            menu(R.id.removeads);
            assertEquals(string(R.string.main_activ28), message());
            press(DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(string(R.string.main_activ29), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("BILL_SHOWN", false));
        assertFalse(prefs().getBoolean("PURCHASED", false));
    }

    @Test
    public void ownedProductIsStoredAndTheRestartedAppShowsNoAds() {
        start(true);
        // Marking the activity's decodedFirst product as owned makes the removal purchase succeed.
        k0.owned.add(activity.decodedFirst);
        menu(R.id.removeads);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean("PURCHASED", false));
        assertEquals(string(R.string.thankspurchase_2), message());
        press(DialogInterface.BUTTON_POSITIVE);
        // OK on the thanks note finishes the activity; the restart intent, tagged rst=itself, is
        // expected only after the 500 ms wait.
        assertTrue(activity.isFinishing());
        idleFor(500);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals("itself", restart.getStringExtra("rst"));

        controller.destroy();
        // Starting from that restart intent must hide every ad surface and the removeads menu
        // item, because PURCHASED is stored.
        start(restart, true);
        assertFalse(activity.showAds);
        assertFalse(activity.optionsMenu.findItem(R.id.removeads).isVisible());
        assertEquals(View.GONE, activity.findViewById(R.id.adViewEdit).getVisibility());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.FBookadView)).getChildCount());
    }
}
