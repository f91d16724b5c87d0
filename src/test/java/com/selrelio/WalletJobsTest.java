/*
 * Robolectric tests that drive the app's wallet screens from sign-in to the end of each money job
 * against in-process replacement servers, then check both what the screens show and what the
 * server Store recorded. Each test creates its users and seeds balances or pay passwords directly
 * in the store, signs in through the app, and moves screen to screen with next() and returnResult,
 * which hands a finished activity's result back to the screen that started it. The store and the
 * two setPaidForTest switches are shared across tests, so unpaid() clears the switches after each
 * one. The helpers type PINs, scroll lists, find clickable views by their text, read transactions
 * out of the store, and play a second user's phone over HTTP in sendPacket.
 */
package com.selrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelio.entity.AccountInorout;
import com.selrelio.pay.JHDPayActivity;
import com.selrelio.pay.JHDWalletRechargeActivity;
import com.selrelio.pay.PWDInputActivity;
import com.selrelio.pay.WalletRechargeActivity;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.auth.AdvancedAuthRealnameUploadActivity;
import com.selrelio.ui.activitys.chat.ChatActivity;
import com.selrelio.ui.activitys.chat.GrantRedActivity;
import com.selrelio.ui.activitys.chat.JHDRedActivity;
import com.selrelio.ui.activitys.chat.ReceiveRedPacketsActivity;
import com.selrelio.ui.activitys.chat.RedRecordActivity;
import com.selrelio.ui.activitys.help.HelpActivity;
import com.selrelio.ui.activitys.my.wallet.AccountDetailActivity;
import com.selrelio.ui.activitys.my.wallet.AccountDetailListActivity;
import com.selrelio.ui.activitys.my.wallet.AccountFindPasswordActivity;
import com.selrelio.ui.activitys.my.wallet.AccountInOutListActivity;
import com.selrelio.ui.activitys.my.wallet.AccountInorOutDetailActivity;
import com.selrelio.ui.activitys.my.wallet.BankCardSelectActivity;
import com.selrelio.ui.activitys.my.wallet.MyWalletActivity;
import com.selrelio.ui.activitys.my.wallet.PasswordInputPageActivity;
import com.selrelio.ui.activitys.my.wallet.PasswordManagerActivity;
import com.selrelio.ui.activitys.my.wallet.WithdrawalsActivity;
import com.selrelio.ui.activitys.my.wallet.WithdrawalsNextActivity;
import com.selrelio.ui.maintabs.MainTabActivity;
import com.selrelio.ui.view.passwordview.GridPasswordView;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.MD5Util;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ChatServer;
import server.Store;
import server.WalletApi;

/**
 * The wallet jobs, each from the app's start: the wallet with its first pay password, statements,
 * recharge, pay password change and find, withdraw, send and open red packets. One app process is one signed-in
 * user; where money moves between two users, the other user acts through the replacement servers: through HTTP
 * with its own token (as its phone would, {@link #call}), and its chat pushes are read from the chat server. A
 * payment provider's notice and a real-name approval come from the server's Store (store.wallet.paid / deposit /
 * verify), never from the app.
 */
public class WalletJobsTest extends AppTestBase {

	/**
	 * Runs after every test and turns both payment switches back to unpaid, so the recharge test's
	 * successful Alipay payment cannot make a later test's Alipay attempt succeed where it expects
	 * pay_fail.
	 */
	@After
	public void unpaid() {
		com.alipay.sdk.app.f.setPaidForTest(false);
		UPPayAssistEx.setPaidForTest(false);
	}

