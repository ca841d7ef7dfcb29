/*
 * Routes the extension's start intent to a first watch screen and relays game events to whichever
 * screen is current. The constructor picks a path from the intent: no intent opens the title
 * screen, the notification action goes to notification(), and the pedometer action goes to
 * pedometer(). Each static on... method reads the inherited mCurrentControl. It forwards only when
 * that control is a ControlSW2Extends and otherwise just logs, so callers can fire events at any
 * moment without checking for a screen. onSendNotification reaches the screen indirectly, by
 * starting ServiceExtends with a notification intent.
 */
package com.qualario.sw.pet.watch.sony.control.sw2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.qualario.sw.pet.App;
import com.qualario.sw.pet.comm.GamePet;
import com.qualario.sw.pet.game.eggnoti.CoinDrops;
import com.qualario.sw.pet.manager.NotiHelper;
import com.qualario.sw.pet.watch.sony.ServiceExtends;
import com.threeword.lib.extension.smartwatch.sony.control.ControlManagerSW2;
import com.threeword.lib.util.LogLib;

public class ControlManagerSW2Extends extends ControlManagerSW2 {
	
	private static final String TAG = ControlManagerSW2Extends.class.getSimpleName();
	
	/**
	 * An intent whose action is neither string, or that has no action, creates no control here and
	 * leaves mCurrentControl as it was.
	 */
	public ControlManagerSW2Extends(Context context, String host, Intent intent) {
		super(context, host);
		if(intent != null) {
			final String action = intent.getAction();
			if("com.qualario.sw.pet.action.notification".equals(action))
				notification(intent);
			else if("com.qualario.sw.pet.action.pedometer".equals(action))
				pedometer(intent);
		} else {
			initialize();
		}
	}
	
	/**
	 * Builds the title screen with EXTENSION_NO_HISTORY set and stores the result of createControl
	 * as mCurrentControl, replacing whatever it held, so later static forwards reach the title
	 * screen.
	 */
	public void initialize() {
		mCurrentControl = createControl(new Intent(mContext, ControlSW2Title.class).putExtra("EXTENSION_NO_HISTORY", true));
	}
	
	/**
	 * getBooleanExtra defaults to true, so an intent that lacks EXTRA_NOTIFICATION_IS_RUNNING
	 * takes the startControl branch. Only an explicit false turns the intent into a no-history
	 * control that becomes mCurrentControl.
	 */
	public void notification(Intent intent) {
		if(!intent.getBooleanExtra("EXTRA_NOTIFICATION_IS_RUNNING", true)) {
			// The flag is written into the caller's own intent object before createControl reads
			// it.
			intent.putExtra("EXTENSION_NO_HISTORY", true);
			mCurrentControl = createControl(intent);
		} else {
			startControl(intent);
		}
	}
	
	public void pedometer(Intent intent) {
		
	}
	
	/**
	 * These static forwarders read mCurrentControl without an instance, so that field is static
	 * and shared by every manager instance. The instanceof check matters because the current
	 * control may be a ControlSW2 that is not a ControlSW2Extends, and the cast would then throw
	 * ClassCastException; such calls are logged and dropped.
	 */
	public static void onInitialize() {
		if(mCurrentControl != null) {
			if(mCurrentControl instanceof ControlSW2Extends)
				((ControlSW2Extends)mCurrentControl).onInitialize();
			else
				LogLib.d(TAG, "onInitalize >>> Control is not ControlSW2Extends");
		} else
			LogLib.d(TAG, "onInitalize >>> Control is null");
	}
	
	/**
	 * The bitmap is passed on unchanged; the base ControlSW2Extends only logs it, so drawing
	 * depends on a subclass override.
	 */
	public static void onUpdateBg(Bitmap bg) {
		if(mCurrentControl != null) {
			if(mCurrentControl instanceof ControlSW2Extends)
				((ControlSW2Extends)mCurrentControl).onUpdateBg(bg);
			else
				LogLib.d(TAG, "onUpdateBg >>> Control is not ControlSW2Extends");
		} else
			LogLib.d(TAG, "onUpdateBg >>> Control is null");
	}
	
