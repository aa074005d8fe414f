/*
 * Runs a notepad that lists .txt, .etxt and .penc files in one directory, shows plain or
 * password-decrypted text in an editor, and encrypts or decrypts whole files on worker threads.
 * Shared fields carry the session: password, currentDir, currentFileName, and the textModified
 * flag that a TextWatcher keeps in step with the editor. Text ciphers read the password field and
 * return Base64, or a fixed sentinel string on failure; static file ciphers post their outcome
 * back through runOnUiThread. onCreate prepares storage, permissions, ads and any launch file, the
 * options menu drives the commands, and onStop saves pending edits and may end the task.
 */
package com.jallevio.privatepad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.util.Linkify;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import app.fileui.AlgorithmListener;
import app.fileui.DismissListener;
import app.fileui.ExitOnPauseListener;
import app.fileui.FileMenuListener;
import app.fileui.FileResultTask;
import app.fileui.PasswordErrorTask;
import app.fileui.FileResultNotifier;
import app.fileui.PasswordErrorNotifier;
import app.fileui.FileSaveFinisher;
import app.fileui.WrongPasswordTask;
import app.fileui.WorkingTimerTask;
import app.fileui.PermissionRequester;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Fields are public, and the activity passes itself to several helper classes (SaveClickListener,
 * FileMenuListener, the file notifier tasks). Most state is changed on the UI thread; the static
 * crypt methods run on worker threads and read only cipherIv and hasWideChars from the activity.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Lower bound for the generated-password length: the generator runs only for a parsed length
     * greater than this.
     */
    public static final int ZERO = 0;
    /**
     * Audience Network banner, created on the first load failure of the Google banner and added
     * into the FBookadView container.
     */
    public AdView facebookBannerAd;
    /**
     * Callback handed to MoPub.initializeSdk; its onInitializationFinished binds mopubBannerView
     * and loads it.
     */
    public SdkInitializationListener mopubInitListener;
    /**
     * Third-choice banner; it stays null until the MoPub init callback looks up MoPubadView, so
     * most uses here are null-checked or wrapped in a try.
     */
    public MoPubView mopubBannerView;

    /**
     * True while a document is loaded in the editor; set by openFile and the new-file command,
     * cleared when the editor closes.
     */
    public boolean textOpen = false;
    /**
     * Dirty flag for the editor, set by the TextWatcher on changes; back, save and onStop consult
     * it, and each first treats an empty editor as unmodified.
     */
    public boolean textModified = false;
    /**
     * One-shot flag armed right after a programmatic setText so the watcher's next callback clears
     * textModified instead of setting it.
     */
    public boolean suppressChangeFlag = false;
    /**
     * Blocks the in-place encrypt and decrypt commands when true; each document-opening path shown
     * here sets it false.
     */
    public boolean readOnlyFlag = false;
    /**
     * Copied from the PURCHASED preference in onCreate; when true, ads stay off, the remove-ads
     * menu item is hidden and the embedded config is not decoded.
     */
    public boolean purchased = false;
    /**
     * Opposite of purchased; openFile, the new-file command and back handling use it to decide
     * whether the editor banner is shown or paused.
     */
    public boolean showAds = true;
    /**
     * Guards construction of the Audience Network AdView so it happens only on the first Google
     * load failure.
     */
    public boolean fbAdAttached = false;
    /**
     * True from launching the file picker for encryption until onActivityResult handles the reply;
     * onStop skips exit-on-pause while it is set, so the picker cannot end the task.
     */
    public boolean awaitingFileResult = false;
    /**
     * Set by viewFile before handing a file to another app and cleared in onResume; onStop skips
     * exit-on-pause while it is set.
     */
    public boolean returningFromViewer = false;
    /**
     * Only ever reset to false, by openFile.
     */
    public boolean pendingRefresh = false;
    /**
     * Records that the help panel was opened from the menu, so onBackPressed can restore the
     * search item after closing it.
     */
    public boolean helpShown = false;
    /**
     * When false, the next permission denial only flips it back to true without the explanation
     * dialog; onCreate clears it before a repeat request.
     */
    public boolean permissionAsked = true;
    /**
     * Set before each background file job starts; while true, taps on list rows do nothing and
     * onPrepareOptionsMenu empties the menu. In this class it is cleared only in openFile's
     * failed-decrypt branch.
     */
    public boolean busy = false;

    /**
     * App-specific storage folder computed in onCreate; it becomes the DEFAULT_PATH preference and
     * the starting list directory.
     */
    public String defaultDirPath = "";
    /**
     * Directory the file list shows and against which new, saved, decrypted and encrypted files
     * are resolved.
     */
    public String currentDir = "";
    /**
     * Name without directory; its extension, txt or etxt, decides whether saves encrypt.
     */
    public String currentFileName = "";
    /**
     * Manufacturer and model text built in onCreate and upper-cased; used only to set isXiaomi.
     */
    public String deviceName = "";
    /**
     * Name of the working copy placed in the app's private files directory before a file is
     * encrypted.
     */
    public String pendingFileName = "";
    /**
     * Helper that issues runtime permission requests and holds the callback that
     * onRequestPermissionsResult invokes.
     */
    public PermissionRequester permissionHelper;
    /**
     * Set from the upper-cased device name in onCreate; when true, onStop ends the task on
     * exit-on-pause only if leftActivity is also set.
     */
    public boolean isXiaomi = false;
    /**
     * Set by onUserLeaveHint and at the end of onBackPressed, cleared when a document opens; gates
     * exit-on-pause when isXiaomi is set.
     */
    public boolean leftActivity = false;

    /**
     * Session password read by every text and file cipher call; empty means none has been entered.
     */
    public String password = "";
    /**
     * Holds the last non-empty password when a new one is entered; cleared together with password
     * after a failed decryption.
     */
    public String previousPassword = "";
    /**
     * View id of the last tapped or long-pressed list row, which is also that row's index into
     * fileNames.
     */
    public Integer selectedIndex = -1;

    /**
     * Encoded text that onCreate turns into decodedFirst and decodedSecond by taking fixed slices
     * and subtracting 4 from each character code; it must be at least 492 characters long,
     * otherwise the slicing throws and both fields stay null.
     */
    public String encodedConfig = "ttcviqszicehwTD!Hb8a-40vJY0*igN<Mo-Jzp.Kc4tA>9Z2rkcAZy(80FQZ>>M)*aB>QMMFMnERFkoulomK={4FEUIJEESGEU<EQMMFMnERFkoulomK={4FEUIJEESGEU<EQMMFGkOGEUIEpuFpoXrRQzivI]7vyy5SjlM4fof{zSNZoz7l5IxoU5kz4HvwL}8lFlpJHtmEmgsVtTTP/t;=U:k7:[l:EQn/WPi/3poW<go;GG=llI4i]rpJ9={u7ehNp^mis^ilQWp~/xugGGU/UjN6|JKIO6JK7G655=oYkt8z/jmh7nP<NiZjQhfS<Vy8zWI:e=OoeUWxI]}:kjKmj8TyiJoW4MVU]M4T<H~]=Ket4l5U7^xx|nPt<IySlJ^:zEN^p8eF;ffm;tqIQkFN=xL4|rj<nELewM;let;mUmw]:NkzemxX:ENkP9~v}ke6ZvWiZe4\\z]euI\\8[Ohxrzi[/~THOYGW~5{MHEUEF5:;6:8<;4<77;=995<89";
    /**
     * Decoded from the first 13 characters of encodedConfig and trimmed; null when the app is
     * purchased.
     */
    public String decodedFirst;
    /**
     * Decoded from characters 100 to 491 of encodedConfig and trimmed; null when purchased or when
     * decoding throws.
     */
    public String decodedSecond;


    /**
     * IV bytes for the AES text and file ciphers, taken from a string resource in onCreate; AES in
     * CBC mode accepts only a 16-byte IV, so that resource must encode to exactly 16 bytes or
     * every AES call fails.
     */
    public byte[] cipherIv;

    /**
     * Names of the listed files in row order, rebuilt by refreshFileList; a row's view id indexes
     * into it.
     */
    public String[] fileNames;
    /**
     * Menu captured in onCreateOptionsMenu; openFile, help and back handling show or hide the
     * search item, id 1, through it.
     */
    public Menu optionsMenu;
    /**
     * Editor container, looked up again before most uses; its visibility is how the code tells
     * whether a document is open.
     */
    public ConstraintLayout editableLayout;
    /**
     * Help panel container; its visibility decides whether back closes help or acts on the editor.
     */
    public LinearLayout helpLayout;

    /**
     * Shows an OK-only dialog that back or a tap outside can also dismiss. Buttons exist only
     * after show(), which is why the tint follows it; any exception, for example from a window
     * that is already gone, is swallowed and no dialog appears.
     */
    public final void showCancelableAlert(String title, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alertDialog = builder.show();

            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);
            Button btn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            btn.setTextColor(Color.BLACK);

        } catch (Exception e) {

        }
    }


    /**
     * Same rounded dialog as showCancelableAlert but not cancelable, so only OK closes it; used
     * for the first-start note.
     */
    public final void showAlert(String title, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alertDialog = builder.show();

            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);
            Button btn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            btn.setTextColor(Color.BLACK);

        } catch (Exception e) {
        }

    }

    /**
     * Loads a .txt or .etxt file into the editor. Plain text is read and shown directly; .etxt
     * content is decrypted with the session password and the algorithm stored under Algorhytm, or,
     * with no password, after prompting for one. A decrypt that returns the sentinel string counts
     * as a wrong password, and the editor is filled only when its layout is not already visible.
     */
    public void openFile(String fullFileName) {

        // Final so the password dialog's click handler can still read it after this method
        // returns.
        final String filePath = fullFileName;
        editableLayout = (ConstraintLayout) findViewById(R.id.layouteditable);
        final EditText textView = (EditText) findViewById(R.id.expandableTextView);
        // Cleared before anything else; the TextWatcher sees this change too.
        textView.setText("");

        setTitle(getResources().getString(R.string.app_name));

        textOpen = false;
        textModified = false;
        suppressChangeFlag = false;

        // Splits at the last slash: for a path ending in /ClassifiedFiles/diary.etxt the name is
        // diary.etxt. With no slash lastIndexOf is -1, so the name is the whole string.
        String filename = fullFileName.substring(fullFileName.lastIndexOf("/") + 1);
        currentFileName = filename;

        // The directory is everything before that last slash; the path must contain a slash, since
        // substring(0, -1) throws.
        currentDir = fullFileName.substring(0, fullFileName.lastIndexOf("/"));

        // Lower-cased, so NOTES.TXT opens like notes.txt; any other extension falls through every
        // branch and leaves the editor blank.
        final String fileType = FilenameUtils.getExtension(fullFileName).toLowerCase();
        final SharedPreferences prefs = getSharedPreferences("myOptions", MODE_PRIVATE);
        // Only Blowfish, AES128 and AES256 are tested below; another stored value skips decryption
        // and the file's text is shown as read.
        final String cryptAlgorhytm = prefs.getString("Algorhytm", "Blowfish");

        if (fileType.equals("txt")) {
            String text = readFileText(filePath);
            // A stored default directory replaces the folder just taken from the path, so later
            // saves of this document resolve against the default directory.
            if (prefs.contains("DEFAULT_PATH")) {
                currentDir = prefs.getString("DEFAULT_PATH", "");
            }
            if (pendingRefresh) {
                pendingRefresh = false;
            }


            // Content is placed only when the editor is not already on screen.
            if (!editableLayout.isShown()) {
                editableLayout.setVisibility(View.VISIBLE);
                textOpen = true;
                setTitle(getResources().getString(R.string.app_name) + " - " + currentFileName);
                // This setText makes the watcher mark the text modified; the flag writes after it
                // undo that and arm suppressChangeFlag for the next edit.
                textView.setText(text);
                suppressChangeFlag = true;
                leftActivity = false;
                textModified = false;
                readOnlyFlag = false;

                // Item 1 is the Search Text entry added in onCreateOptionsMenu, hidden until a
                // document is open.
                optionsMenu.findItem(1).setVisible(true);
                // Scrolls back to the top, since the ScrollView may still hold the previous
                // document's position.
                ScrollView sv1 = (ScrollView) findViewById(R.id.textScrollView);
                sv1.smoothScrollTo(0, 0);
                ScrollView sv2 = (ScrollView) findViewById(R.id.textScrollView);
                sv2.smoothScrollTo(0, 0);

                // With ads on, the Google banner is shown and resumed and MoPub refresh restarts;
                // with ads off both are stopped and dummy_button8 is hidden. A failure here does
                // not affect the loaded text.
                try {
                    com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewEdit);
                    if (showAds) {
                        if (mopubBannerView != null) {
                            mopubBannerView.resumeAutoRefresh();
                        }
                        adView.setVisibility(View.VISIBLE);
                        adView.resume();
                    } else {
                        adView.setVisibility(View.GONE);
                        adView.pause();

                        Button crlbtn = (Button) findViewById(R.id.dummy_button8);
                        crlbtn.setVisibility(View.GONE);
                        if (mopubBannerView != null) {
                            mopubBannerView.pauseAutoRefresh();
                        }
                    }

                } catch (Exception ex) {

                }
            }
        }

        // Encrypted file with a known session password: decrypt right away.
        if (fileType.equals("etxt")) {
            if (!password.equals("")) {
                String text = readFileText(filePath);
                if (prefs.contains("DEFAULT_PATH")) {
                    currentDir = prefs.getString("DEFAULT_PATH", "");
                }
                if (pendingRefresh) {
                    pendingRefresh = false;
                }
                if (cryptAlgorhytm.equals("Blowfish")) {
                    // Each decrypt method returns the sentinel string on any failure, including a
                    // wrong key, malformed Base64 or a padding error.
                    text = decryptBlowfish(text);
                }
                if (cryptAlgorhytm.equals("AES128")) {
                    text = decryptAes128(text);
                }
                if (cryptAlgorhytm.equals("AES256")) {
                    text = decryptAes256(text);
                }
                // Wrong password: both passwords are cleared, and because password is now empty
                // the check just below opens the password prompt at once, giving an immediate
                // retry.
                if (text.equals("11110111000100010111")) {
                    password = "";
                    previousPassword = "";
                    busy = false;
                    Toast.makeText(this, "Error, probably invalid password, please try again!", Toast.LENGTH_SHORT).show();

                } else {
                    if (!editableLayout.isShown()) {
                        editableLayout.setVisibility(View.VISIBLE);

                        textOpen = true;
                        setTitle(getResources().getString(R.string.app_name) + " - " + currentFileName);
                        textView.setText(text);

                        suppressChangeFlag = true;
                        leftActivity = false;
                        textModified = false;
                        readOnlyFlag = false;

                        optionsMenu.findItem(1).setVisible(true);
                        ScrollView sv1 = (ScrollView) findViewById(R.id.textScrollView);
                        sv1.smoothScrollTo(0, 0);
                        ScrollView sv2 = (ScrollView) findViewById(R.id.textScrollView);
                        sv2.smoothScrollTo(0, 0);

                        try {
                            com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewEdit);
                            if (showAds) {
                                if (mopubBannerView != null) {
                                    mopubBannerView.resumeAutoRefresh();
                                }
                                adView.setVisibility(View.VISIBLE);
                                adView.resume();
                            } else {
                                adView.setVisibility(View.GONE);
                                adView.pause();
                                Button crlbtn = (Button) findViewById(R.id.dummy_button8);
                                crlbtn.setVisibility(View.GONE);
                                if (mopubBannerView != null) {
                                    mopubBannerView.pauseAutoRefresh();
                                }
                            }

                        } catch (Exception ex) {

                        }
                    }
                }
            }
        }
        // Reached either with no session password or right after a failed decrypt cleared it.
        if (fileType.equals("etxt") && password.equals("")) {

            // Prompt user to enter password
            final EditText edittext = new EditText(this);
            // The password variation masks the typed characters.
            edittext.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);


            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setTitle("Please enter file password");
            builder1.setCancelable(false);
            builder1.setView(edittext);
            builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                // The entry becomes the session password before it is tried, so a correct entry
                // stays in use for later saves and file jobs.
                public void onClick(DialogInterface dialog, int id) {
                    // User  has entered password
                    password = edittext.getText().toString();

                    // An empty entry leaves password empty and shows a retry message; the dialog
                    // then closes without reading the file.
                    if (password.equals("")) {
                        showCancelableAlert("Invalid password", "Invalid password, please try again");
                    } else {
                        // Open encrypted text file
                        try {
                            editableLayout = (ConstraintLayout) findViewById(R.id.layouteditable);
                            final TextView textView = (TextView) findViewById(R.id.expandableTextView);
                            String text = readFileText(filePath);
                            if (prefs.contains("DEFAULT_PATH")) {
                                currentDir = prefs.getString("DEFAULT_PATH", "");
                            }
                            if (pendingRefresh) {
                                pendingRefresh = false;
                            }
                            if (cryptAlgorhytm.equals("Blowfish")) {
                                text = decryptBlowfish(text);
                            }
                            if (cryptAlgorhytm.equals("AES128")) {
                                text = decryptAes128(text);
                            }
                            if (cryptAlgorhytm.equals("AES256")) {
                                text = decryptAes256(text);
                            }
                            // Wrong password: the message is shown and both passwords are cleared;
                            // unlike the first path, no new prompt follows.
                            if (text.equals("11110111000100010111")) {
                                showCancelableAlert("Invalid password", "Invalid password, please try again");
                                password = "";
                                previousPassword = "";

                            } else {
                                if (!editableLayout.isShown()) {
                                    editableLayout.setVisibility(View.VISIBLE);
                                    textOpen = true;
                                    setTitle(getResources().getString(R.string.app_name) + " - " + currentFileName);
                                    textView.setText(text);
                                    suppressChangeFlag = true;
                                    leftActivity = false;
                                    textModified = false;
                                    readOnlyFlag = false;

                                    optionsMenu.findItem(1).setVisible(true);
                                    ScrollView sv1 = (ScrollView) findViewById(R.id.textScrollView);
                                    sv1.smoothScrollTo(0, 0);
                                    ScrollView sv2 = (ScrollView) findViewById(R.id.textScrollView);
                                    sv2.smoothScrollTo(0, 0);
                                    com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewEdit);
                                    if (showAds) {
                                        if (mopubBannerView != null) {
                                            mopubBannerView.resumeAutoRefresh();
                                        }
                                        adView.setVisibility(View.VISIBLE);
                                        adView.resume();
                                    } else {
                                        adView.setVisibility(View.GONE);
                                        adView.pause();
                                        Button crlbtn = (Button) findViewById(R.id.dummy_button8);
                                        crlbtn.setVisibility(View.GONE);
                                        if (mopubBannerView != null) {
                                            mopubBannerView.pauseAutoRefresh();
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {

                        }
                    }
                    dialog.dismiss();
                }
            });
            // Cancel leaves the editor closed and the password empty.
            builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder1.show();
            alert.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);
            Button btn1 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            btn1.setTextColor(Color.BLACK);
            Button btn2 = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            btn2.setTextColor(Color.BLACK);
        }
    }

    /**
     * Asks whether to save edited text. YES hands the editor, preferences, extension and quit flag
     * to SaveClickListener; NO with quit false discards the edits by refreshing the list and
     * closing the editor, while NO with quit true only closes the dialog, leaving textModified set
     * so onStop can still write the text; CANCEL just closes.
     */
    public void confirmSaveChanges(Boolean quit) {
        final Boolean saveAndClose = quit;
        final EditText textView = (EditText) findViewById(R.id.expandableTextView);
        // Extension of the open document, passed on so the save can choose between plain and
        // encrypted writing.
        final String fileExt = FilenameUtils.getExtension(currentDir + "/" + currentFileName).toLowerCase();
        SharedPreferences prefs = getSharedPreferences("myOptions", MODE_PRIVATE);


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Save Changes?");
        builder.setMessage("Text is changed. Save changes?");
        builder.setCancelable(false);
        builder.setPositiveButton("YES", new SaveClickListener(this, textView, prefs, fileExt, saveAndClose));


        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                if (!saveAndClose) {
                    // refreshFileList also clears textModified, so the discarded edits are not
                    // written later by onStop.
                    refreshFileList(currentDir);
                    editableLayout = (ConstraintLayout) findViewById(R.id.layouteditable);
                    if (editableLayout.isShown()) {
                        textOpen = false;
                        editableLayout.setVisibility(View.GONE);
                        setTitle(getResources().getString(R.string.app_name));
                        suppressChangeFlag = false;
                        textModified = false;

                        try {
                            com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewEdit);
                            if (showAds) {
                                adView.setVisibility(View.GONE);
                                adView.pause();
                            } else {
                                adView.setVisibility(View.GONE);
                                adView.pause();
                                Button crlbtn = (Button) findViewById(R.id.dummy_button8);
                                crlbtn.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {

                        }
                    }
                }

                dialog.dismiss();
            }
        });
        builder.setNeutralButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.show();
        alert.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);
        Button btn1 = alert.getButton(DialogInterface.BUTTON_NEUTRAL);
        btn1.setTextColor(Color.BLACK);
        Button btn2 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        btn2.setTextColor(Color.BLACK);
        Button btn3 = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        btn3.setTextColor(Color.BLACK);
        // Runs once the dialog is up, so a leftover armed flag cannot swallow the dirty mark of
        // the next real edit.
        suppressChangeFlag = false;
    }

    public void shareFile(File filepath) {

        final File fl = filepath;


        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fl));

                try {
                    startActivity(Intent.createChooser(intent, "Share File " + FilenameUtils.getName(fl.getAbsolutePath())));
                } catch (ActivityNotFoundException ex) {
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String relativePath = String.valueOf(fl);
                File file = new File(relativePath);
                // The authority must match the FileProvider declared in the app manifest and the
                // file must lie under a path that provider exposes, or getUriForFile throws into
                // the outer catch.
                Uri uri = FileProvider.getUriForFile(this, "com.jallevio.privatepad.provider", file);

                ShareCompat.IntentBuilder builder1 = ShareCompat.IntentBuilder.from(this);
                builder1.setStream(uri);
                String mimeType = "*/*";
                builder1.setType(mimeType);

                // The read grant lets the receiving app open the content Uri without its own
                // storage permission.
                Intent intent = builder1.getIntent()
                        .setAction(Intent.ACTION_SEND)
                        .setDataAndType(uri, mimeType)
                        .addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    startActivity(Intent.createChooser(intent, "Share File " + FilenameUtils.getName(fl.getAbsolutePath())));
                } catch (ActivityNotFoundException ex) {

                }
            }

        } catch (Exception ex2) {

        }
    }


    /**
     * Order matters: the layout is set before any view lookup and the permission helper is created
     * just before the first request. After storage and permission setup come the editor watcher,
     * the launch intent, ads, the action bar, help buttons, config decoding and the rate prompt,
     * with a relaxed thread policy covering most of it.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Always use the light theme
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } catch (Exception ex) {

        }

        try {
            // Builds 'Manufacturer Model', or just the model when it already begins with the
            // manufacturer, then upper-cases it for the isXiaomi check.
            String manufacturer = android.os.Build.MANUFACTURER;
            String model = android.os.Build.MODEL;
            if (model.startsWith(manufacturer)) {
                deviceName = toTitleCase(model);
            } else {
                deviceName = toTitleCase(manufacturer) + " " + model;
            }
            deviceName = deviceName.toUpperCase();
            if (deviceName.contains("XIAOMI") || (deviceName.contains("Xiaomi"))) {
                isXiaomi = true;
            }
        } catch (Exception ex) {

        }

        // Must precede every findViewById below.
        setContentView(R.layout.activity_main);

        permissionHelper = new PermissionRequester();
        // The first request is made immediately; its result arrives later through
        // onRequestPermissionsResult and the callback defined in requestStoragePermission.
        requestStoragePermission();


        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The system-bar-backgrounds flag is what lets setStatusBarColor take effect.
            window.setStatusBarColor(Color.parseColor("#287B89"));
        } catch (Exception ex) {

        }

        // A VmPolicy built with no detections replaces the current one, so no VM violations are
        // reported from here on.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // On N and later a file: Uri passed in an Intent normally throws; calling this StrictMode
        // method by reflection lets shareFile before P and viewFile keep sending file: Uris. If
        // the method is missing the exception is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {

            }
        }


        // The thread policy is loosened to permitAll while setup reads preferences, lists files
        // and creates folders on the main thread; the saved policy is restored once the help
        // buttons are wired.
        StrictMode.ThreadPolicy policy = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(
                policy).permitAll().build());

        final ImageButton HelpBTN1 = (ImageButton) findViewById(R.id.helpBtn1);
        final ImageButton HelpBTN2 = (ImageButton) findViewById(R.id.helpBtn2);
        final ImageButton HelpBTN3 = (ImageButton) findViewById(R.id.helpBtn3);
        final ImageButton HelpBTN4 = (ImageButton) findViewById(R.id.helpBtn4);
        final ImageButton HelpBTN5 = (ImageButton) findViewById(R.id.helpBtn5);

        // The resource's bytes in the platform default charset become the AES IV shared by text
        // and file encryption.
        cipherIv = getResources().getString(R.string.rateapp_0).getBytes();

        SharedPreferences prefs = getSharedPreferences("myOptions", MODE_PRIVATE);

        // Ads are shown unless the PURCHASED preference is set.
        purchased = prefs.getBoolean("PURCHASED", false);
        showAds = true;
        if (purchased) {
            showAds = false;
        }

        // App directory next to the app's "Download" directory
        defaultDirPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // Example: an external files path ending in /files/Download becomes /files and then
        // /files/ClassifiedFiles.
        defaultDirPath = defaultDirPath.replaceAll("/Download", "");
        defaultDirPath += "/ClassifiedFiles";


        // Below M permissions are granted at install, so the first start sets up the folder at
        // once: it stamps FIRST_HIT_DATE synchronously with commit, creates the folder if needed,
        // stores DEFAULT_PATH and shows the first-start note.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                if (!prefs.contains("DEFAULT_PATH")) {
                    Date date = new Date();
                    long currentDate = date.getTime();
                    prefs.edit().putLong("FIRST_HIT_DATE", currentDate).commit();
                    File dir = new File(defaultDirPath);
                    if (!dir.exists()) {
                        FileUtils.forceMkdir(dir);
                        prefs.edit().putString("DEFAULT_PATH", defaultDirPath).apply();
                        currentDir = defaultDirPath;
                        refreshFileList(currentDir);
                    } else {
                        prefs.edit().putString("DEFAULT_PATH", defaultDirPath).apply();
                        currentDir = defaultDirPath;
                        refreshFileList(currentDir);
                    }
                    showAlert("Note", getResources().getString(R.string.firststartnote));
                }
            } catch (Exception ex) {

            }
        }
        // Lists whatever DEFAULT_PATH holds; on a first start on M or later it is still unset and
        // nothing is listed until the permission callback runs.
        String directoryPath = "";
        if (prefs.contains("DEFAULT_PATH")) {
            directoryPath = prefs.getString("DEFAULT_PATH", "");
        } else {
            directoryPath = "";
        }
        if (!directoryPath.equals("")) {
            try {
                refreshFileList(directoryPath);
                currentDir = directoryPath;
            } catch (Exception ex) {

            }
        }
        try {
            // On pre-M devices this repeats every start, so a deleted folder is recreated and
            // DEFAULT_PATH rewritten to the computed path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                try {
                    File dir = new File(defaultDirPath);
                    if (!dir.exists()) {
                        FileUtils.forceMkdir(dir);
                        prefs.edit().putString("DEFAULT_PATH", defaultDirPath).apply();
                        currentDir = defaultDirPath;
                        refreshFileList(currentDir);
                    } else {
                        prefs.edit().putString("DEFAULT_PATH", defaultDirPath).apply();
                        currentDir = defaultDirPath;
                        refreshFileList(currentDir);
                    }
                } catch (Exception ex) {

                }
            }

            // Android 23+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // With write permission already granted only a missing folder is recreated and
                // listed; an existing one was listed above.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    File dir = new File(defaultDirPath);
                    if (!dir.exists()) {
                        FileUtils.forceMkdir(dir);
                        prefs.edit().putString("DEFAULT_PATH", defaultDirPath).apply();
                        currentDir = defaultDirPath;
                        refreshFileList(currentDir);
                    }
                } else {

                    // Clearing permissionAsked makes a denial of this repeat request silent: the
                    // denial callback just sets it back to true.
                    permissionAsked = false;
                    requestStoragePermission();
                }
            }

        } catch (Exception ex) {

        }

        // Keeps textModified in step with the editor. Both onTextChanged and afterTextChanged
        // apply the same rule and both run for each edit, so an armed suppressChangeFlag is used
        // up by onTextChanged and afterTextChanged of that same edit then sets textModified; the
        // loaders reset textModified themselves after their setText.
        EditText textView = (EditText) findViewById(R.id.expandableTextView);
        textView.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (suppressChangeFlag) {
                    textModified = false;
                    suppressChangeFlag = false;
                } else {
                    textModified = true;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (suppressChangeFlag) {
                    textModified = false;
                    suppressChangeFlag = false;
                } else {
                    textModified = true;
                }
            }
        });

        // Watch the keyboard visibility of this activity
        KeyboardVisibilityEventListener listener = new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
            }
        };
        KeyboardVisibilityEvent.setEventListener(this, listener);

        // Handle a file passed to the app by an intent
        Intent intent = this.getIntent();
        // A launch without data yields no path, so nothing opens; any exception in the block is
        // swallowed.
        if (intent != null) {
            try {

                //get file uri of intent
                final Uri uri = intent.getData();

                // First tries to map the content Uri to a real path through MediaStore; an empty
                // result falls back to rewriting the Uri's own path.
                String path = getFilePathFromUri(uri);
                if (path.equals("")) {
                    // Turn the uri path into a storage path
                    try {
                        // Rewrites common provider path shapes into storage paths. Examples:
                        // /root/storage/emulated/0/a.txt becomes /storage/emulated/0/a.txt; a path
                        // containing /media/x.txt is cut to start there and becomes
                        // /storage/emulated/0/x.txt; a path containing /name/storage/sd/a.txt
                        // becomes /storage/sd/a.txt.
                        path = uri.getPath();
                        if (path.contains("/root/")) {
                            path = path.replaceAll("/root/", "/");
                        }
                        // Cuts from the first run of four slashes and collapses each such run to a
                        // single slash.
                        if (path.contains("////")) {
                            int idx = path.indexOf("////");
                            path = path.substring(idx);
                            path = path.replaceAll("////", "/");
                        }
                        if (path.contains("/media/")) {
                            int idx = path.indexOf("/media/");
                            path = path.substring(idx);
                            path = path.replaceAll("/media/", "/storage/emulated/0/");
                        }
                        if (path.contains("/name/storage/")) {
                            int idx = path.indexOf("/name/storage/");
                            path = path.substring(idx);
                            path = path.replaceAll("/name/storage/", "/storage/");
                        }
                    } catch (Exception e) {

                    }
                }
                // Remove Extras from Intent
                intent.replaceExtras(new Bundle());
                // With extras, action, data and flags cleared, later reads of getIntent in this
                // instance find no file; the Uri is already held in the final local that the
                // dialogs below use.
                intent.setAction("");
                intent.setData(null);
                intent.setFlags(0);
                textModified = false;

                String filePath = path;
                if (!filePath.equals("")) {
                    // Dispatch by extension: txt and etxt open in the editor, penc asks for a
                    // password to decrypt, and anything else asks for a password to encrypt.
                    String fType = FilenameUtils.getExtension(filePath).toLowerCase();
                    try {
                        if (fType.equals("txt") || fType.equals("etxt")) {
                            openFile(filePath);
                        }
                        // Decrypting a .penc file writes the plain copy into currentDir under its
                        // name with .penc removed.
                        if (fType.equals("penc")) {
                            try {
                                final EditText edittext = new EditText(this);
                                edittext.setInputType(InputType.TYPE_CLASS_TEXT |
                                        InputType.TYPE_TEXT_VARIATION_PASSWORD);

                                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                                builder1.setTitle("Enter Password");
                                builder1.setMessage("Please enter file password");
                                builder1.setView(edittext);
                                builder1.setCancelable(true);
                                final String fullFileName = filePath;

                                builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        password = edittext.getText().toString();

                                        // replace removes every .penc in the name, so
                                        // EncryptedPicture 0003.jpg.penc becomes EncryptedPicture
                                        // 0003.jpg; freeFileName adds a timestamp if that name is
                                        // already taken in currentDir.
                                        String encFileName = freeFileName(FilenameUtils.getName(fullFileName).replace(".penc", ""));
                                        File filepath = new File(fullFileName);

                                        File fl = new File(currentDir + "/" + encFileName);
                                        final File source = filepath;
                                        final File target = fl;

                                        // busy is set and WorkingTimerTask runs through showEditor
                                        // before the job starts, so list taps and the menu are
                                        // blocked while it runs.
                                        MainActivity.this.runOnUiThread(new Runnable() {
                                            public void run() {

                                                try {
                                                    busy = true;
                                                    showEditor(MainActivity.this);
                                                } catch (Exception ex) {

                                                }
                                            }
                                        });
                                        final Handler handler = new Handler();
                                        // The cipher reads and writes whole files, so it runs on a
                                        // plain thread; the crypt method itself posts the success
                                        // or failure task back to the UI thread.
                                        new Thread() {
                                            public void run() {
                                                try {
                                                    SharedPreferences prefs = MainActivity.this.getSharedPreferences("myOptions", MODE_PRIVATE);
                                                    final String cryptAlgorhytm = prefs.getString("Algorhytm", "Blowfish");
                                                    // May take a long time to finish in a different thread

                                                    if (cryptAlgorhytm.equals("Blowfish")) {
                                                        // Cipher.DECRYPT_MODE is passed through as the mode
                                                        // argument of Cipher.init.
                                                        cryptBlowfish(MainActivity.this, Cipher.DECRYPT_MODE, password, source, target);
                                                    }

                                                    if (cryptAlgorhytm.equals("AES128")) {
                                                        cryptAes128(MainActivity.this, Cipher.DECRYPT_MODE, password, source, target);
                                                    }

                                                    if (cryptAlgorhytm.equals("AES256")) {
                                                        cryptAes256(MainActivity.this, Cipher.DECRYPT_MODE, password, source, target);
                                                    }


                                                    handler.post(new Runnable() {
                                                        public void run() {

                                                        }
                                                    });
                                                } catch (Exception ex) {

                                                }
                                            }
                                        }.start();

                                        dialog.dismiss();
                                    }
                                });
                                builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });

                                AlertDialog alert = builder1.show();
                                alert.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);
                                Button btn1 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                btn1.setTextColor(Color.BLACK);
                                Button btn2 = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                                btn2.setTextColor(Color.BLACK);
                            } catch (Exception ex) {

                            }

                        }
                    } catch (Exception ex) {

                    }

                    // Any other type is taken as a file to encrypt into currentDir.
                    if (!(fType.equals("txt") || fType.equals("etxt") || fType.equals("penc"))) {   // Other allowed file types
                        final String fullFileName = filePath;
                        try {

                            // Prompt user  for encryption password
                            final EditText edittext = new EditText(this);
                            edittext.setInputType(InputType.TYPE_CLASS_TEXT |
                                    InputType.TYPE_TEXT_VARIATION_PASSWORD);


                            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                            builder1.setTitle("Enter Password");
                            builder1.setMessage("Please enter password to encrypt file");
                            builder1.setView(edittext);
                            builder1.setCancelable(true);
                            builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    password = edittext.getText().toString();
                                    String fileName = FilenameUtils.getName(fullFileName);
                                    String ext = FilenameUtils.getExtension(fileName).toLowerCase();

                                    // Pictures get a sequential name instead of their own. The
                                    // directory is sorted by lower-cased name and fIndex becomes
                                    // one past the last position whose name contains
                                    // EncryptedPicture. Example: a.txt, EncryptedPicture
                                    // 0001.jpg.penc, EncryptedPicture 0002.png.penc, notes.etxt
                                    // puts the last match at index 2, so fIndex is 3.
                                    if (ext.equals("jpg") | ext.equals("jpeg") | ext.equals("png")) {
                                        // Rename file to "EncryptedPicture NNNN.ext"
                                        File directory = new File(currentDir);
                                        File[] files = directory.listFiles();
                                        int fIndex = 0;
                                        if ((files != null)) {
                                            if (files.length > 0) {
                                                class NameComparator implements java.util.Comparator<File> {
                                                    public int compare(File a, File b) {
                                                        return a.getName().toLowerCase(Locale.getDefault()).compareTo(b.getName().toLowerCase(Locale.getDefault()));
                                                    }
                                                }
                                                Arrays.sort(files, new NameComparator());

                                                // Find index of latest encrypted picture
                                                for (int i = 0; i < files.length; i++) {
                                                    String fName = files[i].getName();
                                                    if (fName.contains("EncryptedPicture")) {
                                                        fIndex = i + 1;
                                                    }
                                                }
                                            }
                                        }
                                        String mNumber = "0000";
                                        if (fIndex > 0) {
                                            // The matched name is stripped to its digits and
                                            // incremented: EncryptedPicture 0002.png.penc leaves
                                            // 0002, so n becomes 3 and the new name is
                                            // EncryptedPicture 0003.png.
                                            int n = Integer.parseInt(String.valueOf(files[fIndex - 1].getName().replaceAll("EncryptedPicture ", "").replaceAll(".jpg", "").replaceAll(".jpeg", "").replaceAll(".png", "").replaceAll(".penc", "")));
                                            n++;
                                            // A null Locale keeps the digits locale-neutral; %04d
                                            // pads 3 to 0003.
                                            mNumber = String.format((Locale) null, "%04d", n);
                                            fileName = "EncryptedPicture " + mNumber + "." + ext;
                                        } else {
                                            // With no earlier picture fIndex is 0, so numbering
                                            // starts at 0000.
                                            mNumber = String.format((Locale) null, "%04d", fIndex);
                                            fileName = "EncryptedPicture " + mNumber + "." + ext;
                                        }
                                    }
                                    // Every encrypted output, picture or not, ends in .penc.
                                    fileName = fileName + ".penc";
                                    // The content is first copied into the app's private files
                                    // directory under its original name, and that copy is the
                                    // cipher's source.
                                    pendingFileName = FilenameUtils.getName(fullFileName);

                                    // Copy the file from its "content://" location to the app's files
                                    try (InputStream filepath = getContentResolver().openInputStream(uri)) {
                                        // A failed copy is ignored here; if no private copy exists
                                        // the cipher job then fails and reports through its error
                                        // task.
                                        writeBinaryFile(readStreamBytes(filepath), pendingFileName);
                                    } catch (Exception ex) {

                                    }

                                    String fName = getFilesDir().getAbsolutePath() + File.separator + pendingFileName;
                                    File filepath = new File(fName);

                                    File fl = new File(currentDir + "/" + fileName);
                                    final File source = filepath;
                                    final File target = fl;


                                    MainActivity.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                busy = true;
                                                showEditor(MainActivity.this);
                                            } catch (Exception ex) {

                                            }
                                        }
                                    });

                                    final Handler handler = new Handler();
                                    new Thread() {
                                        public void run() {
                                            try {
                                                SharedPreferences prefs = MainActivity.this.getSharedPreferences("myOptions", MODE_PRIVATE);
                                                final String cryptAlgorhytm = prefs.getString("Algorhytm", "Blowfish");
                                                // May take a long time to finish in a different thread

                                                if (cryptAlgorhytm.equals("Blowfish")) {
                                                    cryptBlowfish(MainActivity.this, Cipher.ENCRYPT_MODE, password, source, target);
                                                }

                                                if (cryptAlgorhytm.equals("AES128")) {
                                                    cryptAes128(MainActivity.this, Cipher.ENCRYPT_MODE, password, source, target);
                                                }

                                                if (cryptAlgorhytm.equals("AES256")) {
                                                    cryptAes256(MainActivity.this, Cipher.ENCRYPT_MODE, password, source, target);
                                                }


                                                handler.post(new Runnable() {
                                                    public void run() {

                                                    }
                                                });
                                            } catch (Exception ex) {

                                            }
                                        }
                                    }.start();
                                    dialog.dismiss();
                                }
                            });
                            builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alert = builder1.show();
                            alert.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);
                            Button btn1 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                            btn1.setTextColor(Color.BLACK);
                            Button btn2 = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                            btn2.setTextColor(Color.BLACK);
                        } catch (Exception ex) {

                        }
                    }
                }
            } catch (Exception ex) {
            }
        }

        // purchased is checked again, so showAds ends false for buyers regardless of the earlier
        // assignment.
        if (purchased) {
            showAds = false;
        }

        // Ad fallback chain: the Google banner loads first but stays hidden; if it fails, an
        // Audience Network banner is created and loaded, and if that errors MoPub is initialised
        // and its banner loaded. A successful Google load shows that banner and hides the other
        // two.
        if (showAds) {

            try {
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
            } catch (Exception ex) {

            }

            final com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewEdit);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            adView.loadAd(adRequest1);
            // Kept hidden until a document is opened; openFile and the new-file command make it
            // visible.
            adView.setVisibility(View.GONE);

            try {
                adView.setAdListener(new AdListener() {
                    // A closed ad triggers a fresh request for the same slot.
                    @Override
                    public void onAdClosed() {
                        // Reload Banner 1
                        AdRequest adRequest1 = new AdRequest.Builder().build();
                        adView.loadAd(adRequest1);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        // The Google banner is hidden and Audience Network initialised before its
                        // banner is tried.
                        try {
                            adView.setVisibility(View.GONE);
                            AudienceNetworkAds.initialize(MainActivity.this);
                            if (fbAdAttached == false) {
                                facebookBannerAd = new AdView(MainActivity.this, getResources().getString(R.string.facebook_bannerad), AdSize.BANNER_HEIGHT_50);
                                fbAdAttached = true;
                            }
                            LinearLayout adContainer = (LinearLayout) findViewById(R.id.FBookadView);
                            adContainer.addView(facebookBannerAd);

                            com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }

                                // An Audience Network error starts the MoPub fallback with the
                                // mopub_bannerad unit id.
                                @Override
                                public void onError(Ad ad, AdError error) {
                                    try {
                                        // MoPub banner
                                        SdkConfiguration.Builder configBuilder1 =
                                                new SdkConfiguration.Builder(getResources().getString(R.string.mopub_bannerad));
                                        configBuilder1.withLogLevel(MoPubLog.LogLevel.DEBUG);
                                        mopubInitListener = new SdkInitializationListener() {
                                            @Override
                                            public void onInitializationFinished() {
                                                try {
                                                    // mopubBannerView is first assigned here, after the
                                                    // SDK reports it is ready.
                                                    mopubBannerView = (MoPubView) findViewById(R.id.MoPubadView);
                                                    mopubBannerView.setAdUnitId(getResources().getString(R.string.mopub_bannerad));
                                                    mopubBannerView.loadAd(MoPubView.MoPubAdSize.HEIGHT_50);
                                                } catch (Exception ex) {

                                                }
                                            }
                                        };
                                        // The banner is loaded only from the init callback, once
                                        // MoPub has finished initialising.
                                        MoPub.initializeSdk(MainActivity.this, configBuilder1.build(), mopubInitListener);
                                    } catch (Exception ex) {

                                    }
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {

                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                }
                            };
                            facebookBannerAd.loadAd(
                                    facebookBannerAd.buildLoadAdConfig()
                                            .withAdListener(adListener)
                                            .build());
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        if (adView != null) {
                            adView.resume();
                        }
                        // The Google banner takes precedence whenever it loads; the fallback
                        // banners are hidden.
                        adView.setVisibility(View.VISIBLE);
                        if (mopubBannerView != null) {
                            mopubBannerView.setVisibility(View.GONE);
                        }
                        if (facebookBannerAd != null) {
                            facebookBannerAd.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (Exception ex) {

            }
        } else {
            // Purchased: the banner is paused and hidden and no ad request is made.
            final com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewEdit);
            adView.pause();
            adView.setVisibility(View.GONE);
        }

        try {
            // On load the MoPub banner is shown and auto-refresh restarts; on failure it is
            // hidden.
            mopubBannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView banner) {
                    mopubBannerView.setVisibility(View.VISIBLE);
                    if (mopubBannerView != null) {
                        mopubBannerView.resumeAutoRefresh();
                    }
                }

                @Override
                public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                    mopubBannerView.setVisibility(View.GONE);
                }

                @Override
                public void onBannerClicked(MoPubView banner) {
                }

                @Override
                public void onBannerExpanded(MoPubView banner) {
                }

                @Override
                public void onBannerCollapsed(MoPubView banner) {
                }
            });
        } catch (Exception ex) {

        }
        // The up arrow gets a custom icon; its tap reaches onOptionsItemSelected, where the
        // untitled item is routed to onBackPressed.
        ActionBar act = getSupportActionBar();
        act.setDisplayHomeAsUpEnabled(true);
        act.setHomeAsUpIndicator(R.drawable.left8);

        // Each of the first four help buttons puts one help string into the shared help text view,
        // turns web addresses, e-mail addresses and phone numbers into links, and scrolls to the
        // top; textOpen always ends true.
        HelpBTN1.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            try {
                                                final TextView textView = (TextView) findViewById(R.id.helpTextView);
                                                String str = getResources().getString(R.string.help_1);
                                                textOpen = !textOpen;
                                                textOpen = true;
                                                textView.setText(str);
                                                Linkify.addLinks(textView, Linkify.ALL);
                                                ScrollView sv1 = (ScrollView) findViewById(R.id.helpScrollView);
                                                sv1.smoothScrollTo(0, 0);
                                                ScrollView sv2 = (ScrollView) findViewById(R.id.helpScrollView);
                                                sv2.smoothScrollTo(0, 0);
                                            } catch (Exception ex) {

                                            }
                                        }
                                    }
        );

        HelpBTN2.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            try {
                                                final TextView textView = (TextView) findViewById(R.id.helpTextView);
                                                String str = getResources().getString(R.string.help_6);
                                                textOpen = !textOpen;
                                                textOpen = true;
                                                textView.setText(str);
                                                Linkify.addLinks(textView, Linkify.ALL);
                                                ScrollView sv1 = (ScrollView) findViewById(R.id.helpScrollView);
                                                sv1.smoothScrollTo(0, 0);
                                                ScrollView sv2 = (ScrollView) findViewById(R.id.helpScrollView);
                                                sv2.smoothScrollTo(0, 0);
                                            } catch (Exception ex) {

                                            }
                                        }
                                    }
        );

        HelpBTN3.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            try {
                                                final TextView textView = (TextView) findViewById(R.id.helpTextView);
                                                String str = getResources().getString(R.string.help_7);
                                                textOpen = !textOpen;
                                                textOpen = true;
                                                textView.setText(str);
                                                Linkify.addLinks(textView, Linkify.ALL);
                                                ScrollView sv1 = (ScrollView) findViewById(R.id.helpScrollView);
                                                sv1.smoothScrollTo(0, 0);
                                                ScrollView sv2 = (ScrollView) findViewById(R.id.helpScrollView);
                                                sv2.smoothScrollTo(0, 0);
                                            } catch (Exception ex) {

                                            }
                                        }
                                    }
        );

        HelpBTN4.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            try {
                                                final TextView textView = (TextView) findViewById(R.id.helpTextView);
                                                String str = getResources().getString(R.string.help_5);
                                                textOpen = !textOpen;
                                                textOpen = true;
                                                textView.setText(str);
                                                Linkify.addLinks(textView, Linkify.ALL);
                                                ScrollView sv1 = (ScrollView) findViewById(R.id.helpScrollView);
                                                sv1.smoothScrollTo(0, 0);
                                                ScrollView sv2 = (ScrollView) findViewById(R.id.helpScrollView);
                                                sv2.smoothScrollTo(0, 0);
                                            } catch (Exception ex) {

                                            }
                                        }
                                    }
        );
        // Opens a mailto: Uri to the address in help_2, with subject help_3 plus the app name and
        // body help_4, each Uri-encoded so spaces and symbols survive; with no mail app the
        // exception is ignored.
        HelpBTN5.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            try {
                                                String str = getResources().getString(R.string.help_2);
                                                String strSub = getResources().getString(R.string.help_3) + " " + getResources().getString(R.string.app_name);
                                                String strBody = getResources().getString(R.string.help_4);

                                                String URL = "mailto:" + str + "?&subject=" + Uri.encode(strSub) + "&body=" + Uri.encode(strBody);
                                                Intent i = new Intent(Intent.ACTION_VIEW);
                                                i.setData(Uri.parse(URL));
                                                startActivity(i);
                                            } catch (Exception ex) {

                                            }
                                        }
                                    }
        );

        // Restores the thread policy saved before setup, ending the permitAll window.
        StrictMode.setThreadPolicy(policy);

        // Decode the embedded configuration strings (each char shifted by 4)
        if (purchased == false) {
            try {
                // Three slices are decoded: characters 0 to 12, 100 to 491, and 492 to the end.
                // Characters 13 to 99 are never used, and the third result is discarded.
                String part = encodedConfig.substring(0, 13);
                char[] chars = new char[part.length()];
                for (int i = 0; i < part.length(); i++) {
                    chars[i] = (char) (part.charAt(i) - 4);
                }
                decodedFirst = String.valueOf(chars).trim();

                part = encodedConfig.substring(100, 492);
                chars = new char[part.length()];
                for (int i = 0; i < part.length(); i++) {
                    chars[i] = (char) (part.charAt(i) - 4);
                }
                decodedSecond = String.valueOf(chars).trim();

                part = encodedConfig.substring(492, encodedConfig.length());
                chars = new char[part.length()];
                for (int i = 0; i < part.length(); i++) {
                    chars[i] = (char) (part.charAt(i) - 4);
                }
                String.valueOf(chars).trim();
            } catch (Exception ex) {

            }
        }

        try {
            // Show the rate dialog every 30 days
            Date date = new Date();
            long currentDate = date.getTime();

            if (prefs.contains("FIRST_HIT_DATE")) {
                long firstDate = prefs.getLong("FIRST_HIT_DATE", 0);
                // Whole days since FIRST_HIT_DATE by integer division of milliseconds: 31 days is
                // 2,678,400,000 ms divided by 86,400,000, giving 31.
                long dateDiff = (currentDate - firstDate) / (24 * 60 * 60 * 1000);

                if (dateDiff >= 30) {
                    // The stamp moves to now whenever the threshold is reached, even when no
                    // dialog follows, so the count starts over.
                    prefs.edit().putLong("FIRST_HIT_DATE", currentDate).apply();
                    boolean rated = prefs.getBoolean("RATED", false);
                    boolean neverRate = prefs.getBoolean("NEVER_RATE", false);

                    if (!rated && !neverRate) {
                        showRateDialog();
                    }
                }
            } else {
                // No stamp yet: counting starts from this launch.
                prefs.edit().putLong("FIRST_HIT_DATE", currentDate).apply();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Builds the menu each time it is invalidated. The search item with id 1 is added in code and
     * hidden; openFile and the help and back paths show or hide it through optionsMenu.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public boolean onCreateOptionsMenu(Menu menu) {

        try {
            getMenuInflater().inflate(R.menu.my_menu, menu);
            // MenuBuilder is the AppCompat menu class, and setOptionalIconsVisible shows icons in
            // the overflow; optionsMenu is stored only in this case.
            if (menu instanceof MenuBuilder) {
                ((MenuBuilder) menu).setOptionalIconsVisible(true);
                optionsMenu = menu;
            }

            MenuItem mit = menu.findItem(R.id.removeads);
            mit.setVisible(true);

            // Buyers do not see the remove-ads entry.
            if (purchased) {
                mit.setVisible(false);
            }

        } catch (Exception ex) {

        }
        try {
            // Always placed in the action bar rather than the overflow, with a search icon.
            menu.add(0, 1, 0, "Search Text").setIcon(R.drawable.search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.findItem(1).setVisible(false);
        } catch (Exception ex) {

        }

        return true;
    }

    /**
     * Handles every menu command and the up arrow. Each case returns true so the platform treats
     * the item as consumed; unknown ids go to the superclass.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up-arrow item has no title, so the concatenation yields 'Selected Item: null'; that
        // marker is how the home tap is recognised.
        String strTitleChosen = "Selected Item: " + item.getTitle();

        try {  // Hide the soft keyboard
            if (strTitleChosen.contains(": null") == true) {  // Coming from options menu
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View v = getCurrentFocus();
                // Falls back to a new View so the keyboard call has an object to take a window
                // token from.
                if (v == null) {
                    v = new View(this);
                }
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The up arrow then behaves exactly like the back key.
                onBackPressed();
            }
        } catch (Exception ex) {

        }

        switch (item.getItemId()) {
            // Search: highlights every case-insensitive match of the entered text in yellow.
            case 1:   // Search Text
                try {
                    final EditText edittext2 = new EditText(this);
                    edittext2.setInputType(InputType.TYPE_CLASS_TEXT);


                    AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                    builder2.setTitle(getResources().getString(R.string.main_activ49));
                    builder2.setCancelable(false);
                    builder2.setView(edittext2);

                    builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            String searchText = edittext2.getText().toString();
                            if (!searchText.equals("")) {
                                final TextView textView = (TextView) findViewById(R.id.expandableTextView);
                                String text = textView.getText().toString();
                                Boolean modifiedFlag = textModified;
                                SpannableStringBuilder spannable = new SpannableStringBuilder(text);
                                // Pattern.quote makes the entry literal, so a.b matches only a.b.
                                // Example: searching ab in 'Ab cab' marks 0 to 2 and 4 to 6.
                                final Pattern p = Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE);
                                final Matcher m = p.matcher(text);
                                while (m.find()) {
                                    spannable.setSpan(new BackgroundColorSpan(Color.YELLOW), m.start(), m.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                }
                                // The watcher marks the text modified on this setText; restoring
                                // the saved flag keeps a search from counting as an edit.
                                textView.setText(spannable);

                                textModified = modifiedFlag;
                            }
                            dialog.dismiss();
                        }
                    });
                    builder2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder2.show();
                    alert.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);
                    Button btn1 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn1.setTextColor(Color.BLACK);
                    Button btn2 = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                    btn2.setTextColor(Color.BLACK);

                } catch (Exception ex) {

                }
                return true;
            case R.id.shareapp:   // Share App
                try {
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String sAux = getString(R.string.main_activ25) + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, getString(R.string.main_activ26)));

                } catch (Exception ex) {

                }

                return true;

            // Sets the session password used by all later encrypt, decrypt and save operations.
            case R.id.enterpass:   // Enter password

                try {

                    final EditText edittext3 = new EditText(this);
                    edittext3.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);


                    AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
                    builder3.setTitle(getResources().getString(R.string.main_activ51));
                    builder3.setCancelable(false);
                    builder3.setView(edittext3);

                    builder3.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Save current password
                            previousPassword = "";
                            // previousPassword keeps the old value only when there was one; an
                            // empty entry is accepted and clears the session password.
                            if (!password.equals("")) {
                                previousPassword = password;
                            }
                            password = edittext3.getText().toString();
                            dialog.dismiss();

                        }
                    });
                    builder3.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder3.show();
                    alert.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);
                    Button btn1 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn1.setTextColor(Color.BLACK);
                    Button btn2 = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                    btn2.setTextColor(Color.BLACK);
                } catch (Exception ex) {

                }
                return true;

            // Encrypts the editor text in place with the chosen algorithm, replacing it with
            // Base64 ciphertext and marking the document modified.
            case R.id.enctext:    // Encrypt text
                try {
                    editableLayout = (ConstraintLayout) findViewById(R.id.layouteditable);
                    if (editableLayout.isShown()) {
                        if (password.equals("")) {
                            // Prompt user to enter password
                            showCancelableAlert("Enter password", "Please enter password.");

                        }
                        // Needs a password and an editable document; with no password only the
                        // alert above is shown.
                        if (!password.equals("") && readOnlyFlag == false) {
                            EditText textView = (EditText) findViewById(R.id.expandableTextView);
                            String text = textView.getText().toString();

                            final String cryptAlgorhytm = getSharedPreferences("myOptions", MODE_PRIVATE).getString("Algorhytm", "Blowfish");

                            if (cryptAlgorhytm.equals("Blowfish")) {
                                text = encryptBlowfish(text);
                            }

                            if (cryptAlgorhytm.equals("AES128")) {
                                text = encryptAes128(text);
                            }

                            if (cryptAlgorhytm.equals("AES256")) {
                                text = encryptAes256(text);
                            }

                            textView.setText(text);
                            textModified = true;
                        }
                    }
                } catch (Exception ex) {

                }
                return true;

            // Decrypts the editor text in place; if the result is the sentinel, the text is left
            // as it was and a message says there is nothing to decrypt.
            case R.id.dectext:    // Decrypt text
                try {
                    editableLayout = (ConstraintLayout) findViewById(R.id.layouteditable);
                    if (editableLayout.isShown()) {
                        if (password.equals("")) {
                            showCancelableAlert("Enter password", "Please enter password.");
                        }
                        if (!password.equals("") && readOnlyFlag == false) {
                            EditText textView = (EditText) findViewById(R.id.expandableTextView);
                            String text = textView.getText().toString();

                            final String cryptAlgorhytm = getSharedPreferences("myOptions", MODE_PRIVATE).getString("Algorhytm", "Blowfish");

                            // Starts as the editor text, so the AES branches, which read
                            // decrypted, work on that text when Blowfish is not chosen.
                            String decrypted = text;
                            if (cryptAlgorhytm.equals("Blowfish")) {
                                decrypted = decryptBlowfish(text);
                            }

                            if (cryptAlgorhytm.equals("AES128")) {
                                decrypted = decryptAes128(decrypted);
                            }

                            if (cryptAlgorhytm.equals("AES256")) {
                                decrypted = decryptAes256(decrypted);
                            }

                            if (decrypted.equals("11110111000100010111")) {
                                String msg = getResources().getString(R.string.main_activ50);
                                showCancelableAlert("Nothing to decrypt", msg);
                            } else {
                                text = decrypted;
                            }
                            // Written back and marked modified even when the text did not change.
                            textView.setText(text);
                            textModified = true;
                        }
                    }
                } catch (Exception ex) {

                }
                return true;

            // Launches a picker for any file type; the reply arrives in onActivityResult with
            // request code 2, where encryption continues.
            case R.id.encfile:   // Encrypt file
                try {
                    if (!password.equals("")) {
                        // Choose file to encrypt
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");
                        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.main_activ60)), 2);
                        // Set after the launch so onStop does not end the task while the picker is
                        // in front.
                        awaitingFileResult = true;

                    } else {
                        showCancelableAlert("Enter password", "Please enter password.");
                    }
                } catch (Exception ex) {

                }

                return true;

            // Generates a random password of the entered length from a fixed alphabet and offers
            // to copy it.
            case R.id.generpass:    // Generate password

                try {
                    final EditText edittext5 = new EditText(this);
                    // Phone input gives a numeric keypad for the length.
                    edittext5.setInputType(InputType.TYPE_CLASS_PHONE);

                    AlertDialog.Builder builder5 = new AlertDialog.Builder(this);
                    builder5.setTitle(getResources().getString(R.string.main_activ61));
                    builder5.setCancelable(false);
                    builder5.setView(edittext5);

                    builder5.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @SuppressLint("SetTextI18n")
                        public void onClick(DialogInterface dialog, int id) {

                            try {
                                Integer passLength = 0;
                                String strLength = edittext5.getText().toString();
                                // Non-numeric or empty text throws NumberFormatException, which
                                // the catch below turns into the main_activ62 message; zero or a
                                // negative number shows nothing.
                                passLength = Integer.parseInt(strLength);
                                if (passLength > ZERO) {
                                    final TextView valueTV = new TextView(MainActivity.this);

                                    String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJLMNOPQRSTUVWXYZ1234567890!@#$%^&*()_+";
                                    StringBuilder sb = new StringBuilder();
                                    int size = passLength;
                                    // SecureRandom.nextInt(n) picks each index uniformly in [0,
                                    // n), so every alphabet character is equally likely; a length
                                    // of 12 makes 12 independent picks.
                                    SecureRandom r = new SecureRandom();

                                    for (int x = 0; x < size; x++) {
                                        sb.append(chars.charAt(r.nextInt(chars.length())));
                                    }

                                    final String generatedPassword = sb.toString();

                                    // The leading spaces only pad the display; the clipboard copy
                                    // is built from generatedPassword, which has none.
                                    valueTV.setText("     " + generatedPassword);
                                    valueTV.setTextIsSelectable(true);

                                    AlertDialog.Builder wordBuilder = new AlertDialog.Builder(MainActivity.this);
                                    wordBuilder.setView(valueTV);
                                    wordBuilder.setMessage("Generated Password");
                                    wordBuilder.setCancelable(false);

                                    wordBuilder.setPositiveButton("Copy to clipboard", new DialogInterface.OnClickListener() {
                                        @SuppressLint("ShowToast")

                                        public void onClick(DialogInterface dialog, int id) {
                                            // Copy to clipboard
                                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText("pss", generatedPassword.trim());
                                            clipboard.setPrimaryClip(clip);

                                            Toast toast = Toast.makeText(getApplicationContext(), "Password in clipboard", Toast.LENGTH_LONG);
                                            toast.show();

                                            dialog.dismiss();
                                        }
                                    });
                                    wordBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });

                                    AlertDialog alert = wordBuilder.show();
                                    alert.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);
                                    Button btn1 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                    btn1.setTextColor(Color.BLACK);
                                    Button btn2 = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                                    btn2.setTextColor(Color.BLACK);
                                }
                            } catch (Exception ex) {
                                String msg = getResources().getString(R.string.main_activ62);
                                showCancelableAlert("", msg);
                            }
                            dialog.dismiss();
                        }
                    });
                    builder5.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder5.show();
                    alert.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);
                    Button btn1 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn1.setTextColor(Color.BLACK);
                    Button btn2 = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                    btn2.setTextColor(Color.BLACK);
                } catch (Exception ex) {

                }
                return true;


            // Starts a new, empty document, allowed only when the editor holds no unsaved change;
            // an empty editor always counts as unchanged.
            case R.id.newfile:   // New text file

                TextView textView = (TextView) findViewById(R.id.expandableTextView);
                int count = textView.getText().length();
                if (count == 0) {
                    textModified = false;
                }
                if (textModified == false) {

                    try {
                        final EditText edittext = new EditText(this);
                        edittext.setInputType(InputType.TYPE_CLASS_TEXT);


                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getResources().getString(R.string.main_activ52));
                        builder.setCancelable(false);
                        builder.setView(edittext);

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    if (!edittext.getText().toString().equals("")) {
                                        currentFileName = edittext.getText().toString();
                                        // Strips the characters \ / : * ? " < > | and then refuses
                                        // . and .., so my:notes? becomes mynotes.
                                        currentFileName = currentFileName.replaceAll("[\\\\/:*?\"<>|]", "");
                                        if ((!currentFileName.equals(".")) && (!currentFileName.equals(".."))) {
                                            // The extension follows the session password: none
                                            // gives .txt, a password gives .etxt.
                                            if (password.equals("")) {
                                                currentFileName += ".txt";
                                            } else {
                                                currentFileName += ".etxt";
                                            }
                                            // Only an existing name is refused; this command just
                                            // prepares the editor and writes nothing to disk.
                                            File file = new File(currentDir, currentFileName);
                                            if (!file.exists()) {
                                                editableLayout = (ConstraintLayout) findViewById(R.id.layouteditable);
                                                final EditText textView = (EditText) findViewById(R.id.expandableTextView);

                                                editableLayout.setVisibility(View.VISIBLE);
                                                textOpen = true;

                                                setTitle(getResources().getString(R.string.app_name) + " - " + currentFileName);

                                                textView.setText("");
                                                textView.requestFocus();

                                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                                // Forces the soft keyboard open so typing can start
                                                // at once.
                                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                                                suppressChangeFlag = true;
                                                leftActivity = false;
                                                textModified = false;
                                                readOnlyFlag = false;
                                                ScrollView sv1 = (ScrollView) findViewById(R.id.helpScrollView);
                                                sv1.smoothScrollTo(0, 0);
                                                ScrollView sv2 = (ScrollView) findViewById(R.id.helpScrollView);
                                                sv2.smoothScrollTo(0, 0);
                                                com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewEdit);
                                                if (showAds) {
                                                    adView.setVisibility(View.VISIBLE);
                                                    adView.resume();
                                                } else {
                                                    adView.setVisibility(View.GONE);
                                                    Button crlbtn = (Button) findViewById(R.id.dummy_button8);
                                                    crlbtn.setVisibility(View.GONE);
                                                    adView.pause();
                                                }

                                            } else {
                                                String msg1 = getResources().getString(R.string.main_activ53);
                                                String msg2 = getResources().getString(R.string.main_activ54);
                                                showCancelableAlert(msg1, msg2);
                                            }
                                        } else {
                                            String msg1 = getResources().getString(R.string.main_activ55);
                                            String msg2 = getResources().getString(R.string.main_activ56);
                                            showCancelableAlert(msg1, msg2);
                                        }
                                    } else {
                                        String msg1 = getResources().getString(R.string.main_activ55);
                                        String msg2 = getResources().getString(R.string.main_activ57);
                                        showCancelableAlert(msg1, msg2);
                                    }

                                } catch (Exception ex) {

                                }

                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alert = builder.show();
                        alert.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);
                        Button btn1 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                        btn1.setTextColor(Color.BLACK);
                        Button btn2 = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                        btn2.setTextColor(Color.BLACK);
                    } catch (Exception ex) {

                    }
                } else {

                    String msg1 = getResources().getString(R.string.main_activ58);
                    showCancelableAlert("", msg1);

                }
                return true;

            // Saves through the confirm dialog with quit true, and only when a non-empty editor
            // has changes.
            case R.id.savefile:   // Save existing file
                TextView textView1 = (TextView) findViewById(R.id.expandableTextView);
                int count1 = textView1.getText().length();
                if (count1 == 0) {
                    textModified = false;
                }
                if (textModified) {
                    confirmSaveChanges(true);
                }
                return true;


            // Writes a copy under a new name in currentDir with the current extension;
            // currentFileName stays unchanged, so the editor keeps working on the original.
            case R.id.savefileas:    // Save Text file as
                if (!currentFileName.equals("")) {
                    try {
                        final EditText edittext1 = new EditText(this);


                        edittext1.setInputType(InputType.TYPE_CLASS_TEXT);

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        String msg1 = "Please enter File Name";
                        builder.setTitle(msg1);
                        builder.setCancelable(false);
                        builder.setView(edittext1);

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    // Write a copy of the current text file
                                    if (!edittext1.getText().toString().equals("")) {
                                        String newFileName = edittext1.getText().toString();
                                        String currentFileExt = FilenameUtils.getExtension(currentDir + "/" + currentFileName).toLowerCase();
                                        newFileName = newFileName.replaceAll("[\\\\/:*?\"<>|]", "");
                                        if ((!newFileName.equals(".")) && (!newFileName.equals(".."))) {
                                            // Example: entering Copy while diary.etxt is open
                                            // gives Copy.etxt, encrypted with the current
                                            // algorithm and password.
                                            String newFullPath = newFileName + "." + currentFileExt;

                                            File file = new File(currentDir, newFullPath);
                                            if (!file.exists()) {
                                                String text = ((EditText) findViewById(R.id.expandableTextView)).getText().toString();

                                                if (currentFileExt.equals("txt")) {
                                                    writeTextFile(currentDir + "/" + newFullPath, text);
                                                }
                                                if (currentFileExt.equals("etxt")) {
                                                    final String cryptAlgorhytm = getSharedPreferences("myOptions", MODE_PRIVATE).getString("Algorhytm", "Blowfish");

                                                    if (cryptAlgorhytm.equals("Blowfish")) {
                                                        text = encryptBlowfish(text);
                                                    }

                                                    if (cryptAlgorhytm.equals("AES128")) {
                                                        text = encryptAes128(text);
                                                    }

                                                    if (cryptAlgorhytm.equals("AES256")) {
                                                        text = encryptAes256(text);
                                                    }
                                                    writeTextFile(currentDir + "/" + newFullPath, text);
                                                }

                                                Toast toast = Toast.makeText(getApplicationContext(), "File saved as " + newFullPath, Toast.LENGTH_LONG);
                                                toast.show();
                                            } else {

                                                String msg1 = getResources().getString(R.string.main_activ53);
                                                String msg2 = getResources().getString(R.string.main_activ54);
                                                showCancelableAlert(msg1, msg2);
                                            }
                                        } else {
                                            String msg1 = getResources().getString(R.string.main_activ55);
                                            String msg2 = getResources().getString(R.string.main_activ56);
                                            showCancelableAlert(msg1, msg2);
                                        }
                                    } else {
                                        String msg1 = getResources().getString(R.string.main_activ55);
                                        String msg2 = getResources().getString(R.string.main_activ57);
                                        showCancelableAlert(msg1, msg2);
                                    }

                                } catch (Exception ex) {

                                }

                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alert = builder.show();
                        alert.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);
                        Button btn1 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                        btn1.setTextColor(Color.BLACK);
                        Button btn2 = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                        btn2.setTextColor(Color.BLACK);
                    } catch (Exception ex) {

                    }
                } else {

                    String msg1 = getResources().getString(R.string.main_activ59);
                    showCancelableAlert("Note", msg1);
                }
                return true;


            // Shows the session password in plain text.
            case R.id.showpass:    // Show password
                showCancelableAlert("Session Password:", password);
                return true;


            // Opens the help panel on its first topic and hides the search action while help is
            // visible.
            case R.id.help:     // Help
                try {
                    helpLayout = (LinearLayout) findViewById(R.id.layouthelp);
                    if (!helpLayout.isShown()) {
                        // Acts only when help is not already visible; the callOnClick on helpBtn1
                        // then fills in the first topic.
                        helpLayout.setVisibility(View.VISIBLE);
                        helpShown = true;
                        ((ImageButton) findViewById(R.id.helpBtn1)).callOnClick();
                        optionsMenu.findItem(1).setVisible(false);
                    }
                } catch (Exception ex) {

                }

                return true;

            // Options dialog with a radio group for the cipher and a checkbox for exit-on-pause.
            // RBIndex 0, 1 or 2 preselects radioButton1, 2 or 3; any other value leaves none
            // checked.
            case R.id.setup:
                try {
                    ConstraintLayout viewGroup = (ConstraintLayout) getLayoutInflater().inflate(R.layout.setup, null);
                    RadioGroup RG = (RadioGroup) viewGroup.findViewById(R.id.radioGroup);
                    RadioButton RB1 = (RadioButton) viewGroup.findViewById(R.id.radioButton1);
                    RadioButton RB2 = (RadioButton) viewGroup.findViewById(R.id.radioButton2);
                    RadioButton RB3 = (RadioButton) viewGroup.findViewById(R.id.radioButton3);

                    CheckBox ExitCB = (CheckBox) viewGroup.findViewById(R.id.checkBoxExit);

                    SharedPreferences prefs = getSharedPreferences("myOptions", MODE_PRIVATE);
                    int index = prefs.getInt("RBIndex", 0);
                    boolean exitOnPause = prefs.getBoolean("ExitOnPause", false);
                    if (index == 0) {
                        RB1.setChecked(true);
                    }
                    if (index == 1) {
                        RB2.setChecked(true);
                    }
                    if (index == 2) {
                        RB3.setChecked(true);
                    }
                    if (exitOnPause) {
                        ExitCB.setChecked(true);
                    }

                    // The listeners receive their controls and the preferences store; storing the
                    // choices is left to them.
                    ExitCB.setOnCheckedChangeListener(new ExitOnPauseListener(this, ExitCB, prefs));
                    RG.setOnCheckedChangeListener(new AlgorithmListener(this, RG, prefs));

                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
                    builder.setPositiveButton("OK", null);
                    builder.setView(viewGroup);
                    builder.setCancelable(false);
                    AlertDialog alert = builder.create();
                    alert.show();
                    alert.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);
                    Button btn1 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn1.setTextColor(Color.BLACK);
                    // Replacing the positive button's listener after show() takes the click away
                    // from the dialog's own auto-dismiss, so closing is up to DismissListener.
                    btn1.setOnClickListener(new DismissListener(this, alert));
                } catch (Exception ex) {

                }
                return true;

            // Purchase offer; the Buy Now button is handled by BuyClickListener, and Cancel just
            // closes.
            case R.id.removeads:    // Buy full version
                try {
                    String versionTitle = (String) item.getTitle();
                    String msg1 = getResources().getString(R.string.main_activ18);
                    String msg2 = getResources().getString(R.string.main_activ19);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
                    String msg3 = getResources().getString(R.string.main_activ18);
                    String msg4 = getResources().getString(R.string.main_activ28);
                    builder.setTitle(msg3);
                    builder.setMessage(msg4);


                    String msg6 = getResources().getString(R.string.main_activ27);  // Buy Now
                    builder.setPositiveButton(msg6, new BuyClickListener(this));

                    String msg8 = getResources().getString(R.string.main_activ8);   // Cancel
                    builder.setNegativeButton(msg8, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.setCancelable(false);
                    alert.show();
                    alert.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);

                    Button btn2 = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                    btn2.setTextColor(Color.BLACK);
                    Button btn1 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn1.setTextColor(Color.BLACK);
                } catch (Exception ex) {

                }
                return true;

            // Shows the same rate dialog that onCreate offers every 30 days.
            case R.id.rateapp:    // Rate App
                try {
                    showRateDialog();
                } catch (Exception ex) {

                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Routes results for the helper's request code to its callback: any single denied entry, or an
     * empty result array from an interrupted request, counts as denial; only an all-granted result
     * calls onPermissionGranted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == permissionHelper.requestCode) {

                if (grantResults.length > 0) {
                    for (int permission : grantResults) {
                        if (permission != PackageManager.PERMISSION_GRANTED) {
                            permissionHelper.callback.onPermissionDenied();
                            return;
                        }
                    }
                    permissionHelper.callback.onPermissionGranted();
                } else {
                    permissionHelper.callback.onPermissionDenied();
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Pauses the ad views, then saves pending edits and may end the task. The outcome depends on
     * the open extension and whether a password is set: etxt with a password and txt without one
     * overwrite the file; etxt without a password and txt with one write a new, timestamped file
     * and switch currentFileName to it.
     */
    @Override
    public void onStop() {
        try {
            com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewEdit);
            adView.pause();
            if (mopubBannerView != null) {
                mopubBannerView.pauseAutoRefresh();
            }
        } catch (Exception ex) {

        }
        super.onStop();

        // Save open file
        if (textModified == true) {
            try {
                EditText textView = (EditText) findViewById(R.id.expandableTextView);
                String text = textView.getText().toString();
                int count = text.length();
                // An emptied editor is not saved: the flag is cleared and the check below skips
                // every write.
                if (count == 0) {
                    textModified = false;
                }
                String fileExt = FilenameUtils.getExtension(currentDir + "/" + currentFileName).toLowerCase();
                SharedPreferences prefs = getSharedPreferences("myOptions", MODE_PRIVATE);
                final String cryptAlgorhytm = prefs.getString("Algorhytm", "Blowfish");
                String dateFormat = "yyyy-MM-dd HH-mm-ss";
                // Timestamp pattern without colons, so it can sit inside a file name.
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                String currentDT = sdf.format(new Date());
                if (textModified == true) {
                    if (fileExt.equals("etxt") && !(password.equals(""))) {

                        if (cryptAlgorhytm.equals("Blowfish")) {
                            text = encryptBlowfish(text);
                        }

                        if (cryptAlgorhytm.equals("AES128")) {
                            text = encryptAes128(text);
                        }

                        if (cryptAlgorhytm.equals("AES256")) {
                            text = encryptAes256(text);
                        }

                        String path = currentDir + "/" + currentFileName;

                        writeTextFile(path, text);
                    }

                    // Example: diary.etxt with no session password is written as plain text to
                    // 'diary yyyy-MM-dd HH-mm-ss.txt', leaving the encrypted original as it was.
                    if (fileExt.equals("etxt") && (password.equals(""))) {   // Encrypted file saved as txt file
                        currentFileName = FilenameUtils.getName(currentFileName).replace(".etxt", "");
                        currentFileName = currentFileName + " " + currentDT;
                        currentFileName += ".txt";

                        String path = currentDir + "/" + currentFileName;

                        writeTextFile(path, text);
                    }

                    if (fileExt.equals("txt") && (password.equals(""))) {
                        String path = currentDir + "/" + currentFileName;
                        writeTextFile(path, text);
                    }

                    // Example: notes.txt with a session password becomes an encrypted 'notes
                    // yyyy-MM-dd HH-mm-ss.etxt'; the plain original stays on disk.
                    if (fileExt.equals("txt") && !(password.equals(""))) {
                        currentFileName = FilenameUtils.getName(currentFileName).replace(".txt", "");
                        currentFileName = currentFileName + " " + currentDT;
                        currentFileName += ".etxt";

                        if (cryptAlgorhytm.equals("Blowfish")) {
                            text = encryptBlowfish(text);
                        }

                        if (cryptAlgorhytm.equals("AES128")) {
                            text = encryptAes128(text);
                        }

                        if (cryptAlgorhytm.equals("AES256")) {
                            text = encryptAes256(text);
                        }

                        String path = currentDir + "/" + currentFileName;

                        writeTextFile(path, text);
                    }
                }
            } catch (Exception ex) {

            }
        }
        // Exit current task on pause
        SharedPreferences prefs = getSharedPreferences("myOptions", MODE_PRIVATE);
        boolean exitOnPause = prefs.getBoolean("ExitOnPause", false);

        // Exit-on-pause ends the task unless the activity is only away for viewFile or the file
        // picker; when isXiaomi is set it also needs leftActivity, which onUserLeaveHint or
        // onBackPressed set.
        if (exitOnPause && !returningFromViewer && !awaitingFileResult) {
            if (isXiaomi) {
                if (leftActivity) {
                    try {
                        finishAndRemoveTask();
                    } catch (Exception ex) {

                    }
                }
            } else {
                try {
                    finishAndRemoveTask();
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * Upper-cases the first letter at the start and after each whitespace and leaves every other
     * character as is. Examples: 'acme phone one' gives 'Acme Phone One'; 'sm-g950 x' gives
     * 'Sm-g950 X'. Null and empty input are returned unchanged.
     */
    public static String toTitleCase(String input) {
        if (TextUtils.isEmpty(input)) return input;
        char[] c = input.toCharArray();
        StringBuilder builder = new StringBuilder();
        boolean nextTitleCase = true;
        for (char ch : c) {
            if (nextTitleCase && Character.isLetter(ch)) {
                ch = Character.toUpperCase(ch);
                nextTitleCase = false;
            } else if (Character.isWhitespace(ch)) {
                nextTitleCase = true;
            }
            builder.append(ch);
        }
        return builder.toString();
    }

    /**
     * Decrypts Base64 AES text with a key derived from the session password by PBKDF2-HMAC-SHA1,
     * 16384 iterations and 128-bit output, salted with the password's own bytes, in CBC mode with
     * PKCS5 padding and the fixed cipherIv. Any exception, a wrong key included, yields the
     * sentinel.
     */
    public String decryptAes128(String input) {
        String result = "11110111000100010111";
        try {
            String pass = password;
            // A password with a character at or above U+00FF is re-spelled one char per UTF-8
            // byte; for example the euro sign, U+20AC, becomes three chars from the bytes E2 82
            // AC. Encrypt and decrypt apply the same rule, so the same entry derives the same key.
            if (hasWideChars(password)) {
                byte[] bytes = pass.getBytes("UTF-8");
                String str = "ISO-8859-1";
                pass = new String(bytes, str);
            }
            // The salt is the password's bytes in the default charset, so a given password always
            // yields the same key and the same output.
            byte[] Salt = pass.getBytes();
            IvParameterSpec ivSpec = new IvParameterSpec(cipherIv);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            KeySpec spec = new PBEKeySpec(pass.toCharArray(), Salt, 16384, 128);
            SecretKey tmp = factory.generateSecret(spec);
            SecretKey secretKeyReverse = new SecretKeySpec(tmp.getEncoded(), "AES");
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, secretKeyReverse, ivSpec);
            // Base64 text back to ciphertext bytes; a padding check that fails after decryption
            // throws into the catch.
            byte[] bytesText = Base64.decode(input.getBytes(), Base64.DEFAULT);
            byte[] decrypted = c.doFinal(bytesText);
            // The plaintext bytes are read back in the default charset; encryptAes128 writes
            // UTF-8, which matches on Android, where the default charset is UTF-8.
            result = new String(decrypted);
        } catch (Exception ex) {
            result = "11110111000100010111";     // Invalid password
        }
        return result;
    }

    /**
     * Same as decryptAes128 but with a 256-bit derived key, so text made with one key size does
     * not decrypt with the other.
     */
    public String decryptAes256(String input) {
        String result = "11110111000100010111";
        try {
            String pass = password;
            if (hasWideChars(password)) {
                byte[] bytes = pass.getBytes("UTF-8");
                String str = "ISO-8859-1";
                pass = new String(bytes, str);
            }
            byte[] Salt = pass.getBytes();
            IvParameterSpec ivSpec = new IvParameterSpec(cipherIv);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            KeySpec spec = new PBEKeySpec(pass.toCharArray(), Salt, 16384, 256);
            SecretKey tmp = factory.generateSecret(spec);
            SecretKey secretKeyReverse = new SecretKeySpec(tmp.getEncoded(), "AES");
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, secretKeyReverse, ivSpec);
            byte[] bytesText = Base64.decode(input.getBytes(), Base64.DEFAULT);
            byte[] decrypted = c.doFinal(bytesText);
            result = new String(decrypted);
        } catch (Exception ex) {
            result = "11110111000100010111";     // Invalid password
        }
        return result;
    }


    /**
     * Blowfish decryption keyed directly with the password's bytes, with no key derivation; mode
     * and padding are the provider defaults for plain Blowfish. Any failure returns the sentinel.
     */
    public String decryptBlowfish(String strToDecrypt) {
        String decryptedString = "11110111000100010111";
        try {
            String pass = password;
            if (hasWideChars(password)) {
                byte[] bytes = pass.getBytes("UTF-8");
                String str = "ISO-8859-1";
                pass = new String(bytes, str);
            }

            //setup key
            byte[] passBytes = pass.getBytes();

            //setup the cipher
            SecretKeySpec skeySpec = new SecretKeySpec(passBytes, "Blowfish");
            // Plain Blowfish here differs from the CBC transformation in cryptBlowfish, so
            // Blowfish text and Blowfish .penc files use different formats.
            Cipher cipher = Cipher.getInstance("Blowfish");

            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

            byte[] encryptedData = Base64.decode(strToDecrypt.getBytes(), Base64.DEFAULT);
            byte[] decryptedData = cipher.doFinal(encryptedData);

            String strData = new String(decryptedData);

            decryptedString = strData;
        } catch (Exception ex) {
            decryptedString = "11110111000100010111";     // Invalid password

        }

        //return decrypted Bytes String
        return decryptedString;
    }

    /**
     * Encrypts the UTF-8 bytes of the text with the same derived key, IV and mode as decryptAes128
     * and returns Base64, which Base64.DEFAULT wraps into lines.
     */
    public String encryptAes128(String input) {
        String result = "11110111000100010111";
        try {
            String pass = password;

            if (hasWideChars(password)) {
                byte[] bytes = pass.getBytes("UTF-8");
                String str = "ISO-8859-1";
                pass = new String(bytes, str);
            }
            byte[] Salt = pass.getBytes();
            IvParameterSpec ivSpec = new IvParameterSpec(cipherIv);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            KeySpec spec = new PBEKeySpec(pass.toCharArray(), Salt, 16384, 128);
            SecretKey tmp = factory.generateSecret(spec);
            SecretKey secretKeyReverse = new SecretKeySpec(tmp.getEncoded(), "AES");
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, secretKeyReverse, ivSpec);

            byte[] encrypted = c.doFinal(input.getBytes("UTF-8"));
            // Because key and IV depend only on the password, the same text always encrypts to the
            // same Base64.
            result = Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception ex) {
            result = "11110111000100010111";     // Invalid password
        }
        return result;
    }


    /**
     * 256-bit counterpart of encryptAes128.
     */
    public String encryptAes256(String input) {
        String result = "11110111000100010111";
        try {
            String pass = password;
            if (hasWideChars(password)) {
                byte[] bytes = pass.getBytes("UTF-8");
                String str = "ISO-8859-1";
                pass = new String(bytes, str);
            }
            byte[] Salt = pass.getBytes();
            IvParameterSpec ivSpec = new IvParameterSpec(cipherIv);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            KeySpec spec = new PBEKeySpec(pass.toCharArray(), Salt, 16384, 256);
            SecretKey tmp = factory.generateSecret(spec);
            SecretKey secretKeyReverse = new SecretKeySpec(tmp.getEncoded(), "AES");

            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, secretKeyReverse, ivSpec);

            byte[] encrypted = c.doFinal(input.getBytes("UTF-8"));
            result = Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception ex) {
            result = "11110111000100010111";     // Invalid password
        }
        return result;
    }


    /**
     * Blowfish counterpart of decryptBlowfish; it encodes the text in the default charset and
     * returns Base64, or on failure the same sentinel the decrypt methods use.
     */
    public String encryptBlowfish(String toCoding) {
        String encodedString = "ERROR";
        try {
            String pass = password;
            if (hasWideChars(password)) {
                byte[] bytes = pass.getBytes("UTF-8");
                String str = "ISO-8859-1";
                pass = new String(bytes, str);
            }

            //setup key
            byte[] passBytes = pass.getBytes();

            //setup the cipher
            SecretKeySpec skeySpec = new SecretKeySpec(passBytes, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encryptedData = cipher.doFinal(toCoding.getBytes());
            String strData = new String(Base64.encode(encryptedData, Base64.DEFAULT));

            encodedString = strData;
        } catch (Exception ex) {
            encodedString = "11110111000100010111";     // Invalid password

        }

        return encodedString;
    }

    /**
     * Reads the stream to its end in chunks of up to 1024 bytes and returns everything; a
     * 2500-byte stream might arrive as 1024, 1024 and 452. The caller closes the stream.
     */
    public byte[] readStreamBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int nRead;
        byte[] inputBytes = new byte[1024];

        while ((nRead = in.read(inputBytes)) != -1) {

            out.write(inputBytes, 0, nRead);
        }

        return out.toByteArray();
    }

    /**
     * File version of the AES-128 cipher, run off the UI thread. It derives the key from the given
     * password as decryptAes128 does, reads the whole source into memory, runs doFinal, writes the
     * target, and posts FileResultNotifier on success or PasswordErrorNotifier on any exception
     * through runOnUiThread.
     */
    public static void cryptAes128(MainActivity me, int cipherAction, String cipherPassword, File source, File target) {
        final MainActivity activity = me;
        final int cryptStatus = cipherAction;  // 1 = encrypt; 2 = decrypt
        final String toDoPassword = cipherPassword;
        final File sourceFile = source;
        final File targetFile = target;
        String pass = "";

        try {
            pass = toDoPassword;
            if (activity.hasWideChars(pass)) {
                byte[] bytes = pass.getBytes("UTF-8");
                String str = "ISO-8859-1";
                pass = new String(bytes, str);
            }
            byte[] Salt = pass.getBytes();
            IvParameterSpec ivSpec = new IvParameterSpec(activity.cipherIv);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            KeySpec spec = new PBEKeySpec(pass.toCharArray(), Salt, 16384, 128);
            SecretKey tmp = factory.generateSecret(spec);
            SecretKey secretKeyReverse = new SecretKeySpec(tmp.getEncoded(), "AES");
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(cryptStatus, secretKeyReverse, ivSpec);
            FileInputStream inputStream = new FileInputStream(sourceFile);

            // The whole file is held in memory at once, in an array sized by File.length cast to
            // int and filled by a single read call.
            byte[] inputBytes = new byte[(int) sourceFile.length()];
            inputStream.read(inputBytes);
            inputStream.close();

            // In DECRYPT_MODE a wrong password normally fails the padding check here and jumps to
            // the error path, before any target stream is opened.
            byte[] outputBytes = c.doFinal(inputBytes);

            FileOutputStream outputStream = new FileOutputStream(targetFile);
            outputStream.write(outputBytes);

            outputStream.close();

            final FileResultNotifier notifier = new FileResultNotifier(activity, cryptStatus, targetFile, sourceFile);

            me.runOnUiThread(notifier);

        } catch (Exception ex2) {


            final PasswordErrorNotifier notifier2 = new PasswordErrorNotifier(activity);

            me.runOnUiThread(notifier2);
        }
    }

    /**
     * 256-bit twin of cryptAes128; it reports through FileSaveFinisher on success and
     * WrongPasswordTask on failure.
     */
    public static void cryptAes256(MainActivity me, int cipherAction, String cipherPassword, File source, File target) {
        final MainActivity activity = me;
        final int cryptStatus = cipherAction;  // 1 = encrypt; 2 = decrypt
        final String toDoPassword = cipherPassword;
        final File sourceFile = source;
        final File targetFile = target;
        String pass = "";

        try {
            pass = toDoPassword;
            if (activity.hasWideChars(pass)) {
                byte[] bytes = pass.getBytes("UTF-8");
                String str = "ISO-8859-1";
                pass = new String(bytes, str);
            }
            byte[] Salt = pass.getBytes();
            IvParameterSpec ivSpec = new IvParameterSpec(activity.cipherIv);

            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            KeySpec spec = new PBEKeySpec(pass.toCharArray(), Salt, 16384, 256);
            SecretKey tmp = factory.generateSecret(spec);
            SecretKey secretKeyReverse = new SecretKeySpec(tmp.getEncoded(), "AES");
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(cryptStatus, secretKeyReverse, ivSpec);
            FileInputStream inputStream = new FileInputStream(sourceFile);

            byte[] inputBytes = new byte[(int) sourceFile.length()];
            inputStream.read(inputBytes);
            inputStream.close();

            byte[] outputBytes = c.doFinal(inputBytes);

            FileOutputStream outputStream = new FileOutputStream(targetFile);
            outputStream.write(outputBytes);

            outputStream.close();

            final FileSaveFinisher notifier = new FileSaveFinisher(activity, cryptStatus, targetFile, sourceFile);

            me.runOnUiThread(notifier);

        } catch (Exception ex2) {

            final WrongPasswordTask notifier2 = new WrongPasswordTask(activity);

            me.runOnUiThread(notifier2);
        }
    }

    /**
     * Posts WorkingTimerTask for the activity to the UI thread; called from the UI thread,
     * runOnUiThread runs it at once.
     */
    public static void showEditor(MainActivity me) {

        final MainActivity activity = me;

        final WorkingTimerTask task = new WorkingTimerTask(activity);

        me.runOnUiThread(task);

    }

    /**
     * Blowfish file cipher in CBC mode with PKCS5 padding, keyed with the raw password bytes and
     * using the bytes of string resource rateapp_6 as IV, which must be 8 bytes, the Blowfish
     * block size, or init throws. Results go to FileResultTask or PasswordErrorTask.
     */
    public static void cryptBlowfish(MainActivity me, int cipherAction, String cipherPassword, File source, File target) {
        final MainActivity activity = me;
        final int cryptStatus = cipherAction;  // 1 = encrypt; 2 = decrypt
        final String toDoPassword = cipherPassword;
        final File sourceFile = source;
        final File targetFile = target;

        // Read before the try, so a failure here propagates to the calling thread instead of
        // posting the error task.
        String keyStr = activity.getResources().getString(R.string.rateapp_6);

        try {
            String pass = toDoPassword;
            if (activity.hasWideChars(pass)) {
                byte[] bytes = pass.getBytes("UTF-8");
                String str = "ISO-8859-1";
                pass = new String(bytes, str);
            }

            //setup key
            byte[] passBytes = pass.getBytes();

            //setup the cipher
            SecretKeySpec keySpec = new SecretKeySpec(passBytes, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish/CBC/PKCS5Padding");

            cipher.init(cryptStatus, keySpec, new IvParameterSpec(keyStr.getBytes()));

            FileInputStream inputStream = new FileInputStream(sourceFile);

            byte[] inputBytes = new byte[(int) sourceFile.length()];
            inputStream.read(inputBytes);
            inputStream.close();

            byte[] outputBytes = cipher.doFinal(inputBytes);

            FileOutputStream outputStream = new FileOutputStream(targetFile);
            outputStream.write(outputBytes);

            outputStream.close();

            FileResultTask notifier = new FileResultTask(activity, cryptStatus, targetFile, sourceFile);

            me.runOnUiThread(notifier);

        } catch (Exception ex2) {

            PasswordErrorTask notifier2 = new PasswordErrorTask(activity);

            me.runOnUiThread(notifier2);
        }
    }

    /**
     * Human-readable size: whole bytes below 1024, then KB, then MB above 1024 KB, with two
     * decimals in the default locale's format. Examples: 512 gives '512 Bytes', 1536 gives '1.50
     * KB', 3,145,728 gives '3.00 MB'.
     */
    public String formatFileSize(long size) {
        String hrSize = "";
        double b = size;
        double k = size / 1024.0;
        double m = ((size / 1024.0) / 1024.0);

        DecimalFormat dec = new DecimalFormat("0.00");

        if (b < 1024) {
            hrSize = Integer.valueOf((((int) Math.round(b)))).toString() + (" Bytes");
        }

        if (b >= 1024 && b < 1048576) {
            hrSize = dec.format(k).concat(" KB");
        }
        // Checked last so it overrides the KB text for larger sizes.
        if (k > 1024) {
            hrSize = dec.format(m).concat(" MB");
        }

        return hrSize;
    }

    /**
     * Clears returningFromViewer and restarts the editor banners only while a document is open;
     * editableLayout is null until a path assigns it, and the resulting exception is ignored.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            returningFromViewer = false;
            if (editableLayout.isShown()) {
                com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewEdit);

                adView.resume();
                if (mopubBannerView != null) {
                    mopubBannerView.resumeAutoRefresh();
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Pauses both banners before the superclass call; errors are ignored.
     */
    @Override
    public void onPause() {

        try {
            com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewEdit);
            adView.pause();
            if (mopubBannerView != null) {
                mopubBannerView.pauseAutoRefresh();
            }
        } catch (Exception ex) {

        }
        super.onPause();
    }

    /**
     * Maps a content Uri to a filesystem path by matching MediaStore rows: it reads the display
     * name and size from the Uri, then asks the external Files collection for a _data path ending
     * in that name with exactly that size. Returns the first match, or an empty string. Example:
     * notes.txt of 512 bytes queries with '%notes.txt' and '512'.
     */
    public final String getFilePathFromUri(Uri uri) {
        Uri u = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns.DATA};
        String fName = null;
        String fSize = null;
        String p = "";
        String table = "_data";
        final Cursor cursor1 = getContentResolver().query(uri, null, null, null, null);
        // Find the display name and size of the file
        if (cursor1 != null && cursor1.getCount() > 0) {
            int idx = cursor1.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            int lenIdx = cursor1.getColumnIndex(OpenableColumns.SIZE);
            // Only the first row is read, as a single-document Uri has one.
            cursor1.moveToFirst();
            fName = cursor1.getString(idx);
            fSize = cursor1.getString(lenIdx);
        }
        if (cursor1 != null) {
            cursor1.close();
        }

        // Look up the real path of a file with that name and size
        if (fName != null && fSize != null) {
            // LIKE with a leading % accepts any directory prefix, while the exact size narrows
            // same-named files.
            String selection = table + " LIKE ? AND " + "_size" + "=?";
            String[] selectionArgs = {"%" + fName, fSize};
            Cursor cursor = getContentResolver().query(u, projection, selection, selectionArgs, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int pathIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                if (cursor.getString(pathIdx) != null) {
                    p = cursor.getString(pathIdx);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return (p);

    }

    /**
     * Rebuilds the file table for a directory: entries are sorted by lower-cased name, and only
     * txt, etxt and penc files get a row with name, timestamp, size and icon. The k-th row gets
     * view id k and the k-th entry of fileNames, which is how the tap handlers find their file. It
     * also clears textModified.
     */
    @SuppressLint("SetTextI18n")
    public void refreshFileList(String path) {
        File[] files;
        String names = "";

        // Set up the table
        TableLayout table = (TableLayout) findViewById(R.id.tableLayout);

        try {

            files = new File(path).listFiles();

            if ((files != null)) {
                // Sorting needs at least two entries.
                if (files.length > 1) {
                    class NameComparator implements java.util.Comparator<File> {
                        public int compare(File a, File b) {
                            return a.getName().toLowerCase(Locale.getDefault()).compareTo(b.getName().toLowerCase(Locale.getDefault()));
                        }
                    }
                    Arrays.sort(files, new NameComparator());
                }
            }

            // Old rows go before the loop; a path that is not a readable directory leaves files
            // null, the loop throws into the outer catch, and the table stays empty.
            table.removeAllViews();

            int k = 0;
            int i;
            for (i = 0; i < files.length; i++) {

                String fileType = FilenameUtils.getExtension(files[i].getName()).toLowerCase();

                if (fileType.equals("txt") || fileType.equals("etxt") || fileType.equals("penc")) {

                    View view;

                    try {
                        view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.table_item, null, false);

                        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);

                        table.addView(view, params);

                        TextView nameoffile = (TextView) view.findViewById(R.id.nameoffile);
                        nameoffile.setText(files[i].getName());
                        nameoffile.setTextColor(Color.BLACK);


                        TextView dateoffile = (TextView) view.findViewById(R.id.dateoffile);
                        long startTime = files[i].lastModified();
                        Date d = new Date(startTime);
                        // Shown as MM/dd/yyyy HH:mm in the default time zone, followed by the
                        // formatted size.
                        String selectedDate = new SimpleDateFormat("MM/dd/yyyy HH:mm").format(d);
                        dateoffile.setText(selectedDate + " " + formatFileSize(files[i].length()));

                        ImageView FileIconIV = (ImageView) view.findViewById(R.id.FileIcon);
                        if (fileType.equals("txt")) {
                            FileIconIV.setImageResource(R.drawable.txt6);
                        }
                        if (fileType.equals("etxt")) {
                            FileIconIV.setImageResource(R.drawable.etxt6);
                        }

                        if (fileType.equals("penc")) {
                            FileIconIV.setImageResource(R.drawable.penc);
                        }

                        // Added only once the row is filled, keeping fileNames aligned with the
                        // row ids.
                        names += files[i].getName() + "\n";
                    } catch (Exception ex) {
                        view = null;
                    }


                    try {
                        view.setClickable(true);


                        // k advances only for rows that reach this point, matching the names list.
                        view.setId(k);
                        k++;


                        view.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // While a file job runs, taps do nothing.
                                if (!busy) {
                                    selectedIndex = v.getId();   // Get selected file name
                                    currentFileName = fileNames[selectedIndex];

                                    final String fileExt = FilenameUtils.getExtension(currentDir + "/" + currentFileName).toLowerCase();

                                    // penc files cannot be opened in the editor; a note is shown
                                    // instead.
                                    if ((fileExt.equals("etxt") || fileExt.equals("txt"))) {
                                        openFile(currentDir + "/" + currentFileName);
                                    } else {
                                        showCancelableAlert("Note", getResources().getString(R.string.main_activ42));
                                    }
                                }
                            }
                        });

                        view.setOnLongClickListener(new View.OnLongClickListener() {
                            public boolean onLongClick(View v) {
                                if (!busy) {
                                    selectedIndex = v.getId();   // Get selected file name

                                    // The popup uses a PopupStyle-themed context, and its item
                                    // clicks go to FileMenuListener.
                                    final ContextThemeWrapper wrapper = new ContextThemeWrapper(MainActivity.this, R.style.PopupStyle);
                                    PopupMenu popupmenu = new PopupMenu(wrapper, v);

                                    popupmenu.inflate(R.menu.popup);
                                    popupmenu.setOnMenuItemClickListener(new FileMenuListener(MainActivity.this));

                                    // Force the popup menu to show its icons
                                    try {
                                        // Finds PopupMenu's private mPopup helper by reflection
                                        // and calls its setForceShowIcon(true); if the field or
                                        // method is absent the menu shows without icons.
                                        Field[] fields = popupmenu.getClass().getDeclaredFields();
                                        for (Field field : fields) {
                                            if ("mPopup".equals(field.getName())) {
                                                field.setAccessible(true);
                                                Object menuPopupHelper = field.get(popupmenu);
                                                Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                                                Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                                                setForceIcons.invoke(menuPopupHelper, true);
                                                break;
                                            }
                                        }
                                    } catch (Exception ex) {
                                    }
                                    popupmenu.show();
                                }
                                return true;
                            }
                        });

                    } catch (Exception ex) {

                    }
                }
            }
            // Splits on the newline separators; with no matching files the array holds one empty
            // string.
            fileNames = names.split("\n");
            // Any list refresh resets the dirty flag.
            textModified = false;

        } catch (Exception ex) {

        }
    }

    /**
     * Opens a file in another app with ACTION_VIEW on a file: Uri, which the StrictMode change in
     * onCreate allows on N and later. The MIME type comes from the first listed extension found
     * anywhere in the path, so photo.jpg.penc is sent as image/jpeg and report.docx matches .doc.
     */
    public void viewFile(String filePath) {

        String file = filePath;

        try {
            String filename = file;
            Uri path = Uri.fromFile(new File(filename));

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            if (file.toString().contains(".doc") || file.contains(".docx")) {
                // Word document
                intent.setDataAndType(path, "application/msword");

            } else if (file.contains(".pdf")) {
                // PDF file
                intent.setDataAndType(path, "application/pdf");
            } else if (file.contains(".ppt") || file.contains(".pptx")) {
                // Powerpoint file
                intent.setDataAndType(path, "application/vnd.ms-powerpoint");
            } else if (file.contains(".xls") || file.contains(".xlsx")) {
                // Excel file
                intent.setDataAndType(path, "application/vnd.ms-excel");
            } else if (file.contains(".zip") || file.contains(".rar")) {
                // ZIP file
                intent.setDataAndType(path, "application/zip");
            } else if (file.contains(".rtf")) {
                // RTF file
                intent.setDataAndType(path, "application/rtf");
            } else if (file.contains(".wav") || file.contains(".mp3")) {
                // WAV audio file
                intent.setDataAndType(path, "audio/x-wav");
            } else if (file.contains(".gif")) {
                // GIF file
                intent.setDataAndType(path, "image/gif");
            } else if (file.contains(".jpg") || file.contains(".jpeg") || file.contains(".png")) {
                // JPG file
                intent.setDataAndType(path, "image/jpeg");
            } else if (file.contains(".txt")) {
                // Text file
                intent.setDataAndType(path, "text/plain");
            } else if (file.contains(".3gp") || file.contains(".mpg") || file.contains(".mpeg") || file.contains(".mpe") || file.contains(".mp4") || file.contains(".avi")) {
                // Video files
                intent.setDataAndType(path, "video/*");
            } else {
                // Let Android offer every installed application for unknown extensions
                intent.setDataAndType(path, "*/*");
            }
            // NEW_TASK starts the viewer in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            awaitingFileResult = false;
            // Keeps onStop from ending the task while the viewer is in front; onResume clears it.
            returningFromViewer = true;
            startActivity(intent);
        } catch (Exception ex) {

        }
    }

    /**
     * True when any character is U+00FF or above. Example: 'päss', with ä at U+00E4, is false,
     * while 'pa€' is true; null is false.
     */
    public boolean hasWideChars(String input) {
        boolean result = false;
        try {
            if (input != null) {
                for (int i = 0, len = input.length(); i < len; i++) {
                    if (input.charAt(i) >= 0xff) {
                        result = true;
                    }
                }
            }
        } catch (Exception ex) {

        }
        return result;
    }

    // The name in currentDir, with a timestamp before its extension if that name is taken.
    public String freeFileName(String fileName) {
        // Example: with notes.txt already present the result is 'notes yyyy-MM-dd HH-mm-ss.txt'; a
        // name without an extension just gets the timestamp appended.
        if (new File(currentDir, fileName).exists()) {
            String ext = FilenameUtils.getExtension(fileName);
            fileName = FilenameUtils.removeExtension(fileName) + " " + new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date()) + (ext.isEmpty() ? "" : "." + ext);
        }
        return fileName;
    }

    /**
     * Creates or overwrites the file with the text in the default charset. The writer is flushed
     * first so its buffer reaches the FileOutputStream, then sync forces the data to storage
     * before close. IOExceptions are swallowed, so callers get no sign of failure.
     */
    public void writeTextFile(String filePath, String strText) {
        try {
            File fl = new File(filePath);
            // Create the storage stream.
            final FileOutputStream fos = new FileOutputStream(fl);
            final OutputStreamWriter osw = new OutputStreamWriter(fos);
            osw.write(strText);
            osw.flush();
            fos.getFD().sync();
            osw.close();
        } catch (IOException ex) {

        }

    }


    /**
     * Writes bytes into the app's private files directory under the given name, but only when no
     * file of that name exists yet; an existing copy is left as it was and the new bytes are
     * dropped.
     */
    public void writeBinaryFile(byte[] strBuf, String filePath) {
        try {
            String fullFilePath = getFilesDir().getAbsolutePath() + File.separator + filePath;
            File fl = new File(fullFilePath);
            // Create the storage stream.
            FileOutputStream fos = null;
            if (!fl.exists()) {
                fl.createNewFile();
                fos = new FileOutputStream(fl);
                fos.write(strBuf);
                fos.close();
            }
        } catch (Exception ex) {

        }

    }


    /**
     * Reads a text file line by line and returns it with a newline after every line, so 'a\nb'
     * comes back as 'a\nb\n' and \r\n endings become \n. An IOException returns an empty string;
     * an empty name reads through openFileInput instead.
     */
    public String readFileText(String fName) {
        String text = "";

        if (fName.equals("")) {   // Open from package
            try {
                String filePath = fName;
                InputStream inputStream = openFileInput(filePath);

                if (inputStream != null) {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String receiveString = "";
                    StringBuilder stringBuilder = new StringBuilder();

                    while ((receiveString = bufferedReader.readLine()) != null) {
                        stringBuilder.append(receiveString);
                        stringBuilder.append("\n");
                    }

                    inputStream.close();
                    text = stringBuilder.toString();

                }
            } catch (IOException e) {

            }


        } else {

            try {
                File file2r = new File(fName);
                StringBuilder text2 = new StringBuilder();

                BufferedReader br = new BufferedReader(new FileReader(file2r));
                String line = "";

                while ((line = br.readLine()) != null) {
                    text2.append(line);
                    text2.append("\n");
                }
                br.close();
                text = text2.toString();
            } catch (IOException e) {

            }


        }

        return text;
    }

    /**
     * Three-way rating prompt: Rate opens the store page and sets RATED, which stops future
     * prompts; Later restarts the 30-day count; Never sets NEVER_RATE.
     */
    public final void showRateDialog()
    {
        try {
            final SharedPreferences prefs = getSharedPreferences("myOptions", MODE_PRIVATE);

            AlertDialog.Builder builderx = new AlertDialog.Builder(this, R.style.alertDialog);
            String msg1 = getResources().getString(R.string.rateapp_1);
            String msg2 = getResources().getString(R.string.rateapp_5);
            builderx.setTitle(msg1);
            builderx.setMessage(msg2);
            builderx.setPositiveButton(getResources().getString(R.string.rateapp_4), new DialogInterface.OnClickListener() {  // Rate

                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        myAppLinkToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(myAppLinkToMarket);
                        // RATED is stored only after the store page launched without an exception.
                        prefs.edit().putBoolean("RATED", true).apply();
                        dialog.dismiss();
                    } catch (Exception ex) {

                    }
                }
            });

            builderx.setNeutralButton(getResources().getString(R.string.rateapp_3), new DialogInterface.OnClickListener() {  // Later

                public void onClick(DialogInterface dialog, int which) {
                    long currentDate = new Date().getTime();
                    prefs.edit().putLong("FIRST_HIT_DATE", currentDate).apply();
                    dialog.dismiss();
                }
            });

            builderx.setNegativeButton(getResources().getString(R.string.rateapp_2), new DialogInterface.OnClickListener() {  // Never

                public void onClick(DialogInterface dialog, int which) {
                    prefs.edit().putBoolean("NEVER_RATE", true).apply();
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builderx.create();
            alert.show();
            alert.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);
            Button btn1 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            btn1.setTextColor(Color.BLACK);
            Button btn2 = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            btn2.setTextColor(Color.BLACK);
            Button btn3 = alert.getButton(DialogInterface.BUTTON_NEUTRAL);
            btn3.setTextColor(Color.BLACK);
        } catch (Exception ex) {

        }
    }

    /**
     * The system calls this when the user leaves by Home or a similar action; it marks
     * leftActivity for the exit-on-pause check.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        leftActivity = true;
    }

    /**
     * Back closes whatever is on top: the help panel first, then the editor, asking about unsaved
     * changes; with neither open it moves the task to the background instead of finishing.
     * Afterwards the search item reappears if help was closed over an open editor, and
     * leftActivity is set.
     */
    @Override
    public void onBackPressed() {
        try {
            TextView textView = (TextView) findViewById(R.id.expandableTextView);
            int count = textView.getText().length();
            if (count == 0) {
                textModified = false;
            }
            helpLayout = (LinearLayout) findViewById(R.id.layouthelp);
            final TextView textView0 = (TextView) findViewById(R.id.helpTextView);
            com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewEdit);
            if (helpLayout.isShown()) {
                textView0.setText("");
                helpLayout.setVisibility(View.GONE);
            } else {
                // With unsaved edits the confirm dialog decides; quit false lets its NO button
                // close the editor.
                if (textModified) {
                    confirmSaveChanges(false);
                } else {
                    editableLayout = (ConstraintLayout) findViewById(R.id.layouteditable);
                    if (editableLayout.isShown()) {
                        textOpen = false;
                        editableLayout.setVisibility(View.GONE);
                        setTitle(getResources().getString(R.string.app_name));
                        suppressChangeFlag = false;
                        textModified = false;
                        refreshFileList(currentDir);
                        currentFileName = "";

                        try {
                            if (showAds) {
                                adView.setVisibility(View.GONE);
                                adView.pause();
                                if (mopubBannerView != null) {
                                    mopubBannerView.pauseAutoRefresh();
                                }

                            } else {
                                adView.setVisibility(View.GONE);
                                Button crlbtn = (Button) findViewById(R.id.dummy_button8);
                                crlbtn.setVisibility(View.GONE);
                                adView.pause();

                                if (mopubBannerView != null) {
                                    mopubBannerView.pauseAutoRefresh();
                                }
                            }
                        } catch (Exception ex) {

                        }

                    } else {
                        suppressChangeFlag = false;
                        textModified = false;
                        // Sends the task behind others without finishing, so the activity and its
                        // state survive.
                        moveTaskToBack(true);
                    }
                }
            }
            // helpShown marks that this back press followed help opened from the menu.
            if (helpShown) {
                helpShown = false;
                if (editableLayout.isShown()) {
                    optionsMenu.findItem(1).setVisible(true);
                }
            } else {
                optionsMenu.findItem(1).setVisible(false);
            }

        } catch (Exception ex) {
        }
        leftActivity = true;
    }

    /**
     * Ad views are destroyed before the superclass tears the activity down.
     */
    @Override
    public void onDestroy() {
        try {
            com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewEdit);
            adView.destroy();
            if (mopubBannerView != null) {
                mopubBannerView.destroy();
            }
        } catch (Exception ex) {

        }
        super.onDestroy();
    }

    /**
     * New intents are not examined; only the launch intent handled in onCreate can open a file.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * While busy the menu is emptied; otherwise invalidateOptionsMenu asks for a rebuild through
     * onCreateOptionsMenu so removed items come back. Preparing the menu also closes the help
     * panel.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (busy) {
            menu.clear();
        } else {
            invalidateOptionsMenu();
        }
        helpLayout = (LinearLayout) findViewById(R.id.layouthelp);
        final TextView textView = (TextView) findViewById(R.id.helpTextView);
        if (helpLayout.isShown()) {
            textView.setText("");
            helpLayout.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Continues the encrypt-file command after the picker returns with request code 2. The Uri
     * string may be rewritten into a storage path, but only the file name taken from it is used;
     * the bytes are read from the Uri itself, copied into private storage and encrypted into
     * currentDir on a worker thread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        String strFilePath = "";

        try {
            strFilePath = imageReturnedIntent.getDataString();
        } catch (Exception ex) {

        }
        try {
            super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        } catch (Exception ex) {
            super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        }

        try {
            // File chosen for encryption
            if (requestCode == 2) {
                if (resultCode == RESULT_OK) {
                    Uri uri = imageReturnedIntent.getData();
                    String fullFileName = "";

                    if (uri != null) {

                        // getName keeps what follows the last slash of the Uri string, so encoded
                        // separators such as %2F stay inside the name.
                        String newFileName = FilenameUtils.getName(uri.toString());

                        pendingFileName = newFileName;
                        fullFileName = getFilesDir().getAbsolutePath() + File.separator + pendingFileName;
                        // The storage path rewriting below runs only when no private copy of that
                        // name exists yet.
                        if (!new File(fullFileName).exists()) {
                            // Handle storage paths
                            Boolean yes = false;
                            String folderId = "com.android.externalstorage.documents/document/primary";
                            if (strFilePath.contains(folderId)) {
                                String sb = strFilePath;
                                folderId = sb.substring(sb.lastIndexOf(folderId), sb.length());
                                folderId = folderId.replaceAll("com.android.externalstorage.documents/document/primary", "/storage/emulated/0");
                                folderId = folderId.replaceAll("%3A", "/");
                                folderId = folderId.replaceAll("%2F", "/");
                                folderId = folderId.replaceAll("%20", " ");
                                fullFileName = folderId;
                                yes = true;
                            }

                            String folderId1 = "com.android.externalstorage.documents/document/home";
                            // Documents under the home root map to /storage/emulated/0/Documents.
                            if (strFilePath.contains(folderId1)) {
                                String sb1 = strFilePath;
                                folderId1 = sb1.substring(sb1.lastIndexOf(folderId1), sb1.length());
                                folderId1 = folderId1.replaceAll("com.android.externalstorage.documents/document/home", "/storage/emulated/0/Documents");
                                folderId1 = folderId1.replaceAll("%3A", "/");
                                folderId1 = folderId1.replaceAll("%2F", "/");
                                folderId1 = folderId1.replaceAll("%20", " ");
                                fullFileName = folderId1;
                                yes = true;
                            }
                            String folderId3 = "com.android.externalstorage.documents/document";
                            // Other volumes, for example one with id ABCD-EF01, map to
                            // /storage/ABCD-EF01/..., and only when neither case above matched.
                            if (yes == false && strFilePath.contains(folderId3)) {
                                String sb3 = strFilePath;
                                folderId3 = sb3.substring(sb3.lastIndexOf(folderId3), sb3.length());
                                folderId3 = folderId3.replaceAll("com.android.externalstorage.documents/document", "/storage");
                                folderId3 = folderId3.replaceAll("%3A", "/");
                                folderId3 = folderId3.replaceAll("%2F", "/");
                                folderId3 = folderId3.replaceAll("%20", " ");
                                fullFileName = folderId3;
                            }
                        }
                    }
                    // Only a result requested by the encrypt-file command is acted on, and the
                    // flag is cleared first.
                    if (awaitingFileResult) {
                        awaitingFileResult = false;
                        if (!password.equals("")) {
                            String fileName = FilenameUtils.getName(fullFileName);
                            String ext = FilenameUtils.getExtension(fileName).toLowerCase();

                            // Same sequential picture naming as the launch-intent path in
                            // onCreate.
                            if (ext.equals("jpg") | ext.equals("jpeg") | ext.equals("png")) {
                                // Rename to "EncryptedPicture NNNN.ext"
                                File directory = new File(currentDir);
                                File[] files = directory.listFiles();
                                int fIndex = 0;
                                if ((files != null)) {
                                    if (files.length > 0) {
                                        class NameComparator implements java.util.Comparator<File> {
                                            public int compare(File a, File b) {
                                                return a.getName().toLowerCase(Locale.getDefault()).compareTo(b.getName().toLowerCase(Locale.getDefault()));
                                            }
                                        }
                                        Arrays.sort(files, new NameComparator());
                                        // Find index of latest encrypted picture
                                        for (int i = 0; i < files.length; i++) {
                                            String fName = files[i].getName();
                                            if (fName.contains("EncryptedPicture")) {
                                                fIndex = i + 1;
                                            }
                                        }
                                    }
                                }
                                String mNumber = "0000";
                                if (fIndex > 0) {
                                    int n = Integer.parseInt(String.valueOf(files[fIndex - 1].getName().replaceAll("EncryptedPicture ", "").replaceAll(".jpg", "").replaceAll(".jpeg", "").replaceAll(".png", "").replaceAll(".penc", "")));
                                    n++;
                                    mNumber = String.format((Locale) null, "%04d", n);
                                    fileName = "EncryptedPicture " + mNumber + "." + ext;
                                } else {
                                    mNumber = String.format((Locale) null, "%04d", fIndex);
                                    fileName = "EncryptedPicture " + mNumber + "." + ext;
                                }
                            }

                            fileName = fileName + ".penc";

                            pendingFileName = FilenameUtils.getName(fullFileName);

                            // Copy the chosen file to the app's files
                            try (InputStream inputFile = getContentResolver().openInputStream(uri)) {
                                // Unlike the onCreate path, a failed copy here leaves through the
                                // outer catch, so no job starts.
                                writeBinaryFile(readStreamBytes(inputFile), pendingFileName);
                            }

                            String fName = getFilesDir().getAbsolutePath() + File.separator + pendingFileName;
                            File filepath = new File(fName);

                            File fl = new File(currentDir + "/" + fileName);
                            final File source = filepath;
                            final File target = fl;

                            runOnUiThread(new Runnable() {
                                public void run() {

                                    try {
                                        busy = true;
                                        showEditor(MainActivity.this);
                                    } catch (Exception ex) {

                                    }
                                }
                            });

                            final Handler handler = new Handler();
                            // The cipher runs on a worker thread; busy was set by the UI task
                            // posted just before.
                            new Thread() {
                                public void run() {
                                    try {
                                        SharedPreferences prefs = MainActivity.this.getSharedPreferences("myOptions", MODE_PRIVATE);
                                        final String cryptAlgorhytm = prefs.getString("Algorhytm", "Blowfish");
                                        // May take a long time to finish in a different thread

                                        if (cryptAlgorhytm.equals("Blowfish")) {
                                            cryptBlowfish(MainActivity.this, Cipher.ENCRYPT_MODE, password, source, target);
                                        }

                                        if (cryptAlgorhytm.equals("AES128")) {
                                            cryptAes128(MainActivity.this, Cipher.ENCRYPT_MODE, password, source, target);
                                        }

                                        if (cryptAlgorhytm.equals("AES256")) {
                                            cryptAes256(MainActivity.this, Cipher.ENCRYPT_MODE, password, source, target);
                                        }


                                        handler.post(new Runnable() {
                                            public void run() {

                                            }
                                        });
                                    } catch (Exception ex) {

                                    }
                                }
                            }.start();

                        } else {
                            showCancelableAlert("Enter password", "Please enter password.");
                        }
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Requests storage access through PermissionRequester with request code 123: read and write on
     * API 29 and below, read only above. A denial shows an explanation whose OK asks again, unless
     * permissionAsked was cleared. A grant creates or reuses defaultDirPath and lists it; on the
     * very first grant it also stores DEFAULT_PATH, stamps FIRST_HIT_DATE and shows the
     * first-start note.
     */
    public final void requestStoragePermission() {
        try {
            String permissionList;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {  // 29
                permissionList = Manifest.permission.READ_EXTERNAL_STORAGE + "," + Manifest.permission.WRITE_EXTERNAL_STORAGE;
            } else {
                permissionList = Manifest.permission.READ_EXTERNAL_STORAGE;
            }
            // Split back into the array the helper expects, holding one or two permission names.
            String[] permissions = permissionList.split(",");
            permissionHelper.requestPermissions(this, permissions, 123, new PermissionRequester.PermissionCallback() {
                @Override
                public void onPermissionDenied() {
                    if (permissionAsked == true) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
                        builder1.setTitle("Note");
                        builder1.setCancelable(false);
                        String msg3 = getResources().getString(R.string.main_activ67);
                        builder1.setMessage(msg3);

                        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                try {
                                    requestStoragePermission();
                                } catch (Exception ex) {

                                }
                                dialog.dismiss();
                            }
                        });


                        AlertDialog alert = builder1.show();
                        alert.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);
                        Button btn1 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                        btn1.setTextColor(Color.BLACK);
                    } else {
                        permissionAsked = true;
                    }
                }

                @Override
                public void onPermissionGranted() {
                    try {
                        SharedPreferences prefs = getSharedPreferences("myOptions", MODE_PRIVATE);
                        // Returning user: the list switches to defaultDirPath, recreating the
                        // folder if it was deleted.
                        if (prefs.contains("DEFAULT_PATH")) {
                            File dir = new File(defaultDirPath);
                            if (!dir.exists()) {
                                FileUtils.forceMkdir(dir);
                                currentDir = defaultDirPath;
                            } else {
                                currentDir = defaultDirPath;
                            }
                            refreshFileList(currentDir);
                        }

                        if (!prefs.contains("DEFAULT_PATH")) {
                            Date date = new Date();
                            long currentDate = date.getTime();
                            prefs.edit().putLong("FIRST_HIT_DATE", currentDate).commit();

                            File dir = new File(defaultDirPath);
                            if (!dir.exists()) {
                                FileUtils.forceMkdir(dir);
                                prefs.edit().putString("DEFAULT_PATH", defaultDirPath).apply();
                                currentDir = defaultDirPath;
                                refreshFileList(currentDir);
                                showAlert("Note", getResources().getString(R.string.firststartnote));
                            } else {
                                prefs.edit().putString("DEFAULT_PATH", defaultDirPath).apply();
                                currentDir = defaultDirPath;
                                refreshFileList(currentDir);
                                showAlert("Note", getResources().getString(R.string.firststartnote));
                            }
                        }
                    } catch (Exception ex) {

                    }
                }
            });

        } catch (Exception ex) {


        }
    }


}
