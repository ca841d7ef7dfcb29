/*
 * Shows a one-shot coin-drop screen for one pet. init() reads EXTRA_PET_ID from the intent, asks
 * GameCtrl.GAME for that pet's CoinDrops, fills the four views of the coin-drop layout and then
 * confirms the drop to the game. If any of these steps fails, the screen backs out instead. A
 * short click on the close button also backs out.
 */
package com.qualario.sw.pet.watch.sony.control.sw2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualario.sw.pet.R;
import com.qualario.sw.pet.comm.GameCtrl;
import com.qualario.sw.pet.game.eggnoti.CoinDrops;
import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.extension.util.control.ControlObjectClickEvent;
import com.threeword.lib.extension.smartwatch.sony.control.ControlManagerSW2;
import com.threeword.lib.graphics.BitmapLib;
import com.threeword.lib.util.LogLib;

public class ControlSW2CoinDrops extends ControlSW2Extends {
	
	public ControlSW2CoinDrops(Context context, String host, ControlManagerSW2 listener, Intent intent) {
		// The super constructor builds the options menu before init() runs, so a screen that backs
		// out at once has still set up its menu.
		super(context, host, listener, intent);
		init();
	}

	@Override
	public void onObjectClick(ControlObjectClickEvent event) {
		super.onObjectClick(event);
		if(event.getClickType() == Control.Intents.CLICK_TYPE_SHORT) {
			if(event.getLayoutReference() == R.id.sw_2_btn_close) {
				mControlManager.onBackPressed();
			}
		}
	}

	private void init() {
		if(getIntent() != null) {
			if(getIntent().hasExtra(EXTRA_PET_ID)) {
				// -1 is both the default for an absent extra and the value rejected below, so a
				// pet id of -1 can never reach the game.
				final int petId = getIntent().getIntExtra(EXTRA_PET_ID, -1);
				if(petId != -1) {
					final CoinDrops coins = sendToGameGetCoinDrops(petId);
					if(coins != null) {
						
						int coinBg;
						int coinMsg;
						int coinImage;
						int coinEffect;
						mCoinSpecial = coins.getSpecialCoins();
						mCoinNormal = coins.getCoins();
						// Any nonzero special count selects the special style. With specialCoins 2
						// and coins 5, the screen gets the special background, message and image
						// plus the effect overlay. With specialCoins 0 it uses the normal style,
						// and the effect view gets a transparent drawable so it shows nothing.
						if(mCoinSpecial != 0) {
							coinBg = R.color.sw_coin_drops_bg_special;
							coinMsg = R.string.sw_coin_drops_special;
							coinImage = R.drawable.sw_img_specialcoin;
							coinEffect = R.drawable.sw_img_specialcoin_effect;
						} else {
							coinBg = R.color.sw_coin_drops_bg_normal;
							coinMsg = R.string.sw_coin_drops_normal;
							coinImage = R.drawable.sw_img_coin;
							coinEffect = R.drawable.lib_sw_transparent;
						}
						Bundle[] send = new Bundle[] {
								new Bundle(),
								new Bundle(),
								new Bundle(),
								new Bundle()
						};
						send[0].putInt("layout_reference", R.id.sw_2_coin_drops_bg);
						send[0].putByteArray("data", BitmapLib.bitmapToByteArray(Res.getBitmapFromColor(coinBg)));
						
						send[1].putInt("layout_reference", R.id.sw_2_coin_drops_message);
						// Both counts are passed to whichever message was chosen, special count
						// first, so the format arguments of each string resource must follow that
						// order.
						send[1].putString("text_from extension", mContext.getString(coinMsg, mCoinSpecial, mCoinNormal));
						
						send[2].putInt("layout_reference", R.id.sw_2_coin_drops_image);
						send[2].putString("data_uri", 
								ExtensionUtils.getUriString(mContext, coinImage));
						
						send[3].putInt("layout_reference", R.id.sw_2_coin_drops_effect);
						send[3].putString("data_uri", 
								ExtensionUtils.getUriString(mContext, coinEffect));
						
						showLayout(R.layout.sw_2_layout_coin_drops, send);
						
						// The confirmation comes only after showLayout. The return skips the back
						// press that every failure path reaches.
						sendToGameConfirmCoinDrops(petId);
						return;
					} else
						LogLib.d("ControlSW2CoinDrops", "init >>> CoinDrops is null");
				} else
					LogLib.d("ControlSW2CoinDrops", "init >>> Invalid Pet id");
			} else
				LogLib.d("ControlSW2CoinDrops", "init >>> Pet id is null");
		} else
			LogLib.d("ControlSW2CoinDrops", "init >>> Intent is null");
		
		mControlManager.onBackPressed();
	}

	private CoinDrops sendToGameGetCoinDrops(int petId) {
		LogLib.d("ControlSW2CoinDrops", "sendToGameGetCoinDrops >>> petId : " + petId);
		return GameCtrl.GAME.getCoinDrops(petId);
	}
	
	private void sendToGameConfirmCoinDrops(int petId) {
		LogLib.d("ControlSW2CoinDrops", "sendToGameConfirmCoinDrops >>> petId : " + petId);
		GameCtrl.GAME.setConfirmCoinDrops(petId);
	}
	
	private int mCoinNormal;
	private int mCoinSpecial;

}
