// Stand-in for the Google Maps UiSettings (the real map renderer needs Google Play services on a
// device and cannot run here): only remembers whether the user's gestures are enabled.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean gesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        this.gesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return gesturesEnabled;
    }

    public boolean isZoomGesturesEnabled() {
        return gesturesEnabled;
    }
}
