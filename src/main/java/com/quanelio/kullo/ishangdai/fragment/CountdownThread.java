/*
 * Background thread that, while running, sleeps one 1000 ms tick, subtracts it from
 * remainingMillis and posts the new value to the handler as message 65535. It stops once the value
 * reaches zero or below; for example, 3000 posts 2000, 1000 and then 0. An interrupt is only
 * printed and does not end the loop.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.os.Handler;

class CountdownThread extends Thread {
	private Handler handler;
	private int tickMillis = 1000;
	private long remainingMillis;
	/**
	 * running starts false, so run returns at once unless startCountdown set it first. It is
	 * volatile so that stopCountdown, called from another thread, ends the loop after the current
	 * tick.
	 */
	private volatile boolean running = false;
	final FragmentProjectDetailsIndexNew owner;

	public CountdownThread(FragmentProjectDetailsIndexNew owner, Handler handler, long millis) {
		super();
		this.owner = owner;
		this.handler = handler;
		this.remainingMillis = millis;
	}

	public void setRemainingMillis(long remainingMillis) {
		this.remainingMillis = remainingMillis;
	}

	public boolean isRunning() {
		return running;
	}

	public void stopCountdown() {
		running = false;
	}

	public void startCountdown(long remainingMillis) {
		running = true;
		this.remainingMillis = remainingMillis;
	}

	@Override
	public void run() {
		super.run();
		while (running) {
			try {
				sleep(tickMillis);
				remainingMillis = remainingMillis - tickMillis;
				handler.sendMessage(handler.obtainMessage(65535, remainingMillis));
				if(remainingMillis <= 0)
					running = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
