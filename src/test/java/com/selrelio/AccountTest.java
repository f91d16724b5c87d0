/*
 * Drives the account flows through the real screens: each test starts the app from its launcher
 * and walks the activities with the helpers of AppTestBase. Every test uses its own phone number,
 * because the Store behind the servers lives for the whole class, so accounts made by one test are
 * still there in the next. Checks go three ways: what the screens show, what the app saved in
 * preferences and its local database, and what the servers recorded (users, SMS codes, online
 * state). Database reads go through offMain and are polled with await, since they must not run on
 * the main thread and may land a few looper rounds later.
 */
package com.selrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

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
import com.selrelio.ui.maintabs.FirstActivity;
import com.selrelio.ui.maintabs.MainTabActivity;
import com.selrelio.ui.maintabs.RankActivity;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.SpfUtil;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;

import server.ChatServer;
import server.Store;

/**
 * The account jobs, each from the app's start: first start and later starts, register by phone, log in, find the
 * login password, log out, QQ and WeChat sign-in.
 */
public class AccountTest extends AppTestBase {

	/**
	 * The first start shows the guide, and the second start goes straight to login, which shows
	 * the guide stored that it was seen. After signing in, a third start lands on the main tabs,
	 * so the login is kept across starts.
	 */
	@Test
	public void startsGuideThenLoginThenMainTabsWhenSignedIn() throws Exception {
		start();
		GuideActivity guide = next(GuideActivity.class);
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
		// The start button must open the login screen; next() fails after 10 s if no LoginActivity
		// start is seen.
		click(guide, R.id.btn_instant_start);
		next(LoginActivity.class);
		// Second start with no account signed in: the guide does not come back, so its seen flag
		// was kept.
		start();
		next(LoginActivity.class);
		signUp("13800000001", "secret1", "first");
		signIn("13800000001", "secret1");
		// Third start after signIn: the saved session takes the app past login to the main tabs.
		start();
		MainTabActivity tabs = next(MainTabActivity.class);
		// The expected activity for each tab index 0 to 3, in the host's order; index 3 is also
		// the tab meTab uses.
		Class<?>[] tabClasses = { FirstActivity.class, CircleActivity.class, RankActivity.class, MyMainActivity.class };
		for (int i = 0; i < 4; i++) {
			tabs.getTabHost().setCurrentTab(i);
			assertEquals(tabClasses[i], tabs.getCurrentActivity().getClass());
		}
	}