	public static void onUpdatePet(GamePet pet) {
		if(mCurrentControl != null) {
			if(mCurrentControl instanceof ControlSW2Extends)
				((ControlSW2Extends)mCurrentControl).onUpdatePet(pet);
			else
				LogLib.d(TAG, "onUpdatePet >>> Control is not ControlSW2Extends");
		} else
			LogLib.d(TAG, "onUpdatePet >>> Control is null");
	}
	
	public static void onUpdateCoin(int coin) {
		if(mCurrentControl != null) {
			if(mCurrentControl instanceof ControlSW2Extends)
				((ControlSW2Extends)mCurrentControl).onUpdateCoin(coin);
			else
				LogLib.d(TAG, "onUpdateCoin >>> Control is not ControlSW2Extends");
		} else
			LogLib.d(TAG, "onUpdateCoin >>> Control is null");
	}

	/**
	 * A null CoinDrops is forwarded as is, and the base ControlSW2Extends.onUpdateCoinDrops calls
	 * getDropCount on it, so null throws there unless a subclass overrides the method.
	 */
	public static void onUpdateCoinDrops(CoinDrops coins) {
		if(mCurrentControl != null) {
			if(mCurrentControl instanceof ControlSW2Extends)
				((ControlSW2Extends)mCurrentControl).onUpdateCoinDrops(coins);
			else
				LogLib.d(TAG, "onUpdateCoinDrops >>> Control is not ControlSW2Extends");
		} else
			LogLib.d(TAG, "onUpdateCoinDrops >>> Control is null");
	}
	public static void onUpdateStat(GamePet pet) {
		if(mCurrentControl != null) {
			if(mCurrentControl instanceof ControlSW2Extends)
				((ControlSW2Extends)mCurrentControl).onUpdateStat(pet);
			else
				LogLib.d(TAG, "onUpdateStat >>> Control is not ControlSW2Extends");
		} else
			LogLib.d(TAG, "onUpdateStat >>> Control is null");
	}
	
	/**
	 * On the base screen the animation calls need the order start, update repeatedly, then stop.
	 * Start switches to the animation layout, each update pushes a frame into it, and stop calls
	 * onResume.
	 */
	public static void onAniStart() {
		if(mCurrentControl != null) {
			if(mCurrentControl instanceof ControlSW2Extends)
				((ControlSW2Extends)mCurrentControl).onAniStart();
			else
				LogLib.d(TAG, "onAniStart >>> Control is not ControlSW2Extends");
		} else
			LogLib.d(TAG, "onAniStart >>> Control is null");
	}
	
	public static void onAniUpdate(Bitmap ani) {
		if(mCurrentControl != null) {
			if(mCurrentControl instanceof ControlSW2Extends)
				((ControlSW2Extends)mCurrentControl).onAniUpdate(ani);
			else
				LogLib.d(TAG, "onAniUpdate >>> Control is not ControlSW2Extends");
		} else
			LogLib.d(TAG, "onAniUpdate >>> Control is null");
	}
	
	public static void onAniStop() {
		if(mCurrentControl != null) {
			if(mCurrentControl instanceof ControlSW2Extends)
				((ControlSW2Extends)mCurrentControl).onAniStop();
			else
				LogLib.d(TAG, "onAniStop >>> Control is not ControlSW2Extends");
		} else
			LogLib.d(TAG, "onAniStop >>> Control is null");
	}
	
	/**
	 * The eight onShowToast forwarders mirror the IControl overloads one for one. Java chooses the
	 * overload at compile time, so an int literal such as 2000 reaches the gravity version, and
	 * only a long such as 2000L reaches the duration version.
	 */
	public static void onShowToast(int resId) {
		if(mCurrentControl != null) {
			if(mCurrentControl instanceof ControlSW2Extends)
				((ControlSW2Extends)mCurrentControl).onShowToast(resId);
			else
				LogLib.d(TAG, "onShowToast >>> Control is not ControlSW2Extends");
		} else
			LogLib.d(TAG, "onShowToast >>> Control is null");
	}
	
