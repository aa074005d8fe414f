// Stand-in for the billing library's processor (billing is a store service, not rebuilt here).
// It reaches no store: e() answers "billing unavailable" (10), unless one of the listed ids was
// marked owned by a test's own call to k0.owned, then "item already owned" (14). The key is kept,
// never checked.
package d.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.a.a.n0.a_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class k0 {
    /** Ids that a test has marked owned; nothing else adds to it. */
    public static final Set<String> owned = new HashSet<>();

    public final Context context;
    public final String key;
    public List<String> e = new ArrayList<>();
    public boolean i;
    public boolean j;
    public l0 d_4;

    public k0(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    /** Connects; the answer goes, on the main thread, to the listener held at that time. */
    public void e() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean isOwned = false;
                for (String id : e) {
                    isOwned |= owned.contains(id);
                }
                if (d_4 != null) {
                    d_4.a(k0.this, new a_2(isOwned ? 14 : 10));
                }
            }
        });
    }
}
