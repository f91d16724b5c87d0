package com.selrelio.ui.view;

import android.graphics.Rect;
import android.graphics.RectF;

final class FaceDetectResultTask implements Runnable
{
    final FaceDetectTask detectTask;
    
    FaceDetectResultTask(FaceDetectTask facedetecttask)
    {
        detectTask = facedetecttask;
    }
    
    public final void run()
    {
        boolean flag;
        if (detectTask.faceCount > 1)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }
        detectTask.owner.faceDetected = flag;
        FaceDetectTask task = detectTask;
        CropHighlightView view = new CropHighlightView(task.owner.cropImageView);
        int i = task.owner.bitmap.getWidth();
        int j = task.owner.bitmap.getHeight();
        Rect rect = new Rect(0, 0, i, j);
        int k = 4 * Math.min(i, j) / 5;
        int l = (i - k) / 2;
        int i1 = (j - k) / 2;
        RectF rectf = new RectF(l, i1, l + k, i1 + k);
        view.setup(task.imageMatrix, rect, rectf);
        task.owner.cropImageView.replaceHighlights(view);
        detectTask.owner.cropImageView.invalidate();
        if (detectTask.owner.cropImageView.highlights.size() > 0)
        {
            detectTask.owner.highlightView = detectTask.owner.cropImageView.highlights.get(0);
            detectTask.owner.highlightView.focused = true;
        }
    }
}
