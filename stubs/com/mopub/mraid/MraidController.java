// Stand-in for the MoPub ad SDK's MRAID controller (an ad service, not rebuilt here): it holds the
// bridge, the ad's placement type and view state, and closes the ad.
package com.mopub.mraid;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class MraidController {
    public final Context mContext;
    public final MraidBridge j = new MraidBridge();
    public final MraidNativeCommandHandler p;
    /** Placement type: "inline" or "interstitial". */
    public final String f;
    /** View state: "loading", "default", "expanded" or "hidden". */
    public String a = "default";

    public MraidController(Context context, String placementType) {
        mContext = context;
        p = new MraidNativeCommandHandler(context);
        f = placementType;
    }

    /** Closes the ad: it is hidden, and the bridge is told. */
    public void c() {
        a = "hidden";
        j.g(a);
    }

    /** Inline video plays only in a hardware-accelerated activity window. */
    public boolean h() {
        return mContext instanceof Activity
                && (((Activity) mContext).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0;
    }
}
