/*
 * Runs the app's profile screens end to end under Robolectric, each test writing users, follows,
 * photos, posts or auth records into the shared server Store and then tapping through the real
 * activities. Results are checked both on screen and in the Store, with Store reads done under
 * synchronized(store). Child screens return through the shared result helper, so each edit
 * screen's value reaches its parent as a real return would. Local helpers pick card and album
 * photos by feeding the app a bitmap, open the text and choice editors, go back through header
 * buttons, and search a view tree by class.
 */
package com.selrelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.CropImageActivity;
import com.selrelio.ui.activitys.ImageBrowserActivity;
import com.selrelio.ui.activitys.ImageBrowserForUserHeadActivity;
import com.selrelio.ui.activitys.auth.AdvancedAuthActivity;
import com.selrelio.ui.activitys.auth.AdvancedAuthEditActivity;
import com.selrelio.ui.activitys.auth.AdvancedAuthRealnameUploadActivity;
import com.selrelio.ui.activitys.auth.AdvancedAuthSelectActivity;
import com.selrelio.ui.activitys.auth.RegisterAuthActivity;
import com.selrelio.ui.activitys.circle.ContactActivity;
import com.selrelio.ui.activitys.my.MyMainActivity;
import com.selrelio.ui.activitys.my.myhelp.MyProposeActivity;
import com.selrelio.ui.activitys.my.self_dynamic.ReleaseSelfDynamicActivity;
import com.selrelio.ui.activitys.my.self_dynamic.SelfDynamicDescActivity;
import com.selrelio.ui.activitys.my.self_dynamic.SelfDynamicListActivity;
import com.selrelio.ui.maintabs.MainTabActivity;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.ui.maintabs.help.HelpProfileActivity;
import com.selrelio.ui.maintabs.useredit.EditBirthActivity;
import com.selrelio.ui.maintabs.useredit.EditEmotionActivity;
import com.selrelio.ui.maintabs.useredit.EditIndustryActivity;
import com.selrelio.ui.maintabs.useredit.EditSchoolActivity;
import com.selrelio.ui.maintabs.useredit.UserProfileEditActivity;
import com.selrelio.ui.view.CropImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import server.HelpApi;
import server.ProfileApi;
import server.Store;

/**
 * The profile jobs, each from the app's start: the "me" tab, a user's profile, editing my profile,
 * personal posts, real-name and advanced auth.
 */
public class ProfileJobsTest extends AppTestBase {

	@Test
	public void meTabShowsTheServersCountsAndOpensItsEntries() throws Exception {
		Store.User me = signUp("13900000001", "secret1", "meme");
		Store.User other = signUp("13900000002", "secret2", "other");
		Store.User fan = signUp("13900000003", "secret3", "fan");
		// The social maps are changed under the Store's lock, as other Store reads here are.
		synchronized (store) {
			store.social.befriend(me.id, other.id);
			// I follow other; a third follows me (not counted under "我的关注")
			store.social.following.computeIfAbsent(me.id, k -> new LinkedHashSet<Long>()).add(other.id);
			store.social.following.computeIfAbsent(fan.id, k -> new LinkedHashSet<Long>()).add(me.id);
		}
		MainTabActivity tabs = signIn("13900000001", "secret1");
		tabs.getTabHost().setCurrentTab(3);
		MyMainActivity my = (MyMainActivity) tabs.getCurrentActivity();
		await(() -> "1".equals(label(my, R.id.attention_number)) && "未认证".equals(label(my, R.id.auth_status_text)));
		assertEquals("meme", label(my, R.id.name_text));
		// The number label ends with a colon and my user id.
		assertTrue(label(my, R.id.number_text).endsWith(":" + me.id));
		click(my, R.id.share_app_btn);
		// Sharing is cancelled in this environment; the toast joins the platform name with the
		// share and cancel strings.
		awaitToast("SinaWeibo" + my.getString(R.string.share) + my.getString(R.string.cancel));
		click(my, R.id.info_btn);
		next(UserProfileActivity.class);
		click(my, R.id.auth_layout);
		next(AdvancedAuthRealnameUploadActivity.class);
	}

