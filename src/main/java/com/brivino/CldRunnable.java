package com.brivino;

/**
 * A Runnable that carries up to two values into run(), for work posted to the UI thread with
 * runOnUiThread.
 */
public abstract class CldRunnable implements Runnable {
	protected Object mParam = null;
	protected Object mParam2 = null;

	public void setParam(Object param) {
		mParam = param;
	}

	public void setParam2(Object param) {
		mParam2 = param;
	}
}