	public static void onShowToast(int resId, long duration) {
		if(mCurrentControl != null) {
			if(mCurrentControl instanceof ControlSW2Extends)
				((ControlSW2Extends)mCurrentControl).onShowToast(resId, duration);
			else
				LogLib.d(TAG, "onShowToast >>> Control is not ControlSW2Extends");
		} else
			LogLib.d(TAG, "onShowToast >>> Control is null");
	}
	
	public static void onShowToast(int resId, int gravity) {
		if(mCurrentControl != null) {
			if(mCurrentControl instanceof ControlSW2Extends)
				((ControlSW2Extends)mCurrentControl).onShowToast(resId, gravity);
			else
				LogLib.d(TAG, "onShowToast >>> Control is not ControlSW2Extends");
		} else
			LogLib.d(TAG, "onShowToast >>> Control is null");
	}
	
	public static void onShowToast(int resId, long duration, int gravity) {
		if(mCurrentControl != null) {
			if(mCurrentControl instanceof ControlSW2Extends)
				((ControlSW2Extends)mCurrentControl).onShowToast(resId, duration, gravity);
			else
				LogLib.d(TAG, "onShowToast >>> Control is not ControlSW2Extends");
		} else
			LogLib.d(TAG, "onShowToast >>> Control is null");
	}
	
	public static void onShowToast(CharSequence text) {
		if(mCurrentControl != null) {
			if(mCurrentControl instanceof ControlSW2Extends)
				((ControlSW2Extends)mCurrentControl).onShowToast(text);
			else
				LogLib.d(TAG, "onShowToast >>> Control is not ControlSW2Extends");
		} else
			LogLib.d(TAG, "onShowToast >>> Control is null");
	}
	
	public static void onShowToast(CharSequence text, long duration) {
		if(mCurrentControl != null) {
			if(mCurrentControl instanceof ControlSW2Extends)
				((ControlSW2Extends)mCurrentControl).onShowToast(text, duration);
			else
				LogLib.d(TAG, "onShowToast >>> Control is not ControlSW2Extends");
		} else
			LogLib.d(TAG, "onShowToast >>> Control is null");
	}
	
	public static void onShowToast(CharSequence text, int gravity) {
		if(mCurrentControl != null) {
			if(mCurrentControl instanceof ControlSW2Extends)
				((ControlSW2Extends)mCurrentControl).onShowToast(text, gravity);
			else
				LogLib.d(TAG, "onShowToast >>> Control is not ControlSW2Extends");
		} else
			LogLib.d(TAG, "onShowToast >>> Control is null");
	}
	
	public static void onShowToast(CharSequence text, long duration, int gravity) {
		if(mCurrentControl != null) {
			if(mCurrentControl instanceof ControlSW2Extends)
				((ControlSW2Extends)mCurrentControl).onShowToast(text, duration, gravity);
			else
				LogLib.d(TAG, "onShowToast >>> Control is not ControlSW2Extends");
		} else
			LogLib.d(TAG, "onShowToast >>> Control is null");
	}
	
	/**
	 * This does not touch the current control; it only starts ServiceExtends. It uses the same
	 * action string that the constructor routes to notification(). For putExtra to accept helper,
	 * NotiHelper must be a type an Intent extra can hold.
	 */
	public static void onSendNotification(NotiHelper helper, String image, String title, String messageText, String extra) {
		App.getContext().startService(new Intent(App.getContext(), ServiceExtends.class)
								.setAction("com.qualario.sw.pet.action.notification")
								.putExtra("EXTRA_NOTIFICATION_HELPER", helper)
								.putExtra("EXTRA_NOTIFICATION_IMAGE", image)
								.putExtra("EXTRA_NOTIFICATION_TITLE", title)
								.putExtra("EXTRA_NOTIFICATION_MESSAGE", messageText)
								.putExtra("EXTRA_NOTIFICATION_EXTRAS", extra)
								.putExtra("EXTENSION_OVERRIDES_BACK", true));
	}
}
