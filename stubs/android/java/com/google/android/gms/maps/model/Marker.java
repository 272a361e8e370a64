// Stand-in for the Google Maps Marker (the real map renderer needs Google Play services on a device
// and cannot run here): a pin kept by the stand-in GoogleMap until remove() is called.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final boolean draggable;
    private final BitmapDescriptor icon;
    private boolean infoWindowShown;
    private boolean removed;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position set");
        }
        this.position = options.getPosition();
        this.draggable = options.isDraggable();
        // a marker without an icon shows the default (red) pin
        this.icon = options.getIcon() != null ? options.getIcon()
                : BitmapDescriptorFactory.defaultMarker(0f);
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        removed = true;
        infoWindowShown = false;
    }

    public void showInfoWindow() {
        if (!removed) {
            infoWindowShown = true;
        }
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public boolean isDraggable() {
        return draggable;
    }

    /** Stand-in only: the icon the marker was given (its resource id tells which pin). */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Stand-in only: true once remove() has been called; the map then no longer lists it. */
    public boolean isRemoved() {
        return removed;
    }

    @Override
    public String toString() {
        return "Marker{" + position + ", " + icon + (removed ? ", removed" : "") + "}";
    }
}
