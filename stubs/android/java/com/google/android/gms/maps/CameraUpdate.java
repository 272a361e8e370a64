// Stand-in for the Google Maps CameraUpdate (the real map renderer needs Google Play services on a
// device and cannot run here): a change of camera, applied by GoogleMap.moveCamera/animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    /** Computes the new camera from the current one and the map's size in dp. */
    interface Change {
        CameraPosition apply(CameraPosition current, float widthDp, float heightDp, float density);
    }

    private final Change change;
    private final String description;

    CameraUpdate(Change change, String description) {
        this.change = change;
        this.description = description;
    }

    CameraPosition apply(CameraPosition current, float widthDp, float heightDp, float density) {
        return change.apply(current, widthDp, heightDp, density);
    }

    @Override
    public String toString() {
        return "CameraUpdate{" + description + "}";
    }
}
