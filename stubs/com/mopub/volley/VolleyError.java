// Stand-in for the MoPub ad SDK's network error (an ad service, not rebuilt here).
package com.mopub.volley;

public class VolleyError extends Exception {
}
