package com.selrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrelio.entity.UiGroupMember;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.attention.AttentionActivity;
import com.selrelio.ui.activitys.chat.ChatActivity;
import com.selrelio.ui.activitys.chat.ChatSetActivity;
import com.selrelio.ui.activitys.circle.ContactActivity;
import com.selrelio.ui.activitys.circle.ContactSearchActivity;
import com.selrelio.ui.activitys.circle.GroupListActivity;
import com.selrelio.ui.activitys.circle.GroupNameActivity;
import com.selrelio.ui.activitys.circle.NewFriendsActivity;
import com.selrelio.ui.activitys.circle.SelectContactActivity;
import com.selrelio.ui.maintabs.MainTabActivity;
import com.selrelio.ui.maintabs.RemarkActivity;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.ui.view.JHDRefreshListView;
import com.selrelio.ui.view.SideBar;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import server.ChatServer;
import server.SocialApi;
import server.Store;

/**
 * The friends, groups and follows jobs, each from the app's start: search and open a user, ask and accept
 * friends, remark and delete, group chat with its settings, follows and the "me" tab's counts; then two rules they
 * rest on (asking someone who asked me, a leaving group creator). The app is one phone with one signed-in user ("me");
 * the other users act from their own phones, which here are plain HTTP calls to the replacement API with their own
 * tokens ({@link #as}) and, for a group message, the chat server's own delivery; what the servers push to them is
 * read from the chat server's queue for them. Each test uses its own users (the Store lives for the class).
 */
public class SocialJobsTest extends AppTestBase {

