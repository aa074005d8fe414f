/*
 * Checks each of the three ciphers twice: on strings through the activity's text methods, and on
 * files through the static crypt methods. The file methods are called with mode 1 to encrypt and
 * mode 2 to decrypt. For text, a wrong password must give a fixed marker string. For files, it
 * must give an error toast, and the busy flag must be cleared either way.
 */
package com.jallevio.privatepad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The cipher rules: each algorithm encrypts and decrypts back, and a wrong password fails. */
public class CryptoRulesTest extends AppHarness {
    private static final String[] ALGORITHMS = {"Blowfish", "AES128", "AES256"};
    /**
     * The exact string each text decrypt method is expected to return when the password does not
     * match.
     */
    private static final String MARKER = "11110111000100010111";

    private String decrypt(String algorithm, String text) {
        return algorithm.equals("Blowfish") ? activity.decryptBlowfish(text)
                : algorithm.equals("AES128") ? activity.decryptAes128(text) : activity.decryptAes256(text);
    }

    private void crypt(String algorithm, int mode, String password, File source, File target) {
        // busy is set first so the assertions can show that the crypt call clears it. idle runs
        // whatever the call posts to the main thread.
        activity.busy = true;
        if (algorithm.equals("Blowfish")) MainActivity.cryptBlowfish(activity, mode, password, source, target);
        if (algorithm.equals("AES128")) MainActivity.cryptAes128(activity, mode, password, source, target);
        if (algorithm.equals("AES256")) MainActivity.cryptAes256(activity, mode, password, source, target);
        idle();
    }

    @Test
    public void textRoundTripsAndAWrongPasswordGivesTheMarker() {
        start(true);
        for (String algorithm : ALGORITHMS) {
            // The Cyrillic password covers non-ASCII password text alongside plain ASCII.
            for (String password : new String[]{"pw", "пароль"}) {
                activity.password = password;
                String encrypted = encrypt(algorithm, "Ünïcode text\nline 2");
                assertNotEquals(algorithm, "Ünïcode text\nline 2", encrypted);
                assertEquals(algorithm, "Ünïcode text\nline 2", decrypt(algorithm, encrypted));
                activity.password = "other";
                assertEquals(algorithm, MARKER, decrypt(algorithm, encrypted));
            }
        }
    }

    @Test
    public void filesRoundTripAndAWrongPasswordShowsTheErrorToast() throws Exception {
        start(true);
        byte[] bytes = new byte[3000];
        // 3000 bytes of i*7 cut to a byte; for example, index 37 gives 259, stored as 3. 3000 is
        // not a multiple of the 16-byte AES block, so the last block is partial.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7);
        for (String algorithm : ALGORITHMS) {
            File source = new File(activity.getFilesDir(), "source.bin");
            FileUtils.writeByteArrayToFile(source, bytes);
            File encrypted = new File(dir(), "source.bin.penc");
            File decrypted = new File(dir(), "source.bin");
            crypt(algorithm, 1, "pw", source, encrypted);
            assertFalse(algorithm, activity.busy);
            // Encrypting removes the source file, so only the .penc output remains.
            assertFalse(algorithm, source.exists());
            crypt(algorithm, 2, "pw", encrypted, decrypted);
            assertArrayEquals(algorithm, bytes, FileUtils.readFileToByteArray(decrypted));
            ShadowToast.reset();
            // Decrypting with a wrong password into a fresh target. ShadowToast.reset runs just
            // before, so an older toast cannot satisfy the check.
            crypt(algorithm, 2, "wrong", encrypted, new File(dir(), "other.bin"));
            assertFalse(algorithm, activity.busy);
            assertEquals(algorithm, "Error, probably invalid password, please try again!", ShadowToast.getTextOfLatestToast());
            dismissAll();
        }
    }
}
