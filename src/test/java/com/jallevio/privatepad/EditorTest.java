/*
 * Drives the editor screen through menu items, dialogs and back presses. Each test checks the
 * resulting editor text, title, dialog, toast, clipboard or files on disk. Session password
 * handling runs through several tests: entering a new password keeps the old one as
 * previousPassword, and a failed decrypt clears it. writeEncrypted leaves the session password as
 * it was, so each test sets it explicitly. The last three tests cover what stopping the activity
 * writes: the same file for plain text with no password, otherwise a new timestamped file with the
 * other extension.
 */
package com.jallevio.privatepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The editor and the menu items that work on its text. */
public class EditorTest extends AppHarness {
    private static final int OK = DialogInterface.BUTTON_POSITIVE;
    private static final int NO = DialogInterface.BUTTON_NEGATIVE;

    @Test
    public void enterAndShowPassword() {
        start(true);
        enterPassword("first");
        enterPassword("second");
        assertEquals("second", activity.password);
        // Entering a second password moves the first into previousPassword.
        assertEquals("first", activity.previousPassword);
        menu(R.id.showpass);
        assertEquals("Session Password:", title());
        assertEquals("second", message());
    }

    @Test
    public void encryptedFileOpensWithTheSessionPassword() throws Exception {
        start(true);
        // The file is encrypted while the session password is still empty, so opening it depends
        // on the password entered afterwards.
        writeEncrypted("s.etxt", "AES256", "pw", "top secret");
        enterPassword("pw");
        open("s.etxt");
        assertEquals("top secret", editor().getText().toString());
        // While a file is open the title is "Notepad - " plus its name; after closing it is just
        // "Notepad".
        assertEquals("Notepad - s.etxt", activity.getTitle().toString());
    }

    @Test
    public void wrongSessionPasswordGivesTheErrorToastAndIsCleared() throws Exception {
        start(true);
        writeEncrypted("s.etxt", "Blowfish", "pw", "top secret");
        enterPassword("wrong");
        open("s.etxt");
        assertEquals("Error, probably invalid password, please try again!", ShadowToast.getTextOfLatestToast());
        // A failed decrypt clears the session password and keeps the editor hidden.
        assertEquals("", activity.password);
        assertFalse(activity.findViewById(R.id.layouteditable).isShown());
    }

    @Test
    public void withoutPasswordAPromptComesThatRefusesEmptyAndWrongPasswords() throws Exception {
        start(true);
        writeEncrypted("s.etxt", "AES128", "pw", "top secret");
        open("s.etxt");
        assertEquals("Please enter file password", title());
        // An empty answer is refused with the same "Invalid password" title as a wrong one, and a
        // wrong try leaves the session password empty.
        answer("", OK);
        assertEquals("Invalid password", title());
        dismissAll();
        open("s.etxt");
        answer("nope", OK);
        assertEquals("Invalid password", title());
        assertEquals("", activity.password);
        dismissAll();
        open("s.etxt");
        answer("pw", OK);
        assertEquals("top secret", editor().getText().toString());
    }

    @Test
    public void newFileNamesAreCheckedAndGetTheirExtension() throws Exception {
        start(true);
        write("taken.txt", "x");
        menu(R.id.newfile);
        // Three refusals are checked in turn, each through a fresh New File dialog: an empty name,
        // "..", and a name whose .txt file already exists.
        answer("", OK);
        assertEquals(string(R.string.main_activ55), title());
        assertEquals(string(R.string.main_activ57), message());
        menu(R.id.newfile);
        answer("..", OK);
        assertEquals(string(R.string.main_activ56), message());
        menu(R.id.newfile);
        answer("taken", OK);
        assertEquals(string(R.string.main_activ54), message());

        menu(R.id.newfile);
        // The colon is dropped and .txt appended, so "my:note" becomes mynote.txt, opened in an
        // empty, visible editor.
        answer("my:note", OK);
        assertEquals("Notepad - mynote.txt", activity.getTitle().toString());
        assertTrue(activity.findViewById(R.id.layouteditable).isShown());
        assertEquals("", editor().getText().toString());

        editor().setText("unsaved");
        // With unsaved text in the editor, New File shows a message first instead of asking for a
        // name.
        menu(R.id.newfile);
        assertEquals(string(R.string.main_activ58), message());

        // Back, then No, closes the editor without saving, so the next New File is not held up by
        // unsaved text. With a session password now set, the new file gets .etxt.
        activity.onBackPressed();
        press(NO);
        enterPassword("pw");
        menu(R.id.newfile);
        answer("secret", OK);
        assertEquals("secret.etxt", activity.currentFileName);
    }

    @Test
    public void backClosesHelpThenAsksToSaveThenClosesTheEditor() throws Exception {
        start(true);
        File file = write("a.txt", "old");
        open("a.txt");
        menu(R.id.help);
        assertTrue(activity.findViewById(R.id.layouthelp).isShown());
        // The first Back only closes help and returns to the editor. The next Back, with changed
        // text, asks whether to save.
        activity.onBackPressed();
        assertFalse(activity.findViewById(R.id.layouthelp).isShown());
        assertTrue(activity.findViewById(R.id.layouteditable).isShown());

        editor().setText("new");
        activity.onBackPressed();
        idle();
        assertEquals("Save Changes?", title());
        // Neutral keeps the editor open, while No closes it and leaves "old" on disk.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(activity.findViewById(R.id.layouteditable).isShown());
        activity.onBackPressed();
        idle();
        press(NO);
        assertFalse(activity.findViewById(R.id.layouteditable).isShown());
        assertEquals("old", read(file));
        assertEquals("Notepad", activity.getTitle().toString());
    }