	@Test
	public void searchesUsersByKeywordAndOpensOne() throws Exception {
		signUp("13900000001", "secret1", "me");
		Store.User bob = signUp("13900000002", "secret2", "李小明");
		signUp("13900000003", "secret3", "李小红");
		signUp("13900000004", "secret4", "王五");
		JHDRefreshListView list = search(signIn("13900000001", "secret1"), "李小");
		await(() -> rows(list).equals("李小明|李小红|"));
		// a new search replaces the results
		((TextView) list.getRootView().findViewById(R.id.searchEdit)).setText("小明");
		pull(list);
		await(() -> rows(list).equals("李小明|"));
		clickRow(list, "李小明");
		UserProfileActivity profile = next(UserProfileActivity.class);
		await(() -> text(profile).contains("李小明") && profile.findViewById(R.id.layout_add_friend).isShown());
		assertEquals(bob.id, ((User) profile.getIntent().getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1")).userID);
	}

	@Test
	public void asksAcceptsAndListsFriends() throws Exception {
		Store.User me = signUp("13900000011", "secret1", "me");
		Store.User bob = signUp("13900000012", "secret2", "郑十");
		Store.User carl = signUp("13900000013", "secret3", "李四");
		MainTabActivity tabs = signIn("13900000011", "secret1");
		await(() -> ChatServer.current.isOnline(me.id)); // the pushes to me come over the chat connection
		// I ask bob from his profile; asking again gives the "already" message
		clickRow(search(tabs, "郑十"), "郑十");
		UserProfileActivity profile = next(UserProfileActivity.class);
		click(profile, R.id.layout_add_friend);
		await(() -> profile.getString(R.string.friends_request_success).equals(shown()));
		assertTrue(store.social.asked(me.id, bob.id));
		assertTrue(ChatServer.current.pending(bob.id).toString().contains("\"type\":1"));
		click(profile, R.id.layout_add_friend);
		await(() -> profile.getString(R.string.friends_already_exist).equals(shown()));
		// carl asks me from his phone: the new-friends entry in my conversation list, where I accept
		as(carl, "POST", "/contacts/add_friend", "{\"friends\":[{\"friend_id\":\"" + me.id + "\",\"message\":\"我是李四\"}]}");
		tabs.getTabHost().setCurrentTab(1);
		Activity circle = tabs.getCurrentActivity();
		String newFriends = circle.getString(R.string.new_friends_list);
		ListView conversations = (ListView) circle.findViewById(R.id.message_list);
		clickRow(conversations, newFriends);
		NewFriendsActivity requests = next(NewFriendsActivity.class);
		ListView requestList = (ListView) requests.findViewById(R.id.friend_list);
		await(() -> rows(requestList).contains("李四"));
		click(row(requestList, "李四").findViewById(R.id.accept));
		await(() -> store.social.isFriend(me.id, carl.id));
		// bob accepts on his phone
		as(bob, "POST", "/user_subscription/subscribed", "{\"friends\":[{\"friend_id\":\"" + me.id + "\",\"group_type\":1,\"source\":0}]}");
		// my friend list: both, by pinyin initials (李 L before 郑 Z), filtered by the search box
		ContactActivity contacts = meTab(tabs, R.id.friends, ContactActivity.class);
		ListView friendList = (ListView) contacts.findViewById(R.id.contactlist);
		await(() -> rows(friendList).matches(".*李四.*郑十.*"));
		type(contacts, R.id.searchEdit, "郑");
		await(() -> rows(friendList).contains("郑十") && !rows(friendList).contains("李四"));
		// and each of them lists me
		assertTrue(as(bob, "GET", "/contacts/get_friend_list", null).toString().contains("\"user_id\":\"" + me.id + "\""));
		assertTrue(as(carl, "GET", "/contacts/get_friend_list", null).toString().contains("\"user_id\":\"" + me.id + "\""));
	}

	@Test
	public void remarksAndDeletesFriends() throws Exception {
		Store.User me = signUp("13900000021", "secret1", "me");
		Store.User bob = signUp("13900000022", "secret2", "张三");
		Store.User carl = signUp("13900000023", "secret3", "李四");
		Store.User dave = signUp("13900000024", "secret4", "王五");
		store.social.befriend(me.id, bob.id);
		store.social.befriend(me.id, carl.id);
		store.social.befriend(me.id, dave.id);
		MainTabActivity tabs = signIn("13900000021", "secret1");
		ListView friendList = (ListView) meTab(tabs, R.id.friends, ContactActivity.class).findViewById(R.id.contactlist);
		clickRow(friendList, "张三");
		UserProfileActivity profile = next(UserProfileActivity.class);
		// remark: the profile's menu, then the remark screen
		await(() -> profile.getString(R.string.more).equals(label(profile, R.id.right)));
		click(profile, R.id.right);
		click(popup().findViewById(R.id.remark));
		RemarkActivity remark = next(RemarkActivity.class);
		type(remark, R.id.et_remark_name, "老张");
		click(remark, R.id.right);
		await(remark::isFinishing);
		assertEquals("老张", store.social.remark(me.id, bob.id));
		await(() -> rows(friendList).contains("老张") && !rows(friendList).contains("张三"));
		// the chat title shows it; a message makes the conversation
		click(profile, R.id.layout_chat);
		ChatActivity chat = next(ChatActivity.class);
		await(() -> text(chat).contains("老张"));
		type(chat, R.id.et_sendmessage, "你好");
		click(chat, R.id.btn_send);
		tabs.getTabHost().setCurrentTab(1);
		ListView conversations = (ListView) tabs.getCurrentActivity().findViewById(R.id.message_list);
		await(() -> row(conversations, "你好") != null);
		// delete: gone from both lists and from my conversations
		click(profile, R.id.right);
		click(popup().findViewById(R.id.delete_friend));
		await(profile::isFinishing);
		assertFalse(store.social.isFriend(me.id, bob.id));
		assertFalse(as(bob, "GET", "/contacts/get_friend_list", null).toString().contains("\"user_id\":\"" + me.id + "\""));
		await(() -> !rows(friendList).contains("老张") && row(conversations, "你好") == null);
		// carl deletes me on his phone: gone from my list at my next start
		as(carl, "POST", "/contacts/delete_friend", "{\"friends\":[{\"friend_id\":\"" + me.id + "\"}]}");
		start();
		ListView after = (ListView) meTab(next(MainTabActivity.class), R.id.friends, ContactActivity.class).findViewById(R.id.contactlist);
		await(() -> rows(after).equals("王五|"));
	}

	@Test
	public void createsAGroupChatsAndKeepsItsSettings() throws Exception {
		Store.User me = signUp("13900000031", "secret1", "me");
		Store.User bob = signUp("13900000032", "secret2", "张三");
		Store.User carl = signUp("13900000033", "secret3", "李四");
		Store.User dave = signUp("13900000034", "secret4", "王五");
		for (Store.User u : new Store.User[] { bob, carl, dave })
			store.social.befriend(me.id, u.id);
		String[] more = { "Amy", "Ben", "Cat", "Dan", "Eve", "Fay", "Gus", "Hal", "Ivy", "Jay" };
		for (int i = 0; i < more.length; i++)
			store.social.befriend(me.id, signUp("1390000004" + i, "secret", more[i]).id);
		MainTabActivity tabs = signIn("13900000031", "secret1");
		await(() -> ChatServer.current.isOnline(me.id)); // the pushes to me come over the chat connection
		// the group list, its "group chat" button, and the contacts to pick from (with the letter side bar)
		GroupListActivity groups = meTab(tabs, R.id.group, GroupListActivity.class);
		click(groups, R.id.right);
		SelectContactActivity select = next(SelectContactActivity.class);
		ListView picks = (ListView) select.findViewById(R.id.selectcontactlist);
		await(() -> row(picks, "张三") != null);
		SideBar side = (SideBar) select.findViewById(R.id.sideBar);
		float z = (Arrays.asList(SideBar.letters).indexOf("Z") + 0.5f) * side.getHeight() / SideBar.letters.length;
		long t = SystemClock.uptimeMillis();
		side.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, z, 0));
		side.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, z, 0));
		await(() -> picks.getFirstVisiblePosition() > 0);
		assertTrue(picks.getLastVisiblePosition() == picks.getCount() - 1);
		clickRow(picks, "张三");
		clickRow(picks, "李四");
		click(select, R.id.select_ok);
		ChatActivity chat = next(ChatActivity.class);
		SocialApi.Group g = store.social.groupsOf(me.id).get(0);
		assertEquals(Arrays.asList(me.id, bob.id, carl.id), g.memberIds());
		await(() -> text(chat).contains(g.info.get("group_name").getAsString()));
		// every member gets my message; a member's message reaches me
		type(chat, R.id.et_sendmessage, "大家好");
		click(chat, R.id.btn_send);
		for (Store.User u : new Store.User[] { bob, carl })
			await(() -> ChatServer.current.pending(u.id).toString().contains("大家好"));
		ChatServer.current.deliver(bob.id, chatMessage(2, g.id, "欢迎", null));
		await(() -> text(chat).contains("欢迎"));
		// the group list shows it
		ListView groupList = (ListView) groups.findViewById(R.id.group_list);
		await(() -> row(groupList, g.info.get("group_name").getAsString()) != null);
		// settings: members, add dave, remove carl, rename, leave
		click(chat.findViewById(R.id.userinfo));
		ChatSetActivity set = next(ChatSetActivity.class);
		GridView grid = (GridView) set.findViewById(R.id.group_members);
		await(() -> rows(grid).contains("张三") && rows(grid).contains("李四"));
		click(cell(grid, 1));
		SelectContactActivity add = next(SelectContactActivity.class);
		ListView addPicks = (ListView) add.findViewById(R.id.selectcontactlist);
		clickRow(addPicks, "王五");
		click(add, R.id.select_ok);
		await(() -> g.isMember(dave.id));
		await(add::isFinishing);
		await(() -> rows(grid).contains("王五"));
		// 王五 has no photo: the cell the grid hands back from the "+" shows him with the default avatar
		int davePosition = Arrays.asList(rows(grid).split("\\|")).indexOf("王五");
		View plus = cell(grid, 1);
		Drawable plusImage = ((ImageView) plus.findViewById(R.id.group_member_pic)).getDrawable();
		Drawable daveAvatar = ((ImageView) grid.getAdapter().getView(davePosition, plus, grid).findViewById(R.id.group_member_pic)).getDrawable();
		assertTrue(daveAvatar != null && daveAvatar != plusImage);
		click(cell(grid, 2));
		click(row(grid, "李四"));
		await(() -> !g.isMember(carl.id));
		await(() -> !rows(grid).contains("李四"));
		type(chat, R.id.et_sendmessage, "再见");
		click(chat, R.id.btn_send);
		await(() -> ChatServer.current.pending(dave.id).toString().contains("再见"));
		assertFalse(ChatServer.current.pending(carl.id).toString().contains("再见"));
		click(set.findViewById(R.id.ly_group_name));
		GroupNameActivity rename = next(GroupNameActivity.class);
		type(rename, R.id.group_name, "周末爬山");
		click(rename, R.id.right);
		await(rename::isFinishing);
		assertEquals("周末爬山", g.info.get("group_name").getAsString());
		backTo(set);
		backTo(groups);
		await(() -> label(set, R.id.group_name).equals("周末爬山"));
		await(() -> row(groupList, "周末爬山") != null);
		click(set.findViewById(R.id.exit_group));
		await(() -> !g.isMember(me.id));
		await(set::isFinishing);
		await(() -> groupList.getCount() == 0);
	}

	@Test
	public void followsUnfollowsAndCountsOnTheMeTab() throws Exception {
		Store.User me = signUp("13900000051", "secret1", "me");
		Store.User bob = signUp("13900000052", "secret2", "孙一");
		signUp("13900000053", "secret3", "孙二");
		Store.User dave = signUp("13900000054", "secret4", "王五");
		Store.User erin = signUp("13900000055", "secret5", "赵六");
		store.social.befriend(me.id, dave.id);
		as(dave, "POST", "/groups/create_group", "{\"group_user\":[{\"dst_user_id\":\"" + me.id + "\"}],\"group\":{\"group_type\":1}}");
		as(erin, "POST", "/contacts/add_friend", "{\"friends\":[{\"friend_id\":\"" + me.id + "\"}]}");
		MainTabActivity tabs = signIn("13900000051", "secret1");
		await(() -> ChatServer.current.isOnline(me.id)); // erin's request comes over the chat connection
		tabs.getTabHost().setCurrentTab(3);
		Activity mine = tabs.getCurrentActivity();
		// the counts: friends, groups, follows, friend requests
		await(() -> counts(mine).equals("1 1 0 1"));
		// follow both 孙s from their profiles
		JHDRefreshListView found = search(tabs, "孙");
		for (String nick : new String[] { "孙一", "孙二" }) {
			clickRow(found, nick);
			UserProfileActivity profile = next(UserProfileActivity.class);
			await(() -> profile.findViewById(R.id.layout_follow).isShown());
			ShadowToast.reset();
			click(profile, R.id.layout_follow);
			awaitToast("关注成功");
			assertTrue(profile.findViewById(R.id.layout_unfollow).isShown());
			profile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(profile.isFinishing());
		}
		assertEquals(2, store.social.following.get(me.id).size());
		await(() -> counts(mine).equals("1 1 2 1"));
		// the follow list, filtered by its search box
		click(mine, R.id.attention_layout);
		AttentionActivity attention = next(AttentionActivity.class);
		await(() -> attention.findViewById(R.id.contactlist) != null && rows((ListView) attention.findViewById(R.id.contactlist)).equals("孙一|孙二|"));
		type(attention, R.id.searchEdit, "二");
		await(() -> rows((ListView) attention.findViewById(R.id.contactlist)).equals("孙二|"));
		type(attention, R.id.searchEdit, "");
		// unfollow one from its profile
		clickRow((ListView) attention.findViewById(R.id.contactlist), "孙一");
		UserProfileActivity profile = next(UserProfileActivity.class);
		await(() -> profile.findViewById(R.id.layout_unfollow).isShown());
		click(profile, R.id.layout_unfollow);
		awaitToast("取消关注成功");
		assertFalse(store.social.follows(me.id, bob.id));
		profile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		backTo(attention);
		await(() -> rows((ListView) attention.findViewById(R.id.contactlist)).equals("孙二|"));
		await(() -> counts(mine).equals("1 1 1 1"));
	}

	@Test
	public void askingSomeoneWhoAskedMeMakesUsFriendsAtOnce() throws Exception {
		Store.User me = signUp("13900000061", "secret1", "me");
		Store.User bob = signUp("13900000062", "secret2", "钱七");
		MainTabActivity tabs = signIn("13900000061", "secret1");
		await(() -> ChatServer.current.isOnline(me.id)); // the pushes to me come over the chat connection
		clickRow(search(tabs, "钱七"), "钱七");
		UserProfileActivity profile = next(UserProfileActivity.class);
		click(profile, R.id.layout_add_friend);
		await(() -> store.social.asked(me.id, bob.id));
		// bob, not having seen it, asks me too: friends at once, and my app is told so
		as(bob, "POST", "/contacts/add_friend", "{\"friends\":[{\"friend_id\":\"" + me.id + "\"}]}");
		assertTrue(store.social.isFriend(me.id, bob.id));
		assertFalse(store.social.asked(me.id, bob.id) || store.social.asked(bob.id, me.id));
		tabs.getTabHost().setCurrentTab(3);
		await(() -> "1".equals(label(tabs.getCurrentActivity(), R.id.friends_number)));
		click(tabs.getCurrentActivity(), R.id.friends);
		ListView friendList = (ListView) next(ContactActivity.class).findViewById(R.id.contactlist);
		await(() -> rows(friendList).equals("钱七|"));
	}

	@Test
	public void aLeavingCreatorHandsTheGroupToTheLongestMember() throws Exception {
		Store.User me = signUp("13900000071", "secret1", "me");
		Store.User bob = signUp("13900000072", "secret2", "张三");
		Store.User dave = signUp("13900000073", "secret3", "王五");
		JsonObject created = as(dave, "POST", "/groups/create_group", "{\"group_user\":[{\"dst_user_id\":\"" + me.id
				+ "\"},{\"dst_user_id\":\"" + bob.id + "\"}],\"group\":{\"group_type\":1,\"group_name\":\"读书会\"}}");
		String groupId = created.getAsJsonObject("group").get("group_id").getAsString();
		MainTabActivity tabs = signIn("13900000071", "secret1");
		await(() -> ChatServer.current.isOnline(me.id)); // the pushes to me come over the chat connection
		clickRow((ListView) meTab(tabs, R.id.group, GroupListActivity.class).findViewById(R.id.group_list), "读书会");
		click(next(ChatActivity.class).findViewById(R.id.userinfo));
		ChatSetActivity set = next(ChatSetActivity.class);
		GridView grid = (GridView) set.findViewById(R.id.group_members);
		// a plain member may add but not remove
		await(() -> rows(grid).contains("王五") && cell(grid, 1) != null);
		assertEquals(null, cell(grid, 2));
		as(dave, "POST", "/groups/delete_group_member?group_id=" + groupId, "{\"dst_user_id\":\"" + dave.id + "\"}");
		assertEquals(3, store.social.groups.get(Long.parseLong(groupId)).members.get(me.id).identity);
		await(() -> !rows(grid).contains("王五") && cell(grid, 2) != null);
	}

	// ---- helpers

	/** Pulls the list down past its header and lets go: the pull-to-refresh gesture. */
	void pull(View list) throws Exception {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 30, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 400, 0));
		await(() -> true);
	}

	/** The host's part when the screen above a finishes: a covered activity is stopped, then started again. */
	void backTo(Activity a) throws Exception {
		Instrumentation host = ShadowInstrumentation.getInstrumentation();
		host.callActivityOnPause(a);
		host.callActivityOnStop(a);
		await(() -> true);
		host.callActivityOnRestart(a);
		host.callActivityOnStart(a);
		host.callActivityOnResume(a);
	}

	/** A fresh view of the members grid's add (1) or remove (2) cell. */
	static View cell(GridView grid, int type) {
		for (int i = 0; i < grid.getCount(); i++)
			if (((UiGroupMember) grid.getAdapter().getItem(i)).getType() == type)
				return grid.getAdapter().getView(i, null, grid);
		return null;
	}

	/** The "me" tab's counts: friends, groups, follows, friend requests (0 when the badge is hidden). */
	static String counts(Activity mine) {
		View badge = mine.findViewById(R.id.friend_request_text);
		return ((TextView) mine.findViewById(R.id.friends_number)).getText() + " " + ((TextView) mine.findViewById(R.id.group_number)).getText()
				+ " " + ((TextView) mine.findViewById(R.id.attention_number)).getText() + " "
				+ (badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText() : "0");
	}

	/** From the "me" tab: the friend list, its search button, the keyword searched (a pull): the result list. */
	private JHDRefreshListView search(MainTabActivity tabs, String keyword) throws Exception {
		ContactActivity contacts = meTab(tabs, R.id.friends, ContactActivity.class);
		clickText(contacts, contacts.getString(R.string.search));
		ContactSearchActivity search = next(ContactSearchActivity.class);
		type(search, R.id.searchEdit, keyword);
		JHDRefreshListView found = (JHDRefreshListView) search.findViewById(R.id.contactList);
		pull(found);
		return found;
	}

	/** Calls the API from user u's own phone: /v1 + path, which must succeed. */
	static JsonObject as(Store.User u, String method, String path, String body) throws Exception {
		JsonObject o = api(u, method, "/v1" + path, body);
		assertEquals(o.toString(), 0, o.getAsJsonObject("result").get("result_code").getAsInt());
		return o;
	}

	/** The first line of text of each row the list's adapter makes, each followed by "|". */
	static String rows(AbsListView list) {
		StringBuilder sb = new StringBuilder();
		int head = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		int foot = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
		for (int i = head; i < list.getCount() - foot; i++) {
			String t = firstText(list.getAdapter().getView(i, null, list));
			sb.append(t).append('|');
		}
		return sb.toString();
	}

	private static String firstText(View v) {
		if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getVisibility() == View.VISIBLE)
			return ((TextView) v).getText().toString();
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			String t = firstText(((android.view.ViewGroup) v).getChildAt(i));
			if (t != null)
				return t;
		}
		return null;
	}

	/** A fresh row view of the list item whose row shows text somewhere. */
	static View row(AbsListView list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (v != null && contains(v, text))
				return v;
		}
		return null;
	}

	private static boolean contains(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
			return true;
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++)
			if (contains(((android.view.ViewGroup) v).getChildAt(i), text))
				return true;
		return false;
	}

	/** Taps the list item whose row shows text (waiting for it). */
	void clickRow(ListView list, String text) throws Exception {
		await(() -> row(list, text) != null);
		for (int i = 0; i < list.getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (v != null && contains(v, text)) {
				list.performItemClick(v, i, list.getItemIdAtPosition(i));
				await(() -> true);
				return;
			}
		}
	}
}
