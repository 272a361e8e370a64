/*
 * Wraps map operations on a MapFragment, and every change goes through getMapAsync, so it runs in
 * a callback once the map is ready rather than at call time. Static helpers move the camera to a
 * point, around markers or to a fixed coordinate, and switch gestures on or off. The instance
 * keeps the user's position marker and accuracy circle, so each new position replaces the previous
 * one. MarkerManager owns a second set of markers built from Marcador items, frames the camera
 * around them and maps clicks back to the item behind each marker; setManager must be called for
 * those clicks to reach it.
 */
package br.com.welnera.bo;

import android.graphics.Color;
import android.location.Location;

import br.com.welnera.R;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EBean;

@EBean
public class MapBO {

	/**
	 * Zoom used when framing a single point, both by zoomIn and by zoomMarkers with one marker.
	 */
	private static final float MAX_ZOOM = 15;
	private Circle meCircle;
	/**
	 * Null until the first setMeMarker callback adds a marker; each later call removes it and
	 * replaces it.
	 */
	private Marker meMarker = null;

	private List<Marker> marcadores = new ArrayList<Marker>();

	/**
	 * The marker is added asynchronously, so right after setMeMarker this can still return the
	 * old, already removed marker, or null.
	 */
	public Marker getMeMarker() {
		return this.meMarker;
	}

	public List<Marker> getMarcadores() {
		return this.marcadores;
	}

	/**
	 * Turns every gesture on or off together.
	 */
	public static void setEnableMapView(final MapFragment mapFragment, final boolean enable){
		mapFragment.getMapAsync(new OnMapReadyCallback() {

			@Override
			public void onMapReady(GoogleMap googleMap) {
				googleMap.getUiSettings().setAllGesturesEnabled(enable);	
			}
		});	
	}

