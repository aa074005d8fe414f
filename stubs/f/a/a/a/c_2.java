// Stand-in for the keyboard-visibility helper's lifecycle hook (the library is not served here):
// when the watched activity is destroyed, the helper is removed and this hook unregisters itself.
package f.a.a.a;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class c_2 implements Application.ActivityLifecycleCallbacks {
    public final e_2 unregistrar;
    public final Activity watched;
    public final Activity owner;

    public c_2(e_2 unregistrar, Activity watched, Activity owner) {
        this.unregistrar = unregistrar;
        this.watched = watched;
        this.owner = owner;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == watched) {
            unregistrar.a();
            owner.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
