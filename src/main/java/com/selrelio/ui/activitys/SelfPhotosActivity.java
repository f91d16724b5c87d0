/*
 * Shows two horizontal photo galleries, one for publicPaths and one for selfPaths, and lets the
 * user add a photo by camera or from the media library. refreshViews() shows each gallery only
 * when its list is non-empty and rebuilds it with fillGrid. fillGrid packs the paths eight to a
 * PhotoRowItem and wires thumbnail taps to a preview dialog. Capture and pick both store a file
 * path in currentPhotoPath, and onResume decodes that file and appends it to publicPaths if it is
 * new.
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
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.utils.FileUtil;
import com.selrelio.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人相册界面
 */
public class SelfPhotosActivity extends BaseActivity implements View.OnClickListener {
	Context activityContext;
	RelativeLayout publicLayout;
	RelativeLayout selfLayout;
	RelativeLayout noContentLayout;
	/**
	 * The request codes keep camera and picker results apart in onActivityResult; only the pick
	 * code is handled there.
	 */
	private final int captureRequestCode = 10002;
	private final int pickRequestCode = 10001;
	/**
	 * Path of the last captured or picked photo, read by onResume; it is never cleared, so a later
	 * resume finds it already in publicPaths.
	 */
	String currentPhotoPath;
	ArrayList<String> publicPaths = new ArrayList<String>();
	ArrayList<String> selfPaths = new ArrayList<String>();

	GridView publicPhotosGrid;
	GridView selfPhotosGrid;

	/**
	 * Number of paths packed into one PhotoRowItem, matching its eight image slots.
	 */
	final int itemsPerRow = 8;

