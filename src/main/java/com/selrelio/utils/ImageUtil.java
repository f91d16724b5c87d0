/*
 * Scales bitmaps with a Matrix, tiles up to four of them into one 200x200 thumbnail, and rescales
 * an image file into a new file. mergeThumbnailBitmap and zoomFileImage both rely on zoomBitmap.
 * zoomBitmap stretches its source to an exact width and height and does not keep the aspect ratio.
 */
package com.selrelio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ImageUtil {

    /**
     * Size of the merged thumbnail and of zoomFileImage's output. The tile sizes are derived from
     * these, e.g. 200 / 2 - 1 = 99.
     */
    public static final int FIRST_IMAGE_WIDTH = 200;
    public static final int FIRST_IMAGE_HEIGHT = 200;

    /**
     * 拼装图片
     *
     * @param bitmapList 要拼装的图片列表
     */
    public static Bitmap mergeThumbnailBitmap(ArrayList<Bitmap> bitmapList) {
        // The layout depends on the list size. An empty list gives null. One image fills the
        // canvas. Two images sit side by side as 99x200 columns. Three put a 99x99 and a 99x100
        // tile in the left column and a 99x200 tile on the right. Four or more use a 2x2 grid of
        // 99x99 tiles, and elements past the fourth are ignored. The canvas takes the first
        // bitmap's config.
        Bitmap bitmap = null;
        if (bitmapList.size() == 0) {
            bitmap = null;
        } else if (bitmapList.size() == 1) {
            bitmap = zoomBitmap(bitmapList.get(0), FIRST_IMAGE_WIDTH, FIRST_IMAGE_HEIGHT);
        } else if (bitmapList.size() == 2) {
            Bitmap bitmap1 = bitmapList.get(0);
            bitmap = Bitmap.createBitmap(FIRST_IMAGE_WIDTH, FIRST_IMAGE_HEIGHT,
                    bitmap1.getConfig());
            Canvas canvas = new Canvas(bitmap);
            Bitmap bitmap2 = bitmapList.get(1);
            bitmap1 = ImageUtil.zoomBitmap(bitmap1, FIRST_IMAGE_WIDTH / 2 - 1, FIRST_IMAGE_HEIGHT);
            canvas.drawBitmap(bitmap1, 0, 0, null);
            bitmap2 = ImageUtil.zoomBitmap(bitmap2, FIRST_IMAGE_WIDTH / 2 - 1, FIRST_IMAGE_HEIGHT);
            // The x offset is 99 + 1 = 100, so the second column starts one pixel past the first
            // and column 99 stays blank.
            canvas.drawBitmap(bitmap2, bitmap1.getWidth() + 1, 0, null);
        } else if (bitmapList.size() == 3) {
            Bitmap bitmap1 = bitmapList.get(0);
            bitmap = Bitmap.createBitmap(FIRST_IMAGE_WIDTH, FIRST_IMAGE_HEIGHT,
                    bitmap1.getConfig());
            Canvas canvas = new Canvas(bitmap);
            Bitmap bitmap2 = bitmapList.get(1);
            Bitmap bitmap3 = null;
            bitmap1 = ImageUtil.zoomBitmap(bitmap1, FIRST_IMAGE_WIDTH / 2 - 1, FIRST_IMAGE_HEIGHT / 2 - 1);
            canvas.drawBitmap(bitmap1, 0, 0, null);
            bitmap2 = ImageUtil.zoomBitmap(bitmap2, FIRST_IMAGE_WIDTH / 2 - 1, FIRST_IMAGE_HEIGHT / 2);
            // bitmap1 is 99 pixels tall, so this tile starts at y = 100. Its height of 100 carries
            // it to the bottom edge.
            canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight() + 1, null);
            bitmap3 = ImageUtil.zoomBitmap(bitmapList.get(2), FIRST_IMAGE_WIDTH / 2 - 1, FIRST_IMAGE_HEIGHT);
            canvas.drawBitmap(bitmap3, bitmap1.getWidth() + 1, 0, null);
        } else {
            Bitmap bitmap1 = bitmapList.get(0);
            bitmap = Bitmap.createBitmap(FIRST_IMAGE_WIDTH, FIRST_IMAGE_HEIGHT,
                    bitmap1.getConfig());
            Canvas canvas = new Canvas(bitmap);
            Bitmap bitmap2 = bitmapList.get(1);
            Bitmap bitmap3 = bitmapList.get(2);
            Bitmap bitmap4 = bitmapList.get(3);
            bitmap1 = ImageUtil.zoomBitmap(bitmap1,  FIRST_IMAGE_WIDTH / 2 - 1, FIRST_IMAGE_HEIGHT / 2 - 1);
            canvas.drawBitmap(bitmap1, 0, 0, null);
            bitmap2 = ImageUtil.zoomBitmap(bitmap2,  FIRST_IMAGE_WIDTH / 2 - 1, FIRST_IMAGE_HEIGHT / 2 - 1);
            canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight() + 1, null);
            bitmap3 = ImageUtil.zoomBitmap(bitmap3, FIRST_IMAGE_WIDTH / 2 - 1, FIRST_IMAGE_HEIGHT / 2 - 1);
            canvas.drawBitmap(bitmap3, bitmap1.getWidth() + 1, 0, null);
            bitmap4 = ImageUtil.zoomBitmap(bitmap4, FIRST_IMAGE_WIDTH / 2 - 1, FIRST_IMAGE_HEIGHT / 2 - 1);
            // Each tile is 99x99, so the four tiles start at (0,0), (0,100), (100,0) and
            // (100,100). This leaves one-pixel blank lines between them and along the right and
            // bottom edges.
            canvas.drawBitmap(bitmap4, bitmap1.getWidth() + 1, bitmap3.getHeight() + 1, null);
        }
        return bitmap;
    }

    /**
     * Each scale factor is target size over source size on that axis. For example, scaling 400x100
     * to 200x200 gives factors 0.5 and 2.0. The output is therefore exactly width x height and is
     * distorted when the aspect ratios differ. The last argument turns on filtering for smoother
     * scaling.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        int w = bitmap.getWidth() ;
        int h = bitmap.getHeight() ;
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) width / w);
        float scaleHeight = ((float) height / h);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return newBmp;
    }

    public static File zoomFileImage(File file, String newFileName) {

        // If any step throws, the stack trace is printed and the original file is returned
        // unchanged. On success, the method returns a File for newFileName.
        try (FileInputStream inputStream = new FileInputStream(file)) {
            Bitmap bitmap = zoomBitmap(BitmapFactory.decodeStream(inputStream),
                    FIRST_IMAGE_WIDTH, FIRST_IMAGE_HEIGHT);
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            try (FileOutputStream outputStream = new FileOutputStream(newFileName)) {
                // Writes PNG at quality 100 to the newFileName path. PNG is lossless, so the
                // quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            }
            file = new File(newFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
}
