/*
 * Checks my center's own screen after logging a user in: summary values, watering, logout, profile
 * edits, sharing, recharge and withdrawal. center() builds it and waits until both its data and
 * the watering count have arrived. refreshed() empties the balance view and cycles pause and
 * resume, so a later untilText can only pass on a newly shown value. PayService.paid decides how a
 * recharge comes out.
 */
package com.jalvatro.financal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalvatro.financal.account.activity.PKUtils;
import com.jalvatro.financal.mycenter.activity.MyAccountActivity;
import com.jalvatro.financal.mycenter.activity.MyCardListActivity;
import com.jalvatro.financal.mycenter.activity.MyCenterMainActivity;
import com.jalvatro.financal.mycenter.activity.SDCZActivity;
import com.jalvatro.financal.mycenter.activity.TXActivity;
import com.jalvatro.financal.mycenter.activity.TreeListActivity;
import com.jalvatro.financal.mycenter.userinfo.activity.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;

import stub.pay.PayService;

public class MyCenterTest extends AppTest {

	private ActivityController<MyCenterMainActivity> center;

	private MyCenterMainActivity center() {
		center = Robolectric.buildActivity(MyCenterMainActivity.class).setup();
		MyCenterMainActivity c = center.get();
		// Waits for the watering count text as well as mBean, since tests read both straight away.
		until(() -> c.mBean != null && text(c, R.id.textView9).startsWith("今日剩余"));
		return c;
	}

	/** My center coming back to the front, its balance cleared so that the new one can be seen to arrive. */
	private MyCenterMainActivity refreshed() {
		type(center.get(), R.id.textView3, "");
		center.pause().resume();
		return center.get();
	}

