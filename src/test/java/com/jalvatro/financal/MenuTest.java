/*
 * Opens the entries of my center's menu grid as a user would and follows the screens they start,
 * checking list contents and the toasts produced by the server's answers. menuController builds my
 * center once per user, waits for its data, taps the grid row and returns the started screen's
 * controller. Tests that change user, or that need the balance read again, set center back to null
 * first.
 */
package com.jalvatro.financal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalvatro.financal.common.uitls.HTTPRequestUtil;
import com.jalvatro.financal.mycenter.activity.AddBankCardActivity;
import com.jalvatro.financal.mycenter.activity.BuyCPDetailActivity;
import com.jalvatro.financal.mycenter.activity.MyAccountActivity;
import com.jalvatro.financal.mycenter.activity.MyBuyActivity;
import com.jalvatro.financal.mycenter.activity.MyCardListActivity;
import com.jalvatro.financal.mycenter.activity.MyCenterMainActivity;
import com.jalvatro.financal.mycenter.activity.MyGNListActivity;
import com.jalvatro.financal.mycenter.activity.MyNFActivity;
import com.jalvatro.financal.mycenter.activity.MyZZListActivity;
import com.jalvatro.financal.mycenter.activity.ZZOtherActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

public class MenuTest extends AppTest {
	private MyCenterMainActivity center;

	/** Opens the menu item of my center as the user would. */
	private <T extends Activity> T menu(int position, Class<T> cls) {
		return menuController(position, cls).get();
	}

	/**
	 * Returns the controller, not the activity, so a test can pause and resume the screen it
	 * opened, as the sell test does with the holdings.
	 */
	private <T extends Activity> ActivityController<T> menuController(int position, Class<T> cls) {
		if (center == null) {
			center = Robolectric.buildActivity(MyCenterMainActivity.class).setup().get();
			until(() -> center.mBean != null);
		}
		tap(row((GridView) center.findViewById(R.id.myGridView1), position));
		return started(center, cls);
	}

	@Test
	public void myAccountListsWithdrawals() {
		login("3", "王五", "333333");
		MyAccountActivity account = menu(0, MyAccountActivity.class);
		assertEquals("100", text(account, R.id.textView71));
		View record = row(loaded(account, R.id.gridView1), 0);
		assertEquals("提现金额：50", text(record, R.id.textView4));
		assertEquals("已到账", text(record, R.id.textView5));
	}

