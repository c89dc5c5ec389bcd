// Stand-in for a Play services internal class (an ad service is not rebuilt here): a null check.
package com.google.android.gms.common.internal;

public final class zzac {
    public static <T> T zzw(T reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }
}
