package app.fileui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jallevio.privatepad.PermissionGrantedListener;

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
		this.activity = activity;
		this.requestCode = requestCode;
		this.callback = callback;
		// The callback is cast to PermissionGrantedListener without a check, so it must implement
		// that interface. Below Android 6.0 it is called at once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			((PermissionGrantedListener) callback).onPermissionsGranted();
			return;
		}
		String[] notGranted;
		{
			List<String> notGrantedList = new ArrayList<>();
			for (String aPermission : permission) {
				// Only permissions that are not yet granted are collected and requested.
				boolean isGranted = b.i.c.a_2.a(this.activity, aPermission) == PackageManager.PERMISSION_GRANTED;
				if (!isGranted) {
					notGrantedList.add(aPermission);
				}
			}
			notGranted = notGrantedList.toArray(new String[0]);
		}
		if (notGranted.length == 0) {
			((PermissionGrantedListener) this.callback).onPermissionsGranted();
			return;
		}
		Activity requester = this.activity;
		for (String aPermission : notGranted) {
			// Null or empty entries are rejected only among the ungranted permissions, after the
			// granted check.
			if (TextUtils.isEmpty(aPermission)) {
				throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(notGranted) + " must not contain null or empty values");
			}
		}
		// This is always true here because lower SDK levels returned above, so the else branch is
		// never reached.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (requester instanceof b.i.b.c_2.b_2)
				((b.i.b.c_2.b_2) requester).b(requestCode);
			requester.requestPermissions(notGranted, requestCode);
		}
		else if (requester instanceof b.i.b.c_2.a_2) {
			(new Handler(Looper.getMainLooper())).post(new b.i.b.a_2(notGranted, requester, requestCode));
		}
	}

	public interface PermissionCallback {
	}
}
