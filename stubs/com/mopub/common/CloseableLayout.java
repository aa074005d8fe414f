// Stand-in for the MoPub ad SDK's closeable ad frame (an ad service, not rebuilt here): only its
// close listener type is used.
package com.mopub.common;

public class CloseableLayout {
    public interface OnCloseListener {
        void onClose();
    }
}