	@Test
	public void summaryShowsBalanceBonusLevelAndWaterings() throws Exception {
		login("1", "张三", "111111");
		MyCenterMainActivity c = center();
		// Whole days since the seeded purchase time, counted as the server counts them; with 3
		// days, textView5 must read 27.
		long days = (System.currentTimeMillis()
				- new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-01-01 08:00:00").getTime()) / 86400000L;
		assertEquals("1000", text(c, R.id.textView3));
		assertEquals(String.valueOf(9 * days), text(c, R.id.textView5)); // 5 a day, 4 more for LV1
		assertEquals("张三—LV1", text(c, R.id.textView1));
		assertEquals("今日剩余3次", text(c, R.id.textView9));
		// imageView4 waters the tree; the count must fall from 3 to 2 once my center shows it
		// again.
		click(c, R.id.imageView4);
		untilToast("浇灌成功");
		untilText(c, R.id.textView9, "今日剩余2次");
	}

	@Test
	public void treeListWatersUntilNoneIsLeft() {
		login("1", "张三", "111111");
		MyCenterMainActivity c = center();
		click(c, R.id.textView9);
		TreeListActivity trees = next(c, TreeListActivity.class);
		AdapterView<?> list = loaded(trees, R.id.listView1);
		assertEquals("幸福树(母产品)", text(row(list, 0), R.id.textView1));
		// Each tap on the first row's icon uses one of three daily waterings, so the label reads
		// 2, 1 then 0, and a fourth tap is refused.
		for (int left = 2; left >= 0; left--) {
			row(list, 0).findViewById(R.id.imageView1).performClick();
			String count = "今日剩余浇水次数：" + left;
			until(() -> count.equals(text(row(list, 0), R.id.textView2)));
		}
		row(list, 0).findViewById(R.id.imageView1).performClick();
		untilToast("今日浇水次数已用完");
	}

	@Test
	public void logoutForgetsTheUserAndClosesTheApp() {
		login("1", "张三", "111111");
		// The tab bar is built first so that logout can be seen to finish it as well as my center.
		ABMainTabbar tabbar = Robolectric.buildActivity(ABMainTabbar.class).setup().get();
		MyCenterMainActivity c = center();
		click(c, R.id.button1);
		assertEquals("", PKUtils.getPfValue(c, "userId", "String"));
		assertTrue(tabbar.isFinishing() && c.isFinishing());
	}

	@Test
	public void renameAndAvatarAreShownBackInMyCenter() {
		login("1", "张三", "111111");
		MyCenterMainActivity c = center();
		click(c, R.id.relativeLayout1);
		UserInfoActivity info = next(c, UserInfoActivity.class);
		click(info, R.id.selectimg);
		// Choosing pz asks for the camera; the test answers that request itself, with result -1
		// (RESULT_OK) and an 8x8 bitmap under data.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pz).performClick();
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(info).receiveResult(camera, -1, photo);
		// The & must come back intact in the name, so it must not be read as a query separator on
		// the way.
		type(info, R.id.name, "小三&小四");
		click(info, R.id.button1);
		untilToast("修改成功");
		c = refreshed();
		untilText(c, R.id.textView1, "小三&小四—LV1");
		ImageView avatar = (ImageView) c.findViewById(R.id.imageView1);
		until(() -> avatar.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void accountButtonsWaitForTheAccount() {
		login("1", "张三", "111111");
		// With the server down the account never loads, so neither the withdraw button nor the
		// first menu row may start anything.
		server.stop();
		MyCenterMainActivity c = Robolectric.buildActivity(MyCenterMainActivity.class).setup().get();
		click(c, R.id.button2);
		tap(row((GridView) c.findViewById(R.id.myGridView1), 0));
		assertNull(shadowOf(c).getNextStartedActivity());
	}

	@Test
	public void shareBoardHandsTheLinkToAndroidsShare() {
		login("1", "张三", "111111");
		MyCenterMainActivity c = center();
		GridView menu = (GridView) c.findViewById(R.id.myGridView1);
		row(menu, 6).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// One row per SHARE_MEDIA value; row 1 is WEIXIN_CIRCLE, the name the success toast
		// carries.
		assertEquals(2, board.getListView().getCount());
		shadowOf(board).clickOnItem(1);
		Intent chooser = shadowOf(c).getNextStartedActivity();
		// The started intent is the chooser; the ACTION_SEND intent it wraps carries the referral
		// link for user 1 at the end of its text.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/ana/registerGet.jspx?userId=1"));
		untilToast("WEIXIN_CIRCLE 分享成功啦");
	}

	private SDCZActivity recharge(MyCenterMainActivity c) {
		click(c, R.id.button3);
		SDCZActivity pay = next(c, SDCZActivity.class);
		click(pay, R.id.button4);
		untilToast("请选择充值金额");
		click(pay, R.id.moneyBtn4); // 100
		click(pay, R.id.button4);
		return pay;
	}

	@Test
	public void unpaidRechargeAddsNoCoin() {
		login("3", "王五", "333333");
		MyCenterMainActivity c = center();
		recharge(c);
		untilToast("支付未完成");
		untilText(refreshed(), R.id.textView3, "100");
	}

	@Test
	public void paidRechargeShowsInMyCenter() {
		login("3", "王五", "333333");
		MyCenterMainActivity c = center();
		// Makes PayService.pay report success, so the 100 is credited and 王五's 100 becomes 200.
		PayService.paid = true;
		SDCZActivity pay = recharge(c);
		untilToast("充值成功");
		assertTrue(pay.isFinishing());
		untilText(refreshed(), R.id.textView3, "200");
	}

	@Test
	public void withdrawToAChosenCard() throws Exception {
		login("3", "王五", "333333");
		MyCenterMainActivity c = center();
		click(c, R.id.button2);
		TXActivity tx = next(c, TXActivity.class);
		click(tx, R.id.button1);
		untilToast("请选择提现账户");
		click(tx, R.id.relativeLayout1);
		// The card pick is played out by hand: MyCardListActivity is built from the pick intent
		// and its first row is tapped. Its result code 101 and intent are then handed back to
		// TXActivity.
		Intent pick = shadowOf(tx).getNextStartedActivityForResult().intent;
		MyCardListActivity cards = Robolectric.buildActivity(MyCardListActivity.class, pick).setup().get();
		tap(row(loaded(cards, R.id.listView1), 0));
		assertEquals(101, shadowOf(cards).getResultCode());
		shadowOf(tx).receiveResult(pick, 101, shadowOf(cards).getResultIntent());
		click(tx, R.id.button1);
		untilToast("请输入提现金额");
		// 150 is above 王五's 100 and is refused; 60 then goes through, leaving 40.
		type(tx, R.id.editText1, "150");
		click(tx, R.id.button1);
		untilToast("账户余额不足");
		type(tx, R.id.editText1, "60");
		click(tx, R.id.button1);
		untilToast("提现申请已提交，24小时内到账");
		untilText(refreshed(), R.id.textView3, "40");
		// The new withdrawal is the second record, after the earlier 50, and still shows as
		// pending.
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		assertEquals("24小时内到账", text(row(loaded(account, R.id.gridView1), 1), R.id.textView5));
	}
}
