/*
 * Handles NO in SaveClickListener's "Password not empty" dialog. The editor text is written
 * unencrypted over the current file even though a password is set. The modified flag is then
 * cleared and, unless skipEditorUpdate is set, the file list is refreshed and the editor closed.
 */
package com.jallevio.privatepad;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

public class KeepPasswordListener implements DialogInterface.OnClickListener {
	public final SaveClickListener saveListener;

	@Override
	public void onClick(DialogInterface dialog, int i) {
		String s = saveListener.text.getText().toString();
		saveListener.activity.writeTextFile(saveListener.activity.currentDir + "/" + saveListener.activity.currentFileName, s);
		saveListener.activity.textModified = false;
		if (!saveListener.skipEditorUpdate) {
			saveListener.activity.refreshFileList(saveListener.activity.currentDir);
			saveListener.activity.editableLayout = saveListener.activity.findViewById(R.id.layouteditable);
			// Closing happens only when the editor layout is visible. The layout is hidden, the
			// title reset to the app name, the change flags cleared, and the ad view hidden and
			// paused; when ads are off, dummy_button8 is hidden too.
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

	public KeepPasswordListener(SaveClickListener saveListener) {
		this.saveListener = saveListener;
	}
}
