// Stand-in for Google's ad SDK (an ad service is not rebuilt here): the ad events the app listens to.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdOpened() {}
}
