// Part of the map SDK's stand-in (see MapView): the map's content. It keeps the overlays the code
// adds (markers show in the view, dots and lines are kept only) and the listeners it sets; the
// map's status and the device's position layer have nothing to draw here.
package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	private final MapView view;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private OnMarkerClickListener markerClickListener;
	private OnMapLoadedCallback loadedCallback;
	private View infoWindow;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
	}

	public void animateMapStatus(MapStatusUpdate update) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlays.add(overlay);
		if (overlay instanceof Marker) {
			final Marker marker = (Marker) overlay;
			View icon = marker.icon.view;
			if (icon == null) {
				icon = new ImageView(view.getContext());
				((ImageView) icon).setImageResource(marker.icon.resource);
			}
			detach(icon);
			icon.setTag(marker);
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (markerClickListener != null) {
						markerClickListener.onMarkerClick(marker);
					}
				}
			});
			view.content.addView(icon);
		}
		return overlay;
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		overlays.clear();
		view.content.removeAllViews();
		infoWindow = null;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
	}

	void loaded() {
		if (loadedCallback != null) {
			loadedCallback.onMapLoaded();
		}
	}

	public void showInfoWindow(final InfoWindow window) {
		hideInfoWindow();
		infoWindow = window.icon.view;
		detach(infoWindow);
		infoWindow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (window.listener != null) {
					window.listener.onInfoWindowClick();
				}
			}
		});
		view.content.addView(infoWindow);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			view.content.removeView(infoWindow);
			infoWindow = null;
		}
	}

	private static void detach(View v) {
		if (v.getParent() != null) {
			((ViewGroup) v.getParent()).removeView(v);
		}
	}
}
