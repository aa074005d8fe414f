// Stand-in for the MoPub ad SDK's image loader (an ad service, not rebuilt here): it keeps its
// bitmap cache, the entries waiting for an image, and those delivered.
package com.mopub.volley.toolbox;

import android.graphics.Bitmap;

import com.mopub.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
    public final ImageCache c_4;
    /** Entries waiting for their image, by URL. */
    public final Map<String, c_2> d = new HashMap<>();
    /** Entries delivered, by URL. */
    public final Map<String, c_2> e = new HashMap<>();

    public ImageLoader(ImageCache cache) {
        c_4 = cache;
    }

    /** Delivers an entry: its bitmap or its error is ready for its callers. */
    public void a(String key, c_2 request) {
        e.put(key, request);
    }

    public interface ImageCache {
        void putBitmap(String url, Bitmap bitmap);
    }

    /** An entry waiting for one image. */
    public static class c_2 {
        public Bitmap b;
        public VolleyError error;

        public void setError(VolleyError error) {
            this.error = error;
        }
    }
}
