/*
 * Runnable that passes a series of values from the controller into its MraidBridge. It sends the
 * string mraidbridge.notifyReadyEvent() last.
 */
package app.mraid;

import com.mopub.mraid.MraidBridge;
import com.mopub.mraid.MraidController;
import com.mopub.mraid.MraidNativeCommandHandler;

public class MraidReadyTask implements Runnable {
    public final MraidController controller;

    public MraidReadyTask(MraidController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        MraidBridge bridge = controller.j;
        bridge.h(controller.p.b(), controller.p.c(), false, MraidNativeCommandHandler.isStorePictureSupported(controller.mContext), controller.h());
        controller.j.i(controller.f);
        controller.j.g(controller.a);
        MraidBridge.MraidWebView webView = controller.j.c_4;
        // The viewable flag is false when the bridge has no web view, and otherwise follows that
        // web view.
        controller.j.j(webView != null && webView.isMraidViewable());
        controller.j.e("mraidbridge.notifyReadyEvent();");
    }
}
