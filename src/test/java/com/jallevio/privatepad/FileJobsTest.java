/*
 * Covers file-level jobs: encrypting a file picked through the system chooser, the long-press
 * popup menu on file rows, and files handed to the app with ACTION_VIEW at start. Picked files are
 * written under the cache folder, away from the notes folder the app lists. Encrypted results are
 * checked by decrypting them again with the Blowfish file method and the session password.
 * Worker-thread jobs are awaited with waitWhileBusy. Viewers started after decrypting are looked
 * for only after the clock is advanced.
 */
package com.jallevio.privatepad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupMenu;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Encrypting chosen files, the file popup menu, and files handed to the app. */
public class FileJobsTest extends AppHarness {
    private static final int YES = DialogInterface.BUTTON_POSITIVE;

    private File outside(String name, byte[] bytes) throws Exception {
        // Files go under a "picked" folder in the cache directory, outside the notes folder the
        // app lists.
        File file = new File(activity.getCacheDir(), "picked/" + name);
        FileUtils.writeByteArrayToFile(file, bytes);
        return file;
    }

    /** Long-presses the file's row and picks an item of its popup menu. */
    private void popup(String name, int item) {
        // A long press opens a PopupMenu, and its click listener is called directly with the item.
        // The listener must return true, meaning it handled the item.
        row(name).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item)));
        idle();
    }

    private byte[] decryptFile(File encrypted) throws Exception {
        // Decrypts into a fixed cache file with mode 2 and the session password. dismissAll then
        // closes any dialog the job showed.
        File plain = new File(activity.getCacheDir(), "check");
        MainActivity.cryptBlowfish(activity, 2, activity.password, encrypted, plain);
        idle();
        dismissAll();
        return FileUtils.readFileToByteArray(plain);
    }

    private void choose(File file) throws Exception {
        menu(R.id.encfile);
        // The encrypt-file item starts a chooser for a result. The test answers it with a file
        // Uri, as if the user had picked that file, then waits for the worker.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitWhileBusy();
    }

    @Test
    public void encryptFileCopiesTheChosenFileAndEncryptsItIntoTheFolder() throws Exception {
        start(true);
        menu(R.id.encfile);
        // With no session password, the job first asks for one.
        assertEquals("Enter password", title());
        dismissAll();

        activity.password = "pw";
        byte[] bytes = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        choose(outside("report.pdf", bytes));
        assertEquals("File encrypted in your default folder by name report.pdf.penc.\n\nPlease rename it if you want, for easier access later.", message());
        // No copy named report.pdf is left in the app's files folder once encryption has finished.
        assertFalse(new File(activity.getFilesDir(), "report.pdf").exists());
        assertArrayEquals(bytes, decryptFile(new File(dir(), "report.pdf.penc")));
    }

    @Test
    public void picturesAreNumberedEncryptedPictures() throws Exception {
        start(true);
        activity.password = "pw";
        choose(outside("photo.jpg", new byte[]{1}));
        dismissAll();
        choose(outside("other.png", new byte[]{2}));
        // Pictures are named EncryptedPicture plus a four-digit counter and keep their own
        // extension. The counter runs across extensions: 0000 for the jpg, then 0001 for the png.
        assertTrue(new File(dir(), "EncryptedPicture 0000.jpg.penc").exists());
        assertArrayEquals(new byte[]{2}, decryptFile(new File(dir(), "EncryptedPicture 0001.png.penc")));
    }

    @Test
    public void openAndShareFromThePopup() throws Exception {
        start(true);
        write("a.txt", "text");
        write("b.pdf.penc", "x");
        popup("b.pdf.penc", R.id.open_file);
        // Opening a .penc file from the popup only shows a message instead of the editor.
        assertEquals(string(R.string.main_activ43), message());
        dismissAll();
        popup("a.txt", R.id.open_file);
        assertEquals("text\n", editor().getText().toString());

        popup("a.txt", R.id.share_file);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing starts a chooser that wraps ACTION_SEND, carrying a content Uri from the app's
        // file provider for the ClassifiedFiles folder.
        assertEquals("content://com.jallevio.privatepad.provider/files/ClassifiedFiles/a.txt", share.getData().toString());
    }

    @Test
    public void renameKeepsThePencInnerExtensionAndRefusesEmptyNames() throws Exception {
        start(true);
        write("a.txt", "text");
        write("b.pdf.penc", "x");
        popup("a.txt", R.id.rename_file);
        // An empty name is refused. Otherwise the old extension is kept: a.txt renamed to c gives
        // c.txt, and b.pdf.penc renamed to d gives d.pdf.penc.
        answer("", YES);
        assertEquals("Invalid file name", title());
        dismissAll();
        popup("a.txt", R.id.rename_file);
        answer("c", YES);
        assertEquals("Rename file a.txt to c.txt Are you sure?", message());
        press(YES);
        popup("b.pdf.penc", R.id.rename_file);
        answer("d", YES);
        press(YES);
        // Only the two renamed files are left in the listed names.
        assertEquals(Arrays.asList("c.txt", "d.pdf.penc"), Arrays.asList(activity.fileNames));
    }

    @Test
    public void deleteAfterConfirmation() throws Exception {
        start(true);
        File file = write("a.txt", "text");
        popup("a.txt", R.id.delete_file);
        assertEquals("Delete file a.txt. Are you sure?", message());
        press(YES);
        assertFalse(file.exists());
    }

    @Test
    public void toEtxtEncryptsAndTimestampsTakenNames() throws Exception {
        start(true);
        write("a.txt", "text");
        // to_etxt needs a session password. With one, it writes a.etxt beside a.txt, and a second
        // run finds a.etxt taken and uses a timestamped name.
        popup("a.txt", R.id.to_etxt);
        assertEquals("Enter password", title());
        dismissAll();
        activity.password = "pw";
        popup("a.txt", R.id.to_etxt);
        assertEquals("text\n", activity.decryptBlowfish(read(new File(dir(), "a.etxt"))));
        popup("a.txt", R.id.to_etxt);
        assertEquals(1, dir().list((d, name) -> name.matches("a \\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d\\.etxt")).length);
        // An .etxt file is refused with a message.
        popup("a.etxt", R.id.to_etxt);
        assertEquals(string(R.string.main_activ46), message());
        dismissAll();
        // Upper-case .TXT is accepted too: the source stays as it was and the output is B.etxt.
        write("B.TXT", "upper");
        popup("B.TXT", R.id.to_etxt);
        assertEquals("upper", read(new File(dir(), "B.TXT")));
        assertEquals("upper\n", activity.decryptBlowfish(read(new File(dir(), "B.etxt"))));
    }

    @Test
    public void toTxtDecryptsEtxtAndRefusesWrongPasswords() throws Exception {
        start(true);
        write("a.txt", "x");
        // to_txt on a .txt file shows one message, and on an .etxt file with no password another.
        popup("a.txt", R.id.to_txt);
        assertEquals(string(R.string.main_activ47), message());
        dismissAll();
        writeEncrypted("e.etxt", "AES256", "pw", "secret");
        popup("e.etxt", R.id.to_txt);
        assertEquals(string(R.string.main_activ48), message());
        dismissAll();
        activity.password = "bad";
        popup("e.etxt", R.id.to_txt);
        assertEquals("Error, probably invalid password, please try again!", ShadowToast.getTextOfLatestToast());
        activity.password = "pw";
        popup("e.etxt", R.id.to_txt);
        // The first good run writes e.txt. The second finds it taken and writes a timestamped .txt
        // instead.
        assertEquals("secret", read(new File(dir(), "e.txt")));
        popup("e.etxt", R.id.to_txt);
        assertEquals(1, dir().list((d, name) -> name.matches("e \\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d\\.txt")).length);
        File upper = writeEncrypted("F.ETXT", "AES256", "pw", "capital");
        popup("F.ETXT", R.id.to_txt);
        // F.ETXT stays intact and is decrypted into F.txt with a lower-case extension.
        assertEquals("capital", activity.decryptAes256(read(upper)));
        assertEquals("capital", read(new File(dir(), "F.txt")));
    }

    @Test
    public void toTxtDecryptsPencBesideItAndOpensTheViewer() throws Exception {
        start(true);
        activity.password = "pw";
        byte[] bytes = "%PDF".getBytes();
        choose(outside("doc.pdf", bytes));
        dismissAll();
        // After the rename, the output name follows the .penc file's own name: x.pdf.penc decrypts
        // to x.pdf, not doc.pdf.
        new File(dir(), "doc.pdf.penc").renameTo(new File(dir(), "x.pdf.penc"));
        popup("x.pdf.penc", R.id.to_txt);
        waitWhileBusy();
        assertEquals(string(R.string.main_activ66), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(bytes, FileUtils.readFileToByteArray(new File(dir(), "x.pdf")));
        popup("x.pdf.penc", R.id.to_txt);
        waitWhileBusy();
        assertEquals(1, dir().list((d, name) -> name.matches("x \\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d\\.pdf")).length);
        // Advancing the clock by a second lets the delayed viewer start run. Its type,
        // application/pdf, follows the .pdf extension.
        idleFor(1000);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
    }

    @Test
    public void handedTextFileOpensInTheEditor() throws Exception {
        start(true);
        File note = outside("note.txt", "from a file manager".getBytes());
        // The first activity is destroyed so the next start is a fresh launch with the ACTION_VIEW
        // intent.
        controller.pause().stop().destroy();

        // A handed .txt file from outside the notes folder opens straight in the editor, with its
        // name in the title.
        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(note)), true);
        assertEquals("Notepad - note.txt", activity.getTitle().toString());
        assertEquals("from a file manager\n", editor().getText().toString());
    }

    @Test
    public void handedPencIsDecryptedBesideItAndOpened() throws Exception {
        start(true);
        activity.password = "pw";
        choose(outside("song.mp3", new byte[]{7, 7}));
        File encrypted = new File(dir(), "song.mp3.penc");
        // An existing song.mp3 in the folder makes the decrypted copy take a timestamped name, and
        // the existing file must stay "kept".
        File taken = write("song.mp3", "kept");
        controller.pause().stop().destroy();

        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(encrypted)), true);
        assertEquals("Please enter file password", message());
        answer("pw", YES);
        waitWhileBusy();
        assertEquals("kept", read(taken));
        File[] decrypted = dir().listFiles((d, name) -> name.matches("song \\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d\\.mp3"));
        assertArrayEquals(new byte[]{7, 7}, FileUtils.readFileToByteArray(decrypted[0]));
        idleFor(1000);
        // The viewer for the decrypted .mp3 is started with the type audio/x-wav.
        assertEquals("audio/x-wav", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void handedOtherFileIsEncryptedIntoTheFolder() throws Exception {
        start(true);
        File picture = outside("cat.png", new byte[]{4, 2});
        // An existing EncryptedPicture 0000.png.penc makes the handed picture take the next
        // number, 0001.
        write("EncryptedPicture 0000.png.penc", "earlier");
        controller.pause().stop().destroy();

        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(picture)), true);
        // A handed file that is neither text nor .penc is encrypted after a password prompt.
        assertEquals("Please enter password to encrypt file", message());
        answer("pw", YES);
        waitWhileBusy();
        assertEquals("File encrypted in your default folder by name EncryptedPicture 0001.png.penc.\n\nPlease rename it if you want, for easier access later.", message());
        assertArrayEquals(new byte[]{4, 2}, decryptFile(new File(dir(), "EncryptedPicture 0001.png.penc")));
    }
}
