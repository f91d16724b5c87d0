package com.selrelio.ui.view;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

final class ProgressMessageWorker implements Runnable
{
    final ProgressRunTask task;
    private final CountDownLatch latch;
    
    ProgressMessageWorker(ProgressRunTask progressruntask, CountDownLatch countdownlatch)
    {
        task = progressruntask;
        latch = countdownlatch;
    }
    
    public final void run()
    {
        try
        {
            Handler localHandler = task.handler;
            task.handler.sendMessage(localHandler.obtainMessage(0));
        }
        catch (Exception localException)
        {
        }
        latch.countDown();
    }
}
