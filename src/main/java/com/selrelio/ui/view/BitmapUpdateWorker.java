/*
 * Runs on the handler's thread as the second half of BitmapUpdateTask: it swaps a new bitmap into
 * the crop view, resets the view when needed, and releases the waiting task thread through the
 * latch.
 */
package com.selrelio.ui.view;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

final class BitmapUpdateWorker implements Runnable
{
    final BitmapUpdateTask task;
    private final Bitmap bitmap;
    private final CountDownLatch latch;
    
    BitmapUpdateWorker(BitmapUpdateTask task, Bitmap bitmap, CountDownLatch latch)
    {
        this.task = task;
        this.bitmap = bitmap;
        this.latch = latch;
    }
    
    public final void run()
    {
        if ((bitmap != task.owner.bitmap) && (bitmap != null))
        {
            task.owner.cropImageView.setBitmap(bitmap);
            task.owner.bitmap.recycle();
            task.owner.bitmap = bitmap;
        }
        // The view is reset only when its zoom is exactly 1.0F.
        if (task.owner.cropImageView.getZoom() == 1.0F)
        {
            task.owner.cropImageView.resetView();
        }
        // countDown comes last, so the waiting task resumes only after the view has been updated.
        latch.countDown();
    }
}
