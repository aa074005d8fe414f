// Stand-in for the keyboard-visibility helper's unregistrar (the library is not served here).
package f.a.a.a;

import android.app.Activity;

public class e_2 {
    public final Activity activity;
    public final b_2 helper;

    public e_2(Activity activity, b_2 helper) {
        this.activity = activity;
        this.helper = helper;
    }

    /** Removes the helper from the content root's layout observer. */
    public void a() {
        helper.root().getViewTreeObserver().removeOnGlobalLayoutListener(helper);
    }
}
