/*
 * Handles taps in the photo grid of SelfDynamicPhotoSelectActivity. A tap on position 0 opens a
 * dialog whose buttons start taking a photo or picking one, unless the limit is reached. A tap on
 * any other position opens a delete confirmation for that position.
 */
package com.selrelio.ui.activitys;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selrelio.solmevex.R;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	final SelfDynamicPhotoSelectActivity activity;

	PhotoItemClickListener(SelfDynamicPhotoSelectActivity selfDynamicPhotoSelectActivity) {
		activity = selfDynamicPhotoSelectActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Position 0 is the add entry, so 10 items mean nine photos. At that count a click on
		// the add entry only shows the toast.
		if (position == 0 && activity.photoData.size() == 10) {
			Toast.makeText(activity, "图片数9张已满", Toast.LENGTH_SHORT).show();
			return;
		}
		if (position == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("确认移除已添加图片吗？");
			builder.setTitle("提示");
			// TakePhotoClickListener and PickPhotoClickListener receive this listener, not the
			// activity, and reach the activity through its activity field.
			builder.setPositiveButton("拍照",
					new TakePhotoClickListener(this));
			builder.setNegativeButton("选择照片",
					new PickPhotoClickListener(this));
			builder.create().show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(activity.getResources().getString(R.string.are_you_sure_to_delete));
			builder.setTitle(activity.getResources().getString(R.string.tips));
			builder.setPositiveButton(activity.getResources().getString(R.string.ok),
					new DeletePhotoClickListener(activity, position));
			builder.setNegativeButton(activity.getResources().getString(R.string.cancel),
					new CancelDeleteClickListener(activity));
			builder.create().show();
		}
	}
}
