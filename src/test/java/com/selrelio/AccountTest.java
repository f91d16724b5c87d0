package com.selrelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.selrelio.cache.UserDao;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.GuideActivity;
import com.selrelio.ui.activitys.circle.CircleActivity;
import com.selrelio.ui.activitys.login.FindPasswordActivity;
import com.selrelio.ui.activitys.login.LoginActivity;
import com.selrelio.ui.activitys.my.MyMainActivity;
import com.selrelio.ui.activitys.my.set.SetAccountManagementActivity;
import com.selrelio.ui.activitys.my.set.SetMainActivity;
import com.selrelio.ui.activitys.register.RegisterActivity;
import com.selrelio.ui.activitys.auth.RegisterAuthActivity;
import com.selrelio.ui.activitys.register.RegisterVerifyPhoneActivity;
import com.selrelio.ui.maintabs.FirstActivity;
import com.selrelio.ui.maintabs.MainTabActivity;
import com.selrelio.ui.maintabs.RankActivity;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.SpfUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import server.ChatServer;
import server.Store;

/**
 * The account jobs, each from the app's start: first start and later starts, register by phone, log in, find the
 * login password, log out, QQ and WeChat sign-in.
 */
public class AccountTest extends AppTestBase {

	@Test
	public void startsGuideThenLoginThenMainTabsWhenSignedIn() throws Exception {
		start();
		GuideActivity guide = next(GuideActivity.class);
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
		click(guide, R.id.btn_instant_start);
		next(LoginActivity.class);
		start();
		next(LoginActivity.class);
		signUp("13800000001", "secret1", "first");
		signIn("13800000001", "secret1");
		start();
		MainTabActivity tabs = next(MainTabActivity.class);
		Class<?>[] tabClasses = { FirstActivity.class, CircleActivity.class, RankActivity.class, MyMainActivity.class };
		for (int i = 0; i < 4; i++) {
			tabs.getTabHost().setCurrentTab(i);
			assertEquals(tabClasses[i], tabs.getCurrentActivity().getClass());
		}
	}

	@Test
	public void registersByPhoneWithAvatar() throws Exception {
		guideSeen();
		start();
		LoginActivity login = next(LoginActivity.class);
		click(login, R.id.register_text);
		RegisterVerifyPhoneActivity verify = next(RegisterVerifyPhoneActivity.class);
		type(verify, R.id.phone_number_edit, "13800000002");
		click(verify, R.id.get_number_code);
		await(() -> dialog() != null && dialog().findViewById(R.id.btn_ok) != null);
		click(dialog().findViewById(R.id.btn_ok));
		await(() -> store.lastSmsCode("13800000002") != null);
		type(verify, R.id.verify_code, store.lastSmsCode("13800000002"));
		type(verify, R.id.password_editText, "secret2");
		click(verify, R.id.next_btn);
		RegisterActivity register = next(RegisterActivity.class);
		type(register, R.id.username, "second");
		click(register, R.id.age_edit);
		drag(popup().findViewById(R.id.year), -200);
		click(register, R.id.sex_select);
		click(popup().findViewById(R.id.id_select_women));
		click(dialog().findViewById(R.id.btn_ok));
		// the avatar, picked from the device's gallery
		click(register, R.id.head_img);
		click(popup().findViewById(R.id.btn_picture));
		Gallery.path = tmp.newFile("photo.jpg").getPath();
		try (FileOutputStream out = new FileOutputStream(Gallery.path)) {
			out.write(jpeg());
		}
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
		IntentForResult pick = shadowOf(register).getNextStartedActivityForResult();
		shadowOf(register).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		click(register, R.id.next_btn);
		click(next(RegisterAuthActivity.class), R.id.into_home_page_btn);
		next(MainTabActivity.class);
		Store.User u = store.userByPhone("13800000002");
		assertEquals("second", u.nick());
		assertEquals(2, u.profile.get("gender").getAsInt());
		assertTrue(u.profile.get("birthday").getAsLong() < System.currentTimeMillis() - 9 * 365 * 86400000L);
		try (InputStream in = new URL(u.avatar()).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
		assertEquals(u.id, (long) (Long) SpfUtil.getValue(register, "login_user_id", -1L));
		// kept as LoginActivity keeps it, so the next start's autoLogin signs in
		await(() -> u.password.equals(offMain(() -> new UserDao().getUser()).password));
		await(() -> ChatServer.current.isOnline(u.id));
	}

	@Test
	public void logsInWithPhoneAndPassword() throws Exception {
		Store.User u = signUp("13800000003", "secret3", "third");
		guideSeen();
		start();
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.phone_number_edit, "13800000003");
		type(login, R.id.password_editText, "wrong-password");
		click(login, R.id.login_btn);
		awaitToast("密码错误");
		assertFalse(login.isFinishing());
		type(login, R.id.password_editText, "secret3");
		click(login, R.id.login_btn);
		next(MainTabActivity.class);
		assertEquals(u.id, (long) (Long) SpfUtil.getValue(login, "login_user_id", -1L));
		await(() -> offMain(() -> new UserDao().getUser()) != null && "third".equals(offMain(() -> new UserDao().getUser()).nick));
		await(() -> ChatServer.current.isOnline(u.id));
	}

