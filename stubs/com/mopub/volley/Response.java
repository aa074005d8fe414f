// Stand-in for the MoPub ad SDK's network response listeners (an ad service, not rebuilt here).
package com.mopub.volley;

public class Response<T> {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
