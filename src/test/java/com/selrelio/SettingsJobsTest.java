/*
 * Drives the settings features end to end under Robolectric. Each test signs up a user in the
 * store the class shares, signs in to reach the main tabs and opens the settings menu from the
 * "my" tab. It then clicks, types and draws on the real activities and checks both what the UI
 * shows (toasts, dialogs, list rows, switch states) and what the store or the shared preferences
 * now hold. The helpers turn texts and ids into clicks and build touch sequences for
 * pull-to-refresh and the 3 x 3 gesture pattern. They poll with await until asynchronous work
 * shows. Timing matters: settingsOf records when the main tabs opened, so the update tests can
 * wait past the tabs' own delayed update check before they publish a newer version.
 */
package com.selrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelio.dialog.GenericDialog;
import com.selrelio.pattern.GuideGesturePasswordActivity;
import com.selrelio.pattern.UnlockGesturePasswordActivity;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.GuideActivity;
import com.selrelio.ui.activitys.login.LoginActivity;
import com.selrelio.ui.activitys.my.set.SetAMGesturePasswordActivity;
import com.selrelio.ui.activitys.my.set.SetAMPhoneChangeActivity;
import com.selrelio.ui.activitys.my.set.SetAMQQBoundActivity;
import com.selrelio.ui.activitys.my.set.SetAUFeaturesActivity;
import com.selrelio.ui.activitys.my.set.SetAboutUsActivity;
import com.selrelio.ui.activitys.my.set.SetAccountManagementActivity;
import com.selrelio.ui.activitys.my.set.SetEditLoginPasswordActivity;
import com.selrelio.ui.activitys.my.set.SetHelpAndFeedbackActivity;
import com.selrelio.ui.activitys.my.set.SetMainActivity;
import com.selrelio.ui.activitys.my.set.SetNewMessageNotificationActivity;
import com.selrelio.ui.activitys.my.set.SetPrivacyActivity;
import com.selrelio.ui.activitys.my.set.SetPrivacyBlackListActivity;
import com.selrelio.ui.maintabs.MainTabActivity;
import com.selrelio.ui.view.SwitchView;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.MD5Util;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.SettingsApi;
import server.Store;

/**
 * The settings jobs, each from the app's start through the "my" tab's settings entry: the settings menu
 * and its screens, the switches, the blacklist, help and feedback, about and the version update (also at the main
 * tabs' start), and account management (gesture lock, phone change, login password, QQ binding).
 */
public class SettingsJobsTest extends AppTestBase {

	/** The store lives for the class: each test starts with no newer version. */
	@Before
	public void noNewerVersion() {
		// Publishes version 35, named "3.5", with an empty description. This undoes the version 36
		// that some tests publish, so every update check sees no newer version until a test sets
		// one.
		store.settings.newest(35, "3.5", "", false);
		// Clears the download base that updateCheckErrorsCloseTheWaitingDialog points at its local
		// server.
		store.settings.downloadBase = null;
	}

