/*
 * Runnable that puts the request into the dispatcher's d. If put is interrupted, the thread's
 * interrupt flag is set again so code further up can still see it.
 */
package app.volley;

import com.mopub.volley.CacheDispatcher;
import com.mopub.volley.Request;

public class CacheEnqueueTask implements Runnable {
    public final CacheDispatcher dispatcher;
    public final Request request;

    public CacheEnqueueTask(CacheDispatcher dispatcher, Request request) {
        this.dispatcher = dispatcher;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            dispatcher.d.put(request);
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
        }
    }
}
