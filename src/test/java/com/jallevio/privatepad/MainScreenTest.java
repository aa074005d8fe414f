/*
 * Robolectric tests that drive MainActivity from its first start through the file list, opening a
 * text file, the banner fallbacks and the keyboard watcher's teardown. Most tests begin with the
 * harness's start(...), which fills the shared controller and activity fields that later lifecycle
 * calls such as controller.pause() act on. The permission tests answer the activity's request by
 * hand, with the request code it used. Files are written into activity.currentDir, and
 * refreshFileList is called again so the table shows them.
 */
package com.jallevio.privatepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.AutoActivityLifecycleCallback;

/** The start, the file list, opening a .txt file, the ads and the keyboard watcher. */
public class MainScreenTest extends AppHarness {
    @Test
    public void grantMakesTheFolderAndShowsTheFirstStartNoteOnce() {
        // Builds the activity directly rather than through start, so that its storage request is
        // still pending and can be read and answered here.
        controller = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // The shadow application is granted the permissions first, so any permission check made
        // inside the callback already sees them as granted; the callback itself has to be called
        // by hand.
        activity.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();

        // The expected folder is the parent of the Downloads files directory, which is the app's
        // external files directory, plus ClassifiedFiles; Start copies files into that same place.
        File folder = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getParent(), "ClassifiedFiles");
        assertTrue(folder.isDirectory());
        assertEquals(folder.getAbsolutePath(), activity.getSharedPreferences("myOptions", 0).getString("DEFAULT_PATH", ""));
        assertEquals(string(R.string.firststartnote), message());
        dismissAll();

        // A second start against the same preferences must show no dialog, which proves the
        // first-start note appears only once, and must open the stored DEFAULT_PATH.
        controller.pause().stop().destroy();
        start(true);
        assertNull(dialog());
        assertEquals(folder.getAbsolutePath(), activity.currentDir);
    }

    @Test
    public void denialShowsTheNoteWhoseOkAsksAgain() {
        start(false);
        // onCreate asks twice (the second time for the write permission); the second denial shows the note
        activity.onRequestPermissionsResult(123, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(string(R.string.main_activ67), message());
        // PermissionsRequest objects are compared by identity, so a new request made by OK counts
        // as asking again even when it lists the same permissions.
        ShadowActivity.PermissionsRequest before = shadowOf(activity).getLastRequestedPermission();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(before != shadowOf(activity).getLastRequestedPermission());
        // After a denial no folder path is stored at all, not even an empty one.
        assertFalse(activity.getSharedPreferences("myOptions", 0).contains("DEFAULT_PATH"));
    }

    @Test
    public void listShowsTextAndEncryptedFilesSortedWithIcons() throws Exception {
        start(true);
        write("b.etxt", "x");
        write("C.penc", "x");
        write("a.txt", "hello");
        write("d.doc", "x");
        activity.refreshFileList(activity.currentDir);

        TableLayout table = activity.findViewById(R.id.tableLayout);
        List<String> names = new ArrayList<>();
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            names.add(((TextView) row.findViewById(R.id.nameoffile)).getText().toString());
            icons.add(shadowOf(((ImageView) row.findViewById(R.id.FileIcon)).getDrawable()).getCreatedFromResId());
            // Each row's second line holds two-digit date fields, a four-digit year, the time and
            // the size in bytes.
            assertTrue(((TextView) row.findViewById(R.id.dateoffile)).getText().toString().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d \\d+ Bytes"));
        }
        // d.doc is left out, and the order is case-insensitive: in plain String order "C.penc"
        // would come first, because 'C' (67) sorts before 'a' (97).
        assertEquals(List.of("a.txt", "b.etxt", "C.penc"), names);
        assertEquals(List.of(R.drawable.txt6, R.drawable.etxt6, R.drawable.penc), icons);

        // Row 2 is C.penc; tapping it shows the main_activ42 message instead of opening an editor.
        table.getChildAt(2).performClick();
        idle();
        assertEquals(string(R.string.main_activ42), message());
    }

    @Test
    public void tapOnATextFileOpensItInTheEditor() throws Exception {
        start(true);
        write("a.txt", "hello\nworld");
        activity.refreshFileList(activity.currentDir);
        ((TableLayout) activity.findViewById(R.id.tableLayout)).getChildAt(0).performClick();

        assertEquals("Notepad - a.txt", activity.getTitle().toString());
        // The two stored lines come back with a newline after each one, including the last.
        assertEquals("hello\nworld\n", editor().getText().toString());
        assertTrue(activity.findViewById(R.id.layouteditable).isShown());
        // The scroll view only has a measured height once layout has run on the main looper.
        idle();
        assertTrue(activity.findViewById(R.id.textScrollView).getHeight() > 0);
        assertTrue(activity.optionsMenu.findItem(1).isVisible());
        assertFalse(activity.textModified);
    }

    @Test
    public void failingBannersFallBackFromAdMobToFacebookToMoPub() {
        // The stub banners answer every load with a failure posted to the main looper, so these
        // asserts expect the chain to have fallen through to its last network, MoPub.
        start(true);
        LinearLayout facebook = activity.findViewById(R.id.FBookadView);
        assertEquals(1, facebook.getChildCount());
        assertTrue(activity.fbAdAttached);
        MoPubView mopub = activity.findViewById(R.id.MoPubadView);
        assertEquals(mopub, activity.mopubBannerView);
        assertEquals(string(R.string.mopub_bannerad), mopub.adUnitId);

        controller.pause();
        // Pausing the activity must turn off MoPub's auto refresh; the resume and teardown that
        // follow run the remaining lifecycle paths with the banners attached.
        assertFalse(mopub.autoRefresh);
        controller.resume();
        controller.pause().stop().destroy();
    }

    @Test
    public void bannerLoadedBeforeAnyFallbackIsShown() {
        // Only create is run and the looper is not idled, so the stub's posted failure has not run
        // yet. Calling the captured listener here lets a success arrive first.
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        com.google.android.gms.ads.AdView adMob = activity.findViewById(R.id.adViewEdit);
        adMob.listener.onAdLoaded();
        assertEquals(View.VISIBLE, adMob.getVisibility());
    }

    @Test
    public void keyboardWatcherIsRemovedWhenTheActivityIsDestroyed() {
        start(true);
        // Exactly one library lifecycle callback is registered while the activity lives, and none
        // is left after destroy.
        assertTrue(watchers() == 1);
        controller.pause().stop().destroy();
        assertTrue(watchers() == 0);
    }

    private long watchers() {
        // Reads the Application's internal callback list through reflection; the filter counts
        // only the keyboard library's entries.
        ArrayList<?> callbacks = ReflectionHelpers.getField(activity.getApplication(), "mActivityLifecycleCallbacks");
        return callbacks.stream().filter(c -> c instanceof AutoActivityLifecycleCallback).count();
    }
}
