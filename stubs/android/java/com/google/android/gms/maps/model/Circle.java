// Stand-in for the Google Maps Circle (the real map renderer needs Google Play services on a device
// and cannot run here): a circle kept by the stand-in GoogleMap until remove() is called.
package com.google.android.gms.maps.model;

public final class Circle {

    private final LatLng center;
    private final double radius;
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;
    private boolean removed;

    /** Made by GoogleMap.addCircle. */
    public Circle(CircleOptions options) {
        if (options.getCenter() == null) {
            throw new IllegalArgumentException("no center set");
        }
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.fillColor = options.getFillColor();
        this.strokeColor = options.getStrokeColor();
        this.strokeWidth = options.getStrokeWidth();
    }

    public void remove() {
        removed = true;
    }

    public LatLng getCenter() {
        return center;
    }

    /** In metres. */
    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /** Stand-in only: true once remove() has been called; the map then no longer lists it. */
    public boolean isRemoved() {
        return removed;
    }

    @Override
    public String toString() {
        return "Circle{" + center + ", radius=" + radius + (removed ? ", removed" : "") + "}";
    }
}
