// Stand-in for the MoPub ad SDK's request queue (an ad service, not rebuilt here): it keeps the
// requests added to it, and those waiting to be added again.
package com.mopub.network;

import com.mopub.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoPubRequestQueue {
    public final List<Request<?>> requests = new ArrayList<>();
    /** Delayed requests, each with the helper that adds it again. */
    public final Map<Request<?>, c_2> l = new HashMap<>();

    public void add(Request<?> request) {
        requests.add(request);
    }

    /** Helper for a delayed request. */
    public static class c_2 {
        public final MoPubRequestQueue this$0;

        public c_2(MoPubRequestQueue queue) {
            this$0 = queue;
        }
    }
}
