/*
 * Robolectric tests for saving through the "Save Changes?" dialog and the questions that follow
 * it, which depend on the file type and the password. Each test writes a file, opens it in the
 * editor, changes the text and presses dialog buttons in order, then reads the file back,
 * decrypting it with the activity's own methods where it was encrypted.
 */
package com.jallevio.privatepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;

import java.io.File;

/** Save -> "Save Changes?" -> SaveClickListener and its follow-ups. */
public class SaveTest extends AppHarness {
    private static final int YES = DialogInterface.BUTTON_POSITIVE;
    private static final int NO = DialogInterface.BUTTON_NEGATIVE;
    /**
     * In these save dialogs the neutral button acts as Cancel.
     */
    private static final int CANCEL = DialogInterface.BUTTON_NEUTRAL;

    private void openAndEdit(String name, String newText) {
        open(name);
        editAndSave(newText);
    }

    /**
     * Every save first asks "Save Changes?"; this confirms it, and any follow-up question is
     * answered by the caller.
     */
    private void editAndSave(String newText) {
        editor().setText(newText);
        menu(R.id.savefile);
        assertEquals("Save Changes?", title());
        press(YES);
    }

    @Test
    public void txtWithoutPasswordIsWrittenPlain() throws Exception {
        start(true);
        File file = write("a.txt", "old");
        openAndEdit("a.txt", "new text");
        assertEquals("new text", read(file));
        assertFalse(activity.textModified);
        assertTrue(activity.findViewById(R.id.layouteditable).isShown());
    }

    @Test
    public void txtWithPasswordAsks_YesWritesEtxtBeside_NoWritesPlain_CancelNothing() throws Exception {
        start(true);
        File file = write("a.txt", "old");
        activity.password = "pw";
        openAndEdit("a.txt", "one");
        assertEquals("Password not empty", title());
        press(CANCEL);
        assertEquals("old", read(file));
        assertFalse(new File(dir(), "a.etxt").exists());

        menu(R.id.savefile);
        // The first YES answers "Save Changes?", the second answers "Password not empty", which
        // writes an encrypted a.etxt beside the file and leaves a.txt unchanged.
        press(YES);
        press(YES);
        // No algorithm has been stored in this test, and the file is expected to decrypt with
        // Blowfish.
        assertEquals("one", activity.decryptBlowfish(read(new File(dir(), "a.etxt"))));
        assertEquals("old", read(file));

        openAndEdit("a.txt", "two");
        press(NO);
        assertEquals("two", read(file));
    }

    @Test
    public void etxtWithANewPasswordIsWrittenEncrypted() throws Exception {
        start(true);
        activity.getSharedPreferences("myOptions", 0).edit().putString("Algorhytm", "AES256").commit();
        enterPassword("pw");
        menu(R.id.newfile);
        // Names the new file n; because a password is set, saving it produces n.etxt encrypted
        // with the stored AES256 setting.
        answer("n", YES);
        editor().setText("fresh");
        menu(R.id.savefile);
        press(YES);
        assertEquals("fresh", activity.decryptAes256(read(new File(dir(), "n.etxt"))));
    }

    @Test
    public void changedPasswordAsksThenEncryptsWithTheNewOne() throws Exception {
        start(true);
        File file = writeEncrypted("e.etxt", "AES128", "old", "x");
        enterPassword("old");
        open("e.etxt");
        // Entering a password that differs from the one that opened the file makes the save ask
        // "Password changed"; YES re-encrypts the file with the new password and records it as
        // previousPassword.
        enterPassword("new");
        editAndSave("y");
        assertEquals("Password changed", title());
        press(YES);
        assertEquals("y", activity.decryptAes128(read(file)));
        assertEquals("new", activity.previousPassword);
    }

    @Test
    public void changedToAnEmptyPasswordSavesAsTxt() throws Exception {
        start(true);
        activity.password = "pw";
        writeEncrypted("e.etxt", "Blowfish", "pw", "x");
        open("e.etxt");
        // With the password changed to empty, YES writes plain text to e.txt and keeps the old
        // e.etxt.
        enterPassword("");
        editAndSave("now plain");
        assertEquals("Password changed", title());
        press(YES);
        assertEquals("now plain", read(new File(dir(), "e.txt")));
        assertTrue(new File(dir(), "e.etxt").exists());
    }
}
