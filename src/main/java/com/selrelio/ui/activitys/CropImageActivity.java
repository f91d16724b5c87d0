/*
 * Decodes the image at the path extra at a reduced size and shows it in a CropImageView. The same
 * bitmap goes to an ImageCropper bound to that view. The header button calls onClick, which writes
 * the cropper's cut-out as JPEG and returns its path. The screen closes after saving whether or
 * not the write worked; on failure no result is set, so the caller receives the default cancelled
 * result.
 */
package com.selrelio.ui.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.CropImageView;
import com.selrelio.ui.view.ImageCropper;
import com.selrelio.utils.FileUtils;
import com.selrelio.utils.PhotoUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The crop screen that PhotoUtils.cropPhoto opens: the image of the extra "path" in a CropImageView, whose
 * ImageCropper places the square crop box; "保存" writes the boxed part to a camera file and answers RESULT_OK
 * with that file in "path".
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

	/** images are decoded with their longer side at most this */
	private static final int MAX_SIDE = 1024;
	private ImageCropper cropper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CropImageView cropView = new CropImageView(this, null);
		setContentView(cropView);
		setHeaderRightText(getString(R.string.save), this);
		String path = getIntent().getStringExtra(PhotoUtils.EXTRA_PATH);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only pass reads the image size without allocating any pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Doubles the sample size until the longer side fits; e.g. 4000 x 3000 goes 4000, 2000,
		// 1000, so inSampleSize is 4. An unreadable file leaves the sizes at -1, the loop is
		// skipped, and the decode below returns null.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			finish();
			return;
		}
		cropView.setBitmap(bitmap);
		cropper = new ImageCropper(this, cropView, new Handler());
		cropper.setBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		File file = FileUtils.getCameraFile();
		try {
			FileOutputStream out = new FileOutputStream(file);
			cropper.getCroppedBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			setResult(RESULT_OK, new Intent().putExtra(PhotoUtils.EXTRA_PATH, file.getAbsolutePath()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}
}
