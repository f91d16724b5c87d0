/*
 * Full-screen pager of chat images. start passes an extras string and a message id, and onCreate
 * runs MessageLoadTask with them; the task fills the adapter and moves to the matching page.
 * Tapping an image closes the screen, and a long press opens ImageMenuPopup. The popup's save item
 * loads the full-size image, or the local file for sent messages, and hands it to
 * ImageSaveListener to store it. The adapter and popup get this activity as their click listener.
 */
package com.selrelio.ui.activitys.chat;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;

import com.selrelio.JHDApplication;
import com.selrelio.adapter.ChatMessageAdapter;
import com.selrelio.adapter.ImagePagerAdapter;
import com.selrelio.entity.MessageInfo;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.ImageMenuPopup;
import com.selrelio.ui.view.ScrollViewPager;

import java.util.List;
import java.util.concurrent.Executors;

public class ViewPagerImageActivity extends FragmentActivity implements OnPageChangeListener, OnClickListener, OnLongClickListener {

	/**
	 * Package-private so MessageLoadTask and ImageSaveListener can reach the pager, adapter and
	 * popup.
	 */
	ScrollViewPager pager;
	ImagePagerAdapter imageAdapter;
	ImageMenuPopup popupMenu;

	/**
	 * The values are stored under "extras" and "msgid", the same keys onCreate reads back.
	 */
	public static void start(Context context, String extras, String msgId) {
		Intent intent = new Intent(context, ViewPagerImageActivity.class);
		intent.putExtra("extras", extras);
		intent.putExtra("msgid", msgId);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_pager_image:
			finish();
			break;
		case R.id.save_to_phone:
			// The save is skipped while the adapter has no messages list.
			if(imageAdapter!=null&&imageAdapter.getMessages()!=null){
				// The current page index is also the index into the adapter's messages.
				MessageInfo info = imageAdapter.getMessages().get(pager.getCurrentItem());
				// Drop the "_thumbnails" suffix to get the full-size image address
				StringBuffer sb = new StringBuffer();
				// Example: "a/b_thumbnails.jpg" splits at index 3 into "a/b" and
				// "_thumbnails.jpg", which gives "a/b.jpg". Without the suffix, lastIndexOf
				// returns -1, which is clamped to 0, so the whole string passes through replaceAll
				// unchanged.
				int thumbIndex = Math.max(0, info.getMessage().lastIndexOf("_thumbnails"));
				sb.append(info.getMessage().substring(0, thumbIndex));
				sb.append(info.getMessage().substring(thumbIndex).replaceAll("_thumbnails",
				"" ));
				// Sent messages load from the local file path instead of the server address.
				JHDApplication.getInstance().imageLoader.loadImage(ChatMessageAdapter.isSentMessage(info) ? "file:///" + info.getLocal_file_address()
					: sb.toString(), new ImageSaveListener(this));
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);

		pager = (ScrollViewPager) findViewById(R.id.pager);
		imageAdapter = new ImagePagerAdapter(this, this, this);
		pager.setAdapter(imageAdapter);
		pager.setOnPageChangeListener(this);
		String extras = getIntent().getStringExtra("extras");
		String msgid = getIntent().getStringExtra("msgid");
		// Without extras nothing is loaded and the pager stays empty.
		if (!TextUtils.isEmpty(extras)) {
			AsyncTask task = new MessageLoadTask(this, extras, msgid);
			// executeOnExecutor is available only from Honeycomb on; older versions fall back to
			// execute.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				task.executeOnExecutor(Executors.newCachedThreadPool());
			}else {
				task.execute();
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Any menu already open is dismissed before a new one replaces it, so only one shows at a
		// time.
		if (popupMenu != null && popupMenu.isShowing()) {
			popupMenu.dismiss();
		}
		popupMenu = new ImageMenuPopup(this, this);
		popupMenu.showAtLocation(pager, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Returning true consumes the long press so it does not also count as a click.
		return true;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}
}
