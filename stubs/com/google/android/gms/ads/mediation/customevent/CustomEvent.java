// Stand-in for the GMS ad SDK's custom event type (an ad service, not rebuilt here).
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEvent {
}
