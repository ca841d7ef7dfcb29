/*
 * Declares the callbacks a watch screen receives from the game side: background, pet, coin,
 * coin-drop and stat updates, an animation start/update/stop sequence, and eight toast overloads.
 * ControlSW2Extends implements them, and ControlManagerSW2Extends forwards its static calls
 * through them to the current screen.
 */
package com.qualario.sw.pet.watch.sony.control;

import android.graphics.Bitmap;

import com.qualario.sw.pet.comm.GamePet;
import com.qualario.sw.pet.game.eggnoti.CoinDrops;

public interface IControl {
	
	public void onInitialize();
	
	public void onUpdateBg(Bitmap bg);
	
	public void onUpdatePet(GamePet pet);
	
	public void onUpdateCoin(int coin);
	
	public void onUpdateCoinDrops(CoinDrops coins);
	
	public void onUpdateStat(GamePet pet);
	
	public void onAniStart();
	
	public void onAniUpdate(Bitmap ani);
	
	public void onAniStop();
	
	public void onShowToast(int resId);
	
	public void onShowToast(int resId, long duration);
	
	public void onShowToast(int resId, int gravity);
	
	public void onShowToast(int resId, long duration, int gravity);
	
	public void onShowToast(CharSequence text);
	
	public void onShowToast(CharSequence text, long duration);
	
	public void onShowToast(CharSequence text, int gravity);
	
	public void onShowToast(CharSequence text, long duration, int gravity);
}
