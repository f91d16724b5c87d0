/*
 * Drives the help screens through the UI under Robolectric. Each test seeds the shared server
 * Store directly with users, posts, applies and comments. It then signs in, taps through the
 * screens, and checks both what the views show and what the Store holds afterwards. Screens
 * started by a tap are taken with next(), their results are handed back with result(), and
 * await(condition) waits for server replies. The private helpers find list rows by their rendered
 * text and reach fragment lists by field name. Other helpers switch the signed-in user and open
 * push-driven screens from the conversations tab.
 */
package com.selrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.chat.ChatActivity;
import com.selrelio.ui.activitys.chat.LoveInfoActivity;
import com.selrelio.ui.activitys.my.myhelp.ApplyListActivity;
import com.selrelio.ui.activitys.my.myhelp.HelpMyApplyActivity;
import com.selrelio.ui.activitys.my.myhelp.HelpMyApplyActivityForPush;
import com.selrelio.ui.activitys.my.myhelp.HelpMyJoinActivity;
import com.selrelio.ui.activitys.my.myhelp.HelpMyJoinActivityForPush;
import com.selrelio.ui.activitys.my.myhelp.MyJoinActivity;
import com.selrelio.ui.activitys.my.myhelp.MyProposeActivity;
import com.selrelio.ui.maintabs.FirstActivity;
import com.selrelio.ui.maintabs.HelpSearchActivity;
import com.selrelio.ui.maintabs.MainTabActivity;
import com.selrelio.ui.maintabs.RankActivity;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.ui.maintabs.help.AssistPeopleListActivity;
import com.selrelio.ui.maintabs.help.HelpApplyActivity;
import com.selrelio.ui.maintabs.help.HelpCreateOtherActivity;
import com.selrelio.ui.maintabs.help.HelpEditOtherActivity;
import com.selrelio.ui.maintabs.help.HelpPaybackActivity;
import com.selrelio.ui.maintabs.help.HelpProfileActivity;
import com.selrelio.ui.view.JHDRefreshListView;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.SpfUtil;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.HelpApi;
import server.Store;

/**
 * The help jobs, each from the app's start against the replacement servers: the feeds of tab 0, publish,
 * edit, end and delete, details with comments and praise, apply and its handling, search, rank.
 */
public class HelpJobsTest extends AppTestBase {

	/** The server's Store lives for the class: each test starts with no helps. */
	@Before
	public void noHelps() {
		// Only the help maps are emptied and users stay, so every test signs up phone numbers of
		// its own.
		store.help.posts.clear();
		store.help.applies.clear();
		store.help.comments.clear();
		store.help.praises.clear();
	}

	@Test
	public void feedsShowBothKindsWithDistancePagesAndRefresh() throws Exception {
		Store.User poster = signUp("13900000001", "secret1", "poster");
		Store.User reader = signUp("13900000002", "secret2", "reader");
		HelpApi.Post last = null;
		// Twenty-one seek posts fill the first page of 20 and leave one for load more. The last
		// one added, "seek 21", is the newest and shows on the first page.
		for (int i = 1; i <= 21; i++)
			last = store.help.addPost(store, poster.id, HelpApi.SEEK, "seek " + i, "desc " + i, "thanks", -1, 39.9087, 116.4875);
		store.help.addApply(store, last, reader.id, "I can");
		store.help.addApply(store, last, poster.id, "me too");
		store.help.addPost(store, poster.id, HelpApi.SUPPORT, "offer", "I can help", "free", System.currentTimeMillis() + 86400000L, 39.9087, 116.3975);
		FirstActivity first = (FirstActivity) signIn("13900000002", "secret2").getCurrentActivity();
		ListView seek = list(first, "firstPage");
		// The list's adapter counts two views beyond the rows, so 20 rows read as 22.
		await(() -> seek.getAdapter().getCount() == 20 + 2);
		assertTrue(text(first).contains("seek 21\n"));
		// The posts sit 0.09° of longitude east of the device's place at latitude 39.9087: 0.09 ×
		// 111.32 km × cos 39.9087° ≈ 7.68 km.
		assertTrue(text(first).contains("7.68km"));
		// the counts read number first: "2 人投爱心", "评论(0)"
		View row = row(seek, "seek 21");
		// The count 2 is the two applies added to "seek 21" above.
		assertEquals("2\n 人投爱心\n", text(row.findViewById(R.id.id_help_like_layout)));
		assertEquals(" 评论(0)\n", text(row.findViewById(R.id.id_help_comment_layout)));
		// load more, then a new post and pull to refresh
		((JHDRefreshListView) seek).loadMore();
		// The second page brings the one remaining post: 21 rows plus the 2 extra views.
		await(() -> seek.getAdapter().getCount() == 21 + 2);
		// A post with no coordinates, now the newest of 22.
		store.help.addPost(store, poster.id, HelpApi.SEEK, "seek 22", "new", "", -1, null, null);
		((JHDRefreshListView) seek).startRefresh();
		// A refresh asks for page 1 again and replaces the 21 rows with the newest 20, "seek 22"
		// among them.
		await(() -> seek.getAdapter().getCount() == 20 + 2 && text(first).contains("seek 22\n"));
		// After the refused refresh, 20 rows and page 2 remain, so load more adds the last 2 of
		// the 22 posts: 22 rows plus 2.
		refusedRefreshThenMore(reader, seek, 22 + 2);
		// The second title switches to the support feed, held by the secondPage fragment.
		first.findViewById(R.id.id_radio_title2).performClick();
		ListView support = list(first, "secondPage");
		await(() -> support.getAdapter().getCount() == 1 + 2);
		assertTrue(text(first).contains("offer\n"));
		// The support post sits on the device's own coordinates, so its distance is 0.0km.
		assertTrue(text(first).contains("0.0km"));
	}

