/*
 * Map screen that locates the device and hands a position back, in one of two modes picked by the
 * "type" extra. In mode 3, the default, the found address fills the text view, and the header's
 * right button returns the location as JSON. In any other mode the text view is a screenshot
 * button. Its snapshot is saved as a JPEG and opened in MapGraffitiActivity, and the path that
 * screen returns becomes this activity's result. LocationUtils delivers the fix to
 * onSucceedCallback, which centers the map on it.
 */
package com.selrelio.ui.activitys.maplocation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.utils.FileUtil;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.LocationUtils;
import com.selrelio.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LocationSendActivity extends BaseActivity implements
		View.OnClickListener, BaiduMap.SnapshotReadyCallback, LocationUtils.LocationCallback {
	private MapView mapView;
	private TextView screenshotView;
	private String screenshotPath;
	/**
	 * Read by SendLocationClickListener; stays null until the first successful fix.
	 */
	BDLocation location;
	private int locationType;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the graffiti screen, and its "extras" path is
		// passed straight back to this activity's caller.
		if (RESULT_OK == resultCode) {
			// Only request 1, the graffiti screen, is handled; other codes and any non-OK result
			// are ignored and the activity stays open.
			switch (requestCode) {
			case 1:
				Intent intent = new Intent();
				intent.putExtra("extras", data.getStringExtra("extras"));
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.screenshot:
			// The snapshot is asynchronous and arrives in onSnapshotReady.
			mapView.getMap().snapshot(this);
			showToastResId(R.string.intercepting_screen_images);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_location_send);

		mapView = (MapView) findViewById(R.id.bmapview);
		screenshotView = (TextView) findViewById(R.id.screenshot);
		screenshotView.setOnClickListener(this);
		mapView.getMap().setMyLocationEnabled(true);
		mapView.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// A missing "type" extra gives 3, the send-location mode.
		locationType = getIntent().getIntExtra("type", 3);
		if (locationType == 3) {
			screenshotView.setVisibility(View.GONE);
			setTitle(R.string.function_location);
			setHeaderRightListener(new SendLocationClickListener(this));
		} else {
			screenshotView.setVisibility(View.VISIBLE);
			hideHeaderBackButton();
			setTitle(R.string.designated_position);
		}
		// Results come back through onSucceedCallback or onErrorCallback on this activity.
		new LocationUtils().startLocation(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onErrorCallback(int error) {
		Toast.makeText(this, "定位失败", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onSnapshotReady(Bitmap bitmap) {
		if (Utils.isExitsSdcard()) {
			// The cache directory is named by the current user's ID, so a user must already be set
			// on JHDDataManager.
			File fileDir = new File(
					FileUtil.getUserImageCacheDir(String.valueOf(JHDDataManager.getInstance().getUser().userID)));
			fileDir.mkdirs();
			// Uses the current time in milliseconds as the file name, so each snapshot gets a new
			// file.
			screenshotPath = FileUtil.getUserCaptureCacheFilePath(
					String.valueOf(JHDDataManager.getInstance().getUser().userID),
					String.valueOf(System.currentTimeMillis()));
			File file = new File(screenshotPath);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				// The graffiti screen below is still opened if compress returns false.
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
					out.flush();
					out.close();
				}
				showToast(String.format(getString(R.string.screenshot_success), screenshotPath));
				Intent graffitiIntent = new Intent(this, MapGraffitiActivity.class);
				graffitiIntent.putExtra("extras", screenshotPath);
				// Request code 1 is the one onActivityResult matches.
				startActivityForResult(graffitiIntent, 1);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs whenever the file was opened, so the bitmap is recycled after success and
				// after an IOException alike.
				if (out != null) {
					try {
						out.flush();
						out.close();
						if (bitmap != null)
							bitmap.recycle();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			showToastResId(R.string.sd_card_does_not_exist);
		}
	}

	@Override
	public void onSucceedCallback(BDLocation result) {
		// Ignores fixes that arrive after the activity started finishing or before the map view
		// exists.
		if (isFinishing()||result==null||mapView==null) {
			return;
		}
		this.location = result;
		if (locationType == 3) {
			// In mode 3 the screenshot view becomes a plain address label, so its click listener
			// is removed.
			screenshotView.setOnClickListener(null);
			screenshotView.setVisibility(View.VISIBLE);
			screenshotView.setText(result.getAddrStr());
			screenshotView.setGravity(Gravity.LEFT);
		}
        LatLng ll = new LatLng(location.getLatitude(),
        		location.getLongitude());
        // Accuracy is taken from the fix's radius, so the map can draw the uncertainty around the
        // position.
        MyLocationData locData = new MyLocationData.Builder()
        .accuracy(location.getRadius())
                .direction(location.getDirection()).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mapView.getMap().setMyLocationData(locData);
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
		.newLatLngZoom(ll, 18.0F);
		mapView.getMap().animateMapStatus(mMapStatusUpdate);
	}
}
