/*
 * Base class for the SW2 watch screens that receive game events. Its constructor registers a
 * two-item options menu, and onMenuItemSelected opens either the pedometer screen or the
 * settings-and-shop activity. Most IControl callbacks here only log, which leaves drawing to
 * subclasses. The animation callbacks switch to the animation layout, push frames into it and then
 * call onResume, and the toast callbacks pass straight to the matching showToast overloads. The
 * EXTRA_ constants name intent extras that the screens share.
 */
package com.qualario.sw.pet.watch.sony.control.sw2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.qualario.sw.pet.ActSettingsAndShop;
import com.qualario.sw.pet.R;
import com.qualario.sw.pet.comm.GamePet;
import com.qualario.sw.pet.game.eggnoti.CoinDrops;
import com.qualario.sw.pet.watch.sony.control.IControl;
import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.threeword.lib.extension.smartwatch.sony.control.ControlManagerSW2;
import com.threeword.lib.extension.smartwatch.sony.control.ControlSW2;
import com.threeword.lib.util.LogLib;

public class ControlSW2Extends extends ControlSW2 implements IControl {
	
	private static final String TAG = ControlSW2Extends.class.getSimpleName();
	
	public static final String EXTRA_INITIAL_ID 		= "EXTRA_INITIAL_ID";
	public static final String EXTRA_INITIAL_COUNT 		= "EXTRA_INITIAL_COUNT";
	public static final String EXTRA_INITIAL_POSITION   = "EXTRA_INITIAL_POSITION";
	public static final String EXTRA_INITIAL_RESULT		= "EXTRA_INITIAL_RESULT";
	
	public static final String EXTRA_PET_ID          = "EXTRA_PET_ID";
	/**
	 * The key string is EXTRA_FEEDBACK rather than EXTRA_REACT, so any sender that writes the key
	 * literally must use that value.
	 */
	public static final String EXTRA_REACT			 = "EXTRA_FEEDBACK";
	public static final String EXTRA_ITEM_ID		 = "EXTRA_ITEM_ID";
	public static final String EXTRA_CONFIRM_ITEM_ID = "EXTRA_CONFIRM_ITEM_ID";
	public static final String EXTRA_PEDOMETER_STEP	 = "EXTRA_PEDOMETER_STEP";
	
	/**
	 * These ids go into the menu bundles and come back through onMenuItemSelected, so they must
	 * stay distinct and match in both places.
	 */
	private static final int MENU_ITEM_PEDOMETER = 0;
	private static final int MENU_ITEM_OPTION = 1;
	
	public ControlSW2Extends(Context context, String host, ControlManagerSW2 listener, Intent intent) {
		super(context, host, listener, intent);
		// Each bundle pairs a menu id with an icon URI, and both items go to onCreateOptionsMenu
		// together as one array.
		Bundle[] menu = new Bundle[2];
		menu[0] = new Bundle();
		menu[0].putInt("menuItemId", MENU_ITEM_PEDOMETER);
		menu[0].putString("menuItemIcon", 
				ExtensionUtils.getUriString(mContext, R.drawable.sw_btn_pedometer));

		menu[1] = new Bundle();
		menu[1].putInt("menuItemId", MENU_ITEM_OPTION);
		menu[1].putString("menuItemIcon", 
				ExtensionUtils.getUriString(mContext, R.drawable.sw_btn_option));
		onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onMenuItemSelected(int itemId) {
		// The super call runs before the switch; any id other than the two menu ids falls through
		// and does nothing here.
		super.onMenuItemSelected(itemId);
		switch(itemId) {
		case MENU_ITEM_PEDOMETER:
			goToPedometer();
			break;
		case MENU_ITEM_OPTION:
			launchToSettingsAndShop();
			break;
		}
	}

	@Override
	public void onInitialize() {
		LogLib.d(TAG, "onInitialize >>> ");
	}

	@Override
	public void onUpdateBg(Bitmap bg) {
		LogLib.d(TAG, "onUpdateBg >>> bg : " + bg);
	}

	@Override
	public void onUpdatePet(GamePet pet) {
		LogLib.d(TAG, "onUpdatePet >>> pet : " + pet);
	}

	@Override
	public void onUpdateCoin(int coin) {
		LogLib.d(TAG, "onUpdateCoin >>> egg : " + coin);
	}

	@Override
	public void onUpdateCoinDrops(CoinDrops coins) {
		// coins must be non-null here, since getDropCount is called on it to build the log line.
		LogLib.d(TAG, "onUpdateCoinDrops >>> count : " + coins.getDropCount());
	}

	@Override
	public void onUpdateStat(GamePet pet) {
		LogLib.d(TAG, "onUpdateStat >>> pet : " + pet);
	}

	@Override
	public void onAniStart() {
		LogLib.d(TAG, "onAniStart >>> ");
		// A null bundle array shows the layout with no extra data; frames then arrive through
		// onAniUpdate into sw_2_animation_queue.
		showLayout(R.layout.sw_2_layout_animation, null);
	}

	@Override
	public void onAniUpdate(Bitmap ani) {
		LogLib.d(TAG, "onAniUpdate >>> ani : " + ani);
		sendImage(R.id.sw_2_animation_queue, ani);
	}

	@Override
	public void onAniStop() {
		LogLib.d(TAG, "onAniStop >>> ");
		// Calls onResume to leave the animation layout that onAniStart showed.
		onResume();
	}

	@Override
	public void onShowToast(int resId) {
		LogLib.d(TAG, "onShowToast >>> resId : " + resId);
		showToast(resId);
	}

	@Override
	public void onShowToast(int resId, long duration) {
		LogLib.d(TAG, "onShowToast >>> resId : " + resId + " / duration : " + duration);
		showToast(resId, duration);
	}

	@Override
	public void onShowToast(int resId, int gravity) {
		LogLib.d(TAG, "onShowToast >>> resId : " + resId + " / gravity : " + gravity);
		showToast(resId, gravity);
	}

	@Override
	public void onShowToast(int resId, long duration, int gravity) {
		LogLib.d(TAG, "onShowToast >>> resId : " + resId + " / duration : " + duration + " / gravity : " + gravity);
		showToast(resId, duration, gravity);
	}

	@Override
	public void onShowToast(CharSequence text) {
		LogLib.d(TAG, "onShowToast >>> text : " + text);
		showToast(text);
	}

	@Override
	public void onShowToast(CharSequence text, long duration) {
		LogLib.d(TAG, "onShowToast >>> text : " + text + " / duration : " + duration);
		showToast(text, duration);
	}

	@Override
	public void onShowToast(CharSequence text, int gravity) {
		LogLib.d(TAG, "onShowToast >>> text : " + text + " / gravity : " + gravity);
		showToast(text, gravity);
	}

	@Override
	public void onShowToast(CharSequence text, long duration, int gravity) {
		LogLib.d(TAG, "onShowToast >>> text : " + text + " / duration : " + duration + " / gravity : " + gravity);
		showToast(text, duration, gravity);
	}
	
	/**
	 * Both navigation helpers are final, so subclasses cannot change where the two menu items
	 * lead.
	 */
	protected final void goToPedometer() {
		mControlManager.startControl(new Intent(mContext, ControlSW2Pedometer.class));
	}
	
	protected final void launchToSettingsAndShop() {
		LogLib.d(TAG, "launchToShop >>> ");
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
		// is not an Activity. CLEAR_TOP together with SINGLE_TOP brings an existing
		// settings-and-shop activity to the front instead of stacking another copy.
		mContext.startActivity(new Intent(mContext, ActSettingsAndShop.class)
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

}
