// Stand-in for the Google Maps BitmapDescriptorFactory (the real map renderer needs Google Play
// services on a device and cannot run here): makes descriptors that keep the resource id or hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        if (resourceId == 0) {
            throw new IllegalArgumentException("resource id 0");
        }
        return new BitmapDescriptor(resourceId, Float.NaN);
    }

    /** @param hue a colour hue in [0, 360) */
    public static BitmapDescriptor defaultMarker(float hue) {
        if (hue < 0f || hue >= 360f) {
            throw new IllegalArgumentException("hue must be in [0, 360): " + hue);
        }
        return new BitmapDescriptor(0, hue);
    }
}
