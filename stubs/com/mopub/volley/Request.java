// Stand-in for the MoPub ad SDK's network request (an ad service, not rebuilt here).
package com.mopub.volley;

public class Request<T> {
}
