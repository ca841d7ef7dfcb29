/*
 * Stand-in for the threeword library's ControlSW2, which can't be had: written from this project's
 * callers. One screen of a ControlManagerSW2: its intent, its options menu, toasts shown over it
 * (kept by the SmartConnectHost stand-in) and the control's size.
 */
package com.threeword.lib.extension.smartwatch.sony.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.host.SmartConnectHost;

public class ControlSW2 extends ControlExtension {

	private static final long TOAST_DURATION = 2000L;
	private static final int TOAST_GRAVITY = Gravity.CENTER;

	protected final ControlManagerSW2 mControlManager;
	private final Intent mIntent;
	private Bundle[] mMenu;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mGoneToast = new Runnable() {
		@Override
		public void run() {
			SmartConnectHost.hideToast(mHostAppPackageName);
			onGoneToast();
		}
	};

	public ControlSW2(Context context, String hostAppPackageName, ControlManagerSW2 controlManager, Intent intent) {
		super(context, hostAppPackageName);
		mControlManager = controlManager;
		mIntent = intent;
	}

	public Intent getIntent() {
		return mIntent;
	}

	/** The items the options key shows (Bundles with menuItemId and menuItemIcon or menuItemText); null means no menu. */
	protected void onCreateOptionsMenu(Bundle[] menu) {
		mMenu = menu;
	}

	Bundle[] getOptionsMenu() {
		return mMenu;
	}

	@Override
	protected void showMenu(Bundle[] menuItems) {
		super.showMenu(menuItems);
	}

	public int getWidth() {
		return ControlManagerSW2.getSupportedControlWidth(mContext);
	}

	public int getHeight() {
		return ControlManagerSW2.getSupportedControlHeight(mContext);
	}

	/** Lights the watch display: on for onDuration ms, off for offDuration ms, repeats times. */
	protected void startDisplay(int onDuration, int offDuration, int repeats) {
		SmartConnectHost.display(mHostAppPackageName, onDuration, offDuration, repeats);
	}

	public void showToast(int resId) {
		showToast(mContext.getString(resId));
	}

	public void showToast(int resId, long duration) {
		showToast(mContext.getString(resId), duration);
	}

	public void showToast(int resId, int gravity) {
		showToast(mContext.getString(resId), gravity);
	}

	public void showToast(int resId, long duration, int gravity) {
		showToast(mContext.getString(resId), duration, gravity);
	}

	public void showToast(CharSequence text) {
		showToast(text, TOAST_DURATION, TOAST_GRAVITY);
	}

	public void showToast(CharSequence text, long duration) {
		showToast(text, duration, TOAST_GRAVITY);
	}

	public void showToast(CharSequence text, int gravity) {
		showToast(text, TOAST_DURATION, gravity);
	}

	/** Shows the toast over the screen for duration ms; onVisibleToast and onGoneToast tell the screen. */
	public void showToast(CharSequence text, long duration, int gravity) {
		SmartConnectHost.showToast(mHostAppPackageName, String.valueOf(text));
		onVisibleToast(text);
		mHandler.removeCallbacks(mGoneToast);
		mHandler.postDelayed(mGoneToast, duration);
	}

	protected void onVisibleToast(CharSequence text) {
	}

	protected void onGoneToast() {
	}
}
