// Stand-in for the Facebook ad error (an ad service, not rebuilt here).
package com.facebook.ads;

public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
