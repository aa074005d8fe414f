/*
 * Success listener for an image request keyed by its URL. It stores the bitmap in the loader's c_4
 * first. It then removes the key's entry from d and, if found, sets that entry's b to the bitmap
 * and passes key and entry to a.
 */
package app.volley.image;

import android.graphics.Bitmap;

import com.mopub.volley.Response;
import com.mopub.volley.toolbox.ImageLoader;

public class ImageResponseListener implements Response.Listener<Bitmap> {
    public final ImageLoader loader;
    public final String key;

    public ImageResponseListener(ImageLoader imageLoader, String requestUrl) {
        this.loader = imageLoader;
        this.key = requestUrl;
    }

    @Override
    public void onResponse(Bitmap response) {
        loader.c_4.putBitmap(key, response);
        ImageLoader.c_2 request = loader.d.remove(key);
        if (request != null) {
            request.b = response;
            loader.a(key, request);
        }
    }
}
