/*
 * Sets up a per-class world of loopback servers over one Store and a per-test device, then gives
 * tests a small set of steps that all end by pumping the main looper. Control goes from test to
 * helper to await: a helper acts on a view or an intent, and await runs looper rounds and pending
 * service starts until the app's asynchronous work, often posted back from server threads, has
 * landed. next and started consume the shadow's queue of started activities in order, and a screen
 * skipped while waiting for another is gone from the queue, so tests must ask for screens in the
 * order the app opens them. Static state (store, servers, Gallery.path, tmp) is shared by the
 * tests of a class, while services and the session are reset for each test.
 */
package com.selrelio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelio.entity.User;
import com.selrelio.ui.activitys.SplashActivity;
import com.selrelio.ui.activitys.chat.ChatActivity;
import com.selrelio.ui.activitys.login.LoginActivity;
import com.selrelio.ui.activitys.register.RegisterActivity;
import com.selrelio.ui.activitys.register.RegisterVerifyPhoneActivity;
import com.selrelio.ui.maintabs.MainTabActivity;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.ui.activitys.chat.message2.MessageSender;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.MD5Util;
import com.selrelio.utils.SpfUtil;
import com.selrelio.solmevex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;
import server.ChatServer;
import server.FastDfsServer;
import server.Store;

