/*
 * Applies SelfDynamicAdapter updates on its looper's thread. A what 1 message puts a downloaded
 * thumbnail into the image view recorded for its position, and a what 2 message redraws the whole
 * list.
 */
package com.selrelio.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class SelfDynamicHandler extends Handler {

    final SelfDynamicAdapter adapter;

    SelfDynamicHandler(SelfDynamicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 缩略图加载完成
            case 1:
                Bundle data = msg.getData();
                // The key is spelled "postion", so senders must use that exact spelling. A null
                // bitmap leaves the image view unchanged.
                int position = data.getInt("postion");
                Bitmap bitmap = (Bitmap) data.get("bitmap");
                ImageView imageview = (ImageView) adapter.views.get(position);
                if (bitmap != null) {
                    imageview.setImageBitmap(bitmap);
                }
                break;
            // 刷新列表
            case 2:
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
