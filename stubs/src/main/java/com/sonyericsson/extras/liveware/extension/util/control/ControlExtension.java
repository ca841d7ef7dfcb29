/*
 * Stand-in for the Sony Smart Extension SDK's ControlExtension, which can't be had: written from this
 * project's callers. ExtensionService turns the host's events into these callbacks; the send methods
 * hand what the control shows to the host (the SmartConnectHost stand-in), which keeps it.
 */
package com.sonyericsson.extras.liveware.extension.util.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.host.SmartConnectHost;
import com.threeword.lib.graphics.BitmapLib;

public abstract class ControlExtension {

	protected final Context mContext;
	protected final String mHostAppPackageName;

	public ControlExtension(Context context, String hostAppPackageName) {
		mContext = context;
		mHostAppPackageName = hostAppPackageName;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onTouch(ControlTouchEvent event) {
	}

	public void onSwipe(int direction) {
	}

	public void onKey(int action, int keyCode, long timeStamp) {
	}

	public void onObjectClick(ControlObjectClickEvent event) {
	}

	public void onRequestListItem(int layoutReference, int listItemPosition) {
	}

	public void onListItemClick(ControlListItem listItem, int clickType, int itemLayoutReference) {
	}

	public void onListItemSelected(ControlListItem listItem) {
	}

	public void onMenuItemSelected(int menuItem) {
	}

	protected void showLayout(int layoutId, Bundle[] layoutData) {
		SmartConnectHost.showLayout(mHostAppPackageName, layoutId, layoutData);
	}

	protected void sendImage(int layoutReference, int resourceId) {
		SmartConnectHost.sendImage(mHostAppPackageName, layoutReference, ExtensionUtils.getUriString(mContext, resourceId));
	}

	protected void sendImage(int layoutReference, Bitmap bitmap) {
		SmartConnectHost.sendImage(mHostAppPackageName, layoutReference, BitmapLib.bitmapToByteArray(bitmap));
	}

	protected void sendText(int layoutReference, String text) {
		SmartConnectHost.sendText(mHostAppPackageName, layoutReference, text);
	}

	protected void sendListCount(int layoutReference, int listCount) {
		SmartConnectHost.sendListCount(mHostAppPackageName, layoutReference, listCount);
	}

	protected void sendListPosition(int layoutReference, int listPosition) {
		SmartConnectHost.sendListPosition(mHostAppPackageName, layoutReference, listPosition);
	}

	protected void sendListItem(ControlListItem item) {
		SmartConnectHost.sendListItem(mHostAppPackageName, item);
	}

	protected void showMenu(Bundle[] menuItems) {
		SmartConnectHost.showMenu(mHostAppPackageName, menuItems);
	}

	protected void startVibrator(int onDuration, int offDuration, int repeats) {
		SmartConnectHost.vibrate(mHostAppPackageName, onDuration, offDuration, repeats);
	}

	protected boolean hasVibrator() {
		return SmartConnectHost.hasVibrator(mHostAppPackageName);
	}

	/** Asks the host to stop this control (the host then pauses and stops it). */
	protected void stopRequest() {
		SmartConnectHost.stopRequest(mHostAppPackageName);
	}
}