	@Test
	public void addAlipayAndUnionPayCards() {
		login("1", "张三", "111111");
		MyCardListActivity cards = menu(1, MyCardListActivity.class);
		click(cards, R.id.button1);
		AddBankCardActivity add = next(cards, AddBankCardActivity.class);
		// Empty submissions check the order of validation: the name is asked for before the Alipay
		// account.
		click(add, R.id.button1);
		untilToast("请输入姓名");
		type(add, R.id.editText1, "张三");
		click(add, R.id.button1);
		untilToast("请输入支付宝账号");
		type(add, R.id.editText2, "zhang@example.com");
		click(add, R.id.button1);
		untilToast("添加成功！");
		// The second card is entered on a new form; the type dialog's button1 picks 银联, after
		// which editText1 holds the bank, editText2 the name and editText3 the card number.
		add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
		click(add, R.id.typeRl);
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.button1).performClick(); // 银联
		assertEquals("银联", text(add, R.id.textView5));
		click(add, R.id.button1);
		untilToast("请输入开户行");
		type(add, R.id.editText1, "工商银行");
		type(add, R.id.editText2, "张三");
		click(add, R.id.button1);
		untilToast("请输入银行卡号");
		type(add, R.id.editText3, "6222020200001234");
		click(add, R.id.button1);
		untilToast("添加成功！");
		cards = Robolectric.buildActivity(MyCardListActivity.class).setup().get();
		AdapterView<?> list = loaded(cards, R.id.listView1);
		assertEquals("支付宝", text(row(list, 0), R.id.textView2));
		assertEquals("zhang@example.com", text(row(list, 0), R.id.textView3));
		assertEquals("工商银行", text(row(list, 1), R.id.textView1));
		assertEquals("银联", text(row(list, 1), R.id.textView2));
	}

	/**
	 * Taps button1 in the first row of a referral list, my farmers or my owner, and returns the
	 * transfer screen it starts.
	 */
	private ZZOtherActivity transferFrom(Activity list) {
		tap(row(loaded(list, R.id.listView1), 0).findViewById(R.id.button1));
		return next(list, ZZOtherActivity.class);
	}

	@Test
	public void transferToMyReferredUserAndBack() {
		login("1", "张三", "111111");
		MyNFActivity farmers = menu(4, MyNFActivity.class);
		assertEquals("李四", text(row(loaded(farmers, R.id.listView1), 0), R.id.textView1));
		ZZOtherActivity zz = transferFrom(farmers);
		assertEquals("可转增金额：1000", text(zz, R.id.textView1));
		// A wrong password with a valid amount stops at the password prompt; then the right
		// password with 2000, above the 1000 on offer, is refused for the balance before 300 goes
		// through.
		type(zz, R.id.editText3, "300");
		type(zz, R.id.editText1, "wrong");
		click(zz, R.id.button1);
		untilToast("请输入密码");
		type(zz, R.id.editText3, "2000");
		type(zz, R.id.editText1, "111111");
		click(zz, R.id.button1);
		untilToast("账户余额不足");
		type(zz, R.id.editText3, "300");
		click(zz, R.id.button1);
		untilToast("转赠成功！");
		// Entry 2 of the menu is the transfer log, where 张三 sees the 300 as outgoing to 李四.
		MyZZListActivity logs = menu(2, MyZZListActivity.class);
		View sent = row(loaded(logs, R.id.listView1), 0);
		assertEquals("李四", text(sent, R.id.textView1));
		assertEquals("金额:300", text(sent, R.id.textView2));
		assertEquals("转出", text(sent, R.id.textView4));

		// center is cleared so that menu builds my center again for 李四; the cached one still
		// belongs to 张三.
		login("2", "李四", "222222");
		center = null;
		MyGNListActivity owner = menu(3, MyGNListActivity.class);
		assertEquals("张三", text(row(loaded(owner, R.id.listView1), 0), R.id.textView1));
		zz = transferFrom(owner);
		// The 800 on offer includes the 300 that 张三 just sent.
		assertEquals("可转增金额：800", text(zz, R.id.textView1));
		type(zz, R.id.editText3, "100");
		type(zz, R.id.editText1, "222222");
		click(zz, R.id.button1);
		untilToast("转赠成功！");
		View received = row(loaded(menu(2, MyZZListActivity.class), R.id.listView1), 0);
		assertEquals("张三", text(received, R.id.textView1));
		assertEquals("转入", text(received, R.id.textView4));
	}

	@Test
	public void failedTransferIsNotShownAsDone() {
		login("1", "张三", "111111");
		ZZOtherActivity zz = transferFrom(menu(4, MyNFActivity.class));
		// With the server stopped the transfer request fails, and the screen must say so and stay
		// open instead of finishing as it does on success.
		server.stop();
		type(zz, R.id.editText3, "300");
		type(zz, R.id.editText1, "111111");
		click(zz, R.id.button1);
		untilToast("转赠失败");
		assertTrue(!zz.isFinishing());
	}

	@Test
	public void holdingsShowBonusAndLevelZeroCannotSell() throws Exception {
		login("2", "李四", "222222");
		MyBuyActivity buy = menu(5, MyBuyActivity.class);
		AdapterView<?> list = loaded(buy, R.id.listView1);
		// Whole days since the seeded purchase time, using the same division as the server; at 5 a
		// day, 10 days would show 累计分红：¥50.
		long days = (System.currentTimeMillis()
				- new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-01-01 08:00:00").getTime()) / 86400000L;
		assertEquals("今日分红：¥5\t\t\t累计分红：¥" + 5 * days, text(buy, R.id.textView1));
		tap(row(list, 0).findViewById(R.id.button1));
		// 李四 holds the main product at level 0, so confirming the sale is refused.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		untilToast("会员等级达到1级后，即可卖出。");
	}

	@Test
	public void sellFromTheHoldingsDetail() throws Exception {
		login("1", "张三", "111111");
		// Done over HTTP before the holdings screen loads, so its list already contains this
		// second holding.
		HTTPRequestUtil.httGet("http://127.0.0.1/ana/anaBuy.jspx?isAna=1&userId=1&anaId=2"); // 摇钱树 too, 2 a day from today
		ActivityController<MyBuyActivity> holdings = menuController(5, MyBuyActivity.class);
		MyBuyActivity buy = holdings.get();
		row(loaded(buy, R.id.listView1), 0).performClick();
		BuyCPDetailActivity detail = next(buy, BuyCPDetailActivity.class);
		click(detail, R.id.button1);
		untilToast("卖出成功");
		assertTrue(detail.isFinishing());
		holdings.pause().resume(); // back on 我的分红, only 摇钱树 is counted
		// Bought today, the remaining holding has 0 whole days, hence 累计分红 ¥0.
		untilText(buy, R.id.textView1, "今日分红：¥2\t\t\t累计分红：¥0");
		JSONObject main = new JSONObject(HTTPRequestUtil.httGet("http://127.0.0.1/ana/ana.jspx?id=1&userId=1")).getJSONObject("bean");
		assertEquals("0", main.getString("isBuy"));
		assertEquals("20", main.getString("appendCoin")); // buying it again costs 10% more
		// Cleared so that my center loads again and shows the balance after the purchase and the
		// sale.
		center = null;
		untilText(menu(0, MyAccountActivity.class), R.id.textView71, "1100");
	}
}
