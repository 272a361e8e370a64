// Stand-in for the Google Maps MapFragment (the real map renderer needs Google Play services on a
// device and cannot run here): shows a plain light view and hands its stand-in GoogleMap to
// getMapAsync callbacks on the main looper once the view exists, in the order they were asked.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation") // the app's layouts name this android.app.Fragment
public class MapFragment extends Fragment {

    private static final int MAP_BACKGROUND = 0xFFE8E6E1;

    private final GoogleMap map = new GoogleMap(this);
    private final List<OnMapReadyCallback> waiting = new ArrayList<OnMapReadyCallback>();
    private Handler mainHandler;
    private boolean viewReady;

    public MapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(MAP_BACKGROUND);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        for (OnMapReadyCallback callback : waiting) {
            deliver(callback);
        }
        waiting.clear();
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        super.onDestroyView();
    }

    /** Must be called on the main thread; the callback runs later on the main looper. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback");
        }
        if (viewReady) {
            deliver(callback);
        } else {
            waiting.add(callback);
        }
    }

    /** Stand-in only: the map this fragment hands to getMapAsync, for tests to read back. */
    public GoogleMap getGoogleMap() {
        return map;
    }

    private void deliver(final OnMapReadyCallback callback) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(() -> callback.onMapReady(map));
    }

    /** The view's size in dp (the screen's before layout) and the density: {width, height, density}. */
    float[] viewportDp() {
        View view = getView();
        DisplayMetrics metrics = view != null ? view.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        float density = metrics.density > 0 ? metrics.density : 1f;
        int w = view != null && view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int h = view != null && view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        return new float[] {Math.max(1, w) / density, Math.max(1, h) / density, density};
    }
}