/**
 * Base of the tests that run the app from its start (Robolectric creates JHDApplication from the manifest) against
 * the replacement servers of stubs/server, started once a class on 127.0.0.1 with a fresh Store ({@link #store}):
 * the HTTP API (80), the chat server (5333) and FastDFS (22122/8888, files in a temp folder). The device has an SD
 * card and Wi-Fi; tab activities really open (RealTabs); graphics are LEGACY unless a class says NATIVE.
 * <ul>
 * <li>{@link #start()} launches SplashActivity ({@link #guideSeen()} first: not the first start);
 * {@link #next(Class)} waits for the next started activity of a class and builds it as the host would;
 * {@link #await(Callable)} runs the main looper and the started services until a condition holds (HTTP callbacks
 * come back on the looper from other threads); {@link #offMain(Callable)} for the app's database.</li>
 * <li>{@link #type}, {@link #click}, {@link #clickText}, {@link #drag}, {@link #dialog()}, {@link #popup()},
 * {@link #toast()}, {@link #text(Activity)} work the screen; {@link #shot(Activity, String)} writes a PNG.</li>
 * <li>{@link #signUp} puts an account straight into the server's Store; {@link #signIn} starts the app and logs in
 * through the login screen, giving the main tabs; {@link #register} goes through the registration screens.</li>
 * <li>{@link #meTab}, {@link #chatWith}, {@link #result}, {@link #label}, {@link #text(View)} for the common steps;
 * {@link #pickPhoto} answers a pick with a photo of the device's {@link Gallery}; {@link #api} calls the API as
 * another user's phone, {@link #chatMessage} builds a chat message as the app sends it.</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // NATIVE's BitmapFactory.decodeFile needs --add-opens java.base/java.io
@Config(shadows = { RealTabs.Group.class, RealTabs.Tabs.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Children.class })
public abstract class AppTestBase {

	// A class rule, so the folder exists before startServers hands a subfolder to the file server,
	// and it is removed after the class; photo() and galleryPhoto() also write into its root.
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	// Shared by all tests of the class and by the servers; tests read SMS codes and users from it,
	// and signUp adds accounts under its lock.
	protected static Store store;
	private static ApiServer api;
	private static ChatServer chat;
	private static FastDfsServer dfs;
	// JUnit makes a new instance for each test, so a service class is created once per test and
	// then reused for later start intents.
	private final Map<String, Service> services = new HashMap<String, Service>();

	@BeforeClass
	public static void startServers() throws Exception {
		// One Store backs all three servers, so an account added here is known to the API and chat
		// servers alike.
		store = new Store();
		api = new ApiServer(store).start("127.0.0.1", ApiServer.PORT);
		chat = ChatServer.start(store, "127.0.0.1", ChatServer.PORT);
		// The file server keeps its uploads in a fresh subfolder of tmp.
		dfs = FastDfsServer.start("127.0.0.1", tmp.newFolder());
	}

	@AfterClass
	public static void stopServers() {
		// Runs once, after all tests of the class; the Store is never reset between tests.
		api.stop();
		chat.stop();
		dfs.stop();
	}

	/** The device has an SD card and is on Wi-Fi (Robolectric's default network has no type name, which the app reads). */
	@Before
	public void device() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// mTypeName is a private field of NetworkInfo with no setter, hence ReflectionHelpers; the
		// value matches the TYPE_WIFI given above.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		// Set before every test, since each test gets a fresh Application and system services.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(wifi);
	}

	/** The app keeps its session in singletons that outlive a test's Application (MessageSender keeps the first one's). */
	@After
	public void endSession() {
		// Runs after every test, even a failed one, so no user stays signed in for the next test.
		JHDDataManager.getInstance().exitLogin(false);
		// Clearing the static field drops the sender that is bound to this test's Application.
		ReflectionHelpers.setStaticField(MessageSender.class, "instance", null);
	}

	/** Launches the launcher activity, as the host does. */
	protected SplashActivity start() {
		// setup() drives the splash to resumed, so its own start logic has run when this returns;
		// the screens it opens are then fetched with next().
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	/** Not the first start any more (the guide was seen): as after GuideActivity. */
	protected void guideSeen() {
		// Writes app_first_start as false through the app's own SpfUtil, so it lands in the
		// preferences the app uses.
		SpfUtil.setValue(RuntimeEnvironment.getApplication(), "app_first_start", false);
	}

	/** Runs the main looper (its clock 100 ms a round) and the started services until cond holds (10 s at most). */
	protected void await(Callable<Boolean> cond) throws Exception {
		// The deadline is wall-clock time while the looper clock moves 100 ms a round, so app
		// timers run ahead of real time: a round that takes 30 ms of real time still moves the
		// looper 100 ms.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs everything posted to the main looper up to 100 ms ahead, including callbacks
			// that other threads posted since the last round.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			runServices();
			// The condition is checked only after a round has run, so await(() -> true) means
			// exactly one round and is used that way after every action.
			if (cond.call())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting");
			// A short real sleep gives socket and HTTP threads time to answer between rounds.
			Thread.sleep(20);
		}
	}

	/** The host's part for services: each started service is created once and given the start. */
	private void runServices() throws Exception {
		Intent intent;
		// Drains every queued start request, including starts made by services created in this
		// same loop.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			// The first start of a class builds the service with its intent and runs onCreate;
			// later starts reuse that instance.
			if (!services.containsKey(name))
				services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get());
			// Every start gets flags 0 and start id 1, and the service's return value is ignored.
			services.get(name).onStartCommand(intent, 0, 1);
		}
	}

	/** Calls c on another thread (the app's database refuses the main thread) and gives its result. */
	protected static <T> T offMain(Callable<T> c) throws Exception {
		// FutureTask carries back the result or the exception; get() blocks this thread, so the
		// looper does not run until c returns, and c must not wait on main-thread work.
		FutureTask<T> task = new FutureTask<T>(c);
		new Thread(task).start();
		return task.get();
	}

	/** Waits for the next started activity of class cls (others started before it are skipped) and builds it. */
	protected <T extends Activity> T next(Class<T> cls) throws Exception {
		return started(cls).get();
	}

	/** As next(cls), keeping the controller to end the activity's life. */
	protected <T extends Activity> ActivityController<T> started(Class<T> cls) throws Exception {
		// A one-slot array, because the lambda can only capture effectively final locals.
		final Intent[] found = new Intent[1];
		await(() -> {
			Intent i;
			// Pulls intents in start order and drops non-matching ones for good; it stops at the
			// first match, so later starts stay queued for the next call.
			while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()))
					found[0] = i;
			return found[0] != null;
		});
		// Built with the found intent, so the screen sees the extras the app sent; setup() drives
		// it to resumed.
		ActivityController<T> controller = Robolectric.buildActivity(cls, found[0]).setup();
		// One more round, so work the new screen posted while being created has run before the
		// test touches it.
		await(() -> true);
		return controller;
	}

	/** Gives caller the result that done finished with, as the host does. */
	protected void result(Activity caller, Activity done) throws Exception {
		// done's starting intent tells which of caller's requests is answered; the code and data
		// are whatever done passed to setResult.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		await(() -> true);
	}

	// Sets the text directly: no key events or input method run, so only text watchers react.
	protected void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected void click(Activity a, int id) throws Exception {
		click(a.findViewById(id));
	}

	protected void click(View v) throws Exception {
		// Fails the test when the view has no click listener, because performClick then returns
		// false.
		assertTrue(v.performClick());
		await(() -> true);
	}

	/** Drags on the view by dy pixels (a wheel turns). */
	protected void drag(View v, float dy) throws Exception {
		// Event times start from now: down at t, move 50 ms later, up 100 ms later, all at x 10
		// from y 100; dy -200 ends at y -100, an upward drag.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
		await(() -> true);
	}

	/** Clicks the visible view that shows text (e.g. a settings row with android:onClick). */
	protected void clickText(Activity a, String text) throws Exception {
		// Searches from the activity's decor view, so views in dialog or popup windows are not
		// reached.
		click(find(a.getWindow().getDecorView(), text));
	}

	/** The visible TextView under v that shows text, or null. */
	protected static View showing(View v, String text) {
		return find(v, text);
	}

	private static View find(View v, String text) {
		// An invisible or gone view hides its whole subtree, even children marked visible.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		// contentEquals compares against the CharSequence shown, so styled text still matches; the
		// first match in depth-first child order wins.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The content of the latest dialog and popup window shown. */
	protected View dialog() {
		// Tests look up buttons such as btn_ok in this content frame of the most recent dialog.
		return ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
	}

	protected View popup() {
		// The latest popup window of the whole application rather than of one activity, so it is
		// the popup opened last by any screen.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The text of the latest toast, or null. */
	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The text of the latest toast, also of the app's toasts with their own view (JHDToast), or null. */
	protected static String shown() {
		if (ShadowToast.getLatestToast() == null)
			return null;
		View v = ShadowToast.getLatestToast().getView();
		// A toast with its own view has its text read from that view's visible TextViews, trimmed
		// of the trailing newline text() adds.
		return v == null ? ShadowToast.getTextOfLatestToast() : text(v).trim();
	}

	protected void awaitToast(String text) throws Exception {
		// The whole text must be equal; toast() is null until a toast is shown, which equals
		// handles.
		await(() -> text.equals(toast()));
	}

	/** An account as pre2 and the registration step leave it: password kept as the app sends it (MD5). */
	protected Store.User signUp(String phone, String password, String nick) {
		// The whole account is built while holding the store's monitor.
		synchronized (store) {
			Store.User u = store.addUser(phone, MD5Util.calc(password));
			// Marked registered and given a nick directly, which skips the SMS and profile
			// screens.
			u.registered = true;
			u.profile.addProperty("nick", nick);
			return u;
		}
	}

	/** Starts the app signed out, not for the first time: the login screen. */
	protected LoginActivity loginScreen() throws Exception {
		// The guide flag is set before start, so the splash leads to login and not to the guide.
		guideSeen();
		start();
		return next(LoginActivity.class);
	}

	/**
	 * Registers from the login screen as pre2 and the registration step do (SMS code, password, name, an age, a woman,
	 * an avatar from the gallery) and taps on: the registration screen, which opens the choice of what next.
	 */
	protected RegisterActivity register(String phone, String password, String nick) throws Exception {
		click(loginScreen(), R.id.register_text);
		RegisterVerifyPhoneActivity verify = next(RegisterVerifyPhoneActivity.class);
		type(verify, R.id.phone_number_edit, phone);
		click(verify, R.id.get_number_code);
		// An SMS code is awaited only after this dialog's OK is pressed, so the step expects the
		// code request to be confirmed first.
		await(() -> ShadowDialog.getLatestDialog() != null && dialog().findViewById(R.id.btn_ok) != null);
		click(dialog().findViewById(R.id.btn_ok));
		await(() -> store.lastSmsCode(phone) != null);
		type(verify, R.id.verify_code, store.lastSmsCode(phone));
		type(verify, R.id.password_editText, password);
		click(verify, R.id.next_btn);
		RegisterActivity register = next(RegisterActivity.class);
		type(register, R.id.username, nick);
		click(register, R.id.age_edit);
		// A -200 px drag on the year wheel of the age popup moves the year away from its default;
		// AccountTest checks it as a birthday more than nine years back.
		drag(popup().findViewById(R.id.year), -200);
		click(register, R.id.sex_select);
		// The women entry of the sex popup, then OK on the dialog that follows.
		click(popup().findViewById(R.id.id_select_women));
		click(dialog().findViewById(R.id.btn_ok));
		click(register, R.id.head_img);
		// The head image opens the photo popup, and pickPhoto answers it with a 120 x 120 gallery
		// photo.
		pickPhoto(register, 120, 120);
		// Returns right after the last tap without waiting for the next screen; the caller fetches
		// that screen with next().
		click(register, R.id.next_btn);
		return register;
	}

	/** Starts the app signed out and logs in through the login screen: the main tabs. */
	protected MainTabActivity signIn(String phone, String password) throws Exception {
		LoginActivity login = loginScreen();
		type(login, R.id.phone_number_edit, phone);
		type(login, R.id.password_editText, password);
		click(login, R.id.login_btn);
		return next(MainTabActivity.class);
	}

	/** From the "me" tab (tab 3), taps the entry and gives the screen it opens. */
	protected <T extends Activity> T meTab(MainTabActivity tabs, int entry, Class<T> screen) throws Exception {
		tabs.getTabHost().setCurrentTab(3);
		// The click goes to whatever activity tab 3 hosts, so entry must be a view id of that
		// screen.
		click(tabs.getCurrentActivity(), entry);
		return next(screen);
	}

	/** Opens the chat with peer as a user does: the peer's profile, then its chat button. */
	protected ActivityController<ChatActivity> chatWith(MainTabActivity tabs, Store.User peer) throws Exception {
		// Only the id and nick are filled, the fields this profile launch is given.
		User user = new User();
		user.userID = peer.id;
		user.nick = peer.nick();
		UserProfileActivity.start(tabs, user);
		click(next(UserProfileActivity.class), R.id.layout_chat);
		// Returns the controller rather than the activity, so a test can pause, stop and destroy
		// the chat to check what it keeps.
		return started(ChatActivity.class);
	}

	/** Gives the user an avatar. */
	protected static Store.User avatar(Store.User u) {
		JsonArray urls = new JsonArray();
		// Points at the file server's HTTP port with the user's id as the file name; the profile
		// keeps it as a one-element image_urls array.
		urls.add("http://127.0.0.1:8888/group1/M00/00/00/" + u.id + ".jpg");
		u.profile.add("image_urls", urls);
		return u;
	}

	/** Calls the API (a path under /v1) from user u's own phone, with u's user_id and token, a JSON body or none. */
	protected static JsonObject api(Store.User u, String method, String path, String body) throws Exception {
		// The query is joined with & when the path already has one: /v1/x?a=1 becomes
		// /v1/x?a=1&seq=t...&user_id=...&access_token=.... A nanoTime seq makes each request
		// distinct, and store.signIn(u) supplies u's token on every call.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + path + (path.contains("?") ? "&" : "?")
				+ "seq=t" + System.nanoTime() + "&user_id=" + u.id + "&access_token=" + store.signIn(u)).openConnection();
		c.setRequestMethod(method);
		if (body != null) {
			// Output is enabled and the JSON content type sent only when there is a body, so calls
			// without one send none.
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		// HttpURLConnection throws an IOException here on an error status, so a failing call ends
		// the test.
		try (InputStream in = c.getInputStream()) {
			JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			// Every reply is expected to wrap its data in a result member.
			assertNotNull(reply.get("result"));
			return reply;
		}
	}

	/** A chat message as the app's message_info item: type 1 to a user, 2 to a group; its attachment a text's when att is null. */
	protected static JsonObject chatMessage(int type, long dst, String text, JsonObject att) {
		JsonObject m = new JsonObject();
		// A hex nanoTime as the id, distinct between calls in the same run.
		m.addProperty("msg_id", Long.toHexString(System.nanoTime()));
		m.addProperty("type", type);
		// There is no message field at all when text is null, as for a location whose data is all
		// in the attachment.
		if (text != null)
			m.addProperty("message", text);
		m.addProperty("state", 0);
		m.addProperty("priority", 0);
		JsonArray to = new JsonArray(), atts = new JsonArray();
		// The destination list holds ids as strings, even for a single recipient.
		to.add(String.valueOf(dst));
		m.add("dst_user_id", to);
		if (att == null) {
			att = new JsonObject();
			// The default attachment is msgtype 1 with an empty totaltime, the same shape
			// Peer.send builds for plain messages.
			att.addProperty("msgtype", 1);
			att.addProperty("totaltime", "");
		}
		atts.add(att);
		m.add("att", atts);
		m.addProperty("time", System.currentTimeMillis());
		return m;
	}

	/** A width x height photo (JPEG) in a new file of the temp folder: its path. */
	protected static String photo(int width, int height) throws IOException {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A flat colour fill is enough, since tests only need a decodable JPEG of the given size.
		b.eraseColor(0xff3366cc);
		// A unique name in the class's temp root, so repeated calls never overwrite an earlier
		// photo.
		File f = File.createTempFile("photo", ".jpg", tmp.getRoot());
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f.getPath();
	}

	/** A width x height photo as the only image of the device's gallery: its content URI. */
	protected static Uri galleryPhoto(int width, int height) throws IOException {
		// A static path read by every Gallery instance; it is set before the provider is created,
		// so its first query already sees it.
		Gallery.path = photo(width, height);
		// Registered under the media store's authority, so content resolver queries for media URIs
		// reach Gallery.
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
		// The row id is never checked, because Gallery answers every query with its single path.
		return Uri.parse("content://media/external/images/media/1");
	}

	/** Taps the photo popup's "from the gallery", which answers a's pick with a width x height photo: the pick. */
	protected Intent pickPhoto(Activity a, int width, int height) throws Exception {
		// Needs the photo popup already open; btn_picture is its gallery button.
		click(popup().findViewById(R.id.btn_picture));
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		// The pick is answered OK with the gallery URI as data, the way a gallery app answers it.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPhoto(width, height)));
		return pick.intent;
	}

	/** The text of the view id of the activity. */
	protected static String label(Activity a, int id) {
		// Throws ClassCastException when the id is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The visible text of the activity's window, one view a line. */
	protected static String text(Activity a) {
		return text(a.getWindow().getDecorView());
	}

	/** The visible text under v (none for null), one view a line. */
	protected static String text(View v) {
		StringBuilder sb = new StringBuilder();
		// Null gives an empty string, so the result of dialog() or popup() can be passed without a
		// check.
		if (v != null)
			text(v, sb);
		return sb.toString();
	}

	private static void text(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		// Empty TextViews add no blank line, and lines follow the view tree depth-first.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				text(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Draws the activity's window to target/name.png (on a class marked @GraphicsMode(NATIVE)). */
	protected static void shot(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		// The decor view must already be laid out, because a zero width or height makes
		// createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// The path is relative to the process's working directory.
		try (FileOutputStream o = new FileOutputStream("target/" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	/** The device's gallery and media store: every image it is asked for is the file at path. */
	public static class Gallery extends ContentProvider {
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One DATA column holding a file path; projection, selection and order are ignored.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/** The scan of a file the camera is to write (Intent asks it for apps of old target SDKs): the file's uri. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// arg is taken as a file path and returned as a file URI under EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI is reported as a JPEG.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Nothing is stored: insert gives null, and delete and update report zero rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
