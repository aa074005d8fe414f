// Stand-in for the MoPub ad SDK's cache dispatcher (an ad service, not rebuilt here): it hands
// requests on to the network queue.
package com.mopub.volley;

import java.util.concurrent.BlockingQueue;

public class CacheDispatcher {
    /** The network queue. */
    public final BlockingQueue<Request<?>> d;

    public CacheDispatcher(BlockingQueue<Request<?>> networkQueue) {
        d = networkQueue;
    }
}