    @Test
    public void upButtonHidesTheKeyboardAndGoesBack() throws Exception {
        start(true);
        write("a.txt", "old");
        open("a.txt");
        View up = null;
        // The up arrow is found as an ImageButton child of the toolbar, and the loop keeps the
        // last one it meets.
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                up = toolbar.getChildAt(i);
            }
        }
        up.performClick();
        idle();
        assertFalse(activity.findViewById(R.id.layouteditable).isShown());
        assertEquals("", activity.currentFileName);
    }

    @Test
    public void saveAsWritesACopyAndRefusesTakenNames() throws Exception {
        start(true);
        menu(R.id.savefileas);
        // Save As with no file open only shows a message.
        assertEquals(string(R.string.main_activ59), message());
        // Set before writeEncrypted so that "pw" is what gets restored as the session password.
        activity.password = "pw";
        writeEncrypted("a.etxt", "Blowfish", "pw", "text");
        open("a.etxt");
        editor().setText("changed");
        menu(R.id.savefileas);
        answer("copy", OK);
        // The copy keeps the open file's .etxt extension and is encrypted with the session
        // password. Saving again to the same name is refused.
        assertEquals("File saved as copy.etxt", ShadowToast.getTextOfLatestToast());
        assertEquals("changed", activity.decryptBlowfish(read(new File(dir(), "copy.etxt"))));
        menu(R.id.savefileas);
        answer("copy", OK);
        assertEquals(string(R.string.main_activ53), title());
    }

    @Test
    public void encryptAndDecryptTextReplaceTheEditorText() throws Exception {
        start(true);
        write("a.txt", "plain words");
        open("a.txt");
        // Without a password, encrypting text only asks for one. Decrypting plain text reports
        // there is nothing to decrypt and leaves the text unchanged.
        menu(R.id.enctext);
        assertEquals("Enter password", title());
        dismissAll();
        activity.password = "pw";
        menu(R.id.dectext);
        assertEquals("Nothing to decrypt", title());
        // The opened a.txt shows a newline after its last line, so the expected text ends with
        // one.
        assertEquals("plain words\n", editor().getText().toString());
        dismissAll();
        menu(R.id.enctext);
        String encrypted = editor().getText().toString();
        assertEquals("plain words\n", activity.decryptBlowfish(encrypted));
        // Encrypting the editor text marks it modified, unlike the search highlighting below.
        assertTrue(activity.textModified);
        menu(R.id.dectext);
        assertEquals("plain words\n", editor().getText().toString());
    }

    @Test
    public void searchHighlightsEveryMatch() throws Exception {
        start(true);
        write("a.txt", "One bone, one stone (o)");
        open("a.txt");
        // Menu item 1 runs the search. "one" matches without regard to case, in One, bOne, one and
        // stOne, giving four spans.
        menu(1);
        answer("one", OK);
        Spanned text = editor().getText();
        assertEquals(4, text.getSpans(0, text.length(), BackgroundColorSpan.class).length);
        // Highlighting adds spans without marking the text modified.
        assertFalse(activity.textModified);
        menu(1);
        // "(o" is matched as plain text, once, inside "(o)". Spans from the earlier search are
        // gone, so the count is 1, not 5.
        answer("(o", OK);
        text = editor().getText();
        assertEquals(1, text.getSpans(0, text.length(), BackgroundColorSpan.class).length);
    }

    @Test
    public void generatedPasswordHasTheLengthAndGoesToTheClipboard() {
        start(true);
        menu(R.id.generpass);
        answer("abc", OK);
        // A length that is not a number gives a message. A valid one leads to a second dialog
        // whose OK puts the password on the clipboard.
        assertEquals(string(R.string.main_activ62), message());
        dismissAll();
        menu(R.id.generpass);
        answer("16", OK);
        press(OK);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String password = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(16, password.length());
        assertEquals("Password in clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onStopSavesModifiedText() throws Exception {
        start(true);
        File plain = write("a.txt", "old");
        open("a.txt");
        editor().setText("new");
        // pause and stop run as they would when leaving the app. With no password set, the new
        // text goes back into a.txt as plain text.
        controller.pause().stop();
        assertEquals("new", read(plain));
    }

    @Test
    public void onStopSavesATxtFileWithPasswordAsTimestampedEtxt() throws Exception {
        start(true);
        write("a.txt", "old");
        open("a.txt");
        activity.password = "pw";
        editor().setText("secret");
        controller.pause().stop();
        // The expected name is the base name, a space, date and time as digit groups joined by
        // dashes, then .etxt.
        File[] encrypted = dir().listFiles((d, name) -> name.matches("a \\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d\\.etxt"));
        assertEquals(1, encrypted.length);
        assertEquals("secret", activity.decryptBlowfish(read(encrypted[0])));
        // Without the ExitOnPause option, stopping does not finish the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void onStopSavesAnEncryptedFileWithoutPasswordAsTimestampedTxtAndExitsOnPause() throws Exception {
        start(true);
        activity.password = "pw";
        writeEncrypted("e.etxt", "AES128", "pw", "x");
        open("e.etxt");
        editor().setText("plain now");
        activity.password = "";
        // With ExitOnPause set in the same preferences, stopping finishes the activity.
        activity.getSharedPreferences("myOptions", 0).edit().putBoolean("ExitOnPause", true).commit();
        controller.pause().stop();
        File[] saved = dir().listFiles((d, name) -> name.matches("e \\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d\\.txt"));
        assertEquals(1, saved.length);
        assertEquals("plain now", read(saved[0]));
        assertTrue(activity.isFinishing());
    }
}