	@Test
	public void publishesASupportWithPaybackDeadlineAndImage() throws Exception {
		Store.User me = signUp("13900000011", "secret1", "giver");
		MainTabActivity tabs = signIn("13900000011", "secret1");
		FirstActivity first = (FirstActivity) tabs.getCurrentActivity();
		// The support list is opened first, so the new post can be awaited in it after publishing.
		first.findViewById(R.id.id_radio_title2).performClick();
		ListView support = list(first, "secondPage");
		clickText(first, first.getString(R.string.more));
		click(popup().findViewById(R.id.dialog_create_layout));
		HelpCreateOtherActivity create = next(HelpCreateOtherActivity.class);
		// The dialog's first button chooses a support rather than a seek help.
		click(dialog().findViewById(R.id.dialog_generic_btn_button1)); // 帮助: a support
		type(create, R.id.id_et_help_title, "math lessons");
		type(create, R.id.id_help_create_content_edit, "I teach math on weekends");
		click(create, R.id.id_tv_pay_back_layout);
		HelpPaybackActivity payback = next(HelpPaybackActivity.class);
		clickText(payback, "请喝咖啡");
		click(payback, R.id.id_btn_ok);
		// The chosen reward reaches the create screen only through the payback screen's result.
		result(create, payback);
		click(create, R.id.id_tv_deadline);
		// Dragging the year wheel moves the deadline far enough ahead that the check below, of
		// more than 300 days, holds.
		drag(popup().findViewById(R.id.year), -200);
		click(create, R.id.id_help_image1);
		pickPhoto(create, 120, 120);
		click(create, R.id.id_btn_release);
		await(create::isFinishing);
		result(first, create);
		HelpApi.Post post = store.help.posts.values().iterator().next();
		assertEquals(me.id, post.userId);
		assertEquals("math lessons", post.title);
		assertEquals("请喝咖啡", post.reward);
		assertTrue(post.deadline > System.currentTimeMillis() + 300 * 86400000L);
		// The stored image URL must be fetchable and return bytes, which shows the photo was
		// uploaded and not only named.
		try (InputStream in = new URL(post.images.get(0).getAsString()).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
		// The feed shows the new post after create's result is handed back, without a pull to
		// refresh.
		await(() -> support.getAdapter().getCount() == 1 + 2 && text(first).contains("math lessons\n"));
		// and in my posts
		MyProposeActivity mine = meTab(tabs, R.id.me_propose_layout, MyProposeActivity.class);
		await(() -> text(mine).contains("math lessons\n"));
	}

	@Test
	public void editsEndsAndDeletesFromMyPosts() throws Exception {
		Store.User me = signUp("13900000021", "secret1", "owner");
		long week = System.currentTimeMillis() + 7 * 86400000L;
		// Nineteen old posts plus A and B make 21, so B and A, the newest, are on the first page
		// and one post is left for load more.
		for (int i = 1; i <= 19; i++)
			store.help.addPost(store, me.id, HelpApi.SUPPORT, "old " + i, "", "", week, null, null);
		HelpApi.Post a = store.help.addPost(store, me.id, HelpApi.SUPPORT, "offer A", "about A", "给个红包", week, null, null);
		HelpApi.Post b = store.help.addPost(store, me.id, HelpApi.SUPPORT, "offer B", "about B", "给个红包", week, null, null);
		comment(a, me, "still open");
		MyProposeActivity mine = meTab(signIn("13900000021", "secret1"), R.id.me_propose_layout, MyProposeActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.provide_pullrefrsh_listview);
		await(() -> row(list, "offer A") != null);
		// A refused refresh followed by load more must end with all 21 rows plus the 2 extra
		// views.
		refusedRefreshThenMore(me, list, 21 + 2);
		// edit A from its details
		clickRow(list, "offer A");
		HelpProfileActivity profile = next(HelpProfileActivity.class);
		// Editing before the post arrives would send an incomplete form, so the comments being set
		// marks the details as loaded.
		await(() -> profile.comments != null); // the post with its comments came
		click(profile, R.id.right);
		HelpEditOtherActivity edit = next(HelpEditOtherActivity.class);
		type(edit, R.id.id_et_help_title, "offer A2");
		click(edit, R.id.id_btn_release);
		await(edit::isFinishing);
		result(profile, edit);
		assertEquals("offer A2", a.title);
		// Editing only the title keeps the deadline to the minute: both are compared after
		// dividing by 60000 ms.
		assertEquals(week / 60000, a.deadline / 60000);
		assertTrue(text(profile).contains("offer A2\n"));
		// end B, delete A
		click(row(list, "offer B").findViewById(R.id.id_help_over_layout));
		click(dialog().findViewById(R.id.dialog_generic_btn_button1));
		// Ending B shows up both in the Store's state and in the row, whose end button is then no
		// longer visible.
		await(() -> b.state == HelpApi.ENDED && row(list, "offer B").findViewById(R.id.id_help_over_layout).getVisibility() != View.VISIBLE);
		// Row lookup needs the text followed by a line break, so "offer A" no longer matches the
		// renamed "offer A2" row; the description finds it instead.
		click(row(list, "about A").findViewById(R.id.id_help_del_layout));
		await(() -> !store.help.posts.containsKey(a.id) && row(list, "about A") == null);
	}

	@Test
	@Config(qualifiers = "h1600dp") // the comments under the post are on screen
	public void detailsShowThePostAndTakeCommentsRepliesPraiseShareAndChat() throws Exception {
		Store.User poster = avatar(signUp("13900000031", "secret1", "asker"));
		Store.User helper = avatar(signUp("13900000032", "secret2", "helper"));
		avatar(signUp("13900000033", "secret3", "reader"));
		HelpApi.Post post = store.help.addPost(store, poster.id, HelpApi.SEEK, "move a sofa", "two floors down", "请喝咖啡", -1, null, null);
		// One image on the post gives the image grid exactly one cell.
		post.images.add("http://127.0.0.1:8888/group1/M00/00/00/sofa.jpg");
		store.help.addApply(store, post, helper.id, "I can");
		comment(post, poster, "anyone strong?");
		FirstActivity first = (FirstActivity) signIn("13900000033", "secret3").getCurrentActivity();
		ListView feed = list(first, "firstPage");
		await(() -> row(feed, "move a sofa") != null);
		click(row(feed, "move a sofa").findViewById(R.id.feed_item_layout_root));
		HelpProfileActivity profile = next(HelpProfileActivity.class);
		ListView list = (ListView) profile.findViewById(R.id.id_helpprofile_lv_list);
		await(() -> row(list, "anyone strong?") != null);
		assertTrue(text(profile).contains("two floors down\n"));
		assertEquals(1, ((GridView) profile.findViewById(R.id.id_help_gridview)).getAdapter().getCount());
		// The photo pager of the poster's header holds the one avatar that avatar() gave the
		// poster.
		assertEquals(1, ((GridView) profile.findViewById(R.id.id_user_upv_photos).findViewById(R.id.userphoto_scrollviewpager)).getAdapter().getCount());
		// a comment, a reply to the poster's, then my comment deleted
		click(profile, R.id.id_help_comment_layout);
		shadowOf(profile).setCurrentFocus(profile.findViewById(R.id.id_input_eet_editer)); // Robolectric keeps no focus
		type(profile, R.id.id_input_eet_editer, "I am strong");
		click(profile, R.id.id_input_btn_send);
		// Two comments in the Store: the poster's seeded one and the one just sent.
		await(() -> row(list, "I am strong") != null && store.help.commentsOf(2, post.id).size() == 2);
		clickRow(list, "anyone strong?");
		type(profile, R.id.id_input_eet_editer, "me! 100% C++");
		click(profile, R.id.id_input_btn_send);
		await(() -> store.help.commentsOf(2, post.id).size() == 3);
		HelpApi.Comment reply = store.help.commentsOf(2, post.id).get(2);
		assertEquals("me! 100% C++", reply.content);
		assertEquals(2, reply.commentType);
		// Tapping the poster's comment turns the next send into a reply: comment type 2, addressed
		// to the poster.
		assertEquals(poster.id, reply.dstUserId);
		View mine = row(list, "I am strong");
		int position = list.getPositionForView(mine);
		// The long press is fired through the list's listener, with the row's position and id, to
		// open the delete popup.
		list.getOnItemLongClickListener().onItemLongClick(list, mine, position, list.getItemIdAtPosition(position));
		click(popup().findViewById(R.id.feed_del));
		// The delete shows in three places: the count reads 评论(2), the row is gone and the Store
		// is back to 2 comments.
		await(() -> text(profile).contains("评论(2)\n") && row(list, "I am strong") == null
				&& store.help.commentsOf(2, post.id).size() == 2);
		// praise, and take it back
		click(profile, R.id.id_help_like_sum);
		// The praise button toggles: the first tap adds one praise, the second removes it.
		await(() -> store.help.praisesOf(2, post.id).size() == 1 && text(profile).contains("靠谱(1)"));
		click(profile, R.id.id_help_like_sum);
		await(() -> store.help.praisesOf(2, post.id).isEmpty() && text(profile).contains("靠谱(0)"));
		// share (nothing can be shared here) and chat with the poster
		click(profile, R.id.right);
		// Share finds nothing to share, and the details stay open.
		assertTrue(!profile.isFinishing());
		click(profile, R.id.id_help_chat_layout);
		// The chat screen is given the poster's id as a string extra.
		assertEquals(String.valueOf(poster.id), next(ChatActivity.class).getIntent().getStringExtra("extras"));
	}

	@Test
	public void assistsASeekHelpThatThePosterConfirmsFromTheApplicantLists() throws Exception {
		Store.User poster = avatar(signUp("13900000041", "secret1", "asker"));
		Store.User helper = avatar(signUp("13900000042", "secret2", "helper"));
		HelpApi.Post post = store.help.addPost(store, poster.id, HelpApi.SEEK, "fix my bike", "flat tyre", "请吃东西", -1, null, null);
		comment(post, poster, "which bike?");
		// the helper offers to assist from the post's details
		FirstActivity first = (FirstActivity) signIn("13900000042", "secret2").getCurrentActivity();
		ListView feed = list(first, "firstPage");
		await(() -> row(feed, "fix my bike") != null);
		click(row(feed, "fix my bike").findViewById(R.id.feed_item_layout_root));
		HelpProfileActivity profile = next(HelpProfileActivity.class);
		await(() -> profile.comments != null); // the post with its comments came
		click(profile, R.id.id_help_apply_layout);
		HelpApplyActivity apply = next(HelpApplyActivity.class);
		type(apply, R.id.id_apply_content_edit, "I have a pump");
		click(apply, R.id.id_btn_apply);
		await(apply::isFinishing);
		result(profile, apply);
		// After the apply screen's result, the apply button reads 已投.
		assertEquals("已投", label(profile, R.id.id_tv_help_apply));
		HelpApi.Apply assist = store.help.appliesOf(post).get(0);
		assertEquals(helper.id, assist.userId);
		assertEquals("I have a pump", assist.message);
		// the poster sees the applicant in my posts and in the details, and confirms the help
		MyProposeActivity mine = meTab(switchTo("13900000041", "secret1"), R.id.me_propose_layout, MyProposeActivity.class);
		// In my posts, the second title shows the seekFragment list.
		mine.findViewById(R.id.id_radio_title2).performClick();
		ListView posts = list(mine, "seekFragment");
		await(() -> row(posts, "fix my bike") != null);
		click(row(posts, "fix my bike").findViewById(R.id.id_help_apply_all_layout));
		ApplyListActivity applicants = next(ApplyListActivity.class);
		ListView people = (ListView) applicants.findViewById(R.id.id_user_listview);
		await(() -> row(people, "helper") != null);
		clickRow(people, "helper");
		HelpMyApplyActivity handle = next(HelpMyApplyActivity.class);
		assertTrue(text(handle).contains("I have a pump\n"));
		click(handle, R.id.id_apply_btn1); // 收到帮助
		// Confirming sets the apply's state to 2, and the screen shows the confirmed message.
		await(() -> assist.state == 2 && text(handle).contains("对方已经给予帮助\n"));
		clickRow(posts, "fix my bike");
		HelpProfileActivity details = next(HelpProfileActivity.class);
		// The arrow beside the photos opens the list of people who assisted, which now includes
		// the helper.
		click(details, R.id.id_user_photos_arror_layout);
		AssistPeopleListActivity assists = next(AssistPeopleListActivity.class);
		await(() -> text(assists).contains("helper\n"));
		// the helper sees the answer in my applications
		MyJoinActivity joined = meTab(switchTo("13900000042", "secret2"), R.id.me_join_layout, MyJoinActivity.class);
		ListView mySeek = (ListView) joined.findViewById(R.id.provide_pullrefrsh_listview);
		await(() -> row(mySeek, "fix my bike") != null);
		clickRow(mySeek, "fix my bike");
		// The helper's own view of the same apply reads 对方已确认.
		assertTrue(text(next(HelpMyJoinActivity.class)).contains("对方已确认\n"));
	}

	@Test
	public void appliesForASupportThatThePosterPassesAndTheApplicantConfirmsFromPushes() throws Exception {
		Store.User poster = avatar(signUp("13900000051", "secret1", "giver"));
		avatar(signUp("13900000052", "secret2", "taker"));
		HelpApi.Post post = store.help.addPost(store, poster.id, HelpApi.SUPPORT, "free lunch", "at noon", "陪聊天", System.currentTimeMillis() + 86400000L, null, null);
		FirstActivity first = (FirstActivity) signIn("13900000052", "secret2").getCurrentActivity();
		first.findViewById(R.id.id_radio_title2).performClick();
		ListView feed = list(first, "secondPage");
		await(() -> row(feed, "free lunch") != null);
		click(row(feed, "free lunch").findViewById(R.id.feed_item_layout_root));
		HelpProfileActivity profile = next(HelpProfileActivity.class);
		click(profile, R.id.id_help_apply_layout);
		HelpApplyActivity apply = next(HelpApplyActivity.class);
		type(apply, R.id.id_apply_content_edit, "I am hungry");
		click(apply, R.id.id_btn_apply);
		await(apply::isFinishing);
		HelpApi.Apply application = store.help.appliesOf(post).get(0);
		// the poster is told on the next start, and passes it from the pushed screen
		HelpMyApplyActivityForPush pushed = lovePush(switchTo("13900000051", "secret1"), "taker申请了你的帮助", HelpMyApplyActivityForPush.class);
		await(() -> text(pushed).contains("I am hungry\n"));
		click(pushed, R.id.id_apply_btn1); // 给予帮助
		// Giving help sets state 2 and waits for the applicant.
		await(() -> application.state == 2 && text(pushed).contains("等待对方确认\n"));
		// the applicant is told, and confirms the help received
		HelpMyJoinActivityForPush joined = lovePush(switchTo("13900000052", "secret2"), "对方已给予你帮助，请确认", HelpMyJoinActivityForPush.class);
		await(() -> joined.findViewById(R.id.id_apply_btn1).getVisibility() == View.VISIBLE);
		click(joined, R.id.id_apply_btn1); // 收到帮助
		// The applicant's confirmation moves the same apply from state 2 to 4.
		await(() -> application.state == 4);
	}

	@Test
	public void thePosterRefusesASupportApplicationAndTheApplicantDeletesIt() throws Exception {
		Store.User poster = avatar(signUp("13900000061", "secret1", "giver"));
		Store.User taker = avatar(signUp("13900000062", "secret2", "taker"));
		HelpApi.Post post = store.help.addPost(store, poster.id, HelpApi.SUPPORT, "old books", "take them", "陪聊天", System.currentTimeMillis() + 86400000L, null, null);
		HelpApi.Apply application = store.help.addApply(store, post, taker.id, "I read a lot");
		MyProposeActivity mine = meTab(signIn("13900000061", "secret1"), R.id.me_propose_layout, MyProposeActivity.class);
		ListView posts = list(mine, "supportFragment");
		await(() -> row(posts, "old books") != null);
		click(row(posts, "old books").findViewById(R.id.id_help_apply_all_layout));
		ApplyListActivity applicants = next(ApplyListActivity.class);
		ListView people = (ListView) applicants.findViewById(R.id.id_user_listview);
		await(() -> row(people, "taker") != null);
		clickRow(people, "taker");
		// Extras go through a Parcel, so the handling screen works on its own copy of the apply,
		// as it would on a device.
		HelpMyApplyActivity handle = nextCopied(HelpMyApplyActivity.class);
		click(handle, R.id.id_apply_btn2); // 拒绝
		click(dialog().findViewById(R.id.dialog_generic_btn_button1)); // 确定
		// Refusing sets state 3 and closes the handling screen.
		await(() -> application.state == 3 && handle.isFinishing());
		result(applicants, handle);
		// The applicant's row leaves the list once the handling screen's result is handed back.
		assertTrue(row(people, "taker") == null);
		// the applicant sees the refusal in my applications and deletes it
		MyJoinActivity joined = meTab(switchTo("13900000062", "secret2"), R.id.me_join_layout, MyJoinActivity.class);
		joined.findViewById(R.id.id_radio_title2).performClick();
		ListView mySupport = list(joined, "supportFragment");
		await(() -> row(mySupport, "old books") != null);
		clickRow(mySupport, "old books");
		HelpMyJoinActivity refused = next(HelpMyJoinActivity.class);
		assertTrue(text(refused).contains("对方已拒绝\n"));
		click(refused, R.id.id_apply_btn2); // 删除
		await(() -> refused.isFinishing() && !store.help.applies.containsKey(application.id));
		result(joined, refused);
		// With the only application deleted, the support list shows its empty message.
		assertTrue(text(joined).contains("暂时没有任何信息！\n"));
		assertTrue(row(mySupport, "old books") == null);
	}

	@Test
	public void searchesHelpsByKeywordFromTheMorePopup() throws Exception {
		Store.User poster = signUp("13900000071", "secret1", "asker");
		signUp("13900000072", "secret2", "finder");
		store.help.addPost(store, poster.id, HelpApi.SEEK, "修 自行车", "链条断了", "", -1, null, null);
		store.help.addPost(store, poster.id, HelpApi.SEEK, "walk my dog", "every evening", "", -1, null, null);
		FirstActivity first = (FirstActivity) signIn("13900000072", "secret2").getCurrentActivity();
		clickText(first, first.getString(R.string.more));
		click(popup().findViewById(R.id.dialog_search_layout));
		HelpSearchActivity search = next(HelpSearchActivity.class);
		ListView results = (ListView) search.findViewById(R.id.id_user_listview);
		// The keyword contains a space; only the post whose title holds it is listed.
		type(search, R.id.search_edit, "修 自行车");
		search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(() -> row(results, "修 自行车") != null);
		assertTrue(row(results, "walk my dog") == null);
		click(row(results, "修 自行车").findViewById(R.id.feed_item_layout_root));
		HelpProfileActivity details = next(HelpProfileActivity.class);
		details.onBackPressed();
		// Going back from the details hands their result to the search screen, which stays usable
		// for a second search.
		result(search, details);
		type(search, R.id.search_edit, "piano");
		search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A keyword that matches nothing shows a toast.
		awaitToast("没有搜索到你要的信息！");
	}

	@Test
	public void rankListsHelpersByKindAndOpensAProfile() throws Exception {
		Store.User asker = signUp("13900000081", "secret1", "asker");
		Store.User he = signUp("13900000082", "secret2", "busy bee");
		Store.User she = signUp("13900000083", "secret3", "kind soul");
		signUp("13900000084", "secret4", "viewer");
		he.profile.addProperty("gender", 1);
		she.profile.addProperty("gender", 2);
		// Only she has a location and only she has gender 2, so the female and nearby lists must
		// show her and not him.
		store.help.locate(she.id, 39.91, 116.40);
		// Each assist is an apply of state 2 on a new post: he gets two and she one, so the full
		// rank lists him above her.
		for (Store.User helper : new Store.User[] { he, he, she })
			store.help.addApply(store, store.help.addPost(store, asker.id, HelpApi.SEEK, "help me", "", "", -1, null, null), helper.id, "").state = 2;
		MainTabActivity tabs = signIn("13900000084", "secret4");
		tabs.getTabHost().setCurrentTab(2);
		RankActivity rank = (RankActivity) tabs.getCurrentActivity();
		ListView all = list(rank, "fragmentAll");
		await(() -> row(all, "busy bee") != null && row(all, "kind soul") != null);
		assertTrue(all.getPositionForView(row(all, "busy bee")) < all.getPositionForView(row(all, "kind soul")));
		String[] kinds = { rank.getString(R.string.woman), "附近" };
		String[] fragments = { "fragmentFemale", "fragmentNearby" };
		int[] ids = { R.id.dialog_htv_month, R.id.dialog_htv_year };
		for (int i = 0; i < 2; i++) {
			// Each pass opens the chooser, checks the label of the kind, and picks it; the labels
			// are the woman string and 附近.
			click(rank, R.id.id_head_choose);
			TextView choice = (TextView) popup().findViewById(ids[i]);
			assertEquals(kinds[i], choice.getText().toString());
			click(choice);
			ListView kind = list(rank, fragments[i]);
			await(() -> row(kind, "kind soul") != null);
			assertTrue(row(kind, "busy bee") == null);
		}
		clickRow(list(rank, "fragmentNearby"), "kind soul");
		assertEquals(she.id, ((User) next(UserProfileActivity.class).getIntent().getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1")).userID);
	}

	@Test
	public void aGonePostSaysSoAndAPostAppliedForTakesNoSecondApplication() throws Exception {
		Store.User poster = signUp("13900000091", "secret1", "asker");
		Store.User reader = signUp("13900000092", "secret2", "reader");
		HelpApi.Post applied = store.help.addPost(store, poster.id, HelpApi.SEEK, "paint a wall", "", "", -1, null, null);
		HelpApi.Post gone = store.help.addPost(store, poster.id, HelpApi.SEEK, "carry boxes", "", "", -1, null, null);
		store.help.addApply(store, applied, reader.id, "me");
		FirstActivity first = (FirstActivity) signIn("13900000092", "secret2").getCurrentActivity();
		ListView feed = list(first, "firstPage");
		await(() -> row(feed, "carry boxes") != null);
		// The post is deleted after the feed has shown it, so the details screen finds it gone.
		store.help.deletePost(gone);
		click(row(feed, "carry boxes").findViewById(R.id.feed_item_layout_root));
		HelpProfileActivity profile = next(HelpProfileActivity.class);
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(text(dialog()).contains("该信息已经不存在，请退出！\n"));
		click(dialog().findViewById(R.id.dialog_generic_btn_button1));
		// The dialog's button closes the details of the deleted post.
		assertTrue(profile.isFinishing());
		click(row(feed, "paint a wall").findViewById(R.id.feed_item_layout_root));
		HelpProfileActivity details = next(HelpProfileActivity.class);
		// The reader applied to this post when it was seeded, so its details open with 已投.
		await(() -> "已投".equals(label(details, R.id.id_tv_help_apply)));
		click(details, R.id.id_help_apply_layout);
		awaitToast("你已经投过爱心！");
		// The second attempt only shows the toast and adds no apply.
		assertEquals(1, store.help.appliesOf(applied).size());
	}

	@Test
	public void publishingAsksForTitleDeadlineAndAReward() throws Exception {
		signUp("13900000101", "secret1", "giver");
		FirstActivity first = (FirstActivity) signIn("13900000101", "secret1").getCurrentActivity();
		clickText(first, first.getString(R.string.more));
		click(popup().findViewById(R.id.dialog_create_layout));
		HelpCreateOtherActivity create = next(HelpCreateOtherActivity.class);
		click(dialog().findViewById(R.id.dialog_generic_btn_button1)); // 帮助: a support
		// Checks run in this order: title first, then deadline, then reward; each missing field
		// stops the release with its own toast.
		click(create, R.id.id_btn_release);
		awaitToast("请输入标题！");
		type(create, R.id.id_et_help_title, "a lift");
		type(create, R.id.id_help_create_content_edit, "to the airport");
		click(create, R.id.id_btn_release);
		awaitToast("请选择截止时间！");
		click(create, R.id.id_tv_pay_back_layout);
		HelpPaybackActivity payback = next(HelpPaybackActivity.class);
		// 谢谢 has two characters, and a reward needs more than two, so it is refused.
		type(payback, R.id.id_help_payback_content, "谢谢");
		click(payback, R.id.id_btn_ok);
		awaitToast("回报内容必须大于两个字！");
		// No screen closes and nothing reaches the Store after the failed checks.
		assertTrue(!payback.isFinishing() && !create.isFinishing() && store.help.posts.isEmpty());
	}

	/** Opens, from the conversations of tab 1, the love-heart push that says message, and its screen. */
	private <T extends Activity> T lovePush(MainTabActivity tabs, String message, Class<T> screen) throws Exception {
		// Tab 1 holds the conversations, where the love-heart pushes arrive as rows.
		tabs.getTabHost().setCurrentTab(1);
		Activity circle = tabs.getCurrentActivity();
		ListView messages = (ListView) circle.findViewById(R.id.message_list);
		await(() -> row(messages, message) != null);
		clickRow(messages, message);
		LoveInfoActivity love = next(LoveInfoActivity.class);
		ListView infos = (ListView) love.findViewById(R.id.list);
		await(() -> infos.getChildCount() > 0);
		// The first info row is tapped, the push the message row stands for.
		infos.performItemClick(infos.getChildAt(0), 0, infos.getItemIdAtPosition(0));
		return next(screen);
	}

	/** Signs the current user out, as the settings' logout leaves the app, and signs another in. */
	private MainTabActivity switchTo(String phone, String password) throws Exception {
		// Both the in-memory login and the saved LOGIN_SUCCESS_STATUS flag are cleared before the
		// next user signs in.
		JHDDataManager.getInstance().exitLogin(true);
		SpfUtil.setValue(RuntimeEnvironment.getApplication(), "LOGIN_SUCCESS_STATUS", false);
		return signIn(phone, password);
	}

	/** A comment of the user's on a help, as the server keeps it. */
	private static void comment(HelpApi.Post post, Store.User user, String content) {
		HelpApi.Comment c = new HelpApi.Comment();
		// The id comes from the Store's own counter, so seeded comments do not clash with comments
		// sent through the UI.
		c.id = store.nextId();
		// The comment type is written as post.type + 1.
		c.type = post.type + 1;
		c.infoId = post.id;
		c.userId = user.id;
		c.content = content;
		// Put straight into the Store, the comment exists before any screen loads the post.
		store.help.comments.put(c.id, c);
	}

	/** The row of the list that shows text, or null. */
	private static View row(ListView list, String text) {
		// Only rows currently laid out are searched, and the text must end a line: "offer A"
		// matches "offer A\n" but not "offer A2\n".
		for (int i = 0; i < list.getChildCount(); i++)
			if (text(list.getChildAt(i)).contains(text + "\n"))
				return list.getChildAt(i);
		return null;
	}

	/** Taps the row of the list that shows text. */
	private void clickRow(ListView list, String text) throws Exception {
		View row = row(list, text);
		// The click goes through the list with the row's position and id, so the list's item
		// listener handles it.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		await(() -> true);
	}

	/** next(cls), its extras copied through a Parcel as the host copies them (Robolectric hands over the objects). */
	private <T extends Activity> T nextCopied(Class<T> cls) throws Exception {
		// The intent is taken before next(cls) consumes it, so its extras can be replaced.
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// The read must start at the parcel's beginning; without the reset, createFromParcel reads
		// past the written data.
		parcel.setDataPosition(0);
		intent.replaceExtras(Intent.CREATOR.createFromParcel(parcel).getExtras());
		// The parcel is released once the copied extras are in the intent.
		parcel.recycle();
		return next(cls);
	}

	/** The list view of a fragment of the activity (e.g. FirstActivity's firstPage or secondPage). */
	private ListView list(Activity first, String page) throws Exception {
		// The fragment is created and shown asynchronously, so its view is awaited before the list
		// is looked up, by field name.
		await(() -> ((Fragment) ReflectionHelpers.getField(first, page)).getView() != null);
		return (ListView) ((Fragment) ReflectionHelpers.getField(first, page)).getView().findViewById(R.id.provide_pullrefrsh_listview);
	}

	/** A refresh the server refuses (the token expired) keeps the pages: more brings the next page, not the first again. */
	private void refusedRefreshThenMore(Store.User user, ListView list, int count) throws Exception {
		String token = user.token;
		// With the wrong token stored, the server refuses the refresh and the app shows net_error.
		user.token = "expired";
		((JHDRefreshListView) list).startRefresh();
		awaitToast(list.getContext().getString(R.string.net_error));
		// The token is restored before load more, so that request succeeds and must add the next
		// page to the rows kept.
		user.token = token;
		((JHDRefreshListView) list).loadMore();
		await(() -> list.getAdapter().getCount() == count);
	}
}
