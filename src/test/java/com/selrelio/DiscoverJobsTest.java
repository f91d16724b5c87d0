package com.selrelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selrelio.entity.TiebaInfo;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.ui.maintabs.DiscoverActivity;
import com.selrelio.ui.maintabs.GroupPartyListActivity;
import com.selrelio.ui.maintabs.MainTabActivity;
import com.selrelio.ui.maintabs.NearbyPeopleActivity;
import com.selrelio.ui.maintabs.PartyActivity;
import com.selrelio.ui.maintabs.SearchActivity;
import com.selrelio.ui.maintabs.TiebaCreateActivity;
import com.selrelio.ui.maintabs.TiebaListActivity;
import com.selrelio.ui.maintabs.TiebaProfileActivity;
import com.selrelio.ui.maintabs.VipUserListActivity;
import com.selrelio.ui.view.JHDRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import server.ProfileApi;
import server.Store;

/**
 * The discover jobs, from the app's start: the "发现" tab (the fifth main tab) with nearby people fed by
 * the location report, the advanced (VIP) users, the group parties and tieba posts of the photo feed (served by the
 * replacement at feed.host), publishing a tieba post, and the party web page.
 */
public class DiscoverJobsTest extends AppTestBase {

	/**
	 * The photo feed's host (AppConfig.feedHost) is the API server's, which serves the feed; set before the app loads
	 * AppConfig (in a run of all tests, -Dfeed.host=127.0.0.1 in the pom's argLine).
	 */
	@BeforeClass
	public static void feedHost() {
		System.setProperty("feed.host", "127.0.0.1");
	}

	@Test
	public void nearbyPeoplePagedFilteredAndSearchedFromTheReportedPlace() throws Exception {
		Store.User me = signUp("13700000001", "secret1", "meme");
		synchronized (store) {
			// 21 people north of the device's place (the location stand-in), 100 m apart: 11 men, 10 women
			for (int i = 1; i <= 21; i++) {
				Store.User u = signUp("137000001" + (10 + i), "secret", (i % 2 == 1 ? "man" : "woman") + i);
				u.profile.addProperty("gender", i % 2 == 1 ? 1 : 2);
				store.help.locate(u.id, 39.9087 + i * 0.0009, 116.3975);
			}
		}
		DiscoverActivity discover = discover(me);
		// the main tabs reported the device's place at their start
		assertArrayEquals(new double[] { 39.9087, 116.3975 }, store.help.locations.get(me.id), 1e-9);
		openRow(discover, 0);
		NearbyPeopleActivity nearby = next(NearbyPeopleActivity.class);
		await(() -> nearby.userAdapter != null && nearby.userAdapter.getCount() == 20);
		User nearest = (User) nearby.userAdapter.getItem(0);
		assertEquals("man1", nearest.nick);
		assertEquals(0.1, nearest.distance, 0.01);
		// the next page, as scrolling to the end asks for it
		((JHDRefreshListView) nearby.findViewById(R.id.id_user_listview)).loadMore();
		await(() -> nearby.userAdapter.getCount() == 21);
		assertEquals("man21", ((User) nearby.userAdapter.getItem(20)).nick);
		// only the women
		click(nearby, R.id.right);
		((RadioGroup) popup().findViewById(R.id.radioGroup)).check(R.id.id_select_radio2);
		assertEquals(10, nearby.userAdapter.getCount());
		// the local search over the people loaded
		click(nearby.findViewById(R.id.id_search_btn));
		SearchActivity search = next(SearchActivity.class);
		EditText keyword = (EditText) search.findViewById(R.id.search_edit);
		keyword.setText("man2");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(() -> search.searchAdapter != null);
		List<String> found = new ArrayList<String>();
		for (int i = 0; i < search.searchAdapter.getCount(); i++)
			found.add(((User) search.searchAdapter.getItem(i)).nick);
		assertEquals(Arrays.asList("woman2", "woman20", "man21"), found);
	}

