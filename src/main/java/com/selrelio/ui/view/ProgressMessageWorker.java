/*
 * Posted by ProgressRunTask to its handler. It sends message 0 to that same handler, ignores any
 * exception from doing so, and then counts the latch down so the waiting thread proceeds even if
 * sending failed.
 */
package com.selrelio.ui.view;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

final class ProgressMessageWorker implements Runnable
{
    final ProgressRunTask task;
    private final CountDownLatch latch;
    
    ProgressMessageWorker(ProgressRunTask task, CountDownLatch latch)
    {
        this.task = task;
        this.latch = latch;
    }
    
    public final void run()
    {
        try
        {
            Handler handler = task.handler;
            task.handler.sendMessage(handler.obtainMessage(0));
        }
        catch (Exception e)
        {
        }
        latch.countDown();
    }
}