	@Test
	public void settingsMenuOpensEachScreenAndTheWelcomePageAgain() throws Exception {
		// Each test signs up its own phone number because the store keeps every account made
		// earlier in the class.
		SetMainActivity set = settings("13800000011", "first");
		int[] entries = { R.string.set_main_account_management, R.string.set_main_new_message_notification,
				R.string.set_main_privacy, R.string.set_privacy_blacklist, R.string.set_main_help_and_feedback,
				R.string.set_main_about_us };
		Class<?>[] screens = { SetAccountManagementActivity.class, SetNewMessageNotificationActivity.class,
				SetPrivacyActivity.class, SetPrivacyBlackListActivity.class, SetHelpAndFeedbackActivity.class,
				SetAboutUsActivity.class };
		// entries[i] and screens[i] pair by index. Each menu click must start exactly that screen,
		// since next takes the activity that was started next.
		for (int i = 0; i < screens.length; i++) {
			clickText(set, set.getString(entries[i]));
			next(screens[i].asSubclass(Activity.class));
		}
		clickText(set, "欢迎页");
		GuideActivity guide = next(GuideActivity.class);
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
		click(guide, R.id.btn_instant_start);
		assertTrue(guide.isFinishing());
		// seen again from the settings: back to them, not to the login screen
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void switchesAreSavedAndShownWhenTheScreenOpensAgain() throws Exception {
		SetMainActivity set = settings("13800000012", "second");
		clickText(set, set.getString(R.string.set_main_new_message_notification));
		ActivityController<SetNewMessageNotificationActivity> notice = started(SetNewMessageNotificationActivity.class);
		// Turning on the accept switch shows the toast "true", and the test waits for it before it
		// touches the next switch.
		click(notice.get(), R.id.set_notice_accept_the_new_message);
		awaitToast("true");
		click(notice.get(), R.id.set_notice_sound);
		// Destroys the screen, so the screen opened next must show the saved states rather than
		// reuse these views.
		notice.pause().stop().destroy();
		clickText(set, set.getString(R.string.set_main_new_message_notification));
		SetNewMessageNotificationActivity again = next(SetNewMessageNotificationActivity.class);
		assertTrue(switchOf(again, R.id.set_notice_accept_the_new_message).isChecked());
		assertTrue(switchOf(again, R.id.set_notice_sound).isChecked());
		// Shock was never clicked, so it must still be off; only the switches that were clicked
		// change.
		assertFalse(switchOf(again, R.id.set_notice_shock).isChecked());

		clickText(set, set.getString(R.string.set_main_privacy));
		ActivityController<SetPrivacyActivity> privacy = started(SetPrivacyActivity.class);
		click(privacy.get(), R.id.set_privacy_session_authentication);
		// As with notifications, the screen is destroyed so the reopened one reads the saved
		// privacy state.
		privacy.pause().stop().destroy();
		clickText(set, set.getString(R.string.set_main_privacy));
		SetPrivacyActivity privacyAgain = next(SetPrivacyActivity.class);
		assertTrue(switchOf(privacyAgain, R.id.set_privacy_session_authentication).isChecked());
		assertFalse(switchOf(privacyAgain, R.id.set_privacy_see_my_new).isChecked());
	}

	@Test
	public void blacklistListsTheBlockedAndRemovesOneAfterTheConfirm() throws Exception {
		// The two blocked users are made first and blocked straight in the store, with no UI
		// involved.
		Store.User a = signUp("13800000031", "secret", "troll"), b = signUp("13800000032", "secret", "spammer");
		Store.User me = signUp("13800000013", "secret", "third");
		store.settings.block(me.id, a.id);
		store.settings.block(me.id, b.id);
		SetMainActivity set = settingsOf("13800000013");
		clickText(set, set.getString(R.string.set_privacy_blacklist));
		SetPrivacyBlackListActivity black = next(SetPrivacyBlackListActivity.class);
		ListView list = (ListView) black.findViewById(R.id.provide_pullrefrsh_listview);
		// Each row shows the nick followed by a newline, so both names appearing means the list
		// has loaded.
		await(() -> text(black).contains("troll\n") && text(black).contains("spammer\n"));
		// The adapter count minus the header and footer views gives the data rows, here the 2
		// blocked users.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// the search header above the rows is no one's row
		int header = list.getHeaderViewsCount() - 1;
		// A click on the last header position must open no dialog; otherwise the dialog read below
		// would be the wrong one.
		list.performItemClick(list.getAdapter().getView(header, null, list), header, header);
		// headers + 1 is the second data row. With rows troll then spammer and, say, 2 headers,
		// pos 3 is spammer, as the dialog text asserted below confirms.
		int pos = list.getHeaderViewsCount() + 1;
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		assertEquals(black.getString(R.string.del_blacklist_ok, "spammer"), ((TextView) dialog().findViewById(R.id.dialog_generic_htv_message)).getText().toString());
		// button1 confirms the removal.
		click(dialog().findViewById(R.id.dialog_generic_btn_button1));
		awaitToast("已移出黑名单");
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Only b leaves the store's blacklist; a stays blocked.
		assertTrue(store.settings.blocked(me.id).contains(a.id) && !store.settings.blocked(me.id).contains(b.id));
		await(() -> !text(black).contains("spammer\n"));
	}

	@Test
	public void feedbackIsListedOldestFirstPagedOnPullSentCopiedAndDeleted() throws Exception {
		Store.User me = signUp("13800000014", "secret", "fourth");
		// Starts 100 seconds back, so ten feedbacks one second apart all lie in the past, numbered
		// 0 to 9 from oldest to newest.
		long t = System.currentTimeMillis() - 100000;
		for (int i = 0; i < 10; i++)
			addFeedback(me.id, t + i * 1000, "feedback number " + i);
		// Another user's feedback, which must never appear in this list.
		addFeedback(signUp("13800000034", "secret", "other").id, t, "not mine");
		SetMainActivity set = settingsOf("13800000014");
		clickText(set, set.getString(R.string.set_main_help_and_feedback));
		SetHelpAndFeedbackActivity help = next(SetHelpAndFeedbackActivity.class);
		ListView list = (ListView) help.findViewById(R.id.chat_listview);
		// The first page holds the newest eight, oldest first, so the rows are numbers 2 to 9 and
		// row 0 is "feedback number 2".
		await(() -> rows(list).size() == 8);
		assertEquals("feedback number 2", rows(list).get(0));
		// The pull loads the older entries, 0 and 1, which go on top and bring the count to 10.
		pull(list);
		await(() -> rows(list).size() == 10);
		assertEquals("feedback number 0", rows(list).get(0));
		assertEquals("feedback number 9", rows(list).get(9));

		// The text "short" is refused with the error toast, and no row is added.
		type(help, R.id.chat_edit, "short");
		click(help, R.id.chat_send_btn);
		awaitToast(help.getString(R.string.help_and_feedback_error_toast));
		type(help, R.id.chat_edit, "please add a dark mode");
		click(help, R.id.chat_send_btn);
		// The sent text is appended last, at index 10.
		await(() -> rows(list).size() == 11);
		assertEquals("please add a dark mode", rows(list).get(10));
		// The store held 10 of this user's entries plus 1 other (indices 0 to 10), so the new one
		// sits at index 11.
		assertEquals("please add a dark mode", store.settings.feedbacks.get(11).desc);
		// The input box is emptied after a send.
		assertEquals("", label(help, R.id.chat_edit));

		// The long press opens a popup with copy and delete entries.
		longPress(list, "please add a dark mode");
		click(popup().findViewById(R.id.long_click_copy));
		awaitToast(help.getString(R.string.copy_successful));
		assertEquals("please add a dark mode", ((ClipboardManager) help.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		longPress(list, "please add a dark mode");
		click(popup().findViewById(R.id.long_click_delete));
		await(() -> rows(list).size() == 10);
		// The store still holds 11 entries; the delete changes only what the list shows.
		assertEquals(11, store.settings.feedbacks.size());
		assertFalse(rows(list).contains("please add a dark mode"));
	}

	@Test
	public void aboutShowsTheVersionAndUpdatesWithProgressOrSaysNoNewerOne() throws Exception {
		SetMainActivity set = settings("13800000015", "fifth");
		clickText(set, set.getString(R.string.set_main_about_us));
		SetAboutUsActivity about = next(SetAboutUsActivity.class);
		// The version label is "V" followed by the version name.
		assertEquals("V3.5", label(about, R.id.set_au_vesion));
		clickText(about, about.getString(R.string.set_au_features));
		SetAUFeaturesActivity features = next(SetAUFeaturesActivity.class);
		// The features screen shows the raw features resource as UTF-8 text; both sides are
		// trimmed before comparing.
		try (InputStream raw = features.getResources().openRawResource(R.raw.features)) {
			assertEquals(new String(raw.readAllBytes(), StandardCharsets.UTF_8).trim(),
					label(features, R.id.features_content).trim());
		}

		// clickRow is used because the row layout, not its text, takes the click.
		clickRow(about, about.getString(R.string.set_au_vesion_update));
		// With no newer version, a toast answers and the waiting dialog must be gone.
		awaitToast("已经是最新版本!");
		assertNoDialogShowing();

		// Waits past the main tabs' own check, so its dialog cannot show up in place of the one
		// this click opens.
		afterTheMainTabsCheck();
		store.settings.newest(36, "3.6", "更快更稳", false);
		clickRow(about, about.getString(R.string.set_au_vesion_update));
		// The dialog shows version 36's description.
		awaitDialog(R.id.dialog_generic_htv_message);
		assertEquals("更快更稳", ((TextView) dialog().findViewById(R.id.dialog_generic_htv_message)).getText().toString());
		// button2 turns the update down and closes the dialog.
		click(dialog().findViewById(R.id.dialog_generic_btn_button2));
		assertNoDialogShowing();

		// Records every text set on the version label, which shows the download's progress.
		List<String> shown = new ArrayList<String>();
		((TextView) about.findViewById(R.id.set_au_vesion)).addTextChangedListener(new Recorder(shown));
		clickRow(about, about.getString(R.string.set_au_vesion_update));
		awaitDialog(R.id.dialog_generic_btn_button1);
		click(dialog().findViewById(R.id.dialog_generic_btn_button1));
		awaitToast("文件下载完成");
		// Somewhere in the recorded texts there must be "100%"; on failure the message lists them
		// all.
		assertTrue(shown.toString(), shown.contains("100%"));
		// Once the download is done, the label goes back to the version.
		assertEquals("V3.5", label(about, R.id.set_au_vesion));
		assertNoDialogShowing();
		assertTrue(store.settings.newest.apk != null);
	}

	@Test
	public void mainTabsCheckForAnUpdateThreeSecondsAfterTheyOpen() throws Exception {
		// Signs in with no newer version published and waits 4.5 seconds, well past the
		// three-second check, to prove no dialog appears.
		signUp("13800000016", "secret", "sixth");
		signIn("13800000016", "secret");
		long opened = System.currentTimeMillis();
		await(() -> System.currentTimeMillis() - opened > 4500);
		assertNull(ShadowDialog.getLatestDialog());

		store.settings.newest(36, "3.6", "更快更稳", false);
		// Starting again with the session kept leads straight to the main tabs, whose check now
		// finds version 36.
		start();
		next(MainTabActivity.class);
		await(() -> ShadowDialog.getLatestDialog() instanceof GenericDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("更快更稳", ((TextView) dialog().findViewById(R.id.dialog_generic_htv_message)).getText().toString());
		click(dialog().findViewById(R.id.dialog_generic_btn_button2));
		assertNoDialogShowing();
	}

	@Test
	public void updateCheckErrorsCloseTheWaitingDialog() throws Exception {
		Store.User me = signUp("13800000017", "secret", "seventh");
		SetMainActivity set = settingsOf("13800000017");
		clickText(set, set.getString(R.string.set_main_about_us));
		SetAboutUsActivity about = next(SetAboutUsActivity.class);
		// a non-zero result code (the session ended on the server)
		String token = me.token;
		// With the token removed, the server answers the check with a non-zero result code. The
		// token is put back afterwards for the later steps.
		me.token = null;
		clickRow(about, about.getString(R.string.set_au_vesion_update));
		awaitToast("获取信息失败!登录已失效，请重新登录");
		assertNoDialogShowing();
		me.token = token;

		// a package served without a Content-Length
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 8899), 0);
		// A response length of 0 makes the JDK server use chunked encoding, so the 2048 bytes
		// arrive with no Content-Length.
		chunked.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 0);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(new byte[2048]);
			}
		});
		chunked.start();
		try {
			// Points the package's download at this local server.
			store.settings.downloadBase = "http://127.0.0.1:8899";
			afterTheMainTabsCheck();
			store.settings.newest(36, "3.6", "更快更稳", false);
			clickRow(about, about.getString(R.string.set_au_vesion_update));
			awaitDialog(R.id.dialog_generic_btn_button1);
			click(dialog().findViewById(R.id.dialog_generic_btn_button1));
			// The download stops with this toast and the progress dialog is closed.
			awaitToast("无法获知文件大小 ");
			assertNoDialogShowing();
		} finally {
			// stop(0) frees port 8899 at once, even when an assertion above fails.
			chunked.stop(0);
		}
	}

	@Test
	public void gestureLockIsSetSwitchedAndAskedForWhenTheMainTabsOpen() throws Exception {
		SetMainActivity set = settings("13800000018", "eighth");
		// The user id forms part of the preference key that gestureState reads.
		long id = JHDDataManager.getInstance().getUser().userID;
		clickText(set, set.getString(R.string.set_main_account_management));
		ActivityController<SetAccountManagementActivity> account = started(SetAccountManagementActivity.class);
		TextView state = (TextView) account.get().findViewById(R.id.set_am_gesture_password);
		assertEquals(set.getString(R.string.set_am_unopened), state.getText().toString());
		clickRow(account.get(), "手势密码");
		GuideGesturePasswordActivity guide = next(GuideGesturePasswordActivity.class);
		View dots = patternOf(guide);
		// Three dots are refused as too short. Five dots ask for a second drawing, and the same
		// five again confirm the pattern.
		draw(dots, 0, 1, 2);
		assertTrue(text(guide).contains(guide.getString(R.string.gesture_too_short)));
		draw(dots, 0, 1, 2, 5, 8);
		assertTrue(text(guide).contains(guide.getString(R.string.gesture_draw_again)));
		draw(dots, 0, 1, 2, 5, 8);
		awaitToast(guide.getString(R.string.gesture_set_success));
		assertTrue(guide.isFinishing());
		// Pause and resume make the account screen reload its label, which now reads opened.
		account.pause().resume();
		assertEquals(set.getString(R.string.set_am_opened), state.getText().toString());

		clickRow(account.get(), "手势密码");
		SetAMGesturePasswordActivity onOff = next(SetAMGesturePasswordActivity.class);
		SwitchView lock = switchOf(onOff, R.id.set_am_open_gesture_password);
		assertTrue(lock.isChecked());
		click(lock);
		// Turning the switch off stores 0 and turning it on stores 1, and each write is awaited
		// before the next click.
		await(() -> gestureState(id) == 0);
		click(lock);
		await(() -> gestureState(id) == 1);

		// the next start asks for it: a wrong pattern is refused, the right one lets in
		start();
		next(MainTabActivity.class);
		// Opening the main tabs with the lock on also starts the unlock screen.
		UnlockGesturePasswordActivity unlock = next(UnlockGesturePasswordActivity.class);
		draw(patternOf(unlock), 0, 3, 6, 7);
		// A wrong pattern shows gesture_wrong formatted with 4, and the screen stays open.
		assertTrue(text(unlock).contains(unlock.getString(R.string.gesture_wrong, 4)));
		draw(patternOf(unlock), 0, 1, 2, 5, 8);
		assertTrue(unlock.isFinishing());

		// "forgot" signs out
		start();
		next(MainTabActivity.class);
		unlock = next(UnlockGesturePasswordActivity.class);
		clickText(unlock, unlock.getString(R.string.gesture_forget));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		next(LoginActivity.class);
		// Signing out sets the stored lock state to 0 and clears the user.
		assertEquals(0, gestureState(id));
		assertNull(JHDDataManager.getInstance().getUser());
	}

	@Test
	public void phoneIsChangedWithAnSmsCode() throws Exception {
		// A number already registered, used to trigger the refusal toast below.
		signUp("13800000039", "secret", "taken");
		Store.User me = signUp("13800000019", "secret", "ninth");
		SetMainActivity set = settingsOf("13800000019");
		clickText(set, set.getString(R.string.set_main_account_management));
		ActivityController<SetAccountManagementActivity> account = started(SetAccountManagementActivity.class);
		clickRow(account.get(), account.get().getString(R.string.set_am_bound_phone));
		SetAMPhoneChangeActivity change = next(SetAMPhoneChangeActivity.class);
		// The OK button is shown from the start, before any code has been sent.
		assertTrue(change.findViewById(R.id.password_editText_ok).isShown());
		type(change, R.id.phone_number_edit, "13800000039");
		click(change, R.id.get_number_code);
		awaitToast("该手机号已注册");

		type(change, R.id.phone_number_edit, "13900000019");
		click(change, R.id.get_number_code);
		// A confirm dialog with btn_ok comes before the SMS is sent.
		awaitDialog(R.id.btn_ok);
		click(dialog().findViewById(R.id.btn_ok));
		awaitToast(change.getString(R.string.verify_code_send));
		String code = store.lastSmsCode("13900000019");
		// Types a code that surely differs from the real one: 111111 if the real code is 000000,
		// and 000000 otherwise.
		type(change, R.id.verify_code, "000000".equals(code) ? "111111" : "000000");
		click(change, R.id.password_editText_ok);
		awaitToast("验证码错误");
		type(change, R.id.verify_code, code);
		click(change, R.id.password_editText_ok);
		await(change::isFinishing);
		assertEquals("13900000019", me.phone);
		// The server's record changes first; the app's cached user is updated later, so the test
		// waits for it.
		await(() -> "13900000019".equals(JHDDataManager.getInstance().getUser().mobilePhone));
		// Resuming makes the account screen show the new number.
		account.pause().resume();
		assertEquals("13900000019", ((TextView) account.get().findViewById(R.id.set_am_phone_number)).getText().toString());
	}

	@Test
	public void loginPasswordIsChangedWithTheNewOneChecked() throws Exception {
		Store.User me = signUp("13800000020", "secret", "tenth");
		SetMainActivity set = settingsOf("13800000020");
		clickText(set, set.getString(R.string.set_main_account_management));
		SetAccountManagementActivity account = next(SetAccountManagementActivity.class);
		clickRow(account, account.getString(R.string.edit_password));
		SetEditLoginPasswordActivity edit = next(SetEditLoginPasswordActivity.class);
		// The new password "abc" is refused with please_set_password.
		password(edit, "secret", "abc", "abc");
		awaitToast(edit.getString(R.string.please_set_password));
		// The second entry differs only in case, and that counts as a mismatch.
		password(edit, "secret", "newsecret", "newsecreT");
		awaitToast(edit.getString(R.string.please_again_password_error));
		// A wrong old password shows the failure toast and also the server's own message.
		password(edit, "wrong", "newsecret", "newsecret");
		awaitToast(edit.getString(R.string.edit_password_failure));
		assertTrue(ShadowToast.showedToast("原密码错误"));
		password(edit, "secret", "newsecret", "newsecret");
		awaitToast(edit.getString(R.string.edit_password_success));
		assertTrue(edit.isFinishing());
		// The store keeps the MD5 of the new password.
		assertEquals(MD5Util.calc("newsecret"), me.password);
	}

	@Test
	public void qqBindingMeetsTheQqStandInWhichRefuses() throws Exception {
		SetMainActivity set = settings("13800000021", "eleventh");
		clickText(set, set.getString(R.string.set_main_account_management));
		SetAccountManagementActivity account = next(SetAccountManagementActivity.class);
		clickText(account, "QQ绑定");
		SetAMQQBoundActivity qq = next(SetAMQQBoundActivity.class);
		assertTrue(text(qq).contains(qq.getString(R.string.set_am_qq_unbound)));
		clickText(qq, qq.getString(R.string.set_am_bind_qq));
		// Binding ends in a toast starting with "onError", and the screen still says unbound.
		await(() -> toast() != null && toast().startsWith("onError"));
		assertTrue(text(qq).contains(qq.getString(R.string.set_am_qq_unbound)));
	}

	// ---- helpers

	private long mainTabsOpened;

	/** Lets the main tabs' own update check (three seconds after they open) pass before a newer version is set. */
	private void afterTheMainTabsCheck() throws Exception {
		// Waits 4 seconds from the tabs opening, one second past their three-second check. If
		// settingsOf never ran, the field is 0 and the wait ends at once.
		await(() -> System.currentTimeMillis() - mainTabsOpened > 4000);
	}

	/** A new account signed in, at the settings menu of the "my" tab. */
	private SetMainActivity settings(String phone, String nick) throws Exception {
		// The password is always "secret", the one settingsOf signs in with.
		signUp(phone, "secret", nick);
		return settingsOf(phone);
	}

	private SetMainActivity settingsOf(String phone) throws Exception {
		MainTabActivity tabs = signIn(phone, "secret");
		// Recorded after signIn returns, so the wait in afterTheMainTabsCheck can only run long,
		// never short.
		mainTabsOpened = System.currentTimeMillis();
		// Opens the set_layout entry of the "my" tab and returns the settings activity it starts.
		return meTab(tabs, R.id.set_layout, SetMainActivity.class);
	}

	/** Clicks the clickable row that holds the text (a settings row with android:onClick on its layout). */
	private void clickRow(Activity a, String text) throws Exception {
		View v = showing(a.getWindow().getDecorView(), text);
		// Climbs from the text view to its nearest clickable ancestor, the row itself.
		while (!v.isClickable())
			v = (View) v.getParent();
		click(v);
	}

	private static SwitchView switchOf(Activity a, int id) {
		return (SwitchView) a.findViewById(id);
	}

	/** Waits for a shown dialog with the view id. */
	private void awaitDialog(int id) throws Exception {
		// Checking for the view id tells one dialog from another, for example the update question
		// (button1) from a progress dialog.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& dialog().findViewById(id) != null);
	}

	private void assertNoDialogShowing() throws Exception {
		// Lets one await pass first, so queued work can close its dialogs; then every dialog shown
		// so far in the test must be closed.
		await(() -> true);
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d.getClass().getName(), d.isShowing());
	}

	private void addFeedback(long userId, long time, String desc) {
		SettingsApi.Feedback f = new SettingsApi.Feedback();
		// Ids come from the store's counter, so they cannot clash with entries the app creates.
		f.id = store.nextId();
		f.userId = userId;
		f.time = time;
		f.contentType = 1;
		f.desc = desc;
		store.settings.feedbacks.add(f);
	}

	/** The feedback texts in list order. */
	private static List<String> rows(ListView list) {
		List<String> texts = new ArrayList<String>();
		// A missing adapter gives an empty list. Only FeedBack items count, so header and footer
		// items are skipped.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof com.selrelio.entity.FeedBack)
				texts.add(((com.selrelio.entity.FeedBack) item).desc);
		}
		return texts;
	}

	/** Scrolls the list to its top, pulls it down past the header's height and lets go. */
	private void pull(ListView list) throws Exception {
		list.setSelection(0);
		// The list must be laid out at its top, or the drag below would scroll the list instead of
		// pulling it.
		await(() -> list.getChildCount() > 1 && list.getFirstVisiblePosition() == 0);
		long t = SystemClock.uptimeMillis();
		// One gesture with a shared down time: down at y 10, moves to 300 and 2000, and up at
		// 2000, a drag far taller than the header.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 2000, 0));
		// Lets the refresh that the release started run.
		await(() -> true);
	}

	/** Long-presses the shown row of text (scrolled to it first). */
	private void longPress(ListView list, String text) throws Exception {
		// Scrolls to the last row, where a newly sent text appears.
		list.setSelection(list.getAdapter().getCount() - 1);
		await(() -> showing(list, text) != null);
		assertTrue(showing(list, text).performLongClick());
		await(() -> true);
	}

	private static View patternOf(Activity a) {
		return byClass(a.getWindow().getDecorView(), GuideGesturePasswordActivity.PatternView.class);
	}

	/**
	 * A depth-first search that returns the first match in child order, or null when no view
	 * matches.
	 */
	private static View byClass(View v, Class<?> cls) {
		if (cls.isInstance(v))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = byClass(((ViewGroup) v).getChildAt(i), cls);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Draws a pattern through the dots (0 to 8, row by row) of the 3 x 3 pattern view. */
	private void draw(View v, int... dots) throws Exception {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < dots.length; i++) {
			// Dot d sits in column d % 3 and row d / 3, at the centre of its third. For dot 5 that
			// is column 2 and row 1, so x = 5/6 of the width and y = 3/6 of the height.
			float x = v.getWidth() * (dots[i] % 3 * 2 + 1) / 6f, y = v.getHeight() * (dots[i] / 3 * 2 + 1) / 6f;
			// The first dot is a down and the others are moves 20 ms apart. The up comes 10 ms
			// after the last move, at the same spot.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x, y, 0));
			if (i == dots.length - 1)
				v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20 + 10, MotionEvent.ACTION_UP, x, y, 0));
		}
		await(() -> true);
	}

	private static int gestureState(long userId) {
		// Reads info_config under gesturePasswordKey plus the user id, and returns -1 when nothing
		// has been stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences("info_config", 0)
				.getInt(com.selrelio.config.AppPreferences.gesturePasswordKey + userId, -1);
	}

	private void password(Activity a, String old, String password, String again) throws Exception {
		type(a, R.id.before_password, old);
		type(a, R.id.new_password, password);
		type(a, R.id.again_new_password, again);
		// All three fields are filled before confirm, so each call checks one full combination.
		click(a, R.id.confirm);
	}

	/** Keeps every text a view shows. */
	private static final class Recorder implements TextWatcher {
		final List<String> shown;

		Recorder(List<String> shown) {
			this.shown = shown;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only the text after each change is recorded, once per change, in order.
			shown.add(s.toString());
		}
	}
}
