// Stand-in for the MoPub ad SDK's native feature checks (an ad service, not rebuilt here).
package com.mopub.mraid;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class MraidNativeCommandHandler {
    public final Context context;

    public MraidNativeCommandHandler(Context context) {
        this.context = context;
    }

    /** Whether an app here sends SMS. */
    public boolean b() {
        return handles("sms:");
    }

    /** Whether an app here places calls. */
    public boolean c() {
        return handles("tel:");
    }

    private boolean handles(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isStorePictureSupported(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
