/*
 * Handles YES in SaveClickListener's "Password changed" dialog for an etxt save. With a non-empty
 * password, the editor text is encrypted with the algorithm named in the Algorhytm preference and
 * written over the current file, and the password is recorded as previousPassword. With an empty
 * password, the file name is changed to .txt and the text is written as plain text. Both paths
 * then clear the modified flag and, unless skipEditorUpdate is set, refresh the list and close the
 * editor.
 */
package com.jallevio.privatepad;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.apache.commons.io.FilenameUtils;

public class EncryptConfirmListener implements DialogInterface.OnClickListener {
	public final SaveClickListener saveListener;

	@Override
	public void onClick(DialogInterface dialog, int i) {
		if (!saveListener.activity.password.equals("")) {
			String s = saveListener.text.getText().toString();
			// Blowfish is the default when the preference is absent; the value can equal only one
			// name, so at most one of the three ifs applies.
			String algorithm = saveListener.preferences.getString("Algorhytm", "Blowfish");
			if (algorithm.equals("Blowfish")) s = saveListener.activity.encryptBlowfish(s);
			if (algorithm.equals("AES128")) s = saveListener.activity.encryptAes128(s);
			if (algorithm.equals("AES256")) s = saveListener.activity.encryptAes256(s);
			saveListener.activity.writeTextFile(saveListener.activity.currentDir + "/" + saveListener.activity.currentFileName, s);
			// After this, previousPassword is non-empty, so SaveClickListener sends later etxt
			// saves through this confirmation dialog again.
			saveListener.activity.previousPassword = saveListener.activity.password;
			saveListener.activity.textModified = false;
			if (!saveListener.skipEditorUpdate) {
				saveListener.activity.refreshFileList(saveListener.activity.currentDir);
				saveListener.activity.editableLayout = saveListener.activity.findViewById(R.id.layouteditable);
				// The editor is closed only if its layout is on screen; otherwise the saved file
				// and the cleared flag are the only changes.
				if (saveListener.activity.editableLayout.isShown()) {
					saveListener.activity.textOpen = false;
					saveListener.activity.editableLayout.setVisibility(View.GONE);
					saveListener.activity.setTitle(saveListener.activity.getResources().getString(R.string.app_name));
					saveListener.activity.suppressChangeFlag = false;
					saveListener.activity.textModified = false;
					// A missing ad view or button makes findViewById return null. The resulting
					// exception is swallowed, so the save still counts as complete.
					try {
						AdView mAdView = saveListener.activity.findViewById(R.id.adViewEdit);
						if (saveListener.activity.showAds) {
							mAdView.setVisibility(View.GONE);
							mAdView.pause();
						}
						else {
							mAdView.setVisibility(View.GONE);
							mAdView.pause();
							((Button) saveListener.activity.findViewById(R.id.dummy_button8)).setVisibility(View.GONE);
						}
					}
					catch (Exception ignored) {
					}
				}
			}
		}
		else {
			{
				// Empty password: the file is saved as plain text
				String s = FilenameUtils.getName(saveListener.activity.currentFileName).replace(".etxt", "");
				// getName drops any directory part and replace removes every ".etxt", so
				// "diary.etxt" becomes "diary.txt". currentFileName is changed before writing, so
				// the plain text goes to the new name.
				saveListener.activity.currentFileName = s + ".txt";
				s = saveListener.text.getText().toString();
				saveListener.activity.writeTextFile(saveListener.activity.currentDir + "/" + saveListener.activity.currentFileName, s);
				// A fixed non-empty value, so later etxt saves still take SaveClickListener's
				// confirmation path rather than direct encryption.
				saveListener.activity.previousPassword = "6e756d6265726f667468656265617374";
				saveListener.activity.textModified = false;
				if (!saveListener.skipEditorUpdate) {
					saveListener.activity.refreshFileList(saveListener.activity.currentDir);
					saveListener.activity.editableLayout = saveListener.activity.findViewById(R.id.layouteditable);
					if (saveListener.activity.editableLayout.isShown()) {
						saveListener.activity.textOpen = false;
						saveListener.activity.editableLayout.setVisibility(View.GONE);
						saveListener.activity.setTitle(saveListener.activity.getResources().getString(R.string.app_name));
						saveListener.activity.suppressChangeFlag = false;
						saveListener.activity.textModified = false;
						try {
							AdView mAdView = saveListener.activity.findViewById(R.id.adViewEdit);
							if (saveListener.activity.showAds) {
								mAdView.setVisibility(View.GONE);
								mAdView.pause();
							}
							else {
								mAdView.setVisibility(View.GONE);
								mAdView.pause();
								((Button) saveListener.activity.findViewById(R.id.dummy_button8)).setVisibility(View.GONE);
							}
						}
						catch (Exception ignored) {
						}
					}
				}
			}
		}
		dialog.dismiss();
	}

	public EncryptConfirmListener(SaveClickListener saveListener) {
		this.saveListener = saveListener;
	}
}
