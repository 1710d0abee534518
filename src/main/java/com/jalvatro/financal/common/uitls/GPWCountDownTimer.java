/*
 * Relays CountDownTimer callbacks to the given Handler, so the updates run on that handler's
 * thread; counting begins with the inherited start().
 */
package com.jalvatro.financal.common.uitls;

import android.os.CountDownTimer;
import android.os.Handler;

/**
 * 倒计时：每次计时发送what=1（obj为剩余毫秒数），结束时发送what=2
 */
public class GPWCountDownTimer extends CountDownTimer {
	private Handler mHandler;

	public GPWCountDownTimer(long millisInFuture, long countDownInterval, Handler handler) {
		super(millisInFuture, countDownInterval);
		mHandler = handler;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The long is boxed into a Long in obj, so readers cast msg.obj to Long.
		mHandler.obtainMessage(1, millisUntilFinished).sendToTarget();
	}

	@Override
	public void onFinish() {
		mHandler.sendEmptyMessage(2);
	}
}