	@Test
	public void walletAsksForAPayPasswordFirstThenShowsTheBalance() throws Exception {
		// The deposit is made before sign-in so the wallet's first load already sees 250.50, while
		// the account still has no pay password.
		Store.User u = signUp("13900000001", "secret1", "payer");
		store.wallet.deposit(u.id, 250.5);
		MyWalletActivity wallet = openWallet(signIn("13900000001", "secret1"));
		// With no pay password stored, opening the wallet leads to the PIN screen instead of the
		// balance; the mismatched second entry shows the error and the entry starts over, so two
		// more matching entries are needed.
		PasswordInputPageActivity pin = next(PasswordInputPageActivity.class);
		pin(pin, "123456");
		pin(pin, "654321");
		assertEquals(pin.getString(R.string.please_again_password_error), shown());
		pin(pin, "123456");
		pin(pin, "123456");
		await(() -> pin.isFinishing());
		// The server keeps the MD5 of the digits, not the digits themselves.
		assertEquals(MD5Util.calc("123456"), store.wallet.account(u.id).password);
		returnResult(wallet, pin);
		await(() -> text(wallet).contains("¥ 250.50") && text(wallet).contains("累计提现0.00元"));
	}

	@Test
	public void statementsArePagedNewestFirstWithDetails() throws Exception {
		Store.User u = signUp("13900000002", "secret2", "saver");
		// A pay password stored in advance lets the wallet open straight to the balance, skipping
		// the set-password screen.
		store.wallet.account(u.id).password = MD5Util.calc("123456");
		for (int i = 1; i <= 16; i++) {
			store.wallet.deposit(u.id, i);
			// The short pause gives each deposit a distinct time, so newest-first ordering has no
			// ties.
			Thread.sleep(3);
		}
		MyWalletActivity wallet = openWallet(signIn("13900000002", "secret2"));
		// The balance is the sum of the 16 deposits: 1 + 2 + ... + 16 = 136.
		await(() -> text(wallet).contains("¥ 136.00"));

		click(wallet, R.id.top_layout);
		AccountInOutListActivity inOuts = next(AccountInOutListActivity.class);
		ListView list = (ListView) inOuts.findViewById(R.id.listview);
		await(() -> list.getAdapter().getCount() == 16); // 15 rows and the footer
		assertEquals("16.00", ((AccountInorout) list.getItemAtPosition(0)).amount);
		assertEquals("15.00", ((AccountInorout) list.getItemAtPosition(1)).amount);
		// The 16th row only arrives once the list is scrolled to its end and the next page is
		// fetched.
		scrollToEnd(list);
		await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 16);
		// Position 0 is the newest row, the 16.00 deposit; its detail shows the signed amount and
		// the 136.0 balance after it.
		list.performItemClick(null, 0, 0);
		AccountInorOutDetailActivity inOut = next(AccountInorOutDetailActivity.class);
		assertTrue(text(inOut).contains("+16.00"));
		assertTrue(text(inOut).contains("136.0"));

