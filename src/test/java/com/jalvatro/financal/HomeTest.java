/*
 * Robolectric tests of the home screen and product detail flows. They cover what a guest and a
 * logged-in user see, the update prompt, buying a main and a child product, the recharge path when
 * coins run short, and decimal prices in the confirm dialog. Users are set up with AppTest.login.
 * Each test waits for the home list and the update dialog before acting.
 */
package com.jalvatro.financal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvatro.financal.account.activity.LoginActivity;
import com.jalvatro.financal.home.activity.CPDetailActivity;
import com.jalvatro.financal.home.activity.ChildCPDetailActivity;
import com.jalvatro.financal.home.activity.HomeMainActivity;
import com.jalvatro.financal.home.bean.CPBean;
import com.jalvatro.financal.mycenter.activity.SDCZActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends AppTest {

	/**
	 * Waits until the list has more than the header row and the update AlertDialog has appeared,
	 * so both server replies are in.
	 */
	private HomeMainActivity home() {
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.myGridView1);
		until(() -> list.getCount() > 1 && ShadowAlertDialog.getLatestAlertDialog() != null);
		return home;
	}

	@Test
	public void guestSeesTheMainProductAndIsSentToLogIn() {
		HomeMainActivity home = home();
		ListView list = (ListView) home.findViewById(R.id.myGridView1);
		// Two rows: the header plus one product.
		assertEquals(2, list.getCount()); // header and 幸福树
		assertEquals(View.VISIBLE, home.findViewById(R.id.buyRL).getVisibility());
		assertTrue(((TextView) home.findViewById(R.id.buyRL).findViewById(R.id.textView1)).getText().toString().contains("“幸福树”"));
		// As a guest, tapping the product row leads to the login screen.
		row(list, 1).findViewById(R.id.relativeLayout1).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void userSeesChildrenNestedAndTheProductThatCanBeBought() {
		login("1", "张三", "111111");
		HomeMainActivity home = home();
		ListView list = (ListView) home.findViewById(R.id.myGridView1);
		assertEquals(2, list.getCount());
		// cpBean is read straight from the activity; a logged-in user gets a different featured
		// product than a guest.
		assertEquals("摇钱树", home.cpBean.title);
		assertTrue(((TextView) home.findViewById(R.id.buyRL).findViewById(R.id.textView1)).getText().toString().contains("“摇钱树”了，价格100.0元"));
		click(home, R.id.button1);
		// button1 on the home screen opens the child detail screen for the featured product.
		assertEquals("摇钱树", next(home, ChildCPDetailActivity.class).mBean.title);
		row(list, 1).findViewById(R.id.relativeLayout1).performClick();
		CPDetailActivity detail = next(home, CPDetailActivity.class);
		// The main product's detail lists one child and shows the product as already bought.
		assertEquals(1, detail.mBean.cList.size());
		assertEquals("已购买", text(detail, R.id.button1));
	}

	@Test
	public void updateIsOfferedWhenTheServerHasANewerVersion() {
		HomeMainActivity home = home();
		// The negative button of the update dialog is the one that opens the download address.
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/financal-1.1.apk", view.getDataString());
	}

	private CPDetailActivity mainDetail() {
		HomeMainActivity home = home();
		click(home, R.id.button1);
		CPDetailActivity detail = next(home, CPDetailActivity.class);
		// isBuy starts null and is set once the ownership check returns.
		until(() -> detail.isBuy != null);
		return detail;
	}

	@Test
	public void buyTheMainProduct() {
		login("4", "钱七", "444444");
		CPDetailActivity detail = mainDetail();
		// Buying asks for confirmation first, and the positive button confirms.
		click(detail, R.id.button1);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		untilToast("购买成功");
		assertEquals("已购买", text(detail, R.id.button1));
	}

	@Test
	public void tooFewCoinsLeadsToRecharge() {
		login("3", "王五", "333333");
		CPDetailActivity detail = mainDetail();
		click(detail, R.id.button1);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		// With too few coins a second AlertDialog about the low balance appears; confirming it
		// opens the recharge screen.
		until(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("余额不足"));
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		next(detail, SDCZActivity.class);
	}

	@Test
	public void detailAsksTheServerWhetherTheProductIsHeld() {
		login("1", "张三", "111111");
		// The intent says not bought, and the server's answer must change the button to bought.
		CPDetailActivity detail = Robolectric.buildActivity(CPDetailActivity.class, product("1", "幸福树", "200")).setup().get();
		untilText(detail, R.id.button1, "已购买");
	}

	/** The detail screens' intent for a product that the user has not bought. */
	private static Intent product(String anaId, String title, String money) {
		CPBean bean = new CPBean();
		bean.anaId = anaId;
		bean.title = title;
		bean.money = money;
		// isBuy "0" marks the product as not bought, so the bought state shown must come from the
		// server.
		bean.isBuy = "0";
		return new Intent().putExtra("BEAN", bean);
	}

	@Test
	public void buyAChildProduct() {
		login("1", "张三", "111111");
		HomeMainActivity home = home();
		click(home, R.id.button1);
		ChildCPDetailActivity child = next(home, ChildCPDetailActivity.class);
		click(child, R.id.button1);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		untilToast("购买成功");
		// On the child screen the bought state shows in textView11, not on the button.
		assertEquals("已购买", text(child, R.id.textView11));
	}

	@Test
	public void decimalPricesAreConfirmedBeforeBuying() {
		login("4", "钱七", "444444");
		// Prices such as 99.5 must appear unchanged in the confirm text, without rounding or
		// cutting to an integer.
		click(Robolectric.buildActivity(ChildCPDetailActivity.class, product("2", "摇钱树", "99.5")).setup().get(), R.id.button1);
		assertEquals("您确认购买摇钱树，将耗费您99.5元", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(Robolectric.buildActivity(CPDetailActivity.class, product("1", "幸福树", "199.5")).setup().get(), R.id.button1);
		assertEquals("您确认购买幸福树，将耗费您199.5元", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
