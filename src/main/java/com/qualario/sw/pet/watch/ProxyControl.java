/*
 * Singleton facade for the watch controls. Each IControl call is passed unchanged to a static
 * method of ControlManagerSW2Extends. Pet-state changes and notification start and dead go instead
 * to the ControlWear instance obtained for the application context. It keeps no state besides its
 * own instance.
 */
package com.qualario.sw.pet.watch;

import android.graphics.Bitmap;

import com.qualario.sw.pet.App;
import com.qualario.sw.pet.comm.GamePet;
import com.qualario.sw.pet.game.eggnoti.CoinDrops;
import com.qualario.sw.pet.game.pet.PetState;
import com.qualario.sw.pet.manager.NotiHelper;
import com.qualario.sw.pet.watch.android.ControlWear;
import com.qualario.sw.pet.watch.sony.control.IControl;
import com.qualario.sw.pet.watch.sony.control.sw2.ControlManagerSW2Extends;

public class ProxyControl implements IControl {

	private static final String TAG = ProxyControl.class.getSimpleName();

	/**
	 * The holder class is loaded, and the instance built, on the first call to get().
	 */
	private static final class SingletonHolder {
		private static final ProxyControl holder = new ProxyControl();
	}

	private static ProxyControl sProxyControl;

	/**
	 * sProxyControl only caches the holder's instance, so any caller that sees null stores that
	 * same object.
	 */
	public static ProxyControl get() {
		if (sProxyControl == null) {
			sProxyControl = SingletonHolder.holder;
		}

		return sProxyControl;
	}

	@Override
	public void onInitialize() {
		ControlManagerSW2Extends.onInitialize();
	}

	/**
	 * Hands on to the Android Wear control; it is not part of IControl.
	 */
	public void onChangePetState(PetState petState) {
		// ControlWear is fetched through the application context on each call, so no reference to
		// it is held here.
		ControlWear.get(App.getContext()).onChangePetState(petState);
	}

	@Override
	public void onUpdateBg(Bitmap bg) {
		ControlManagerSW2Extends.onUpdateBg(bg);
	}

	@Override
	public void onUpdatePet(GamePet pet) {
		ControlManagerSW2Extends.onUpdatePet(pet);
	}

	/**
	 * The value goes on unchanged to the SW2 manager.
	 */
	@Override
	public void onUpdateCoin(int egg) {
		ControlManagerSW2Extends.onUpdateCoin(egg);
	}

	@Override
	public void onUpdateCoinDrops(CoinDrops coinDrops) {
		ControlManagerSW2Extends.onUpdateCoinDrops(coinDrops);
	}

	@Override
	public void onUpdateStat(GamePet pet) {
		ControlManagerSW2Extends.onUpdateStat(pet);
	}

	@Override
	public void onAniStart() {
		ControlManagerSW2Extends.onAniStart();
	}

	@Override
	public void onAniUpdate(Bitmap ani) {
		ControlManagerSW2Extends.onAniUpdate(ani);
	}

	@Override
	public void onAniStop() {
		ControlManagerSW2Extends.onAniStop();
	}

	/**
	 * The eight toast overloads differ only in whether they pass text or a resource id and in
	 * which of duration and gravity they pass on unchanged.
	 */
	@Override
	public void onShowToast(int resId) {
		ControlManagerSW2Extends.onShowToast(resId);
	}

	@Override
	public void onShowToast(int resId, long duration) {
		ControlManagerSW2Extends.onShowToast(resId, duration);
	}

	@Override
	public void onShowToast(int resId, int gravity) {
		ControlManagerSW2Extends.onShowToast(resId, gravity);
	}

	@Override
	public void onShowToast(int resId, long duration, int gravity) {
		ControlManagerSW2Extends.onShowToast(resId, duration, gravity);
	}

	@Override
	public void onShowToast(CharSequence text) {
		ControlManagerSW2Extends.onShowToast(text);
	}

	@Override
	public void onShowToast(CharSequence text, long duration) {
		ControlManagerSW2Extends.onShowToast(text, duration);
	}

	@Override
	public void onShowToast(CharSequence text, int gravity) {
		ControlManagerSW2Extends.onShowToast(text, gravity);
	}

	@Override
	public void onShowToast(CharSequence text, long duration, int gravity) {
		ControlManagerSW2Extends.onShowToast(text, duration, gravity);
	}

	/**
	 * Notification start and dead go to the Android Wear control, onSendNotification to the SW2 one.
	 */
	public void onSendNotificationStart() {
		ControlWear.get(App.getContext()).onSendNotificationStart();
	}

	public void onSendNotificationDead() {
		ControlWear.get(App.getContext()).onSendNotificationDead();
	}

	/**
	 * All five arguments pass through unchanged to the SW2 manager.
	 */
	public void onSendNotification(NotiHelper helper, String imagePath, String title, String message, String extras) {
		ControlManagerSW2Extends.onSendNotification(helper, imagePath, title, message, extras);
	}
}
