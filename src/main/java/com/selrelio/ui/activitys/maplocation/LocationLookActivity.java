/*
 * Read-only map screen for one given point. start() packs latitude, longitude and address strings
 * into an Intent. onCreate parses the two coordinates, places a marker there and animates the
 * camera to zoom 18. onResume, onPause and onDestroy forward to the MapView's own lifecycle calls.
 */
package com.selrelio.ui.activitys.maplocation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;

public class LocationLookActivity extends BaseActivity {
	private MapView mapView;
	
	/**
	 * Coordinates travel as strings and are parsed in onCreate, so they must be decimal text such
	 * as "39.915".
	 */
	public static void start(Context context,String latitude,String longitude,String address) {
        
        Intent intent = new Intent(context, LocationLookActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("location_address", address);
        context.startActivity(intent);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK must be initialized before inflating a layout that contains a MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_location_look);
		hideHeaderBackButton();
		setTitle(R.string.designated_position);
		
		mapView = (MapView) findViewById(R.id.bmapview);
		BaiduMap map = mapView.getMap();
		// Throws NullPointerException if the extra is absent and NumberFormatException if it is
		// not numeric, so callers should go through start().
		double ltu = Double.parseDouble(getIntent().getStringExtra("latitude"));
		double lgu = Double.parseDouble(getIntent().getStringExtra("longitude"));
		LatLng ptCenter = new LatLng((ltu), (lgu));
		BitmapDescriptor bitmap = BitmapDescriptorFactory
			    .fromResource(R.drawable.location_arrows);
		OverlayOptions option = new MarkerOptions()
		    .position(ptCenter)
		    .icon(bitmap);
		map.addOverlay(option);
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
		.newLatLngZoom(ptCenter, 18.0F);
		
		map.animateMapStatus(mMapStatusUpdate);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		// The map view is torn down before the activity's own onDestroy runs.
		mapView.onDestroy();
		super.onDestroy();
	}
}
