/*
 * Exercises small app-side helper classes that sit on the ad library's MRAID, request-queue,
 * image-loading and search-request types. Each test builds the library objects directly and calls
 * the helper's one callback. The MRAID test uses a single controller and a single script list
 * across its ready, close and video steps. Because of that, the close step's script is read at
 * index 5, right after the five ready scripts. Only the MRAID test builds MainActivity, and it
 * passes it only to constructors.
 */
package com.jallevio.privatepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;
import com.google.android.gms.ads.search.zzc;
import com.mopub.mraid.MraidBridge;
import com.mopub.mraid.MraidController;
import com.mopub.mraid.MraidVideoViewController;
import com.mopub.network.MoPubRequestQueue;
import com.mopub.volley.CacheDispatcher;
import com.mopub.volley.Request;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;

import app.mraid.MraidCloseListener;
import app.mraid.MraidReadyTask;
import app.mraid.VideoCloseListener;
import app.network.RequestRequeueTask;
import app.volley.CacheEnqueueTask;
import app.volley.image.ImageErrorListener;
import app.volley.image.ImageResponseListener;

/** The app's own parts of the ad SDK (MRAID, network, volley, search), run through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkPartsTest {
    @Test
    public void mraidCloseReadySequenceAndVideoClose() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        MraidController controller = new MraidController(activity, "inline");
        MraidBridge.MraidWebView webView = new MraidBridge.MraidWebView(activity);
        // The web view is set on controller.j before the ready task runs, and the scripts read
        // below come from that same controller.j.
        controller.j.c_4 = webView;
        new MraidReadyTask(controller).run();
        List<String> scripts = controller.j.scripts;
        // The five ready scripts come in a fixed order: supports, placement type, state,
        // viewability and the ready event. The first is checked only by prefix because its
        // arguments are not pinned here.
        assertEquals(5, scripts.size());
        assertTrue(scripts.get(0).startsWith("mraidbridge.setSupports("));
        assertEquals("mraidbridge.setPlacementType(\"inline\")", scripts.get(1));
        assertEquals("mraidbridge.setState(\"default\")", scripts.get(2));
        assertEquals("mraidbridge.setIsViewable(true)", scripts.get(3));
        assertEquals("mraidbridge.notifyReadyEvent();", scripts.get(4));

        // Closing appends to the same list, so index 5 is the first script written after the ready
        // sequence.
        new MraidCloseListener(controller).onClose();
        assertEquals("hidden", controller.a);
        assertEquals("mraidbridge.setState(\"hidden\")", scripts.get(5));

        // A one-element array lets the lambda set a flag, because a captured local variable must
        // be effectively final.
        boolean[] finished = {false};
        // Null is passed as the clicked view, so the listener must reach the finish callback
        // without reading the view.
        new VideoCloseListener(new MraidVideoViewController(() -> finished[0] = true)).onClick(null);
        assertTrue(finished[0]);
    }

    @Test
    public void cacheEnqueueRequeueAndInterruption() throws Exception {
        LinkedBlockingQueue<Request<?>> network = new LinkedBlockingQueue<>();
        Request<String> request = new Request<>();
        // The unbounded LinkedBlockingQueue always has room, so the request should arrive there as
        // the very same instance.
        new CacheEnqueueTask(new CacheDispatcher(network), request).run();
        assertSame(request, network.poll());

        // The interrupt flag is set before a hand-off to a SynchronousQueue, which has no waiting
        // taker. The assertion checks that the flag is still set after the task returns.
        // Thread.interrupted also clears it, so the flag does not leak into the rest of the test.
        Thread.currentThread().interrupt();
        new CacheEnqueueTask(new CacheDispatcher(new SynchronousQueue<>()), request).run();
        assertTrue(Thread.interrupted());

        MoPubRequestQueue queue = new MoPubRequestQueue();
        MoPubRequestQueue.c_2 helper = new MoPubRequestQueue.c_2(queue);
        // The helper is registered in queue.l under the request first. After requeueing, l must be
        // empty and the request must appear exactly once in queue.requests.
        queue.l.put(request, helper);
        new RequestRequeueTask(helper, queue, request).run();
        assertTrue(queue.l.isEmpty());
        assertEquals(List.of(request), queue.requests);
    }

    @Test
    public void imageResponsesAreCachedAndDeliveredToWaitingEntries() {
        Map<String, Bitmap> cache = new HashMap<>();
        // The cache::put reference makes the test's map receive whatever the loader stores, so
        // entries can be read back by key.
        ImageLoader loader = new ImageLoader(cache::put);
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        ImageLoader.c_2 waiting = new ImageLoader.c_2();
        // A waiting entry for "u1" is put into loader.d before the response arrives. The response
        // must take it out of d, and e must then hold an entry whose b is the bitmap.
        loader.d.put("u1", waiting);
        new ImageResponseListener(loader, "u1").onResponse(bitmap);
        assertSame(bitmap, cache.get("u1"));
        assertSame(bitmap, loader.e.get("u1").b);
        assertFalse(loader.d.containsKey("u1"));

        VolleyError error = new VolleyError();
        // With no "u2" entry in d, the error listener must leave e untouched. Only once an entry
        // is registered does the error get recorded on it, and its b stays null.
        new ImageErrorListener(loader, "u2").onErrorResponse(error);
        assertFalse(loader.e.containsKey("u2"));
        ImageLoader.c_2 failing = new ImageLoader.c_2();
        loader.d.put("u2", failing);
        new ImageErrorListener(loader, "u2").onErrorResponse(error);
        assertSame(error, loader.e.get("u2").error);
        assertNull(failing.b);
    }

    static class Adapter implements MediationAdapter {
    }

    static class Event implements CustomEvent {
    }

    static class Extras implements NetworkExtras {
    }

    @Test
    public void searchAdRequestSettersChainIntoDs() {
        Bundle adapterExtras = new Bundle();
        Bundle eventExtras = new Bundle();
        Extras extras = new Extras();
        // Each setter returns the request, so the chain builds one object. Adapter and
        // custom-event extras are read back from bundles keyed by class name, and network extras
        // from a map keyed by their class.
        zzc request = new zzc().zzb(Adapter.class, adapterExtras).zza(extras).zzc(Event.class, eventExtras).zzd("query");
        assertSame(adapterExtras, request.a.b.getBundle(Adapter.class.getName()));
        assertSame(extras, request.a.c.get(Extras.class));
        assertSame(eventExtras, request.a.d.getBundle(Event.class.getName()));
        assertEquals("query", request.b);
    }
}
