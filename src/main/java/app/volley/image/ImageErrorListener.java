/*
 * Error listener for an image request keyed by its URL. It removes the entry for that key from the
 * loader's d. If there was one, it sets the error on it and hands key and entry to the loader's a.
 * A null result reports nothing.
 */
package app.volley.image;

import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.ImageLoader;

public class ImageErrorListener implements Response.ErrorListener {
    public final ImageLoader loader;
    public final String key;

    public ImageErrorListener(ImageLoader imageLoader, String requestUrl) {
        this.loader = imageLoader;
        this.key = requestUrl;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ImageLoader.c_2 request = loader.d.remove(key);
        if (request != null) {
            request.setError(error);
            loader.a(key, request);
        }
    }
}
