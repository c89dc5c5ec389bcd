/*
 * AdListener that hands the shared SmartDistance to its static postDelayedTask method each time an
 * ad is opened.
 */
package hp.olaf.caitlyns;

import com.google.android.gms.ads.AdListener;

final class AdOpenedListener extends AdListener {
    private SmartDistance smartDistance;

    AdOpenedListener(SmartDistance smartDistance) {
        this.smartDistance = smartDistance;
    }

    @Override
    public final void onAdOpened() {
        SmartDistance.postDelayedTask(smartDistance);
    }
}
