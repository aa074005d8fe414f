// Stand-in for the MoPub ad SDK's MRAID bridge (an ad service, not rebuilt here): each call becomes
// a line of JavaScript for the ad's web view, kept in order and run there when there is one.
package com.mopub.mraid;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MraidBridge {
    public MraidWebView c_4;
    public final List<String> scripts = new ArrayList<>();

    public void h(boolean sms, boolean tel, boolean calendar, boolean storePicture, boolean inlineVideo) {
        e("mraidbridge.setSupports(" + sms + "," + tel + "," + calendar + "," + storePicture + "," + inlineVideo + ")");
    }

    public void i(String placementType) {
        e("mraidbridge.setPlacementType(" + JSONObject.quote(placementType) + ")");
    }

    public void g(String viewState) {
        e("mraidbridge.setState(" + JSONObject.quote(viewState) + ")");
    }

    public void j(boolean viewable) {
        e("mraidbridge.setIsViewable(" + viewable + ")");
    }

    public void e(String javascript) {
        scripts.add(javascript);
        if (c_4 != null) {
            c_4.loadUrl("javascript:" + javascript);
        }
    }

    public static class MraidWebView extends WebView {
        public MraidWebView(Context context) {
            super(context);
        }

        public boolean isMraidViewable() {
            return getVisibility() == VISIBLE;
        }
    }
}
