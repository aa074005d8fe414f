/*
 * Handles YES in SaveClickListener's "Password not empty" dialog for a txt file. The editor text
 * is encrypted with the algorithm from the Algorhytm preference and written to a file with the
 * same base name and an .etxt extension. currentFileName and previousPassword stay as they were.
 * It then clears the modified flag and, unless skipEditorUpdate is set, refreshes the list and
 * closes the editor.
 */
package com.jallevio.privatepad;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.apache.commons.io.FilenameUtils;

public class ReencryptConfirmListener implements DialogInterface.OnClickListener {
	public final SaveClickListener saveListener;

	@Override
	public void onClick(DialogInterface dialog, int i) {
		String filepath = saveListener.activity.currentDir + "/" + saveListener.activity.currentFileName;
		filepath = FilenameUtils.getName(filepath);
		// Strips the last extension: "notes.txt" gives "notes" and "a.b.txt" gives "a.b". The name
		// must contain a dot, because otherwise lastIndexOf returns -1 and substring throws.
		String name = filepath.substring(0, filepath.lastIndexOf("."));
		String s = saveListener.text.getText().toString();
		String algorithm = saveListener.preferences.getString("Algorhytm", "Blowfish");
		if (algorithm.equals("Blowfish")) s = saveListener.activity.encryptBlowfish(s);
		if (algorithm.equals("AES128")) s = saveListener.activity.encryptAes128(s);
		if (algorithm.equals("AES256")) s = saveListener.activity.encryptAes256(s);
		// The encrypted copy goes into currentDir, so notes.txt is saved as notes.etxt.
		saveListener.activity.writeTextFile(saveListener.activity.currentDir + "/" + name + ".etxt", s);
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
		dialog.dismiss();
	}

	public ReencryptConfirmListener(SaveClickListener saveListener) {
		this.saveListener = saveListener;
	}
}
