/*
 * Runs MainActivity once under Robolectric, configured by system properties, and then prints what
 * it shows. Files are copied in before the activity is built, any pending permission request is
 * answered as granted, and the main looper is drained before anything is read. The title, the file
 * rows, the editor text if the editor is shown, each dialog still open and the latest toast are
 * then printed to standard output.
 */
package com.jallevio.privatepad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The app's start command (not a test: surefire runs it only as -Dtest=Start): MainActivity in
 * Robolectric, its host, as the launcher starts it, or with -Dfile=PATH as a VIEW intent for that
 * file. -Dfolder=DIR puts DIR's files in the app's folder first. The storage permission is granted
 * as a user grants it when asked; then what the screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // An empty default stands for a property that was not given.
        String folder = System.getProperty("folder", "");
        if (!folder.isEmpty()) {
            // The target is getExternalFilesDir(null)/ClassifiedFiles, the folder the app sets up
            // as its default path on the first grant.
            FileUtils.copyDirectory(new File(folder), new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "ClassifiedFiles"));
        }
        String file = System.getProperty("file", "");
        // The path is made absolute, because Uri.fromFile keeps a relative path as it is.
        Intent intent = file.isEmpty() ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(file).getAbsoluteFile()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // No request is recorded when the activity asked for nothing, so there is nothing to
        // answer.
        if (request != null) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            // Grants every requested permission, one result per entry, and passes back the
            // request's own code so the activity accepts the answer.
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        // Draining the main looper runs posted work, such as the stub ads' callbacks and any
        // resulting dialogs, before anything is printed.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + activity.getTitle());
        ViewGroup table = activity.findViewById(R.id.tableLayout);
        for (int i = 0; i < table.getChildCount(); i++) {
            System.out.println("  " + text(table.getChildAt(i), R.id.nameoffile) + "  (" + text(table.getChildAt(i), R.id.dateoffile) + ")");
        }
        if (activity.findViewById(R.id.layouteditable).isShown()) {
            System.out.println("-- editor --\n" + text(activity.getWindow().getDecorView(), R.id.expandableTextView));
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs that were dismissed, so only those still showing
            // are printed.
            if (dialog.isShowing()) {
                // The title is looked up by appcompat's alertTitle id, because these are appcompat
                // alert dialogs.
                System.out.println("-- dialog: " + text(dialog.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle)
                        + "\n" + text(dialog.getWindow().getDecorView(), android.R.id.message));
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        // A view that is missing prints as an empty string, so dialogs without a title or message
        // still print.
        return view == null ? "" : view.getText().toString();
    }
}
