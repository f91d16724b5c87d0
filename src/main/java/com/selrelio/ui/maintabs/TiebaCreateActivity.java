/*
 * Runs a screen for composing a post with a title, a body and up to six pictures. The imagePaths
 * list is the single source of truth, and refreshImages maps it onto six fixed slots. Tapping the
 * first empty slot opens ImagePickPopup. Its camera and gallery buttons come back through onClick
 * and start request 1 or 2. onActivityResult re-encodes the chosen picture as a JPEG file, appends
 * its path and redraws the slots. checkInput validates the fields and copies them into tiebaInfo.
 * cameraFile survives recreation through the saved instance state.
 */
package com.selrelio.ui.maintabs;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selrelio.base.BaseActivity;
import com.selrelio.entity.TiebaInfo;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.ImageBrowserActivity;
import com.selrelio.ui.view.ImagePickPopup;
import com.selrelio.utils.DimensionUtil;
import com.selrelio.utils.FileUtils;
import com.selrelio.utils.PictureUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Acts as the click listener for every slot image, every delete badge and the popup's two buttons,
 * dispatching on view id in onClick.
 */
public class TiebaCreateActivity extends BaseActivity implements
		View.OnClickListener {

	/* 照片路径集合 */
	ArrayList<String> imagePaths = new ArrayList<String>();

	private LayoutInflater inflater;
	private View image1Layout, image2Layout, image3Layout;
	private View image4Layout, image5Layout, image6Layout;
	private View imageMoreLayout;

	/**
	 * Index i holds slot i; this list, imageViews and deleteViews are filled in the same order in
	 * onCreate, so one index addresses all three parts of a slot.
	 */
	private ArrayList<View> imageLayouts = new ArrayList<View>();

	private ImageView image1View;
	private ImageView image2View;
	private ImageView image3View;
	private ImageView image4View;
	private ImageView image5View;
	private ImageView image6View;

	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

	private ImageView deleteImage1View, deleteImage2View, deleteImage3View;
	private ImageView deleteImage4View, deleteImage5View, deleteImage6View;

	private ArrayList<ImageView> deleteViews = new ArrayList<ImageView>();

	/**
	 * 开启照相机时用来存放的图片存放地址路径名
	 **/
	private String cameraFilePath = null;
	/**
	 * 照相后到照片存放地址路径
	 **/
	private File cameraFile = null;

	/**
	 * Read by checkInput, which copies their text into title and description.
	 */
	EditText titleEdit;
	EditText contentEdit;

	private ImagePickPopup pickerPopup;
	private ImageView selectedImageView;

	/**
	 * Package-private so the static checkInput can read and write them through the activity it is
	 * given.
	 */
	String title = null;
	String description = null;
	TiebaInfo tiebaInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before any findViewById call below, or those lookups find
		// nothing.
		setContentView(R.layout.activity_tieba_create);

		// Restores the capture target so that request 1 in onActivityResult still knows which file
		// the camera wrote to after this activity is recreated.
		if (savedInstanceState != null
				&& savedInstanceState.getString("cameraFile") != null) {
			cameraFile = new File(savedInstanceState.getString("cameraFile"));
		}

		inflater = LayoutInflater.from(context);

		pickerPopup = new ImagePickPopup(this, this);

		titleEdit = (EditText) findViewById(R.id.id_tieba_create_title_edit);
		contentEdit = (EditText) findViewById(R.id.id_tieba_create_content_edit);

		imageMoreLayout = findViewById(R.id.id_tieba_layout_image_more);
		image1Layout = findViewById(R.id.id_tieba_image1_layout);
		image2Layout = findViewById(R.id.id_tieba_image2_layout);
		image3Layout = findViewById(R.id.id_tieba_image3_layout);
		image4Layout = findViewById(R.id.id_tieba_image4_layout);
		image5Layout = findViewById(R.id.id_tieba_image5_layout);
		image6Layout = findViewById(R.id.id_tieba_image6_layout);

		imageLayouts.add(image1Layout);
		imageLayouts.add(image2Layout);
		imageLayouts.add(image3Layout);
		imageLayouts.add(image4Layout);
		imageLayouts.add(image5Layout);
		imageLayouts.add(image6Layout);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		LinearLayout.LayoutParams imgLp = (LinearLayout.LayoutParams) image1Layout
				.getLayoutParams();
		// Slot height is a third of the screen width less a 16-dip margin, so the slots come out
		// roughly square in a three-column grid. For example, on a 1080-pixel-wide screen where
		// dip2px returns 48, the height is (1080 - 48) / 3 = 344. The cast requires image1Layout's
		// parent to be a LinearLayout.
		imgLp.height = (dm.widthPixels - DimensionUtil.dip2px(this, 16)) / 3;
		// The same LayoutParams object is applied to all six layouts, so they share one height.
		image1Layout.setLayoutParams(imgLp);
		image2Layout.setLayoutParams(imgLp);
		image3Layout.setLayoutParams(imgLp);
		image4Layout.setLayoutParams(imgLp);
		image5Layout.setLayoutParams(imgLp);
		image6Layout.setLayoutParams(imgLp);

		image1View = (ImageView) findViewById(R.id.id_tieba_image1);
		image2View = (ImageView) findViewById(R.id.id_tieba_image2);
		image3View = (ImageView) findViewById(R.id.id_tieba_image3);
		image4View = (ImageView) findViewById(R.id.id_tieba_image4);
		image5View = (ImageView) findViewById(R.id.id_tieba_image5);
		image6View = (ImageView) findViewById(R.id.id_tieba_image6);

		imageViews.add(image1View);
		imageViews.add(image2View);
		imageViews.add(image3View);
		imageViews.add(image4View);
		imageViews.add(image5View);
		imageViews.add(image6View);

		deleteImage1View = (ImageView) findViewById(R.id.id_tieba_image1_del);
		deleteImage2View = (ImageView) findViewById(R.id.id_tieba_image2_del);
		deleteImage3View = (ImageView) findViewById(R.id.id_tieba_image3_del);
		deleteImage4View = (ImageView) findViewById(R.id.id_tieba_image4_del);
		deleteImage5View = (ImageView) findViewById(R.id.id_tieba_image5_del);
		deleteImage6View = (ImageView) findViewById(R.id.id_tieba_image6_del);

		deleteViews.add(deleteImage1View);
		deleteViews.add(deleteImage2View);
		deleteViews.add(deleteImage3View);
		deleteViews.add(deleteImage4View);
		deleteViews.add(deleteImage5View);
		deleteViews.add(deleteImage6View);

		// The list is empty at this point, so slot 0 shows the add icon and slots 1 to 5 are
		// hidden.
		refreshImages();

		image1View.setOnClickListener(this);
		image2View.setOnClickListener(this);
		image3View.setOnClickListener(this);
		image4View.setOnClickListener(this);
		image5View.setOnClickListener(this);
		image6View.setOnClickListener(this);

		deleteImage1View.setOnClickListener(this);
		deleteImage2View.setOnClickListener(this);
		deleteImage3View.setOnClickListener(this);
		deleteImage4View.setOnClickListener(this);
		deleteImage5View.setOnClickListener(this);
		deleteImage6View.setOnClickListener(this);

		// Holds only the directory at first; a gallery pick in onActivityResult overwrites it with
		// the full path of the copied file.
		cameraFilePath = FileUtils.getCameraFilePath();

		setHeaderTitle("创建机会");
		setHeaderRightText("保存", new TiebaCreateClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
		}
	}

	/**
	 * Slots with an index below the list size show a thumbnail and a delete badge. The slot equal
	 * to the size shows the add icon. Higher slots become INVISIBLE, which keeps their space so
	 * the grid does not shift. With two paths, slots 0 and 1 show pictures, slot 2 is the add slot
	 * and slots 3 to 5 are hidden. With six paths there is no add slot.
	 */
	private void refreshImages() {

		for (int i = 0; i < 6; i++) {

			if (imagePaths.size() > i) {

				String uri = "file://" + imagePaths.get(i);

				imageLayouts.get(i).setVisibility(View.VISIBLE);
				imageLoader.displayImage(uri, imageViews.get(i));
				deleteViews.get(i).setVisibility(View.VISIBLE);

			} else if (imagePaths.size() == i) {

				imageLayouts.get(i).setVisibility(View.VISIBLE);
				imageViews.get(i).setImageDrawable(
						getResources().getDrawable(R.drawable.ic_add_image));
				deleteViews.get(i).setVisibility(View.INVISIBLE);

			} else {

				imageLayouts.get(i).setVisibility(View.INVISIBLE);
				imageViews.get(i).setImageDrawable(
						getResources().getDrawable(R.drawable.ic_add_image));
				deleteViews.get(i).setVisibility(View.INVISIBLE);

			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed picks are ignored entirely.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Without mounted external storage the capture is dropped and nothing is added.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {

					// 定义文件名
					String filename = "Tieba_"
							+ DateFormat.format("yyyyMMdd_hhmmss",
									Calendar.getInstance(Locale.CHINA)) + ""
							+ (int) (Math.random() * 10.0 + 1.0) + ".jpg";

					Bitmap bm;

					// 首先（从文件夹中）读取没有压缩的图片再进行压缩
					bm = PictureUtil.getImage(cameraFile.getAbsolutePath());
					FileOutputStream fos = null;
					try {
						// Overwrites the capture file in place with the re-encoded bitmap, so the
						// stored path stays the camera's path.
						fos = new FileOutputStream(cameraFile.getAbsolutePath());
						bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						// The bitmap is recycled only after compress has written it out.
						bm.recycle();
						bm = null;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						// The stream is flushed and closed even when opening or writing failed.
						if (fos != null) {
							try {
								fos.flush();
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

					String path = cameraFile.getAbsolutePath();

					// An already listed path only produces a toast, so a slot never shows the same
					// file twice.
					if (imagePaths.contains(path)) {
						showToastMessage("该图片已经添加！");
					} else {
						imagePaths.add(path);

						refreshImages();
					}
				}
				break;
			case 2:

				Bitmap bm;
				Uri originalUri = data.getData();
				String[] projection = { MediaStore.Images.Media.DATA };
				// Asks the media provider for the DATA column, the picture's filesystem path,
				// because PictureUtil.getImage takes a path rather than a content URI.
				Cursor cursor = getContentResolver().query(originalUri,
						projection, null, null, null);
				String filePath = null;
				if (cursor != null) {
					try {
						int columnIndex = cursor.getColumnIndex(projection[0]);
						if (cursor.moveToFirst() && columnIndex >= 0) {
							filePath = cursor.getString(columnIndex);
						}
					} finally {
						cursor.close();
					}
				}
				// A null cursor, an empty result or a missing column all leave filePath null, and
				// the pick is dropped without a message.
				if (filePath == null) {
					break;
				}
				bm = PictureUtil.getImage(filePath);
				// 定义文件名
				String filename = "Tieba_"
						+ DateFormat.format("yyyyMMdd_hhmmss",
								Calendar.getInstance(Locale.CHINA)) + ""
						+ (int) (Math.random() * 10.0 + 1.0) + ".jpg";
				FileOutputStream fos = null;
				try {
					// The gallery picture is copied into the camera directory, so the original
					// file is never overwritten.
					cameraFilePath = FileUtils.getCameraFilePath() + "/"
							+ filename;
					fos = new FileOutputStream(cameraFilePath);
					bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					bm.recycle();
					bm = null;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.flush();
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				String path = cameraFilePath;

				if (imagePaths.contains(path)) {
					showToastMessage("该图片已经添加！");
				} else {
					imagePaths.add(path);

					refreshImages();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Stays null when no picture has been added; the browser is only launched from filled
		// slots, so it always gets a non-empty array there.
		String[] imagesStrings = null;

		int len = imagePaths.size();

		if (len > 0) {
			imagesStrings = new String[len];
			for (int i = 0; i < imagePaths.size(); i++) {
				imagesStrings[i] = imagePaths.get(i);
			}
		}

		Intent intent;

		switch (v.getId()) {
		case R.id.id_tieba_image1:
			// Each slot i opens the picker only when it is the add slot, meaning imagePaths.size()
			// == i. Any other visible slot holds picture i and opens the browser at that index.
			// Hidden slots cannot be tapped, so no out-of-range index reaches the browser.
			if (imagePaths.size() == 0) {
				selectedImageView = (ImageView) findViewById(v.getId());
				pickerPopup.showAtLocation((View) findViewById(v.getId()),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			} else {

				intent = new Intent(context, ImageBrowserActivity.class);
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", imagesStrings);
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO2", 0);
				context.startActivity(intent);
			}

			break;
		case R.id.id_tieba_image1_del:
			// Removing index i shifts later paths down by one. For example, deleting slot 1 from
			// [a, b, c] leaves [a, c], and the redraw makes slot 2 the add slot.
			imagePaths.remove(0);
			refreshImages();
			break;
		case R.id.id_tieba_image2:
			if (imagePaths.size() == 1) {
				selectedImageView = (ImageView) findViewById(v.getId());
				pickerPopup.showAtLocation((View) findViewById(v.getId()),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			} else {

				intent = new Intent(context, ImageBrowserActivity.class);
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", imagesStrings);
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO2", 1);
				context.startActivity(intent);
			}

			break;
		case R.id.id_tieba_image2_del:
			imagePaths.remove(1);
			refreshImages();
			break;
		case R.id.id_tieba_image3:
			if (imagePaths.size() == 2) {
				selectedImageView = (ImageView) findViewById(v.getId());
				pickerPopup.showAtLocation((View) findViewById(v.getId()),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			} else {

				intent = new Intent(context, ImageBrowserActivity.class);
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", imagesStrings);
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO2", 2);
				context.startActivity(intent);
			}

			break;
		case R.id.id_tieba_image3_del:
			imagePaths.remove(2);
			refreshImages();
			break;
		case R.id.id_tieba_image4:
			if (imagePaths.size() == 3) {
				selectedImageView = (ImageView) findViewById(v.getId());
				pickerPopup.showAtLocation((View) findViewById(v.getId()),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			} else {

				intent = new Intent(context, ImageBrowserActivity.class);
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", imagesStrings);
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO2", 3);
				context.startActivity(intent);
			}

			break;
		case R.id.id_tieba_image4_del:
			imagePaths.remove(3);
			refreshImages();
			break;
		case R.id.id_tieba_image5:
			if (imagePaths.size() == 4) {
				selectedImageView = (ImageView) findViewById(v.getId());
				pickerPopup.showAtLocation((View) findViewById(v.getId()),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			} else {

				intent = new Intent(context, ImageBrowserActivity.class);
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", imagesStrings);
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO2", 4);
				context.startActivity(intent);
			}

			break;
		case R.id.id_tieba_image5_del:
			imagePaths.remove(4);
			refreshImages();
			break;
		case R.id.id_tieba_image6:
			if (imagePaths.size() == 5) {
				selectedImageView = (ImageView) findViewById(v.getId());
				pickerPopup.showAtLocation((View) findViewById(v.getId()),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			} else {

				intent = new Intent(context, ImageBrowserActivity.class);
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", imagesStrings);
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO2", 5);
				context.startActivity(intent);
			}

			break;
		case R.id.id_tieba_image6_del:
			imagePaths.remove(5);
			refreshImages();
			break;
		case R.id.btn_take_picture:
			if (pickerPopup != null)
				pickerPopup.dismiss();
			// Any existing file at the capture location is deleted first so that an earlier
			// capture cannot be mistaken for the new one. EXTRA_OUTPUT makes the camera write the
			// full-size image to that file, and onActivityResult request 1 reads it back from
			// cameraFile.
			cameraFile = FileUtils.getCameraFile();
			if (cameraFile.exists())
				cameraFile.delete();
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(i, 1);
			break;
		case R.id.btn_picture:
			if (pickerPopup != null)
				pickerPopup.dismiss();

			// Opens a picker over external images. The returned content URI is resolved to a path
			// under request 2.
			Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
			pickIntent.setType("vnd.android.cursor.dir/image");
			pickIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pickIntent, 2);
			break;

		default:
			break;
		}
	}

	/**
	 * 校验标题、内容和图片，并把输入写入 tiebaInfo
	 */
	static boolean checkInput(TiebaCreateActivity activity) {
		// All three checks run even after one fails, so the user may see up to three toasts.
		// tiebaInfo is created on the first call and reused afterwards. Title and description are
		// copied into it whether or not they pass.
		boolean valid = true;
		if (activity.tiebaInfo == null) {
			activity.tiebaInfo = new TiebaInfo();
		}
		activity.title = activity.titleEdit.getText().toString();
		activity.description = activity.contentEdit.getText().toString();
		if (activity.title == null || activity.title.equals("")) {
			activity.showToastMessage("请输入标题！");
			valid = false;
		}
		activity.tiebaInfo.title = activity.title;
		if (activity.description == null || activity.description.equals("")) {
			activity.showToastMessage("请输入内容！");
			valid = false;
		}
		activity.tiebaInfo.description = activity.description;
		if (activity.imagePaths == null || activity.imagePaths.size() == 0) {
			activity.showToastMessage("请添加至少一张图片！");
			valid = false;
		}
		// These two fixed values are written on every call, valid or not.
		activity.tiebaInfo.city = 1974;
		activity.tiebaInfo.uid = 9527;
		return valid;
	}
}
