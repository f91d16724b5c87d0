/*
 * Screen for writing a "self dynamic" post made of a description and photos. On create,
 * Intent_Flag opens the camera (10000) or the gallery (10001), or re-edits (10011) the static
 * selfDynamic by filling its description and downloading its images. The camera writes to a path
 * chosen before launch, and a gallery result is turned into a file path. onResume then makes a
 * thumbnail, and addPhotos appends it to the grid and photoPaths. Submit uploads photoPaths.
 */
package com.selrelio.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.selrelio.base.BaseActivity;
import com.selrelio.entity.SelfDynamic;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.FileDownload_Upload;
import com.selrelio.utils.FileUtil;
import com.selrelio.utils.PictureUtil;
import com.selrelio.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class SelfDynamicPhotoSelectActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Static and shared by all instances. It is read only for flag 10011, so the caller must set
	 * it before launching in that mode.
	 */
	public static SelfDynamic selfDynamic;
	/**
	 * Holds only real photos. The add tile sits at index 0 of photoData, so path i matches grid
	 * entry i+1.
	 */
	ArrayList<String> photoPaths;
	String firstImageKey = "firstImageKey";
	SimpleAdapter photoAdapter;
	ArrayList<HashMap<String, Object>> photoData;
	Bitmap addPhotoBitmap;
	GridView photoGrid;
	EditText descEdit;
	
	RequestCallback uploadListener = new DynamicPhotoUploadCallback(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.photoPaths = new ArrayList<String>();
		setContentView(R.layout.activity_self_dynamic_photo_select_page);

		setHeaderTitle(getResources().getString(R.string.self_dynamic));

		findViewById(R.id.submit).setOnClickListener(this);
		descEdit = (EditText) findViewById(R.id.upload_photos_desc);
		photoGrid = (GridView) findViewById(R.id.photos_gridview);

		addPhotoBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.gridview_addpic);
		photoData = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> temp = new HashMap<String, Object>();
		temp.put("itemImage", addPhotoBitmap);
		photoData.add(temp);
		photoAdapter = new SimpleAdapter(this, photoData,
				R.layout.griditem_add_pic, new String[] { "itemImage" },
				new int[] { R.id.imageView1 });

		photoAdapter.setViewBinder(new SelfDynamicPhotoViewBinder(this));
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
		// 根据启动标志决定拍照、选图或再次编辑
		int flag = getIntent().getIntExtra("Intent_Flag", 0);
		if (flag == 10000) {
			// 直接启动摄像头界面
			takePhoto();
		} else if (flag == 10001) {
			// 直接启动选择照片界面
			pickPhoto();
		} else if (flag == 10011) {
			// 再次编辑
			if (selfDynamic != null) {
				descEdit.setText(selfDynamic.desc);
				// Download first
				FileDownload_Upload.downloadFiles(selfDynamic.imageUrls,
						new SelfDynamicUploadListener(this),
						FileUtil.getUserImageCacheDir("" + selfDynamic.userId));
			}
		}
	}

	// 未被使用；实际的请求码为10000（拍照）和10001（选图）
	final int pickRequestCode = 1;
	final int captureRequestCode = 2;
	/**
	 * Set by takePhoto before the camera starts, or by onActivityResult after a gallery pick.
	 * addPhotos clears it.
	 */
	private String currentPhotoPath;
	/**
	 * Records the last launch mode so that onResume can stay silent when the camera produced
	 * nothing.
	 */
	private int requestMode;
	Handler photoHandler =  new SelfDynamicPhotoHandler(this);

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs after the camera is cancelled. The path was set before launch, so the
		// file may not exist.
		if (!TextUtils.isEmpty(currentPhotoPath)) {
			Bitmap bitmap = BitmapFactory.decodeFile(currentPhotoPath);
			// The full decode only checks that the file is a readable image; the grid shows a
			// separate thumbnail.
			if (bitmap == null) {
				if (requestMode != 10000) {
					Toast.makeText(context, "图片格式有错。。。", Toast.LENGTH_LONG)
							.show();
				}
				return;
			}
			Bitmap thumbnail = PictureUtil.getBitmapThumbnail(currentPhotoPath);
			ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
			bitmaps.add(thumbnail);
			ArrayList<String> paths = new ArrayList<String>();
			paths.add(currentPhotoPath);
			addPhotos(bitmaps, paths);
		}
	}

	/**
	 * Both lists must be the same size. Entries are appended after the add tile, the adapter is
	 * rebuilt, and the path is cleared so the next resume does not add the photo again.
	 */
	void addPhotos(ArrayList<Bitmap> bitmap, ArrayList<String> paths) {
		for (int i = 0; i < bitmap.size(); i++) {
			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.put("itemImage", bitmap.get(i));
			photoData.add(temp);
			photoPaths.add(paths.get(i));
		}
		photoAdapter = new SimpleAdapter(this, photoData,
				R.layout.griditem_add_pic, new String[] { "itemImage" },
				new int[] { R.id.imageView1 });

		photoAdapter.setViewBinder(new SelfPhotoViewBinder(this));

		photoGrid.setAdapter(photoAdapter);
		photoAdapter.notifyDataSetChanged();
		currentPhotoPath = null;
	}

	public final void takePhoto() {
		// The mode is recorded even when there is no SD card and nothing is launched.
		requestMode = 10000;
		if (Utils.isExitsSdcard()) {// 如果外接内存卡
			// The file name is the current time in milliseconds, so each capture gets its own
			// file. An error while creating the parent directory is ignored.
			currentPhotoPath = FileUtil.getUserCaptureCacheFilePath("aaa",
					String.valueOf(System.currentTimeMillis()));
			File file = new File(currentPhotoPath);
			try {
				FileUtil.checkDirectory(file.getParentFile());
			} catch (Exception e) {
			}
			// EXTRA_OUTPUT makes the camera write to the prepared file, so result 10000 needs no
			// handling in onActivityResult.
			startActivityForResult(
					new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
							MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)),
					10000);
		} else {
			String info = getResources().getString(
					R.string.sd_card_does_not_exist);
			Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
		}
	}

	public final void pickPhoto() {
		requestMode = 10001;
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 10001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Only gallery picks are handled here; the camera path is already known.
			case 10001:
				Uri uri = data.getData();
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (null == cursor) {
						return;
					}
					cursor.moveToFirst();
					currentPhotoPath = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
				}
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// Only photoPaths are uploaded, so the add tile is never included, and the description
			// is not passed in this call.
			FileDownload_Upload.uploadFiles(photoPaths, true,
					new PhotoUploadFinishListener(this));
			break;

		}
	}
}
