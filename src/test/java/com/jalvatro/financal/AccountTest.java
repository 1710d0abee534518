/*
 * Robolectric tests of the account flows against the local server started by AppTest: login,
 * two-step registration and password reset. Verification codes are read from the sms stream the
 * server prints to, where the mobile number is followed by a six-digit code. Each test types into
 * fields by id and clicks. It then waits with until or untilToast for results that the app's
 * background threads post to the main looper.
 */
package com.jalvatro.financal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jalvatro.financal.account.activity.ForgetPwdActivity;
import com.jalvatro.financal.account.activity.LoginActivity;
import com.jalvatro.financal.account.activity.PKUtils;
import com.jalvatro.financal.account.activity.RegistActivity;
import com.jalvatro.financal.account.activity.RegistActivity2;
import com.jalvatro.financal.account.activity.ResetPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountTest extends AppTest {

	/**
	 * Fills mobile and password on a fresh LoginActivity and taps login; the caller waits for the
	 * outcome.
	 */
	private LoginActivity loginWith(String mobile, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.editText1, mobile);
		type(login, R.id.editText4, password);
		click(login, R.id.button1);
		return login;
	}

	/** The code that the stand-in's SMS gateway printed for this mobile. */
	private String smsCode(String mobile) throws Exception {
		// The wait only needs the ASCII mobile number. The code is parsed from the UTF-8 text
		// because the printed line contains Chinese characters.
		until(() -> sms.toString().contains(mobile));
		// find takes the first match, so when two codes were printed for one number the earlier
		// one is returned.
		Matcher m = Pattern.compile(mobile + " 验证码：(\\d{6})").matcher(sms.toString("UTF-8"));
		assertTrue(m.find());
		return m.group(1);
	}

	@Test
	public void loginStoresTheUserAndOpensTheTabs() {
		LoginActivity login = loginWith("13800000001", "111111");
		// LoginActivity finishing shows that the reply arrived and the next screen was started.
		until(login::isFinishing);
		assertEquals("1", PKUtils.getPfValue(login, "userId", "String"));
		assertEquals("张三", PKUtils.getPfValue(login, "realName", "String"));
		// The stored password must not contain the typed text.
		assertTrue(!PKUtils.getPfValue(login, "password", "String").toString().contains("111111"));
		// The activity started after login must be ABMainTabbar.
		assertEquals(ABMainTabbar.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordIsRefused() {
		LoginActivity login = loginWith("13800000001", "999999");
		untilToast("用户名或密码错误");
		// A refused login is expected to leave userId empty.
		assertEquals("", PKUtils.getPfValue(login, "userId", "String"));
	}

	/**
	 * Types the code on step one, submits, and returns step two built from the intent that step
	 * one started.
	 */
	private RegistActivity2 registerStep(RegistActivity first, String code) {
		type(first, R.id.editText4, code);
		click(first, R.id.button1);
		return next(first, RegistActivity2.class);
	}

	@Test
	public void registerInTwoStepsWithTheTextedCode() throws Exception {
		RegistActivity first = Robolectric.buildActivity(RegistActivity.class).setup().get();
		type(first, R.id.editText1, "13900000009");
		click(first, R.id.zfBtn);
		// The code is taken from the server's printed output after the send button is tapped.
		RegistActivity2 second = registerStep(first, smsCode("13900000009"));
		type(second, R.id.editText1, "赵六");
		// The password contains '+' and '#'. Logging in with it at the end shows that it reached
		// the server intact.
		type(second, R.id.editText11, "66+6#66");
		type(second, R.id.editText4, "13800000001");
		click(second, R.id.button1);
		untilToast("注册成功");
		// Success finishes both registration steps.
		assertTrue(first.isFinishing() && second.isFinishing());
		LoginActivity login = loginWith("13900000009", "66+6#66");
		until(login::isFinishing);
	}

	@Test
	public void registerWithAWrongCodeIsRefused() throws Exception {
		RegistActivity first = Robolectric.buildActivity(RegistActivity.class).setup().get();
		type(first, R.id.editText1, "13900000008");
		click(first, R.id.zfBtn);
		String code = smsCode("13900000008");
		// Chooses a code that differs from the real one: 000000, or 111111 if the real code was
		// 000000.
		RegistActivity2 second = registerStep(first, code.equals("000000") ? "111111" : "000000");
		type(second, R.id.editText11, "666666");
		click(second, R.id.button1);
		untilToast("注册失败");
		// A refused registration keeps step two open.
		assertTrue(!second.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(forget, R.id.editText1, "13800000003");
		click(forget, R.id.zfBtn);
		untilToast("验证码已发送");
		type(forget, R.id.editText4, smsCode("13800000003"));
		click(forget, R.id.button1);
		ResetPwdActivity reset = next(forget, ResetPwdActivity.class);
		// Empty fields first, then a mismatch, then matching passwords with '#'; each branch of
		// ResetPwdActivity.onClick shows its own toast.
		click(reset, R.id.button1);
		untilToast("请输入新密码");
		type(reset, R.id.psd1, "abc123");
		type(reset, R.id.psd2, "abc124");
		click(reset, R.id.button1);
		untilToast("两次输入的密码不一致");
		type(reset, R.id.psd1, "abc#123");
		type(reset, R.id.psd2, "abc#123");
		click(reset, R.id.button1);
		untilToast("密码修改成功，请重新登录");
		// Success finishes both the reset screen and the recovery screen.
		assertTrue(reset.isFinishing() && forget.isFinishing());
		// Logging in with the new password shows it was stored unchanged.
		until(loginWith("13800000003", "abc#123")::isFinishing);
	}

	@Test
	public void codeTextedEarlierResetsWithTheNumberTyped() throws Exception {
		// One screen requests a code and a second screen uses it without requesting its own. The
		// MOBILE passed on must be the number typed on the second screen.
		ForgetPwdActivity earlier = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(earlier, R.id.editText1, "13800000003");
		click(earlier, R.id.zfBtn);
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(forget, R.id.editText1, "13800000003");
		// smsCode returns the code sent for the first screen's request.
		type(forget, R.id.editText4, smsCode("13800000003"));
		click(forget, R.id.button1);
		assertEquals("13800000003", next(forget, ResetPwdActivity.class).getIntent().getStringExtra("MOBILE"));
	}

	@Test
	public void codeThatCannotBeSentIsReported() {
		// Stopping the server before the request makes sending fail, and the failure must be shown
		// as a toast.
		server.stop();
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(forget, R.id.editText1, "13800000003");
		click(forget, R.id.zfBtn);
		untilToast("验证码发送失败");
	}
}
