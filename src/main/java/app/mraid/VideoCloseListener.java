/*
 * Click handler that reports finish to the controller's base video view listener, whichever view
 * was clicked.
 */
package app.mraid;

import android.view.View;

import com.mopub.mraid.MraidVideoViewController;

public class VideoCloseListener implements View.OnClickListener {
    public final MraidVideoViewController controller;

    public VideoCloseListener(MraidVideoViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.getBaseVideoViewControllerListener().onFinish();
    }
}
