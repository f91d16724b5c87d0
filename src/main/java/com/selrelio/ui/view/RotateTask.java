/*
 * Background half of a rotation. It posts a RotateWorker to the owner's handler and blocks until
 * that worker counts the latch down.
 */
package com.selrelio.ui.view;

import java.util.concurrent.CountDownLatch;

final class RotateTask implements Runnable
{
    final ImageCropper owner;
    private final float angle;
    
    RotateTask(ImageCropper cropper)
    {
        owner = cropper;
        // Fixed, so each rotate call turns the current bitmap a further 90 degrees.
        angle = 90F;
    }
    
    public final void run()
    {
        CountDownLatch latch = new CountDownLatch(1);
        owner.handler.post(new RotateWorker(this, angle, latch));
        try
        {
            latch.await();
            return;
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }
}
