/*
 * Per-manufacturer lookup of two angle values and one spacing value. The key is the
 * Build.MANUFACTURER string captured at construction and, for LGE, the longer screen side in
 * pixels. All three methods share the same manufacturer checks, and the LGE branches of the two
 * angle methods use the same pixel bands. Manufacturers not listed get 56, 36 and -1.
 */
package hp.olaf.caitlyns;

import android.content.Context;
import android.os.Build;

public final class DeviceDimens {
    /**
     * Read once when the object is built and compared case-insensitively, so "lge" and "LGE" match
     * the same branch.
     */
    private String manufacturer;

    public DeviceDimens() {
        manufacturer = Build.MANUFACTURER;
    }

    /**
     * Uses the longer screen side so the result is the same in either orientation. For example, an
     * LGE device at 1080x1920 gives 59 here, 38 for the vertical angle and 45 for spacing.
     */
    protected final int getHorizontalAngleForDevice(Context context) {
        int lHorizontalAngle = 56;

        int lPixels = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);

        // LGE bands have inclusive upper bounds. A longer side above 2560, for example 2880,
        // matches no band and keeps the initial 56.
        if (manufacturer.equalsIgnoreCase("LGE")) {
            if (lPixels <= 800) {
                lHorizontalAngle = 58;
            } else if (lPixels <= 1280) {
                lHorizontalAngle = 62;
            } else if (lPixels <= 1920) {
                lHorizontalAngle = 59;
            } else if (lPixels <= 2560) {
                lHorizontalAngle = 65;
            }//if (lPixels <= 800)
        } else if (manufacturer.equalsIgnoreCase("motorola")) {
            lHorizontalAngle = 55;
        } else if (manufacturer.equalsIgnoreCase("Amazon")) {
            lHorizontalAngle = 60;
        } else {
            lHorizontalAngle = 56;
        }//if (manufacturer.equalsIgnoreCase("LGE"))

        return lHorizontalAngle;
    }

    /**
     * Same bands as the horizontal method. Above 2560 on LGE, or for a manufacturer not listed,
     * the initial 36 is kept.
     */
    protected final int getVerticalAngleForDevice(Context context) {
        int lVerticalAngle = 36;

        int lPixels = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);

        if (manufacturer.equalsIgnoreCase("LGE")) {
            if (lPixels <= 800) {
                lVerticalAngle = 37;
            } else if (lPixels <= 1280) {
                lVerticalAngle = 40;
            } else if (lPixels <= 1920) {
                lVerticalAngle = 38;
            } else if (lPixels <= 2560) {
                lVerticalAngle = 42;
            }//if (lPixels <= 800)
        } else if (manufacturer.equalsIgnoreCase("motorola")) {
            lVerticalAngle = 42;
        } else if (manufacturer.equalsIgnoreCase("Amazon")) {
            lVerticalAngle = 38;
        } else {
            lVerticalAngle = 36;
        }//if (manufacturer.equalsIgnoreCase("LGE"))

        return lVerticalAngle;
    }

    /**
     * Returns -1 for manufacturers not listed and for LGE screens above 2560, so callers must
     * handle a negative spacing.
     */
    protected final int getSpacingForDevice(Context context) {
        int lDeviceSpacing = -1;

        int lPixels = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);

        if (manufacturer.equalsIgnoreCase("LGE")) {
            // Any longer side up to 1280 gives 40. For example, both 800 and 1280 map here.
            if (lPixels <= 800 || lPixels <= 1280) {
                lDeviceSpacing = 40;
            } else if (lPixels <= 1920) {
                lDeviceSpacing = 45;
            } else if (lPixels <= 2560) {
                lDeviceSpacing = 48;
            }//if (lPixels <= 800)
        } else if (manufacturer.equalsIgnoreCase("motorola")) {
            lDeviceSpacing = 34;
        } else if (manufacturer.equalsIgnoreCase("Amazon")) {
            lDeviceSpacing = 89;
        } else {
            lDeviceSpacing = -1;
        }//if (manufacturer.equalsIgnoreCase("LGE"))

        return lDeviceSpacing;
    }
}
