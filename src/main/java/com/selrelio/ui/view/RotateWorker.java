/*
 * Runs on the handler's thread. It builds a rotated copy of the owner's bitmap and makes that copy
 * both the owner's bitmap and the view's crop bitmap. It then refocuses the first highlight.
 */
package com.selrelio.ui.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.concurrent.CountDownLatch;

final class RotateWorker implements Runnable
{
    final RotateTask task;
    private final float angle;
    private final CountDownLatch latch;
    
   RotateWorker(RotateTask task, float angle, CountDownLatch latch)
    {
        this.task = task;
        this.angle = angle;
        this.latch = latch;
    }
    
    public final void run()
    {
		try
		{
			Matrix matrix = new Matrix();
			matrix.setRotate(angle);
			// At 90 degrees the width and height swap; for example, 800x600 becomes 600x800.
			Bitmap bitmap = Bitmap.createBitmap(task.owner.bitmap, 0, 0, task.owner.bitmap.getWidth(), task.owner.bitmap.getHeight(), matrix, false);
			task.owner.bitmap = bitmap;
			task.owner.cropImageView.setCropBitmap(bitmap);
			if (task.owner.cropImageView.highlights.size() > 0) {
				task.owner.highlightView = task.owner.cropImageView.highlights.get(0);
				task.owner.highlightView.focused = true;
			}
		} catch (Exception e) {

		}

		// Reached even after a failure, because every Exception is caught above, so the waiting
		// RotateTask thread resumes.
		latch.countDown();
    }
}
