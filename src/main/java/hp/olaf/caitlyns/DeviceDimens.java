package hp.olaf.caitlyns;

import android.content.Context;
import android.os.Build;

public final class DeviceDimens {
    private String manufacturer;

    public DeviceDimens() {
        // The manufacturer is read once; the getters compare it case-insensitively.
        manufacturer = Build.MANUFACTURER;
    }

    /**
     * Uses the longer screen side so the result is the same in either orientation. For example, an
     * LGE device at 1080x1920 gives 59 here, 38 for width and 45 for spacing.
     */
    protected final int getHeightForDevice(Context context) {
        int lDeviceHeight = 56;

        int lPixels = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);

        // LGE screens longer than 2560 px match no band and keep the default 56.
        if (manufacturer.equalsIgnoreCase("LGE")) {
            if (lPixels <= 800) {
                lDeviceHeight = 58;
            } else if (lPixels <= 1280) {
                lDeviceHeight = 62;
            } else if (lPixels <= 1920) {
                lDeviceHeight = 59;
            } else if (lPixels <= 2560) {
                lDeviceHeight = 65;
            }//if (lPixels <= 800)
        } else if (manufacturer.equalsIgnoreCase("motorola")) {
            lDeviceHeight = 55;
        } else if (manufacturer.equalsIgnoreCase("Amazon")) {
            lDeviceHeight = 60;
        } else {
            lDeviceHeight = 56;
        }//if (manufacturer.equalsIgnoreCase("LGE"))

        return lDeviceHeight;
    }

    protected final int getWidthForDevice(Context context) {
        int lDeviceWidth = 36;

        int lPixels = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);

        // LGE screens longer than 2560 px keep the default 36.
        if (manufacturer.equalsIgnoreCase("LGE")) {
            if (lPixels <= 800) {
                lDeviceWidth = 37;
            } else if (lPixels <= 1280) {
                lDeviceWidth = 40;
            } else if (lPixels <= 1920) {
                lDeviceWidth = 38;
            } else if (lPixels <= 2560) {
                lDeviceWidth = 42;
            }//if (lPixels <= 800)
        } else if (manufacturer.equalsIgnoreCase("motorola")) {
            lDeviceWidth = 42;
        } else if (manufacturer.equalsIgnoreCase("Amazon")) {
            lDeviceWidth = 38;
        } else {
            lDeviceWidth = 36;
        }//if (manufacturer.equalsIgnoreCase("LGE"))

        return lDeviceWidth;
    }

    protected final int getSpacingForDevice(Context context) {
        // -1 is returned for manufacturers not listed, and for LGE screens longer than 2560 px.
        int lDeviceSpacing = -1;

        int lPixels = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);

        if (manufacturer.equalsIgnoreCase("LGE")) {
            // Every LGE screen up to 1280 px, including those up to 800, gets 40.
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
