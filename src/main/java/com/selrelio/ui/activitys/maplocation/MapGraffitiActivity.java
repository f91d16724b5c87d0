/*
 * Drawing screen over an image. onCreate loads the path from the "extras" extra into a
 * GraffitiView and finishes at once if the path is empty. The redraw button calls the view's
 * save(). Send returns a path to the caller as "extras": the original path when isSaved() is true,
 * otherwise the view's bitmap written as a new JPEG in the user's capture cache.
 */
package com.selrelio.ui.activitys.maplocation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.GraffitiView;
import com.selrelio.utils.FileUtil;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MapGraffitiActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout container;
	private GraffitiView graffitiView;
	private String imagePath;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.redraw:
			if (graffitiView != null) {
				graffitiView.save();
			}
			break;
		case R.id.send:
			if (graffitiView != null) {
				// When the view reports unsaved drawing, its bitmap is written to a new file;
				// otherwise the incoming path is returned unchanged.
				if (!graffitiView.isSaved()) {
					Bitmap b = graffitiView.getBitmap();
					if (Utils.isExitsSdcard()) {
						File fileDir = new File(FileUtil
								.getUserImageCacheDir(String.valueOf(JHDDataManager.getInstance().getUser().userID)));
						fileDir.mkdirs();

						// The timestamp file name keeps each export separate from the image that
						// was loaded.
						String path = FileUtil.getUserCaptureCacheFilePath(
								String.valueOf(JHDDataManager.getInstance().getUser().userID),
								String.valueOf(System.currentTimeMillis()));
						File file = new File(path);
						FileOutputStream out = null;
						try {
							out = new FileOutputStream(file);
							// Quality 100; the result is returned even if compress returns false.
							if (b.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
								out.flush();
								out.close();
							}
							Intent intent = new Intent();
							intent.putExtra("extras", path);
							setResult(RESULT_OK, intent);
							finish();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							// Runs whenever the file was opened, recycling the view's bitmap after
							// success or IOException.
							if (out != null) {
								try {
									out.flush();
									out.close();
									if (b != null)
										b.recycle();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						// Without an SD card the screen stays open and nothing is returned.
						showToastResId(R.string.sd_card_does_not_exist);
					}
				} else {
					Intent intent = new Intent();
					intent.putExtra("extras", imagePath);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapgraffiti);
		hideHeaderBackButton();
		setTitle(R.string.designated_position);
		findViewById(R.id.redraw).setOnClickListener(this);
		findViewById(R.id.send).setOnClickListener(this);

		container = (LinearLayout) findViewById(R.id.ll_image);
		graffitiView = new GraffitiView(getApplicationContext());
		imagePath = getIntent().getStringExtra("extras");
		if (TextUtils.isEmpty(imagePath)) {
			// finish() does not end onCreate, but the else branch skips loading and adding the
			// view.
			finish();
		} else {
			graffitiView.loadImage(imagePath);
			container.addView(graffitiView);
		}
	}

}