	@Test
	public void findsTheLoginPasswordAndLogsInWithIt() throws Exception {
		signUp("13800000004", "secret4", "fourth");
		guideSeen();
		start();
		LoginActivity login = next(LoginActivity.class);
		click(login, R.id.forget_password_text);
		FindPasswordActivity find = next(FindPasswordActivity.class);
		type(find, R.id.phone_number_edit, "13800000004");
		click(find, R.id.get_number_code);
		await(() -> store.lastSmsCode("13800000004") != null);
		type(find, R.id.verify_code, store.lastSmsCode("13800000004"));
		type(find, R.id.password_editText, "newsecret4");
		type(find, R.id.again_password_editText, "newsecret4");
		click(find, R.id.next_btn);
		await(find::isFinishing);
		type(login, R.id.phone_number_edit, "13800000004");
		type(login, R.id.password_editText, "newsecret4");
		click(login, R.id.login_btn);
		next(MainTabActivity.class);
	}

	@Test
	public void logsOutFromAccountManagementAndByDoubleBack() throws Exception {
		Store.User u = signUp("13800000005", "secret5", "fifth");
		MainTabActivity tabs = signIn("13800000005", "secret5");
		tabs.getTabHost().setCurrentTab(3);
		click(tabs.getCurrentActivity(), R.id.set_layout);
		SetMainActivity set = next(SetMainActivity.class);
		clickText(set, set.getString(R.string.set_main_account_management));
		SetAccountManagementActivity account = next(SetAccountManagementActivity.class);
		click(account, R.id.set_main_quit_account);
		assertEquals("13800000005", ((TextView) next(LoginActivity.class).findViewById(R.id.phone_number_edit)).getText().toString());
		assertFalse((Boolean) SpfUtil.getValue(account, "LOGIN_SUCCESS_STATUS", true));
		assertEquals(-1L, (long) (Long) SpfUtil.getValue(account, "login_user_id", 0L));
		await(() -> offMain(() -> new UserDao().getUser()) == null && u.token == null);

		tabs = signIn("13800000005", "secret5");
		Activity first = tabs.getCurrentActivity();
		first.onBackPressed();
		first.onBackPressed();
		assertTrue(first.isFinishing());
		assertNull(JHDDataManager.getInstance().getUser());
	}

	@Test
	public void qqAndWeChatSignInAreRefused() throws Exception {
		guideSeen();
		start();
		LoginActivity login = next(LoginActivity.class);
		click(login, R.id.qq_login_btn);
		await(() -> toast() != null && toast().startsWith("onError"));
		click(login, R.id.weixin_login_btn);
		awaitToast(login.getString(R.string.no_we_chat_app));
		assertFalse(login.isFinishing());
	}

	/** The device's gallery: every image it is asked for is the file at path. */
	public static class Gallery extends ContentProvider {
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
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

	/** A small photo. */
	private static byte[] jpeg() {
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(120, 120, android.graphics.Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}
}
