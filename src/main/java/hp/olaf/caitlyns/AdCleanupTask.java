/*
 * Runnable that tears down the banner ad. It destroys the ad view, passes the activity to
 * SmartDistance.releaseAdResources, then reduces the distance view's bottom inset. Each step is
 * skipped when its view is null.
 */
package hp.olaf.caitlyns;

final class AdCleanupTask implements Runnable {
    private SmartDistance smartDistance;

    AdCleanupTask(SmartDistance smartDistance) {
        this.smartDistance = smartDistance;
    }

    @Override
    public final void run() {
        if (smartDistance.adView != null) {
            smartDistance.adView.destroy();

            SmartDistance.releaseAdResources(smartDistance);
        }

        if (smartDistance.distanceView != null) {
            smartDistance.distanceView.reduceBottomInset();
        }
    }
}
