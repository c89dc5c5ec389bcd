// Stand-in for a Play services internal class (an ad service is not rebuilt here): the app only
// fetches the instance and calls its start method, which does nothing here.
package com.google.android.gms.internal;

import android.content.Context;

public final class zzatp {
    private static zzatp instance;

    public static synchronized zzatp zzbu(Context context) {
        if (instance == null) instance = new zzatp();
        return instance;
    }

    public void zzLx$4d3fc4f0$483e282() {}
}
