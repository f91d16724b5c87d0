/*
 * Lets the user collect cropped photos for a new self dynamic and upload them. Both sources end in
 * a crop result with request code 2: the gallery asks for a cropped pick directly, while the
 * camera first writes to picturePath under code 1 and that file is then sent to the crop tool.
 * Each crop is saved as PNG and appended to the grid and imagePaths. The release button uploads
 * imagePaths, and requestCallback handles the publish reply.
 */
package com.selrelio.ui.activitys.my.self_dynamic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.selrelio.base.BaseActivity;
import com.selrelio.entity.SelfDynamic;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.ui.view.ImagePickPopup;
import com.selrelio.ui.view.LoadingView;
import com.selrelio.utils.FileDownload_Upload;
import com.selrelio.utils.FileUtil;
import com.selrelio.utils.FileUtils;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Logger;
import com.selrelio.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ReleaseSelfDynamicActivity extends BaseActivity implements View.OnClickListener{
	
	ImagePickPopup photoPicker;
	
	EditText descEdit;
	GridView photoGrid;

	Activity activity;
	
	SimpleAdapter gridAdapter;
	
	Bitmap addPicBitmap;	//用于添加图片的网格

	ArrayList<HashMap<String, Object>> gridItems;	//用于设置网格的值
	/**
	 * Saved crop files in the order they were added; grid cell 0 is the add button, so gridItems
	 * always has one entry more than imagePaths.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();
	
	LoadingView loadingView;

	SelfDynamic dynamic;//将发布的动态
	int type;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_dynamic_photo_select_page);
		// Restores the capture path saved in onSaveInstanceState, so a camera result can still
		// find its file after the activity is recreated.
		if (savedInstanceState != null) {
			picturePath = savedInstanceState.getString("picturePath");
		}
		activity = this;
		setHeaderTitle("");
		setHeaderRightText(getResources().getString(R.string.release), this);
		type = this.getIntent().getIntExtra("type", 0);
		descEdit = (EditText)findViewById(R.id.upload_photos_desc);
		loadingView = (LoadingView)findViewById(R.id.loading_view);
		findViewById(R.id.submit).setOnClickListener(this);
		
	    photoGrid = (GridView)findViewById(R.id.photos_gridview);
	    photoPicker = new ImagePickPopup(activity, this);
		//初始化网格，添加一个addPic按钮
	    addPicBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gridview_addpic);
	    gridItems = new ArrayList<HashMap<String,Object>>();
	    HashMap<String, Object> map = new HashMap<String, Object>();
	    map.put("itemImage", addPicBitmap);
	    gridItems.add(map);
	    gridAdapter = new SimpleAdapter(this, gridItems, R.layout.griditem_add_pic, new String[] {
	            "itemImage" }, new int[] { R.id.imageView1 });
	    // A binder is set because SimpleAdapter's own ImageView binding accepts only a resource id
	    // or a URI string, and these cells hold Bitmap values.
	    gridAdapter.setViewBinder(new ImageBitmapBinder(this));
	    photoGrid.setAdapter(gridAdapter);
		photoGrid.setOnItemClickListener(new PhotoGridItemClickListener(this));
	}
	
	
	/**
	 * Target file of the current capture or crop: it is set by the camera button, or by the crop
	 * branch when null, and cleared after each grid refresh.
	 */
	private String picturePath;	//拍照中使用
	Bitmap capturedBitmap = null;	//裁剪后的图片

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("picturePath", picturePath);
	}
	
	/**
	 * Appends one grid cell and one path per bitmap, then rebuilds the adapter with
	 * ThumbnailBitmapBinder; one cropped photo takes gridItems from 1 to 2 and imagePaths from 0
	 * to 1. Clearing picturePath afterwards makes the next gallery crop create a fresh file
	 * instead of overwriting this one.
	 */
	private void refreshPhotoGrid(ArrayList<Bitmap> bitmaps, ArrayList<String> paths){
    	HashMap<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < bitmaps.size(); i++) {
			map.put("itemImage",bitmaps.get(i)); 
			gridItems.add(map);
			imagePaths.add(paths.get(i));
		}
		
		gridAdapter = new SimpleAdapter(this, gridItems,
        		R.layout.griditem_add_pic,
                new String[] { "itemImage" },
                new int[] { R.id.imageView1 });
        gridAdapter.setViewBinder(new ThumbnailBitmapBinder(this));
        photoGrid.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
		//刷新gridview后置空路径
		picturePath = null;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results are ignored. Code 1 is the camera shot
		// and code 2 is a crop, from either the camera path or the gallery.
		if (resultCode == RESULT_OK) {
			Uri uri;
			ArrayList<Bitmap> bitmapList = null;
			ArrayList<String> pathList = null;
			switch (requestCode) {
				// 当选择拍照时调用
				case 1:
					// If the camera returned a thumbnail in the data extra, it is written over
					// picturePath; otherwise the file the camera saved there through EXTRA_OUTPUT
					// is cropped as it is.
					if (data != null && data.getExtras() != null) {
						Bitmap bitmap = data.getExtras().getParcelable("data");
						if (bitmap != null) {
							try {
								// 确保保存目录存在
								String currentDirBySrc = FileUtils.getCurrentDirBySrc(picturePath);
								File f = new File(currentDirBySrc);
								if (!f.exists()) {
									f.mkdirs();
								}
					            FileOutputStream fos = new FileOutputStream(picturePath);
					            
					            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					            fos.flush();
					            fos.close();
							} catch (Exception e) {
								e.printStackTrace();
								Logger.e(e.getMessage());
							}
						}
					}

					uri = Uri.fromFile(new File(picturePath));

					// Crops the captured file to a 300 by 300 square with return-data, so the
					// result bitmap arrives in the data extra under request code 2, the same
					// branch the gallery uses.
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(uri, "image/*");// uri是拍照保存的图片
					intent.putExtra("outputX", 300);
					intent.putExtra("outputY", 300);
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("scale", true);
					intent.putExtra("return-data", true);
					startActivityForResult(intent, 2);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
					break;
				
					case 2:// 裁剪完成后调用
						capturedBitmap = (Bitmap) data.getParcelableExtra("data");
						if (capturedBitmap != null) {
							try {
								// 确保保存目录存在
								if(picturePath == null){
									// A gallery pick reaches here with no capture path, because
									// only the camera button sets one, so a new timestamped cache
									// path is made.
									picturePath = FileUtil.getUserCaptureCacheFilePath("aaa", String.valueOf(System.currentTimeMillis()));
								}
								String currentDirBySrc = FileUtils.getCurrentDirBySrc(picturePath);
								File f = new File(currentDirBySrc);
								if (!f.exists()) {
									f.mkdirs();
								}
					            FileOutputStream fos = new FileOutputStream(picturePath);
					            
					            capturedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					            fos.flush();
					            fos.close();
					            bitmapList = new ArrayList<Bitmap>();
								bitmapList.add(capturedBitmap);
								
								pathList = new ArrayList<String>();
								
								pathList.add(picturePath);
								// The grid is refreshed only after the PNG is written, so a failed
								// write leaves both the grid and imagePaths unchanged.
								refreshPhotoGrid(bitmapList, pathList);
							} catch (Exception e) {
								e.printStackTrace();
								Logger.e(e.getMessage());
							}
						}
							
					default:
						break;
				}
		}

	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.right:
			//上传照片，得到照片的路径
			JHDDataManager.getInstance().getUser();
			// Publishing needs at least one saved image; with none, it toasts and stops before the
			// loading view is shown.
			if(imagePaths.size() == 0){
				Toast.makeText(context, "请上传图片！", Toast.LENGTH_LONG).show();
				return;
			}
			loadingView.showLoading();
			FileDownload_Upload.uploadFiles(imagePaths, true, new UploadFinishListener(this));
			break;
			
		case R.id.btn_picture:
			if (photoPicker != null) {
				photoPicker.dismiss();
			}
			// Asks the gallery for a cropped 300 by 300 square with return-data, under request
			// code 2, so onActivityResult treats it like a camera crop.
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
			intentFromGallery.putExtra("crop", "true");
			intentFromGallery.putExtra("aspectX", 1);
			intentFromGallery.putExtra("aspectY", 1);
			intentFromGallery.putExtra("outputX", 300);
			intentFromGallery.putExtra("outputY", 300);
			intentFromGallery.putExtra("return-data", true);
			intentFromGallery.setType("vnd.android.cursor.dir/image");
			intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intentFromGallery, 2);
			break;
			
		case R.id.btn_take_picture:
			if (photoPicker != null) {
				photoPicker.dismiss();
			}
			if (!Utils.isExitsSdcard()) {
				String SDState = getResources().getString(
						R.string.sd_card_does_not_exist);
				Toast.makeText(activity, SDState, Toast.LENGTH_SHORT).show();
				return;
			} 
			// Each shot gets a new timestamped cache path whose parent directory is created first;
			// a failure there is only logged.
			picturePath = FileUtil.getUserCaptureCacheFilePath("aaa", String.valueOf(System.currentTimeMillis()));
			File file = new File(picturePath);
			try {
				FileUtil.checkDirectory(file.getParentFile());
			} catch (Exception e) {
				e.printStackTrace();
			}
			file.deleteOnExit();
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT points the camera at that file, which case 1 then passes to the crop
			// tool.
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

			startActivityForResult(intentFromCapture, 1);
			break;
		}
	}
	
	@Override
	public void onClickLeft(View v) {
		Intent intent = new Intent();
		// When type is 123, the caller gets result code 111 with result false; for any other type
		// the activity finishes without setting a result.
		if (type == 123) {
			intent.putExtra("result", false);
			intent.setClass(this, UserProfileActivity.class);
			setResult(111, intent);
		}
		finish();
		super.onClickLeft(v);
	}
	
	/**
	 * Created at field initialisation, before onCreate runs; it reads context and dynamic from
	 * this activity when the publish reply arrives.
	 */
	RequestCallback requestCallback = new ReleaseDynamicCallback(this);
}
