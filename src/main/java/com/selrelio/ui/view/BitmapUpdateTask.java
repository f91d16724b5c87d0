/*
 * Runs on a background thread. It posts a BitmapUpdateWorker to the owner's handler and blocks on
 * a one-count latch until that worker has updated the view. It then runs the owner's face
 * detection task on this same thread.
 */
package com.selrelio.ui.view;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

final class BitmapUpdateTask implements Runnable
{
    final ImageCropper owner;
    
    BitmapUpdateTask(ImageCropper cropper)
    {
        owner = cropper;
    }
    
    public final void run()
    {
        CountDownLatch latch = new CountDownLatch(1);
        Bitmap mBitmap = owner.bitmap;
        owner.handler.post(new BitmapUpdateWorker(this, mBitmap, latch));
        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
        owner.faceDetectTask.run();
    }
}
