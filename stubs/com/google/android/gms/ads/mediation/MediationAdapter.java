// Stand-in for the GMS ad SDK's mediation adapter type (an ad service, not rebuilt here).
package com.google.android.gms.ads.mediation;

public interface MediationAdapter {
}
