// Stand-in for the MoPub ad SDK's MRAID video controller (an ad service, not rebuilt here).
package com.mopub.mraid;

public class MraidVideoViewController {
    private final BaseVideoViewControllerListener listener;

    public MraidVideoViewController(BaseVideoViewControllerListener listener) {
        this.listener = listener;
    }

    public BaseVideoViewControllerListener getBaseVideoViewControllerListener() {
        return listener;
    }

    public interface BaseVideoViewControllerListener {
        void onFinish();
    }
}