	@Test
	public void vipUsersTiebaGroupPartiesAndThePartyPage() throws Exception {
		Store.User me = avatar(signUp("13700000201", "secret1", "meme"));
		Store.User vip = signUp("13700000202", "secret2", "vipuser");
		signUp("13700000203", "secret3", "plain");
		store.profile.review(store, vip, ProfileApi.ADVANCED, true);
		DiscoverActivity discover = discover(me);
		openRow(discover, 1);
		VipUserListActivity vips = next(VipUserListActivity.class);
		await(() -> vips.adapter != null);
		assertEquals(1, vips.adapter.getCount());
		assertEquals("vipuser", ((User) vips.adapter.getItem(0)).nick);
		openRow(discover, 2);
		GroupPartyListActivity parties = next(GroupPartyListActivity.class);
		ListView partyList = (ListView) parties.findViewById(R.id.id_user_listview);
		await(() -> partyList.getAdapter() != null && partyList.getAdapter().getCount() > 2);
		refreshOffline(partyList);
		// the tieba list; a row opens the post screen; "发布" publishes a post with a photo
		openRow(discover, 3);
		TiebaListActivity tieba = next(TiebaListActivity.class);
		ListView topics = (ListView) tieba.findViewById(R.id.id_user_listview);
		await(() -> topics.getAdapter() != null && topics.getAdapter().getCount() > 2);
		refreshOffline(topics);
		View row = topics.getAdapter().getView(topics.getHeaderViewsCount(), null, topics);
		click(row.findViewById(R.id.id_tieba_item_layout_root));
		TiebaProfileActivity post = next(TiebaProfileActivity.class);
		TiebaInfo shown = (TiebaInfo) post.getIntent().getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1");
		assertEquals(shown.description, label(post, R.id.tieba_tv_content));
		// the emote bar's delete takes the character before the cursor, a trailing space too
		EditText say = (EditText) post.findViewById(R.id.feedprofile_eet_editer);
		say.setText("同去 ");
		say.setSelection(3);
		click(post.findViewById(R.id.emotionbar_iv_delete));
		assertEquals("同去", say.getText().toString());
		// a comment of mine comes first, also where the feed gave the post no comments
		shadowOf(post).setCurrentFocus(say); // Robolectric keeps no focus
		click(post, R.id.feedprofile_btn_send);
		ListView comments = (ListView) post.findViewById(R.id.feedprofile_lv_list);
		assertEquals(comments.getHeaderViewsCount() + 1, comments.getAdapter().getCount());
		assertTrue(text(comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments)).contains("同去\n"));
		click(tieba, R.id.right);
		TiebaCreateActivity create = next(TiebaCreateActivity.class);
		type(create, R.id.id_tieba_create_title_edit, "周末爬山");
		type(create, R.id.id_tieba_create_content_edit, "香山见");
		click(create, R.id.id_tieba_image1);
		pickPhoto(create, 200, 150);
		click(create, R.id.right);
		awaitToast("发布成功");
		assertTrue(create.isFinishing());
		synchronized (store) {
			ProfileApi.Topic topic = store.profile.topics.values().iterator().next();
			assertEquals(me.id, topic.userId);
			assertEquals("周末爬山", topic.title);
			assertEquals("香山见", topic.content);
			assertEquals(1, topic.images.size());
		}
		// the party web page
		openRow(discover, 4);
		PartyActivity party = next(PartyActivity.class);
		assertEquals("http://app.example:8080/web/activity_list.html",
				shadowOf((WebView) party.findViewById(R.id.baseweb_webview)).getLastLoadedUrl());
	}

	/** Signs in and opens the "发现" tab. */
	private DiscoverActivity discover(Store.User me) throws Exception {
		MainTabActivity tabs = signIn(me.phone, "secret1");
		tabs.getTabHost().setCurrentTab(4);
		DiscoverActivity discover = (DiscoverActivity) tabs.getCurrentActivity();
		ListView rows = (ListView) discover.findViewById(R.id.id_user_listview);
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == rows.getHeaderViewsCount() + 5 + rows.getFooterViewsCount());
		return discover;
	}

	private void openRow(DiscoverActivity discover, int row) throws Exception {
		ListView rows = (ListView) discover.findViewById(R.id.id_user_listview);
		rows.performItemClick(null, rows.getHeaderViewsCount() + row, row);
		await(() -> true);
	}

	/** Offline, a pull-to-refresh fails to load and still ends: the header leaves its refreshing state. */
	private void refreshOffline(ListView list) throws Exception {
		shadowOf((ConnectivityManager) list.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((JHDRefreshListView) list).startRefresh();
		TextView header = (TextView) list.findViewById(R.id.refreshing_header_htv_title);
		await(() -> "下拉刷新".contentEquals(header.getText()));
		device();
	}
}
