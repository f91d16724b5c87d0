/*
 * Drives cropping of a bitmap shown in a CropImageView. setBitmap and rotate each start a new
 * thread running ProgressRunTask. That task has the handler send message 0, runs the given task,
 * and then sends message 1. The task posts its view work back to the handler and waits on a latch,
 * so the handler has to run on the thread that owns the view. After a bitmap update, face
 * detection adds a centered crop highlight, and getCroppedBitmap copies the highlighted region
 * out.
 */
package com.selrelio.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;

/**
 * @ClassName：ImageCropper
 * @Description：图片截图
 */
public final class ImageCropper
{
    CropImageView cropImageView;
    private Context context;
    /**
     * Set by the first crop; once it is true, getCroppedBitmap returns the whole current bitmap.
     */
    public boolean cropped;
    /**
     * Set by FaceDetectResultTask: true only when more than one face was found.
     */
    public boolean faceDetected;
    public CropHighlightView highlightView;
    Handler handler;
    /**
     * A single FaceDetectTask instance whose scale and face fields carry over between runs.
     */
    Runnable faceDetectTask;
    Bitmap bitmap;

    public ImageCropper(Context context, CropImageView cropImageView, Handler handler)
    {
    	this.faceDetectTask = new FaceDetectTask(this);
        this.context = context;
        this.cropImageView = cropImageView;
        this.cropImageView.setCropConfig(this);
        this.handler = handler;
    }

    private void runWithProgress(String message, Runnable task, Handler handler)
    {
        new Thread(new ProgressRunTask(this, message, task, handler)).start();
    }

    public final void rotate()
    {
        // context is cast to Activity, so the constructor must receive an Activity; when that
        // activity is finishing, the work is skipped.
        if (!((Activity) context).isFinishing())
        {
            runWithProgress("请稍等...", new RotateTask(this), handler);
        }
    }

    public final void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
        if (!((Activity) context).isFinishing())
        {
            runWithProgress("请稍等...", new BitmapUpdateTask(this), handler);
        }
    }

    public final Bitmap getCroppedBitmap()
    {
        Bitmap mBitmap = bitmap;
        if (!cropped && highlightView != null)
        {
            cropped = true;
            // The float crop rectangle is truncated to whole pixels; for example, a left edge of
            // 260.7 becomes 260.
            Rect rect = new Rect((int) highlightView.cropRect.left, (int) highlightView.cropRect.top,
                    (int) highlightView.cropRect.right, (int) highlightView.cropRect.bottom);
            int width = rect.width();
            int height = rect.height();
            Bitmap croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(croppedBitmap);
            // Copies the source region 1:1 into a new ARGB_8888 bitmap the size of the rectangle,
            // for example 480x480.
            canvas.drawBitmap(mBitmap, rect, new Rect(0, 0, width, height), null);
            mBitmap = croppedBitmap;
        }
        // Highlights are cleared on every call, so the crop frame disappears even when no crop was
        // made.
        cropImageView.highlights.clear();
        return mBitmap;
    }
}
