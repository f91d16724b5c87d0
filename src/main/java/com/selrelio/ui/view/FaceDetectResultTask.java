/*
 * Runs on the UI handler after FaceDetectTask. It records whether more than one face was found,
 * then installs a centered square crop highlight on the crop view.
 */
package com.selrelio.ui.view;

import android.graphics.Rect;
import android.graphics.RectF;

final class FaceDetectResultTask implements Runnable
{
    final FaceDetectTask detectTask;
    
    FaceDetectResultTask(FaceDetectTask detectTask)
    {
        this.detectTask = detectTask;
    }
    
    public final void run()
    {
        boolean multipleFaces;
        if (detectTask.faceCount > 1)
        {
            multipleFaces = true;
        }
        else
        {
            multipleFaces = false;
        }
        detectTask.owner.faceDetected = multipleFaces;
        FaceDetectTask task = detectTask;
        CropHighlightView view = new CropHighlightView(task.owner.cropImageView);
        int width = task.owner.bitmap.getWidth();
        int height = task.owner.bitmap.getHeight();
        Rect rect = new Rect(0, 0, width, height);
        // The square's side is four fifths of the shorter bitmap edge, and the square is centered.
        // For example, a 1000x600 bitmap gives cropSize 480, left 260 and top 60.
        int cropSize = 4 * Math.min(width, height) / 5;
        int left = (width - cropSize) / 2;
        int top = (height - cropSize) / 2;
        RectF cropRect = new RectF(left, top, left + cropSize, top + cropSize);
        // imageMatrix was captured from the view in FaceDetectTask.centerBitmap before detection
        // ran.
        view.setup(task.imageMatrix, rect, cropRect);
        task.owner.cropImageView.replaceHighlights(view);
        detectTask.owner.cropImageView.invalidate();
        // The first highlight becomes the owner's highlightView, which getCroppedBitmap later
        // reads for the crop rectangle.
        if (detectTask.owner.cropImageView.highlights.size() > 0)
        {
            detectTask.owner.highlightView = detectTask.owner.cropImageView.highlights.get(0);
            detectTask.owner.highlightView.focused = true;
        }
    }
}
