/*
 * Runnable that takes a request out of l on the MoPubRequestQueue reached as owner.this$0, then
 * adds it to that queue again. The queue passed to the constructor is not stored.
 */
package app.network;

import com.mopub.network.MoPubRequestQueue;
import com.mopub.volley.Request;

public class RequestRequeueTask implements Runnable {
    public final MoPubRequestQueue.c_2 owner;
    public final Request request;

    public RequestRequeueTask(MoPubRequestQueue.c_2 owner, MoPubRequestQueue queue, Request request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        owner.this$0.l.remove(request);
        owner.this$0.add(request);
    }
}
