/*
 * Handles a save confirmation and chooses among four cases from the file extension, the current
 * password and previousPassword. An etxt file with a password and an empty previousPassword is
 * encrypted and written at once; any other etxt case asks for confirmation through
 * EncryptConfirmListener. A txt file with no password is written as plain text, while a txt file
 * with a password asks whether to re-encrypt, keep it plain or cancel. The confirmation listeners
 * read this object's fields, so they share its text, preferences and skipEditorUpdate.
 */
package com.jallevio.privatepad;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;

public class SaveClickListener implements DialogInterface.OnClickListener {
	public final MainActivity activity;
	public final EditText text;
	public final SharedPreferences preferences;
	public final String fileExtension;
	/**
	 * This Boolean is unboxed when tested, so it must not be null.
	 */
	public final Boolean skipEditorUpdate;

	@Override
	public void onClick(final DialogInterface dialog, int i) {
		// The text is read once: only the direct etxt branch encrypts it, and the txt branch
		// writes it unchanged.
		String s = text.getText().toString();
		String algorithm = preferences.getString("Algorhytm", "Blowfish");
		if (fileExtension.equals("etxt")) {
			// Direct encryption happens only when a password is set and previousPassword is empty;
			// for example, password "x" with previousPassword "" saves at once.
			if (!activity.password.equals("") && activity.previousPassword.equals("")) {
				if (algorithm.equals("Blowfish")) s = activity.encryptBlowfish(s);
				if (algorithm.equals("AES128")) s = activity.encryptAes128(s);
				if (algorithm.equals("AES256")) s = activity.encryptAes256(s);
				activity.writeTextFile(activity.currentDir + "/" + activity.currentFileName, s);
				activity.textModified = false;
				if (!skipEditorUpdate) {
					activity.refreshFileList(activity.currentDir);
					// The layout is looked up again before use, and the editor is closed only if
					// it is on screen.
					activity.editableLayout = activity.findViewById(R.id.layouteditable);
					if (activity.editableLayout.isShown()) {
						activity.textOpen = false;
						activity.editableLayout.setVisibility(View.GONE);
						activity.setTitle(activity.getResources().getString(R.string.app_name));
						activity.suppressChangeFlag = false;
						activity.textModified = false;
						// Hides and pauses the ad view, and also hides dummy_button8 when ads are
						// off. A null view throws, and the exception is swallowed.
						try {
							AdView mAdView = activity.findViewById(R.id.adViewEdit);
							if (activity.showAds) {
								mAdView.setVisibility(View.GONE);
								mAdView.pause();
							}
							else {
								mAdView.setVisibility(View.GONE);
								mAdView.pause();
								((Button) activity.findViewById(R.id.dummy_button8)).setVisibility(View.GONE);
							}
						}
						catch (Exception ignored) {
						}
					}
				}
			}
		}
		// This is the exact complement of the direct etxt condition, so each etxt save takes
		// exactly one of the two branches.
		if (fileExtension.equals("etxt") && (activity.password.equals("") || !activity.previousPassword.equals(""))) {
			try {
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
				alertBuilder.setTitle("Password changed");
				String message = activity.getResources().getString(R.string.main_activ64);
				alertBuilder.setMessage(message);
				// Non-cancelable, so the user must pick YES, which runs EncryptConfirmListener, or
				// NO, which only dismisses without saving.
				alertBuilder.setCancelable(false);
				EncryptConfirmListener confirmListener = new EncryptConfirmListener(this);
				alertBuilder.setPositiveButton("YES", confirmListener);

				class ListenerClass implements DialogInterface.OnClickListener {
					@Override
					public void onClick(DialogInterface dialog, int i) {
						dialog.dismiss();
					}
				}
				ListenerClass listener = new ListenerClass();
				alertBuilder.setNegativeButton("NO", listener);
				AlertDialog alertDialog = alertBuilder.show();
				alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);
				alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
				alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
			}
			catch (Exception ignored) {

			}
		}
		// For txt files the two conditions split on whether password is empty. Any other extension
		// writes nothing and only dismisses the dialog.
		if (fileExtension.equals("txt") && activity.password.equals("")) {
			activity.writeTextFile(activity.currentDir + "/" + activity.currentFileName, s);
			activity.textModified = false;
			if (!skipEditorUpdate) {
				activity.refreshFileList(activity.currentDir);
				activity.editableLayout = activity.findViewById(R.id.layouteditable);
				if (activity.editableLayout.isShown()) {
					activity.textOpen = false;
					activity.editableLayout.setVisibility(View.GONE);
					activity.setTitle(activity.getResources().getString(R.string.app_name));
					activity.suppressChangeFlag = false;
					activity.textModified = false;
					try {
						AdView mAdView = activity.findViewById(R.id.adViewEdit);
						if (activity.showAds) {
							mAdView.setVisibility(View.GONE);
							mAdView.pause();
						}
						else {
							mAdView.setVisibility(View.GONE);
							mAdView.pause();
							((Button) activity.findViewById(R.id.dummy_button8)).setVisibility(View.GONE);
						}
					}
					catch (Exception ignored) {
					}
				}
			}
		}
		// Offers three choices: YES re-encrypts into an .etxt file, NO writes plain text while the
		// password stays set, and Cancel saves nothing.
		if (fileExtension.equals("txt") && !activity.password.equals("")) {
			try {
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
				alertBuilder.setTitle("Password not empty");
				String message = activity.getResources().getString(R.string.main_activ65);
				alertBuilder.setMessage(message);
				alertBuilder.setCancelable(false);
				ReencryptConfirmListener reencryptListener = new ReencryptConfirmListener(this);
				alertBuilder.setPositiveButton("YES", reencryptListener);
				KeepPasswordListener keepListener = new KeepPasswordListener(this);
				alertBuilder.setNegativeButton("NO", keepListener);
				class ListenerClass implements DialogInterface.OnClickListener {
					@Override
					public void onClick(DialogInterface dialog, int i) {
						dialog.dismiss();
					}
				}
				ListenerClass listener = new ListenerClass();
				alertBuilder.setNeutralButton("Cancel", listener);
				// AlertDialog's getButton returns the buttons only after show has created the
				// dialog, so the styling must follow this call.
				AlertDialog alertDialog = alertBuilder.show();
				alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);
				alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
				alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
				alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(Color.BLACK);
			}
			catch (Exception ignored) {

			}
		}
		// Dismisses the save dialog; any confirmation dialog shown above is a separate dialog and
		// stays open.
		dialog.dismiss();
	}

	public SaveClickListener(MainActivity activity, EditText text, SharedPreferences preferences, String fileExtension, Boolean skipEditorUpdate) {
		this.activity = activity;
		this.text = text;
		this.preferences = preferences;
		this.fileExtension = fileExtension;
		this.skipEditorUpdate = skipEditorUpdate;
	}
}
