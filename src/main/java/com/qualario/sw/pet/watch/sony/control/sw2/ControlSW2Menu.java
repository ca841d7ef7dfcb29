/*
 * Shows the main menu with a coin indicator and four reaction buttons. Each reaction button maps
 * to a PetReact and opens the inventory screen for it through gotoInventory. The back button and a
 * swipe with direction code 3 go back. The coin indicator is filled in init and refreshed in
 * onUpdateCoin, both by reading the game inventory.
 */
package com.qualario.sw.pet.watch.sony.control.sw2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualario.sw.pet.R;
import com.qualario.sw.pet.comm.GameCtrl;
import com.qualario.sw.pet.game.pet.PetReact;
import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.control.ControlObjectClickEvent;
import com.threeword.lib.extension.smartwatch.sony.control.ControlManagerSW2;
import com.threeword.lib.util.LogLib;

public class ControlSW2Menu extends ControlSW2Extends {

	public ControlSW2Menu(Context context, String hostAppPackageName, ControlManagerSW2 controlManager, Intent intent) {
		super(context, hostAppPackageName, controlManager, intent);		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		init();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
    public void onSwipe(int direction) {
		super.onSwipe(direction);
		
		if(3 == direction) {
			mControlManager.onBackPressed();
		}
	}

	@Override
	public void onObjectClick(ControlObjectClickEvent event) {
		super.onObjectClick(event);
		
		if(event.getClickType() == Control.Intents.CLICK_TYPE_SHORT) {
			final int id = event.getLayoutReference();
			// Stays null for the back button and for any other id, so only the four reaction
			// buttons open the inventory.
			PetReact react = null;
			
			switch(id) {
			case R.id.sw_2_btn_back :
				mControlManager.onBackPressed();
				break;
			case R.id.sw_2_menu_feed :
				react = PetReact.FEED;
				break;
			case R.id.sw_2_menu_touch :
				react = PetReact.TOUCH;
				break;
			case R.id.sw_2_menu_sleep :
				react = PetReact.SLEEP;
				break;
			case R.id.sw_2_menu_clean :
				react = PetReact.CLEAN;
				break;
			}
			
			if(react != null) {
				gotoInventory(react);
			}
		}
	}
	
	@Override
	public void onUpdateCoin(int egg) {
		super.onUpdateCoin(egg);
		
		// Ignores the egg argument and reads the count from the game instead.
		sendText(R.id.sw_2_inventory_indicator_coin, String.valueOf(sendToGameGetCoin()));
	}
	
	private void init() {
		// A single bundle fills the coin indicator when the layout is shown.
		final Bundle[] data = {new Bundle()};

		data[0].putInt("layout_reference", R.id.sw_2_inventory_indicator_coin);
		data[0].putString("text_from extension", String.valueOf(sendToGameGetCoin()));
		
		showLayout(R.layout.sw_2_layout_menu, data);
	}

	// Sony Control 
	
	private void gotoInventory(PetReact react) {
		Intent intent = new Intent(mContext, ControlSW2Inventory.class);
		// The inventory screen reads this with getSerializableExtra and checks that it is a
		// PetReact. No position extra is set, so the list starts at row 0.
		intent.putExtra("EXTRA_FEEDBACK", react);
		
		mControlManager.startControl(intent);
	}

	// Comm with Game
	private int sendToGameGetCoin() {
		LogLib.d("ControlSW2Menu", "sendToGameGetEgg >>> ");
		// Coins are read as the inventory's egg count.
		return GameCtrl.INVENTORY.getEggCount();
	}

}
