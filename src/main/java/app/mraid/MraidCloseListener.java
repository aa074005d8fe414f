/*
 * Close listener for a CloseableLayout that forwards each close event to a call on the
 * MraidController it holds.
 */
package app.mraid;

import com.mopub.common.CloseableLayout;
import com.mopub.mraid.MraidController;

public class MraidCloseListener implements CloseableLayout.OnCloseListener {
    public final MraidController controller;

    public MraidCloseListener(MraidController controller) {
        this.controller = controller;
    }

    @Override
    public void onClose() {
        controller.c();
    }
}
