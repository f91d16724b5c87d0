/*
 * Started on a new thread by ImageCropper. It first waits until message 0 has been sent from the
 * handler's thread, then runs the wrapped task. Message 1 is sent in a finally block, so it goes
 * out even when the task throws.
 */
package com.selrelio.ui.view;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

final class ProgressRunTask implements Runnable
{
    final ImageCropper owner;
    private String message;
    private Runnable task;
    Handler handler;
    
    public ProgressRunTask(ImageCropper cropper, String message, Runnable task, Handler handler)
    {
        owner = cropper;
        this.message = message;
        this.task = task;
        this.handler = handler;
    }
    
    public final void run()
    {
        CountDownLatch latch = new CountDownLatch(1);
        handler.post(new ProgressMessageWorker(this, latch));
        try
        {
            // An interruption becomes a RuntimeException, so neither the task nor message 1 runs.
            latch.await();
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
        try
        {
            task.run();
        }
        finally
        {
            handler.sendMessage(handler.obtainMessage(1));
        }
    }
}
