// Stand-in for the Google Maps GoogleMap (the real map renderer needs Google Play services on a
// device and cannot run here): draws nothing, but keeps markers, circles, camera and listeners so a
// test can read them back and deliver taps (clickMarker, clickMap) as the real map would.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final MapFragment fragment;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;

    GoogleMap(MapFragment fragment) {
        this.fragment = fragment;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public void moveCamera(CameraUpdate update) {
        float[] size = fragment.viewportDp();
        CameraPosition next = update.apply(cameraPosition, size[0], size[1], size[2]);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        cameraPosition = new CameraPosition(next.target, zoom);
    }

    /** No animation here: the camera is moved at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    // ---- stand-in only: for tests ----

    /** The markers now on the map (removed ones left out), in the order they were added. */
    public List<Marker> getMarkers() {
        prune();
        return Collections.unmodifiableList(new ArrayList<Marker>(markers));
    }

    /** The circles now on the map (removed ones left out), in the order they were added. */
    public List<Circle> getCircles() {
        prune();
        return Collections.unmodifiableList(new ArrayList<Circle>(circles));
    }

    /**
     * A tap on a marker, as the real map delivers it: the registered OnMarkerClickListener is
     * called; when there is none or it returns false, the default happens (the camera centres on
     * the marker and its info window opens).
     *
     * @return what the listener returned (false without a listener)
     * @throws IllegalArgumentException when the marker is not on this map (never added or removed)
     */
    public boolean clickMarker(Marker marker) {
        prune();
        if (!markers.contains(marker)) {
            throw new IllegalArgumentException("marker is not on this map: " + marker);
        }
        boolean consumed = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
        if (!consumed) {
            for (Marker other : markers) {
                if (other != marker) {
                    other.hideInfoWindow();
                }
            }
            animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            marker.showInfoWindow();
        }
        return consumed;
    }

    /**
     * A tap on the map away from any marker, as the real map delivers it: an open info window
     * closes and the registered OnMapClickListener, if any, gets the point.
     */
    public void clickMap(LatLng point) {
        prune();
        for (Marker marker : markers) {
            marker.hideInfoWindow();
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }

    private void prune() {
        for (int i = markers.size() - 1; i >= 0; i--) {
            if (markers.get(i).isRemoved()) {
                markers.remove(i);
            }
        }
        for (int i = circles.size() - 1; i >= 0; i--) {
            if (circles.get(i).isRemoved()) {
                circles.remove(i);
            }
        }
    }
}
