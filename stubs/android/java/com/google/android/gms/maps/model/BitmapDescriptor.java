// Stand-in for the Google Maps BitmapDescriptor (the real map renderer needs Google Play services on
// a device and cannot run here): it only remembers which pin image was asked for, so a test can tell
// which icon a marker got.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;
    private final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /** Stand-in only: the drawable id given to fromResource, or 0 for a default marker. */
    public int getResourceId() {
        return resourceId;
    }

    /** Stand-in only: the hue given to defaultMarker, or NaN for a resource image. */
    public float getHue() {
        return hue;
    }

    /** Stand-in only: true for a descriptor made by defaultMarker. */
    public boolean isDefaultMarker() {
        return resourceId == 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BitmapDescriptor && resourceId == ((BitmapDescriptor) o).resourceId
                && Float.compare(hue, ((BitmapDescriptor) o).hue) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * resourceId + Float.hashCode(hue);
    }

    @Override
    public String toString() {
        return isDefaultMarker() ? "BitmapDescriptor{defaultMarker hue=" + hue + "}"
                : "BitmapDescriptor{resource=0x" + Integer.toHexString(resourceId) + "}";
    }
}
