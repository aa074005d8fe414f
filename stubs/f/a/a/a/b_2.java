// Stand-in for the keyboard-visibility helper (the library is not served here): watches the
// activity's content root and works out whether the soft keyboard covers part of it.
package f.a.a.a;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class b_2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Activity activity;
    public final d_2 listener;
    public boolean keyboardVisible;

    public b_2(Activity activity, d_2 listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public View root() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        View root = root();
        root.getWindowVisibleDisplayFrame(visible);
        keyboardVisible = root.getRootView().getHeight() - visible.height() > root.getRootView().getHeight() / 4;
    }
}