	/**
	 * Rebuilds one grid from a path list; each call creates new row items and a new adapter.
	 */
	private void fillGrid(GridView photosLayout, ArrayList<String> paths) {
		int length = paths.size();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final float factor = dm.density;
		// The width is one 484 dp slot per row item in pixels, so 19 paths (3 items) at density
		// 2.0 give 2904 px.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				(int) ((length / itemsPerRow + 1) * 484 * factor), LinearLayout.LayoutParams.MATCH_PARENT);
		photosLayout.setLayoutParams(linearParams);
		// Each column is 480 dp wide, so at density 2.0 one row item takes 960 px.
		photosLayout.setColumnWidth((int) (60 * 8 * factor));
		photosLayout.setHorizontalSpacing(5);
		photosLayout.setStretchMode(GridView.NO_STRETCH);
		// There is one column per row item, so every row item is laid out side by side horizontally.
		photosLayout.setNumColumns(length / itemsPerRow + 1);

		// For 19 paths this gives rowCount 2 full rows and blankCount 3 leftover paths.
		int rowCount = length / itemsPerRow;
		int blankCount = length % itemsPerRow;

		List<PhotoRowItem> rowItems = new ArrayList<PhotoRowItem>();
		PhotoRowItem rowItem;
		// Full rows fill slots 1 to 8 in path order, and each tag equals that path's index in the
		// list.
		for (int i = 0; i < rowCount; i++) {
			rowItem = new PhotoRowItem(this);
			rowItem.path1 = paths.get(i * itemsPerRow);
			rowItem.tag1 = i * itemsPerRow;
			rowItem.path2 = paths.get(i * itemsPerRow + 1);
			rowItem.tag2 = i * itemsPerRow + 1;
			rowItem.path3 = paths.get(i * itemsPerRow + 2);
			rowItem.tag3 = i * itemsPerRow + 2;
			rowItem.path4 = paths.get(i * itemsPerRow + 3);
			rowItem.tag4 = i * itemsPerRow + 3;

			rowItem.path5 = paths.get(i * itemsPerRow + 4);
			rowItem.tag5 = i * itemsPerRow + 4;
			rowItem.path6 = paths.get(i * itemsPerRow + 5);
			rowItem.tag6 = i * itemsPerRow + 5;
			rowItem.path7 = paths.get(i * itemsPerRow + 6);
			rowItem.tag7 = i * itemsPerRow + 6;
			rowItem.path8 = paths.get(i * itemsPerRow + 7);
			rowItem.tag8 = i * itemsPerRow + 7;
			rowItems.add(rowItem);
		}
		// One more row item is always added for the leftovers, so with blankCount 0 (for example
		// 16 paths) the grid gets an empty third item whose slots are all invisible.
		rowItem = new PhotoRowItem(this);
		// Leftovers alternate between slots 1–3 and 5–7 so the two groups stay level: 13 paths
		// give path1=8, path2=9, path3=10, path5=11, path6=12. With 7 leftovers the last one goes
		// to slot 4; for example, 7 paths put indices 0–2 in slots 1–3, 3–5 in slots 5–7 and 6 in
		// slot 4.
		switch (blankCount) {
		case 7:
			rowItem.path1 = paths.get(length - 7);
			rowItem.tag1 = length - 7;
			rowItem.path2 = paths.get(length - 6);
			rowItem.tag2 = length - 6;
			rowItem.path3 = paths.get(length - 5);
			rowItem.tag3 = length - 5;

			rowItem.path5 = paths.get(length - 4);
			rowItem.tag5 = length - 4;
			rowItem.path6 = paths.get(length - 3);
			rowItem.tag6 = length - 3;
			rowItem.path7 = paths.get(length - 2);
			rowItem.tag7 = length - 2;

			rowItem.path4 = paths.get(length - 1);
			rowItem.tag4 = length - 1;
			break;
		case 6:
			rowItem.path1 = paths.get(length - 6);
			rowItem.tag1 = length - 6;
			rowItem.path2 = paths.get(length - 5);
			rowItem.tag2 = length - 5;
			rowItem.path3 = paths.get(length - 4);
			rowItem.tag3 = length - 4;

			rowItem.path5 = paths.get(length - 3);
			rowItem.tag5 = length - 3;
			rowItem.path6 = paths.get(length - 2);
			rowItem.tag6 = length - 2;
			rowItem.path7 = paths.get(length - 1);
			rowItem.tag7 = length - 1;
			break;
		case 5:
			rowItem.path1 = paths.get(length - 5);
			rowItem.tag1 = length - 5;
			rowItem.path2 = paths.get(length - 4);
			rowItem.tag2 = length - 4;
			rowItem.path3 = paths.get(length - 3);
			rowItem.tag3 = length - 3;

			rowItem.path5 = paths.get(length - 2);
			rowItem.tag5 = length - 2;
			rowItem.path6 = paths.get(length - 1);
			rowItem.tag6 = length - 1;
			break;
		case 4:
			rowItem.path1 = paths.get(length - 4);
			rowItem.tag1 = length - 4;
			rowItem.path2 = paths.get(length - 3);
			rowItem.tag2 = length - 3;

			rowItem.path5 = paths.get(length - 2);
			rowItem.tag5 = length - 2;
			rowItem.path6 = paths.get(length - 1);
			rowItem.tag6 = length - 1;
			break;
		case 3:
			rowItem.path1 = paths.get(length - 3);
			rowItem.tag1 = length - 3;
			rowItem.path2 = paths.get(length - 2);
			rowItem.tag2 = length - 2;

			rowItem.path5 = paths.get(length - 1);
			rowItem.tag5 = length - 1;
			break;
		case 2:
			rowItem.path1 = paths.get(length - 2);
			rowItem.tag1 = length - 2;

			rowItem.path5 = paths.get(length - 1);
			rowItem.tag5 = length - 1;
			break;
		case 1:
			rowItem.path1 = paths.get(length - 1);
			rowItem.tag1 = length - 1;
			break;
		}
		rowItems.add(rowItem);
		// The preview listener gets the same paths list that the tags index into, so a tapped slot
		// maps back to its path.
		PhotoGalleryAdapter adapter = new PhotoGalleryAdapter(this,
				getApplicationContext(), rowItems, new PhotoPreviewClickListener(this, paths));
		photosLayout.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * PhotoLoadTask and onResume call this; a gallery that is hidden keeps its previous adapter
	 * because fillGrid is skipped for it.
	 */
	final void refreshViews() {
		if (publicPaths.size() > 0) {
			publicLayout.setVisibility(View.VISIBLE);
			fillGrid(publicPhotosGrid, publicPaths);
		} else {
			publicLayout.setVisibility(View.INVISIBLE);
		}
		if (selfPaths.size() > 0) {
			selfLayout.setVisibility(View.VISIBLE);
			fillGrid(selfPhotosGrid, selfPaths);
		} else {
			selfLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case pickRequestCode:
				Uri mImageUri = data.getData();
				// 带有 authority 的 Uri 来自媒体库，需要查询出图片的文件路径
				if (!TextUtils.isEmpty(mImageUri.getAuthority())) {
					Cursor cursor = getContentResolver().query(mImageUri,
							new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					// With no cursor, or with a Uri that has no authority, currentPhotoPath keeps
					// its old value, and onResume re-checks that earlier path.
					if (null == cursor) {
						return;
					}
					cursor.moveToFirst();
					currentPhotoPath = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photograph:
			if (Utils.isExitsSdcard()) {
				// The output path is set before the camera starts so that onResume can find the
				// file afterwards; onActivityResult does nothing for the capture code.
				currentPhotoPath = FileUtil.getUserCaptureCacheFilePath("aaa",
						String.valueOf(System.currentTimeMillis()));
				File out = new File(currentPhotoPath);
				try {
					// Failures to create the directory are ignored and the camera is launched
					// anyway.
					FileUtil.checkDirectory(out.getParentFile());
				} catch (Exception e) {
				}
				Uri uri = Uri.fromFile(out);
				startActivityForResult(
						new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
								MediaStore.EXTRA_OUTPUT, uri), captureRequestCode);
			} else {
				String text = getResources().getString(R.string.sd_card_does_not_exist);
				Toast.makeText(activityContext, text, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.select_photos:
			Intent getFile = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(getFile, pickRequestCode);
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_photos_page);
		activityContext = this;
		setHeaderTitle(getResources().getString(R.string.photos));
		findViewById(R.id.photograph).setOnClickListener(this);
		findViewById(R.id.select_photos).setOnClickListener(this);
		publicLayout = (RelativeLayout) findViewById(R.id.public_horizontal_scrollview);
		selfLayout = (RelativeLayout) findViewById(R.id.private_horizontal_scrollview);
		noContentLayout = (RelativeLayout) findViewById(R.id.no_content_horizontal_scrollview);
		publicPhotosGrid = (GridView) findViewById(R.id.public_photos_grid);
		selfPhotosGrid = (GridView) findViewById(R.id.self_photos_grid);
		new PhotoLoadTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(currentPhotoPath)) {
			// 判断图片是否存在
			Bitmap bm = BitmapFactory.decodeFile(currentPhotoPath);
			// decodeFile yields null for a missing or undecodable file, so nothing is added then.
			if (null != bm) {
				// A path already in publicPaths only shows a toast, so repeated resumes do not add
				// duplicates.
				if (publicPaths.contains(currentPhotoPath)) {
					Toast.makeText(activityContext, "image exit....",
							Toast.LENGTH_LONG).show();
				} else {
					publicPaths.add(currentPhotoPath);
					refreshViews();
				}
			}
		}
	}
}
