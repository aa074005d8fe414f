/*
 * Fluent builder in which each method records its argument and returns the same instance, so calls
 * can be chained. Mediation adapter bundles are stored under the adapter's fully qualified class
 * name, network extras and custom event bundles are passed to a, and zzd keeps a plain string in
 * b.
 */
package com.google.android.gms.ads.search;

import android.os.Bundle;

import c.b.a.a.e.a.ds;

import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

public final class zzc {
    public final ds a;
    public String b;

    public zzc() {
        a = new ds();
    }

    public final zzc zzb(Class<? extends MediationAdapter> cls, Bundle bundle) {
        a.b.putBundle(cls.getName(), bundle);
        return this;
    }

    public final zzc zza(NetworkExtras networkExtras) {
        a.a(networkExtras);
        return this;
    }

    public final zzc zzc(Class<? extends CustomEvent> cls, Bundle bundle) {
        a.b(cls, bundle);
        return this;
    }

    public final zzc zzd(String str) {
        b = str;
        return this;
    }
}