	public static void zoomIn(final MapFragment mapFragment, double latitude, double longitude){
		
		final LatLng latLng = new LatLng(latitude, longitude);

		mapFragment.getMapAsync(new OnMapReadyCallback() {

			@Override
			public void onMapReady(GoogleMap googleMap) {
				// Moves the camera at once, with no animation; tilt and bearing are not carried
				// over from the current view.
				CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(latLng)
					.zoom(MAX_ZOOM)
					.build();

				CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);

				googleMap.moveCamera(cameraUpdate);
			}
		});
	}

	public static void zoomMarkers(final MapFragment mapFragment, Marker... markers) {

		// Returns without moving when nothing is passed or the first marker is null; later nulls
		// are only skipped in the loop, so the bounds always get at least one point.
		if(markers == null || markers.length == 0 || markers[0] == null) {
			return;
		}

		CameraUpdate cameraUpdateTmp = null;

		// One marker has no area to fit, so it is centred at MAX_ZOOM instead.
		if(markers.length == 1) {
			cameraUpdateTmp = CameraUpdateFactory.newLatLngZoom(markers[0].getPosition(), MAX_ZOOM);
		}
		else {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();

			for(Marker marker : markers) {
				if(marker != null) {
					builder.include(marker.getPosition());
				}
			}

			LatLngBounds bounds = builder.build();

			// Fits all positions with 5 pixels of padding, so two markers end up near opposite
			// edges of the view.
			cameraUpdateTmp = CameraUpdateFactory.newLatLngBounds(bounds, 5);
		}

		// The update is computed on the caller's thread and copied to a final variable so the
		// callback can use it.
		final CameraUpdate cameraUpdate = cameraUpdateTmp;

		mapFragment.getMapAsync(new OnMapReadyCallback() {

			@Override
			public void onMapReady(GoogleMap googleMap) {
				googleMap.moveCamera(cameraUpdate);
			}
		});
	}

	public void setMeMarker(MapFragment mapFragment, final Location location) {
		// getAccuracy returns a primitive float that is boxed here, so this path never passes null
		// and always draws the circle.
		setMeMarker(mapFragment, location.getLatitude(), location.getLongitude(), location.getAccuracy());
	}

	public void setMeMarker(final MapFragment mapFragment, final double latitude, final double longitude, final Float precisao) {

		// Old overlays are removed at once, but the new ones are added only when the map callback
		// runs.
		if(this.meMarker != null) {
			this.meMarker.remove();
			// the circle only exists when an accuracy was given
			if(this.meCircle != null) {
				this.meCircle.remove();
			}
		}

		mapFragment.getMapAsync(new OnMapReadyCallback() {

			@Override
			public void onMapReady(GoogleMap googleMap) {
				LatLng latLng = new LatLng(latitude, longitude);

				MapBO.this.meMarker = googleMap.addMarker(new MarkerOptions()
						.position(latLng)
						.draggable(false)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_localizacao_usuario)));


				if(precisao != null) {
					CircleOptions co = new CircleOptions();
					co.center(latLng);
					// The radius is in metres, so an accuracy of 30 draws a circle 30 metres
					// around the point.
					co.radius(precisao);
					// One colour serves as both fill and outline.
					int cor = Color.parseColor("#551C5A8E");
					co.fillColor(cor);
					co.strokeColor(cor);
					co.strokeWidth(4);
					MapBO.this.meCircle = googleMap.addCircle(co);
				}
				
				// Takes the single-marker branch, centring on the new marker at MAX_ZOOM.
				zoomMarkers(mapFragment, MapBO.this.meMarker);
			}
		});
	}

	public static void centralizarNoBrasil(MapFragment mapFragment) {
		final LatLng latLng = new LatLng(-10.268458,-48.394668);

		mapFragment.getMapAsync(new OnMapReadyCallback() {

			@Override
			public void onMapReady(GoogleMap googleMap) {
				// Only the target is set, so zoom, tilt and bearing are not kept from the current
				// view.
				CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(latLng).build();
				CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
				googleMap.moveCamera(cameraUpdate);
			}
		});
	}

	/**
	 * Registers one manager for both marker and map clicks; without this call its handlers are
	 * never invoked.
	 */
	public static void setManager(MapFragment mapFragment, final MarkerManager manager) {
		mapFragment.getMapAsync(new OnMapReadyCallback() {

			@Override
			public void onMapReady(GoogleMap googleMap) {
				googleMap.setOnMarkerClickListener(manager);
				googleMap.setOnMapClickListener(manager);
			}
		});
	}

	public static abstract class MarkerManager<T extends Marcador> 
		implements GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {

		/**
		 * Set only inside the setMarkers callback, and then passed to onMarkerClicked.
		 */
		private GoogleMap googleMap;
		/**
		 * Keys are the markers added to the map, so a click can be traced back to its item.
		 */
		private Map<Marker, T> mapMarcadores = new HashMap<Marker, T>();

		public void setMarkers(MapFragment mapFragment, final List<T> list, final float corMarcador) {
			
			// Earlier markers are removed and forgotten before the new ones are added in the
			// callback; a null list only clears them.
			if(mapMarcadores != null) {
				for(Marker m : mapMarcadores.keySet()) {
					m.remove();
				}
			}
			
			mapMarcadores.clear();
			
			if(list != null) {
				mapFragment.getMapAsync(new OnMapReadyCallback() {

					@Override
					public void onMapReady(GoogleMap googleMap) {
						
						MarkerManager.this.googleMap = googleMap;
						
						LatLngBounds.Builder builder = new LatLngBounds.Builder();
						
						
						MarkerOptions markerOption;
						
						for(T obj : list){	
							BitmapDescriptor bd;
							// An item with no icon resource gets the library's default pin with
							// hue 240.
							if(obj.getIconeRes() == null){
								bd = BitmapDescriptorFactory.defaultMarker(240f);
							}else{
								bd = BitmapDescriptorFactory.fromResource(obj.getIconeRes());
							}
							
							LatLng latLng = new LatLng(obj.getLatitude(), obj.getLongitude());
							
							markerOption = new MarkerOptions()
									.position(latLng)
									.draggable(false)
									.icon(bd);
							
							Marker marker = googleMap.addMarker(markerOption);

							mapMarcadores.put(marker, obj);

							builder.include(marker.getPosition());
						}
						
						// Bounds are built only when at least one marker was added, because the
						// builder needs a point.
						if (!mapMarcadores.isEmpty()){
							
							LatLngBounds bounds = builder.build();
							
								int padding = 80;
								CameraUpdate cu;
							// If fitting the bounds fails, the camera only zooms to level 12 and
							// keeps its current centre.
							try{
								cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
								
								googleMap.moveCamera(cu);
							
							}catch(Exception e){
								cu = CameraUpdateFactory.zoomTo(12f);
								googleMap.moveCamera(cu);
							}
						}
					}
				});
			}	
		}

		@Override
		public boolean onMarkerClick(Marker marker) {

			T obj = mapMarcadores.get(marker);
			
			// Markers this manager did not create, such as the user's marker, return false so the
			// map's default click handling still runs.
			return obj == null ? false : onMarkerClicked(marker, obj, this.googleMap);
		}
		
		@Override
		public void onMapClick(LatLng latLng) {
			onMapClicked(latLng);
		}

		public abstract boolean onMarkerClicked(Marker marker, T obj, GoogleMap googleMap);
		
		public abstract void onMapClicked(LatLng latLng);
	}

	/**
	 * An item the manager can place: a position and an optional drawable resource id, where null
	 * means the default pin.
	 */
	public interface Marcador {
		double getLatitude();
		double getLongitude();
		Integer getIconeRes();
	}
}