	@Test
	public void profileShowsTheServersDataWithButtonsForOwnOrAnother() throws Exception {
		Store.User me = signUp("13900000011", "secret1", "meme");
		Store.User other = signUp("13900000012", "secret2", "other");
		synchronized (store) {
			store.social.befriend(me.id, other.id);
			other.profile.addProperty("signature", "hello there");
			// One photo in the other user's album, so the photo strip below has one cell to tap.
			store.profile.addPhoto(store, other, "http://127.0.0.1:8888/group1/M00/00/00/a.jpg");
			// 5.56 km north of the device's place (the location stand-in), which the main tabs report
			store.help.locate(other.id, 39.9587, 116.3975);
		}
		MainTabActivity tabs = signIn("13900000011", "secret1");
		tabs.getTabHost().setCurrentTab(3);
		MyMainActivity my = (MyMainActivity) tabs.getCurrentActivity();
		// another's profile, from a row of my friends list: the server's data, chat and follow
		click(my, R.id.friends);
		ContactActivity contacts = next(ContactActivity.class);
		ListView list = (ListView) contacts.findViewById(R.id.contactlist);
		await(() -> list.getAdapter().getCount() > 0);
		// The first contact is tapped with no view, which is enough for the list's click listener.
		list.performItemClick(null, 0, 0);
		UserProfileActivity profile = next(UserProfileActivity.class);
		// the distance is the server's (the row's copy has none)
		await(() -> "5.56km".equals(label(profile, R.id.otherprofile_htv_distance)));
		assertEquals("hello there", label(profile, R.id.profile_tv_sign));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.layout_chat).getVisibility());
		// For a friend, chat is shown and add-friend is hidden.
		assertEquals(View.GONE, profile.findViewById(R.id.layout_add_friend).getVisibility());
		click(profile, R.id.layout_follow);
		awaitToast("关注成功");
		// Following shows a toast, adds the follow in the Store and swaps in the unfollow button.
		assertTrue(store.social.follows(me.id, other.id));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.layout_unfollow).getVisibility());
		click(profile.findViewById(R.id.otherprofile_upv_photos).findViewById(R.id.userphoto_avatar_item_iv_cover));
		ImageBrowserActivity browser = next(ImageBrowserActivity.class);
		// The image browser gets the album's URLs as a string array extra.
		assertArrayEquals(new String[] { "http://127.0.0.1:8888/group1/M00/00/00/a.jpg" },
				browser.getIntent().getStringArrayExtra("com.selrelio.solmevex.EXTRA_INFO1"));
		// my own profile, from the "me" tab: no bottom bar, an edit button
		click(my, R.id.info_btn);
		UserProfileActivity own = next(UserProfileActivity.class);
		await(() -> "meme".equals(label(own, R.id.title)));
		// My own profile hides the bottom bar and offers the edit button on the right.
		assertEquals(View.GONE, own.findViewById(R.id.otherprofile_bottom).getVisibility());
		assertEquals("编辑", label(own, R.id.right));
	}

	@Test
	public void editsMyProfileSavedOnTheServerAndShownOnTheProfile() throws Exception {
		Store.User me = signUp("13900000021", "secret1", "meme");
		// The birthday is 19 January 1990 at noon, in milliseconds.
		me.profile.addProperty("birthday", new GregorianCalendar(1990, Calendar.JANUARY, 19, 12, 0).getTimeInMillis());
		// One post of mine, so the release-info row has something to open.
		store.help.addPost(store, me.id, HelpApi.SUPPORT, "my offer", "", "", System.currentTimeMillis() + 86400000L, null, null);
		MainTabActivity tabs = signIn("13900000021", "secret1");
		tabs.getTabHost().setCurrentTab(3);
		// a reviewer passes my real-name auth while the app holds the old state: saving must not undo it
		store.profile.review(store, me, ProfileApi.REALNAME, true);
		click(tabs.getCurrentActivity(), R.id.info_btn);
		UserProfileActivity profile = next(UserProfileActivity.class);
		await(() -> "meme".equals(label(profile, R.id.title)));
		// my post's details open my profile once more; back on this one, the save below shows here
		click(profile, R.id.layout_release_info);
		ListView posts = (ListView) next(MyProposeActivity.class).findViewById(R.id.provide_pullrefrsh_listview);
		await(() -> posts.getCount() > posts.getHeaderViewsCount());
		// The first post sits after the list's header views, so its position is the header count.
		posts.performItemClick(null, posts.getHeaderViewsCount(), 0);
		HelpProfileActivity details = next(HelpProfileActivity.class);
		await(() -> text(details).contains("my offer\n"));
		click(details, R.id.feed_item_iv_avatar_cover);
		// The second profile is closed at once; the pause and resume below make the first one come
		// back into view.
		next(UserProfileActivity.class).finish();
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(profile);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(profile);
		click(profile, R.id.right);
		UserProfileEditActivity edit = next(UserProfileEditActivity.class);
		editText(edit, R.id.layout_nick, "newnick");
		editText(edit, R.id.layout_editsign, "my sign");
		editText(edit, R.id.layout_activity, "海淀");
		editText(edit, R.id.layout_home, "上海");
		click(edit, R.id.layout_birthday);
		EditBirthActivity birth = next(EditBirthActivity.class);
		// 19 January is the last day of Capricorn, before and after another year is picked
		assertEquals("摩羯座", label(birth, R.id.id_tv_constellation));
		click(birth, R.id.id_et_birth);
		drag(popup().findViewById(R.id.year), -200);
		String born = label(birth, R.id.id_et_birth);
		// Only the year changes: month and day stay at 01-19.
		assertTrue(born, born.matches("\\d{4}-01-19"));
		// The sign for 19 January stays the same whatever year is picked.
		assertEquals("摩羯座", label(birth, R.id.id_tv_constellation));
		back(edit, birth);
		click(edit, R.id.layout_emotion);
		EditEmotionActivity emotion = next(EditEmotionActivity.class);
		((RadioGroup) emotion.findViewById(R.id.id_rb_group1)).check(R.id.id_rb_emotion2);
		back(edit, emotion);
		click(edit, R.id.layout_school);
		EditSchoolActivity school = next(EditSchoolActivity.class);
		type(school, R.id.id_et_school, "北京大学");
		type(school, R.id.id_et_specialty, "数学");
		((RadioGroup) school.findViewById(R.id.id_rb_group)).check(R.id.id_rb_school1);
		click(school, R.id.id_layout_educational);
		// The education list's row 3 is saved as 4.
		pick(school, 3);
		back(edit, school);
		click(edit, R.id.layout_industry);
		EditIndustryActivity industry = next(EditIndustryActivity.class);
		click(industry, R.id.id_layout_industry);
		// The industry list's row 2 is saved as 3, the value later shown as 教育/培训.
		pick(industry, 2);
		back(edit, industry);
		click(edit, R.id.right);
		await(edit::isFinishing);
		synchronized (store) {
			assertEquals("newnick", me.nick());
			assertEquals("my sign", me.profile.get("signature").getAsString());
			assertEquals("海淀", me.profile.get("current_area").getAsString());
			assertEquals("上海", me.profile.get("native_place").getAsString());
			// The second emotion button is saved as 2.
			assertEquals(2, me.profile.get("married").getAsInt());
			assertEquals("北京大学", me.profile.get("school").getAsString());
			assertEquals(4, me.profile.get("education").getAsInt());
			// The first school button is saved as 1.
			assertEquals(1, me.profile.get("is_inschool").getAsInt());
			assertEquals(3, me.profile.get("industry_type").getAsInt());
			// Saving kept the verified real-name state set on the server after sign-in.
			assertEquals(ProfileApi.VERIFIED, me.profile.get("oauth_general").getAsInt());
		}
		// The profile behind the edit screen reloads and shows the saved values.
		await(() -> "my sign".equals(label(profile, R.id.profile_tv_sign)));
		assertEquals(born, label(profile, R.id.profile_tv_birthday));
		assertEquals("恋爱中", label(profile, R.id.profile_tv_emotion));
		assertEquals("北京大学", label(profile, R.id.profile_tv_school));
		assertEquals("教育/培训", label(profile, R.id.profile_tv_industry));
		assertEquals("上海", label(profile, R.id.profile_tv_home));
		assertEquals("海淀", label(profile, R.id.profile_tv_activity));
		// The sign label ends with 座 whatever year was picked.
		assertTrue(label(profile, R.id.otherprofile_htv_constellation).endsWith("座"));
		// leaving with unsaved changes asks first
		click(profile, R.id.right);
		UserProfileEditActivity again = next(UserProfileEditActivity.class);
		assertEquals("my sign", label(again, R.id.profile_tv_sign));
		editText(again, R.id.layout_editsign, "not saved");
		click(again, R.id.left);
		// With an unsaved change, the back button keeps the screen open and asks in a dialog.
		assertFalse(again.isFinishing());
		assertTrue(showing(dialog(), "有信息修改了未保存，直接退出？") != null);
	}

	@Test
	public void addsPhotosCroppingLargeOnesSetsTheAvatarAndDeletesOne() throws Exception {
		Store.User me = signUp("13900000031", "secret1", "meme");
		UserProfileActivity profile = meTab(signIn("13900000031", "secret1"), R.id.info_btn, UserProfileActivity.class);
		await(() -> "meme".equals(label(profile, R.id.title)));
		click(profile, R.id.right);
		UserProfileEditActivity edit = next(UserProfileEditActivity.class);
		View photos = edit.findViewById(R.id.otherprofile_upv_photos);
		// my album is empty: a large picture from the gallery is cropped first, a small one is not
		addPhoto(edit, 0, 600, 400);
		CropImageActivity crop = next(CropImageActivity.class);
		CropImageView cropView = find(crop.getWindow().getDecorView(), CropImageView.class);
		// The crop view must have its box before the crop is confirmed.
		await(() -> !cropView.highlights.isEmpty());
		click(crop, R.id.right);
		result(edit, crop);
		awaitToast("上传成功!");
		// Clearing the toasts makes the next wait need a new toast, not the one just shown.
		ShadowToast.reset();
		// Cell 1 is the add cell now; a 200x150 picture is uploaded without a crop.
		addPhoto(edit, 1, 200, 150);
		awaitToast("上传成功!");
		List<String> album = album(me);
		assertEquals(2, album.size());
		for (String url : album)
			try (InputStream in = new URL(url).openStream()) {
				assertTrue(in.readAllBytes().length > 0);
			}
		// the second photo becomes the avatar, then the other one is deleted
		await(() -> photos.findViewWithTag(1) != null);
		// Tag 1 is the second photo in album order.
		click(photos.findViewWithTag(1));
		ImageBrowserForUserHeadActivity browser = next(ImageBrowserForUserHeadActivity.class);
		click(browser, R.id.imagebrowser_set_head);
		await(browser::isFinishing);
		result(edit, browser);
		assertEquals(album.get(1), me.avatar());
		// Setting it as avatar also moves it to the front of the album.
		assertEquals(Arrays.asList(album.get(1), album.get(0)), album(me));
		await(() -> photos.findViewWithTag(1) != null);
		// Tag 1 now holds the first upload, which is deleted next.
		click(photos.findViewWithTag(1));
		browser = next(ImageBrowserForUserHeadActivity.class);
		click(browser, R.id.imagebrowser_del);
		await(browser::isFinishing);
		result(edit, browser);
		assertEquals(Arrays.asList(album.get(1)), album(me));
		// Back with no edits closes the edit screen with no question asked.
		click(edit, R.id.left);
		assertTrue(edit.isFinishing());
	}

	@Test
	public void personalPostsPublishedListedCommentedAndPraised() throws Exception {
		Store.User me = signUp("13900000041", "secret1", "meme");
		synchronized (store) {
			avatar(me); // as every registered account has one (the comment rows show it)
			// The older post is put a day earlier than now.
			store.profile.addDynamic(store, me.id, "an older post", new JsonArray()).time -= 86400000L;
		}
		UserProfileActivity profile = meTab(signIn("13900000041", "secret1"), R.id.info_btn, UserProfileActivity.class);
		// The profile counts the one seeded post.
		await(() -> "1".equals(label(profile, R.id.profile_tv_personal_news_num)));
		click(profile, R.id.profile_tv_personal_news_layout);
		SelfDynamicListActivity list = next(SelfDynamicListActivity.class);
		ListView posts = (ListView) list.findViewById(R.id.photos);
		assertEquals(1, posts.getAdapter().getCount());
		// publish a post with a photo from the gallery (cropped by the gallery)
		click(list, R.id.right);
		ReleaseSelfDynamicActivity release = next(ReleaseSelfDynamicActivity.class);
		type(release, R.id.upload_photos_desc, "a new post");
		GridView grid = (GridView) release.findViewById(R.id.photos_gridview);
		// The grid's first cell is the add cell, which opens the photo source popup.
		grid.performItemClick(null, 0, 0);
		click(popup().findViewById(R.id.btn_picture));
		IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		// The picker's result is fed back with a 300x300 bitmap as data, as a gallery crop returns
		// it.
		shadowOf(release).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		click(release, R.id.right);
		await(release::isFinishing);
		result(list, release);
		await(() -> posts.getAdapter().getCount() == 2);
		ProfileApi.Dynamic post;
		synchronized (store) {
			assertEquals(2, store.profile.dynamics.size());
			// The new post is the second value in the Store's dynamics, after the seeded one.
			post = new ArrayList<ProfileApi.Dynamic>(store.profile.dynamics.values()).get(1);
			assertEquals("a new post", post.desc);
			assertEquals(1, post.images.size());
		}
		View row = posts.getAdapter().getView(0, null, posts);
		// The list's first row shows the new post.
		assertEquals("a new post", ((TextView) row.findViewById(R.id.desc)).getText().toString());
		// open it, comment, delete my comment
		click(row);
		SelfDynamicDescActivity desc = next(SelfDynamicDescActivity.class);
		type(desc, R.id.feedprofile_eet_editer, "nice one");
		click(desc, R.id.feedprofile_btn_send);
		// Personal posts' comments are read with kind 1.
		await(() -> store.help.commentsOf(1, post.id).size() == 1);
		ListView comments = (ListView) desc.findViewById(R.id.feedprofile_lv_list);
		// The comment list counts the one comment plus one more entry.
		await(() -> comments.getAdapter().getCount() == 2);
		assertEquals("1" + desc.getString(R.string.comment_text), label(desc, R.id.comment_text));
		// Tapping the comment at position 1 deletes my own comment.
		comments.performItemClick(null, 1, 0);
		await(() -> store.help.commentsOf(1, post.id).isEmpty() && comments.getAdapter().getCount() == 1);
		back(list, desc);
		// praise it from the row's menu
		row = posts.getAdapter().getView(0, null, posts);
		click(row.findViewById(R.id.user_layout_morewindows));
		click(popup().findViewById(R.id.feed_more_likeview));
		awaitToast(list.getString(R.string.like_success));
		// The praise from the row's menu is stored, and the row counts 1.
		assertEquals(1, store.help.praisesOf(1, post.id).size());
		assertEquals("1" + list.getString(R.string.like_text), ((TextView) posts.getAdapter().getView(0, null, posts).findViewById(R.id.like_text)).getText().toString());
	}

	@Test
	public void realNameAuthSubmittedIsInReviewAndABadIdNumberIsRefused() throws Exception {
		Store.User me = signUp("13900000051", "secret1", "meme");
		MainTabActivity tabs = signIn("13900000051", "secret1");
		tabs.getTabHost().setCurrentTab(3);
		MyMainActivity my = (MyMainActivity) tabs.getCurrentActivity();
		await(() -> "未认证".equals(label(my, R.id.auth_status_text)));
		click(my, R.id.auth_layout);
		AdvancedAuthRealnameUploadActivity upload = next(AdvancedAuthRealnameUploadActivity.class);
		type(upload, R.id.realname_edit, "张三");
		type(upload, R.id.identity_num_edit, "110105194912310021");
		click(upload, R.id.submit);
		// The first number is refused by the number check before any photo is asked for.
		awaitToast(upload.getString(R.string.identity_number_error));
		type(upload, R.id.identity_num_edit, "11010519491231002X");
		click(upload, R.id.submit);
		// The second number passes that check, and the next missing piece is the card photos.
		awaitToast(upload.getString(R.string.upload_identity_number));
		// the back of the card first, then the front
		pickCardPhoto(upload, R.id.opposite_image);
		// The card slots can be filled in either order; here the back comes first.
		pickCardPhoto(upload, R.id.front_image);
		click(upload, R.id.submit);
		await(upload::isFinishing);
		result(my, upload);
		// After the result, the me tab shows the in-review string.
		await(() -> my.getString(R.string.oauth_ing).equals(label(my, R.id.auth_status_text)));
		synchronized (store) {
			ProfileApi.Auth auth = store.profile.auth(me.id, ProfileApi.REALNAME);
			assertEquals("张三", auth.realname);
			assertEquals("11010519491231002X", auth.identityNum);
			// The Store holds both card images, and my real-name state is in review.
			assertEquals(2, auth.images.size());
			assertEquals(ProfileApi.IN_REVIEW, me.profile.get("oauth_general").getAsInt());
		}
		// the next visit shows the server's state; a second submission is refused while in review
		MyMainActivity.refreshCurrent();
		await(() -> "认证中".equals(label(my, R.id.auth_status_text)));
	}

	@Test
	public void advancedAuthFromTheChoiceAfterRegistrationIsInReview() throws Exception {
		register("13900000061", "secret1", "newbie");
		// the choice after registering: authenticate now
		RegisterAuthActivity choice = next(RegisterAuthActivity.class);
		click(choice, R.id.want_oauth_layout);
		AdvancedAuthActivity advanced = next(AdvancedAuthActivity.class);
		click(advanced, R.id.advanced_oauth_layout);
		AdvancedAuthRealnameUploadActivity upload = next(AdvancedAuthRealnameUploadActivity.class);
		// The advanced flow hides the name row, so only the card photos are sent.
		assertEquals(View.GONE, upload.findViewById(R.id.name_layout).getVisibility());
		pickCardPhoto(upload, R.id.front_image);
		pickCardPhoto(upload, R.id.opposite_image);
		click(upload, R.id.submit);
		await(upload::isFinishing);
		result(advanced, upload);
		// The advanced row shows the in-review string after the upload returns.
		assertEquals(advanced.getString(R.string.oauth_ing), label(advanced, R.id.advanced_oauth_edit));
		Store.User me = store.userByPhone("13900000061");
		synchronized (store) {
			assertEquals(2, store.profile.auth(me.id, ProfileApi.ADVANCED).images.size());
			assertEquals(ProfileApi.IN_REVIEW, me.profile.get("oauth_advanced").getAsInt());
			// Only the advanced state is in review; real-name stays unverified.
			assertEquals(ProfileApi.NOT_VERIFIED, me.profile.get("oauth_general").getAsInt());
		}
		// the rest of the advanced profile, saved on the server; then the main tabs open
		editText(advanced, R.id.company_layout, "某某公司");
		editText(advanced, R.id.signature_layout, "认真做事");
		editText(advanced, R.id.ofen_appear_layout, "朝阳");
		click(advanced, R.id.industry_layout);
		// The industry choice's row 1 is saved as 2.
		pick(advanced, 1);
		click(advanced, R.id.post_layout);
		pick(advanced, 0);
		click(advanced, R.id.annual_income_layout);
		// The income choice's row 2 is saved as 3.
		pick(advanced, 2);
		await(() -> true);
		// Finish saves the advanced profile and opens the main tabs.
		click(advanced, R.id.finish_btn);
		next(MainTabActivity.class);
		synchronized (store) {
			assertEquals("某某公司", me.profile.get("company").getAsString());
			assertEquals(2, me.profile.get("industry_type").getAsInt());
			// The position is saved as the chosen string from the post array, not an index.
			assertEquals(advanced.getResources().getStringArray(R.array.post_array)[0], me.profile.get("position").getAsString());
			assertEquals(3, me.profile.get("annual_income_type").getAsInt());
			assertEquals("朝阳", me.profile.get("current_area").getAsString());
			assertEquals("认真做事", me.profile.get("signature").getAsString());
			assertEquals(ProfileApi.IN_REVIEW, me.profile.get("oauth_advanced").getAsInt());
		}
	}

	/** Taps a card slot of the auth screen and picks a photo from the gallery (cropped by the gallery). */
	private void pickCardPhoto(Activity upload, int slot) throws Exception {
		// The slot's tap opens the photo source popup, and its picture button starts the picker
		// for a result.
		click(upload, slot);
		click(popup().findViewById(R.id.btn_picture));
		IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		// The picker's result carries the bitmap as data, which the screen takes as the cropped
		// card.
		shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
	}

	/** Taps the add cell (at index cell) and picks a width x height picture from the gallery. */
	private void addPhoto(UserProfileEditActivity edit, int cell, int width, int height) throws Exception {
		View photos = edit.findViewById(R.id.otherprofile_upv_photos);
		// The cell is found by its index tag, which exists only once the strip has been laid out.
		await(() -> photos.findViewWithTag(cell) != null);
		click(photos.findViewWithTag(cell));
		pickPhoto(edit, width, height);
	}

	private static List<String> album(Store.User u) {
		List<String> urls = new ArrayList<String>();
		// The album is read under the Store's lock, and the URLs are copied out in album order.
		synchronized (store) {
			for (ProfileApi.Photo p : store.profile.album(store, u))
				urls.add(p.url);
		}
		return urls;
	}

	/** Opens the text editor of a profile row, types text and goes back with it. */
	private void editText(Activity edit, int row, String text) throws Exception {
		click(edit, row);
		// Each text row opens the same editor screen; its text returns to the row through back.
		AdvancedAuthEditActivity editor = next(AdvancedAuthEditActivity.class);
		type(editor, R.id.edit_text, text);
		back(edit, editor);
	}

	/** Picks the row of the choice list (AdvancedAuthSelectActivity) that the screen opened. */
	private void pick(Activity from, int row) throws Exception {
		AdvancedAuthSelectActivity select = next(AdvancedAuthSelectActivity.class);
		((ListView) select.findViewById(R.id.listview)).performItemClick(null, row, row);
		await(select::isFinishing);
		// The choice screen finishes itself on a pick, then its result goes to the screen that
		// opened it.
		result(from, select);
	}

	/** Goes back from child (its header's back button) and hands its result to parent, as the host does. */
	private void back(Activity parent, Activity child) throws Exception {
		click(child, R.id.left);
		// The parent gets the result only once the child has finished.
		await(child::isFinishing);
		result(parent, child);
	}

	/** The first view of class cls under v. */
	static <T extends View> T find(View v, Class<T> cls) {
		// Depth first: the view itself, then each child's subtree in order, returning the first
		// match or null.
		if (cls.isInstance(v))
			return cls.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), cls);
			if (found != null)
				return found;
		}
		return null;
	}
}
