/*
 * Handles the popup menu on the file list. Each click copies the selected entry of
 * activity.fileNames into activity.currentFileName and takes its lowercased extension. It then
 * dispatches on the menu item id: open, share, rename, delete, encrypt to .etxt, or decrypt to
 * .txt or to the inner name of a .penc file. All the work goes through state held on MainActivity:
 * currentDir, currentFileName, password, busy and its file helpers. The steps that change files
 * finish with refreshFileList so the list matches what is on disk.
 */
package app.fileui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.jallevio.privatepad.MainActivity;
import com.jallevio.privatepad.R;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;

/**
 * A switch on R.id values is what the NonConstantResourceId lint check flags; the annotation
 * suppresses that check for this class.
 */
@SuppressLint("NonConstantResourceId")
public class FileMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MainActivity activity;

    public FileMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // selectedIndex must be a valid position in fileNames. currentFileName is overwritten on
        // every menu click. The dialog callbacks below read it again when they fire, so they act
        // on whatever name it holds at that moment.
        activity.currentFileName = activity.fileNames[activity.selectedIndex];
        // Lowercasing lets "Notes.TXT" match "txt". For example, "/d/report.pdf.penc" gives
        // "penc", and a name with no dot gives "".
        String ext = FilenameUtils.getExtension(activity.currentDir + "/" + activity.currentFileName).toLowerCase();
        switch (item.getItemId()) {

            case R.id.open_file:
                // Only plain text and encrypted text files open in the editor; any other extension
                // gets a note instead.
                if (ext.equals("etxt") || ext.equals("txt")) {
                    activity.openFile(activity.currentDir + "/" + activity.currentFileName);
                } else {
                    activity.showAlert("Note", activity.getResources().getString(R.string.main_activ43));
                }
                return true;

            case R.id.share_file:
                String filePath = activity.currentDir + "/" + activity.currentFileName;

                File file = null;
                try {
                    // Any exception from building the File or sharing it is caught, and the item
                    // still counts as handled.
                    file = new File(filePath);
                    activity.shareFile(file);
                } catch (Exception ex) {
                }
                return true;

            case R.id.rename_file:
                try {
                    // The user types only the base name; the extension is added back below.
                    final EditText inputEditText = new EditText(activity);
                    inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);

                    final AlertDialog.Builder renameAlert = new AlertDialog.Builder(activity);
                    renameAlert.setTitle(activity.getResources().getString(R.string.main_activ44));
                    renameAlert.setMessage(activity.getResources().getString(R.string.main_activ45));
                    renameAlert.setView(inputEditText);
                    renameAlert.setCancelable(true);

                    renameAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            String newFileNameDraft = inputEditText.getText().toString();
                            // Empty, "." and ".." are refused because joined to currentDir they
                            // would not name a new file inside the folder.
                            if (newFileNameDraft.equals("") || newFileNameDraft.equals(".") || newFileNameDraft.equals("..")) {
                                activity.showAlert("Invalid file name", "Invalid file name. Please try again.");
                                dialog.dismiss();
                            } else {
                                // This extension is not lowercased, unlike ext above. So
                                // "Notes.TXT" keeps "TXT", and "x.PENC" takes the plain branch.
                                String ext = FilenameUtils.getExtension(activity.currentDir + "/" + activity.currentFileName);
                                String newFileName = "";
                                if (ext.equals("penc")) {
                                    // keep the inner extension of an encrypted file, e.g. name.txt.penc
                                    String originalFileNameWithoutExt = activity.currentDir + "/" + activity.currentFileName;
                                    // replaceAll treats its first argument as a regex. For
                                    // "/d/notes.txt.penc" the result is "/d/notes.txt", and the
                                    // next line takes its extension, "txt".
                                    originalFileNameWithoutExt = originalFileNameWithoutExt.replaceAll(".penc", "");
                                    originalFileNameWithoutExt = FilenameUtils.getExtension(originalFileNameWithoutExt);
                                    String originalFileExt = FilenameUtils.getExtension(activity.currentDir + "/" + activity.currentFileName);
                                    // Example: the draft "diary" with current file
                                    // "notes.txt.penc" gives "diary.txt.penc".
                                    newFileName = newFileNameDraft + "." + originalFileNameWithoutExt + "." + originalFileExt;
                                } else {
                                    // Example: the draft "diary" with "notes.txt" gives
                                    // "diary.txt". A file with no extension is renamed to the
                                    // draft exactly as typed.
                                    newFileName = ext.isEmpty() ? newFileNameDraft : newFileNameDraft + "." + ext;
                                }
                                // Copied into a final local so the YES listener below can capture
                                // it.
                                final String newFileNameFull = newFileName;

                                try {
                                    AlertDialog.Builder confirmMoveAlert = new AlertDialog.Builder(activity);
                                    confirmMoveAlert.setTitle("Please confirm");
                                    confirmMoveAlert.setMessage("Rename file " + activity.currentFileName + " to " + newFileNameFull + " Are you sure?");
                                    // Not cancelable, so only YES or NO closes this confirmation.
                                    confirmMoveAlert.setCancelable(false);
                                    confirmMoveAlert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            File fileToBeRenamed = new File(activity.currentDir + "/" + activity.currentFileName);
                                            File newNameFile = new File(activity.currentDir + "/" + newFileNameFull);
                                            // The list is refreshed straight after, so it shows
                                            // the name the file actually has on disk, whether or
                                            // not the rename took place.
                                            fileToBeRenamed.renameTo(newNameFile);

                                            activity.refreshFileList(activity.currentDir);

                                            dialog.dismiss();
                                        }
                                    });
                                    confirmMoveAlert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                                    // show() creates the dialog. getWindow styling and getButton
                                    // only return the buttons after that, so these calls must
                                    // follow show().
                                    AlertDialog confirmMoveDialog = confirmMoveAlert.show();
                                    confirmMoveDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);

                                    Button button = confirmMoveDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                    button.setTextColor(Color.BLACK);

                                    button = confirmMoveDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                    button.setTextColor(Color.BLACK);
                                } catch (Exception ex) {
                                }
                            }
                        }
                    });
                    renameAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // Same order as the confirmation dialog: show first, then style the window and
                    // colour both buttons.
                    AlertDialog alertDialog = renameAlert.show();
                    alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);

                    Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    button.setTextColor(Color.BLACK);

                    button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    button.setTextColor(Color.BLACK);
                } catch (Exception ex) {
                }
                return true;

            case R.id.delete_file:
                try {
                    AlertDialog.Builder confirmDeleteAlert = new AlertDialog.Builder(activity);
                    confirmDeleteAlert.setTitle("Please confirm");
                    confirmDeleteAlert.setMessage("Delete file " + activity.currentFileName + ". Are you sure?");
                    // Unlike the rename confirmation, tapping outside cancels this one, which
                    // deletes nothing.
                    confirmDeleteAlert.setCancelable(true);
                    confirmDeleteAlert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            File fileToBeDeleted = new File(activity.currentDir + "/" + activity.currentFileName);
                            fileToBeDeleted.delete();

                            // The refresh removes the deleted name from the list; the result of
                            // delete is not consulted.
                            activity.refreshFileList(activity.currentDir);
                            dialog.dismiss();
                        }
                    });
                    confirmDeleteAlert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog confirmDeleteDialog = confirmDeleteAlert.show();
                    confirmDeleteDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);

                    Button button = confirmDeleteDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    button.setTextColor(Color.BLACK);

                    button = confirmDeleteDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    button.setTextColor(Color.BLACK);
                } catch (Exception ex) {
                }
                return true;

            case R.id.to_etxt:
                try {
                    // Files that are already .etxt or .penc are refused. Every other extension,
                    // not only txt, is read as text and encrypted.
                    if (!ext.equals("etxt") && !ext.equals("penc")) {
                        // An empty password means none has been entered on the activity, so
                        // nothing is encrypted.
                        if (activity.password.equals("")) {
                            activity.showAlert("Enter password", "Please enter password.");
                        } else {
                            SharedPreferences getPrefs = activity.getSharedPreferences("myOptions", Context.MODE_PRIVATE);
                            // Falls back to "Blowfish" when settings never stored a choice. The
                            // three string checks below can match at most one value.
                            String algorhytm = getPrefs.getString("Algorhytm", "Blowfish");

                            String fileString = activity.readFileText(activity.currentDir + "/" + activity.currentFileName);
                            String encrypted = fileString;

                            if (algorhytm.equals("Blowfish")) {
                                encrypted = activity.encryptBlowfish(fileString);
                            }
                            if (algorhytm.equals("AES128")) {
                                encrypted = activity.encryptAes128(fileString);
                            }
                            if (algorhytm.equals("AES256")) {
                                encrypted = activity.encryptAes256(fileString);
                            }

                            // The new name comes from replacing the extension with ".etxt", e.g.
                            // "notes.txt" becomes "notes.etxt". The source file is not removed
                            // here.
                            activity.currentFileName = FilenameUtils.removeExtension(activity.currentFileName) + ".etxt";

                            // On a name clash a timestamp is inserted. For example, "notes.etxt"
                            // becomes "notes yyyy-MM-dd HH-mm-ss.etxt", filled in from the current
                            // time.
                            File currentFileData = new File(activity.currentDir, activity.currentFileName);
                            if (currentFileData.exists()) {
                                // The time part uses hyphens, so the resulting name contains no
                                // colons.
                                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
                                final String currentDateandTime = sdf.format(new Date());
                                activity.currentFileName = FilenameUtils.removeExtension(activity.currentFileName) + " " + currentDateandTime + ".etxt";
                            }
                            // currentFileName now holds the new .etxt name, not the source name,
                            // for the write and for any later use of the field.
                            activity.writeTextFile(activity.currentDir + "/" + activity.currentFileName, encrypted);
                            activity.refreshFileList(activity.currentDir);
                        }
                    } else {
                        activity.showAlert("Note", activity.getResources().getString(R.string.main_activ46));
                    }
                } catch (Exception ex) {
                }
                return true;

            case R.id.to_txt:
                try {
                    // A plain .txt file has nothing to decrypt, so it only gets a note.
                    if (ext.equals("txt")) {
                        activity.showAlert("Note", activity.getResources().getString(R.string.main_activ47));
                    } else {
                        // Both the .etxt and the .penc branches need the password held on the
                        // activity.
                        if (activity.password.equals("")) {
                            activity.showAlert("Password empty", activity.getResources().getString(R.string.main_activ48));
                        } else {
                            if (ext.equals("etxt")) {
                                SharedPreferences getPrefs = activity.getSharedPreferences("myOptions", Context.MODE_PRIVATE);
                                // The algorithm is the one selected in settings now; nothing
                                // records which one encrypted the file.
                                String algorhytm = getPrefs.getString("Algorhytm", "Blowfish");

                                String fileString = activity.readFileText(activity.currentDir + "/" + activity.currentFileName);
                                String unencrypted = fileString;

                                if (algorhytm.equals("Blowfish")) {
                                    unencrypted = activity.decryptBlowfish(fileString);
                                }
                                if (algorhytm.equals("AES128")) {
                                    unencrypted = activity.decryptAes128(fileString);
                                }
                                if (algorhytm.equals("AES256")) {
                                    unencrypted = activity.decryptAes256(fileString);
                                }

                                // the decrypt methods return this marker when decryption fails
                                if (unencrypted.equalsIgnoreCase("11110111000100010111")) {
                                    // Nothing is written on failure. Only busy is cleared and a
                                    // short toast is shown.
                                    activity.busy = false;
                                    Toast.makeText(activity, "Error, probably invalid password, please try again!", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Example: "secret.etxt" becomes "secret.txt", or "secret
                                    // yyyy-MM-dd HH-mm-ss.txt" if that name already exists.
                                    activity.currentFileName = FilenameUtils.removeExtension(activity.currentFileName) + ".txt";
                                    File currentFileData = new File(activity.currentDir, activity.currentFileName);

                                    if (currentFileData.exists()) {
                                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
                                        final String currentDateandTime = sdf.format(new Date());
                                        activity.currentFileName = FilenameUtils.removeExtension(activity.currentFileName) + " " + currentDateandTime + ".txt";
                                    }

                                    activity.writeTextFile(activity.currentDir + "/" + activity.currentFileName, unencrypted);
                                }

                            }

                            if (ext.equals("penc")) {
                                // "report.pdf.penc" becomes "report.pdf", written in the same
                                // folder, with a timestamp added as above if that name is taken.
                                String fileName = FilenameUtils.getName(activity.currentDir + "/" + activity.currentFileName);
                                // String.replace matches the text literally, so "report.pdf.penc"
                                // becomes "report.pdf" before freeFileName is applied.
                                fileName = activity.freeFileName(fileName.replace(".penc", ""));

                                // Both files are final so the worker thread below can capture
                                // them.
                                final File encryptedFileData = new File(activity.currentDir + "/" + activity.currentFileName);
                                final File decryptedFileData = new File(activity.currentDir + "/" + fileName);

                                // The menu callback already runs on the UI thread, so
                                // runOnUiThread runs this at once. busy is therefore set and the
                                // editor shown before the thread starts.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            activity.busy = true;
                                            MainActivity.showEditor(activity);
                                        } catch (Exception ex) {
                                        }
                                    }
                                });

                                // A Handler made with no arguments is bound to the current
                                // thread's Looper, here the UI thread. Anything the worker posts
                                // to it runs there.
                                final Handler handler = new Handler();
                                final Thread thread = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            SharedPreferences getPrefs = activity.getSharedPreferences("myOptions", Context.MODE_PRIVATE);
                                            String algorhytm = getPrefs.getString("Algorhytm", "Blowfish");

                                            if (algorhytm.equals("Blowfish")) {
                                                // Each crypt call gets the activity, the mode, the
                                                // password as it is when the thread runs, and the
                                                // source and target files.
                                                MainActivity.cryptBlowfish(activity, Cipher.DECRYPT_MODE, activity.password, encryptedFileData, decryptedFileData);
                                            }
                                            if (algorhytm.equals("AES128")) {
                                                MainActivity.cryptAes128(activity, Cipher.DECRYPT_MODE, activity.password, encryptedFileData, decryptedFileData);
                                            }
                                            if (algorhytm.equals("AES256")) {
                                                MainActivity.cryptAes256(activity, Cipher.DECRYPT_MODE, activity.password, encryptedFileData, decryptedFileData);
                                            }
                                            // The posted Runnable is empty; it only queues a no-op
                                            // on the UI thread after the crypt call returns.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            });
                                        } catch (Exception ex) {
                                        }
                                    }
                                };
                                // start() returns at once, so refreshFileList below runs before
                                // decryption has finished.
                                thread.start();
                            }
                            activity.refreshFileList(activity.currentDir);
                        }
                    }
                } catch (Exception ex) {
                }
                return true;

            default:
                break;
        }
        // Returning false for unknown ids leaves the item for other handlers; every handled case
        // returns true.
        return false;
    }
}
