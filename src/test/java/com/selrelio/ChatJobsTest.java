/*
 * Runs each chat flow with the app signed in as one user, while a Peer socket stands in for the
 * other user's phone. Messages the app sends go over its chat connection to the Peer's reader
 * thread, which queues and acks them for the test to take with Peer.next. Messages the Peer sends
 * go through the server to the app, and the test waits on the app's database through last or on
 * the chat list's row kinds through kinds. Files are checked by downloading, from the file server,
 * the URLs the messages carry. Each test uses its own pair of phone numbers because the Store
 * lives for the whole class, and closes its Peer with try-with-resources.
 */
package com.selrelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelio.cache.MessageTable;
import com.selrelio.cache.UserDao;
import com.selrelio.entity.MessageInfo;
import com.selrelio.seq.HttpMethod;
import com.selrelio.service.net.ImRequest;
import com.selrelio.service.net.SocketManager;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.KickActivity;
import com.selrelio.ui.activitys.chat.ChatActivity;
import com.selrelio.ui.activitys.chat.ViewPagerImageActivity;
import com.selrelio.ui.activitys.chat.message.VoicePlayClickListener;
import com.selrelio.ui.activitys.maplocation.LocationSendActivity;
import com.selrelio.ui.activitys.login.LoginActivity;
import com.selrelio.ui.activitys.maplocation.MapGraffitiActivity;
import com.selrelio.ui.maintabs.MainTabActivity;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.PictureUtil;
import com.selrelio.utils.SmileUtils;
import com.selrelio.utils.SpfUtil;
import com.solmevex.fastdfs.api.FileManagerAPI;
import com.solmevex.fastdfs.model.FileInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import server.ChatServer;
import server.Store;

/**
 * The chat jobs, each from the app's start against the replacement chat, HTTP and FastDFS servers.
 * Under Robolectric one process is one app, so the other user of a conversation is a {@link Peer}: a raw client of
 * the chat server that speaks the frames the app's SocketManager speaks (built with SocketManager.buildRequest).
 */
@Config(shadows = ChatJobsTest.Microphone.class)
public class ChatJobsTest extends AppTestBase {

	@Test
	public void connectsAfterLoginGetsWhatWasKeptAndKeepsItsHeartbeat() throws Exception {
		Store.User a = signUp("13900000001", "secret", "alice");
		Store.User b = signUp("13900000002", "secret", "bob");
		try (Peer bob = new Peer(b)) {
			bob.send(a.id, 1, "while you were away", null);
			// The Peer's message is held by the server while the app's user is signed out, and
			// exactly one is pending.
			await(() -> ChatServer.current.pending(a.id).size() == 1);
			signIn(a);
			// the kept message came with the connection, and the app acked it
			await(() -> ChatServer.current.pending(a.id).isEmpty() && last(b.id) != null && "while you were away".equals(last(b.id).getMessage()));
			// Counted only after the delivery is done, so the count can only grow through later
			// heartbeats.
			int beats = ChatServer.current.heartbeats(a.id);
			// a heartbeat after every 10 s without a write
			long end = System.currentTimeMillis() + 12000;
			while (ChatServer.current.heartbeats(a.id) == beats && System.currentTimeMillis() < end)
				Thread.sleep(200);
			assertTrue(ChatServer.current.heartbeats(a.id) > beats);
			assertTrue(ChatServer.current.isOnline(a.id));
		}
	}

	@Test
	public void sendsTextAndEmojiFromAProfileAndTurnsSentOnTheAck() throws Exception {
		Store.User a = signUp("13900000011", "secret", "alice");
		Store.User b = signUp("13900000012", "secret", "bob");
		try (Peer bob = new Peer(b)) {
			// The chat is opened through the peer's profile, as a user would open it.
			ChatActivity chat = chatWith(signIn(a), b).get();
			type(chat, R.id.et_sendmessage, "hello bob ");
			click(chat, R.id.iv_emoticons_normal);
			GridView faces = (GridView) chat.findViewById(R.id.gridview);
			// Item 0 of the emoji grid, clicked with no view, appends its emoji after the typed
			// text.
			faces.performItemClick(null, 0, 0);
			assertEquals("hello bob " + SmileUtils.emoji_1f60a, label(chat, R.id.et_sendmessage));
			click(chat, R.id.btn_send);
			JsonObject m = bob.next();
			assertEquals("hello bob " + SmileUtils.emoji_1f60a, m.get("message").getAsString());
			// The pushed message names the app's user as its sender.
			assertEquals(String.valueOf(a.id), m.get("user_id").getAsString());
			assertEquals(1, m.getAsJsonArray("att").get(0).getAsJsonObject().get("msgtype").getAsInt());
			// State 2 is the ack: the app's row turns to it once the Peer's reader has acked the
			// push.
			await(() -> last(b.id).getState() == 2);
			bob.send(a.id, 1, "hi alice " + SmileUtils.emoji_1f60a, null);
			await(() -> text(chat).contains("hi alice " + SmileUtils.emoji_1f60a));
			// The notice, then the sent text (1), then the received one (0).
			assertEquals(Arrays.asList(-1, 1, 0), kinds(chat));
		}
	}

