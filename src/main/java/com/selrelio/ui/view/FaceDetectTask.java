/*
 * Counts faces in the owner's bitmap on the background thread that BitmapUpdateTask runs on. It
 * scales a copy down to at most 256 pixels wide and runs android.media.FaceDetector on that copy.
 * It then recycles the copy and posts FaceDetectResultTask to the UI handler to apply the result.
 */
package com.selrelio.ui.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.FaceDetector;

final class FaceDetectTask implements Runnable
{
    final ImageCropper owner;
    Matrix imageMatrix;
    int faceCount;
    /**
     * Sized for at most three faces; findFaces fills it and returns how many it found.
     */
    FaceDetector.Face faces[];
    float scale;
    
    FaceDetectTask(ImageCropper cropper)
    {
        owner = cropper;
        scale = 1.0F;
        faces = new FaceDetector.Face[3];
    }
    
    private Bitmap centerBitmap()
    {
        imageMatrix = owner.cropImageView.getImageMatrix();
        Bitmap scaleBitmap = null;
        if (owner.bitmap == null)
        {
            scaleBitmap = null;
        }
        else
        {
        	if(owner.bitmap.getWidth()>256)
        	{
        		 // For example, a 1024-pixel-wide bitmap gives scale 0.25, so the copy is 256
        		 // wide.
        		 scale = ((float) 256) / owner.bitmap.getWidth();
        	}
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            scaleBitmap = Bitmap.createBitmap(owner.bitmap, 0, 0, owner.bitmap.getWidth(), owner.bitmap.getHeight(), matrix, true);
        }

        // From here the field holds the inverse factor, 4.0 for the example above, which maps
        // detector coordinates back to the full bitmap.
        scale = 1.0F / scale;
        return scaleBitmap;
    }
    
    public final void run()
    {
        Bitmap scaledBitmap = centerBitmap();
        int maxFaces = faces.length;
        if (scaledBitmap != null)
        {
            FaceDetector faceDetector = new FaceDetector(scaledBitmap.getWidth(), scaledBitmap.getHeight(), maxFaces);
            faceCount = faceDetector.findFaces(scaledBitmap, faces);
        }
        // The identity check covers the case where createBitmap returns the source bitmap itself,
        // which must not be recycled.
        if (scaledBitmap != null && scaledBitmap != owner.bitmap)
        {
            scaledBitmap.recycle();
        }
        owner.handler.post(new FaceDetectResultTask(this));
    }
}
