// Stand-in for AdMob's load error (an ad service, not rebuilt here).
package com.google.android.gms.ads;

public class LoadAdError {
    public final String message;

    public LoadAdError(String message) {
        this.message = message;
    }
}
