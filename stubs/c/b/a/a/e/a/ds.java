// Stand-in for the GMS ad SDK's request parameters (an ad service, not rebuilt here): it keeps
// the extras that a search ad request is given.
package c.b.a.a.e.a;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

import java.util.HashMap;
import java.util.Map;

public class ds {
    /** Extras for mediation adapters, by adapter class name. */
    public final Bundle b = new Bundle();
    /** Network extras, by their class. */
    public final Map<Class<?>, NetworkExtras> c = new HashMap<>();
    /** Extras for custom events, by event class name. */
    public final Bundle d = new Bundle();

    public void a(NetworkExtras networkExtras) {
        c.put(networkExtras.getClass(), networkExtras);
    }

    public void b(Class<? extends CustomEvent> cls, Bundle bundle) {
        d.putBundle(cls.getName(), bundle);
    }
}
