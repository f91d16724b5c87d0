/*
 * Text-input screen with a photo grid that starts with a single "add photo" tile. When an image is
 * picked from the gallery, onActivityResult stores its file path. onResume then decodes the image,
 * scales it to 200x200 and inserts it before the add tile. The grid is capped at nine entries, and
 * the add tile is dropped once the cap is reached.
 */
package com.selrelio.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class InputActivity extends BaseActivity implements View.OnClickListener {
	private EditText inputText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input);
		findViewById(R.id.input_submit).setOnClickListener(this);
		
		inputText = (EditText)findViewById(R.id.input_text);
		
		photoGrid = (GridView) findViewById(R.id.grid_add_photos);
		activityContext = this;
		addPhotoBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.gridview_addpic);
		imageData = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> temp = new HashMap<String, Object>();
		// The add tile stays as the last entry for as long as there is room for it.
		temp.put("itemImage", addPhotoBitmap);
		imageData.add(temp);
		imageAdapter = new SimpleAdapter(this, imageData,
				R.layout.griditem_add_pic, new String[] { "itemImage" },
				new int[] { R.id.imageView1 });

		imageAdapter.setViewBinder(new InputImageViewBinder(this));

		photoGrid.setAdapter(imageAdapter);
		photoGrid.setOnItemClickListener(new InputItemClickListener(this));
		
	}

	SimpleAdapter imageAdapter;
	String firstImageKey = "firstImageKey";
	ArrayList<HashMap<String, Object>> imageData;
	Context activityContext;
	Bitmap addPhotoBitmap;
	GridView photoGrid;
	boolean imageLimitReached = false;
	private final int pickRequestCode = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick is ignored. Only pickRequestCode sets a path, and the fall-through into
		// default does nothing.
		if(resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			case pickRequestCode:
				Uri uri = data.getData();
				
				// A URI with no authority is not queried, so no path is stored for it.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (null == cursor) {
						return;
					}
					cursor.moveToFirst();
					// onResume runs after this on return and uses the path.
					currentImagePath = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
				}
			default:
				break;
			}
		}
	}
	private String currentImagePath;

	// The limit holds while the grid has no room left for the "add photo" item.
	final void judgeImageCount() {
		// For example, nine photos plus the add tile make 10 entries, which gives true.
		imageLimitReached = imageData.size() > 9;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!TextUtils.isEmpty(currentImagePath)) {
			Bitmap bitmap = BitmapFactory.decodeFile(currentImagePath);
			bitmap = ImageUtil.zoomBitmap(bitmap, 200, 200);
			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.put("itemImage", bitmap);
			// Inserting at size-1 keeps the add tile last. For example, [add] becomes [p1, add].
			imageData.add(imageData.size() - 1, temp);
			// Eight photos plus the add tile make 9 entries. Adding one more makes 10, so the add
			// tile is removed, leaving nine photos and no way to add another.
			if (imageData.size() > 9) {
				imageData.remove(imageData.size() - 1);
				imageLimitReached = true;
			}
			// Each time, a new adapter with the preview binder replaces the old one.
			imageAdapter = new SimpleAdapter(this, imageData,
					R.layout.griditem_add_pic, new String[] { "itemImage" },
					new int[] { R.id.imageView1 });

			imageAdapter.setViewBinder(new InputPreviewViewBinder(this));

			photoGrid.setAdapter(imageAdapter);
			imageAdapter.notifyDataSetChanged();
			// Clearing the path stops a later resume from adding the same image again.
			currentImagePath = null;
		}
	}
	
}
