package com.samsung.android.sdk;

import android.os.Build;

/**
 * Stand-in for the Samsung SDK's com.samsung.android.sdk.SsdkVendorCheck. The brand and maker are
 * read at each call, so a change of the platform's values (e.g. Robolectric's ShadowBuild) counts.
 */
public final class SsdkVendorCheck {
    private SsdkVendorCheck() {
    }

    public static boolean isSamsungDevice() {
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        if (brand == null || manufacturer == null) {
            return false;
        }
        return brand.equalsIgnoreCase("Samsung") || manufacturer.equalsIgnoreCase("Samsung");
    }
}
