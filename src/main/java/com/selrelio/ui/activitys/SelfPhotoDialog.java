/*
 * Dialog that shows one local photo decoded from photoPath, with delete, close and move-to-self
 * buttons; each of the three buttons only dismisses the dialog.
 */
package com.selrelio.ui.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selrelio.solmevex.R;

public final class SelfPhotoDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Must be set before the dialog is first shown, because onCreate reads it once.
     */
    public String photoPath = "";

    protected SelfPhotoDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_photos_item);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.move_to_self).setOnClickListener(this);
        ImageView image_item = (ImageView) findViewById(R.id.image_item);
        // BitmapFactory.decodeFile returns null for a path it cannot decode, which leaves the
        // image view empty.
        image_item.setImageBitmap(BitmapFactory.decodeFile(photoPath));
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three buttons fall through with no action.
        switch (v.getId()) {
            case R.id.delete:
                dismiss();
                break;
            case R.id.move_to_self:
                dismiss();
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }
}
