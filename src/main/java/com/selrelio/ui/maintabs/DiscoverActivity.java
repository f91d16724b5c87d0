/*
 * Builds the discover list from two parallel arrays: TITLES gives each row's text, and TARGETS at
 * the same index gives the activity that a tap on that row opens. onCreate sets up the list and
 * starts DiscoverLoadTask, which calls loadData to turn the titles into DiscoverInfo rows. Rows
 * and targets are matched only by position.
 */
package com.selrelio.ui.maintabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrelio.base.BaseActivity;
import com.selrelio.entity.DiscoverInfo;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Discover: one row per people or topic list (nearby people, advanced users, group parties,
 * tieba) and the party web page. Tapping a row opens that screen.
 */
public class DiscoverActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Entry i must match TARGETS[i] in both order and count, so a new row needs an entry in both
	 * arrays.
	 */
	private static final int[] TITLES = { R.string.nearby_people, R.string.tab_rank, R.string.groupparty,
			R.string.tieba, R.string.party };
	private static final Class<?>[] TARGETS = { NearbyPeopleActivity.class, VipUserListActivity.class,
			GroupPartyListActivity.class, TiebaListActivity.class, PartyActivity.class };

	List<DiscoverInfo> discoverList = new ArrayList<DiscoverInfo>();
	DiscoverAdapter adapter;
	ListView listView;
	private LoadingView loadingView;

	/**
	 * Builds the rows; runs in DiscoverLoadTask.
	 */
	final Boolean loadData() {
		List<DiscoverInfo> list = new ArrayList<DiscoverInfo>();
		for (int title : TITLES) {
			DiscoverInfo info = new DiscoverInfo();
			info.title = getString(title);
			list.add(info);
		}
		// The list is built locally and swapped in with a single assignment once it is complete.
		discoverList = list;
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows take the first positions, so their count is subtracted. A tap on a header
		// gives a negative index and is ignored, as is any index past the last target. Example:
		// with one header, position 1 gives index 0 and opens NearbyPeopleActivity.
		int index = position - listView.getHeaderViewsCount();
		if (index >= 0 && index < TARGETS.length) {
			startActivity(new Intent(context, TARGETS[index]));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_list);
		showHeader();
		setTitle(R.string.discover);
		disableBack();
		listView = (ListView) findViewById(R.id.id_user_listview);
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		loadingView.hide();
		listView.setOnItemClickListener(this);
		executeTask(new DiscoverLoadTask(this));
	}
}