		click(wallet, R.id.money_desc_layout);
		AccountDetailListActivity trades = next(AccountDetailListActivity.class);
		ListView tradeList = (ListView) trades.findViewById(R.id.listview);
		await(() -> tradeList.getAdapter().getCount() == 16);
		scrollToEnd(tradeList);
		await(() -> tradeList.getAdapter().getCount() - tradeList.getFooterViewsCount() == 16);
		// Position 15 is the oldest trade, the first 1.00 deposit, which the detail screen names
		// as a recharge.
		tradeList.performItemClick(null, 15, 0);
		AccountDetailActivity trade = next(AccountDetailActivity.class);
		await(() -> text(trade).contains("+1.0"));
		assertTrue(text(trade), text(trade).contains(trade.getString(R.string.recharge)));
	}

	@Test
	public void rechargeIsUnpaidOnEveryWayUntilTheProviderPays() throws Exception {
		Store.User u = signUp("13900000003", "secret3", "topup");
		store.wallet.account(u.id).password = MD5Util.calc("123456");
		MyWalletActivity wallet = openWallet(signIn("13900000003", "secret3"));
		click(wallet, R.id.money_recharge);
		WalletRechargeActivity recharge = next(WalletRechargeActivity.class);
		// A lone "." is not a number, so Next stays disabled; 10000.5 shows the limit notice and
		// also keeps it disabled.
		type(recharge, R.id.wallet_recharge, ".");
		assertFalse(recharge.findViewById(R.id.next).isEnabled());
		type(recharge, R.id.wallet_recharge, "10000.5");
		assertEquals(View.VISIBLE, recharge.findViewById(R.id.recharge_limit).getVisibility());
		assertFalse(recharge.findViewById(R.id.next).isEnabled());
		type(recharge, R.id.wallet_recharge, "50.5");
		click(recharge, R.id.next);
		JHDWalletRechargeActivity pay = next(JHDWalletRechargeActivity.class);
		// Each way is tried in turn with every provider unpaid: WeChat stops at the missing app,
		// Alipay reports pay_fail, and UnionPay returns from its screen as cancelled.
		click(pay, R.id.confirm_pay); // WeChat, the default: no WeChat app here
		assertEquals(pay.getString(R.string.no_we_chat_app), shown());
		click(pay, R.id.rl_alipay);
		click(pay, R.id.confirm_pay);
		await(() -> pay.getString(R.string.pay_fail).equals(shown()));
		click(pay, R.id.rl_uppay);
		click(pay, R.id.confirm_pay);
		PayActivity union = next(PayActivity.class);
		returnResult(pay, union);
		assertEquals(pay.getString(R.string.user_canceled_the_payment), shown());
		// The three failed attempts leave two NOTPAY recharge orders behind and the balance
		// unchanged at zero.
		assertEquals(2, unpaidRecharges(u.id));
		assertEquals(0.0, store.wallet.balance(u.id), 0);
		// a WeChat answer that is not a payment leaves the screen open
		JHDDataManager.getInstance().setWXBaseResp(payResp(-2));
		// Resuming the screen by hand makes it react to the WeChat response just stored in
		// JHDDataManager.
		new android.app.Instrumentation().callActivityOnResume(pay);
		assertFalse(pay.isFinishing());

		// With the switch on, the next Alipay attempt succeeds, the pay screen finishes, and the
		// server marks its order as paid.
		com.alipay.sdk.app.f.setPaidForTest(true);
		click(pay, R.id.rl_alipay);
		click(pay, R.id.confirm_pay);
		await(() -> pay.isFinishing());
		// The user's last transaction in the store is this successful order.
		String order = lastOrder(u.id);
		assertTrue(store.wallet.paid(order)); // the provider's notice to the server
		// The recharge screen finishes once it gets the pay screen's result, and the wallet
		// reloads to show the paid 50.50.
		returnResult(recharge, pay);
		assertTrue(recharge.isFinishing());
		returnResult(wallet, recharge);
		await(() -> text(wallet).contains("¥ 50.50"));
	}

	@Test
	public void payPasswordIsChangedAfterTheOldOneAndFoundAgainBySms() throws Exception {
		Store.User u = signUp("13900000004", "secret4", "keeper");
		store.wallet.account(u.id).password = MD5Util.calc("111111");
		MyWalletActivity wallet = openWallet(signIn("13900000004", "secret4"));
		click(wallet, R.id.passwrod_manager_layout);
		PasswordManagerActivity manager = next(PasswordManagerActivity.class);
		click(manager, R.id.edit_password_layout);
		PasswordInputPageActivity change = next(PasswordInputPageActivity.class);
		// A wrong old PIN turns the prompt red with before_password_error; the right one moves the
		// same screen on to asking for the new PIN, and a single entry of the new PIN completes
		// the change.
		pin(change, "999999");
		TextView prompt = (TextView) change.findViewById(R.id.password_prompt_text);
		await(() -> change.getString(R.string.before_password_error).contentEquals(prompt.getText()));
		assertEquals(change.getResources().getColor(R.color.bg_red), prompt.getCurrentTextColor());
		pin(change, "111111");
		await(() -> change.getString(R.string.please_set_new_password).contentEquals(prompt.getText()));
		pin(change, "222222");
		await(() -> change.isFinishing());
		assertEquals(MD5Util.calc("222222"), store.wallet.account(u.id).password);

		click(manager, R.id.forget_password_layout);
		AccountFindPasswordActivity find = next(AccountFindPasswordActivity.class);
		type(find, R.id.phone_number_edit, "13900000004");
		click(find, R.id.get_number_code);
		// Asking for a code first shows a dialog; only its positive button makes the server send
		// the SMS, and the code is then read back from the store.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		await(() -> store.lastSmsCode("13900000004") != null);
		type(find, R.id.verify_code, store.lastSmsCode("13900000004"));
		type(find, R.id.password_editText, "333333");
		type(find, R.id.again_password_editText, "333333");
		click(find, R.id.next_btn);
		await(() -> find.isFinishing());
		assertEquals(MD5Util.calc("333333"), store.wallet.account(u.id).password);
	}

	@Test
	public void withdrawalNeedsRealNameCardAndMinimumThenTakesAmountAndPoundage() throws Exception {
		Store.User u = signUp("13900000005", "secret5", "taker");
		store.wallet.account(u.id).password = MD5Util.calc("123456");
		store.wallet.deposit(u.id, 500);
		MainTabActivity tabs = signIn("13900000005", "secret5");
		MyWalletActivity wallet = openWallet(tabs);
		// Waiting for the withdrawn total ensures the account has loaded before withdraw is
		// tapped.
		await(() -> text(wallet).contains("累计提现0.00元"));
		click(wallet, R.id.get_money_layout);
		// Without real-name approval, withdraw leads to the real-name upload screen and shows
		// not_realname_oauth instead.
		next(AdvancedAuthRealnameUploadActivity.class);
		assertEquals(wallet.getString(R.string.not_realname_oauth), shown());

		store.wallet.verify(u, "张三", "110101199001011234"); // the real-name approval
		// A fresh wallet screen is opened so it loads the account again, now with the approved
		// name that the withdraw screen shows.
		MyWalletActivity wallet2 = openWallet(tabs);
		await(() -> text(wallet2).contains("累计提现0.00元"));
		click(wallet2, R.id.get_money_layout);
		WithdrawalsActivity withdraw = next(WithdrawalsActivity.class);
		assertTrue(text(withdraw).contains("张三"));
		click(withdraw, R.id.select_btn);
		BankCardSelectActivity cards = next(BankCardSelectActivity.class);
		await(() -> cards.findViewById(R.id.no_bank_card_text).getVisibility() == View.VISIBLE);
		// With no saved cards, the card picker is left via its left button and the card number is
		// typed in by hand.
		click(cards, R.id.left_text);
		returnResult(withdraw, cards);
		type(withdraw, R.id.back_car_edit, "6222021234567890127");
		type(withdraw, R.id.withdrawals_edit, "150.5");
		click(withdraw, R.id.next_btn);
		// The card ending 127 is refused with bank_card_error; the one ending 128 passes.
		assertEquals(withdraw.getString(R.string.bank_card_error), shown());
		type(withdraw, R.id.back_car_edit, "6222021234567890128");
		type(withdraw, R.id.withdrawals_edit, "99.5");
		click(withdraw, R.id.next_btn);
		// With a valid card, 99.5 is refused with payway_JHD_not_value and "." with
		// withdrawals_number_error; only 150.5 reaches the confirm screen.
		assertEquals(withdraw.getString(R.string.payway_JHD_not_value), shown());
		type(withdraw, R.id.withdrawals_edit, ".");
		click(withdraw, R.id.next_btn);
		assertEquals(withdraw.getString(R.string.withdrawals_number_error), shown());
		type(withdraw, R.id.withdrawals_edit, "150.5");
		click(withdraw, R.id.next_btn);
		WithdrawalsNextActivity confirm = next(WithdrawalsNextActivity.class);
		// The confirm screen shows a poundage of 2.0 for 150.5; a wrong PIN gets the server's
		// error text and the right one finishes the screen.
		await(() -> "2.0".contentEquals(((TextView) confirm.findViewById(R.id.poundage_text)).getText()));
		pin(confirm, "000000");
		await(() -> "支付密码错误".equals(shown()));
		pin(confirm, "123456");
		await(() -> confirm.isFinishing());
		returnResult(withdraw, confirm);
		assertTrue(withdraw.isFinishing());
		// restored after the process was restarted, the confirm screen has no withdrawal and opens empty
		WithdrawalsNextActivity.transactionDetail = null;
		assertEquals("", label(Robolectric.buildActivity(WithdrawalsNextActivity.class, confirm.getIntent()).setup(new Bundle()).get(), R.id.money_text));
		returnResult(wallet2, withdraw);
		// The balance loses amount plus poundage, 500 - 150.5 - 2.0 = 347.50, while the withdrawn
		// total counts only the 150.50.
		await(() -> text(wallet2).contains("¥ 347.50") && text(wallet2).contains("累计提现150.50元"));

		click(wallet2, R.id.money_desc_layout);
		AccountDetailListActivity trades = next(AccountDetailListActivity.class);
		await(() -> ((ListView) trades.findViewById(R.id.listview)).getAdapter().getCount() >= 2);
		((ListView) trades.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		AccountDetailActivity trade = next(AccountDetailActivity.class);
		// The newest trade is the withdrawal: its detail masks the card between the first four and
		// last four digits and shows the amount with poundage, 152.5, as a debit.
		await(() -> text(trade).contains("6222*************0128"));
		assertTrue(text(trade), text(trade).contains("-152.5"));
	}

	@Test
	public void sendsARedPacketFromTheChatPaidFromTheBalance() throws Exception {
		Store.User a = signUp("13900000006", "secret6", "giver");
		Store.User b = signUp("13900000007", "secret7", "getter");
		store.wallet.account(a.id).password = MD5Util.calc("123456");
		store.wallet.deposit(a.id, 30);
		MainTabActivity tabs = signIn("13900000006", "secret6");
		ChatActivity chat = chatWith(tabs, b).get();
		click(chat, R.id.btn_more);
		clickAncestor(chat, "帮助");
		HelpActivity help = next(HelpActivity.class);
		// The button stays disabled for "."; 50 is more than the 30.00 balance, so paying from the
		// balance is refused, and each other way fails too.
		type(help, R.id.amount, ".");
		assertFalse(help.findViewById(R.id.immediately_help).isEnabled());
		type(help, R.id.amount, "50");
		type(help, R.id.help_desc, "happy new year");
		click(help, R.id.immediately_help);
		JHDPayActivity pay = next(JHDPayActivity.class);
		await(() -> text(pay).contains("30.00"));
		click(pay, R.id.confirm_pay);
		assertEquals(pay.getString(R.string.not_sufficient_funds), shown());
		click(pay, R.id.rl_alipay);
		click(pay, R.id.confirm_pay);
		await(() -> pay.getString(R.string.pay_fail).equals(shown()));
		click(pay, R.id.rl_wxpay);
		click(pay, R.id.confirm_pay);
		assertEquals(pay.getString(R.string.no_we_chat_app), shown());
		pay.finish();

		// 20 fits the balance, so confirming opens the PIN screen; after the right PIN, the pay
		// screen finishes and the balance drops from 30 to 10.
		type(help, R.id.amount, "20");
		click(help, R.id.immediately_help);
		JHDPayActivity pay2 = next(JHDPayActivity.class);
		await(() -> text(pay2).contains("30.00"));
		click(pay2, R.id.confirm_pay);
		PWDInputActivity pwd = next(PWDInputActivity.class);
		pin(pwd, "123456");
		click(pwd, R.id.right);
		returnResult(pay2, pwd);
		await(() -> pay2.isFinishing());
		assertEquals(10.0, store.wallet.balance(a.id), 0);
		returnResult(help, pay2);
		returnResult(chat, help);
		// The receiver is not signed in, so the red-packet message waits as a pending push on the
		// chat server.
		JsonObject m = awaitPush(b.id);
		// The att field may arrive as a JSON array or as a string holding one, so both forms are
		// parsed into the same array before taking its first element.
		JsonObject att = JsonParser.parseString(m.get("att").isJsonArray() ? m.get("att").toString() : m.get("att").getAsString())
				.getAsJsonArray().get(0).getAsJsonObject();
		assertEquals("happy new year", att.get("red_message").getAsString());
		WalletApi.Packet p = store.wallet.packets.get(att.get("gift_money_no").getAsString());
		// The 20.00 packet is stored as total 2000, in hundredths, paid, and addressed to the
		// receiver's id.
		assertTrue(p.paid && p.total == 2000 && p.recvId.equals(String.valueOf(b.id)));

		MyWalletActivity wallet = openWallet(tabs);
		click(wallet, R.id.red_layout);
		JHDRedActivity reds = next(JHDRedActivity.class);
		click(reds, R.id.send_red);
		GrantRedActivity sent = next(GrantRedActivity.class);
		// The wallet's sent red-packet list shows the 20.00 packet.
		await(() -> text(sent).contains("20.00"));
	}

	@Test
	public void opensARedPacketOnceLeavesAMessageAndSeesTheRecords() throws Exception {
		Store.User a = signUp("13900000008", "secret8", "lucky");
		Store.User b = signUp("13900000009", "secret9", "boss");
		Store.User c = signUp("13900000010", "secret10", "quick");
		store.wallet.account(b.id).password = MD5Util.calc("654321");
		store.wallet.deposit(b.id, 100);
		// b, on its own phone: a one-to-one packet of 12.00 for a, paid from the balance, sent into the chat
		String no = sendPacket(b, 1, String.valueOf(a.id), 12, 1, "for lucky", a.id);
		MainTabActivity tabs = signIn("13900000008", "secret8");
		ChatActivity chat = chatWith(tabs, b).get();
		// await returns the clickable view around the message text, the red-packet bubble in the
		// chat.
		View bubble = await(chat, "for lucky");
		click(bubble);
		await(() -> redDialog() != null);
		// Opening the packet moves 12.00 into the receiver's balance and leads to the record
		// screen, where the message button is shown.
		click(redDialog().findViewById(R.id.collar_red));
		RedRecordActivity record = next(RedRecordActivity.class);
		await(() -> record.findViewById(R.id.red_message).getVisibility() == View.VISIBLE);
		assertTrue(text(record), text(record).contains("12.00"));
		assertEquals(12.0, store.wallet.balance(a.id), 0);
		click(record, R.id.red_message);
		// The first Back only hides the message input area; the screen stays open until a second
		// Back.
		back(record); // Back first closes the message input
		assertEquals(View.GONE, record.findViewById(R.id.red_rl).getVisibility());
		assertFalse(record.isFinishing());
		click(record, R.id.red_message);
		type(record, R.id.red_input_message, "thanks boss");
		click(record, R.id.btn_send);
		// After one message is sent, the message button is hidden, and the server keeps the text
		// on the receiver's grab.
		await(() -> record.findViewById(R.id.red_message).getVisibility() == View.GONE);
		assertEquals("thanks boss", store.wallet.packets.get(no).grabs.get(0).message);
		back(record);
		assertTrue(record.isFinishing());

		// Tapping a packet already opened skips the dialog and goes straight to its records, which
		// include the message.
		click(bubble); // opened already: the records again
		RedRecordActivity again = next(RedRecordActivity.class);
		await(() -> text(again).contains("thanks boss"));

		// a group packet of one share that c took first, and one that has expired, both sent to a as well
		String taken = sendPacket(b, 2, "777", 10, 1, "too slow", a.id);
		// Another user claims the group packet's only share before the receiver, so the receiver's
		// dialog shows the sold-out text and a link to the records.
		api(c, "GET", "/v1/gift_money/get_gift_money?no=" + taken, null);
		String old = sendPacket(b, 1, String.valueOf(a.id), 15, 1, "too old", a.id);
		// Moving the pay time back by WalletApi.DAY_MS makes the server treat the packet as
		// expired, so the dialog shows that and hides the open button.
		store.wallet.packets.get(old).payTime -= WalletApi.DAY_MS;
		click(await(chat, "too slow"));
		await(() -> text(redDialog()).contains(chat.getString(R.string.hands_slow_red_envelopes_sent_over)));
		assertEquals(View.VISIBLE, redDialog().findViewById(R.id.check_red).getVisibility());
		click(await(chat, "too old"));
		await(() -> text(redDialog()).contains("已过期"));
		assertEquals(View.GONE, redDialog().findViewById(R.id.collar_red).getVisibility());

		MyWalletActivity wallet = openWallet(tabs);
		click(wallet, R.id.red_layout);
		JHDRedActivity reds = next(JHDRedActivity.class);
		click(reds, R.id.received_red);
		ReceiveRedPacketsActivity received = next(ReceiveRedPacketsActivity.class);
		// The wallet's received red-packet list shows the 12.00 packet.
		await(() -> text(received).contains("12.00"));
	}

	// ---- helpers

	private MyWalletActivity openWallet(MainTabActivity tabs) throws Exception {
		// Opens the wallet from the Me tab through its my_money_layout cell.
		return meTab(tabs, R.id.my_money_layout, MyWalletActivity.class);
	}

	/** Types six digits into the screen's GridPasswordView. */
	private void pin(Activity a, String digits) throws Exception {
		// All digits are written at once into the view's first child, a TextView, then the
		// trivially true await gives the app a turn to react before the caller asserts.
		GridPasswordView v = (GridPasswordView) a.findViewById(R.id.password_prompt_edit);
		((TextView) v.getChildAt(0)).setText(digits);
		await(() -> true);
	}

	private static void back(Activity a) {
		// Sends a full key press, down then up, as the hardware Back key does.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The host's part for a finished activity started for a result: the caller gets its result. */
	private void returnResult(Activity caller, Activity finished) throws Exception {
		// The caller only gets a result from an activity that has really called finish.
		assertTrue(finished.isFinishing());
		result(caller, finished);
	}

	/** The content of the red-packet dialog (a popup window) shown last, or null. */
	private static View redDialog() {
		// Only the latest popup holding a collar_red view counts as the red-packet dialog, so
		// other popups give null.
		android.widget.PopupWindow w = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return w == null || w.getContentView().findViewById(R.id.collar_red) == null ? null : w.getContentView();
	}

	/** Scrolls the list to its last row and lets it settle, as a finger would. */
	private void scrollToEnd(ListView list) throws Exception {
		// Robolectric does not scroll by itself, so after selecting the last row the scroll
		// listener is called by hand with the first visible position, the visible row count and
		// the adapter total, then told scrolling is idle, which is when the list fetches its next
		// page.
		list.setSelection(list.getAdapter().getCount() - 1);
		await(() -> true);
		shadowOf(list).getOnScrollListener().onScroll(list, list.getFirstVisiblePosition(),
				list.getLastVisiblePosition() - list.getFirstVisiblePosition() + 1, list.getAdapter().getCount());
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		await(() -> true);
	}

	/** Clicks the nearest clickable view around the visible text (a menu cell, a chat bubble). */
	private void clickAncestor(Activity a, String text) throws Exception {
		click(find(a.getWindow().getDecorView(), text));
	}

	/** Waits until the text shows in the activity and gives the clickable view around it. */
	private View await(Activity a, String text) throws Exception {
		// A one-element array lets the lambda store the view it found, since a captured local must
		// stay unassigned.
		final View[] found = new View[1];
		await(() -> (found[0] = find(a.getWindow().getDecorView(), text)) != null);
		return found[0];
	}

	/** The nearest clickable view around the visible text under v, or null. */
	private static View find(View v, String text) {
		// The climb stops at the first view with a click listener or at the top of the hierarchy,
		// so the result is null only when no view shows the text.
		v = showing(v, text);
		while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View)
			v = (View) v.getParent();
		return v;
	}

	private static BaseResp payResp(int errCode) {
		// A stand-alone response object carries the chosen error code for the WeChat result path.
		BaseResp resp = new BaseResp() {
			@Override
			public int getType() {
				return 5;
			}
		};
		resp.errCode = errCode;
		return resp;
	}

	private static int unpaidRecharges(long userId) {
		int n = 0;
		// The store's monitor is held while walking its transactions, so the walk never overlaps
		// changes made under the same lock.
		synchronized (store) {
			for (WalletApi.Txn t : store.wallet.txns)
				if (t.userId == userId && "RECHARGE".equals(t.tradeType) && "NOTPAY".equals(t.status))
					n++;
		}
		return n;
	}

	private static String lastOrder(long userId) {
		String order = null;
		synchronized (store) {
			// Later transactions overwrite earlier ones, so the result is the last order the user
			// made, or null if there is none.
			for (WalletApi.Txn t : store.wallet.txns)
				if (t.userId == userId)
					order = t.orderNo;
		}
		return order;
	}

	/** The next chat push kept for the (offline) user. */
	private JsonObject awaitPush(long userId) throws Exception {
		// Waits for at least one pending push, then returns the first message_info entry of the
		// first one.
		await(() -> !ChatServer.current.pending(userId).isEmpty());
		return ChatServer.current.pending(userId).get(0).getAsJsonArray("message_info").get(0).getAsJsonObject();
	}

	/**
	 * The other user's phone: creates a red packet (type 1 to a user, 2 to a group), pays it from its balance
	 * with its pay password and sends the red-packet chat message to the user "to", as the app does.
	 */
	private static String sendPacket(Store.User from, int type, String recv, int money, int count, String message, long to)
			throws Exception {
		JsonObject create = new JsonObject();
		create.addProperty("type", type);
		create.addProperty("recv_user_id", recv);
		create.addProperty("category", 1);
		create.addProperty("message", message);
		// The amount is sent with two decimals, so 12 becomes "12.00", and member_sum is the share
		// count.
		create.addProperty("money", String.format("%.2f", (double) money));
		create.addProperty("member_sum", count);
		String no = api(from, "POST", "/v1/gift_money/create_gift_money", create.toString()).get("gift_money_no").getAsString();
		JsonObject pay = new JsonObject(), detail = new JsonObject();
		pay.addProperty("user_id", from.id);
		pay.addProperty("opposite_id", recv);
		// The payment sends the stored MD5 hash as the password, not the digits, and the amount
		// money * count, "12" for one share of 12.
		pay.addProperty("password", store.wallet.account(from.id).password);
		detail.addProperty("amount", String.valueOf(money * count));
		detail.addProperty("payway", "JHD");
		detail.addProperty("trade_type", "REDPACKET");
		detail.addProperty("trade_entity_id", no);
		pay.add("transaction_detail", detail);
		// The test stops unless the payment call answers with result code 60009.
		assertEquals(60009, api(from, "POST", "/v1/account/transaction/payment", pay.toString())
				.getAsJsonObject("result").get("result_code").getAsInt());
		// The attachment holds the packet number under both gift_money_no and no, along with the
		// message the chat bubble shows.
		JsonObject att = new JsonObject();
		att.addProperty("msgtype", 6);
		att.addProperty("gift_money_no", no);
		att.addProperty("no", no);
		att.addProperty("red_message", message);
		JsonArray list = new JsonArray();
		list.add(chatMessage(1, to, message, att));
		JsonObject body = new JsonObject();
		body.add("message_info", list);
		// Paying the packet carries the chat message to the receiver, so the packet appears in
		// that user's chat.
		assertEquals(0, api(from, "POST", "/v1/gift_money/pay_gift_money?no=" + no, body.toString())
				.getAsJsonObject("result").get("result_code").getAsInt());
		return no;
	}
}