	@Test
	public void sendsPicturesFromGalleryAndCamera() throws Exception {
		Store.User a = signUp("13900000021", "secret", "alice");
		Store.User b = signUp("13900000022", "secret", "bob");
		try (Peer bob = new Peer(b)) {
			ChatActivity chat = chatWith(signIn(a), b).get();
			clickMenu(chat, R.string.function_photo);
			// The gallery pick must be an ACTION_PICK, and pickPhoto answers it with a 120 x 90
			// photo.
			assertEquals(Intent.ACTION_PICK, pickPhoto(chat, 120, 90).getAction());
			JsonObject m = bob.next();
			assertPicture(m);

			clickMenu(chat, R.string.function_photo);
			click(popup().findViewById(R.id.btn_take_picture));
			IntentForResult capture = shadowOf(chat).getNextStartedActivityForResult();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
			// The app picks the file the camera should write; the test copies a photo there before
			// answering.
			Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			Files.copy(new File(photo(120, 90)).toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			// Answered with no data intent, the way a camera that wrote to EXTRA_OUTPUT answers.
			shadowOf(chat).receiveResult(capture.intent, Activity.RESULT_OK, null);
			assertPicture(bob.next());
			await(() -> shownSent(last(b.id)));

			// the peer's picture shows as a received picture
			bob.send(a.id, 2, m.get("message").getAsString(), null);
			// The notice, two sent pictures, then the Peer's returned picture, whose kind is 5.
			await(() -> kinds(chat).equals(Arrays.asList(-1, 2, 2, 5)));
		}
	}

	@Test
	public void sendsAVoiceNoteThatThePeerDownloadsAndPlays() throws Exception {
		Store.User a = signUp("13900000031", "secret", "alice");
		Store.User b = signUp("13900000032", "secret", "bob");
		try (Peer bob = new Peer(b)) {
			ChatActivity chat = chatWith(signIn(a), b).get();
			byte[] sound = "a recorded voice note".getBytes(StandardCharsets.UTF_8);
			// Static, so the shadow recorder writes these bytes when the app stops recording.
			Microphone.sound = sound;
			click(chat, R.id.btn_set_mode_voice);
			View speak = chat.findViewById(R.id.btn_press_to_speak);
			assertEquals(View.VISIBLE, speak.getVisibility());
			touch(speak, MotionEvent.ACTION_DOWN);
			// The button is held for 3 s of looper time, which the app reports as totaltime 3.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			touch(speak, MotionEvent.ACTION_UP);
			JsonObject m = bob.next();
			JsonObject att = m.getAsJsonArray("att").get(0).getAsJsonObject();
			assertEquals(3, att.get("msgtype").getAsInt());
			assertEquals("3", att.get("totaltime").getAsString());
			// The message URL must serve exactly the recorded bytes from the file server.
			assertArrayEquals(sound, download(m.get("message").getAsString()));
			await(() -> shownSent(last(b.id)));

			// the peer's voice note: downloaded on arrival, played on a tap
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
			// The same URL and attachment come back to the app as the Peer's voice note.
			bob.send(a.id, 3, m.get("message").getAsString(), att);
			// Waits for the row state the app gives a received voice note once its file is saved
			// (7), then compares that file with the sound.
			await(() -> last(b.id).getState() == 7);
			MessageInfo voice = last(b.id);
			assertArrayEquals(sound, Files.readAllBytes(new File(voice.getLocal_file_address()).toPath()));
			await(() -> kinds(chat).contains(7));
			// The media info set above gives any source 2000 ms with no delay, so playback can
			// start inside the looper; the tap must start it, and state 6 is then awaited on the
			// same row.
			click(shown(chat, kinds(chat).indexOf(7)).findViewById(R.id.container_status_btn));
			assertTrue(VoicePlayClickListener.playing);
			await(() -> last(b.id).getState() == 6);
		}
	}

	@Test
	public void sendsALocationAndAGraffitiOnTheMap() throws Exception {
		Store.User a = signUp("13900000041", "secret", "alice");
		Store.User b = signUp("13900000042", "secret", "bob");
		try (Peer bob = new Peer(b)) {
			ChatActivity chat = chatWith(signIn(a), b).get();
			clickMenu(chat, R.string.function_location);
			LocationSendActivity where = next(LocationSendActivity.class);
			// The screenshot view is polled until it is visible before it is tapped.
			await(() -> where.findViewById(R.id.screenshot).getVisibility() == View.VISIBLE);
			where.findViewById(R.id.screenshot).performClick();
			// performClick is called without click()'s assertion; what is checked is that it
			// starts no screen.
			await(() -> true);
			assertNull(shadowOf(where).getNextStartedActivity());
			// The right-hand button sends the location, and its result is then passed back to the
			// chat.
			click(where, R.id.right);
			answer(chat, where);
			JsonObject m = bob.next();
			JsonObject att = m.getAsJsonArray("att").get(0).getAsJsonObject();
			assertEquals(5, att.get("msgtype").getAsInt());
			// The expected address can be set with the location.address system property, otherwise
			// the given default string is expected.
			assertEquals(System.getProperty("location.address", "北京市东城区东长安街"), att.get("location_address").getAsString());
			assertEquals(39.9087, att.get("latitude").getAsDouble(), 1e-6);
			// The Peer returns the location as msgtype 5 with no text, the whole location being in
			// the attachment.
			bob.send(a.id, 5, null, att);
			// The received location shows as kind 4.
			await(() -> kinds(chat).contains(4));

			clickMenu(chat, R.string.function_graffiti);
			LocationSendActivity map = next(LocationSendActivity.class);
			// A second map screen; this time its screenshot opens the graffiti editor.
			click(map, R.id.screenshot);
			MapGraffitiActivity graffiti = next(MapGraffitiActivity.class);
			// A 50 px drag on the editor's first image child draws on it.
			drag(((ViewGroup) graffiti.findViewById(R.id.ll_image)).getChildAt(0), 50);
			click(graffiti, R.id.send);
			// Results go back up the chain: the graffiti to the map, then the map to the chat.
			answer(map, graffiti);
			answer(chat, map);
			assertPicture(bob.next());
			// The notice, the sent location (3), the received location (4), then the sent graffiti
			// picture (2).
			await(() -> kinds(chat).equals(Arrays.asList(-1, 3, 4, 2)));
		}
	}

	@Test
	public void keepsHistoryPagesBackKeepsADraftCopiesDeletesAndResends() throws Exception {
		Store.User a = signUp("13900000051", "secret", "alice");
		Store.User b = signUp("13900000052", "secret", "bob");
		try (Peer bob = new Peer(b)) {
			MainTabActivity tabs = signIn(a);
			// Twenty-five texts, m1 to m25, which is more than one page.
			for (int i = 1; i <= 25; i++)
				bob.send(a.id, 1, "m" + i, null);
			await(() -> last(b.id) != null && "m25".equals(last(b.id).getMessage()));
			// The controller is kept so this screen can be destroyed later for the draft check.
			ActivityController<ChatActivity> screen = chatWith(tabs, b);
			ChatActivity chat = screen.get();
			// a page of the 20 newest (the safety notice the screen adds first, newest of all), older ones on a pull
			await(() -> adapter(chat).getCount() == 20 && kinds(chat).get(19) == -1);
			// The pull loads the rest: 25 messages plus the notice make 26 rows.
			pull((ListView) chat.findViewById(R.id.list));
			await(() -> adapter(chat).getCount() == 26);

			// copy and delete from the long-press menu
			View m25 = shown(chat, 24).findViewById(R.id.tv_chatcontent);
			// After the pull, m1 to m25 fill rows 0 to 24, so row 24 is m25.
			assertEquals("m25", ((TextView) m25).getText().toString());
			assertTrue(m25.performLongClick());
			click(popup().findViewById(R.id.long_click_copy));
			// The copy must have reached the system clipboard and shown its toast.
			assertEquals("m25", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
			assertEquals(chat.getString(R.string.copy_successful), toast());
			assertTrue(shown(chat, 24).findViewById(R.id.tv_chatcontent).performLongClick());
			click(popup().findViewById(R.id.long_click_delete));
			// 25 rows remain after m25 is deleted.
			await(() -> adapter(chat).getCount() == 25);
			// The database agrees: the first message it returns is now m24.
			assertEquals("m24", offMain(() -> new MessageTable(String.valueOf(b.id)).getMessages(2, 0)).get(0).getMessage());

			// a message whose ack never came (MessageSendTask marks it -1) is sent again from its status icon
			MessageInfo failed = new MessageInfo();
			// Peer.seq gives a 24-character id.
			failed.setMsg_id(Peer.seq());
			failed.setUser_id(String.valueOf(a.id));
			failed.setDst_user_id(new JSONArray().put(String.valueOf(b.id)));
			failed.setType(1);
			failed.setMsgtype(1);
			failed.setMessage("try again");
			failed.setAtt(new JSONArray().put(new JSONObject().put("msgtype", 1).put("totaltime", "")));
			failed.setTime(System.currentTimeMillis());
			// An outgoing message in state -1, so its row shows the status icon.
			failed.setMsgProto("send");
			failed.setState(-1);
			// Inserted straight into the app's table; the open screen picks it up without any
			// action, as row 25.
			offMain(() -> new MessageTable(String.valueOf(b.id)).insertMessage(failed));
			await(() -> adapter(chat).getCount() == 26);
			View status = shown(chat, 25).findViewById(R.id.msg_status);
			assertEquals(View.VISIBLE, status.getVisibility());
			click(status);
			// Tapping the icon sends it again: the Peer receives it, and the row turns acked (2).
			assertEquals("try again", bob.next().get("message").getAsString());
			await(() -> last(b.id).getState() == 2);

			// a draft is kept when the screen closes and is back when it opens again
			type(chat, R.id.et_sendmessage, "half written");
			// Tapping ly_left must finish the chat screen.
			click(chat, R.id.ly_left);
			assertTrue(chat.isFinishing());
			// The controller runs the rest of the activity's life, so what it keeps on the way out
			// is written before the same conversation opens again.
			screen.pause().stop().destroy();
			ChatActivity again = chatWith(tabs, b).get();
			await(() -> "half written".equals(label(again, R.id.et_sendmessage)));
		}
	}

	@Test
	public void listsConversationsWithLastMessageAndUnreadCountAndDeletesOne() throws Exception {
		Store.User a = signUp("13900000061", "secret", "alice");
		Store.User b = signUp("13900000062", "secret", "bob");
		try (Peer bob = new Peer(b)) {
			MainTabActivity tabs = signIn(a);
			// Tab 1 (CircleActivity per AccountTest) holds the conversation list.
			tabs.getTabHost().setCurrentTab(1);
			ListView list = (ListView) tabs.getCurrentActivity().findViewById(R.id.message_list);
			// The unread dot on tab 1's indicator in the tab widget.
			View dot = tabs.getTabHost().getTabWidget().getChildTabViewAt(1).findViewById(R.id.id_tab_dot);
			bob.send(a.id, 1, "one", null);
			bob.send(a.id, 1, "two", null);
			// A single row for the Peer, with badge 2 after two messages.
			await(() -> list.getChildCount() == 1 && "2".equals(text(list, R.id.message_badge)));
			assertEquals("bob", text(list, R.id.message_title));
			assertEquals("two", text(list, R.id.message_content));
			assertEquals(View.VISIBLE, dot.getVisibility());

			// opening the conversation reads it
			assertTrue(list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0)));
			// Row 0 was clicked with its real view and id, as a tap would do.
			ChatActivity chat = next(ChatActivity.class);
			await(() -> text(chat).contains("two"));
			// Reading the conversation clears both the row's badge and the tab's dot.
			await(() -> list.getChildAt(0).findViewById(R.id.message_badge).getVisibility() == View.GONE && dot.getVisibility() == View.GONE);

			// delete it from its long-press menu
			assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, list.getAdapter().getItemId(0)));
			// The long-click listener was called directly instead of through a touch.
			click(popup().findViewById(R.id.long_click_delete));
			await(() -> list.getAdapter().getCount() == 0);
			// The empty view shows once no conversation remains.
			assertEquals(View.VISIBLE, tabs.getCurrentActivity().findViewById(R.id.empty).getVisibility());
		}
	}

	@Test
	public void showsAConversationsPicturesAndSavesOneToThePhone() throws Exception {
		Store.User a = signUp("13900000071", "secret", "alice");
		Store.User b = signUp("13900000072", "secret", "bob");
		try (Peer bob = new Peer(b)) {
			MainTabActivity tabs = signIn(a);
			// bob's phone uploads a photo as the app does (the image and its thumbnail) and sends it
			String photo = photo(120, 90);
			// The upload carries the full JPEG and a thumbnail stream, and the id it returns is
			// the URL sent as the message.
			FileInfo upload = new FileInfo();
			upload.setExt("jpg");
			upload.setIs(new FileInputStream(photo));
			upload.setExtIs(PictureUtil.bitmapThumbnailToInputStream(photo));
			// The upload runs through offMain, off the main thread.
			String url = offMain(() -> FileManagerAPI.uploadFile(upload)).getId();
			bob.send(a.id, 2, url, null);
			ChatActivity chat = chatWith(tabs, b).get();
			// The Peer's picture row, kind 5, is tapped to open the viewer.
			await(() -> kinds(chat).contains(5));
			click(shown(chat, kinds(chat).indexOf(5)).findViewById(R.id.iv_sendPicture));
			ViewPagerImageActivity pictures = next(ViewPagerImageActivity.class);
			ViewGroup pager = (ViewGroup) pictures.findViewById(R.id.pager);
			// One page whose loading indicator is gone, so the big picture has loaded.
			await(() -> pager.getChildCount() == 1 && pager.getChildAt(0).findViewById(R.id.loading).getVisibility() == View.GONE);
			// A held press on the picture opens the save popup.
			longPress(pager.getChildAt(0).findViewById(R.id.big_pic));
			click(popup().findViewById(R.id.save_to_phone));
			awaitToast(pictures.getString(R.string.save_to_phone_go_to_system_albums_view));
			List<Uri> saved = new ArrayList<Uri>();
			for (ShadowContentResolver.InsertStatement insert : shadowOf(pictures.getContentResolver()).getInsertStatements())
				saved.add(insert.getUri());
			// Exactly one insert, into the external images table, is the saved copy.
			assertEquals(Arrays.asList(MediaStore.Images.Media.EXTERNAL_CONTENT_URI), saved);
		}
	}

	@Test
	public void signedInElsewhereTheAppIsKickedToTheLoginScreen() throws Exception {
		Store.User a = signUp("13900000081", "secret", "alice");
		signIn(a);
		// the same user signs in on another phone, whose heartbeat takes the chat server's binding
		try (Peer elsewhere = new Peer(a)) {
			// The app goes to the kick screen; by then it has dropped the user and reset the saved
			// id to -1.
			KickActivity kick = next(KickActivity.class);
			assertEquals("您的账号已在其他终端登录", label(kick, R.id.tv_title));
			assertNull(JHDDataManager.getInstance().getUser());
			assertEquals(-1L, (long) (Long) SpfUtil.getValue(kick, "login_user_id", 0L));
			// Confirming the kick goes through the main tabs to the login screen.
			click(kick, R.id.btnkick);
			next(MainTabActivity.class);
			next(LoginActivity.class);
			// The server keeps the other device's session online.
			assertTrue(ChatServer.current.isOnline(a.id));
		}
	}

	@Test
	public void bootAndTheNetworkComingBackSignTheSavedUserInAgain() throws Exception {
		Store.User a = signUp("13900000091", "secret", "alice");
		signIn(a);
		await(() -> offMain(() -> new UserDao().getUser()) != null);
		// the device restarts: the app's process is gone (the saved user stays), then the boot broadcast comes
		JHDDataManager.getInstance().exitLogin(false);
		// exitLogin(false) ended the session in memory, and the server must see the user go
		// offline.
		await(() -> !ChatServer.current.isOnline(a.id));
		// loginTime is compared afterwards to prove a new sign-in rather than a revived
		// connection.
		long signedIn = a.loginTime;
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// A reconnect can take longer than one await, hence the retrying wait.
		awaitReconnect(() -> ChatServer.current.isOnline(a.id));
		assertTrue(a.loginTime > signedIn);
		// The in-memory user is the saved one again.
		assertEquals(a.id, JHDDataManager.getInstance().getUser().userID);

		// the network drops the chat connection; when it is back the receiver signs in again
		SocketManager.getInstance().disconnect();
		// The app's side closed the chat socket just above, and the server must see the user go
		// offline.
		await(() -> !ChatServer.current.isOnline(a.id));
		long booted = a.loginTime;
		// 11 s of looper time pass with the socket down before connectivity is reported back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		awaitReconnect(() -> ChatServer.current.isOnline(a.id));
		assertTrue(a.loginTime > booted);
	}

	/** Signs the user in (password "secret") through the login screen; the chat connection comes up. */
	private MainTabActivity signIn(Store.User me) throws Exception {
		// Every test here passes the password "secret" to signUp; waiting for online makes the
		// chat socket usable before the test goes on.
		MainTabActivity tabs = signIn(me.phone, "secret");
		await(() -> ChatServer.current.isOnline(me.id));
		return tabs;
	}

	/** Taps an item of the chat's function grid (under the "+" button). */
	private void clickMenu(ChatActivity chat, int name) throws Exception {
		// The grid must be on screen for its items to be used, so btn_more is tapped only when the
		// grid or the more container is hidden.
		if (chat.findViewById(R.id.chat_function_grid).getVisibility() != View.VISIBLE || chat.findViewById(R.id.more).getVisibility() != View.VISIBLE)
			click(chat, R.id.btn_more);
		GridView grid = (GridView) chat.findViewById(R.id.chat_function_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// A fresh item view from the adapter (null convertView); click() asserts that it has
			// its own click listener, which the adapter must have set.
			View item = grid.getAdapter().getView(i, null, grid);
			if (chat.getString(name).equals(((TextView) item.findViewById(R.id.menu_text)).getText().toString())) {
				click(item);
				return;
			}
		}
		// Fails when no item shows the given string resource.
		throw new AssertionError("no menu item " + chat.getString(name));
	}

	/** The finished activity's result goes back to the activity that started it for a result. */
	private void answer(Activity to, Activity finished) throws Exception {
		// Waits until the finished screen has called finish, so its result is set.
		await(finished::isFinishing);
		// The request is the next activity the caller started for a result, which must be the
		// finished one.
		IntentForResult request = shadowOf(to).getNextStartedActivityForResult();
		shadowOf(to).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		await(() -> true);
	}

	/** The row kinds of the chat list (ChatMessageAdapter's view types: 1 sent text, 0 received text, ...; -1 notice). */
	private static List<Integer> kinds(ChatActivity chat) {
		ListAdapter adapter = adapter(chat);
		List<Integer> kinds = new ArrayList<Integer>();
		for (int i = 0; i < adapter.getCount(); i++)
			kinds.add(adapter.getItemViewType(i));
		return kinds;
	}

	private static ListAdapter adapter(ChatActivity chat) {
		ListAdapter adapter = ((ListView) chat.findViewById(R.id.list)).getAdapter();
		// A ListView with header views wraps its adapter; the wrapped one gives only the message
		// rows.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The list's view of a chat row, scrolled into sight. */
	private View shown(ChatActivity chat, int position) throws Exception {
		ListView list = (ListView) chat.findViewById(R.id.list);
		// Header rows count in ListView positions but not in adapter positions, hence the offset;
		// the child index then subtracts the first visible position, e.g. position 24 with one
		// header and first visible 20 gives child 5.
		scrollTo(list, position + list.getHeaderViewsCount());
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** Scrolls until the row is in sight (a reload of the list may scroll it to its end meanwhile). */
	private void scrollTo(ListView list, int p) throws Exception {
		await(() -> {
			// Visibility is checked first; otherwise the row is selected, and the next await round
			// lays it out before checking again.
			if (list.getFirstVisiblePosition() <= p && p <= list.getLastVisiblePosition())
				return true;
			list.setSelection(p);
			return false;
		});
	}

	private void touch(View v, int action) throws Exception {
		long t = SystemClock.uptimeMillis();
		// Down or up at (10,10) inside the view, with the current time as the event time.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
		await(() -> true);
	}

	/** The text of the view id in the first row of the list. */
	private static String text(ListView list, int id) {
		// Row 0 must be laid out, otherwise getChildAt gives null.
		return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
	}

	private void longPress(View v) throws Exception {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2, v.getHeight() / 2, 0));
		// One second of looper time between down and up passes the long-press timeout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, v.getWidth() / 2, v.getHeight() / 2, 0));
		await(() -> true);
	}

	/** Pulls the list down from its top, as to see older messages. */
	private void pull(ListView list) throws Exception {
		// Starts at the top, so the downward drag pulls the list past its first row.
		scrollTo(list, 0);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Moves from y 40 to 1210 in steps of 30, which is (1210 - 40) / 30 + 1 = 40 moves, 30 ms
		// apart in event time, then the up at 1300 ms.
		for (int y = 40; y <= 1210; y += 30)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 10, 1210, 0));
		await(() -> true);
	}

	/** The message's picture is in FastDFS: its thumbnail (the message) and the full image. */
	private static void assertPicture(JsonObject m) throws IOException {
		assertEquals(2, m.getAsJsonArray("att").get(0).getAsJsonObject().get("msgtype").getAsInt());
		String thumbnail = m.get("message").getAsString();
		// The message URL is the thumbnail, and the full image's URL is the same without
		// _thumbnails.
		assertTrue(thumbnail, thumbnail.contains("_thumbnails"));
		assertTrue(download(thumbnail).length > 0);
		assertTrue(download(thumbnail.replace("_thumbnails", "")).length > 0);
	}

	private static byte[] download(String url) throws IOException {
		// Reads the whole body; an HTTP error comes out of openStream as an IOException.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/**
	 * Whether my file message shows as sent (no progress, no failure mark): acked (2), or uploaded (6), which
	 * MessageSender.uploadMessageFile writes to the row after posting it, so on loopback it can follow the ack.
	 */
	private static boolean shownSent(MessageInfo m) {
		return m.getState() == 2 || m.getState() == 6;
	}

	/** As await, for up to 30 s: a new connection waits out the 5 s pause ensureConnected makes after each connect. */
	private void awaitReconnect(Callable<Boolean> cond) throws Exception {
		// Up to three awaits; the first two AssertionErrors only start another 10 s wait, and the
		// third is rethrown.
		for (int i = 0;; i++)
			try {
				await(cond);
				return;
			} catch (AssertionError e) {
				if (i == 2)
					throw e;
			}
	}

	/** The last message of the conversation with the user, from the app's database. */
	private static MessageInfo last(long peer) throws Exception {
		// Opens the conversation's table by the peer's id as a string, off the main thread.
		return offMain(() -> new MessageTable(String.valueOf(peer)).getLatestMessage());
	}

	/**
	 * The other user's phone: signs in on the chat server as the app does (the heartbeat), keeps the pushed
	 * messages and acks them as the app's MessageManager does, and sends messages as the app's MessageSender does.
	 */
	static class Peer implements Closeable {
		final Store.User user;
		final String token;
		final Socket socket;
		final OutputStream out;
		/**
		 * Filled by the reader thread and drained by next(), in arrival order.
		 */
		final BlockingQueue<JsonObject> messages = new LinkedBlockingQueue<JsonObject>();

		Peer(Store.User user) throws IOException {
			this.user = user;
			// Gets a token straight from the Store, not through the HTTP API.
			token = store.signIn(user);
			socket = new Socket("127.0.0.1", ChatServer.PORT);
			out = socket.getOutputStream();
			// The reader starts before the heartbeat is written, so no frame the server sends in
			// reply is missed; as a daemon it does not keep the JVM alive.
			Thread t = new Thread(this::read, "peer-" + user.id);
			t.setDaemon(true);
			t.start();
			// The heartbeat carrying the user id ties this socket to the user on the chat server.
			post("/v1/im/heartbeat?seq=" + seq() + "&access_token=" + token, "{\"user_id\":" + user.id + "}");
		}

		static String seq() {
			// A random UUID's 32 hex digits, cut to 24.
			return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
		}

		/**
		 * synchronized because the reader thread writes acks while the test thread writes posts; a
		 * head and its body always go out together.
		 */
		synchronized void write(String head, String body) throws IOException {
			out.write(head.getBytes(StandardCharsets.UTF_8));
			out.write(body.getBytes(StandardCharsets.UTF_8));
			out.flush();
		}

		void post(String path, String body) throws IOException {
			// Framed by the app's own request builder, so the bytes are the ones the app sends.
			ImRequest r = SocketManager.buildRequest(HttpMethod.post, path, body);
			write(r.getUrl(), r.getBody());
		}

		/** Sends one message (the app's message_info item) to the app's user. */
		void send(long to, int msgtype, String message, JsonObject att) throws IOException {
			if (att == null) {
				att = new JsonObject();
				att.addProperty("msgtype", msgtype);
				att.addProperty("totaltime", "");
			}
			// Type 1, a message to one user.
			JsonObject m = chatMessage(1, to, message, att);
			String id = seq();
			// The random seq replaces chatMessage's msg_id and also serves as the request's seq.
			m.addProperty("msg_id", id);
			m.addProperty("user_id", String.valueOf(user.id));
			m.addProperty("offline", 0);
			JsonArray list = new JsonArray();
			list.add(m);
			JsonObject body = new JsonObject();
			body.add("message_info", list);
			post("/v1/im?seq=" + id + "&access_token=" + token, body.toString());
		}

		/** The next message pushed to this user. */
		JsonObject next() throws InterruptedException {
			// Waits up to 10 s of real time; the looper does not run meanwhile, so only socket
			// traffic counts.
			JsonObject m = messages.poll(10, TimeUnit.SECONDS);
			assertNotNull("no message reached the peer", m);
			return m;
		}

		/** Reads the frames from the server; each message push is kept and acked as the app's MessageManager acks it. */
		private void read() {
			try {
				InputStream in = new BufferedInputStream(socket.getInputStream());
				while (true) {
					ByteArrayOutputStream head = new ByteArrayOutputStream();
					// Reads byte by byte: last4 keeps the last four bytes read, shifted in one at
					// a time, and the loop ends when they are the CRLF CRLF that closes a header;
					// end of stream ends the reader.
					for (int c, last4 = 0; last4 != 0x0D0A0D0A; last4 = last4 << 8 | c)
						if ((c = in.read()) < 0)
							return;
						else
							head.write(c);
					String h = head.toString("UTF-8");
					// The body length comes from the header's Content-Length value.
					int length = Integer.parseInt(h.replaceAll("(?s).*Content-Length: (\\d+).*", "$1"));
					String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
					// Frames other than a message push are skipped only after their body is read,
					// so the next read starts at a frame boundary.
					if (!h.startsWith("POST /v1/im?seq="))
						continue;
					JsonArray ids = new JsonArray();
					for (JsonElement e : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("message_info")) {
						// Each message is queued for next(), and its id is kept for the ack.
						messages.add(e.getAsJsonObject());
						ids.add(e.getAsJsonObject().get("msg_id"));
					}
					JsonObject r = new JsonObject();
					// The seq starts after the 16 characters of "POST /v1/im?seq=" and runs to the
					// space that ends the request target, searched for from index 5, past "POST ".
					r.addProperty("seq", h.substring(16, h.indexOf(' ', 5)));
					r.addProperty("user_id", user.id);
					r.addProperty("result_code", 0);
					r.add("msg_id", ids);
					JsonObject ack = new JsonObject();
					ack.add("result", r);
					// Content-Length is the ack's length in UTF-8 bytes, not in chars.
					write("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: "
							+ ack.toString().getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n", ack.toString());
				}
			} catch (IOException e) {
				// closed
			}
		}

		@Override
		public void close() throws IOException {
			// Closing the socket ends the reader's blocked read, which stops its thread.
			socket.close();
		}
	}

	/** The device's microphone: each recording is the sound a test sets, written when the recorder stops. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		static byte[] sound;

		@Implementation
		@Override
		protected void stop() {
			// The shadow's own stop runs first, then the file at the recorder's output path is
			// filled with sound.
			super.stop();
			try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
				out.write(sound);
			} catch (IOException e) {
				// A failed write fails the recording step with an unchecked exception.
				throw new IllegalStateException(e);
			}
		}
	}
}
