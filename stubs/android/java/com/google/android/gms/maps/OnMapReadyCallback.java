// Stand-in for the Google Maps OnMapReadyCallback (the real map renderer needs Google Play services
// on a device and cannot run here): receives the map from MapFragment.getMapAsync.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
