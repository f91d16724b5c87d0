/*
 * Lists pushed love-info items through a support Loader with id 1: PushLoveInfoLoader supplies the
 * list and onLoadFinished hands it to the adapter. Tapping an item opens the apply screen when the
 * user created it and the join screen otherwise, passing the item itself in the intent.
 */
package com.selrelio.ui.activitys.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrelio.adapter.PushLoveInfoAdapter;
import com.selrelio.base.BaseActivity;
import com.selrelio.entity.PushLoveInfo;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.chat.loader.PushLoveInfoLoader;
import com.selrelio.ui.activitys.my.myhelp.HelpMyApplyActivityForPush;
import com.selrelio.ui.activitys.my.myhelp.HelpMyJoinActivityForPush;

import java.util.List;

public class LoveInfoActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<List<PushLoveInfo>>,
		AdapterView.OnItemClickListener {
	private ListView listView;
	private PushLoveInfoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loveinfo);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		setTitle(R.string.love_info);
		hideHeaderBackButton();
		getSupportLoaderManager().initLoader(1, null, this);
		adapter = new PushLoveInfoAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public Loader<List<PushLoveInfo>> onCreateLoader(int id, Bundle args) {
		return new PushLoveInfoLoader(this);
	}

	@Override
	public void onLoadFinished(Loader<List<PushLoveInfo>> loader, List<PushLoveInfo> data) {
		List<PushLoveInfo> infos = data;
		// Results that arrive while the activity is finishing are dropped instead of being pushed
		// into the adapter.
		if (!isFinishing()) {
			adapter.setInfos(infos);
		}
	}

	/**
	 * Nothing is cleared on reset, so the adapter keeps the last list it was given.
	 */
	@Override
	public void onLoaderReset(Loader<List<PushLoveInfo>> loader) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (id != -1) {
			Object object = adapter.getItem((int) id);
			PushLoveInfo info = (PushLoveInfo) object;
			// An is_creator value of 1 marks the user's own item; every other value, including 0,
			// goes to the join screen.
			if (info.getIs_creator() == 1) {
				Intent intent = new Intent(this, HelpMyApplyActivityForPush.class);
				// putExtra only takes such an object as Serializable or Parcelable, so
				// PushLoveInfo must stay one of them; both target screens get it under the same
				// key.
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", info);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, HelpMyJoinActivityForPush.class);
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", info);
				startActivity(intent);
			}
		}
	}

}