	@Test
	public void registersByPhoneWithAvatar() throws Exception {
		RegisterActivity register = register("13800000002", "secret2", "second"); // a woman, the age wheel turned, an avatar
		// On the screen offered after registration, the home-page button must open the main tabs.
		click(next(RegisterAuthActivity.class), R.id.into_home_page_btn);
		next(MainTabActivity.class);
		Store.User u = store.userByPhone("13800000002");
		assertEquals("second", u.nick());
		// register() chose the women entry, which the profile stores as gender 2.
		assertEquals(2, u.profile.get("gender").getAsInt());
		// The dragged year wheel must have put the birthday more than nine years back: 9 * 365 *
		// 86400000 ms is 283,824,000,000 ms before now.
		assertTrue(u.profile.get("birthday").getAsLong() < System.currentTimeMillis() - 9 * 365 * 86400000L);
		// The avatar URL the server stored must serve bytes, so the picked photo really reached
		// the file server.
		try (InputStream in = new URL(u.avatar()).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
		// The default -1 cannot equal a real id, so a missing key fails; the cast unboxes the Long
		// the preference holds.
		assertEquals(u.id, (long) (Long) SpfUtil.getValue(register, "login_user_id", -1L));
		// kept as LoginActivity keeps it, so the next start's autoLogin signs in
		await(() -> u.password.equals(offMain(() -> new UserDao().getUser()).password));
		// Registration also brings the chat connection up for the new user.
		await(() -> ChatServer.current.isOnline(u.id));
	}

	@Test
	public void logsInWithPhoneAndPassword() throws Exception {
		Store.User u = signUp("13800000003", "secret3", "third");
		LoginActivity login = loginScreen();
		type(login, R.id.phone_number_edit, "13800000003");
		type(login, R.id.password_editText, "wrong-password");
		click(login, R.id.login_btn);
		// A wrong password must give the expected error toast and leave the login screen open for
		// another try.
		awaitToast("密码错误");
		assertFalse(login.isFinishing());
		// Same activity instance: only the password is retyped, and the phone field keeps its
		// text.
		type(login, R.id.password_editText, "secret3");
		click(login, R.id.login_btn);
		next(MainTabActivity.class);
		assertEquals(u.id, (long) (Long) SpfUtil.getValue(login, "login_user_id", -1L));
		// Two reads, each off the main thread: the first allows for no saved user yet, the second
		// checks that its nick came from the server's profile.
		await(() -> offMain(() -> new UserDao().getUser()) != null && "third".equals(offMain(() -> new UserDao().getUser()).nick));
		await(() -> ChatServer.current.isOnline(u.id));
	}

	/**
	 * The reset uses the SMS code the Store recorded for the phone, then logs in with the new
	 * password on the same login screen that opened the reset.
	 */
	@Test
	public void findsTheLoginPasswordAndLogsInWithIt() throws Exception {
		signUp("13800000004", "secret4", "fourth");
		LoginActivity login = loginScreen();
		click(login, R.id.forget_password_text);
		FindPasswordActivity find = next(FindPasswordActivity.class);
		type(find, R.id.phone_number_edit, "13800000004");
		click(find, R.id.get_number_code);
		// The code arrives asynchronously, so the test waits until the Store has one before typing
		// it.
		await(() -> store.lastSmsCode("13800000004") != null);
		type(find, R.id.verify_code, store.lastSmsCode("13800000004"));
		type(find, R.id.password_editText, "newsecret4");
		type(find, R.id.again_password_editText, "newsecret4");
		click(find, R.id.next_btn);
		// The reset screen closes itself on success, which returns to the login instance still
		// held here.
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
		SetMainActivity set = meTab(tabs, R.id.set_layout, SetMainActivity.class);
		clickText(set, set.getString(R.string.set_main_account_management));
		SetAccountManagementActivity account = next(SetAccountManagementActivity.class);
		click(account, R.id.set_main_quit_account);
		// After logout the login screen shows the phone of the account that was just left.
		assertEquals("13800000005", label(next(LoginActivity.class), R.id.phone_number_edit));
		// Defaults opposite to the expected values make a missing key fail: true for the status
		// flag, 0 for the user id.
		assertFalse((Boolean) SpfUtil.getValue(account, "LOGIN_SUCCESS_STATUS", true));
		assertEquals(-1L, (long) (Long) SpfUtil.getValue(account, "login_user_id", 0L));
		// Both the saved local user and the server's token for the user must be cleared.
		await(() -> offMain(() -> new UserDao().getUser()) == null && u.token == null);

		tabs = signIn("13800000005", "secret5");
		// Two back presses on the first tab's activity must end it and leave no user in memory.
		Activity first = tabs.getCurrentActivity();
		first.onBackPressed();
		first.onBackPressed();
		assertTrue(first.isFinishing());
		assertNull(JHDDataManager.getInstance().getUser());
	}

	/**
	 * Neither third-party sign-in succeeds here: the first gives a toast starting with onError,
	 * the second the toast that its app is missing, and the login screen stays open.
	 */
	@Test
	public void qqAndWeChatSignInAreRefused() throws Exception {
		LoginActivity login = loginScreen();
		click(login, R.id.qq_login_btn);
		await(() -> toast() != null && toast().startsWith("onError"));
		click(login, R.id.weixin_login_btn);
		awaitToast(login.getString(R.string.no_we_chat_app));
		assertFalse(login.isFinishing());
	}
}
