// Stand-in for the Baidu map SDK's BaiduMap: keeps what is set on it; snapshot hands back a bitmap of the MapView.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}

	private final MapView view;
	private boolean myLocationEnabled;
	private int mapType = MAP_TYPE_NORMAL;
	private MyLocationData locationData;
	private MapStatusUpdate mapStatus;
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = update;
	}

	public void addOverlay(OverlayOptions options) {
		// The overlay is only stored and nothing is drawn; the SDK's addOverlay draws it and
		// returns an Overlay.
		overlays.add(options);
	}

	/** Draws the MapView into a bitmap and hands it to the callback on the main looper. */
	public void snapshot(final SnapshotReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
						Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(bitmap));
				callback.onSnapshotReady(bitmap);
			}
		});
	}
}
