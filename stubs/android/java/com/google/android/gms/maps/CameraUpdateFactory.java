// Stand-in for the Google Maps CameraUpdateFactory (the real map renderer needs Google Play services
// on a device and cannot run here): builds the camera changes the app asks for.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    /** Width in dp of the whole world at zoom 0 (one 256 dp tile). */
    private static final double TILE_DP = 256.0;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((current, w, h, d) -> position, position.toString());
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate((current, w, h, d) -> new CameraPosition(target, current.zoom),
                "target " + target);
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate((current, w, h, d) -> new CameraPosition(target, zoom),
                "target " + target + ", zoom " + zoom);
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((current, w, h, d) -> new CameraPosition(current.target, zoom),
                "zoom " + zoom);
    }

    /**
     * Centres on the bounds and takes the largest zoom at which they fit in the map's view (its
     * laid-out size, or the screen's before layout) less the padding on each side.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int paddingPx) {
        return new CameraUpdate((current, w, h, density) -> {
            double pad = 2.0 * paddingPx / density;
            double usableW = Math.max(1.0, w - pad);
            double usableH = Math.max(1.0, h - pad);
            double lngFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
            double latFraction = (mercatorY(bounds.northeast.latitude)
                    - mercatorY(bounds.southwest.latitude)) / (2.0 * Math.PI);
            double zoomW = lngFraction > 0 ? log2(usableW / TILE_DP / lngFraction) : Double.MAX_VALUE;
            double zoomH = latFraction > 0 ? log2(usableH / TILE_DP / latFraction) : Double.MAX_VALUE;
            return new CameraPosition(bounds.getCenter(), (float) Math.min(zoomW, zoomH));
        }, bounds + ", padding " + paddingPx);
    }

    private static double mercatorY(double latitudeDegrees) {
        double lat = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitudeDegrees)));
        return Math.log(Math.tan(Math.PI / 4.0 + lat / 2.0));
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2.0);
    }
}
