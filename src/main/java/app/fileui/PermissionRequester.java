/*
 * Asks for Android runtime permissions but skips the system request when nothing is missing. The
 * callback's onPermissionGranted fires at once if the platform predates runtime permissions or
 * every listed permission is already held. Otherwise only the missing permissions go to the
 * activity's request. The outcome then arrives through the activity's permission-result handling,
 * not through this method.
 */
package app.fileui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequester {
	public Activity activity;
	public int requestCode;
	public PermissionCallback callback;

	//  Variation of ActivityCompat.requestPermissions that calls the callback if, 
	//  upon entry, all the required permissions have been granted
	//  (or runtime permissions do not exist on this platform).
	public void requestPermissions(Activity activity, String[] permission, int requestCode, PermissionCallback callback) {
		// These fields are overwritten on each call, so only the latest request's activity, code
		// and callback are kept.
		this.activity = activity;
		this.requestCode = requestCode;
		this.callback = callback;
		// Below Android 6.0 the callback is called at once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			callback.onPermissionGranted();
			return;
		}
		String[] notGranted;
		{
			List<String> notGrantedList = new ArrayList<>();
			// Collects the permissions not yet granted. With A granted and B not granted,
			// notGranted becomes {B}; with both granted it is empty, and the callback fires below.
			for (String aPermission : permission) {
				boolean isGranted = ContextCompat.checkSelfPermission(this.activity, aPermission) == PackageManager.PERMISSION_GRANTED;
				if (!isGranted) {
					notGrantedList.add(aPermission);
				}
			}
			notGranted = notGrantedList.toArray(new String[0]);
		}
		if (notGranted.length == 0) {
			this.callback.onPermissionGranted();
			return;
		}
		Activity requester = this.activity;
		for (String aPermission : notGranted) {
			// Only the missing entries are checked here. A null or empty one aborts the whole
			// request, and the message lists every missing permission.
			if (TextUtils.isEmpty(aPermission)) {
				throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(notGranted) + " must not contain null or empty values");
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// If the activity implements the validator, it gets the chance to reject the request
			// code before the request is made.
			if (requester instanceof ActivityCompat.RequestPermissionsRequestCodeValidator)
				((ActivityCompat.RequestPermissionsRequestCodeValidator) requester).validateRequestPermissionsRequestCode(requestCode);
			requester.requestPermissions(notGranted, requestCode);
		}
		else if (requester instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
			ActivityCompat.requestPermissions(requester, notGranted, requestCode);
		}
	}

	public interface PermissionCallback {
		void onPermissionGranted();

		void onPermissionDenied();
	}
}
