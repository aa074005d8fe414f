/*
 * Base class for the Robolectric tests. It builds MainActivity through an ActivityController,
 * answers its runtime permission request by hand, then drives the app through the options menu,
 * dialogs and the file list. Every helper that clicks something runs the main looper afterwards,
 * so posted work and new dialogs are in place before the caller asserts. The controller and
 * activity fields are set by start and read by the other instance helpers, so each test calls
 * start first. Test files are written into the activity's current folder and encrypted with the
 * activity's own cipher methods.
 */
package com.jallevio.privatepad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.apache.commons.io.FileUtils;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

/** Starts MainActivity as its host does and drives it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** Starts the app from the launcher, answers the storage permission request and closes the notes. */
    protected MainActivity start(boolean grant) {
        // An ACTION_MAIN intent gives a launcher-style start. dismissAll then closes every dialog
        // shown during that start.
        start(new Intent(Intent.ACTION_MAIN), grant);
        dismissAll();
        return activity;
    }

    protected MainActivity start(Intent intent, boolean grant) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // Robolectric records permission requests instead of showing a prompt. A null here means
        // nothing was requested, and the result callback is skipped.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            if (grant) {
                // Granting on the application shadow makes later permission checks agree with the
                // result delivered below.
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            }
            // There is one result per requested permission, all the same. For example, two
            // permissions with grant false give {PERMISSION_DENIED, PERMISSION_DENIED}.
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        // Runs the main looper so anything posted during setup or by the permission callback has
        // finished before the caller continues.
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the app's worker thread to finish its job. */
    protected void waitWhileBusy() throws InterruptedException {
        // Polls at most 200 times at 50 ms each, about ten seconds in all. The looper is idled
        // each round so results the worker posts to the main thread can run and clear busy. If
        // busy never clears, the loop just ends without failing.
        for (int i = 0; i < 200 && activity.busy; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    protected File dir() {
        return new File(activity.currentDir);
    }

    protected File write(String name, String text) throws Exception {
        File file = new File(dir(), name);
        FileUtils.writeStringToFile(file, text, StandardCharsets.UTF_8);
        return file;
    }

    protected static String read(File file) throws Exception {
        return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
    }

    protected void menu(int id) {
        activity.onOptionsItemSelected(activity.optionsMenu.findItem(id));
        idle();
    }

    protected static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the newest dialog is no longer showing, so callers see only an open
        // dialog. The cast expects the app's dialogs to be AppCompat AlertDialogs.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    protected static String title() {
        return text(dialog(), androidx.appcompat.R.id.alertTitle);
    }

    protected static String message() {
        return text(dialog(), android.R.id.message);
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        // A missing view yields "" instead of null, so an absent title or message compares as
        // empty text.
        return view == null ? "" : view.getText().toString();
    }

    /** Types into the dialog's text field and presses one of its buttons. */
    protected static void answer(String text, int button) {
        AlertDialog dialog = dialog();
        // A null text leaves the dialog's input untouched. Otherwise the first EditText found in
        // the window's view tree gets the text.
        if (text != null) {
            find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        }
        press(button);
    }

    protected static void press(int button) {
        // performClick runs the button's listener as a tap would, and idle then lets the dialog's
        // follow-up work finish.
        dialog().getButton(button).performClick();
        idle();
    }

    protected static void dismissAll() {
        // Calls dismiss on every dialog Robolectric recorded as shown, then runs the looper for
        // anything that posts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        idle();
    }

    /**
     * Depth-first search with children in index order. The root itself is tested first, so passing
     * an EditText as root returns it.
     */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected EditText editor() {
        return activity.findViewById(R.id.expandableTextView);
    }

    protected String string(int id) {
        return activity.getString(id);
    }

    /** Writes the text encrypted as the app does with that algorithm and password; the session password stays. */
    protected File writeEncrypted(String name, String algorithm, String password, String text) throws Exception {
        // The encrypt helpers read activity.password, so the file password is swapped in only for
        // this write. Without restoring it, the test would go on with the file password as its
        // session password.
        String session = activity.password;
        activity.password = password;
        File file = write(name, encrypt(algorithm, text));
        activity.password = session;
        return file;
    }

    protected void enterPassword(String password) {
        menu(R.id.enterpass);
        answer(password, android.content.DialogInterface.BUTTON_POSITIVE);
    }

    /** The file's row in the freshly listed folder. */
    protected View row(String name) {
        // The list is refreshed first so fileNames matches files written directly to disk. The row
        // is taken at the same index as the name, and a missing name gives index -1, for which
        // getChildAt returns null.
        activity.refreshFileList(activity.currentDir);
        int index = Arrays.asList(activity.fileNames).indexOf(name);
        return ((ViewGroup) activity.findViewById(R.id.tableLayout)).getChildAt(index);
    }

    /** Taps the file's row in the list. */
    protected void open(String name) {
        row(name).performClick();
        idle();
    }

    protected String encrypt(String algorithm, String text) {
        // Stores the algorithm under "Algorhytm" in the "myOptions" preferences with commit, which
        // writes it synchronously, then calls the matching method. Any name other than Blowfish or
        // AES128 goes to AES256.
        activity.getSharedPreferences("myOptions", 0).edit().putString("Algorhytm", algorithm).commit();
        return algorithm.equals("Blowfish") ? activity.encryptBlowfish(text)
                : algorithm.equals("AES128") ? activity.encryptAes128(text) : activity.encryptAes256(text);
    }
}
